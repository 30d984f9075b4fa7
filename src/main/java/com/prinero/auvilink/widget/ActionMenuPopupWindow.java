/*
 * Shows a popup menu of four tappable text options and reports taps through ActionListener. The
 * constructors make the window transparent, focusable and outside-touchable, then initViews
 * inflates the content, sizes the window and registers this object as the click handler for each
 * option. onClick maps each view id to one listener method and then dismisses, so
 * setOnItemClickListener must be called before the menu is shown. highlightOption lets the caller
 * mark one option with a background.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinero.auvilink.R;

public class ActionMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView firstOption;
    private Context context;
    private TextView secondOption;
    private TextView thirdOption;
    /**
     * onClick calls this directly, so it must be set before any option is tapped.
     */
    private ActionListener listener;

    public interface ActionListener {
        void onFirstOption();
        void onSecondOption();
        void onThirdOption();
        void onFourthOption();
    }

    /**
     * Same as the four-argument constructor with recordingMode false, so the first option starts
     * hidden.
     */
    public ActionMenuPopupWindow(final Context context, final int width, final int height) {
        this(context, width ,height ,false);
    }

    public ActionMenuPopupWindow(final Context context, final int width, final int height, boolean recordingMode) {
        this.context = context;
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        initViews(context, width, height ,recordingMode);
    }

    private void initViews(Context context, int width, int height ,boolean recordingMode) {
        // Inflated with no parent; the window's size comes from setWidth and setHeight just below.
        View view = LayoutInflater.from(context).inflate(2131558901, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);

        View optionFour = view.findViewById(R.id.option_four);
        secondOption = view.findViewById(R.id.option_two);
        thirdOption = view.findViewById(R.id.option_three);
        firstOption = view.findViewById(R.id.option_one);
        // The first option is shown only in recording mode; GONE also removes the space it would
        // take in the layout.
        if (recordingMode){
            firstOption.setVisibility(View.VISIBLE);
        } else{
            firstOption.setVisibility(View.GONE);
        }

        optionFour.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        firstOption.setOnClickListener(this);
    }

    /**
     * Index 1 marks the second option, index 2 the first, and any other value the third; the two
     * options not chosen lose their background, and the fourth option is never touched.
     */
    public void highlightOption(int index) {
        if (index == 1) {
            thirdOption.setBackground(null);
            secondOption.setBackgroundResource(2131232768);
            firstOption.setBackground(null);
        } else if (index == 2) {
            thirdOption.setBackground(null);
            secondOption.setBackground(null);
            firstOption.setBackgroundResource(2131232768);
        } else {
            thirdOption.setBackgroundResource(2131232768);
            secondOption.setBackground(null);
            firstOption.setBackground(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case notifies the listener before dismissing; a click from any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.option_four:
                listener.onFourthOption();
                dismiss();
                break;
            case R.id.option_two:
                listener.onSecondOption();
                dismiss();
                break;
            case R.id.option_three:
                listener.onThirdOption();
                dismiss();
                break;
            case R.id.option_one:
                listener.onFirstOption();
                dismiss();
                break;
        }
    }

    /**
     * This and the other setter overrides below only delegate to PopupWindow.
     */
    @Override
    public void setAnimationStyle(int animationStyle) {
        super.setAnimationStyle(animationStyle);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    public void setOnItemClickListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
    }
}
