// Stand-in for the native library "AndroidLib" of androidlib File/Utils: ContainsFile tells whether
// the folder at the path holds at least one file (a file path counts when the file exists).
package standin.libs;

import com.belvinia.androidlib.File.Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(Utils.class)
public class ShadowFileUtils {

    @Implementation
    protected static boolean ContainsFile(String filename) {
        File file = new File(filename);
        if (file.isFile())
            return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile())
                    return true;
            }
        }
        return false;
    }
}
