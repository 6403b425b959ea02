/*
 * Persists CachedDocument rows in the cached_documents table of a Room database and reads them
 * back, with each operation exposed as a suspend-style method that takes a Continuation and
 * returns Object. Writes run through CoroutinesRoom.execute with the transaction flag set, and
 * each opens its own begin/commit/end block. Reads build a RoomSQLiteQuery, run it off the
 * caller's thread with a CancellationSignal, and map each cursor row into a CachedDocument through
 * the same column-to-field order. The enum-like download state crosses the database boundary only
 * as a String, converted both ways by one shared SignTypeConverters instance. Fixed statements are
 * compiled once and reused through acquire/release, while list-based statements are built per call
 * because their placeholder count varies.
 */
package com.adobe.mellaria.nativesigning.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements CachedDocumentsDao by hand-binding every parameter, so bind positions, SQL column
 * order and constructor argument order must all be kept in step when a column is added or moved.
 */
public final class CachedDocumentsDao_Impl implements CachedDocumentsDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; it also
   * supplies the transaction calls each write wraps around its statement.
   */
  private final RoomDatabase __db;

  /**
   * Inserts whole CachedDocument objects using the nine-column INSERT below; one instance is
   * reused for every insertCachedDocument call.
   */
  private final EntityInsertionAdapter<CachedDocument> __insertionAdapterOfCachedDocument;

  /**
   * Rewrites every column of the row whose document_key matches the given object; used only by
   * updateCachedDocument.
   */
  private final EntityDeletionOrUpdateAdapter<CachedDocument> __updateAdapterOfCachedDocument;

  /**
   * Reusable compiled DELETE keyed by a LIKE pattern on document_key; borrowed with acquire and
   * returned with release in deleteCachedDocument.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCachedDocument;

  /**
   * Reusable compiled UPDATE that changes only download_state for one document_key, leaving every
   * other column untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStateForAgreementWithId;

  /**
   * Reusable compiled UPDATE that changes only error_description for one document_key.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateErrorDescriptionIdForDocumentWithId;

  /**
   * Reusable compiled DELETE with no WHERE clause, so running it empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  /**
   * Shared by every bind and read path to turn a DownloadState into its stored String and back;
   * both directions must agree or rows written here will not read back as the same state.
   */
  private final SignTypeConverters __signTypeConverters = new SignTypeConverters();

  /**
   * Builds every adapter and shared statement once per DAO; each one only supplies SQL text and
   * binding logic here, and the statements are compiled against __db when they are first used.
   */
  public CachedDocumentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedDocument = new EntityInsertionAdapter<CachedDocument>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, CachedDocument value) {
        // Positions 1 to 9 follow the column list in createQuery exactly; for example a document
        // whose name is null gets NULL at position 5, and swapping two binds here would silently
        // store values in the wrong columns.
        if (value.getDocumentKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getDocumentKey());
        }
        if (value.getDisplayDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDisplayDate());
        }
        // date and status are primitives, so they are always bound as numbers and can never be
        // NULL from this path.
        statement.bindLong(3, value.getDate());
        if (value.getErrorDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getErrorDescription());
        }
        if (value.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getName());
        }
        if (value.getSearchableValues() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSearchableValues());
        }
        statement.bindLong(7, value.getStatus());
        if (value.getUser() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUser());
        }
        // The state is stored as the converter's String; if the converter yields null for a state,
        // the column is written as NULL.
        final String _tmp = __signTypeConverters.convertDownloadStateToString(value.getDownloadState());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
      }

      @Override
      protected String createQuery() {
        // OR IGNORE makes SQLite skip any row that would break a uniqueness or NOT NULL constraint
        // instead of throwing, so a document already stored under the same key keeps its old
        // values and the insert reports no error.
        return "INSERT OR IGNORE INTO `cached_documents` (`document_key`,`display_date`,`date`,`error_description`,`name`,`searchable_values`,`status`,`user`,`download_state`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__updateAdapterOfCachedDocument = new EntityDeletionOrUpdateAdapter<CachedDocument>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, CachedDocument value) {
        // Positions 1 to 9 are the SET values in the same order as the INSERT above; position 10
        // is the WHERE key.
        if (value.getDocumentKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getDocumentKey());
        }
        if (value.getDisplayDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDisplayDate());
        }
        statement.bindLong(3, value.getDate());
        if (value.getErrorDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getErrorDescription());
        }
        if (value.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getName());
        }
        if (value.getSearchableValues() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSearchableValues());
        }
        statement.bindLong(7, value.getStatus());
        if (value.getUser() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUser());
        }
        final String _tmp = __signTypeConverters.convertDownloadStateToString(value.getDownloadState());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        // The key is bound twice, once as a SET value and once here as the row selector, so the
        // update rewrites document_key to the same value it matched; a row whose key is not
        // already stored is left unmatched and nothing changes.
        if (value.getDocumentKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDocumentKey());
        }
      }

      @Override
      protected String createQuery() {
        // OR ABORT means a constraint violation throws; the caller then skips
        // setTransactionSuccessful, so the whole update transaction is rolled back.
        return "UPDATE OR ABORT `cached_documents` SET `document_key` = ?,`display_date` = ?,`date` = ?,`error_description` = ?,`name` = ?,`searchable_values` = ?,`status` = ?,`user` = ?,`download_state` = ? WHERE `document_key` = ?";
      }
    };
    this.__preparedStmtOfDeleteCachedDocument = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats % and _ in the bound id as wildcards and, for ASCII letters, ignores case in
        // SQLite by default, so an id such as "ab_" can remove several rows.
        final String _query = "DELETE FROM cached_documents WHERE document_key LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadStateForAgreementWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the converted state string, second is the key;
        // updateDownloadStateForAgreementWithId binds them in that order.
        final String _query = "UPDATE cached_documents SET download_state = ? WHERE document_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateErrorDescriptionIdForDocumentWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new description, second is the key, matching the bind order in
        // updateErrorDescriptionIdForDocumentWithId.
        final String _query = "UPDATE cached_documents SET error_description = ? WHERE document_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in cached_documents is removed, including ones still
        // referenced from other tables.
        final String _query = "DELETE FROM cached_documents";
        return _query;
      }
    };
  }

  /**
   * Inserts all given documents in one transaction; an empty array commits with no change, and
   * ignored conflicts do not stop the remaining rows from being inserted.
   */
  @Override
  public Object insertCachedDocument(final CachedDocument[] cachedDocument,
      Continuation<? super Unit> $completion) {
    // Passing true asks Room to run the callable on its transaction executor, so the suspend call
    // returns only after the commit or the exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the whole array atomic: if any bind or insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted so
        // far.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCachedDocument.insert(cachedDocument);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Overwrites all stored columns of the row sharing cachedDoc's document_key; fields left null in
   * cachedDoc become NULL in the table.
   */
  @Override
  public Object updateCachedDocument(final CachedDocument cachedDoc,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds and runs the UPDATE for the one object; the count of changed rows it
          // returns is dropped, so a key with no stored row finishes without any signal.
          __updateAdapterOfCachedDocument.handle(cachedDoc);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs the interface's own default body for this method instead of SQL written here, keeping its
   * logic in the interface.
   */
  @Override
  public Object updateErrorStateAndMessageForAgreement(final String agreementId, final String error,
      Continuation<? super Unit> $completion) {
    // withTransaction wraps the default body in a single Room transaction, so all DAO calls it
    // makes on this database commit together or are rolled back together if it throws.
    return RoomDatabaseKt.withTransaction(__db, (continuation) -> {
    return CachedDocumentsDao.DefaultImpls.updateErrorStateAndMessageForAgreement(CachedDocumentsDao_Impl.this, agreementId, error, continuation);
  }, $completion);
  }

  /**
   * Deletes by LIKE pattern rather than by equality; a null id binds NULL, and LIKE against NULL
   * is never true, so no row is deleted.
   */
  @Override
  public Object deleteCachedDocument(final String id, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the cached compiled statement, or a fresh one if another caller
        // already holds it, so it must be paired with the release in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCachedDocument.acquire();
        int _argIndex = 1;
        // Parameters are bound before the transaction starts; binding only sets values and does
        // not touch the database.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        // The outer try guarantees the statement is released even when the transaction throws; the
        // inner try guarantees the transaction ends even when the delete throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returning the statement lets the next call reuse the same compiled SQL instead of
          // compiling it again.
          __preparedStmtOfDeleteCachedDocument.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Changes only the download_state column of one row; a null agreementId binds NULL, and
   * document_key = NULL matches nothing, so the call then changes no row.
   */
  @Override
  public Object updateDownloadStateForAgreementWithId(final String agreementId, final DownloadState state,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStateForAgreementWithId.acquire();
        int _argIndex = 1;
        // The enum is turned into the same String form that the insert and update adapters store,
        // so later reads convert it back to the same state.
        final String _tmp = __signTypeConverters.convertDownloadStateToString(state);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        // The key goes in slot 2 because the SQL sets download_state before its WHERE clause.
        _argIndex = 2;
        if (agreementId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, agreementId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDownloadStateForAgreementWithId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Changes only error_description for the row whose key equals id; a null errorDescription clears
   * the column to NULL, and a null id matches no row.
   */
  @Override
  public Object updateErrorDescriptionIdForDocumentWithId(final String id,
      final String errorDescription, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateErrorDescriptionIdForDocumentWithId.acquire();
        int _argIndex = 1;
        if (errorDescription == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, errorDescription);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateErrorDescriptionIdForDocumentWithId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties the table inside its own transaction; an empty table simply commits with no change.
   */
  @Override
  public Object deleteAllRows(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllRows.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the single row whose document_key equals the key, or null when no row matches,
   * including when documentKey itself is null.
   */
  @Override
  public Object fetchCachedDocumentUsingDocumentKey(final String documentKey,
      Continuation<? super CachedDocument> $completion) {
    // LIMIT 1 stops the scan at the first match, so at most one row is ever mapped.
    final String _sql = "SELECT * FROM cached_documents WHERE document_key = ? LIMIT 1";
    // The pooled query is sized for one argument and is released in the callable's finally, after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentKey);
    }
    // Lets Room cancel the running SQLite query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened, since a single SELECT already reads a consistent
    // snapshot.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CachedDocument>() {
      @Override
      public CachedDocument call() throws Exception {
        // Passing false for copy means the cursor is read directly rather than copied into memory
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name once before reading, so SELECT * works in any
          // column order; a missing column throws IllegalArgumentException instead of reading the
          // wrong field.
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "display_date");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "error_description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSearchableValues = CursorUtil.getColumnIndexOrThrow(_cursor, "searchable_values");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
          final CachedDocument _result;
          // moveToFirst returns false on an empty result, which is how the no-match case yields
          // null below.
          if (_cursor.moveToFirst()) {
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpDisplayDate;
            if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
              _tmpDisplayDate = null;
            } else {
              _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            }
            final long _tmpDate;
            // Read with getLong and no null check, so the column is treated as always holding a
            // value.
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpErrorDescription;
            if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
              _tmpErrorDescription = null;
            } else {
              _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSearchableValues;
            if (_cursor.isNull(_cursorIndexOfSearchableValues)) {
              _tmpSearchableValues = null;
            } else {
              _tmpSearchableValues = _cursor.getString(_cursorIndexOfSearchableValues);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final String _tmpDownloadState;
            if (_cursor.isNull(_cursorIndexOfDownloadState)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getString(_cursorIndexOfDownloadState);
            }
            final DownloadState _tmpDownloadState_1;
            // The stored String, possibly null, goes through the same converter that wrote it,
            // producing the DownloadState for the entity.
            _tmpDownloadState_1 = __signTypeConverters.convertStringToDownloadState(_tmpDownloadState);
            _result = new CachedDocument(_tmpDocumentKey,_tmpDisplayDate,_tmpDate,_tmpErrorDescription,_tmpName,_tmpSearchableValues,_tmpStatus,_tmpUser,_tmpDownloadState_1);
          } else {
            // A missing row is reported as null rather than an exception, so callers must
            // null-check the result.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and the pooled query released second, whether mapping
          // succeeded or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Lists stored documents ordered by date, largest first, leaving out any whose key appears in
   * signing_status as a SCHEDULED agreement.
   */
  @Override
  public Object fetchAllCachedDocuments(Continuation<? super List<CachedDocument>> $completion) {
    // The subquery reads signing_status, so this result depends on that table too; with NOT IN, a
    // single NULL agreement_id among the SCHEDULED rows makes the condition unknown for every row
    // and the result comes back empty.
    final String _sql = "SELECT * FROM cached_documents WHERE document_key NOT IN (SELECT agreement_id from signing_status WHERE signing_status = 'SCHEDULED') ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedDocument>>() {
      @Override
      public List<CachedDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "display_date");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "error_description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSearchableValues = CursorUtil.getColumnIndexOrThrow(_cursor, "searchable_values");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
          // Presizing the list to getCount avoids regrowth; an empty result gives an empty list,
          // never null.
          final List<CachedDocument> _result = new ArrayList<CachedDocument>(_cursor.getCount());
          // moveToNext starts before the first row, so each call advances to the next row and the
          // loop ends after the last one.
          while (_cursor.moveToNext()) {
            final CachedDocument _item;
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpDisplayDate;
            if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
              _tmpDisplayDate = null;
            } else {
              _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            }
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpErrorDescription;
            if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
              _tmpErrorDescription = null;
            } else {
              _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSearchableValues;
            if (_cursor.isNull(_cursorIndexOfSearchableValues)) {
              _tmpSearchableValues = null;
            } else {
              _tmpSearchableValues = _cursor.getString(_cursorIndexOfSearchableValues);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final String _tmpDownloadState;
            if (_cursor.isNull(_cursorIndexOfDownloadState)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getString(_cursorIndexOfDownloadState);
            }
            final DownloadState _tmpDownloadState_1;
            _tmpDownloadState_1 = __signTypeConverters.convertStringToDownloadState(_tmpDownloadState);
            _item = new CachedDocument(_tmpDocumentKey,_tmpDisplayDate,_tmpDate,_tmpErrorDescription,_tmpName,_tmpSearchableValues,_tmpStatus,_tmpUser,_tmpDownloadState_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the documents whose keys appear in ids, in whatever order SQLite yields, with no
   * duplicates even when ids repeats a key.
   */
  @Override
  public Object getCachedDocumentsWithIds(final List<String> ids,
      Continuation<? super List<CachedDocument>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM cached_documents WHERE document_key IN (");
    // ids is dereferenced here on the calling thread, so a null list throws NullPointerException
    // before any query is scheduled.
    final int _inputSize = ids.size();
    // Adds one placeholder per id, for example three ids give "IN (?,?,?)"; with zero ids the SQL
    // becomes "IN ()", which SQLite accepts as an empty set, so nothing matches and the list is
    // empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Placeholders are filled from 1 in list order; a null entry binds NULL, which never equals
    // any key, so it adds no rows.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query text and bindings are fixed before this point, so the callable only runs and maps
    // the cursor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedDocument>>() {
      @Override
      public List<CachedDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "display_date");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "error_description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSearchableValues = CursorUtil.getColumnIndexOrThrow(_cursor, "searchable_values");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
          final List<CachedDocument> _result = new ArrayList<CachedDocument>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CachedDocument _item_1;
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpDisplayDate;
            if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
              _tmpDisplayDate = null;
            } else {
              _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            }
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpErrorDescription;
            if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
              _tmpErrorDescription = null;
            } else {
              _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSearchableValues;
            if (_cursor.isNull(_cursorIndexOfSearchableValues)) {
              _tmpSearchableValues = null;
            } else {
              _tmpSearchableValues = _cursor.getString(_cursorIndexOfSearchableValues);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final String _tmpDownloadState;
            if (_cursor.isNull(_cursorIndexOfDownloadState)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getString(_cursorIndexOfDownloadState);
            }
            final DownloadState _tmpDownloadState_1;
            _tmpDownloadState_1 = __signTypeConverters.convertStringToDownloadState(_tmpDownloadState);
            _item_1 = new CachedDocument(_tmpDocumentKey,_tmpDisplayDate,_tmpDate,_tmpErrorDescription,_tmpName,_tmpSearchableValues,_tmpStatus,_tmpUser,_tmpDownloadState_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every document whose key is not in ids; an empty list yields "NOT IN ()", which
   * excludes nothing, so the whole table is returned in SQLite's own order.
   */
  @Override
  public Object getCachedDocumentsExcludingIds(final List<String> ids,
      Continuation<? super List<CachedDocument>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Unlike the IN query above, a NULL here changes the whole result: if ids holds a null, NOT IN
    // is unknown for every row and the list comes back empty.
    _stringBuilder.append("SELECT * FROM cached_documents WHERE document_key NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Each entry fills the next placeholder, so the bound count always equals the size used to
    // build the SQL.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedDocument>>() {
      @Override
      public List<CachedDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "display_date");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "error_description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSearchableValues = CursorUtil.getColumnIndexOrThrow(_cursor, "searchable_values");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
          final List<CachedDocument> _result = new ArrayList<CachedDocument>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CachedDocument _item_1;
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpDisplayDate;
            if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
              _tmpDisplayDate = null;
            } else {
              _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            }
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpErrorDescription;
            if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
              _tmpErrorDescription = null;
            } else {
              _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSearchableValues;
            if (_cursor.isNull(_cursorIndexOfSearchableValues)) {
              _tmpSearchableValues = null;
            } else {
              _tmpSearchableValues = _cursor.getString(_cursorIndexOfSearchableValues);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final String _tmpDownloadState;
            if (_cursor.isNull(_cursorIndexOfDownloadState)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getString(_cursorIndexOfDownloadState);
            }
            final DownloadState _tmpDownloadState_1;
            _tmpDownloadState_1 = __signTypeConverters.convertStringToDownloadState(_tmpDownloadState);
            _item_1 = new CachedDocument(_tmpDocumentKey,_tmpDisplayDate,_tmpDate,_tmpErrorDescription,_tmpName,_tmpSearchableValues,_tmpStatus,_tmpUser,_tmpDownloadState_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads only the key and download state of every row, which avoids mapping the larger text
   * columns when callers just need state per document.
   */
  @Override
  public Object fetchAgreementIdAndDownloadState(
      Continuation<? super List<CachedDocumentReduced>> $completion) {
    // Column order in this SELECT fixes the positions read below: document_key is position 0,
    // download_state is position 1.
    final String _sql = "SELECT document_key, download_state FROM cached_documents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedDocumentReduced>>() {
      @Override
      public List<CachedDocumentReduced> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CachedDocumentReduced> _result = new ArrayList<CachedDocumentReduced>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CachedDocumentReduced _item;
            final String _tmpDocumentKey;
            // Columns are read by position rather than by name, so reordering the SELECT list here
            // would swap the two values.
            if (_cursor.isNull(0)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(0);
            }
            final String _tmpDownloadState;
            if (_cursor.isNull(1)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getString(1);
            }
            final DownloadState _tmpDownloadState_1;
            _tmpDownloadState_1 = __signTypeConverters.convertStringToDownloadState(_tmpDownloadState);
            _item = new CachedDocumentReduced(_tmpDocumentKey,_tmpDownloadState_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row whose key exactly equals one of ids, in one transaction; an empty list
   * yields "IN ()" and deletes nothing, while a null list throws inside the callable.
   */
  @Override
  public Object deleteCachedDocuments(final List<String> ids,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built inside the callable because the placeholder count follows ids.size(),
        // so no shared statement can be reused here.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM cached_documents WHERE document_key IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on each call and is not returned to any pool afterwards.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding happens before the transaction begins; the transaction only covers the delete,
        // so it is committed or rolled back as one step.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The empty list means no converter objects are supplied from outside; SignTypeConverters is
   * created directly in a field of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
