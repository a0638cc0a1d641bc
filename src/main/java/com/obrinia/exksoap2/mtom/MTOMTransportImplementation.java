/*
 * Implements the wire side of MTOM for the HTTP transport. sendData either writes the request as
 * plain bytes with a fixed length or, when the envelope has MTOM on, sets multipart/related
 * headers and calls writeMultipartBody. That method writes the SOAP XML as the root XOP part, then
 * one binary part per entry in the envelope's attachments table, and then clears the table.
 * parseResponse looks for a multipart/related Content-Type header. If it finds one, parseMultipart
 * walks the MIME parts with mime4j, stores each body through the envelope's destination manager,
 * registers it in the envelope's attachments and returns a stream over the root part for the XML
 * parser.
 */
package com.obrinia.exksoap2.mtom;

import com.obrinia.exksoap2.util.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.stream.EntityState;
import org.apache.james.mime4j.stream.Field;
import org.apache.james.mime4j.stream.MimeTokenStream;
import org.apache.james.mime4j.stream.RawField;
import org.apache.james.mime4j.stream.RawFieldParser;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class MTOMTransportImplementation {
	private static final String SOAP12_CONTENT_TYPE = "application/soap+xml;charset=utf-8";
	private static final String SOAP11_CONTENT_TYPE = "text/xml;charset=utf-8";

	/**
	 * Splits on both semicolons and equals signs and pairs the tokens in order, trimming keys and
	 * stripping double quotes from values. Example: ` type="application/xop+xml"; start="<r>"`
	 * yields type to application/xop+xml and start to <r>. A trailing unpaired token is dropped.
	 */
	private static Hashtable parseContentTypeParams(String contentTypeParams){
		String []contentTypeParameterValues = contentTypeParams.split(";|=");  
		Hashtable ht = new Hashtable();
 		int i = 0;
		while(i < contentTypeParameterValues.length -1){
			String key = contentTypeParameterValues[i++].trim();
 			String value = contentTypeParameterValues[i++].replace("\"", "");
 			ht.put(key, value);
		}
		return ht;
	}

	static InputStream parseMultipart(String contentType, InputStream inputStream, String contentEnvelopsLetter, MTOMSoapSerializationEnvelope env) throws XmlPullParserException, IOException{
		// Removing the media type leaves only the parameters; start then holds the root part's
		// Content-Id with its angle brackets.
		String cleancontent = contentType.replace("multipart/related;", "");
		Hashtable ht = parseContentTypeParams(cleancontent);
		String start = null;
		if(ht.containsKey("start")){
			start = (String)ht.get("start");
		}
		Hashtable mimes  = new Hashtable();
		SoapAttachment rootMime = null;
		try {
			MimeTokenStream mimeToken =  new MimeTokenStream();
			// parseHeadless reads the stream as a body whose headers HTTP has already consumed,
			// taking the boundary from the given Content-Type.
			mimeToken.parseHeadless(inputStream, contentType);
			EntityState state = mimeToken.getState();
			int i = 0;
			SoapAttachment m = null;
			// For each part mime4j reports T_START_BODYPART, then its header fields, then T_BODY,
			// so m lives from a part's start to its body.
			while( state != EntityState.T_END_OF_STREAM){
				switch(state)
				{
					case T_BODY: // body
						// The body is stored under m.id, so the Content-Id must already be
						// applied; a part without one keeps the random id SoapAttachment
						// generated.
						m.mimeType =  mimeToken.getBodyDescriptor().getMimeType();
						env.attachments.put(m.id, m);
						OutputStream os = env.destinationManager.ResolveDestination(m.id,m.mimeType);
						Helper.copy(mimeToken.getInputStream(), os);
						// Without a start parameter, the first part is the root.
						if(start == null && i == 0){
							rootMime = m;
						}
						
						i++;
						m = null;
						break;
				
					case T_START_BODYPART: // starting part
						m = new SoapAttachment(env.destinationManager);
						break;

					case T_FIELD: // header
						Field field = mimeToken.getField();
						// Fields seen outside a part are ignored.
						if(m != null && field.getName().equalsIgnoreCase("Content-Id")){
							RawFieldParser parser = new RawFieldParser();
							RawField rawfield = (RawField)field;
							Field id = parser.parseRawBody(rawfield);
							String idValue = id.getValue() ;
							// A part becomes root when its bracketed id equals start, when start
							// is missing and it is the first part, or when it has no Content-Id
							// and no root has been chosen yet.
							if((idValue == null && rootMime == null) ||( idValue != null && idValue.equals(start)) || (start == null && i == 0)){
								rootMime = m;
							}
							else{
								if(m.id != null){
									mimes.put(m.id, m);
								}
							}
							if(idValue != null){
								// Stored ids drop the angle brackets, so <p1@x> becomes p1@x, the
								// form that cid: references use.
								m.id = idValue.replace("<", "").replace(">", "");
							}
						}
						break;
				}
				state = mimeToken.next();
			}
			
		} catch (MimeException e) {
			e.printStackTrace();
			// mime4j errors surface as IOException carrying only the message.
			throw new IOException(e.getMessage());
		}
		
		
		// The root part was stored like any attachment, so it is read back from the destination
		// manager; without a root the original stream is returned.
		if(rootMime != null){
			return env.destinationManager.GetAttachment(rootMime.id);
		}
		else
		{
			return inputStream;
		}
		
	}
	
	/**
	 * Writes the root part, with the given contentId and an xop type whose type parameter matches
	 * the SOAP version, then each attachment as its own part, then the closing delimiter.
	 */
	static void writeMultipartBody(OutputStream os ,MTOMSoapSerializationEnvelope env, byte[] content, String boundary, String contentId) throws IOException{
		
	    // With MTOM off nothing is written and any queued attachments are discarded.
	    if(env.mtomMode == MTOMSoapSerializationEnvelope.MTOM_None) {
	    	env.attachments.clear();
	    	return;
	    }
		// Each delimiter line is two dashes plus the header's boundary; the final one adds two
		// trailing dashes.
		boundary = "--"+boundary;
		String contentStart = boundary+"\r\n"+
		"Content-Id: "+ contentId +"\r\n"+
		"Content-Type: application/xop+xml; charset=utf-8; type=\"" + (env.version == SoapEnvelope.VER12 ? "application/soap+xml" : "text/xml") + "\"\r\n"+
		"Content-Transfer-Encoding: binary\r\n\r\n";
		String bodystuff = ""+contentStart;
		os.write(bodystuff.getBytes("US-ASCII"));
		os.write(content, 0, content.length);
		os.write("\r\n".getBytes("US-ASCII"));
		
		// Id and attachment come from two enumerations over the same table, walked in step.
		Enumeration keys = env.attachments.keys();
		Enumeration elements = env.attachments.elements();
		while(keys.hasMoreElements()){
			String id = (String)keys.nextElement();
			// Only OutputSoapAttachment entries are expected here; any other value fails the cast.
			OutputSoapAttachment att = (OutputSoapAttachment)elements.nextElement();
			String mimeStart = "\r\n"+ boundary+"\r\n";
			String mimeHeadres = "Content-Id: <"+id+">\r\n"+"Content-Type: "+att.getMimeType()+"\r\n"+"Content-Transfer-Encoding: binary\r\n\r\n";
			os.write((mimeStart+mimeHeadres).getBytes("US-ASCII"));
			byte[] buffer = new byte[2048];
			int count;
			// Copies the attachment stream in 2048-byte chunks until read returns 0 or -1.
			do
			{
				count = att.binaryContent.read(buffer);
				if(count > 0){
					os.write(buffer, 0, count);
				}
			} while (count > 0) ;
		}
		os.write(("\r\n" + boundary + "--\r\n").getBytes("US-ASCII"));
		// Clearing leaves the envelope with no attachments for its next request.
		env.attachments.clear();
	}

	public static InputStream parseResponse(SoapEnvelope envelope,
											InputStream inputStream, List responseHeaders)
			throws IOException, XmlPullParserException {
		StringBuilder sb = new StringBuilder();
		String multipart = null;
		for (int i = 0; i < responseHeaders.size(); i++) {
			HeaderProperty hp = (HeaderProperty) responseHeaders.get(i);
			// Header names match case-insensitively; if several headers match, the last one is
			// used.
			if(hp.getKey() != null && hp.getKey().equalsIgnoreCase("Content-Type") && hp.getValue().contains("multipart/related")){
				multipart = hp.getValue();
			}
			sb.append(hp.getKey() + ":" + hp.getValue() + "\r\n");
		}
		String firstHeader = sb.toString();
		String contentType = multipart;
		if (contentType != null
				&& contentType.contains("multipart/related")) {
			// A multipart response is only accepted with an MTOM envelope; any other envelope
			// fails the cast.
			inputStream = parseMultipart(contentType, inputStream,
					firstHeader,
					(MTOMSoapSerializationEnvelope) envelope);
		}
		return inputStream;
	}

	public static void sendData(byte[] requestAsByteArray,
			ServiceConnection connection, SoapEnvelope envelope)
			throws IOException {
		OutputStream os = null;
		if (envelope instanceof MTOMSoapSerializationEnvelope) {
			MTOMSoapSerializationEnvelope mtomEnv = (MTOMSoapSerializationEnvelope) envelope;
			// Attachments queued while MTOM is off are rejected before anything is sent.
			if(mtomEnv.mtomMode == MTOMSoapSerializationEnvelope.MTOM_None && mtomEnv.attachments.size() > 0){
				throw new IllegalArgumentException("To use attachments, you must turn on MTOM transfer by setting mtomMode to Manual or Automatic mode");
			}
			else if (mtomEnv.mtomMode != MTOMSoapSerializationEnvelope.MTOM_None) {
				// The multipart length is not known until the attachment streams are read, so the
				// body is sent chunked.
				connection.setChunkedStreamingMode();
				String acceptTypes = (envelope.version == SoapEnvelope.VER12 ? SOAP12_CONTENT_TYPE : SOAP11_CONTENT_TYPE) + ", multipart/related,application/xop+xml"; 
				connection.setRequestProperty("Accept", acceptTypes);
				connection.setRequestProperty("MIME-Version", "1.0");
				String boudaryUuid = "uuid:" + UUID.randomUUID().toString();
				// The same root Content-Id goes into the start parameter and into the root part's
				// header, which lets the receiver find the XML part.
				String startContentidUuid = "<rootpart*" + UUID.randomUUID().toString() + "@obrinia.com>";
				connection
						.setRequestProperty(
								"Content-Type",
								"multipart/related; start=\"" + startContentidUuid + "\"; type=\"application/xop+xml\";" +
								" start-info=\"" + (envelope.version == SoapEnvelope.VER12 ? "application/soap+xml" : "text/xml") + "\"; boundary=\"" + boudaryUuid + "\"");
				os = connection.openOutputStream();
				MTOMTransportImplementation.writeMultipartBody(
						os, mtomEnv, requestAsByteArray, boudaryUuid,
						startContentidUuid);
				os.flush();
				os.close();
				return;
			}
		}
		// Plain path: the size is known in advance, so the body goes out with a fixed length.
		connection.setRequestProperty("Content-Length", ""+ requestAsByteArray.length);
		connection.setFixedLengthStreamingMode(requestAsByteArray.length);
		os = connection.openOutputStream();
		os.write(requestAsByteArray, 0, requestAsByteArray.length);
		os.flush();
		os.close();
	}
}
