// Replacement for androidx.databinding.ObservableField (databinding runtime AAR, not on Maven
// Central): a value whose changes are told to the callbacks.
package androidx.databinding;

import java.util.Objects;

public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (!Objects.equals(value, mValue)) {
            mValue = value;
            notifyChange();
        }
    }
}
