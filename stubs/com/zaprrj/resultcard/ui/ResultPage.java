// Stand-in for the result card page (the SDK can't be had here): a plain page in the given colour.
package com.zaprrj.resultcard.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaprrj.resultcard.EntranceType;

import java.util.WeakHashMap;

public class ResultPage {
    private static final WeakHashMap<Activity, View> PAGES = new WeakHashMap<Activity, View>();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Makes the page loaded for this activity visible; does nothing if none was loaded. */
    public static void show(Activity activity) {
        View page = PAGES.get(activity);
        if (page != null) {
            page.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder {
        private final Activity activity;
        private int containerId;
        private Config config;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContainerId(int id) {
            containerId = id;
            return this;
        }

        public Builder setConfig(Config c) {
            config = c;
            return this;
        }

        public Builder setMetaDataProvider(MetaDataProvider p) {
            return this;
        }

        /** Puts a plain page into the container, hidden until show. */
        public void load() {
            ViewGroup container = activity.findViewById(containerId);
            container.removeAllViews();
            View page = new FrameLayout(activity);
            page.setBackgroundColor(activity.getResources().getColor(config.colorRes));
            page.setVisibility(View.INVISIBLE);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            PAGES.put(activity, page);
        }
    }

    public static class ConfigBuilder {
        private final Config config = new Config();

        public ConfigBuilder setBackgroundColor(int colorRes) {
            config.colorRes = colorRes;
            return this;
        }

        public Config build() {
            return config;
        }
    }

    /** Holds the background colour resource. */
    public static class Config {
        int colorRes;
    }

    public static class MetaDataProvider {
        public MetaDataProvider(String page, EntranceType type) {
        }
    }
}
