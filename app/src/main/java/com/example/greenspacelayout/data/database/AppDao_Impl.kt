/*
 * Maps four SQLite tables (app_logs, plants, layouts and placed_plants) to their entity classes
 * through Room. Each table has one insert adapter that pairs an INSERT OR REPLACE statement with a
 * bind method filling its parameters in column order, and each insert runs inside a write
 * transaction via performSuspending. List reads return Flows from createFlow, which re-run their
 * SELECT whenever Room reports a change to the named table, while single-row lookups and deletes
 * are one-shot suspend calls. Every read prepares a statement, looks up column indexes by name,
 * steps through the rows to build entities, and closes the statement in a finally block.
 */
package com.example.greenspacelayout.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Holds the database and four insert adapters, all assigned once in init and reused by every call,
 * so a single instance serves all reads and writes against the given RoomDatabase.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AppDao_Impl(
  __db: RoomDatabase,
) : AppDao {
  /**
   * Every method reaches SQLite only through this database, borrowing a connection inside
   * performSuspending or createFlow rather than holding one.
   */
  private val __db: RoomDatabase

  /**
   * Each adapter owns one INSERT statement text and the binding for its entity type, and insert()
   * runs it on whatever connection is passed in from the surrounding transaction.
   */
  private val __insertAdapterOfAppLogEntity: EntityInsertAdapter<AppLogEntity>

  private val __insertAdapterOfPlantEntity: EntityInsertAdapter<PlantEntity>

  private val __insertAdapterOfLayoutEntity: EntityInsertAdapter<LayoutEntity>

  private val __insertAdapterOfPlacedPlantEntity: EntityInsertAdapter<PlacedPlantEntity>
  /**
   * The adapters hold no per-call state, so building them once here lets every insert of a given
   * entity type reuse the same statement text and binding order.
   */
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row that clashes on a unique key is deleted and the new one
    // written in its place, so saving a log again with the same id overwrites it instead of
    // failing.
    this.__insertAdapterOfAppLogEntity = object : EntityInsertAdapter<AppLogEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `app_logs` (`id`,`title`,`content`,`timestamp`) VALUES (?,?,?,?)"

      // Parameter indexes are 1-based and must follow the column list in createQuery: index 4 is
      // timestamp, bound as a Long, which is the column that getLogs sorts on.
      protected override fun bind(statement: SQLiteStatement, entity: AppLogEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.content)
        statement.bindLong(4, entity.timestamp)
      }
    }
    this.__insertAdapterOfPlantEntity = object : EntityInsertAdapter<PlantEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `plants` (`id`,`name`,`scientificName`,`category`,`difficulty`,`wateringIntervalDays`,`minLightLux`,`maxLightLux`,`isPetFriendly`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Binding order matches the ten columns in createQuery, so adding a column means updating
      // the SQL text, this method and both plant readers together.
      protected override fun bind(statement: SQLiteStatement, entity: PlantEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.scientificName)
        statement.bindText(4, entity.category)
        statement.bindText(5, entity.difficulty)
        // Int fields are widened to Long for bindLong, which loses nothing; the readers narrow
        // them back with toInt().
        statement.bindLong(6, entity.wateringIntervalDays.toLong())
        statement.bindLong(7, entity.minLightLux.toLong())
        statement.bindLong(8, entity.maxLightLux.toLong())
        // SQLite has no boolean type, so isPetFriendly is stored as 1 for true and 0 for false;
        // getPlants and getPlantById turn it back into a Boolean with != 0.
        val _tmp: Int = if (entity.isPetFriendly) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.notes)
      }
    }
    this.__insertAdapterOfLayoutEntity = object : EntityInsertAdapter<LayoutEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `layouts` (`id`,`name`,`gridWidth`,`gridHeight`,`windowOrientation`,`windowPositionGrid`,`windowSizeCells`,`description`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      // lastModified is bound last, at index 9, and getLayouts orders by it, so the value written
      // here decides a layout's position in that list.
      protected override fun bind(statement: SQLiteStatement, entity: LayoutEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.gridWidth.toLong())
        statement.bindLong(4, entity.gridHeight.toLong())
        statement.bindText(5, entity.windowOrientation)
        statement.bindLong(6, entity.windowPositionGrid.toLong())
        statement.bindLong(7, entity.windowSizeCells.toLong())
        statement.bindText(8, entity.description)
        statement.bindLong(9, entity.lastModified)
      }
    }
    this.__insertAdapterOfPlacedPlantEntity = object : EntityInsertAdapter<PlacedPlantEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `placed_plants` (`id`,`layoutId`,`plantId`,`x`,`y`,`sizeScale`,`rotationDegrees`,`lastWateredTimestamp`) VALUES (?,?,?,?,?,?,?,?)"

      // layoutId and plantId are stored as plain text, and getPlacedPlantsForLayout selects rows
      // by the layoutId bound here.
      protected override fun bind(statement: SQLiteStatement, entity: PlacedPlantEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.layoutId)
        statement.bindText(3, entity.plantId)
        statement.bindLong(4, entity.x.toLong())
        statement.bindLong(5, entity.y.toLong())
        // Float values are widened to Double for storage; reading back with getDouble().toFloat()
        // returns the same Float, e.g. 1.1f is stored as 1.100000023841858 and comes back as 1.1f.
        statement.bindDouble(6, entity.sizeScale.toDouble())
        statement.bindDouble(7, entity.rotationDegrees.toDouble())
        statement.bindLong(8, entity.lastWateredTimestamp)
      }
    }
  }

  /**
   * The arguments false, true mean not read-only and inside a transaction: the write commits when
   * the block returns and rolls back if it throws, and an existing id is replaced.
   */
  public override suspend fun insertLog(log: AppLogEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfAppLogEntity.insert(_connection, log)
  }

  public override suspend fun insertPlant(plant: PlantEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPlantEntity.insert(_connection, plant)
  }

  public override suspend fun insertLayout(layout: LayoutEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfLayoutEntity.insert(_connection, layout)
  }

  /**
   * Saving a PlacedPlantEntity whose id already exists overwrites its position, scale, rotation
   * and watering time in one call, because the adapter replaces the whole row.
   */
  public override suspend fun insertPlacedPlant(placedPlant: PlacedPlantEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlacedPlantEntity.insert(_connection, placedPlant)
  }

  /**
   * Newest first: rows are sorted by timestamp descending, so a log at 2000 comes before one at
   * 1000. The Flow re-runs the query after each tracked write to app_logs, including insertLog and
   * clearLogs, and an empty table emits an empty list.
   */
  public override fun getLogs(): Flow<List<AppLogEntity>> {
    val _sql: String = "SELECT * FROM app_logs ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or a row read
      // throws, so a failed emission does not leave it open.
      try {
        // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if the
        // result set lacks a column, which ends this emission with an error.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<AppLogEntity> = mutableListOf()
        // step() returns true while a row is ready and false after the last one, so the loop adds
        // exactly one entity per row.
        while (_stmt.step()) {
          val _item: AppLogEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = AppLogEntity(_tmpId,_tmpTitle,_tmpContent,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sorted by name ascending under SQLite's default binary collation unless the column declares
   * another one, which puts uppercase before lowercase, e.g. "Zinnia" before "aloe".
   */
  public override fun getPlants(): Flow<List<PlantEntity>> {
    val _sql: String = "SELECT * FROM plants ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("plants")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScientificName: Int = getColumnIndexOrThrow(_stmt, "scientificName")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfWateringIntervalDays: Int = getColumnIndexOrThrow(_stmt,
            "wateringIntervalDays")
        val _columnIndexOfMinLightLux: Int = getColumnIndexOrThrow(_stmt, "minLightLux")
        val _columnIndexOfMaxLightLux: Int = getColumnIndexOrThrow(_stmt, "maxLightLux")
        val _columnIndexOfIsPetFriendly: Int = getColumnIndexOrThrow(_stmt, "isPetFriendly")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<PlantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpScientificName: String
          _tmpScientificName = _stmt.getText(_columnIndexOfScientificName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpWateringIntervalDays: Int
          // toInt() keeps only the low 32 bits of the stored Long, so a stored 4294967301 would
          // read as 5; values written by insertPlant always come from Int fields and fit.
          _tmpWateringIntervalDays = _stmt.getLong(_columnIndexOfWateringIntervalDays).toInt()
          val _tmpMinLightLux: Int
          _tmpMinLightLux = _stmt.getLong(_columnIndexOfMinLightLux).toInt()
          val _tmpMaxLightLux: Int
          _tmpMaxLightLux = _stmt.getLong(_columnIndexOfMaxLightLux).toInt()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPetFriendly).toInt()
          val _tmpIsPetFriendly: Boolean
          // Any non-zero value reads as true, so a stored 2 gives true, while 0 gives false.
          _tmpIsPetFriendly = _tmp != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _item =
              PlantEntity(_tmpId,_tmpName,_tmpScientificName,_tmpCategory,_tmpDifficulty,_tmpWateringIntervalDays,_tmpMinLightLux,_tmpMaxLightLux,_tmpIsPetFriendly,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The arguments true, false mean a read-only connection and no transaction, for a single SELECT.
   * The method returns null when no row has this id.
   */
  public override suspend fun getPlantById(id: String): PlantEntity? {
    val _sql: String = "SELECT * FROM plants WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite parameters are 1-based, so the single ? placeholder takes index 1.
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfScientificName: Int = getColumnIndexOrThrow(_stmt, "scientificName")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfWateringIntervalDays: Int = getColumnIndexOrThrow(_stmt,
            "wateringIntervalDays")
        val _columnIndexOfMinLightLux: Int = getColumnIndexOrThrow(_stmt, "minLightLux")
        val _columnIndexOfMaxLightLux: Int = getColumnIndexOrThrow(_stmt, "maxLightLux")
        val _columnIndexOfIsPetFriendly: Int = getColumnIndexOrThrow(_stmt, "isPetFriendly")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: PlantEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpScientificName: String
          _tmpScientificName = _stmt.getText(_columnIndexOfScientificName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDifficulty: String
          _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty)
          val _tmpWateringIntervalDays: Int
          _tmpWateringIntervalDays = _stmt.getLong(_columnIndexOfWateringIntervalDays).toInt()
          val _tmpMinLightLux: Int
          _tmpMinLightLux = _stmt.getLong(_columnIndexOfMinLightLux).toInt()
          val _tmpMaxLightLux: Int
          _tmpMaxLightLux = _stmt.getLong(_columnIndexOfMaxLightLux).toInt()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPetFriendly).toInt()
          val _tmpIsPetFriendly: Boolean
          _tmpIsPetFriendly = _tmp != 0
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          _result =
              PlantEntity(_tmpId,_tmpName,_tmpScientificName,_tmpCategory,_tmpDifficulty,_tmpWateringIntervalDays,_tmpMinLightLux,_tmpMaxLightLux,_tmpIsPetFriendly,_tmpNotes)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Most recently modified first: a layout saved with a larger lastModified moves to the top of
   * the next list this Flow emits.
   */
  public override fun getLayouts(): Flow<List<LayoutEntity>> {
    val _sql: String = "SELECT * FROM layouts ORDER BY lastModified DESC"
    return createFlow(__db, false, arrayOf("layouts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGridWidth: Int = getColumnIndexOrThrow(_stmt, "gridWidth")
        val _columnIndexOfGridHeight: Int = getColumnIndexOrThrow(_stmt, "gridHeight")
        val _columnIndexOfWindowOrientation: Int = getColumnIndexOrThrow(_stmt, "windowOrientation")
        val _columnIndexOfWindowPositionGrid: Int = getColumnIndexOrThrow(_stmt,
            "windowPositionGrid")
        val _columnIndexOfWindowSizeCells: Int = getColumnIndexOrThrow(_stmt, "windowSizeCells")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<LayoutEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LayoutEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGridWidth: Int
          _tmpGridWidth = _stmt.getLong(_columnIndexOfGridWidth).toInt()
          val _tmpGridHeight: Int
          _tmpGridHeight = _stmt.getLong(_columnIndexOfGridHeight).toInt()
          val _tmpWindowOrientation: String
          _tmpWindowOrientation = _stmt.getText(_columnIndexOfWindowOrientation)
          val _tmpWindowPositionGrid: Int
          _tmpWindowPositionGrid = _stmt.getLong(_columnIndexOfWindowPositionGrid).toInt()
          val _tmpWindowSizeCells: Int
          _tmpWindowSizeCells = _stmt.getLong(_columnIndexOfWindowSizeCells).toInt()
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item =
              LayoutEntity(_tmpId,_tmpName,_tmpGridWidth,_tmpGridHeight,_tmpWindowOrientation,_tmpWindowPositionGrid,_tmpWindowSizeCells,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like getPlantById: a read-only one-shot lookup that returns null when the id is unknown.
   */
  public override suspend fun getLayoutById(id: String): LayoutEntity? {
    val _sql: String = "SELECT * FROM layouts WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGridWidth: Int = getColumnIndexOrThrow(_stmt, "gridWidth")
        val _columnIndexOfGridHeight: Int = getColumnIndexOrThrow(_stmt, "gridHeight")
        val _columnIndexOfWindowOrientation: Int = getColumnIndexOrThrow(_stmt, "windowOrientation")
        val _columnIndexOfWindowPositionGrid: Int = getColumnIndexOrThrow(_stmt,
            "windowPositionGrid")
        val _columnIndexOfWindowSizeCells: Int = getColumnIndexOrThrow(_stmt, "windowSizeCells")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: LayoutEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGridWidth: Int
          _tmpGridWidth = _stmt.getLong(_columnIndexOfGridWidth).toInt()
          val _tmpGridHeight: Int
          _tmpGridHeight = _stmt.getLong(_columnIndexOfGridHeight).toInt()
          val _tmpWindowOrientation: String
          _tmpWindowOrientation = _stmt.getText(_columnIndexOfWindowOrientation)
          val _tmpWindowPositionGrid: Int
          _tmpWindowPositionGrid = _stmt.getLong(_columnIndexOfWindowPositionGrid).toInt()
          val _tmpWindowSizeCells: Int
          _tmpWindowSizeCells = _stmt.getLong(_columnIndexOfWindowSizeCells).toInt()
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result =
              LayoutEntity(_tmpId,_tmpName,_tmpGridWidth,_tmpGridHeight,_tmpWindowOrientation,_tmpWindowPositionGrid,_tmpWindowSizeCells,_tmpDescription,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The bound layoutId limits results to one layout, but the Flow re-runs after any tracked change
   * to placed_plants, including rows of other layouts. The query has no ORDER BY, so row order is
   * whatever SQLite returns.
   */
  public override fun getPlacedPlantsForLayout(layoutId: String): Flow<List<PlacedPlantEntity>> {
    val _sql: String = "SELECT * FROM placed_plants WHERE layoutId = ?"
    return createFlow(__db, false, arrayOf("placed_plants")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, layoutId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLayoutId: Int = getColumnIndexOrThrow(_stmt, "layoutId")
        val _columnIndexOfPlantId: Int = getColumnIndexOrThrow(_stmt, "plantId")
        val _columnIndexOfX: Int = getColumnIndexOrThrow(_stmt, "x")
        val _columnIndexOfY: Int = getColumnIndexOrThrow(_stmt, "y")
        val _columnIndexOfSizeScale: Int = getColumnIndexOrThrow(_stmt, "sizeScale")
        val _columnIndexOfRotationDegrees: Int = getColumnIndexOrThrow(_stmt, "rotationDegrees")
        val _columnIndexOfLastWateredTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastWateredTimestamp")
        val _result: MutableList<PlacedPlantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlacedPlantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLayoutId: String
          _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId)
          val _tmpPlantId: String
          _tmpPlantId = _stmt.getText(_columnIndexOfPlantId)
          val _tmpX: Int
          _tmpX = _stmt.getLong(_columnIndexOfX).toInt()
          val _tmpY: Int
          _tmpY = _stmt.getLong(_columnIndexOfY).toInt()
          val _tmpSizeScale: Float
          _tmpSizeScale = _stmt.getDouble(_columnIndexOfSizeScale).toFloat()
          val _tmpRotationDegrees: Float
          _tmpRotationDegrees = _stmt.getDouble(_columnIndexOfRotationDegrees).toFloat()
          val _tmpLastWateredTimestamp: Long
          _tmpLastWateredTimestamp = _stmt.getLong(_columnIndexOfLastWateredTimestamp)
          _item =
              PlacedPlantEntity(_tmpId,_tmpLayoutId,_tmpPlantId,_tmpX,_tmpY,_tmpSizeScale,_tmpRotationDegrees,_tmpLastWateredTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The DELETE has no WHERE clause and removes every log; one step() runs it, and active getLogs
   * collectors then receive an empty list.
   */
  public override suspend fun clearLogs(): Unit {
    val _sql: String = "DELETE FROM app_logs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every plant; this statement leaves placed_plants rows that name those plants through
   * plantId untouched.
   */
  public override suspend fun clearPlants(): Unit {
    val _sql: String = "DELETE FROM plants"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with this id if there is one; an unknown id deletes nothing and raises no
   * error. This statement does not touch placed_plants, which clearPlacedPlantsForLayout clears in
   * a separate call.
   */
  public override suspend fun deleteLayoutById(id: String): Unit {
    val _sql: String = "DELETE FROM layouts WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The key is the placement's own id, not plantId, so removing one placement leaves other
   * placements of the same plant in place.
   */
  public override suspend fun deletePlacedPlant(id: String): Unit {
    val _sql: String = "DELETE FROM placed_plants WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One DELETE inside one transaction removes every placement with this layoutId, so
   * getPlacedPlantsForLayout collectors see the list go empty in a single update rather than one
   * row at a time.
   */
  public override suspend fun clearPlacedPlantsForLayout(layoutId: String): Unit {
    val _sql: String = "DELETE FROM placed_plants WHERE layoutId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, layoutId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because every column binds directly as text, long or double, so no
   * type-converter instances have to be supplied.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
