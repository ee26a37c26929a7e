// Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid (the ORM is not served): opens the app's SQLite
// database; each model's table (named after its class) is made on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sDatabase != null && sDatabase.isOpen()) {
            sDatabase.close();
        }
        sTables.clear();
        sDatabase = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    /** The open database, with the table of {@code type} made if it is missing. */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        if (sTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(Model.tableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (java.lang.reflect.Field field : Model.columns(type)) {
                sql.append(", \"").append(field.getName()).append("\" ")
                        .append(field.getType() == String.class ? "TEXT" : "INTEGER");
            }
            sDatabase.execSQL(sql.append(")").toString());
        }
        return sDatabase;
    }
}
