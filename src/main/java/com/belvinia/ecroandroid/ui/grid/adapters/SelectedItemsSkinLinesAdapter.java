/*
 * Lists the lines of a SkinLines as rows in the transaction line layout, bound through
 * SelectedItemsLinesViewHolder. It listens to the lines, so each added line is inserted at its
 * index and any bulk change redraws all rows.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinLines;
import com.belvinia.ecroandroid.ui.grid.viewHolders.SelectedItemsLinesViewHolder;

public class SelectedItemsSkinLinesAdapter extends RecyclerView.Adapter<SelectedItemsLinesViewHolder> implements SkinLines.Listener {
		private SkinLines mTrnLines;

		public SelectedItemsSkinLinesAdapter(SkinLines trnLines){
			this.mTrnLines = trnLines;
			trnLines.setListener(this);
		}

		@Override
		public SelectedItemsLinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_line, null);
			return new SelectedItemsLinesViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull SelectedItemsLinesViewHolder holder, int position) {
			holder.bindTransactionLine(mTrnLines.lines.get(position));
		}

		@Override
		public int getItemCount() {
			return mTrnLines.lines.size();
		}

		@Override
		public void lineAdded(int line) {
			notifyItemInserted(line);
		}

		@Override
		public void linesChanged() {
			notifyDataSetChanged();
		}

	}
