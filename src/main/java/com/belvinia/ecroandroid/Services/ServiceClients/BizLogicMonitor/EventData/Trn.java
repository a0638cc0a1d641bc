/*
 * Collects the enums that classify transactions and their lines; the class itself has no fields or
 * methods. Gson writes enum constants by name by default, so renaming a constant changes the
 * serialized data.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

public class Trn
{
    public enum TenderControlType
    {
        TenderControlType_NotSet,
        TenderControlType_ReceiveOnAcc,
        TenderControlType_PaidOut,
        TenderControlType_CommentOnly
    }

    public enum RetailType
    {
        RetailType_NotSet,
        RetailType_SaleReturn,
        RetailType_SaleOnly,
        RetailType_ReturnOnly,
        RetailType_CommentOnly,
    }

    /**
     * New TrnLine objects start as TrnLineType_None, and TrnLine.isSaleReturnLine counts only
     * Dept, DeptWithName and Plu as sale/return lines.
     */
    public enum TrnLineType
    {
        TrnLineType_None,
        TrnLineType_Data,
        TrnLineType_Dept, //Dept line
        TrnLineType_Plu,
        TrnLineType_ItemModifier,
        TrnLineType_SubtotalModifier,
        TrnLineType_CustomerModifier,
        TrnLineType_Subtotal,
        TrnLineType_Tender,
        TrnLineType_CardTender,
        TrnLineType_Comment,
        TrnLineType_ReceiveOnAcc,
        TrnLineType_PaidOut,
        TrnLineType_Customer,
        TrnLineType_Tax,
        TrnLineType_DeptWithName,
        TrnLineType_TotalModifierData,
        TrnLineType_TotalModifier,
        TrnLineType_PregeneratedQRCode,
        TrnLineType_QRCodeData
    }

    /**
     * TrnDataLine.trnType starts at TrnType_NotSet.
     */
    public enum TrnType
    {
        TrnType_NotSet,
        TrnType_Retail,
        TrnType_Bill,
        TrnType_TenderControl,
        TrnType_NoSale
    }
}
