// Stand-in for the support library's ContextCompat: c() reads a colour.
package android.support.v4.a;

import android.content.Context;

public class a_2 {

    public static int c(Context context, int colour) {
        return context.getColor(colour);
    }
}
