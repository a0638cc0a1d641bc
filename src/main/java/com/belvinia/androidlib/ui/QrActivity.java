/*
 * Shows a 500-pixel QR bitmap built from the Tag_QrDataStr extra, with an optional title and
 * optional relabelled OK and Cancel buttons. Pressing OK sets RESULT_OK, while pressing Cancel or
 * touching the image sets RESULT_CANCELED; finishIntentionally and any other close leave
 * RESULT_ABORT. onDestroy sends that code through the ResultReceiver in the Tag_Listener extra. An
 * activity launched with a non-empty Tag_Source is kept in a static map so other code can fetch it
 * with getInstance and close it.
 */
package com.belvinia.androidlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.androidlib.R;

import java.util.HashMap;

public class QrActivity extends AppCompatActivity {

    //Result sent to the listener when the activity is finished without an explicit user choice
    public static final int RESULT_ABORT = 100;
    //Tags referencing the Intent extras
    public static final String Tag_Listener = "QrActivityListener";
    public static final String Tag_QrDataStr = "QrDataStr";
    public static final String Tag_QrTitleStr = "QrTitleStr";
    public static final String Tag_ButtonOkVisible = "ButtonOkVisible";
    public static final String Tag_ButtonCancelVisible = "ButtonCancelVisible";
    public static final String Tag_ButtonOkTitle = "ButtonOkTitle";
    public static final String Tag_ButtonCancelTitle = "ButtonCancelTitle";
    public static final String Tag_Source = "Source";

    private final int QrBitmapSizeInPixels = 500;//Size of QR graphic in pixels.

    private Button mButtonOk, mButtonCancel;
    private int mResult = RESULT_ABORT;//Default: unless explicitly modified

    private String mSource;
    /**
     * Keyed by the Tag_Source extra; a later launch with the same source replaces the earlier
     * entry, and onDestroy removes the entry.
     */
    private static HashMap<String, QrActivity> mInstance = new HashMap<String, QrActivity>();

    /**
     * Returns null when no activity is currently registered under this source.
     */
    public static QrActivity getInstance(String source) {
        return mInstance.get(source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResult = RESULT_ABORT;
        setContentView(R.layout.activity_qr);
        Intent intent = getIntent();

        String data = intent.getStringExtra(Tag_QrDataStr);
        String title = intent.getStringExtra(Tag_QrTitleStr);
        if (title == null) title = "";
        setTitle(title);

        mButtonOk = findViewById(R.id.btn_ok);
        mButtonCancel = findViewById(R.id.btn_cancel);
        String buttonOkTitle = intent.getStringExtra(Tag_ButtonOkTitle);
        if (buttonOkTitle != null) mButtonOk.setText(buttonOkTitle);
        String buttonCancelTitle = intent.getStringExtra(Tag_ButtonCancelTitle);
        if (buttonCancelTitle != null) mButtonCancel.setText(buttonCancelTitle);
        // Each button stays hidden unless its visibility extra is explicitly true.
        mButtonOk.setVisibility(intent.getBooleanExtra(Tag_ButtonOkVisible, false) ? View.VISIBLE : View.GONE);
        mButtonCancel.setVisibility(intent.getBooleanExtra(Tag_ButtonCancelVisible, false) ? View.VISIBLE : View.GONE);
        mSource = intent.getStringExtra(Tag_Source);
        if (mSource == null) mSource = "";
        // An empty or missing source is never registered, so such an activity cannot be reached
        // through getInstance.
        if (mSource.length() > 0) {
            mInstance.put(mSource, this);
        }
        findViewById(R.id.imageViewQr).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event, including the first press, closes the screen as cancelled, and
                // returning true consumes it.
                mResult = Activity.RESULT_CANCELED;
                finish();
                return true;
            }
        });
                ImageView imageViewQr = findViewById(R.id.imageViewQr);
                Bitmap bitmapQr = QrBitmapGenerator.generateQrBitmap(data,QrBitmapSizeInPixels,QrBitmapSizeInPixels);
                // When no bitmap is produced, the image view is left empty.
                if (bitmapQr != null) imageViewQr.setImageBitmap(bitmapQr);
            }

    public void onButtonOkClick(View v) {
        mResult = Activity.RESULT_OK;
        finish();
    }

    public void onButtonCancelClick(View v) {
        mResult = Activity.RESULT_CANCELED;
        finish();
    }

    /**
     * Lets code that obtained this activity from getInstance close it, which the receiver reports
     * as an abort.
     */
    public void finishIntentionally() {
        mResult = RESULT_ABORT;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = getIntent();
        // Requires a ResultReceiver under Tag_Listener in the launching Intent, since it is used
        // without a check.
        ResultReceiver receiver = intent.getParcelableExtra(Tag_Listener);
        receiver.send(mResult, new Bundle());
        mInstance.remove(mSource);
    }
}
