package eu.quamera.baxi.client;

/**
 * An administration request: the two-character code as one number (e.g. '1','0' = 0x3130) and
 * the operator.
 */
public class AdministrationArgs {
    public int AdmCode;
    public String OperID;
}
