package com.elnerex.db.migration;

import android.database.Cursor;

import com.elnerex.db.annotation.DbMapping;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Brings an entity's table up to its class: adds each mapped column the stored table lacks.
 */
public class MigrationHelper {
    public static void migrate(Database db, Class<?> entityClass) {
        String table = entityClass.getAnnotation(DbMapping.class).tableName();
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        for (Field f : entityClass.getFields()) {
            DbMapping m = f.getAnnotation(DbMapping.class);
            if (m != null && !columns.contains(m.columnName())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + m.columnName() + "\"");
            }
        }
    }
}
