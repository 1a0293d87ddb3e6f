// Stands in for the LoadingView widget of a library not served by any registry: it shows the loading text.
package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingView extends TextView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingText(CharSequence text) {
        setText(text);
    }
}
