package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for Material's LinearProgressIndicator (Material 1.3 and later), whose resources Debian's
 * aapt can't compile: a horizontal progress bar.
 */
public class LinearProgressIndicator extends ProgressBar {

    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        // Only ProgressBar's API is here; Material's indicator setters are absent.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
