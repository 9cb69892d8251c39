/*
 * Wraps a context so that database files open from the app cache directory instead of the usual
 * databases folder. getDatabasePath resolves any name under cacheDir, and the four-argument open
 * uses that path for BackupActivity.DB_IN_CACHE_NAME.
 */
package zennetro.securenotepad.room

import android.content.Context
import android.content.ContextWrapper
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import zennetro.securenotepad.backup.old.BackupActivity
import java.io.File

class BackupContextWrapper(context: Context) : ContextWrapper(context) {
    override fun getDatabasePath(name: String?): File {
        return File(cacheDir.absolutePath + "/" + name)
    }

    override fun openOrCreateDatabase(name: String?, mode: Int, factory: SQLiteDatabase.CursorFactory?): SQLiteDatabase {
        return super.openOrCreateDatabase(name, mode, factory)
    }

    override fun openOrCreateDatabase(
        name: String?,
        mode: Int,
        factory: SQLiteDatabase.CursorFactory?,
        errorHandler: DatabaseErrorHandler?
    ): SQLiteDatabase {
        // Ignores the requested name, mode and error handler, and always opens the fixed cache
        // file.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(BackupActivity.DB_IN_CACHE_NAME), factory)
    }
}
