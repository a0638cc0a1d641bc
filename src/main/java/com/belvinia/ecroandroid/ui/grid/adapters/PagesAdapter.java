/*
 * Supplies pages from the fragments held by GridFragmentList, read on each getItem and getCount
 * call, so the page count follows that list's current size.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.v;

import com.belvinia.ecroandroid.ui.grid.fragments.GridFragmentList;

public class PagesAdapter extends v {

    public PagesAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return GridFragmentList.getFragments().get(position);
    }

    @Override
    public int getCount() {
        return GridFragmentList.getFragments().size();
    }
}
