// Stand-in for the contactless reader functions of the PM500's native library libAndroid
// (vpos.apipackage.Picc): a reader that is opened and closed and on which a card can lie.
package standin.vpos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import vpos.apipackage.Picc;

@Implements(Picc.class)
public class ShadowPicc {
    private static boolean open;
    /** Two type letters (e.g. "AC" for ISO 14443-A) and the UID of the card on the reader. */
    private static String cardType;
    private static byte[] cardUid;

    public static synchronized void placeCard(String type, byte[] uid) {
        cardType = type;
        cardUid = uid;
    }

    public static synchronized void removeCard() {
        cardType = null;
        cardUid = null;
    }

    public static synchronized boolean isOpen() {
        return open;
    }

    @Resetter
    public static synchronized void reset() {
        open = false;
        removeCard();
    }

    @Implementation
    protected static synchronized int Lib_PiccOpen() {
        open = true;
        return 0;
    }

    @Implementation
    protected static synchronized int Lib_PiccClose() {
        open = false;
        return 0;
    }

    /** Fills the type letters and the UID (length first); -1 when closed, -2 without a card. */
    @Implementation
    protected static synchronized int Lib_PiccCheck(byte ucMode, byte[] pbyDataOut, byte[] pbySAK, byte[] psLen) {
        if (!open) {
            return -1;
        }
        if (cardUid == null) {
            return -2;
        }
        pbyDataOut[0] = (byte) cardType.charAt(0);
        pbyDataOut[1] = (byte) cardType.charAt(1);
        pbySAK[0] = (byte) cardUid.length;
        System.arraycopy(cardUid, 0, pbySAK, 1, cardUid.length);
        psLen[0] = 0;
        return 0;
    }
}
