/*
 * Holds two lazily created, process-wide lists of models, split into those used before and those
 * used after the ECRO service.
 */
package com.belvinia.ecroandroid.ui;

import com.belvinia.ecroandroid.Data.ECRODB.ECRODbModel;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

import java.util.ArrayList;
import java.util.List;

public class ModelList {
	private static List<Model> mPreECROModels;
	private static List<Model> mPostECROModels;

	/**
	 * The list is created once and the same mutable instance is returned on every call.
	 */
	public static List<Model> getPreECROModels() {
		if (mPreECROModels == null) {
			mPreECROModels = new ArrayList<>();
			mPreECROModels.add(new PER_Model());
		}
		return mPreECROModels;
	}

	public static List<Model> getPostECROModels() {
		if (mPostECROModels == null) {
			mPostECROModels = new ArrayList<>();
			// The database model is listed before the login model, so it comes first when callers
			// iterate in list order.
			mPostECROModels.add(new ECRODbModel());
			mPostECROModels.add(new LoginModel());
		}
		return mPostECROModels;
	}
}
