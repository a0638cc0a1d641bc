/*
 * Converts diagnosis requests in both directions between the domain RetailerDiagnosisRequest and
 * the retailer-API RTRDiagnosisRequest. Each direction calls a function on
 * RetailerDiagnosisRequest, and that is where the field mapping is done.
 */
package pl.jaldevan.transport.converter.diagnosis

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisRequest
import pl.jaldevan.transport.domain.request.RetailerDiagnosisRequest
import pl.jaldevan.util.domain.Converter

class DiagnosisRequestConverter : Converter<RetailerDiagnosisRequest, RTRDiagnosisRequest> {

    /**
     * This pair of KClass values names the two types this converter handles.
     */
    override val domainType = RetailerDiagnosisRequest::class
    override val retailerType = RTRDiagnosisRequest::class

    override fun convertDomain(from: RetailerDiagnosisRequest) = RetailerDiagnosisRequest.toRTRDiagnosisRequest(from)

    override fun convertRetailer(from: RTRDiagnosisRequest) = RetailerDiagnosisRequest.fromRTRDiagnosisRequest(from)
}
