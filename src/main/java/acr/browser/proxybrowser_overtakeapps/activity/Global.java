/*
 * Sets up app-wide libraries when the process starts: Paper storage, the Audience Network SDK, and
 * a ViewPump interceptor that gives inflated views a default font. It then raises the app start
 * count kept through AppUtils by one.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.paperdb.Paper;

/**
 * Extending the default Application class to use Paper.
 *
 */
public class Global extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
            // Paper
            Paper.init(this);
            AudienceNetworkAds.initialize(this);
        // This reaches only activities that wrap their base context with ViewPumpContextWrapper,
        // as CustomerSupport and FrontHome do.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/csnsreg.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))





                .build());
        // Both branches add one. A stored 0 becomes 1 and a stored 4 becomes 5.
        if (AppUtils.getAppStartCount(this)==0) {
            AppUtils.setAppStartCount(this, 1);
        }else{
            AppUtils.setAppStartCount(this, (AppUtils.getAppStartCount(this)+1));

        }


    }
  }
