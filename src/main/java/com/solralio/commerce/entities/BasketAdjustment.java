/*
 * Wraps a payment SDK basket adjustment and delegates every read and write to it, so all state
 * lives in that one component. Offers and donations pass through in both directions: wrappers are
 * unwrapped before being handed to the component, and the component's items are rewrapped on the
 * way out. buildToCpJson and buildFromCpJson map the flag and both lists to and from JSON under
 * "Basket_Adjusted", "Offers" and "Donations".
 */
package com.solralio.commerce.entities;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasketAdjustment extends CpToJson {
  private static final String TAG = BasketAdjustment.class.getSimpleName();
  /**
   * Single backing object; the wrapper holds no state of its own.
   */
  private com.solralio.payment_sdk.BasketAdjustment mPsdkComponent;

  public BasketAdjustment() {
    setPsdkComp(com.solralio.payment_sdk.BasketAdjustment.create());
  }

  /**
   * Takes the original's component reference instead of copying it, so changes through either
   * wrapper affect both.
   */
  public BasketAdjustment(BasketAdjustment original) {
    setPsdkComp(original.getPsdkComp());
  }

  public BasketAdjustment(com.solralio.payment_sdk.BasketAdjustment psdkComponent) {
    setPsdkComp(psdkComponent);
  }

  private void setPsdkComp(com.solralio.payment_sdk.BasketAdjustment psdkComp) {
    this.mPsdkComponent = psdkComp;
  }

  private com.solralio.payment_sdk.BasketAdjustment getPsdkComp() {
    return mPsdkComponent;
  }

  /**
   * Public accessor so other wrappers can reach the SDK object when they embed this adjustment.
   */
  public com.solralio.payment_sdk.BasketAdjustment getPsdkComp_BasketAdjustment() {
    return mPsdkComponent;
  }


  public boolean getIsBasketAdjusted(){
    return getPsdkComp().isBasketAdjusted();
  }

  public void setBasketAdjusted(boolean isBasketAdjusted){
    getPsdkComp().setBasketAdjusted(isBasketAdjusted);
  }

  /**
   * A null offer is ignored without error.
   */
  public void addOffer(Offer offer){
    if(offer != null){
      getPsdkComp().addOffer(offer.getPsdkComp_Offer());
    }
  }

  public void removeOffer(Offer offer){
    if(offer != null){
      getPsdkComp().removeOffer(offer.getPsdkComp_Offer());
    }
  }

  @Nullable
  public Offer[] getOffers() {
    // Built from getOffersList, so a basket with no offers gives a zero-length array.
    final ArrayList<Offer> allOffers = getOffersList();
    return allOffers.toArray(new Offer[allOffers.size()]);
  }

  @Nullable
  public ArrayList<Offer> getOffersList() {
    List<com.solralio.payment_sdk.Offer> listOfOffers = getPsdkComp().getOffers();
    ArrayList<Offer> allOffersList = new ArrayList<>();
    for (com.solralio.payment_sdk.Offer psdkOffer : listOfOffers){
      // Util.getAsDeveloperSdk receives the SDK offer plus a supplier that wraps it in a new
      // Offer.
      Offer developerSdkOffer = Util.getAsDeveloperSdk(psdkOffer,
          () -> new Offer(psdkOffer));
      allOffersList.add(developerSdkOffer);
    }
    return allOffersList;
  }

  public void addOffers(List<Offer> offers){

    // Null entries are dropped and the rest go to the component in one call; a null list throws
    // NullPointerException in the loop.
    ArrayList<com.solralio.payment_sdk.Offer> listOfOffers = new ArrayList<>();
    for (Offer developerSdkOffer : offers){
      if(developerSdkOffer != null){
        listOfOffers.add(developerSdkOffer.getPsdkComp_Offer());
      }
    }
    getPsdkComp().addOffers(listOfOffers);
  }

  public void addDonation(Donation donation){
    if(donation != null){
      getPsdkComp().addDonation(donation.getPsdkComp_Donation());
    }
  }

  public void removeDonation(Donation donation){
    if(donation != null){
      getPsdkComp().removeDonation(donation.getPsdkComp_Donation());
    }
  }

  @Nullable
  public Donation[] getDonations() {
    final ArrayList<Donation> allDonations = getDonationsList();
    return allDonations.toArray(new Donation[allDonations.size()]);
  }

  @Nullable
  public ArrayList<Donation> getDonationsList() {
    List<com.solralio.payment_sdk.Donation> listOfDonation = getPsdkComp().getDonations();
    ArrayList<Donation> allDonationsList = new ArrayList<>();
    for (com.solralio.payment_sdk.Donation psdkDonation : listOfDonation){
      Donation developerSdkDonation = Util.getAsDeveloperSdk(psdkDonation, () -> new Donation(psdkDonation));
      allDonationsList.add(developerSdkDonation);
    }
    return allDonationsList;
  }

  public void addDonations(List<Donation> donation){

    ArrayList<com.solralio.payment_sdk.Donation> listOfDonations = new ArrayList<>();
    for (Donation developerSdkDonation : donation){
      if(developerSdkDonation != null){
        listOfDonations.add(developerSdkDonation.getPsdkComp_Donation());
      }
    }
    getPsdkComp().addDonations(listOfDonations);
  }

  @Override @NonNull
  public JSONObject buildToCpJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      // The flag is always written, whatever its value.
      jsonObject.put("Basket_Adjusted", getIsBasketAdjusted());

      // Lists are written only when the flag is true, so a false flag yields just
      // {"Basket_Adjusted":false}.
      if (getIsBasketAdjusted()) {
        /* put the adjusted entries only if IsBasketAdjusted is SET to true */
      /* OFFERS */
        jsonObject.put("Offers", Util.buildListToCpJson(getOffersList()));

        /* DONATIONS*/
        jsonObject.put("Donations", Util.buildListToCpJson(getDonationsList()));
      }
    } catch (JSONException e) {
      // The partly filled object is still returned after the warning.
      Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
    }
    return jsonObject;
  }

  @Override
  protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject jsonObject, @Nullable CPEntityType entityType) {
    // Fills the supplied entity when one is given, otherwise this instance.
    BasketAdjustment thisEntity;
    if (entityType != null) {
      thisEntity = (BasketAdjustment) entityType;
    } else {
      thisEntity = this;
    }
    try {

      // If the key is missing, getBoolean throws and the catch skips both lists.
      thisEntity.setBasketAdjusted(jsonObject.getBoolean("Basket_Adjusted"));

      /* OFFERS*/
      thisEntity.addOffers(buildListFromCpJson(jsonObject, Offer.class, "Offers"));

      /* DONATIONS*/
      thisEntity.addDonations(buildListFromCpJson(jsonObject, Donation.class, "Donations"));

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return (CPEntityType) thisEntity;
  }
}
