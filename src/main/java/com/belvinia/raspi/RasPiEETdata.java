/*
 * Carries a receipt's number, date parts, type, totals, per-rate tax amounts, tender numbers and
 * department amounts across a Parcel. writeToParcel and the Parcel constructor must handle fields
 * in the same order, and that order puts type after the date parts, not first as declared. Every
 * BigDecimal travels as its toString text and is rebuilt with new BigDecimal(String). Each
 * BigDecimal field and array element must be set before writing, because toString is called on
 * each one.
 */
package com.belvinia.raspi;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class RasPiEETdata implements Parcelable {

	public byte		type;
	public int		receiptNumber;											//номер документа
	public int		receiptDateYear;
	public int		receiptDateMonth;
    public int		receiptDateDay;
    public int		receiptDateHour;
    public int		receiptDateMinute;
    public int		receiptDateSecond;
	public BigDecimal	totalAmount;									//общая сумма
	public BigDecimal	totalNonTax;									//без налогов
	/**
	 * Six slots, indices 0 to 5; the index setters throw ArrayIndexOutOfBoundsException outside
	 * that range.
	 */
	public BigDecimal []	taxAmount = new BigDecimal [6];				//сумма налога каждой ставки(А...F)
	public BigDecimal []	taxableAmount = new BigDecimal [6];			//сумма, с которой начислен налог
	/**
	 * Its length is carried in the parcel, so a replaced array of another length still
	 * round-trips.
	 */
	public int		tenderNumber [] = new int[5];
	public BigDecimal	paymentsSSQusage;
	public BigDecimal	paymentsSSQused;
	/**
	 * Indices 0 to 99, and all 100 must be non-null before writing.
	 */
	public BigDecimal [] departmentAmount= new BigDecimal [100];			

	public BigDecimal paymentsRedeemUsed;


	private static String [] bigDecimalArrayToStringArray( BigDecimal [] array )
	{
		String[] stringArray = new String[array.length];
		for (int i = 0; i < array.length; ++i) {
			// A null element throws NullPointerException here, so unset slots stop the whole
			// write.
			stringArray[i] = array[i].toString();
		}
		return stringArray;
	}

	private static BigDecimal [] stringArrayToBigDecimalArray( String [] array )
	{
		BigDecimal [] bigDecimalArray = new BigDecimal[array.length];
		for (int i = 0; i < array.length; ++i) {
			// Non-numeric text throws NumberFormatException, which aborts reading the parcel.
			bigDecimalArray[i] = new BigDecimal(array[i]);
		}
		return bigDecimalArray;
	}

	
	public static final Parcelable.Creator<RasPiEETdata> CREATOR = new Parcelable.Creator<RasPiEETdata>() {
		
		@Override
		public RasPiEETdata createFromParcel(Parcel in) {return new RasPiEETdata(in);}
		
		@Override
		public RasPiEETdata[] newArray(int size) {return new RasPiEETdata[size]; }
		
	};

	@Override
	public int describeContents() { return 0; }
	
	public RasPiEETdata(){}

	
	public RasPiEETdata(Parcel parcel)
	{
		receiptNumber = parcel.readInt();
		receiptDateYear = parcel.readInt();
		receiptDateMonth = parcel.readInt();
		receiptDateDay = parcel.readInt();
		receiptDateHour = parcel.readInt();
		receiptDateMinute = parcel.readInt();
		receiptDateSecond = parcel.readInt();
		type = parcel.readByte();
		totalAmount = new BigDecimal(parcel.readString());
		totalNonTax = new BigDecimal(parcel.readString());
		// readStringArray fills a presized array and throws if the stored length differs. The
		// writer's fixed arrays make it 6 here and 100 for departments.
		String[] buffer = new String[6];
		parcel.readStringArray(buffer);
		taxAmount = stringArrayToBigDecimalArray(buffer);
		buffer = new String[6];
		parcel.readStringArray(buffer);
		taxableAmount = stringArrayToBigDecimalArray(buffer);
		// Unlike the string buffers, this allocates from the stored length.
		tenderNumber = parcel.createIntArray();
		paymentsSSQusage = new BigDecimal(parcel.readString());
		paymentsSSQused = new BigDecimal(parcel.readString());
		buffer = new String[100];
		parcel.readStringArray(buffer);
		departmentAmount = stringArrayToBigDecimalArray(buffer);
		// Written last, so it must also be read last.
		paymentsRedeemUsed = new BigDecimal(parcel.readString());
	}

    
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(receiptNumber);
		dest.writeInt(receiptDateYear );
		dest.writeInt(receiptDateMonth );
		dest.writeInt(receiptDateDay );
		dest.writeInt(receiptDateHour );
		dest.writeInt(receiptDateMinute );
		dest.writeInt(receiptDateSecond );
		dest.writeByte(type);
		// toString may use exponent form. For example, new BigDecimal("1E+3") reads back as
		// unscaled 1 with scale -3, so value and scale both survive.
		dest.writeString(totalAmount.toString());
		dest.writeString(totalNonTax.toString());
		dest.writeStringArray(bigDecimalArrayToStringArray(taxAmount));
		dest.writeStringArray(bigDecimalArrayToStringArray(taxableAmount));
		dest.writeIntArray(tenderNumber);
		dest.writeString(paymentsSSQusage.toString());
		dest.writeString(paymentsSSQused.toString());
		dest.writeStringArray(bigDecimalArrayToStringArray(departmentAmount));
		dest.writeString(paymentsRedeemUsed.toString());
	}			
    
    // установка отдельных значений
	public void setTotalAmount(String amount) {
        // Parsing keeps the text's scale. For example, "12.50" stays at scale 2, and that scale is
        // what the parcel carries.
        this.totalAmount = new BigDecimal (amount);
	}

	public void setTotalNonTax(String nontax) {
        this.totalNonTax = new BigDecimal (nontax);
	}

	public void setTaxAmount(String amount, int index) {
		this.taxAmount[index] = new BigDecimal (amount);
	}

	public void setTaxableAmount(String amount, int index) {
		this.taxableAmount[index] = new BigDecimal (amount);
	}

	public void setDepartmentAmount(String amount, int index) {
		departmentAmount[index] = new BigDecimal (amount);
	}

	public void setPaymentsSSQusage(String amount) {
		this.paymentsSSQusage = new BigDecimal (amount);
	}

	public void setPaymentsSSQused(String amount) {
		this.paymentsSSQused = new BigDecimal (amount);
	}

	public void setPaymentsRedeemUsed(String amount) {
		this.paymentsRedeemUsed = new BigDecimal (amount);
	}
}
