/*
 * Switches a device LED through a platform class that is reached only by reflection. The
 * companion's static init looks up that class, its getLedState and setLedState functions and its
 * LED_OFF and LED_ON constants once per process. Each instance then builds its own no-argument
 * instance of that class. ledState reads and writes through these handles only while supported is
 * true, which needs the class to be found and the barcodeAimer flag in ScannerActivity's model
 * config.
 */
package com.solralio.payment_sdk.scanner

import android.annotation.SuppressLint
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty0
import kotlin.reflect.full.declaredMemberFunctions
import kotlin.reflect.full.staticProperties

/**
 *  LED manager interface wrapper, manipulate status of build-in LED
 *
 * @constructor LED manager interface wrapper
 */
internal class LedManager {

    @SuppressLint("PrivateApi")
    companion object {
        private val TAG = LedManager::class.java.simpleName

        private var LED_OFF = 0
        private var LED_ON  = 0

        private var kClass: KClass<*>? =  null
        private var kFuncGetLedState: KFunction<*>? = null
        private var kFuncSetLedState: KFunction<*>? = null
        private var kLedOffProp: KProperty0<*>? = null
        private var kLedOnProp: KProperty0<*>? = null

        init {
            try
            {
                // If the class is absent, every reflective handle stays null, so framework reports
                // false and the LED is never touched.
                kClass = Class.forName("android.os.LedManager").kotlin
                kFuncGetLedState = kClass!!.declaredMemberFunctions.firstOrNull { it.name == "getLedState" }
                kFuncSetLedState = kClass!!.declaredMemberFunctions.firstOrNull { it.name == "setLedState" }
                kLedOffProp = kClass!!.staticProperties.firstOrNull { it.name == "LED_OFF" }
                kLedOnProp = kClass!!.staticProperties.firstOrNull { it.name == "LED_ON" }

                LED_OFF = kLedOffProp?.get() as Int
                LED_ON = kLedOnProp?.get() as Int

                Logger.log(
                    LogLevel.LOG_DEBUG,
                    TAG+"GetLedState parameterList:" + kFuncGetLedState?.parameters.toString()
                )
                Logger.log(
                    LogLevel.LOG_DEBUG,
                    TAG+"SetLedState parameterList:" + kFuncSetLedState?.parameters.toString()
                )
            }
            catch (e: ClassNotFoundException) {
                Logger.log(LogLevel.LOG_WARN, TAG+"LedManager not found or supported!")
            }
        }

        /**
         * Check if the ledManager class is supported in framework
         *
         */
        private val framework: Boolean
            get() { return (kClass != null)
        }

    }

    private var ledManager: Any? = null
    init {

        val ctor = kClass?.constructors?.filter { it.parameters.isEmpty() }
        Logger.log(LogLevel.LOG_DEBUG,TAG+"LedManager ctor:"+ctor?.firstOrNull())
        // Left null when the class is missing or has no parameterless constructor.
        ledManager = if (ctor == null || ctor.isEmpty()) null else ctor[0].call()


    }
    /**
     * Get, set LED state
     *
     */
    var ledState: Boolean
        get() {
            // Any state code other than LED_OFF counts as on.
            return if (supported) (kFuncGetLedState?.call(ledManager) != LED_OFF) else false
        }
        set(value) {
            // When unsupported, writes are dropped silently.
            if(supported) {
                kFuncSetLedState?.call(ledManager,if(value) LED_ON else LED_OFF)
            }
        }

    /**
     * Indicate if led manager is supported in framework and enabled using model config
     *
     * @return true or false
     */
    val supported: Boolean  get() {

            // from framework check
            val fw = framework

            // from model config check
            val modelConfig = ScannerActivity.modelConfigParser?.modelConfig
            // A missing parser or config counts as false.
            val barcodeAimer: Boolean = modelConfig?.barcodeAimer ?: false

            // Computed on each access, so a model config that is loaded later takes effect without
            // building a new LedManager.
            return fw && barcodeAimer
    }
}
