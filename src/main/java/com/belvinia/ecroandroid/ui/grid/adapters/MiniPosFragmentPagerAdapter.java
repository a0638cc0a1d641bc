/*
 * Pages through the fragments held by FragmentList, so the page count and order follow that list;
 * getInitialItemIndex gives the page to show first.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvinia.ecroandroid.ui.grid.fragments.FragmentList;

public class MiniPosFragmentPagerAdapter extends FragmentPagerAdapter {

		public MiniPosFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentList.getList().get(position);
		}

		@Override
		public int getCount() {
			return FragmentList.getList().size();
		}

		public int getInitialItemIndex(){
			return FragmentList.getInitialFragmentIndex();
		}
	}
