/*
 * Declares the Room database that caches documents, their details, participants and agreement
 * signing status, and hands out one shared instance. getInstance builds the instance lazily under
 * a lock. clearCache empties every table of that instance.
 */
package com.adobe.mellaria.nativesigning.cache

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants

/**
 * Any entity change needs this version raised; with destructive fallback the old cached rows are
 * then dropped.
 */
@Database(
    entities = [CachedDocument::class, CachedDocumentDetails::class, CachedParticipant::class, AgreementSigningStatus::class],
    version = 25
)
@TypeConverters(SignTypeConverters::class)
abstract class OfflineSigningDatabase : RoomDatabase() {

    abstract fun cachedDocumentDao(): CachedDocumentsDao
    abstract fun cachedDocumentDetailsDao(): CachedDocumentDetailsDao

    abstract fun agreementSigningStatusDao(): AgreementSigningStatusDao

    abstract fun cachedParticipantDao(): CachedParticipantDao

    companion object {
        @Volatile
        private var INSTANCE: OfflineSigningDatabase? = null

        //Instantiate DB and return
        fun getInstance(context: Context): OfflineSigningDatabase {
            // Lock-free fast path; @Volatile makes a built instance visible to other threads at
            // once.
            INSTANCE?.let { return it }
            synchronized(this) {
                var instance = INSTANCE

                // Checked again inside the lock so two threads racing past the fast path cannot
                // build two databases.
                if (instance == null) {
                    // Tables are dropped and recreated when the version changes with no migration;
                    // DAO calls are also allowed on the main thread.
                    instance = Room.databaseBuilder(
                        context,
                        OfflineSigningDatabase::class.java,
                        NativeSigningConstants.DATABASE_NAME
                    ).fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }

        /**
         * Does nothing if getInstance has not yet been called.
         */
        fun clearCache() {
            INSTANCE?.clearAllTables()
        }
    }
}
