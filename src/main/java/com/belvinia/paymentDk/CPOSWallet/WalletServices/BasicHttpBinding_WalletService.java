/*
 * Client for a SOAP 1.1 wallet service in which each public method sends one operation and turns
 * the reply into a Java value. Every operation builds an anonymous IWcfMethod whose
 * CreateSoapEnvelope packs the arguments as properties of a request object in the "urn:pos:wallet"
 * namespace. It passes that to execute together with the SOAP action string and a fresh
 * WS_Profile. execute creates an HTTP or HTTPS transport from url and timeOut and sends through
 * sendRequest with the shared httpHeaders, logging raw dumps when enableLogging is set. A SOAP
 * fault becomes an exception via convertToException; any other body goes to ProcessResult, which
 * either parses a boolean inline or calls getResult to convert a named property through the
 * envelope.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import android.util.Log;

import com.obrinia.exksoap2.transport.AdvancedHttpTransportSE;
import com.obrinia.exksoap2.transport.AdvancedHttpsTransportSE;
import com.obrinia.exksoap2.ws_specifications.profile.WS_Profile;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.UUID;

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;
import org.kxml2.kdom.Element;

public class BasicHttpBinding_WalletService {

    /**
     * Endpoint address; createTransport parses it anew on every call, so a change applies to the
     * next request, and its scheme alone decides between the HTTPS and HTTP transport.
     */
    String url;
    /**
     * Handed unchanged to whichever transport constructor createTransport picks; 60000 unless the
     * three-argument constructor supplies another value.
     */
    int timeOut;

    /**
     * Extra HTTP headers given to every transport call as they are; no constructor sets this, so
     * it starts null. It is read on each call, so changes affect all later operations.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * Copied into transport.debug at the start of each execute; when true, request and response
     * dumps are logged with Log.i under the tags "requestDump" and "responseDump", even if the
     * call throws.
     */
    public boolean enableLogging;


    /**
     * Two-step contract that execute relies on: CreateSoapEnvelope is called once before sending,
     * and ProcessResult is called afterwards with that same envelope and its bodyIn, but only when
     * the body is not a SOAP fault.
     */
    interface IWcfMethod {
        ExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
        Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception;
    }

    /**
     * Uses the built-in endpoint and the default timeout of 60000.
     */
    public BasicHttpBinding_WalletService()
    {
        url = "https://wallet.example/ws/2016/04/pos/basic";
        timeOut = 60000;
    }

    /**
     * Keeps the default timeout of 60000; the url is not checked here, so a malformed address only
     * fails when createTransport runs on the first call.
     */
    public BasicHttpBinding_WalletService(String url)
    {
          timeOut = 60000;
          this.url = url;
    }

    /**
     * Takes both values without validation; the timeout goes straight to the transport
     * constructor.
     */
    public BasicHttpBinding_WalletService(String url, int timeOut)
    {
        this.url = url;
        this.timeOut = timeOut;
    }

    /**
     * Sends three string-typed properties and returns the parsed AddCardResult, or null when that
     * property's value is null or is neither a plain SoapPrimitive nor a Boolean.
     */
    public Boolean AddCard(final UUID WalletId, final UUID CardId, final String UID) throws Exception {
        // A new profile is made for each call and passed through execute to the transport call in
        // sendRequest without being read here.
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                // The request element is named after the operation, and properties go out in the
                // order of the addProperty calls below, so the order must match what the service
                // expects.
                SoapObject request = new SoapObject("urn:pos:wallet", "AddCard");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                // The value is a UUID object although the declared type is STRING_CLASS; how it is
                // written out is left to the envelope's serializer.
                propInfo.type = PropertyInfo.STRING_CLASS;
                // A null argument is replaced by the SoapPrimitive.NullSkip marker instead of a
                // raw null, so the request always carries an entry for WalletId.
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "CardId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(CardId == null ? SoapPrimitive.NullSkip : CardId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "UID";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(UID == null ? SoapPrimitive.NullSkip : UID);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                // The cast assumes the body is a SoapObject; any other body type throws
                // ClassCastException here, and execute lets it reach the caller.
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("AddCardResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    // Only an object whose class is exactly SoapPrimitive gets here, not a
                    // subclass. Its text is parsed with Boolean.parseBoolean, so "true" in any
                    // letter case yields true, while "false", "1" or "yes" all yield false.
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    // A value already deserialized as Boolean is returned as it is; any other type
                    // falls through to the null below.
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/AddCard", profile);
    }

    /**
     * Sends the whole AuthorizationRequest as one complex property and converts the
     * AuthorizeResult part of the reply into an AuthorizationResponse.
     */
    public AuthorizationResponse Authorize(final AuthorizationRequest request) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (AuthorizationResponse)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                // Maps the element "request" in this namespace to AuthorizationRequest so the
                // envelope writes the object's fields rather than treating it as text; calling new
                // AuthorizationRequest() needs a public no-argument constructor.
                envelope.addMapping("urn:pos:wallet", "request", new AuthorizationRequest().getClass());
                SoapObject requestSoap = new SoapObject("urn:pos:wallet", "Authorize");
                envelope.setOutputSoapObject(requestSoap);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "request";
                // Declared as the complex class, unlike the string-typed properties of the other
                // operations.
                propInfo.type = AuthorizationRequest.class;
                propInfo.setValue(request == null ? SoapPrimitive.NullSkip : request);

                requestSoap.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                // getResult takes the body's AuthorizeResult child if it has one, or the body
                // itself if it is named AuthorizeResult, and otherwise returns null.
                return (AuthorizationResponse)getResult(AuthorizationResponse.class, result, "AuthorizeResult", envelope);
            }

        }, "urn:pos:wallet/WalletService/Authorize", profile);
    }

    /**
     * Sends seven properties in fixed order and returns the parsed BankTransferResult, using the
     * same boolean rules as AddCard.
     */
    public Boolean BankTransfer(final UUID WalletId, final UUID CardId, final BigDecimal Amount, final String BeneficiaryRegNumber, final String BeneficiaryAccountNumber, final String BeneficiaryName, final String Message) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "BankTransfer");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "CardId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(CardId == null ? SoapPrimitive.NullSkip : CardId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "Amount";
                propInfo.type = PropertyInfo.STRING_CLASS;
                // The amount goes out as BigDecimal.toString() text, which keeps its scale: a
                // value of 12.50 is sent as "12.50", not "12.5".
                propInfo.setValue(Amount == null ? SoapPrimitive.NullSkip : Amount.toString());

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "BeneficiaryRegNumber";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(BeneficiaryRegNumber == null ? SoapPrimitive.NullSkip : BeneficiaryRegNumber);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "BeneficiaryAccountNumber";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(BeneficiaryAccountNumber == null ? SoapPrimitive.NullSkip : BeneficiaryAccountNumber);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "BeneficiaryName";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(BeneficiaryName == null ? SoapPrimitive.NullSkip : BeneficiaryName);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "Message";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(Message == null ? SoapPrimitive.NullSkip : Message);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("BankTransferResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/BankTransfer", profile);
    }

    /**
     * Sends WalletId and CardId and returns the parsed BlockWalletResult, null when the value is
     * null or of another type.
     */
    public Boolean BlockWallet(final UUID WalletId, final UUID CardId) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "BlockWallet");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "CardId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(CardId == null ? SoapPrimitive.NullSkip : CardId);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("BlockWalletResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/BlockWallet", profile);
    }

    /**
     * Sends five properties and converts the reply into a CaptureResponse through getResult.
     */
    public CaptureResponse Capture(final UUID AuthorizationId, final BigDecimal Amount, final UUID TicketId, final UUID PaymentId, final Boolean KeepAuthorization) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (CaptureResponse)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "Capture");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "AuthorizationId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(AuthorizationId == null ? SoapPrimitive.NullSkip : AuthorizationId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "Amount";
                propInfo.type = PropertyInfo.STRING_CLASS;
                // Same text conversion as in BankTransfer, so the scale of the amount is kept on
                // the wire.
                propInfo.setValue(Amount == null ? SoapPrimitive.NullSkip : Amount.toString());

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "TicketId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(TicketId == null ? SoapPrimitive.NullSkip : TicketId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "PaymentId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(PaymentId == null ? SoapPrimitive.NullSkip : PaymentId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "KeepAuthorization";
                // The only typed flags in this class use BOOLEAN_CLASS; here and in
                // RefundTransaction a null flag still becomes NullSkip.
                propInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propInfo.setValue(KeepAuthorization == null ? SoapPrimitive.NullSkip : KeepAuthorization);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                // getResult looks for a child named "CaptureResponse", or accepts the body itself
                // when it carries that name; anything else gives null.
                return (CaptureResponse)getResult(CaptureResponse.class, result, "CaptureResponse", envelope);
            }

        }, "urn:pos:wallet/WalletService/Capture", profile);
    }

    /**
     * Sends a new picture for a wallet and returns nothing. The reply content is ignored, so only
     * SOAP faults and transport errors reach the caller.
     */
    public void ChangePicture(final UUID WalletId, final byte[] Image, final String MimeType) throws Exception {
        WS_Profile profile = new WS_Profile();
        execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "ChangePicture");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                // The bytes are swapped for their Base64 text before the property is built; a null
                // image stays null and becomes NullSkip below.
                Object tempImage = Image;

                if (Image != null)
                    tempImage = Base64.encode(Image);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "Image";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(tempImage == null ? SoapPrimitive.NullSkip : tempImage);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "MimeType";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(MimeType == null ? SoapPrimitive.NullSkip : MimeType);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                {
                    // The reply is discarded; by this point execute has already thrown for a
                    // fault, so reaching here means the call did not fault.
                    return null;
                }
            }

        }, "urn:pos:wallet/WalletService/ChangePicture", profile);
    }

    /**
     * Sends a CreateWalletRequest as one complex property and returns the parsed
     * CreateWalletResult.
     */
    public Boolean CreateWallet(final CreateWalletRequest request) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                // Registers CreateWalletRequest for the "request" element so its fields are
                // serialized; this needs a public no-argument constructor.
                envelope.addMapping("urn:pos:wallet", "request", new CreateWalletRequest().getClass());
                SoapObject requestSoap = new SoapObject("urn:pos:wallet", "CreateWallet");
                envelope.setOutputSoapObject(requestSoap);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "request";
                propInfo.type = CreateWalletRequest.class;
                propInfo.setValue(request == null ? SoapPrimitive.NullSkip : request);

                requestSoap.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                // As in AddCard, a body that is not a SoapObject throws ClassCastException here.
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("CreateWalletResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/CreateWallet", profile);
    }

    /**
     * Sends one WalletId and returns the parsed DeleteWalletResult, null when the value is null or
     * not boolean-shaped.
     */
    public Boolean DeleteWallet(final UUID WalletId) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "DeleteWallet");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("DeleteWalletResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/DeleteWallet", profile);
    }

    /**
     * Sends the search text and converts FindWalletResult into an ArrayOfWalletDetails. The result
     * is null when no matching property or body name is found.
     */
    public ArrayOfWalletDetails FindWallet(final String search) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (ArrayOfWalletDetails)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "FindWallet");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "search";
                propInfo.type = PropertyInfo.STRING_CLASS;
                // A null search string becomes NullSkip, the same as every other optional argument
                // in this class.
                propInfo.setValue(search == null ? SoapPrimitive.NullSkip : search);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                return (ArrayOfWalletDetails)getResult(ArrayOfWalletDetails.class, result, "FindWalletResult", envelope);
            }

        }, "urn:pos:wallet/WalletService/FindWallet", profile);
    }

    /**
     * Sends an AuthorizationId and converts the GetAuthorizationResult part of the reply into an
     * AuthorizationRequest object.
     */
    public AuthorizationRequest GetAuthorization(final UUID AuthorizationId) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (AuthorizationRequest)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "GetAuthorization");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "AuthorizationId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(AuthorizationId == null ? SoapPrimitive.NullSkip : AuthorizationId);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                return (AuthorizationRequest)getResult(AuthorizationRequest.class, result, "GetAuthorizationResult", envelope);
            }

        }, "urn:pos:wallet/WalletService/GetAuthorization", profile);
    }

    /**
     * Fetches a wallet picture. The reply's GetPictureResult value is passed to Helper.getBinary,
     * which turns it into the returned byte array.
     */
    public byte[] GetPicture(final UUID WalletId) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (byte[])execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "GetPicture");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                // This reads the property by name with no null check; the handling of a null or
                // non-binary value is left to Helper.getBinary.
                return Helper.getBinary(response.getProperty("GetPictureResult"), false);
            }

        }, "urn:pos:wallet/WalletService/GetPicture", profile);
    }

    /**
     * Looks up a wallet by card UID and type and converts GetWalletResult into a Wallet.
     */
    public Wallet GetWallet(final String CardUID, final Enums.WalletType Type) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Wallet)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "GetWallet");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "CardUID";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(CardUID == null ? SoapPrimitive.NullSkip : CardUID);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "Type";
                propInfo.type = PropertyInfo.STRING_CLASS;
                // The enum is sent as its toString() text, so the text the service receives
                // depends on how Enums.WalletType renders itself.
                propInfo.setValue(Type == null ? SoapPrimitive.NullSkip : Type.toString());

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                return (Wallet)getResult(Wallet.class, result, "GetWalletResult", envelope);
            }

        }, "urn:pos:wallet/WalletService/GetWallet", profile);
    }

    /**
     * Sends five properties describing a refund and returns the parsed RefundTransactionResult.
     */
    public Boolean RefundTransaction(final UUID TransactionId, final UUID TicketId, final UUID PaymentId, final BigDecimal Amount, final Boolean PartialAmount) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "RefundTransaction");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "TransactionId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(TransactionId == null ? SoapPrimitive.NullSkip : TransactionId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "TicketId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(TicketId == null ? SoapPrimitive.NullSkip : TicketId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "PaymentId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(PaymentId == null ? SoapPrimitive.NullSkip : PaymentId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "Amount";
                propInfo.type = PropertyInfo.STRING_CLASS;
                // The amount is sent as text, keeping its scale as in Capture and BankTransfer.
                propInfo.setValue(Amount == null ? SoapPrimitive.NullSkip : Amount.toString());

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "PartialAmount";
                propInfo.type = PropertyInfo.BOOLEAN_CLASS;
                // A Boolean flag with BOOLEAN_CLASS type; null becomes NullSkip.
                propInfo.setValue(PartialAmount == null ? SoapPrimitive.NullSkip : PartialAmount);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("RefundTransactionResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/RefundTransaction", profile);
    }

    /**
     * Sends a TopupRequest as one complex property and returns the parsed TopupResult.
     */
    public Boolean Topup(final TopupRequest request) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                // Without this mapping the envelope would not know to serialize TopupRequest as a
                // complex type for the "request" element.
                envelope.addMapping("urn:pos:wallet", "request", new TopupRequest().getClass());
                SoapObject requestSoap = new SoapObject("urn:pos:wallet", "Topup");
                envelope.setOutputSoapObject(requestSoap);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "request";
                propInfo.type = TopupRequest.class;
                propInfo.setValue(request == null ? SoapPrimitive.NullSkip : request);

                requestSoap.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("TopupResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/Topup", profile);
    }

    /**
     * Sends WalletId and CardId and returns the parsed UnBlockWalletResult, with the same boolean
     * rules as BlockWallet.
     */
    public Boolean UnBlockWallet(final UUID WalletId, final UUID CardId) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "UnBlockWallet");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "WalletId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(WalletId == null ? SoapPrimitive.NullSkip : WalletId);

                request.addProperty(propInfo);

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "CardId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(CardId == null ? SoapPrimitive.NullSkip : CardId);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("UnBlockWalletResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/UnBlockWallet", profile);
    }

    /**
     * Sends an AuthorizationId and returns the parsed VoidAuthorizationResult, null when the value
     * is null or of another type.
     */
    public Boolean VoidAuthorization(final UUID AuthorizationId) throws Exception {
        WS_Profile profile = new WS_Profile();
        return (Boolean)execute(new IWcfMethod()
        {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                ExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject request = new SoapObject("urn:pos:wallet", "VoidAuthorization");
                envelope.setOutputSoapObject(request);
                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "urn:pos:wallet";
                propInfo.name = "AuthorizationId";
                propInfo.type = PropertyInfo.STRING_CLASS;
                propInfo.setValue(AuthorizationId == null ? SoapPrimitive.NullSkip : AuthorizationId);

                request.addProperty(propInfo);

                return envelope;
            }

            public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                SoapObject response = (SoapObject)result;
                Object resultVariable = response.getProperty("VoidAuthorizationResult");
                if (resultVariable == null)
                    return null;
                else if (resultVariable.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j = (SoapPrimitive)resultVariable;
                    return Boolean.parseBoolean(j.toString());
                }
                else if (resultVariable instanceof Boolean)
                {
                    return (Boolean)resultVariable;
                }
                return null;
            }

        }, "urn:pos:wallet/WalletService/VoidAuthorization", profile);
    }

    /**
     * Turns a SOAP fault into the exception that execute throws. Only the first child of the fault
     * detail is examined; if the envelope recognizes it as a WalletFaultException detail in the
     * service's data-contract namespace, it is wrapped in a WalletFaultException. In every other
     * case the result is a plain Exception carrying the fault string.
     */
    Exception convertToException(SoapFault fault, ExtendedSoapSerializationEnvelope envelope) {
        // A fault with no detail, or with an empty detail, goes straight to the plain Exception at
        // the end.
        if (fault.detail != null && fault.detail.getChildCount() > 0)
        {
            // The first detail child must be an Element; this cast sits outside the try below, so
            // a ClassCastException from it is not caught here.
            Element req = (Element)fault.detail.getChild(0);
            try
            {
                // GetExceptionDetail returns null when the element does not match the given
                // namespace and name, and the next lookup is then tried.
                Object obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    // The exception is returned rather than thrown; execute is the one that throws
                    // it.
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

                obj = envelope.GetExceptionDetail(req, "http://schemas.datacontract.org/2004/07/POS.WalletService", "WalletFaultException");
                if (obj != null) {
                    SoapObject detail = (SoapObject)obj;
                    return new WalletFaultException(detail, envelope);
                }

            }
            catch (Exception ex) { ex.printStackTrace(); }
        }

        // The message is the fault's faultstring, which can be null when the fault carries none.
        return new Exception(fault.faultstring);
    }

    /**
     * Called by every CreateSoapEnvelope, so each operation gets a fresh SOAP 1.1 envelope; a
     * subclass can override it to change the version or settings for all operations.
     */
    protected ExtendedSoapSerializationEnvelope createEnvelope()
    {
        return new ExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
    }

    /**
     * For https the URL is split into host, port and path, because the https transport takes them
     * separately. Any other scheme hands the whole URL to the http transport. Throws
     * IllegalArgumentException when url does not parse as a URI.
     */
    protected Transport createTransport()
    {
        try
        {
            // The string is reparsed on every call, so a changed url takes effect without a new
            // instance.
            URI uri = new URI (url);
            // url must carry a scheme: for a scheme-less string getScheme() returns null and this
            // line throws NullPointerException, which the catch below does not handle.
            if (uri.getScheme().equalsIgnoreCase("https"))
            {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;
                AdvancedHttpsTransportSE httpsTransport = new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
                return httpsTransport;
            }
            else
            {
                // Every scheme other than https, including "http", takes this branch and keeps the
                // full string.
                return new AdvancedHttpTransportSE(url, timeOut);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid service url: " + url, e);
        }
    }

    /**
     * Runs one operation from start to finish. The order is: build the transport, build the
     * envelope, send, log, check for a fault, then process the result. The caller receives
     * ProcessResult's value or the exception from convertToException.
     */
    protected Object execute(IWcfMethod wcfMethod, String soapAction, WS_Profile profile) throws Exception {
        Transport transport = createTransport();
        // Set before sending so the transport records dumps for this exchange only when logging is
        // enabled.
        transport.debug = enableLogging;
        // The envelope is built outside the try, so a failure while building it skips both sending
        // and logging.
        ExtendedSoapSerializationEnvelope envelope = wcfMethod.CreateSoapEnvelope();
        try
        {
            // The list returned by sendRequest is ignored; the reply is read from envelope.bodyIn
            // instead.
            sendRequest(soapAction, envelope, transport, profile);
        }
        finally {
            // Because this is in a finally block, the dumps of a failed exchange are still logged
            // before its exception propagates.
            if (transport.debug)
            {
                if (transport.requestDump != null)
                {
                    Log.i("requestDump", transport.requestDump);
                }
                if (transport.responseDump != null)
                {
                    Log.i("responseDump", transport.responseDump);
                }
            }
        }
        // The transport has placed the parsed reply body here; it is either a SoapFault or the
        // response content.
        Object result = envelope.bodyIn;
        if (result instanceof SoapFault) {
            SoapFault fault = (SoapFault)result;
            // A fault never reaches ProcessResult; the caller gets either a WalletFaultException
            // or a plain Exception with the fault string.
            Exception ex = convertToException(fault, envelope);
            throw ex;
        }

        // The same envelope is passed back in so that ProcessResult can use its type mappings
        // through getResult.
        return wcfMethod.ProcessResult(envelope, result);
    }

    /**
     * Finds the part of a reply named propertyName and converts it to clazz with envelope.get.
     * There are four outcomes: null input gives null; a primitive or object carrying that name is
     * converted; an object holding a child of that name has the child converted; anything else
     * gives null.
     */
    Object getResult(Class clazz, Object source, String propertyName, ExtendedSoapSerializationEnvelope envelope) throws Exception {
        // A null body or child yields null without calling envelope.get.
        if (source == null)
            return null;
        if (source instanceof SoapPrimitive)
        {
            SoapPrimitive j = (SoapPrimitive)source;
            // A primitive counts only when its own name matches; for example, a primitive named
            // FindWalletResult passes when FindWalletResult is requested, while one named
            // something else returns null.
            if (j.getName().equals(propertyName))
            {
                return envelope.get(source, clazz);
            }
            return null;
        }
        // Anything that is not a primitive is assumed to be a SoapObject; any other type throws
        // ClassCastException here.
        SoapObject soapObject = (SoapObject)source;
        // A child with the requested name takes priority over the object's own name.
        if (soapObject.hasProperty(propertyName))
        {
            Object j = soapObject.getProperty(propertyName);
            // A child that exists but holds null yields null instead of being converted.
            if (j == null)
                return null;
            return envelope.get(j, clazz);
        }
        else if (soapObject.getName().equals(propertyName))
        {
            return envelope.get(source, clazz);
        }
        return null;
    }


    /**
     * Sends the envelope using whichever of the two transport classes createTransport built; the
     * transport fills envelope.bodyIn. Any transport that is not an AdvancedHttpTransportSE is
     * cast to AdvancedHttpsTransportSE, so an override of createTransport must return one of these
     * two classes.
     */
    protected List sendRequest(String soapAction, ExtendedSoapSerializationEnvelope envelope, Transport transport, WS_Profile profile) throws Exception {
        if ((transport instanceof AdvancedHttpTransportSE))
        {
            // Both branches pass the same arguments: the action, the envelope, the shared
            // httpHeaders (possibly null), a null fourth argument and the per-call profile.
            return ((AdvancedHttpTransportSE)transport).call(soapAction, envelope, httpHeaders, null, profile);
        }
        else
        {
            return ((AdvancedHttpsTransportSE)transport).call(soapAction, envelope, httpHeaders, null, profile);
        }
    }

}
