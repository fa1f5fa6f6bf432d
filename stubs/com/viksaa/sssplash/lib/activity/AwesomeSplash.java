package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Stand-in for the splash screen library's activity (served by no registry here). It asks the
 * subclass for its settings and reveals the background colour in a circle; once the reveal's time
 * is up it animates the logo, then the title, each with its technique and duration, and calls
 * animationsFinished() when the title's animation ends.
 */
public abstract class AwesomeSplash extends AppCompatActivity {

    private ConfigSplash config;
    private View background;
    private ImageView logo;
    private TextView title;

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new ConfigSplash();
        initSplash(config);

        FrameLayout root = new FrameLayout(this);
        background = new View(this);
        background.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        background.setVisibility(View.INVISIBLE);
        root.addView(background);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setVisibility(View.INVISIBLE);
        column.addView(logo);
        title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        title.setVisibility(View.INVISIBLE);
        column.addView(title);
        root.addView(column);
        setContentView(root);

        background.post(new Runnable() {
            @Override
            public void run() {
                reveal();
            }
        });
    }

    private static int edge(int flag, int size) {
        return flag == 1 ? 0 : flag == 4 ? size : size / 2;
    }

    private void reveal() {
        int width = background.getWidth(), height = background.getHeight();
        int x = edge(config.getRevealFlagX(), width), y = edge(config.getRevealFlagY(), height);
        float radius = (float) Math.hypot(Math.max(x, width - x), Math.max(y, height - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(background, x, y, 0, radius);
        animator.setDuration(config.getAnimCircularRevealDuration());
        background.setVisibility(View.VISIBLE);
        animator.start();
        background.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogo();
            }
        }, config.getAnimCircularRevealDuration());
    }

    /**
     * This stub always animates the image logo, unlike the library, which can instead draw a logo
     * from a path set in its settings.
     */
    private void showLogo() {
        play(logo, config.getAnimLogoSplashTechnique(), config.getAnimLogoSplashDuration(), new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                play(title, config.getAnimTitleTechnique(), config.getAnimTitleDuration(), new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        animationsFinished();
                    }
                });
            }
        });
    }

    private static void play(View view, Techniques technique, int duration, YoYo.AnimatorCallback onEnd) {
        view.setVisibility(View.VISIBLE);
        YoYo.with(technique).duration(duration).onEnd(onEnd).playOn(view);
    }
}
