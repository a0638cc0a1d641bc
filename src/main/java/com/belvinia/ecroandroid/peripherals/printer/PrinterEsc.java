package com.belvinia.ecroandroid.peripherals.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.CashDrawerStatusEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * ESC/POS receipt printer on a {@link PrinterConnection} (RS232 by default). Lines are collected in
 * mJob and sent at documentFinish; the printer's real-time status is read after each line, and
 * any error goes to the service as a PrinterStatusEvent.
 */
public class PrinterEsc implements Printer
{
	private static final String TAG = "PrinterEsc";

	protected static final byte ESC = 0x1B;
	protected static final byte GS = 0x1D;
	protected static final byte DLE = 0x10;
	protected static final byte EOT = 0x04;

	private static final byte CP_DEFAULT = 0x10;
	private static final byte TEXT_SIZE_NORMAL = 0x00;
	private static final byte TEXT_SIZE_DOUBLE_HEIGHT = 0x01;
	private static final byte TEXT_WIDTH_x2 = 0x10;
	private static final byte FONT_A = 0x00;
	private static final byte FONT_B = 0x01;

	// DLE EOT 2 (offline cause) reply: bits 1 and 4 always set, 0 and 7 always clear.
	private static final int STATUS_FIXED_MASK = 0x93;
	private static final int STATUS_FIXED_VALUE = 0x12;
	private static final int STATUS_COVER_OPEN = 0x04;
	private static final int STATUS_PAPER_END = 0x20;
	private static final int STATUS_ERROR = 0x40;
	// DLE EOT 1 (printer status) reply: bit 2 is the drawer kick-out connector level.
	private static final int STATUS_DRAWER = 0x04;

	private static final int STATUS_TIMEOUT_MS = 500;
	private static final int QR_SIZE_PIXELS = 192;
	private static final int FEED_LINES_BEFORE_CUT = 5;

	protected final PrinterService mService;
	protected PrinterConnection mConnection;
	protected PrinterDescriptor mPrinterDescriptor = new PrinterDescriptor();
	protected final ArrayList<byte[]> mJob = new ArrayList<>();
	protected boolean mStatusOk = true;
	protected boolean mInitialized = false;
	protected PrinterStatusEvent mLastPrinterStatusEvent = new PrinterStatusEvent(PrinterStatusEvent.PRINTERSTATUS_OK);
	protected String mEncodingStr = "windows-1252";

	private CutType mCutType = CutType.FULL;
	private int mDensity = -1;
	private BitmapSimple mBitmapLogo = null;
	private int mBitmapSignature = 0;
	private int mDownloadedBitmapSignature = 0;
	private byte mTextSize = TEXT_SIZE_NORMAL;
	private int mScheduledCount = 0;

	public PrinterEsc(PrinterService printerService)
	{
		mService = printerService;
		mConnection = getConnection();
	}

	/**
	 * Factory of the connection; the RS232 one at 38400 baud by default.
	 */
	protected PrinterConnection getConnection()
	{
		return new PrinterConnectionRS232(false);
	}

	// --- hooks for the printer variants ---------------------------------------------------------

	protected void setBaudRate() { }

	protected void onReinitialize() { }

	protected void onBeforeDocumentPrintStart() { }

	protected void onDocumentLineSent(int lineIndex) { }

	protected void onDocumentLinesSent() { }

	protected byte getEncoding()
	{
		switch (mEncodingStr)
		{
		case "windows-1250":
			return 0x2A;
		case "windows-1255":
			return 0x21;
		case "windows-1257":
			return 0x1A;
		case "windows-1258":
			return 0x29;
		case "Shift_JIS":
			return 0x07;
		default:
			return CP_DEFAULT;
		}
	}

	/**
	 * GS I 0x42: the manufacturer name.
	 */
	protected byte[] getManufacturerArray()
	{
		return new byte[] {GS, 'I', 0x42};
	}

	/**
	 * @return true when the printer answered the manufacturer query within the timeout
	 */
	protected boolean getManufacturer(int timeoutMS)
	{
		mConnection.ClearReceiveBuffer();
		mConnection.SendData(getManufacturerArray());
		byte[] reply = new byte[32];
		return mConnection.ReceiveWithTimeout(reply, timeoutMS, (byte) 0x00) > 0;
	}

	protected boolean isUserDefinedCharactersSupported(PrinterDescriptor printerDescriptor)
	{
		return new PrinterConstants().hasUserDefinedChars() && printerDescriptor.fwVersionMajor >= 0;
	}

