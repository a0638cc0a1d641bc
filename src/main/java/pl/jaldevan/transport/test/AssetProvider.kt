/*
 * Reads a packaged sample message asset into a string.
 */
package pl.jaldevan.transport.test

import android.content.Context

class AssetProvider(private val context: Context) {

    fun provideSampleMessage(messageType: AssetSampleMessage): String {
        // use closes the stream even if reading throws, and the bytes are decoded as UTF-8.
        return context.assets.open(messageType.fileName).use { stream ->
            String(stream.readBytes(), charset = Charsets.UTF_8)
        }
    }
}
