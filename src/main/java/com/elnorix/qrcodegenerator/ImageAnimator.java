/*
 * Loops a gentle breathing motion on one ImageView by reposting a Runnable on a main-looper
 * Handler. startAnimation sets isAnimating and posts the Runnable, which plays one cycle and then
 * reschedules itself every animationInterval milliseconds while the flag stays true. stopAnimation
 * clears the flag and removes the pending post. Each cycle builds a new AnimatorSet of three 900
 * ms phases that scale, fade, tilt and shift the view.
 */
package com.elnorix.qrcodegenerator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class ImageAnimator {
   private final ImageView imageView;
   private final Handler handler;
   private final Runnable animationRunnable;
   private final long animationInterval;
   /**
    * Gates both startAnimation and the Runnable; the Runnable reschedules itself only while this
    * is true.
    */
   private boolean isAnimating;

   public ImageAnimator(ImageView imageView, long animationInterval) {
      this.isAnimating = false;
      this.imageView = imageView;
      this.animationInterval = animationInterval;
      // Bound to the main Looper, so each cycle's animators are created and started on the UI
      // thread.
      this.handler = new Handler(Looper.getMainLooper());

      animationRunnable = new Runnable() {
         @Override
         public void run() {
            if (isAnimating) {
               animateImage();
               // The delay counts from the start of this cycle, not its end. A cycle lasts 3 × 900
               // = 2700 ms, so with an interval under 2700 the next set starts while the previous
               // one is still animating the same properties.
               handler.postDelayed(this, animationInterval);
            }
         }
      };
   }

   public void startAnimation() {
      // The guard stops a second start from posting another copy of the Runnable, which would run
      // two loops side by side.
      if (!isAnimating) {
         isAnimating = true;
         handler.post(animationRunnable);
      }
   }

   /**
    * This removes only queued posts. An AnimatorSet that has already started is not cancelled and
    * plays to the end of its cycle.
    */
   public void stopAnimation() {
      isAnimating = false;
      handler.removeCallbacks(animationRunnable);
   }

   private void animateImage() {
      ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(
            imageView, View.SCALE_X, 1f, 0.94f);
      ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(
            imageView, View.SCALE_Y, 1f, 0.94f);
      scaleXDown.setDuration(900);
      scaleYDown.setDuration(900);

      ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(
            imageView, View.SCALE_X, 0.94f, 1.04f);
      ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(
            imageView, View.SCALE_Y, 0.94f, 1.04f);
      scaleXUp.setDuration(900);
      scaleYUp.setDuration(900);

      ObjectAnimator scaleXNormal = ObjectAnimator.ofFloat(
            imageView, View.SCALE_X, 1.04f, 1f);
      ObjectAnimator scaleYNormal = ObjectAnimator.ofFloat(
            imageView, View.SCALE_Y, 1.04f, 1f);
      scaleXNormal.setDuration(900);
      scaleYNormal.setDuration(900);

      // Alpha runs 0.95 → 0.85 → 1 → 0.95 across the three phases. The first cycle therefore jumps
      // from the view's current alpha to 0.95, and every cycle ends at 0.95, which matches the
      // next cycle's start.
      ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
            imageView, View.ALPHA, 0.95f, 0.85f);
      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
            imageView, View.ALPHA, 0.85f, 1f);
      ObjectAnimator fadeNormal = ObjectAnimator.ofFloat(
            imageView, View.ALPHA, 1f, 0.95f);
      fadeOut.setDuration(900);
      fadeIn.setDuration(900);
      fadeNormal.setDuration(900);
      // ROTATION_Y is in degrees about the vertical axis, so 0 → −2 → 2 → 0 gives a slight tilt
      // back and forth. The translation below runs 0 → 6 → −6 → 0 pixels in the same three steps.
      ObjectAnimator rotationDown = ObjectAnimator.ofFloat(
            imageView, View.ROTATION_Y, 0f, -2f);
      ObjectAnimator rotationUp = ObjectAnimator.ofFloat(
            imageView, View.ROTATION_Y, -2f, 2f);
      ObjectAnimator rotationNormal = ObjectAnimator.ofFloat(
            imageView, View.ROTATION_Y, 2f, 0f);
      rotationDown.setDuration(900);
      rotationUp.setDuration(900);
      rotationNormal.setDuration(900);

      ObjectAnimator translateDown = ObjectAnimator.ofFloat(
            imageView, View.TRANSLATION_Y, 0f, 6f);
      ObjectAnimator translateUp = ObjectAnimator.ofFloat(
            imageView, View.TRANSLATION_Y, 6f, -6f);
      ObjectAnimator translateNormal = ObjectAnimator.ofFloat(
            imageView, View.TRANSLATION_Y, -6f, 0f);
      translateDown.setDuration(900);
      translateUp.setDuration(900);
      translateNormal.setDuration(900);

      // Only the scale animators get explicit interpolators; the fade, tilt and shift keep
      // ObjectAnimator's default accelerate-decelerate curve.
      DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
      AccelerateDecelerateInterpolator adInterpolator = new AccelerateDecelerateInterpolator();

      scaleXDown.setInterpolator(decelerateInterpolator);
      scaleYDown.setInterpolator(decelerateInterpolator);
      scaleXUp.setInterpolator(adInterpolator);
      scaleYUp.setInterpolator(adInterpolator);
      scaleXNormal.setInterpolator(decelerateInterpolator);
      scaleYNormal.setInterpolator(decelerateInterpolator);

      // Scale goes 1 → 0.94 → 1.04 → 1. Each phase plays its five animators together, and fullSet
      // plays the three phases one after another.
      AnimatorSet phaseOneSet = new AnimatorSet();
      phaseOneSet.playTogether(
            scaleXDown, scaleYDown, fadeOut, rotationDown, translateDown
      );

      AnimatorSet phaseTwoSet = new AnimatorSet();
      phaseTwoSet.playTogether(
            scaleXUp, scaleYUp, fadeIn, rotationUp, translateUp
      );

      AnimatorSet phaseThreeSet = new AnimatorSet();
      phaseThreeSet.playTogether(
            scaleXNormal, scaleYNormal, fadeNormal, rotationNormal, translateNormal
      );

      AnimatorSet fullSet = new AnimatorSet();
      fullSet.playSequentially(phaseOneSet, phaseTwoSet, phaseThreeSet);
      fullSet.start();
   }
}
