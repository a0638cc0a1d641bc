package com.belvinia.ftpserver.server;

import com.belvinia.ftpserver.data.FtpUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One control connection: login, then passive-mode transfers inside the user's folder.
 */
class FtpSession implements Runnable {

    private final FtpServer mServer;
    private final Socket mSocket;
    private Writer mOut;
    private String mUserName;
    private FtpUser mUser;
    private File mRoot;
    private String mCwd = "/";
    private ServerSocket mPassive;
    private String mRenameFrom;

    FtpSession(final FtpServer server, final Socket socket) {
        mServer = server;
        mSocket = socket;
    }

    @Override
    public void run() {
        try (Socket socket = mSocket) {
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            mOut = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            reply(220, "Service ready");
            String line;
            while ((line = in.readLine()) != null) {
                final int sp = line.indexOf(' ');
                final String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase(Locale.ROOT);
                final String arg = sp < 0 ? "" : line.substring(sp + 1);
                if (!handle(cmd, arg)) {
                    break;
                }
            }
        } catch (final IOException e) {
            // connection dropped
        } finally {
            closePassive();
        }
    }

    private boolean handle(final String cmd, final String arg) throws IOException {
        switch (cmd) {
            case "USER": mUserName = arg; mUser = null; reply(331, "Password required"); return true;
            case "PASS":
                final FtpUser user = mServer.findUser(mUserName);
                if (user != null && user.getPassword().equals(arg)) {
                    mUser = user;
                    mRoot = new File(user.getChroot());
                    mRoot.mkdirs();
                    mCwd = "/";
                    reply(230, "Logged in");
                } else {
                    reply(530, "Login incorrect");
                }
                return true;
            case "QUIT": reply(221, "Bye"); return false;
            case "NOOP": reply(200, "OK"); return true;
            case "SYST": reply(215, "UNIX Type: L8"); return true;
            case "FEAT": reply(211, "No features"); return true;
            default:
                break;
        }
        if (mUser == null) {
            reply(530, "Not logged in");
            return true;
        }
        switch (cmd) {
            case "TYPE": case "MODE": case "STRU": case "OPTS": reply(200, "OK"); break;
            case "PWD": case "XPWD": reply(257, "\"" + mCwd + "\""); break;
            case "CWD": case "XCWD": changeDir(arg); break;
            case "CDUP": changeDir(".."); break;
            case "PASV": passive(false); break;
            case "EPSV": passive(true); break;
            case "LIST": case "NLST": list(arg, cmd.equals("NLST")); break;
            case "RETR": retrieve(arg); break;
            case "STOR": store(arg); break;
            case "SIZE": size(arg); break;
            case "MKD": case "XMKD": modify(arg, 257, f -> f.mkdirs()); break;
            case "RMD": case "XRMD": modify(arg, 250, f -> f.isDirectory() && f.delete()); break;
            case "DELE": modify(arg, 250, f -> f.isFile() && f.delete()); break;
            case "RNFR": mRenameFrom = arg; reply(350, "Ready for RNTO"); break;
            case "RNTO":
                final String from = mRenameFrom;
                mRenameFrom = null;
                modify(arg, 250, f -> from != null && resolve(from) != null && resolve(from).renameTo(f));
                break;
            default: reply(502, "Command not implemented");
        }
        return true;
    }

    private interface FileAction {
        boolean apply(File f);
    }

    private void modify(final String arg, final int okCode, final FileAction action) throws IOException {
        final File f = resolve(arg);
        if (!mUser.isWritable()) {
            reply(550, "Permission denied");
        } else if (f == null || !action.apply(f)) {
            reply(550, "Failed");
        } else {
            reply(okCode, okCode == 257 ? "\"" + virtualPath(arg) + "\" created" : "OK");
        }
    }

    private void changeDir(final String arg) throws IOException {
        final File f = resolve(arg);
        if (f != null && f.isDirectory()) {
            mCwd = virtualPath(arg);
            reply(250, "OK");
        } else {
            reply(550, "No such directory");
        }
    }

    private void size(final String arg) throws IOException {
        final File f = resolve(arg);
        if (f != null && f.isFile()) {
            reply(213, Long.toString(f.length()));
        } else {
            reply(550, "No such file");
        }
    }

