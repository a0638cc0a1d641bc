/*
 * Each request supplies an integer code and an Intent; R fixes its response type.
 */
package eu.milavia.smartpos.api

import android.content.Intent

interface EFTRequest<M, R: EFTResponse<M>> {
    fun requestCode(): Int
    fun intent(): Intent
}
