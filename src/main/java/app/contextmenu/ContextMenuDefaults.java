/*
 * Holds the context menu's fixed measurements and text settings as static finals, each assigned
 * once in the static initializer and read through getters by the menu code. Text alignment, font
 * size, weight, line height and letter spacing are private with no getters; createStyle combines
 * them into a text style with a caller-supplied color.
 */
package app.contextmenu;

import androidx.compose.ui.e_2;

import j2.x2_2;

import y2.w_2;

public final class ContextMenuDefaults {
   public static final ContextMenuDefaults INSTANCE = new ContextMenuDefaults();
   private static final float minWidth;
   private static final float maxWidth;
   private static final float itemHeight;
   private static final float separatorHeight;
   private static final float horizontalPadding;
   private static final float verticalPadding;
   private static final float iconSize;
   private static final e_2.c_2 iconShape;
   private static final float iconSpacing;
   private static final int textAlign;
   private static final long fontSize;
   private static final n2.r_2 fontWeight;
   private static final long lineHeight;
   private static final long letterSpacing;
   private static final float dividerThickness;
   private static final float textPadding;

   private ContextMenuDefaults() {
   }

   public final float getMaxWidth() {
      return maxWidth;
   }

   public final float getMinWidth() {
      return minWidth;
   }

   public final float getVerticalPadding() {
      return verticalPadding;
   }

   public final float getDividerThickness() {
      return dividerThickness;
   }

   public final float getTextPadding() {
      return textPadding;
   }

   public final float getIconSpacing() {
      return iconSpacing;
   }

   public final float getIconSize() {
      return iconSize;
   }

   /**
    * Returns iconShape; the getter's name differs from the field's.
    */
   public final e_2.c_2 getShape() {
      return iconShape;
   }

   public final float getItemHeight() {
      return itemHeight;
   }

   public final float getSeparatorHeight() {
      return separatorHeight;
   }

   public final float getHorizontalPadding() {
      return horizontalPadding;
   }

   /**
    * Passes the static text values positionally to the x2_2 constructor together with color; the
    * trailing int and null belong to that constructor's signature, so moving any argument changes
    * which field it sets.
    */
   public final x2_2 createStyle(long color) {
      int align = textAlign;
      long size = fontSize;
      n2.r_2 weight = fontWeight;
      long height = lineHeight;
      long spacing = letterSpacing;
      return new x2_2(color, size, weight, null, null, null, null, spacing, null, null, null, 0L, null, null, null, align, 0, height, null, null, null, 0, 0, null, 16613240, null);
   }

   static {
      // Lengths go through y2.h_2.f and text sizes through w_2.f or w_2.e; minWidth 112 stays
      // below maxWidth 280.
      float value = y2.h_2.f(112);
      minWidth = value;
      value = y2.h_2.f(280);
      maxWidth = value;
      value = y2.h_2.f(48);
      itemHeight = value;
      value = y2.h_2.f(3);
      separatorHeight = value;
      verticalPadding = y2.h_2.f(4);
      iconShape = e_2.a.i();
      textAlign = t2.j_2.b.f();
      iconSpacing = y2.h_2.f(12);
      horizontalPadding = y2.h_2.f(8);
      iconSize = y2.h_2.f(24);
      dividerThickness = y2.h_2.f(1);
      textPadding = y2.h_2.f(8);
      fontSize = w_2.f(14);
      fontWeight = n2.r_2.u.c();
      lineHeight = w_2.f(20);
      letterSpacing = w_2.e(0.1F);
   }
}
