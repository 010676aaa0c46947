/*
 * Wraps the Room-style DAO as the app's single repository for plants, layouts, plants placed on
 * layouts, and an activity log. When constructed, it starts a background coroutine that seeds a
 * plant catalog and one demo layout if those tables read back empty. Read methods pass DAO flows
 * straight through. Each write method runs its DAO call first and then writes a log entry through
 * addLog, so the log table records a history of user actions. The same addLog path also records
 * the seeding steps.
 */
package com.example.greenspacelayout.data.repository

import com.example.greenspacelayout.data.database.AppDao
import com.example.greenspacelayout.data.database.AppLogEntity
import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.data.database.PlacedPlantEntity
import com.example.greenspacelayout.data.database.PlantEntity
import com.example.greenspacelayout.domain.repository.AppRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@Singleton
class AppRepositoryImpl @Inject constructor(
    private val appDao: AppDao
) : AppRepository {

    // Independent scope for repository setup operations
    private val repositoryScope = CoroutineScope(Dispatchers.IO)

    /**
     * launch returns at once, so the constructor does not wait for seeding. Collectors of
     * getPlants or getLayouts that subscribe early can see empty lists before the seed rows
     * arrive.
     */
    init {
        // Pre-populate the DB with 7 default indoor plant species if empty
        repositoryScope.launch {
            // One try covers both seeding blocks. An exception while seeding plants therefore also
            // skips the layout check. Nothing is rethrown, and the failure only shows up in the
            // printed stack trace.
            try {
                // firstOrNull takes just the first list the flow emits and then stops collecting.
                // It gives null if the flow ends without emitting, and isNullOrEmpty treats that
                // the same as an empty table.
                val currentPlants = appDao.getPlants().firstOrNull()
                if (currentPlants.isNullOrEmpty()) {
                    // The catalog only seeds when the table is entirely empty. A table that holds
                    // any custom plant gets none of these rows, including ids such as "monstera"
                    // that the default layout below refers to.
                    val defaultPlants = listOf(
                        PlantEntity(
                            id = "monstera",
                            name = "Monstera Deliciosa",
                            scientificName = "Monstera deliciosa",
                            category = "Foliage",
                            difficulty = "Easy",
                            wateringIntervalDays = 7,
                            minLightLux = 1000,
                            maxLightLux = 3500,
                            isPetFriendly = false,
                            notes = "Iconic leaf splits, cleans air, mist leaves occasionally."
                        ),
                        PlantEntity(
                            id = "snake_plant",
                            name = "Snake Plant",
                            scientificName = "Sansevieria trifasciata",
                            category = "Foliage",
                            difficulty = "Easy",
                            wateringIntervalDays = 14,
                            minLightLux = 100,
                            maxLightLux = 1500,
                            isPetFriendly = false,
                            notes = "Thrives on neglect, extremely resilient, purifies air at night."
                        ),
                        PlantEntity(
                            id = "fiddle_leaf",
                            name = "Fiddle Leaf Fig",
                            scientificName = "Ficus lyrata",
                            category = "Foliage",
                            difficulty = "Hard",
                            wateringIntervalDays = 6,
                            minLightLux = 2000,
                            maxLightLux = 4500,
                            isPetFriendly = false,
                            notes = "Very sensitive to position changes. Needs bright indirect light."
                        ),
                        PlantEntity(
                            id = "boston_fern",
                            name = "Boston Fern",
                            scientificName = "Nephrolepis exaltata",
                            category = "Fern",
                            difficulty = "Medium",
                            wateringIntervalDays = 3,
                            minLightLux = 800,
                            maxLightLux = 2500,
                            isPetFriendly = true,
                            notes = "Loves high humidity, keep soil consistently moist, pet friendly!"
                        ),
                        PlantEntity(
                            id = "zebra_succulent",
                            name = "Zebra Haworthia",
                            scientificName = "Haworthiopsis attenuata",
                            category = "Succulent",
                            difficulty = "Easy",
                            wateringIntervalDays = 12,
                            minLightLux = 3000,
                            maxLightLux = 7000,
                            isPetFriendly = true,
                            notes = "Stunning white stripes, drought resistant, pet friendly!"
                        ),
                        PlantEntity(
                            id = "peace_lily",
                            name = "Peace Lily",
                            scientificName = "Spathiphyllum",
                            category = "Flowering",
                            difficulty = "Easy",
                            wateringIntervalDays = 4,
                            minLightLux = 300,
                            maxLightLux = 1200,
                            isPetFriendly = false,
                            notes = "Droops visibly when thirsty, gorgeous white flowers, keeps air clean."
                        ),
                        PlantEntity(
                            id = "calathea",
                            name = "Calathea Orbifolia",
                            scientificName = "Calathea orbifolia",
                            category = "Foliage",
                            difficulty = "Hard",
                            wateringIntervalDays = 4,
                            minLightLux = 500,
                            maxLightLux = 1500,
                            isPetFriendly = true,
                            notes = "Praying plant, folds leaves at night, pet friendly but needs soft water."
                        )
                    )
                    // Rows are inserted one at a time, and the log entry is written only after
                    // every insert has returned without throwing.
                    defaultPlants.forEach { plant ->
                        appDao.insertPlant(plant)
                    }

                    // The log text hardcodes the count 7, which must be kept in step with the size
                    // of defaultPlants.
                    addLog(
                        title = "Database Seeded",
                        content = "Pre-populated indoor plant catalog with 7 default plant species."
                    )
                }

                // Also seed a default Layout if empty
                val currentLayouts = appDao.getLayouts().firstOrNull()
                // The layout check is separate from the plant check. For example, a user who
                // deleted every layout but kept plants gets the demo layout back on the next
                // start.
                if (currentLayouts.isNullOrEmpty()) {
                    // The 8x8 grid has room for both default placements below: (4,5) and (1,1) sit
                    // inside it whether cells count from 0 or from 1.
                    val defaultLayout = LayoutEntity(
                        id = "sunny_living_room",
                        name = "Sunny Living Room",
                        gridWidth = 8,
                        gridHeight = 8,
                        windowOrientation = "SOUTH",
                        windowPositionGrid = 2,
                        windowSizeCells = 4,
                        description = "Spacious living room with a large south-facing bay window.",
                        lastModified = System.currentTimeMillis()
                    )
                    // The layout row goes in before its placed plants, which refer to it through
                    // layoutId "sunny_living_room".
                    appDao.insertLayout(defaultLayout)

                    // Add some default plants to this layout
                    appDao.insertPlacedPlant(
                        PlacedPlantEntity(
                            id = "default_monstera",
                            layoutId = "sunny_living_room",
                            plantId = "monstera",
                            x = 4,
                            y = 5,
                            sizeScale = 1.0f,
                            rotationDegrees = 0f,
                            lastWateredTimestamp = System.currentTimeMillis() - 86400000 * 2 // 2 days ago
                        )
                    )
                    // lastWateredTimestamp is offset from now in milliseconds: 86400000 is one day, so
                    // 86400000 * 10 places this plant 10 days back. The product is an Int that
                    // fits (864000000) before being subtracted from the Long.
                    appDao.insertPlacedPlant(
                        PlacedPlantEntity(
                            id = "default_snake_plant",
                            layoutId = "sunny_living_room",
                            plantId = "snake_plant",
                            x = 1,
                            y = 1,
                            sizeScale = 0.8f,
                            rotationDegrees = 45f,
                            lastWateredTimestamp = System.currentTimeMillis() - 86400000 * 10 // 10 days ago
                        )
                    )

                    // The "(8x8)" text is fixed and is not read from defaultLayout.gridWidth or
                    // gridHeight.
                    addLog(
                        title = "Default Layout Created",
                        content = "Sunny Living Room (8x8) layout initialized with default plants."
                    )
                }

            } catch (e: Exception) {
                // Only seeding failures end up here. Failures in the public methods below
                // propagate to their callers.
                e.printStackTrace()
            }
        }
    }

    // --- App Logs ---
    override fun getLogs(): Flow<List<AppLogEntity>> = appDao.getLogs()

    /**
     * A random UUID gives every call a new row id, so repeated titles and contents are stored as
     * separate entries. The timestamp is taken when the call runs, not when the logged action
     * started.
     */
    override suspend fun addLog(title: String, content: String) {
        appDao.insertLog(
            AppLogEntity(
                id = UUID.randomUUID().toString(),
                title = title,
                content = content,
                timestamp = System.currentTimeMillis()
            )
        )
    }

    /**
     * This goes straight to the DAO and writes no log entry of its own, so the log is left empty
     * afterwards.
     */
    override suspend fun clearLogs() {
        appDao.clearLogs()
    }

    // --- Plants ---
    override fun getPlants(): Flow<List<PlantEntity>> = appDao.getPlants()

    /**
     * Returns null when no plant has this id; no default is substituted.
     */
    override suspend fun getPlantById(id: String): PlantEntity? = appDao.getPlantById(id)

    /**
     * The insert runs before the log write, so if the insert throws, no "Plant Added" entry is
     * recorded.
     */
    override suspend fun addPlant(plant: PlantEntity) {
        appDao.insertPlant(plant)
        addLog("Plant Added", "Added custom plant species: ${plant.name}")
    }

    // --- Layouts ---
    override fun getLayouts(): Flow<List<LayoutEntity>> = appDao.getLayouts()

    override suspend fun getLayoutById(id: String): LayoutEntity? = appDao.getLayoutById(id)

    /**
     * Each call, new or repeat, writes a "Layout Saved" entry with the name and the gridWidth x
     * gridHeight size, for example "Kitchen (6x4)".
     */
    override suspend fun saveLayout(layout: LayoutEntity) {
        appDao.insertLayout(layout)
        addLog("Layout Saved", "Saved layout structure: ${layout.name} (${layout.gridWidth}x${layout.gridHeight})")
    }

    /**
     * The layout row is removed first, then every placed plant with this layoutId. This leaves no
     * placements tied to the deleted id. The log line records only the id, because the layout's
     * name is not read before deletion.
     */
    override suspend fun deleteLayout(id: String) {
        appDao.deleteLayoutById(id)
        appDao.clearPlacedPlantsForLayout(id)
        addLog("Layout Deleted", "Removed layout design ID: $id")
    }

    // --- Placed Plants ---
    override fun getPlacedPlantsForLayout(layoutId: String): Flow<List<PlacedPlantEntity>> =
        appDao.getPlacedPlantsForLayout(layoutId)

    /**
     * The plant name is looked up only after the insert, and it is used only for the log text.
     */
    override suspend fun addPlacedPlant(placedPlant: PlacedPlantEntity) {
        appDao.insertPlacedPlant(placedPlant)
        // If plantId matches no catalog entry, the placement is still stored, and the log reads
        // "Unknown Plant", for example "Positioned Unknown Plant at grid index (3, 2)".
        val plantName = appDao.getPlantById(placedPlant.plantId)?.name ?: "Unknown Plant"
        addLog("Plant Placed", "Positioned $plantName at grid index (${placedPlant.x}, ${placedPlant.y})")
    }

    /**
     * The log text is fixed and carries neither the placement id nor the plant name, since nothing
     * is looked up before the row is deleted.
     */
    override suspend fun removePlacedPlant(id: String) {
        appDao.deletePlacedPlant(id)
        addLog("Plant Removed", "Removed plant from layout.")
    }

    /**
     * This removes only placements and leaves the layout row in place, unlike deleteLayout, which
     * also removes the layout.
     */
    override suspend fun clearPlacedPlantsForLayout(layoutId: String) {
        appDao.clearPlacedPlantsForLayout(layoutId)
        addLog("Layout Cleared", "Cleared all placed plants for layout.")
    }
}
