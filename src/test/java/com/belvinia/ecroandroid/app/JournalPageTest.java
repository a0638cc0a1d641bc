package com.belvinia.ecroandroid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The journal (EJ) page of the sales screen; a class of its own, as the program loads the journal once a run. */
@RunWith(RobolectricTestRunner.class)
public class JournalPageTest {
    @After
    public void closeTheProgram() {
        AppStarter.stop();
        EcroEngine.clearJournal();
    }

    @Test
    public void journalPageShowsTheSavedReceiptsFromTheLastOneBack() throws Exception {
        EcroEngine.addJournalDocument("RECEIPT 1", "MILK 1.00");
        EcroEngine.addJournalDocument("RECEIPT 2", "BREAD 2.00", "TOTAL 2.00");
        GridActivity grid = AppStarter.startToSalesScreen();

        // The page left of the sales grid.
        ((ViewPager) grid.findViewById(R.id.viewpager)).setCurrentItem(0);
        RecyclerView list = grid.findViewById(R.id.ej_documents_recycler_view);
        layout(list);
        AppStarter.idle();
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView last = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ej_document_text);
        assertTrue(last.getText().toString().contains("BREAD 2.00"));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
