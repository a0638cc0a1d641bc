/*
 * Shows an alert dialog where the user picks a report range, as all, a single number, a field text
 * or a numeric interval, and gets it back as a ReportRangeObject. Before showing, the caller sets
 * the supported forms, their descriptions and a result listener. onSaveInstanceState keeps the
 * forms and descriptions across recreation. onCreateDialog restores them, hides unsupported
 * buttons and picks a default mode. Mode buttons go through onClick to setRangeMode. Confirm runs
 * validateInput and only on success dismisses and reports ok; cancel reports false.
 */
package com.belvinia.ecroandroid.ui.REP.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.REP.objects.ReportRangeObject;

public class REP_RangeDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * ok is true only after confirm with input that validated, and false when cancel was pressed.
	 */
	public interface OnDialogResultListener { void onDialogResult(REP_RangeDialogFragment fragment, boolean ok); }
	
	// Private fields
	private ReportRangeObject mRange;
	/**
	 * The current mode. It stays null when no form is supported, and then validateInput returns
	 * false without a toast.
	 */
	private ReportRangeObject.RangeType mRangeType;
	private OnDialogResultListener mListener;
	private Activity mActivity;
	private String mAllDescription, mSingleDescription, mFieldDescription, mIntervalDescription;
	/**
	 * All four default to false; if setSupportedRanges is never called, every mode button is
	 * hidden and no mode is selected.
	 */
	private boolean mSupportsAll, mSupportsSingle, mSupportsField, mSupportsInterval;
	
	// UI references
	Button mAllButton, mSingleButton, mFieldButton, mIntervalButton;
	EditText mIntervalMinEditText, mIntervalMaxEditText, mSingleEditText, mFieldEditText;
	TextView mDescriptionText;
	ViewGroup mSingleViewGroup, mFieldViewGroup, mIntervalViewGroup;
	ViewGroup mRootView;
	
	// Public getter for range
	public ReportRangeObject getRangeObject() {
		// Null until confirm succeeds once; after that it holds the range built by the most recent
		// successful validation.
		return mRange;
	}
	
	/**
	 * onCreateDialog reads these flags only while it builds the dialog, so set them before
	 * showing.
	 */
	public void setSupportedRanges(boolean  all, boolean single, boolean field, boolean interval) {
		mSupportsAll = all;
		mSupportsSingle = single;
		mSupportsField = field;
		mSupportsInterval = interval;
	}
	
	// Public setter for listener
	public void setOnDialogResultListener(OnDialogResultListener listener) {
		mListener = listener;
	}
	
	/**
	 * setRangeMode shows the description for the selected mode in mDescriptionText.
	 */
	public void setRangeDescriptions(String allDescription, String singleDescription, String fieldDescription, String intervalDescription) {
		mAllDescription = allDescription;
		mSingleDescription = singleDescription;
		mFieldDescription = fieldDescription;
		mIntervalDescription = intervalDescription;
	}
	
	/**
	 * Needs mRootView to be inflated first; onCreateDialog calls this right after inflating.
	 */
	private void findViews() {
		// Find buttons
		mAllButton = (Button) mRootView.findViewById(R.id.rep_range_button_all);
		mSingleButton = (Button) mRootView.findViewById(R.id.rep_range_button_single);
		mFieldButton = (Button) mRootView.findViewById(R.id.rep_range_button_field);
		mIntervalButton = (Button) mRootView.findViewById(R.id.rep_range_button_interval);
		
		// Find layout viewgroups
		mSingleViewGroup = (ViewGroup) mRootView.findViewById(R.id.rep_range_single_viewgroup);
		mFieldViewGroup = (ViewGroup) mRootView.findViewById(R.id.rep_range_field_viewgroup);
		mIntervalViewGroup = (ViewGroup) mRootView.findViewById(R.id.rep_range_interval_viewgroup);
		
		// Find edit boxes
		mSingleEditText = (EditText) mRootView.findViewById(R.id.rep_range_single);
		mFieldEditText = (EditText) mRootView.findViewById(R.id.rep_range_field);
		mIntervalMinEditText = (EditText) mRootView.findViewById(R.id.rep_range_interval_min);
		mIntervalMaxEditText = (EditText) mRootView.findViewById(R.id.rep_range_interval_max);
		
		// Find description text
		mDescriptionText = (TextView) mRootView.findViewById(R.id.rep_range_description);
		
	}
	
	/**
	 * Activates exactly one button and shows only the input group for that mode; RANGE_ALL shows
	 * none. A null type still sets mRangeType but leaves the views unchanged.
	 */
	private void setRangeMode(ReportRangeObject.RangeType rangeType) {
		mRangeType = rangeType;
		
		if (mRangeType == ReportRangeObject.RangeType.RANGE_ALL) {
			mAllButton.setActivated(true);
			mSingleButton.setActivated(false);
			mFieldButton.setActivated(false);
			mIntervalButton.setActivated(false);
			
			mSingleViewGroup.setVisibility(View.GONE);
			mFieldViewGroup.setVisibility(View.GONE);
			mIntervalViewGroup.setVisibility(View.GONE);
			
			mDescriptionText.setText(mAllDescription);
		}
		else if (mRangeType == ReportRangeObject.RangeType.RANGE_SINGLE) {
			mAllButton.setActivated(false);
			mSingleButton.setActivated(true);
			mFieldButton.setActivated(false);
			mIntervalButton.setActivated(false);
			
			mSingleViewGroup.setVisibility(View.VISIBLE);
			mFieldViewGroup.setVisibility(View.GONE);
			mIntervalViewGroup.setVisibility(View.GONE);
			
			mDescriptionText.setText(mSingleDescription);
		}
		else if (mRangeType == ReportRangeObject.RangeType.RANGE_FIELD) {
			mAllButton.setActivated(false);
			mSingleButton.setActivated(false);
			mFieldButton.setActivated(true);
			mIntervalButton.setActivated(false);
			
			mSingleViewGroup.setVisibility(View.GONE);
			mFieldViewGroup.setVisibility(View.VISIBLE);
			mIntervalViewGroup.setVisibility(View.GONE);
			
			mDescriptionText.setText(mFieldDescription);
		}
		else if (mRangeType == ReportRangeObject.RangeType.RANGE_INTERVAL) {
			mAllButton.setActivated(false);
			mSingleButton.setActivated(false);
			mFieldButton.setActivated(false);
			mIntervalButton.setActivated(true);
			
			mSingleViewGroup.setVisibility(View.GONE);
			mFieldViewGroup.setVisibility(View.GONE);
			mIntervalViewGroup.setVisibility(View.VISIBLE);
			
			mDescriptionText.setText(mIntervalDescription);
		}
	}
	
	/**
	 * On success, replaces mRange and returns true. For the interval "10" and "20", it gives Min
	 * 10 and Max 20. Input such as "" or "1a" makes parseLong throw; a toast is shown, false is
	 * returned and mRange keeps its earlier value. Field text is taken as typed, including empty.
	 */
	private boolean validateInput() {
		
		// For all accept without question
		if (mRangeType == ReportRangeObject.RangeType.RANGE_ALL) {
			mRange = new ReportRangeObject();
			return true;
		}
		
		// Try to parse input data for long values, and if exception, show Toast with read error
		try {
			if (mRangeType == ReportRangeObject.RangeType.RANGE_INTERVAL) {
				String smin = mIntervalMinEditText.getText().toString();
				String smax = mIntervalMaxEditText.getText().toString();
				
				long min = Long.parseLong(smin);
				long max = Long.parseLong(smax);
				mRange = new ReportRangeObject(min, max);
				return true;
			}
			else if (mRangeType == ReportRangeObject.RangeType.RANGE_SINGLE) {
				long single = Long.parseLong(mSingleEditText.getText().toString());
				mRange = new ReportRangeObject(single);
				return true;
			}
			else if (mRangeType == ReportRangeObject.RangeType.RANGE_FIELD) {
				String field = mFieldEditText.getText().toString();
				mRange = new ReportRangeObject(field);
				return true;
			}
		} catch (Exception e) {
			Toaster.ShowLong(mActivity, mActivity.getString(R.string.error_invalid_int_input));
		}
		
		// Parse failed or no range type matched
		return false;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreateDialog reads both arrays back by index, so the order all, single, field,
		// interval must match on both sides. The selected mode and mRange are not saved, so after
		// recreation the mode returns to the default.
		outState.putBooleanArray("supportedRanges", new boolean[] { mSupportsAll, mSupportsSingle, mSupportsField, mSupportsInterval });
		outState.putStringArray("rangeDescriptions", new String[] { mAllDescription, mSingleDescription, mFieldDescription, mIntervalDescription });
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Kept for the toast in validateInput and for string lookups.
		mActivity = getActivity();
		
		// Restore the settings given through the setters when the fragment is recreated
		if (savedInstanceState != null && savedInstanceState.containsKey("supportedRanges")) {
			// Only restores when the saved key exists; on first creation, the values given through
			// the setters are used as they are.
			boolean[] s = savedInstanceState.getBooleanArray("supportedRanges");
			setSupportedRanges(s[0], s[1], s[2], s[3]);
			String[] d = savedInstanceState.getStringArray("rangeDescriptions");
			setRangeDescriptions(d[0], d[1], d[2], d[3]);
		}
		
		// Lets the anonymous listeners below pass this fragment to mListener.
		final REP_RangeDialogFragment thisFragment = this;
		
		// The OK button gets its listener in onShow so the dialog isn't closed automatically on press
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
		.setTitle(mActivity.getResources().getString(R.string.rep_range_title))
		.setPositiveButton(R.string.button_confirm, null)
		.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
		{

	 		@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				// Call listener to tell that it failed
				if (mListener != null) mListener.onDialogResult(thisFragment, false);
			}
		});
		
		// Find range mode layout and set visible according to settings
		mRootView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_rep_range, null);
		
		// Find views
		findViews();
		
		// Hide buttons that are not supported
		if (! mSupportsAll)
			mAllButton.setVisibility(View.GONE);
		if (! mSupportsInterval)
			mIntervalButton.setVisibility(View.GONE);
		if (! mSupportsSingle)
			mSingleButton.setVisibility(View.GONE);
		if (! mSupportsField)
			mFieldButton.setVisibility(View.GONE);
		
		// Default the range type to highest degree supported
		if (mSupportsAll)
			setRangeMode(ReportRangeObject.RangeType.RANGE_ALL);
		else if (mSupportsInterval)
			setRangeMode(ReportRangeObject.RangeType.RANGE_INTERVAL);
		else if (mSupportsSingle)
			setRangeMode(ReportRangeObject.RangeType.RANGE_SINGLE);
		else if (mSupportsField)
			setRangeMode(ReportRangeObject.RangeType.RANGE_FIELD);
		
		// Set button listeners
		mAllButton.setOnClickListener(this);
		// Hidden buttons get the listener too, but they cannot be clicked while gone.
		mSingleButton.setOnClickListener(this);
		mFieldButton.setOnClickListener(this);
		mIntervalButton.setOnClickListener(this);
		
		// Set custom view and create the dialog
		alertDialogBuilder.setView(mRootView);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Keep the window unfocusable until it is shown
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// The dialog's buttons exist only once it is shown, so content descriptions and the
		// confirm handler are set here. Setting our own click listener on the positive button
		// replaces the builder's one, so a failed validation leaves the dialog open.
		alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {

		    @Override
		    public void onShow(DialogInterface dialog) {
		    	alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		    	Button b = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		        b.setContentDescription(getString(R.string.btn_cancel));

		    	b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
		        b.setContentDescription(getString(R.string.btn_ok));
		        b.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	// On false, validateInput may already have shown a toast, and the dialog
		            	// stays up for correction.
		            	if (validateInput()) {
			            	alertDialog.dismiss();
			            	// Call in parent
			            	if (mListener != null) mListener.onDialogResult(thisFragment, true);
		            	}
		            	
		            }
		        });
		    }
		});

		return alertDialog;
	}
	
	// Shows an immersive dialog fragment by first showing a normal one, and then changing its decor view system ui visibility
	public void showImmersive(FragmentManager fm, String tag) {
        
        this.show(fm, tag);

        // Execute pending transactions so the dialog window exists before it is changed
        this.getFragmentManager().executePendingTransactions();
        
        // Hides the navigation and status bars, with sticky immersive mode, and keeps the layout
        // stable. It needs the dialog window, which exists only after the pending transaction
        // runs.
        this.getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

	}

	@Override
	public void onClick(View v) {
		// Each button maps to exactly one mode. Clicks from other views change nothing.
		if (v == mAllButton)
			setRangeMode(ReportRangeObject.RangeType.RANGE_ALL);
		if (v == mSingleButton)
			setRangeMode(ReportRangeObject.RangeType.RANGE_SINGLE);
		if (v == mFieldButton)
			setRangeMode(ReportRangeObject.RangeType.RANGE_FIELD);
		if (v == mIntervalButton)
			setRangeMode(ReportRangeObject.RangeType.RANGE_INTERVAL);
	}
}
