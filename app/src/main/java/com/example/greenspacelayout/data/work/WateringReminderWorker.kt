/*
 * Reads every layout's placed plants once per run and compares each one with its species' watering
 * interval. doWork gets the repository from the application's Hilt component, then walks layouts,
 * placed plants and catalog lookups in turn. It collects one "plant in layout" line per overdue
 * plant and passes the list to postReminder. postReminder makes sure the channel exists and posts
 * under a fixed id.
 */
package com.example.greenspacelayout.data.work

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.greenspacelayout.domain.repository.AppRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Run every twelve hours by the Application's schedule: posts one notification naming each placed
 * plant, in any layout, whose species' watering interval has passed since it was last watered.
 * WorkManager's default factory creates it, so it reaches the data through a Hilt entry point.
 */
class WateringReminderWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Hilt generates an accessor for this interface on the singleton component, which is how a
     * worker built without injection obtains the repository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RepositoryEntryPoint {
        fun repository(): AppRepository
    }

    override suspend fun doWork(): Result {
        // Looked up again on every run from the application's component instead of being held in a
        // field.
        val repository = EntryPointAccessors
            .fromApplication(applicationContext, RepositoryEntryPoint::class.java)
            .repository()
        // The clock is read once so that every plant in this run is measured against the same
        // instant.
        val now = System.currentTimeMillis()
        val due = mutableListOf<String>()
        // first() takes the Flow's current value and stops collecting, so the run works on a
        // snapshot and finishes instead of waiting for later emissions.
        for (layout in repository.getLayouts().first()) {
            for (placed in repository.getPlacedPlantsForLayout(layout.id).first()) {
                // A placed plant whose species is not in the catalog is skipped and does not end
                // the run.
                val plant = repository.getPlantById(placed.plantId) ?: continue
                // Seven days gives 604,800,000 ms, and because the test is >=, a plant watered
                // exactly seven days ago already counts as due.
                val interval = TimeUnit.DAYS.toMillis(plant.wateringIntervalDays.toLong())
                if (now - placed.lastWateredTimestamp >= interval) {
                    due += "${plant.name} in ${layout.name}"
                }
            }
        }
        // When nothing is due, no notification is posted and a reminder from an earlier run stays
        // as it was.
        if (due.isNotEmpty()) {
            postReminder(due)
        }
        return Result.success()
    }

    private fun postReminder(due: List<String>) {
        // Creating a channel with an id that already exists does not make a second channel, so
        // calling this on every run is harmless.
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Watering reminders", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Time to water ${due.size} plant(s)")
            .setContentText(due.joinToString())
            .setStyle(NotificationCompat.BigTextStyle().bigText(due.joinToString("\n")))
            .setAutoCancel(true)
            .build()
        // The id is fixed, so each run's reminder replaces the previous one instead of piling up.
        // The collapsed text joins the entries with ", " and the expanded style shows one per
        // line.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val CHANNEL_ID = "watering_reminders"
        const val NOTIFICATION_ID = 1
    }
}
