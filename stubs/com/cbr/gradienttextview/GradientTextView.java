// Stand-in for the gradienttextview library, which is not served: a plain TextView (the text is
// drawn in its text colour, with no gradient).
package com.cbr.gradienttextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {
    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
