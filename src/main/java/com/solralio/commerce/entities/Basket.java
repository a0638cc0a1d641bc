/*
 * Wraps a payment SDK basket and exposes its loyalty ID, invoice ID, merchandise, offers and
 * donations; every accessor delegates to the wrapped component, so this class holds no basket data
 * of its own. Collections cross the boundary as arrays: setters unwrap each element to its SDK
 * component, and getters wrap each SDK element back through Util.getAsDeveloperSdk. buildToCpJson
 * serialises through those getters, and buildFromCpJson parses each list with
 * CpToJson.buildListFromCpJson and passes the result to the matching setter.
 */
package com.solralio.commerce.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Basket extends CpToJson
{
    /**
     * The only state in this class, assigned in every constructor.
     */
    private com.solralio.payment_sdk.Basket mPsdkComponent;

    /**
     * Does nothing.
     */
    @SuppressWarnings("EmptyMethod")
    public void merge(final Basket incomingBasket)
    {
    }

	public Basket()
    {
        setPsdkComp(com.solralio.payment_sdk.Basket.create());
    }

    public Basket(Basket toClone)
    {
        // Copies the reference, not the data, so the clone and the original share one component
        // and a change made through either shows in both.
        setPsdkComp(toClone.getPsdkComp());
    }

    public Basket(com.solralio.payment_sdk.Basket basket)
    {
        setPsdkComp(basket);
    }

    private void setPsdkComp(final com.solralio.payment_sdk.Basket basket) { this.mPsdkComponent = basket; }

    private @NonNull com.solralio.payment_sdk.Basket getPsdkComp() { return mPsdkComponent; }
    public com.solralio.payment_sdk.Basket getPsdkComp_Basket() { return mPsdkComponent; }

    /**
     *
     * @param loyaltyId The Loyalty_ID supplied by a merchant loyalty program to identify the customer
     */
    public void setLoyaltyId(String loyaltyId) { getPsdkComp().setLoyaltyId(loyaltyId); }
    public String getLoyaltyId() { return getPsdkComp().getLoyaltyId(); }

    /**
     * @return The Invoice_ID
     */
    public String getInvoiceId() { return getPsdkComp().getInvoiceId(); }

    /**
     * @param invoiceId The Invoice_ID
     */
    public void setInvoiceId(final String invoiceId) { getPsdkComp().setInvoiceId(invoiceId); }

	public void setMerchandises(Merchandise[] merchandises) {
		final ArrayList<com.solralio.payment_sdk.Merchandise> toSet = new ArrayList<>();
		// Null elements are skipped and the whole list is replaced. The array itself must be
		// non-null because the loop iterates it directly.
		for(Merchandise merch: merchandises) if(merch != null) toSet.add(merch.getPsdkComp_Merchandise());
		getPsdkComp().setMerchandise(toSet);
    }

	public Merchandise[] getMerchandises()
    {
		// Each call builds a new array from the component's current list, in the same order.
		// Replacing entries in the returned array therefore leaves the basket unchanged; call
		// setMerchandises to store changes.
		final List<com.solralio.payment_sdk.Merchandise> psdkCompositeCollection =  getPsdkComp().getMerchandise();
        final ArrayList<Merchandise> returnList = new ArrayList<>();
        for(com.solralio.payment_sdk.Merchandise merchandise: psdkCompositeCollection) {
            returnList.add(Util.getAsDeveloperSdk(merchandise, () -> new Merchandise(merchandise)));
        }
		return returnList.toArray(new Merchandise[returnList.size()]);
	}

	public void setOffers(Offer[] offers)
    {
    	final ArrayList<com.solralio.payment_sdk.Offer> toSet = new ArrayList<>();
    	// Same rules as setMerchandises: nulls are dropped, the list is replaced and the array
    	// must be non-null.
    	for(Offer offer: offers) if(offer != null) toSet.add(offer.getPsdkComp_Offer());
        getPsdkComp().setOffers(toSet);
    }

	public Offer[] getOffers()
    {
		final List<com.solralio.payment_sdk.Offer> psdkCompositeCollection =  getPsdkComp().getOffers();
		final ArrayList<Offer> returnList = new ArrayList<>();
        for(com.solralio.payment_sdk.Offer offer: psdkCompositeCollection) {
            returnList.add(Util.getAsDeveloperSdk(offer, () -> new Offer(offer)));
        }
		return returnList.toArray(new Offer[returnList.size()]);
	}

	public void setDonations(Donation[] donations)
    {
        final ArrayList<com.solralio.payment_sdk.Donation> toSet = new ArrayList<>();
        for(Donation donation: donations) if(donation != null) toSet.add(donation.getPsdkComp_Donation());
        getPsdkComp().setDonations(toSet);
    }

	public Donation[] getDonations()
    {
		final List<com.solralio.payment_sdk.Donation> psdkCompositeCollection =  getPsdkComp().getDonations();
		final ArrayList<Donation> returnList = new ArrayList<>();
        for(com.solralio.payment_sdk.Donation donation: psdkCompositeCollection) {
            returnList.add(Util.getAsDeveloperSdk(donation, () -> new Donation(donation)));
        }
		return returnList.toArray(new Donation[returnList.size()]);
	}

    public void clear()
    {
        // Delegates entirely to the component, which decides what is reset.
        getPsdkComp().clear();
    }

    @Override
    @NonNull public JSONObject buildToCpJson() {

        JSONObject returnable = new JSONObject();
        Merchandise merchandises[] = getMerchandises();
        try
        {
            // An empty collection produces no key at all, so a basket with no items serialises to
            // at most a Loyalty_Id entry.
            if (merchandises != null && merchandises.length != 0)
            {
                JSONArray jsonArrayMerchandises = new JSONArray();
                for (Merchandise merch : merchandises)
                {
                    jsonArrayMerchandises.put(merch.buildToCpJson());
                }
                returnable.put("Merchandises", jsonArrayMerchandises);
            }
            Donation donations[] = getDonations();
            if (donations != null && donations.length != 0)
            {
                JSONArray jsonArrayDonations = new JSONArray();
                for (Donation donation : donations)
                {
                    jsonArrayDonations.put(donation.buildToCpJson());
                }
                returnable.put("Donations", jsonArrayDonations);
            }
            Offer offers[] = getOffers();
            if (offers != null && offers.length != 0)
            {
                JSONArray jsonArrayOffers = new JSONArray();
                for (Offer offer : offers)
                {
                    jsonArrayOffers.put(offer.buildToCpJson());
                }
                returnable.put("Offers", jsonArrayOffers);
            }

            // putOpt leaves Loyalty_Id out when it is null. The invoice ID is not written.
            returnable.putOpt( "Loyalty_Id", getLoyaltyId());
        }
        catch (JSONException e)
        {
            // The trace is printed, and the partly built object is still returned.
            e.printStackTrace();
        }

       return returnable;
    }

    @Override
    protected <CPEntityTypeSpecificToThisClass extends CpToJson> CPEntityTypeSpecificToThisClass buildFromCpJson(@NonNull JSONObject jsonObject, @Nullable CPEntityTypeSpecificToThisClass cpEntityNeedsBuilding)
    {
        Basket its = (cpEntityNeedsBuilding == null ? this : (Basket)cpEntityNeedsBuilding);

        // Loyalty_Id overwrites the current value only when the key is present, but the three
        // lists below are always replaced with whatever is parsed.
        String loyaltyId = jsonObject.optString("Loyalty_Id", null);
        if (loyaltyId != null)
        {
            its.setLoyaltyId(loyaltyId);
        }

        // The lists are parsed in a fixed order (merchandise, offers, donations), each into a
        // fresh array passed to its setter.
        its.setMerchandises(CpToJson.buildListFromCpJson(jsonObject, Merchandise.class, "Merchandises").toArray(new Merchandise[0]));
        its.setOffers(CpToJson.buildListFromCpJson(jsonObject, Offer.class, "Offers").toArray(new Offer[0]));
        its.setDonations(CpToJson.buildListFromCpJson(jsonObject, Donation.class, "Donations").toArray(new Donation[0]));

        return (CPEntityTypeSpecificToThisClass)its;
    }


    /**
     * Currency is not stored: the getter always returns null and the setter discards its argument.
     */
    @Deprecated @SuppressWarnings("java:S1133: \"@Deprecated\" code should not be removed") public String getCurrency() { return null; }
    @Deprecated @SuppressWarnings("java:S1133: \"@Deprecated\" code should not be removed") public void setCurrency(String currencyCode) { }

}
