// Stand-in for androidx.paging:paging (2.x API, not served by Maven Central): the base of the data
// sources a PagedList loads from.
package androidx.paging;

public abstract class DataSource<Key, Value> {
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    private boolean mInvalid;

    public void invalidate() {
        mInvalid = true;
    }

    public boolean isInvalid() {
        return mInvalid;
    }
}
