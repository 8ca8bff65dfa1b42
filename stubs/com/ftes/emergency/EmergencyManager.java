// Stand-in for the content feed SDK's manager (the SDK can't be had here): no feed, no new content.
package com.ftes.emergency;

public class EmergencyManager {
    private static final EmergencyManager INSTANCE = new EmergencyManager();

    public static EmergencyManager getInstance() {
        return INSTANCE;
    }

    public boolean hasNewContent() {
        // There is no feed here, so there is never new content.
        return false;
    }
}
