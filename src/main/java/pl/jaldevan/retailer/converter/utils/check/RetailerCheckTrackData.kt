package pl.jaldevan.retailer.converter.utils.check

/**
 * Track data of a check card
 */
data class RetailerCheckTrackData(
    val trackValue: String
) {

}
