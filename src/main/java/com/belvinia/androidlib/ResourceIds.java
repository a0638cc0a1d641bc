/*
 * Holds constant resource identifiers, grouped by kind in nested classes.
 */
package com.belvinia.androidlib;

public final class ResourceIds {

  private ResourceIds() {
  }

  public static final class StringIds {

    private StringIds() {
    }

    public static final int app_name = 2131755163;
  }
}
