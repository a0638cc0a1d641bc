// Stand-in for androidx.paging:paging (2.x API, not served by Maven Central): LiveData of a
// PagedList built from a data source factory when the LiveData first becomes active.
package androidx.paging;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> mFactory;
    private final int mPageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        mFactory = dataSourceFactory;
        mPageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            @Override
            protected void onActive() {
                if (getValue() == null) {
                    Handler main = new Handler(Looper.getMainLooper());
                    setValue(new PagedList.Builder<>(mFactory.create(), mPageSize)
                            .setNotifyExecutor(main::post)
                            .setFetchExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            .build());
                }
            }
        };
    }
}
