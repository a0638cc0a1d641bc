/*
 * Drives a display through a Transport chosen at connect time. openPort picks a serial transport
 * for a device-and-baud URL, or a file transport for a directory, and stores it in port. The write
 * and read methods go through writeBytesLimit or readBytes, which return PORTERROR until a port
 * exists. Return codes come from DeviceConst.ErrorCode or straight from the transport.
 */
package com.lorvotor;

import android.util.Log;

import com.fenmebex.DeviceConst;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import my.devicesdk.lib.FileTransport;
import my.devicesdk.lib.PrinterCommands;
import my.devicesdk.lib.PrinterImageEncoder;
import my.devicesdk.lib.SerialTransport;
import my.devicesdk.lib.Transport;

/**
 * 显示屏 SDK接口
 */
public class LorvoTor {
	/**
	 * Null until openPort builds a transport; the write and read helpers check it before use.
	 */
	public Transport port = null;

	/*************************SDK************************/
	/** 版本信息 **/
	public static String SDK_GetVersion() {
		return "1.1";
	}

	/*************************功能接口************************/
	/**
	 * @描述 连接显示屏 		
	 * @输入 strURL，字符串，串口形式为“设备:波特率”，其他按USB目录处理。
	 * @返回 端口打开的结果。
	 */
	public int DSP_Connect(String strURL) {
		return openPort(strURL);
	}

	/**
	 * @描述 断开 			
	 * @返回 0
	 */
	public int DSP_Disconnect() {
		return closePort();
	}

	/**
	 * @描述 显示字符串 
	 * @输入 strInfo，字符串，要显示的内容。
	 * @返回 0表示成功，其他表示失败。
	 */
	public int DSP_DisplayString(String strInfo) {
		byte[] data = PrinterCommands.textToBytes(strInfo);
		return writeBytes(data);
	}
	
	/**
	 * @描述 以8DL格式显示字符串，以CR结尾 
	 * @输入 strInfo，字符串，要显示的内容。
	 * @返回 0表示成功，其他表示失败。
	 */
	public int DSP_DisplayString_8DL(String strInfo) {
		byte[] data = {};
		byte[] rep = PrinterCommands.textToBytes(strInfo);
		// Room for three leading bytes, the text and a trailing CR, so 5 text bytes make a 9-byte
		// command.
		byte[] cmd = new byte[rep.length+4];
		System.arraycopy(data,0,cmd,0,3);
		System.arraycopy(rep,0,cmd,3,rep.length);
		cmd[cmd.length-1] = '\r';// CR结尾
		return writeBytes(cmd);
	}

	/**
	 * @描述 清除屏幕 
	 */
	public int DSP_Clear() {
		byte[] data = { 12 };
		return writeBytes(data);
	}
	
	/**
	 * @描述 向显示屏发送自定义命令 
	 * @输入 cmd，要发送的数据
	 * @输入 len，要写的数据长度，0表示整个数组
	 * @返回 0表示成功，其他表示失败
	 */
	public int DSP_SendData(byte[] cmd, int len) {
		return writeBytesLimit(cmd, len);
	}
	
	/**
	 * @描述 从显示屏读取数据 
	 * @输入 data，读取到的数据缓存，注意，缓存必须预先申请空间
	 * @输入 offset，要写的开始位置
	 * @输入 length，读取的数据长度
	 * @返回 端口读取的结果，端口未连接时返回-1
	 */
	public int DSP_ReadData(byte[] data, int offset, int length){
	    return readBytes(data, offset, length);
	}
	
	/**
	 * @描述 设置字符集 
	 * @输入 type，字符集名称
	 * @返回 0
	 */
	public int DSP_SetCharacterSet(String type)
	  {
	    return setCharacterSet(type);
	  }
	
	/**
	 * @描述 设置LED灯状态 
	 */
	public int DSP_LED_SetStatus(int status) {
		byte[] data = {};
		data[2] = (byte) status;
		return writeBytes(data);
	}
	