	protected void downloadUserDefinedCaractersIfNecessary()
	{
		if (isUserDefinedCharactersSupported(mPrinterDescriptor))
		{
			byte[] command = new PrinterConstants().getUserDefinedChars12x20Command();
			if (command != null)
			{
				mConnection.SendData(command);
			}
		}
	}

	/**
	 * GS / 0: print the downloaded bit image.
	 */
	protected byte[] getPrintBitmapCommand()
	{
		return new byte[] {GS, '/', 0x00};
	}

	/**
	 * GS *: define the downloaded bit image (followed by x and y in 8-dot units and the data).
	 */
	protected byte[] getDownloadBitmapCommand()
	{
		return new byte[] {GS, '*'};
	}

	/**
	 * Characters following 0x1F print double width.
	 */
	protected byte[] replaceDoubleWidthChars(byte[] data)
	{
		final String text = new String(data, Charset.forName(mEncodingStr));
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean escaped = false;
		for (int i = 0; i < text.length(); i++)
		{
			final char ch = text.charAt(i);
			if (ch == '\u001f')
			{
				escaped = true;
				continue;
			}
			final byte[] bytes = String.valueOf(ch).getBytes(Charset.forName(mEncodingStr));
			if (escaped)
			{
				out.write(new byte[] {GS, '!', (byte) (TEXT_WIDTH_x2 | mTextSize)}, 0, 3);
				out.write(bytes, 0, bytes.length);
				out.write(new byte[] {GS, '!', mTextSize}, 0, 3);
				escaped = false;
			}
			else
			{
				out.write(bytes, 0, bytes.length);
			}
		}
		return out.toByteArray();
	}

	// --- Printer ---------------------------------------------------------------------------------

	@Override
	public boolean initialize()
	{
		return initialize(mEncodingStr);
	}

	@Override
	public boolean initialize(final String name)
	{
		if (name != null)
		{
			mEncodingStr = name;
		}
		mStatusOk = true;
		mConnection.Open();
		readPrinterDescriptor();
		setBaudRate();
		// ESC @ (reset), ESC t n (code page)
		mConnection.SendData(new byte[] {ESC, '@'});
		mConnection.SendData(new byte[] {ESC, 't', getEncoding()});
		downloadUserDefinedCaractersIfNecessary();
		mDownloadedBitmapSignature = 0;
		mInitialized = true;
		GetStatus(true);
		return mStatusOk;
	}

	private void readPrinterDescriptor()
	{
		mConnection.ClearReceiveBuffer();
		// GS I 0x41: firmware version
		mConnection.SendData(new byte[] {GS, 'I', 0x41});
		byte[] reply = new byte[16];
		int n = mConnection.ReceiveWithTimeout(reply, STATUS_TIMEOUT_MS, (byte) 0x00);
		if (n > 0)
		{
			mPrinterDescriptor.setFirmwareVersion(bytesToString(reply, n));
		}
		// GS I 0x43: printer name
		mConnection.SendData(new byte[] {GS, 'I', 0x43});
		reply = new byte[32];
		n = mConnection.ReceiveWithTimeout(reply, STATUS_TIMEOUT_MS, (byte) 0x00);
		if (n > 0)
		{
			mPrinterDescriptor.name = bytesToString(reply, n);
		}
	}

	private static String bytesToString(byte[] data, int length)
	{
		int i = 0;
		// A reply may start with a header byte ('_' or '=') and ends with NUL.
		int start = (length > 0 && (data[0] == '_' || data[0] == '=')) ? 1 : 0;
		for (i = start; i < length && data[i] != 0; i++) { }
		return new String(data, start, i - start).trim();
	}

	@Override
	public void setPrintingDensity(final int density)
	{
		mDensity = density;
		// GS ( E fn=5: print density setting, 1 = density
		mConnection.SendData(new byte[] {GS, '(', 'E', 0x04, 0x00, 0x05, 0x01, (byte) density, 0x00});
	}

	@Override
	public void recoverFromError()
	{
		onReinitialize();
		initialize();
		documentFinish(mCutType, Action.EXECUTE);
	}

	@Override
	public void documentFlush()
	{
		documentFinish(CutType.NONE, Action.EXECUTE);
	}

	@Override
	public boolean acceptsStation(final String station)
	{
		return station.equals("R") || station.equals("RJ");
	}

	@Override
	public void documentStart()
	{
		mJob.subList(Math.min(mScheduledCount, mJob.size()), mJob.size()).clear();
	}

