/*
 * Implements the agreement DAO on a RoomDatabase by pairing each query with hand-bound SQL. Writes
 * go through three entity adapters (insert, delete, update) and one shared DELETE statement. Each
 * write runs in its own transaction, which commits only when the statement returns. Reads bind
 * parameters into a pooled RoomSQLiteQuery, walk the cursor and build one ESUserAgreementEntity
 * per row. Column order in every SQL string must match the bind indices, and the esign Boolean is
 * stored as a nullable 0/1 integer in both directions.
 */
package com.adobe.libs.esignservices.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.adobe.libs.esignservices.database.entity.ESUserAgreementEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ESUserAgreementDao_Impl implements ESUserAgreementDao {
  // The database that every adapter and statement below is bound to; every transaction in this
  // class is opened and closed on it.
  private final RoomDatabase __db;

  // Reused for every insertAll call: it holds one INSERT and binds each entity into it in turn.
  private final EntityInsertionAdapter<ESUserAgreementEntity> __insertionAdapterOfESUserAgreementEntity;

  // Deletes one row per entity, matched only on agreementId; the entity's other fields are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<ESUserAgreementEntity> __deletionAdapterOfESUserAgreementEntity;

  // Rewrites all seven columns of the row whose agreementId matches the entity's own agreementId.
  private final EntityDeletionOrUpdateAdapter<ESUserAgreementEntity> __updateAdapterOfESUserAgreementEntity;

  // A parameterless DELETE that is acquired and released around each deleteAll call, so one
  // compiled statement can serve repeated calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // No SQL runs here; the adapters only hold the query text and binding rules until a DAO method
  // uses them.
  public ESUserAgreementDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfESUserAgreementEntity = new EntityInsertionAdapter<ESUserAgreementEntity>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 7 follow this column list in exactly this order, and bind below must
        // mirror it. OR ABORT makes a clash with an existing key throw and undo the current
        // statement.
        return "INSERT OR ABORT INTO `ESUserAgreementEntity` (`agreementId`,`agreementName`,`agreementStatus`,`esign`,`userName`,`userEmail`,`displayDate`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ESUserAgreementEntity value) {
        // Each nullable field binds SQL NULL when absent, so bindString is never handed a null.
        if (value.getAgreementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAgreementId());
        }
        if (value.getAgreementName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAgreementName());
        }
        if (value.getAgreementStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgreementStatus());
        }
        final Integer _tmp;
        // The Boolean maps to a nullable integer: true binds 1, false binds 0 and null stays NULL,
        // so a three-state flag round-trips through the column.
        _tmp = value.getEsign() == null ? null : (value.getEsign() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getUserEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserEmail());
        }
        if (value.getDisplayDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisplayDate());
        }
      }
    };
    // Deletion keys on agreementId alone, so any entity carrying the same id removes the stored
    // row, whatever its other fields hold.
    this.__deletionAdapterOfESUserAgreementEntity = new EntityDeletionOrUpdateAdapter<ESUserAgreementEntity>(__db) {
      @Override
      protected String createQuery() {
        // A null agreementId binds NULL, and agreementId = NULL is never true in SQL, so such an
        // entity deletes nothing.
        return "DELETE FROM `ESUserAgreementEntity` WHERE `agreementId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ESUserAgreementEntity value) {
        if (value.getAgreementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAgreementId());
        }
      }
    };
    // The update adapter uses the same seven bindings as insert, plus an eighth for the WHERE
    // clause.
    this.__updateAdapterOfESUserAgreementEntity = new EntityDeletionOrUpdateAdapter<ESUserAgreementEntity>(__db) {
      @Override
      protected String createQuery() {
        // SET and WHERE both take agreementId from the same getter, so the row is found by its id
        // and the id is written back unchanged. An entity with no matching row updates nothing and
        // raises no error.
        return "UPDATE OR ABORT `ESUserAgreementEntity` SET `agreementId` = ?,`agreementName` = ?,`agreementStatus` = ?,`esign` = ?,`userName` = ?,`userEmail` = ?,`displayDate` = ? WHERE `agreementId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ESUserAgreementEntity value) {
        if (value.getAgreementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAgreementId());
        }
        if (value.getAgreementName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAgreementName());
        }
        if (value.getAgreementStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgreementStatus());
        }
        final Integer _tmp;
        _tmp = value.getEsign() == null ? null : (value.getEsign() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getUserEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserEmail());
        }
        if (value.getDisplayDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisplayDate());
        }
        // Index 8 feeds the WHERE clause; reusing getAgreementId here is what ties the update to
        // the existing row.
        if (value.getAgreementId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAgreementId());
        }
      }
    };
    // Holds the fixed DELETE for deleteAll; as a shared statement, acquire can hand back one
    // compiled instance instead of recompiling on each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ESUserAgreementEntity";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so either every entity is stored or, if any insert
  // aborts, none are. An empty list commits an empty transaction.
  @Override
  public void insertAll(final ArrayList<ESUserAgreementEntity> input_user_agreement_entity) {
    // Refuses to run while a suspending transaction is active on the database, since this blocking
    // transaction cannot take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfESUserAgreementEntity.insert(input_user_agreement_entity);
      // Reached only after every insert has returned; an exception skips this line, so
      // endTransaction below rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back depending on whether
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // Deletes the single row whose agreementId matches. The count of affected rows is dropped, so a
  // missing row passes silently.
  @Override
  public void delete(final ESUserAgreementEntity userAgreementEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfESUserAgreementEntity.handle(userAgreementEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one row in its own transaction; a conflicting update throws and leaves the table as it
  // was.
  @Override
  public void updateSingleRecord(final ESUserAgreementEntity userAgreementEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfESUserAgreementEntity.handle(userAgreementEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the update once per list element inside one transaction, so a failure on any element
  // rolls back the elements already applied.
  @Override
  public void updateRecords(final ArrayList<ESUserAgreementEntity> userAgreementEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfESUserAgreementEntity.handleMultiple(userAgreementEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the whole table in a transaction; on an empty table it succeeds with zero rows removed.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement before the transaction opens, so the outer finally can
    // hand it back in every case.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released even if the delete throws; otherwise the shared statement would stay marked in
      // use, and later calls would have to compile a fresh one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row into a new list in cursor order, and with no ORDER BY that order is whatever
  // SQLite returns. An empty table yields an empty list, never null.
  @Override
  public List<ESUserAgreementEntity> fetchAll() {
    final String _sql = "SELECT * FROM ESUserAgreementEntity";
    // Pulls a pooled query object sized for zero arguments; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so rows are
    // read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name before the loop, so a missing column throws
      // here, before any entity is built.
      final int _cursorIndexOfAgreementId = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementId");
      final int _cursorIndexOfAgreementName = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementName");
      final int _cursorIndexOfAgreementStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementStatus");
      final int _cursorIndexOfEsign = CursorUtil.getColumnIndexOrThrow(_cursor, "esign");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      // Pre-sizes the list to the row count, so adding the rows does not grow it.
      final List<ESUserAgreementEntity> _result = new ArrayList<ESUserAgreementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ESUserAgreementEntity _item;
        // Each row gets a fresh entity, filled through its setters one column at a time, with NULL
        // columns kept as null.
        _item = new ESUserAgreementEntity();
        final String _tmpAgreementId;
        if (_cursor.isNull(_cursorIndexOfAgreementId)) {
          _tmpAgreementId = null;
        } else {
          _tmpAgreementId = _cursor.getString(_cursorIndexOfAgreementId);
        }
        _item.setAgreementId(_tmpAgreementId);
        final String _tmpAgreementName;
        if (_cursor.isNull(_cursorIndexOfAgreementName)) {
          _tmpAgreementName = null;
        } else {
          _tmpAgreementName = _cursor.getString(_cursorIndexOfAgreementName);
        }
        _item.setAgreementName(_tmpAgreementName);
        final String _tmpAgreementStatus;
        if (_cursor.isNull(_cursorIndexOfAgreementStatus)) {
          _tmpAgreementStatus = null;
        } else {
          _tmpAgreementStatus = _cursor.getString(_cursorIndexOfAgreementStatus);
        }
        _item.setAgreementStatus(_tmpAgreementStatus);
        final Integer _tmpEsign;
        if (_cursor.isNull(_cursorIndexOfEsign)) {
          _tmpEsign = null;
        } else {
          _tmpEsign = _cursor.getInt(_cursorIndexOfEsign);
        }
        final Boolean _tmpEsign_1;
        // Any nonzero integer reads back as true: a stored 1 gives true, 0 gives false and NULL
        // gives null, matching how the writers bind the flag.
        _tmpEsign_1 = _tmpEsign == null ? null : _tmpEsign != 0;
        _item.setEsign(_tmpEsign_1);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool whether the loop finished or
      // threw; _statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as fetchAll, keeping only rows whose agreementStatus equals status
  // exactly. Under SQLite's default collation the match is case-sensitive.
  @Override
  public List<ESUserAgreementEntity> fetchAllWithStatus(final String status) {
    final String _sql = "SELECT * FROM ESUserAgreementEntity WHERE agreementStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds NULL, and agreementStatus = NULL matches no row, so null returns an
    // empty list rather than the rows that have no status.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAgreementId = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementId");
      final int _cursorIndexOfAgreementName = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementName");
      final int _cursorIndexOfAgreementStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementStatus");
      final int _cursorIndexOfEsign = CursorUtil.getColumnIndexOrThrow(_cursor, "esign");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final List<ESUserAgreementEntity> _result = new ArrayList<ESUserAgreementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ESUserAgreementEntity _item;
        _item = new ESUserAgreementEntity();
        final String _tmpAgreementId;
        if (_cursor.isNull(_cursorIndexOfAgreementId)) {
          _tmpAgreementId = null;
        } else {
          _tmpAgreementId = _cursor.getString(_cursorIndexOfAgreementId);
        }
        _item.setAgreementId(_tmpAgreementId);
        final String _tmpAgreementName;
        if (_cursor.isNull(_cursorIndexOfAgreementName)) {
          _tmpAgreementName = null;
        } else {
          _tmpAgreementName = _cursor.getString(_cursorIndexOfAgreementName);
        }
        _item.setAgreementName(_tmpAgreementName);
        final String _tmpAgreementStatus;
        if (_cursor.isNull(_cursorIndexOfAgreementStatus)) {
          _tmpAgreementStatus = null;
        } else {
          _tmpAgreementStatus = _cursor.getString(_cursorIndexOfAgreementStatus);
        }
        _item.setAgreementStatus(_tmpAgreementStatus);
        final Integer _tmpEsign;
        if (_cursor.isNull(_cursorIndexOfEsign)) {
          _tmpEsign = null;
        } else {
          _tmpEsign = _cursor.getInt(_cursorIndexOfEsign);
        }
        final Boolean _tmpEsign_1;
        _tmpEsign_1 = _tmpEsign == null ? null : _tmpEsign != 0;
        _item.setEsign(_tmpEsign_1);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        _result.add(_item);
      }
      // An empty list, not null, when no row has this status.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most sizeLimit rows with no ORDER BY, so the query does not fix which rows come
  // back. A limit of 0 gives an empty list, and a negative limit makes SQLite return every row.
  @Override
  public List<ESUserAgreementEntity> fetchFixedSize(final int sizeLimit) {
    final String _sql = "SELECT * FROM ESUserAgreementEntity LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is widened to long for binding; for example, 25 binds as 25L and caps the
    // result at 25 entities.
    _statement.bindLong(_argIndex, sizeLimit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAgreementId = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementId");
      final int _cursorIndexOfAgreementName = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementName");
      final int _cursorIndexOfAgreementStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementStatus");
      final int _cursorIndexOfEsign = CursorUtil.getColumnIndexOrThrow(_cursor, "esign");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final List<ESUserAgreementEntity> _result = new ArrayList<ESUserAgreementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ESUserAgreementEntity _item;
        _item = new ESUserAgreementEntity();
        final String _tmpAgreementId;
        if (_cursor.isNull(_cursorIndexOfAgreementId)) {
          _tmpAgreementId = null;
        } else {
          _tmpAgreementId = _cursor.getString(_cursorIndexOfAgreementId);
        }
        _item.setAgreementId(_tmpAgreementId);
        final String _tmpAgreementName;
        if (_cursor.isNull(_cursorIndexOfAgreementName)) {
          _tmpAgreementName = null;
        } else {
          _tmpAgreementName = _cursor.getString(_cursorIndexOfAgreementName);
        }
        _item.setAgreementName(_tmpAgreementName);
        final String _tmpAgreementStatus;
        if (_cursor.isNull(_cursorIndexOfAgreementStatus)) {
          _tmpAgreementStatus = null;
        } else {
          _tmpAgreementStatus = _cursor.getString(_cursorIndexOfAgreementStatus);
        }
        _item.setAgreementStatus(_tmpAgreementStatus);
        final Integer _tmpEsign;
        if (_cursor.isNull(_cursorIndexOfEsign)) {
          _tmpEsign = null;
        } else {
          _tmpEsign = _cursor.getInt(_cursorIndexOfEsign);
        }
        final Boolean _tmpEsign_1;
        _tmpEsign_1 = _tmpEsign == null ? null : _tmpEsign != 0;
        _item.setEsign(_tmpEsign_1);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        _result.add(_item);
      }
      // Holds at most sizeLimit entities when sizeLimit is zero or positive.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters by status, then caps the result at sizeLimit rows; the null and limit rules of
  // fetchAllWithStatus and fetchFixedSize both apply.
  @Override
  public List<ESUserAgreementEntity> fetchFixedSizeWithStatus(final int sizeLimit,
      final String status) {
    final String _sql = "SELECT * FROM ESUserAgreementEntity WHERE agreementStatus = ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The SQL places status first and the limit second, even though the method takes them the
    // other way round, so index 2 must be the limit.
    _argIndex = 2;
    _statement.bindLong(_argIndex, sizeLimit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAgreementId = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementId");
      final int _cursorIndexOfAgreementName = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementName");
      final int _cursorIndexOfAgreementStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementStatus");
      final int _cursorIndexOfEsign = CursorUtil.getColumnIndexOrThrow(_cursor, "esign");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final List<ESUserAgreementEntity> _result = new ArrayList<ESUserAgreementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ESUserAgreementEntity _item;
        _item = new ESUserAgreementEntity();
        final String _tmpAgreementId;
        if (_cursor.isNull(_cursorIndexOfAgreementId)) {
          _tmpAgreementId = null;
        } else {
          _tmpAgreementId = _cursor.getString(_cursorIndexOfAgreementId);
        }
        _item.setAgreementId(_tmpAgreementId);
        final String _tmpAgreementName;
        if (_cursor.isNull(_cursorIndexOfAgreementName)) {
          _tmpAgreementName = null;
        } else {
          _tmpAgreementName = _cursor.getString(_cursorIndexOfAgreementName);
        }
        _item.setAgreementName(_tmpAgreementName);
        final String _tmpAgreementStatus;
        if (_cursor.isNull(_cursorIndexOfAgreementStatus)) {
          _tmpAgreementStatus = null;
        } else {
          _tmpAgreementStatus = _cursor.getString(_cursorIndexOfAgreementStatus);
        }
        _item.setAgreementStatus(_tmpAgreementStatus);
        final Integer _tmpEsign;
        if (_cursor.isNull(_cursorIndexOfEsign)) {
          _tmpEsign = null;
        } else {
          _tmpEsign = _cursor.getInt(_cursorIndexOfEsign);
        }
        final Boolean _tmpEsign_1;
        _tmpEsign_1 = _tmpEsign == null ? null : _tmpEsign != 0;
        _item.setEsign(_tmpEsign_1);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        _result.add(_item);
      }
      // Every entity here has agreementStatus equal to status, and there are no more than the
      // limit allows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up rows by agreementId. Since delete and update treat agreementId as the row key, the
  // list normally holds zero or one entity, and a null id returns none.
  @Override
  public List<ESUserAgreementEntity> fetchAgreement(final String agreementId) {
    final String _sql = "SELECT * FROM ESUserAgreementEntity WHERE agreementId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (agreementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agreementId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAgreementId = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementId");
      final int _cursorIndexOfAgreementName = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementName");
      final int _cursorIndexOfAgreementStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementStatus");
      final int _cursorIndexOfEsign = CursorUtil.getColumnIndexOrThrow(_cursor, "esign");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final List<ESUserAgreementEntity> _result = new ArrayList<ESUserAgreementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ESUserAgreementEntity _item;
        _item = new ESUserAgreementEntity();
        final String _tmpAgreementId;
        if (_cursor.isNull(_cursorIndexOfAgreementId)) {
          _tmpAgreementId = null;
        } else {
          _tmpAgreementId = _cursor.getString(_cursorIndexOfAgreementId);
        }
        _item.setAgreementId(_tmpAgreementId);
        final String _tmpAgreementName;
        if (_cursor.isNull(_cursorIndexOfAgreementName)) {
          _tmpAgreementName = null;
        } else {
          _tmpAgreementName = _cursor.getString(_cursorIndexOfAgreementName);
        }
        _item.setAgreementName(_tmpAgreementName);
        final String _tmpAgreementStatus;
        if (_cursor.isNull(_cursorIndexOfAgreementStatus)) {
          _tmpAgreementStatus = null;
        } else {
          _tmpAgreementStatus = _cursor.getString(_cursorIndexOfAgreementStatus);
        }
        _item.setAgreementStatus(_tmpAgreementStatus);
        final Integer _tmpEsign;
        if (_cursor.isNull(_cursorIndexOfEsign)) {
          _tmpEsign = null;
        } else {
          _tmpEsign = _cursor.getInt(_cursorIndexOfEsign);
        }
        final Boolean _tmpEsign_1;
        _tmpEsign_1 = _tmpEsign == null ? null : _tmpEsign != 0;
        _item.setEsign(_tmpEsign_1);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        _result.add(_item);
      }
      // An empty list, not null, signals that no row has this id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because the only non-string field, esign, is converted inline
  // to and from an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
