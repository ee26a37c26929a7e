// Stand-in for ActiveAndroid's com.activeandroid.Model (the ORM is not served): a row of the table named after the
// class, id column "Id", one column per @Column field (String, Boolean, Integer, Long, Date, or a Model as its id).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Model {
    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = db.insert(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase(getClass()).delete(tableName(getClass()), "Id = ?", new String[]{mId.toString()});
        }
    }

    /** Fills this model from the current row of {@code cursor}. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : columns(getClass())) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value = null;
                if (!cursor.isNull(index)) {
                    if (type == String.class) {
                        value = cursor.getString(index);
                    } else if (type == Boolean.class || type == boolean.class) {
                        value = cursor.getLong(index) != 0;
                    } else if (type == Integer.class || type == int.class) {
                        value = cursor.getInt(index);
                    } else if (type == Long.class || type == long.class) {
                        value = cursor.getLong(index);
                    } else if (type == Date.class) {
                        value = new Date(cursor.getLong(index));
                    } else if (Model.class.isAssignableFrom(type)) {
                        @SuppressWarnings("unchecked")
                        List<Model> found = new Select().from((Class<? extends Model>) type)
                                .where("Id = ?", cursor.getLong(index)).execute();
                        value = found.isEmpty() ? null : found.get(0);
                    }
                }
                if (value != null || !type.isPrimitive()) {
                    field.set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return mId != null && obj != null && obj.getClass() == getClass() && mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * getClass().getName().hashCode() + mId.hashCode();
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getSimpleName();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
