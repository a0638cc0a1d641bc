// Stand-in for the licence (software authorization) server that OTASoftwareAuthorization reaches
// over TCP: it reads one request packet per connection and always refuses it. It issues no licence.
package com.belvinia.ecroandroid.licenceserverstandin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LicenceServerStandIn implements AutoCloseable {

    private final ServerSocket mServerSocket;
    private final List<String> mRequests = new ArrayList<>();

    public LicenceServerStandIn(final int port) throws IOException {
        mServerSocket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        final Thread thread = new Thread(this::serve, "LicenceServerStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!mServerSocket.isClosed()) {
            try (Socket socket = mServerSocket.accept()) {
                final InputStream in = socket.getInputStream();
                final byte[] buffer = new byte[1024];
                final int read = in.read(buffer);
                synchronized (mRequests) {
                    mRequests.add(read > 0 ? new String(buffer, 0, read, StandardCharsets.US_ASCII) : "");
                }
                final OutputStream out = socket.getOutputStream();
                out.write("[REFUSED|licence refused]".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    /** The request packets received so far. */
    public List<String> getRequests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    @Override
    public void close() throws IOException {
        mServerSocket.close();
    }
}
