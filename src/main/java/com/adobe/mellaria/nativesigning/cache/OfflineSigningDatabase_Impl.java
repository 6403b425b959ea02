/*
 * Implements the Room database that holds four cache tables: document summaries, document details,
 * participants per document, and signing status per agreement and signer. createOpenHelper passes
 * Room a delegate that creates, drops and validates those tables against schema version 25.
 * createInvalidationTracker watches the same four table names, so observers hear about writes made
 * through the DAOs. Each DAO accessor builds its implementation once, on first call, and passes it
 * this database, so all DAOs share one open helper and transaction state. The mDatabase and
 * mCallbacks fields inherited from RoomDatabase are shared with the delegate, which sets or reads
 * them as Room opens, creates or migrates the file.
 */
package com.adobe.mellaria.nativesigning.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

/**
 * Unchecked warnings are suppressed for the whole class, which covers the raw generic collections
 * built in getRequiredTypeConverters and the auto-migration methods.
 */
@SuppressWarnings("unchecked")
public final class OfflineSigningDatabase_Impl extends OfflineSigningDatabase {
  /**
   * Each DAO field stays null until its accessor first runs and is then never replaced; volatile
   * lets the unlocked null check in the accessor see a fully built instance published by another
   * thread.
   */
  private volatile CachedDocumentsDao _cachedDocumentsDao;

  private volatile CachedDocumentDetailsDao _cachedDocumentDetailsDao;

  private volatile CachedParticipantDao _cachedParticipantDao;

  private volatile AgreementSigningStatusDao _agreementSigningStatusDao;

