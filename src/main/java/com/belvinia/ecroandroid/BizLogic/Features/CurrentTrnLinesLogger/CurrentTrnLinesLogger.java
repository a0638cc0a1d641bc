/*
 * Mirrors each line of the transaction in progress, as reported by the business-logic monitor,
 * into a JSON log file in external storage. On request it uploads that file to a configured URL
 * and acts on the server's reply. The config values "FeatureOn" and "Url" decide whether the
 * logger subscribes to monitor and service events: enable and disable add or remove both listeners
 * together, and create or shut down the sender. Each line callback builds a JsonObject with a
 * "Type" tag plus fields for that line, and logData appends it to the file under a folder lock.
 * The file is deleted when a transaction starts and when it finishes, so it only holds lines of
 * the current one; a "SendCurrentTrnLines" app event uploads it, and onSendResult either enqueues
 * a returned macro or shows an error toast.
 */
package com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.DataObjects.Tax;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CommentLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomerLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomerModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DeptLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DeptLineWithName;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PluLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.QRCodeDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SaleReturnLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TaxLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TenderControlLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TenderLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TotalModifierDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.Macro.MacroExecutor;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;

/**
 * Listens to four sources: feature config changes, transaction-line events from the monitor
 * client, app events from the service monitor, and results from the sender it owns.
 */
public class CurrentTrnLinesLogger extends BizLogicMonitorServiceClientAdapter implements BizLogicFeaturesManager.Listener, ServiceMonitorClient.Listener, CurrentTrnLinesSenderResponseReceiver.Listener{

    private static final String TAG = "CurrentTrnLinesLogger";
    /**
     * Appended directly to the external storage directory in getDir, so it starts with a slash.
     */
    private static final String CURRENT_TRN_LINES_LOG_PATH = "/CurrentTrnLinesLogger";
    /**
     * Holds comma-separated JSON objects, one per logged line, with no enclosing array brackets.
     */
    private static final String CURRENT_TRN_LINES_LOG_FILE_NAME = "CurrentTrnLinesLog.json";

    private Context mContext;
    /**
     * Non-null exactly while the feature is enabled; enable and disable use it as their on/off
     * flag.
     */
    private CurrentTrnLinesSenderResponseReceiver mCurrentTrnLinesSenderResponseReceiver;
    /**
     * Read from config by enable and reset to an empty string by disable.
     */
    private String mCurrentTrnLinesLoggerURL;
    /**
     * Fetched once in the constructor; when null, the feature can never be switched on, because
     * onConfigChanged also requires it.
     */
    private SharedPreferencesAccess mConfigAccess;

    /**
     * Registers for config changes even when the feature is off, so a later "FeatureOn" change can
     * enable it without recreating the object.
     */
    public CurrentTrnLinesLogger(Context context) {

        mContext = context;
        BizLogicFeaturesManager.getInstance().addListener(this);

        mConfigAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
        if (mConfigAccess != null){
            if (mConfigAccess.getConfigBooleanValue("FeatureOn", false)){
                enable();
            }
        }
    }

    /**
     * Does nothing if a sender already exists, so repeated calls do not register listeners twice.
     * An empty "Url" leaves the feature off even when "FeatureOn" is true.
     */
    private void enable(){

        if (mCurrentTrnLinesSenderResponseReceiver == null) {

            if (mConfigAccess != null) {
                mCurrentTrnLinesLoggerURL = mConfigAccess.getConfigStringValue("Url", "");
            }

            if (!mCurrentTrnLinesLoggerURL.isEmpty()){
                // The sender is created before the listeners are added, because send requests and
                // send results both go through it.
                mCurrentTrnLinesSenderResponseReceiver = new CurrentTrnLinesSenderResponseReceiver(this);
                BizLogicMonitorServiceClient.getInstance().addListener(this);
                ServiceMonitorClient.getInstance().addListener(this);
                Log.d(TAG, "Enabled");
            }
        }
    }

