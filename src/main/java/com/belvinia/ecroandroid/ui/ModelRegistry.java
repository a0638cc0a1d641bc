/*
 * Lazily builds and caches two static model lists, one for PER and one for ECRO, and each later
 * call returns the same list and instances. The ECRO list keeps the order database model, then
 * config loader, then clerk model.
 */
package com.belvinia.ecroandroid.ui;

import com.belvinia.ecroandroid.Data.ECRODB.ECRODbModel;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

import java.util.ArrayList;
import java.util.List;

public class ModelRegistry {


	private static List<ObservableModel> perModels;
	private static List<ObservableModel> ecroModels;

	public static List<ObservableModel> getPerModels() {
		if (perModels == null) {
			perModels = new ArrayList<ObservableModel>();
			perModels.add(new PER_Model());
		}
		return perModels;

	}
	public static List<ObservableModel> getEcroModels()
	{
		if (ecroModels == null)
		{
			ecroModels = new ArrayList<ObservableModel>();
			ecroModels.add(new ECRODbModel());
			ecroModels.add(new SgConfigLoader());
			ecroModels.add(new ClerkModel());
		}
		return ecroModels;

	}
}
