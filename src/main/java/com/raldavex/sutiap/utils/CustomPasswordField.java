/*
 * Reuses the parent's icon and field row and, once the parent has created that field, switches its
 * input type to masked text.
 */
package com.raldavex.sutiap.utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An input row whose text field hides what is typed.
 */
public class CustomPasswordField extends CustomInputField {

    public CustomPasswordField(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
