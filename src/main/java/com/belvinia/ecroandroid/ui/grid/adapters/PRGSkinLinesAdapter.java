/*
 * Shows the fixed-size lines of a SkinLinesFixedSize as RecyclerView rows with the active line
 * flagged. It registers itself as the lines' listener, so a changed line refreshes just its row
 * and a bulk change rebinds all rows.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinLinesFixedSize;
import com.belvinia.ecroandroid.ui.grid.viewHolders.PRGLinesViewHolder;

public class PRGSkinLinesAdapter extends RecyclerView.Adapter<PRGLinesViewHolder>  implements SkinLinesFixedSize.LineChangeListener {
			private SkinLinesFixedSize mLines;

			public PRGSkinLinesAdapter(SkinLinesFixedSize lines){
				this.mLines = lines;
				lines.setListener(this);
				setHasStableIds(true);
			}



			@Override
			public PRGLinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prg_line, null);
				return new PRGLinesViewHolder(view);
			}

			@Override
			public void onBindViewHolder(@NonNull PRGLinesViewHolder holder, int position) {
				// Only the line content and the active flag reach the holder. A position with no
				// stored line is bound with empty text.
				holder.bindTransactionLine(mLines.lines.get(position) != null ? mLines.lines.get(position).content : "", position == mLines.getActiveLine());
			}

			@Override
			public int getItemCount() {
				// The row count comes from getLineCount rather than from the size of lines;
				// missing entries are bound as empty rows.
				return mLines.getLineCount();
			}

			@Override
			public void lineChanged(int line) {
				// The line index is used directly as the row position.
				notifyItemChanged(line);
			}

			@Override
			public void linesChanged() {
				notifyDataSetChanged();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			}
