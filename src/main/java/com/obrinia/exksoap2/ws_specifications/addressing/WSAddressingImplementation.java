/*
 * Adds WS-Addressing header blocks to an outgoing SOAP envelope, using a profile that setWSProfile
 * must supply before Apply runs. Apply keeps any headers already on the envelope, appends Action,
 * MessageID, ReplyTo, To and the profile's reference parameters, then stores the combined array
 * back on the envelope. It clears the profile afterwards, so each set profile serves one call.
 */
package com.obrinia.exksoap2.ws_specifications.addressing;

import com.obrinia.exksoap2.ws_specifications.profile.WS_Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;

public class WSAddressingImplementation {

    public static final String WS_AddressingNS = "http://www.w3.org/2005/08/addressing";
    public static final String Anonymous = WS_AddressingNS + "/anonymous";
    /**
     * Passed as the child type to addChild so that each string is added as a text node.
     */
    private static final int textNodeType = 4;
    WS_Profile profile;

    public void Apply(SoapEnvelope envelope) {
        if (profile != null) {
            WS_Addressing ws_addressing = profile.Addressing;
            if ((ws_addressing != null) && ws_addressing.Enabled) {

                List<Element> headerList = new ArrayList<Element>();
                // Existing headers stay first, ahead of the addressing blocks; a null array just
                // means there are none yet.
                Element[] temp = envelope.headerOut;
                if (temp != null) {
                    headerList.addAll(Arrays.asList(temp));
                }
                Element action = new Element().createElement(WS_AddressingNS, "Action");
                // The attribute goes in the envelope's own namespace, envelope.env.
                action.setAttribute(envelope.env, "mustUnderstand", "1");
                action.addChild(textNodeType, profile.Addressing.Action);
                headerList.add(action);

                //MessageID
                Element messageID = new Element().createElement(WS_AddressingNS, "MessageID");
                // A new random UUID is made on every call, so no two messages share a MessageID.
                messageID.addChild(textNodeType, "urn:uuid:" + UUID.randomUUID().toString());
                headerList.add(messageID);

                //ReplyTo
                Element replyTo = new Element().createElement(WS_AddressingNS, "ReplyTo");
                Element address = new Element().createElement(WS_AddressingNS, "Address");
                replyTo.addChild(Element.ELEMENT, address);
                String replyToStr = profile.Addressing.ReplyTo;
                // A null ReplyTo falls back to the anonymous address.
                if (replyToStr == null) {
                    replyToStr = Anonymous;
                }
                address.addChild(textNodeType, replyToStr);
                headerList.add(replyTo);

                //To
                Element to = new Element().createElement(WS_AddressingNS, "To");
                to.setAttribute(envelope.env, "mustUnderstand", "1");
                to.addChild(textNodeType, profile.Addressing.To);
                headerList.add(to);

                if (profile.Addressing.referenceParameters != null) {
                    for (int i = 0; i < profile.Addressing.referenceParameters.size(); i++) {
                        Element refParameter = profile.Addressing.referenceParameters.get(i);
                        // This changes the profile's own elements, which then go straight into the
                        // header list.
                        refParameter.setAttribute(WS_AddressingNS, "IsReferenceParameter", "true");
                        headerList.add(refParameter);
                    }
                }


                envelope.headerOut = headerList.toArray(new Element[headerList.size()]);
            }
        }
        // Cleared even when addressing is off, so a second Apply without a new setWSProfile adds
        // nothing.
        profile = null;
    }

    public void setWSProfile(WS_Profile profile) {
        this.profile = profile;
    }

}
