/*
 * Holds one receipt row as a label and a value, and can be passed between Android components as a
 * Parcelable.
 */
package com.belvinia.flatpay.positive;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResponse implements Parcelable {

    private String label;
    private String value;

    protected TransactionResponse(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    public TransactionResponse(String label, String value)
    {
        this.label = label;
        this.value = value;
    }



    /**
     * Joins label and value with no separator, so a label that needs a gap, such as the RRN one,
     * carries its own trailing space.
     */
    public String convertToPrintLine()
    {
        return label + value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; changing one
        // order without the other swaps label and value.
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel source) {
            return new TransactionResponse(source);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
