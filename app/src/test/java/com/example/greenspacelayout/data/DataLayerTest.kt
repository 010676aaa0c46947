/*
 * Checks the Room data layer, and the repository built on it, against an in-memory database. JUnit
 * makes a new instance for each test method, so each test starts with an empty database. Tests
 * that need seed data build an AppRepositoryImpl and wait in seededRepository until the log holds
 * two entries. Results are then read back through the DAO's flows with first(), so the assertions
 * see the stored rows.
 */
package com.example.greenspacelayout.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.greenspacelayout.AppTestRunner
import com.example.greenspacelayout.awaitCondition
import com.example.greenspacelayout.data.database.AppDatabase
import com.example.greenspacelayout.data.database.AppLogEntity
import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.data.database.PlacedPlantEntity
import com.example.greenspacelayout.data.database.PlantEntity
import com.example.greenspacelayout.data.repository.AppRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class DataLayerTest {
    /**
     * This is a property, so it is built once per test instance, and the close() method releases
     * it after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()
    private val dao = db.appDao()

    @After
    fun close() = db.close()

    /** A repository whose seeding (on its own coroutine) has finished. */
    private fun seededRepository() = AppRepositoryImpl(dao).also {
        // Finished seeding writes exactly two log entries, "Database Seeded" and "Default Layout
        // Created", as the first test checks. Waiting for a count of 2 keeps tests from reading
        // tables that are only partly seeded.
        awaitCondition("seeding") { runBlocking { dao.getLogs().first() }.size == 2 }
    }

    /**
     * Gives row counts in a fixed order: plants, layouts, placed plants of the seeded layout, then
     * log entries. The seeded database gives [7, 1, 2, 2].
     */
    private fun counts() = runBlocking {
        listOf(dao.getPlants().first().size, dao.getLayouts().first().size,
            dao.getPlacedPlantsForLayout("sunny_living_room").first().size, dao.getLogs().first().size)
    }

    @Test
    fun seedingFillsAnEmptyDatabaseOnce() = runBlocking {
        seededRepository()
        assertEquals(setOf("Database Seeded", "Default Layout Created"), dao.getLogs().first().map { it.title }.toSet())
        val layout = dao.getLayouts().first().single()
        // The three layout fields are joined into one list, so a single assertion reports all of
        // them if it fails. Width and height are formatted as "8x8".
        assertEquals(listOf("Sunny Living Room", "8x8", "SOUTH"), listOf(layout.name, "${layout.gridWidth}x${layout.gridHeight}", layout.windowOrientation))
        val placed = dao.getPlacedPlantsForLayout(layout.id).first().map { Triple(it.plantId, it.x, it.y) }.toSet()
        assertEquals(setOf(Triple("monstera", 4, 5), Triple("snake_plant", 1, 1)), placed)
        assertEquals(listOf(7, 1, 2, 2), counts())

        // A second repository is built over the already seeded DAO. After a second's wait the
        // counts must be unchanged, so the seeding must add nothing when data already exists.
        AppRepositoryImpl(dao)
        Thread.sleep(1_000)
        assertEquals(listOf(7, 1, 2, 2), counts())
    }

    @Test
    fun daoListsPlantsByNameAndLayoutsAndLogsNewestFirst() = runBlocking {
        // Names are inserted out of alphabetical order, so the sorted result can only come from
        // the query.
        for (name in listOf("Zamioculcas", "Aloe", "Monstera")) {
            dao.insertPlant(PlantEntity(name, name, name, "Foliage", "Easy", 7, 100, 1000, false, ""))
        }
        // Timestamps are inserted as 1, 3, 2, so the expected l3, l2, l1 shows that layouts and
        // logs are ordered by timestamp descending, not by insertion order.
        for (time in listOf(1L, 3L, 2L)) {
            dao.insertLayout(LayoutEntity("l$time", "L$time", 8, 8, "SOUTH", 0, 2, "", time))
            dao.insertLog(AppLogEntity("g$time", "T$time", "", time))
        }
        assertEquals(listOf("Aloe", "Monstera", "Zamioculcas"), dao.getPlants().first().map { it.name })
        assertEquals(listOf("l3", "l2", "l1"), dao.getLayouts().first().map { it.id })
        assertEquals(listOf("g3", "g2", "g1"), dao.getLogs().first().map { it.id })
    }

    @Test
    fun deleteLayoutTakesOnlyItsPlacedPlants() = runBlocking {
        val repository = seededRepository()
        // A second layout with one placed plant gives deleteLayout rows that it must leave
        // untouched.
        repository.saveLayout(LayoutEntity("office", "Office", 6, 6, "EAST", 0, 2, "", 1L))
        repository.addPlacedPlant(PlacedPlantEntity("fern", "office", "boston_fern", 0, 0, 1f, 0f, 1L))

        // This must remove the seeded layout's two placed plants and write a "Layout Deleted"
        // entry. That entry is the newest, so it is the first in the log.
        repository.deleteLayout("sunny_living_room")

        assertEquals(listOf("office"), dao.getLayouts().first().map { it.id })
        assertTrue(dao.getPlacedPlantsForLayout("sunny_living_room").first().isEmpty())
        assertEquals(listOf("fern"), dao.getPlacedPlantsForLayout("office").first().map { it.id })
        assertEquals("Layout Deleted", dao.getLogs().first().first().title)
    }

    @Test
    fun repositoryLogsWhatItChanges() = runBlocking {
        val repository = seededRepository()
        repository.saveLayout(LayoutEntity("office", "Office", 5, 6, "EAST", 0, 2, "", 1L))
        repository.addPlacedPlant(PlacedPlantEntity("a", "office", "peace_lily", 2, 3, 1f, 0f, 1L))
        // No plant has this id, so the log message falls back to "Unknown Plant" and the call does
        // not fail.
        repository.addPlacedPlant(PlacedPlantEntity("b", "office", "no_such_plant", 0, 1, 1f, 0f, 1L))
        // Entries are compared as "title: content" strings using containsAll, so the seed entries
        // and the log's order do not affect the result.
        val contents = dao.getLogs().first().map { "${it.title}: ${it.content}" }
        assertTrue(contents.containsAll(listOf(
            "Layout Saved: Saved layout structure: Office (5x6)",
            "Plant Placed: Positioned Peace Lily at grid index (2, 3)",
            "Plant Placed: Positioned Unknown Plant at grid index (0, 1)"
        )))

        // clearLogs empties the whole log, including the seed entries.
        repository.clearLogs()
        assertTrue(dao.getLogs().first().isEmpty())
    }
}
