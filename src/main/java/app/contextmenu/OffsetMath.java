/*
 * Chooses where a span of length size starts inside a container of length containerSize, near
 * anchorOffset. computeOffset tries the preferred side, then the other side, then pins the span to
 * a container edge; the private helpers each flip preferBefore to express the opposite side.
 */
package app.contextmenu;

public abstract class OffsetMath {
   private static final int negatedOffset(int size, int containerSize, boolean preferBefore) {
      return endOffset(size, containerSize, !preferBefore);
   }

   /**
    * With preferBefore true, anchor 50, size 30, container 100: 100 - 30 > 50, so the result is
    * 50. With anchor 80 that test fails, 30 <= 80 holds, and the result is 80 - 30 = 50. A size of
    * 100 or more returns 0.
    */
   public static final int computeOffset(int anchorOffset, int size, int containerSize, boolean preferBefore) {
      if (size >= containerSize) {
         return endOffset(size, containerSize, preferBefore);
      } else if (canFitForward(anchorOffset, size, containerSize, preferBefore)) {
         return startOffset(anchorOffset, size, preferBefore);
      } else {
         return canFitBackward(anchorOffset, size, containerSize, preferBefore) ? reversedOffset(anchorOffset, size, preferBefore) : negatedOffset(size, containerSize, preferBefore);
      }
   }

   /**
    * Mask bit 8 forces preferBefore to true; other bits leave the arguments as given.
    */
   public static int computeOffsetDefaults(int anchorOffset, int size, int containerSize, boolean preferBefore, int mask, Object marker) {
      if ((mask & 8) != 0) {
         preferBefore = true;
      }

      return computeOffset(anchorOffset, size, containerSize, preferBefore);
   }

   private static final int reversedOffset(int anchorOffset, int size, boolean preferBefore) {
      return startOffset(anchorOffset, size, !preferBefore);
   }

   private static final int startOffset(int anchorOffset, int size, boolean preferBefore) {
      return preferBefore ? anchorOffset : anchorOffset - size;
   }

   private static final int endOffset(int size, int containerSize, boolean preferBefore) {
      return preferBefore ? 0 : containerSize - size;
   }

   private static final boolean canFitForward(int anchorOffset, int size, int containerSize, boolean preferBefore) {
      return canFitBackward(anchorOffset, size, containerSize, !preferBefore);
   }

   private static final boolean canFitBackward(int anchorOffset, int size, int containerSize, boolean preferBefore) {
      return preferBefore ? size <= anchorOffset : containerSize - size > anchorOffset;
   }
}