    private void passive(final boolean extended) throws IOException {
        closePassive();
        mPassive = new ServerSocket();
        mPassive.bind(new InetSocketAddress(mSocket.getLocalAddress(), 0));
        mPassive.setSoTimeout(10000);
        final int port = mPassive.getLocalPort();
        if (extended) {
            reply(229, "Entering Extended Passive Mode (|||" + port + "|)");
        } else {
            final byte[] a = mSocket.getLocalAddress().getAddress();
            reply(227, "Entering Passive Mode (" + (a[0] & 0xff) + "," + (a[1] & 0xff) + "," + (a[2] & 0xff) + ","
                    + (a[3] & 0xff) + "," + (port >> 8) + "," + (port & 0xff) + ")");
        }
    }

    private Socket openData() throws IOException {
        if (mPassive == null) {
            reply(425, "Use PASV first");
            return null;
        }
        reply(150, "Opening data connection");
        try {
            return mPassive.accept();
        } catch (final SocketTimeoutException e) {
            reply(425, "Can't open data connection");
            return null;
        } finally {
            closePassive();
        }
    }

    private void list(String arg, final boolean namesOnly) throws IOException {
        // Options such as "-a" are not supported and are skipped.
        if (arg.startsWith("-")) {
            final int sp = arg.indexOf(' ');
            arg = sp < 0 ? "" : arg.substring(sp + 1);
        }
        final File f = resolve(arg);
        if (f == null || !f.exists()) {
            reply(550, "No such file or directory");
            return;
        }
        final File[] files = f.isDirectory() ? f.listFiles() : new File[]{f};
        final StringBuilder sb = new StringBuilder();
        final SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
        for (final File file : files == null ? new File[0] : files) {
            if (!namesOnly) {
                sb.append(file.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--").append(" 1 ftp ftp ")
                        .append(file.length()).append(' ').append(fmt.format(new Date(file.lastModified()))).append(' ');
            }
            sb.append(file.getName()).append("\r\n");
        }
        try (Socket data = openData()) {
            if (data == null) {
                return;
            }
            data.getOutputStream().write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        reply(226, "Transfer complete");
    }

    private void retrieve(final String arg) throws IOException {
        final File f = resolve(arg);
        if (f == null || !f.isFile()) {
            reply(550, "No such file");
            return;
        }
        try (Socket data = openData()) {
            if (data == null) {
                return;
            }
            try (InputStream in = new FileInputStream(f)) {
                copy(in, data.getOutputStream());
            }
        }
        reply(226, "Transfer complete");
    }

    private void store(final String arg) throws IOException {
        final File f = resolve(arg);
        if (!mUser.isWritable() || f == null) {
            reply(550, "Permission denied");
            return;
        }
        try (Socket data = openData()) {
            if (data == null) {
                return;
            }
            try (OutputStream out = new FileOutputStream(f)) {
                copy(data.getInputStream(), out);
            }
        }
        reply(226, "Transfer complete");
    }

    private static void copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    /**
     * The path as the client sees it, normalised against the current folder.
     */
    private String virtualPath(final String arg) {
        final String path = arg.startsWith("/") ? arg : mCwd + "/" + arg;
        final StringBuilder sb = new StringBuilder();
        final java.util.ArrayDeque<String> parts = new java.util.ArrayDeque<>();
        for (final String p : path.split("/")) {
            if (p.isEmpty() || p.equals(".")) {
                continue;
            }
            if (p.equals("..")) {
                parts.pollLast();
            } else {
                parts.addLast(p);
            }
        }
        for (final String p : parts) {
            sb.append('/').append(p);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /**
     * The file under the user's folder, never outside it.
     */
    private File resolve(final String arg) {
        return new File(mRoot, virtualPath(arg));
    }

    private void closePassive() {
        if (mPassive != null) {
            try {
                mPassive.close();
            } catch (final IOException e) {
                // ignore
            }
            mPassive = null;
        }
    }

    private void reply(final int code, final String text) throws IOException {
        mOut.write(code + " " + text + "\r\n");
        mOut.flush();
    }
}
