// Stand-in for the ad SDK's ad screen (the SDK can't be had here): no ad, an empty screen.
package com.zvpkmvkbj.outerads.ad.trigger;

import android.app.Activity;
import android.os.Bundle;

public class TriggerAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
