package com.belvinia.ecroandroid.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvinia.ecroandroid.Services.ServiceClients.TcpClientServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.TcpServerServiceClient;
import com.belvinia.ecroandroid.Services.TcpForJni.TcpClientService;
import com.belvinia.ecroandroid.Services.TcpForJni.TcpServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The TCP server and client services carry the engine's bytes over loopback. */
@RunWith(RobolectricTestRunner.class)
public class TcpForJniTest {

    private static final int LOOPBACK = 0x0100007F; // 127.0.0.1 as the engine passes it

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    private static byte[] poll(java.util.concurrent.Callable<byte[]> receive) throws Exception {
        for (int i = 0; i < 200; i++) {
            byte[] data = receive.call();
            if (data != null) return data;
            Thread.sleep(10);
        }
        return null;
    }

    private static byte[] read(InputStream in, int n) throws Exception {
        byte[] buf = new byte[n];
        int got = 0;
        while (got < n) got += in.read(buf, got, n - got);
        return buf;
    }

    /** Starts the engine's server on a free port and connects a peer to it. */
    private static Socket listenAndConnect(TcpServerServiceClient client) throws Exception {
        int port = freePort();
        assertTrue(client.startListenPort(port));
        return connect(port);
    }

    private static Socket connect(int port) throws Exception {
        Socket peer = null;
        for (int i = 0; i < 100 && peer == null; i++) {
            try { peer = new Socket(InetAddress.getLoopbackAddress(), port); } catch (java.io.IOException e) { Thread.sleep(20); }
        }
        return peer;
    }

    @Test public void serverServiceReceivesAndAnswersAPeer() throws Exception {
        BoundServices.register(TcpServerService.class);
        TcpServerServiceClient client = new TcpServerServiceClient(RuntimeEnvironment.getApplication());
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        Socket peer = listenAndConnect(client);
        peer.getOutputStream().write("PING".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals("PING".getBytes(StandardCharsets.US_ASCII), poll(client::receive));
        client.send("PONG".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals("PONG".getBytes(StandardCharsets.US_ASCII), read(peer.getInputStream(), 4));
        peer.close();
        client.stopListenPort();
    }

    @Test public void clientServiceConnectsToTheIpTheEngineGives() throws Exception {
        BoundServices.register(TcpClientService.class);
        TcpClientServiceClient client = new TcpClientServiceClient(RuntimeEnvironment.getApplication());
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(client.connect(LOOPBACK, server.getLocalPort(), 0, null));
            try (Socket peer = server.accept()) {
                peer.getOutputStream().write("HELLO".getBytes(StandardCharsets.US_ASCII));
                assertArrayEquals("HELLO".getBytes(StandardCharsets.US_ASCII), poll(client::receive));
                client.send("BYE".getBytes(StandardCharsets.US_ASCII));
                assertArrayEquals("BYE".getBytes(StandardCharsets.US_ASCII), read(peer.getInputStream(), 3));
            }
        }
        client.disconnect();
    }

    @Test public void stoppingTheServerClosesTheConnectedPeer() throws Exception {
        BoundServices.register(TcpServerService.class);
        TcpServerServiceClient client = new TcpServerServiceClient(RuntimeEnvironment.getApplication());
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        Socket peer = listenAndConnect(client);
        peer.getOutputStream().write("PING".getBytes(StandardCharsets.US_ASCII));
        poll(client::receive);
        client.stopListenPort();
        // The wake-up connection, made here: its wildcard address needs the host name, which the
        // tests' hosts file lacks.
        new Socket(InetAddress.getLoopbackAddress(), peer.getPort()).close();
        peer.setSoTimeout(5000);
        assertEquals(-1, peer.getInputStream().read());
        peer.close();
    }

    @Test public void aSecondPeerReplacesTheFirstWhichIsClosed() throws Exception {
        BoundServices.register(TcpServerService.class);
        TcpServerServiceClient client = new TcpServerServiceClient(RuntimeEnvironment.getApplication());
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        Socket first = listenAndConnect(client);
        Socket second = connect(first.getPort());
        first.setSoTimeout(5000);
        assertEquals(-1, first.getInputStream().read());
        second.getOutputStream().write("PING".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals("PING".getBytes(StandardCharsets.US_ASCII), poll(client::receive));
        client.send("PONG".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals("PONG".getBytes(StandardCharsets.US_ASCII), read(second.getInputStream(), 4));
        second.close();
        client.stopListenPort();
    }

    @Test public void theOtherServerThreadAlsoClosesAReplacedPeer() throws Exception {
        Class<?> type = Class.forName("com.belvinia.ecroandroid.Services.TcpForJni.ServerSocketThread");
        java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor(int.class, Class.forName(type.getName() + "$ServerThreadListener"));
        make.setAccessible(true);
        java.lang.reflect.Method receive = type.getDeclaredMethod("receive");
        receive.setAccessible(true);
        int port = freePort();
        Thread server = (Thread) make.newInstance(port, null);
        server.start();
        Socket first = connect(port);
        Socket second = connect(port);
        first.setSoTimeout(5000);
        assertEquals(-1, first.getInputStream().read());
        second.getOutputStream().write("PING".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals("PING".getBytes(StandardCharsets.US_ASCII), poll(() -> (byte[]) receive.invoke(server)));
        second.close();
        server.interrupt();
        new Socket(InetAddress.getLoopbackAddress(), port).close();
        server.join(5000);
    }
}
