package eu.quamera.baxi.protocols.dfs13;

/**
 * A TLD field and its type ("REQ", "RESP", "CMD", "STATUS" or "INFO").
 */
public class TLDDataObject {
    private final byte[] tldField;
    private final String tldType;

    public TLDDataObject(byte[] tldField, String tldType) {
        this.tldField = tldField;
        this.tldType = tldType;
    }

    public byte[] getTldField() {
        return tldField;
    }
}
