/*
 * Captures the arguments for a foreground start and, when run, picks the call by API level.
 * Android 12 and later go through ForegroundServiceCompat, which swallows start refusals. Android
 * 10 and 11 go through ForegroundServiceTypeCompat, and older versions use the plain two-argument
 * startForeground, which drops the type.
 */
package app.foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStartTask implements Runnable {
    public final SystemForegroundService service;

    public final int notificationId;

    public final Notification notification;

    public final int foregroundServiceType;

    public ForegroundStartTask(SystemForegroundService service, int notificationId, Notification notification, int foregroundServiceType) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        // This check comes first because ForegroundServiceCompat refers to an exception class that
        // exists only from Android 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ForegroundServiceCompat.startForegroundWithType(service, notificationId, notification, foregroundServiceType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundServiceTypeCompat.startForegroundWithType(service, notificationId, notification, foregroundServiceType);
        } else {
            service.startForeground(notificationId, notification);
        }
    }
}
