// Stand-in for a rate-this-app dialog library: five stars; a rating at or above the threshold opens
// the app's store page, a lower one just closes the dialog.
package com.b.a;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RatingBar;

public class b {
    private final Context context;
    private final int threshold;

    b(Context context, int threshold) {
        this.context = context;
        this.threshold = threshold;
    }

    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate this app");
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            dialog.dismiss();
            if (rating >= threshold) {
                openStore();
            }
        });
        dialog.setContentView(stars, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    // The market: scheme first; with no app for it, the https store page.
    private void openStore() {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    // The builder: a(threshold) sets the lowest rating that opens the store, a() builds.
    public static class a_2 {
        private final Context context;
        private int threshold;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public b a() {
            return new b(context, threshold);
        }
    }
}
