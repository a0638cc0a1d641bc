/*
 * Converts diagnosis responses in both directions between RetailerDiagnosisResponse and the
 * retailer-API RTRDiagnosisResponse. Each direction is handed to a function called on
 * RetailerDiagnosisResponse, which holds the field mapping.
 */
package pl.jaldevan.transport.converter.diagnosis

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisResponse
import pl.jaldevan.transport.domain.response.RetailerDiagnosisResponse
import pl.jaldevan.util.domain.Converter

class DiagnosisResponseConverter : Converter<RetailerDiagnosisResponse, RTRDiagnosisResponse> {

    override val domainType = RetailerDiagnosisResponse::class
    override val retailerType = RTRDiagnosisResponse::class

    /**
     * This is the domain-to-retailer direction. Keep it in step with convertRetailer below so that
     * a response survives a round trip.
     */
    override fun convertDomain(from: RetailerDiagnosisResponse) = RetailerDiagnosisResponse.toRTRDiagnosisResponse(from)

    override fun convertRetailer(from: RTRDiagnosisResponse) = RetailerDiagnosisResponse.fromRTRDiagnosisResponse(from)
}
