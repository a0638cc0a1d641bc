package com.belvinia.androidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.androidlib.ui.QrActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The QR activity shows a code made from its input and reports the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {

    @Test
    public void showsCodeOfItsInputAndReportsOk() throws Exception {
        final int[] result = {Integer.MIN_VALUE};
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QrActivity.class)
                .putExtra(QrActivity.Tag_QrDataStr, "PTMS:1234-ABCD")
                .putExtra(QrActivity.Tag_ButtonOkVisible, true)
                .putExtra(QrActivity.Tag_Source, "test")
                .putExtra(QrActivity.Tag_Listener, new ResultReceiver(null) {
                    @Override protected void onReceiveResult(int resultCode, Bundle data) { result[0] = resultCode; }
                });
        ActivityController<QrActivity> controller = Robolectric.buildActivity(QrActivity.class, intent).setup();
        QrActivity activity = controller.get();
        assertSame(activity, QrActivity.getInstance("test"));

        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewQr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("PTMS:1234-ABCD", new QRCodeReader().decode(image).getText());

        activity.findViewById(R.id.btn_ok).performClick();
        controller.destroy();
        assertEquals(Activity.RESULT_OK, result[0]);
    }
}
