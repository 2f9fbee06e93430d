package com.pribevan.mars.view.frame.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The hidden field that takes the typed code; the boxes show its characters. */
public class VerifyCodeEditText extends AppCompatEditText {
    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