    /**
     * Removes the listeners before shutting the sender down, so no new lines or send requests
     * arrive for a sender that is gone; a second call is a no-op.
     */
    private void disable(){
        if (mCurrentTrnLinesSenderResponseReceiver != null) {
            ServiceMonitorClient.getInstance().removeListener(this);
            BizLogicMonitorServiceClient.getInstance().removeListener(this);

            if (mCurrentTrnLinesSenderResponseReceiver != null) {
                mCurrentTrnLinesSenderResponseReceiver.shutdown();
            }
            mCurrentTrnLinesSenderResponseReceiver = null;
            mCurrentTrnLinesLoggerURL = "";

            Log.d(TAG, "Disabled");
        }
    }

    /**
     * A new transaction wipes the previous log so its lines are not mixed with the new ones.
     */
    @Override
    public void onTrnStarted(final TrnDataLine dataLine) {
        deleteTrnLinesLogFile();
    }

    @Override
    public void onTrnFinished(final TrnDataLine dataLine) {
        // Deleting on finish leaves nothing to send once the transaction is closed.
        deleteTrnLinesLogFile();
    }

    /**
     * Header line: the IsVoid and IsErrorCorrect keys are written only when true, so a missing key
     * means false.
     */
    @Override
    public void onDataLineAdded(final TrnDataLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        if (dataLine.flags.lineVoid){
            jsonObject.addProperty("IsVoid", true);
        }
        if (dataLine.flags.errorCorrect){
            jsonObject.addProperty("IsErrorCorrect", true);
        }

        // Unknown transaction types are written as an empty string rather than failing.
        switch (dataLine.trnType) {
            case TrnType_NotSet:
                jsonObject.addProperty("TrnType", "NotSet");
                break;
            case TrnType_Retail:
                jsonObject.addProperty("TrnType", "Retail");
                break;
            case TrnType_Bill:
                jsonObject.addProperty("TrnType", "Bill");
                break;
            case TrnType_TenderControl:
                jsonObject.addProperty("TrnType", "TenderControl");
                break;
            case TrnType_NoSale:
                jsonObject.addProperty("TrnType", "NoSale");
                break;
            default:
                jsonObject.addProperty("TrnType", "");
                break;
        }

        jsonObject.addProperty("TrnReceiptNr", dataLine.receiptNumber);
        jsonObject.addProperty("TrnCancelled", dataLine.status.canceled);
        // Both times go through getDateTimeString, giving day.month.year and a 24-hour time.
        jsonObject.addProperty("TrnStartTime", getDateTimeString(dataLine.startTime));
        jsonObject.addProperty("TrnFinishTime", getDateTimeString(dataLine.endTime));
        jsonObject.addProperty("TrnClerkNr", dataLine.clerk.number);

        logData(jsonObject);
    }

