// Stand-in for ActiveAndroid's com.activeandroid.query.From (the ORM is not served): where(clause, args) joined by
// AND, then execute() returns the matching rows as models, in id order.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    From(Class<? extends Model> type) {
        mType = type;
    }

    public From where(String clause, Object... args) {
        mWhere.append(mWhere.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        for (Object arg : args) {
            if (arg instanceof Model) {
                arg = ((Model) arg).getId();
            } else if (arg instanceof Date) {
                arg = ((Date) arg).getTime();
            } else if (arg instanceof Boolean) {
                arg = (Boolean) arg ? 1 : 0;
            }
            mArgs.add(String.valueOf(arg));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String sql = "SELECT * FROM " + Model.tableName(mType)
                + (mWhere.length() == 0 ? "" : " WHERE " + mWhere) + " ORDER BY Id";
        List<T> result = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase(mType).rawQuery(sql, mArgs.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T model = (T) mType.newInstance();
                model.loadFromCursor(cursor);
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
