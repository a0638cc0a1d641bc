package com.brivaro.libpositive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivaro.libpositive.events.PositiveEvent;
import com.brivaro.libpositive.events.PositiveTransEvent;
import com.brivaro.libpositive.messages.Messages;
import com.brivaro.libpositive.wrappers.PositiveTransResult;

import java.util.HashMap;

/**
 * Invoke calls to Positive payment apps.
 * 
 *         <p>
 *         `PositiveLib` provides an interface to allow custom applications to
 *         request EFT transactions by broadcasting Android intents.
 * 
 *         Results are returned using a Broadcast intent when the transaction
 *         has completed.
 * 
 * 
 */
public class PositiveLib
{
    private final static String TAG = "com.brivaro.positivesvc.lib";

    /**
     * Specify the transaction type in {@link PositiveLib#runTrans} as a Sale transaction.
     */
    public static final String TRANSACTION_TYPE_SALE = "SaleAuto";

    /**
     * Specify the transaction type in {@link PositiveLib#runTrans} as a Refund transaction.
     */
    public static final String TRANSACTION_TYPE_REFUND = "RefundAuto";    
    
    /**
     * Transaction type for a Cashback transaction.
     */
    public static final String TRANSACTION_TYPE_CASHBACK = "CashbackAuto";
    
    /**
     * Specify the transaction type in {@link PositiveLib#runTrans} as a Card Authorisation transaction.
     */
    public static final String TRANSACTION_TYPE_CARD_AUTH = "CardAuthAuto";
    
    /**
     * Specify the transaction type in {@link PositiveLib#runTrans} as a Card Settlement from a previous {@link PositiveLib#TRANSACTION_TYPE_CARD_AUTH} transaction.
     */
    public static final String TRANSACTION_TYPE_CARD_SETTLEMENT = "CardSettlementAuto";

    /**
     * Transaction type used by {@link PositiveLib#runReversal} for a Reversal transaction.
     */
    public static final String TRANSACTION_TYPE_REVERSAL = "ReversalAuto";
    
    /**
     * Special UTI used by {@link PositiveLib#queryLastTrans} to query the last transaction.
     */
    public static final String QUERY_LAST_TRANSCATION_UTI = "LLLLLLLL-LLLL-LLLL-LLLL-LLLLLLLLLLLL";
    
    /** 
     *  Return the PositiveLib Library version.
     * 
     *  @return The library version string.
     */
    @SuppressWarnings("static-access")
    static public String getVersion()
    {
        return "1.0.0";
    }

    /**
     * Request an EFT transaction to be processed.
     * 
     * The {@code hostData} parameter provide additional data which is to be transmitted to the Host on a per transaction basis
     * 
     * @param context       Android application context to source message broadcast with.
     * @param amount        the amount for the EFT Transaction in the minor currency unit (eg. cents only). Valid numeric values: 0..MAXINT
     * @param transType     the payment transaction type: {@link PositiveLib#TRANSACTION_TYPE_SALE}|{@link PositiveLib#TRANSACTION_TYPE_REFUND}|{@link PositiveLib#TRANSACTION_TYPE_CARD_AUTH}|{@link PositiveLib#TRANSACTION_TYPE_CARD_SETTLEMENT}
     * @param hostData      Host data. Expected KEYS: "TID"|"MID"|"APPNAME"|"DEPARTMETID"|"USERID"|"USERPWD"|"REFERENCE". The REFERENCE value is converted to upper case.
     * @return              true unless illegal parameters
     */
    public static boolean runTrans(Context context, int amount, String transType, HashMap<String,String> hostData)
    {    
        if (context == null)
        {
            Log.i(TAG,"Invalid context");
            return false;
        }

        if (amount < 0)
        {
            Log.i(TAG,"Invalid amount");
            return false;
        }
        
        if (transType.length() < 0 ||
                (
                (transType.equals(TRANSACTION_TYPE_SALE) == false) &&
                 (transType.equals(TRANSACTION_TYPE_REFUND) == false) &&
                 (transType.equals(TRANSACTION_TYPE_CARD_AUTH) == false) &&
                 (transType.equals(TRANSACTION_TYPE_CARD_SETTLEMENT) == false)
                 )  
            )
        {
            Log.i(TAG,"Invalid transType");
            return false;
        }
        
        String tid = "";
        String mid = "";
        String appName = "";
        
        String dptId = "";
        String userId = "";
        String userPwd = "";
        String reference="";
        
        if (hostData != null)
        {
            tid = hostData.get("TID");
            mid = hostData.get("MID");
            appName = hostData.get("APPNAME"); 

            dptId = hostData.get("DEPARTMETID");
            userId = hostData.get("USERID");
            userPwd = hostData.get("USERPWD");
            reference = hostData.get("REFERENCE");
        }
        PositiveTransEvent transEvent = new PositiveTransEvent(PositiveEvent.EventType.RUN_TRANS, true, amount, transType, 0, context.getApplicationInfo().packageName, 
            tid, mid, appName);
        transEvent.setDepartmentId(dptId);
        transEvent.setUserId(userId);
        transEvent.setUserPwd(userPwd);
        transEvent.setReference(reference != null ? reference.toUpperCase() : "");

        
        Messages.getInstance().sendTransactionRequest(context, transEvent);

        return true;
    }
    
