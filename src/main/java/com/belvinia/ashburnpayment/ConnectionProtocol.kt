/*
 * Bridges the IConnectionProtocol terminal interface to an external payment app driven through
 * EFTRequestFactory requests. Each operation builds its request on a new background thread, using
 * the package name plus app version as the source string. It then hands the request's intent to
 * startActivityForResult on the stored activity, so any result reaches that activity and not this
 * class. The callback stored by setup only receives failures from the catch blocks and the report
 * for admin codes 50 and 51. Call setup and setActivityContext before connect or any transaction,
 * because error paths dereference the callback with !! and a missing activity means nothing is
 * launched.
 */
package com.belvinia.ashburnpayment

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log

import com.belvinia.androidlib.Android.AppInfo
import com.belvinia.androidlib.CommonFunctions.Convert
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback

import eu.milavia.smartpos.api.EFTRequestFactory
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.CloseDayRequestModel
import eu.milavia.smartpos.api.model.CloseDocumentRequestModel
import eu.milavia.smartpos.api.model.RefundRequestModel
import eu.milavia.smartpos.api.model.SaleRequestModel
import eu.milavia.smartpos.api.model.VoidRequestModel
import eu.milavia.smartpos.api.requests.CloseDocumentRequest

import java.util.Locale
import java.util.Random

/**
 * The context only supplies the Resources whose locale init changes to languageId; it is not kept
 * as a launcher, so requests need setActivityContext.
 */
