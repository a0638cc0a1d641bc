/*
 * Converts retailer messages between XML text and Simple-annotated objects, and can also check XML
 * against those objects. The constructor builds one RegistryMatcher that maps LocalDateTime and
 * each retailer value type to its own string transformer. Every public call gets a fresh Persister
 * from getPersister, wired to that shared matcher, so the bindings made in init apply to
 * validation, reading and writing alike. Reading and writing wrap failures in
 * RetailerMessageParsingException, while validation turns every failure into false.
 */
package pl.jaldevan.retailer.parser

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Reader

import org.simpleframework.xml.core.Persister
import org.simpleframework.xml.transform.RegistryMatcher
import org.threeten.bp.LocalDateTime

import pl.jaldevan.nexo.retailerapi.RTRAlignment
import pl.jaldevan.nexo.retailerapi.RTRAlignmentTransformer
import pl.jaldevan.nexo.retailerapi.RTRAuthenticationMethod
import pl.jaldevan.nexo.retailerapi.RTRAuthenticationMethodTransformer
import pl.jaldevan.nexo.retailerapi.RTRBarcodeType
import pl.jaldevan.nexo.retailerapi.RTRBarcodeTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRCharacterHeight
import pl.jaldevan.nexo.retailerapi.RTRCharacterHeightTransformer
import pl.jaldevan.nexo.retailerapi.RTRCharacterStyle
import pl.jaldevan.nexo.retailerapi.RTRCharacterStyleTransformer
import pl.jaldevan.nexo.retailerapi.RTRCharacterWidth
import pl.jaldevan.nexo.retailerapi.RTRCharacterWidthTransformer
import pl.jaldevan.nexo.retailerapi.RTRCheckTypeCode
import pl.jaldevan.nexo.retailerapi.RTRCheckTypeCodeTransformer
import pl.jaldevan.nexo.retailerapi.RTRColor
import pl.jaldevan.nexo.retailerapi.RTRColorTransformer
import pl.jaldevan.nexo.retailerapi.RTRComponentType
import pl.jaldevan.nexo.retailerapi.RTRComponentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRCustomerOrderReq
import pl.jaldevan.nexo.retailerapi.RTRCustomerOrderReqTransformer
import pl.jaldevan.nexo.retailerapi.RTRDocumentQualifier
import pl.jaldevan.nexo.retailerapi.RTRDocumentQualifierTransformer
import pl.jaldevan.nexo.retailerapi.RTREntryMode
import pl.jaldevan.nexo.retailerapi.RTREntryModeTransformer
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionType
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRForceEntryMode
import pl.jaldevan.nexo.retailerapi.RTRForceEntryModeTransformer
import pl.jaldevan.nexo.retailerapi.RTRGenericProfile
import pl.jaldevan.nexo.retailerapi.RTRGenericProfileTransformer
import pl.jaldevan.nexo.retailerapi.RTRGlobalStatus
import pl.jaldevan.nexo.retailerapi.RTRGlobalStatusTransformer
import pl.jaldevan.nexo.retailerapi.RTRIdentificationSupport
import pl.jaldevan.nexo.retailerapi.RTRIdentificationSupportTransformer
import pl.jaldevan.nexo.retailerapi.RTRIdentificationType
import pl.jaldevan.nexo.retailerapi.RTRIdentificationTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRInstalmentType
import pl.jaldevan.nexo.retailerapi.RTRInstalmentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyHandling
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyHandlingTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyUnit
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyUnitTransformer
import pl.jaldevan.nexo.retailerapi.RTRMenuEntryTag
import pl.jaldevan.nexo.retailerapi.RTRMenuEntryTagTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageCategory
import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageClass
import pl.jaldevan.nexo.retailerapi.RTRMessageClassTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageType
import pl.jaldevan.nexo.retailerapi.RTRMessageTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTROutputFormat
import pl.jaldevan.nexo.retailerapi.RTROutputFormatTransformer
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentType
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRPaymentType
import pl.jaldevan.nexo.retailerapi.RTRPaymentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRPoiCapability
import pl.jaldevan.nexo.retailerapi.RTRPoiCapabilityTransformer
import pl.jaldevan.nexo.retailerapi.RTRPrinterStatus
import pl.jaldevan.nexo.retailerapi.RTRPrinterStatusTransformer
import pl.jaldevan.nexo.retailerapi.RTRReconciliationType
import pl.jaldevan.nexo.retailerapi.RTRReconciliationTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRResultTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRReversalReason
import pl.jaldevan.nexo.retailerapi.RTRReversalReasonTransformer
import pl.jaldevan.nexo.retailerapi.RTRSaleCapability
import pl.jaldevan.nexo.retailerapi.RTRSaleCapabilityTransformer
import pl.jaldevan.nexo.retailerapi.RTRServiceProfile
import pl.jaldevan.nexo.retailerapi.RTRServiceProfileTransformer
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRStoredValueTransactionType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueTransactionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRTerminalEnvironment
import pl.jaldevan.nexo.retailerapi.RTRTerminalEnvironmentTransformer
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedType
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionType
import pl.jaldevan.nexo.retailerapi.RTRTransactionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRUnitOfMeasure
import pl.jaldevan.nexo.retailerapi.RTRUnitOfMeasureTransformer
import pl.jaldevan.nexo.retailerapi.carrefour.CRFCardIdentification
import pl.jaldevan.nexo.retailerapi.carrefour.CRFCardIdentificationTransformer
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDevice
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDeviceTransformer
import pl.jaldevan.nexo.retailerapi.intermediate.RTRInfoQualify
import pl.jaldevan.nexo.retailerapi.intermediate.RTRInfoQualifyTransformer
import pl.jaldevan.nexo.retailerapi.intermediate.RTRIntermediateReferenceID
import pl.jaldevan.nexo.retailerapi.intermediate.RTRIntermediateReferenceIDTransformer
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotify
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotifyTransformer
import pl.jaldevan.retailer.parser.exception.RetailerMessageParsingException
import pl.jaldevan.retailer.parser.extension.XmlCustomDateFormatTransformer

