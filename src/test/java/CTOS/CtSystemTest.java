package CTOS;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Castles system binder service ("android.binder.system"), looked up when the wrapper is made. */
@RunWith(RobolectricTestRunner.class)
public class CtSystemTest {
    @Test
    public void withoutTheServiceNoWrapperIsMade() {
        assertThrows(IllegalStateException.class, CtSystem::new);
    }
}
