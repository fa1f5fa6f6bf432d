/*
 * Shows a splash screen through the AwesomeSplash library: a circular reveal on the primary color,
 * a bouncing logo and a flipping title. MainActivity opens once the animations end.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class Splash extends AwesomeSplash {

    @Override
    public void initSplash(ConfigSplash configSplash) {

        configSplash.setBackgroundColor(R.color.colorPrimary);
        configSplash.setAnimCircularRevealDuration(2000);
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Customize Logo
        configSplash.setLogoSplash(R.drawable.log);
        configSplash.setAnimLogoSplashDuration(2000); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.Bounce);

        //Customize Title
        configSplash.setTitleSplash("DISCO LIGHT");
        configSplash.setTitleTextColor(R.color.white  );
        configSplash.setTitleTextSize(30f); //float value
        configSplash.setAnimTitleDuration(1000);
        configSplash.setAnimTitleTechnique(Techniques.FlipInX);
        configSplash.setTitleFont("hammad.ttf");
    }

    @Override
    public void animationsFinished() {
        // Finishing first takes the splash off the back stack, so Back from MainActivity does not
        // return here.
        finish();

        // Transfer to main activity
        Intent in = new Intent(getApplicationContext(), MainActivity.class);

        startActivity(in);


    }
}
