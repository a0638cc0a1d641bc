/*
 * Runs a TLS server on the SSL port and relays each accepted client's bytes to an
 * SslToIpBridgeThread tied to the TCP port. Each pass of run() rebuilds the SSL context from a
 * PKCS12 key store, plus an optional trust store that turns on client authentication, then binds a
 * fresh server socket. The inner loop accepts one client at a time and hands the bridge this
 * thread. The shared volatile flag m_socketRunning ends every loop. notifySSL broadcasts an intent
 * only when the combined "loaded and handshaken" state flips.
 */
package com.alnolix.pclservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnolix.pclutilities.PclLog;
import com.alnolix.pclutilities.SslObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * Thread to manage a SSL socket
 */
class SslServerThread extends Thread {
  private static final String TAG = "PCLSERVICELIB_2.18.00";

	/**
	 * Key store holding the server certificate and private key; loaded from a file path when one
	 * is set, otherwise from another package's private files.
	 */
	private SslObject m_sslKeyStore;
	/**
	 * Optional trust store; a non-null value makes the constructor require client authentication.
	 */
	private SslObject m_sslTrustStore;
  private SSLServerSocketFactory m_factory;
	private boolean m_mutualAuthentication;
	/**
	 * Volatile so a stop requested from another thread is seen by the accept, read and retry loops
	 * within about one timeout period.
	 */
	private volatile Boolean m_socketRunning;
	private int m_tcpPort;

  int m_sslPort;
  Context m_context;
  SSLServerSocket m_sslServerSocket = null;
  SSLSocket m_sslSocket = null;
  /**
   * Streams of the currently accepted client socket; closeStreams closes them but leaves the
   * fields set.
   */
  public DataInputStream m_is;
  public DataOutputStream m_os;

  /**
   * Last flags passed to notifySSL, compared against the new ones to decide whether to broadcast.
   */
  private boolean mSslHandShakeValid = false;
  private boolean mSslLoadValid = false;
  public enum SslState { 
    CERT_TO_LOAD, 
    INVALID_LOAD, 
    TO_CONNECT, 
    HANDSHAKE_INVALID, 
    CONNECTED
  };


  public SslServerThread(Context context, SslObject sslKeyStore, int sslPort, int tcpPort, SslObject sslTrustStore) {
    super();
    m_socketRunning = true;
    m_context = context;
    m_sslKeyStore = sslKeyStore;
    m_sslTrustStore = sslTrustStore;
    if (m_sslTrustStore != null) {
      PclLog.d(TAG, "Mutual Authentification required");
      m_mutualAuthentication = true;
    } else {
      m_mutualAuthentication = false;
    }
    m_factory = null;
    m_sslPort = sslPort;
    m_tcpPort = tcpPort;
  }

  public Boolean getSocketRunning() {
    return m_socketRunning;
  }

  public void setSocketRunning(Boolean socketRunning) {
    m_socketRunning = socketRunning;
    // The flag is set before interrupting, so a sleep cut short by the interrupt falls back to a
    // loop test that now fails.
    if (!m_socketRunning) {
     interrupt();
    }
  }   

