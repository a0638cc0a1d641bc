/*
 * Keeps the current period's tax table keyed by tax number and turns it into VAT code details for
 * the SAF-T output. setTaxes merges entries in, clear empties the table, and the rate lookups and
 * getVatCodeDetails read from it.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import android.util.SparseArray;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.VatCodeDetail;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.math.BigDecimal;

public class PeriodTaxes {

    private SparseArray<Tax> mTaxMap = new SparseArray<>(); // key is the tax number

    public void clear() {
        mTaxMap.clear();
    }

    /**
     * Does not clear first: a tax whose number is already present replaces the old entry, and all
     * other entries remain.
     */
    public void setTaxes(Tax[] taxes){
        for( Tax tax: taxes ) {
            mTaxMap.put(tax.number, tax);
        }
    }

    /**
     * Expects a number loaded by setTaxes; for an unknown number the lookup yields null and
     * reading rate throws NullPointerException.
     */
    public BigDecimal getRate(final int taxCode) {
        Tax tax = mTaxMap.get(taxCode);
        return tax.rate;
    }

    private String getTaxDescription(int taxCode ){
        Tax tax = mTaxMap.get(taxCode);
        String result = "";
        if( tax.type == Tax.Type.Type_NonTaxable) {
            result = "NOT_TAXABLE";
        }
        else if( tax.type == Tax.Type.Type_VAT) {
            // intValue drops the fraction, so a rate of 12.5 gives "VAT 12 %".
            result = "VAT " + tax.rate.intValue() + " %";
        }
        else if( tax.type == Tax.Type.Type_AddOn) {
            result = "ADDON " + tax.rate.intValue() + " %";
        }
        return result;
    }

    public BigDecimal getTaxPercent(int taxCode ){
        Tax tax = mTaxMap.get(taxCode);
        return tax.rate;
    }

    public VatCodeDetail[] getVatCodeDetails() {
        // SparseArray keeps its keys sorted, so details come out in ascending tax number; an empty
        // table gives an empty array.
        VatCodeDetail[] result = new VatCodeDetail[mTaxMap.size()];
        for(int i = 0 ; i<mTaxMap.size() ; i++  ) {
            result[i] = getVatCodeDetail( mTaxMap.valueAt(i) );
        }
        return result;
    }

    private VatCodeDetail getVatCodeDetail(Tax tax) {
        VatCodeDetail vatCodeDetail = new VatCodeDetail();
        vatCodeDetail.vatDesc = getTaxDescription(tax.number ); // "VAT 25 %" , etc
        vatCodeDetail.vatCode = tax.number;
        vatCodeDetail.rate = tax.rate;
        vatCodeDetail.standardVatCode = (tax.type == Tax.Type.Type_NonTaxable) ? 0 : 1; // 1 = yes, 0 = not taxable
        return vatCodeDetail;
    }
}
