/*
 * Card acquisition options: loyalty handling, allowed loyalty and payment brands, forced entry
 * modes and a customer-selection flag; any of them may be null, and nothing here supplies
 * defaults.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.ForceEntryMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.LoyaltyHandling;

import java.io.Serializable;

public class CardAcquisitionTransaction implements Serializable {
	public LoyaltyHandling LoyaltyHandling;
	public String[] AllowedLoyaltyBrand;
	public String[] AllowedPaymentBrand;
	public ForceEntryMode[] ForceEntryMode;
	public Boolean ForceCustomerSelectionFlag;
}
