package eu.quamera.baxi.client;

/**
 * The result of the last financial request, sent again by the terminal on request: the same
 * record as a local mode result.
 */
public class LastFinancialResultEventArgs extends LocalModeEventArgs {
    public LastFinancialResultEventArgs(Object source) {
        super(source);
    }
}
