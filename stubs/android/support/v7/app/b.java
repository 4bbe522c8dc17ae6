// Stand-in for the support library's AlertDialog: b.a_2 is its builder, on the framework's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {

    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** The title. */
        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** The message. */
        public a_2 b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** The positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** The negative button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Whether back or a touch outside cancels it. */
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** The icon. */
        public a_2 a(int icon) {
            builder.setIcon(icon);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return builder.create();
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
