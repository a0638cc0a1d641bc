package eu.quamera.baxi.log;

/**
 * The link log: writes the lines whose level is within the TraceLevel property (1 errors,
 * 2 debug, 3 and above trace).
 */
public class FileAccess {
    private final int traceLevel;

    public FileAccess(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    public void writeToLog(enTraceLevel level, String text) {
        if (level.ordinal() < traceLevel) {
            BaxiDebug.Print(text);
        }
    }
}
