/*
 * Feeds a RecyclerView with the lines of an LstSkinLines, one row per line plus one extra
 * position. The adapter registers itself as the lines' listener, so a single changed line
 * refreshes only its row and a bulk change rebinds all rows.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.LstSkinLines;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinItem;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinLinesFixedSize;
import com.belvinia.ecroandroid.ui.grid.viewHolders.LSTLinesViewHolder;

public class LSTSkinLinesAdapter extends RecyclerView.Adapter<LSTLinesViewHolder> implements SkinLinesFixedSize.LineChangeListener {
			private LstSkinLines mLines;
			private Context mContext;

			public LSTSkinLinesAdapter(LstSkinLines lines, Context context){
				this.mLines = lines;
				mContext = context;
				lines.setListener(this);
				setHasStableIds(true);
			}

			@Override
			public LSTLinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_line, null);
				return new LSTLinesViewHolder(view, mContext);
			}

			@Override
			public void onBindViewHolder(@NonNull LSTLinesViewHolder holder, int position) {
				// The selected count comes from the item one position earlier, zero when that item
				// is null, while the row itself shows the item at this position.
				SkinItem item = mLines.lines.get(position - 1);
				int selected = item == null ? 0 : item.selectedCount;
				holder.bindLine(mLines.lines.get(position), position == mLines.getActiveLine(), selected);
			}

			@Override
			public int getItemCount() {
				return mLines.getLineCount()+1;
			}

			@Override
			public void lineChanged(int line) {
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
