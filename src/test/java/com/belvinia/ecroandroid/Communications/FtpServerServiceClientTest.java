package com.belvinia.ecroandroid.Communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinia.ecroandroid.app.AppStarter;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.FtpPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.stream.Stream;

/**
 * The program starts its FTP server with the user the PER screen set up for the communications
 * device, and serves that user's folder (FtpPortConfig.root, relative as on the device, whose
 * working folder is "/") on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FtpServerServiceClientTest {
    private final File root = new File(new FtpPortConfig().root);

    @After public void closeTheProgram() throws Exception {
        AppStarter.stop();
        EcroEngine.clearDevices();
        try (Stream<java.nio.file.Path> files = Files.walk(new File("data").toPath())) {
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    @Test public void theFtpServerServesThePeripheralUsersFolder() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        EcroEngine.addDevice("DeviceCommunications", "DEVICE_COMMUNICATIONS");
        DeviceConfig ftp = new DeviceConfig();
        ftp.connectionType = DeviceConfig.ConnectionType.CONNECTION_FTP;
        ftp.comConfig = new FtpPortConfig(port, "pos", "secret");
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(new DeviceDescriptorEcro(1, DeviceDescriptorEcro.Type.DEVICE_COMMUNICATIONS, "DeviceCommunications"), ftp);
        ((PER_Model) ModelLoader.getInstance().getModel(PER_Model.class)).setDeviceConfigs(changes);
        root.mkdirs();
        Files.write(new File(root, "prices.csv").toPath(), "1;Tea;2.50".getBytes(StandardCharsets.UTF_8));

        AppStarter.startToSalesScreen();

        FtpClientSession session = new FtpClientSession();
        session.setFtpPort(port);
        session.setFtpUserName("pos");
        session.setFtpPassword("secret");
        assertTrue(session.sessionBegin(2000, 10, 3));
        File local = new File(root.getParentFile(), "got.csv");
        assertTrue(session.fileDownload("/prices.csv", local.getPath()));
        session.sessionEnd();
        assertEquals("1;Tea;2.50", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }
}
