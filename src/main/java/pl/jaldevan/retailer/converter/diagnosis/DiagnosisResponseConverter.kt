/*
 * Converts diagnosis responses both ways between RetailerDiagnosisResponse and the raw
 * RTRDiagnosisResponse by delegating to companion functions of the domain class.
 */
package pl.jaldevan.retailer.converter.diagnosis

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerDiagnosisResponse

class DiagnosisResponseConverter : Converter<RetailerDiagnosisResponse, RTRDiagnosisResponse> {

    override val domainType = RetailerDiagnosisResponse::class

    override val rawType = RTRDiagnosisResponse::class

    /**
     * Holds no state, so one instance can serve any number of raw-to-domain calls.
     */
    override fun convertRaw(from: RTRDiagnosisResponse): RetailerDiagnosisResponse {
        return RetailerDiagnosisResponse.fromRTRDiagnosisResponse(from)
    }

    override fun convertDomain(from: RetailerDiagnosisResponse): RTRDiagnosisResponse {
        return RetailerDiagnosisResponse.toRTRDiagnosisResponse(from)
    }
}
