// Stand-in for the PM-series device SDK (device.common, not served by any registry): one decoded
// barcode, refilled by ScanManager.aDecodeGetResult.
package device.common;

public class DecodeResult {
    String mText;

    public DecodeResult recycle() {
        mText = null;
        return this;
    }

    @Override
    public String toString() {
        return mText;
    }
}