class ConnectionProtocol(
    context: Context,
    languageId: String
) : IConnectionProtocol {
    /**
     * Shared with the application's Resources object, so the locale set here also affects other
     * readers of the same configuration.
     */
    protected var resources: Resources = context.resources
    protected var TAG: String = "MilaviaConnectionProtocol"
    /**
     * Set by setup and read with !! in the error paths, so a failure before setup throws inside
     * the worker thread instead of reporting.
     */
    private var ConnectionProtocolCallback: IConnectionProtocolCallback? = null

    /**
     * While null, every activityContext?.startActivityForResult call is skipped silently and no
     * request reaches the payment app.
     */
    private var activityContext: Activity? = null

    /**
     * Replaces any earlier activity. Later requests launch from, and return results to, the newest
     * one.
     */
    fun setActivityContext(context: Activity) {
        activityContext = context
    }

    /**
     * Runs the Get Device Info request as the first exchange with the payment app. A launch
     * failure is reported as -1 with a login message.
     */
    private fun initialise() {
        Thread {
            try {
                // Kotlin turns a null String? into "null" when concatenated, so with no activity
                // the source reads like "null-1.2" rather than failing.
                val source = activityContext?.packageName + "-" + AppInfo.appVersion
                // The logger drops every message while claiming debug is enabled, so library
                // diagnostics are discarded. The same logger is rebuilt for each request below.
                val request = EFTRequestFactory(object : SmartPosLogger {
                    override fun onDebug(message: String) {
                    }

                    override fun onWarning(message: String) {
                    }

                    override fun onException(exception: Exception) {
                    }

                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                }, source).getGetDeviceInfoRequest()
                activityContext?.startActivityForResult(request.intent(), request.requestCode())
                Log.d(TAG, "Send Get Device Info Request")
            } catch (e: Exception) {
                e.printStackTrace()
                ConnectionProtocolCallback!!.onErrorCallback(-1, "Login error")
            }
        }.start()
    }

    /**
     * Stores the callback used for all later error reports. A second call replaces the first.
     */
    override fun setup(connectionProtocolCallback: IConnectionProtocolCallback) {
        ConnectionProtocolCallback = connectionProtocolCallback

    }

    /**
     * Only queues the device info request and returns at once. No connected state is tracked, so
     * transactions do not wait for it.
     */
    override fun connect() {
        initialise()
    }

    /**
     * The amount goes through getLongValue, so 1250 becomes 1250L in the sale model, next to the
     * literal currency code "978" and a fresh document number.
     */
    override fun purchase(amount: Int, vatAmount: Int) {
        Log.d(TAG, "Purchase transaction")
        Thread {
            try {
                // The new number is generated and saved before the request is built, so even a
                // failed launch replaces the stored last document number.
                val saveOrderId = getDocumentNumber();
                val source = activityContext?.packageName + "-" + AppInfo.appVersion
                val request = EFTRequestFactory(object : SmartPosLogger {
                    override fun onDebug(message: String) {
                    }

                    override fun onWarning(message: String) {
                    }

                    override fun onException(exception: Exception) {
                    }

                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                }, source).getSaleRequest(
                    SaleRequestModel(
                        getLongValue(amount),
                        "978",
                        saveOrderId,
                        true,
                        true
                    )
                )
                activityContext?.startActivityForResult(request.intent(), request.requestCode())

            } catch (e: Exception) {
                e.printStackTrace()
                ConnectionProtocolCallback!!.onErrorCallback(-1, "Error in transaction")
            }
        }.start()
    }

    /**
     * Only logs. No request is sent to the payment app, so a running transaction is not stopped
     * from here.
     */
    override fun cancel() {
        Log.d(TAG, "Cancel Transaction")
    }

    override fun reversal(amount: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Closes a document by number with an empty item list. Unlike the other operations, a failure
     * is only printed and never reported through the callback.
     */
    fun cancelDocument(docNum: String) {
        val source = activityContext?.packageName + "-" + AppInfo.appVersion
        Thread {
            try {
                val request: CloseDocumentRequest = EFTRequestFactory(object : SmartPosLogger {
                    override fun onDebug(message: String) {
                    }

                    override fun onWarning(message: String) {
                    }

                    override fun onException(exception: Exception) {
                    }

                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                }, source).getCloseDocRequest(CloseDocumentRequestModel(docNum, emptyList(), true, true))
                activityContext?.startActivityForResult(request.intent(), request.requestCode())
                Log.d(TAG, "Send Close Document Request, document: $docNum")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    override fun purchaseOffline(amount: Int, vatAmount: Int, authCode: String) {
    }

    override fun purchaseWithCashBack(amount: Int, vatAmount: Int, cashbackAmount: Int) {
    }

    /**
     * Voids a previous operation by its id. The two flags are true and false, unlike the true/true
     * pairs in the sale, refund and close document models.
     */
    override fun reversal(operationId: String) {
        Log.d(TAG, "Reversal transaction")
        Thread {
            try {
                val source = activityContext?.packageName + "-" + AppInfo.appVersion
                val request = EFTRequestFactory(object : SmartPosLogger {
                    override fun onDebug(message: String) {
                    }

                    override fun onWarning(message: String) {
                    }

                    override fun onException(exception: Exception) {
                    }

                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                }, source).getVoidRequest(VoidRequestModel(operationId, true, false))
                activityContext?.startActivityForResult(request.intent(), request.requestCode())

            } catch (e: Exception) {
                e.printStackTrace()
                ConnectionProtocolCallback!!.onErrorCallback(-1, "Error in transaction")
            }
        }.start()
    }

    /**
     * A refund gets its own new document number, just like a sale, and passes null for the three
     * optional refund fields in the middle.
     */
    override fun returnOfGoods(amount: Int) {
        Log.d(TAG, "Refund transaction")
        Thread {
            try {
                val saveOrderId = getDocumentNumber();
                val source = activityContext?.packageName + "-" + AppInfo.appVersion
                val request = EFTRequestFactory(object : SmartPosLogger {
                    override fun onDebug(message: String) {
                    }

                    override fun onWarning(message: String) {
                    }

                    override fun onException(exception: Exception) {
                    }

                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                }, source).getRefundRequest(
                    RefundRequestModel(
                        getLongValue(amount),
                        "978",
                        saveOrderId,
                        null,
                        null,
                        null,
                        true,
                        true
                    )
                )
                activityContext?.startActivityForResult(request.intent(), request.requestCode())
            } catch (e: Exception) {
                e.printStackTrace()
                ConnectionProtocolCallback!!.onErrorCallback(-1, "Error in transaction")
            }
        }.start()
    }

    /**
     * Sends the same Close Day request as administration code 48, with both optional fields null.
     */
    override fun reconciliation() {
        Thread {
            try {
                val source = activityContext?.packageName + "-" + AppInfo.appVersion
                val request = EFTRequestFactory(object : SmartPosLogger {
                    override fun onDebug(message: String) {
                    }

                    override fun onWarning(message: String) {
                    }

                    override fun onException(exception: Exception) {
                    }

                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                }, source).getCloseDayRequest(CloseDayRequestModel(null, null, true))
                activityContext?.startActivityForResult(request.intent(), request.requestCode())
            } catch (e: Exception) {
                e.printStackTrace()
                ConnectionProtocolCallback!!.onErrorCallback(-1, "Error in Close Day")
            }
        }.start()
    }

    override fun close() {
    }

    /**
     * Only codes 48, 50 and 51 do anything: 48 closes the day, while 50 and 51 report a
     * not-implemented error. Every other code just logs and returns.
     */
    override fun administration(admCode: Int) {
        Log.d(TAG, "administration")
        if (admCode == 48) {
            Thread {
                try {
                    val source = activityContext?.packageName + "-" + AppInfo.appVersion
                    val request = EFTRequestFactory(object : SmartPosLogger {
                        override fun onDebug(message: String) {
                        }

                        override fun onWarning(message: String) {
                        }

                        override fun onException(exception: Exception) {
                        }

                        override fun isDebugEnabled(): Boolean {
                            return true
                        }

                    }, source).getCloseDayRequest(CloseDayRequestModel(null, null, true))
                    activityContext?.startActivityForResult(request.intent(), request.requestCode())
                } catch (e: Exception) {
                    e.printStackTrace()
                    ConnectionProtocolCallback!!.onErrorCallback(-1, "Error in Close Day")
                }
            }.start()
        }
        if (admCode == 50 || admCode == 51) {
            try {
                // The try only covers creating and starting the thread. The callback runs later on
                // that thread, outside this catch.
                Thread {
                    ConnectionProtocolCallback!!.onErrorCallback(
                        -1,
                        resources.getString(R.string.Msg_Eft_Report_Not_Implemented)
                    )
                }.start()

            } catch (e: Exception) {
                e.printStackTrace()
                ConnectionProtocolCallback!!.onErrorCallback(-1, "Error in Close Day")
            }
        }
    }

    /**
     * Mutates the shared configuration in place, so later getString calls on these resources, such
     * as the not-implemented message, use the new language.
     */
    private fun setLocale(localeStr: String) {
        val locale = Locale(localeStr)
        val configuration: Configuration = resources.getConfiguration()
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())
    }

    /**
     * ECR_API_KEY lives in the companion, so it is shared by all instances and reassigned each
     * time an instance is constructed.
     */
    companion object {
        const val ECR_API_KEY_PRODUCT_LT = "YOUR_ECR_API_KEY_PRODUCT_LT"
        const val ECR_API_KEY_PRODUCT_LV = "YOUR_ECR_API_KEY_PRODUCT_LV"
        const val ECR_API_KEY_DEBUG = "YOUR_ECR_API_KEY_DEBUG"
        var ECR_API_KEY = ECR_API_KEY_DEBUG
    }

    /**
     * Runs after the property initializers above, so resources and TAG are already set. Flavor
     * "lt_ext" selects the LT key and "lv" the LV key. Any other flavor keeps the current value,
     * which starts as the debug key.
     */
    init {
        // Set locale
        setLocale(languageId)
        if (AppInfo.buildFlavor == "lt_ext") ECR_API_KEY = ECR_API_KEY_PRODUCT_LT
        else if (AppInfo.buildFlavor == "lv") ECR_API_KEY = ECR_API_KEY_PRODUCT_LV
        Log.d(TAG, "API key selected")
    }

    private fun getDocumentNumber(): String {
        // Eight random bytes give a 16-character uppercase hex string, e.g. bytes 1A 2B … 08
        // become "1A2B…08". Each call stores the new value under "milavia_last_doc_number" and
        // replaces the previous one, so only the latest sale or refund number is kept.
        val saveLastDocNumber = Convert.bytesToHexStr(ByteArray(8).also { Random().nextBytes(it) })
            .uppercase(Locale.getDefault())
        SharedPreferencesAccess(activityContext, "milavia_payment")
            .setConfigValue("milavia_last_doc_number", saveLastDocNumber)
        Log.d(TAG, "savedLastDocNumber: $saveLastDocNumber")
        // The returned string becomes the document number field of the sale or refund model.
        return saveLastDocNumber
    }

    // Returns the first argument as a long; it must be a number
    fun getLongValue(vararg any: Any): Long {
        // first() throws NoSuchElementException when called with no arguments, before the number
        // check is reached.
        val value = any.first()
        if (value !is Number) {
            throw Exception("not a number")
        }
        // Integer types keep their value, so 1250 becomes 1250L, while a Double such as 12.7 is
        // truncated toward zero to 12.
        return value.toLong()
    }

    /**
     * The three character values 10, 14 and 12 are exposed as public properties on each instance.
     */
    val LF = 0x0a.toChar()
    val SO = 0x0e.toChar()
    val FF = 0x0c.toChar()
}
