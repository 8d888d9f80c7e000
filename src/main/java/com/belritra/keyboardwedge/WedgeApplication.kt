/*
 * Builds the application's dependency graph at startup and rereads managed restrictions whenever
 * any activity resumes.
 */
package com.belritra.keyboardwedge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.belritra.injection.AppComponent2

class WedgeApplication : Application() {
    lateinit var restrictionsManager: RestrictionsProvider

    override fun onCreate() {
        super.onCreate()
        // AppComponent2's holder must be initialized before its component() feeds the builder
        // below.
        AppComponent2.holder.initialize(this)
        appComponent = DaggerWedgeComponent.builder()
                .setAppComponent(AppComponent2.holder.component())
                .setAppModule(WedgeModule())
                .build()
        // Fills restrictionsManager before the resume callback that reads it is registered.
        appComponent.inject(this)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            // Rereads restrictions on every activity resume, alongside the broadcast receiver
            // inside the store.
            override fun onActivityResumed(activity: Activity) {
                restrictionsManager.onResume()
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        lateinit var appComponent: AppComponent
    }
}
