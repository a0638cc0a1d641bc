/*
 * Lists conditions that limit how a payment transaction may run, such as language, category code,
 * acquirers, entry modes, online and offline flags, and allowed brands.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.ForceEntryMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.LoyaltyHandling;

import java.io.Serializable;

public class TransactionConditions implements Serializable {
    public String CustomerLanguage;
    public String MerchantCategoryCode;
    /**
     * Array fields start null; an empty array is a different value from null.
     */
    public String AcquirerID[];
    public ForceEntryMode ForceEntryMode[];
    public Boolean DebitPreferredFlag;
    public Boolean ForceOnlineFlag;
    public Boolean _vf_ForceOfflineFlag;
    public LoyaltyHandling LoyaltyHandling;
    public String AllowedLoyaltyBrand[];
    public String AllowedPaymentBrand[];
}
