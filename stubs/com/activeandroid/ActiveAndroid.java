// Stand-in for ActiveAndroid's entry point (not served by any registry): opens the app's SQLite database with
// the configured model classes, making each table from its @Table/@Column annotations, and runs transactions.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        try {
            // Only the Configuration's serializers count here, while ActiveAndroid also registers
            // its own Date, Calendar and File serializers.
            for (Class<? extends TypeSerializer> type : configuration.typeSerializers) {
                TypeSerializer serializer = type.newInstance();
                serializers.put(serializer.getDeserializedType(), serializer);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        database = new SQLiteOpenHelper(configuration.context, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // If no models are listed, no tables are made; ActiveAndroid would scan the app for them.
        for (Class<? extends Model> type : configuration.modelClasses) {
            database.execSQL(Model.info(type).createSql());
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static void beginTransaction() {
        database.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public static void endTransaction() {
        database.endTransaction();
    }
}
