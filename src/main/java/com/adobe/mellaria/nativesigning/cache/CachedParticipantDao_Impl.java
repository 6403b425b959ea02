/*
 * Stores and reads cached signing-participant records in the SQLite table cached_participants
 * through a Room database handle. Each call hands its work to CoroutinesRoom.execute as a
 * Callable, so callers get a suspending result and the SQL runs off the caller's thread. Writes
 * pass through a prebuilt insertion adapter, update adapter or shared delete statement, which bind
 * the 21 participant columns in one fixed order. Reads bind their arguments first and then turn
 * each cursor row back into a CachedParticipant. One SignTypeConverters instance converts the
 * non-primitive fields to and from column values on both paths.
 */
package com.adobe.mellaria.nativesigning.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole;
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject;
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements CachedParticipantDao over a single RoomDatabase. Rows are keyed in practice by
 * document_key plus email, since those two columns form the WHERE clause of both the update and
 * the per-participant delete. The adapters and the shared statement are built once in the
 * constructor and reused by every call. Every write runs inside an explicit transaction and every
 * read releases its cursor and query in a finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CachedParticipantDao_Impl implements CachedParticipantDao {
  // The database that every statement is compiled against and every transaction is opened on; all
  // adapters and the shared delete statement are bound to this same instance.
  private final RoomDatabase __db;

  // Turns one CachedParticipant into an INSERT OR REPLACE. Its bind order must line up with the
  // column list in its createQuery, position for position.
  private final EntityInsertionAdapter<CachedParticipant> __insertionAdapterOfCachedParticipant;

  // Turns one CachedParticipant into an UPDATE whose WHERE clause uses the object's own
  // document_key and email, bound after the 21 SET values.
  private final EntityDeletionOrUpdateAdapter<CachedParticipant> __updateAdapterOfCachedParticipant;

  // Reused compiled DELETE for one participant. It has to be acquired and released around each use
  // so that concurrent callers do not share bound arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCachedParticipant;

  // Converts lists, payload objects, the role, the location and the Date to and from strings or
  // longs. The same instance is used for writing and reading, so the two directions stay
  // symmetric.
  private final SignTypeConverters __signTypeConverters = new SignTypeConverters();

  // Only builds the adapters and statement objects. No SQL is compiled or run until a DAO method
  // is first called.
  public CachedParticipantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each column is bound by position, 1 to 21, in exactly the order of the column list in
    // createQuery below. Adding or reordering a column means changing both places together.
    this.__insertionAdapterOfCachedParticipant = new EntityInsertionAdapter<CachedParticipant>(__db) {
      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CachedParticipant value) {
        // Nullable strings become SQL NULL rather than an empty string, so a missing document key
        // is stored as NULL.
        if (value.getDocumentKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentKey());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        // Flags are stored as one string made by the converter. A null converter result is written
        // as NULL, so the read side gets null back for that column.
        final String _tmp = __signTypeConverters.arrayListOfStringsToString(value.getFlags());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp_1 = __signTypeConverters.participantFormFieldValuesListToString(value.getFormFields());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = __signTypeConverters.participantSigningInfoRequestToString(value.getStatusPayload());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __signTypeConverters.signingParticipantRoleToString(value.getSigningParticipantRole());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.getSigningToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSigningToken());
        }
        if (value.getParticipationAuthToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getParticipationAuthToken());
        }
        final String _tmp_4 = __signTypeConverters.locationToString(value.getSigningLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        // Booleans have no SQLite type, so true is stored as 1 and false as 0; the readers below
        // treat any nonzero value as true.
        final int _tmp_5 = value.getSigningNotPermitted() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        if (value.getParticipantSetId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParticipantSetId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatus());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParticipantId());
        }
        final int _tmp_6 = value.getRequiresPasswordToSign() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        if (value.getAgreementAuthPassword() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAgreementAuthPassword());
        }
        if (value.getSigningSecurityToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSigningSecurityToken());
        }
        // The token time is stored as a Long from the converter so it can go in an INTEGER column;
        // a null Long becomes NULL instead of a number.
        final Long _tmp_7 = __signTypeConverters.dateToLong(value.getSigningSecurityTokenTime());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_7);
        }
        final int _tmp_8 = value.isSender() ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        if (value.getAgreementCategory() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAgreementCategory());
        }
        if (value.getSenderCompanyName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSenderCompanyName());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means that a new row colliding with an existing one on a unique or
        // primary key makes SQLite delete the old row and write this one. Inserting a participant
        // twice therefore leaves a single, updated row rather than throwing.
        return "INSERT OR REPLACE INTO `cached_participants` (`document_key`,`email`,`flags`,`name`,`formfield_values`,`status_payload`,`signingParticipantRole`,`signing_token`,`participation_auth_token`,`signing_location`,`signing_not_permitted`,`participant_set_id`,`status`,`participant_id`,`requires_password_to_sign`,`agreement_auth_password`,`signing_security_token`,`signing_security_token_time`,`is_sender`,`agreement_category`,`sender_company_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The update binding repeats the same 21 SET values as the insert and then appends two WHERE
    // arguments. That gives 23 placeholders in total, which must match the UPDATE text exactly.
    this.__updateAdapterOfCachedParticipant = new EntityDeletionOrUpdateAdapter<CachedParticipant>(__db) {
      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CachedParticipant value) {
        if (value.getDocumentKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentKey());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        final String _tmp = __signTypeConverters.arrayListOfStringsToString(value.getFlags());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp_1 = __signTypeConverters.participantFormFieldValuesListToString(value.getFormFields());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = __signTypeConverters.participantSigningInfoRequestToString(value.getStatusPayload());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __signTypeConverters.signingParticipantRoleToString(value.getSigningParticipantRole());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.getSigningToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSigningToken());
        }
        if (value.getParticipationAuthToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getParticipationAuthToken());
        }
        final String _tmp_4 = __signTypeConverters.locationToString(value.getSigningLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        final int _tmp_5 = value.getSigningNotPermitted() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        if (value.getParticipantSetId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParticipantSetId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatus());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParticipantId());
        }
        final int _tmp_6 = value.getRequiresPasswordToSign() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        if (value.getAgreementAuthPassword() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAgreementAuthPassword());
        }
        if (value.getSigningSecurityToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSigningSecurityToken());
        }
        final Long _tmp_7 = __signTypeConverters.dateToLong(value.getSigningSecurityTokenTime());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_7);
        }
        final int _tmp_8 = value.isSender() ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        if (value.getAgreementCategory() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAgreementCategory());
        }
        if (value.getSenderCompanyName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSenderCompanyName());
        }
        // Positions 22 and 23 feed the WHERE clause from the same object, so the key columns are
        // rewritten with their own values. Only a row that already has this exact document_key and
        // email is changed.
        if (value.getDocumentKey() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDocumentKey());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getEmail());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause uses plain equality, so unlike the fetch and delete queries it is
        // case-sensitive on email and treats no wildcards in document_key. OR ABORT rolls back
        // just this statement if a constraint fails, and the error reaches the caller.
        return "UPDATE OR ABORT `cached_participants` SET `document_key` = ?,`email` = ?,`flags` = ?,`name` = ?,`formfield_values` = ?,`status_payload` = ?,`signingParticipantRole` = ?,`signing_token` = ?,`participation_auth_token` = ?,`signing_location` = ?,`signing_not_permitted` = ?,`participant_set_id` = ?,`status` = ?,`participant_id` = ?,`requires_password_to_sign` = ?,`agreement_auth_password` = ?,`signing_security_token` = ?,`signing_security_token_time` = ?,`is_sender` = ?,`agreement_category` = ?,`sender_company_name` = ? WHERE `document_key` = ? AND `email` = ?";
      }
    };
    // SharedSQLiteStatement keeps one compiled statement and gives it out through acquire. If
    // another caller is already holding it, a fresh statement is compiled, so bound arguments
    // never leak between calls.
    this.__preparedStmtOfDeleteCachedParticipant = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM cached_participants WHERE document_key LIKE ? AND UPPER(email) = UPPER(?)";
        return _query;
      }
    };
  }

  // Suspends until the row is written. The caller gets Unit, or any SQLite exception thrown inside
  // the Callable.
  @Override
  public Object insertCachedParticipant(final CachedParticipant cachedParticipant,
      final Continuation<? super Unit> $completion) {
    // Passing true asks Room to run this Callable in its transaction context, keeping writes apart
    // from concurrent reads.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Begin, mark success, then end in finally: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCachedParticipant.insert(cachedParticipant);
          // Must come after the write and before endTransaction; without it, endTransaction would
          // discard the row.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspends until the update finishes. No error is raised when no row matches the key pair; the
  // database is simply left unchanged.
  @Override
  public Object updateCachedParticipant(final CachedParticipant cachedParticipant,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the object and runs the UPDATE. The affected-row count it returns is
          // discarded, so the caller cannot tell whether a row was found.
          __updateAdapterOfCachedParticipant.handle(cachedParticipant);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row or rows matching documentKey (as a LIKE pattern) and email
  // (case-insensitively). A null argument binds NULL, which makes the comparison NULL, so nothing
  // is deleted.
  @Override
  public Object deleteCachedParticipant(final String documentKey, final String email,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Borrowed from the shared statement. It is released in the outer finally even if binding
        // or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCachedParticipant.acquire();
        // Positions 1 and 2 follow the order of the ? marks in the DELETE text: pattern first,
        // then email.
        int _argIndex = 1;
        if (documentKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, documentKey);
        }
        _argIndex = 2;
        if (email == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, email);
        }
        // The transaction is nested inside the release try, so the statement is handed back only
        // after the transaction has ended, committed or rolled back.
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
          // Returns the statement for reuse. Skipping this would make every later delete compile a
          // new statement.
          __preparedStmtOfDeleteCachedParticipant.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the first participant whose document_key matches the LIKE pattern and whose email
  // matches ignoring case, or null when none does. Arguments are bound before the Callable is
  // queued, so the query is fixed when the method returns.
  @Override
  public Object fetchCachedParticipantUsingDocumentKey(final String documentKey,
      final String email,
      final Continuation<? super CachedParticipant> $completion) {
    // LIMIT 1 stops at the first match. Because _ and % act as wildcards, a key such as "ab_1"
    // could also match a stored "abX1", and which of several matching rows comes back is left to
    // SQLite.
    final String _sql = "SELECT * FROM cached_participants WHERE document_key LIKE ? AND UPPER(email) = UPPER(?) LIMIT 1";
    // Takes a pooled query object sized for two arguments; it is given back with release in the
    // finally block after the cursor is closed.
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
    // The signal lets the coroutine machinery abort the query when the caller's coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is needed for this single read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CachedParticipant>() {
      @Override
      @Nullable
      public CachedParticipant call() throws Exception {
        // Runs the SELECT and returns a cursor. The false flag asks for no extra cursor wrapping.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because the query uses SELECT *, so table
          // column order does not matter. A missing column throws instead of returning -1.
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "formfield_values");
          final int _cursorIndexOfStatusPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_payload");
          final int _cursorIndexOfSigningParticipantRole = CursorUtil.getColumnIndexOrThrow(_cursor, "signingParticipantRole");
          final int _cursorIndexOfSigningToken = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_token");
          final int _cursorIndexOfParticipationAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "participation_auth_token");
          final int _cursorIndexOfSigningLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_location");
          final int _cursorIndexOfSigningNotPermitted = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_not_permitted");
          final int _cursorIndexOfParticipantSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_set_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_id");
          final int _cursorIndexOfRequiresPasswordToSign = CursorUtil.getColumnIndexOrThrow(_cursor, "requires_password_to_sign");
          final int _cursorIndexOfAgreementAuthPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_auth_password");
          final int _cursorIndexOfSigningSecurityToken = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_security_token");
          final int _cursorIndexOfSigningSecurityTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_security_token_time");
          final int _cursorIndexOfIsSender = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sender");
          final int _cursorIndexOfAgreementCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_category");
          final int _cursorIndexOfSenderCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_company_name");
          final CachedParticipant _result;
          // An empty result skips mapping and yields null, which becomes the method's result.
          if((_cursor.moveToFirst())) {
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final ArrayList<String> _tmpFlags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFlags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFlags);
            }
            // The converter receives null when the column is NULL; whatever it returns for null is
            // what the CachedParticipant gets.
            _tmpFlags = __signTypeConverters.stringToArrayListOfStrings(_tmp);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<SigningDataObject.FieldValue> _tmpFormFields;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFormFields)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
            }
            _tmpFormFields = __signTypeConverters.stringToParticipantFormFieldValueList(_tmp_1);
            final ESParticipantSigningInfoRequestV6 _tmpStatusPayload;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatusPayload)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatusPayload);
            }
            _tmpStatusPayload = __signTypeConverters.stringToParticipantSigningInfoRequest(_tmp_2);
            final SigningParticipantRole _tmpSigningParticipantRole;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSigningParticipantRole)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSigningParticipantRole);
            }
            _tmpSigningParticipantRole = __signTypeConverters.stringToSigningParticipantRole(_tmp_3);
            final String _tmpSigningToken;
            if (_cursor.isNull(_cursorIndexOfSigningToken)) {
              _tmpSigningToken = null;
            } else {
              _tmpSigningToken = _cursor.getString(_cursorIndexOfSigningToken);
            }
            final String _tmpParticipationAuthToken;
            if (_cursor.isNull(_cursorIndexOfParticipationAuthToken)) {
              _tmpParticipationAuthToken = null;
            } else {
              _tmpParticipationAuthToken = _cursor.getString(_cursorIndexOfParticipationAuthToken);
            }
            final SignersLocation _tmpSigningLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSigningLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSigningLocation);
            }
            _tmpSigningLocation = __signTypeConverters.stringToLocation(_tmp_4);
            final boolean _tmpSigningNotPermitted;
            final int _tmp_5;
            // Booleans are read as integers with no null check; 1 gives true, 0 gives false, and
            // any other nonzero value also gives true.
            _tmp_5 = _cursor.getInt(_cursorIndexOfSigningNotPermitted);
            _tmpSigningNotPermitted = _tmp_5 != 0;
            final String _tmpParticipantSetId;
            if (_cursor.isNull(_cursorIndexOfParticipantSetId)) {
              _tmpParticipantSetId = null;
            } else {
              _tmpParticipantSetId = _cursor.getString(_cursorIndexOfParticipantSetId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpParticipantId;
            if (_cursor.isNull(_cursorIndexOfParticipantId)) {
              _tmpParticipantId = null;
            } else {
              _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            }
            final boolean _tmpRequiresPasswordToSign;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfRequiresPasswordToSign);
            _tmpRequiresPasswordToSign = _tmp_6 != 0;
            final String _tmpAgreementAuthPassword;
            if (_cursor.isNull(_cursorIndexOfAgreementAuthPassword)) {
              _tmpAgreementAuthPassword = null;
            } else {
              _tmpAgreementAuthPassword = _cursor.getString(_cursorIndexOfAgreementAuthPassword);
            }
            final String _tmpSigningSecurityToken;
            if (_cursor.isNull(_cursorIndexOfSigningSecurityToken)) {
              _tmpSigningSecurityToken = null;
            } else {
              _tmpSigningSecurityToken = _cursor.getString(_cursorIndexOfSigningSecurityToken);
            }
            final Date _tmpSigningSecurityTokenTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSigningSecurityTokenTime)) {
              _tmp_7 = null;
            } else {
              // The raw epoch long is read first and then turned into a Date by the converter,
              // mirroring dateToLong on the write side.
              _tmp_7 = _cursor.getLong(_cursorIndexOfSigningSecurityTokenTime);
            }
            _tmpSigningSecurityTokenTime = __signTypeConverters.longToDate(_tmp_7);
            final boolean _tmpIsSender;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsSender);
            _tmpIsSender = _tmp_8 != 0;
            final String _tmpAgreementCategory;
            if (_cursor.isNull(_cursorIndexOfAgreementCategory)) {
              _tmpAgreementCategory = null;
            } else {
              _tmpAgreementCategory = _cursor.getString(_cursorIndexOfAgreementCategory);
            }
            final String _tmpSenderCompanyName;
            if (_cursor.isNull(_cursorIndexOfSenderCompanyName)) {
              _tmpSenderCompanyName = null;
            } else {
              _tmpSenderCompanyName = _cursor.getString(_cursorIndexOfSenderCompanyName);
            }
            // The constructor is called positionally, so the argument order must match
            // CachedParticipant's constructor. It is the same order as the insert's column list.
            _result = new CachedParticipant(_tmpDocumentKey,_tmpEmail,_tmpFlags,_tmpName,_tmpFormFields,_tmpStatusPayload,_tmpSigningParticipantRole,_tmpSigningToken,_tmpParticipationAuthToken,_tmpSigningLocation,_tmpSigningNotPermitted,_tmpParticipantSetId,_tmpStatus,_tmpParticipantId,_tmpRequiresPasswordToSign,_tmpAgreementAuthPassword,_tmpSigningSecurityToken,_tmpSigningSecurityTokenTime,_tmpIsSender,_tmpAgreementCategory,_tmpSenderCompanyName);
          } else {
            // No row matched, so the method returns null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, and both happen in finally so a
          // conversion error cannot leak either one.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads every row of the table into a list. A table with no rows gives an empty list, not null.
  @Override
  public Object fetchAllCachedParticipants(
      final Continuation<? super List<CachedParticipant>> $completion) {
    // SQLite matches table names without regard to case, so this name resolves to the same
    // cached_participants table used elsewhere.
    final String _sql = "SELECT * FROM cached_Participants";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedParticipant>>() {
      @Override
      @NonNull
      public List<CachedParticipant> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "formfield_values");
          final int _cursorIndexOfStatusPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_payload");
          final int _cursorIndexOfSigningParticipantRole = CursorUtil.getColumnIndexOrThrow(_cursor, "signingParticipantRole");
          final int _cursorIndexOfSigningToken = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_token");
          final int _cursorIndexOfParticipationAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "participation_auth_token");
          final int _cursorIndexOfSigningLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_location");
          final int _cursorIndexOfSigningNotPermitted = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_not_permitted");
          final int _cursorIndexOfParticipantSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_set_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_id");
          final int _cursorIndexOfRequiresPasswordToSign = CursorUtil.getColumnIndexOrThrow(_cursor, "requires_password_to_sign");
          final int _cursorIndexOfAgreementAuthPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_auth_password");
          final int _cursorIndexOfSigningSecurityToken = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_security_token");
          final int _cursorIndexOfSigningSecurityTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_security_token_time");
          final int _cursorIndexOfIsSender = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sender");
          final int _cursorIndexOfAgreementCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_category");
          final int _cursorIndexOfSenderCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_company_name");
          // The list is presized with the cursor's row count so that add never has to grow it
          // during the loop.
          final List<CachedParticipant> _result = new ArrayList<CachedParticipant>(_cursor.getCount());
          // moveToNext starts before the first row, so each row, including the first, is visited
          // exactly once; the loop ends when the cursor runs out.
          while(_cursor.moveToNext()) {
            final CachedParticipant _item;
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final ArrayList<String> _tmpFlags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFlags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFlags);
            }
            _tmpFlags = __signTypeConverters.stringToArrayListOfStrings(_tmp);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<SigningDataObject.FieldValue> _tmpFormFields;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFormFields)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
            }
            _tmpFormFields = __signTypeConverters.stringToParticipantFormFieldValueList(_tmp_1);
            final ESParticipantSigningInfoRequestV6 _tmpStatusPayload;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatusPayload)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatusPayload);
            }
            _tmpStatusPayload = __signTypeConverters.stringToParticipantSigningInfoRequest(_tmp_2);
            final SigningParticipantRole _tmpSigningParticipantRole;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSigningParticipantRole)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSigningParticipantRole);
            }
            _tmpSigningParticipantRole = __signTypeConverters.stringToSigningParticipantRole(_tmp_3);
            final String _tmpSigningToken;
            if (_cursor.isNull(_cursorIndexOfSigningToken)) {
              _tmpSigningToken = null;
            } else {
              _tmpSigningToken = _cursor.getString(_cursorIndexOfSigningToken);
            }
            final String _tmpParticipationAuthToken;
            if (_cursor.isNull(_cursorIndexOfParticipationAuthToken)) {
              _tmpParticipationAuthToken = null;
            } else {
              _tmpParticipationAuthToken = _cursor.getString(_cursorIndexOfParticipationAuthToken);
            }
            final SignersLocation _tmpSigningLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSigningLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSigningLocation);
            }
            _tmpSigningLocation = __signTypeConverters.stringToLocation(_tmp_4);
            final boolean _tmpSigningNotPermitted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSigningNotPermitted);
            _tmpSigningNotPermitted = _tmp_5 != 0;
            final String _tmpParticipantSetId;
            if (_cursor.isNull(_cursorIndexOfParticipantSetId)) {
              _tmpParticipantSetId = null;
            } else {
              _tmpParticipantSetId = _cursor.getString(_cursorIndexOfParticipantSetId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpParticipantId;
            if (_cursor.isNull(_cursorIndexOfParticipantId)) {
              _tmpParticipantId = null;
            } else {
              _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            }
            final boolean _tmpRequiresPasswordToSign;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfRequiresPasswordToSign);
            _tmpRequiresPasswordToSign = _tmp_6 != 0;
            final String _tmpAgreementAuthPassword;
            if (_cursor.isNull(_cursorIndexOfAgreementAuthPassword)) {
              _tmpAgreementAuthPassword = null;
            } else {
              _tmpAgreementAuthPassword = _cursor.getString(_cursorIndexOfAgreementAuthPassword);
            }
            final String _tmpSigningSecurityToken;
            if (_cursor.isNull(_cursorIndexOfSigningSecurityToken)) {
              _tmpSigningSecurityToken = null;
            } else {
              _tmpSigningSecurityToken = _cursor.getString(_cursorIndexOfSigningSecurityToken);
            }
            final Date _tmpSigningSecurityTokenTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSigningSecurityTokenTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfSigningSecurityTokenTime);
            }
            _tmpSigningSecurityTokenTime = __signTypeConverters.longToDate(_tmp_7);
            final boolean _tmpIsSender;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsSender);
            _tmpIsSender = _tmp_8 != 0;
            final String _tmpAgreementCategory;
            if (_cursor.isNull(_cursorIndexOfAgreementCategory)) {
              _tmpAgreementCategory = null;
            } else {
              _tmpAgreementCategory = _cursor.getString(_cursorIndexOfAgreementCategory);
            }
            final String _tmpSenderCompanyName;
            if (_cursor.isNull(_cursorIndexOfSenderCompanyName)) {
              _tmpSenderCompanyName = null;
            } else {
              _tmpSenderCompanyName = _cursor.getString(_cursorIndexOfSenderCompanyName);
            }
            // Each row is built with the same positional constructor as the single fetch, then
            // appended in cursor order.
            _item = new CachedParticipant(_tmpDocumentKey,_tmpEmail,_tmpFlags,_tmpName,_tmpFormFields,_tmpStatusPayload,_tmpSigningParticipantRole,_tmpSigningToken,_tmpParticipationAuthToken,_tmpSigningLocation,_tmpSigningNotPermitted,_tmpParticipantSetId,_tmpStatus,_tmpParticipantId,_tmpRequiresPasswordToSign,_tmpAgreementAuthPassword,_tmpSigningSecurityToken,_tmpSigningSecurityTokenTime,_tmpIsSender,_tmpAgreementCategory,_tmpSenderCompanyName);
            _result.add(_item);
          }
          // Returned as-is; the caller owns the list.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts the rows whose document_key matches the argument as a LIKE pattern. A pattern such as
  // "abc%" counts every key that starts with abc.
  @Override
  public Object countOfCachedParticipantForAgreementId(final String agreementId,
      final Continuation<? super Integer> $completion) {
    // COUNT(*) without GROUP BY always gives exactly one row, so the null branches below only come
    // into play if that row cannot be read.
    final String _sql = "SELECT COUNT(*) FROM cached_participants WHERE document_key LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null agreementId binds NULL; document_key LIKE NULL is never true, so the count is 0.
    if (agreementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agreementId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Column 0 is the only column of the COUNT result, so it is read by index rather than by
          // name.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // For example, three matching rows give a cursor value of 3, which is boxed and
            // returned.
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

  // Returns every participant whose document_key exactly equals one of the given ids, in whatever
  // order SQLite gives them. Duplicate ids do not duplicate rows, because IN tests membership.
  @Override
  public Object getCachedParticipantsWithIds(final List<String> agreementIdList,
      final Continuation<? super List<CachedParticipant>> $completion) {
    // The SQL text is built per call because the number of placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM cached_participants WHERE document_key IN (");
    final int _inputSize = agreementIdList.size();
    // Appends one ? per list element, comma-separated. For ["a","b","c"] the text becomes "... IN
    // (?,?,?)". An empty list gives "IN ()", which SQLite treats as matching nothing, so the
    // result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The bind count equals the list size, because the IN list is the query's only source of
    // arguments.
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to the computed argument count so that every placeholder has a
    // slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order starting at 1. A null element binds NULL, which never equals any
    // document_key, so it adds no rows.
    for (String _item : agreementIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedParticipant>>() {
      @Override
      @NonNull
      public List<CachedParticipant> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor, "document_key");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "formfield_values");
          final int _cursorIndexOfStatusPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_payload");
          final int _cursorIndexOfSigningParticipantRole = CursorUtil.getColumnIndexOrThrow(_cursor, "signingParticipantRole");
          final int _cursorIndexOfSigningToken = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_token");
          final int _cursorIndexOfParticipationAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "participation_auth_token");
          final int _cursorIndexOfSigningLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_location");
          final int _cursorIndexOfSigningNotPermitted = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_not_permitted");
          final int _cursorIndexOfParticipantSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_set_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_id");
          final int _cursorIndexOfRequiresPasswordToSign = CursorUtil.getColumnIndexOrThrow(_cursor, "requires_password_to_sign");
          final int _cursorIndexOfAgreementAuthPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_auth_password");
          final int _cursorIndexOfSigningSecurityToken = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_security_token");
          final int _cursorIndexOfSigningSecurityTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_security_token_time");
          final int _cursorIndexOfIsSender = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sender");
          final int _cursorIndexOfAgreementCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "agreement_category");
          final int _cursorIndexOfSenderCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_company_name");
          // Same row-to-object mapping as fetchAllCachedParticipants; only the filtering differs.
          final List<CachedParticipant> _result = new ArrayList<CachedParticipant>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CachedParticipant _item_1;
            final String _tmpDocumentKey;
            if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
              _tmpDocumentKey = null;
            } else {
              _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final ArrayList<String> _tmpFlags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFlags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFlags);
            }
            _tmpFlags = __signTypeConverters.stringToArrayListOfStrings(_tmp);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<SigningDataObject.FieldValue> _tmpFormFields;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFormFields)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
            }
            _tmpFormFields = __signTypeConverters.stringToParticipantFormFieldValueList(_tmp_1);
            final ESParticipantSigningInfoRequestV6 _tmpStatusPayload;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatusPayload)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatusPayload);
            }
            _tmpStatusPayload = __signTypeConverters.stringToParticipantSigningInfoRequest(_tmp_2);
            final SigningParticipantRole _tmpSigningParticipantRole;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSigningParticipantRole)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSigningParticipantRole);
            }
            _tmpSigningParticipantRole = __signTypeConverters.stringToSigningParticipantRole(_tmp_3);
            final String _tmpSigningToken;
            if (_cursor.isNull(_cursorIndexOfSigningToken)) {
              _tmpSigningToken = null;
            } else {
              _tmpSigningToken = _cursor.getString(_cursorIndexOfSigningToken);
            }
            final String _tmpParticipationAuthToken;
            if (_cursor.isNull(_cursorIndexOfParticipationAuthToken)) {
              _tmpParticipationAuthToken = null;
            } else {
              _tmpParticipationAuthToken = _cursor.getString(_cursorIndexOfParticipationAuthToken);
            }
            final SignersLocation _tmpSigningLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSigningLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSigningLocation);
            }
            _tmpSigningLocation = __signTypeConverters.stringToLocation(_tmp_4);
            final boolean _tmpSigningNotPermitted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSigningNotPermitted);
            _tmpSigningNotPermitted = _tmp_5 != 0;
            final String _tmpParticipantSetId;
            if (_cursor.isNull(_cursorIndexOfParticipantSetId)) {
              _tmpParticipantSetId = null;
            } else {
              _tmpParticipantSetId = _cursor.getString(_cursorIndexOfParticipantSetId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpParticipantId;
            if (_cursor.isNull(_cursorIndexOfParticipantId)) {
              _tmpParticipantId = null;
            } else {
              _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            }
            final boolean _tmpRequiresPasswordToSign;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfRequiresPasswordToSign);
            _tmpRequiresPasswordToSign = _tmp_6 != 0;
            final String _tmpAgreementAuthPassword;
            if (_cursor.isNull(_cursorIndexOfAgreementAuthPassword)) {
              _tmpAgreementAuthPassword = null;
            } else {
              _tmpAgreementAuthPassword = _cursor.getString(_cursorIndexOfAgreementAuthPassword);
            }
            final String _tmpSigningSecurityToken;
            if (_cursor.isNull(_cursorIndexOfSigningSecurityToken)) {
              _tmpSigningSecurityToken = null;
            } else {
              _tmpSigningSecurityToken = _cursor.getString(_cursorIndexOfSigningSecurityToken);
            }
            final Date _tmpSigningSecurityTokenTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSigningSecurityTokenTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfSigningSecurityTokenTime);
            }
            _tmpSigningSecurityTokenTime = __signTypeConverters.longToDate(_tmp_7);
            final boolean _tmpIsSender;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsSender);
            _tmpIsSender = _tmp_8 != 0;
            final String _tmpAgreementCategory;
            if (_cursor.isNull(_cursorIndexOfAgreementCategory)) {
              _tmpAgreementCategory = null;
            } else {
              _tmpAgreementCategory = _cursor.getString(_cursorIndexOfAgreementCategory);
            }
            final String _tmpSenderCompanyName;
            if (_cursor.isNull(_cursorIndexOfSenderCompanyName)) {
              _tmpSenderCompanyName = null;
            } else {
              _tmpSenderCompanyName = _cursor.getString(_cursorIndexOfSenderCompanyName);
            }
            _item_1 = new CachedParticipant(_tmpDocumentKey,_tmpEmail,_tmpFlags,_tmpName,_tmpFormFields,_tmpStatusPayload,_tmpSigningParticipantRole,_tmpSigningToken,_tmpParticipationAuthToken,_tmpSigningLocation,_tmpSigningNotPermitted,_tmpParticipantSetId,_tmpStatus,_tmpParticipantId,_tmpRequiresPasswordToSign,_tmpAgreementAuthPassword,_tmpSigningSecurityToken,_tmpSigningSecurityTokenTime,_tmpIsSender,_tmpAgreementCategory,_tmpSenderCompanyName);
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

  // Deletes every row whose document_key exactly equals one of the given keys, all in one
  // statement and one transaction, so either all matching rows go or none do.
  @Override
  public Object deleteCachedParticipantsWithDocumentKeys(final List<String> documentKeys,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Unlike the single delete, the SQL is built inside the Callable. The statement text
        // depends on documentKeys.size(), so no shared statement can be reused.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM cached_participants WHERE document_key IN (");
        // For keys ["k1","k2"] this produces "DELETE ... IN (?,?)". An empty list yields "IN ()",
        // which deletes nothing.
        StringUtil.appendPlaceholders(_stringBuilder, documentKeys.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for each call and not given back to any pool, since its placeholder count
        // is specific to this list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binding indexes run from 1 in list order and must end at size, matching the placeholders
        // appended above.
        for (String _item : documentKeys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction wraps only the execution; if executeUpdateDelete throws, success is
        // never marked and the delete is rolled back.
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

  // Reports the type-converter classes this DAO needs supplied from outside. Here the list is
  // empty and immutable, because the converter instance is created in a field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
