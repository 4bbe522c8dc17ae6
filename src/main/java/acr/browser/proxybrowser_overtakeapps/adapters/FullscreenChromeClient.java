/*
 * WebChromeClient for one browser tab. It drives the shared progress bar, refreshes the tab list
 * when a page title arrives, shows fullscreen custom views, and hands file-chooser requests to
 * MainActivity. onShowCustomView hides every child of the container three levels above the tab,
 * paints it black and adds the supplied view. onHideCustomView reverses those steps and tells
 * WebView through the stored callback. exitFullscreen returns true and leaves fullscreen only when
 * a custom view is showing; otherwise it returns false.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class FullscreenChromeClient extends WebChromeClient {
    private BrowserTab tab;
    private ProgressBar progressBar;
    private AppCompatActivity activity;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * True from onShowCustomView until onHideCustomView. exitFullscreen checks it because
     * onHideCustomView uses the callback stored on show.
     */
    boolean inFullscreen;

    public FullscreenChromeClient(ProgressBar progressBar, BrowserTab tab,
                 AppCompatActivity activity) {
        this.tab = tab;
        this.progressBar = progressBar;
        this.activity = activity;
        inFullscreen = false;
    }

    /**
     * Animates the bar from its current value to the target over 600 ms with a decelerating curve,
     * rather than jumping.
     */
    private void animateProgress(ProgressBar pb, int progressTo) {
        ObjectAnimator animator = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), progressTo);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public boolean exitFullscreen() {
        if(inFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public void onHideCustomView() {
        // Requires an earlier onShowCustomView, which stored this callback.
        customViewCallback.onCustomViewHidden();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The container is the tab's great-grandparent, the same one onShowCustomView uses, so
        // both must change together if the view nesting changes.
        ViewGroup vg = ((ViewGroup)(tab.getParent().getParent().getParent()));
        vg.setBackgroundColor(Color.WHITE);
        // Makes every child visible, including any that were hidden before fullscreen and the
        // custom view, which is removed next.
        for(int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        vg.removeView(customView);
        inFullscreen = false;
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the active tab updates the shared bar, so background tabs loading do not move it.
        if(tab.isActiveTab()) {
            // For example, a progress of 45 animates to 45 and stays visible. A progress of 80 or
            // more resets the bar to 0 and hides it, before the page reports 100.
            if (newProgress < 80) {
                progressBar.setVisibility(View.VISIBLE);
                animateProgress(progressBar, newProgress);
            } else {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onReceivedTitle (WebView view, String title) {
        super.onReceivedTitle(view, title);
        TabList.refresh();
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // Ignores the requested orientation and delegates to the two-argument overload.
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(final View view, CustomViewCallback callback) {
        customView = view;
        customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup vg = ((ViewGroup)(tab.getParent().getParent().getParent()));
        // These layout flags let the content draw under the system bars while the custom view is
        // shown.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        view.setFitsSystemWindows(true);
        vg.setBackgroundColor(Color.BLACK);
        // The children are hidden before the custom view is added, so the loop never hides the
        // custom view itself.
        for(int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setVisibility(View.GONE);
        }
        customViewCallback = callback;
        inFullscreen = true;
        vg.addView(customView);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // FileChooserParams exists only from API 21. Returning false lets WebView handle the
        // request itself. MainActivity.onActivityResult hands the picked files to the callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = fileChooserParams.createIntent();
            ((MainActivity) activity).filePathCallback = filePathCallback;
            // Request code 1 marks this pick in the activity result.
            activity.startActivityForResult(intent, 1);
            return true;
        }
        return false;
    }
}
