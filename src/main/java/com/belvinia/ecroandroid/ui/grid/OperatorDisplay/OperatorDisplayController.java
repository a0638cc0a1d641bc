/*
 * Module that binds OperatorDisplayService and receives its screen output events. onDataReceived
 * maps each event type to a cell kind stored in currentCell and hands the event to the matching
 * display model; when the event comes from Show, and whenever content under the two watched URIs
 * changes, every DataChangeListener is notified. The static is…Shown queries test the current
 * cell's class on the last constructed controller, and the adapters from the getters wrap the
 * display models' line lists. Key input is sent through the service only while it is bound.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.belvinia.androidlib.modules.BaseModule;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverRegistry;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentUriHelper;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyCode;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyInputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;
import com.belvinia.ecroandroid.peripherals.PeripheralService;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.ErrorDisplay;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.LineListDisplay;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.ListScreenDisplay;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.ProgramDisplay;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.SalesDisplay;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.TwoLineDisplay;
import com.belvinia.ecroandroid.ui.grid.adapters.LstLinesAdapter;
import com.belvinia.ecroandroid.ui.grid.adapters.PrgLinesAdapter;
import com.belvinia.ecroandroid.ui.grid.adapters.TransactionLineAdapter;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellSubElement;

import java.util.ArrayList;

public class OperatorDisplayController extends BaseModule implements OperatorDisplayService.OperatorDisplayListener
{
	/**
	 * Set by the constructor; the static is…Shown queries dereference it, so they need a
	 * constructed controller.
	 */
	private static OperatorDisplayController instance;

	private OperatorDisplayService service;
	private boolean bound;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			OperatorDisplayController.this.service = (OperatorDisplayService) ((PeripheralService.LocalBinder) service).getService();
			OperatorDisplayController.this.service.setListener(OperatorDisplayController.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			OperatorDisplayController.this.service = null;
		}
	};

	public OperatorDisplayController(Context context) {
		super(context);
		instance = this;
	}

	public static OperatorDisplayController getInstance()
	{
		return instance;
	}

	public interface DataChangeListener
	{
		void onDataChanged();
	}

	/**
	 * A plain list: duplicates are kept and each copy is notified; removeListener drops one
	 * occurrence.
	 */
	ArrayList<DataChangeListener> listeners = new ArrayList<>();


	/**
	 * Starts as a register cell, so isRegisterShown is true before any event; REP_Skin sets it to
	 * null, and isInstance is false for null, so every is…Shown query is then false and sendClear
	 * does nothing.
	 */
	CellSubElement currentCell = new RegisterCell();

	private boolean isCellOfType(Class<? extends CellSubElement> CellClass) {
		return CellClass.isInstance(currentCell);
	}

	public static boolean isErrorShown() {
		return OperatorDisplayController.getInstance().isCellOfType(ErrorCell.class);
	}

	public static boolean isRegisterShown() {
		return OperatorDisplayController.getInstance().isCellOfType(RegisterCell.class);
	}

	public static boolean isProgramShown() {
		return OperatorDisplayController.getInstance().isCellOfType(ProgramCell.class);
	}

	public static boolean isSectionShown() {
		return OperatorDisplayController.getInstance().isCellOfType(SectionCell.class);
	}

	public static boolean isMessageShown() {
		return OperatorDisplayController.getInstance().isCellOfType(MessageCell.class);
	}

	public static boolean isListShown() {
		return OperatorDisplayController.getInstance().isCellOfType(ListCell.class);
	}

	public static boolean isNotErrorShown() {
		return !OperatorDisplayController.isErrorShown();
	}

	/**
	 * Inner cell kinds that differ only by class and the number each passes to CellSubElement; the
	 * controller itself only tests the class.
	 */
	public class ProgramCell extends CellSubElement {
		public ProgramCell() {
			super(1);
		}
	}

	public class SectionCell extends CellSubElement {
		public SectionCell() {
			super(2);
		}
	}

	public class RegisterCell extends CellSubElement {
		public RegisterCell() {
			super(3);
		}
	}

	public class MessageCell extends CellSubElement {
		public MessageCell() {
			super(4);
		}
	}

	public class ErrorCell extends CellSubElement {
		public ErrorCell() {
			super(5);
		}
	}

	public class ListCell extends CellSubElement {
		public ListCell() {
			super(6);
		}
	}

	/**
	 * Display models fed by onDataReceived; the adapters below hold their line lists.
	 */
	public final ProgramDisplay programSkin = new ProgramDisplay();
	public final ListScreenDisplay sectionSkin = new ListScreenDisplay();
	public final SalesDisplay registerSkin = new SalesDisplay();
	public final TwoLineDisplay messageSkin = new TwoLineDisplay();
	public final ErrorDisplay errorSkin = new ErrorDisplay();
	public final LineListDisplay listSkin = new LineListDisplay();

	@Override
	public void onDataReceived(final ScreenOutputEvent data)
	{
		// An unknown type returns before notifying and leaves currentCell unchanged; REP_Skin
		// clears the cell without handing the event to any model.
		switch (data.getEventType()) {
			case "PRG_Skin":
				currentCell = new ProgramCell();
				programSkin.handle(data);
				break;
			case "PRG_Section_Skin":
				currentCell = new SectionCell();
				sectionSkin.handle(data);
				break;
			case "REG_Skin":
				currentCell = new RegisterCell();
				registerSkin.handle(data);
				break;
			case "MSG_Skin":
				currentCell = new MessageCell();
				messageSkin.handle(data);
				break;
			case "ERR_Skin":
				currentCell = new ErrorCell();
				errorSkin.handle(data);
				break;
			case "LST_Skin":
				currentCell = new ListCell();
				listSkin.handle(data);
				break;
			case "REP_Skin":
				currentCell = null;
				break;
			default:
				return;
		}
		// Only Show events notify listeners; other sources update the model silently, e.g. a
		// REG_Skin event from another source changes the register data without a refresh.
		boolean notify = data.getEventSource().equals("Show");
		if (notify) {
			for (DataChangeListener listener : listeners) {
				listener.onDataChanged();
			}
		}
	}

	public void addListener(DataChangeListener listener) {
		listeners.add(listener);
	}

	public void subscribe()
	{
		// Does nothing before the service has connected or after stop.
		if (service != null)
			service.subscribe();
	}

	public void removeListener(DataChangeListener listener) {
		listeners.remove(listener);
	}

	public void unsubscribe() {
		if (service != null)
			service.unsubscribe();
	}

	public void sendKeyDown()
	{
		if (service != null) {
			// Both key events carry 0 and differ only by the KeyDown or KeyUp string.
			final KeyInputEvent keyEvent = new KeyInputEvent(0, "KeyDown");
			service.sendInput(keyEvent);
		}
	}

	public void sendKeyUp()
	{
		if (service != null) {
			final KeyInputEvent keyEvent = new KeyInputEvent(0, "KeyUp");
			service.sendInput(keyEvent);
		}
	}

	public void sendClear()
	{
		// Sends KEY_CLEAR only while an error cell is current.
		if (service != null && currentCell instanceof ErrorCell) {
			service.sendInput(new KeyInputEvent(new KeyCode("KEY_CLEAR"), "0"));
		}
	}

	private PrgLinesAdapter programView
			= new PrgLinesAdapter(programSkin.lines);
	private PrgLinesAdapter sectionView
			= new PrgLinesAdapter(sectionSkin.lines);

	/**
	 * registerView wraps the list display's lines and messageView the sales display's transaction
	 * lines.
	 */
	private LstLinesAdapter registerView
			= new LstLinesAdapter(listSkin.lines);
	private TransactionLineAdapter messageView
			= new TransactionLineAdapter(registerSkin.trnLines);

	public PrgLinesAdapter getProgramView()
	{
		return programView;
	}

	public PrgLinesAdapter getSectionView()
	{
		return sectionView;
	}

	public LstLinesAdapter getRegisterView()
	{
		return registerView;
	}

	public TransactionLineAdapter getMessageView()
	{
		return messageView;
	}

	@Override
	public void start() {
		Intent intent = new Intent(mContext, OperatorDisplayService.class);
		// Records whether binding succeeded; stop unbinds only then, and the connection callback
		// sets service later.
		bound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		// Each watcher registers itself in its constructor; stop unregisters both.
		primaryObserver = new ContentWatcher(ContentUriHelper.PRIMARY_URI);
		secondaryObserver = new ContentWatcher(ContentUriHelper.SECONDARY_URI);
	}

	@Override
	public void stop()
	{
		// Unbinding happens whenever start bound; the listener is detached first when connected.
		if (service !=null) {
			service.setListener(null);
		}
		if (bound) {
			mContext.unbindService(serviceConnection);
			bound = false;
		}
		// Cleared here too, because onServiceDisconnected is not called for an unbind the app
		// asked for.
		service = null;
		ContentObserverRegistry.unregister(mContext, primaryObserver);
		ContentObserverRegistry.unregister(mContext, secondaryObserver);
	}

	private ContentWatcher primaryObserver;
	private ContentWatcher secondaryObserver;

	private class ContentWatcher extends ContentObserver
	{
		ContentWatcher(Uri uri) {
			// Handler of the thread that called start, where onChange runs.
			super(new Handler());
			ContentObserverRegistry.register(mContext, uri, this);
		}


		@Override public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Any change notifies all listeners, whatever the event source.
			for (DataChangeListener listener : listeners) {
				listener.onDataChanged();
			}
		}
	}

}
