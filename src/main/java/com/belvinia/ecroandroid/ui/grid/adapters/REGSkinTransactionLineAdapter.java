/*
 * Shows each entry of a SkinLines as a transaction line row, one row per stored line. The adapter
 * registers as the lines' listener, so an added line is inserted at its index and a bulk change
 * rebinds everything.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinLines;
import com.belvinia.ecroandroid.ui.grid.viewHolders.REGTransactionLineViewHolder;

public class REGSkinTransactionLineAdapter extends RecyclerView.Adapter<REGTransactionLineViewHolder> implements SkinLines.Listener {
		private SkinLines mTrnLines;

		public REGSkinTransactionLineAdapter(SkinLines trnLines){
			this.mTrnLines = trnLines;
			trnLines.setListener(this);
		}

		@Override
		public REGTransactionLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_line, null);
			return new REGTransactionLineViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull REGTransactionLineViewHolder holder, int position) {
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
