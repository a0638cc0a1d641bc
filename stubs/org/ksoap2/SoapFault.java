// Stand-in for ksoap2's org.ksoap2.SoapFault: a SOAP 1.1 fault read from a response body (code,
// string, actor and the detail element).
package org.ksoap2;

import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    public Node detail;
    public int version;

    public SoapFault() {
        this(SoapEnvelope.VER11);
    }

    public SoapFault(int version) {
        this.version = version;
    }

    /** Reads from the Fault start tag to its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        String env = parser.getNamespace();
        parser.require(XmlPullParser.START_TAG, env, "Fault");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("detail")) {
                // The node holds the detail element and reads on up to the Fault end tag.
                detail = new Node();
                detail.parse(parser);
                break;
            }
            String text = parser.nextText();
            if (name.equals("faultcode"))
                faultcode = text;
            else if (name.equals("faultstring"))
                faultstring = text;
            else if (name.equals("faultactor"))
                faultactor = text;
            parser.require(XmlPullParser.END_TAG, null, name);
        }
        parser.require(XmlPullParser.END_TAG, env, "Fault");
        parser.nextTag();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
