/*
 * Keeps a one-table SQLite record of finished downloads, keyed by the saved file path and holding
 * the source url and byte size. Callers reach it only through the companion functions. These share
 * one lazily built helper and its lazily opened read and write handles. saveRecord stores or
 * overwrites a row after a download. isDownloaded and hasRecord then trust a row only when the
 * file on disk still exists with exactly the recorded length.
 */
package com.braletor.plugin.retrofit.download

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.braletor.vakie.utils.ApplicationHolder
import java.io.File

internal class DownloadDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Opened on first use and then reused by every write, which here means saveRecord and
     * deleteByPath.
     */
    private val writableDb: SQLiteDatabase by lazy {
        writableDatabase
    }

    private val readableDb: SQLiteDatabase by lazy {
        readableDatabase
    }

    /**
     * Runs only when the database file is first created; the transaction makes table creation
     * all-or-nothing.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            db.execSQL(getCreateTableSql())
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun getCreateTableSql(): String {
        // The column named by DOWNLOAD_COL_TIME holds the saved path and is the primary key, so
        // there is at most one row per file and replace() in saveRecord overwrites it; url may be
        // NULL.
        return "CREATE TABLE $DOWNLOAD_TABLE" +
                " (" +
                DOWNLOAD_COL_TIME + " TEXT PRIMARY KEY " +
                "," + DOWNLOAD_COL_URL + " TEXT " +
                "," + DOWNLOAD_COL_SIZE + " INTEGER " +
                " )"
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object DownloadRecords {

        private const val DATABASE_NAME = "y_download_db"
        private const val DATABASE_VERSION = 1

        private const val DOWNLOAD_TABLE = "YDownloadTable"
        private const val DOWNLOAD_COL_URL = "url"
        private const val DOWNLOAD_COL_TIME = "path"
        private const val DOWNLOAD_COL_SIZE = "size"

        /**
         * Built on first access from the application that ApplicationHolder returns, so that
         * application must be available before any record function is called.
         */
        private val db: DownloadDbHelper by lazy { DownloadDbHelper(ApplicationHolder.getApplication()) }

        /**
         * 是否已下载过这条链接（判断已下载且文件一致）
         * @param cacheUrl 目标文件下载链接
         */
        fun isDownloaded(cacheUrl: String?): Boolean {
            if (cacheUrl == null) {
                return false
            }
            // Rows with a size of 0 or less are filtered out in SQL, and each row is checked again
            // below.
            val where = " $DOWNLOAD_COL_URL = ? and $DOWNLOAD_COL_SIZE > 0 "
            val cursor = db.readableDb.query(
                DOWNLOAD_TABLE,
                null,
                where,
                arrayOf(cacheUrl),
                null,
                null,
                null
            )
                ?: return false
            // Several rows can share one url under different paths, and the first whose file still
            // matches wins. For example, with rows (a.mp4, 1024) and (b.mp4, 2048), if a.mp4 is
            // now 900 bytes and b.mp4 is 2048 bytes, the loop skips a and returns true on b.
            cursor.use { _cursor ->
                while (_cursor.moveToNext()) {
                    val size =
                        _cursor.getLong(_cursor.getColumnIndexOrThrow(DOWNLOAD_COL_SIZE))
                    val savedPath =
                        _cursor.getString(_cursor.getColumnIndexOrThrow(DOWNLOAD_COL_TIME))

                    if (size > 0) {
                        val savedFile = File(savedPath)
                        if (savedFile.exists() && size == savedFile.length()) {
                            return true
                        }
                    }
                }
                return false
            }
        }

        /**
         * 是否已下载过这条链接（判断已下载且文件一致）
         * @param cacheUrl 目标文件下载链接
         * @param savedFilePath 本地保存的文件路径
         */
        fun hasRecord(cacheUrl: String?, savedFilePath: String): Boolean {

            // A null url matches on path alone, so a row for that file counts whatever url it was
            // saved with.
            val where =
                if (cacheUrl == null) " $DOWNLOAD_COL_TIME = ? "
                else " $DOWNLOAD_COL_URL = ? and $DOWNLOAD_COL_TIME = ? "
            val whereArgs =
                if (cacheUrl == null) arrayOf(savedFilePath)
                else arrayOf(cacheUrl, savedFilePath)

            val cursor = db.readableDb.query(
                DOWNLOAD_TABLE,
                null,
                where,
                whereArgs,
                null,
                null,
                null
            )
                ?: return false
            // The path is the primary key, so only the first row can exist and needs checking.
            cursor.use { _cursor ->
                if (_cursor.moveToFirst()) {
                    val size =
                        _cursor.getLong(_cursor.getColumnIndexOrThrow(DOWNLOAD_COL_SIZE))
                    val savedPath =
                        _cursor.getString(_cursor.getColumnIndexOrThrow(DOWNLOAD_COL_TIME))
                    if (size > 0) {
                        val savedFile = File(savedPath)
                        if (savedFile.exists() && size == savedFile.length()) {
                            return true
                        } else {
                            // A stale row, whose file is gone or has a changed length, is deleted
                            // so later checks do not trust it. A row with a size of 0 or less is
                            // kept and just gives false.
                            this.deleteByPath(savedFilePath)
                        }
                    }
                }
            }
            return false
        }

        /**
         * Writes are serialized on the companion object. replace() drops any row with the same
         * path and inserts this one, so a null url leaves the url column NULL and does not keep
         * the old value.
         */
        @Synchronized
        fun saveRecord(cacheUrl: String?, savedFilePath: String, savedSize: Long) {
            val values = ContentValues()
            values.put(DOWNLOAD_COL_TIME, savedFilePath)
            if (cacheUrl != null) {
                values.put(DOWNLOAD_COL_URL, cacheUrl)
            }
            values.put(DOWNLOAD_COL_SIZE, savedSize)

            db.writableDb.replace(DOWNLOAD_TABLE, null, values)
        }

        /**
         * Called from hasRecord while that function's cursor is still open.
         */
        @Synchronized
        private fun deleteByPath(savedFilePath: String) {
            db.writableDb.execSQL(
                "DELETE FROM $DOWNLOAD_TABLE WHERE $DOWNLOAD_COL_TIME = ?",
                arrayOf(savedFilePath)
            )
        }
    }
}
