package com.belvinia.ftpserver.server;

import com.belvinia.ftpserver.data.FtpUser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FTP server on one port of the loopback interface; each connection is served by its own
 * {@link FtpSession} thread.
 */
public class FtpServer {

    private final int mPort;
    private final Map<String, FtpUser> mUsers = new ConcurrentHashMap<>();
    private final Set<Socket> mSessionSockets = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private ServerSocket mServerSocket;
    private Thread mAcceptThread;

    public FtpServer(final int port) {
        mPort = port;
    }

    public void addUser(final FtpUser user) {
        mUsers.put(user.getName(), user);
    }

    FtpUser findUser(final String name) {
        return name == null ? null : mUsers.get(name);
    }

    public synchronized void start() throws IOException {
        if (mServerSocket != null) {
            return;
        }
        final ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort));
        mServerSocket = serverSocket;
        mAcceptThread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    final Socket socket = serverSocket.accept();
                    mSessionSockets.add(socket);
                    if (serverSocket.isClosed()) {
                        mSessionSockets.remove(socket);
                        socket.close();
                        continue;
                    }
                    final FtpSession session = new FtpSession(this, socket);
                    new Thread(() -> {
                        try {
                            session.run();
                        } finally {
                            mSessionSockets.remove(socket);
                        }
                    }, "FtpSession").start();
                } catch (final IOException e) {
                    // closed by stop()
                }
            }
        }, "FtpServer-" + mPort);
        mAcceptThread.setDaemon(true);
        mAcceptThread.start();
    }

    public synchronized void stop() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            mServerSocket = null;
        }
        for (final Socket socket : mSessionSockets) {
            try {
                socket.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPort() {
        return mPort;
    }
}
