/*
 * Shows the view model's document list in a horizontally scrolling list whose adapter is held by
 * the OnScreenEjViewer singleton, so the adapter outlives this fragment's view. onCreateView
 * subscribes that adapter to the view model's list, inflates the layout, configures the
 * RecyclerView and wires a button that jumps to the last document; onDestroyView detaches the
 * adapter again before the view goes away.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.OnScreenEjViewer;

public class OnScreenEjViewerFragment extends Fragment {

    private RecyclerView mLinesRecyclerView;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Each list from the view model goes to the shared adapter held by OnScreenEjViewer, not a
        // per-fragment one. Observation follows this fragment's view lifecycle.
        OnScreenEjViewer.getInstance().onScreenEjViewModel.ejDocumentList.
                observe(getViewLifecycleOwner(), ejDocuments -> OnScreenEjViewer.getInstance().mEjDocumentsAdapter.submitList(ejDocuments));

        View view = inflater.inflate(R.layout.fragment_onscreen_ej_viewer, container, false);

        // Documents are laid out side by side and scrolled horizontally only
        RecyclerView.LayoutManager myLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };

        mLinesRecyclerView = view.findViewById(R.id.ej_documents_recycler_view);
        // Declares that adapter changes never alter the RecyclerView's own size, so it can skip a
        // full relayout on each update.
        mLinesRecyclerView.setHasFixedSize(true);
        mLinesRecyclerView.setLayoutManager(myLayoutManager);
        mLinesRecyclerView.setAdapter(OnScreenEjViewer.getInstance().mEjDocumentsAdapter);
        // With no item animator, each submitted list redraws changed documents without change
        // animations.
        mLinesRecyclerView.setItemAnimator(null);

        // Jumps to the last document; with 5 documents that is position 4.
        view.findViewById(R.id.floatingBtnScrollToEnd).setOnClickListener(v -> {
            mLinesRecyclerView.scrollToPosition(OnScreenEjViewer.getInstance().mEjDocumentsAdapter.getItemCount() - 1);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching unregisters this RecyclerView from the shared adapter, which would otherwise
        // keep referencing the destroyed view.
        mLinesRecyclerView.setAdapter(null);
        super.onDestroyView();
    }
}
