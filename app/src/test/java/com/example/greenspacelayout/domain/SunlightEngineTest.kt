/*
 * Checks SunlightEngine's lux model and thresholds with plain JUnit. Each room is 8x8 with its
 * window at position 2, size 4, on the named wall. besideWindow reads the wall cell at that
 * position, so orientations and hours are compared at the same distance from the window.
 */
package com.example.greenspacelayout.domain

import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.domain.engine.LightMatchStatus.OPTIMAL
import com.example.greenspacelayout.domain.engine.LightMatchStatus.TOO_BRIGHT
import com.example.greenspacelayout.domain.engine.LightMatchStatus.TOO_DARK
import com.example.greenspacelayout.domain.engine.SunlightEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SunlightEngineTest {
    private fun room(orientation: String) = LayoutEntity("r", "Room", 8, 8, orientation, 2, 4, "", 0L)

    /** Lux of the cell beside the window's first cell, at the given hour. */
    private fun besideWindow(orientation: String, hour: Float): Int {
        // These are the cells at index 2 along each window wall: east is column 7, west is column
        // 0, south is row 7, and any other orientation uses row 0.
        val (x, y) = when (orientation) {
            "EAST" -> 7 to 2
            "WEST" -> 0 to 2
            "SOUTH" -> 2 to 7
            else -> 2 to 0
        }
        return SunlightEngine.calculateLux(x, y, room(orientation), hour)
    }

    @Test
    fun eachOrientationFollowsItsTimeOfDayCurve() {
        assertTrue(besideWindow("EAST", 9f) > besideWindow("EAST", 16f))
        assertTrue(besideWindow("WEST", 16f) > besideWindow("WEST", 9f))
        // South peaks at 12:30 and is the strongest; north stays low all day.
        assertEquals(5888, besideWindow("SOUTH", 12.5f))
        assertTrue(besideWindow("SOUTH", 12.5f) > besideWindow("SOUTH", 9f))
        assertTrue(besideWindow("NORTH", 12.5f) < besideWindow("EAST", 9f))
        // North may differ by at most 50 lux between 9:00 and 16:00.
        assertEquals(besideWindow("NORTH", 9f).toDouble(), besideWindow("NORTH", 16f).toDouble(), 50.0)
    }

    @Test
    fun nightGivesTheFloorAndDistanceDecays() {
        // Both hours return the floor of 10 lux, so 5.9 and 19.5 lie outside the daylight curve.
        assertEquals(10, besideWindow("SOUTH", 5.9f))
        assertEquals(10, besideWindow("SOUTH", 19.5f))
        val south = room("SOUTH")
        // This walks column 3 from the south wall (y 7) inward to y 0. Lux must never rise along
        // the way, and the wall cell must exceed five times the farthest cell.
        val lux = (7 downTo 0).map { y -> SunlightEngine.calculateLux(3, y, south, 12f) }
        assertEquals(lux.sortedDescending(), lux)
        assertTrue(lux.first() > 5 * lux.last())
    }

    @Test
    fun labelsAndMatchesMeetAtTheirBounds() {
        // Each threshold is paired with the value just below it. 500, 1500 and 3500 already carry
        // the next label, so each threshold belongs to the brighter label.
        val labels = listOf(499, 500, 1499, 1500, 3499, 3500).map(SunlightEngine::getLightLevelLabel)
        assertEquals(
            listOf("Low Light (Ambient)", "Medium Light (Filtered)", "Medium Light (Filtered)",
                "Bright Indirect", "Bright Indirect", "Direct Sunlight"),
            labels
        )
        // Both 100 and 1500 evaluate to OPTIMAL, so the plant's range includes both of its ends.
        assertEquals(
            listOf(TOO_DARK, OPTIMAL, OPTIMAL, TOO_BRIGHT),
            listOf(99, 100, 1500, 1501).map { SunlightEngine.evaluateLightMatch(it, 100, 1500) }
        )
    }
}
