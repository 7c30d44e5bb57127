/*
 * Gives a TextView the medium sans-serif typeface whichever constructor builds it, from code or
 * from a layout inflater; each constructor runs init() only after the superclass constructor, so
 * this typeface wins over one the view's attributes set.
 */
package com.telnedex.cup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in Roboto medium, which the platform ships as "sans-serif-medium".
 */
public class TextViewRobotoMedium extends AppCompatTextView {

    public TextViewRobotoMedium(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
