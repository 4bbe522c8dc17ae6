// Stands for the pattern lock library's listener of PatternLockView (com.andrognito.patternlockview).
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    // a drawing started
    void onStarted();

    // a dot was added
    void onProgress(List<PatternLockView.Dot> progressPattern);

    // the finger was lifted
    void onComplete(List<PatternLockView.Dot> pattern);

    // the pattern was cleared
    void onCleared();
}
