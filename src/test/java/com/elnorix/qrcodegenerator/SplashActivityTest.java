package com.elnorix.qrcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The splash, started the way Android starts the app: the launcher entry of the manifest, looked
 * up through the package manager. Run alone, it prints the screen that the launcher entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

   private final Context context = RuntimeEnvironment.getApplication();

   private Activity launchFromLauncher() throws ClassNotFoundException {
      // Frames, and the animations with them, run only as the test moves the clock.
      ShadowChoreographer.setPaused(true);
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      Class<? extends Activity> launcher =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(launcher, launch).setup().get();
   }

   private String screenOpenedAfterSplash(Activity splash) {
      // Millisecond steps, so each frame runs at its own time.
      for (int ms = 0; ms < 2499; ms++) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
      }
      assertNull(shadowOf(splash).peekNextStartedActivity());
      assertFalse(splash.isFinishing());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
      Intent next = shadowOf(splash).getNextStartedActivity();
      assertTrue(splash.isFinishing());
      System.out.println("Launcher entry " + splash.getLocalClassName() + " opened "
            + next.getComponent().getShortClassName());
      return next.getComponent().getClassName();
   }

   @Test
   public void firstRunOpensOnboardingAndStoresTheFlag() throws Exception {
      Activity splash = launchFromLauncher();
      assertEquals(SplashActivity.class, splash.getClass());

      assertEquals(FirstTimeActivity.class.getName(), screenOpenedAfterSplash(splash));
      assertFalse(context.getSharedPreferences("QRCodeGeneratorPref", Context.MODE_PRIVATE)
            .getBoolean("isFirstTime", true));
      // The logo and the name have animated in by then.
      assertEquals(1f, splash.findViewById(R.id.splash_logo).getAlpha(), 0f);
      assertEquals(1f, splash.findViewById(R.id.splash_app_name).getAlpha(), 0f);
   }

   @Test
   public void laterRunOpensMain() throws Exception {
      context.getSharedPreferences("QRCodeGeneratorPref", Context.MODE_PRIVATE)
            .edit().putBoolean("isFirstTime", false).commit();

      assertEquals(MainActivity.class.getName(), screenOpenedAfterSplash(launchFromLauncher()));
   }
}
