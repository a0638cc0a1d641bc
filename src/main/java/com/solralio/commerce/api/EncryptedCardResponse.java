/*
 * Carries the "CP_APP_RECEIVES_ENCRYPTED_CARD" message: a result, an optional error description
 * and card information, all kept in one nested holder. Incoming JSON reaches the holder through
 * populateMessageFromJson once the base class has stored it. Outgoing JSON is rebuilt from the
 * holder in getAsJsonString before the base class serialises it. Getters and setters use the
 * holder's fields directly, so parsed values and values set by the caller share the same storage.
 */
package com.solralio.commerce.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.CpToJson;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedCardResponse extends CommerceApi
{
	private static final String TAG = EncryptedCardResponse.class.getSimpleName();

	public static final String NAME = "CP_APP_RECEIVES_ENCRYPTED_CARD";

	/**
	 * Created eagerly so the getters and setters work before any JSON has been parsed.
	 */
	private EncryptedCardResponseHolder mEncryptedCardResponseHolder = new EncryptedCardResponseHolder();

	@Override
	public String getName()
	{
		return NAME;
	}

	@SuppressWarnings("RedundantMethodOverride")
	@Override
	protected void setCpAppId(String cpAppId)
	{
		super.setCpAppId(cpAppId);
	}

	@SuppressWarnings("RedundantMethodOverride")
	@Override
	protected void setCpAppVersion(String cpAppVersion)
	{
		super.setCpAppVersion(cpAppVersion);
	}

	@Override
	protected void populateMessageFromJson(@NonNull final JSONObject jsonObject)
	{
		super.populateMessageFromJson(jsonObject);
		// The base call must run first because the holder is read from the object it stored. The
		// current holder is passed as the target, so fields missing from the JSON keep their
		// earlier values.
		mEncryptedCardResponseHolder = CpToJson.buildFromCpJson(this.getJsonObject(), EncryptedCardResponseHolder.class,
		    mEncryptedCardResponseHolder);
	}

	/**
	 * Takes all set fields and their current values and places them into this object's json representation.
	 */
	@Override
	protected String getAsJsonString()
	{
		// The JSON object is replaced from the holder on every call, so changes made through the
		// setters since parsing are what gets written out.
		this.setJsonObject(mEncryptedCardResponseHolder.buildToCpJson());
		return super.getAsJsonString();
	}

	@NonNull
	public APIResult getResult()
	{
		return mEncryptedCardResponseHolder.mResult;
	}

	public void setResult(final APIResult result)
	{
		this.mEncryptedCardResponseHolder.mResult = result;
	}

	@Nullable
	public String getErrorDescription()
	{
		return mEncryptedCardResponseHolder.mErrorDescription;
	}

	public void setErrorDescription(final String errorDescription)
	{
		this.mEncryptedCardResponseHolder.mErrorDescription = errorDescription;
	}

	@NonNull
	public String getPanHandle()
	{
		// Yields null when no card information has been set or parsed, and the two encrypted-value
		// getters below follow the same rule.
		return mEncryptedCardResponseHolder.mCardInformation == null? null: mEncryptedCardResponseHolder.mCardInformation.getPanHandle();
	}

	@Nullable
	public String getEncryptedPAN()
	{
		return mEncryptedCardResponseHolder.mCardInformation == null? null: mEncryptedCardResponseHolder.mCardInformation.getEncryptedPan();
	}

	@Nullable
	public String getEncryptedPANKSN()
	{
		return mEncryptedCardResponseHolder.mCardInformation == null? null: mEncryptedCardResponseHolder.mCardInformation.getEncryptedPanKsn();
	}

	@Nullable
	public CardInformation getCardInformation() { return this.mEncryptedCardResponseHolder.mCardInformation; }

	public void setCardInformation(CardInformation cardInformation)
	{
		this.mEncryptedCardResponseHolder.mCardInformation = cardInformation;
	}

	public static class EncryptedCardResponseHolder extends CpToJson
	{

		private APIResult mResult;
		private String mErrorDescription;
		private CardInformation mCardInformation;

		@Override
		protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject jsonObject, @Nullable CPEntityType cpEntityNeedsBuilding)
		{
			// Fills the supplied holder when one is given, otherwise this one, and returns
			// whichever was filled.
			EncryptedCardResponseHolder its = (cpEntityNeedsBuilding == null ?  this : (EncryptedCardResponseHolder)cpEntityNeedsBuilding);
			// Result and error description are overwritten only when their keys are present. Card
			// information is read from the same flat object rather than from a nested key.
			String tmp = jsonObject.optString("Result", null);
			if (tmp != null)
				its.mResult = APIResult.parseString(tmp);
			tmp = jsonObject.optString("Error_Description", null);
			if (tmp != null)
				its.mErrorDescription = tmp;
			its.mCardInformation = CpToJson.buildFromCpJson(jsonObject, CardInformation.class, its.mCardInformation);
			return (CPEntityType)its;
		}

		@NonNull
		@Override
		public JSONObject buildToCpJson()
		{
			JSONObject returnable = new JSONObject();
			try
			{
				// putOpt skips null values, so an unset field leaves its key out. Card fields are
				// written into this same object, not under a sub-key.
				returnable.putOpt("Result", mResult);
				returnable.putOpt( "Error_Description", mErrorDescription);
				if (mCardInformation != null)
					mCardInformation.writeToJson(returnable);
			}
			catch (JSONException e)
			{
				Log.w(TAG, "SDK Unable to put value into this object. ", e);
			}
			return returnable;
		}
	}
}
