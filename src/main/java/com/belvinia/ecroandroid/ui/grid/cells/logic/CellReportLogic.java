/*
 * Turns a tap on a report cell into simulated keystrokes on the ECRO service's native user input
 * stream. onClick first enqueues a clear key. It then either requests the report at once or, when
 * the cell data allows more than the full range, opens a range dialog. The dialog reports back
 * through onDialogResult, which enqueues the chosen range keys and then the report request. Key
 * order matters: range entry always comes before the report number, so the report request applies
 * to the range just typed.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ui.REP.objects.ReportRangeObject;
import com.belvinia.ecroandroid.ui.REP.view.REP_RangeDialogFragment;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellReport;

/**
 * Acts as its own range dialog listener, so the dialog result comes back to the same cell and its
 * data.
 */
public class CellReportLogic extends CellEcroEventLogic<CellReport> implements REP_RangeDialogFragment.OnDialogResultListener
{
    public CellReportLogic(CellReport cellData, final int managerId)
    {
        super(cellData, managerId);
    }

    @Override
    public void onClick()
    {
        ECROClient ecroClient = getGridLayoutManager().getECROClient();
        // With no client or service connected, nothing is enqueued, not even the clear key, so the
        // tap is dropped.
        if (ecroClient == null || ecroClient.getService() == null) return;
        // Clear is sent before either branch so any pending entry is wiped. In the range path it
        // is sent before the dialog opens, while the remaining keys wait for the dialog result.
        clear(ecroClient);

        if(isRangeSupported())
        {
            requestRange();
        }
        else
        {
            printReport(ecroClient);
        }
    }

    private boolean isRangeSupported()
    {
        // The dialog is skipped only when the cell allows the full range and nothing else. With
        // rangeAll true and the other three flags false, this gives false and the report prints
        // directly. With rangeAll false, it gives true even if no other flag is set.
        return !(mCellData.rangeAll) || mCellData.rangeInterval || mCellData.rangeSingle || mCellData.rangeField;
    }

    private void requestRange()
    {
        REP_RangeDialogFragment rangeDialog = new REP_RangeDialogFragment();
        rangeDialog.setSupportedRanges(mCellData.rangeAll, mCellData.rangeSingle,
                                       mCellData.rangeField, mCellData.rangeInterval);

        AppCompatActivity activity = getGridLayoutManager().getActivity();

        // Each description falls back to a string resource only when the cell data leaves it null;
        // an empty string is passed through unchanged.
        String descriptionAll = mCellData.descriptionAll != null
                                    ? mCellData.descriptionAll
                                    : activity.getString(R.string.rep_default_description_all);
        String descriptionSingle = mCellData.descriptionSingle != null
                                    ? mCellData.descriptionSingle
                                    : activity.getString(R.string.rep_default_description_single);
        String descriptionField = mCellData.descriptionField != null
                                    ? mCellData.descriptionField
                                    : activity.getString(R.string.rep_default_description_field);
        String descriptionInterval = mCellData.descriptionInterval != null
                                    ? mCellData.descriptionInterval
                                    : activity.getString(R.string.rep_default_description_interval);

        rangeDialog.setRangeDescriptions(descriptionAll, descriptionSingle, descriptionField, descriptionInterval);
        // Without this registration the dialog result would never reach setRange and printReport.
        rangeDialog.setOnDialogResultListener(this);

        rangeDialog.showImmersive(activity.getFragmentManager(), "Range Dialog");
    }

    /**
     * The report number is typed as digits and then KEY_TENDER is sent with argument "1". For
     * example, reportNumber 12 enqueues "12" and then the tender key.
     */
    private void printReport(final ECROClient ecroClient)
    {
        NativeUserInputStream nativeInputStream = ecroClient.getService().getUserInputStream();

        nativeInputStream.EnqueueKeyboardString(String.valueOf(mCellData.reportNumber));
        nativeInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_TENDER"), "1"));
    }

    /**
     * Each range is typed as digits followed by a terminating key. An interval of 5 to 9 enqueues
     * "5", KEY_NS, "9", KEY_NS. Any other range type, including the full range, enqueues nothing,
     * so printReport follows the clear key directly.
     */
    private void setRange(final ECROClient ecroClient, ReportRangeObject range)
    {
        NativeUserInputStream nativeInputStream = ecroClient.getService().getUserInputStream();

        if(range.Type == ReportRangeObject.RangeType.RANGE_SINGLE)
        {
            nativeInputStream.EnqueueKeyboardString(String.valueOf(range.Single));
            nativeInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_QTY"), ""));
        }
        else if(range.Type == ReportRangeObject.RangeType.RANGE_FIELD)
        {
            nativeInputStream.EnqueueKeyboardString(String.valueOf(range.Field));

            // When the cell defines its own user input events, they replace KEY_QTY as the
            // terminator after the field value.
            if(!mCellData.getUserInputEvents().isEmpty())
            {
                sendUiEvents();
            }
            else
            {
                nativeInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_QTY"), ""));
            }
        }
        else if(range.Type == ReportRangeObject.RangeType.RANGE_INTERVAL)
        {
            nativeInputStream.EnqueueKeyboardString(String.valueOf(range.Min));
            nativeInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_NS"), ""));
            nativeInputStream.EnqueueKeyboardString(String.valueOf(range.Max));
            nativeInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_NS"), ""));
        }
    }

    private void clear(final ECROClient ecroClient)
    {
        NativeUserInputStream nativeInputStream = ecroClient.getService().getUserInputStream();
        nativeInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), ""));
    }

    @Override
    public void onDialogResult(REP_RangeDialogFragment dialog, boolean confirmValid)
    {
        // The confirmValid flag is not consulted; only whether the dialog yields a range object
        // decides what happens.
        ReportRangeObject range = dialog.getRangeObject();

        // With no range object nothing more is enqueued, so the clear key sent by onClick is the
        // only input this tap produces.
        if(range != null)
        {
            // The client is fetched again at result time because the dialog may answer well after
            // onClick returned.
            ECROClient ecroClient = getGridLayoutManager().getECROClient();
            setRange(ecroClient, range);
            printReport(ecroClient);
        }
    }

    /**
     * Returning false keeps the base class from sending the cell's UI events by default. In this
     * class they are sent only as the field-range terminator in setRange.
     */
    @Override
    protected boolean sendUiEventsByDefault()
    {
        return false;
    }
}
