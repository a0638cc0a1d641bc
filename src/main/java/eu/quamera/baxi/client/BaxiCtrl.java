package eu.quamera.baxi.client;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import eu.quamera.baxi.io.PCLTcpErrorReason;
import eu.quamera.baxi.io.PCLTcpServerWrapper;
import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.enTraceLevel;
import eu.quamera.baxi.properties.BaxiPropertyHandler;
import eu.quamera.baxi.protocols.dfs13.DFS13SendDataMessage;
import eu.quamera.baxi.protocols.dfs13.DeviceAttributesData;
import eu.quamera.baxi.protocols.dfs13.TLDParser;
import eu.quamera.baxi.protocols.dfs13.TLDDataObject;
import eu.quamera.baxi.util.EventListenerList;

/**
 * The application's control of the payment terminal. The properties are kept in
 * BaxiPropertyHandler; open starts the link the SerialDriver property names, and each request
 * goes to the terminal as one frame. A frame is a one-character code and its fields, separated
 * by FS (0x1C), in ISO-8859-1:
 * <ul>
 * <li>to the terminal: 'a' device attributes, 'T' transfer amount, 'M' administration;</li>
 * <li>from the terminal: 'c' device attributes reply, '[' standard response, 'A' display text,
 * 'B' print text, 'D' local mode (the result), 'I' send data.</li>
 * </ul>
 * Methods return 1 when the request was taken and 0 when it was rejected; the reject code and text
 * are then read with getMethodRejectCode and getMethodRejectInfo.
 */
public class BaxiCtrl extends BaxiCtrlEventDispatcher {
    private static final char FS = 0x1C;
    /** Error codes of the link, reported through OnBaxiError. */
    public static final int ERROR_SOCKET_RECEIVE = 8001;
    public static final int ERROR_SOCKET_SEND = 8002;

    private final Context context;
    private final BaxiPropertyHandler properties = BaxiPropertyHandler.getInstance();
    private PCLTcpServerWrapper link;
    private volatile boolean open;
    private volatile boolean connected;
    private int methodRejectCode = MethodReject.NOT_SET;

    public BaxiCtrl(Context context) {
        super(new EventListenerList());
        this.context = context;
        properties.readProperties(context);
        setFileAccessBaxiCtrl(new FileAccess(properties.getPropertyAsInt(BaxiPropertyHandler.traceLevel)));
    }

    @Override
    public void addBaxiCtrlEventListener(BaxiCtrlEventListener l) {
        super.addBaxiCtrlEventListener(l);
    }

    @Override
    public void removeBaxiCtrlEventListener(BaxiCtrlEventListener l) {
        super.removeBaxiCtrlEventListener(l);
    }

    public void setAutoGetCustomerInfo(int value) { properties.setProperty(BaxiPropertyHandler.autoGetCustomerInfo, value); }
    public void setBaudRate(int value) { properties.setProperty(BaxiPropertyHandler.baudRate, value); }
    public void setComPort(int value) { properties.setProperty(BaxiPropertyHandler.comPort, value); }
    public void setCardInfoAll(int value) { properties.setProperty(BaxiPropertyHandler.cardInfoAll, value); }
    public void setCutterSupport(int value) { properties.setProperty(BaxiPropertyHandler.cutterSupport, value); }
    public void setDisplayWidth(int value) { properties.setProperty(BaxiPropertyHandler.displayWidth, value); }
    public void setIndicateEotTransaction(int value) { properties.setProperty(BaxiPropertyHandler.indicateEotTransaction, value); }
    public void setMPosReceipts(int value) { properties.setProperty(BaxiPropertyHandler.mPosReceipt, value); }
    public void setPowerCycleCheck(int value) { properties.setProperty(BaxiPropertyHandler.powerCycleCheck, value); }
    public void setPrinterWidth(int value) { properties.setProperty(BaxiPropertyHandler.printerWidth, value); }
    public void setSerialDriver(String value) { properties.setProperty(BaxiPropertyHandler.serialDriver, value); }
    public void setSocketListenerPort(int value) { properties.setProperty(BaxiPropertyHandler.socketListenerPort, value); }
    public void setTerminalReady(int value) { properties.setProperty(BaxiPropertyHandler.terminalReady, value); }
    public void setTidSupervision(int value) { properties.setProperty(BaxiPropertyHandler.tidSupervision, value); }
    public void setUseDisplayTextID(int value) { properties.setProperty(BaxiPropertyHandler.useDisplayTextID, value); }
    public void setUseSplitDisplayText(int value) { properties.setProperty(BaxiPropertyHandler.useSplitDisplayText, value); }
    public void setVendorInfoExtended(String value) { properties.setProperty(BaxiPropertyHandler.vendorInfoExtended, value); }
    public void setDeviceString(String value) { properties.setProperty(BaxiPropertyHandler.deviceString, value); }

    public boolean isOpen() {
        return open;
    }

    public int getMethodRejectCode() {
        return methodRejectCode;
    }

    public String getMethodRejectInfo() {
        return MethodReject.getMethodRejectString(methodRejectCode);
    }

