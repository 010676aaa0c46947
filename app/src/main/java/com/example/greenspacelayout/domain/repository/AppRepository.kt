/*
 * Declares the data contract for plants, layouts, plants placed in a layout, and app logs.
 * Collections are exposed as Flow streams that callers collect to follow changes, while single
 * lookups and writes are suspend functions that must run in a coroutine.
 */
package com.example.greenspacelayout.domain.repository

import com.example.greenspacelayout.data.database.AppLogEntity
import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.data.database.PlacedPlantEntity
import com.example.greenspacelayout.data.database.PlantEntity
import kotlinx.coroutines.flow.Flow

interface AppRepository {
    // Plants
    fun getPlants(): Flow<List<PlantEntity>>
    /**
     * The nullable result means callers must handle an id that matches no plant.
     */
    suspend fun getPlantById(id: String): PlantEntity?
    suspend fun addPlant(plant: PlantEntity)

    // Layouts
    fun getLayouts(): Flow<List<LayoutEntity>>
    suspend fun getLayoutById(id: String): LayoutEntity?
    suspend fun saveLayout(layout: LayoutEntity)
    suspend fun deleteLayout(id: String)

    // Placed Plants
    fun getPlacedPlantsForLayout(layoutId: String): Flow<List<PlacedPlantEntity>>
    suspend fun addPlacedPlant(placedPlant: PlacedPlantEntity)
    suspend fun removePlacedPlant(id: String)
    /**
     * Takes a layout id, unlike removePlacedPlant, which takes the id of one placed plant.
     */
    suspend fun clearPlacedPlantsForLayout(layoutId: String)

    // App Logs
    fun getLogs(): Flow<List<AppLogEntity>>
    /**
     * Takes a title and content rather than an entity, so the implementation builds the stored log
     * record.
     */
    suspend fun addLog(title: String, content: String)
    suspend fun clearLogs()
}