    /**
     * Request an EFT transaction to be processed.
     * 
     * @param context       Android application context to source message broadcast with.
     * @param amount        the amount for the EFT Transaction in the minor currency unit (eg. cents only). Valid numeric values: 0..MAXINT
     * @param transType     the payment transaction type, as accepted by {@link PositiveLib#runTrans(Context, int, String, HashMap)}
     * @return              true unless illegal parameters
     */
    public static boolean runTrans(Context context, int amount, String transType)
    {
        return runTrans(context, amount, transType, null);
    }

    
    
 
    /**
     * Cancel any pending transaction in the payment app.
     * @param context Android application context to source message broadcast with.
     * @return true unless illegal parameters
     */
    public static boolean cancelTrans(Context context)
    {
        if (context == null)
        {
            Log.i(TAG,"Invalid context");
            return false;
        }
        
         PositiveTransEvent transEvent = new PositiveTransEvent(PositiveEvent.EventType.CANCEL_TRANS, false, 0, "", 0, context.getApplicationInfo().packageName, "", "", "");     
         Messages.getInstance().sendTransactionRequest(context, transEvent);
        return true;
    }
    
    /**
     * Query the result of a prior transaction based on the UTI.
     * <p>
     * Note: the UTI with pattern LLLLLLLL-LLLL-LLLL-LLLL-LLLLLLLLLLLL is a special UTI used
     * to query the last transaction
     * </p>
     * @param context Android application context to source message broadcast with.
     * @param uti the unique transaction identifier of the prior transaction.
     * @return true unless illegal parameters
     */
    public static boolean queryTrans(Context context, String uti)
    {
        if (context == null)
        {
            Log.i(TAG,"Invalid context");
            return false;
        }
        
        PositiveTransEvent transEvent = new PositiveTransEvent(PositiveEvent.EventType.QUERY_TRANS);
        transEvent.setOriginatingAppName(context.getApplicationInfo().packageName);
        transEvent.setUti(uti);
        
        Messages.getInstance().sendTransactionRequest(context, transEvent);

        return true;
    }
    
    /**
     * Initiate reversal for a prior transaction based on the Receipt Number or the UTI.
     * <p>
     * Transaction results are broadcast with an intent action being "com.brivaro.TRANSACTION_RESULT" and extra ‘Parcelable’ "ServiceEvent", containing a {@link PositiveTransEvent}.
     * </p>
     * @param context Android application context to source message broadcast with.
     * @param amount the amount for the reversal in the minor currency unit (eg. cents only). Valid numeric values: 0..MAXINT
     * @param receiptNumberForReversal the receipt number of the transaction to reverse.
     * @param utiForReversal the UTI of the transaction to reverse, or null.
     * @param disablePrinting true to disable printing for internal library printing.
     * @param silent true to run the reversal as a silent transaction
     * @return true unless illegal context or parameters
     */
    public static boolean runReversal(Context context, int amount, int receiptNumberForReversal, String utiForReversal, boolean disablePrinting, boolean silent)
    {
        if (context == null)
        {
            Log.i(TAG,"Invalid context");
            return false;
        }

        if (amount < 0)
        {
            Log.i(TAG,"Invalid amount");
            return false;
        }
        
        PositiveTransEvent transEvent = new PositiveTransEvent(silent?PositiveEvent.EventType.RUN_TRANS_SILENT:PositiveEvent.EventType.RUN_TRANS, true, amount, TRANSACTION_TYPE_REVERSAL, receiptNumberForReversal, context.getApplicationInfo().packageName, "", "", "");
        transEvent.setDisablePrinting(disablePrinting);
        
        if (utiForReversal != null)
        {
            transEvent.setUti(utiForReversal);
        }
        Messages.getInstance().sendTransactionRequest(context, transEvent);

        return true;
    }
    
