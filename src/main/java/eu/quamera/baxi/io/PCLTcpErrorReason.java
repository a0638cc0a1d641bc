package eu.quamera.baxi.io;

/**
 * Why the terminal's socket failed.
 */
public enum PCLTcpErrorReason {
    Receive, Send, Timeout
}
