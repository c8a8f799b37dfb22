// Stand-in for an obfuscated third-party initialiser that no registry serves (see README): it does nothing.
package c.n;

import android.content.Context;

public class a {
    public static void l(Context context) {
    }
}
