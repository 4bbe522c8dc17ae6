// Stands for the pattern lock library's listener of PatternLockView (com.andrognito.patternlockview).
package com.andrognito.patternlockview.a;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface a_2 {
    // a drawing started
    void a();

    // a dot was added
    void a(List<PatternLockView.a_2> progressPattern);

    // the finger was lifted
    void b(List<PatternLockView.a_2> pattern);

    // the pattern was cleared
    void b();
}
