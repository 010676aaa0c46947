/*
 * Starts the app's dependency-injection graph and, on every process start, asks WorkManager for a
 * periodic watering-reminder job under one fixed unique name.
 */
package com.example.greenspacelayout

import android.app.Application
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.greenspacelayout.data.work.WateringReminderWorker
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit

@HiltAndroidApp(Application::class)
class GreenSpaceLayoutApplication : Hilt_GreenSpaceLayoutApplication() {
    override fun onCreate() {
        super.onCreate()
        scheduleWateringReminders()
    }

    private fun scheduleWateringReminders() {
        // Requests a run about every 12 hours; WorkManager treats the period as a minimum and may
        // run it later.
        val reminderRequest = PeriodicWorkRequestBuilder<WateringReminderWorker>(12, TimeUnit.HOURS)
            .build()

        // KEEP leaves an already-enqueued job with this name untouched, so calling this on every
        // launch neither resets its schedule nor adds a second copy.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "WateringReminderWork",
            ExistingPeriodicWorkPolicy.KEEP,
            reminderRequest
        )
    }
}
