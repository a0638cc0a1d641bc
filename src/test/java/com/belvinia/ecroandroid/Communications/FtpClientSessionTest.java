package com.belvinia.ecroandroid.Communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinia.ftpserver.data.FtpUser;
import com.belvinia.ftpserver.service.FtpServerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The FTP server serves its user's folder on this machine, as the engine's FTP session uses it. */
@RunWith(RobolectricTestRunner.class)
public class FtpClientSessionTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServerService server;
    private File root;
    private final FtpClientSession session = new FtpClientSession();

    @Before public void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        root = tmp.newFolder("miniPOS");
        server = Robolectric.setupService(FtpServerService.class);
        server.addUser(null);
        server.addUser(new FtpUser(port, "pos", "secret", root.getPath(), true));
        server.startServer();
        session.setFtpPort(port);
        session.setFtpUserName("pos");
        session.setFtpPassword("secret");
    }

    @After public void stopServer() {
        session.sessionEnd();
        server.stopServer();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test public void uploadsListsDownloadsAndDeletesInTheUsersFolder() throws Exception {
        File local = tmp.newFile("report.txt");
        Files.write(local.toPath(), "Z-report 1".getBytes(StandardCharsets.UTF_8));
        assertTrue(session.sessionBegin(2000, 10, 3));

        assertTrue(session.createPathIfNescessary("/reports"));
        assertTrue(session.fileUpload(local.getPath(), "/reports/z1.txt"));
        assertEquals("Z-report 1", read(new File(root, "reports/z1.txt")));
        assertTrue(session.fileExists(true, "/reports/z1.txt"));

        File back = new File(tmp.getRoot(), "back.txt");
        assertTrue(session.fileDownload("/reports/z1.txt", back.getPath()));
        assertEquals("Z-report 1", read(back));

        assertTrue(session.fileDelete("/reports/z1.txt"));
        assertFalse(new File(root, "reports/z1.txt").exists());
    }

    @Test public void aWrongPasswordGetsNoSession() {
        session.setFtpPassword("wrong");
        assertFalse(session.sessionBegin(1000, 10, 2));
    }
}
