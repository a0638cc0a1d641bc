/*
 * Lazily builds one static list of top-level fragments. The on-screen EJ viewer fragment comes
 * first when that feature is enabled, followed by the grid fragment. The feature check runs only
 * on the first getList call, and later calls return the same list. getInitialFragmentIndex finds
 * the grid fragment's position, which is 1 with the viewer enabled and 0 without it.
 */
package com.belvinia.ecroandroid.ui.grid.fragments;

import androidx.fragment.app.Fragment;

import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.OnScreenEjViewer;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.fragments.OnScreenEjViewerFragment;

import java.util.ArrayList;

public class FragmentList
{
    private static ArrayList<Fragment> fragmentArrayList;

    public static ArrayList<Fragment> getList()
    {
        if(fragmentArrayList == null)
        {
            fragmentArrayList = new ArrayList<>();

            if(OnScreenEjViewer.getInstance().isEnabled())
            {
                fragmentArrayList.add(new OnScreenEjViewerFragment());
            }

            fragmentArrayList.add(new GridFragment());
        }

        return fragmentArrayList;
    }

    public static int getInitialFragmentIndex()
    {
        ArrayList<Fragment> fragments = getList();

        for(Fragment fragment : fragments)
        {
            if(fragment instanceof GridFragment)
            {
                // Returns the first grid fragment found, so that screen is shown initially
                // whatever comes before it.
                return fragments.indexOf(fragment);
            }
        }

        return 0;
    }
}
