/*
 * Keeps Tax records keyed by tax number and turns them into SAF-T VAT code details. setTaxes
 * merges: a tax with an existing number replaces the old one, and other taxes stay until clear is
 * called. getVatCodeDetails builds one detail per stored tax, in ascending tax-number order.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import android.util.SparseArray;

import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.VatCodeDetail;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.math.BigDecimal;

public class PeriodTaxes
{
    private SparseArray<Tax> mTaxMap = new SparseArray<Tax>();

    //get container items as text  (for description)
    private String getTaxDescription(int tax)
    {
        // Tax types other than the three handled here give an empty description.
        String ret = "";

        Tax t = mTaxMap.get(tax);

        if (t.type == Tax.Type.Type_NonTaxable)
            ret = "NOT_TAXABLE";
        else if (t.type == Tax.Type.Type_VAT )
            ret = "VAT " + t.rate.intValue() + " %";
        else if (t.type == Tax.Type.Type_AddOn)
            ret = "ADDON " + t.rate.intValue() + " %";

        return ret;
    }

    private VatCodeDetail getVatCodeDetail(Tax tax)
    {
        VatCodeDetail vad = new VatCodeDetail();

        vad.vatDesc = getTaxDescription(tax.number);
        vad.vatCode = tax.number;
        vad.rate = tax.rate;
        // 0 marks a non-taxable code; every other type gets 1.
        vad.standardVatCode = (tax.type == Tax.Type.Type_NonTaxable) ? 0:1;

        return vad;
    }

    public void clear()
    {
        mTaxMap.clear();
    }

    public BigDecimal getRate (int taxIndex)
    {
        return mTaxMap.get(taxIndex).rate;    }

    /* Getting taxPercent from taxIndex - used in SAF-T */
    public BigDecimal getTaxPercent(int taxIndex)
    {
        return mTaxMap.get(taxIndex).rate;
    }

    /* Getting vat code detail for definition of taxes in ECR */
    public VatCodeDetail[] getVatCodeDetails()
    {
        VatCodeDetail[] details = new VatCodeDetail[mTaxMap.size()];

        // SparseArray.valueAt walks the keys in ascending order, so the details are sorted by tax
        // number.
        for (int i = 0; i < mTaxMap.size(); ++i)
            details[i] = getVatCodeDetail(mTaxMap.valueAt(i));

        return details;
    }

    public void setTaxes(Tax[] taxes)
    {
        for (Tax tax : taxes)
            mTaxMap.put(tax.number, tax);
    }

}
