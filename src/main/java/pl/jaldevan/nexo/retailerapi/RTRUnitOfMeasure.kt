package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRUnitOfMeasure(val value: String) {
    CASE("Case"),
    FOOT("Foot"),
    UKGALLON("UKGallon"),
    USGALLON("USGallon"),
    GRAM("Gram"),
    INCH("Inch"),
    KILOGRAM("Kilogram"),
    POUND("Pound"),
    METER("Meter"),
    CENTIMETRE("Centimetre"),
    LITRE("Litre"),
    CENTILITRE("Centilitre"),
    OUNCE("Ounce"),
    QUART("Quart"),
    PINT("Pint"),
    MILE("Mile"),
    KILOMETRE("Kilometre"),
    YARD("Yard"),
    OTHER("Other")
}
