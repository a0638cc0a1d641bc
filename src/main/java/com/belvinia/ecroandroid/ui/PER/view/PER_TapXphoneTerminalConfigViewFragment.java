/*
 * Edits a TapXphoneTerminalPortConfig through merchant id, auth URL and payment URL fields plus a
 * merchant-id-type spinner. initializeView copies the config into the views, creating a default
 * config if none was set. It then attaches validators that call onTextIsValid, fills the spinner
 * and reports the config once as CONNECTION_LAN. onTextIsValid copies all three texts back into
 * the shared config and notifies the listener. A spinner selection only updates the config object.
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
import com.belvinia.ecroandroid.peripherals.terminal.TapXphoneTerminalPortConfig;

public class PER_TapXphoneTerminalConfigViewFragment extends Fragment implements TextIsValidListener, AdapterView.OnItemSelectedListener
{
	TapXphoneTerminalPortConfig mPortConfig;
	ViewGroup mRootLayout;
	private EditText mMerchantId;
	private EditText mAuthUrl;
	private EditText mPaymentUrl;

	Spinner mMerchantIdTypeSpinner;
	String[] mMerchantIdTypeValues;

	PER_OnConnectionConfigChangedListener mListener;

	public void setTapXphonePortConfig(TapXphoneTerminalPortConfig portConfig)
	{
		mPortConfig = portConfig;
	}

	private void initializeView()
	{
		if(mPortConfig == null)
		{
			mPortConfig = new TapXphoneTerminalPortConfig();
		}

		// String.valueOf turns a null String field into the visible text "null".
		mMerchantId.setText(String.valueOf(mPortConfig.MerchantId));
		mAuthUrl.setText(String.valueOf(mPortConfig.AuthUrl));
		mPaymentUrl.setText(String.valueOf(mPortConfig.PaymentUrl));

		// listen for changes
		EditTextValidator merchantValidator = new EditTextValidator(mMerchantId, 1, 40);
		merchantValidator.setTextIsValidListener(this);

		EditTextValidator authUrlValidator = new EditTextValidator(mAuthUrl, 1, Integer.MAX_VALUE);
		authUrlValidator.setTextIsValidListener(this);

		EditTextValidator paymentValidator = new EditTextValidator(mPaymentUrl, 1, Integer.MAX_VALUE);
		paymentValidator.setTextIsValidListener(this);

		mMerchantIdTypeValues = TapXphoneTerminalPortConfig.DefaultMerchantIdType.getEntryNames();
		ArrayAdapter merchantIdTypeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mMerchantIdTypeValues);
		mMerchantIdTypeSpinner.setAdapter(merchantIdTypeAdapter);
		// This is a linear search by exact string match. A null MerchantIdType or an unlisted one
		// matches nothing, and the spinner then keeps its initial selection, with no explicit
		// fallback.
		for (int i = 0; i < mMerchantIdTypeValues.length; i++)
		{
			if (mMerchantIdTypeValues[i].equals(mPortConfig.MerchantIdType))
			{
				mMerchantIdTypeSpinner.setSelection(i);
				break;
			}
		}

		// The listener hears of the loaded or default config only if it was set before
		// onCreateView.
		if (mListener != null)
		{
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mPortConfig);
		}

	}


	public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener listener)
	{
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per_tapxphone_config_view, container, false);

		mAuthUrl = (EditText) mRootLayout.findViewById(R.id.per_tapxphone_config_auth_url_edit);
		mPaymentUrl = (EditText) mRootLayout.findViewById(R.id.per_tapxphone_config_payment_url_edit);
		mMerchantId = (EditText) mRootLayout.findViewById(R.id.per_tapxphone_config_merchant_id_edit);
		mMerchantIdTypeSpinner = (Spinner) mRootLayout.findViewById(R.id.per_tapxphone_config_merchant_id_type_spinner);
		// The listener is registered before initializeView, so the selection made during
		// initialization is handled by onItemSelected as well.
		mMerchantIdTypeSpinner.setOnItemSelectedListener(this);

		initializeView();

		return mRootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTextIsValid(String newText)
	{
		// All three fields are read on every valid change, not just the one that changed.
		mPortConfig.MerchantId = mMerchantId.getText().toString();
		mPortConfig.AuthUrl = mAuthUrl.getText().toString();
		mPortConfig.PaymentUrl = mPaymentUrl.getText().toString();


		if (mListener != null)
		{
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mPortConfig);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// No listener call is made here. A new merchant id type reaches the listener only through
		// the shared config object, for example at the next text validation.
		if(parent == mMerchantIdTypeSpinner)
		{
			mPortConfig.MerchantIdType = mMerchantIdTypeValues[position];
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
