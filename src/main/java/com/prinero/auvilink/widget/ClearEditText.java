/*
 * Adds a clear button in the right compound-drawable slot, shown only while the field has focus
 * and holds text. The widget is its own focus listener and text watcher, so a caller that sets
 * another focus listener ends the focus-driven hiding. Releasing a touch over the icon empties the
 * text, and onTextChanged then hides the icon.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prinero.auvilink.mirelia.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.png_clear_text);
        }
        // The bounds are 1.3 times the intrinsic size, and setCompoundDrawables uses them as
        // given.
        clearIcon.setBounds(0, 0, (int) (clearIcon.getIntrinsicWidth() * 1.3), (int) (clearIcon.getIntrinsicHeight() * 1.3));
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Slots 0, 1 and 3 are passed back unchanged, so only the right drawable is toggled.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit strip is the icon's intrinsic width, ending at the right padding edge. For
            // example, width 400, padding 20 and icon 40 give 340 < x < 380. The event still goes
            // on to super.
            if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth() && (event.getX() < ((getWidth() - getPaddingRight())))) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
