/*
 * Starts a service in the foreground with an explicit service type. Each of the two refusals
 * Android can raise becomes a logged warning, so the caller never sees an exception. Both branches
 * log the same message under SystemForegroundService's tag.
 */
package app.foreground;

import androidx.work.Logger;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

public abstract class ForegroundServiceCompat {
    public static void startForegroundWithType(Service service, int notificationId, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(notificationId, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Logger logger = Logger.get();
            String tag = SystemForegroundService.p;
            // The warning appears only when the level allows warnings.
            if (Log.WARN >= logger.level) {
                Log.w(tag, "Unable to start foreground service", e);
            }
        } catch (SecurityException e2) {
            Logger logger2 = Logger.get();
            String tag2 = SystemForegroundService.p;
            if (Log.WARN >= logger2.level) {
                Log.w(tag2, "Unable to start foreground service", e2);
            }
        }
    }
}
