package com.example.greenspacelayout.domain.engine

import com.example.greenspacelayout.data.database.LayoutEntity
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Core calculation logic for simulating and evaluating sunlight levels.
 */
object SunlightEngine {

    /**
     * Upper bounds are exclusive in getLightLevelLabel: 499 is low, 500 is medium.
     */
    const val LUX_LOW_LIMIT = 500
    const val LUX_MEDIUM_LIMIT = 1500
    const val LUX_HIGH_LIMIT = 3500

    /**
     * Calculates the Lux intensity at a specific (x, y) grid coordinate at a given simulated time.
     * Formula: Ambient Base + (Window Intensity * Time Intensity * exp(-DistanceFactor * DistanceToWindow))
     */
    fun calculateLux(
        x: Int,
        y: Int,
        layout: LayoutEntity,
        hourOfDay: Float
    ): Int {
        // Before sunrise/after sunset, exterior light intensity is 0.
        if (hourOfDay < 6.0f || hourOfDay > 19.0f) {
            // Returned before any layout field is read, so night results ignore window geometry.
            return 10 // Very low nighttime ambient indoor light
        }

        val distToWindow = getDistanceToWindow(x, y, layout)
        // Zero outside 06:00..19:00; only reached in that range because of the early return above.
        val intensityAtTime = getTimeFactor(layout.windowOrientation, hourOfDay)

        // Max theoretical direct sunlight lux through the window
        val maxWindowLux = when (layout.windowOrientation.uppercase()) {
            "EAST", "WEST" -> 7000f
            "NORTH" -> 2500f       // Indirect only
            "SOUTH" -> 9000f       // Strongest overall light intensity
            else -> 4000f
        }

        // At 1 cell the factor is exp(-0.45) ≈ 0.64, at 5 cells about 0.105, so far cells sit near
        // the ambient base.
        val distanceDecayFactor = 0.45f // Lux decays fast as you move back from windows
        
        // Exponential decay factor based on distance
        val distanceFactor = exp(-distanceDecayFactor * distToWindow)

        // Ambient base illumination of daylight
        val ambientBase = if (hourOfDay in 8f..17f) 150f else 50f

        // Example: south window at noon, 1 cell away: 150 + 9000 * 1.0 * 0.64 ≈ 5900 lux.
        val totalLux = ambientBase + (maxWindowLux * intensityAtTime * distanceFactor)
        // The clamp keeps the nighttime 10 as the floor and caps at 10000.
        return totalLux.toInt().coerceIn(10, 10000)
    }

    /**
     * Converts numeric Lux levels into semantic classification labels.
     */
    fun getLightLevelLabel(lux: Int): String {
        // Branch order matters: each test assumes the previous ones failed.
        return when {
            lux < LUX_LOW_LIMIT -> "Low Light (Ambient)"
            lux < LUX_MEDIUM_LIMIT -> "Medium Light (Filtered)"
            lux < LUX_HIGH_LIMIT -> "Bright Indirect"
            else -> "Direct Sunlight"
        }
    }

    /**
     * Evaluates whether simulated Lux is a match for a plant's requirement range.
     */
    fun evaluateLightMatch(
        lux: Int,
        minRequiredLux: Int,
        maxRequiredLux: Int
    ): LightMatchStatus {
        // Both bounds are inclusive; if min exceeds max, values below min report TOO_DARK and the
        // rest TOO_BRIGHT.
        return when {
            lux < minRequiredLux -> LightMatchStatus.TOO_DARK
            lux > maxRequiredLux -> LightMatchStatus.TOO_BRIGHT
            else -> LightMatchStatus.OPTIMAL
        }
    }

    private fun getDistanceToWindow(x: Int, y: Int, layout: LayoutEntity): Float {
        val orientation = layout.windowOrientation.uppercase()

        // Find the closest window cell on the windowed wall boundary
        var minDistance = Float.MAX_VALUE

        // A windowSizeCells of 0 or less skips the loop and returns Float.MAX_VALUE, making the
        // exponential factor 0.
        for (offset in 0 until layout.windowSizeCells) {
            val actualTargetIndex = layout.windowPositionGrid + offset
            
            // Window cells sit one step outside the grid (-1 or gridWidth/gridHeight), so even an
            // adjacent cell is at distance 1, never 0.
            val (wx, wy) = when (orientation) {
                "EAST" -> Pair(layout.gridWidth, actualTargetIndex)   // Window along the east wall
                "WEST" -> Pair(-1, actualTargetIndex)                  // Window along the west wall
                "NORTH" -> Pair(actualTargetIndex, -1)                 // Window along the north wall
                "SOUTH" -> Pair(actualTargetIndex, layout.gridHeight)  // Window along the south wall
                else -> Pair(actualTargetIndex, -1)                    // default to north
            }

            // Euclidean distance to the nearest window cell, e.g. (2,3) to (-1,3) is 3.
            val dist = sqrt((x - wx).toFloat().pow(2) + (y - wy).toFloat().pow(2))
            if (dist < minDistance) {
                minDistance = dist
            }
        }
        return minDistance
    }

    /**
     * Normalizes 06:00 to 19:00 into [0.0, 1.0] and maps it to an orientation-dependent solar curve.
     */
    private fun getTimeFactor(orientation: String, hour: Float): Float {
        // Example: 12:30 gives (12.5 - 6) / 13 = 0.5, the sine peak.
        val dayProgress = (hour - 6.0f) / 13.0f // Normalize between 0.0 and 1.0
        if (dayProgress < 0f || dayProgress > 1f) return 0f

        // Base solar path curve (sine arc peaked at midday)
        var baseIntensity = sinProgress(dayProgress)

        // Orient adjustments: Light peaks in mornings for East facing windows,
        // or late afternoons for West windows.
        when (orientation.uppercase()) {
            "EAST" -> {
                // Morning peak, then declines through the afternoon
                baseIntensity = if (dayProgress < 0.23f) { // ~ 09:00 is 3/13 = 0.23
                    // Ramps linearly from 0 at 06:00 to 1 near 09:00, then falls linearly to 0 at
                    // 19:00, floored at 0.1.
                    dayProgress / 0.23f
                } else {
                    (1.0f - ((dayProgress - 0.23f) / (1.0f - 0.23f))).coerceAtLeast(0.1f)
                }
            }
            "WEST" -> {
                // Rises through the day, peaks in the late afternoon
                baseIntensity = if (dayProgress > 0.77f) { // ~ 16:00 is 10/13 = 0.77
                    (1.0f - dayProgress) / (1.0f - 0.77f)
                } else {
                    (dayProgress / 0.77f).coerceAtLeast(0.1f)
                }
            }
            "NORTH" -> {
                // Low, fairly constant indirect light levels
                baseIntensity = 0.3f + (baseIntensity * 0.2f)
            }
            "SOUTH" -> {
                // Squaring keeps the noon value at 1 but halves 0.707 to 0.5, narrowing the bright
                // period.
                baseIntensity = baseIntensity.pow(2) // Sharpen peak
            }
        }

        // Unrecognised orientations keep the plain sine arc.
        return baseIntensity
    }

    private fun sinProgress(progress: Float): Float {
        // Gives 0 at both ends of the day and 1 at progress 0.5.
        return sin(PI.toFloat() * progress)
    }
}
