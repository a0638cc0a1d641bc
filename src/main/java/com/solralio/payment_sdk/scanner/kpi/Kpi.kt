package com.solralio.payment_sdk.scanner.kpi

import android.content.Context
import android.content.Intent

import com.solralio.payment_sdk.scanner.fromNanoToMillis

/**
 * Singleton; the private constructor leaves instance as the only way to get a Kpi.
 */
class Kpi private constructor() {
    private val kpiMap = HashMap<String, KpiData?>()

    companion object {
        private val TAG = Kpi::class.java.simpleName

        /**
         * Singleton holder and lazy initialization
         */
        private object Holder {
            val INSTANCE = Kpi()
        }

        // The lazy delegate and the Holder object both defer creation until the first access.
        val instance: Kpi by lazy {
            Holder.INSTANCE
        }


        /**
         * Function to report a KPI result event to the Verilytics service
         *
         *   KPI results are broadcast to the Verilytics service
         *
         * @param kpiName string naming the KPI
         * @param success boolean indicating the success or failure of a feature
         * @param kpiDuration duration of the feature in milliseconds
         * @param failureReason string indicating the failure reason
         */

        fun notifyVerilytics(
            kpiName: String,
            success: Boolean,
            kpiDuration: Long,
            failureReason: String,
            context: Context
        ){
            val intent = Intent()
            intent.action  = "com.solralio.verilyticsservice.KPI_RESULT"
            intent.putExtra("kpi_success",success)
            intent.putExtra("kpi_name",kpiName)
            intent.putExtra("kpi_duration", kpiDuration)
            intent.putExtra("kpi_reason", failureReason)

            // Only receivers holding this permission get the broadcast; extras are read by the key
            // strings above.
            context.sendBroadcast(intent, "com.solralio.permission.VERILYTICS_KPI_RECEIVE")
        }
    }

    /**
     * Starting a name that is already running overwrites its entry, so timing restarts from now.
     */
    fun start(name: String) {
        kpiMap[name] = KpiData(
            name = name,
            startTime = fromNanoToMillis(System.nanoTime())
        )
    }

    /**
     * Returns null if the name was never started or already ended; the entry is removed, so a
     * second end also returns null.
     */
    fun end(name: String): KpiData? {
        val kpiData = kpiMap[name]
        // Both timestamps come from System.nanoTime, so they are only meaningful relative to each
        // other, not as wall-clock times.
        kpiData?.endTime = fromNanoToMillis(System.nanoTime())
        kpiMap.remove(name)
        return kpiData
    }

    fun contains(name: String): Boolean {
        return kpiMap.containsKey(name)
    }

    fun clear() {
        kpiMap.clear()
    }
}
