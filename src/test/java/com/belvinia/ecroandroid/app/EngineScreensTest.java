package com.belvinia.ecroandroid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.androidlib.Logging.ErrorLog.ErrorLoger;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.androidlib.services.Payment.PaymentClientEvent;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.Macro.EcroEventsOutMacro;
import com.belvinia.ecroandroid.ecroservice.Macro.MacroExecutor;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.ui.DLG.DLG_Fragment;
import com.belvinia.ecroandroid.ui.grid.GridActivity;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** What the engine shows on the sales screen, and macros replayed into it. */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {
    @After
    public void closeTheProgram() {
        AppStarter.stop();
    }

    @Test
    public void engineDialogAsksAndTheAnswerGoesBack() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();

        EcroEngine.writeLine("DLG_Skin", "Initialize", "", "", "");
        EcroEngine.writeLine("DLG_Skin", "SetPrompt", "ENTER AMOUNT", "", "");
        EcroEngine.writeLine("DLG_Skin", "Show", "", "", "");
        AppStarter.idle();
        grid.getFragmentManager().executePendingTransactions();

        DLG_Fragment dialogFragment = (DLG_Fragment) grid.getFragmentManager().findFragmentByTag("Dialog");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        assertEquals("ENTER AMOUNT", ((TextView) dialog.findViewById(R.id.dialog_prompt)).getText().toString());

        EcroEngine.clearInputEvents();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Keyboard,KeyDown,0", "Keyboard,KeyUp,0", "Keyboard,KeyFunc,KEY_TENDER,1"),
                EcroEngine.inputEvents());
    }

    @Test
    public void engineDialogStaysOnBackUntilItIsAnswered() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        EcroEngine.writeLine("DLG_Skin", "Initialize", "", "", "");
        EcroEngine.writeLine("DLG_Skin", "SetPrompt", "ENTER AMOUNT", "", "");
        EcroEngine.writeLine("DLG_Skin", "Show", "", "", "");
        AppStarter.idle();
        grid.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DLG_Fragment) grid.getFragmentManager().findFragmentByTag("Dialog")).getDialog();

        // Back would close it without an answer for the engine.
        dialog.onBackPressed();
        AppStarter.idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fiscalMemoryErrorStartsANewErrorLog() throws Exception {
        AppStarter.startToSalesScreen();
        ErrorLoger log = new ErrorLoger(Constants.getErrorLogPath(), null);
        String before = log.getCurrentLogFileName();
        assertTrue(before.endsWith(".log"));
        Thread.sleep(5);

        EcroEngine.writeLine("ERR_Skin", "SetError", "E42 ", "FISCAL MEMORY", "");
        AppStarter.idle();
        String after = log.getCurrentLogFileName();
        assertTrue(after.endsWith(".log"));
        assertNotEquals(before, after);
    }

    @Test
    public void operatorDisplayShowsTheEngineLines() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        RecyclerView keys = grid.findViewById(R.id.recycler_view);
        layout(keys);

        EcroEngine.writeLine("REG_Skin", "SetInfo", "WELCOME", "", "");
        EcroEngine.writeLine("REG_Skin", "SetSubtotal", "12.50", "", "");
        // Absent columns: a line without a mark, an input line of one field.
        EcroEngine.writeLine("REG_Skin", "AddTrnLine", "MILK 1.20", null, null);
        EcroEngine.writeLine("REG_Skin", "SetInputLine", "3", null, null);
        EcroEngine.writeLine("REG_Skin", "Show", "", "", "");
        AppStarter.idle();
        layout(keys);

        TextView info = keys.findViewById(R.id.REG_op_display_info_view);
        assertEquals("WELCOME", info.getText().toString());
        TextView subtotal = keys.findViewById(R.id.REG_op_display_subtotal_line_view);
        assertTrue(subtotal.getText().toString(), subtotal.getText().toString().contains("12.50"));
        assertEquals("3", ((TextView) keys.findViewById(R.id.REG_op_display_input_line_view)).getText().toString());
        assertEquals(1, ((RecyclerView) keys.findViewById(R.id.transaction_lines_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void programmingScreenShowsLinesSetWithAGap() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        RecyclerView keys = grid.findViewById(R.id.recycler_view);
        layout(keys);

        // Line 1 is never set, so its row has no stored line.
        EcroEngine.writeLine("PRG_Skin", "SetLine", "0", "TAX RATES", "");
        EcroEngine.writeLine("PRG_Skin", "SetLine", "2", "B 21.00", "");
        EcroEngine.writeLine("PRG_Skin", "Show", "", "", "");
        AppStarter.idle();
        layout(keys);

        RecyclerView lines = keys.findViewById(R.id.PRG_lines_recycler_view);
        assertEquals(3, lines.getAdapter().getItemCount());
        assertEquals(3, lines.getChildCount());
        assertEquals("B 21.00", ((TextView) lines.getChildAt(2).findViewById(R.id.prg_line_text)).getText().toString());
    }

    @Test
    public void progressBarFollowsThePaymentAppConnection() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        View progress = grid.findViewById(R.id.progress_bar_layout);
        assertEquals(View.GONE, progress.getVisibility());

        ServiceManager.onServiceEvent(new PaymentClientEvent(this, PaymentClientEvent.PAYMENT_APP_CONNECTING));
        AppStarter.idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(grid.getString(R.string.progress_bar_text_connecting_to_payment_app),
                ((TextView) grid.findViewById(R.id.progress_bar_text)).getText().toString());

        ServiceManager.onServiceEvent(new PaymentClientEvent(this, PaymentClientEvent.PAYMENT_APP_CONNECTED));
        AppStarter.idle();
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void macroIsReplayedIntoTheEngine() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        EcroEventsOutMacro macro = new EcroEventsOutMacro();
        macro.ecroEventsOut = new EcroEventOut[]{event("Keyboard", "KeyFunc", "KEY_CHAR", "12"),
                event("Keyboard", "KeyFunc", "KEY_PLU", "3"), event("Keylock", "", "X", null)};

        EcroEngine.clearInputEvents();
        MacroExecutor.enqueueEvents(grid.mECROClient, macro);
        assertEquals(Arrays.asList("Keyboard,KeyFunc,KEY_CHAR,1", "Keyboard,KeyFunc,KEY_CHAR,2",
                "Keyboard,KeyFunc,KEY_PLU,3", "Keylock,X"), EcroEngine.inputEvents());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static EcroEventOut event(String device, String action, String data1, String data2) {
        EcroEventOut event = new EcroEventOut();
        event.device = device;
        event.action = action;
        event.data1 = data1;
        event.data2 = data2;
        return event;
    }
}
