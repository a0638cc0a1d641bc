// Stand-in for androidx.paging:paging-runtime (2.x API, not served by Maven Central): a RecyclerView
// adapter over the current PagedList; asking for an item lets the list load around it.
package androidx.paging;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private PagedList<T> mList;
    private final PagedList.Callback mCallback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == mList) {
            return;
        }
        if (mList != null) {
            mList.removeWeakCallback(mCallback);
        }
        mList = pagedList;
        if (mList != null) {
            mList.addWeakCallback(null, mCallback);
        }
        notifyDataSetChanged();
    }

    public PagedList<T> getCurrentList() {
        return mList;
    }

    protected T getItem(int position) {
        if (mList == null) {
            return null;
        }
        mList.loadAround(position);
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
