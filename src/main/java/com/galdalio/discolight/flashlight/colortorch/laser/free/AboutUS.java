/*
 * Shows the about screen: when created it only inflates activity_about as its content view.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutUS extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
