/*
 * Maps CachedDocumentDetails objects to and from rows of the cached_document_details SQLite table
 * through Room, and carries out each CachedDocumentDetailsDao operation as a Kotlin suspend call
 * run by CoroutinesRoom.execute. The constructor builds the insert and update adapters and two
 * shared statements once. The write methods bind their arguments by position and run inside a
 * transaction that is marked successful only if the statement finishes without throwing. The two
 * fetch methods borrow a pooled RoomSQLiteQuery, read every column by name and rebuild objects
 * through the same SignTypeConverters instance the adapters use for writing, so list and date
 * columns are written and read with one set of conversions. Boolean fields are stored as 1 or 0
 * and read back as true for any nonzero value.
 */
package com.adobe.mellaria.nativesigning.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each public method returns Object because it is the Java form of a Kotlin suspend function. The
 * returned value is either the result or a suspension marker, and the real result reaches the
 * caller through the Continuation argument.
 */
public final class CachedDocumentDetailsDao_Impl implements CachedDocumentDetailsDao {
    /**
     * Database that every adapter, shared statement and query here is bound to; it also supplies
     * the beginTransaction, setTransactionSuccessful and endTransaction calls each write method
     * wraps around its statement.
     */
    private final RoomDatabase __db;
    /**
     * Used only by insertCachedDocumentDetails; its query text decides what happens when a row
     * with the same key already exists.
     */
    private final EntityInsertionAdapter<CachedDocumentDetails> __insertionAdapterOfCachedDocumentDetails;
    /**
     * Used only by updateCachedDocumentDetails; it locates the row to rewrite by the document_key
     * of the object passed in.
     */
    private final EntityDeletionOrUpdateAdapter<CachedDocumentDetails> __updateAdapterOfCachedDocumentDetails;
    /**
     * Compiled once and reused by each call of deleteCachedDocumentDetails(String); every acquire
     * must be matched by a release so that the next call can take the same statement again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCachedDocumentDetails;
    /**
     * Compiled once and reused by updateVersionIdForDocumentWithId, with the same acquire and
     * release pairing as the delete statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateVersionIdForDocumentWithId;
    /**
     * Single converter instance shared by both adapters and both fetch methods, so list and date
     * values are turned into column values and back the same way. It is created here rather than
     * supplied by the database, which fits the empty list returned by getRequiredConverters.
     */
    private final SignTypeConverters __signTypeConverters = new SignTypeConverters();

