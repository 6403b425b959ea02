/*
 * Implements the app's Room database with a single FileDescriptor table, where each auto-numbered
 * row holds a URI path, a modification time and a document flag. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema at version 2, and
 * Room calls its hooks when the database file is opened or migrated. onOpen gives the opened
 * database to the base class and starts invalidation tracking on the table. fileDescriptorDao
 * lazily builds the one DAO bound to this database, and clearAllTables empties the table.
 */
package com.adobe.dcmscan.util;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that the double-checked creation in fileDescriptorDao publishes a fully built DAO
  // to other threads.
  private volatile FileDescriptorDao _fileDescriptorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version handed to Room; the hooks below run when Room creates,
    // migrates or opens the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing keys of deleted rows; uri_path is the only
        // column that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileDescriptor` (`mPrimaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri_path` TEXT, `modified_date` INTEGER NOT NULL, `is_document` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity string written here is the same literal passed as the first string to
        // RoomOpenHelper below, so the two must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '767695d44f642dea14414e73aadbe106')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FileDescriptor`");
        // Guarded because mCallbacks may be null; otherwise every registered callback is told
        // about the destructive migration after the table is dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the invalidation tracker and the user callbacks that follow see this
        // database through the base class.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // DBUtil removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns mirror the CREATE statement: mPrimaryKey is the only primary key
        // column (position 1), and every column except uri_path is not null.
        final HashMap<String, TableInfo.Column> _columnsFileDescriptor = new HashMap<String, TableInfo.Column>(4);
        _columnsFileDescriptor.put("mPrimaryKey", new TableInfo.Column("mPrimaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDescriptor.put("uri_path", new TableInfo.Column("uri_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDescriptor.put("modified_date", new TableInfo.Column("modified_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDescriptor.put("is_document", new TableInfo.Column("is_document", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileDescriptor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileDescriptor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileDescriptor = new TableInfo("FileDescriptor", _columnsFileDescriptor, _foreignKeysFileDescriptor, _indicesFileDescriptor);
        final TableInfo _existingFileDescriptor = TableInfo.read(_db, "FileDescriptor");
        // Any difference from the table on disk, for example uri_path having been created NOT
        // NULL, yields an invalid result that carries both table descriptions.
        if (! _infoFileDescriptor.equals(_existingFileDescriptor)) {
          return new RoomOpenHelper.ValidationResult(false, "FileDescriptor(com.adobe.dcmscan.util.FileDescriptor).\n"
                  + " Expected:\n" + _infoFileDescriptor + "\n"
                  + " Found:\n" + _existingFileDescriptor);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "767695d44f642dea14414e73aadbe106", "54769e6844efea8fd32bf1640445bc7b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FileDescriptor is observed; both maps are empty because the schema has no shadow tables
    // and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileDescriptor");
  }

  @Override
  public void clearAllTables() {
    // Rejected on the main thread, because the delete and the VACUUM below do blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FileDescriptor`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so the WAL checkpoint and VACUUM still run if the delete throws; VACUUM is
      // skipped while an enclosing transaction is open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FileDescriptorDao_Impl reports an empty converter list, so its entry maps to an empty list.
    _typeConvertersMap.put(FileDescriptorDao.class, FileDescriptorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both this set and the list below are returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public FileDescriptorDao fileDescriptorDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two racing threads from each building a DAO.
    if (_fileDescriptorDao != null) {
      return _fileDescriptorDao;
    } else {
      synchronized(this) {
        if(_fileDescriptorDao == null) {
          _fileDescriptorDao = new FileDescriptorDao_Impl(this);
        }
        return _fileDescriptorDao;
      }
    }
  }
}
