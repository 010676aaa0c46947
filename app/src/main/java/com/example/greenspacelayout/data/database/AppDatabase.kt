/*
 * Room database holding the four entity tables at schema version 1. It exports its schema and
 * exposes one AppDao for all queries.
 */
package com.example.greenspacelayout.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        AppLogEntity::class,
        PlantEntity::class,
        LayoutEntity::class,
        PlacedPlantEntity::class
    ],
    version = 1,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao
}
