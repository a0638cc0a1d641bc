package eu.quamera.baxi.client;

import java.util.EventObject;

/**
 * The result of a financial or administration request, as the terminal reports it in local mode.
 */
public class LocalModeEventArgs extends EventObject {
    private String resultData;
    private int result;
    private int accumulatorUpdate;
    private int issuerId;
    private String truncatedPan;
    private String timestamp;
    private int verificationMethod;
    private String sessionNumber;
    private String stanAuth;
    private String sequenceNumber;
    private int totalAmount;
    private int rejectionSource;
    private String rejectionReason;
    private int tipAmount;
    private int surchargeAmount;
    private String terminalID;
    private String acquirerMerchantID;
    private String cardIssuerName;
    private String responseCode;
    private String tcc;
    private String aid;
    private String tvr;
    private String tsi;
    private String atc;
    private String aed;
    private String iac;
    private String organisationNumber;
    private String bankAgent;
    private String encryptedPAN;
    private String accountType;
    private String optionalData;
    private String xZCounter;
    private String transactionType;

    public LocalModeEventArgs(Object source) {
        super(source);
    }

    public void setResultData(String resultData) { this.resultData = resultData; }
    public String getResultData() { return resultData; }
    public void setResult(int result) { this.result = result; }
    public int getResult() { return result; }
    public void setAccumulatorUpdate(int accumulatorUpdate) { this.accumulatorUpdate = accumulatorUpdate; }
    public int getAccumulatorUpdate() { return accumulatorUpdate; }
    public void setIssuerId(int issuerId) { this.issuerId = issuerId; }
    public int getIssuerId() { return issuerId; }
    public void setTruncatedPan(String truncatedPan) { this.truncatedPan = truncatedPan; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setVerificationMethod(int verificationMethod) { this.verificationMethod = verificationMethod; }
    public int getVerificationMethod() { return verificationMethod; }
    public void setSessionNumber(String sessionNumber) { this.sessionNumber = sessionNumber; }
    public String getSessionNumber() { return sessionNumber; }
    public void setStanAuth(String stanAuth) { this.stanAuth = stanAuth; }
    public String getStanAuth() { return stanAuth; }
    public void setSequenceNumber(String sequenceNumber) { this.sequenceNumber = sequenceNumber; }
    public String getSequenceNumber() { return sequenceNumber; }
    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }
    public void setRejectionSource(int rejectionSource) { this.rejectionSource = rejectionSource; }
    public int getRejectionSource() { return rejectionSource; }
    public void setRejectionReason(String rejectionReason) { this.rejectionReason = rejectionReason; }
    public String getRejectionReason() { return rejectionReason; }
    public void setTipAmount(int tipAmount) { this.tipAmount = tipAmount; }
    public void setSurchargeAmount(int surchargeAmount) { this.surchargeAmount = surchargeAmount; }
    public void setTerminalID(String terminalID) { this.terminalID = terminalID; }
    public void setAcquirerMerchantID(String acquirerMerchantID) { this.acquirerMerchantID = acquirerMerchantID; }
    public String getAcquirerMerchantID() { return acquirerMerchantID; }
    public void setCardIssuerName(String cardIssuerName) { this.cardIssuerName = cardIssuerName; }
    public String getCardIssuerName() { return cardIssuerName; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public String getResponseCode() { return responseCode; }
    public void setTCC(String tcc) { this.tcc = tcc; }
    public String getTCC() { return tcc; }
    public void setAID(String aid) { this.aid = aid; }
    public String getAID() { return aid; }
    public void setTVR(String tvr) { this.tvr = tvr; }
    public String getTVR() { return tvr; }
    public void setTSI(String tsi) { this.tsi = tsi; }
    public String getTSI() { return tsi; }
    public void setATC(String atc) { this.atc = atc; }
    public String getATC() { return atc; }
    public void setAED(String aed) { this.aed = aed; }
    public String getAED() { return aed; }
    public void setIAC(String iac) { this.iac = iac; }
    public String getIAC() { return iac; }
    public void setOrganisationNumber(String organisationNumber) { this.organisationNumber = organisationNumber; }
    public void setBankAgent(String bankAgent) { this.bankAgent = bankAgent; }
    public String getBankAgent() { return bankAgent; }
    public void setEncryptedPAN(String encryptedPAN) { this.encryptedPAN = encryptedPAN; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getAccountType() { return accountType; }
    public void setOptionalData(String optionalData) { this.optionalData = optionalData; }
    public String getOptionalData() { return optionalData; }
    public void setXZCounter(String xZCounter) { this.xZCounter = xZCounter; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
}
