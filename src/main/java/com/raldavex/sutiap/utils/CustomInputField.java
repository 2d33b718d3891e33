/*
 * Builds its two children in code when it is inflated from a layout: an icon on the left and a
 * single-line EditText that takes the rest of the width. The setters and getText pass straight
 * through to those children, and a subclass can change the field after this constructor has run.
 */
package com.raldavex.sutiap.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row: an icon followed by a text field, which callers reach through inputEditText.
 */
public class CustomInputField extends LinearLayout {

    public EditText inputEditText;
    ImageView iconImageView;

    public CustomInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconImageView = new ImageView(context);
        addView(iconImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputEditText = new EditText(context);
        inputEditText.setSingleLine(true);
        // Width 0 with weight 1 makes the field fill whatever width the icon leaves.
        addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setImageResource(int resId) {
        iconImageView.setImageResource(resId);
    }

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    public void setEditTextMaxLength(int maxLength) {
        // Replaces any filters already on the field with this one length limit.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    public Editable getText() {
        return inputEditText.getText();
    }

    /**
     * Puts the cursor after the given text.
     */
    public void moveCursor(String text) {
        // setSelection throws past the end of the text, so the offset is capped at the field's
        // length: text "abcd" with a field holding two characters puts the cursor at 2.
        inputEditText.setSelection(Math.min(text.length(), inputEditText.length()));
    }
}
