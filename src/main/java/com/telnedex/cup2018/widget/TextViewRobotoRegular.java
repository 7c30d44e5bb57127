/*
 * Gives a TextView the regular sans-serif typeface whichever constructor builds it, from code or
 * from a layout inflater; each constructor calls init() after super(), so this typeface replaces
 * any the view's attributes applied.
 */
package com.telnedex.cup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in Roboto regular, which the platform ships as "sans-serif".
 */
public class TextViewRobotoRegular extends AppCompatTextView {

    public TextViewRobotoRegular(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Style NORMAL here, so the weight comes only from the family name.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
