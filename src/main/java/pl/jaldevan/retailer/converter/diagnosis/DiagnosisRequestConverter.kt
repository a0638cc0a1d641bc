/*
 * Converts diagnosis requests both ways between RetailerDiagnosisRequest and the raw
 * RTRDiagnosisRequest by delegating to companion functions of the domain class.
 */
package pl.jaldevan.retailer.converter.diagnosis

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerDiagnosisRequest

class DiagnosisRequestConverter : Converter<RetailerDiagnosisRequest, RTRDiagnosisRequest> {

    override val domainType = RetailerDiagnosisRequest::class

    override val rawType = RTRDiagnosisRequest::class

    /**
     * Holds no state, so one instance can serve any number of raw-to-domain calls.
     */
    override fun convertRaw(from: RTRDiagnosisRequest): RetailerDiagnosisRequest {
        return RetailerDiagnosisRequest.fromRTRDiagnosisRequest(from)
    }

    override fun convertDomain(from: RetailerDiagnosisRequest): RTRDiagnosisRequest {
        return RetailerDiagnosisRequest.toRTRDiagnosisRequest(from)
    }
}
