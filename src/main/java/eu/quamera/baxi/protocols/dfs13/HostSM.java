/*
 * Runs a thread that takes messages from the HOST queue and answers each DATA message by sending
 * its bytes to the host over a socket. It then reads the host's length-prefixed reply and forwards
 * it to the DFS_13_CONTROLLER queue. A failed connect, a short send or a bad reply is reported to
 * that same queue as an error ControlCommand. startHostSM must run before any DATA message is
 * handled, since it creates the socket wrapper that the send, receive and close paths use. The
 * receive timeout is static, so it is shared by every instance.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.io.SocketIO;
import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.NetsError;
import eu.quamera.baxi.log.enTraceLevel;
import eu.quamera.baxi.threadIO.DataReceived;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueMap;
import eu.quamera.baxi.threadIO.message.QueueType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Host Statemachine
 */
public class HostSM extends Thread
{
	private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
	public static final int APPLICATION_TIMEOUT = 60000;
	public static final int MAX_SIZE_HOST_RECEIVE_BUF = 1024;
	/**
	 * Static, so startHostSM or setTimeoutInMilliSeconds on any instance changes the send and poll
	 * timeout for all instances.
	 */
	private static int _recTimeoutInMilliSeconds;

	private SocketIO _clientSocketIO;
	byte dataToCopy[];
	protected FileAccess fileAccessHostCtrl;
	private boolean running = false;
	/**
	 * Read only after each queue receive returns; once set, the next message taken from the queue
	 * is dropped and the loop ends.
	 */
	public boolean _exitThread = false;
	/**
	 * The same DataReceived object is reused for every reply; only its data array is replaced
	 * before each send to the controller queue.
	 */
	DataReceived dataMsg = new DataReceived(Message.Type.DATA);
	/**
	 * Holds the bytes of one poll; _receivebufferTotal accumulates the whole reply, two length
	 * bytes included, so a reply longer than 1024 bytes in total is treated as an error.
	 */
	private byte[] _receivebuffer = new byte[1024];
	private byte[] _receivebufferTotal = new byte[1024];

	private NetsMessageQueueMap _msgQueueMap;

	public static int getTimeoutInMilliSeconds()
	{
		return _recTimeoutInMilliSeconds;
	}

	public static void setTimeoutInMilliSeconds(int timeoutInMilliSeconds)
	{
		_recTimeoutInMilliSeconds = timeoutInMilliSeconds;
	}

	public HostSM(NetsMessageQueueMap msgQueueMap)
	{
		_msgQueueMap = msgQueueMap;
		_exitThread = false;
	}

	public void startHostSM(int port, String host, int recTimeoutInMilliSeconds, FileAccess fileAccess)
	{
		fileAccessHostCtrl = fileAccess;
		_recTimeoutInMilliSeconds = recTimeoutInMilliSeconds;
		// Only builds the socket wrapper; handleSendToHostRequest connects on demand when the
		// first DATA message arrives.
		_clientSocketIO = new SocketIO(port, host);
	}

	public void stopHostSM()
	{
		if (_clientSocketIO != null)
		{
			_clientSocketIO.socketClose();
		}
	}

	private void reportToController(ControlCommand.EnCommand ctrlCmd)
	{
		ControlCommand cc = new ControlCommand(ctrlCmd, Message.UsrMsgType.ERROR);
		_msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send("HostSM.ReportToController", cc);
	}

	private boolean handleSendToHostRequest(DataReceived receivedData)
	{
		boolean result = false;

		boolean connected = _clientSocketIO.isConnected();
		if (!connected)
		{
			connected = _clientSocketIO.connect();
		}

		if (connected)
		{
			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG,
					"Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse receiveLengthTotal dataToHost=\\ "
							+ (new String(receivedData.getdata(), StandardCharsets.UTF_8)) + "\">\n");

			// Success requires the returned count to equal the full payload length; any shorter
			// count counts as a failed send.
			int sentData = _clientSocketIO.send(receivedData.getdata(), _recTimeoutInMilliSeconds);
			if (sentData == receivedData.getdata().length)
			{				
				result = true;
			}
			else
			{
				reportToController(ControlCommand.EnCommand.HOST_SEND_FAIL);
			}
		}
		else // Not connected
		{
			reportToController(ControlCommand.EnCommand.HOST_CONNECT_FAILED);
		}

