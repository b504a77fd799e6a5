// Stand-in for the gradienttextview library (a TextView whose text is drawn in a gradient), which
// is not served: a plain TextView.
package com.cbr.gradienttextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {
    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
