/*
 * Feeds a RecyclerView with one row per TrainButtonData: each row is inflated from full_train_row,
 * shows the item's chapter text and button label, and has its button and row layout enabled only
 * when rowState is 0. Taps on a row's button go through its ViewHolder to the listener set by
 * setClickListener, along with that row's adapter position. The list is kept as passed in, so the
 * owner changes items in place and then notifies the adapter to redraw.
 */
package com.solralio.payment_sdk.ui.navigator.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solralio.payment_sdk.R;

import java.util.List;

public class TrainRecyclerViewAdapter extends RecyclerView.Adapter<TrainRecyclerViewAdapter.ViewHolder> {
    /**
     * Not copied: getItemCount and onBindViewHolder read this list directly, so edits the owner
     * makes to it appear after a notify call.
     */
    private List<TrainButtonData> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public TrainRecyclerViewAdapter(List<TrainButtonData> data, LayoutInflater inflater) {
        this.mInflater = inflater;
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = mInflater.inflate(R.layout.full_train_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the button for each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TrainButtonData trainButtonData = mData.get(position);
        holder.chapter.setText(trainButtonData.chapter);
        // In TrainingFragment START is 0, so a row marked STARTED (1) shows its label but cannot
        // be tapped again.
        boolean enableButton = trainButtonData.rowState == 0;
        holder.toggleButton.setEnabled(enableButton);
        holder.buttonLayout.setEnabled(enableButton);
        holder.toggleButton.setText(trainButtonData.buttonState);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chapter;
        TextView toggleButton;
        RelativeLayout buttonLayout;

        ViewHolder(View itemView) {
            super(itemView);
            chapter = itemView.findViewById(R.id.full_train_row_text);
            buttonLayout = itemView.findViewById(R.id.full_train_row_layout);
            toggleButton = itemView.findViewById(R.id.full_train_row_start_button);
            // Bound once per holder, and mClickListener is read at tap time, so a listener set
            // after rows exist still receives taps; the position reported is the holder's current
            // adapter position, not the one it had when bound.
            toggleButton.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    // Button tap listener
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * May be called at any time; passing null stops taps being reported.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
