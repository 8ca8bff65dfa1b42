// Stand-in for the ad SDK's trigger config (the SDK can't be had here).
package com.zvpkmvkbj.outerads.ad.trigger;

public class TriggerConfig {
    public final int primaryColor;
    public final int size;
    public final int secondaryColor;

    TriggerConfig(Builder b) {
        primaryColor = b.primary;
        size = b.size;
        secondaryColor = b.secondary;
    }

    public static class Builder {
        private int primary;
        private int size;
        private int secondary;

        public Builder setPrimaryColor(int c) {
            primary = c;
            return this;
        }

        public Builder setSize(int s) {
            size = s;
            return this;
        }

        public Builder setSecondaryColor(int c) {
            secondary = c;
            return this;
        }

        public TriggerConfig build() {
            return new TriggerConfig(this);
        }
    }
}
