// Stand-in for the ad SDK's manager (the SDK can't be had here): keeps the config; loads no ads.
package com.zvpkmvkbj.outerads;

import com.zvpkmvkbj.outerads.ad.trigger.TriggerConfig;

public class OuterAdsManager {
    private static final OuterAdsManager INSTANCE = new OuterAdsManager();

    private TriggerConfig triggerConfig;

    public static OuterAdsManager getInstance() {
        return INSTANCE;
    }

    public void setTriggerConfig(TriggerConfig config) {
        triggerConfig = config;
    }
}
