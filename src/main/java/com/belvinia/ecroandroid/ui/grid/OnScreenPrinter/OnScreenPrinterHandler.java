/*
 * Module that binds OnScreenPrinterService and registers itself as the driver's PrinterListener.
 * Printed lines collect in pendingLines; commitSection and appendLines post copies of them to the
 * handler's thread, where they are added to a three-page ReceiptBuffer shown through the
 * PrinterLineAdapter from getPager. Lines only arrive here after start has bound the service, and
 * stop detaches the listener and unbinds.
 */
package com.belvinia.ecroandroid.ui.grid.OnScreenPrinter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.belvinia.androidlib.modules.BaseModule;
import com.belvinia.ecroandroid.peripherals.printer.PrinterService2;
import com.belvinia.ecroandroid.ui.grid.adapters.PrinterLineAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OnScreenPrinterHandler extends BaseModule implements OnScreenPrinterDriver.PrinterListener
{
	/**
	 * Weak reference set by the latest constructor, so getInstance returns null once that module
	 * has been collected.
	 */
	private static WeakReference<OnScreenPrinterHandler> instanceRef = new WeakReference<>(null);
	private OnScreenPrinterService printerService;
	private boolean bound;
	private ReceiptBuffer buffer = new ReceiptBuffer(3);
	private PrinterLineAdapter pager = new PrinterLineAdapter(buffer);


	public static OnScreenPrinterHandler getInstance()
	{
		return instanceRef.get();
	}

	@Override
	public void clear() {
		pendingLines.clear();
	}

	@Override
	public void addBlankLines(int count) {
		for (int i = 0; i < count; i++) {
			pendingLines.add("");
		}
	}

	@Override
	public void addLine(String text) {
		pendingLines.add(text);
	}

	/**
	 * Created without a Looper argument, so it posts to the looper of the constructing thread; all
	 * buffer changes run there.
	 */
	private final Handler handler = new Handler();

	@Override
	public void commitSection() {
		// Snapshot, since pendingLines keeps changing; it is not cleared here but by clear when
		// the next receipt starts printing.
		final ArrayList<String> lines = new ArrayList<>(pendingLines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				buffer.addSection(lines);
			}
		});
	}

	@Override
	public void appendLines() {
		final ArrayList<String> lines = new ArrayList<>(pendingLines);
		// Unlike commitSection, cleared at once, so the same lines are not appended twice.
		pendingLines.clear();
		handler.post(new Runnable() {
			@Override
			public void run() {
				buffer.appendLines(lines);
			}
		});
	}

	private ArrayList<String> pendingLines = new ArrayList<>();


	public PrinterLineAdapter getPager()
	{
		return pager;
	}

	public OnScreenPrinterHandler(Context context)
	{
		super(context);
		instanceRef = new WeakReference<>(this);
	}

	@Override
	public void start() {
		Intent intent = new Intent(mContext, OnScreenPrinterService.class);
		// Records whether binding succeeded, so stop unbinds only then.
		bound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void stop()
	{
		if (printerService !=null) {
			printerService.setListener(null);
			printerService = null;
		}
		if (bound) {
			mContext.unbindService(serviceConnection);
			bound = false;
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service's binder is a PrinterService2.PrinterBinder whose service is the
			// on-screen printer service.
			printerService = (OnScreenPrinterService) ((PrinterService2.PrinterBinder) service).getService();
			printerService.setListener(OnScreenPrinterHandler.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			printerService = null;
		}
	};

}