  /**
   * Returns false on any failure; file, key store, validity and null errors also report
   * INVALID_LOAD, and only full success reports TO_CONNECT and sets m_factory.
   */
  private boolean initSslContext() {
    // Create the SSL context
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      FileInputStream is = null;

      // Load our Keystore containing the server certificate / private key
      try {
        is = (m_sslKeyStore.getPath() != null) 
            ? new FileInputStream(m_sslKeyStore.getPath())
            : m_context.createPackageContext(m_sslKeyStore.getPackage(), 0).openFileInput(m_sslKeyStore.getName());
        // The same password unlocks the store and, below, its private key.
        keyStore.load(is, m_sslKeyStore.getPassword().toCharArray());

        // Initialize the key manager factory with 
        // - the server certificate,
        // - the private key,
        // - the password
        keyManagerFactory.init(keyStore, m_sslKeyStore.getPassword().toCharArray());
                  
        // Check server certificate validity (the keystore must hold at least one entry)
        Enumeration<String> entries = keyStore.aliases();
        // nextElement runs before any hasMoreElements test, so an empty store throws
        // NoSuchElementException; that takes the generic branch, returning false without
        // INVALID_LOAD.
        do {
          ((X509Certificate) keyStore.getCertificate(entries.nextElement())).checkValidity();
        } while (entries.hasMoreElements());
      }
      catch (FileNotFoundException|KeyStoreException|CertificateNotYetValidException|CertificateExpiredException|NullPointerException e) {
        notifySSL(SslState.INVALID_LOAD);
        // Wrapping sends every load failure to the outer catch, which logs it and returns false.
        throw new Exception(e);
      }
      catch (Exception e) {
        throw new Exception(e);
      }
      // Close everything quietly
      finally {
        try {
          if (is!=null) is.close();
        } 
         catch (IOException e) {
          e.printStackTrace();
        }
      }
        
      // Initialize trust_managers
      X509TrustManager[] trustManagers = null;
      // Without a trust store, trustManagers stays null and SSLContext.init falls back to the
      // platform's default trust managers.
      if ( m_sslTrustStore != null) {
        is = null;
        try {
          is = m_sslTrustStore.getPath() != null 
              ? new FileInputStream(m_sslTrustStore.getPath())
              : m_context.createPackageContext(
                  m_sslTrustStore.getPackage(), 0).openFileInput(m_sslTrustStore.getName());
          // The stream is closed in the finally block right after this constructor returns.
          trustManagers = new X509TrustManager[] { new PCLTrustManager(is) };
                      
        } catch (FileNotFoundException|KeyStoreException|CertificateNotYetValidException|CertificateExpiredException|NullPointerException|NoSuchAlgorithmException e) {
          notifySSL(SslState.INVALID_LOAD);
          throw new Exception(e);
        }
         catch (Exception e) {
          PclLog.w(TAG, Log.getStackTraceString(e));
          throw new Exception(e);
        }
        finally {
          try {
            if (is!=null) is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }      
        
      // Server certificate and key come from the key manager; client certificates are judged by
      // PCLTrustManager only in mutual mode.
      sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, new SecureRandom());
      m_factory = sslContext.getServerSocketFactory();          
    }
    catch (Exception e) {
      PclLog.w(TAG, this.getClass().getName()
          + String.format("(%d) initSslContext Exception: ", m_sslPort)
          + Log.getStackTraceString(e));
      return false;
    }
    notifySSL(SslState.TO_CONNECT);
    return true;
  }

  /**
   * Maps TO_CONNECT to loaded only, CONNECTED to loaded and handshaken, and every other state to
   * neither. Example: CONNECTED then TO_CONNECT compares false with true and broadcasts SSL_STATE
   * false; TO_CONNECT then INVALID_LOAD compares false with false and sends nothing.
   */
  public void notifySSL(SslState sslState) {
    PclLog.w(TAG, this.getClass().getName() + String.format("(%d) notifySSL %s", m_sslPort, sslState.toString()));
    Intent intent = new Intent();
    intent.setAction("com.alnolix.pclservice.intent.action.SSL_NOTIFY");

    boolean sslLoadValid = false;
    boolean sslHandShakeValid = false;
    switch (sslState) {
      case TO_CONNECT:
        sslLoadValid = true;
        sslHandShakeValid = false;
        break;
      case CONNECTED:
        sslLoadValid = true;
        sslHandShakeValid = true;
        break;
      default:
        sslLoadValid = false;
        sslHandShakeValid = false;
    }

    // Send broadcast intent only if state changes
    if ((sslLoadValid && sslHandShakeValid) != (mSslLoadValid && mSslHandShakeValid)) {
      intent.putExtra("SSL_STATE", (sslLoadValid && sslHandShakeValid) ? true : false);
      m_context.sendBroadcast(intent);
    }
    // Stored even when nothing was broadcast, so the next call compares against this state.
    mSslLoadValid = sslLoadValid;
    mSslHandShakeValid = sslHandShakeValid;
  }

