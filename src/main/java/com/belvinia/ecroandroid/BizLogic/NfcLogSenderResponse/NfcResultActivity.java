package com.belvinia.ecroandroid.BizLogic.NfcLogSenderResponse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;

/**
 *  Dialog that displays results from the {@link NfcLogSenderResultMonitor}. A NFC device made a sendLog its result is displayed on a dynamic background color (green or red).
 *
 */
public class NfcResultActivity extends Activity {

    public static final String BACKGROUND_COLOR_EXTRA =     "BackgroundColor";
    public static final String TEXT_SIZE_EXTRA =            "TextSize";
    public static final String DISPLAY_MESSAGE_EXTRA =      "DisplayMessage";
    public static final String TEXT_SIZE_LINE_2_EXTRA =     "TextSizeLine2";
    public static final String DISPLAY_MESSAGE_LINE_2_EXTRA = "DisplayMessageLine2";
    public static final String DISPLAY_TIME_MS_EXTRA =      "DisplayTimeMs";

    private View decorView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fixed width of 800 px, with the height following the content.
        getWindow().setLayout(800, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.nfc_log_sender_response_dialog);
        setTitle(R.string.dialog_verify_nfc_title);

        Intent intent = getIntent();

        LinearLayout linearLayout = findViewById(R.id.background);
        // The monitor always sends a resolved color int.
        linearLayout.setBackgroundColor(intent.getIntExtra(BACKGROUND_COLOR_EXTRA, R.color.deep_red));

        TextView infoMessage = findViewById(R.id.info_message);
        // The size defaults to 24 when the monitor omitted it because the value was not above
        // zero.
        infoMessage.setTextSize(intent.getFloatExtra(TEXT_SIZE_EXTRA, 24.0F));
        infoMessage.setText(intent.getStringExtra(DISPLAY_MESSAGE_EXTRA));

        TextView infoMessage_L2 = findViewById(R.id.info_message_line_2);
        infoMessage_L2.setTextSize(intent.getFloatExtra(TEXT_SIZE_LINE_2_EXTRA, 24.0F));
        infoMessage_L2.setText(intent.getStringExtra(DISPLAY_MESSAGE_LINE_2_EXTRA));

        // Closes itself after the display time, which defaults to 2000 ms if the extra is missing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, intent.getIntExtra(DISPLAY_TIME_MS_EXTRA, 2000));

        // Touching outside the dialog closes it before the timer runs out.
        setFinishOnTouchOutside(true);
        decorView = getWindow().getDecorView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the bars stay hidden when the dialog comes back to the
        // front.
        hideSystemUi();
    }

    private void hideSystemUi() {

        // Hide the navigation bar and status bar in sticky immersive mode
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
    }
}
