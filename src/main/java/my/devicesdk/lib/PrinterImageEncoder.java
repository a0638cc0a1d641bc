/*
 * Turns Android bitmaps, or 1-bit BMP files read from disk, into printer byte streams made of
 * ESC/POS-style commands. These are ESC * column bit images (1B 2A) in 8- or 24-dot bands, a
 * paired 16-row variant chosen by mode 144, or a single GS v 0 raster block (1D 76 30). Every path
 * first builds a row-major 1-bit image, with the width padded to a multiple of 32 and the height
 * padded to whole bands, then slices it into dot columns. The banded encoders reset the static
 * buffer, fill one reused command array per band and append it to buffer, then return that
 * accumulated array. The GS raster path returns its own array instead.
 */
package my.devicesdk.lib;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;

public class PrinterImageEncoder {
	/**
	 * Holds the output of the banded encoders. Each of them sets it to null first and returns it,
	 * so the next banded call replaces the array a caller got earlier. The field is shared by
	 * every caller of the class.
	 */
	public static byte[] buffer;
	public static String logTag = "common";

	/**
	 * Keeps the first effLen bits of b, most significant first, and forces the rest to 1, so the
	 * unused tail of a row's last byte reads as light. Example: b=0xA0 with effLen=3 keeps bits
	 * 1,0,1 and adds five 1s, giving 0xBF. tab[0] is -128 as a byte, and -128+32+16+8+4+2+1 = -65
	 * narrows to that same 0xBF. An effLen of 0 yields 0xFF, and 8 or more returns b unchanged.
	 */
	public static byte padByte(byte b, int effLen) {
		byte[] tab = { (byte) 0x80, 0x40, 0x20, 0x10, 0x8, 0x4, 0x2, 0x1 };
		int[] bits = new int[8];

		for (int i = 0; i < 8; i++)
			bits[i] = i < effLen ? (tab[i] & b) != 0 ? 1 : 0 : 1;
		byte retVal = 0;

		for (int i = 0; i < 8; i++)
			retVal += bits[i] * tab[i];
		return retVal;
	}

