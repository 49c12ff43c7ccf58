/*
 * Runs a three-page onboarding carousel and then hands off to MainActivity. onCreate pads the root
 * view by the system-bar insets, attaches an OnboardingPagerAdapter to the ViewPager2 with a
 * fading, shrinking page transformer, and keeps three dot indicators and the button label in step
 * with the selected page. The button moves forward one page, or on the last page starts
 * MainActivity and finishes. The lifecycle methods tell the adapter to stop its animations on
 * pause and destroy, and onResume rebuilds the adapter at the current page.
 */
package com.elnorix.qrcodegenerator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

public class FirstTimeActivity extends AppCompatActivity {

   private ViewPager2 viewPager;
   private Button nextButton;
   /**
    * Holds exactly three entries; updateDots highlights the one whose index equals the page, so a
    * page index of 3 or more lights no dot.
    */
   private ImageView[] dots;
   private OnboardingPagerAdapter pagerAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      EdgeToEdge.enable(this);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_first_time);

      // With edge-to-edge on, the system bars draw over content, so their insets are applied as
      // padding. The insets are returned unconsumed so child views still receive them.
      ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, windowInsets) -> {
         Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
         v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
         return windowInsets;
      });

      viewPager = findViewById(R.id.viewPager);
      nextButton = findViewById(R.id.nextButton);

      dots = new ImageView[3];
      dots[0] = findViewById(R.id.dot1);
      dots[1] = findViewById(R.id.dot2);
      dots[2] = findViewById(R.id.dot3);

      pagerAdapter = new OnboardingPagerAdapter();
      viewPager.setAdapter(pagerAdapter);

      // position is the page's offset from the centre in page widths. For the neighbour at
      // position 1 this gives alpha 0.5, scale 0.85 and translationX of -0.3 × width, which pulls
      // it toward the centre. At 0 the page is fully opaque, unscaled and unshifted.
      viewPager.setPageTransformer((page, position) -> {
         float absPosition = Math.abs(position);

         page.setAlpha(1f - 0.5f * absPosition);

         float scale = 1f - 0.15f * absPosition;
         page.setScaleX(scale);
         page.setScaleY(scale);

         float transX = page.getWidth() * -position * 0.3f;
         page.setTranslationX(transX);
      });

      viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         private int previousPosition = 0;

         @Override
         public void onPageSelected(int position) {
            updateDots(position);

            // The label depends on the last page index, which comes from the adapter's count
            // rather than from the dots array.
            if (position == pagerAdapter.getItemCount() - 1) {
               nextButton.setText(R.string.get_started);
            } else {
               nextButton.setText(R.string.next);
            }

            // Stops the animation of the page just left before remembering the new one. The pager
            // also selects the shown page on its first layout, after binding it; that page keeps
            // its animation.
            if (position != previousPosition) pagerAdapter.stopAnimation(previousPosition);
            previousPosition = position;
         }
      });

      // finish() takes this screen off the back stack once MainActivity starts, so pressing Back
      // there does not return to onboarding.
      nextButton.setOnClickListener(v -> {
         if (viewPager.getCurrentItem() == pagerAdapter.getItemCount() - 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
         } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
         }
      });

      // Lights the first dot up front, before any page-selection callback has run.
      updateDots(0);
   }

   private void updateDots(int currentPage) {
      for (int i = 0; i < dots.length; i++) {
         dots[i].setImageResource(i == currentPage ? R.drawable.dot_active : R.drawable.dot_inactive);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      if (pagerAdapter != null) {
         pagerAdapter.stopAllAnimations();
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // onResume also runs straight after onCreate, so the adapter built there is replaced at
      // once. The page index is read before setAdapter resets the pager, then restored without a
      // scroll animation, and the dots are synced to it.
      if (pagerAdapter != null && viewPager != null) {
         int currentItem = viewPager.getCurrentItem();
         pagerAdapter = new OnboardingPagerAdapter();
         viewPager.setAdapter(pagerAdapter);
         viewPager.setCurrentItem(currentItem, false);
         updateDots(currentItem);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (pagerAdapter != null) {
         pagerAdapter.stopAllAnimations();
      }
   }
}
