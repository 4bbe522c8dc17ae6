// Stands for the pattern lock library's pattern utilities (com.andrognito.patternlockview).
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    /**
     * The pattern as its dot numbers in drawing order, row * 3 + column each.
     */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            // Ignores the view; the library multiplies by its dot count, not a fixed 3.
            sb.append(dot.row * 3 + dot.column);
        }
        return sb.toString();
    }
}
