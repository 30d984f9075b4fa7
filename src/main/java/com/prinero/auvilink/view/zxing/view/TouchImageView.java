/*
 * LinearLayout that draws a bitmap through a matrix and lets one finger drag the image while two
 * fingers scale and rotate it around their midpoint. At each touch start the current matrix is
 * copied into savedMatrix along with the start point, or the start finger distance and angle. Each
 * move rebuilds moveMatrix from that snapshot plus the gesture change so far. The result is copied
 * into matrix and redrawn only if isOutOfBounds accepts it, so a rejected step leaves the image
 * where it was. The screen size fields and the bitmap drive the bounds check.
 */
package com.prinero.auvilink.view.zxing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchImageView extends LinearLayout {
   float startX;
   float startY;
   PointF midPoint;
   float oldDistance;
   float oldRotation;
   Matrix matrix;
   Matrix moveMatrix;
   Matrix savedMatrix;
   // 0 = none, 1 = drag, 2 = zoom/rotate
   int mode;
   boolean outOfBounds;
   int widthScreen;
   int heightScreen;
   Bitmap bitmap;

   // Maps the bitmap corners through the pending matrix and reports whether the image
   // became too small, too large or was pushed off the screen
   private boolean isOutOfBounds() {
      float[] values = new float[9];
      this.moveMatrix.getValues(values);
      float scaleX = values[0];
      float leftTopX = scaleX * 0.0F + values[1] * 0.0F + values[2];
      float leftTopY = values[3] * 0.0F + values[4] * 0.0F + values[5];
      float rightTopX = scaleX * this.bitmap.getWidth() + values[1] * 0.0F + values[2];
      float rightTopY = values[3] * this.bitmap.getWidth() + values[4] * 0.0F + values[5];
      float leftBottomX = values[0] * 0.0F + values[1] * this.bitmap.getHeight() + values[2];
      float leftBottomY = values[3] * 0.0F + values[4] * this.bitmap.getHeight() + values[5];
      float rightBottomX = values[0] * this.bitmap.getWidth() + values[1] * this.bitmap.getHeight() + values[2];
      float rightBottomY = values[3] * this.bitmap.getWidth() + values[4] * this.bitmap.getHeight() + values[5];
      float dx = leftTopX - rightTopX;
      float dy = leftTopY - rightTopY;
      double imageWidth = Math.sqrt(dx * dx + dy * dy);
      int screenWidth = this.widthScreen;
      // With widthScreen 1080, the mapped width must lie between 360 and 3240 pixels. Otherwise
      // the move is rejected.
      if (!(imageWidth < screenWidth / 3) && !(imageWidth > screenWidth * 3)) {
         // Rejects the move if all four corners lie left of one third of the width, or all four
         // lie right of two thirds. Integer division applies, so with 1080 the limits are 360 and
         // 720.
         if ((!(leftTopX < screenWidth / 3) || !(rightTopX < screenWidth / 3) || !(leftBottomX < screenWidth / 3) || !(rightBottomX < screenWidth / 3))
               && (!(leftTopX > screenWidth * 2 / 3) || !(rightTopX > screenWidth * 2 / 3) || !(leftBottomX > screenWidth * 2 / 3) || !(rightBottomX > screenWidth * 2 / 3))) {
            int screenHeight = this.heightScreen;
            // The same thirds test is applied vertically with heightScreen. Only a move that
            // passes every test returns false, meaning in bounds.
            if ((!(leftTopY < screenHeight / 3) || !(rightTopY < screenHeight / 3) || !(leftBottomY < screenHeight / 3) || !(rightBottomY < screenHeight / 3))
                  && (!(leftTopY > screenHeight * 2 / 3) || !(rightTopY > screenHeight * 2 / 3) || !(leftBottomY > screenHeight * 2 / 3) || !(rightBottomY > screenHeight * 2 / 3))) {
               return false;
            }
         }
         return true;
      }
      return true;
   }

   private void computeMidPoint(PointF point, MotionEvent event) {
      point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
   }

   private float rotation(MotionEvent event) {
      double deltaX = event.getX(0) - event.getX(1);
      // Angle of the line between the first two pointers, in degrees from -180 to 180. Move
      // handling subtracts the angle captured at pointer-down.
      return (float)Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), deltaX));
   }

   private float spacing(MotionEvent event) {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return (float)Math.sqrt(x * x + y * y);
   }

   protected void onDraw(Canvas canvas) {
      canvas.save();
      canvas.drawBitmap(this.bitmap, this.matrix, null);
      canvas.restore();
   }

   public boolean onTouchEvent(MotionEvent event) {
      // Masking with 255 drops the pointer index bits, so secondary-pointer events match
      // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
      switch (event.getAction() & 255) {
         case MotionEvent.ACTION_DOWN:
            this.mode = 1;
            this.startX = event.getX();
            this.startY = event.getY();
            this.savedMatrix.set(this.matrix);
            break;
         case MotionEvent.ACTION_UP:
         // Lifting any finger sets mode to 0. A finger that stays down does nothing until a new
         // ACTION_DOWN starts a drag.
         case MotionEvent.ACTION_POINTER_UP:
            this.mode = 0;
            break;
         case MotionEvent.ACTION_MOVE:
            if (this.mode == 2) {
               // Restarting from the snapshot makes scale and angle relative to the gesture start
               // rather than compounding on every event.
               this.moveMatrix.set(this.savedMatrix);
               float rotation = this.rotation(event) - this.oldRotation;
               float scale = this.spacing(event) / this.oldDistance;
               // Scales first and then rotates, both about the midpoint fixed at pointer-down.
               // Example: fingers moving from 200px apart to 300px give a scale of 1.5.
               this.moveMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
               this.moveMatrix.postRotate(rotation, this.midPoint.x, this.midPoint.y);
               if (!(this.outOfBounds = this.isOutOfBounds())) {
                  this.matrix.set(this.moveMatrix);
                  this.invalidate();
               }
            } else if (this.mode == 1) {
               // The drag offset is measured from the ACTION_DOWN point and applied to the saved
               // matrix.
               this.moveMatrix.set(this.savedMatrix);
               this.moveMatrix.postTranslate(event.getX() - this.startX, event.getY() - this.startY);
               this.outOfBounds = this.isOutOfBounds();
               if (!(this.outOfBounds = this.isOutOfBounds())) {
                  this.matrix.set(this.moveMatrix);
                  this.invalidate();
               }
            }
            break;
         // A second finger switches to zoom and rotate. Its distance, angle, midpoint and the
         // current matrix become the baseline for later moves.
         case MotionEvent.ACTION_POINTER_DOWN:
            this.mode = 2;
            this.oldDistance = this.spacing(event);
            this.oldRotation = this.rotation(event);
            this.savedMatrix.set(this.matrix);
            this.computeMidPoint(this.midPoint, event);
            break;
         default:
            break;
      }
      // Always consumes the event, so the view keeps receiving the rest of the gesture.
      return true;
   }

   protected TouchImageView() {
      super(null);
   }
}
