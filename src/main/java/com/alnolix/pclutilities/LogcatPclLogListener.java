/*
 * Starts a logcat child process that writes a filtered log to the file at mPath. The process is
 * started on the first log event after a path is set, and remove() stops it. While the process
 * runs, later events do nothing here.
 */
package com.alnolix.pclutilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LogcatPclLogListener extends FilePclLogListener {
	private Process mLogcatProcess = null;

	@Override
	public void onLogEvent(PclLog.Log log) {
		if (mLogcatProcess == null && mPath.get() != null) {
			try {
				String command = "";
				command += " " + "PCLUTIL_2.18.00:V";
				command += " " + "PCLUTIL_2.18.00:V";
				command += " " + "PCLNET_2.18.00:V";
				command += " " + "PCLSERVICE-C_2.18.00:V";
				command += " " + "Cp21xxSerialDriver:V";
				command += " " + "FtdiSerialDriver:V";
				command += " " + "ProlificSerialDriver:V";
				command += " " + "SerialInputOutputManager:V";
				command += " " + "SerialPort:V";
				command += " " + "CdcAcmSerialDriver:V";
				command += " " + "PCL_FILE_SHARING:V";
				command += " " + "PCLUTIL_2.18.00_BitmapConvertor:V";
				command += " " + "PCLTESTAPP:V";
				command += " " + "PCL_FILE_SHARING_SAMPLE:V";
				command += " " + "PCL_AUTO_TEST_APP:V";
				command += " " + "SPICE:V";
				command += " " + "*:E";
				// Logcat writes to the file and rotates it after 1048576 kilobytes, keeping 2
				// rotated files.
				List<String> args = new ArrayList<String>(Arrays.asList("logcat", "-f", mPath.get(), "-n", "2", "-r", "1048576"));
				// Trimming drops the leading space so the split yields no empty spec; listed tags
				// log at every level, all others at error only.
				args.addAll(Arrays.asList(command.trim().split(" ")));
				mLogcatProcess = Runtime.getRuntime().exec(args.toArray(new String[0]));
			}
			catch (Exception e) {
				// Any failure to start the process is rethrown as a SecurityException carrying the
				// original message.
				throw new SecurityException(e.getMessage());
			}
		}
	}
	
	@Override
	void remove() {
		super.remove();
		// Resetting to null lets a later event start a new process if a path is still set.
		if (mLogcatProcess != null) {
			mLogcatProcess.destroy();
			mLogcatProcess = null;
		}
	}
}
