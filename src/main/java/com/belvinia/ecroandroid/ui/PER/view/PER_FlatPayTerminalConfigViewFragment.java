/*
 * Edits the serial number, user name, password and currency of a FlatPay terminal config and
 * reports it to the parent as a LAN connection config. The parent sets the config and the listener
 * before the view exists. onCreateView finds the views, registers the currency listener and runs
 * initializeView, which fills the fields, attaches validators, loads the currency list and reports
 * once. Accepted text edits reach onTextIsValid, which copies all three fields into the config and
 * reports again; currency choices update the config without a report.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvinia.androidlib.text.EditTextValidator;
import com.belvinia.androidlib.text.TextIsValidListener;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.terminal.FlatPayTerminalPortConfig;

public class PER_FlatPayTerminalConfigViewFragment extends Fragment implements TextIsValidListener, AdapterView.OnItemSelectedListener{
	/**
	 * Shared with the parent: edits are written into this object, and every report hands over the
	 * same instance.
	 */
	FlatPayTerminalPortConfig mFlatpayPortConfig;

	PER_OnConnectionConfigChangedListener mListener;
	ViewGroup mRootLayout;
	private EditText mSerialNumber;
	private EditText mUser;
	private EditText mPassword;

	Spinner mCurrencySpinner;
	String mCurrencyValues[];

	public void setFlatPayPortConfig(FlatPayTerminalPortConfig flatpayPortConfig){
		mFlatpayPortConfig = flatpayPortConfig;
	}

	private void initializeView(){
		// A null config, as the parent passes after switching connection type, is replaced with a
		// default instance before any field reads it.
		if(mFlatpayPortConfig == null)
			mFlatpayPortConfig = new FlatPayTerminalPortConfig();

		mSerialNumber.setText(String.valueOf(mFlatpayPortConfig.SerialNumber));
		mUser.setText(String.valueOf(mFlatpayPortConfig.UserName));
		mPassword.setText(String.valueOf(mFlatpayPortConfig.Password));
		
		// Each field gets a validator with this fragment as its TextIsValidListener, so an
		// accepted change in any of the three fields runs onTextIsValid.
		EditTextValidator serialNumberValidator = new EditTextValidator(mSerialNumber, 1, 20);
		serialNumberValidator.setTextIsValidListener(this);
		
		EditTextValidator userValidator = new EditTextValidator(mUser, 1, 30);
		userValidator.setTextIsValidListener(this);
		
		EditTextValidator passwordValidator = new EditTextValidator(mPassword, 1, 20);
		passwordValidator.setTextIsValidListener(this);

		// Spinner labels are the currency entry names, and Currency stores the label itself, so a
		// stored value must equal one of these names to be preselected.
		mCurrencyValues = FlatPayTerminalPortConfig.DefaultCurrency.getEntryNames();

		ArrayAdapter<String> commAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mCurrencyValues);
		mCurrencySpinner.setAdapter(commAdapter);

		// A stored currency missing from the list falls back to the first entry, and a null
		// currency leaves the spinner on its default first entry. Because the spinner listener is
		// attached before this runs, the resulting selection writes its name back into Currency.
		if(mFlatpayPortConfig.Currency != null){
			int currencyIdx = ArrayHelper.indexOf(mCurrencyValues, mFlatpayPortConfig.Currency);
			if(currencyIdx != -1) {
				mCurrencySpinner.setSelection(currencyIdx);
			}else{
				mCurrencySpinner.setSelection(0);
			}
		}
		
		// An initial report, so the parent receives this config, including a newly created
		// default, without waiting for an edit.
		if (mListener != null)
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mFlatpayPortConfig);
	}
	
	public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener listener){
		mListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per_flatpay_config_view, container, false);
		
		mSerialNumber  = (EditText) mRootLayout.findViewById(R.id.per_flatpay_config_serial_num_edit);
		mUser  = (EditText) mRootLayout.findViewById(R.id.per_flatpay_config_user_edit);
		mPassword = (EditText) mRootLayout.findViewById(R.id.per_flatpay_config_password_edit);

		mCurrencySpinner = (Spinner) mRootLayout.findViewById(R.id.per_terminal_config_currency_spinner);

		mCurrencySpinner.setOnItemSelectedListener(this);

		initializeView();
		
		return mRootLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTextIsValid(String resultText) {
		// Reads all three fields, not only the one whose text was accepted, so one valid edit also
		// copies the current text of the other two.
		mFlatpayPortConfig.SerialNumber = mSerialNumber.getText().toString();
		mFlatpayPortConfig.UserName = mUser.getText().toString();
		mFlatpayPortConfig.Password = mPassword.getText().toString();
		
		if (mListener != null)
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mFlatpayPortConfig);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Updates the config in place without calling the listener; the parent sees the new
		// currency only through the shared object or through the next report.
		if(parent == mCurrencySpinner)
			mFlatpayPortConfig.Currency = mCurrencyValues[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
