/*
 * Bridges the USB transport and the DFS13 message queues: it forwards outgoing bytes to a
 * UsbWrapper, which it builds in the constructor and then owns, and receives that wrapper's
 * callbacks as its USBIOListener. Incoming data and errors are turned into messages on the
 * low-level queue, and connect or disconnect notices become control commands on the controller
 * queue. The connectionStatus flag is shared by the error and notification paths, so a
 * device-not-found error resets the state that decides whether the next connect notice is
 * forwarded. Every error message is also written to the log file.
 */
package eu.quamera.baxi.io;

import android.content.Context;

import eu.quamera.baxi.log.BaxiDebug;
import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.NetsError;
import eu.quamera.baxi.log.enTraceLevel;
import eu.quamera.baxi.protocols.dfs13.ControlCommand;
import eu.quamera.baxi.protocols.dfs13.DFS13LinkLayerUSBErrorMessage;
import eu.quamera.baxi.protocols.dfs13.DFS13LinkLayerUSBErrorMessage.ErrorReason;
import eu.quamera.baxi.threadIO.DataReceived;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.threadIO.message.Message.UsrMsgType;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueMap;
import eu.quamera.baxi.threadIO.message.QueueType;

public class USBWrapperIO extends TerminalIO implements USBIOListener {
    private UsbWrapper usbWrapper;
    private NetsMessageQueueMap msgQMap;
    /**
     * Remembers whether the controller was last told connected; it starts false, so the first
     * CLIENT_CONNECTED is always forwarded.
     */
    private boolean connectionStatus = false;

    private FileAccess fileAccess;

    public USBWrapperIO(NetsMessageQueueMap msgQMap, String baxiVersion, String terminalName, FileAccess fa, Context context) {
    	  this.msgQMap = msgQMap;
    	  this.fileAccess = fa;
    	  // The wrapper receives this object as its listener, so its failures come back through
    	  // the sendErrorToLinkLayer and sendLog methods below.
    	  usbWrapper = new UsbWrapper(context, this, terminalName, baxiVersion);
    }

    @Override
    public boolean open(int com, int baudrate, String port) {
        boolean b;
        if (this.usbWrapper != null) {
            b = this.usbWrapper.open(com,baudrate, port);
        }
        else {
            return false;
        }

        return b;
    }

    /**
     * The USB link needs no separate connect step, so this reports success without acting.
     */
    @Override
    public boolean connect() {
        return true;
    }

    @Override
    public boolean disconnect() {
        return true;
    }

    @Override
    public boolean isOpen() {
        return this.usbWrapper.isOpen();
    }

    @Override
    public boolean close(boolean terminate) {
        return this.usbWrapper.close(terminate);
    }

    /**
     * Returns true whenever the wrapper exists, whatever the wrapper's own result; write failures
     * reach the link layer as Write errors from the wrapper instead.
     */
    @Override
    public boolean sendMessage(byte[] out, int length) {
        if (this.usbWrapper != null) {
        	 this.usbWrapper.sendMessage(out, length);
        	 return true;
        } else {
            return false;
        }
    }

	@Override
	public void sendErrorToLinkLayer(USBErrorReason reason, String message) {
        // Stays null for Close, so that reason is printed and logged but queues nothing.
        DFS13LinkLayerUSBErrorMessage msg = null;
        switch (reason) {
            case DeviceNotFound:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.DEVICE_NOT_FOUND);
                // Clearing the flag lets the next CLIENT_CONNECTED reach the controller again,
                // even without a disconnect notice in between.
                connectionStatus = false;
                break;
            case Scan:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.SCAN);
                break;
            case Connect:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.CONNECTION);
                break;
            case Read:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.READ);
                break;
            case Write:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.WRITE);
                break;
            case Close:
                BaxiDebug.Print(message);
                break;
            case Init:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.INIT);
                break;
            // Reasons without their own case are reported to the link layer as GENERAL.
            default:
                msg = new DFS13LinkLayerUSBErrorMessage(ErrorReason.GENERAL);
        }
        fileAccess.writeToLog(enTraceLevel.LOG_ERR, message);
        if( null != msg) {
        	msgQMap.getMessageQueueHandler(QueueType.DFS_13_LOW_LEVEL).send("TerminalIO (USBWrapperIO).sendErrorToLinkLayer", msg);
        }      
        
	}

	@Override
	public void sendToLinkLayer(byte[] msg) {
	    // Raw bytes are wrapped as a DATA message and sent on the same low-level queue as the
	    // error messages.
	    DataReceived dr = new DataReceived(Message.Type.DATA);
	    dr.setdata(msg);
		msgQMap.getMessageQueueHandler(QueueType.DFS_13_LOW_LEVEL).send("TerminalIO (USBWrapperIO).sendToLinkLayer ", dr);

	}

	@Override
	public void sendNotificationToLinkLayer(USBNotificationType notificationType) {
		// Forwards only changes of state: the sequence connected, connected, disconnected sends
		// two commands, because the second connect finds the flag already true.
		switch (notificationType) {
	        case CLIENT_CONNECTED: {
	        	if (!connectionStatus) {
			        ControlCommand connectCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_CLIENT_CONNECTED, UsrMsgType.SOCKET_CLIENT_CONNECTED);
			        this.msgQMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER)
			                .send("TerminalIO(UsbWrapperIO).ListenForClients", connectCmd);
			        connectionStatus = true;
	        	}
	            break;
	        }
	        case CLIENT_DISCONNECTED: {
	        	if (connectionStatus) {
	        		ControlCommand connectCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_CLIENT_DISCONNECTED, UsrMsgType.SOCKET_CLIENT_DISCONNECTED);
	        		this.msgQMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER)
	        		.send("TerminalIO(UsbWrapperIO).ListenForClients", connectCmd);
	        		connectionStatus = false;
	        	}
	            break;
	        }
	        default:{
                // An unknown notification is reported as fatal and leaves connectionStatus
                // unchanged.
                NetsError.getInstance().fatal("UsbWrapperIO: Could not send Notification to link layer. Notification unknown.");
                return;
	        }
		}
	}

	@Override
	public void sendLog(String message) {
		// Plain log lines use LOG_ALWAYS, unlike errors, which use LOG_ERR.
		fileAccess.writeToLog(enTraceLevel.LOG_ALWAYS, message);
	}


	/**
	 * Holds nothing to release; the USB resources are freed through close.
	 */
	@Override
	public void dispose() {
	}
}
