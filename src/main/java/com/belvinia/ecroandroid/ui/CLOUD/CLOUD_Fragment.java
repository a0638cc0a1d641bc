/*
 * Builds the cloud settings screen by inflating its layout, wiring a fresh model, view and
 * presenter together, and letting the presenter fill the view.
 */
package com.belvinia.ecroandroid.ui.CLOUD;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.CLOUD.view.CLOUD_View;
import com.belvinia.ecroandroid.ui.ECROClientActivity;

public class CLOUD_Fragment extends Fragment
{
	////////////////////////////////////
	ViewGroup mRootLayout;
	CLOUD_View mView;

	CLOUD_Presenter mPresenter;
	CLOUD_Model mModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRootLayout = (ViewGroup)inflater.inflate(R.layout.fragment_cloud, container, false);

		// The cast throws ClassCastException if the hosting activity is not an ECROClientActivity.
		ECROClientActivity parentActivity = (ECROClientActivity)getActivity();

		mPresenter = new CLOUD_Presenter(parentActivity);

		mView = new CLOUD_View(getActivity(), this, mRootLayout);
		mModel = new CLOUD_Model();

		// Both setters register the presenter as a listener, so they must run before initialize,
		// which loads the model and pushes its data into the view.
		mPresenter.setModel(mModel);
		mPresenter.setView(mView);

		mPresenter.initialize();

		return mRootLayout;
	}
}
