package com.solralio.payment_sdk.scanner

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.solralio.payment_sdk.R
import java.io.IOException
import java.io.InputStream

/**
 * ModelConfigParser parses the configuration for a specific device model
 */

class ModelConfigParser(val context: Context) {

    companion object {
        private const val MODELS = "models"
    }
    
    private val modelConfigMap = mutableMapOf<String, ModelConfig>()

    /**
     * Picks the entry keyed by this device's Build.MODEL, then the "Solralio vfiGlobal" entry, and
     * is null if the JSON has neither key.
     */
    internal val modelConfig: ModelConfig?
        get() = modelConfigMap[Build.MODEL] ?: modelConfigMap["Solralio vfiGlobal"]


    init {
        load()
    }

    /**
     * Runs once per instance from init, so later edits to the raw resource are not seen by an
     * existing parser.
     */
    private fun load() {
        val parser = JsonParser()
        val inputStream = context.resources.openRawResource(R.raw.model_config)
        val jsonString = inputStream.use { inputStreamToString(it) }
        val element = parser.parse(jsonString)

        val models = element.asJsonObject.get(MODELS).asJsonObject
        val gson = Gson()

        models.entrySet().forEach {
            val modelName = it.key
            val config = gson.fromJson(it.value, ModelConfig::class.java)
            modelConfigMap[modelName] = config
        }
    }

    /**
     * Sizes the buffer from available() and reads once. Returns null if the read throws
     * IOException.
     */
    private fun inputStreamToString(inputStream: InputStream): String? {
        return try {
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes, 0, bytes.size)
            String(bytes)
        } catch (e: IOException) {
            null
        }

    }

}
