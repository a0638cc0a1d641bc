/*
 * Converts retailer protocol XML to and from objects with the Simple XML Persister, using one
 * RegistryMatcher that maps LocalDateTime and each RTR value type to its own Transform. The init
 * block fills the matcher when the provider is built, so every later call sees all bindings. Each
 * read, validate or write then makes a fresh Persister over that same matcher. read loads the
 * whole Reader into a String before parsing, write serializes into an in-memory stream, and both
 * rethrow failures as RetailerMessageParsingException, while validate reports any failure as
 * false.
 */
package pl.jaldevan.transport.parser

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
import pl.jaldevan.nexo.retailerapi.RTRTerminalEnvironment
import pl.jaldevan.nexo.retailerapi.RTRTerminalEnvironmentTransformer
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedType
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionType
import pl.jaldevan.nexo.retailerapi.RTRTransactionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRUnitOfMeasure
import pl.jaldevan.nexo.retailerapi.RTRUnitOfMeasureTransformer
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDevice
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDeviceTransformer
import pl.jaldevan.nexo.retailerapi.intermediate.RTRInfoQualify
import pl.jaldevan.nexo.retailerapi.intermediate.RTRInfoQualifyTransformer
import pl.jaldevan.nexo.retailerapi.intermediate.RTRIntermediateReferenceID
import pl.jaldevan.nexo.retailerapi.intermediate.RTRIntermediateReferenceIDTransformer
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotify
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotifyTransformer
import pl.jaldevan.transport.parser.exception.RetailerMessageParsingException
import pl.jaldevan.transport.parser.extension.XmlCustomDateFormatTransformer

/**
 * Each instance builds and fills its own matcher, so bindings are never shared between providers,
 * and a provider only converts the custom types bound in its own init block.
 */
class RetailerPersistentProvider {

    /**
     * Simple XML asks this matcher for a Transform whenever it turns an attribute or text value
     * into a field of a given class, or back into a string; keys are the classes passed to bind.
     */
    private val typeMatcher: RegistryMatcher = RegistryMatcher()

    /**
     * A new Persister is made on every call rather than stored in a field, but all of them share
     * typeMatcher, so a binding added to the matcher applies to every later read, validate and
     * write.
     */
    private fun getPersister(): Persister = Persister(typeMatcher)

    init {
        // Fields of the threeten LocalDateTime type are parsed and printed through
        // XmlCustomDateFormatTransformer, so the date text format in messages is set by that
        // transformer alone.
        typeMatcher.bind(LocalDateTime::class.java, XmlCustomDateFormatTransformer())
        // Each RTR value type is paired with its own transformer; a new value type used as an
        // attribute or text field needs a matching bind line here, otherwise conversion falls back
        // to whatever default Simple applies, if any.
        typeMatcher.bind(RTRAlignment::class.java, RTRAlignmentTransformer())
        typeMatcher.bind(RTRAuthenticationMethod::class.java, RTRAuthenticationMethodTransformer())
        typeMatcher.bind(RTRBarcodeType::class.java, RTRBarcodeTypeTransformer())
        typeMatcher.bind(RTRCharacterHeight::class.java, RTRCharacterHeightTransformer())
        typeMatcher.bind(RTRCharacterStyle::class.java, RTRCharacterStyleTransformer())
        typeMatcher.bind(RTRCharacterWidth::class.java, RTRCharacterWidthTransformer())
        typeMatcher.bind(RTRCheckTypeCode::class.java, RTRCheckTypeCodeTransformer())
        typeMatcher.bind(RTRColor::class.java, RTRColorTransformer())
        typeMatcher.bind(RTRCustomerOrderReq::class.java, RTRCustomerOrderReqTransformer())
        typeMatcher.bind(RTRDocumentQualifier::class.java, RTRDocumentQualifierTransformer())
        typeMatcher.bind(RTREntryMode::class.java, RTREntryModeTransformer())
        typeMatcher.bind(RTRErrorConditionType::class.java, RTRErrorConditionTypeTransformer())
        typeMatcher.bind(RTRForceEntryMode::class.java, RTRForceEntryModeTransformer())
        typeMatcher.bind(RTRGenericProfile::class.java, RTRGenericProfileTransformer())
        typeMatcher.bind(RTRGlobalStatus::class.java, RTRGlobalStatusTransformer())
        typeMatcher.bind(RTRIdentificationSupport::class.java, RTRIdentificationSupportTransformer())
        typeMatcher.bind(RTRIdentificationType::class.java, RTRIdentificationTypeTransformer())
        typeMatcher.bind(RTRInstalmentType::class.java, RTRInstalmentTypeTransformer())
        typeMatcher.bind(RTRLoyaltyHandling::class.java, RTRLoyaltyHandlingTransformer())
        typeMatcher.bind(RTRLoyaltyUnit::class.java, RTRLoyaltyUnitTransformer())
        typeMatcher.bind(RTRMenuEntryTag::class.java, RTRMenuEntryTagTransformer())
        typeMatcher.bind(RTRMessageCategory::class.java, RTRMessageCategoryTransformer())
        typeMatcher.bind(RTRMessageClass::class.java, RTRMessageClassTransformer())
        typeMatcher.bind(RTRMessageType::class.java, RTRMessageTypeTransformer())
        typeMatcher.bind(RTROutputFormat::class.java, RTROutputFormatTransformer())
        typeMatcher.bind(RTRPaymentInstrumentType::class.java, RTRPaymentInstrumentTypeTransformer())
        typeMatcher.bind(RTRPaymentType::class.java, RTRPaymentTypeTransformer())
        typeMatcher.bind(RTRPoiCapability::class.java, RTRPoiCapabilityTransformer())
        typeMatcher.bind(RTRResultType::class.java, RTRResultTypeTransformer())
        typeMatcher.bind(RTRSaleCapability::class.java, RTRSaleCapabilityTransformer())
        typeMatcher.bind(RTRServiceProfile::class.java, RTRServiceProfileTransformer())
        // Types from the intermediate and notification packages go into the same matcher, so one
        // provider handles all these message families.
        typeMatcher.bind(RTRDevice::class.java, RTRDeviceTransformer())
        typeMatcher.bind(RTRIntermediateReferenceID::class.java, RTRIntermediateReferenceIDTransformer())
        typeMatcher.bind(RTREventToNotify::class.java, RTREventToNotifyTransformer())
        typeMatcher.bind(RTRInfoQualify::class.java, RTRInfoQualifyTransformer())
        typeMatcher.bind(RTRTerminalEnvironment::class.java, RTRTerminalEnvironmentTransformer())

        // The order of these bind calls has no effect, because each one uses a different class as
        // its key.
        typeMatcher.bind(RTRTokenRequestedType::class.java, RTRTokenRequestedTypeTransformer())
        typeMatcher.bind(RTRUnitOfMeasure::class.java, RTRUnitOfMeasureTransformer())
        typeMatcher.bind(RTRReversalReason::class.java, RTRReversalReasonTransformer())
        typeMatcher.bind(RTRReconciliationType::class.java, RTRReconciliationTypeTransformer())
        typeMatcher.bind(RTRTransactionType::class.java, RTRTransactionTypeTransformer())
    }

