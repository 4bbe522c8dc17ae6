// Stands for the pattern lock library's pattern utilities (com.andrognito.patternlockview).
package com.andrognito.patternlockview.b;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class a_2 {
    /**
     * The pattern as its dot numbers in drawing order, row * 3 + column each.
     */
    public static String a(PatternLockView view, List<PatternLockView.a_2> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.a_2 dot : pattern) {
            sb.append(dot.row * 3 + dot.column);
        }
        return sb.toString();
    }
}