		// After a failed connect or short send, a new connect is attempted. The result stays false,
		// because the data was not sent.
		if (!result)
		{
			_clientSocketIO.connect();
		}
		return result;
	}

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first; for example the byte -1 masks
	 * to 255 and gives "FF", and 10 gives "0A".
	 */
	public static String bytesToHex(byte[] bytes)
	{
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++)
		{
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = HEX_ARRAY[v >>> 4];
			hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
		}
		return new String(hexChars);
	}

	private void receiveHostResponse()
	{
		boolean error = false;
		int receiveLength = 0;
		int receiveLengthTotal = 0;
		int hostPacketSize = 0;

		// Repeats until a poll returns 0 or less, or until the total reaches the announced size
		// plus the two header bytes.
		do
		{
			receiveLength = _clientSocketIO.pollReceive(_receivebuffer, MAX_SIZE_HOST_RECEIVE_BUF, _recTimeoutInMilliSeconds);
			
			// The first two reply bytes give the body length, high byte first. They may arrive
			// split across two polls: with one byte already stored, the high byte comes from the
			// total buffer and the low byte from index 0 of the new chunk. Bytes 0x01 0x2C give
			// 300, so 302 bytes are awaited.
			if (receiveLengthTotal < 2 && receiveLengthTotal + receiveLength >= 2)
			{
				// buffer[0]: Message length high-order byte
				// buffer[1]: Message length low-order byte
				hostPacketSize = (((receiveLengthTotal == 0 ? _receivebuffer[0] : _receivebufferTotal[0]) << 8)
						+ (_receivebuffer[1 - receiveLengthTotal]&0xff));
			}
			
			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse hostPacketSize=\\\""
					+ hostPacketSize + "receiveLength: " + receiveLength + "receiveLengthTotal: " + receiveLengthTotal + "\">\n");

			// Stops before arraycopy could write past the 1024-byte accumulation buffer.
			if (receiveLength > _receivebufferTotal.length - receiveLengthTotal)
			{
				error = true;
				break;
			}

			// Copy the data
			System.arraycopy(_receivebuffer, 0, _receivebufferTotal, receiveLengthTotal, receiveLength);
			receiveLengthTotal += receiveLength;

			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse receiveLengthTotal3=\\\""
					+ receiveLengthTotal + "\">\n");

		} while (receiveLength > 0 && receiveLengthTotal < hostPacketSize + 2); // Receive until the packet size plus the two length bytes is reached

	fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse receiveLengthTotal99999999=\\\""
	+ receiveLengthTotal + "\">\n");

		// A reply that ended early, or whose announced body is 2 bytes or less, is reported as
		// HOST_NO_RESPONSE and is not forwarded.
		if ((receiveLengthTotal < hostPacketSize + 2) || (hostPacketSize <= 2))
		{
			error = true;
		}
		if (error)
		{
			ControlCommand.EnCommand ctrlCmd = ControlCommand.EnCommand.HOST_NO_RESPONSE;
			reportToController(ctrlCmd);
			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "<HostSM.ReceiveHostResponse receiveLengthTotal6=\\\"" + ctrlCmd.getValue() + "\">\n");
		} else
		{

			// Sized to the exact received length, so the forwarded data still starts with the two
			// length bytes.
			dataToCopy = new byte[receiveLengthTotal];
			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse dataFromHostBinary data _receivebufferTotal=\\ "
					+ Arrays.toString(_receivebufferTotal) + "\">\n");


			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse dataFromHost _receivebufferTotal=\\ "
					+ "\n");

			System.arraycopy(_receivebufferTotal, 0, dataToCopy, 0, receiveLengthTotal);

			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse getMessageQueueHandler dataToCopy=\\ "
					+ dataToCopy + "\">\n");

			dataMsg.setdata(dataToCopy);

			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse getMessageQueueHandler dataFromHost=\\ "
					+ (new String(dataMsg.getdata(), StandardCharsets.UTF_8)) + "\">\n");

			_msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send("HostSM.ReceiveHostResponse",
					dataMsg);

			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse receiveLengthTotal4 dataFromHost=\\ "
					+ (new String(dataMsg.getdata(), StandardCharsets.UTF_8)) + "\">\n");

			fileAccessHostCtrl.writeToLog(enTraceLevel.LOG_DEBUG,
					"Time: " + _recTimeoutInMilliSeconds + "\n" + "<HostSM.ReceiveHostResponse receiveLengthTotal5=\\\"" + new String(dataMsg.getdata(), StandardCharsets.UTF_8) + "\">\n");

		}
	}
		
	/**
	 * The loop sees the cleared flag only after its current queue receive returns.
	 */
	public void stopThread()
	{
		running = false;
	}
	
	public void doMainHostSMLoop()
	{
		Message msg;

		running = true;

		while (running)
		{
			msg = _msgQueueMap.getMessageQueueHandler(QueueType.HOST).receive("HostSM.DoMainHostSMLoop", 0);

			// Checked after the receive, so a message taken when the flag is set is discarded
			// unprocessed.
			if (_exitThread)
			{
				break; // No more start of new sessions
			}

			if (msg != null)
			{
				switch (msg.getMsgType())
				{
					case CLOSE:
						// Closes the socket but keeps the loop running; a later DATA message
						// reconnects.
						stopHostSM();
						break;
					case CONTROL_COMMAND:
						ControlCommand ctrlCmd = (ControlCommand) msg;
						// Only HOST_DISCONNECT_REQ has an effect; other commands are ignored.
						if (ctrlCmd.getctrlCmd() == ControlCommand.EnCommand.HOST_DISCONNECT_REQ)
							_clientSocketIO.socketClose();

						break;

					case DATA:
						// The reply is read only after a complete send, on this same thread, so
						// requests are handled strictly one at a time.
						if (handleSendToHostRequest((DataReceived) msg) == true)
						{
							receiveHostResponse();
						}
						break;

					default:
						NetsError.getInstance().fatal("DoMainHostSMLoop unknown message.");
				}
			}
		}

	}

	@Override
	public void run()
	{
		doMainHostSMLoop();
	}

}
