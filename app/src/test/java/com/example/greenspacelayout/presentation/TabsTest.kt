/*
 * Drives the whole app through MainActivity under Robolectric and checks the Dashboard, Plants &
 * Layouts and Settings tabs against the seeded Sunny Living Room. Data writes finish after the
 * click that starts them, so the steps poll with waitFor for up to ten seconds instead of
 * asserting at once. openTab clicks a tab label and waits for idle before the next lookup.
 */
package com.example.greenspacelayout.presentation

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.greenspacelayout.AppTestRunner
import com.example.greenspacelayout.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class TabsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches substrings, so a node only needs to contain the text. With present = false, it waits
     * until no node contains it.
     */
    private fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * Scrolls before clicking, because grid cells and buttons can lie outside the visible part of
     * a scrolling screen.
     */
    private fun SemanticsNodeInteraction.scrollAndClick() = performScrollTo().performClick()

    private fun openTab(label: String) {
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    @Test
    fun dashboardPlacesWatersAndRemovesAPlant() {
        waitFor("Snake Plant at (1, 1)")
        // cell_x_y tags a grid cell and placed_x_y tags the card of the plant placed there.
        // Clicking the empty cell (2, 2) offers plants to place.
        compose.onNodeWithTag("cell_2_2").scrollAndClick()
        compose.onNodeWithText("Place Boston Fern").scrollAndClick()
        waitFor("Boston Fern at (2, 2)")

        // Every placed card has Water and Remove buttons, so the ancestor tag picks the Boston
        // Fern's.
        compose.onNode(hasText("Water") and hasAnyAncestor(hasTestTag("placed_2_2"))).scrollAndClick()
        // The watering is stored before its log entry; the removal waits for it.
        openTab("Settings")
        waitFor("Gave water to your Boston Fern!")
        openTab("Dashboard")
        compose.onNode(hasText("Remove") and hasAnyAncestor(hasTestTag("placed_2_2"))).scrollAndClick()
        waitFor("Boston Fern at (2, 2)", present = false)

        openTab("Settings")
        waitFor("Plant Removed")
    }

    @Test
    fun actionTabCreatesSelectsAndDeletesALayout() {
        openTab("Plants & Layouts")
        waitFor("Sansevieria trifasciata")
        compose.onNodeWithText("Sunny Living Room (selected)").assertExists()

        // Text fields are found by their labels, and performTextReplacement replaces the whole
        // content.
        compose.onNodeWithText("Name").performScrollTo().performTextReplacement("Office")
        compose.onNodeWithText("Width").performScrollTo().performTextReplacement("20")
        compose.onNodeWithText("Height").performScrollTo().performTextReplacement("six")
        compose.onNodeWithText("WEST").scrollAndClick()
        compose.onNodeWithText("Window position").performScrollTo().performTextReplacement("9")
        compose.onNodeWithText("Window size").performScrollTo().performTextReplacement("1")
        compose.onNodeWithText("Create layout").scrollAndClick()
        // Width 20 is clamped to 12, a height that does not parse to the least, 4, and the west
        // window's position to the last cell of that 4-cell wall.
        waitFor("Office (selected)")
        compose.onNodeWithText("12x4 · WEST window").assertExists()

        openTab("Dashboard")
        compose.onNodeWithText("Office (12x4, WEST)").assertExists()
        compose.onAllNodesWithText("W").assertCountEquals(1)
        compose.onNodeWithText("No plants placed in Office yet", substring = true).assertExists()

        openTab("Plants & Layouts")
        compose.onNodeWithText("Delete Office").scrollAndClick()
        // Waiting until no node contains "Office" also covers the "Office (selected)" label.
        waitFor("Office", present = false)
        // The deleted layout was selected, so the selection moves to the one that remains.
        waitFor("Sunny Living Room (selected)")
    }

    @Test
    fun settingsTogglesProWithConfettiAndClearsTheLog() {
        openTab("Settings")
        waitFor("Database Seeded")
        // The switch starts on, and each click flips it. The log entry is awaited because it is
        // written after the click.
        compose.onNodeWithTag("pro_switch").assertIsOn().performClick()
        compose.onNodeWithTag("pro_switch").assertIsOff()
        waitFor("PRO Tier Disabled")

        compose.onNodeWithTag("pro_switch").performClick()
        // "PRO unlocked!" shows only for a while, so the test waits for it to appear and then to
        // disappear.
        waitFor("PRO unlocked!")
        waitFor("PRO Tier Activated")
        waitFor("PRO unlocked!", present = false)

        // After clearing, the Settings tab shows a placeholder text instead of entries.
        compose.onNodeWithText("Clear log").performClick()
        waitFor("The log is empty.")
    }
}
