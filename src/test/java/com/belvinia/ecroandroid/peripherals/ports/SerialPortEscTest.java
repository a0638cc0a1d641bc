package com.belvinia.ecroandroid.peripherals.ports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** A serial port carries the engine's bytes: a FIFO stands for a looped-back tty. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortEscTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void bytesSentComeBackOverALoopedBackLine() throws Exception {
        File tty = new File(tmp.getRoot(), "ttyLoop");
        assertEquals(0, new ProcessBuilder("mkfifo", tty.getPath()).start().waitFor());
        SerialPortEsc port = new SerialPortEsc(tty.getPath(),
                new SerialPortConfig(SerialPortConfig.BaudRate.BAUD_RATE_38400, SerialPortConfig.FlowControl.FLOW_CONTROL_NONE), 0);

        byte[] sent = "\u0002PLU 12\u0003".getBytes(StandardCharsets.US_ASCII);
        port.SendData(sent);
        byte[] received = new byte[sent.length];
        assertEquals(sent.length, port.ReceiveWithTimeout(received, 1000));
        assertArrayEquals(sent, received);
        port.close();
    }
}
