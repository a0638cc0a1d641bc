// Stand-in for androidx.paging:paging (2.x API, not served by Maven Central): a list that loads its
// first page at build time and further pages from an ItemKeyedDataSource when an item near either
// end is asked for (loadAround), on the fetch executor, handing the result on the notify executor.
package androidx.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {
    /** Told of items inserted at a position (PagedListAdapter). */
    public abstract static class Callback {
        public abstract void onInserted(int position, int count);
    }

    private final ItemKeyedDataSource<Object, T> mDataSource;
    private final int mPageSize;
    private final Executor mNotifyExecutor;
    private final Executor mFetchExecutor;
    private final List<T> mItems = new ArrayList<>();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private boolean mLoadingBefore, mLoadingAfter, mFrontReached, mEndReached;

    @SuppressWarnings("unchecked")
    PagedList(DataSource<?, T> dataSource, int pageSize, Executor notifyExecutor, Executor fetchExecutor) {
        mDataSource = (ItemKeyedDataSource<Object, T>) dataSource;
        mPageSize = pageSize;
        mNotifyExecutor = notifyExecutor;
        mFetchExecutor = fetchExecutor;
        mDataSource.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, pageSize, false),
                new ItemKeyedDataSource.LoadInitialCallback<T>() {
                    @Override
                    public void onResult(List<T> data) {
                        mItems.addAll(data);
                    }
                });
    }

    @Override
    public T get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        mCallbacks.add(callback);
    }

    public void removeWeakCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void loadAround(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        if (index < mPageSize && !mFrontReached && !mLoadingBefore) {
            mLoadingBefore = true;
            load(mItems.get(0), false);
        }
        if (index >= mItems.size() - mPageSize && !mEndReached && !mLoadingAfter) {
            mLoadingAfter = true;
            load(mItems.get(mItems.size() - 1), true);
        }
    }

    private void load(T anchor, boolean after) {
        final Object key = mDataSource.getKey(anchor);
        mFetchExecutor.execute(() -> {
            ItemKeyedDataSource.LoadCallback<T> callback = new ItemKeyedDataSource.LoadCallback<T>() {
                @Override
                public void onResult(List<T> data) {
                    mNotifyExecutor.execute(() -> onPageLoaded(data, after));
                }
            };
            ItemKeyedDataSource.LoadParams<Object> params = new ItemKeyedDataSource.LoadParams<>(key, mPageSize);
            if (after) {
                mDataSource.loadAfter(params, callback);
            } else {
                mDataSource.loadBefore(params, callback);
            }
        });
    }

    private void onPageLoaded(List<T> data, boolean after) {
        int position = after ? mItems.size() : 0;
        if (after) {
            mLoadingAfter = false;
            mEndReached = data.isEmpty();
            mItems.addAll(data);
        } else {
            mLoadingBefore = false;
            mFrontReached = data.isEmpty();
            mItems.addAll(0, data);
        }
        if (!data.isEmpty()) {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onInserted(position, data.size());
            }
        }
    }

    public static final class Builder<Key, Value> {
        private final DataSource<Key, Value> mDataSource;
        private final int mPageSize;
        private Executor mNotifyExecutor;
        private Executor mFetchExecutor;

        public Builder(DataSource<Key, Value> dataSource, int pageSize) {
            mDataSource = dataSource;
            mPageSize = pageSize;
        }

        public Builder<Key, Value> setNotifyExecutor(Executor notifyExecutor) {
            mNotifyExecutor = notifyExecutor;
            return this;
        }

        public Builder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
            mFetchExecutor = fetchExecutor;
            return this;
        }

        public PagedList<Value> build() {
            if (mNotifyExecutor == null || mFetchExecutor == null) {
                throw new IllegalArgumentException("Both executors are required");
            }
            return new PagedList<>(mDataSource, mPageSize, mNotifyExecutor, mFetchExecutor);
        }
    }
}
