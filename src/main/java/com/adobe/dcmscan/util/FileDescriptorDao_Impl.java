/*
 * Implements FileDescriptorDao over the Room database it is given, mapping FileDescriptor objects
 * to and from rows of the FileDescriptor table. The constructor builds three reusable statement
 * helpers: insert-or-replace, delete by key, and delete all. Each write method runs its helper
 * inside a transaction, and getAll reads the rows back into new objects ordered by modification
 * time.
 */
package com.adobe.dcmscan.util;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDescriptorDao_Impl implements FileDescriptorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileDescriptor> __insertionAdapterOfFileDescriptor;

  private final EntityDeletionOrUpdateAdapter<FileDescriptor> __deletionAdapterOfFileDescriptor;

  private final SharedSQLiteStatement __preparedStmtOfReset;

  public FileDescriptorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileDescriptor = new EntityInsertionAdapter<FileDescriptor>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a key of 0 into NULL, so SQLite assigns the next key: inserting with key 0
        // adds a new row, while inserting with key 7 replaces any existing row 7 because of OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `FileDescriptor` (`mPrimaryKey`,`uri_path`,`modified_date`,`is_document`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FileDescriptor value) {
        // Bind positions 1 to 4 follow the column order of the INSERT above.
        stmt.bindLong(1, value.getMPrimaryKey());
        if (value.getMUriPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMUriPath());
        }
        stmt.bindLong(3, value.getModifiedDate());
        final int _tmp;
        // The boolean is stored as 1 or 0; getAll reads any non-zero value back as true.
        _tmp = value.isDocument() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfFileDescriptor = new EntityDeletionOrUpdateAdapter<FileDescriptor>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched by key alone, so an object still holding key 0 matches no row inserted
        // through this DAO, since nullif never stores 0.
        return "DELETE FROM `FileDescriptor` WHERE `mPrimaryKey` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FileDescriptor value) {
        stmt.bindLong(1, value.getMPrimaryKey());
      }
    };
    this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FileDescriptor";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FileDescriptor fileDescriptor) {
    // Blocks the call while a suspending transaction is active; the finally ends the transaction
    // even if the insert throws, and the insert commits only if setTransactionSuccessful was
    // reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileDescriptor.insert(fileDescriptor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FileDescriptor> fileDescriptors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so a failure partway rolls back the rows
      // already written; an empty list commits nothing.
      __insertionAdapterOfFileDescriptor.insert(fileDescriptors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileDescriptor fileDescriptor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFileDescriptor.handle(fileDescriptor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<FileDescriptor> fileDescriptors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is deleted by its key within one transaction, so either all the deletes apply
      // or none do.
      __deletionAdapterOfFileDescriptor.handleMultiple(fileDescriptors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired once and released in the outer finally, so it returns for
    // reuse even when the delete or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfReset.release(_stmt);
    }
  }

  @Override
  public List<FileDescriptor> getAll() {
    // Ascending order puts the oldest modified_date first; an empty table yields an empty list.
    final String _sql = "SELECT * FROM FileDescriptor ORDER BY modified_date asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfMPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mPrimaryKey");
      final int _cursorIndexOfMUriPath = CursorUtil.getColumnIndexOrThrow(_cursor, "uri_path");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfIsDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "is_document");
      final List<FileDescriptor> _result = new ArrayList<FileDescriptor>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileDescriptor _item;
        _item = new FileDescriptor();
        final int _tmpMPrimaryKey;
        // The key is read with getInt, so it is handled as an int value.
        _tmpMPrimaryKey = _cursor.getInt(_cursorIndexOfMPrimaryKey);
        _item.setMPrimaryKey(_tmpMPrimaryKey);
        final String _tmpMUriPath;
        // The isNull check keeps a NULL uri_path as null on the object.
        if (_cursor.isNull(_cursorIndexOfMUriPath)) {
          _tmpMUriPath = null;
        } else {
          _tmpMUriPath = _cursor.getString(_cursorIndexOfMUriPath);
        }
        _item.setMUriPath(_tmpMUriPath);
        final long _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfModifiedDate);
        _item.setModifiedDate(_tmpModifiedDate);
        final boolean _tmpIsDocument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDocument);
        _tmpIsDocument = _tmp != 0;
        _item.setDocument(_tmpIsDocument);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
