/*
 * Holds compile-time string constants for versions 0.0.1 through 0.0.8, each under its own name.
 */
package pl.jaldevan.aidl.kotlin.model

object VersionNameConst {
    const val PAROWKA = "0.0.1"
    const val BEKON_SER = "0.0.2"
    const val KABANOS = "0.0.3"
    const val KIELBASA_GRILLOWA = "0.0.4"
    const val PAROWKA_HALLOWEENOWA = "0.0.5"
    const val KIELBASA_KURCZAK = "0.0.6"
    const val KIELBASA_WEGANSKA = "0.0.7"
    const val PANINI_WLOSKIE = "0.0.8"
}
