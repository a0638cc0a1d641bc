/*
 * Builds the shared list of fragments for the grid UI once. The register grid always comes first,
 * and the on-screen printer fragment is added second only when DeviceChecks reports an on-screen
 * device.
 */
package com.belvinia.ecroandroid.ui.grid.fragments;

import android.support.v4.app.Fragment;

import com.belvinia.ecroandroid.ui.grid.OnScreenPrinter.DeviceChecks;

import java.util.ArrayList;

/**
 * Builds the list of fragments shown by the grid UI
 */
public class GridFragmentList {

    private static ArrayList<Fragment> fragments;

    public static ArrayList<Fragment> getFragments() {
        // The list is built on the first call and then reused, so later calls return the same
        // fragment instances without repeating the device check.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new RegGridFragment());
            if (DeviceChecks.isOnScreenDevice()) {
                fragments.add(new OnScreenPrinterFragment());
            }
        }
        return fragments;
    }
}
