/*
 * Runs the terminal-link state machine on its own thread: one loop takes each message from the
 * controller queue, dispatches it by message type, and passes each wait on the queue the timeout
 * that belongs to the current state. GUI commands, host data, control events, terminal frames and
 * timeouts all move the machine between closed, handshake, bank, local and terminal-wait modes and
 * their waiting-for-reply states. Outgoing frames go to the low-level queue, results and errors go
 * to the control-receive queue, and host traffic goes to the host queue. The state, the pending
 * GUI command and the resend counters are shared by every handler, and every state change goes
 * through changeState so that the timeout and flags stay in step.
 */
package eu.quamera.baxi.protocols.dfs13;

import android.content.Context;

import eu.quamera.baxi.log.BaxiDebug;
import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.NetsError;
import eu.quamera.baxi.log.enTraceLevel;
import eu.quamera.baxi.threadIO.DataReceived;
import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.GuiCommandResp;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueMap;
import eu.quamera.baxi.threadIO.message.QueueType;

/**
 * Extends Thread so that run drives loop; every handler below runs on that one thread, so none of
 * the state fields needs locking except running, which stopThread writes from another thread.
 */
public class DFS13_ControllerSM extends Thread
{
  /**
   * changeState writes these same millisecond values as literals, so editing a constant here does
   * not change any wait the machine uses.
   */
  private static final int TIMEOUT_CLIENT_CONNECT = 5000;
  private static final int TIMEOUT_RESPONSE = 58000;
  private static final int TIMEOUT_RESPONSE_LM = 5000;
  private static final int TIMEOUT_WAIT_FOR_HOST_DISCONNECT = 5000;
  private static final int TIMEOUT_RESET_TIMER = 58500;
  private static final int TIMEOUT_WAIT_FOR_TERMINAL_READY = 60500;

  /**
   * The collision handler compares against a literal 3 rather than this constant.
   */
  private static final int MAX_RESEND_ATTEMPTS = 3;
  private static final int TIMEOUT_BT_CONNECT = 10000;

  private DeviceAttributesData _DAData;
  private NetsMessageQueueMap _msgQueueMap;
  /**
   * Current state; only changeState assigns it, after it has set the timeout and flags for the new
   * state.
   */
  private States _state;
  /**
   * Wait in milliseconds that loop passes to receive; changeState sets it per state, and a
   * reset-timer frame in BM can overwrite it until the next state change.
   */
  private int dfs13ControllerTimeout;
  /**
   * The constructor allocates this buffer, but sM_HandleHostResponse replaces it with each built
   * frame and then sets it to null.
   */
  private byte[] _receiveSendDataFrame;
  private FileAccess _fileAccess;
  private TamperingProtect _tamperingProtect;
  /**
   * Set when host data is forwarded to the terminal, so that the standard response acknowledging
   * that forward is consumed here and not passed on; entering CLOSED or LM clears it.
   */
  private boolean _suppressStandardResponseOnHostMsg;
  /**
   * Loaded from DAData.TerminalReady on entering CLOSED or LM and cleared on going from LM to TM;
   * it decides whether TM lasts 60500 or 58000 ms and whether terminal-ready notices are emitted.
   */
  private boolean _waitForTerminalReady;

  /**
   * Volatile because stopThread writes it from another thread while loop reads it.
   */
  private volatile boolean running = false;
  private boolean afterCollisionRepostDAAfterSR = false;
  /**
   * Starts false, becomes true when an admin command is accepted or a power-cycle cancel has been
   * injected, and false again when a transaction is accepted; so at most one delayed cancel is
   * injected per transaction.
   */
  private boolean bCancelTAAfterITURebooted = false;
  /**
   * The accepted GUI command that still awaits its reply; while it is non-null, new GUI commands
   * are answered as busy, and an internal resend replays it.
   */
  private GuiCommand _currentGuiCommand = null;
  /**
   * Counts device-attribute resends after collisions before the handshake; cleared when a GUI
   * command completes and by the error and collision handlers.
   */
  private int _resendCounter = 0;
  /**
   * Counts reposts of host data that arrived while a reply was pending; a standard response or an
   * error resets it.
   */
  private int _hostResendCounter = 0;
  private int _PowerCycleCheck;
  private int _TidSupervision;
  /**
   * Becomes true on the device-attributes reply (command 99) or on a USB client connect;
   * GUICMD_CLOSE clears it. Several branches resend device attributes while it is false.
   */
  private boolean _isItuHandShakeDone;
  private Context applicationContext;

  /**
   * WAIT_SR_* states wait for the terminal's standard response to a request sent from BM, LM or
   * TM; the suffix names the mode the reply returns to.
   */
  enum States
  {
    CLOSED, WAIT_FOR_CLIENT, WAIT_SRR, WAIT_SR_TM, WAIT_SR_LM, WAIT_SR_BM, TM, LM, BM,

  }

  /**
   * Compared case-insensitively with "usb", "ip" and one more name to choose the connect timeout
   * and the handshake path.
   */
  private String currentWrapper;

  /**
   * Blocks in loop until stopThread is called.
   */
  public void run()
  {
    loop();
  }

