/*
 * Checks the three-page onboarding screen under Robolectric. The test pauses the frame clock,
 * builds the activity, steps the main looper one millisecond at a time so layout and the image
 * animation run, then taps the next button through every page. assertPage checks the pager
 * position, the three dot images and the button label together, and dotImage reads which drawable
 * resource a dot was created from. On the last page, one more tap must start MainActivity and
 * finish the onboarding activity.
 */
package com.elnorix.qrcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The onboarding pages, dots and button, as the splash opens them on a first run. */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeActivityTest {

   /**
    * Robolectric's drawable shadow records the resource id the drawable was created from, so the
    * result can be compared with R.drawable ids.
    */
   private static int dotImage(FirstTimeActivity activity, int dotId) {
      ImageView dot = activity.findViewById(dotId);
      return shadowOf(dot.getDrawable()).getCreatedFromResId();
   }

   private static void assertPage(FirstTimeActivity activity, int page, int activeDot, int buttonText) {
      ViewPager2 pager = activity.findViewById(R.id.viewPager);
      assertEquals(page, pager.getCurrentItem());
      for (int dotId : new int[]{R.id.dot1, R.id.dot2, R.id.dot3}) {
         // Exactly one dot is active: on page 1 that is dot2, while dot1 and dot3 must show
         // dot_inactive.
         assertEquals(dotId == activeDot ? R.drawable.dot_active : R.drawable.dot_inactive,
               dotImage(activity, dotId));
      }
      assertEquals(activity.getString(buttonText),
            ((Button) activity.findViewById(R.id.nextButton)).getText().toString());
   }

   @Test
   public void buttonWalksThePagesThenOpensMain() {
      // Animations advance only as the test moves the clock.
      ShadowChoreographer.setPaused(true);
      FirstTimeActivity activity = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
      ViewPager2 pager = activity.findViewById(R.id.viewPager);
      assertEquals(3, pager.getAdapter().getItemCount());
      // Lays the pages out, and runs the first 450 ms of the image's breathing cycle.
      for (int ms = 0; ms < 450; ms++) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
      }

      // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the view holder at
      // position 0 holds the first page's views.
      RecyclerView pages = (RecyclerView) pager.getChildAt(0);
      RecyclerView.ViewHolder first = pages.findViewHolderForAdapterPosition(0);
      assertEquals(activity.getString(R.string.onboarding_title_1),
            ((TextView) first.itemView.findViewById(R.id.onboarding_title)).getText().toString());
      assertEquals(activity.getString(R.string.onboarding_desc_1),
            ((TextView) first.itemView.findViewById(R.id.onboarding_description)).getText().toString());
      ImageView image = first.itemView.findViewById(R.id.onboarding_image);
      assertEquals(R.drawable.ic_logowhite, shadowOf(image.getDrawable()).getCreatedFromResId());
      // Breathing: it is shrinking.
      assertNotEquals(1f, image.getScaleX(), 0.001f);
      assertPage(activity, 0, R.id.dot1, R.string.next);

      Button next = activity.findViewById(R.id.nextButton);
      next.performClick();
      assertPage(activity, 1, R.id.dot2, R.string.next);
      next.performClick();
      assertPage(activity, 2, R.id.dot3, R.string.get_started);
      // On the last page the label has changed, but nothing starts until the next tap.
      assertNull(shadowOf(activity).peekNextStartedActivity());

      next.performClick();
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
      // The activity finishes after starting MainActivity, so it is not left on the back stack.
      assertTrue(activity.isFinishing());
   }
}
