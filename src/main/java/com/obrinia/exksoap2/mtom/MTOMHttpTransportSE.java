/*
 * Adds MTOM multipart handling to the ksoap2 HTTP transport by sending its two I/O hooks through
 * MTOMTransportImplementation. The request body goes out as multipart or as plain bytes, and a
 * multipart response is unpacked before the base class parses the envelope. The constructors only
 * forward to HttpTransportSE.
 */
package com.obrinia.exksoap2.mtom;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class MTOMHttpTransportSE extends HttpTransportSE{
	public MTOMHttpTransportSE (String url){
		super(url);
	}
	public MTOMHttpTransportSE(String url, int timeout){
		super(url, timeout);
	}
	
	public MTOMHttpTransportSE(String url, int timeout, int timeout2){
		super(url, timeout, timeout2);
	}
	
	public MTOMHttpTransportSE(Proxy proxy, String url) {
		super(proxy, url);
	}
	
	public MTOMHttpTransportSE(Proxy proxy, String url, int timeout){
		super(proxy, url, timeout);
	}
	
	public MTOMHttpTransportSE(Proxy proxy, String url, int timeout, int timeout2) {
		super(proxy, url, timeout, timeout2) ;
	}

	
	@Override
	protected void parseResponse(SoapEnvelope envelope, InputStream is,List responseHeaders) throws XmlPullParserException, IOException{
		// The inner call reads the MIME parts and returns the root part's stream, or the original
		// stream if the response is not multipart, so the base parser sees only the SOAP XML.
		super.parseResponse(envelope, MTOMTransportImplementation.parseResponse(envelope, is,responseHeaders),responseHeaders);
	}
	
	@Override
	protected void sendData(byte[] requestAsByteArray, ServiceConnection connection , SoapEnvelope envelope) throws IOException
	{
		// Replaces the base write entirely; the helper opens, writes and closes the connection's
		// output stream itself.
		MTOMTransportImplementation.sendData(requestAsByteArray, connection, envelope);
	}

}
