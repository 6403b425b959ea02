/*
 * Stores and reads per-agreement, per-signer signing state in the signing_status table through
 * Room. Writes (insert-or-replace, delete, and update of signing status plus error code) are
 * suspend calls that run inside a database transaction through CoroutinesRoom.execute. Reads come
 * in two forms. Flow queries re-run and emit again whenever the signing_status table changes.
 * One-shot suspend queries run once and can be cancelled. Enum-typed columns pass through one
 * shared SignTypeConverters instance on every write and read. Rows are matched by agreement id
 * with LIKE and by signer email compared case-insensitively with UPPER.
 */
package com.adobe.mellaria.nativesigning.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.adobe.mellaria.nativesigning.signing.SigningController;
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class AgreementSigningStatusDao_Impl implements AgreementSigningStatusDao {
  private final RoomDatabase db;

  /**
   * Holds the prepared INSERT OR REPLACE statement. When a row clashes on a key of the table, the
   * old row is replaced instead of the insert failing.
   */
  private final EntityInsertionAdapter<AgreementSigningStatus> insertionAdapter;

  /**
   * A single converter instance serves the insert binding, the update binding and the list read,
   * so enums are written and read back through the same mapping.
   */
  private final SignTypeConverters signTypeConverters = new SignTypeConverters();

  /**
   * Shared statements are compiled once and reused. Each use must acquire, bind, execute and then
   * release, so a later call can reuse the statement.
   */
  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement updateStatement;

  public AgreementSigningStatusDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<AgreementSigningStatus>(__db) {
      @Override
      protected String createQuery() {
        // The column order in this list fixes the bind indices used in bind(): agreement_id is 1
        // and error_code is 6.
        return "INSERT OR REPLACE INTO `signing_status` (`agreement_id`,`signers_email`,`agreement_name`,`agreement_status`,`signing_status`,`error_code`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AgreementSigningStatus value) {
        // Each nullable field is bound explicitly, so a null value is stored as SQL NULL rather
        // than being skipped.
        if (value.getAgreementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAgreementId());
        }
        if (value.getSignersEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSignersEmail());
        }
        if (value.getAgreementName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgreementName());
        }
        String _tmp;
        // Enum fields are stored as the converter's string form. If the converter returns null,
        // column 4 gets NULL.
        _tmp = signTypeConverters.convertStatusToString(value.getAgreementStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        String _tmp_1;
        _tmp_1 = signTypeConverters.convertSigningStatusToString(value.getSigningStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getErrorCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getErrorCode());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM signing_status WHERE agreement_id LIKE ? AND UPPER(signers_email) = UPPER(?)";
        return _query;
      }
    };
    this.updateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only signing_status and error_code change, while agreement_name and agreement_status
        // keep their values. Binding a null errorCode clears that column.
        final String _query = "UPDATE signing_status SET signing_status = ?, error_code = ? WHERE agreement_id LIKE ? AND UPPER(signers_email) = UPPER(?)";
        return _query;
      }
    };
  }

  @Override
  public Object insertAgreementSigningStatus(final AgreementSigningStatus agreementSigningStatus,
      Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable as a transaction. The explicit begin/end pair
    // means a failed insert rolls back, because setTransactionSuccessful is never reached before
    // endTransaction.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(agreementSigningStatus);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAgreementSigningStatus(final String agreementId, final String signerEmail,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The arguments are bound before the transaction starts. The statement is released in the
        // outer finally whether or not the delete succeeds.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        if (agreementId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, agreementId);
        }
        _argIndex = 2;
        if (signerEmail == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, signerEmail);
        }
        try {
          db.beginTransaction();
          try {
            // The affected-row count is discarded, so deleting a pair that has no row completes
            // normally.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAgreementSigningStatus(final String agreementId, final String signerEmail,
      final SigningController.Companion.SigningStatus newStatus, final String errorCode,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStatement.acquire();
        int _argIndex = 1;
        final String _tmp;
        // The SET placeholders come before the WHERE placeholders, so the new status goes to index
        // 1, errorCode to 2, agreementId to 3 and signerEmail to 4.
        _tmp = signTypeConverters.convertSigningStatusToString(newStatus);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (errorCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, errorCode);
        }
        _argIndex = 3;
        if (agreementId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, agreementId);
        }
        _argIndex = 4;
        if (signerEmail == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, signerEmail);
        }
        try {
          db.beginTransaction();
          try {
            // If no row matches the id and email, nothing is updated and no error is raised. The
            // update never inserts a missing row.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          updateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> getCountOfScheduledAgreementSigningStatus() {
    // Matches only rows whose stored text is exactly 'SCHEDULED', so the result depends on the
    // string that convertSigningStatusToString writes. COUNT(*) always returns one row, so an
    // empty match emits 0, not null.
    final String _sql = "Select COUNT(*) From signing_status where signing_status = 'SCHEDULED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells Room which table to watch. For example, after an update turns one of
    // two scheduled rows to ERROR, the Flow emits 2 and then 1.
    return CoroutinesRoom.createFlow(db, false, new String[]{"signing_status"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object is reused for every emission, so it cannot be released after one
      // run. It is released only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<AgreementSigningStatus>> getListOfErrorAgreementSigningStatus() {
    // Unlike the count and id queries, this one returns whole rows, so every column is mapped back
    // into an AgreementSigningStatus.
    final String _sql = "Select * From signing_status where signing_status = 'ERROR'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[]{"signing_status"}, new Callable<List<AgreementSigningStatus>>() {
      @Override
      public List<AgreementSigningStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, and a missing column throws
          // instead of reading the wrong one.
          final int _cursorIndexOfAgreementId = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_id");
          final int _cursorIndexOfSignersEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "signers_email");
          final int _cursorIndexOfAgreementName = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_name");
          final int _cursorIndexOfAgreementStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_status");
          final int _cursorIndexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_status");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          // The cursor's row count is used only as the list's starting capacity. A run with no
          // matching rows returns an empty list, not null.
          final List<AgreementSigningStatus> _result = new ArrayList<AgreementSigningStatus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AgreementSigningStatus _item;
            final String _tmpAgreementId;
            if (_cursor.isNull(_cursorIndexOfAgreementId)) {
              _tmpAgreementId = null;
            } else {
              _tmpAgreementId = _cursor.getString(_cursorIndexOfAgreementId);
            }
            final String _tmpSignersEmail;
            if (_cursor.isNull(_cursorIndexOfSignersEmail)) {
              _tmpSignersEmail = null;
            } else {
              _tmpSignersEmail = _cursor.getString(_cursorIndexOfSignersEmail);
            }
            final String _tmpAgreementName;
            if (_cursor.isNull(_cursorIndexOfAgreementName)) {
              _tmpAgreementName = null;
            } else {
              _tmpAgreementName = _cursor.getString(_cursorIndexOfAgreementName);
            }
            final ESParticipantSigningInfoRequest.STATUS _tmpAgreementStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAgreementStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAgreementStatus);
            }
            // A NULL column reaches the converter as null, and its result is passed to the
            // constructor unchanged.
            _tmpAgreementStatus = signTypeConverters.convertStringToStatus(_tmp);
            final SigningController.Companion.SigningStatus _tmpSigningStatus;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSigningStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSigningStatus);
            }
            _tmpSigningStatus = signTypeConverters.convertStringToSigningStatus(_tmp_1);
            final String _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
            }
            // The argument order follows the table's columns and must match the constructor's
            // parameter order.
            _item = new AgreementSigningStatus(_tmpAgreementId,_tmpSignersEmail,_tmpAgreementName,_tmpAgreementStatus,_tmpSigningStatus,_tmpErrorCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<String>> getListOfSyncingAgreementIds() {
    // Runs the same filter as the count query but returns the ids. A NULL agreement_id becomes a
    // null entry in the list rather than being dropped.
    final String _sql = "Select agreement_id From signing_status where signing_status = 'SCHEDULED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[]{"signing_status"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A one-shot snapshot of the same ids that getListOfSyncingAgreementIds streams. It returns once
   * and does not watch the table.
   */
  @Override
  public Object getSyncingAgreementIds(Continuation<? super List<String>> $completion) {
    final String _sql = "Select agreement_id From signing_status where signing_status = 'SCHEDULED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine abort the running query. The false flag
    // means no transaction is opened for this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once, so it is released right after use. Each call acquires a
          // fresh one at the top.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAgreementScheduledStatusCountForDocumentKeyAndEmail(final String documentKey,
      final String email, Continuation<? super Integer> $completion) {
    final String _sql = "Select COUNT(*) From signing_status where agreement_id LIKE ? AND UPPER(signers_email) = UPPER(?) AND signing_status = 'SCHEDULED'";
    // The 2 is the number of placeholders. Both are bound here, on the caller's thread, before the
    // query is handed to the executor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (documentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentKey);
    }
    _argIndex = 2;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one row, so the null branches are not reached for this query and the
          // result is 0 or more.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
   * Returns an empty list, so Room is given no converter instances from outside. The DAO builds
   * its own SignTypeConverters in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
