/*
 * Client for a SOAP 1.2 wallet service, with one public method per remote operation. Each
 * operation method passes an anonymous IWcfMethod to execute, together with its SOAP action string
 * and a fresh WS_Profile. execute builds a new transport from url and timeOut, asks the IWcfMethod
 * for the request envelope, and sends it with the shared httpHeaders. Afterwards it logs the dumps
 * when enableLogging is set, turns a SOAP fault into an exception through convertToException, and
 * otherwise hands the response body back to the IWcfMethod, which reads the named result element
 * either directly or through getResult.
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

public class WSHttpBinding_WalletService
{
	
	/**
	 * Extra HTTP headers passed unchanged to every call made by this instance; null unless the
	 * caller assigns a list, and the same list is reused for every operation.
	 */
	public List<HeaderProperty> httpHeaders;
	/**
	 * Copied into the transport's debug flag at the start of each execute, so changing it takes
	 * effect on the next call; when true, the request and response dumps are written to the
	 * Android log after the exchange.
	 */
	public boolean enableLogging;
	/**
	 * Endpoint read again by createTransport on every call, so a constructor or later assignment
	 * changes where all following operations are sent; the scheme decides between the HTTPS and
	 * plain HTTP transport.
	 */
	String url = "https://wallet.cpos.example/ws/2016/04/cpos";
	/**
	 * Passed as the timeout argument to each transport that createTransport builds; the
	 * constructors either keep this default of 60000 or replace it.
	 */
	int timeOut = 60000;
	
	// *****************
	// * Constructores *
	// *****************
	// Constructor que sirve para llamar al servicio con la url por defecto
	public WSHttpBinding_WalletService()
	{
	}
	
	// Constructor que sirve para llamar al servicio con una url distinta
	public WSHttpBinding_WalletService(String url)
	{
		// Only the endpoint changes here; timeOut keeps its default.
		this.url = url;
	}
	
	// Constructor que sirve para llamar al servicio con una url y un 
	//timeout especificos
	public WSHttpBinding_WalletService(String url, int timeout)
	{
		// Both values are only stored here; nothing is checked until createTransport parses the
		// url on the first call.
		this.url = url;
		// Applies to every transport this instance creates from now on.
		this.timeOut = timeout;
	}
	
	/**
	 * Registers a card on a wallet; returns the parsed AddCardResult, or null when the response
	 * carries no boolean in a form ProcessResult recognises. Null arguments are not rejected; each
	 * is replaced by the NullSkip marker when the request is built.
	 */
	public Boolean AddCard( final UUID WalletId, final UUID CardId, final String UID) throws Exception{
		WS_Profile profile = new WS_Profile();
		// execute returns Object, so the cast relies on ProcessResult returning only a Boolean or
		// null.
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				// The operation element name and namespace, together with the SOAP action passed
				// at the end of this call, are what select the remote operation; keep all three in
				// step when renaming.
				SoapObject request = new SoapObject("urn:pos:wallet", "AddCard");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				// The UUID object itself is stored as the value while the property is typed as a
				// string, so turning it into text is left to the envelope's serializer.
				piWalletId.type = PropertyInfo.STRING_CLASS;
				// A null argument is replaced by ksoap2's NullSkip marker instead of being stored
				// as a Java null; the same pattern appears for every parameter in this class.
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				// Properties are appended in call order, and that is the order of the child
				// elements in the request.
				request.addProperty(piWalletId);
				PropertyInfo piCardId = new PropertyInfo();
				piCardId.namespace= "urn:pos:wallet";
				piCardId.name = "CardId";
				piCardId.type = PropertyInfo.STRING_CLASS;
				piCardId.setValue(CardId!=null?CardId : SoapPrimitive.NullSkip);
				request.addProperty(piCardId);
				PropertyInfo piUID = new PropertyInfo();
				piUID.namespace= "urn:pos:wallet";
				piUID.name = "UID";
				piUID.type = PropertyInfo.STRING_CLASS;
				piUID.setValue(UID!=null?UID : SoapPrimitive.NullSkip);
				request.addProperty(piUID);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// The response body is cast to SoapObject, so this branch is only reached for a
				// non-fault body; the result element is looked up by its exact name.
				Object result = ((SoapObject) objResponse).getProperty("AddCardResult");
				// The exact class check means only a plain SoapPrimitive takes this branch;
				// Boolean.valueOf gives true only for the text "true" in any letter case, so
				// "true" gives true while "1" or "yes" give false.
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				// Reached when the element is missing from the map of properties as parsed or has
				// any other type, so callers must handle a null Boolean.
				return null;
			}
		}, "urn:pos:wallet/WalletService/AddCard",profile );
		
		
	}
	
	/**
	 * Sends a whole AuthorizationRequest object and returns the AuthorizeResult element
	 * deserialized as an AuthorizationResponse, or null when getResult finds no matching element.
	 */
	public AuthorizationResponse Authorize( final AuthorizationRequest request) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (AuthorizationResponse) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				new AuthorizationRequest();
				// Registers AuthorizationRequest under the element name "request" in the service
				// namespace, so the envelope can serialize the object by its class; it must match
				// the property name and type set below.
				envelope.addMapping("urn:pos:wallet", "request",
						AuthorizationRequest.class);
				
				// Named differently from the captured request parameter, which the anonymous class
				// still needs to read below.
				SoapObject requestSoap = new SoapObject("urn:pos:wallet", "Authorize");
                envelope.setOutputSoapObject(requestSoap);
				PropertyInfo piRequest = new PropertyInfo();
				piRequest.namespace= "urn:pos:wallet";
				piRequest.name = "request";
				// Setting the property type to the mapped class, rather than string, is what lets
				// the mapping above be used for this value.
				piRequest.type = AuthorizationRequest.class;
				piRequest.setValue(request!=null?request : SoapPrimitive.NullSkip);
				requestSoap.addProperty(piRequest);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// getResult picks either the AuthorizeResult child or the body itself and converts
				// it through the envelope into the requested class.
				return (AuthorizationResponse) getResult(AuthorizationResponse.class,objResponse,"AuthorizeResult",envelope );
			}
		}, "urn:pos:wallet/WalletService/Authorize",profile );
		
		
	}
	
	/**
	 * Transfers an amount from a wallet card to a bank account given by registration and account
	 * number; returns the parsed BankTransferResult or null, in the same way as AddCard.
	 */
	public Boolean BankTransfer( final UUID WalletId, final UUID CardId, final BigDecimal Amount, final String BeneficiaryRegNumber, final String BeneficiaryAccountNumber, final String BeneficiaryName, final String Message) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "BankTransfer");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				piWalletId.type = PropertyInfo.STRING_CLASS;
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				request.addProperty(piWalletId);
				PropertyInfo piCardId = new PropertyInfo();
				piCardId.namespace= "urn:pos:wallet";
				piCardId.name = "CardId";
				piCardId.type = PropertyInfo.STRING_CLASS;
				piCardId.setValue(CardId!=null?CardId : SoapPrimitive.NullSkip);
				request.addProperty(piCardId);
				PropertyInfo piAmount = new PropertyInfo();
				piAmount.namespace= "urn:pos:wallet";
				piAmount.name = "Amount";
				piAmount.type = PropertyInfo.STRING_CLASS;
				// BigDecimal is sent as its toString text, so the scale is kept: an Amount of
				// 12.50 goes out as "12.50", not "12.5".
				piAmount.setValue(Amount!=null?Amount.toString() : SoapPrimitive.NullSkip);
				request.addProperty(piAmount);
				PropertyInfo piBeneficiaryRegNumber = new PropertyInfo();
				piBeneficiaryRegNumber.namespace= "urn:pos:wallet";
				piBeneficiaryRegNumber.name = "BeneficiaryRegNumber";
				piBeneficiaryRegNumber.type = PropertyInfo.STRING_CLASS;
				piBeneficiaryRegNumber.setValue(BeneficiaryRegNumber!=null?BeneficiaryRegNumber : SoapPrimitive.NullSkip);
				request.addProperty(piBeneficiaryRegNumber);
				PropertyInfo piBeneficiaryAccountNumber = new PropertyInfo();
				piBeneficiaryAccountNumber.namespace= "urn:pos:wallet";
				piBeneficiaryAccountNumber.name = "BeneficiaryAccountNumber";
				piBeneficiaryAccountNumber.type = PropertyInfo.STRING_CLASS;
				piBeneficiaryAccountNumber.setValue(BeneficiaryAccountNumber!=null?BeneficiaryAccountNumber : SoapPrimitive.NullSkip);
				request.addProperty(piBeneficiaryAccountNumber);
				PropertyInfo piBeneficiaryName = new PropertyInfo();
				piBeneficiaryName.namespace= "urn:pos:wallet";
				piBeneficiaryName.name = "BeneficiaryName";
				piBeneficiaryName.type = PropertyInfo.STRING_CLASS;
				piBeneficiaryName.setValue(BeneficiaryName!=null?BeneficiaryName : SoapPrimitive.NullSkip);
				request.addProperty(piBeneficiaryName);
				PropertyInfo piMessage = new PropertyInfo();
				piMessage.namespace= "urn:pos:wallet";
				piMessage.name = "Message";
				piMessage.type = PropertyInfo.STRING_CLASS;
				// The seven properties follow the method's parameter order, and the element order
				// in the request follows the order they are added.
				piMessage.setValue(Message!=null?Message : SoapPrimitive.NullSkip);
				request.addProperty(piMessage);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// The result is read and interpreted exactly as in AddCard, but under the
				// BankTransferResult name.
				Object result = ((SoapObject) objResponse).getProperty("BankTransferResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/BankTransfer",profile );
		
		
	}
	
	/**
	 * Blocks the wallet or card given by the two ids; returns the parsed BlockWalletResult or
	 * null.
	 */
	public Boolean BlockWallet( final UUID WalletId, final UUID CardId) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "BlockWallet");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				piWalletId.type = PropertyInfo.STRING_CLASS;
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				request.addProperty(piWalletId);
				PropertyInfo piCardId = new PropertyInfo();
				piCardId.namespace= "urn:pos:wallet";
				piCardId.name = "CardId";
				piCardId.type = PropertyInfo.STRING_CLASS;
				piCardId.setValue(CardId!=null?CardId : SoapPrimitive.NullSkip);
				request.addProperty(piCardId);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as the other operations that return a flag: exact
				// SoapPrimitive text through Boolean.valueOf, a ready Boolean as is, otherwise
				// null.
				Object result = ((SoapObject) objResponse).getProperty("BlockWalletResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/BlockWallet",profile );
		
		
	}
	
	/**
	 * Captures an amount against an earlier authorization and returns a CaptureResponse, or null
	 * when getResult finds no matching element.
	 */
	public CaptureResponse Capture( final UUID AuthorizationId, final BigDecimal Amount, final UUID TicketId, final UUID PaymentId, final Boolean KeepAuthorization) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (CaptureResponse) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				
				SoapObject request = new SoapObject("urn:pos:wallet", "Capture");
                envelope.setOutputSoapObject(request);
				PropertyInfo piAuthorizationId = new PropertyInfo();
				piAuthorizationId.namespace= "urn:pos:wallet";
				piAuthorizationId.name = "AuthorizationId";
				piAuthorizationId.type = PropertyInfo.STRING_CLASS;
				piAuthorizationId.setValue(AuthorizationId!=null?AuthorizationId : SoapPrimitive.NullSkip);
				request.addProperty(piAuthorizationId);
				PropertyInfo piAmount = new PropertyInfo();
				piAmount.namespace= "urn:pos:wallet";
				piAmount.name = "Amount";
				piAmount.type = PropertyInfo.STRING_CLASS;
				// Same BigDecimal handling as in BankTransfer: the exact decimal text, with its
				// scale, is sent.
				piAmount.setValue(Amount!=null?Amount.toString() : SoapPrimitive.NullSkip);
				request.addProperty(piAmount);
				PropertyInfo piTicketId = new PropertyInfo();
				piTicketId.namespace= "urn:pos:wallet";
				piTicketId.name = "TicketId";
				piTicketId.type = PropertyInfo.STRING_CLASS;
				piTicketId.setValue(TicketId!=null?TicketId : SoapPrimitive.NullSkip);
				request.addProperty(piTicketId);
				PropertyInfo piPaymentId = new PropertyInfo();
				piPaymentId.namespace= "urn:pos:wallet";
				piPaymentId.name = "PaymentId";
				piPaymentId.type = PropertyInfo.STRING_CLASS;
				piPaymentId.setValue(PaymentId!=null?PaymentId : SoapPrimitive.NullSkip);
				request.addProperty(piPaymentId);
				PropertyInfo piKeepAuthorization = new PropertyInfo();
				piKeepAuthorization.namespace= "urn:pos:wallet";
				piKeepAuthorization.name = "KeepAuthorization";
				// Unlike the id parameters, this flag is typed as a boolean property, so the
				// Boolean object is serialized as a boolean value.
				piKeepAuthorization.type = PropertyInfo.BOOLEAN_CLASS;
				piKeepAuthorization.setValue(KeepAuthorization!=null?KeepAuthorization : SoapPrimitive.NullSkip);
				request.addProperty(piKeepAuthorization);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
		
				// The key passed here is "CaptureResponse": if the body has a child of that name
				// it is deserialized, otherwise a body element that is itself named
				// CaptureResponse is deserialized whole; any other body gives null.
				return (CaptureResponse) getResult(CaptureResponse.class,objResponse,"CaptureResponse",envelope );
			}
		}, "urn:pos:wallet/WalletService/Capture",profile );
		
		
	}
	
	/**
	 * Sends a new wallet picture; there is no return value, but a SOAP fault still reaches the
	 * caller as an exception thrown by execute.
	 */
	public void ChangePicture( final UUID WalletId, final byte[] Image, final String MimeType) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "ChangePicture");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				piWalletId.type = PropertyInfo.STRING_CLASS;
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				request.addProperty(piWalletId);
				PropertyInfo piImage = new PropertyInfo();
				piImage.namespace= "urn:pos:wallet";
				piImage.name = "Image";
				piImage.type = PropertyInfo.STRING_CLASS;
				// The raw bytes are Base64-encoded into text before they are sent, so MimeType is
				// the only hint the service gets about the image format.
				piImage.setValue(Image!=null?Base64.encode(Image) : SoapPrimitive.NullSkip);
				request.addProperty(piImage);
				PropertyInfo piMimeType = new PropertyInfo();
				piMimeType.namespace= "urn:pos:wallet";
				piMimeType.name = "MimeType";
				piMimeType.type = PropertyInfo.STRING_CLASS;
				piMimeType.setValue(MimeType!=null?MimeType : SoapPrimitive.NullSkip);
				request.addProperty(piMimeType);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// The response body is not inspected; reaching this point only means execute found
				// no fault.
				return null;
			}
		}, "urn:pos:wallet/WalletService/ChangePicture",profile );
		
		
	}
	
	/**
	 * Creates a wallet from a CreateWalletRequest object and returns the parsed CreateWalletResult
	 * or null.
	 */
	public Boolean CreateWallet( final CreateWalletRequest request) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				new CreateWalletRequest();
				// Same class mapping as in Authorize, here for CreateWalletRequest under the
				// element name "request".
				envelope.addMapping("urn:pos:wallet", "request",
						CreateWalletRequest.class);
				// Named requestApi so the captured request parameter stays visible inside this
				// anonymous class.
				SoapObject requestApi = new SoapObject("urn:pos:wallet", "CreateWallet");
                envelope.setOutputSoapObject(requestApi);
				PropertyInfo piRequest = new PropertyInfo();
				piRequest.namespace= "urn:pos:wallet";
				piRequest.name = "request";
				piRequest.type = CreateWalletRequest.class;
				piRequest.setValue(request!=null?request : SoapPrimitive.NullSkip);
				requestApi.addProperty(piRequest);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as AddCard, under the CreateWalletResult name.
				Object result = ((SoapObject) objResponse).getProperty("CreateWalletResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/CreateWallet",profile );
		
		
	}
	
	/**
	 * Deletes a wallet by id and returns the parsed DeleteWalletResult or null.
	 */
	public Boolean DeleteWallet( final UUID WalletId) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				
				SoapObject request = new SoapObject("urn:pos:wallet", "DeleteWallet");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				piWalletId.type = PropertyInfo.STRING_CLASS;
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				request.addProperty(piWalletId);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as the other operations that return a flag, under the
				// DeleteWalletResult name.
				Object result = ((SoapObject) objResponse).getProperty("DeleteWalletResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/DeleteWallet",profile );
		
		
	}
	
	/**
	 * Searches wallets by free text and returns the matches as an ArrayOfWalletDetails, or null
	 * when no result element is found.
	 */
	public ArrayOfWalletDetails FindWallet( final String search) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (ArrayOfWalletDetails) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				
				SoapObject request = new SoapObject("urn:pos:wallet", "FindWallet");
                envelope.setOutputSoapObject(request);
				PropertyInfo piSearch = new PropertyInfo();
				piSearch.namespace= "urn:pos:wallet";
				piSearch.name = "search";
				piSearch.type = PropertyInfo.STRING_CLASS;
				// A null search term is not rejected; it is replaced by the NullSkip marker like
				// every other argument.
				piSearch.setValue(search!=null?search : SoapPrimitive.NullSkip);
				request.addProperty(piSearch);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Converts the FindWalletResult child, or a body with that name, into
				// ArrayOfWalletDetails through the envelope.
				return (ArrayOfWalletDetails) getResult(ArrayOfWalletDetails.class,objResponse,"FindWalletResult",envelope );
			}
		}, "urn:pos:wallet/WalletService/FindWallet",profile );
		
		
	}
	
	/**
	 * Fetches an earlier authorization by id; the result element is deserialized as an
	 * AuthorizationRequest, the same type that Authorize sends.
	 */
	public AuthorizationRequest GetAuthorization( final UUID AuthorizationId) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (AuthorizationRequest) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "GetAuthorization");
                envelope.setOutputSoapObject(request);
				PropertyInfo piAuthorizationId = new PropertyInfo();
				piAuthorizationId.namespace= "urn:pos:wallet";
				piAuthorizationId.name = "AuthorizationId";
				piAuthorizationId.type = PropertyInfo.STRING_CLASS;
				piAuthorizationId.setValue(AuthorizationId!=null?AuthorizationId : SoapPrimitive.NullSkip);
				request.addProperty(piAuthorizationId);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Null is returned if neither the body nor any of its children carries the
				// GetAuthorizationResult name.
				return (AuthorizationRequest) getResult(AuthorizationRequest.class,objResponse,"GetAuthorizationResult",envelope );
			}
		}, "urn:pos:wallet/WalletService/GetAuthorization",profile );
		
		
	}
	
	/**
	 * Fetches a wallet's picture as bytes; the conversion of the result element is done by
	 * Helper.getBinary.
	 */
	public byte[] GetPicture( final UUID WalletId) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (byte[]) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "GetPicture");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				piWalletId.type = PropertyInfo.STRING_CLASS;
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				request.addProperty(piWalletId);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// The element is read without any type check, and whatever it holds is handed to
				// Helper.getBinary; the caller casts what comes back to byte[].
				Object result = ((SoapObject)objResponse).getProperty("GetPictureResult");
				return Helper.getBinary(result,false);
				
			}
		}, "urn:pos:wallet/WalletService/GetPicture",profile );
		
		
	}
	
	/**
	 * Looks up a wallet by card UID and wallet type and returns it as a Wallet, or null when
	 * getResult finds no matching element.
	 */
	public Wallet GetWallet( final String CardUID, final Enums.WalletType Type) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Wallet) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "GetWallet");
                envelope.setOutputSoapObject(request);
				PropertyInfo piCardUID = new PropertyInfo();
				piCardUID.namespace= "urn:pos:wallet";
				piCardUID.name = "CardUID";
				piCardUID.type = PropertyInfo.STRING_CLASS;
				piCardUID.setValue(CardUID!=null?CardUID : SoapPrimitive.NullSkip);
				request.addProperty(piCardUID);
				PropertyInfo piType = new PropertyInfo();
				piType.namespace= "urn:pos:wallet";
				piType.name = "Type";
				piType.type = PropertyInfo.STRING_CLASS;
				// The type is sent as its toString text, so that text has to be a value the
				// service accepts.
				piType.setValue(Type!=null?Type.toString() : SoapPrimitive.NullSkip);
				request.addProperty(piType);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				
		
				// Same lookup as the other object-returning operations, here for the
				// GetWalletResult element and the Wallet class.
				return (Wallet) getResult(Wallet.class,objResponse,"GetWalletResult",envelope );
			}
		}, "urn:pos:wallet/WalletService/GetWallet",profile );
		
		
	}
	
	/**
	 * Refunds a transaction, fully or partly according to PartialAmount, and returns the parsed
	 * RefundTransactionResult or null.
	 */
	public Boolean RefundTransaction( final UUID TransactionId, final UUID TicketId, final UUID PaymentId, final BigDecimal Amount, final Boolean PartialAmount) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				
				SoapObject request = new SoapObject("urn:pos:wallet", "RefundTransaction");
                envelope.setOutputSoapObject(request);
				PropertyInfo piTransactionId = new PropertyInfo();
				piTransactionId.namespace= "urn:pos:wallet";
				piTransactionId.name = "TransactionId";
				piTransactionId.type = PropertyInfo.STRING_CLASS;
				piTransactionId.setValue(TransactionId!=null?TransactionId : SoapPrimitive.NullSkip);
				request.addProperty(piTransactionId);
				PropertyInfo piTicketId = new PropertyInfo();
				piTicketId.namespace= "urn:pos:wallet";
				piTicketId.name = "TicketId";
				piTicketId.type = PropertyInfo.STRING_CLASS;
				piTicketId.setValue(TicketId!=null?TicketId : SoapPrimitive.NullSkip);
				request.addProperty(piTicketId);
				PropertyInfo piPaymentId = new PropertyInfo();
				piPaymentId.namespace= "urn:pos:wallet";
				piPaymentId.name = "PaymentId";
				piPaymentId.type = PropertyInfo.STRING_CLASS;
				piPaymentId.setValue(PaymentId!=null?PaymentId : SoapPrimitive.NullSkip);
				request.addProperty(piPaymentId);
				PropertyInfo piAmount = new PropertyInfo();
				piAmount.namespace= "urn:pos:wallet";
				piAmount.name = "Amount";
				piAmount.type = PropertyInfo.STRING_CLASS;
				// Same exact decimal text as the other amount parameters.
				piAmount.setValue(Amount!=null?Amount.toString() : SoapPrimitive.NullSkip);
				request.addProperty(piAmount);
				PropertyInfo piPartialAmount = new PropertyInfo();
				piPartialAmount.namespace= "urn:pos:wallet";
				piPartialAmount.name = "PartialAmount";
				piPartialAmount.type = PropertyInfo.BOOLEAN_CLASS;
				// Typed as a boolean property, the same way as KeepAuthorization in Capture.
				piPartialAmount.setValue(PartialAmount!=null?PartialAmount : SoapPrimitive.NullSkip);
				request.addProperty(piPartialAmount);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as AddCard, under the RefundTransactionResult name.
				Object result = ((SoapObject) objResponse).getProperty("RefundTransactionResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/RefundTransaction",profile );
		
		
	}
	
	/**
	 * Tops up a wallet from a TopupRequest object and returns the parsed TopupResult or null.
	 */
	public Boolean Topup( final TopupRequest request) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				new TopupRequest();
				// Same class mapping as in Authorize, here for TopupRequest under the element name
				// "request".
				envelope.addMapping("urn:pos:wallet", "request",
						TopupRequest.class);
				// Named requestApi so it does not hide the captured request parameter.
				SoapObject requestApi = new SoapObject("urn:pos:wallet", "Topup");
                envelope.setOutputSoapObject(requestApi);
				PropertyInfo piRequest = new PropertyInfo();
				piRequest.namespace= "urn:pos:wallet";
				piRequest.name = "request";
				piRequest.type = TopupRequest.class;
				piRequest.setValue(request!=null?request : SoapPrimitive.NullSkip);
				requestApi.addProperty(piRequest);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as AddCard, under the TopupResult name.
				Object result = ((SoapObject) objResponse).getProperty("TopupResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/Topup",profile );
		
		
	}
	
	/**
	 * Reverses BlockWallet for the given wallet and card ids and returns the parsed
	 * UnBlockWalletResult or null.
	 */
	public Boolean UnBlockWallet( final UUID WalletId, final UUID CardId) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "UnBlockWallet");
                envelope.setOutputSoapObject(request);
				PropertyInfo piWalletId = new PropertyInfo();
				piWalletId.namespace= "urn:pos:wallet";
				piWalletId.name = "WalletId";
				piWalletId.type = PropertyInfo.STRING_CLASS;
				piWalletId.setValue(WalletId!=null?WalletId : SoapPrimitive.NullSkip);
				request.addProperty(piWalletId);
				PropertyInfo piCardId = new PropertyInfo();
				piCardId.namespace= "urn:pos:wallet";
				piCardId.name = "CardId";
				piCardId.type = PropertyInfo.STRING_CLASS;
				piCardId.setValue(CardId!=null?CardId : SoapPrimitive.NullSkip);
				request.addProperty(piCardId);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as the other operations that return a flag, under the
				// UnBlockWalletResult name.
				Object result = ((SoapObject) objResponse).getProperty("UnBlockWalletResult");
		
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/UnBlockWallet",profile );
		
		
	}
	
	/**
	 * Voids an earlier authorization by id and returns the parsed VoidAuthorizationResult or null.
	 */
	public Boolean VoidAuthorization( final UUID AuthorizationId) 
			throws Exception{
		WS_Profile profile = new WS_Profile();
		return (Boolean) this.execute(new IWcfMethod()
		{
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()
			{
				ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				SoapObject request = new SoapObject("urn:pos:wallet", "VoidAuthorization");
                envelope.setOutputSoapObject(request);
				PropertyInfo piAuthorizationId = new PropertyInfo();
				piAuthorizationId.namespace= "urn:pos:wallet";
				piAuthorizationId.name = "AuthorizationId";
				piAuthorizationId.type = PropertyInfo.STRING_CLASS;
				piAuthorizationId.setValue(AuthorizationId!=null?AuthorizationId : SoapPrimitive.NullSkip);
				request.addProperty(piAuthorizationId);
				return envelope;
			}

			public Object ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object objResponse)
					throws Exception
			{
				// Same boolean parsing as AddCard, under the VoidAuthorizationResult name.
				Object result = ((SoapObject) objResponse).getProperty("VoidAuthorizationResult");
				
				if (result!=null&&result.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j =(SoapPrimitive) result;
					return Boolean.valueOf(j.toString());
	            }
				else if (result!=null&&result instanceof Boolean){
					return (Boolean) result;
				}
				return null;
			}
		}, "urn:pos:wallet/WalletService/VoidAuthorization",profile );
		
		
	}
	
	

	// Metodos propios de la clase del servicio
	
	Exception convertToException(SoapFault fault, ExtendedSoapSerializationEnvelope envelope)
	{
		
		// Turns a SOAP fault into the exception execute throws: a WalletFaultException when the
		// detail carries one, otherwise a plain Exception with the fault string. A fault without a
		// detail block goes straight to the plain Exception.
		if (fault.detail != null)
		{
			// An empty detail block also falls through to the plain Exception.
			if (fault.detail.getChildCount() > 0)
			{
				try
				{
					// Only the first child of the detail is examined, and it is cast to a kxml2
					// Element; any later children are ignored.
					Element child = (Element) fault.detail.getChild(0);

					// Asks the envelope to read the child as a WalletFaultException in the
					// service's data-contract namespace; a non-null SoapObject means it matched
					// and is wrapped together with the envelope.
					SoapObject detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
					detail = envelope.GetExceptionDetail(child, "http://schemas.datacontract.org/2004/07/POS.WalletService",
							"WalletFaultException");
					
					if (detail != null)
					{
						return new WalletFaultException(detail, envelope);
					}
				}
				catch (Exception e1)
				{
					// Any failure while reading the detail, the Element cast included, is only
					// printed, so the method still falls through and returns the plain Exception
					// instead of throwing.
					e1.printStackTrace();
				}

			}
		}
		// The fallback carries only the fault string as its message; the detail content is not
		// kept.
		return new Exception(fault.faultstring);
	}
	
	
	protected ExtendedSoapSerializationEnvelope createEnvelope()
	{
		// All requests use SOAP 1.2 envelopes, so the endpoint has to accept that version.
		ExtendedSoapSerializationEnvelope envelope = new ExtendedSoapSerializationEnvelope(SoapEnvelope.VER12);
		return envelope;
	}

	/**
	 * Builds a new transport for each call: the HTTPS variant gets the host, the port and the path
	 * split out of the url, while any other scheme gets the whole url string. Example: a url with
	 * the https scheme and no port gives getPort() = -1, so port 443 is used.
	 */
	protected Transport createTransport()
	{
		try
		{       URI uri = new URI(url);
		
				if (uri.getScheme().equalsIgnoreCase("https")) {
		            int port = uri.getPort() > 0 ? uri.getPort() : 443;
		            return new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(),timeOut );
		        } else {
					return new AdvancedHttpTransportSE(url,timeOut );
		        }
		} catch (URISyntaxException e) {
			// A malformed url is reported as an IllegalArgumentException whose message names the
			// bad value and whose cause is the parse error.
			throw new IllegalArgumentException("Invalid service url: " + url, e);
		}
	}

	/**
	 * Runs one operation: it creates the transport, builds the request, sends it, logs the dumps,
	 * then either throws the converted fault or returns what the method's ProcessResult makes of
	 * the body. Exceptions from building the envelope, sending the request or processing the
	 * result reach the caller unchanged.
	 */
	protected Object execute(IWcfMethod wcfMethod, String SoapAction, WS_Profile profile) throws Exception
	{

		// A url that does not parse makes createTransport throw an IllegalArgumentException that
		// carries the parse error.
		Transport httpTransport = createTransport();
		// Must be set before the call so the transport records the request and response dumps that
		// the finally block logs.
		httpTransport.debug = enableLogging;
		// The envelope is built before the try, so an exception here skips both the send and the
		// logging.
		ExtendedSoapSerializationEnvelope envelope = wcfMethod.CreateSoapEnvelope();
		try
		{
			// The list returned by sendRequest is not used; the response is read from the
			// envelope's bodyIn below.
			sendRequest(SoapAction, envelope, httpTransport ,profile);
			
		}
		finally
		{
			// Runs even when the send throws, so a failed exchange is still logged when debug is
			// on; each dump is checked for null because a failure can leave one unset.
			if (httpTransport.debug)
			{
				if (httpTransport.requestDump != null)
				{
					Log.i("requestDump", httpTransport.requestDump);
				}
				if (httpTransport.responseDump != null)
				{
					Log.i("responseDump", httpTransport.responseDump);
				}
			}
		}

		// bodyIn holds either the parsed response body or a SoapFault, depending on what the
		// server returned.
		Object objResponse = envelope.bodyIn;

		if (objResponse instanceof SoapFault)
		{
			// A fault stops the call here, so ProcessResult only ever sees a body that is not a
			// fault.
			throw convertToException((SoapFault) objResponse, envelope);
		}

		// The operation's own ProcessResult decides the return value, for example a Boolean, a
		// deserialized object or null.
		return wcfMethod.ProcessResult(envelope, objResponse);
	}
	
	
	/**
	 * Finds the result to deserialize for the object-returning operations. A null body gives null.
	 * A primitive body is converted only if its own name equals the key. A SoapObject body has a
	 * child with the key name converted, or the body itself if the body carries that name, and
	 * gives null otherwise. For example, a body holding a FindWalletResult child returns that
	 * child converted to ArrayOfWalletDetails.
	 */
	Object getResult(Class<?> inspectorClass, Object j, String soapResultProperty, ExtendedSoapSerializationEnvelope envelope) throws Exception{
		if (j == null) {
            return null;
        }

        // The instanceof check comes first because anything that is not a SoapPrimitive is cast to
        // SoapObject in the else branch.
        if (j instanceof SoapPrimitive) {

            SoapPrimitive r = (SoapPrimitive) j;

            if (r.getName().equals(soapResultProperty)) {
                return envelope.get(j, inspectorClass);
            }

            return null;
        } else {
            SoapObject r = (SoapObject) j;

            // A matching child is preferred over the body's own name, so a body named after the
            // key that also holds a child with that name yields the child.
            if (r.hasProperty(soapResultProperty)) {
                Object p=r.getProperty(soapResultProperty);
                // A result element that is present but null gives null without calling the
                // envelope.
                if (p==null) {
                    return null;
                }
                return envelope.get(p, inspectorClass);
            } else if (r.getName().equals(soapResultProperty)) {
                return envelope.get(j, inspectorClass);
            } else {
                return null;
            }
        }
	}
	
	/**
	 * Dispatches the call to whichever of the two transports createTransport built, passing the
	 * shared httpHeaders and the profile; the else branch casts to the HTTPS transport because
	 * createTransport returns only these two types.
	 */
	@SuppressWarnings("unchecked")
    protected List sendRequest(String soapAction, ExtendedSoapSerializationEnvelope envelope, Transport transport,  WS_Profile profile) throws Exception {
		if(transport instanceof AdvancedHttpTransportSE)
			return ((AdvancedHttpTransportSE)transport).call(soapAction, envelope, httpHeaders,null ,profile );
		else{
			
			return ((AdvancedHttpsTransportSE)transport).call(soapAction, envelope, httpHeaders,null,profile );
		}
    }
	
	 /**
	  * Contract between each operation and execute: CreateSoapEnvelope is called once before
	  * sending, and ProcessResult is called only for a body that is not a fault. Either method may
	  * throw, and the exception leaves execute unchanged.
	  */
	 interface IWcfMethod
	 {
		 /**
		  * Must return an envelope whose output object is the operation's request element, with
		  * any class mappings the request needs already registered.
		  */
		 ExtendedSoapSerializationEnvelope  CreateSoapEnvelope() throws Exception;
	
		 /**
		  * Receives the same envelope that was sent, so class mappings registered while building
		  * the request are still available when the result is deserialized.
		  */
		 Object  ProcessResult(ExtendedSoapSerializationEnvelope envelope, Object result) throws Exception;
	 }
}