	/*************************功能接口************************/
	public final int openPort(String strURL) {
		// Upper-casing makes the match case-insensitive. The USB branch lower-cases again, so a
		// mixed-case directory path is not preserved. A null strURL throws here.
		strURL = strURL.toUpperCase().trim();
		Log.i("LorvoTor", "Connect:" + strURL);
		if (Pattern.compile("").matcher(strURL).matches()) { // Serial Port
			Log.i("LorvoTor", "connect Serial Port");
			// Splits at the first ':'; no colon (-1) or a leading colon (0) is rejected.
			// "/DEV/TTYS1:9600" gives path "/DEV/TTYS1" and baud 9600.
			int index = strURL.indexOf(':', 0);
			if (index <= 0) {
				Log.e("LorvoTor", "Param Error");
				return DeviceConst.ErrorCode.INVALIDPARAM;
			}
			String serialPath = strURL.substring(0, index);
			serialPath = serialPath.replace("", "").replace("TTYS", "").replace("", "").replace("S3C2410_SERIAL", "s3c2410_serial").replace("", "");
			// parseInt throws NumberFormatException on a non-numeric baud such as "9600N", and it
			// is not caught here.
			int baudrate = Integer.parseInt(strURL.substring(index + 1,strURL.length()));
			port = new SerialTransport(serialPath, baudrate);
		} else { // usb
			String usbPath = strURL.toLowerCase(); // 小写
			Log.i("LorvoTor", String.format("Write to file:%s%sCydaLin.dat", usbPath, File.separator));
			// CydaLin.dat inside the directory is created when missing; an IOException from
			// creating it returns INVALIDPARAM.
			File usbFile = new File(usbPath, "CydaLin.dat");
			if (!usbFile.exists()) {
				if (!usbFile.canWrite()) { // 无访问权限
					PrinterImageEncoder.isPathValid("chmod 777 " + usbPath + "\nexit\n");
				}
				try {
					usbFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("LorvoTor", "Param Error");
					return DeviceConst.ErrorCode.INVALIDPARAM;
				}
			}
			port = new FileTransport(usbPath);
		}
		// The transport's open result is passed back unchanged.
		return port.open();
	}

	public final int closePort() {
		if (port != null)
			port.close();

		// Returns SUCCESS whether or not a port had been opened.
		return DeviceConst.ErrorCode.SUCCESS;
	}

	public final int writeBytes(byte[] buf) {
		return writeBytesLimit(buf, buf.length);
	}

	/**
	 * Writes at most len bytes, and 0 means the whole buffer. A 10-byte buffer with len 4 sends
	 * bytes 0..3, while a len larger than the buffer sends it as is. Anything short of every byte
	 * written gives WRITEERROR.
	 */
	public final int writeBytesLimit(byte[] buf, int len) {
		if (port == null) {
			Log.e("LorvoTor", "port is null");
			return DeviceConst.ErrorCode.PORTERROR;
		}
		if (len == 0)
			len = buf.length;
		if (buf.length > len) {
			byte[] temp = new byte[len];
			System.arraycopy(buf, 0, temp, 0, len);
			buf = temp;
		}
		if (port.write(buf) == buf.length)
			return DeviceConst.ErrorCode.SUCCESS;
		else
			return DeviceConst.ErrorCode.WRITEERROR;
	}

	public final int readBytes(byte[] buf, int offset, int len) {
		if (port == null) {
			Log.e("LorvoTor", "port is null");
			return DeviceConst.ErrorCode.PORTERROR;
		}
		// The count or error comes straight from the transport; offset and len are not checked
		// against buf here.
		return port.read(buf, offset, len);
	}
	
	public final int setCharacterSet(String type)
	  {
	    // The setter is static, so the choice is not tied to this instance; SUCCESS is returned
	    // whatever type names.
	    PrinterCommands.setEncoding(type);
	    return DeviceConst.ErrorCode.SUCCESS;
	  }
}
