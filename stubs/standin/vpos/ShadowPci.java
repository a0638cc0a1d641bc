// Stand-in for the PCI data entry of the PM500's native library libAndroid (vpos.apipackage.Pci):
// it keeps what the PCI master app handed over.
package standin.vpos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;

import vpos.apipackage.Pci;

@Implements(Pci.class)
public class ShadowPci {
    private static byte[] lastData;
    private static int lastType;

    public static synchronized byte[] getLastData() {
        return lastData;
    }

    public static synchronized int getLastType() {
        return lastType;
    }

    @Resetter
    public static synchronized void reset() {
        lastData = null;
        lastType = 0;
    }

    @Implementation
    protected static synchronized int Lib_SetPCIData(byte[] pbyDataIn, int nLen, int nType) {
        if (pbyDataIn == null || nLen < 0 || nLen > pbyDataIn.length) {
            return -1;
        }
        lastData = Arrays.copyOf(pbyDataIn, nLen);
        lastType = nType;
        return 0;
    }
}
