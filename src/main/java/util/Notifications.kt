package util

import android.content.Context
import androidx.core.content.ContextCompat
import app.background.BackgroundWork

/** Whether this app holds [permission]: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
fun Context.checkPermission(permission: String): Int = ContextCompat.checkSelfPermission(this, permission)

/** Starts or stops the background notification checks. */
fun Context.setNotificationsEnabled(enabled: Boolean) = BackgroundWork.setEnabled(this, enabled)
