package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.fragments.OnScreenEjViewerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnScreenEjViewerTest {
    @After
    public void tearDown() {
        EcroEngine.clearJournal();
    }

    @Test
    public void viewerShowsTheSavedReceiptsFromTheLastOneBack() {
        EcroEngine.addJournalDocument("RECEIPT 1", "MILK 1.00");
        EcroEngine.addJournalDocument("RECEIPT 2", "BREAD 2.00", "TOTAL 2.00");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnScreenEjViewerFragment viewer = new OnScreenEjViewerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, viewer).commitNow();
        RecyclerView list = activity.findViewById(R.id.ej_documents_recycler_view);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);

        // The first page holds the last receipt; the one before it is loaded around it.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView last = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ej_document_text);
        assertTrue(last.getText().toString().contains("BREAD 2.00"));
        // The view model is shared by the program: the sales screen's viewer observes it next.
        OnScreenEjViewer.getInstance().onScreenEjViewModel.ejDocumentList.removeObservers(viewer);
    }
}
