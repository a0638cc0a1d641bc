// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// one terminal service. It reaches the terminal over TCP (one JSON object a line) at the
// configured address, on the port given by the system property il.co.modularity.spi.port
// (default 6100); a serial link isn't available here.
package il.co.modularity.spi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class Service {
    private static final int TIMEOUT_MILLIS = 30000;
    private final String name;
    private final ServiceID id;
    private final Config config;
    private Socket socket;
    private BufferedReader in;
    private PrintWriter out;
    private SPIStatus status = SPIStatus.SPI_NOT_ESTABLISHED;
    private String lastError = "";

    Service(String name, ServiceID id, Config config, String packageName, SPILogLevel logLevel) {
        this.name = name;
        this.id = id;
        this.config = config;
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    public synchronized SPIRet Init(String boardId) {
        if (config.terminalAddress == null) {
            lastError = config.comPort != null ? "No serial link to " + config.comPort : "No terminal address";
            return SPIRet.SPI_CONNECTION_ERR;
        }
        try {
            close();
            socket = new Socket();
            socket.connect(new InetSocketAddress(config.terminalAddress, Integer.getInteger("il.co.modularity.spi.port", 6100)), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true);
        } catch (IOException e) {
            lastError = e.getMessage();
            return SPIRet.SPI_CONNECTION_ERR;
        }
        JSONObject answer = call(json("cmd", "INIT", "service", name + "/" + id, "ecr", config.ecrIdentifier,
                "terminal", config.terminalNumber, "processor", config.processorAddress, "board", boardId));
        status = answer.optBoolean("established") ? SPIStatus.SPI_ESTABLISHED : SPIStatus.SPI_NOT_ESTABLISHED;
        return ret(answer);
    }

    public synchronized SPIStatus GetServiceStatus() {
        return status;
    }

    public synchronized SPIRet DoEstablishment(String retailer) {
        SPIRet ret = ret(call(json("cmd", "ESTABLISH", "retailer", retailer)));
        if (ret == SPIRet.SPI_SUCCESS) {
            status = SPIStatus.SPI_ESTABLISHED;
        }
        return ret;
    }

    public synchronized boolean IsReadyForTransaction() {
        return socket != null && !socket.isClosed() && status == SPIStatus.SPI_ESTABLISHED;
    }

    public synchronized SPIRet DoTransaction(AshraitEMVTransaction transaction) {
        JSONObject answer = call(transaction.request());
        transaction.answer(answer);
        return ret(answer);
    }

    public synchronized SPIRet AbortTransaction(AshraitEMVTransaction transaction) {
        return ret(call(json("cmd", "ABORT", "id", transaction == null ? null : transaction.transactionId)));
    }

    public synchronized SPIRet CloseTransaction(AshraitEMVTransaction transaction) {
        return socket == null ? SPIRet.SPI_NO_INIT : SPIRet.SPI_SUCCESS;
    }

    public synchronized SPIRet DoReport(Report report) {
        return report(report, false);
    }

    public synchronized SPIRet EndOfDay(Report report) {
        return report(report, true);
    }

    public synchronized String GetLastErrorMessage() {
        return lastError;
    }

    private SPIRet report(Report report, boolean endOfDay) {
        JSONObject answer = call(json("cmd", "REPORT", "type", report.type.name(), "endOfDay", endOfDay));
        SPIRet ret = ret(answer);
        report.text = ret == SPIRet.SPI_SUCCESS ? answer.optString("report") : null;
        return ret;
    }

    private SPIRet ret(JSONObject answer) {
        lastError = answer.optString("error");
        return SPIRet.valueOf(answer.optString("ret", SPIRet.SPI_FAIL.name()));
    }

    private JSONObject call(JSONObject request) {
        if (out == null) {
            return json("ret", SPIRet.SPI_NO_INIT.name(), "error", "Service not initialised");
        }
        try {
            out.println(request);
            String line = in.readLine();
            if (line == null) {
                throw new IOException("Terminal closed the connection");
            }
            return new JSONObject(line);
        } catch (SocketTimeoutException e) {
            return json("ret", SPIRet.SPI_TIME_OUT.name(), "error", "No answer from the terminal");
        } catch (IOException | JSONException e) {
            return json("ret", SPIRet.SPI_CONNECTION_ERR.name(), "error", e.getMessage());
        }
    }

    synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        in = null;
        out = null;
    }
}
