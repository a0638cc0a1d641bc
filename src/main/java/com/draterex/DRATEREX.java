/*
 * Sends framed commands to a card reader over a CydaLin connection and, while open, polls that
 * same connection on a background thread for card frames that it hands to an IDListener. Open
 * connects, flushes stale input, wakes the reader and starts the thread; Close stops the thread
 * and disconnects. Each command method packs its arguments into a payload, calls SendCmd, then
 * checks the reply's size, its first byte 0xFE and the command byte echoed at index 2. SendCmd and
 * the polling loop share commandLock, so the two never read the connection at once.
 */
package com.draterex;

import android.os.SystemClock;
import android.util.Log;

import com.cydalin.CydaLin;

import java.util.concurrent.locks.ReentrantLock;

import my.devicesdk.lib.PrinterImageEncoder;

/**
 * Drives a card reader through a CydaLin connection. Results: 0 on success, -5 for a rejected
 * argument, -7 for a malformed or wrongly sized reply, -99 when the reply carries another command
 * byte; other negatives come straight from the transport.
 */
public class DRATEREX {
	
	/**
	 * Only on a successful connect are stale bytes drained, the reader woken and the polling
	 * thread started; WakeUp's result is not checked. The thread raises listening before polling
	 * and clears it after, which is what Close waits on.
	 */
	public int Open(String url, IDListener listener) {
		
		Log.v(logTag, "RFIDSDK:" + version);
		
		int ret = printer.Prn_Connect(url, PrinterImageEncoder.getAppContext());
		if (ret == 0) {
			drainInput();
			WakeUp();
			stopped = false;
			this.listener = listener;
			readerThread = new Thread(new Runnable() {
				public void run() {
					DRATEREX.setListening(DRATEREX.this, true);
					DRATEREX.runPolling(DRATEREX.this);
					DRATEREX.setListening(DRATEREX.this, false);
				}
			});
			readerThread.start();
		}
		return ret;
	}

	/**
	 * The listener is cleared first so no further callbacks reach it. Close then waits at most
	 * 1000 ms for the polling thread to clear listening, checking every 10 ms, and disconnects
	 * even if it has not.
	 */
	public int Close() {
		stopped = true;
		listener = null;
		// wait up to 1000ms for the polling thread to stop
		long u1 = System.currentTimeMillis();
		while (System.currentTimeMillis() - u1 < 1000 && listening) {
			SystemClock.sleep(10);
		}
		printer.Prn_Disconnect();
		return 0;
	}
	
	/**
	 * Expects a 7-byte reply whose length byte is 5, which counts the bytes after it (7 - 2); the
	 * version is bytes 3-5. For example, bytes 1, 2, 0 give "1.2.0". An empty string covers every
	 * failure.
	 */
	public String getHWVersion() {
		byte[] buff = new byte[7];
		byte cmd = 0x1F;
    	int ret = SendCmd(cmd, null, buff, buff.length, 100);
    	if(ret == 7){
    		if (buff[0] != (byte) 0xfe) {
    			Log.e(logTag, String.format("getHWVersion error[head byte=0x%02x]", buff[0]));
    			return"";
    		}
    		if (buff[1] != 5 || buff[2] != cmd) {
    			Log.e(logTag, String.format("getHWVersion error[len=%d, error:0x%02x]",buff[1], buff[2]));
    			return"";
    		}		
    		return String.format("%d.%d.%d", buff[3], buff[4], buff[5]);		
    	}else if(ret<0){
			return "";
		}else {
			Log.e(logTag, String.format("getHWVersion error[read=%d]", ret));
			return"";
		}
	}

