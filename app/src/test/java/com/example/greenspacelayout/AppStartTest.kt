/*
 * Starts MainActivity under AppTestRunner and checks, in one test, that the app starts up
 * correctly. It looks for the three tab labels, waits for the seeded layout to reach the
 * Dashboard's chips, and confirms the notification permission request. It then checks that a
 * second Application.onCreate keeps the same enqueued twelve-hour work.
 */
package com.example.greenspacelayout

import android.Manifest
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTabsAndSeededLayoutAndSchedulesReminders() {
        for (label in listOf("Dashboard", "Plants & Layouts", "Settings")) {
            compose.onNodeWithText(label).assertExists()
        }
        // The seeded layout arrives asynchronously from the database, so this polls for up to ten
        // seconds instead of asserting at once.
        compose.waitUntil(10_000) {
            // The text follows DashboardScreen's chip format, name then (width x height,
            // orientation), so changing that format breaks this wait.
            compose.onAllNodesWithText("Sunny Living Room (8x8, SOUTH)").fetchSemanticsNodes().isNotEmpty()
        }
        // The reminder's notification is only shown once this is granted.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(compose.activity).lastRequestedPermission?.requestedPermissions?.toList())

        val app = ApplicationProvider.getApplicationContext<GreenSpaceLayoutApplication>()
        // single() fails if there is no work under this unique name or more than one.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("WateringReminderWork").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(12), work.periodicityInfo?.repeatIntervalMillis)
        // A second start keeps the enqueued work instead of replacing it.
        app.onCreate()
        // An unchanged id shows that the second start left the existing work in place instead of
        // enqueuing a new one.
        assertEquals(work.id, WorkManager.getInstance(app).getWorkInfosForUniqueWork("WateringReminderWork").get().single().id)
    }
}
