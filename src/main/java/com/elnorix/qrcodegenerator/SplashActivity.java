/*
 * Shows a splash screen whose logo, app name, tagline and progress bar animate in, then after a
 * fixed delay opens either an onboarding screen or the main screen. onCreate pads the root for the
 * system bars, binds the views, starts the animation chain and posts one delayed navigation
 * callback on the handler. onDestroy removes that callback. A first-run flag in shared preferences
 * picks the target and is cleared the first time it reads true, so onboarding opens once.
 */
package com.elnorix.qrcodegenerator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class SplashActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "QRCodeGeneratorPref";
    private static final String FIRST_TIME_KEY = "isFirstTime";
    /**
     * Delay in ms before navigation. It is timed separately from the animators, so lengthening the
     * animations does not move navigation and can cut off the final fade.
     */
    private static final int SPLASH_DELAY = 2500; // Total 2.5 seconds for intro

    private ImageView splashLogo;
    private TextView appNameText;
    private TextView taglineText;
    private ProgressBar progressBar;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the UI
     * thread, so the posted navigation runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bars once edge-to-edge is on. The insets are returned unconsumed so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Initialize views
        splashLogo = findViewById(R.id.splash_logo);
        // All four views must be bound before startAnimations, which dereferences each one.
        appNameText = findViewById(R.id.splash_app_name);
        taglineText = findViewById(R.id.splash_tagline);
        progressBar = findViewById(R.id.splash_progress);

        // Start animations
        startAnimations();

        // Navigate to appropriate activity after delay
        handler.postDelayed(() -> {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // The default of true makes a missing key, as on a fresh install or after cleared
            // data, count as a first run.
            boolean isFirstTime = prefs.getBoolean(FIRST_TIME_KEY, true);

            Intent intent;
            if (isFirstTime) {
                // First time - show onboarding
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is cleared before onboarding opens, so the next launch goes to the main
                // screen even if onboarding is left unfinished. apply updates the in-memory value
                // at once and writes to disk in the background.
                editor.putBoolean(FIRST_TIME_KEY, false);
                editor.apply();
                intent = new Intent(SplashActivity.this, FirstTimeActivity.class);
            } else {
                // Not first time - go directly to main
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }

            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay opens no screen after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startAnimations() {
        // Set initial view states for animation
        splashLogo.setScaleX(0.7f);
        splashLogo.setScaleY(0.7f);
        splashLogo.setAlpha(0f);

        appNameText.setTranslationY(50f);
        appNameText.setAlpha(0f);

        taglineText.setTranslationY(50f);
        taglineText.setAlpha(0f);

        progressBar.setAlpha(0f);

        // Animate logo
        ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(splashLogo, View.SCALE_X, 0.7f, 1f);
        ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(splashLogo, View.SCALE_Y, 0.7f, 1f);
        ObjectAnimator logoAlpha = ObjectAnimator.ofFloat(splashLogo, View.ALPHA, 0f, 1f);

        // Animate app name
        ObjectAnimator nameTranslateY = ObjectAnimator.ofFloat(appNameText, View.TRANSLATION_Y, 50f, 0f);
        ObjectAnimator nameAlpha = ObjectAnimator.ofFloat(appNameText, View.ALPHA, 0f, 1f);

        // Animate tagline
        ObjectAnimator taglineTranslateY = ObjectAnimator.ofFloat(taglineText, View.TRANSLATION_Y, 50f, 0f);
        ObjectAnimator taglineAlpha = ObjectAnimator.ofFloat(taglineText, View.ALPHA, 0f, 1f);

        // Animate progress bar
        ObjectAnimator progressAlpha = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0f, 1f);

        // Configure animations
        logoScaleX.setDuration(1000);
        logoScaleY.setDuration(1000);
        // The logo set lasts as long as its longest child, 1000 ms, so the alpha fade finishes 200
        // ms before the scale does.
        logoAlpha.setDuration(800);

        nameTranslateY.setDuration(700);
        nameAlpha.setDuration(700);

        taglineTranslateY.setDuration(700);
        taglineAlpha.setDuration(700);
        // The tagline trails the name by 150 ms, which stretches the text set to 850 ms.
        taglineTranslateY.setStartDelay(150);
        taglineAlpha.setStartDelay(150);

        progressAlpha.setDuration(500);
        // Starts 100 ms after the text set ends at 1850 ms and is fully shown at 2450 ms, before
        // SPLASH_DELAY.
        progressAlpha.setStartDelay(100);

        // Set interpolators for smoother animations
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        logoScaleX.setInterpolator(decelerateInterpolator);
        logoScaleY.setInterpolator(decelerateInterpolator);

        AccelerateDecelerateInterpolator accelDecelInterpolator = new AccelerateDecelerateInterpolator();
        nameTranslateY.setInterpolator(accelDecelInterpolator);
        taglineTranslateY.setInterpolator(accelDecelInterpolator);

        // Start logo animations first
        AnimatorSet logoAnimatorSet = new AnimatorSet();
        logoAnimatorSet.playTogether(logoScaleX, logoScaleY, logoAlpha);

        // Then animate text elements
        AnimatorSet textAnimatorSet = new AnimatorSet();
        textAnimatorSet.playTogether(nameTranslateY, nameAlpha, taglineTranslateY, taglineAlpha);

        // Play animations in sequence
        AnimatorSet splashAnimatorSet = new AnimatorSet();
        // Each stage starts when the one before it ends: the logo runs from 0 to 1000 ms and the
        // text from 1000 to 1850 ms.
        splashAnimatorSet.playSequentially(logoAnimatorSet, textAnimatorSet, progressAlpha);
        splashAnimatorSet.start();
    }
}
