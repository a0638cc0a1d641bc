/*
 * Reads a bundled sample message from the app's assets and returns its whole content decoded as
 * UTF-8 text.
 */
package pl.jaldevan.protocol.test

import android.content.Context
import java.io.IOException

class AssetProvider(
    private val context: Context
) {

    @Throws(IOException::class)
    fun provideSampleMessage(messageType: AssetSampleMessage): String {
        // use closes the asset stream even when reading fails, and a missing file surfaces as
        // IOException from open.
        return context.assets.open(messageType.fileName).use { stream ->
            stream.readBytes().toString(Charsets.UTF_8)
        }
    }
}