    /**
     * Department lines log the number and the department's own name, then the shared sale/return
     * fields.
     */
    @Override
    public void onDeptLineAdded(final DeptLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("DeptNr", dataLine.deptNumber);
        jsonObject.addProperty("Name", dataLine.dept.name);

        addSaleReturnLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onDeptLineWithNameAdded(final DeptLineWithName dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("DeptNr", dataLine.deptNumber);
        jsonObject.addProperty("Name", dataLine.dept.name);
        // Only difference from onDeptLineAdded: the item name entered with the line is logged
        // beside the department name.
        jsonObject.addProperty("ItemName", dataLine.itemName);

        addSaleReturnLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onPluLineAdded(final PluLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        // PLU lines log only the PLU name, not its number, before the shared sale/return fields.
        jsonObject.addProperty("Name", dataLine.plu.name);

        addSaleReturnLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    /**
     * The five modifier callbacks share addModifierLine; they differ only in their Type tag and,
     * for customer modifiers, a leading CustomerNr.
     */
    @Override
    public void onItemModifierLineAdded(final ModifierLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        addModifierLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onSubtotalModifierLineAdded(final SubtotalModifierLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        addModifierLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onCustomerModifierLineAdded(final CustomerModifierLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("CustomerNr", dataLine.customerNumber);

        addModifierLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onTotalModifierLineAdded(final TotalModifierLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        addModifierLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onTotalModifierDataLineAdded(final TotalModifierDataLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        addModifierLine(jsonObject, dataLine);

        logData(jsonObject);
    }


    @Override
    public void onSubtotalLineAdded(final SubtotalLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("TenderNr", dataLine.tenderNumber);
        jsonObject.addProperty("CurrencyNr", dataLine.currencyNumber);
        // Logs the adjusted amount, and IsTotal is always written so subtotal and total lines can
        // be told apart.
        jsonObject.addProperty("Amount", dataLine.adjustedAmount);

        jsonObject.addProperty("IsTotal", dataLine.subtotalLineFlags.total);

        logData(jsonObject);
    }

    @Override
    public void onTenderLineAdded(final TenderLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("TenderNr", dataLine.tenderNumber);
        jsonObject.addProperty("CurrencyNr", dataLine.currencyNumber);
        // Both the amount converted to local currency and the amount in the tender's own currency
        // are kept.
        jsonObject.addProperty("AmountInLocalCurrency", dataLine.tenderAmountInLocal);
        jsonObject.addProperty("Amount", dataLine.tenderAmount);

        logData(jsonObject);
    }

    @Override
    public void onCommentLineAdded(final CommentLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("Text", dataLine.text);

        logData(jsonObject);
    }

    /**
     * Received-on-account and paid-out lines share one layout; only the Type tag ("Ra" or "Po")
     * tells them apart.
     */
    @Override
    public void onReceiveOnAccountLineAdded(final TenderControlLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        addTenderControlLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onPaidOutLineAdded(final TenderControlLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        addTenderControlLine(jsonObject, dataLine);

        logData(jsonObject);
    }

    @Override
    public void onCustomerLineAdded(final CustomerLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("CustomerNr", dataLine.customerNumber);

        logData(jsonObject);
    }

    @Override
    public void onTaxLineAdded(final TaxLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("TaxNr", dataLine.taxNumber);
        // Non-taxable lines carry only the gross figure; all other tax types add taxable and tax
        // amounts plus an IsAddOn flag.
        if (dataLine.taxType == Tax.Type.Type_NonTaxable) {
            jsonObject.addProperty("TaxableWithTaxAmount", dataLine.taxableWithTax);
        }else {
            jsonObject.addProperty("TaxableWithTaxAmount", dataLine.taxableWithTax);
            jsonObject.addProperty("TaxableAmount", dataLine.taxable);
            jsonObject.addProperty("TaxAmount", dataLine.tax);

            jsonObject.addProperty("IsAddOn", dataLine.taxType == Tax.Type.Type_AddOn);
        }

        logData(jsonObject);
    }

    @Override
    public void onQRCodeDataLineAdded(final QRCodeDataLine dataLine) {
        JsonObject jsonObject = new JsonObject();
        addLineType(jsonObject, dataLine.type);

        jsonObject.addProperty("Data", dataLine.data);

        logData(jsonObject);
    }

    /**
     * Maps each line type to the Type text used in the log: Data becomes "TrnHeader", both
     * department kinds become "Dept", and TotalModifierData becomes "TotalModifierRegistration".
     * Unlisted types get an empty string.
     */
    private void addLineType(JsonObject jsonObject, final Trn.TrnLineType type){
        switch (type){
            case TrnLineType_Data:
                jsonObject.addProperty("Type", "TrnHeader");
                break;

            case TrnLineType_Dept:
            case TrnLineType_DeptWithName:
                jsonObject.addProperty("Type", "Dept");
                break;

            case TrnLineType_Plu:
                jsonObject.addProperty("Type", "Plu");
                break;

            case TrnLineType_ItemModifier:
                jsonObject.addProperty("Type", "ItemModifier");
                break;

            case TrnLineType_SubtotalModifier:
                jsonObject.addProperty("Type", "SubtotalModifier");
                break;

            case TrnLineType_CustomerModifier:
                jsonObject.addProperty("Type", "CustomerModifier");
                break;

            case TrnLineType_TotalModifier:
                jsonObject.addProperty("Type", "TotalModifier");
                break;

            case TrnLineType_TotalModifierData:
                jsonObject.addProperty("Type", "TotalModifierRegistration");
                break;

            case TrnLineType_Subtotal:
                jsonObject.addProperty("Type", "Subtotal");
                break;

            case TrnLineType_Tender:
                jsonObject.addProperty("Type", "Tender");
                break;

            case TrnLineType_Comment:
                jsonObject.addProperty("Type", "Comment");
                break;

            case TrnLineType_ReceiveOnAcc:
                jsonObject.addProperty("Type", "Ra");
                break;

            case TrnLineType_PaidOut:
                jsonObject.addProperty("Type", "Po");
                break;

            case TrnLineType_Customer:
                jsonObject.addProperty("Type", "Customer");
                break;

            case TrnLineType_Tax:
                jsonObject.addProperty("Type", "Tax");
                break;

            case TrnLineType_QRCodeData:
                jsonObject.addProperty("Type", "QRCodeData");
                break;


            default:
                jsonObject.addProperty("Type", "");
                break;
        }
    }

    /**
     * Amount and PercentRate are both written whatever IsPercentRate says, so a reader must check
     * that flag to know which one applies.
     */
    private void addModifierLine(JsonObject jsonObject, final ModifierLine line){
        jsonObject.addProperty("ModifierNr", line.number);
        jsonObject.addProperty("IsDiscount", line.modifierLineFlags.discount);
        jsonObject.addProperty("IsPercentRate", line.modifierLineFlags.percentRate);
        jsonObject.addProperty("Amount", line.amount);
        jsonObject.addProperty("PercentRate", line.percentRate);
    }

    private void addTenderControlLine(JsonObject jsonObject, final TenderControlLine dataLine){

        jsonObject.addProperty("TenderNr", dataLine.tenderNumber);
        jsonObject.addProperty("Count", dataLine.count);
        jsonObject.addProperty("Amount", dataLine.amount);
    }

    /**
     * Writes quantity, price, and two totals: BrutoAmount without modifiers and NetoAmount with
     * them, both from getAmount.
     */
    private void addSaleReturnLine(JsonObject jsonObject, final SaleReturnLine dataLine){
        jsonObject.addProperty("TaxNr", dataLine.tax);
        jsonObject.addProperty("Qty", dataLine.quantity);
        jsonObject.addProperty("Price", dataLine.price);
        jsonObject.addProperty("BrutoAmount", getAmount(dataLine, false));
        jsonObject.addProperty("NetoAmount", getAmount(dataLine, true));

        // IsReturn is only added when true; IsNegative is always written.
        if (dataLine.saleReturnLineFlags.itemReturn){
            jsonObject.addProperty("IsReturn", true);
        }

        jsonObject.addProperty("IsNegative", dataLine.saleReturnLineFlags.negative);
        // Inverted so that true means the price was not typed in at the register.
        jsonObject.addProperty("DefaultPrice", !dataLine.saleReturnLineFlags.priceEntered);
    }

    /**
     * Starts from getAmountWithCorrectSign and, when asked, adds each modifier amount only if its
     * has-flag is set. Example: a base of 10.00, itemModifierAmount -1.00 and totalModifierAmount
     * -0.50 give Neto 8.50, while Bruto stays 10.00.
     */
    private BigDecimal getAmount(SaleReturnLine line, boolean includeModifiers) {
        BigDecimal amount = line.getAmountWithCorrectSign();
        if (includeModifiers) {
            if (line.hasItemModifier) {
                amount = amount.add(line.itemModifierAmount);
            }
            if (line.hasTotalModifier) {
                amount = amount.add(line.totalModifierAmount);
            }
        }
        return amount;
    }

    /**
     * The folder lock brackets the write, so other code locking the same folder through
     * SharedFolderAccessor does not touch the file mid-write.
     */
    private static void logData(JsonObject jsonObject) {

        final String dir = getDir();

        SharedFolderAccessor.lockFolder(dir);
        writeTrnLinesLogFile(jsonObject.toString());
        SharedFolderAccessor.unlockFolder(dir);
    }

    /**
     * Synchronized on the class, like deleteTrnLinesLogFile, so within the process a delete cannot
     * run in the middle of an append.
     */
    private synchronized static void writeTrnLinesLogFile(final String content){

        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;

        try {
            File dir = new File(getDir());
            // Creates the folder the first time anything is logged; its result is ignored because
            // an existing folder also returns false.
            dir.mkdirs();
            File file = new File(dir, CURRENT_TRN_LINES_LOG_FILE_NAME);

            // Captured before createNewFile, so the comma check below still sees whether the file
            // existed on entry.
            boolean isFileExists = file.exists();
            boolean append = false;

            // A new file gets the first object with no separator; an existing file is opened in
            // append mode and gets a comma before the next object. After a header and one PLU line
            // the file reads {"Type":"TrnHeader",...},{"Type":"Plu",...}.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                append = true;
            }

            fileOutputStream = new FileOutputStream(file, append);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");

            // An empty content string adds no comma, so no empty entry appears between separators.
            if ((append == true) && (isFileExists == true) && (!content.isEmpty())){
                outputStreamWriter.append(',');
            }

            outputStreamWriter.append(content);
            // The writer is flushed into the stream, the stream is flushed, and then sync forces
            // the bytes to storage, so a logged line survives a sudden power loss.
            outputStreamWriter.flush();
            fileOutputStream.flush();
            fileOutputStream.getFD().sync();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        finally {
            // Closing the writer also closes the stream under it; the second close on the
            // FileOutputStream then has no further effect.
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, "Logged: " + content);
    }

    /**
     * Takes the same class monitor as the writer but not the folder lock. A failed delete is only
     * logged, so the next transaction would append to the old contents.
     */
    private synchronized static void deleteTrnLinesLogFile(){
        File file = new File(getDir() + "/" + CURRENT_TRN_LINES_LOG_FILE_NAME);

        if (file.exists()){
            if (!file.delete()){
                Log.d(TAG, "Could not delete " + CURRENT_TRN_LINES_LOG_FILE_NAME);
            }
        }
    }

    /**
     * Sends nothing when no file exists, that is when no line has been logged since the last start
     * or finish, or when the feature is disabled.
     */
    private void sendFile(){

        final String fullName = getDir() + "/" + CURRENT_TRN_LINES_LOG_FILE_NAME;
        File file = new File(fullName);

        if (file.exists()){
            if (mCurrentTrnLinesSenderResponseReceiver != null){
                mCurrentTrnLinesSenderResponseReceiver.send(mCurrentTrnLinesLoggerURL, file);
            }
        }
    }

    @Override
    public void onConfigChanged(String featureName) {

        // Reacts only to changes for the feature named after this class, the same name used to
        // fetch mConfigAccess in the constructor.
        if (featureName.equals(this.getClass().getSimpleName())){
            if ((mConfigAccess != null)){

                // Re-reads "FeatureOn" through the same access object; enable and disable are both
                // safe to call in either state.
                if (mConfigAccess.getConfigBooleanValue("FeatureOn", false)){
                    enable();
                }else {
                    disable();
                }
            }
        }

    }

    /**
     * Public and static so the path can be built without an instance; both the writer and the
     * delete use it.
     */
    public static String getDir(){
        return Constants.getExternalStorageDirectory() + CURRENT_TRN_LINES_LOG_PATH;
    }

    private static String getDateTimeString(Date date){
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, across callback threads.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
    }

    /**
     * Service events need no handling here; only app events matter to this feature.
     */
    @Override
    public void onServiceEvent(EventObject event) {

    }

    @Override
    public void onAppEvent(EventObject event) {

        // The instanceof test already rejects null; any other event type or event name is ignored.
        if ((event != null) && (event instanceof CurrentTrnLinesSenderEvent)){
            CurrentTrnLinesSenderEvent currentTrnLinesSenderEvent = (CurrentTrnLinesSenderEvent)event;
            switch (currentTrnLinesSenderEvent.getEventName()){
                case "SendCurrentTrnLines":
                    sendFile();
                    break;
            }
        }
    }

    @Override
    public void onSendResult(CurrentTrnLinesSenderResponseReceiver.SendResult result) {

        // On success the reply is parsed. A null result from fromJsonStr only gets logged; a macro
        // is enqueued when canRunMacro allows it, otherwise its fail message is toasted.
        if (result == CurrentTrnLinesSenderResponseReceiver.SendResult.Ok){
            String responseStr = mCurrentTrnLinesSenderResponseReceiver.getResponseString();
            CurrentTrnLinesSenderResponse currentTrnLinesSenderResponse = CurrentTrnLinesSenderResponse.fromJsonStr(responseStr);

            Log.d(TAG, "Got response from server: " + responseStr);

            if (currentTrnLinesSenderResponse != null){
                if (currentTrnLinesSenderResponse.hasMacro()){
                    if (currentTrnLinesSenderResponse.ecroEventsOutMacro.canRunMacro()){
                        MacroExecutor.enqueueEvents(getECROClient(), currentTrnLinesSenderResponse.ecroEventsOutMacro);
                    }else {
                        Toaster.ShowShort(mContext, currentTrnLinesSenderResponse.ecroEventsOutMacro.macroFailDisplayMessage);
                    }
                }else {
                    Log.d(TAG, "Response doesn't contain macro");
                }
            }

            // Returning here keeps the success path away from the error toast below.
            return;
        }

        // Starts from the generic communication-error text. No-internet, unknown-host, cannot-send
        // and empty-response results append detail to it, while the server-refusal and timeout
        // cases replace it. Results not listed keep just the generic text.
        String errorMessage = mContext.getString(R.string.current_trn_lines_logger_send_result_communication_error);
        // May be null; the refusal cases print an empty string in its place.
        String responseStr = mCurrentTrnLinesSenderResponseReceiver.getResponseString();

        switch (result){
            case NoInternet:
                errorMessage += mContext.getString(R.string.current_trn_lines_logger_send_result_no_internet);
                break;
            case UnknownHost:
                errorMessage += mContext.getString(R.string.current_trn_lines_logger_send_result_unknown_host);
                break;
            case CanNotSendFile:
                errorMessage += mContext.getString(R.string.current_trn_lines_logger_send_result_can_not_send_data);
                break;
            case ResponseCode_400:
            case NoResponseContent_400:
                // For a 400 with body "bad", the toast shows the refusal text, then "400" and
                // "bad" on separate lines.
                errorMessage = mContext.getString(R.string.current_trn_lines_logger_send_result_server_refuse) +
                        "\n400\n" +
                        (responseStr == null ? "" : responseStr);
                break;
            case ResponseCode_Other:
                errorMessage = mContext.getString(R.string.current_trn_lines_logger_send_result_server_refuse) +
                        (responseStr == null ? "" : responseStr);
                break;
            case Timeout:
                errorMessage = mContext.getString(R.string.current_trn_lines_logger_send_result_no_answer);
                break;
            case NoResponseContent:
                errorMessage += mContext.getString(R.string.current_trn_lines_logger_send_result_got_empty_response);
                break;
        }

        Log.d(TAG, "Error: " + errorMessage);
        Toaster.ShowShort(mContext, errorMessage);
    }

    /**
     * Looked up from GridLayoutsManager each time, so a macro goes to whichever client the layouts
     * manager holds when the reply arrives.
     */
    private ECROClient getECROClient(){
        return GridLayoutsManager.getInstance().getECROClient();
    }
}
