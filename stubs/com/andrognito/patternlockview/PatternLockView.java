// Stands for the pattern lock library's view (com.andrognito.patternlockview): a 3x3 grid of dots
// that a pattern is drawn on by touch.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatternLockView extends View {

    /**
     * A dot of the grid.
     */
    public static class Dot {
        /**
         * Public fields here; the library's Dot keeps its row and column private and exposes them
         * through getRow() and getColumn().
         */
        public final int row;
        public final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    /**
     * Nine dots, a fixed 3x3 grid, unlike the library, whose dot count can be changed and defaults
     * to 3.
     */
    private final boolean[] selected = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = PatternViewMode.CORRECT;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /**
     * Clears the drawn pattern.
     */
    public void clearPattern() {
        pattern.clear();
        Arrays.fill(selected, false);
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener l : listeners) {
            l.onCleared();
        }
    }

    /**
     * The modes of setViewMode: how the drawn pattern shows.
     */
    public interface PatternViewMode {
        /**
         * Only CORRECT and WRONG here; the library also has AUTO_DRAW, 1.
         */
        int CORRECT = 0;
        int WRONG = 2;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    private float cx(int column) {
        return getWidth() * (column * 2 + 1) / 6f;
    }

    private float cy(int row) {
        return getHeight() * (row * 2 + 1) / 6f;
    }

    /**
     * Adds the dot under (x, y) if the point is near its centre and the dot is not in the pattern.
     */
    private boolean hit(float x, float y) {
        float r = Math.min(getWidth(), getHeight()) / 8f;
        for (int i = 0; i < 9; i++) {
            if (!selected[i] && Math.hypot(x - cx(i % 3), y - cy(i / 3)) < r) {
                selected[i] = true;
                pattern.add(new Dot(i / 3, i % 3));
                for (PatternLockViewListener l : listeners) {
                    l.onProgress(new ArrayList<>(pattern));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                for (PatternLockViewListener l : listeners) {
                    l.onStarted();
                }
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    hit(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener l : listeners) {
                        l.onComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colour = viewMode == PatternViewMode.WRONG ? Color.rgb(200, 0, 0) : Color.rgb(0, 120, 60);
        float r = Math.min(getWidth(), getHeight()) / 24f;
        paint.setColor(colour);
        for (int i = 1; i < pattern.size(); i++) {
            Dot p = pattern.get(i - 1), q = pattern.get(i);
            canvas.drawLine(cx(p.column), cy(p.row), cx(q.column), cy(q.row), paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected[i] ? colour : Color.DKGRAY);
            canvas.drawCircle(cx(i % 3), cy(i / 3), r, paint);
        }
    }
}
