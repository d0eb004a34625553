package me.fenrolor.fastsm

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.login.Code
import app.login.Error
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    // Handles the fastsm://oauth redirect, which carries either an error or an authorization code.
    fun handleOauthIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.scheme != "fastsm" || uri.host != "oauth") return
        val container = (application as FastSmApplication).container
        val error = uri.getQueryParameter("error")
        // An error wins over a code; a redirect carrying neither is ignored.
        val result = when {
            error != null ->
                Error(error)

            else ->
                Code(uri.getQueryParameter("code") ?: return)
        }
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            container.handleOauthResult(result)
        }
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        enableEdgeToEdge()
        val container = (application as FastSmApplication).container
        // Covers a redirect that cold-starts the activity; onNewIntent covers one arriving while
        // it runs.
        handleOauthIntent(intent)
        setContent {
            AppRoot(container)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the redirect rather than the launch intent.
        setIntent(intent)
        handleOauthIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Any notification still in the shade has just been seen by the fact that the app is
        // open; clear them.
        runCatching { NotificationManagerCompat.from(this).cancelAll() }
    }
}