	/**
	 * Finds the running Application by reflection on ActivityThread.currentApplication. If that
	 * step throws, including when it returns null and getBaseContext then fails, it tries
	 * AppGlobals.getInitialApplication instead. It returns null when both lookups fail.
	 */
	public static Context getAppContext() {
		Context context = null;
		try {
			Class<?> activityThread = Class
					.forName("android.app.ActivityThread");
			Method method = activityThread.getMethod("currentApplication");
			context = ((Application) method.invoke(null, (Object[]) null))
					.getBaseContext();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Class<?> activityThread = Class
						.forName("android.app.AppGlobals");
				Method method = activityThread
						.getMethod("getInitialApplication");
				context = ((Application) method.invoke(null, (Object[]) null))
						.getBaseContext();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return context;
	}

	/**
	 * Formats len bytes from offset as two uppercase hex digits each. Indexes at or past
	 * buff.length are skipped, so {0x0A, 0xFF} with offset 0 and len 3 gives "0AFF".
	 */
	public static String bytesToHex(byte[] buff, int offset, int len) {
		String retVal = "";
		for (int i = offset; i < offset + len; i++)
			retVal += i < buff.length ? String.format("%02X", buff[i]) : "";

		return retVal;
	}

	/**
	 * Reads b[0..3] as a little-endian int: the loop starts from b[3] and shifts each earlier byte
	 * in below it. So {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513, and b needs at least four
	 * entries.
	 */
	public static int bytesToInt(byte[] b) {
		int length = 4;
		int val = 0;
		for (int k = 0; k < length; k++)
			val = val << 8 | b[length - 1 - k] & 0xFF;
		return val;
	}

	/**
	 * Returns a new array with buff1 followed by buff2, or a copy of buff2 alone when buff1 is
	 * null; buff2 must not be null.
	 */
	public static byte[] appendBytes(byte[] buff1, byte[] buff2) {
		byte[] rBuff = null;

		if (buff1 != null) {
			rBuff = new byte[buff1.length + buff2.length];
			System.arraycopy(buff1, 0, rBuff, 0, buff1.length);
			System.arraycopy(buff2, 0, rBuff, buff1.length, buff2.length);
		} else {
			rBuff = new byte[buff2.length];
			System.arraycopy(buff2, 0, rBuff, 0, buff2.length);
		}
		return rBuff;
	}

	/**
	 * Inverse of bytesToInt: writes value little-endian, so 513 becomes {0x01, 0x02, 0x00, 0x00}.
	 * The byte cast keeps only the low 8 bits of each shift.
	 */
	public static byte[] intToBytes(int value) {
		byte[] buff = new byte[4];
		for (int j = 0; j < 4; j++)
			buff[j] = (byte) (value >> 8 * j);
		return buff;
	}

	/**
	 * Behaves exactly like appendBytes: buff1 may be null, buff2 may not.
	 */
	public static byte[] concatBytes(byte[] buff1, byte[] buff2) {
		byte[] rBuff = null;

		if (buff1 != null) {
			rBuff = new byte[buff1.length + buff2.length];
			System.arraycopy(buff1, 0, rBuff, 0, buff1.length);
			System.arraycopy(buff2, 0, rBuff, buff1.length, buff2.length);
		} else {
			rBuff = new byte[buff2.length];
			System.arraycopy(buff2, 0, rBuff, 0, buff2.length);
		}
		return rBuff;
	}

	/**
	 * Replaces buffer with a fresh copy that has buff on the end, so the caller may overwrite buff
	 * afterwards. The banded encoders rely on this when they reuse one band array.
	 */
	public static void appendToBuffer(final byte[] buff) {
		buffer = appendBytes(buffer, buff);
	}

	public static boolean checkPath(String path) {
		return true;
	}

	/**
	 * Rejects sizes that are zero or below, such as the negative height of a top-down BMP. It then
	 * checks, in long math, that the padded raster still fits an int: width rounds up to a
	 * multiple of 32 and height to a multiple of rowGroup. Example: 100x50 with rowGroup 24 pads
	 * to 128x72 = 9216 bits, which is accepted.
	 */
	private static boolean isRasterSizeValid(int biWidth, int biHeight,
			int rowGroup) {
		if (biWidth <= 0 || biHeight <= 0)
			return false;
		long width = ((long) biWidth + 31) / 32 * 32;
		long height = ((long) biHeight + rowGroup - 1) / rowGroup * rowGroup;
		return width * height <= Integer.MAX_VALUE;
	}

	public static boolean isPathValid(String path) {
		return checkPath(path);
	}

	/**
	 * Sends a bitmap to the GS v 0 path, where densityVal becomes the command's mode byte.
	 */
	public static byte[] encodeBitmapRaster(Bitmap bitmap, int densityVal) {
		return encodeGsRaster(bitmap, densityVal);
	}

	public static byte[] encodeFileRaster(String filePath, int densityVal) {
		return encodeGsFile(filePath, densityVal);
	}

	/**
	 * Mode 144 selects the paired 16-row ESC * encoding; any other value goes to encodeRaster1B2A,
	 * which interprets it.
	 */
	public static byte[] encodeBitmap(Bitmap bitmap, int mode) {
		byte[] rBuff = null;

		switch (mode) {
		case 144:
			rBuff = encode144(bitmap);
			break;
		default:
			rBuff = encodeRaster1B2A(bitmap, mode);
			break;
		}
		return rBuff;
	}

	/**
	 * File counterpart of encodeBitmap, with the same split on mode 144.
	 */
	public static byte[] encodeFile(String filePath, int mode) {
		byte[] rBuff = null;

		switch (mode) {
		case 144:
			rBuff = decode144File(filePath);
			break;
		default:
			rBuff = decodeFileRaster1B2A(filePath, mode);
			break;
		}
		return rBuff;
	}

	/**
	 * Encodes the bitmap as pairs of ESC * lines, 16 pixel rows per band.
	 */
	public static byte[] encode144(Bitmap orgBitmap) {
		byte[] b = null;
		buffer = null;

		int biWidth = orgBitmap.getWidth(), biHeight = orgBitmap.getHeight();
		// (w+31)/8/4*32 equals (w+31)/32*32, so a width of 100 becomes 128 dots, which is 16 bytes
		// per row.
		biWidth = (biWidth + 31) / 8 / 4 * 32;
		// Pads the height to whole 16-row bands, so 50 rows become 64.
		biHeight = (biHeight + 15) / 16 * 16;

		// bm1 stores the padded image one bit per pixel, row-major, with the MSB as the leftmost
		// pixel and 1 meaning light, that is no dot.
		byte[] bm1 = new byte[biWidth * biHeight / 8];
		int i = 0, j = 0, k = 0;
		b = new byte[biWidth / 8];
		for (j = 0; j < biHeight; j++) {
			if (j < orgBitmap.getHeight()) {
				for (int position = 0; position < biWidth / 8; position++) {
					int[] pixelBits = new int[8];
					for (int position1 = 0; position1 < 8; position1++) {
						// Pixels right of the bitmap's edge are read as opaque white.
						int color = position * 8 + position1 < orgBitmap
								.getWidth() ? orgBitmap.getPixel(position * 8
								+ position1, j) : 0xffffffff;

						int a = Color.alpha(color), r = Color.red(color);
						int g = Color.green(color), bl = Color.blue(color);
						// A pixel counts as light when it is not fully opaque or when all three
						// channels are at least 128. An opaque pixel with any channel below 128 is
						// dark.
						if (color != 0xff000000
								&& (a != 0xff || (r >= 128 && g >= 128 && bl >= 128))) {
							pixelBits[position1] = 1;
						} else {
							pixelBits[position1] = 0;
						}
					}
					b[position] = (byte) (pixelBits[0] * 0x80 + pixelBits[1] * 0x40 + pixelBits[2]
							* 0x20 + pixelBits[3] * 0x10 + pixelBits[4] * 0x08 + pixelBits[5]
							* 0x04 + pixelBits[6] * 0x02 + pixelBits[7]);
				}
				// Bytes wholly past the bitmap's width become 0xFF. When the width is not a
				// multiple of 8, the partly used byte keeps its real leading bits and padByte sets
				// the rest. For width 100, bytes 13 to 15 become 0xFF and byte 12 keeps 4 real
				// bits.
				if (orgBitmap.getWidth() % 8 == 0) {
					for (int position = 0; position < biWidth / 8
							- orgBitmap.getWidth() / 8; position++) {
						b[orgBitmap.getWidth() / 8 + position] = (byte) 0xff;
					}
				} else {
					for (int position = 0; position < biWidth / 8
							- orgBitmap.getWidth() / 8 - 1; position++) {
						b[orgBitmap.getWidth() / 8 + 1 + position] = (byte) 0xff;
					}
					b[orgBitmap.getWidth() / 8] = padByte(
							b[orgBitmap.getWidth() / 8],
							orgBitmap.getWidth() % 8);
				}
				for (int position = 0; position < biWidth / 8; position++) {
					bm1[j * biWidth / 8 + position] = b[position];
				}
			} else {
				// Rows below the bitmap are filled as all light.
				for (int position = 0; position < biWidth / 8; position++) {
					bm1[j * biWidth / 8 + position] = (byte) 0xff;
				}
			}
		}
		// Splits the padded width into the little-endian nL, nH pair of the ESC * header, so 128
		// gives width1=128 and width=0. lineLen is biWidth again, one data byte per dot column.
		int width = biWidth / 256, width1 = biWidth % 256;
		int lineLen = width * 256 + width1;
		// Each half holds 5 header bytes, lineLen column bytes and a 4-byte trailer.
		int halfLen = lineLen + 9;

		// first half carries the even rows, second half the odd rows
		byte[] bm2 = new byte[2 * halfLen];

		for (i = 0; i < 2 * halfLen; i++) {
			bm2[i] = 0;
		}

		// First half: ESC * with m=1 and the column count, data from index 5, then CR and ESC J 1
		// at its end.
		bm2[0] = (byte) 0x1b;
		bm2[1] = (byte) 0x2a;
		bm2[2] = (byte) 0x01;
		bm2[3] = (byte) (width1);
		bm2[4] = (byte) (width);
		bm2[5 + lineLen] = (byte) 0x0d;
		bm2[6 + lineLen] = (byte) 0x1b;
		bm2[7 + lineLen] = (byte) 0x4a;
		bm2[8 + lineLen] = (byte) 0x01;

		// Second half: starts at halfLen with its own ESC * header, carries data from lineLen+14,
		// and ends with CR and ESC J 0x0F. The two halves therefore feed 1 and 15 units
		// respectively.
		bm2[halfLen] = (byte) 0x1b;
		bm2[10 + lineLen] = (byte) 0x2a;
		bm2[11 + lineLen] = 0x01;
		bm2[12 + lineLen] = (byte) (width1);
		bm2[13 + lineLen] = (byte) (width);

		bm2[2 * halfLen - 4] = 0x0d;
		bm2[2 * halfLen - 3] = 0x1b;
		bm2[2 * halfLen - 2] = (byte) 0x4a;
		bm2[2 * halfLen - 1] = (byte) 0x0f;

		int[] dotBits = new int[8];
		byte[] bandBytes = new byte[16];

		// One pass per 16-row band, so 64 rows give 4 passes. Header and trailer bytes never
		// change, and every column byte is rewritten before the array is appended again.
		for (j = 0; j < biHeight / 8 / 2; j++) {
			for (i = 0; i < width1 + width * 256; i += 8) {

				int position6 = 0;
				// Gathers the byte at column group i/8 from each of the band's 16 rows; position6
				// advances one row stride per step.
				for (k = 0; k < 16; k++) {
					bandBytes[k] = bm1[j * 16 * biWidth / 8 + position6 + i
							/ 8];
					position6 += biWidth / 8;
				}
				for (k = 0; k < 8; k++) {

					// Builds the first-half byte for column i+k from the even rows 0,2,...,14,
					// with row 0 in bit 7. Each bit is inverted because bm1 uses 1 for light, so a
					// dark pixel becomes a printed dot.
					dotBits[0] = ((bandBytes[0] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[1] = ((bandBytes[2] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[2] = ((bandBytes[4] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[3] = ((bandBytes[6] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[4] = ((bandBytes[8] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[5] = ((bandBytes[10] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[6] = ((bandBytes[12] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[7] = ((bandBytes[14] & (0x80 >> k)) == 0 ? 1 : 0);
					bm2[i + k + 5] = (byte) (dotBits[0] * 0x80
							+ dotBits[1] * 0x40 + dotBits[2] * 0x20 + dotBits[3] * 0x10
							+ dotBits[4] * 0x08 + dotBits[5] * 0x4 + dotBits[6] * 0x2 + dotBits[7]);

					// The odd rows 1,3,...,15 fill the same column in the second half.
					dotBits[0] = ((bandBytes[1] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[1] = ((bandBytes[3] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[2] = ((bandBytes[5] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[3] = ((bandBytes[7] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[4] = ((bandBytes[9] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[5] = ((bandBytes[11] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[6] = ((bandBytes[13] & (0x80 >> k)) == 0 ? 1 : 0);
					dotBits[7] = ((bandBytes[15] & (0x80 >> k)) == 0 ? 1 : 0);

					bm2[lineLen + 14 + i + k] = (byte) (dotBits[0]
							* 0x80 + dotBits[1] * 0x40 + dotBits[2] * 0x20 + dotBits[3]
							* 0x10 + dotBits[4] * 0x08 + dotBits[5] * 0x04 + dotBits[6] * 0x02 + dotBits[7]);

				}
			}
			// appendToBuffer copies bm2, so overwriting it for the next band leaves earlier bands
			// intact.
			appendToBuffer(bm2);
		}
		Log.v(logTag, String.format("300K144:%dx%d,%d bytes", biWidth,
				biHeight, buffer.length));
		return buffer;
	}

	/**
	 * Emits one ESC * line per band from a bitmap. Pixel thresholding and bm1 layout match
	 * encode144, while the band height, the m byte and the line ending all come from mode.
	 */
	public static byte[] encodeRaster1B2A(Bitmap orgBitmap, int mode) {
		byte[] b = null;
		buffer = null;

		int mode2 = 0;
		int verRedio = 1;

		// Mode mapping: 1 or 5 give m=1 with 8-row bands; 2 or 6 give m=32 and 3 or 7 give m=33,
		// both with 24-row bands. Any other value, including 4 and 72, gives m=0 with 8 rows.
		switch (mode) {
		case 1:
		case 5:
			mode2 = 1;
			verRedio = 1;
			break;
		case 2:
		case 6:
			mode2 = 32;
			verRedio = 3;
			break;
		case 3:
		case 7:
			mode2 = 33;
			verRedio = 3;
			break;
		default:
			mode2 = 0;
			verRedio = 1;
			break;
		}

		int biWidth = orgBitmap.getWidth(), biHeight = orgBitmap.getHeight();
		biWidth = (biWidth + 31) / 8 / 4 * 32;

		// Pads the height to whole bands, so with verRedio 3 a 50-row image becomes 72 rows, which
		// is three 24-row bands.
		biHeight = (biHeight + (verRedio * 8) - 1) / (verRedio * 8)
				* (verRedio * 8);

		byte[] bm1 = new byte[biWidth * biHeight / 8];
		int i = 0, j = 0, k = 0;
		b = new byte[biWidth / 8];
		for (j = 0; j < biHeight; j++) {
			if (j < orgBitmap.getHeight()) {
				for (int position = 0; position < biWidth / 8; position++) {
					int[] pixelBits = new int[8];
					for (int position1 = 0; position1 < 8; position1++) {
						int color = position * 8 + position1 < orgBitmap
								.getWidth() ? orgBitmap.getPixel(position * 8
								+ position1, j) : 0xffffffff;

						int a = Color.alpha(color), r = Color.red(color);
						int g = Color.green(color), bl = Color.blue(color);

						if (color != 0xff000000
								&& (a != 0xff || (r >= 128 && g >= 128 && bl >= 128))) {
							pixelBits[position1] = 1;
						} else {
							pixelBits[position1] = 0;
						}
					}
					b[position] = (byte) (pixelBits[0] * 0x80 + pixelBits[1] * 0x40 + pixelBits[2]
							* 0x20 + pixelBits[3] * 0x10 + pixelBits[4] * 0x08 + pixelBits[5]
							* 0x04 + pixelBits[6] * 0x02 + pixelBits[7]);
				}
				// Width padding works as in encode144.
				if (orgBitmap.getWidth() % 8 == 0) {
					for (int position = 0; position < biWidth / 8
							- orgBitmap.getWidth() / 8; position++) {
						b[orgBitmap.getWidth() / 8 + position] = (byte) 0xFF;
					}
				} else {
					for (int position = 0; position < biWidth / 8
							- orgBitmap.getWidth() / 8 - 1; position++) {
						b[orgBitmap.getWidth() / 8 + 1 + position] = (byte) 0xFF;
					}
					b[orgBitmap.getWidth() / 8] = padByte(
							b[orgBitmap.getWidth() / 8],
							orgBitmap.getWidth() % 8);
				}
				for (int position = 0; position < biWidth / 8; position++) {
					bm1[j * biWidth / 8 + position] = b[position];
				}
			} else {
				for (int position = 0; position < biWidth / 8; position++) {
					bm1[j * biWidth / 8 + position] = (byte) 0xFF;
				}
			}
		}
		int width = biWidth / 256, width1 = biWidth % 256;
		// Each dot column takes verRedio bytes, so a 128-dot line in mode 2 carries 384 data
		// bytes.
		int dataLen = (width * 256 + width1) * verRedio;
		int doPrintEnd = 0;

		byte[] bm2 = null;
		// Modes 4 to 7 reserve one trailing byte for LF, and mode 72 reserves four for CR ESC J
		// 0x10. Every other mode has no trailer.
		if (mode >= 4 && mode <= 7) {
			bm2 = new byte[dataLen + 5 + 1];
		} else {
			if (72 == mode) {
				doPrintEnd = 4;
			}
			bm2 = new byte[dataLen + 5 + doPrintEnd];
		}

		for (i = 0; i < dataLen; i++) {
			bm2[5 + i] = 0x00;
		}

		bm2[0] = (byte) 0x1b;
		bm2[1] = (byte) 0x2a;
		bm2[2] = (byte) mode2;
		bm2[3] = (byte) (width1);
		bm2[4] = (byte) (width);

		int[] dotBits = new int[8];
		byte[] bandBytes = new byte[verRedio * 8];

		// One line per band: the header stays fixed and all data bytes are rewritten before each
		// append.
		for (j = 0; j < biHeight / 8 / verRedio; j++) {
			for (i = 0; i < width1 + width * 256; i += 8) {
				// bandBytes[k] is the byte for column group i/8 in band row k, counted from the
				// top.
				for (k = 0; k < verRedio * 8; k++) {
					bandBytes[k] = bm1[j * verRedio * 8 * biWidth / 8 + i / 8
							+ (k * biWidth / 8)];
				}
				for (k = 0; k < 8; k++) {
					// position selects the 8-row group inside the band. For column c=i+k, its byte
					// lands at data offset c*verRedio+position, so in 24-row mode column 5 fills
					// data bytes 15, 16 and 17 (bm2 indexes 20 to 22), top group first.
					for (int position = 0; position < verRedio; position++) {
						// Row position*8 becomes bit 7, and bits are inverted so dark pixels
						// print.
						dotBits[0] = ((bandBytes[position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[1] = ((bandBytes[1 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[2] = ((bandBytes[2 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[3] = ((bandBytes[3 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[4] = ((bandBytes[4 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[5] = ((bandBytes[5 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[6] = ((bandBytes[6 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						dotBits[7] = ((bandBytes[7 + position * 8] & (0x80 >> k)) == 0 ? 1
								: 0);
						bm2[(i + k) * verRedio + position + 5] = (byte) (dotBits[0] * 0x80
								+ dotBits[1] * 0x40 + dotBits[2] * 0x20 + dotBits[3] * 0x10
								+ dotBits[4] * 0x08 + dotBits[5] * 0x4 + dotBits[6] * 0x2 + dotBits[7]);
					}
				}
			}
			// The trailer bytes are written after the data on every band, before the append.
			if (mode >= 4 && mode <= 7) {
				bm2[bm2.length - 1] = 0x0a;
			}
			if (72 == mode) {
				bm2[bm2.length - 4] = 0x0d;
				bm2[bm2.length - 3] = 0x1b;
				bm2[bm2.length - 2] = 0x4a;
				bm2[bm2.length - 1] = 0x10;
			}
			appendToBuffer(bm2);
		}
		Log.v(logTag, String.format("1B2A:%dx%d,[type:%d] %d bytes", biWidth,
				biHeight, mode, buffer.length));
		return buffer;
	}

	/**
	 * Builds one GS v 0 raster command for the whole image and leaves the shared buffer untouched.
	 * densityVal above 4 is reduced modulo 4 for the mode byte, so 5 gives 1 and 8 gives 0; values
	 * up to 4 pass through unchanged.
	 */
	public static byte[] encodeGsRaster(Bitmap orgBitmap, int densityVal) {
		int mode;
		if (densityVal > 4)
			mode = densityVal % 4;
		else
			mode = densityVal;

		int biWidth = orgBitmap.getWidth(), biHeight = orgBitmap.getHeight();
		Bitmap bitmap;
		// Images wider than 832 pixels are scaled down in proportion, so 1000x500 becomes 832x416.
		// The height is then re-read from the scaled bitmap.
		if (biWidth > 832) {
			biHeight = 832 * biHeight / biWidth;
			biWidth = 832;
			bitmap = Bitmap.createScaledBitmap(orgBitmap, biWidth, biHeight,
					true);
			biHeight = bitmap.getHeight();
		} else {
			bitmap = orgBitmap;
		}
		// Rounds the width up to a multiple of 32; 832 already is one and stays 832.
		biWidth = (biWidth + 31) / 8 / 4 * 32;

		// The array holds 8 header bytes, then biWidth/8 bytes for each of biHeight rows.
		byte[] buff = new byte[biWidth * biHeight / 8 + 8];

		buff[0] = 0x1D;
		buff[1] = 0x76;
		buff[2] = 0x30;
		buff[3] = (byte) mode;
		// xL,xH give the row length in bytes and yL,yH the row count in dots, both little-endian;
		// an 832-dot width gives xL=104 and xH=0.
		buff[4] = (byte) (biWidth / 8 % 256);
		buff[5] = (byte) (biWidth / 8 / 256);
		buff[6] = (byte) (biHeight % 256);
		buff[7] = (byte) (biHeight / 256);

		int[] pixelBits = new int[8];
		int i = 0, j = 0, k = 0;
		int position = 0;
		int position1 = 0;
		int color;

		for (i = 0; i < biHeight; i++) {
			for (j = 0; j < biWidth / 8; j++) {
				position = j * 8;
				for (k = 0; k < 8; k++) {
					position1 = k;

					color = position + position1 < bitmap.getWidth() ? bitmap
							.getPixel(position + position1, i) : 0xffffffff;

					int a = Color.alpha(color), r = Color.red(color);
					int g = Color.green(color), bl = Color.blue(color);
					// Unlike the ESC * encoders, this writes 1 directly for dark because no
					// inversion follows. Pixels past the width read as white and so stay 0.
					if (color != 0xff000000
							&& (a != 0xff || (r >= 128 && g >= 128 && bl >= 128))) {
						pixelBits[position1] = 0;
					} else {
						pixelBits[position1] = 1;
					}
				}
				// Row i starts after the header, at 8 + i*(biWidth/8).
				buff[biWidth / 8 * i + 8 + j] = (byte) (pixelBits[0] * 0x80
						+ pixelBits[1] * 0x40 + pixelBits[2] * 0x20 + pixelBits[3] * 0x10
						+ pixelBits[4] * 0x08 + pixelBits[5] * 0x04 + pixelBits[6] * 0x02 + pixelBits[7]);
			}
		}
		Log.v(logTag, String.format("1D76:%dx%d, %d bytes", biWidth, biHeight,
				buff.length));
		return buff;
	}

	/**
	 * Decodes through BitmapFactory, so any format it accepts reaches encodeGsRaster, unlike the
	 * BMP-only readers below.
	 */
	public static byte[] encodeGsFile(String filePath, int densityVal) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return encodeGsRaster(bitmap, densityVal);
	}

	/**
	 * Reads a 1-bit bitmap file and encodes it as pairs of ESC * lines,
	 * 16 pixel rows per band.
	 */
	public static byte[] decode144File(String imagePath) {
		byte[] b = null;
		buffer = null;

		File imageFile = new File(imagePath);
		FileInputStream fileOStream;
		try {
			fileOStream = new FileInputStream(imageFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// A file that cannot be opened returns null before buffer is touched again.
			return null;
		}
		int biWidth = 0, biHeight = 0;
		// Holds the 54-byte BMP file header plus info header; offset 28 is the bit count and
		// offsets 18 and 22 hold width and height.
		byte[] header = new byte[54];

		try {
			fileOStream.read(header, 0, 54);

			// Step 1: only 1 bit per pixel is supported
			int fileFormat = header[28];
			if (fileFormat != 1) {
				fileOStream.close();
				Log.e(logTag, "the file format is wrong!");
				return null;
			}

			// Step 2: look for the width and height
			int width = (header[18] < 0 ? header[18] + 256 : header[18])
					+ ((header[19] < 0 ? header[19] + 256 : header[19]) << 8)
					+ ((header[20] < 0 ? header[20] + 256 : header[20]) << 16)
					+ ((header[21] < 0 ? header[21] + 256 : header[21]) << 24);
			// Each byte is lifted to 0..255 before shifting, so sign extension cannot corrupt the
			// little-endian sum.
			biWidth = width;
			int height = (header[22] < 0 ? header[22] + 256 : header[22])
					+ ((header[23] < 0 ? header[23] + 256 : header[23]) << 8)
					+ ((header[24] < 0 ? header[24] + 256 : header[24]) << 16)
					+ ((header[25] < 0 ? header[25] + 256 : header[25]) << 24);
			biHeight = height;

			// Stops with null, after closing the stream, on a size of zero or below, a negative
			// top-down height, or a padded size that overflows an int.
			if (!isRasterSizeValid(biWidth, biHeight, 16)) {
				fileOStream.close();
				Log.e(logTag, "the file format is wrong!");
				return null;
			}

			// A 1-bit BMP pads each stored row to 4 bytes, so width/8 after rounding to 32 dots
			// equals the file's row stride; 100 pixels give 16 bytes.
			width = (width + 31) / 8 / 4 * 32;
			height = (height + 15) / 16 * 16;

			// Step 3: process and memory allocation
			byte[] bm1 = new byte[width * height / 8];
			// Skips the two 4-byte colour-table entries that follow the header. The pixel bits are
			// then used as stored, with 1 meaning no dot as in bm1.
			fileOStream.read(header, 0, 8);
			int i = 0, j = 0;

			b = new byte[width / 8];

			// Step 4:read the data
			for (i = 0; i < height; i++) {
				if (i < biHeight) {
					// Reads one stored row, including its padding bytes, into b.
					fileOStream.read(b, 0, width / 8);
					if (biWidth % 8 == 0) {
						for (j = 0; j < width / 8 - biWidth / 8; j++) {
							b[biWidth / 8 + j] = (byte) 0xff;
						}
					} else {
						for (j = 0; j < width / 8 - biWidth / 8 - 1; j++) {
							b[biWidth / 8 + 1 + j] = (byte) 0xff;
						}
						b[biWidth / 8] = padByte(b[biWidth / 8], biWidth % 8);
					}
					// rows are stored bottom-up, so they are flipped here
					for (int position = 0; position < width / 8; position++) {
						bm1[(biHeight - i - 1) * (width / 8) + position] = b[position];
					}
				} else {
					// Flipped file rows fill bm1 rows 0 to biHeight-1, so the rows from biHeight
					// to the padded height are set to 0xFF here.
					for (j = 0; j < width / 8; j++) {
						bm1[i * width / 8 + j] = (byte) 0xff;
					}
				}
			}
			fileOStream.close();

			// Uses the same two-half band layout as encode144: lineLen column bytes per half, plus
			// 9 header and trailer bytes.
			int widthHigh = width / 256, widthLow = width % 256;
			int lineLen = widthHigh * 256 + widthLow;
			int halfLen = lineLen + 9;

			// Step 5: build the print commands
			byte[] bm2 = new byte[2 * halfLen];

			for (i = 0; i < 2 * halfLen; i++) {
				bm2[i] = (byte) 0xff;
			}

			bm2[0] = (byte) 0x1b;
			bm2[1] = (byte) 0x2a;
			bm2[2] = (byte) 0x01;
			bm2[3] = (byte) (widthLow);
			bm2[4] = (byte) (widthHigh);

			bm2[5 + lineLen] = (byte) 0x0d;
			bm2[6 + lineLen] = (byte) 0x1b;
			bm2[7 + lineLen] = (byte) 0x4a;
			bm2[8 + lineLen] = (byte) 0x01;

			bm2[halfLen] = (byte) 0x1b;
			bm2[10 + lineLen] = (byte) 0x2a;
			bm2[11 + lineLen] = (byte) 0x01;
			bm2[12 + lineLen] = (byte) (widthLow);
			bm2[13 + lineLen] = (byte) (widthHigh);

			bm2[2 * halfLen - 4] = 0x0d;
			bm2[2 * halfLen - 3] = 0x1b;
			bm2[2 * halfLen - 2] = 0x4a;
			bm2[2 * halfLen - 1] = 0x0f;

			int k = 0;
			int[] dotBits = new int[8];
			// output the new data format
			byte[] bandBytes = new byte[16];
			// One pass per 16-row band, with bits picked from even and odd rows exactly as in
			// encode144.
			for (j = 0; j < height / 8 / 2; j++) {
				for (i = 0; i < lineLen; i += 8)
				{
					int position6 = 0;
					for (k = 0; k < 16; k++) {
						bandBytes[k] = bm1[j * 16 * width / 8 + position6 + i / 8];
						position6 += width / 8;
					}

					for (k = 0; k < 8; k++) {
						dotBits[0] = ((bandBytes[0] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[1] = ((bandBytes[2] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[2] = ((bandBytes[4] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[3] = ((bandBytes[6] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[4] = ((bandBytes[8] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[5] = ((bandBytes[10] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[6] = ((bandBytes[12] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[7] = ((bandBytes[14] & (0x80 >> k)) == 0 ? 1 : 0);
						bm2[i + k + 5] = (byte) (dotBits[0] * 0x80
								+ dotBits[1] * 0x40 + dotBits[2] * 0x20 + dotBits[3] * 0x10
								+ dotBits[4] * 0x08 + dotBits[5] * 0x4 + dotBits[6] * 0x2 + dotBits[7]);
						dotBits[0] = ((bandBytes[1] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[1] = ((bandBytes[3] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[2] = ((bandBytes[5] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[3] = ((bandBytes[7] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[4] = ((bandBytes[9] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[5] = ((bandBytes[11] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[6] = ((bandBytes[13] & (0x80 >> k)) == 0 ? 1 : 0);
						dotBits[7] = ((bandBytes[15] & (0x80 >> k)) == 0 ? 1 : 0);
						bm2[lineLen + 14 + i + k] = (byte) (dotBits[0]
								* 0x80 + dotBits[1] * 0x40 + dotBits[2] * 0x20 + dotBits[3]
								* 0x10 + dotBits[4] * 0x08 + dotBits[5] * 0x04 + dotBits[6] * 0x02 + dotBits[7]);

					}
				}
				// The band array is copied on append, so later passes do not alter it.
				appendToBuffer(bm2);
			}
			Log.v(logTag, String.format("300K144:%dx%d,%d bytes", width,
					height, buffer.length));
			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(logTag, "Get file data exception!");
			return null;
		}
	}

	/**
	 * BMP counterpart of encodeRaster1B2A. It uses the same mode mapping, band heights and
	 * trailers, with pixels read from a 1-bit file as in decode144File.
	 */
	public static byte[] decodeFileRaster1B2A(String imagePath, int mode) {
		byte[] b = null;
		buffer = null;

		File imageFile = new File(imagePath);
		FileInputStream fileOStream;
		try {
			fileOStream = new FileInputStream(imageFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		byte[] header = new byte[54];

		int mode2 = 0;
		int verRedio = 1;
		switch (mode) {
		case 1:
		case 5:
			mode2 = 1;
			verRedio = 1;
			break;
		case 2:
		case 6:
			mode2 = 32;
			verRedio = 3;
			break;
		case 3:
		case 7:
			mode2 = 33;
			verRedio = 3;
			break;
		default:
			mode2 = 0;
			verRedio = 1;
			break;
		}

		try {
			fileOStream.read(header, 0, 54);

			// Step 1: only 1 bit per pixel is supported
			int fileFormat = header[28];
			if (fileFormat != 1) {
				fileOStream.close();
				Log.e(logTag, "the file format is wrong!");
				return null;
			}

			// Step 2: look for the width and height
			int width = (header[18] < 0 ? header[18] + 256 : header[18])
					+ ((header[19] < 0 ? header[19] + 256 : header[19]) << 8)
					+ ((header[20] < 0 ? header[20] + 256 : header[20]) << 16)
					+ ((header[21] < 0 ? header[21] + 256 : header[21]) << 24);
			int biWidth = width;
			int height = (header[22] < 0 ? header[22] + 256 : header[22])
					+ ((header[23] < 0 ? header[23] + 256 : header[23]) << 8)
					+ ((header[24] < 0 ? header[24] + 256 : header[24]) << 16)
					+ ((header[25] < 0 ? header[25] + 256 : header[25]) << 24);
			int biHeight = height;

			// Band height here is verRedio*8, so the overflow check rounds the same way as the
			// padding below.
			if (!isRasterSizeValid(biWidth, biHeight, verRedio * 8)) {
				fileOStream.close();
				Log.e(logTag, "the file format is wrong!");
				return null;
			}

			width = (width + 31) / 8 / 4 * 32;
			// With verRedio 3, a 50-row file pads to 72 rows.
			height = (height + (verRedio * 8) - 1) / (verRedio * 8)
					* (verRedio * 8);

			// Step 3: process and memory allocation
			byte[] bm1 = new byte[width * height / 8];
			fileOStream.read(header, 0, 8);
			int i = 0, j = 0, k = 0;

			b = new byte[width / 8];

			// Step 4:read the data
			for (i = 0; i < height; i++) {
				if (i < biHeight) {
					fileOStream.read(b, 0, width / 8);

					if (biWidth % 8 == 0) {
						for (j = 0; j < width / 8 - biWidth / 8; j++) {
							b[biWidth / 8 + j] = (byte) 0xff;
						}
					} else {
						for (j = 0; j < width / 8 - biWidth / 8 - 1; j++) {
							b[biWidth / 8 + 1 + j] = (byte) 0xff;
						}
						b[biWidth / 8] = padByte(b[biWidth / 8], biWidth % 8);
					}

					// rows are stored bottom-up, so they are flipped here
					for (int position = 0; position < width / 8; position++) {
						bm1[(biHeight - i - 1) * (width / 8) + position] = b[position];
					}
				} else {
					for (j = 0; j < width / 8; j++) {
						bm1[i * width / 8 + j] = (byte) 0xff;
					}
				}
			}
			fileOStream.close();

			int widthHigh = width / 256, widthLow = width % 256;
			int lineLen = widthHigh * 256 + widthLow;
			int dataLen = lineLen * verRedio;
			int doPrintEnd = 0;

			// Step 5: build the print command
			byte[] bm2 = null;
			if (mode >= 4 && mode <= 7) {
				bm2 = new byte[dataLen + 5 + 1];
			} else {
				if (72 == mode) {
					doPrintEnd = 4;
				}
				bm2 = new byte[dataLen + 5 + doPrintEnd];
			}

			// Data and trailer bytes start as 0xFF. Data bytes are rewritten on every band, and
			// trailer bytes are set below for modes 4 to 7 and 72.
			for (i = 0; i < bm2.length - 5; i++) {
				bm2[5 + i] = (byte) 0xff;
			}

			bm2[0] = (byte) 0x1b;
			bm2[1] = (byte) 0x2a;
			bm2[2] = (byte) mode2;
			bm2[3] = (byte) (widthLow);
			bm2[4] = (byte) (widthHigh);

			k = 0;
			int[] dotBits = new int[8];

			// output the new data format
			byte[] bandBytes = new byte[verRedio * 8];
			for (j = 0; j < height / 8 / verRedio; j++) {
				for (i = 0; i < lineLen; i += 8)
				{
					for (k = 0; k < verRedio * 8; k++) {
						// Reads band row k at column group i/8, with rows starting at j*verRedio*8
						// inside bm1.
						bandBytes[k] = bm1[(j * verRedio * 8 + k) * width / 8
								+ i / 8];
					}

					for (k = 0; k < 8; k++) {
						for (int position = 0; position < verRedio; position++) {
							dotBits[0] = ((bandBytes[position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[1] = ((bandBytes[1 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[2] = ((bandBytes[2 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[3] = ((bandBytes[3 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[4] = ((bandBytes[4 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[5] = ((bandBytes[5 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[6] = ((bandBytes[6 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							dotBits[7] = ((bandBytes[7 + position * 8] & (0x80 >> k)) == 0 ? 1
									: 0);
							// Uses the same placement as encodeRaster1B2A: column c, group
							// position goes to index c*verRedio+position+5.
							bm2[(i + k) * verRedio + position + 5] = (byte) (dotBits[0]
									* 0x80 + dotBits[1] * 0x40 + dotBits[2] * 0x20 + dotBits[3]
									* 0x10 + dotBits[4] * 0x08 + dotBits[5] * 0x04 + dotBits[6] * 0x02 + dotBits[7]);
						}
					}
				}
				if (mode >= 4 && mode <= 7) {
					bm2[bm2.length - 1] = 0x0a;
				}
				if (72 == mode) {
					bm2[bm2.length - 4] = 0x0d;
					bm2[bm2.length - 3] = 0x1b;
					bm2[bm2.length - 2] = 0x4a;
					bm2[bm2.length - 1] = 0x10;
				}
				// Each band is appended as a copy, and the shared bm2 is then refilled for the
				// next band.
				appendToBuffer(bm2);
			}
			Log.v(logTag, String.format("1B2A:%dx%d,[Type:%d]%d bytes", width,
					height, mode, buffer.length));

			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(logTag, "Get file data exception!");
			return null;
		}
	}

}
