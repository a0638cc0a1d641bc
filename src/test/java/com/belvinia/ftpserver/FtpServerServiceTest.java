package com.belvinia.ftpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinia.ftpserver.data.FtpUser;
import com.belvinia.ftpserver.service.FtpServerService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The FTP server serves its user's folder on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class FtpServerServiceTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServerService service;
    private Socket control;
    private BufferedReader in;

    @After public void tearDown() throws Exception {
        if (control != null) control.close();
        if (service != null) service.stopServer();
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    private String cmd(String line) throws Exception {
        control.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        return in.readLine();
    }

    private Socket pasv() throws Exception {
        Matcher m = Pattern.compile("(\\d+),(\\d+)\\)").matcher(cmd("PASV"));
        assertTrue(m.find());
        return new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(m.group(1)) * 256 + Integer.parseInt(m.group(2)));
    }

    private void login(int port, String password) throws Exception {
        control = new Socket(InetAddress.getLoopbackAddress(), port);
        in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(in.readLine().startsWith("220"));
        assertTrue(cmd("USER pos").startsWith("331"));
        cmd("PASS " + password);
    }

    @Test public void servesAndStoresFilesOfTheUsersFolder() throws Exception {
        File root = tmp.newFolder("miniPOS");
        Files.write(new File(root, "plu.dat").toPath(), "PLU 1".getBytes(StandardCharsets.UTF_8));
        int port = freePort();
        service = Robolectric.setupService(FtpServerService.class);
        service.addUser(null);
        service.addUser(new FtpUser(port, "pos", "secret", root.getPath(), true));
        service.startServer();

        login(port, "secret");
        try (Socket data = pasv()) {
            assertTrue(cmd("RETR plu.dat").startsWith("150"));
            assertEquals("PLU 1", new BufferedReader(new InputStreamReader(data.getInputStream())).readLine());
        }
        assertTrue(in.readLine().startsWith("226"));
        try (Socket data = pasv()) {
            assertTrue(cmd("STOR ../../report.txt").startsWith("150"));
            OutputStream out = data.getOutputStream();
            out.write("Z1".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(in.readLine().startsWith("226"));
        // A path never leaves the user's folder.
        assertEquals("Z1", new String(Files.readAllBytes(new File(root, "report.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test public void refusesAWrongPasswordAndReadOnlyWrites() throws Exception {
        File root = tmp.newFolder("shared");
        int port = freePort();
        service = Robolectric.setupService(FtpServerService.class);
        service.addUser(new FtpUser(port, "pos", "secret", root.getPath(), false));
        service.startServer();

        login(port, "wrong");
        assertTrue(cmd("PWD").startsWith("530"));
        cmd("USER pos");
        assertTrue(cmd("PASS secret").startsWith("230"));
        assertTrue(cmd("MKD sub").startsWith("550"));
    }
}
