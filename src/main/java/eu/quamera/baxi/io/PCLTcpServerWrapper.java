package eu.quamera.baxi.io;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The "ip" link to the terminal: listens on the socket listener port, takes one terminal at a
 * time and exchanges messages with it, each one preceded by its two-byte big-endian length.
 */
public class PCLTcpServerWrapper {

  /** The link layer above: gets the terminal's messages and the socket's state. */
  public interface LinkLayer {
    void onConnected();
    void onMessage(byte[] data);
    void onError(PCLTcpErrorReason reason, String text);
    void onDisconnected();
    void onLog(String text);
  }

  private final Context applicationContext;
  private final LinkLayer linkLayer;
  private ServerSocket serverSocket;
  private Socket clientSocket;

  public PCLTcpServerWrapper(Context applicationContext, LinkLayer linkLayer) {
    this.applicationContext = applicationContext;
    this.linkLayer = linkLayer;
  }

  /** Binds the port, then accepts terminals on a thread of its own until close. */
  public void open(int port) throws IOException {
    serverSocket = new ServerSocket(port);
    Thread acceptor = new Thread(() -> {
      while (!serverSocket.isClosed()) {
        try {
          Socket socket = serverSocket.accept();
          socketClose();
          synchronized (this) {
            clientSocket = socket;
          }
          linkLayer.onConnected();
          new PCLTcpServerSocketListener(socket, this, applicationContext).startListening();
        } catch (IOException e) {
          // accept ends with an exception when close shuts the server socket
        }
      }
    }, "PCLTcpServer");
    acceptor.start();
  }

  public void close() {
    try {
      serverSocket.close();
    } catch (IOException e) {
      linkLayer.onLog("Could not close the server socket: " + e.getMessage());
    }
    socketClose();
  }

  /** Sends the first length bytes of data to the terminal; length 0 answers a heartbeat. */
  public synchronized boolean sendMessage(byte[] data, int length) {
    if (clientSocket == null) {
      return false;
    }
    byte[] message = new byte[length + 2];
    message[0] = (byte) (length >> 8);
    message[1] = (byte) length;
    System.arraycopy(data, 0, message, 2, length);
    try {
      OutputStream out = clientSocket.getOutputStream();
      out.write(message);
      out.flush();
      return true;
    } catch (IOException e) {
      sendErrorToLinkLayer(PCLTcpErrorReason.Send, e.getMessage());
      return false;
    }
  }

  void sendToLinkLayer(byte[] data) {
    linkLayer.onMessage(data);
  }

  void sendErrorToLinkLayer(PCLTcpErrorReason reason, String text) {
    linkLayer.onError(reason, text);
  }

  void sendLogToLinkLayer(String text) {
    linkLayer.onLog(text);
  }

  /** Drops the current terminal; the link layer hears of it once. */
  void socketClose() {
    Socket socket;
    synchronized (this) {
      socket = clientSocket;
      clientSocket = null;
    }
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        linkLayer.onLog("Could not close the terminal socket: " + e.getMessage());
      }
      linkLayer.onDisconnected();
    }
  }
}
