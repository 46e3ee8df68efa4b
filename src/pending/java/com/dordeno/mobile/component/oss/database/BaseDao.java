/*
 * Base for typed data-access objects. Each one opens the writable database from the shared helper
 * and writes rows with SQLite replace.
 */
package com.dordeno.mobile.component.oss.database;

import android.database.sqlite.SQLiteDatabase;

abstract class BaseDao<T> implements EntityDao<T> {

    protected SQLiteDatabase db;

    public BaseDao() {
        // Needs UploadDbHelper.setAppContext to have run first. Otherwise getInstance returns null
        // and this line throws NullPointerException.
        db = UploadDbHelper.getInstance().getWritableDatabase();
    }


    protected void beginTransaction(){
        db.beginTransaction();
    }

    protected void markTransactionSuccessful(){
        db.setTransactionSuccessful();
    }

    protected void endTransaction(){
        db.endTransaction();
    }

    protected abstract String getTableName();

    // Inserts the row, replacing an existing one with the same key
    public long insert(T entity) {
        // Returns the new row ID, or -1 if the write fails.
        return db.replace(getTableName(), null, toContentValues(entity));
    }



}
