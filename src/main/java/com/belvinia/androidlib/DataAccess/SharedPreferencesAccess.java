/*
 * Wraps one named Android SharedPreferences file, opened in private mode on each call, with typed
 * getters and setters for boolean, String, int and long values. Each setter and clearConfig saves
 * with apply(), which updates the in-memory values at once and writes to disk in the background.
 * Every registered listener is then called synchronously with the file name rather than the
 * changed key. Listeners are notified even when the stored value did not change.
 */
package com.belvinia.androidlib.DataAccess;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

/**
 * A class to handle SharedPreferences configurations.
 * Each listener added to the {code addListener} method will be notified when a
 * value of the configuration name has been changed.
 *
 */
public class SharedPreferencesAccess {
    public interface Listener {
        void onConfigChanged(String _configName);
    }

    private static final String TAG = "SharedPreferencesAccess";

    /**
     * A plain list, so a listener added twice is called twice per change, and remove drops one
     * occurrence.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    private String mConfigName;
    private Context mContext;

    public SharedPreferencesAccess(Context _context, String _configName) {
        mContext = _context;
        mConfigName = _configName;

    }

    public void addListener(Listener _listener) {
        mListeners.add(_listener);
    }

    public void removeListener(Listener _listener) {
        mListeners.remove(_listener);
    }

    /**
     * Only clearConfig runs this check; the setters and getters pass mConfigName to
     * getSharedPreferences unchecked.
     */
    private boolean checkConfigName(){
        if (mConfigName == null) {
            Log.d(TAG, "Config name not specified!");
            return false;
        }
        else if (mConfigName.isEmpty()) {
            Log.d(TAG, "Config name empty!");
            return false;
        }
        else {
            return true;
        }
    }

    public void clearConfig(){
        if(checkConfigName()) {
            Log.d(TAG, "Clear configuration: " + mConfigName + ".");
            SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
            // clear() removes every key in this file, not just keys written through this class.
            preferences.edit().clear().apply();
            for (Listener listener : mListeners) {
                listener.onConfigChanged(mConfigName);
            }
        }
    }

    /**
     * Listeners run after apply() returns, so a listener that reads the value back already sees
     * the new one.
     */
    public void setConfigValue(String _setting, boolean _value){
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(_setting, _value).apply();
        for (Listener listener : mListeners) {
            listener.onConfigChanged(mConfigName);
        }
    }

    /**
     * A missing key reads as false; the overload below lets the caller choose the default.
     */
    public boolean getConfigBooleanValue(String _setting) {
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getBoolean(_setting, false);
    }

    public boolean getConfigBooleanValue(String _setting, boolean _defaultValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getBoolean(_setting, _defaultValue);
    }

    public void setConfigValue(String _setting, String _value){
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        preferences.edit().putString(_setting, _value).apply();
        for (Listener listener : mListeners) {
            listener.onConfigChanged(mConfigName);
        }
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public String getConfigStringValue(String _setting) {
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getString(_setting, "");
    }

    public String getConfigStringValue(String _setting, String _defaultValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getString(_setting, _defaultValue);
    }


    public void setConfigValue(String _setting, int _value){
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        preferences.edit().putInt(_setting, _value).apply();
        for (Listener listener : mListeners) {
            listener.onConfigChanged(mConfigName);
        }
    }

    public void setConfigValue(String _setting, long _value){
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        preferences.edit().putLong(_setting, _value).apply();
        for (Listener listener : mListeners) {
            listener.onConfigChanged(mConfigName);
        }
    }

    /**
     * A missing key reads as 0. A value stored with the long setter has a different type, so
     * reading it here throws ClassCastException.
     */
    public int getConfigIntValue(String _setting) {
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getInt(_setting, 0);
    }

    public int getConfigIntValue(String _setting, int _defaultValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getInt(_setting, _defaultValue);
    }

    /**
     * Only the defaulted form exists for long; pair it with setConfigValue(String, long).
     */
    public long getConfigLongValue(String _setting, long _defaultValue){
        SharedPreferences preferences = mContext.getSharedPreferences(mConfigName, Context.MODE_PRIVATE);
        return preferences.getLong(_setting, _defaultValue);
    }
}
