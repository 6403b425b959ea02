/*
 * Room access to the fileDescriptors table for reading every row, inserting, deleting and
 * clearing.
 */
package com.adobe.dcmscan.util

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FileDescriptorDao {
    @Query("SELECT * FROM fileDescriptors")
    fun getAll(): List<FileDescriptor>

    /**
     * A row that has the same mPrimaryKey is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fileDescriptor: FileDescriptor)

    /**
     * Rows whose primary key already exists are skipped, and the stored row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(fileDescriptors: List<FileDescriptor>)

    @Delete
    fun delete(fileDescriptor: FileDescriptor)

    @Delete
    fun deleteAll(fileDescriptors: List<FileDescriptor>)

    @Query("DELETE FROM fileDescriptors")
    fun reset()
}
