/*
 * Activity for the firmware loading screen: its click handlers close it, hand a fixed download
 * address to a new h, or start a browse through e, whose chosen file's uri onActivityResult then
 * passes to h.
 */
package com.belvinia.firmwareuploaderlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class FirmwareLoadingActivity extends Activity {
    /**
     * Holds the request code that e's a() returns, so onActivityResult can match the result; it
     * stays 0 until the first browse click.
     */
    private int browseRequestCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(g.c.activity_firmware_loading);
    }

    public void onCloseClick(View v) {
        finish();
    }

    public void onCheckOnlineClick(View v) {
        new h(this).a("http://downloads.example/firmware/device_SST39VF1601.bin");
    }

    public void onBrowseFileClick(View v) {
        browseRequestCode = new e(this).a();
    }

    // A null uri is passed on when the file picker was cancelled or the result is not ours.
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri fileUri = null;
        if(requestCode == browseRequestCode && resultCode == Activity.RESULT_OK) {
            fileUri = data.getData();
        }
        h firmwareLoader = new h(this);
        firmwareLoader.a(fileUri);
    }
}
