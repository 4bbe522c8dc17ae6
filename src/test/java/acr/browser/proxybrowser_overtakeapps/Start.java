/*
 * Resolves the launcher activity through the package manager instead of naming it, so the test
 * follows whatever the manifest declares. It then walks the visible view tree to print non-empty
 * texts and draws the decor view into a bitmap saved as PNG. Native graphics mode is what makes
 * that drawing produce real pixels.
 */
package acr.browser.proxybrowser_overtakeapps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import proxylist.ProxyListServer;

/**
 * The app's start on Robolectric, its host here (README: mvn test -Dtest=Start). Starts the
 * proxy-list stand-in, opens the launcher activity as Android would, prints the screen's texts
 * and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Points the property the front page fetches proxies from at the served CSV, so the
        // start-up fetch gets its rows.
        System.setProperty("proxylist.api", ProxyListServer.start("stubs/proxylist/proxies.csv"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the manifest declares no launcher activity for
        // the package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Sets the component explicitly so the intent the activity receives names it, as a launch
        // from the home screen does.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + info.activityInfo.name + ", its screen shows:");
        printTexts(decor);
        // setup has already laid the decor view out; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with all their children, so only
        // texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
