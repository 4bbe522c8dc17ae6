/*
 * Shows a support form with the action bar hidden and, when both the name and message fields hold
 * text, opens an email draft through an app chooser. The night overlay is set from AppUtils once,
 * at creation.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CustomerSupport extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets the ViewPump font interceptor set up in Global reach
        // views inflated here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.customersupport);
        AppUtils.setNightVisibility(findViewById(R.id.night));

    }
    /**
     * Click handler from the layout. The check is on length only, so a lone space counts as
     * filled. The name goes into the subject and the message into the body, and a mailto
     * ACTION_SENDTO limits the chooser to mail apps.
     */
    public void send(View v){
        EditText edm=findViewById(R.id.msg);
        EditText edn=findViewById(R.id.name);
        if(edm.getText().toString().length()>0&&edn.getText().toString().length()>0) {
            Intent em = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@mail.example", null));
            em.putExtra(Intent.EXTRA_SUBJECT, "Hey, i am "+edn.getText().toString());
            em.putExtra(Intent.EXTRA_TEXT, edm.getText().toString());
            startActivity(Intent.createChooser(em, "Send email to developer via..."));

        }

        else{
            Toast.makeText(this,"Describe all fields properly or else you will not get any reply",Toast.LENGTH_LONG).show();
        }

    }
}
