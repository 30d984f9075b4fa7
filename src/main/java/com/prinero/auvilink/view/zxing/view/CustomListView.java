/*
 * ListView that measures its full content height and refuses to scroll itself. Each constructor
 * registers the view as its own touch listener, and that listener swallows move events. onMeasure
 * asks for the tallest possible height so that every row is laid out.
 */
package com.prinero.auvilink.view.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView implements View.OnTouchListener {
   public CustomListView(Context context) {
      super(context);
      this.setOnTouchListener(this);
   }

   public CustomListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setOnTouchListener(this);
   }

   public CustomListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setOnTouchListener(this);
   }

   public boolean onInterceptHoverEvent(MotionEvent event) {
      return true;
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // 536870911 is the largest size a MeasureSpec can hold, and Integer.MIN_VALUE is the AT_MOST
      // mode bit. Together they let the list grow to the height of all its rows.
      int expandSpec = MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE);
      super.onMeasure(widthMeasureSpec, expandSpec);
   }

   public boolean onTouch(View v, MotionEvent event) {
      // 2 is ACTION_MOVE after masking. Consuming it stops the list from scrolling.
      if ((event.getAction() & 255) == 2) {
         return true;
      } else {
         return false;
      }
   }
}
