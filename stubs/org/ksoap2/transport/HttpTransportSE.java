// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: posts the envelope over
// HttpURLConnection (SOAPAction header, extra headers) and parses the reply, a fault (HTTP 500)
// included. Returns the reply's headers.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE extends Transport {
    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope, "UTF-8");
        requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            }
            connection.setRequestProperty("Connection", "close");
            if (headers != null)
                for (Object h : headers)
                    connection.setRequestProperty(((HeaderProperty) h).getKey(), ((HeaderProperty) h).getValue());
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(request);
            }

            int status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // Only a SOAP fault (sent with 500) carries an envelope among the error replies.
            if (is == null || (status >= 400 && status != 500))
                throw new IOException("HTTP request failed, HTTP status: " + status);

            List<HeaderProperty> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet())
                if (e.getKey() != null)
                    for (String v : e.getValue())
                        responseHeaders.add(new HeaderProperty(e.getKey(), v));

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; )
                body.write(buf, 0, n);
            is.close();
            if (debug)
                responseDump = body.toString("UTF-8");
            parseResponse(envelope, new ByteArrayInputStream(body.toByteArray()));
            return responseHeaders;
        } finally {
            connection.disconnect();
        }
    }
}