  /**
   * Starts in CLOSED with a zero wait; the tampering guard built here is rebuilt each time
   * sendDeviceAttributesToITU runs.
   */
  public DFS13_ControllerSM(DeviceAttributesData DAData, int PowerCycleCheck, int TidSupervision, NetsMessageQueueMap msgQueueMap,
      FileAccess fileAccess, Context context, String wrapper)
  {
    this._DAData = DAData;
    this._msgQueueMap = msgQueueMap;
    this._state = States.CLOSED;
    this.dfs13ControllerTimeout = 0;
    this._receiveSendDataFrame = new byte[3072];
    this._fileAccess = fileAccess;
    this._tamperingProtect = null;
    this._suppressStandardResponseOnHostMsg = false;
    this._PowerCycleCheck = PowerCycleCheck;
    this._TidSupervision = TidSupervision;
    this._isItuHandShakeDone = false;
    this.applicationContext = context;
    this.currentWrapper = wrapper;
    this._tamperingProtect = new TamperingProtect(TidSupervision, PowerCycleCheck, fileAccess, this.applicationContext);
  }
  /**
   * A fresh TamperingProtect is built before each device-attributes send, so supervision state
   * held by the previous instance is discarded; the reply is matched in sM_HandleTerminalFrame
   * case 99.
   */
  private void sendDeviceAttributesToITU()
  {
    this._tamperingProtect = new TamperingProtect(this._TidSupervision, this._PowerCycleCheck, this._fileAccess, this.applicationContext);

    sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13DeviceAttributesMessage(this._DAData));
  }
  private String getStateName(States state)
  {
    switch (state)
    {
      case CLOSED:
        return "CLOSED";
      case WAIT_FOR_CLIENT:
        return "WAIT_FOR_CLIENT";
      case WAIT_SRR:
        return "WAIT_SRR";
      case WAIT_SR_TM:
        return "WAIT_SR_TM";
      case WAIT_SR_LM:
        return "WAIT_SR_LM";
      case WAIT_SR_BM:
        return "WAIT_SR_BM";
      case TM:
        return "TM";
      case LM:
        return "LM";
      case BM:
        return "BM";
    }
    NetsError.getInstance().fatal("GetStateName unexp state");
    return null;
  }

  /**
   * Shows and prints the power-cycle reject text, then injects one delayed admin cancel unless one
   * has already been injected since the last accepted transaction.
   */
  private void handlePowerCycle()
  {
    DFS13DisplayTextMessage msg = new DFS13DisplayTextMessage(TamperingProtect.getRejectOnPowercycle());
    DFS13PrintTextMessage msg2 = new DFS13PrintTextMessage(TamperingProtect.getRejectOnPowercycle());
    sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
    sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg2);
    InjectAbort abort = new InjectAbort(this._msgQueueMap);
    if (!this.bCancelTAAfterITURebooted)
    {
      abort.delayedAdminCancel();
      this.bCancelTAAfterITURebooted = true;
    }
  }

  /**
   * Shows and prints the locked text, then reports BAXI_LOCKED through the state-dependent error
   * path, which may also reset state.
   */
  private void reportBaxiLocked()
  {
    DFS13DisplayTextMessage msg = new DFS13DisplayTextMessage(TamperingProtect.getRejectOnLockedBaxi());
    DFS13PrintTextMessage msg2 = new DFS13PrintTextMessage(TamperingProtect.getRejectOnLockedBaxi());
    sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
    sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg2);
    sM_HandleError(ControlCommand.EnCommand.BAXI_LOCKED);
  }

  /**
   * Overload for reposting: passes rePost to the queue and always logs, with text chosen by the
   * flag; when rePost is false the text includes the current _resendCounter.
   */
  private void sendAndLog(enTraceLevel LogTraceLevel, QueueType MessageQueue, Message msg, boolean rePost)
  {
    this._msgQueueMap.getMessageQueueHandler(MessageQueue).send("SendAndLog()  ::", msg, rePost);
    String text;
    if (rePost)
    {
      text = "Repost:" + msg.getName();
    }
    else
    {
      text = "Activating internal resend:" + msg.getName() + "resend no:" + Integer.toString(this._resendCounter);
    }
    this._fileAccess.writeToLog(LogTraceLevel, text);
  }

  /**
   * Skips logging for the control-receive queue and for a null message, so GUI-facing traffic does
   * not fill the trace log.
   */
  private void sendAndLog(enTraceLevel LogTraceLevel, QueueType MessageQueue, Message msg)
  {
    this._msgQueueMap.getMessageQueueHandler(MessageQueue).send("SendAndLog", msg);
    if ((MessageQueue != QueueType.BAXI_CTRL_MSG_REC) && (msg != null))
    {
      this._fileAccess.writeToLog(LogTraceLevel, "SendAndLog()            :: <" + msg.getName() + ">" + " => " + "queue." + MessageQueue.toString());
    }
  }

  /**
   * The switch reads the old _state before the assignment at the end, which the TM branch needs to
   * detect an LM to TM change.
   */
  private void changeState(States state)
  {
    String logMsg;
    logMsg = "ChangeState()           :: (" + getStateName(this._state) + ") -> (" + getStateName(state) + ")";

    this._fileAccess.writeToLog(enTraceLevel.LOG_DEBUG, logMsg);
    switch (state)
    {
      // USB polls every 50 ms in WAIT_FOR_CLIENT; other wrappers wait 5000 ms before the timeout
      // handler sends device attributes.
      case WAIT_FOR_CLIENT:
        if (this.currentWrapper.equalsIgnoreCase("usb"))
        {
          this.dfs13ControllerTimeout = 50;
        }
        else
        {
          this.dfs13ControllerTimeout = 5000;
        }
        break;
      case WAIT_SRR:
        this.dfs13ControllerTimeout = 5000;
        break;
      case WAIT_SR_TM:
      case WAIT_SR_LM:
      case WAIT_SR_BM:
        this.dfs13ControllerTimeout = 58000;
        break;
      case BM:
        this.dfs13ControllerTimeout = 58500;
        break;
      // Coming from LM means the terminal-ready wait is dropped, so TM from LM always uses 58000
      // ms; from BM or CLOSED the flag loaded on the last CLOSED/LM entry decides, for example
      // TerminalReady 1 gives 60500 ms.
      case TM:
        if (this._state == States.LM)
        {
          this._waitForTerminalReady = false;
        }
        if (this._waitForTerminalReady)
        {
          this.dfs13ControllerTimeout = 60500;
        }
        else
        {
          this.dfs13ControllerTimeout = 58000;
        }
        break;
      // Entering an idle state cancels any pending suppression and sets the wait to zero, then
      // reloads the terminal-ready flag from the device attributes.
      case CLOSED:
      case LM:
        this._suppressStandardResponseOnHostMsg = false;
        this.dfs13ControllerTimeout = 0;
        if (this._DAData.TerminalReady == 1)
        {
          this._waitForTerminalReady = true;
        }
        else
        {
          this._waitForTerminalReady = false;
        }
        break;
      default:
        NetsError.getInstance().fatal("ChangeState Unexpected state.\n");
    }
    this._state = state;
  }

  /**
   * Retries host data that arrived during a pending reply: it sleeps 300 ms and reposts it to this
   * thread's own queue, so it is handled again in the state current then. After 10 tries, roughly
   * 3 s, it reports NO_RESPONSE_FROM_TERMINAL.
   */
  private void hostMessageCollision(Message msg)
  {
    if (this._hostResendCounter < 10)
    {
      try
      {
        Thread.sleep(300L);
      }
      catch (InterruptedException e)
      {
        this._fileAccess.writeToLog(enTraceLevel.LOG_ALWAYS, "Thread interrupted in hostMessageCollision in DFS13ControllerSM");
      }
      this._hostResendCounter += 1;
      sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.DFS_13_CONTROLLER, msg);
    }
    else
    {
      sM_HandleError(ControlCommand.EnCommand.NO_RESPONSE_FROM_TERMINAL);
    }
  }
  /**
   * Clears the pending command and both counters, then reports by state: waiting or bank states
   * send an error and, where noted, an unknown local-mode result and a terminal-ready notice, then
   * fall back to LM, or to CLOSED when the handshake was pending.
   */
  private void sM_HandleError(ControlCommand.EnCommand cmd)
  {
    this._currentGuiCommand = null;
    this._resendCounter = 0;
    this._hostResendCounter = 0;
    this._fileAccess.writeToLog(enTraceLevel.LOG_ERR, "SM_HandleError in state " + getStateName(this._state));
    this._fileAccess.writeToLog(enTraceLevel.LOG_ERR, "Error (enCommand) was : " + cmd);
    switch (this._state)
    {
      case WAIT_SR_LM:
        generateError(cmd);
        changeState(States.LM);
        break;
      case WAIT_SR_BM:
      case BM:
        generateError(cmd);
        generateUnknownLocalMode();
        generateTerminalReady(cmd);
        changeState(States.LM);
        break;
      case WAIT_SRR:
        generateError(cmd);
        generateUnknownLocalMode();
        generateTerminalReady(cmd);
        changeState(States.CLOSED);
        break;
      // Idle and connect states only report the error and keep their state.
      case LM:
      case CLOSED:
      case WAIT_FOR_CLIENT:
        generateError(cmd);
        break;
      // Terminal-mode errors emit only the terminal-ready notice, which itself requires
      // _waitForTerminalReady, and no error message.
      case WAIT_SR_TM:
      case TM:
        generateTerminalReady(cmd);
        changeState(States.LM);
        break;
      default:
        NetsError.getInstance().fatal("SM_HandleError unexpected state");
        break;
    }
  }

  /**
   * PROTOCOL_COLLISION is never forwarded as an error; every other command is sent to the
   * control-receive queue.
   */
  private void generateError(ControlCommand.EnCommand cmd)
  {
    ControlCommand msg = new ControlCommand(cmd, Message.UsrMsgType.ERROR);
    if (cmd != ControlCommand.EnCommand.PROTOCOL_COLLISION)
    {
      sendAndLog(enTraceLevel.LOG_ERR, QueueType.BAXI_CTRL_MSG_REC, msg);
    }
  }

  private void generateUnknownLocalMode()
  {
    DFS13LocalModeMessage msg = new DFS13LocalModeMessage(DFS13LocalModeMessage.EnLMMessageTemplate.SIMPLE_UNKNOWN);
    sendAndLog(enTraceLevel.LOG_ERR, QueueType.BAXI_CTRL_MSG_REC, msg);
  }

  /**
   * Sends the notice only while the controller is waiting for terminal ready; otherwise the call
   * does nothing.
   */
  private void generateTerminalReady(ControlCommand.EnCommand cmd)
  {
    if (this._waitForTerminalReady)
    {
      ControlCommand msg = new ControlCommand(cmd, Message.UsrMsgType.TERMINAL_READY);
      sendAndLog(enTraceLevel.LOG_ERR, QueueType.BAXI_CTRL_MSG_REC, msg);
    }
  }

  /**
   * Handles a terminal frame that arrived when this side expected something else: in a waiting
   * state it first returns to the state before the request, then either acknowledges the frame or
   * reposts it, or, before the handshake, resends device attributes.
   */
  private void sM_ApplicationLevelCollision(DFS13Message msg)
  {
    this._fileAccess.writeToLog(enTraceLevel.LOG_ERR, "Protocol collision, received:" + msg.getName() + " in state " + getStateName(this._state));

    // Outside the waiting states a frame is an error unless the machine is CLOSED, where it is
    // dropped after logging.
    if (isWaitForReplyState())
    {
      switch (this._state)
      {
        case WAIT_SR_LM:
          changeState(States.LM);
          break;
        case WAIT_SR_BM:
        case WAIT_SRR:
          // Without a completed handshake there is no bank mode to return to, so the machine falls
          // back to CLOSED.
          if (this._isItuHandShakeDone)
            changeState(States.BM);
          else
            changeState(States.CLOSED);
          break;
        case WAIT_SR_TM:
          changeState(States.TM);
          break;
        default:
          NetsError.getInstance().fatal("SM_ApplicationLevelCollision unexpected state");
      }
      if (this._isItuHandShakeDone)
      {
        sM_HandleProtocolCollision(ControlCommand.EnCommand.PROTOCOL_COLLISION);

        // Frames with command -68 and send-data frames carrying JSON or terminal-status responses
        // are reposted to this thread's own queue, so they are handled again in the restored
        // state; all others are only acknowledged.
        if ((msg.getCmd() != -68)
            && ((msg.getCmd() != 73) || !IsGetCardReaderMessages((DFS13SendDataMessage) msg)))
        {
          sendAndLog(enTraceLevel.LOG_ERR, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
        }
        else
        {
          // Repost the frame to be handled again later
          sendAndLog(enTraceLevel.LOG_ERR, QueueType.DFS_13_CONTROLLER, msg, true);
        }
      }
      else
      {
        // Before the handshake, each collision acknowledges the frame and resends device
        // attributes; with the counter at 0, 1 and 2 three resends happen, and the fourth
        // collision reports MAXIMUM_APP_RESENDS.
        sendAndLog(enTraceLevel.LOG_ERR, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
        if (this._resendCounter < 3)
        {
          this._resendCounter += 1;
          sendDeviceAttributesToITU();
          changeState(States.WAIT_SRR);
        }
        else
        {
          sM_HandleError(ControlCommand.EnCommand.MAXIMUM_APP_RESENDS);
        }
      }
    }
    else if (this._state != States.CLOSED)
    {
      sM_HandleError(ControlCommand.EnCommand.UNEXPECTED_TERMINAL_FRAME);
    }
  }

  /**
   * Clears the pending command and counters; in TM it may send a terminal-ready notice, while in
   * BM and LM the PROTOCOL_COLLISION filter in GenerateError means nothing is sent. Other states
   * only get the reset.
   */
  private void sM_HandleProtocolCollision(ControlCommand.EnCommand cmd)
  {
    this._currentGuiCommand = null;

    this._resendCounter = 0;
    this._hostResendCounter = 0;
    switch (this._state)
    {
      case TM:
        GenerateTerminalReady(cmd);
        break;
      case BM:
        GenerateError(cmd);
        break;
      case LM:
        GenerateError(cmd);
    }
  }

  /**
   * True for the JSON-response and terminal-status send-data codes, which the collision handler
   * reposts instead of dropping.
   */
  private boolean IsGetCardReaderMessages(DFS13SendDataMessage msg)
  {
    DFS13SendDataMessage.SendDataCode sendDataCode = msg.getSendDataCode();
    return (sendDataCode == DFS13SendDataMessage.SendDataCode.JSON_RESPONSE_FROM_ITU_TO_ECR) || (sendDataCode == DFS13SendDataMessage.SendDataCode.TLD_TERM_STAT_FROM_ITU_TO_ECR);
  }

  /**
   * Same PROTOCOL_COLLISION filter as generateError.
   */
  private void GenerateError(ControlCommand.EnCommand cmd)
  {
    ControlCommand msg = new ControlCommand(cmd, Message.UsrMsgType.ERROR);
    if (cmd != ControlCommand.EnCommand.PROTOCOL_COLLISION)
    {
      sendAndLog(enTraceLevel.LOG_ERR, QueueType.BAXI_CTRL_MSG_REC, msg);
    }
  }

  private void GenerateUnknownLocalMode()
  {
    DFS13LocalModeMessage msg = new DFS13LocalModeMessage(DFS13LocalModeMessage.EnLMMessageTemplate.SIMPLE_UNKNOWN);
    sendAndLog(enTraceLevel.LOG_ERR, QueueType.BAXI_CTRL_MSG_REC, msg);
  }

  /**
   * Same guard on _waitForTerminalReady as generateTerminalReady.
   */
  private void GenerateTerminalReady(ControlCommand.EnCommand cmd)
  {
    if (this._waitForTerminalReady)
    {
      ControlCommand msg = new ControlCommand(cmd, Message.UsrMsgType.TERMINAL_READY);
      sendAndLog(enTraceLevel.LOG_ERR, QueueType.BAXI_CTRL_MSG_REC, msg);
    }
  }

  /**
   * Runs for a TIMEOUT message: waiting states and BM treat it as no response from the terminal,
   * LM and CLOSED only log it, TM ends the terminal wait, and WAIT_FOR_CLIENT starts the
   * handshake.
   */
  private void sM_HandleTimeout()
  {
    ControlCommand msg;

    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "SM_HandleTimeout()       :: <>");
    switch (this._state)
    {
      case WAIT_SR_LM:
      case WAIT_SR_BM:
      case WAIT_SRR:
      case WAIT_SR_TM:
      case BM:
        sM_HandleError(ControlCommand.EnCommand.NO_RESPONSE_FROM_TERMINAL);
        break;
      case LM:
      case CLOSED:
        this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "Logged sm_HandleTimeout in Closed or localmode state");
        break;
      case TM:
        // Emits terminal ready only when the device attributes ask for it, then returns to LM.
        if (this._DAData.TerminalReady == 1)
        {
          msg = new ControlCommand(ControlCommand.EnCommand.TERMINAL_READY, Message.UsrMsgType.TERMINAL_READY);
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        changeState(States.LM);
        break;
      // Sends device attributes and then a link CONNECT to the low-level queue, and waits for the
      // reply.
      case WAIT_FOR_CLIENT:
        sendDeviceAttributesToITU();
        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL,
            new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
        changeState(States.WAIT_SRR);
        break;
      default:
        NetsError.getInstance().fatal("SM_HandleTimeout unexpected state");
    }
  }

  /**
   * Maps transport and router failures to the state-dependent error path and turns client connect
   * and disconnect events into notices for the control-receive queue.
   */
  private void sM_HandleControlCommand(ControlCommand ctrlCmd)
  {
    ControlCommand msg = null;

    switch (ctrlCmd.getctrlCmd())
    {
      case SEND_LOW_LEVEL_FAIL:
        sM_HandleError(ControlCommand.EnCommand.SEND_LOW_LEVEL_FAIL);
        break;
      case UNKNOWN_TERMINAL_FRAME:
        sM_HandleError(ControlCommand.EnCommand.UNKNOWN_TERMINAL_FRAME);
        break;
      case USB_READ_FAILED:
      case USB_WRITE_FAILED:
      case USB_SCAN_FAILED:
      case USB_DEVICE_NOT_FOUND:
      case USB_CONNECTION_FAILED:
      case USB_GENERAL_ERROR:
      case SOCKET_SOCKET_ERROR:
      case SOCKET_RECEIVE_GENERAL_ERROR:
      case SOCKET_MESSAGE_LENGTH_ERROR:
      case SOCKET_SENDING_OF_MESSAGE_FAILED:
      case SOCKET_TIMEOUT:
      case SOCKET_CONNECTION_ERROR:
      case MSGROUTER_MESSAGE_LENGTH_ERROR:
      case MSGROUTER_SENDING_OF_MESSAGE_FAILED:
      case MSGROUTER_TIMEOUT:
      case MSGROUTER_SOCKET_ERROR:
      case MSGROUTER_GENERAL_ERROR:
      case MSGROUTER_CONNECTION_ERROR:
        sM_HandleError(ctrlCmd.getctrlCmd());
        break;
      case HOST_NO_RESPONSE:
      case HOST_SEND_FAIL:
      case HOST_CONNECT_FAILED:
        // Host failures are reported to the terminal as an error send-data frame, after which a
        // reply is awaited from BM or TM; in WAIT_SR_BM the machine keeps waiting, and any other
        // state goes through the error path.
        byte[] mess = DFS13SendDataMessage.createErrorCommandFromECRToITUFrame(ctrlCmd.getctrlCmd());
        DFS13SendDataMessage errormsg = new DFS13SendDataMessage(mess, mess.length);
        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, errormsg);
        if (this._state == States.BM)
        {
          changeState(States.WAIT_SR_BM);
        }
        else if (this._state == States.TM)
        {
          changeState(States.WAIT_SR_TM);
        }
        else if (this._state != States.WAIT_SR_BM)
        {
          sM_HandleError(ctrlCmd.getctrlCmd());
        }
        break;
      case SOCKET_CLIENT_CONNECTED:
        // For the "ip" and one other named wrapper, the connect event starts the handshake by
        // sending device attributes.
        if ((!this._isItuHandShakeDone) && ((this.currentWrapper.equalsIgnoreCase("ip")) || (this.currentWrapper.equalsIgnoreCase("ingenico"))))
        {
          sendDeviceAttributesToITU();
          changeState(States.WAIT_SRR);
        }
        else if ((!this._isItuHandShakeDone) && (this.currentWrapper.equalsIgnoreCase("usb")))
        {
          // USB needs no device-attributes exchange on connect, so the handshake counts as done at
          // once.
          this._isItuHandShakeDone = true;
        }
        msg = new ControlCommand(ControlCommand.EnCommand.SOCKET_CLIENT_CONNECTED, Message.UsrMsgType.SOCKET_CLIENT_CONNECTED);
        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.BAXI_CTRL_MSG_REC, msg);
        break;
      case SOCKET_CLIENT_DISCONNECTED:
        msg = new ControlCommand(ControlCommand.EnCommand.SOCKET_CLIENT_DISCONNECTED, Message.UsrMsgType.SOCKET_CLIENT_DISCONNECTED);
        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.BAXI_CTRL_MSG_REC, msg);
        break;
      default:
        NetsError.getInstance().fatal("SM_HandleControlCommand unexpected cmd");
    }
  }

  /**
   * Called when a reply completes a request, which releases the busy lock for the next GUI command
   * and resets the resend count.
   */
  private void handlePerformedGuiCommand()
  {
    this._currentGuiCommand = null;
    this._resendCounter = 0;
  }

  /**
   * Logs identifiers from the handshake reply and a hardware label chosen from the hundreds of the
   * terminal version.
   */
  private void logSRR_TLD(DFS13Message msg)
  {
    String terminalId = msg.getTLDEntryAsString(TLDParser.TLD_TAG_TERMINAL_ID);

    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   Terminal ID = " + terminalId);
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   Site ID     = " + msg.getTLDEntryAsString(TLDParser.TLD_TAG_SITE_ID));
    String terminalHW;
    String terminalVersion_Temp = msg.getTLDEntryAsString(TLDParser.TLD_TAG_TERMINAL_VERSION);
    int terminalVersion;
    // Integer.parseInt throws NumberFormatException, a RuntimeException, on null or non-numeric
    // text, so such a version falls to 0 and then to the unknown label.
    try
    {
      terminalVersion = Integer.parseInt(terminalVersion_Temp);
    }
    catch (RuntimeException ex)
    {
      terminalVersion = 0;
    }
    // Integer division keeps the hundreds: a version of 3205 gives 32 and one of 99 gives 0, which
    // hits the default.
    switch (terminalVersion / 100)
    {
      case 1:
        terminalHW = "i5100";
        break;
      case 5:
        terminalHW = "i7910";
        break;
      case 9:
        terminalHW = "i9500";
        break;
      case 11:
        terminalHW = "Banjo";
        break;
      case 13:
        terminalHW = "Banksys Smash";
        break;
      case 15:
        terminalHW = "i6400";
        break;
      case 30:
        terminalHW = "ICT220E (Ethernet)";
        break;
      case 31:
        terminalHW = "ICT220EG (Ethernet+GPRS)";
        break;
      case 32:
        terminalHW = "IPP350";
        break;
      case 33:
        terminalHW = "IWL220";
        break;
      case 41:
        terminalHW = "ICMP122";
        break;
      case 42:
        terminalHW = "IMP352";
        break;
      case 43:
        terminalHW = "IWL255_3G";
        break;
      case 44:
        terminalHW = "IMP627";
        break;
      case 45:
        terminalHW = "IMP657";
        break;
      case 46:
        terminalHW = "L3000";
        break;
      case 47:
        terminalHW = "D3500";
        break;
      case 48:
        terminalHW = "M3500";
        break;
      default:
        terminalHW = "unknown HW";
    }
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   Terminal HW = " + terminalHW);
  }

  /**
   * Trace-logs each field of a local-mode result frame.
   */
  private void logLocalMode(DFS13Message LMmsg)
  {
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   AccUpdate = " + Integer.toString(LMmsg.getLMAckUpdate()));
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   Issuer = " + Integer.toString(LMmsg.getLMIssuer()));
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   VerificationMethod = " + Integer.toString(LMmsg.getLMVerificationMethod()));
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   TotalAmount = " + Integer.toString(LMmsg.getLMTotalAmount()));
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   TimeStamp = " + LMmsg.getLMTimeStamp());
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   SessionNumber = " + LMmsg.getLMSessionNumber());
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   StanAuth = " + LMmsg.getLMStanAuth());
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "   ResultData = " + LMmsg.getLMResultData());
  }

  /**
   * Dispatches a terminal frame by its command byte; most cases acknowledge the frame to the
   * terminal with a response message, forward it to the control-receive queue when the state
   * allows, and otherwise treat it as a collision.
   */
  private void sM_HandleTerminalFrame(DFS13Message msg)
  {
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "SM_HandleTerminalFrame():: <" + msg.getName() + ">");
    switch (msg.getCmd())
    {
      // Standard response to a pending request
      case 91:
        if (this._state == States.WAIT_SR_BM)
        {
          changeState(States.BM);
          handlePerformedGuiCommand();
          // When the reply acknowledges host data this side forwarded, it is consumed here and the
          // flag is cleared.
          if (this._suppressStandardResponseOnHostMsg)
          {
            this._suppressStandardResponseOnHostMsg = false;
          }
          else
          {
            sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
          }
        }
        else if (this._state == States.WAIT_SR_LM)
        {
          changeState(States.LM);
          handlePerformedGuiCommand();
          if (this._suppressStandardResponseOnHostMsg)
          {
            this._suppressStandardResponseOnHostMsg = false;
          }
          else
          {
            sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
          }
        }
        else if (this._state == States.WAIT_SR_TM)
        {
          changeState(States.TM);
          handlePerformedGuiCommand();
          if (this._suppressStandardResponseOnHostMsg)
          {
            this._suppressStandardResponseOnHostMsg = false;
          }
          else
          {
            sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
          }
        }
        // Any standard response, even in an unexpected state, resets the host retry count.
        this._hostResendCounter = 0;
        break;
      // Send data frame
      case 73:
        sM_HandleTerminalSendDataFrame((DFS13SendDataMessage) msg);
        break;
      // Reply to the device attributes
      case 99:
        // Set before the state check, so a late reply outside WAIT_SRR takes the handshake-done
        // branch of the collision handler.
        this._isItuHandShakeDone = true;
        if (this._state == States.WAIT_SRR)
        {
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
          handlePerformedGuiCommand();
          String TerminalID = msg.getTLDEntryAsString(TLDParser.TLD_TAG_TERMINAL_ID);
          String ItuSerialNo = msg.getTLDEntryAsString(TLDParser.TLD_TAG_ITU_SERIAL_NO);
          // Passes the terminal ID and the serial number from the reply to the tampering guard
          // before bank mode is entered.
          this._tamperingProtect.superviseTID(TerminalID, ItuSerialNo);
          logSRR_TLD(msg);
          changeState(States.BM);
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      // Reset timer
      case 67:
        if (this._state == States.BM)
        {
          // Replaces the BM wait with the time the terminal sends; the next changeState overwrites
          // it.
          this.dfs13ControllerTimeout = ((DFS13ResetTimerMessage) msg).getResetTime();
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      // Print text
      case 66:
        if (this._state == States.BM)
        {
          this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "\r\n" + msg.getPrintText());
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      case 65:
      case 69:
        if (this._state == States.BM)
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      case -68:
        // These frames are accepted in any of the three active modes.
        if ((this._state == States.BM) || (this._state == States.LM) || (this._state == States.TM))
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      // Local mode result
      case 68:
        // A local-mode result from BM ends the request; with terminal ready expected it moves to
        // TM, otherwise to LM and, before a handshake, straight on to a device-attributes resend.
        if (this._state == States.BM)
        {
          handlePerformedGuiCommand();
          logLocalMode(msg);
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          if (this._waitForTerminalReady)
          {
            changeState(States.TM);
          }
          else
          {
            changeState(States.LM);
            if (this._isItuHandShakeDone != true)
            {
              sendDeviceAttributesToITU();
              changeState(States.WAIT_SRR);
            }
          }
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        else if ((this._state == States.LM) || (this._state == States.TM))
        {
          handlePerformedGuiCommand();
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        else if (this._state == States.CLOSED)
        {
          changeState(States.TM);
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.BAXI_CTRL_MSG_REC, msg);
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      // Terminal asks for the device attributes again
      case 96:
        // In BM the device attributes are resent directly, without the new tampering guard that
        // sendDeviceAttributesToITU builds.
        if (this._state == States.BM)
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13DeviceAttributesMessage(this._DAData));
          changeState(States.WAIT_SRR);
          // With power-cycle checking set to 1, the reject text is shown and one admin cancel may
          // be injected.
          if (this._PowerCycleCheck == 1)
          {
            handlePowerCycle();
          }
        }
        else
        {
          sM_ApplicationLevelCollision(msg);
        }
        break;
      // Obsolete terminal version
      case 98:
        // Falls through to the error path, which may reset the state.
        sM_HandleError(ControlCommand.EnCommand.OBSOLETE_TERMINAL_VERSION);
        break;
      default:
        sM_HandleError(ControlCommand.EnCommand.UNKNOWN_TERMINAL_FRAME);
    }
  }

  /**
   * Handles a send-data frame from the terminal by its sub-code; only WAIT_FOR_CLIENT, BM, LM and
   * TM accept it, and other states treat it as a collision.
   */
  private void sM_HandleTerminalSendDataFrame(DFS13SendDataMessage msg)
  {
    DataReceived dataToHost = null;
    ControlCommand HostCtrlCommand;

    if ((this._state != States.WAIT_FOR_CLIENT) && (this._state != States.BM) && (this._state != States.LM) && (this._state != States.TM))
    {
      sM_ApplicationLevelCollision(msg);
      return;
    }
    switch (msg.getSendDataCode())
    {
      case INFO_FIELD:
      case REPORTS_DATA_HEADER:
      case TOPUP_DATA_FROM_ITU_TO_ECR:
      case REC_DATA_AMOUNTS:
      case TURNOVER_DATA_AMOUNTS:
      case X_REPORT_DATA_AMOUNTS:
      case Z_REPORT_DATA_AMOUNTS:
      case ENCR_CARD_NUM_AND_ISSUER_ID:
      case ENCR_CARD_NUM:
      case JSON_REQUEST_PIN_BYPASS:
      case JSON_RESPONSE_FROM_ITU_TO_ECR:
      case TLD_RESPONSE_FROM_ITU_TO_ECR:
      case TLD_TERM_STAT_FROM_ITU_TO_ECR:
      case TLD_TAG_DEF_AUTH_HEADER:
        if ((this._state == States.BM) || (this._state == States.LM) || (this._state == States.TM) || (this._state == States.WAIT_FOR_CLIENT))
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, msg);
        }
        // A terminal-status frame that the parser reads as a reboot in BM or TM is reported as an
        // error after it has been forwarded.
        if ((msg.getSendDataCode() == DFS13SendDataMessage.SendDataCode.TLD_TERM_STAT_FROM_ITU_TO_ECR) && ((this._state == States.BM) || (this._state == States.TM)) && (TLDParser.isTerminalReboot(msg)))
        {
          sM_HandleError(ControlCommand.EnCommand.TERMINAL_REBOOT_DETECTED);
        }
        // A flagged device-attributes resend is started only after a data frame has been handled.
        checkDARepost();
        break;
      case DATA_FROM_ITU_TO_HOST:
        // The terminal is acknowledged before the payload is checked; a null buffer is then
        // reported as an unknown frame.
        dataToHost = new DataReceived(Message.Type.DATA);
        dataToHost.setdata(msg.createDataFromITUToHostSendBuffer());

        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));

        if (dataToHost.getdata() != null)
        {
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.HOST, dataToHost);

          // Data for the host from local mode opens terminal mode for the host exchange.
          if (this._state == States.LM)
          {
            changeState(States.TM);
          }
        }
        else
        {
          sM_HandleError(ControlCommand.EnCommand.UNKNOWN_TERMINAL_FRAME);
        }
        break;
      case TERMINAL_READY:

        if (this._state == States.TM)
        {
          // Changing to LM reloads _waitForTerminalReady from the device attributes before the
          // acknowledgement and the notice go out.
          changeState(States.LM);

          HostCtrlCommand = new ControlCommand(ControlCommand.EnCommand.TERMINAL_READY, Message.UsrMsgType.TERMINAL_READY);
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, HostCtrlCommand);
          if (this._isItuHandShakeDone != true)
          {
            sendDeviceAttributesToITU();
            changeState(States.WAIT_SRR);
          }
        }
        else if ((this._state == States.LM) || (this._state == States.BM))
        {
          HostCtrlCommand = new ControlCommand(ControlCommand.EnCommand.TERMINAL_READY, Message.UsrMsgType.TERMINAL_READY);
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL_MSG_REC, HostCtrlCommand);
        }
        else
        {
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
          sM_ApplicationLevelCollision(msg);
        }
        break;
      // Forwards a disconnect request to the host; TM falls back to LM only when terminal ready is
      // not expected, otherwise TM ends through a terminal-ready frame or a timeout.
      case HOST_DISCONNECT:
        HostCtrlCommand = new ControlCommand(ControlCommand.EnCommand.HOST_DISCONNECT_REQ, Message.UsrMsgType.UNKNOWN);
        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13ResponseMessage(true));
        sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.HOST, HostCtrlCommand);

        if ((this._state != States.TM) || (this._waitForTerminalReady == true))
          break;
        changeState(States.LM);

        break;
      default:
        String text = "Unkown Senddata " + msg.getSendDataCode() + " received";
        this._fileAccess.writeToLog(enTraceLevel.LOG_ERR, text);
    }
  }

  /**
   * Runs once per setting of the flag, which is cleared before the resend.
   */
  private void checkDARepost()
  {
    if (this.afterCollisionRepostDAAfterSR)
    {
      this.afterCollisionRepostDAAfterSR = false;
      sendDeviceAttributesToITU();
      changeState(States.WAIT_SRR);
    }
  }

  /**
   * Validates a GUI command and answers on the control queue: CLOSE resets the machine,
   * INTERNAL_RESEND replays the pending command, a pending command makes the controller reply
   * busy, and a locked supervision file rejects everything but open.
   */
  private void handleGuiCommand(GuiCommand guiCommand)
  {
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "HandleGuiCommand()      :: <" + guiCommand.getName() + ">");

    GuiCommandResp.Status status = null;
    // CLOSE drops the handshake and all pending work without sending a response.
    if (guiCommand.getCmd() == GuiCommand.enCommand.GUICMD_CLOSE)
    {
      status = GuiCommandResp.Status.REJECT;
      changeState(States.CLOSED);

      this._currentGuiCommand = null;
      this._resendCounter = 0;
      this._hostResendCounter = 0;
      this._isItuHandShakeDone = false;
    }
    else if (guiCommand.getCmd() == GuiCommand.enCommand.GUICMD_INTERNAL_RESEND)
    {
      // Replays the stored command, but its status is discarded and no response is sent.
      if (this._currentGuiCommand != null)
      {
        sM_ActOnGuiCommand(this._currentGuiCommand);
      }
    }
    else if (this._currentGuiCommand != null)
    {
      status = GuiCommandResp.Status.REJECT_BUSY_WITH_REQ;
      sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL, new GuiCommandResp(status));
    }
    else
    {
      // Open commands pass the lock check so the link can still be brought up.
      if ((TidSupervision.isTIDSupervisionFileLocked(this._fileAccess, this.applicationContext) == true) && (guiCommand.getCmd() != GuiCommand.enCommand.GUICMD_OPEN_REQUEST) && (guiCommand.getCmd() != GuiCommand.enCommand.GUICMD_OPEN))
      {
        status = GuiCommandResp.Status.REJECT;
        reportBaxiLocked();
      }
      else
      {
        status = sM_ActOnGuiCommand(guiCommand);
        // Open commands are never stored as pending, since they get no terminal reply that would
        // clear them.
        if ((status == GuiCommandResp.Status.ACCEPT) && (guiCommand.getCmd() != GuiCommand.enCommand.GUICMD_OPEN_REQUEST) && (guiCommand.getCmd() != GuiCommand.enCommand.GUICMD_OPEN))
        {
          this._currentGuiCommand = guiCommand;
        }
      }
      // An injected admin cancel gets no response because no GUI caller is waiting for one.
      if ((guiCommand.getCmd() != GuiCommand.enCommand.GUICMD_INJECTED_ADMIN_CANCEL) && (status != null))
      {
        sendAndLog(enTraceLevel.LOG_DEBUG, QueueType.BAXI_CTRL, new GuiCommandResp(status));
      }
    }
  }

  /**
   * Sets a default status from the state, which each command case can overwrite; for example a
   * transaction in TM matches no case and returns REJECT_BUSY_WITH_ADM.
   */
  private GuiCommandResp.Status sM_ActOnGuiCommand(GuiCommand guiCommand)
  {
    GuiCommandResp.Status status;

    if ((this._state == States.WAIT_SR_BM) || (this._state == States.WAIT_SR_LM))
    {
      status = GuiCommandResp.Status.REJECT_BUSY_WITH_REQ;
    }
    else if ((this._state == States.WAIT_SR_TM) || (this._state == States.TM))
    {
      status = GuiCommandResp.Status.REJECT_BUSY_WITH_ADM;
    }
    else
    {
      status = GuiCommandResp.Status.REJECT;
    }
    // Each accepted command sends a link CONNECT and then its request to the low-level queue, and
    // moves to the waiting state whose reply returns to the right mode.
    switch (guiCommand.getCmd())
    {
      case GUICMD_OPEN_REQUEST:
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.ACCEPT;
        }
        break;
      case GUICMD_OPEN:
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.ACCEPT;
          changeState(States.WAIT_FOR_CLIENT);
        }
        break;
      case GUICMD_INJECTED_ADMIN_CANCEL:
      case GUICMD_ADMINISTRATION:
      case GUICMD_BIB_ADMINISTRATION:
        // In CLOSED the status becomes REJECT_CLOSED; in BM with another admin code it stays
        // REJECT.
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.REJECT_CLOSED;
        }
        // In bank mode only these admin codes are accepted
        if (((this._state == States.LM) || ((this._state == States.BM)
            && ((guiCommand.getAdminCode() == 12594) || (guiCommand.getAdminCode() == 12603) || (guiCommand
            .getAdminCode() == 12597)))))
        {
          // An accepted admin command marks the cancel as already done, so a later power cycle
          // injects no cancel.
          status = GuiCommandResp.Status.ACCEPT;
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL,
              new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
          if (guiCommand.getCmd() == GuiCommand.enCommand.GUICMD_BIB_ADMINISTRATION)
          {
            sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13BibAdministration(guiCommand));
          }
          else
          {
            sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13AdministrationMessage(guiCommand));
          }
          changeState(States.WAIT_SR_BM);
          if (!this.bCancelTAAfterITURebooted)
          {
            this.bCancelTAAfterITURebooted = true;
          }
        }
        break;
      case GUICMD_BIB_TRANSACTION:
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.REJECT_CLOSED;
        }
        else if (this._state == States.LM)
        {
          status = GuiCommandResp.Status.ACCEPT;
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL,
              new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13BibTransaction(guiCommand));
          changeState(States.WAIT_SR_BM);
        }
        break;
      case GUICMD_TRANSACTION:
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.REJECT_CLOSED;
        }
        else if ((this._state == States.LM) || (this._state == States.BM))
        {
          status = GuiCommandResp.Status.ACCEPT;
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL,
              new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13TransferAmountMessage(guiCommand));

          // A new transaction re-arms the one injected cancel on power cycle.
          this.bCancelTAAfterITURebooted = false;

          changeState(States.WAIT_SR_BM);
        }
        break;
      case GUICMD_TRANSFER_CARDDATA:
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.REJECT_CLOSED;
        }
        else if (this._state == States.BM)
        {

          status = GuiCommandResp.Status.ACCEPT;
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL,
              new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, new DFS13TransferCardDataMessage(guiCommand));
          changeState(States.WAIT_SR_BM);
        }
        break;
      case GUICMD_SENDDATA:
        if (this._state == States.CLOSED)
        {
          status = GuiCommandResp.Status.REJECT_CLOSED;
        }
        else if ((this._state == States.LM) || (this._state == States.BM))
        {
          DFS13SendDataMessage SendDataMessage = new DFS13SendDataMessage(guiCommand);
          status = GuiCommandResp.Status.ACCEPT;
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL,
              new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
          sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, SendDataMessage);
          // In LM, card-number requests and bank-mode TLD or JSON requests wait as bank mode, so
          // their reply leads to BM; other requests return to LM.
          if (this._state == States.LM)
          {
            if ((SendDataMessage.getSendDataCode() == DFS13SendDataMessage.SendDataCode.REQ_ENCR_CARD_NUM) || (SendDataMessage.getSendDataCode() == DFS13SendDataMessage.SendDataCode.REQ_ENCR_CARD_NUM_AND_ISSUER_ID)
                || (TLDParser.isBankModeSendDataTLDRequest(guiCommand)) || (DFS13JsonParser.isBankModeSendDataJsonRequest(guiCommand)))
            {
              changeState(States.WAIT_SR_BM);
            }
            else
            {
              changeState(States.WAIT_SR_LM);
            }
          }
          else
          {
            changeState(States.WAIT_SR_BM);
          }
        }
        break;
      case GUICMD_INTERNAL_RESEND:
        break;
      default:
        NetsError.getInstance().fatal("PerformGUICommand, invalid guiCommand value.");
    }
    return status;
  }

  /**
   * Relays host data to the terminal in BM or TM and waits for the standard response, whose
   * forwarding is suppressed; during a pending bank request the data is retried later, and in LM
   * or CLOSED it is dropped.
   */
  private void sM_HandleHostResponse(DataReceived dataReceived)
  {
    this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "SM_HandleHostResponse() :: <Data>");

    switch (this._state)
    {
      case BM:
      case TM:
        // Set before the send so the terminal's reply to this forward is consumed by case 91.
        this._suppressStandardResponseOnHostMsg = true;
        if (this._state == States.TM)
        {
          changeState(States.WAIT_SR_TM);
        }
        else
        {
          changeState(States.WAIT_SR_BM);
        }
        // Builds a send-data frame from the whole host payload; the frame's own length sizes the
        // message.
        this._receiveSendDataFrame = DFS13SendDataMessage.createFromHostToITUSendDataFrame(dataReceived.getdata(), dataReceived.getdata().length);

        int receiveSendDataFrameLen = this._receiveSendDataFrame.length;
        DFS13SendDataMessage msgData = new DFS13SendDataMessage(this._receiveSendDataFrame, receiveSendDataFrameLen);
        this._receiveSendDataFrame = null;
        sendAndLog(enTraceLevel.LOG_TRACE, QueueType.DFS_13_LOW_LEVEL, msgData);
        break;
      case WAIT_SR_BM:
        hostMessageCollision(dataReceived);
        break;
      case LM:
      case CLOSED:
        break;
      default:
        NetsError.getInstance().fatal("Host response in state " + getStateName(this._state));
    }
  }

  /**
   * Runs until stopThread clears running; the flag is checked only between receives, so the thread
   * ends after the current receive returns.
   */
  public void loop()
  {
    this.running = true;
    while (this.running)
    {
      // The wait depends on the state and is read again on every pass, so a state change takes
      // effect on the next receive.
      Message msg = this._msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).receive("Loop()                  ::", this.dfs13ControllerTimeout);
      // A null result does nothing and the loop waits again.
      if (msg != null)
      {
        switch (msg.getMsgType())
        {
          case GUI_COMMAND:
            handleGuiCommand((GuiCommand) msg);
            break;
          case GUI_COMMAND_RESP:
            BaxiDebug.Print("GUICommandResp on wrong queue in DFS13Controller");
            break;
          case CONTROL_COMMAND:
            sM_HandleControlCommand((ControlCommand) msg);
            break;
          case DATA:
            sM_HandleHostResponse((DataReceived) msg);
            break;
          case DFS_13_FRAME:
            sM_HandleTerminalFrame((DFS13Message) msg);
            break;
          case TIMEOUT:
            sM_HandleTimeout();
            break;
          case LOG_COMMAND:
            this._fileAccess.writeToLog(enTraceLevel.LOG_TRACE, "" + msg.getLogText());
            break;
          default:
            NetsError.getInstance().fatal("Loop()             :: < <unknown message>" + msg.getName() + " " + msg.getMsgType());
        }
      }
    }
  }

  /**
   * WAIT_FOR_CLIENT counts as waiting here, which sends such frames into the collision handler.
   */
  private boolean isWaitForReplyState()
  {
    return (this._state == States.WAIT_FOR_CLIENT)
        || (this._state == States.WAIT_SR_LM)
        || (this._state == States.WAIT_SR_BM)
        || (this._state == States.WAIT_SRR)
        || (this._state == States.WAIT_SR_TM);
  }

  /**
   * Asks the loop to stop; it does not interrupt a receive that is blocked.
   */
  public void stopThread()
  {
    this.running = false;
  }
}
