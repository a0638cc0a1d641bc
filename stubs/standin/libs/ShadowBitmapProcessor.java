// Stand-in for the native bitmap encoder of rs232lib Bitmap/BitmapProcessor: Bitmap and
// BitmapRasterEncode answer with the image's 1-bit rows (leftmost pixel in bit 7, black set), without
// printer framing; BitmapRleEncode answers with the run-length slices PrinterEsc prints (as its
// getBitmapRleForPrint builds them).
package standin.libs;

import com.belvinia.rs232lib.Bitmap.Bitmap;
import com.belvinia.rs232lib.Bitmap.BitmapProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;

@Implements(BitmapProcessor.class)
public class ShadowBitmapProcessor {

    private static final int SLICE_ROWS = 30;

    @Implementation
    protected static byte[] Bitmap(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap).bitmap;
    }

    @Implementation
    protected static byte[] BitmapRasterEncode(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap).bitmap;
    }

    /**
     * Slices of 30 rows, each 0x1d 0x71 0x1e 0x01, its data size (low byte, high byte) and its
     * run-length data; the last slice is filled up with empty rows, encoded after its own rows.
     */
    @Implementation
    protected static byte[] BitmapRleEncode(android.graphics.Bitmap bitmap) {
        Bitmap image = new Bitmap(bitmap);
        int lineInBytes = image.widthInPixels / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int top = 0; top < image.heightInPixels; top += SLICE_ROWS) {
            int rows = Math.min(SLICE_ROWS, image.heightInPixels - top);
            ByteArrayOutputStream slice = new ByteArrayOutputStream();
            rle(slice, image.bitmap, top * lineInBytes, rows * lineInBytes);
            rle(slice, new byte[(SLICE_ROWS - rows) * lineInBytes], 0, (SLICE_ROWS - rows) * lineInBytes);
            out.write(new byte[]{0x1d, 0x71, 0x1e, 0x01, (byte) slice.size(), (byte) (slice.size() >> 8)}, 0, 6);
            out.write(slice.toByteArray(), 0, slice.size());
        }
        return out.toByteArray();
    }

    /** A repeated byte is written twice, followed by its repeat count (at most 255). */
    private static void rle(ByteArrayOutputStream out, byte[] data, int from, int length) {
        for (int i = from, end = from + length; i < end; ) {
            int run = 1;
            while (i + run < end && data[i + run] == data[i] && run < 255) {
                run++;
            }
            out.write(data[i]);
            if (run > 1) {
                out.write(data[i]);
                out.write(run);
            }
            i += run;
        }
    }
}
