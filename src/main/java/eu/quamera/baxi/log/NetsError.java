package eu.quamera.baxi.log;

/**
 * Reports internal faults of the link library: states and values the code never expects.
 */
public class NetsError {
    private static final NetsError INSTANCE = new NetsError();

    public static NetsError getInstance() {
        return INSTANCE;
    }

    public void fatal(String text) {
        BaxiDebug.Print("FATAL: " + text);
    }
}