/**
 * An instance can serve many messages in turn, because each operation builds its own Persister
 * from the matcher set up once at construction.
 */
class RetailerPersistentProvider {
    /**
     * Maps a Java class to the Transform that turns an XML attribute or text value into that class
     * and back. It is assigned only in init, and as a val it is never replaced afterwards.
     */
    private val typeMatcher: RegistryMatcher

    init {
        // The registry is built inside apply and assigned in one step. A type left out of this
        // list gets no custom transform from this class, and the persister then handles it with
        // its own defaults.
        typeMatcher = RegistryMatcher().apply {
            // Dates use the project's own transformer, so date text in the XML must match the
            // format that transformer reads and writes rather than Simple's default date handling.
            bind(LocalDateTime::class.java, XmlCustomDateFormatTransformer())
            // Each remaining binding pairs one retailer type with the transformer of the same
            // name. A new value type added to the message model needs its own line here, or these
            // transformers will not convert its values.
            bind(RTRStoredValueAccountType::class.java, RTRStoredValueAccountTypeTransformer())
            bind(RTRAlignment::class.java, RTRAlignmentTransformer())
            bind(RTRAuthenticationMethod::class.java, RTRAuthenticationMethodTransformer())
            bind(RTRBarcodeType::class.java, RTRBarcodeTypeTransformer())
            bind(RTRCharacterHeight::class.java, RTRCharacterHeightTransformer())
            bind(RTRCharacterStyle::class.java, RTRCharacterStyleTransformer())
            bind(RTRCharacterWidth::class.java, RTRCharacterWidthTransformer())
            bind(RTRCheckTypeCode::class.java, RTRCheckTypeCodeTransformer())
            bind(RTRColor::class.java, RTRColorTransformer())
            bind(RTRComponentType::class.java, RTRComponentTypeTransformer())
            bind(RTRCustomerOrderReq::class.java, RTRCustomerOrderReqTransformer())
            bind(RTRDocumentQualifier::class.java, RTRDocumentQualifierTransformer())
            bind(RTREntryMode::class.java, RTREntryModeTransformer())
            bind(RTRErrorConditionType::class.java, RTRErrorConditionTypeTransformer())
            bind(RTRForceEntryMode::class.java, RTRForceEntryModeTransformer())
            bind(RTRGenericProfile::class.java, RTRGenericProfileTransformer())
            bind(RTRGlobalStatus::class.java, RTRGlobalStatusTransformer())
            bind(RTRIdentificationSupport::class.java, RTRIdentificationSupportTransformer())
            bind(RTRIdentificationType::class.java, RTRIdentificationTypeTransformer())
            bind(RTRInstalmentType::class.java, RTRInstalmentTypeTransformer())
            bind(RTRLoyaltyHandling::class.java, RTRLoyaltyHandlingTransformer())
            bind(RTRLoyaltyUnit::class.java, RTRLoyaltyUnitTransformer())
            bind(RTRMenuEntryTag::class.java, RTRMenuEntryTagTransformer())
            bind(RTRMessageCategory::class.java, RTRMessageCategoryTransformer())
            bind(RTRMessageClass::class.java, RTRMessageClassTransformer())
            bind(RTRMessageType::class.java, RTRMessageTypeTransformer())
            bind(RTROutputFormat::class.java, RTROutputFormatTransformer())
            bind(RTRPaymentInstrumentType::class.java, RTRPaymentInstrumentTypeTransformer())
            bind(RTRPaymentType::class.java, RTRPaymentTypeTransformer())
            bind(RTRPoiCapability::class.java, RTRPoiCapabilityTransformer())
            bind(RTRPrinterStatus::class.java, RTRPrinterStatusTransformer())
            bind(RTRResultType::class.java, RTRResultTypeTransformer())
            bind(RTRSaleCapability::class.java, RTRSaleCapabilityTransformer())
            bind(RTRServiceProfile::class.java, RTRServiceProfileTransformer())
            bind(RTRStoredValueTransactionType::class.java, RTRStoredValueTransactionTypeTransformer())
            // Types from the intermediate and notification packages go into the same matcher, so
            // one persister handles messages that mix them with the core types.
            bind(RTRDevice::class.java, RTRDeviceTransformer())
            bind(RTRIntermediateReferenceID::class.java, RTRIntermediateReferenceIDTransformer())
            bind(RTREventToNotify::class.java, RTREventToNotifyTransformer())
            bind(RTRInfoQualify::class.java, RTRInfoQualifyTransformer())
            bind(RTRTerminalEnvironment::class.java, RTRTerminalEnvironmentTransformer())
            bind(RTRTokenRequestedType::class.java, RTRTokenRequestedTypeTransformer())
            bind(RTRUnitOfMeasure::class.java, RTRUnitOfMeasureTransformer())
            bind(RTRReversalReason::class.java, RTRReversalReasonTransformer())
            bind(RTRReconciliationType::class.java, RTRReconciliationTypeTransformer())
            bind(RTRTransactionType::class.java, RTRTransactionTypeTransformer())
            // The card identification type from its separate package is registered the same way,
            // so no second persister setup is needed for it.
            bind(CRFCardIdentification::class.java, CRFCardIdentificationTransformer())
        }
    }

