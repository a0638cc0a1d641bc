/*
 * Shows a PIN-entry dialog with an on-screen digit keyboard and mirrors key events, read from a
 * native call, as asterisks in the dialog's text field. ShowDialog posts message 3 to a
 * main-looper handler that builds the dialog, then starts KB_Thread. That thread polls
 * Lib_GetPinEvent while the static isShowing flag is true. It posts message 4 with the masked text
 * and message 2 to dismiss. The handler clears isShowing on dismissal, which ends the loop, so all
 * UI work stays on the main thread through SendMsg.
 */
package vpos.keypad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.R;

import java.util.List;

public class PasswordShow {
	/**
	 * Shared by every instance; the polling loop runs while it is true, and the dismiss branch of
	 * the handler clears it.
	 */
	private static volatile boolean isShowing = false;

	private final String tag = "PasswordShow";
	private EditText mEditText;
	private StockKeyboardView mKeyboardView;
	private Keyboard mNumKeyboard;

	/**
	 * Static, so every instance inflates views and builds dialogs with the context given to the
	 * most recent constructor.
	 */
	private static Context mctx;
	private String mTittle = "";
	private AlertDialog dAlertDialog;
	
	/**
	 * Digit placed on each of the first keyboard keys by randomNumKey; ShowDialog fills it with 0
	 * to 9 in order.
	 */
	private byte keySequence[] = new byte[10];

	public PasswordShow(Context context) {
		mctx = context;
	}

	/**
	 * Returns 0 at once; the dialog appears later on the main thread. isShowing is set before the
	 * thread starts, so its loop is entered.
	 */
	public int ShowDialog(final String title) {
		Log.e(tag, "ShowDialog " + title);
		for(byte i=0;i<10;i++){
			keySequence[i] = i;
		}
		mTittle = title;

		SendMsg(3, "showMessage");

		isShowing = true;
		m_KBThread = new KB_Thread();
		m_KBThread.start();

		return 0;
	}

	public int DismissDialog() {
		SendMsg(2, "disShowMessage");
		return 0;
	}

	/**
	 * Runs on the main thread: what 2 dismisses and clears isShowing, 3 builds and shows the
	 * dialog, and 4 replaces the field text with the MSG string.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressLint("InlinedApi")
		public void handleMessage(Message msg) {
			String MSG = msg.getData().getString("MSG");
			Log.e(tag, MSG);
			switch (msg.what) {
			case 2:
				if (dAlertDialog != null) {
					Log.e(tag, "dAlertDialog.dismiss");
					dAlertDialog.dismiss();
					dAlertDialog = null;
				}
				isShowing = false;
				break;
			case 3:
				// password layout with the keyboard view and the PIN field
				View view = LayoutInflater.from(mctx).inflate(
						2130903052, null);
				mKeyboardView = (StockKeyboardView) view
						.findViewById(2131427399);
				mEditText = (EditText) view.findViewById(2131427398);

				mNumKeyboard = new Keyboard(mctx, R.attr.SharedValue);

				mKeyboardView.requestFocus();

				// Keys are relabelled before the keyboard is attached, so the first draw shows the
				// assigned digits.
				randomNumKey();
				mKeyboardView.setKeyboard(mNumKeyboard);
				mKeyboardView.setEnabled(true);
				mKeyboardView.setPreviewEnabled(false);
				mKeyboardView.setOnKeyboardActionListener(listener);
				dAlertDialog = new AlertDialog.Builder(mctx).setTitle(mTittle)
						.setView(view).show();

				dAlertDialog.setCanceledOnTouchOutside(false);

				dAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Log.e(tag, "OnDismissListener dismiss");
					}
				});
				break;
			case 4:
				// Relies on case 3 having already set mEditText.
				mEditText.setText(MSG);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Wraps strInfo under the key "MSG"; handleMessage reads it back and logs it for every id.
	 */
	public void SendMsg(int id, String strInfo) {
		if (handler != null) {

			Message msg = new Message();
			msg.what = id;
			Bundle bundle = new Bundle();
			bundle.putString("MSG", strInfo);
			msg.setData(bundle);
			handler.sendMessage(msg);

		}

	}

	/**
	 * keySequence has 10 entries, so the keyboard may have at most 13 keys. With 13 keys, size is
	 * 10 and key i gets the digit keySequence[i].
	 */
	private void randomNumKey() {
		List<Keyboard.Key> keyList = mNumKeyboard.getKeys();
		// the last three keys are not digit keys
		int size = keyList.size() - 3;

		Log.e(tag, "size = " + size);
		
		for ( int i = 0 ;i < size ;i ++){
			// The primary code is the character code of the digit, e.g. 3 + '0' gives 51.
			keyList.get(i).codes[0] = keySequence[i] + '0';
			keyList.get(i).label = "" + keySequence[i];
		}
		
	}

	/**
	 * Every callback is empty, so taps on the on-screen keys leave the field unchanged; the text
	 * changes only from Lib_GetPinEvent results.
	 */
	KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

		}
		
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	};

	KB_Thread m_KBThread = null;

	public class KB_Thread extends Thread {
		private boolean m_bThreadFinished = false;

		public boolean isThreadFinished() {
			return m_bThreadFinished;
		}

		public void run() {
			Log.e("KB_Thread[ run ]", "run() begin");

			String car = "";

			synchronized (this) {

				while (isShowing) {
					int ret = 0;
					int keyNum = 0;

					// Negative results are skipped and the native call is polled again straight
					// away.
					ret = Lib_GetPinEvent();
					if (ret < 0) {
						continue;
					}
					keyNum = ret;
					Log.e(tag, "keyNum = " + keyNum);

					// Codes 27 and 13 both close the dialog and end the loop.
					if (keyNum == 27) {// back
						DismissDialog();
						break;
					}

					// enter
					if (keyNum == 13) {
						DismissDialog();
						break;
					}

					// 退格键
					if (keyNum == 28) {
						int strlen = car.length();
						car = "";
						for (int i = 0; i < strlen -1; ++i) {
							car += "*";
						}

						SendMsg(4, car);
						continue;
					}

					// Any other code adds one asterisk, so the field shows only how many keys were
					// pressed, never the digits.
					car += "*";
					Log.e(tag, "strInfo : " + car);
					SendMsg(4, car);
				}
			} // synchronized

			Log.e("KB_Thread[ run ]", "run() end");
		}
	}

	public static boolean isShowing() {
		return isShowing;
	}

	// native method
	private static native int Lib_GetPinEvent();

}
