/*
 * Shows the scanner settings from the scanner_preferences XML in a named SharedPreferences file
 * and keeps each list or text preference's summary showing its current value. onCreate registers
 * the fragment as a change listener and onDestroy unregisters it, so summaries follow edits while
 * it lives. onResume refreshes every summary, and both onResume and onPause paint the host's
 * root_frame with the settings background.
 */
package com.solralio.payment_sdk.scanner

import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.solralio.payment_sdk.R

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this file rather than the default one.
        preferenceManager.sharedPreferencesName = "com.solralio.payment_sdk.scanner_preferences"
        addPreferencesFromResource(R.xml.scanner_preferences)

        preferenceScreen.sharedPreferences
                .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
         super.onResume()
        activity!!.findViewById<View>(R.id.root_frame).background = ColorDrawable(ContextCompat.getColor(activity!!, R.color.setting_background))

        // Only one level of nesting is walked, so preferences inside a nested group are not
        // refreshed here.
        for (i in 0..preferenceScreen.preferenceCount - 1) {
            val pref = preferenceScreen.getPreference(i)
            if (pref is PreferenceGroup) {
                for (j in 0..pref.preferenceCount - 1) {
                    updatePreference(pref.getPreference(j))
                }
            } else {
                updatePreference(pref)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        activity!!.findViewById<View>(R.id.root_frame).background = ColorDrawable(ContextCompat.getColor(activity!!, R.color.setting_background))
    }

    override fun onDestroy() {
        preferenceScreen.sharedPreferences
                .unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String) {
        // findPreference gives null for keys not on this screen, and updatePreference ignores
        // that.
        updatePreference(findPreference(key))
    }

    private fun updatePreference(preference: Preference?) {
        if (preference == null) return
        if (preference is ListPreference) {
            // Shows the label of the selected entry rather than its stored value.
            preference.setSummary(preference.getEntry())
        } else if (preference is EditTextPreference) {
            preference.setSummary(preference.text)
        }
    }

    /**
     * Preferences are inflated in onCreate instead, so nothing is loaded here.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    companion object {
        val TAG = SettingsFragment::class.java.simpleName
    }
}
