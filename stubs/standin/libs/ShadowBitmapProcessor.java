// Stand-in for the native bitmap encoder of rs232lib Bitmap/BitmapProcessor: each call answers with
// the image's 1-bit rows (leftmost pixel in bit 7, black set), without printer framing.
package standin.libs;

import com.belvinia.rs232lib.Bitmap.Bitmap;
import com.belvinia.rs232lib.Bitmap.BitmapProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BitmapProcessor.class)
public class ShadowBitmapProcessor {

    @Implementation
    protected static byte[] Bitmap(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap).bitmap;
    }

    @Implementation
    protected static byte[] BitmapRasterEncode(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap).bitmap;
    }

    @Implementation
    protected static byte[] BitmapRleEncode(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap).bitmap;
    }
}
