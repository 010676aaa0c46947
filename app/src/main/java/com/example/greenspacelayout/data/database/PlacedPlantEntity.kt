package com.example.greenspacelayout.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A plant of the catalog (plantId) standing in cell (x, y) of a layout (layoutId).
 */
@Entity(tableName = "placed_plants")
data class PlacedPlantEntity(
    @PrimaryKey val id: String,
    val layoutId: String,
    val plantId: String,
    val x: Int,
    val y: Int,
    val sizeScale: Float,
    val rotationDegrees: Float,
    val lastWateredTimestamp: Long
)
