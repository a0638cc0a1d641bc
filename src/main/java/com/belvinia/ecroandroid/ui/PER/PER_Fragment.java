package com.belvinia.ecroandroid.ui.PER;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ui.ECROClientActivity;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.view.PER_View;
import com.belvinia.ecroandroid.ui.PER.view.PER_ViewImpl;

public class PER_Fragment extends Fragment
{
	PER_Presenter mPresenter;
	PER_Model mModel;
	PER_View mView;
	ViewGroup mRootLayout;
	
	/**
	 * Called to have the fragment instantiate its user interface view. This is
	 * optional, and non-graphical fragments can return null (which is the default
	 * implementation). This will be called between onCreate(Bundle) and
	 * onActivityCreated(Bundle).
	 *
	 * <p>
	 * If you return a View from here, you will later be called in onDestroyView()
	 * when the view is being released.
	 *
	 * @param inflater           The LayoutInflater object that can be used to inflate any
	 *                           views in the fragment,
	 * @param container          If non-null, this is the parent view that the
	 *                           fragment's UI should be attached to. The fragment should not add the
	 *                           view itself, but this can be used to generate the LayoutParams of the
	 *                           view.
	 * @param savedInstanceState If non-null, this fragment is being re-created from a
	 *                           previous saved state as given here.
	 * @return Return the View for the fragment's UI, or null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container.
		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per, container, false);
		
		// The host must be an ECROClientActivity, or the cast throws. The client is read once
		// here, so it must already be set.
		ECROClientActivity activity = (ECROClientActivity) getActivity();
		ECROClient client = activity.mECROClient;
		
		mPresenter = new PER_Presenter(activity, client);
		
		mView = new PER_ViewImpl(getActivity(), this, mRootLayout);
		
		// The model comes from the shared ModelLoader rather than being created per view. A new
		// presenter and view are built each time the view is recreated.
		mModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
		mPresenter.setModel(mModel);
		
		mPresenter.setView(mView);
		
		// Called only after both model and view are set on the presenter.
		mPresenter.initialize();
		
		return mRootLayout;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Changes are saved on every pause. This relies on onCreateView having created the
		// presenter.
		mPresenter.saveChanges();
	}
}
