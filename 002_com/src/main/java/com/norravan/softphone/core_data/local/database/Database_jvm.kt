/*
 * Makes Room builders for AppDatabase on the JVM. One builder points at a fixed file in the system
 * temp directory. The other points at the desktop storage database file and is passed through
 * guardedAppDatabase along with file operations backed by java.io.File.
 */
package com.norravan.softphone.core_data.local.database

import androidx.room.Room
import androidx.room.RoomDatabase
import com.norravan.softphone.core_data.local.DesktopAppDataStorage

/**
 * move reports failure through renameTo returning false. copy will not overwrite an existing
 * target, and it turns any thrown exception into false.
 */
private val javaDatabaseFiles = DatabaseFiles(
    exists = { path -> java.io.File(path).exists() },
    move = { from, to -> java.io.File(from).renameTo(java.io.File(to)) },
    copy = { from, to -> runCatching { java.io.File(from).copyTo(java.io.File(to), overwrite = false) }.isSuccess },
)

private fun getDatabaseFile(): java.io.File {
    return DesktopAppDataStorage.databaseFile()
}

fun getTemporaryDatabaseBuilder(): RoomDatabase.Builder<AppDatabase> {
    val dbFile = java.io.File(System.getProperty("java.io.tmpdir"), "app_database_test.db")
    return Room.databaseBuilder<AppDatabase>(name = dbFile.absolutePath)
}

/** Creates the Desktop AppDatabase builder wrapped by the startup guard. */
fun getDatabaseBuilder(@Suppress("UNUSED_PARAMETER") context: Any? = null): RoomDatabase.Builder<AppDatabase> {
    val dbFile = getDatabaseFile()
    val builder = Room.databaseBuilder<AppDatabase>(name = dbFile.absolutePath)
    return builder.guardedAppDatabase(dbFile.absolutePath, javaDatabaseFiles)
}
