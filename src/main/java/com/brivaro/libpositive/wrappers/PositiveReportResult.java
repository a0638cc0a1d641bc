/*
 * Collects a reconciliation report: result type, report type and totals text, plus counts and
 * amounts for sales, refunds, completions, cashback, gratuity, pennies and surcharge. It also
 * holds an optional receipt and, when isApacsReport is set, previous and current reconciliation
 * figures. Callers fill it through setters and read it through getters, or as a JSONObject from
 * getJSONObject. That method serialises everything with Gson, then prunes keys. It always drops
 * the isApacsReport flag. It drops the two figure objects unless the flag is set, and drops the
 * receipt when it is null or empty.
 */
package com.brivaro.libpositive.wrappers;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Class that represents Reconciliation Report Result
 */
public class PositiveReportResult {

    /**
     * Receipt lines. This field is package-private, unlike the others. getReceipt returns the
     * stored array itself, so changes a caller makes to it show up in this object.
     */
    String[] receipt;
    private String resultType;
    private String reportType;
    private String reportTotals;
    private boolean reportResponse = false;
    /**
     * Counts and amounts start at zero, so a category that is never set still appears in the JSON
     * as 0 rather than being left out.
     */
    private long saleCount = 0;
    private long saleAmount = 0;
    private long refundCount = 0;
    private long refundAmount = 0;
    private long completionCount = 0;
    private long completionAmount = 0;
    private long cashbackCount = 0;
    private long cashbackAmount = 0;
    private long gratuityCount = 0;
    private long gratuityAmount = 0;
    private long penniesCount = 0;
    private long penniesAmount = 0;
    private long surchargeAmount = 0;
    private long surchargeCount = 0;
    /**
     * Only controls whether getJSONObject keeps the two reconciliation figure objects; the flag
     * itself never appears in the output.
     */
    private boolean isApacsReport = false;
    /**
     * Either figure object may be null, in which case Gson leaves its key out. When isApacsReport
     * is false, both keys are removed even if set.
     */
    private PositiveApacsReport previousReconciliationFigures;
    private PositiveApacsReport currentReconciliationFigures;

    public void setApacsReport(boolean apacsReport) {
        isApacsReport = apacsReport;
    }

    public void setCashbackAmount(long cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setCashbackCount(long cashbackCount) {
        this.cashbackCount = cashbackCount;
    }

    public void setCompletionAmount(long completionAmount) {
        this.completionAmount = completionAmount;
    }

    public void setCompletionCount(long completionCount) {
        this.completionCount = completionCount;
    }

    public void setCurrentReconciliationFigures(PositiveApacsReport currentReconciliationFigures) {
        this.currentReconciliationFigures = currentReconciliationFigures;
    }

    public void setGratuityAmount(long gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public void setGratuityCount(long gratuityCount) {
        this.gratuityCount = gratuityCount;
    }

    public void setPenniesAmount(long penniesAmount) {
        this.penniesAmount = penniesAmount;
    }

    public void setPenniesCount(long penniesCount) {
        this.penniesCount = penniesCount;
    }

    public void setPreviousReconciliationFigures(PositiveApacsReport previousReconciliationFigures) {
        this.previousReconciliationFigures = previousReconciliationFigures;
    }

    public void setReceipt(String[] receipt) {
        this.receipt = receipt;
    }

    public void setRefundAmount(long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundCount(long refundCount) {
        this.refundCount = refundCount;
    }

    public void setReportResponse(boolean reportResponse) {
        this.reportResponse = reportResponse;
    }

    public void setReportTotals(String reportTotals) {
        this.reportTotals = reportTotals;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setSaleAmount(long saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setSaleCount(long saleCount) {
        this.saleCount = saleCount;
    }

    public void setSurchargeAmount(long surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public void setSurchargeCount(long surchargeCount) {
        this.surchargeCount = surchargeCount;
    }


    public String getResultType() {
        return resultType;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportTotals() {
        return reportTotals;
    }

    public boolean isReportResponse() {
        return reportResponse;
    }

    public long getSaleCount() {
        return saleCount;
    }

    public long getSaleAmount() {
        return saleAmount;
    }

    public long getRefundCount() {
        return refundCount;
    }

    public long getRefundAmount() {
        return refundAmount;
    }

    public long getCompletionCount() {
        return completionCount;
    }

    public long getCompletionAmount() {
        return completionAmount;
    }

    public long getCashbackCount() {
        return cashbackCount;
    }

    public long getCashbackAmount() {
        return cashbackAmount;
    }

    public long getGratuityCount() {
        return gratuityCount;
    }

    public long getGratuityAmount() {
        return gratuityAmount;
    }

    public long getPenniesCount() {
        return penniesCount;
    }

    public long getPenniesAmount() {
        return penniesAmount;
    }

    public long getSurchargeAmount() {
        return surchargeAmount;
    }

    public long getSurchargeCount() {
        return surchargeCount;
    }

    public String[] getReceipt() {
        return receipt;
    }

    public boolean isApacsReport() {
        return isApacsReport;
    }

    public PositiveApacsReport getPreviousReconciliationFigures() {
        return previousReconciliationFigures;
    }

    public PositiveApacsReport getCurrentReconciliationFigures() {
        return currentReconciliationFigures;
    }

    /**
     * Returns null if Gson or the JSONObject parse throws, so callers must handle a missing
     * result.
     */
    public JSONObject getJSONObject() {
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(this, PositiveReportResult.class));

            // Gson names the key after the field, so the boolean appears as isApacsReport and is
            // removed here.
            if (jsonObject.has("isApacsReport"))
                jsonObject.remove("isApacsReport");

            // Example: with isApacsReport false and both figure objects set, the output keeps the
            // totals and counts but has neither reconciliation key. With the flag true, each
            // non-null figure object stays.
            if (!isApacsReport) {
                if (jsonObject.has("previousReconciliationFigures"))
                    jsonObject.remove("previousReconciliationFigures");
                if (jsonObject.has("currentReconciliationFigures"))
                    jsonObject.remove("currentReconciliationFigures");
            }

            // An empty array would otherwise serialise as "receipt":[]. A null array is already
            // omitted by Gson, so this removal only changes the output in the empty case.
            if (receipt == null || receipt.length == 0) {
                if (jsonObject.has("receipt"))
                    jsonObject.remove("receipt");
            }

            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }
}
