package eu.quamera.baxi.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * This class listens for messages on an established socket, which is the terminal's way of sending serial like communication over TCP.
 *
 */
public class PCLTcpServerSocketListener implements Runnable {

  private Context applicationContext;
  private Socket clientSocket;
  private PCLTcpServerWrapper serverIO;

  private boolean running = false;
  /**
   * Body length from the two-byte big-endian header. readHeader writes it and readBody uses it to
   * size its buffer.
   */
  private short headerValue = 0;
  private DataInputStream in = null;
  private TerminalStateReceiver terminalStateReceiver;

  private enum ReadState {readHeader, readBody};

  /**
   * Create a listener to listen for serial communication over a socket.
   *
   * @param clientSocket Socket reference to use to communicate over
   * @param serverIO Server wrapper reference to use for sending responses to the link layer
   * @param applicationContext Context for the Service using this Listener
   */
  public PCLTcpServerSocketListener(Socket clientSocket, PCLTcpServerWrapper serverIO, Context applicationContext){

    this.clientSocket = clientSocket;
    this.serverIO = serverIO;
    this.applicationContext = applicationContext;

    // Registration happens on construction, before any thread runs; only closeListeningSocket
    // undoes it.
    initTerminalStateListener();
  }

  /**
   * This methods start listening for data in a loop until an error occurs or someone calls interrupt to terminate
   * the thread.
   */
  public void startListening() {
    if(clientSocket != null) {

      running = true;
      ReadState readState = ReadState.readHeader;

      //Read forever without timing out, until the user manually stops reading or an error occurs.
      try {

        // 0 disables the read timeout, so each read blocks until data arrives, the stream ends or
        // the socket closes.
        clientSocket.setSoTimeout(0);
        in = new DataInputStream(clientSocket.getInputStream());

        //Allow thread.interrupt() to end the thread.
        while (running) {

          // Reads block without a timeout, so an interrupt is noticed only after the current read
          // returns.
          if (!clientSocket.isClosed()) {

            switch (readState) {
              case readHeader:

                if (readHeader(in)) {
                  // Zero, and any header whose top bit makes the short negative, takes the
                  // empty-message path.
                  if (headerValue > 0) {
                    readState = ReadState.readBody;
                  } else {
                    // Empty message, pass it to lower wrapper layer for response.
                    byte[] heardbeat = new byte[1];
                    // An empty message is answered through sendMessage with a one-byte buffer and
                    // length 0; no body is read.
                    serverIO.sendMessage(heardbeat, 0);
                    readState = ReadState.readHeader;
                  }
                }
                else {
                  running = false;
                }
                break;
              case readBody:

                if (readBody(in)) {
                  readState = ReadState.readHeader;
                } else {
                  running = false;
                }
                break;
              default:
                running = false;
                serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Not reading header or body");
                break;
            }
          }
          //functionality to interrupt triggered by someone calling "thread.interrupt"
          if (Thread.interrupted()) {
            running = false;
          }
        }
      } catch (IOException e) {
        serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Could not read inputstream from terminal due to: " + e.getMessage());
      }

      // Runs once a failed read, an IOException or an interrupt has ended the loop.
      closeListeningSocket();
    }
  }


  /**
   * Close an existing socket, clean up receiver and close inputstream.
   */
  private synchronized void closeListeningSocket() {

    if(terminalStateReceiver != null) {
      try {

        // Unregistering comes first. When both the loop end and a DISCONNECTED broadcast reach
        // here, the second call finds the receiver cleared and does nothing.
        applicationContext.unregisterReceiver(terminalStateReceiver);
        terminalStateReceiver = null;
        serverIO.socketClose();
        if(in != null) {
          try {
            in.close();
          } catch (IOException e) {
            serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Could not close inputstream from terminal due to: " + e.getMessage());
          }
        }
      } catch (IllegalArgumentException e) {
        serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Receiver not registered : " + e.getMessage());
      } catch (Exception e) {
        serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Unknown error : " + e.getMessage());
      }
    }
  }

  /**
   * Handle incoming message header.
   *
   * @param in Terminals open inputstream
   * @return True on success, read message header, false on error.
   */
  private boolean readHeader(DataInputStream in) {

    try {

      // read yields 0 to 255, or -1 at end of stream. Both fit a short, so -1 survives the cast.
      short headerB1 = (short)in.read();
      if(headerB1 != -1) {

        headerB1 <<= 8;
        short headerB2 = (short)in.read();
        if(headerB2  == -1) {

          serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Could not read from socket");
          return false;
        }

        // & binds tighter than |, so only the second byte is masked: 0x01 and 0x2C give 0x012C,
        // which is 300.
        headerValue = (short)(headerB1 | headerB2 & 0xFF);

        return true;
      }
      else {
        serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, "Could not read from socket");
        return false;
      }
    } catch(SocketTimeoutException stex){
      // Read timed out
      serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Timeout, stex.getMessage());
      return false;
    } catch (IOException ioex) {
      // Could not read response from the socket
      serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, ioex.getMessage());
      return false;
    }
  }

  /**
   * Handle incoming message body.
   *
   * @param in Terminals open inputstream
   * @return True on success, read message body, false on error.
   */
  private boolean readBody(DataInputStream in) {

    byte[] data = new byte[headerValue];

    try {

      in.readFully(data);
      serverIO.sendToLinkLayer(data);

      return true;
    } catch(SocketTimeoutException stex){
      // Read timed out
      serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Timeout, stex.getMessage());
      return false;
    }catch (IOException ioex) {
      // Could not receive response from terminal
      serverIO.sendErrorToLinkLayer(PCLTcpErrorReason.Receive, ioex.getMessage());
      return false;
    }
  }

  /**
   * Register listener for terminal connection change.
   */
  private void initTerminalStateListener() {
    terminalStateReceiver = new TerminalStateReceiver();
    Log.d(getClass().getName(), "connection state registering");
    IntentFilter intentFilter = new IntentFilter("com.alnolix.pclservice.intent.action.STATE_CHANGED");
    // RECEIVER_NOT_EXPORTED exists only from API 33; older platforms use the two-argument
    // overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      applicationContext.registerReceiver(terminalStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      applicationContext.registerReceiver(terminalStateReceiver, intentFilter);
    }
  }

  /**
   * Inner receiver which listens for pclService connection state changed.
   * When a disconnect is detected an attempt to close the currently listened socket is invoked.
   *
   */
  private class TerminalStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

      String state = intent.getStringExtra("state");
      Log.d(this.getClass().getName(), "connection state change: " + state);
      serverIO.sendLogToLinkLayer("Connection state change signaled by PCL library: " + state);

      // A broadcast without a state extra is logged as null and otherwise ignored.
      if (state == null) {
        return;
      }

      // Matching ignores case. Only DISCONNECTED triggers cleanup; other states are just logged.
      switch (state.toUpperCase()) {

        case "DISCONNECTED":
          serverIO.sendLogToLinkLayer("Terminal connection closure failed, re-invoking upon connection disconnect signal from PCL library");
          closeListeningSocket();
          break;
      }
    }
  }

  @Override
  public void run(){
    this.startListening();
  }
}
