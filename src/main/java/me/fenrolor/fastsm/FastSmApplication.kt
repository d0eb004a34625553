package me.fenrolor.fastsm

import android.app.Application
import androidx.work.Configuration
import app.di.AppContainer

/** Builds the app container once per process; MainActivity reads it as [container]. */
class FastSmApplication : Application(), Configuration.Provider {
    /** WorkManager starts on its first use (BackgroundWork) with this configuration. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
