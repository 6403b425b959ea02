/*
 * Holds the process-wide Room database that caches ESUserAgreementEntity rows and hands out its
 * DAO. getESignDatabase creates it lazily with double-checked locking, and the volatile field
 * makes the built instance visible to every thread that reads it afterwards.
 */
package com.adobe.libs.esignservices.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.adobe.libs.esignservices.database.dao.ESUserAgreementDao;
import com.adobe.libs.esignservices.database.entity.ESUserAgreementEntity;

/**
 * Local cache of the user's agreement list (one table, ESUserAgreementEntity).
 */
@Database(entities = {ESUserAgreementEntity.class}, version = 1, exportSchema = false)
public abstract class ESDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "esign_user_agreements_db";

    private static volatile ESDatabase sInstance;

    public abstract ESUserAgreementDao userAgreementDao();

    /**
     * One database per process, built on first use from the application context.
     */
    public static ESDatabase getESignDatabase(Context context) {
        // The first check skips the lock once built; the second, inside the lock, stops two
        // threads racing on first use from building two databases.
        if (sInstance == null) {
            synchronized (ESDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the singleton from holding an activity. With
                    // fallbackToDestructiveMigration, a version change without a migration drops
                    // and recreates the table, losing the cached agreements.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), ESDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
