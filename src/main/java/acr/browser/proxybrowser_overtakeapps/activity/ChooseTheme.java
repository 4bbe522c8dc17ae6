/*
 * Theme picker screen. Each handler that takes a View constructs a ThemeApplier with this activity
 * and one theme number. The numbers offered here (2, 5 to 15 and 17 to 19) are the same set that
 * AppUtils.getThemeBackground maps to drawables.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.ThemeApplier;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ChooseTheme extends AppCompatActivity {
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
        setContentView(R.layout.choosetheme);
    }

    /**
     * In getThemeBackground, theme 2 maps to the gradient1 drawable, not gradient2.
     */
    public void gradient2(View view) {
        new ThemeApplier(this,2);
    }

    public void gradient5(View view) {
        new ThemeApplier(this,5);
    }

    public void gradient6(View view) {
        new ThemeApplier(this,6);
    }

    public void gradient7(View view) {
        new ThemeApplier(this,7);
    }

    public void gradient8(View view) {
        new ThemeApplier(this,8);
    }

    public void gradient9(View view) {
        new ThemeApplier(this,9);
    }

    public void gradient10(View view) {
        new ThemeApplier(this,10);
    }

    public void gradient11(View view) {
        new ThemeApplier(this,11);
    }

    public void gradient12(View view) {
        new ThemeApplier(this,12);
    }

    /**
     * In getThemeBackground, theme 13 maps to the grdient13 drawable.
     */
    public void grdient13(View view) {
        new ThemeApplier(this,13);
    }

    public void gradient14(View view) {
        new ThemeApplier(this,14);
    }

    public void gradient15(View view) {
        new ThemeApplier(this,15);
    }

    /**
     * There is no handler for 16. Theme 17 is also the background getThemeBackground returns when
     * no theme is stored.
     */
    public void gradient17(View view) {
        new ThemeApplier(this,17);
    }
    public void gradient18(View view) {
        new ThemeApplier(this,18);
    }
    public void gradient19(View view) {
        new ThemeApplier(this,19);
    }
}
