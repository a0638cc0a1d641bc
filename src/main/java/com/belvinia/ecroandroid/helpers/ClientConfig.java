/*
 * Keeps two strings, a client id and an edited layout, each in its own private shared-preferences
 * file named after its key, and copies both to and from JSON. The setters turn null and empty into
 * the defaults, and isClientIdSet and isLayoutEdited treat the default value as not set.
 */
package com.belvinia.ecroandroid.helpers;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {
  public static final String CLIENT_ID_KEY = "MINIPOS_CLIENT_ID";
  public static final String CLIENT_ID_DEFAULT = "";

  public static final String LAYOUT_EDITED_KEY = "MINIPOS_LAYOUT_EDITED";
  public static final String LAYOUT_EDITED_DEFAULT = "";

  public static void setClientId(String id) {
    // Null becomes empty first so that isEmpty cannot throw; empty then becomes CLIENT_ID_DEFAULT.
    if (id == null) {
      id = "";
    }

    if (id.isEmpty()) {
      id = CLIENT_ID_DEFAULT;
    }

    // apply saves to disk asynchronously, but getClientId sees the new value at once.
    ContextHolder.getContext().getSharedPreferences(CLIENT_ID_KEY, Context.MODE_PRIVATE).edit()
        .putString(CLIENT_ID_KEY, id).apply();
  }

  public static String getClientId() {
    return ContextHolder.getContext().getSharedPreferences(CLIENT_ID_KEY, Context.MODE_PRIVATE)
        .getString(CLIENT_ID_KEY, CLIENT_ID_DEFAULT);
  }

  public static void setLayoutEdited(String layout) {
    if (layout == null) {
      layout = "";
    }

    if (layout.isEmpty()) {
      layout = LAYOUT_EDITED_DEFAULT;
    }

    ContextHolder.getContext().getSharedPreferences(LAYOUT_EDITED_KEY, Context.MODE_PRIVATE).edit()
        .putString(LAYOUT_EDITED_KEY, layout).apply();
  }

  public static String getLayoutEdited() {
    return ContextHolder.getContext().getSharedPreferences(LAYOUT_EDITED_KEY, Context.MODE_PRIVATE)
        .getString(LAYOUT_EDITED_KEY, LAYOUT_EDITED_DEFAULT);
  }

  public static boolean isLayoutEdited() {
    // Compares with the literal empty string, which is the value of LAYOUT_EDITED_DEFAULT.
    return !getLayoutEdited().equals("");
  }

  public static boolean isClientIdSet() {
    return !getClientId().equals(CLIENT_ID_DEFAULT);
  }

  public static JSONObject toJson() {
    JSONObject config = new JSONObject();

    try {
      config.put(CLIENT_ID_KEY, getClientId());
      config.put(LAYOUT_EDITED_KEY, getLayoutEdited());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return config;
  }

  public static boolean fromJson(JSONObject json) {
    try {
      // The client id is stored before the layout key is read, so if only the layout key is
      // missing, the id has already changed when false is returned.
      setClientId(json.getString(CLIENT_ID_KEY));
      setLayoutEdited(json.getString(LAYOUT_EDITED_KEY));
      return true;
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return false;
  }
}
