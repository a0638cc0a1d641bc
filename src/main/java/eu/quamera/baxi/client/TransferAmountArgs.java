package eu.quamera.baxi.client;

/**
 * A financial request: up to three (type, amount) slots in minor units, and the texts that go
 * with it.
 */
public class TransferAmountArgs {
    private String operID;
    private int type1, type2, type3;
    private int amount1, amount2, amount3;
    private String hostData;
    private String articleDetails;
    private String paymentConditionCode;
    private String authCode;

    public void setOperID(String operID) { this.operID = operID; }
    public void setType1(int type1) { this.type1 = type1; }
    public void setAmount1(int amount1) { this.amount1 = amount1; }
    public void setType2(int type2) { this.type2 = type2; }
    public void setAmount2(int amount2) { this.amount2 = amount2; }
    public void setType3(int type3) { this.type3 = type3; }
    public void setAmount3(int amount3) { this.amount3 = amount3; }
    public void setHostData(String hostData) { this.hostData = hostData; }
    public void setArticleDetails(String articleDetails) { this.articleDetails = articleDetails; }
    public void setPaymentConditionCode(String paymentConditionCode) { this.paymentConditionCode = paymentConditionCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getAuthCode() { return authCode; }

    /** The request's fields in frame order: operator, the three slots, then the texts. */
    Object[] fields() {
        return new Object[]{operID, (char) type1, amount1, (char) type2, amount2, (char) type3, amount3,
                hostData, articleDetails, paymentConditionCode, authCode};
    }
}