    /**
     * validate the given XML source against the object model contained in the given type.
     * @param <Type>   the type of object that declares the schema for the object
     * @param type     the type class that describes the object schema
     * @param source   contains the serialized form of the object
     * @return  true if the XML source is valid for the schema, false otherwise or on any error
     */
    fun <Type> validate(type: Class<out Type>, source: Reader): Boolean {
        // runCatching traps every Throwable, including errors from a malformed document or a
        // failing transformer. getOrDefault turns them all into false, so a caller cannot tell an
        // invalid document from a failure to read the source.
        return runCatching {
            // Simple's validate checks the document against the annotated structure of type and
            // keeps none of the objects it builds.
            getPersister().validate(type, source)
        }.getOrDefault(false)
    }

    /**
     * read, given the given XML source, an instance of the object schema.
     * @param <T>      the type of object that declares the schema for the object
     * @param type     the type class that describes the object schema
     * @param source   contains the serialized form of the object
     * @return  an object that has been instantiated from the XML source
     */
    @Throws(RetailerMessageParsingException::class, IOException::class)
    fun <T> read(type: Class<out T>, source: Reader): T {
        // The whole reader is drained into a String before the try. An IOException while reading
        // therefore escapes unwrapped, as the declared IOException, and only failures while
        // mapping the text are converted below.
        val content = source.readText()
        try {
            // Parsing from the in-memory String means the reader is not touched again if mapping
            // fails.
            return getPersister().read(type, content)
        } catch (e: Exception) {
            // The stack trace goes to standard error before wrapping, so the cause is printed even
            // if a caller drops the wrapped exception.
            e.printStackTrace()
            // Any Exception, such as a missing required element or a value a transformer rejects,
            // reaches callers as RetailerMessageParsingException with the original as its cause.
            // Errors are not caught here and pass through as they are.
            throw RetailerMessageParsingException(e)
        }
    }

    /**
     * Serializes the given object to XML using the Simple library. For this reason
     * the object must be a class that is annotated for use with the Simple library.
     * @param <T>    the type of the object to serialize
     * @param input  the object to serialize
     * @return  a stream containing the serialized XML
     */
    @Throws(RetailerMessageParsingException::class)
    fun <T> write(input: T): ByteArrayOutputStream {
        // The stream is created for each call and handed to the caller, who owns its bytes. Unlike
        // read, this path prints no stack trace before wrapping.
        try {
            val intermediateStream = ByteArrayOutputStream()
            // Serialization runs through the same matcher, so date and retailer-type fields are
            // written as the strings their transformers produce, keeping write symmetric with
            // read.
            getPersister().write(input, intermediateStream)
            return intermediateStream;
        } catch (e: Exception) {
            // On failure the partly filled stream is dropped, and only the wrapped exception
            // leaves this method.
            throw RetailerMessageParsingException(e)
        }
    }

    /**
     * Creates a new persister using the registered type transformers.
     * @return a new persister object with all transformers
     * */
    private fun getPersister(): Persister {
        // A new Persister is created on every call, and only the matcher is shared between them,
        // so no persister state built for one message carries over to the next.
        return Persister(typeMatcher)
    }
}
