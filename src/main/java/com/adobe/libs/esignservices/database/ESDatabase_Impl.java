/*
 * Room's implementation of ESDatabase. It creates, validates and clears the single
 * ESUserAgreementEntity table, and lazily builds the DAO. createOpenHelper wires a RoomOpenHelper
 * delegate whose callbacks run when the file is created, opened or migrated, and onValidateSchema
 * compares the live table with the expected columns. The identity hash written to
 * room_master_table lets Room tell a file built for a different schema from this one.
 * createInvalidationTracker registers the table, so observers of it are told when it changes.
 */
package com.adobe.libs.esignservices.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.adobe.libs.esignservices.database.dao.ESUserAgreementDao;
import com.adobe.libs.esignservices.database.dao.ESUserAgreementDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation of ESDatabase: one table, ESUserAgreementEntity, at schema
 * version 1, with the columns ESUserAgreementDao_Impl binds and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ESDatabase_Impl extends ESDatabase {
  // Written to room_master_table when the tables are created and handed to RoomOpenHelper as both
  // the identity and the legacy hash; a stored value that differs makes Room reject the file as
  // another schema.
  private static final String IDENTITY_HASH = "5a0f3c1e2b7d4e6f8a9b0c1d2e3f4a5b";

  // Volatile so the double-checked lazy creation in userAgreementDao publishes a fully built DAO.
  private volatile ESUserAgreementDao _eSUserAgreementDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version and must agree with version = 1 in
    // ESDatabase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // agreementId is the only NOT NULL column and the primary key, so inserting an existing id
        // conflicts with the stored row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ESUserAgreementEntity` (`agreementId` TEXT NOT NULL, `agreementName` TEXT, `agreementStatus` TEXT, `esign` INTEGER, `userName` TEXT, `userEmail` TEXT, `displayDate` TEXT, PRIMARY KEY(`agreementId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row, so recreating the tables overwrites the hash
        // instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays and is rewritten by
        // createAllTables. The registered callbacks are then told that a destructive migration
        // happened.
        _db.execSQL("DROP TABLE IF EXISTS `ESUserAgreementEntity`");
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
        // The open database is stored before the invalidation tracker is initialised and before
        // the callbacks run, so all of them see it.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(7);
        // The arguments are the column name, its type, whether it is NOT NULL, its position in the
        // primary key (1 for agreementId, 0 for the other columns) and no default value.
        _columns.put("agreementId", new TableInfo.Column("agreementId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("agreementName", new TableInfo.Column("agreementName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("agreementStatus", new TableInfo.Column("agreementStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("esign", new TableInfo.Column("esign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("displayDate", new TableInfo.Column("displayDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("ESUserAgreementEntity", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "ESUserAgreementEntity");
        // Any difference, such as an extra column or a changed type or nullability, fails
        // validation with the expected and found layouts. Room then refuses to open the database.
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "ESUserAgreementEntity(com.adobe.libs.esignservices.database.entity.ESUserAgreementEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper is built by the configuration's factory, under the configured file name, with the
    // RoomOpenHelper callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. Only
    // ESUserAgreementEntity is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ESUserAgreementEntity");
  }

  @Override
  public void clearAllTables() {
    // The DELETE, checkpoint and VACUUM all block, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ESUserAgreementEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction has ended. VACUUM cannot run inside a
      // transaction, so it is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required converters are listed so Room can check that the database was given each
    // of them.
    _typeConvertersMap.put(ESUserAgreementDao.class, ESUserAgreementDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and no auto migrations; a version change relies on the
    // destructive fallback set in ESDatabase.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ESUserAgreementDao userAgreementDao() {
    // The DAO is created lazily with double-checked locking on this database, so every caller
    // shares one instance.
    if (_eSUserAgreementDao != null) {
      return _eSUserAgreementDao;
    } else {
      synchronized(this) {
        if(_eSUserAgreementDao == null) {
          _eSUserAgreementDao = new ESUserAgreementDao_Impl(this);
        }
        return _eSUserAgreementDao;
      }
    }
  }
}