    /**
     * Initiate reversal for a prior transaction based on the Receipt Number.
     * <p>
     * Transaction results are broadcast with an intent action being "com.brivaro.TRANSACTION_RESULT" and extra ‘Parcelable’ "ServiceEvent", containing a {@link PositiveTransEvent}.
     * </p>
     * @param context Android application context to source message broadcast with.
     * @param amount the amount for the reversal in the minor currency unit (eg. cents only). Valid numeric values: 0..MAXINT
     * @param receiptNumberForReversal the receipt number of the transaction to reverse.
     * @return true unless illegal context or parameters
     */
    public static boolean runReversal(Context context, int amount, int receiptNumberForReversal)
    {
        if (receiptNumberForReversal < 0)
        {
            Log.i(TAG,"Invalid receipt number");
            return false;
        }
        
        return runReversal(context, amount, receiptNumberForReversal,null,false,false);        
    }
    
    /**
     * Initiate reversal for a prior transaction based on the UTI.
     * <p>
     * Transaction results are broadcast with an intent action "com.brivaro.TRANSACTION_RESULT" and extra ‘Parcelable’ "ServiceEvent", containing a {@link PositiveTransEvent}.
     * </p>
     * @param context Android application context to source message broadcast with.
     * @param amount the amount for the EFT Transaction in the minor currency unit (eg. cents only). Valid numeric values: 0..MAXINT
     * @param utiForReversal the unique transaction identifier of the transaction to reverse.
     * @param disablePrinting true to disable printing for internal library printing.
     * @param silent true to run the reversal as a silent transaction
     * @return true unless illegal context or parameters
     */
    public static boolean runReversal(Context context, int amount, String utiForReversal, boolean disablePrinting, boolean silent)
    {
        if (utiForReversal == null || utiForReversal.length() == 0)
        {
            Log.i(TAG,"Invalid receipt UTI");
            return false;
        }
        
        return runReversal(context, amount, 0, utiForReversal, disablePrinting, silent);  
    }
    
    /**
     * Unpack the result extras data from an intent .
     * <p>
     * Check that the result relates to the running application by validating the incoming data's originating application name.
     * </p>
     * <p>Result data is parsed from the returned "ServiceEvent" payload: {@link PositiveTransEvent}, 
     * and the intent extras into a {@link PositiveTransResult}.
     * </p>
     * @param context Android application context for validation of originating app name.
     * @param intent Received intent for unpacking.
     * @return null on any error.
     */
    public static PositiveTransResult unpackResult(Context context, Intent intent)
    {
        try 
        {
            if ("com.brivaro.TRANSACTION_RESULT".equals(intent.getAction()))
            {
                 Bundle  b = intent.getExtras();
                 
                 PositiveTransEvent evt = (PositiveTransEvent) b.getParcelable("ServiceEvent");
                 
                 if ((evt.getOriginatingAppName() != null) &&
                     (evt.getOriginatingAppName().equals(context.getApplicationInfo().packageName)))
                 {
                      PositiveTransResult result = new PositiveTransResult();
                      result.setAmountTrans((int)evt.getAmount());
                      result.setTransType(evt.getTransType());
                      result.setTransApproved(intent.getBooleanExtra("Approved", false));
                      result.setReceiptNumber(intent.getIntExtra("ReceiptNumber", 0));
                      result.setRetrievalReferenceNumber(intent.getStringExtra("RRN"));
                      
                      Log.i(TAG,result.getTransType() + "(" + result.getAmountTrans() + ")" + " Result: " + (result.isTransApproved()?"Approved":"Declined")  +  " RRN:" + result.getRetrievalReferenceNumber() + " receipt number:" + result.getReceiptNumber());

                      return result;
                 }             
            }
        } 
      catch (Exception e) 
        {
        }
          
        return null;
    }
    
    
    /**
     * Query the result of the last transaction.
     * <p>
     * Note: this command queries the transaction based on the UTI with pattern LLLLLLLL-LLLL-LLLL-LLLL-LLLLLLLLLLLL  
     * </p>
     * @param context Android application context to source message broadcast with.
     * @return true unless illegal parameters
     */
    public static boolean queryLastTrans(Context context)
    {
        if (context == null)
        {
            Log.i(TAG,"Invalid context");
            return false;
        }
        
        PositiveTransEvent transEvent = new PositiveTransEvent(PositiveEvent.EventType.QUERY_TRANS);
        transEvent.setOriginatingAppName(context.getApplicationInfo().packageName);
        transEvent.setUti(QUERY_LAST_TRANSCATION_UTI);
        
        Messages.getInstance().sendTransactionRequest(context, transEvent);

        return true;
    }
    
}
