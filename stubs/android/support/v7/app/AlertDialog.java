// Stand-in for the support library's AlertDialog, whose Builder is b.a_2.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends b.a_2 {
        public Builder(Context context) {
            super(context);
        }
    }
}
