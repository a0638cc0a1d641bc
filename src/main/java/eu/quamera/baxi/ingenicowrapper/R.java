package eu.quamera.baxi.ingenicowrapper;

/**
 * A helper class that mimics the Android R class for the string resources of this library.
 *
 */
public final class R {

  private R() {
      // Private constructor to hide the implicit public one.
  }

  public static final class string {
    public static final int lib_name = 2131821607;
    private string() {
    }
  }
}