	// 进入休眠状态
	public int SetSleep() {
		byte[] buff = new byte[4];
    	// Unlike the other commands, the reply is checked against the literal 0x01 rather than a
    	// cmd variable, and its size must be exactly 4.
    	int ret = SendCmd((byte) 0x01, null, buff, buff.length, 100);
    	if(ret==4){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != 0x01) {
    			return -99;
    		}
    		return 0;
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("SetSleep error[read=%d]", ret));
			return -7;
		}
	}

	// 唤醒
	public int WakeUp() {
		byte[] tx = { 3 };
		byte[] buff = new byte[4];
		byte cmd = 0x02;
    	int ret = SendCmd(cmd, tx, buff, buff.length, 100);
    	// A reply of any size but 4, including a transport error, triggers one more identical
    	// attempt, and only the second result is judged.
    	if(ret!=4){
    		// retry to get good data
        	ret = SendCmd(cmd, tx, buff, buff.length, 100);
    	}
    	if(ret==4){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("WakeUp error:0x%02X", buff[2]));
    			return -99;
    		}
    		return 0;
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("WakeUp error[read=%d]", ret));
			return -7;
		}
	}
	
	/**
	 * Sends the 6-byte key as the whole payload; a key of any other length is rejected with -5
	 * before anything is sent.
	 */
	public int MifareLoadKey(byte[] key) {
		if (key.length != 6) {
			return -5;
		}
		byte[] tx = new byte[6];
		byte cmd = 0x10;
		System.arraycopy(key, 0, tx, 0, 6);
		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			Log.e(logTag, String.format("MifareLoadKey error:0x%02X,0x%02X,0x%02X,0x%02X",buff[0],buff[1],buff[2],buff[3]));
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("MifareLoadKey error:0x%02X", buff[2]));
    			return -99;
    		}
    		return 0;
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareLoadKey error[read=%d]", ret));
			return -7;
		}
	}
			
	/**
	 * Payload is 24 bytes: key type, block number cast to a byte, the 6 key bytes, then the first
	 * 16 bytes of byWriteData. Any bytes beyond 16 are not sent.
	 */
	public int MifareWriteBlock(byte keyType, int blockNum, byte[] key, byte[] byWriteData) {
		if(keyType>4){
			return -5;
		}
		if (key.length != 6 || byWriteData.length < 16) {
			return -5;
		}
		byte[] tx = new byte[24];
		byte cmd = 0x05;
		tx[0] = keyType;
		tx[1] = (byte) blockNum;
		System.arraycopy(key, 0, tx, 2, 6);
		System.arraycopy(byWriteData, 0, tx, 8, 16);
		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("MifareWriteBlock error:0x%02X", buff[2]));
    			return -99;
    		}
    		return 0;
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareWriteBlock error[read=%d]", ret));
			return -7;
		}
	}

	public int MifareReadBlock(byte keyType, int blockNum, byte[] key, byte[] byReadData) {
		if(keyType>4){
			return -5;
		}
		if (key.length != 6 || byReadData.length < 16) {
			return -5;
		}
		byte[] tx = new byte[8];
		byte cmd = 0x04;
		tx[0] = keyType;
		tx[1] = (byte) blockNum;
		System.arraycopy(key, 0, tx, 2, 6);
		// A full reply is 20 bytes: head, length, command, 16 data bytes, and one trailing byte. A
		// 4-byte reply carries no data and is reported as -99.
		byte[] buff = new byte[20];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			return -99;
    		}
    		System.arraycopy(buff, 3, byReadData, 0, 16);
    		return 0;
    	}else if(ret == 4){
			Log.e(logTag, String.format("MifareReadBlock error:0x%02X", buff[2]));
			return -99;
		}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareReadBlock error[read=%d]", ret));
			return -7;
		}
		
	}

	public int MifareWalletInit(byte keyType, int blockNum, byte[] key, int walletNumber) {
		if(keyType>4){
			return -5;
		}
		// Block 3, negatives and anything above 64 are rejected; the same range check appears in
		// each wallet method.
		if(blockNum==3 || blockNum<0 || blockNum>64){
			return -5;
		}
		if (key.length != 6) {
			return -5;
		}
		byte[] tx = new byte[12];
		byte cmd = 0x06;
		tx[0] = keyType;
		tx[1] = (byte) blockNum;
		System.arraycopy(key, 0, tx, 2, 6);
		// Payload is 12 bytes: key type, block, 6 key bytes, then the 4 bytes
		// PrinterImageEncoder.intToBytes produces for walletNumber.
		System.arraycopy(PrinterImageEncoder.intToBytes(walletNumber), 0, tx, 8, 4);
		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret == 4){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("MifareWalletInit error:0x%02X", buff[2]));
    			return -99;
    		}
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareWalletInit error[read=%d]", ret));
			return -7;
		}
		return 0;
	}

	public int MifareWalletCharge(byte keyType, int blockNum, byte[] key, int walletNumber) {
		if(keyType>4){
			return -5;
		}
		if(blockNum==3 || blockNum<0 || blockNum>64){
			return -5;
		}
		if (key.length != 6) {
			return -5;
		}
		byte[] tx = new byte[12];
		byte cmd = 0x08;
		tx[0] = keyType;
		tx[1] = (byte) blockNum;
		System.arraycopy(key, 0, tx, 2, 6);
		System.arraycopy(PrinterImageEncoder.intToBytes(walletNumber), 0, tx, 8, 4);
		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret == 4){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("MifareWalletCharge error:0x%02X", buff[2]));
    			return -99;
    		}
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareWalletCharge error[read=%d]", ret));
			return -7;
		}
		return 0;
	}

	public int MifareWalletDeduction(byte keyType, int blockNum, byte[] key, int walletNumber) {
		if(keyType>4){
			return -5;
		}
		if(blockNum==3 || blockNum<0 || blockNum>64){
			return -5;
		}
		if (key.length != 6) {
			return -5;
		}
		byte[] tx = new byte[12];
		byte cmd = 0x09;
		tx[0] = keyType;
		tx[1] = (byte) blockNum;
		System.arraycopy(key, 0, tx, 2, 6);
		System.arraycopy(PrinterImageEncoder.intToBytes(walletNumber), 0, tx, 8, 4);
		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret == 4){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("MifareWalletDeduction error:0x%02X", buff[2]));
    			return -99;
    		}
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareWalletDeduction error[read=%d]", ret));
			return -7;
		}
		return 0;
	}

	/**
	 * On success the result is not 0 but the int decoded by bytesToInt from reply bytes 3-6.
	 */
	public int MifareWalletRead(byte keyType, int blockNum, byte[] key) {
		if(keyType>4){
			return -5;
		}
		if(blockNum==3 || blockNum<0 || blockNum>64){
			return -5;
		}
		if (key.length != 6) {
			return -5;
		}
		byte[] tx = new byte[8];
		byte cmd = 0x07;
		tx[0] = keyType;
		tx[1] = (byte) blockNum;
		System.arraycopy(key, 0, tx, 2, 6);
		byte[] buff = new byte[8];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret == 8){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			return -99;
    		}
    		byte[] b4 = new byte[4];
    		System.arraycopy(buff, 3, b4, 0, 4);
    		return PrinterImageEncoder.bytesToInt(b4);
    	}else if(ret == 4){
			Log.e(logTag, String.format("MifareWalletRead error:0x%02X", buff[2]));
			return -99;
		}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareWalletRead error[read=%d]", ret));
			return -7;
		}
	}
	
	

	/**
	 * Both blocks must pass the wallet range check and differ. Payload is 9 bytes: key type,
	 * source block, destination block, then the 6 key bytes.
	 */
	public int MifareWalletBackup(byte keyType, int srcblock, int dstblock, byte[] key) {
		if(keyType>4){
			return -5;
		}
		if (srcblock==3 || srcblock<0 || srcblock>64
				|| dstblock==3 || dstblock<0 || dstblock>64) {
			return -5;
		}
		if(srcblock==dstblock){
			return -5;
		}
		if (key.length != 6) {
			return -5;
		}
		byte[] tx = new byte[9];
		byte cmd = 0x09;
		tx[0] = keyType;
		tx[1] = (byte) srcblock;
		tx[2] = (byte) dstblock;
		System.arraycopy(key, 0, tx, 3, 6);
		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret == 4){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("MifareWalletBackup error:0x%02X", buff[2]));
    			return -99;
    		}
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("MifareWalletBackup error[read=%d]", ret));
			return -7;
		}
		return 0;
	}
	/**
	 * byKey is the 4 bytes written to the page; the payload is the page number followed by those 4
	 * bytes.
	 */
	public int UltralightWritePage(byte pageNum, byte[] byKey) {
		if(pageNum>47){
			return -5;
		}
		if (byKey.length != 4) {
			return -5;
		}
		
		byte[] tx = new byte[1 + 4];

		byte cmd = 0x15;

		tx[0] = pageNum;
		System.arraycopy(byKey, 0, tx, 1, 4);

		byte[] buff = new byte[4];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("UltralightWritePage error:0x%02X", buff[2]));
    			return -99;
    		}
    		return 0;
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("UltralightWritePage error[read=%d]", ret));
			return -7;
		}		
	}
	
	/**
	 * Needs a 20-byte reply and copies 16 bytes from index 3, so byReadData must hold at least 16.
	 */
	public int UltralightReadPage(byte pageNum, byte[] byReadData) {
		if(pageNum>47){
			return -5;
		}
		if (byReadData.length < 16) {
			return -5;
		}
		
		byte[] tx = new byte[1];
		byte cmd = 0x14;

		tx[0] = pageNum;
		
		byte[] buff = new byte[20];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			return -99;
    		}
    		System.arraycopy(buff, 3, byReadData, 0, 16);
    		return 0;
    	}else if(ret == 4){
			Log.e(logTag, String.format("UltralightReadPage error:0x%02X", buff[2]));
			return -99;
		}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("UltralightReadPage error[read=%d]", ret));
			return -7;
		}		
	}

	/**
	 * Payload is the page number plus a 4-byte key. A full reply is 22 bytes, of which 18 bytes
	 * from index 3 are copied, so byReadData must hold at least 18.
	 */
	public int NTAG21XReadPage(byte pageNum, byte[] byKey, byte[] byReadData) {
		if (pageNum > 230) {
			Log.e(logTag, "pageNum > 230");
			return -5;
		}
		if (byReadData.length < 18) {
			Log.e(logTag, "byReadData len < 18");
			return -5;
		}
		if (byKey.length != 4) {
			Log.e(logTag, "byKey len != 4");
			return -5;
		}

		byte[] tx = new byte[1 + 4];
		byte cmd = 0x17;

		tx[0] = pageNum;
		System.arraycopy(byKey, 0, tx, 1, 4);

		byte[] buff = new byte[22];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			return -99;
    		}
    		System.arraycopy(buff, 3, byReadData, 0, 18);
    		return 0;
    	}else if(ret == 4){
			Log.e(logTag, String.format("NTAG21XReadPage error:0x%02X", buff[2]));
			return -99;
		}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("NTAG21XReadPage error[read=%d]", ret));
			return -7;
		}
	}

	/**
	 * Payload is page, 4 key bytes, then 4 data bytes. A 6-byte reply is expected, and its bytes
	 * 4-5 are copied into byKeyPack.
	 */
	public int NTAG21XWritePage(byte pageNum, byte[] byKey, byte[] byWriteData, byte[] byKeyPack) {
		if(pageNum>230){
			return -5;
		}
		if (byWriteData.length != 4) {
			return -5;
		}
		if (pageNum > 230) {
			Log.e(logTag, "pageNum > 230");
			return -5;
		}
		if (byWriteData.length != 4) {
			Log.e(logTag, "byWriteData len != 4");
			return -5;
		}
		if (byKey.length != 4) {
			Log.e(logTag, "byKey len != 4");
			return -5;
		}
		if (byKeyPack.length < 2) {
			Log.e(logTag, "byKeyPack len < 2");
			return -5;
		}

		byte[] tx = new byte[1 + 4 + 4];
		byte cmd = 0x18;

		tx[0] = pageNum;
		System.arraycopy(byKey, 0, tx, 1, 4);
		System.arraycopy(byWriteData, 0, tx, 5, 4);

		byte[] buff = new byte[6];
    	int ret = SendCmd(cmd, tx, buff, buff.length, 1000);
    	if(ret==buff.length){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;
    		}
    		if (buff[2] != cmd) {
    			Log.e(logTag, String.format("NTAG21XWritePage error:0x%02X", buff[2]));
    			return -99;
    		}
    		System.arraycopy(buff, 4, byKeyPack, 0, 2);
    		return 0;
    	}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("NTAG21XWritePage error[read=%d]", ret));
			return -7;
		}
	}

	/**
	 * Returns the response length rather than 0 on success. A 4-byte reply is treated as a
	 * status-only error (-99), while an empty read gives -7.
	 */
	public int CPUSendCOS(byte[] byCmd, byte[] byRsp) {
		if(byCmd!=null && byRsp!=null){
			byte cmd = 0x21;
			int total = 0;
			int ret = 0;			
			byte[] buff2 = new byte[512];		
	    	ret = SendCmd(cmd, byCmd, buff2, buff2.length, 1000);
	    	if(ret==4){
	    		Log.e(logTag, String.format("CPUSendCOS error:0x%02X", buff2[2]));
				return -99;
			}else if(ret>0){

	    		if (buff2[0] != (byte) 0xfe) {
	    			return -7;
	    		}
	    		if (buff2[2] != cmd) {
	    			return -99;
	    		}
	    		
				// The length byte counts command and trailing byte too, so data is length - 2. For
				// example, ret 12 with length 10 gives total 8, copied from bytes 3-10. buff2[1]
				// is signed, so a length above 127 makes total negative and nothing is copied.
				total = buff2[1] - 2;
				if(total >= 0 && 3 + total <= ret && byRsp.length>=total){
					System.arraycopy(buff2, 3, byRsp, 0, total);
				}
				return total;
	    
	    	}else if(ret == 0){
				Log.e(logTag, String.format("CPUSendCOS error[read=%d]", ret));
				return -7;
			}else{
				return ret;
			}		
		}else {
			return -5;
		}
	}

	/**
	 * style must be 0x52 or 0x26. The 24-byte reply holds a 4-byte uid at bytes 3-6 and a 16-byte
	 * ATR at bytes 7-22.
	 */
	public int CPUReset(byte style, byte[] uid, byte[] atr) {
		
		if(style!=0x52 && style != 0x26)//82/38
			return -5;
		
		if(uid.length<4||atr.length<16)
			return -5;
		
		byte cmd = 0x20;
		byte[] buff = new byte[24];
		byte[] byCmd = new byte[1];
		int ret = 0;

		byCmd[0] = style;
		
		ret = SendCmd(cmd, byCmd, buff, buff.length, 1000);
    	if(ret==24){
    		if (buff[0] != (byte) 0xfe) {
    			return -7;//Format error
    		}
    		if (buff[2] != cmd) {
    			return -99;
    		}
    		System.arraycopy(buff, 3, uid, 0, 4);
    		System.arraycopy(buff, 3+4, atr, 0, 16);
    		return 0;
    	}else if(ret == 4){
			Log.e(logTag, String.format("CPUReset error:0x%02X", buff[2]));
			return -99;
		}else if(ret<0){
			return ret;
		}else {
			Log.e(logTag, String.format("CPUReset error[read=%d]", ret));
			return -7;
		}
	}
	
	/**
	 * Builds the frame 00 00, length, command, payload, checksum, and returns either the send
	 * error or the number of bytes read into outBuffer. With no payload and command 0x1F the frame
	 * is 00 00 02 1F 1D.
	 */
	public int SendCmd(byte CmdType, byte[] inBuffer, byte[] outBuffer, int maxRecvLen, int timeOut) {

		commandLock.lock();
		int ret = 0;
		byte[] inbuf = null;
		if (inBuffer != null) {
			inbuf = new byte[5 + inBuffer.length];
			System.arraycopy(inBuffer, 0, inbuf, 4, inBuffer.length);

		} else {
			inbuf = new byte[5];
		}

		inbuf[0] = (byte) 0x00;
		inbuf[1] = (byte) 0x00;
		// The length byte counts the command, payload and checksum, i.e. the frame size minus the
		// two zero bytes and itself.
		inbuf[2] = (byte) (inbuf.length - 3);
		inbuf[3] = CmdType;
		// The XOR runs from the length byte through the last payload byte, leaving out the two
		// leading zeros and the checksum slot. For WakeUp that is 03 ^ 02 ^ 03 = 02.
		inbuf[inbuf.length - 1] = checksum(inbuf, 2, inbuf.length - 3);

		// A read is attempted only if sending returned 0; otherwise the send result is returned.
		if ((ret = printer.Prn_SendData(inbuf)) == 0) {
			ret = printer.Prn_ReadData(outBuffer, maxRecvLen, timeOut);
		}
		
		commandLock.unlock();
		return ret;
	}

	public final byte checksum(byte[] cmd, int idx, int cnt) {
		byte ret = 0;
		for (int i = idx; i < idx + cnt; i++) {
			ret ^= cmd[i];
		}
		return ret;
	}
	
	/**
	 * Reads 100-byte chunks with a 10 ms timeout and stops at the first read that returns fewer
	 * than 100 bytes.
	 */
	public final void drainInput() {
		byte[] b = new byte[100];
		while (printer.Prn_ReadData(b, b.length, 10) == b.length) {
		}
	}
	
	public final void pollCards() {
		// frame: 0xFE, len, cmd, card type, status, card id ...
		byte[] b = new byte[13];
		while (!stopped) {
			commandLock.lock();
			// The lock is held only for the 50 ms read, so SendCmd can take the connection during
			// the sleep that follows.
			int len = printer.Prn_ReadData(b, b.length, 50);
			commandLock.unlock();
			if (len >= 10) {
				Log.v(logTag, PrinterImageEncoder.bytesToHex(b, 0, len));
				// The length byte counts command, type, status, id and one trailing byte, so the
				// id is length - 4. For example, len 13 with b[1] 8 gives a 4-byte id at bytes
				// 5-8.
				int idLen = b[1] - 4;
				if (b[0] == (byte) 0xfe && b[2] == (byte) 0x03 && idLen >= 0 && 5 + idLen <= len) {
					String nfc = PrinterImageEncoder.bytesToHex(b, 5, idLen);
					int idtype = 0;
					// Card-type and status bytes map to idtype 0, 1 or 2; any other pair gives 9.
					if (b[3] == 0x44 && b[4] == 0) {
						idtype = 0;
					} else if (b[3] == 0x04 && b[4] == 0) {
						idtype = 1;
					} else if (b[3] == 0x02 && b[4] == 0) {
						idtype = 2;
					} else {
						idtype = 9;
					}
					// Copying the listener before the null check keeps a concurrent Close, which
					// nulls the field, from causing a call on null.
					IDListener current = listener;
					if (current != null) {
						current.checkCard(idtype, nfc);
					}
				}
			}
			SystemClock.sleep(50);// next sampling
		}
	}
	public static void runPolling(DRATEREX sdk) {
		sdk.pollCards();
	}
	
	public static boolean setListening(DRATEREX sdk, boolean listening) {
		sdk.listening = listening;
		return listening;
	}

	public String logTag = "DRATEREX";
	
	public String version = "1.03";
	
	public IDListener listener = null;
	
	public CydaLin printer = new CydaLin();
	
	/**
	 * Set by Close and read by the polling thread in each loop pass.
	 */
	public volatile boolean stopped = false;
	
	/**
	 * Raised and cleared by the polling thread; Close waits for it to drop.
	 */
	public volatile boolean listening = false;
	
	public Thread readerThread = null;

	/* a lock for synchronize access to port */
	public ReentrantLock commandLock = new ReentrantLock();
}
