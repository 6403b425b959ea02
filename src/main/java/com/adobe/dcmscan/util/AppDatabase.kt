package com.adobe.dcmscan.util

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.adobe.dcmscan.ScanContext

@Database(
    entities = arrayOf(FileDescriptor::class),
    version = VersionConst.DATABASE_VERSION
)
/**
 * Room database whose only entity is FileDescriptorInfo.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun fileDescriptorDao(): FileDescriptorDao

    companion object {
        /**
         * Built once, on first access, from the ScanContext context.
         */
        val database: AppDatabase by lazy {
            // Schema changes re-create the database instead of migrating it; bump
            // DATABASE_VERSION when the database changes.
            Room.databaseBuilder(
                ScanContext.get(),
                AppDatabase::class.java,
                "FileDescriptorDatabase"
            ).fallbackToDestructiveMigration()
             .build()
        }
    }
}
