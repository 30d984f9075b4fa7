package app.contextmenu;

public abstract class OffsetMath {
   private static final int negatedOffset(int size, int containerSize, boolean $this$negatedOffset) {
      return endOffset(size, containerSize, !$this$negatedOffset);
   }

   /**
    * Places a span along one axis. With preferBefore true and container 100, size 30: anchor 20
    * gives 20, anchor 80 gives 50. A span that cannot fit on either side gives 70. A span at least
    * as large as the container gives 0 (or containerSize - size when false).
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
    * Mask bit 8 means preferBefore was omitted and defaults to true. marker is ignored.
    */
   public static int computeOffsetDefaults(int anchorOffset, int size, int containerSize, boolean preferBefore, int mask, Object marker) {
      if ((mask & 8) != 0) {
         preferBefore = true;
      }

      return computeOffset(anchorOffset, size, containerSize, preferBefore);
   }

   private static final int reversedOffset(int anchorOffset, int size, boolean $this$reversedOffset) {
      return startOffset(anchorOffset, size, !$this$reversedOffset);
   }

   private static final int startOffset(int anchorOffset, int size, boolean $this$startOffset) {
      return $this$startOffset ? anchorOffset : anchorOffset - size;
   }

   private static final int endOffset(int size, int containerSize, boolean $this$endOffset) {
      return $this$endOffset ? 0 : containerSize - size;
   }

   private static final boolean canFitForward(int anchorOffset, int size, int containerSize, boolean $this$canFitForward) {
      return canFitBackward(anchorOffset, size, containerSize, !$this$canFitForward);
   }

   private static final boolean canFitBackward(int anchorOffset, int size, int containerSize, boolean $this$canFitBackward) {
      // The side before the anchor fits when size == anchorOffset. The side after needs
      // anchorOffset + size strictly less than containerSize.
      return $this$canFitBackward ? size <= anchorOffset : containerSize - size > anchorOffset;
   }
}
