/*
 * Defines a control-command message that carries one EnCommand value, a numbered status or error
 * event for terminal, host, message-router, socket or USB links. The constructor fixes the message
 * type to CONTROL_COMMAND and stores the chosen command together with the user message type.
 * getName then turns the stored command into a display name. EnCommand also exposes its numeric
 * code through getValue and a text form through its own toString switch.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.message.Message;

public class ControlCommand extends DFS13Message {
	/**
	 * Each constant's code equals its declaration position, 0 through 33, so getValue matches
	 * ordinal() as long as new constants are appended with the next number.
	 */
	public enum EnCommand {
		SEND_LOW_LEVEL_FAIL(0),
		NO_RESPONSE_FROM_TERMINAL(1),
		UNEXPECTED_TERMINAL_FRAME(2),
		UNKNOWN_TERMINAL_FRAME(3),
		HOST_DISCONNECT_REQ(4),
		HOST_NO_RESPONSE(5),
		HOST_CONNECT_FAILED(6),
		HOST_SEND_FAIL(7),
		TERMINAL_READY(8),
		OBSOLETE_TERMINAL_VERSION(9),
		MAXIMUM_APP_RESENDS(10),
		BAXI_LOCKED(11),
		MSGROUTER_GENERAL_ERROR(12),
		MSGROUTER_TIMEOUT(13),
		MSGROUTER_SOCKET_ERROR(14),
		MSGROUTER_MESSAGE_LENGTH_ERROR(15),
		MSGROUTER_SENDING_OF_MESSAGE_FAILED(16),
		MSGROUTER_CONNECTION_ERROR(17),
		SOCKET_CLIENT_CONNECTED(18),
		SOCKET_CLIENT_DISCONNECTED(19),
		SOCKET_RECEIVE_GENERAL_ERROR(20),
		SOCKET_TIMEOUT(21),
		SOCKET_SOCKET_ERROR(22),
		SOCKET_MESSAGE_LENGTH_ERROR(23),
		SOCKET_SENDING_OF_MESSAGE_FAILED(24),
		SOCKET_CONNECTION_ERROR(25),
		TERMINAL_REBOOT_DETECTED(26),
		USB_DEVICE_NOT_FOUND(27),
		USB_SCAN_FAILED(28),
		USB_READ_FAILED(29),
		USB_WRITE_FAILED(30),
		USB_CONNECTION_FAILED(31),
		USB_GENERAL_ERROR(32),
		PROTOCOL_COLLISION(33);
        
	    /**
	     * Set once by the enum constructor and read by getValue and toString.
	     */
	    private int code;
	    
	    private EnCommand(int code) {	   
	    	this.code = code; 
	    }
	    
	    public int getValue() {
	    	return code;
	    }
	    
	    /**
	     * Picks the text by numeric code rather than by constant, for example code 21 returns
	     * SOCKET_TIMEOUT; every code from 0 to 33 has a case, so the empty-string default is
	     * reached only if a constant is given a code outside that set.
	     */
	    @Override
		public String toString() {   
			switch(code) {
			case 0:
				return "SEND_LOW_LEVEL_FAIL";
			case 1:
				return "NO_RESPONSE_FROM_TERMINAL";		
			case 2:
				return "UNEXPECTED_TERMINAL_FRAME";				
			case 3:
				return "UNKNOWN_TERMINAL_FRAME";
			case 4:
				return "HOST_DISCONNECT_REQ";		
			case 5:
				return "HOST_NO_RESPONSE";				
			case 6:
				return "HOST_CONNECT_FAILED";
			case 7:
				return "HOST_SEND_FAIL";	
			case 8:
				return "TERMINAL_READY";		
			case 9:
				return "OBSOLETE_TERMINAL_VERSION";				
			case 10:
				return "MAXIMUM_APP_RESENDS";
			case 11:
				return "BAXI_LOCKED";				
			case 12:
				return "MSGROUTER_GENERAL_ERROR";
			case 13:
				return "MSGROUTER_TIMEOUT";				
			case 14:
				return "MSGROUTER_SOCKET_ERROR";
			case 15:
				return "MSGROUTER_MESSAGE_LENGTH_ERROR";				
			case 16:
				return "MSGROUTER_SENDING_OF_MESSAGE_FAILED";
			case 17:
				return "MSGROUTER_CONNECTION_ERROR";				
			case 18:
				return "SOCKET_CLIENT_CONNECTED";		
			case 19:
				return "SOCKET_CLIENT_DISCONNECTED";				
			case 20:
				return "SOCKET_RECEIVE_GENERAL_ERROR";
			case 21:
				return "SOCKET_TIMEOUT";
			case 22:
				return "SOCKET_SOCKET_ERROR";				
			case 23:
				return "SOCKET_MESSAGE_LENGTH_ERROR";
			case 24:
				return "SOCKET_SENDING_OF_MESSAGE_FAILED";				
			case 25:
				return "SOCKET_CONNECTION_ERROR";
			case 26:
				return "TERMINAL_REBOOT_DETECTED";				
			case 27:
				return "USB_DEVICE_NOT_FOUND";		
			case 28:
				return "USB_SCAN_FAILED";				
			case 29:
				return "USB_READ_FAILED";
			case 30:
				return "USB_WRITE_FAILED";				
			case 31:
				return "USB_CONNECTION_FAILED";
			case 32:
				return "USB_GENERAL_ERROR";
			case 33:
				return "PROTOCOL_COLLISION";				
			default:
				return "";
			}
		}
	}
	/**
	 * Assigned only in the constructor, so the command stays fixed for the life of the message.
	 */
	private EnCommand _ctrlCmd;
	
	public EnCommand getctrlCmd() { 
		return _ctrlCmd; 
	}
	
	/**
	 * The message type is always CONTROL_COMMAND; the caller chooses the command and the user
	 * message type, and the latter goes into a field inherited from DFS13Message.
	 */
	public ControlCommand(EnCommand command, Message.UsrMsgType type) {
		super(Message.Type.CONTROL_COMMAND);
		_usrMsgType = type;
		_ctrlCmd = command;	
	}
	
	@Override
	public String getName() {
		
		// A null command makes this switch throw NullPointerException, because switching on an
		// enum dereferences it.
		switch (getctrlCmd()) {
		// Terminal, host, lock and resend events get a C_CMD_ prefix, so HOST_SEND_FAIL gives
		// C_CMD_HOST_SEND_FAIL, while the socket, reboot and USB events below return their bare
		// constant names.
		case SEND_LOW_LEVEL_FAIL:
			return "C_CMD_SEND_LOW_LEVEL_FAIL"; 
		case OBSOLETE_TERMINAL_VERSION:
			return "C_CMD_OBSOLETE_TERMINAL_VERSION"; 
		case UNEXPECTED_TERMINAL_FRAME:
			return "C_CMD_UNEXPECTED_TERMINAL_FRAME"; 
		case NO_RESPONSE_FROM_TERMINAL:
			return "C_CMD_NO_RESPONSE_FROM_TERMINAL"; 
		case HOST_NO_RESPONSE:
			return "C_CMD_HOST_NO_RESPONSE"; 
		case HOST_CONNECT_FAILED:
			return "C_CMD_HOST_CONNECT_FAILED"; 
		case HOST_SEND_FAIL:
			return "C_CMD_HOST_SEND_FAIL"; 
		case HOST_DISCONNECT_REQ:
			return "C_CMD_HOST_DISCONNECT_REQ"; 
		case BAXI_LOCKED:
			return "C_CMD_BAXI_LOCKED";
		case UNKNOWN_TERMINAL_FRAME:
			return "C_CMD_UNKNOWN_TERMINAL_FRAME";
		case MAXIMUM_APP_RESENDS:
			return "C_CMD_MAXIMUM_APP_RESENDS";  
		case SOCKET_CLIENT_CONNECTED:
			return "SOCKET_CLIENT_CONNECTED";
		case SOCKET_CLIENT_DISCONNECTED:
			return "SOCKET_CLIENT_DISCONNECTED";
		case SOCKET_RECEIVE_GENERAL_ERROR:
			return "SOCKET_RECEIVE_GENERAL_ERROR";
		case SOCKET_TIMEOUT:
			return "SOCKET_TIMEOUT";
		case SOCKET_SOCKET_ERROR:
			return "SOCKET_SOCKET_ERROR";
		case SOCKET_MESSAGE_LENGTH_ERROR:
			return "SOCKET_MESSAGE_LENGTH_ERROR";
		case SOCKET_SENDING_OF_MESSAGE_FAILED:
			return "SOCKET_SENDING_OF_MESSAGE_FAILED";
		case SOCKET_CONNECTION_ERROR:
			return "SOCKET_CONNECTION_ERROR";
		case TERMINAL_REBOOT_DETECTED:
			return "TERMINAL_REBOOT_DETECTED";
		case USB_DEVICE_NOT_FOUND:
			return "USB_DEVICE_NOT_FOUND";		
		case USB_SCAN_FAILED:
			return "USB_SCAN_FAILED";				
		case USB_READ_FAILED:
			return "USB_READ_FAILED";
		case USB_WRITE_FAILED:
			return "USB_WRITE_FAILED";				
		case USB_CONNECTION_FAILED:
			return "USB_CONNECTION_FAILED";
		case USB_GENERAL_ERROR:
			return "USB_GENERAL_ERROR";			
		// TERMINAL_READY, the six MSGROUTER_ values and PROTOCOL_COLLISION have no case above and
		// land here.
		default:  return "unknown C_CMD_cmd"; 
		}		
    }
}
