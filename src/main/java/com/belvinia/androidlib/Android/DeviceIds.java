package com.belvinia.androidlib.Android;

import com.belvinia.androidlib.LibUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

public class DeviceIds {

  private static final String BATCH_ID_PATH = "/device/batch_id";
  private static final String BOARD_ID_PATH = "/dev/board_id";
  private static String boardId = "";

  /**
   * Reads the Board Id file.
   * 
   * @return Board Id as string of HEX otherwise empty string value.
   */
  
  public static String getBoardId() {
	    // An empty string means "not yet read or last read failed", so only a successful read is
	    // cached and failures are retried on every call.
	    if (boardId.length() == 0) {
	      try {
	        FileInputStream inputStream = new FileInputStream(BOARD_ID_PATH);

	        byte[] buffer = new byte[8];
	        int readBytesCount;
	        try {
	          readBytesCount = inputStream.read(buffer, 0, buffer.length);
	        } finally {
	          inputStream.close();
	        }

	        if (readBytesCount == 0)
	          throw new IOException("Empty board_id.");
	        // Exactly 8 bytes are required; any other count, including -1 at end of file, gives
	        // the empty result. Success yields 16 hex characters.
	        if (readBytesCount != buffer.length)
	          throw new IOException("Error in reading board_id.");

	        boardId = LibUtils.toHexString(buffer);
	      }
	      catch (IOException e) {
	        boardId = "";
	      }
	    }

	    return boardId;
	  }

  /**
   * Reads the batch id file.
   * 
   * @return first line of the batch id file, or an empty string on error.
   */
  public static String getBatchId() {
    try {
      File fl = new File(BATCH_ID_PATH);
      BufferedReader fReader = new BufferedReader(new FileReader(fl));
      // Returns the first line without its terminator; an empty file gives null rather than the
      // empty string.
      String line;
      try {
        line = fReader.readLine();
      } finally {
        fReader.close();
      }
      return line;
    }
    catch (IOException e) {
    }
    return "";
  }
}
