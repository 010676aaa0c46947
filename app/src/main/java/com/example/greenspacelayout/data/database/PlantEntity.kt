package com.example.greenspacelayout.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A species of the catalog. Light needs are an inclusive lux range.
 */
@Entity(tableName = "plants")
data class PlantEntity(
    @PrimaryKey val id: String,
    val name: String,
    val scientificName: String,
    val category: String,
    val difficulty: String,
    val wateringIntervalDays: Int,
    val minLightLux: Int,
    val maxLightLux: Int,
    val isPetFriendly: Boolean,
    val notes: String
)