    private int reject(int code) {
        methodRejectCode = code;
        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_ERR, "Method rejected: " + getMethodRejectInfo());
        return 0;
    }

    /**
     * Starts the link. Only the "ip" driver is built here: the terminal connects to the socket
     * listener port. Any other driver is rejected.
     */
    public int open() {
        if (open) {
            return reject(MethodReject.ALREADY_OPEN);
        }
        if (!"ip".equalsIgnoreCase(properties.getPropertyAsString(BaxiPropertyHandler.serialDriver))) {
            return reject(MethodReject.PROPERTY_COMMUNICATION_DRIVER);
        }
        link = new PCLTcpServerWrapper(context, linkLayer);
        try {
            link.open(properties.getPropertyAsInt(BaxiPropertyHandler.socketListenerPort));
        } catch (IOException e) {
            fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_ERR, "Could not listen: " + e.getMessage());
            return reject(MethodReject.PROPERTY_SOCKET_LISTENER_PORT);
        }
        open = true;
        methodRejectCode = MethodReject.NOT_SET;
        return 1;
    }

    public int close() {
        if (!open) {
            return reject(MethodReject.NOT_ACTIVE);
        }
        open = false;
        link.close();
        return 1;
    }

    public int transferAmount(TransferAmountArgs args) {
        return send('T', args.fields());
    }

    public int administration(AdministrationArgs args) {
        return send('M', args.AdmCode, args.OperID);
    }

    private int send(char code, Object... fields) {
        if (!connected) {
            return reject(MethodReject.NOT_ACTIVE);
        }
        StringBuilder frame = new StringBuilder().append(code);
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                frame.append(FS);
            }
            frame.append(fields[i] == null ? "" : fields[i]);
        }
        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE, "Send :: " + frame);
        byte[] bytes = frame.toString().getBytes(StandardCharsets.ISO_8859_1);
        return link.sendMessage(bytes, bytes.length) ? 1 : reject(MethodReject.UNABLE_TO_PROCESS);
    }

    private void sendDeviceAttributes() {
        DeviceAttributesData da = new DeviceAttributesData();
        da.ECRData = properties.getPropertyAsString(BaxiPropertyHandler.vendorInfoExtended);
        da.PrinterWidth = properties.getPropertyAsInt(BaxiPropertyHandler.printerWidth);
        da.DisplayWidth = properties.getPropertyAsInt(BaxiPropertyHandler.displayWidth);
        da.CutterSupport = properties.getPropertyAsInt(BaxiPropertyHandler.cutterSupport);
        da.IndicateEotTransaction = properties.getPropertyAsInt(BaxiPropertyHandler.indicateEotTransaction);
        da.TerminalReady = properties.getPropertyAsInt(BaxiPropertyHandler.terminalReady);
        da.UseDisplayTextID = properties.getPropertyAsInt(BaxiPropertyHandler.useDisplayTextID);
        send('a', da.ECRData, da.PrinterWidth, da.DisplayWidth, da.CutterSupport, da.IndicateEotTransaction,
                da.TerminalReady, da.UseDisplayTextID);
    }

    /** A frame from the terminal, turned into the application's event. */
    private void received(byte[] data) {
        String frame = new String(data, StandardCharsets.ISO_8859_1);
        fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_TRACE, "Received :: " + frame);
        if (frame.isEmpty()) {
            return;
        }
        String[] f = frame.substring(1).split(String.valueOf(FS), -1);
        switch (frame.charAt(0)) {
            case 'c':
                fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_DEBUG, "Terminal ID = " + field(f, 0));
                break;
            case '[':
                fire_OnStdRsp(field(f, 0));
                break;
            case 'A':
                fire_OnDisplayText(number(f, 0), number(f, 1), field(f, 2));
                break;
            case 'B':
                fire_OnPrintText(field(f, 0));
                break;
            case 'D':
                fire_OnLocalMode(field(f, 0), number(f, 1), number(f, 2), number(f, 3), field(f, 4), field(f, 5),
                        number(f, 6), field(f, 7), field(f, 8), field(f, 9), number(f, 10), number(f, 11), field(f, 12),
                        number(f, 13), number(f, 14), field(f, 15), field(f, 16), field(f, 17), field(f, 18), field(f, 19),
                        field(f, 20), field(f, 21), field(f, 22), field(f, 23), field(f, 24), field(f, 25), field(f, 26),
                        field(f, 27), field(f, 28), field(f, 29), field(f, 30), field(f, 31), field(f, 32));
                break;
            case DFS13SendDataMessage.FRAME_CODE:
                sendDataReceived(new DFS13SendDataMessage(data, data.length));
                break;
            default:
                fire_OnError(MethodReject.UNABLE_TO_PROCESS, "Unknown terminal frame " + frame.charAt(0));
        }
    }

    private void sendDataReceived(DFS13SendDataMessage msg) {
        if (msg.getSendDataCode() == DFS13SendDataMessage.SendDataCode.TERMINAL_READY) {
            if (properties.getPropertyAsInt(BaxiPropertyHandler.terminalReady) == 1) {
                fire_OnTerminalReady();
            }
            return;
        }
        TLDDataObject tld = TLDParser.parseDFS13SendDataMessage(msg);
        if (tld != null) {
            fire_OnTLDReceived(msg.getSendDataCode().name(), tld.getTldField());
        }
    }

    private static String field(String[] fields, int i) {
        return i < fields.length ? fields[i] : "";
    }

    private static int number(String[] fields, int i) {
        try {
            return Integer.parseInt(field(fields, i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private final PCLTcpServerWrapper.LinkLayer linkLayer = new PCLTcpServerWrapper.LinkLayer() {
        @Override
        public void onConnected() {
            connected = true;
            fire_OnSocketConnected();
            sendDeviceAttributes();
        }

        @Override
        public void onMessage(byte[] data) {
            received(data);
        }

        @Override
        public void onError(PCLTcpErrorReason reason, String text) {
            // A link closed by close() is no error
            if (open) {
                fire_OnError(reason == PCLTcpErrorReason.Send ? ERROR_SOCKET_SEND : ERROR_SOCKET_RECEIVE,
                        "Terminal link " + reason + ": " + text);
            }
        }

        @Override
        public void onDisconnected() {
            connected = false;
            fire_OnSocketDisconnected();
        }

        @Override
        public void onLog(String text) {
            fileAccessBaxiCtrl.writeToLog(enTraceLevel.LOG_DEBUG, text);
        }
    };
}
