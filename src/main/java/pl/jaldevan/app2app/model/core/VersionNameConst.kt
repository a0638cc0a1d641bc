/*
 * Keeps version names as compile-time string constants, each bound to an ascending 0.0.x version
 * number.
 */
package pl.jaldevan.app2app.model.core

object VersionNameConst {

    const val PAROWKA = "0.0.1"

    const val BEKON_SER = "0.0.2"

    const val KABANOS = "0.0.3"

    const val KIELBASA_GRILLOWA = "0.0.4"

    const val PAROWKA_HALLOWEENOWA = "0.0.5"

    const val KIELBASA_KURCZAK = "0.0.6"

    const val KIELBASA_WEGANSKA = "0.0.7"
}
