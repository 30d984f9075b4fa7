/*
 * Keeps a row of dot ImageViews in step with a ViewPager. On each page selection, the dot at
 * position modulo the dot count is marked selected and every other dot is cleared, so positions
 * past the last dot wrap around.
 */
package com.prinero.auvilink.view;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class CloudIntroIndicator implements ViewPager.OnPageChangeListener {
   private List dots;
   private int pageCount;

   /** One dot per page, in page order. */
   public CloudIntroIndicator(List dots) {
      this.dots = dots;
      this.pageCount = dots.size();
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      for(int i = 0; i < this.pageCount; ++i) {
         // Example: with 3 dots, position 4 selects dot 1. With an empty list the loop never runs,
         // so the modulo by zero is never evaluated.
         if (position % this.pageCount == i) {
            ((ImageView)this.dots.get(i)).setSelected(true);
         } else {
            ((ImageView)this.dots.get(i)).setSelected(false);
         }
      }

   }
}
