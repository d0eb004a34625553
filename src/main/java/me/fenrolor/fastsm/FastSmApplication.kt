package me.fenrolor.fastsm

import android.app.Application
import app.di.AppContainer

/** Builds the app container once per process; MainActivity reads it as [container]. */
class FastSmApplication : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
