package com.pribevan.mars.view.frame.viewcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;
import com.pribevan.mars.R;

/** One box of a verify code: a character, or the code's prefix; the box where the next character goes is marked. */
public class VerifyCodeTextView extends MaterialTextView {
    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The prefix box: bold, on the prefix colour. */
    public void applyPrefixStyle() {
        setTypeface(getTypeface(), Typeface.BOLD);
        setBackgroundColor(getResources().getColor(R.color.mars_code_prefix, null));
    }

    public void setFocus(boolean focus) {
        setSelected(focus);
        setBackgroundColor(getResources().getColor(focus ? R.color.mars_code_box_focused : R.color.mars_code_box, null));
    }
}