    public CachedDocumentDetailsDao_Impl(final RoomDatabase database) {
        __db = database;
        // Builds the insert adapter. Its bind method fills the 21 placeholders in the same order
        // as the column list in its query, so adding or moving a column means changing the list
        // and every bind index together.
        __insertionAdapterOfCachedDocumentDetails = new EntityInsertionAdapter<CachedDocumentDetails>(database) {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE means a new row that collides with an existing row on a unique
                // or primary key constraint deletes that row and stores this one instead of
                // failing, so inserting the same document twice leaves one row holding the later
                // values.
                return "INSERT OR REPLACE INTO `cached_document_details` (`document_key`,`agreement_locale`,`cc`,`history_dates`,`history_text`,`manual_download_date`,`message`,`needs_acknowledgment`,`participants`,`requires_web_view_for_features`,`requires_unsupported_features`,`requires_password_to_sign`,`searchable_values`,`sender`,`to`,`has_digital_signature`,`has_other`,`requires_web_for_signing`,`signing_key_error`,`record_participant_device_location`,`download_tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CachedDocumentDetails value) {
                // Each nullable text field binds SQL NULL when the getter returns null, so a
                // missing value is stored as NULL rather than as text.
                if (value.getDocumentKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDocumentKey());
                }
                if (value.getAgreementLocale() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAgreementLocale());
                }
                if (value.getCc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCc());
                }
                // The list of history dates is flattened to one string by the converter. The
                // converter's result, not the list itself, is checked for null, so whatever the
                // converter returns for a null or empty list decides between storing NULL and
                // storing text.
                String _tmp = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.arrayListOfStringsToString(value.getHistoryDates());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                // History text follows the same path as history dates: flattened by the converter,
                // then bound as text or NULL at position 5.
                String _tmp_1 = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.arrayListOfStringsToString(value.getHistoryText());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                // The Date is turned into a Long by dateToLong and bound with bindLong; a null
                // result from the converter stores NULL instead of a number, which keeps a missing
                // date distinct from a stored zero.
                Long _tmp_2 = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.dateToLong(value.getManualDownloadDate());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2.longValue());
                }
                if (value.getMessage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMessage());
                }
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; for example needsAcknowledgment = true binds 1 at position 8. These
                // non-null flags need no null check.
                statement.bindLong(8, value.getNeedsAcknowledgment() ? 1L : 0L);
                // Participants use the same list-to-string conversion as the history columns,
                // bound at position 9.
                String _tmp_3 = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.arrayListOfStringsToString(value.getParticipants());
                if (_tmp_3 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_3);
                }
                statement.bindLong(10, value.getRequiresWebViewForFeatures() ? 1L : 0L);
                statement.bindLong(11, value.getRequiresUnsupportedFeatures() ? 1L : 0L);
                statement.bindLong(12, value.getRequiresPasswordToSign() ? 1L : 0L);
                // Positions 13 to 15 are plain text columns bound directly or as NULL, with no
                // converter involved.
                if (value.getSearchableValues() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getSearchableValues());
                }
                if (value.getSender() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getSender());
                }
                if (value.getTo() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getTo());
                }
                // Positions 16 to 18 are three more flags stored as 1 or 0 in the order of the
                // column list.
                statement.bindLong(16, value.getHasDigitalSignature() ? 1L : 0L);
                statement.bindLong(17, value.getHasOther() ? 1L : 0L);
                statement.bindLong(18, value.getRequiresWebForSigning() ? 1L : 0L);
                if (value.getSigningKeyError() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getSigningKeyError());
                }
                // The location flag at position 20 sits between two text columns, so its index
                // must not be shifted when columns around it change.
                statement.bindLong(20, value.getRecordParticipantDeviceLocation() ? 1L : 0L);
                if (value.getDownloadTag() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getDownloadTag());
                }
            }
        };
        // Builds the update adapter. Its bind repeats the insert bindings for positions 1 to 21
        // and adds the key once more at position 22 for the WHERE clause, so the row is found by
        // the object's document_key and that column is rewritten with the same value.
        __updateAdapterOfCachedDocumentDetails = new EntityDeletionOrUpdateAdapter<CachedDocumentDetails>(database) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort this statement and raise an
                // error instead of skipping or replacing rows. When no row has the given key,
                // nothing changes and no error is raised.
                return "UPDATE OR ABORT `cached_document_details` SET `document_key` = ?,`agreement_locale` = ?,`cc` = ?,`history_dates` = ?,`history_text` = ?,`manual_download_date` = ?,`message` = ?,`needs_acknowledgment` = ?,`participants` = ?,`requires_web_view_for_features` = ?,`requires_unsupported_features` = ?,`requires_password_to_sign` = ?,`searchable_values` = ?,`sender` = ?,`to` = ?,`has_digital_signature` = ?,`has_other` = ?,`requires_web_for_signing` = ?,`signing_key_error` = ?,`record_participant_device_location` = ?,`download_tag` = ? WHERE `document_key` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CachedDocumentDetails value) {
                // Positions 1 to 21 must stay in step with the SET list above and with the insert
                // adapter's order, since both adapters map the same fields to the same indices.
                if (value.getDocumentKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDocumentKey());
                }
                if (value.getAgreementLocale() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAgreementLocale());
                }
                if (value.getCc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCc());
                }
                // Conversions here repeat those in the insert adapter, so a change to how a list
                // or date is stored has to be made in both bind methods.
                String _tmp = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.arrayListOfStringsToString(value.getHistoryDates());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                String _tmp_1 = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.arrayListOfStringsToString(value.getHistoryText());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                Long _tmp_2 = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.dateToLong(value.getManualDownloadDate());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2.longValue());
                }
                if (value.getMessage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMessage());
                }
                statement.bindLong(8, value.getNeedsAcknowledgment() ? 1L : 0L);
                String _tmp_3 = CachedDocumentDetailsDao_Impl.this.__signTypeConverters.arrayListOfStringsToString(value.getParticipants());
                if (_tmp_3 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_3);
                }
                statement.bindLong(10, value.getRequiresWebViewForFeatures() ? 1L : 0L);
                statement.bindLong(11, value.getRequiresUnsupportedFeatures() ? 1L : 0L);
                statement.bindLong(12, value.getRequiresPasswordToSign() ? 1L : 0L);
                if (value.getSearchableValues() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getSearchableValues());
                }
                if (value.getSender() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getSender());
                }
                if (value.getTo() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getTo());
                }
                statement.bindLong(16, value.getHasDigitalSignature() ? 1L : 0L);
                statement.bindLong(17, value.getHasOther() ? 1L : 0L);
                statement.bindLong(18, value.getRequiresWebForSigning() ? 1L : 0L);
                if (value.getSigningKeyError() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getSigningKeyError());
                }
                statement.bindLong(20, value.getRecordParticipantDeviceLocation() ? 1L : 0L);
                if (value.getDownloadTag() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getDownloadTag());
                }
                // key for the WHERE clause
                if (value.getDocumentKey() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getDocumentKey());
                }
            }
        };
        // This delete matches with LIKE rather than =, so in SQLite the characters % and _ inside
        // the argument act as wildcards and ASCII letters compare without regard to case; an
        // argument without those characters removes rows whose key equals it apart from ASCII
        // case.
        __preparedStmtOfDeleteCachedDocumentDetails = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM cached_document_details WHERE document_key LIKE ?";
            }
        };
        // Sets only download_tag for one key compared with =, leaving every other column of that
        // row unchanged.
        __preparedStmtOfUpdateVersionIdForDocumentWithId = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE cached_document_details SET download_tag = ? WHERE document_key = ?";
            }
        };
    }

    /**
     * Inserts or replaces one row. The argument true to CoroutinesRoom.execute marks the work as a
     * write, and the explicit transaction makes the insert commit or roll back as one unit.
     */
    @Override
    public Object insertCachedDocumentDetails(final CachedDocumentDetails details,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCachedDocumentDetails.insert(details);
                    // setTransactionSuccessful must come after the insert; if insert throws, this
                    // line is skipped and endTransaction rolls the work back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs on both the success and failure paths, so the
                    // transaction is closed before the exception or result leaves the callable.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Rewrites the row whose document_key equals that of details. The count of changed rows from
     * handle is discarded, so the caller cannot tell a successful update from a key that had no
     * row.
     */
    @Override
    public Object updateCachedDocumentDetails(final CachedDocumentDetails details,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfCachedDocumentDetails.handle(details);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes rows whose key matches documentId under LIKE, as set up in the shared statement. A
     * null documentId binds NULL, and LIKE against NULL is never true, so no row is removed in
     * that case.
     */
    @Override
    public Object deleteCachedDocumentDetails(final String documentId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Borrows the shared compiled statement. Arguments are bound before the
                // transaction opens, and the outer finally returns the statement even when the
                // delete throws.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCachedDocumentDetails.acquire();
                if (documentId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, documentId);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows removed, which this
                        // method ignores.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Release comes after endTransaction, so the statement is handed back only
                    // once its transaction is closed.
                    __preparedStmtOfDeleteCachedDocumentDetails.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Sets download_tag to versionId for the row whose key equals documentId. Placeholder 1 is the
     * new value and placeholder 2 is the key, the reverse of the parameter order, so swapping the
     * two binds would write the key into download_tag. A null versionId stores NULL.
     */
    @Override
    public Object updateVersionIdForDocumentWithId(final String documentId, final String versionId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersionIdForDocumentWithId.acquire();
                if (versionId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, versionId);
                }
                // A null documentId binds NULL at the key position; = against NULL is never true
                // in SQL, so no row is changed.
                if (documentId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, documentId);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // The number of updated rows is ignored, so an unknown documentId
                        // completes without error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Returns the statement for reuse whether the update committed or threw.
                    __preparedStmtOfUpdateVersionIdForDocumentWithId.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns the first row whose key matches documentKey under LIKE, or null when none does. With
     * no ORDER BY, when a pattern matches several keys, which one comes back is left to SQLite.
     */
    @Override
    public Object fetchCachedDocumentDetailsUsingDocumentKey(final String documentKey,
            final Continuation<? super CachedDocumentDetails> continuation) {
        // Acquires a pooled query sized for one argument. It is released in the finally block
        // after the cursor closes, so it must not be touched once the callable returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery
                .acquire("SELECT * FROM cached_document_details WHERE document_key LIKE ? LIMIT 1",
                        1);
        if (documentKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, documentKey);
        }
        // The cancellation signal is given to CoroutinesRoom.execute together with the
        // continuation; the cursor query below is opened with a null signal.
        CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        // false marks this as a read, so no explicit transaction is opened around the query.
        return CoroutinesRoom.execute(__db, false, __cancellationSignal,
                new Callable<CachedDocumentDetails>() {
                    @Override
                    public CachedDocumentDetails call() throws Exception {
                        // Starts as null so that an empty result returns null rather than an
                        // object with default fields.
                        CachedDocumentDetails _result = null;
                        // The third argument false asks DBUtil.query not to copy the cursor, so
                        // rows are read straight from the open cursor, which must be closed in
                        // finally.
                        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            // Column positions are looked up by name once, before any row is read.
                            // getColumnIndexOrThrow throws when a column is absent, so renaming a
                            // table column without changing these names fails every fetch.
                            int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "document_key");
                            int _cursorIndexOfAgreementLocale = CursorUtil.getColumnIndexOrThrow(
                                    _cursor, "agreement_locale");
                            int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
                            int _cursorIndexOfHistoryDates = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "history_dates");
                            int _cursorIndexOfHistoryText = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "history_text");
                            int _cursorIndexOfManualDownloadDate = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "manual_download_date");
                            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "message");
                            int _cursorIndexOfNeedsAcknowledgment = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "needs_acknowledgment");
                            int _cursorIndexOfParticipants = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "participants");
                            int _cursorIndexOfRequiresWebViewForFeatures = CursorUtil
                                    .getColumnIndexOrThrow(_cursor,
                                            "requires_web_view_for_features");
                            int _cursorIndexOfRequiresUnsupportedFeatures = CursorUtil
                                    .getColumnIndexOrThrow(_cursor,
                                            "requires_unsupported_features");
                            int _cursorIndexOfRequiresPasswordToSign = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "requires_password_to_sign");
                            int _cursorIndexOfSearchableValues = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "searchable_values");
                            int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "sender");
                            int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
                            int _cursorIndexOfHasDigitalSignature = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "has_digital_signature");
                            int _cursorIndexOfHasOther = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "has_other");
                            int _cursorIndexOfRequiresWebForSigning = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "requires_web_for_signing");
                            int _cursorIndexOfSigningKeyError = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "signing_key_error");
                            int _cursorIndexOfRecordParticipantDeviceLocation = CursorUtil
                                    .getColumnIndexOrThrow(_cursor,
                                            "record_participant_device_location");
                            int _cursorIndexOfDownloadTag = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "download_tag");
                            // moveToFirst is false on an empty result, leaving _result null; only
                            // the first row is read even if the cursor holds more.
                            if (_cursor.moveToFirst()) {
                                String _tmpDocumentKey;
                                // Each text column is tested with isNull before getString, so a
                                // stored NULL becomes a Java null in the object.
                                if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
                                    _tmpDocumentKey = null;
                                } else {
                                    _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
                                }
                                String _tmpAgreementLocale;
                                if (_cursor.isNull(_cursorIndexOfAgreementLocale)) {
                                    _tmpAgreementLocale = null;
                                } else {
                                    _tmpAgreementLocale = _cursor
                                            .getString(_cursorIndexOfAgreementLocale);
                                }
                                String _tmpCc;
                                if (_cursor.isNull(_cursorIndexOfCc)) {
                                    _tmpCc = null;
                                } else {
                                    _tmpCc = _cursor.getString(_cursorIndexOfCc);
                                }
                                String _tmp;
                                if (_cursor.isNull(_cursorIndexOfHistoryDates)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfHistoryDates);
                                }
                                // The converter receives null when the column is NULL, so it
                                // decides what a NULL list column becomes in the object.
                                ArrayList<String> _tmpHistoryDates = __signTypeConverters
                                        .stringToArrayListOfStrings(_tmp);
                                String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfHistoryText)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfHistoryText);
                                }
                                ArrayList<String> _tmpHistoryText = __signTypeConverters
                                        .stringToArrayListOfStrings(_tmp_1);
                                Long _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfManualDownloadDate)) {
                                    _tmp_2 = null;
                                } else {
                                    // The value is boxed so a NULL column reaches longToDate as
                                    // null instead of as 0, which keeps a missing date apart from
                                    // the epoch.
                                    _tmp_2 = Long.valueOf(_cursor
                                            .getLong(_cursorIndexOfManualDownloadDate));
                                }
                                Date _tmpManualDownloadDate = __signTypeConverters
                                        .longToDate(_tmp_2);
                                String _tmpMessage;
                                if (_cursor.isNull(_cursorIndexOfMessage)) {
                                    _tmpMessage = null;
                                } else {
                                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                                }
                                // Any nonzero stored value reads as true: a stored 1 gives true
                                // and 0 gives false, matching the 1 and 0 written by the adapters.
                                boolean _tmpNeedsAcknowledgment = _cursor
                                        .getInt(_cursorIndexOfNeedsAcknowledgment) != 0;
                                String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfParticipants)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfParticipants);
                                }
                                ArrayList<String> _tmpParticipants = __signTypeConverters
                                        .stringToArrayListOfStrings(_tmp_3);
                                boolean _tmpRequiresWebViewForFeatures = _cursor
                                        .getInt(_cursorIndexOfRequiresWebViewForFeatures) != 0;
                                boolean _tmpRequiresUnsupportedFeatures = _cursor
                                        .getInt(_cursorIndexOfRequiresUnsupportedFeatures) != 0;
                                boolean _tmpRequiresPasswordToSign = _cursor
                                        .getInt(_cursorIndexOfRequiresPasswordToSign) != 0;
                                String _tmpSearchableValues;
                                if (_cursor.isNull(_cursorIndexOfSearchableValues)) {
                                    _tmpSearchableValues = null;
                                } else {
                                    _tmpSearchableValues = _cursor
                                            .getString(_cursorIndexOfSearchableValues);
                                }
                                String _tmpSender;
                                if (_cursor.isNull(_cursorIndexOfSender)) {
                                    _tmpSender = null;
                                } else {
                                    _tmpSender = _cursor.getString(_cursorIndexOfSender);
                                }
                                String _tmpTo;
                                if (_cursor.isNull(_cursorIndexOfTo)) {
                                    _tmpTo = null;
                                } else {
                                    _tmpTo = _cursor.getString(_cursorIndexOfTo);
                                }
                                boolean _tmpHasDigitalSignature = _cursor
                                        .getInt(_cursorIndexOfHasDigitalSignature) != 0;
                                boolean _tmpHasOther = _cursor.getInt(_cursorIndexOfHasOther) != 0;
                                boolean _tmpRequiresWebForSigning = _cursor
                                        .getInt(_cursorIndexOfRequiresWebForSigning) != 0;
                                String _tmpSigningKeyError;
                                if (_cursor.isNull(_cursorIndexOfSigningKeyError)) {
                                    _tmpSigningKeyError = null;
                                } else {
                                    _tmpSigningKeyError = _cursor
                                            .getString(_cursorIndexOfSigningKeyError);
                                }
                                boolean _tmpRecordParticipantDeviceLocation = _cursor
                                        .getInt(_cursorIndexOfRecordParticipantDeviceLocation) != 0;
                                String _tmpDownloadTag;
                                if (_cursor.isNull(_cursorIndexOfDownloadTag)) {
                                    _tmpDownloadTag = null;
                                } else {
                                    _tmpDownloadTag = _cursor.getString(_cursorIndexOfDownloadTag);
                                }
                                // Arguments follow the constructor's parameter order, which
                                // matches the insert column order. Two adjacent booleans or
                                // strings swapped here would still compile yet put values in the
                                // wrong fields.
                                _result = new CachedDocumentDetails(_tmpDocumentKey,
                                        _tmpAgreementLocale, _tmpCc, _tmpHistoryDates,
                                        _tmpHistoryText, _tmpManualDownloadDate, _tmpMessage,
                                        _tmpNeedsAcknowledgment, _tmpParticipants,
                                        _tmpRequiresWebViewForFeatures,
                                        _tmpRequiresUnsupportedFeatures, _tmpRequiresPasswordToSign,
                                        _tmpSearchableValues, _tmpSender, _tmpTo,
                                        _tmpHasDigitalSignature, _tmpHasOther,
                                        _tmpRequiresWebForSigning, _tmpSigningKeyError,
                                        _tmpRecordParticipantDeviceLocation, _tmpDownloadTag);
                            }
                            // Returned inside try so the finally block still closes the cursor and
                            // releases the query before the value leaves.
                            return _result;
                        } finally {
                            // Closing the cursor and then releasing the query frees both even when
                            // reading a column throws.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * Reads every row with no filter or ordering, so the list order is whatever SQLite returns; an
     * empty table gives an empty list, not null.
     */
    @Override
    public Object fetchAllCachedDocumentDetails(
            Continuation<? super List<CachedDocumentDetails>> continuation) {
        // The argument count is zero because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery
                .acquire("SELECT * FROM cached_document_details", 0);
        CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, __cancellationSignal,
                new Callable<List<CachedDocumentDetails>>() {
                    @Override
                    public List<CachedDocumentDetails> call() throws Exception {
                        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            int _cursorIndexOfDocumentKey = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "document_key");
                            int _cursorIndexOfAgreementLocale = CursorUtil.getColumnIndexOrThrow(
                                    _cursor, "agreement_locale");
                            int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
                            int _cursorIndexOfHistoryDates = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "history_dates");
                            int _cursorIndexOfHistoryText = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "history_text");
                            int _cursorIndexOfManualDownloadDate = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "manual_download_date");
                            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "message");
                            int _cursorIndexOfNeedsAcknowledgment = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "needs_acknowledgment");
                            int _cursorIndexOfParticipants = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "participants");
                            int _cursorIndexOfRequiresWebViewForFeatures = CursorUtil
                                    .getColumnIndexOrThrow(_cursor,
                                            "requires_web_view_for_features");
                            int _cursorIndexOfRequiresUnsupportedFeatures = CursorUtil
                                    .getColumnIndexOrThrow(_cursor,
                                            "requires_unsupported_features");
                            int _cursorIndexOfRequiresPasswordToSign = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "requires_password_to_sign");
                            int _cursorIndexOfSearchableValues = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "searchable_values");
                            int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "sender");
                            int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
                            int _cursorIndexOfHasDigitalSignature = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "has_digital_signature");
                            int _cursorIndexOfHasOther = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "has_other");
                            int _cursorIndexOfRequiresWebForSigning = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "requires_web_for_signing");
                            int _cursorIndexOfSigningKeyError = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "signing_key_error");
                            int _cursorIndexOfRecordParticipantDeviceLocation = CursorUtil
                                    .getColumnIndexOrThrow(_cursor,
                                            "record_participant_device_location");
                            int _cursorIndexOfDownloadTag = CursorUtil.getColumnIndexOrThrow(_cursor,
                                    "download_tag");
                            // The list is sized to the row count up front so adding rows does not
                            // make it grow.
                            List<CachedDocumentDetails> _result = new ArrayList<>(_cursor.getCount());
                            // The cursor starts before the first row, so moveToNext visits each
                            // row once and stops after the last.
                            while (_cursor.moveToNext()) {
                                String _tmpDocumentKey;
                                if (_cursor.isNull(_cursorIndexOfDocumentKey)) {
                                    _tmpDocumentKey = null;
                                } else {
                                    _tmpDocumentKey = _cursor.getString(_cursorIndexOfDocumentKey);
                                }
                                String _tmpAgreementLocale;
                                if (_cursor.isNull(_cursorIndexOfAgreementLocale)) {
                                    _tmpAgreementLocale = null;
                                } else {
                                    _tmpAgreementLocale = _cursor
                                            .getString(_cursorIndexOfAgreementLocale);
                                }
                                String _tmpCc;
                                if (_cursor.isNull(_cursorIndexOfCc)) {
                                    _tmpCc = null;
                                } else {
                                    _tmpCc = _cursor.getString(_cursorIndexOfCc);
                                }
                                String _tmp;
                                if (_cursor.isNull(_cursorIndexOfHistoryDates)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfHistoryDates);
                                }
                                ArrayList<String> _tmpHistoryDates = __signTypeConverters
                                        .stringToArrayListOfStrings(_tmp);
                                String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfHistoryText)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfHistoryText);
                                }
                                ArrayList<String> _tmpHistoryText = __signTypeConverters
                                        .stringToArrayListOfStrings(_tmp_1);
                                Long _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfManualDownloadDate)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = Long.valueOf(_cursor
                                            .getLong(_cursorIndexOfManualDownloadDate));
                                }
                                Date _tmpManualDownloadDate = __signTypeConverters
                                        .longToDate(_tmp_2);
                                String _tmpMessage;
                                if (_cursor.isNull(_cursorIndexOfMessage)) {
                                    _tmpMessage = null;
                                } else {
                                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                                }
                                boolean _tmpNeedsAcknowledgment = _cursor
                                        .getInt(_cursorIndexOfNeedsAcknowledgment) != 0;
                                String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfParticipants)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfParticipants);
                                }
                                ArrayList<String> _tmpParticipants = __signTypeConverters
                                        .stringToArrayListOfStrings(_tmp_3);
                                boolean _tmpRequiresWebViewForFeatures = _cursor
                                        .getInt(_cursorIndexOfRequiresWebViewForFeatures) != 0;
                                boolean _tmpRequiresUnsupportedFeatures = _cursor
                                        .getInt(_cursorIndexOfRequiresUnsupportedFeatures) != 0;
                                boolean _tmpRequiresPasswordToSign = _cursor
                                        .getInt(_cursorIndexOfRequiresPasswordToSign) != 0;
                                String _tmpSearchableValues;
                                if (_cursor.isNull(_cursorIndexOfSearchableValues)) {
                                    _tmpSearchableValues = null;
                                } else {
                                    _tmpSearchableValues = _cursor
                                            .getString(_cursorIndexOfSearchableValues);
                                }
                                String _tmpSender;
                                if (_cursor.isNull(_cursorIndexOfSender)) {
                                    _tmpSender = null;
                                } else {
                                    _tmpSender = _cursor.getString(_cursorIndexOfSender);
                                }
                                String _tmpTo;
                                if (_cursor.isNull(_cursorIndexOfTo)) {
                                    _tmpTo = null;
                                } else {
                                    _tmpTo = _cursor.getString(_cursorIndexOfTo);
                                }
                                boolean _tmpHasDigitalSignature = _cursor
                                        .getInt(_cursorIndexOfHasDigitalSignature) != 0;
                                boolean _tmpHasOther = _cursor.getInt(_cursorIndexOfHasOther) != 0;
                                boolean _tmpRequiresWebForSigning = _cursor
                                        .getInt(_cursorIndexOfRequiresWebForSigning) != 0;
                                String _tmpSigningKeyError;
                                if (_cursor.isNull(_cursorIndexOfSigningKeyError)) {
                                    _tmpSigningKeyError = null;
                                } else {
                                    _tmpSigningKeyError = _cursor
                                            .getString(_cursorIndexOfSigningKeyError);
                                }
                                boolean _tmpRecordParticipantDeviceLocation = _cursor
                                        .getInt(_cursorIndexOfRecordParticipantDeviceLocation) != 0;
                                String _tmpDownloadTag;
                                if (_cursor.isNull(_cursorIndexOfDownloadTag)) {
                                    _tmpDownloadTag = null;
                                } else {
                                    _tmpDownloadTag = _cursor.getString(_cursorIndexOfDownloadTag);
                                }
                                // Built the same way as in the single-row fetch; both must be kept
                                // in step when a field is added, removed or reordered.
                                CachedDocumentDetails _item = new CachedDocumentDetails(_tmpDocumentKey,
                                        _tmpAgreementLocale, _tmpCc, _tmpHistoryDates,
                                        _tmpHistoryText, _tmpManualDownloadDate, _tmpMessage,
                                        _tmpNeedsAcknowledgment, _tmpParticipants,
                                        _tmpRequiresWebViewForFeatures,
                                        _tmpRequiresUnsupportedFeatures, _tmpRequiresPasswordToSign,
                                        _tmpSearchableValues, _tmpSender, _tmpTo,
                                        _tmpHasDigitalSignature, _tmpHasOther,
                                        _tmpRequiresWebForSigning, _tmpSigningKeyError,
                                        _tmpRecordParticipantDeviceLocation, _tmpDownloadTag);
                                _result.add(_item);
                            }
                            // The list is returned before the cursor closes, but every value in it
                            // was already copied out of the cursor.
                            return _result;
                        } finally {
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * Removes every row whose key exactly equals one of agreementIds. The SQL is built on each
     * call because its number of placeholders depends on the list size, so it cannot use a shared
     * statement.
     */
    @Override
    public Object deleteCachedDocumentDetails(final List<String> agreementIds,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder
                        .append("DELETE FROM cached_document_details WHERE document_key IN (");
                // Appends one ? per id, separated by commas; three ids give IN (?,?,?). size() is
                // read here, so a null list throws before any statement is compiled.
                StringUtil.appendPlaceholders(_stringBuilder, agreementIds.size());
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                // The statement is compiled inside the callable, so it runs on the thread chosen
                // by CoroutinesRoom.execute for writes.
                SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                // Placeholders are numbered from 1, so the first id binds at 1 and the third at 3,
                // following the list's iteration order.
                int _argIndex = 1;
                for (String item : agreementIds) {
                    // A null entry binds NULL, which never equals a key under IN, so it removes
                    // nothing while the other ids still apply.
                    if (item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, item);
                    }
                    _argIndex++;
                }
                // The delete runs in its own transaction, so all listed rows are removed together
                // or, if the statement throws, none are.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns no converter classes, telling Room the database need not supply any converter for
     * this DAO; SignTypeConverters is created directly in the field above instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