  /**
   * Create SSL server socket.
   * Manage BindException error when a connection already exists: stop everything and create a new socket.
   */
  private boolean createSslServerSocket() {
    // Retries once a second while a BindException persists; any other error gives up at once.
    while (m_socketRunning) {
      PclLog.d(TAG, this.getClass().getName() + String.format("(%d) CREATE sslServerSocket", m_sslPort));
      try {
        m_sslServerSocket = (SSLServerSocket) m_factory.createServerSocket();
        // Limits the server to these three TLS versions.
        m_sslServerSocket.setEnabledProtocols(new String[] {"TLSv1", "TLSv1.1", "TLSv1.2"});
        m_sslServerSocket.setNeedClientAuth(m_mutualAuthentication);
        // Address reuse has to be set before bind to take effect, so the order of these calls
        // matters.
        m_sslServerSocket.setReuseAddress(true);
        // One-second accept timeout lets run() recheck m_socketRunning between clients.
        m_sslServerSocket.setSoTimeout(1000);
        m_sslServerSocket.bind(new InetSocketAddress(m_sslPort));
        return true;
      } catch (BindException e) {
        PclLog.e(TAG, this.getClass().getName()
            + String.format("(%d) createSslServerSocket BindException: ", m_sslPort)
            + Log.getStackTraceString(e));
        try {
          // Close connection
          if (m_sslServerSocket != null) {
            // Closes the unbound socket before the next pass creates a new one.
            m_sslServerSocket.close();
          }
        } catch (IOException e1) {
          PclLog.e(TAG, this.getClass().getName()
              + String.format("(%d) IOException: ", m_sslPort)
              + Log.getStackTraceString(e1));
        }
        // Wait 1 second
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e1) {
          // An interrupt only cuts the wait short; the while test then decides whether to retry.
          PclLog.i(TAG, e1.getMessage());
        }

      } catch (Exception e) {
        PclLog.e(TAG, this.getClass().getName()
            + String.format("(%d) createSslServerSocket Exception: ", m_sslPort)
            + Log.getStackTraceString(e));
        return false;
      }
    }
    PclLog.w(TAG, this.getClass().getName()
        + String.format("(%d) createSslServerSocket aborted", m_sslPort));
    return false;
  }

  private void closeSocket() {
    try {
      if (m_sslSocket != null) {
        PclLog.d(TAG, this.getClass().getName() + String.format("(%d) CLOSE sslSocket", m_sslPort));
        m_sslSocket.close();
      }
    } catch (IOException e) {
      PclLog.e(TAG, this.getClass().getName()
          + String.format("(%d) IOException: ", m_sslPort)
          + Log.getStackTraceString(e));
    }
  }

  private void closeStreams() {
    try {
      if (m_os != null) {
        PclLog.d(TAG, this.getClass().getName() + String.format("(%d) CLOSE os", m_sslPort));
        m_os.close();
      }
    } catch (IOException e) {
      PclLog.e(TAG, this.getClass().getName() 
          + String.format("(%d) IOException: ", m_sslPort) 
          + Log.getStackTraceString(e));
    }

    try {
      if (m_is != null) {
        PclLog.d(TAG, this.getClass().getName() + String.format("(%d) CLOSE is", m_sslPort));
        m_is.close();
      }
    } catch (IOException e) {
      PclLog.e(TAG, this.getClass().getName() 
          + String.format("(%d) IOException", m_sslPort) 
          + Log.getStackTraceString(e));
    }
  }

  /**
   * Closes outward: client streams, client socket, then the listening socket, each failure logged
   * without stopping the next step.
   */
  private void clean() {
    closeStreams();
    closeSocket();

    try {
      if (m_sslServerSocket != null) {
        PclLog.d(TAG, this.getClass().getName() + String.format("(%d) CLOSE sslServerSocket", m_sslPort));
        m_sslServerSocket.close();
      }
    } catch (IOException e) {
      PclLog.e(TAG, this.getClass().getName() 
          + String.format("(%d) IOException", m_sslPort) 
          + Log.getStackTraceString(e));
    }
  }

  public void run() {
    PclLog.d(TAG, this.getClass().getName() + String.format("(%d) START THREAD", m_sslPort));

    while(m_socketRunning) {
      byte[] buffer;

      // Wait for connections
      if (!initSslContext() || !createSslServerSocket()) {
        return;
      }
      boolean acceptOK;
      // Wait for events
      while (m_socketRunning) {
        acceptOK = true;
        try {
          // Accept a connection
          m_sslSocket = (SSLSocket) m_sslServerSocket.accept();
        }
        catch (SocketTimeoutException e) {
          // A timeout just means no client arrived yet; the loop rechecks the flag and accepts
          // again.
          acceptOK = false;
        } catch (Exception e) {
          PclLog.w(TAG, this.getClass().getName()
              + String.format("(%d) Exception: ", m_sslPort)
              + Log.getStackTraceString(e));
          // Any other accept error leaves the inner loop so clean() runs and the context and
          // socket are rebuilt.
          break;
        }

        if (acceptOK) {
          PclLog.d(TAG, this.getClass().getName() + String.format("(%d) ACCEPTED", m_sslPort));
          try {

            // Create input and output streams
            m_sslSocket.setSoTimeout(5000);
            m_os = new DataOutputStream(m_sslSocket.getOutputStream()); 
            m_is = new DataInputStream(m_sslSocket.getInputStream());
          } 
          catch (SSLHandshakeException e) {
            PclLog.w(TAG, this.getClass().getName()
                + String.format("(%d) Exception: ", m_sslPort)
                + Log.getStackTraceString(e));
            // A handshake failure reports HANDSHAKE_INVALID, then leaves the inner loop after one
            // second, forcing a full rebuild.
            notifySSL(SslState.HANDSHAKE_INVALID);
            closeStreams();
            closeSocket();
            // Sleep 1 second, then recreate the server socket
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e1) {
              Log.i(TAG, this.getClass().getName()
                  + String.format("(%d) Exception", m_sslPort), e1);
            }
            break;              
          }
          catch (Exception e) {
            PclLog.i(TAG, this.getClass().getName()
                + String.format("(%d) Exception: ", m_sslPort)
                + Log.getStackTraceString(e));
            closeStreams();
            closeSocket();
            // Sleep 1 second and continue
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e1) {
              Log.w(TAG, this.getClass().getName()
                  + String.format("(%d) Exception", m_sslPort), e1);
            }
            // Other stream errors keep the same listening socket and go back to accept the next
            // client.
            continue;
          }
          // Notify correct handshake
          if (m_sslSocket != null) {
            notifySSL(SslState.CONNECTED);
          }

          // Create tcpBridgeThread to listen to opened connection
          PclLog.d(TAG, this.getClass().getName() + String.format("(%d) START BRIDGE on port %d", m_sslPort, m_tcpPort));
          // The bridge gets the TCP port and a reference to this thread.
          SslToIpBridgeThread bridgeThread = new SslToIpBridgeThread(m_tcpPort, this);
          bridgeThread.start();
          // Listen to Pos or tcpBridgeThread
          while (m_socketRunning && m_sslSocket != null && bridgeThread.isAlive()) {
            // A new 1024-byte buffer per read, so one read forwards at most 1024 bytes.
            buffer = new byte[1024];

            try {
              int len = m_is.read(buffer);
              if (len >= 0) {
                // Send message received from POS 
                DataOutputStream bridgeOs = bridgeThread.m_os;
                // Bytes read before the bridge has an output stream are dropped. Example: a
                // 300-byte read with bridgeOs set writes exactly 300 bytes; a 0-byte read writes
                // nothing.
                if ((bridgeOs != null) && (len > 0)) {
                  bridgeOs.write(buffer, 0, len);
                }
                continue;
              }
              else {
                PclLog.d(TAG, this.getClass().getName() + String.format("(%d) READ len=%d", m_sslPort, len));
                // End of stream (len of -1) is turned into an exception so it shares the teardown
                // path below.
                throw new Exception();
              }
            } catch (SocketTimeoutException e) {
              // A read timeout only loops back so the condition is tested again.
              continue;
            } catch (Exception e) {
              PclLog.i(TAG, this.getClass().getName()
                  + String.format("(%d) Exception: ", m_sslPort)
                  + Log.getStackTraceString(e));

              // Closes the bridge's input and interrupts it before closing this client's streams
              // and socket.
              try {
                InputStream bridgeIs = bridgeThread.m_is;
                if (bridgeIs != null) {
                  bridgeIs.close();
                }
              } catch (Exception e1) {
                PclLog.e(TAG, this.getClass().getName()
                    + String.format("(%d) Exception: ", m_sslPort)
                    + Log.getStackTraceString(e1));
              }
              PclLog.d(TAG, this.getClass().getName() + String.format("(%d) INTERRUPT bridgeThread", m_sslPort));
              bridgeThread.interrupt();
              closeStreams();
              closeSocket();
            }
            // Reached only after teardown, because successful reads and timeouts continue; control
            // returns to accept the next client.
            break;
          }
          PclLog.d(TAG, this.getClass().getName() + String.format("(%d) STOP BRIDGE", m_sslPort));
        }
      } // End "while serverSocketRunning" 

      // Remove resources
      clean();

      try {
        // Half-second pause before rebuilding the context and socket.
        Thread.sleep(500);
      } catch (InterruptedException e) {
        PclLog.d(TAG, this.getClass().getName() + String.format("(%d) %s", m_sslPort, e.getMessage()));
        // Restores the interrupt status; whether the thread stops still depends on
        // m_socketRunning.
        interrupt();
      }
    }
    PclLog.d(TAG, this.getClass().getName() + String.format("(%d) STOP THREAD", m_sslPort));
  }// End sslServerThread run
}// End sslServerThread class
