// Stand-in for the design library's Snackbar: a bar with a text (id snackbar_text) and an optional action,
// shown at the bottom of the window's content for its duration.
package android.support.design.widget;

import acr.browser.proxybrowser_overtakeapps.R;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    private final ViewGroup parent;
    private final LinearLayout bar;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        parent = view.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(view.getContext());
        TextView textView = new TextView(view.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        bar.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        this.duration = duration;
    }

    /**
     * duration: -2 stays until dismissed, -1 short, 0 long, more is milliseconds.
     */
    public static Snackbar a(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** An action button; an empty text adds none. */
    public Snackbar a(CharSequence action, View.OnClickListener listener) {
        if (action != null && action.length() > 0) {
            Button button = new Button(bar.getContext());
            button.setText(action);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                parent.removeView(bar);
            });
            bar.addView(button);
        }
        return this;
    }

    public View d() {
        return bar;
    }

    public void e() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != -2) {
            bar.postDelayed(() -> parent.removeView(bar), duration == -1 ? 1500 : duration == 0 ? 2750 : duration);
        }
    }
}
