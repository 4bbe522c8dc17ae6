/*
 * Gate for accepting the terms. If the "accepted" preference already equals "yes", the activity
 * forwards straight to NoUiPermissionChecker and finishes without setting any layout; otherwise it
 * shows the consent screen. Both continuee and the dialog's Accept store "yes" and forward the
 * same way. Decline only shows a toast and keeps the screen open.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ConsentActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // getPreference returns null for an unset key, so the null check comes before equals. A
        // value of "no", or the key left unset after ConsentWithdraw, both fall to the consent
        // layout.
        if (AppUtils.getPreference(this,"accepted")!=null && AppUtils.getPreference(this, "accepted").equals("yes")) {
            startActivity(new Intent(this, NoUiPermissionChecker.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            setContentView(R.layout.consentactivity);
        }
    }

    /**
     * Records acceptance without opening the terms dialog, with the same effect as pressing
     * Accept.
     */
    public void continuee(View view) {
        AppUtils.setPreference(this, "accepted","yes");
        startActivity(new Intent(this,NoUiPermissionChecker.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void accept(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Terms and Conditions");
        alertDialog.setMessage(getString(R.string.terms));
        // Both lambdas pass the DialogInterface on to private methods; neither method reads which.
        alertDialog.setPositiveButton("Accept",(dialog, which) -> onAccepted(dialog,which));
        alertDialog.setNegativeButton("Decline",(dialog, which) -> onDeclined(dialog,which));
        alertDialog.create().show();
    }

    private void onDeclined(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Declining leaves "accepted" unchanged, so the consent screen appears again on the next
        // launch.
        Toast.makeText(this,"You can close and uninstall the app",Toast.LENGTH_LONG).show();
    }

    private void onAccepted(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.setPreference(this, "accepted","yes");
        startActivity(new Intent(this,NoUiPermissionChecker.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
