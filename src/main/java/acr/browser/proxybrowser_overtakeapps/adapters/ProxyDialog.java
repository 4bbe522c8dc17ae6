/*
 * Builds and shows a title-less dialog from dialog_proxy with ip and port fields, doing all of its
 * work in the constructor. The connect button checks the two fields, then broadcasts them and
 * dismisses the dialog. The cancelable flag controls whether back can close it.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ProxyDialog {

    /**
     * Asks for a proxy by hand. Connect sends the "ipport" broadcast, which FrontHome's receiver
     * connects; an empty ip or port only writes a hint and sends nothing.
     */
    public ProxyDialog(AppCompatActivity c, boolean cancelable) {
        Dialog proxyDialog = new Dialog(c);
        proxyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With false, the only way out of the dialog is a successful connect, which is the sole
        // call to dismiss.
        proxyDialog.setCancelable(cancelable);
        proxyDialog.setContentView(R.layout.dialog_proxy);

        EditText ip = proxyDialog.findViewById(R.id.ip);
        EditText port = proxyDialog.findViewById(R.id.port);
        TextView hint = proxyDialog.findViewById(R.id.hint);

        Button connect = proxyDialog.findViewById(R.id.connect);
        connect.setOnClickListener(view -> {
            // Only emptiness is checked; the port text is not parsed or range-checked here.
            if (ip.getText().toString().length() > 0 && port.getText().toString().length() > 0) {
                LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("ipport")
                        .putExtra("ip", ip.getText().toString())
                        .putExtra("port", port.getText().toString()));
                proxyDialog.dismiss();
            } else {
                hint.setText("Enter both the ip and the port");
            }
        });

        proxyDialog.show();
    }
}
