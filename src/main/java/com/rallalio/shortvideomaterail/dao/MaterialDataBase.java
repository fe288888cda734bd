package com.rallalio.shortvideomaterail.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.rallalio.shortvideomaterail.bean.AudioListResponse;

/**
 * The app's local database (file {@code material.db} in the app's database folder), kept across
 * runs. It holds the downloaded audio records. Queries run on the calling thread, since the screens
 * use it on the main thread.
 */
@Database(entities = {AudioListResponse.DataBean.class}, version = 1, exportSchema = false)
public abstract class MaterialDataBase extends RoomDatabase {

    /**
     * File name of the database.
     */
    public static final String DB_NAME = "material.db";

    private static volatile MaterialDataBase instance;
    /**
     * The application the instance was opened for.
     */
    private static volatile Context owner;

    /**
     * Access to the downloaded audio records.
     */
    public abstract AudioDao getAudioDao();

    /**
     * The one database of this application, opened on first use. A new application (as each
     * Robolectric test makes) gets its own, and the previous one is closed.
     */
    public static MaterialDataBase getInstance(Context context) {
        Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        MaterialDataBase db = instance;
        if (db != null && owner == app) {
            return db;
        }
        synchronized (MaterialDataBase.class) {
            if (instance == null || owner != app) {
                if (instance != null) {
                    instance.close();
                }
                instance = Room.databaseBuilder(app, MaterialDataBase.class, DB_NAME)
                        .allowMainThreadQueries()
                        .build();
                owner = app;
            }
            return instance;
        }
    }
}
