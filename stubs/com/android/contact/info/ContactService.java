// Stand-in for the contact SDK's service (the SDK can't be had here): does nothing.
package com.android.contact.info;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ContactService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