  /**
   * Room calls this once while building the database; the helper it returns is what every DAO
   * query and clearAllTables later use to reach SQLite.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate carries schema version 25; RoomOpenHelper compares the identity hash stored in
    // the file with the first hash string given after this delegate, and also accepts the second
    // string as a legacy hash, before it decides whether to create, migrate or only validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(25) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // cached_documents has one row per document_key; date, status and download_state may not
        // be null, so an insert that leaves any of them null fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_documents` (`document_key` TEXT NOT NULL, `display_date` TEXT, `date` INTEGER NOT NULL, `error_description` TEXT, `name` TEXT, `searchable_values` TEXT, `status` INTEGER NOT NULL, `user` TEXT, `download_state` TEXT NOT NULL, PRIMARY KEY(`document_key`))");
        // Details share document_key with cached_documents, but no foreign key links the two
        // tables, so deleting a summary row leaves its details row in place unless a DAO also
        // deletes it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_document_details` (`document_key` TEXT NOT NULL, `agreement_locale` TEXT, `cc` TEXT, `history_dates` TEXT, `history_text` TEXT, `manual_download_date` INTEGER, `message` TEXT, `needs_acknowledgment` INTEGER NOT NULL, `participants` TEXT, `requires_web_view_for_features` INTEGER NOT NULL, `requires_unsupported_features` INTEGER NOT NULL, `requires_password_to_sign` INTEGER NOT NULL, `searchable_values` TEXT, `sender` TEXT, `to` TEXT, `has_digital_signature` INTEGER NOT NULL, `has_other` INTEGER NOT NULL, `requires_web_for_signing` INTEGER NOT NULL, `signing_key_error` TEXT, `record_participant_device_location` INTEGER NOT NULL, `download_tag` TEXT, PRIMARY KEY(`document_key`))");
        // The composite key (document_key, email) allows one row per email per document; the same
        // email may appear under many documents. The camelCase column signingParticipantRole must
        // keep exactly this spelling, because onValidateSchema expects it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_participants` (`document_key` TEXT NOT NULL, `email` TEXT NOT NULL, `flags` TEXT, `name` TEXT NOT NULL, `formfield_values` TEXT, `status_payload` TEXT, `signingParticipantRole` TEXT, `signing_token` TEXT, `participation_auth_token` TEXT, `signing_location` TEXT, `signing_not_permitted` INTEGER NOT NULL, `participant_set_id` TEXT NOT NULL, `status` TEXT NOT NULL, `participant_id` TEXT NOT NULL, `requires_password_to_sign` INTEGER NOT NULL, `agreement_auth_password` TEXT, `signing_security_token` TEXT, `signing_security_token_time` INTEGER, `is_sender` INTEGER NOT NULL, `agreement_category` TEXT, `sender_company_name` TEXT, PRIMARY KEY(`document_key`, `email`))");
        // signing_status is keyed by (agreement_id, signers_email), and every column except
        // error_code is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `signing_status` (`agreement_id` TEXT NOT NULL, `signers_email` TEXT NOT NULL, `agreement_name` TEXT NOT NULL, `agreement_status` TEXT NOT NULL, `signing_status` TEXT NOT NULL, `error_code` TEXT, PRIMARY KEY(`agreement_id`, `signers_email`))");
        // Room keeps its bookkeeping table next to the app tables; dropAllTables does not remove
        // it, so it survives a destructive reset.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, and the hash written here must equal
        // the first hash passed to RoomOpenHelper, or the next open will treat the schema as
        // changed.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '183b7fb3e931dc356aaea50bee226ed8')");
      }

      // Runs on a destructive reset and removes only the four app tables. The master table's row
      // is rewritten when createAllTables runs again, because that method uses INSERT OR REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `cached_documents`");
        db.execSQL("DROP TABLE IF EXISTS `cached_document_details`");
        db.execSQL("DROP TABLE IF EXISTS `cached_participants`");
        db.execSQL("DROP TABLE IF EXISTS `signing_status`");
        // mCallbacks is null when no callbacks were registered, so the loop is skipped; the size
        // is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Room calls this after createAllTables on a new file; here it only forwards to the
      // registered callbacks, in the order they were registered.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase must be set before the invalidation tracker is initialised and before callbacks
      // run, since both work through that handle; callbacks come last so they see a database whose
      // change tracking is already active.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before migrations run, Room's helper removes any full-text-search sync triggers, so
      // migration steps can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. The tables are checked in a fixed order (documents, details, participants,
      // status), and the first mismatch returns an invalid result with an Expected/Found message,
      // so later tables are not checked. When every table matches, the result is valid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // means not part of the key), and default value. For example, document_key is TEXT,
        // required, key position 1, with no default. The capacity 9 matches the nine columns.
        final HashMap<String, TableInfo.Column> _columnsCachedDocuments = new HashMap<String, TableInfo.Column>(9);
        _columnsCachedDocuments.put("document_key", new TableInfo.Column("document_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("display_date", new TableInfo.Column("display_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("error_description", new TableInfo.Column("error_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("searchable_values", new TableInfo.Column("searchable_values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocuments.put("download_state", new TableInfo.Column("download_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the file must also have none; an index added to
        // this table by raw SQL would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedDocuments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedDocuments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedDocuments = new TableInfo("cached_documents", _columnsCachedDocuments, _foreignKeysCachedDocuments, _indicesCachedDocuments);
        // TableInfo equality compares the table name, columns, foreign keys and indices, so a
        // changed type, a changed nullability or an extra column all count as a mismatch.
        final TableInfo _existingCachedDocuments = TableInfo.read(db, "cached_documents");
        if (! _infoCachedDocuments.equals(_existingCachedDocuments)) {
          // The message names the entity class that owns the table, followed by the expected and
          // the actual structure, to help locate the cause of the mismatch.
          return new RoomOpenHelper.ValidationResult(false, "cached_documents(com.adobe.mellaria.nativesigning.cache.CachedDocument).\n"
                  + " Expected:\n" + _infoCachedDocuments + "\n"
                  + " Found:\n" + _existingCachedDocuments);
        }
        // Twenty-one detail columns; only document_key is in the key. The INTEGER flag columns
        // such as needs_acknowledgment are required, while manual_download_date may be null.
        final HashMap<String, TableInfo.Column> _columnsCachedDocumentDetails = new HashMap<String, TableInfo.Column>(21);
        _columnsCachedDocumentDetails.put("document_key", new TableInfo.Column("document_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("agreement_locale", new TableInfo.Column("agreement_locale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("cc", new TableInfo.Column("cc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("history_dates", new TableInfo.Column("history_dates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("history_text", new TableInfo.Column("history_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("manual_download_date", new TableInfo.Column("manual_download_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("needs_acknowledgment", new TableInfo.Column("needs_acknowledgment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("participants", new TableInfo.Column("participants", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("requires_web_view_for_features", new TableInfo.Column("requires_web_view_for_features", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("requires_unsupported_features", new TableInfo.Column("requires_unsupported_features", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("requires_password_to_sign", new TableInfo.Column("requires_password_to_sign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("searchable_values", new TableInfo.Column("searchable_values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("has_digital_signature", new TableInfo.Column("has_digital_signature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("has_other", new TableInfo.Column("has_other", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("requires_web_for_signing", new TableInfo.Column("requires_web_for_signing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("signing_key_error", new TableInfo.Column("signing_key_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("record_participant_device_location", new TableInfo.Column("record_participant_device_location", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedDocumentDetails.put("download_tag", new TableInfo.Column("download_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedDocumentDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedDocumentDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedDocumentDetails = new TableInfo("cached_document_details", _columnsCachedDocumentDetails, _foreignKeysCachedDocumentDetails, _indicesCachedDocumentDetails);
        final TableInfo _existingCachedDocumentDetails = TableInfo.read(db, "cached_document_details");
        if (! _infoCachedDocumentDetails.equals(_existingCachedDocumentDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "cached_document_details(com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails).\n"
                  + " Expected:\n" + _infoCachedDocumentDetails + "\n"
                  + " Found:\n" + _existingCachedDocumentDetails);
        }
        // Participants have a two-column key, so document_key has position 1 and email position 2;
        // swapping their order in the CREATE statement would fail this check.
        final HashMap<String, TableInfo.Column> _columnsCachedParticipants = new HashMap<String, TableInfo.Column>(21);
        _columnsCachedParticipants.put("document_key", new TableInfo.Column("document_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("email", new TableInfo.Column("email", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("flags", new TableInfo.Column("flags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("formfield_values", new TableInfo.Column("formfield_values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("status_payload", new TableInfo.Column("status_payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("signingParticipantRole", new TableInfo.Column("signingParticipantRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("signing_token", new TableInfo.Column("signing_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("participation_auth_token", new TableInfo.Column("participation_auth_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("signing_location", new TableInfo.Column("signing_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("signing_not_permitted", new TableInfo.Column("signing_not_permitted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("participant_set_id", new TableInfo.Column("participant_set_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("participant_id", new TableInfo.Column("participant_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("requires_password_to_sign", new TableInfo.Column("requires_password_to_sign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("agreement_auth_password", new TableInfo.Column("agreement_auth_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // signing_security_token and its time column are both nullable and are checked
        // independently, so a row may hold one without the other.
        _columnsCachedParticipants.put("signing_security_token", new TableInfo.Column("signing_security_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("signing_security_token_time", new TableInfo.Column("signing_security_token_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("is_sender", new TableInfo.Column("is_sender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("agreement_category", new TableInfo.Column("agreement_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedParticipants.put("sender_company_name", new TableInfo.Column("sender_company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedParticipants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedParticipants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedParticipants = new TableInfo("cached_participants", _columnsCachedParticipants, _foreignKeysCachedParticipants, _indicesCachedParticipants);
        final TableInfo _existingCachedParticipants = TableInfo.read(db, "cached_participants");
        if (! _infoCachedParticipants.equals(_existingCachedParticipants)) {
          return new RoomOpenHelper.ValidationResult(false, "cached_participants(com.adobe.mellaria.nativesigning.cache.CachedParticipant).\n"
                  + " Expected:\n" + _infoCachedParticipants + "\n"
                  + " Found:\n" + _existingCachedParticipants);
        }
        // signing_status also has a two-part key, agreement_id then signers_email; only error_code
        // may be null.
        final HashMap<String, TableInfo.Column> _columnsSigningStatus = new HashMap<String, TableInfo.Column>(6);
        _columnsSigningStatus.put("agreement_id", new TableInfo.Column("agreement_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigningStatus.put("signers_email", new TableInfo.Column("signers_email", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigningStatus.put("agreement_name", new TableInfo.Column("agreement_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigningStatus.put("agreement_status", new TableInfo.Column("agreement_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigningStatus.put("signing_status", new TableInfo.Column("signing_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigningStatus.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSigningStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSigningStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSigningStatus = new TableInfo("signing_status", _columnsSigningStatus, _foreignKeysSigningStatus, _indicesSigningStatus);
        final TableInfo _existingSigningStatus = TableInfo.read(db, "signing_status");
        if (! _infoSigningStatus.equals(_existingSigningStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "signing_status(com.adobe.mellaria.nativesigning.cache.AgreementSigningStatus).\n"
                  + " Expected:\n" + _infoSigningStatus + "\n"
                  + " Found:\n" + _existingSigningStatus);
        }
        // Reached only after all four tables match, which lets Room finish opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "183b7fb3e931dc356aaea50bee226ed8", "eced16595315893c015abbd193291cd6");
    // The helper is named from the configuration and wired to the callback above, so SQLite's
    // create, upgrade and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation backs the helper; this
    // method returns its result unchanged.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No shadow tables and no views are registered, so the tracker maps each write directly to one
   * of the four named tables. The names must match the CREATE statements, or observers of a
   * misnamed table would never be notified.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cached_documents","cached_document_details","cached_participants","signing_status");
  }

  /**
   * Empties all four tables but keeps their structure and the master table. Calling it on the main
   * thread fails the assertion before any work is done.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so a failure partway rolls every table back and
      // no table is left cleared while the others keep their rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cached_documents`");
      _db.execSQL("DELETE FROM `cached_document_details`");
      _db.execSQL("DELETE FROM `cached_participants`");
      _db.execSQL("DELETE FROM `signing_status`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block closes the transaction whether or not the deletes succeeded; the cleanup
      // that follows also runs after a failure.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file before the vacuum; the
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call sits inside an outer
      // transaction the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Keys each DAO interface to the converter classes its implementation needs, so Room can check
   * that every required converter was supplied when the database was built.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CachedDocumentsDao.class, CachedDocumentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CachedDocumentDetailsDao.class, CachedDocumentDetailsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CachedParticipantDao.class, CachedParticipantDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AgreementSigningStatusDao.class, AgreementSigningStatusDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * The returned set is empty, so Room does not need any auto-migration spec instances.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * The returned list is empty, so Room runs no auto migrations; upgrading from an older version
   * depends on migrations supplied through the configuration.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. Once the field is set, calls return it without locking. On the
   * first calls, for example two threads that both see null, both wait on this object's monitor;
   * the first builds the DAO and the second finds it set and returns that same instance.
   */
  @Override
  public CachedDocumentsDao cachedDocumentDao() {
    if (_cachedDocumentsDao != null) {
      return _cachedDocumentsDao;
    } else {
      synchronized(this) {
        if(_cachedDocumentsDao == null) {
          _cachedDocumentsDao = new CachedDocumentsDao_Impl(this);
        }
        return _cachedDocumentsDao;
      }
    }
  }