	@Override
	public void documentAppend(final TextHeight height, byte[] line)
	{
		// ESC M n (font), GS ! n (size), the text and LF
		final byte font = height == TextHeight.HALF ? FONT_B : FONT_A;
		final byte size = height == TextHeight.DOUBLE ? TEXT_SIZE_DOUBLE_HEIGHT : TEXT_SIZE_NORMAL;
		mTextSize = size;
		final byte[] text = replaceDoubleWidthChars(line);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {ESC, 'M', font, GS, '!', size}, 0, 6);
		out.write(text, 0, text.length);
		out.write('\n');
		mJob.add(out.toByteArray());
	}

	/**
	 * With Action.SCHEDULE the finished document stays queued and prints with the next executed
	 * one or at Flush.
	 */
	@Override
	public void documentFinish(final CutType cutType, final Action action)
	{
		if (mJob.isEmpty())
		{
			return;
		}
		mCutType = cutType;
		mJob.add(getCutCommand(cutType));
		if (action == Action.SCHEDULE)
		{
			mScheduledCount = mJob.size();
			return;
		}
		mScheduledCount = 0;
		if (!mInitialized)
		{
			initialize();
		}
		onBeforeDocumentPrintStart();
		GetStatus(false);
		int index = 0;
		for (byte[] jobUnit : mJob)
		{
			if (!mStatusOk)
			{
				// The job stays queued; RecoverAfterError prints it again.
				mJob.remove(mJob.size() - 1);
				return;
			}
			mConnection.SendData(jobUnit);
			onDocumentLineSent(++index);
		}
		onDocumentLinesSent();
		GetStatus(false);
		if (mStatusOk)
		{
			mJob.clear();
			mCutType = CutType.FULL;
		}
		else
		{
			mJob.remove(mJob.size() - 1);
		}
	}

	private byte[] getCutCommand(final CutType cutType)
	{
		// ESC d n (feed n lines), GS V m (cut: 0 full, 1 partial)
		if (cutType == CutType.NONE)
		{
			return new byte[] {ESC, 'd', (byte) FEED_LINES_BEFORE_CUT};
		}
		return new byte[] {ESC, 'd', (byte) FEED_LINES_BEFORE_CUT, GS, 'V', (byte) (cutType == CutType.PARTIAL ? 1 : 0)};
	}

	@Override
	public void feed(final int steps)
	{
		if (!mInitialized)
		{
			initialize();
		}
		mConnection.SendData(new byte[] {ESC, 'd', (byte) Math.min(255, steps)});
	}

	@Override
	public void openDrawer(final int drawerNumber)
	{
		// ESC p m t1 t2: pulse on connector pin 2 (drawer 0) or pin 5 (drawer 1)
		mConnection.SendData(new byte[] {ESC, 'p', (byte) (drawerNumber == 1 ? 1 : 0), 0x19, (byte) 0xFA});
	}

	@Override
	public void getCashDrawerStatus()
	{
		mConnection.ClearReceiveBuffer();
		mConnection.SendData(new byte[] {DLE, EOT, 0x01});
		final byte[] reply = new byte[1];
		final CashDrawerStatusEvent event;
		if (mConnection.ReceiveWithTimeout(reply, STATUS_TIMEOUT_MS) != 1)
		{
			event = new CashDrawerStatusEvent(CashDrawerStatusEvent.DRAWERSTATUS_ERROR);
		}
		else
		{
			final boolean open = ((reply[0] & STATUS_DRAWER) != 0) != inverseDrawerOpenStatus();
			event = new CashDrawerStatusEvent(open ? CashDrawerStatusEvent.DRAWERSTATUS_OPEN : CashDrawerStatusEvent.DRAWERSTATUS_CLOSED);
		}
		mService.onCashDrawerFeedback(event);
	}

	/**
	 * The internal drawer's config (drawer 0) may say that its open signal reads inverted.
	 */
	protected boolean inverseDrawerOpenStatus()
	{
		PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
		DeviceConfig deviceConfig = model.getDeviceConfig(new DeviceDescriptorEcro(0, DeviceDescriptorEcro.Type.DEVICE_DRAWER_INTERNAL, "DeviceDrawer"));
		return deviceConfig != null && deviceConfig.comConfig instanceof DrawerConfig
				&& ((DrawerConfig) deviceConfig.comConfig).InverseDrawerOpenStatus;
	}

	/**
	 * Reads the offline cause status (DLE EOT 2). An error is reported every time; OK only when
	 * forced.
	 */
	protected void GetStatus(final boolean forceStickyReport)
	{
		mConnection.ClearReceiveBuffer();
		mConnection.SendData(new byte[] {DLE, EOT, 0x02});
		final byte[] reply = new byte[1];
		final String status;
		if (mConnection.ReceiveWithTimeout(reply, STATUS_TIMEOUT_MS) != 1)
		{
			status = PrinterStatusEvent.PRINTERSTATUS_ERROR_DISCONNECT_R;
		}
		else if ((reply[0] & STATUS_FIXED_MASK) != STATUS_FIXED_VALUE)
		{
			status = PrinterStatusEvent.PRINTERSTATUS_ERROR;
		}
		else if ((reply[0] & STATUS_PAPER_END) != 0)
		{
			status = PrinterStatusEvent.PRINTERSTATUS_ERROR_PAPEREND_R;
		}
		else if ((reply[0] & STATUS_COVER_OPEN) != 0)
		{
			status = PrinterStatusEvent.PRINTERSTATUS_ERROR_HEADUP_R;
		}
		else if ((reply[0] & STATUS_ERROR) != 0)
		{
			status = PrinterStatusEvent.PRINTERSTATUS_ERROR;
		}
		else
		{
			status = PrinterStatusEvent.PRINTERSTATUS_OK;
		}
		mStatusOk = status.equals(PrinterStatusEvent.PRINTERSTATUS_OK);
		if (forceStickyReport || !mStatusOk)
		{
			mLastPrinterStatusEvent = new PrinterStatusEvent(status);
			Log.d(TAG, "status " + status);
			mService.onPrinterFeedback(mLastPrinterStatusEvent);
		}
	}

	// --- bitmaps ---------------------------------------------------------------------------------

	public void documentAppendBitmap()
	{
		if (mBitmapLogo == null)
		{
			return;
		}
		if (mDownloadedBitmapSignature != mBitmapSignature)
		{
			mJob.add(buildDownloadBitmap(mBitmapLogo));
			mDownloadedBitmapSignature = mBitmapSignature;
		}
		mJob.add(getPrintBitmapCommand());
	}

	public void documentAppendQR(final String qrCodeDataStr)
	{
		final Bitmap qrBitmap = QrBitmapGenerator.generateQrBitmap(qrCodeDataStr, QR_SIZE_PIXELS, QR_SIZE_PIXELS);
		final BitmapSimple qr = GraphicalLogoGeneric.toBitmapSimple(qrBitmap, QR_SIZE_PIXELS, QR_SIZE_PIXELS);
		mJob.add(buildRasterBitmap(qr));
	}

	public int getDownloadedBitmapSignature()
	{
		return mDownloadedBitmapSignature;
	}

	/**
	 * Keeps the logo (1 bit per pixel, rows of widthInPixels / 8 bytes); it is downloaded into the
	 * printer with the next document that prints it.
	 */
	public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature)
	{
		if (widthInPixels % 8 != 0)
		{
			mBitmapLogo = null;
			return;
		}
		mBitmapLogo = new BitmapSimple();
		mBitmapLogo.bitmap = bitmap;
		mBitmapLogo.heightInPixels = heightInPixels;
		mBitmapLogo.widthInPixels = widthInPixels;
		mBitmapSignature = bitmapSignature;
	}

	/**
	 * GS * x y d1...dk: the image in column format, x and y in units of 8 dots.
	 */
	private byte[] buildDownloadBitmap(final BitmapSimple bmp)
	{
		final int rowBytes = bmp.widthInPixels / 8;
		final int x = rowBytes;
		final int y = (bmp.heightInPixels + 7) / 8;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] cmd = getDownloadBitmapCommand();
		out.write(cmd, 0, cmd.length);
		out.write(x);
		out.write(y);
		for (int col = 0; col < x * 8; col++)
		{
			for (int band = 0; band < y; band++)
			{
				int b = 0;
				for (int bit = 0; bit < 8; bit++)
				{
					final int row = band * 8 + bit;
					if (row < bmp.heightInPixels && (bmp.bitmap[row * rowBytes + col / 8] & (0x80 >> (col % 8))) != 0)
					{
						b |= 0x80 >> bit;
					}
				}
				out.write(b);
			}
		}
		return out.toByteArray();
	}

	/**
	 * GS v 0: print a raster image directly.
	 */
	private static byte[] buildRasterBitmap(final BitmapSimple bmp)
	{
		final int rowBytes = bmp.widthInPixels / 8;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {GS, 'v', '0', 0x00, (byte) rowBytes, (byte) (rowBytes >> 8),
				(byte) bmp.heightInPixels, (byte) (bmp.heightInPixels >> 8)}, 0, 8);
		out.write(bmp.bitmap, 0, rowBytes * bmp.heightInPixels);
		return out.toByteArray();
	}
}
