package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRColor(val value: String) {
    WHITE("White"),
    BLACK("Black"),
    RED("Red"),
    GREEN("Green"),
    BLUE("Blue"),
    YELLOW("Yellow"),
    MAGENTA("Magenta"),
    CYAN("Cyan")
}
