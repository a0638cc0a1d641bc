// Stand-in for the thermal printer functions of the PM500's native library libAndroid
// (vpos.apipackage.Print): images are queued by Lib_PrnLogo and printed by Lib_PrnStart while
// paper is loaded. Status codes: 0 ready, 2 head up, 3 paper end, -1 a malformed image.
package standin.vpos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

import vpos.apipackage.Print;

@Implements(Print.class)
public class ShadowPrint {
    private static final List<byte[]> queued = new ArrayList<>();
    private static final List<byte[]> printed = new ArrayList<>();
    private static boolean paper = true;
    private static boolean headUp;
    private static int gray;

    public static synchronized void setPaper(boolean loaded) {
        paper = loaded;
    }

    public static synchronized void setHeadUp(boolean up) {
        headUp = up;
    }

    public static synchronized int getGray() {
        return gray;
    }

    /** The images printed so far, each as handed to Lib_PrnLogo. */
    public static synchronized List<byte[]> getPrinted() {
        return new ArrayList<>(printed);
    }

    @Resetter
    public static synchronized void reset() {
        queued.clear();
        printed.clear();
        paper = true;
        headUp = false;
        gray = 0;
    }

    @Implementation
    protected static synchronized int Lib_PrnInit() {
        queued.clear();
        return 0;
    }

    @Implementation
    protected static synchronized int Lib_PrnSetGray(int nLevel) {
        gray = nLevel;
        return 0;
    }

    @Implementation
    protected static synchronized int Lib_PrnLogo(byte[] pbyLogo) {
        if (pbyLogo == null || pbyLogo.length < 5) {
            return -1;
        }
        int width = ((pbyLogo[0] & 0xFF) << 8) | (pbyLogo[1] & 0xFF);
        int height = ((pbyLogo[2] & 0xFF) << 8) | (pbyLogo[3] & 0xFF);
        if (pbyLogo.length != (width + 7) / 8 * height + 5) {
            return -1;
        }
        queued.add(pbyLogo.clone());
        return 0;
    }

    @Implementation
    protected static synchronized int Lib_PrnStart() {
        int status = Lib_PrnCheckStatus();
        if (status == 0) {
            printed.addAll(queued);
            queued.clear();
        }
        return status;
    }

    @Implementation
    protected static synchronized int Lib_PrnCheckStatus() {
        if (headUp) {
            return 2;
        }
        return paper ? 0 : 3;
    }
}
