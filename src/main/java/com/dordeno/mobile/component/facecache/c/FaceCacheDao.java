/*
 * Stores and reads rows of the faceCache SQLite table, each pairing a file path with its directory
 * and a timestamp. The constructor creates a FaceCacheOpenHelper, which creates or rebuilds the
 * table when a database handle is first obtained. insert writes one row through a writable handle.
 * find reads rows through a readable handle, optionally limited to a set of paths, newest
 * timestamp first, and wraps each row as a FaceCachedItem added to one FaceCachedData. Column
 * names used here must match the CREATE TABLE statement in FaceCacheOpenHelper.
 */
package com.dordeno.mobile.component.facecache.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.mobile.component.facecache.FaceCachedData;
import com.dordeno.mobile.component.facecache.FaceCachedItem;
import com.velnonex.trace.Tracer;

public class FaceCacheDao {

    /**
     * Shared by both methods; the database itself is opened lazily on the first
     * getWritableDatabase or getReadableDatabase call, not in the constructor.
     */
    private FaceCacheOpenHelper openHelper;

    public FaceCacheDao(Context context) {
        long startTime = System.currentTimeMillis();
        openHelper = new FaceCacheOpenHelper(context);
        Tracer.log(FaceCacheDao.class, "<init>", "(LContext;)V", startTime);
    }

    public long insert(String directory, String path, long timeStamp) {
        long startTime = System.currentTimeMillis();

        SQLiteDatabase db = openHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("directory", directory);
        contentValues.put("path", path);
        contentValues.put("timeStamp", timeStamp);

        // Because path is declared UNIQUE, inserting a path that is already stored fails and
        // SQLiteDatabase.insert returns -1 instead of a row id, so callers must check the result
        // rather than expect an exception.
        long rowId = db.insert("faceCache", null, contentValues);
        Tracer.log(FaceCacheDao.class, "insert", "(LString;LString;J)J", startTime);
        return rowId;
    }

    public FaceCachedData find(String[] paths) {
        long startTime = System.currentTimeMillis();

        SQLiteDatabase db = openHelper.getReadableDatabase();

        String[] projection = {
                "_id",
                "directory",
                "path",
                "timeStamp",
        };

        String selection = null;
        String[] selectionArgs = null;
        // A null or empty array leaves selection null, so the query returns every row in the
        // table.
        if (paths != null && paths.length != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("path")
                    .append(" in ( ");
            // Adds one placeholder per path with commas between them; for three paths the clause
            // becomes "path in ( ?,?,?)" and the array supplies the bound values, so paths are
            // never spliced into the SQL text.
            for (int i = 0; i < paths.length; i++) {
                if (i != paths.length - 1) {
                    stringBuilder.append("?,");
                } else {
                    stringBuilder.append("?");
                }
            }
            stringBuilder.append(")");
            selection = stringBuilder.toString();
            selectionArgs = paths;
        }

        // Newest entries come first, so the FaceCachedData is filled in descending timeStamp
        // order.
        String sortOrder = "timeStamp DESC";

        Cursor cursor = db.query(
                "faceCache",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                sortOrder               // The sort order
        );

        FaceCachedData list = new FaceCachedData();
        while (cursor.moveToNext()) {
            // Each column index is looked up by name; getColumnIndexOrThrow throws if a projected
            // column is missing from the cursor.
            long itemId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            long timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("timeStamp"));
            String dstArgs = cursor.getString(cursor.getColumnIndexOrThrow("directory"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            list.add(new FaceCachedItem(itemId, dstArgs, path, timeStamp));
        }
        // Closed once every row has been copied into the result.
        cursor.close();
        Tracer.log(FaceCacheDao.class, "find", "([LString;)LFaceCached;", startTime);
        return list;
    }
}
