package com.example.greenspacelayout.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A room as a grid of cells with one window on the wall that windowOrientation names, starting at
 * cell windowPositionGrid along that wall and windowSizeCells wide.
 */
@Entity(tableName = "layouts")
data class LayoutEntity(
    @PrimaryKey val id: String,
    val name: String,
    val gridWidth: Int,
    val gridHeight: Int,
    val windowOrientation: String,
    val windowPositionGrid: Int,
    val windowSizeCells: Int,
    val description: String,
    val lastModified: Long
)
