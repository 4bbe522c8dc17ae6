/*
 * Asks the user to draw the existing lock pattern before moving on. PatternLockUtils turns the
 * drawn dots into a string, which is compared with the first entry of the Paper list
 * "patternbookname"; CreateNewPatternLock.save writes that list as one element. On a match the
 * view switches to correct mode and the device vibrates. After 1.5 s the activity opens FrontHome
 * if it was launched with a "fromwelcomeclass" extra, or CreateNewPatternLock otherwise, and then
 * finishes. A mismatch shows an error and leaves the user here to try again.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class ConfirmAppLockFirst extends AppCompatActivity implements PatternLockViewListener {

    PatternLockView patternLockView;
    TextView hint;

    /**
     * Holds the string of the most recently completed draw and is overwritten on each one.
     */
    String pattern = "";
    List<String> bookPattern = new ArrayList<>();
    /**
     * Set in onCreate from the launching intent, then read in openNextScreen to pick the
     * destination.
     */
    boolean fromWelcome = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.applockconfirm);

        patternLockView = findViewById(R.id.pattern_lock_view);
        hint = findViewById(R.id.hint);

        patternLockView.addPatternLockListener(this);

        // Read once in onCreate, so a pattern saved after this screen opened is not seen until the
        // activity is recreated.
        bookPattern = Paper.book().read("patternbookname",new ArrayList<>());

        Intent intent = getIntent();
        // Only the presence of the extra matters; its value is never read.
        if(intent.getStringExtra("fromwelcomeclass")!=null) {
            fromWelcome = true;
        }

        try {
            findViewById(R.id.main).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored){}
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onProgress(List<PatternLockView.Dot> progressPattern) {

    }

    @Override
    public void onComplete(List<PatternLockView.Dot> progressPattern) {
        //Verify pattern
        pattern = PatternLockUtils.patternToString(patternLockView,progressPattern);

        // Relies on a saved pattern at index 0. With the empty default list, get(0) throws
        // IndexOutOfBoundsException.
        if (pattern.equals(bookPattern.get(0))) {
            setPatternMode(true);
            AppUtils.vibrate(this);
            hint.setText("Verified");
            // 1500 ms, so "Verified" stays visible before the screen changes.
            new Handler().postDelayed(() -> navigateOnUiThread(),1500);
        } else {
            hint.setText("Wrong pattern");
            setPatternMode(false);
        }
    }

    private void setPatternMode(boolean checkMode) {
        if(checkMode) {
            patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        }
        else {
            patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        }
    }

    private void navigateOnUiThread() {
        // The Handler was created on the main thread, so the delayed call already runs there. In
        // that case runOnUiThread runs openNextScreen at once.
        runOnUiThread(this::openNextScreen);
    }

    private void openNextScreen(){
        Intent i;
        if (fromWelcome) {
            i = new Intent(this,FrontHome.class);
        } else {
            i = new Intent(this,CreateNewPatternLock.class);
        }
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

    @Override
    public void onCleared() {

    }
}
