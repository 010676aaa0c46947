/*
 * Concrete Room database: it creates, drops and checks the four tables, builds the invalidation
 * tracker behind the DAO's Flow queries, and hands out one lazily built DAO. When the file is
 * opened, Room calls createOpenDelegate. A new database runs createAllTables, every open runs
 * onOpen to start change tracking, and onValidateSchema compares each live table with the expected
 * columns before use. The same four table names appear in createAllTables, dropAllTables, the
 * tracker and clearAllTables. Adding an entity means editing all of these places and the
 * validation block together.
 */
package com.example.greenspacelayout.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DELEGATED_MEMBER_HIDES_SUPERTYPE", "ConvertSecondaryConstructorToPrimary", "AMBIGUOUS_ANNOTATION"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first appDao() call and reused afterwards, so every caller shares one AppDao_Impl
   * bound to this database. Kotlin's lazy is synchronized by default, so concurrent first calls
   * still create only one instance.
   */
  private val _appDao: Lazy<AppDao> = lazy {
    AppDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database annotation. The first hash is the value written into
    // room_master_table below. On a later open Room compares the stored value with it to detect an
    // on-device schema that differs from this class.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "46aa6b0580107dfe1ac468d30c49f05b", "8d5cc42ca87857b62c6f066120bc0983") {
      // Runs when Room creates the database; IF NOT EXISTS makes it harmless if a table is already
      // present. Every column is NOT NULL because every entity field is a non-null Kotlin type.
      // Booleans are stored as INTEGER, Floats as REAL and Longs as INTEGER, and each table's
      // primary key is its TEXT id.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_logs` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `plants` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `scientificName` TEXT NOT NULL, `category` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `wateringIntervalDays` INTEGER NOT NULL, `minLightLux` INTEGER NOT NULL, `maxLightLux` INTEGER NOT NULL, `isPetFriendly` INTEGER NOT NULL, `notes` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `layouts` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `gridWidth` INTEGER NOT NULL, `gridHeight` INTEGER NOT NULL, `windowOrientation` TEXT NOT NULL, `windowPositionGrid` INTEGER NOT NULL, `windowSizeCells` INTEGER NOT NULL, `description` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `placed_plants` (`id` TEXT NOT NULL, `layoutId` TEXT NOT NULL, `plantId` TEXT NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `sizeScale` REAL NOT NULL, `rotationDegrees` REAL NOT NULL, `lastWateredTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row at id 42 holds the identity hash that Room reads back on later opens; INSERT OR
        // REPLACE keeps that row single.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46aa6b0580107dfe1ac468d30c49f05b')")
      }

      // Used when Room rebuilds the schema destructively. It drops only the four entity tables,
      // and createAllTables afterwards rewrites room_master_table.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `app_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `plants`")
        connection.execSQL("DROP TABLE IF EXISTS `layouts`")
        connection.execSQL("DROP TABLE IF EXISTS `placed_plants`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts the invalidation tracker on every open, so writes to the tracked tables reach the
      // DAO's Flow queries and make them emit again.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes full-text-search sync triggers before a migration; no FTS tables are declared
      // here, so there are none to remove.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAppLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments, in order: name, type affinity, notNull, position in the primary key (1
        // for the only key column, 0 otherwise), default value, and the source of the definition.
        _columnsAppLogs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppLogs.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppLogs.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty foreign-key and index sets mean the live table must also have no foreign keys
        // or indices, or the comparison fails.
        val _foreignKeysAppLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppLogs: TableInfo = TableInfo("app_logs", _columnsAppLogs, _foreignKeysAppLogs, _indicesAppLogs)
        // Reads the table as it exists on disk; TableInfo equality covers the name, columns,
        // foreign keys and indices.
        val _existingAppLogs: TableInfo = read(connection, "app_logs")
        if (!_infoAppLogs.equals(_existingAppLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |app_logs(com.example.greenspacelayout.data.database.AppLogEntity).
              | Expected:
              |${_infoAppLogs}
              | Found:
              |${_existingAppLogs}
              """.trimMargin())
        }
        val _columnsPlants: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlants.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("scientificName", TableInfo.Column("scientificName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("difficulty", TableInfo.Column("difficulty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("wateringIntervalDays", TableInfo.Column("wateringIntervalDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("minLightLux", TableInfo.Column("minLightLux", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("maxLightLux", TableInfo.Column("maxLightLux", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isPetFriendly is a Boolean, so it is expected with INTEGER affinity; a live column of
        // any other affinity fails the check.
        _columnsPlants.put("isPetFriendly", TableInfo.Column("isPetFriendly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlants.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlants: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlants: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlants: TableInfo = TableInfo("plants", _columnsPlants, _foreignKeysPlants, _indicesPlants)
        val _existingPlants: TableInfo = read(connection, "plants")
        if (!_infoPlants.equals(_existingPlants)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |plants(com.example.greenspacelayout.data.database.PlantEntity).
              | Expected:
              |${_infoPlants}
              | Found:
              |${_existingPlants}
              """.trimMargin())
        }
        // Same comparison for layouts. Changing a field type in LayoutEntity without raising the
        // version and adding a migration would fail here on existing installs.
        val _columnsLayouts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLayouts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("gridWidth", TableInfo.Column("gridWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("gridHeight", TableInfo.Column("gridHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("windowOrientation", TableInfo.Column("windowOrientation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("windowPositionGrid", TableInfo.Column("windowPositionGrid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("windowSizeCells", TableInfo.Column("windowSizeCells", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayouts.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLayouts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLayouts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLayouts: TableInfo = TableInfo("layouts", _columnsLayouts, _foreignKeysLayouts, _indicesLayouts)
        val _existingLayouts: TableInfo = read(connection, "layouts")
        if (!_infoLayouts.equals(_existingLayouts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |layouts(com.example.greenspacelayout.data.database.LayoutEntity).
              | Expected:
              |${_infoLayouts}
              | Found:
              |${_existingLayouts}
              """.trimMargin())
        }
        val _columnsPlacedPlants: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlacedPlants.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlacedPlants.put("layoutId", TableInfo.Column("layoutId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlacedPlants.put("plantId", TableInfo.Column("plantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlacedPlants.put("x", TableInfo.Column("x", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlacedPlants.put("y", TableInfo.Column("y", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Float fields such as sizeScale and rotationDegrees map to REAL; switching them to an
        // integer type would make this column mismatch on existing databases.
        _columnsPlacedPlants.put("sizeScale", TableInfo.Column("sizeScale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlacedPlants.put("rotationDegrees", TableInfo.Column("rotationDegrees", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlacedPlants.put("lastWateredTimestamp", TableInfo.Column("lastWateredTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlacedPlants: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlacedPlants: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlacedPlants: TableInfo = TableInfo("placed_plants", _columnsPlacedPlants, _foreignKeysPlacedPlants, _indicesPlacedPlants)
        val _existingPlacedPlants: TableInfo = read(connection, "placed_plants")
        if (!_infoPlacedPlants.equals(_existingPlacedPlants)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |placed_plants(com.example.greenspacelayout.data.database.PlacedPlantEntity).
              | Expected:
              |${_infoPlacedPlants}
              | Found:
              |${_existingPlacedPlants}
              """.trimMargin())
        }
        // Reached only when all four live tables match their expected descriptions exactly.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No FTS shadow tables and no views exist, so both maps stay empty and the tracker watches
    // only the four tables named below.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_logs", "plants", "layouts", "placed_plants")
  }

  /**
   * Deletes all rows from the four tables but keeps the tables. The false argument says there are
   * no foreign keys to turn off around the deletes.
   */
  public override fun clearAllTables() {
    super.performClear(false, "app_logs", "plants", "layouts", "placed_plants")
  }

  /**
   * Maps AppDao to the converter classes its implementation says it needs, so Room can check at
   * initialization that each one was supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AppDao::class, AppDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so both the spec set and the migration list below come back
   * empty; any step past version 1 has to rely on migrations given to the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reads the lazy, creating the DAO on the first call and returning that same instance on every
   * later call.
   */
  public override fun appDao(): AppDao = _appDao.value
}
