// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// its Android part, ready once it has been given the application's context.
package il.co.modularity.spi;

import android.content.Context;

public class SPIDroid {
    private static final SPIDroid INSTANCE = new SPIDroid();
    private volatile Context context;

    public static SPIDroid getInstance() {
        return INSTANCE;
    }

    public void Init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean IsReady() {
        return context != null;
    }
}
