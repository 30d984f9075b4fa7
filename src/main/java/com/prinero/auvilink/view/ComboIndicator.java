/*
 * ViewPager listener that highlights one dot per page. The selected page index is reduced modulo
 * the number of dots, and that dot becomes the only selected ImageView.
 */
package com.prinero.auvilink.view;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ComboIndicator implements ViewPager.OnPageChangeListener {
   private List dots;
   private int pageCount;

   /** One dot per page, in page order. */
   public ComboIndicator(List dots) {
      this.dots = dots;
      this.pageCount = dots.size();
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      for(int i = 0; i < this.pageCount; ++i) {
         // With 4 dots, page 6 maps to dot 2. Scroll callbacks are ignored, so dots change only
         // when a page is settled as selected.
         if (position % this.pageCount == i) {
            ((ImageView)this.dots.get(i)).setSelected(true);
         } else {
            ((ImageView)this.dots.get(i)).setSelected(false);
         }
      }

   }
}
