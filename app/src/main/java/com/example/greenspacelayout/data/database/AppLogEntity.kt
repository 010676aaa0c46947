/*
 * One app_logs row, keyed by a String id the caller chooses; getLogs sorts rows newest first by
 * timestamp.
 */
package com.example.greenspacelayout.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_logs")
data class AppLogEntity(
    @PrimaryKey val id: String,
    val title: String,
    val content: String,
    val timestamp: Long
)
