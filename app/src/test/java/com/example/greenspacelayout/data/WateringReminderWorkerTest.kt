/*
 * Runs WateringReminderWorker through a test WorkManager and checks, through Robolectric's shadow
 * NotificationManager, which placed plants the reminder names. The repository comes from the Hilt
 * entry point the worker declares, so the test writes to the same data the worker reads. The test
 * waits for seeding and runs the worker on the seeded data. It then back-dates one plant, adds
 * others, and runs the worker again. The reminder's big text lists one overdue plant per line as
 * "plant name in layout name".
 */
package com.example.greenspacelayout.data

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.greenspacelayout.AppTestRunner
import com.example.greenspacelayout.awaitCondition
import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.data.database.PlacedPlantEntity
import com.example.greenspacelayout.data.work.WateringReminderWorker
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class WateringReminderWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The repository is taken from the application's graph rather than built here, so it is the
     * one the worker also obtains.
     */
    private val repository = EntryPointAccessors
        .fromApplication(context, WateringReminderWorker.RepositoryEntryPoint::class.java).repository()
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * enqueue's result only confirms that the request was accepted, so the request's state is
     * polled until it reaches SUCCEEDED.
     */
    private fun runWorker() {
        val request = OneTimeWorkRequestBuilder<WateringReminderWorker>().build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request).result.get()
        awaitCondition("the worker's success") {
            workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED
        }
    }

    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)

    @Test
    fun remindsOfExactlyTheOverduePlants() = runBlocking {
        // The synchronous executor runs work on the calling thread. This must happen before
        // runWorker first calls WorkManager.getInstance.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // Two log entries mean seeding has finished, so the seeded placed plants exist before the
        // worker reads them.
        awaitCondition("seeding") { runBlocking { repository.getLogs().first() }.size == 2 }

        // Seeded: the monstera was watered 2 days ago of 7, the snake plant 10 of 14.
        runWorker()
        // With nothing overdue, the worker posts no notification at all.
        assertTrue(notifications.allNotifications.isEmpty())

        val monstera = repository.getPlacedPlantsForLayout("sunny_living_room").first().single { it.plantId == "monstera" }
        // This stores the seeded monstera's id again with its watering set 8 days back, past its
        // 7-day interval. The expected text relies on this replacing the row.
        repository.addPlacedPlant(monstera.copy(lastWateredTimestamp = daysAgo(8)))
        repository.saveLayout(LayoutEntity("office", "Office", 6, 6, "EAST", 0, 2, "", 1L))
        // The calathea was watered 5 days ago and the lily today. The expected text names the
        // calathea but not the lily.
        repository.addPlacedPlant(PlacedPlantEntity("calathea", "office", "calathea", 0, 0, 1f, 0f, daysAgo(5)))
        repository.addPlacedPlant(PlacedPlantEntity("lily", "office", "peace_lily", 1, 0, 1f, 0f, daysAgo(0)))
        runWorker()

        // single() also checks that the second run posted exactly one notification, with every
        // overdue plant listed in its big text.
        val text = notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        assertEquals(setOf("Monstera Deliciosa in Sunny Living Room", "Calathea Orbifolia in Office"), text.lines().toSet())
    }
}