  /**
   * Same lazy pattern as the other accessors; all four lock on this object, so building one DAO
   * briefly blocks the first creation of the others.
   */
  @Override
  public CachedDocumentDetailsDao cachedDocumentDetailsDao() {
    if (_cachedDocumentDetailsDao != null) {
      return _cachedDocumentDetailsDao;
    } else {
      synchronized(this) {
        if(_cachedDocumentDetailsDao == null) {
          _cachedDocumentDetailsDao = new CachedDocumentDetailsDao_Impl(this);
        }
        return _cachedDocumentDetailsDao;
      }
    }
  }

  /**
   * Returns one shared participant DAO built around this database, so its queries use the same
   * open helper and take part in the same transactions as the other DAOs.
   */
  @Override
  public CachedParticipantDao cachedParticipantDao() {
    if (_cachedParticipantDao != null) {
      return _cachedParticipantDao;
    } else {
      synchronized(this) {
        if(_cachedParticipantDao == null) {
          _cachedParticipantDao = new CachedParticipantDao_Impl(this);
        }
        return _cachedParticipantDao;
      }
    }
  }

  /**
   * The signing-status DAO is created on first request like the others; later calls return the
   * same instance for the whole life of this database object.
   */
  @Override
  public AgreementSigningStatusDao agreementSigningStatusDao() {
    if (_agreementSigningStatusDao != null) {
      return _agreementSigningStatusDao;
    } else {
      synchronized(this) {
        if(_agreementSigningStatusDao == null) {
          _agreementSigningStatusDao = new AgreementSigningStatusDao_Impl(this);
        }
        return _agreementSigningStatusDao;
      }
    }
  }
}
