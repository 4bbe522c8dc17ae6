/*
 * Screen for setting the lock pattern and switching the lock on or off. A completed draw is held
 * as a string until Save is pressed. Save writes it as the only entry of the Paper list
 * "patternbookname", which ConfirmAppLockFirst reads at index 0, sets "patternset" to "yes",
 * vibrates and closes after 1.5 s. Clear discards the draw and hides both buttons again. The
 * switch writes "patternset" as "yes" or "no" directly. Turning it off closes the screen after 600
 * ms and leaves the stored pattern untouched.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class CreateNewPatternLock extends AppCompatActivity implements PatternLockViewListener {

    PatternLockView patternLockView;
    Button save;
    Button clear;

    TextView hint;

    /**
     * Empty until onComplete runs. The Save button only becomes visible after that, so Save never
     * stores this initial value.
     */
    String pattern = "";
    /**
     * Reused buffer that save clears first, so the written list always holds exactly one pattern.
     */
    List<String> bookPattern = new ArrayList<>();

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
        setContentView(R.layout.patternlock);
        patternLockView = findViewById(R.id.pattern_lock_view);
        hint = findViewById(R.id.hint);
        save = findViewById(R.id.button);
        clear = findViewById(R.id.clear);

        patternLockView.addPatternLockListener(this);
        // INVISIBLE keeps the buttons' space in the layout while hiding them until a draw
        // completes.
        save.setVisibility(View.INVISIBLE);
        clear.setVisibility(View.INVISIBLE);

        ((Switch) findViewById(R.id.switchapplock)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on only marks the lock as enabled; it does not save a
                // pattern.
                if (isChecked){
                    AppUtils.setPreference(CreateNewPatternLock.this,"patternset","yes");
                } else {
                    AppUtils.setPreference(CreateNewPatternLock.this,"patternset","no");
                    // Closes the screen 600 ms after the switch is turned off. The pattern saved
                    // in Paper stays in place.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },600);
                }
            }
        });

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
        // This string is the exact value ConfirmAppLockFirst later compares a new draw against.
        pattern = PatternLockUtils.patternToString(patternLockView,progressPattern);

        hint.setText("Click save to confirm");
        save.setVisibility(View.VISIBLE);
        clear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCleared() {

    }

    /**
     * Called only with true here, from save.
     */
    private void setPatternMode(boolean correct) {
        if(correct) {
            patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        }
        else {
            patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        }
    }

    public void save(View view) {

        // Saving a pattern also turns the lock on, whatever state the switch is in.
        AppUtils.setPreference(this,"patternset","yes");
        setPatternMode(true);
        hint.setText("Saved");
        hint.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        hint.setTypeface(null, Typeface.BOLD);
        bookPattern.clear();
        bookPattern.add(0,pattern);
        // Deleting and then writing replaces the whole stored list with the one-element buffer.
        Paper.book().delete("patternbookname");
        Paper.book().write("patternbookname", bookPattern);
        AppUtils.vibrate(this);

        // The 1500 ms delay keeps "Saved" visible before closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created on the main thread, so runOnUiThread calls finish at
                // once there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        },1500);
    }

    public void clear(View view) {

        hint.setText("Create a pattern lock");
        // clearPattern resets the dots, but pattern keeps the old string. Save stays hidden until
        // the next completed draw overwrites it.
        patternLockView.clearPattern();
        save.setVisibility(View.INVISIBLE);
        clear.setVisibility(View.INVISIBLE);
    }

}
