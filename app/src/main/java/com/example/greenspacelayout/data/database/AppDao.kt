/*
 * Declares the Room queries over four tables: plants, layouts, placed plants linked to a layout by
 * layoutId, and log entries. List reads return Flow, which emits again whenever the queried table
 * changes. Single lookups, inserts and deletes are suspend calls. Every insert uses REPLACE, so
 * writing an existing id overwrites that row instead of failing.
 */
package com.example.greenspacelayout.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {
    // Plants
    @Query("SELECT * FROM plants ORDER BY name ASC")
    fun getPlants(): Flow<List<PlantEntity>>

    /**
     * Returns null when no plant has this id; getLayoutById behaves the same way for layouts.
     */
    @Query("SELECT * FROM plants WHERE id = :id")
    suspend fun getPlantById(id: String): PlantEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlant(plant: PlantEntity)

    @Query("DELETE FROM plants")
    suspend fun clearPlants()

    // Layouts
    @Query("SELECT * FROM layouts ORDER BY lastModified DESC")
    fun getLayouts(): Flow<List<LayoutEntity>>

    @Query("SELECT * FROM layouts WHERE id = :id")
    suspend fun getLayoutById(id: String): LayoutEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLayout(layout: LayoutEntity)

    /**
     * Does not touch placed_plants, and the schema declares no foreign keys, so this layout's
     * placements stay unless clearPlacedPlantsForLayout is also called.
     */
    @Query("DELETE FROM layouts WHERE id = :id")
    suspend fun deleteLayoutById(id: String)

    // Placed Plants
    @Query("SELECT * FROM placed_plants WHERE layoutId = :layoutId")
    fun getPlacedPlantsForLayout(layoutId: String): Flow<List<PlacedPlantEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlacedPlant(placedPlant: PlacedPlantEntity)

    @Query("DELETE FROM placed_plants WHERE id = :id")
    suspend fun deletePlacedPlant(id: String)

    /**
     * Removes every placement of one layout in a single statement; with no matching rows it
     * deletes nothing and does not fail.
     */
    @Query("DELETE FROM placed_plants WHERE layoutId = :layoutId")
    suspend fun clearPlacedPlantsForLayout(layoutId: String)

    // Logs
    @Query("SELECT * FROM app_logs ORDER BY timestamp DESC")
    fun getLogs(): Flow<List<AppLogEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: AppLogEntity)

    @Query("DELETE FROM app_logs")
    suspend fun clearLogs()
}
