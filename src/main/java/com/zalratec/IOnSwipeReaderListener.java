/*
 * Callback contract through which the reader delivers track bytes and status changes.
 */
package com.zalratec;

public interface IOnSwipeReaderListener 
{
	public void onCardData(byte[] track1_data,byte[] track2_data,byte[] track3_data);
	public void onStatus(int status,String status_msg);
}