    /**
     * The Throws annotation declares both checked exceptions for Java callers; IOException here
     * can come only from reading the Reader, not from parsing.
     */
    @Throws(RetailerMessageParsingException::class, IOException::class)
    fun <T> read(type: Class<out T>, source: Reader): T {
        // As this is Reader we can read string to simply parse data
        val content = source.readText()
        // readText runs before the try, so an IOException while reading reaches the caller
        // unwrapped; the Reader is consumed to its end and is not closed here.
        return try {
            // Persister.read(Class, String) parses in strict mode, so an element or attribute in
            // the XML that the target class does not map makes parsing fail and lands in the catch
            // below.
            getPersister().read(type, content)
        } catch (e: Exception) {
            // The stack trace is printed to standard error before wrapping, so a failed read is
            // logged even if the caller drops the wrapped exception; write does not print this
            // way.
            e.printStackTrace()
            // Catch any of this uncaught exception and wrap it
            throw RetailerMessageParsingException(e)
        }
    }

    /**
     * Passes the Reader straight to Persister.validate, which checks the XML against the mapping
     * of type without returning an object; the Reader is consumed whether or not it validates.
     */
    fun <Type> validate(type: Class<out Type>, source: Reader): Boolean {
        // Any Throwable, including I/O errors and Errors, becomes false, so a caller cannot tell
        // malformed XML apart from a read failure.
        return try {
            getPersister().validate(type, source)
        } catch (e: Throwable) {
            // No stack trace is printed here, unlike read, so the cause of a false result is lost.
            false
        }
    }

    /**
     * Failures are rethrown only as RetailerMessageParsingException; no checked IOException is
     * declared, since the target is an in-memory stream.
     */
    @Throws(RetailerMessageParsingException::class)
    fun <T> write(input: T): ByteArrayOutputStream {
        return try {
            // A new stream for each call; the caller owns the returned stream and gets the XML
            // through toByteArray or toString.
            val outputStream = ByteArrayOutputStream()
            // If serialization fails partway, the half-written stream is dropped with this local
            // and never reaches the caller; only the wrapped exception is thrown.
            getPersister().write(input, outputStream)
            // Returns the stream still open; closing a ByteArrayOutputStream has no effect, so the
            // caller need not close it.
            outputStream
        } catch (e: Exception) {
            // Catch any of this uncaught exception and wrap it
            throw RetailerMessageParsingException(e)
        }
    }
}
