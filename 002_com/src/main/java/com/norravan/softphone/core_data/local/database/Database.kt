/*
 * Finishes an AppDatabase builder with the bundled SQLite driver, queries run on Dispatchers.IO,
 * and all entries of APP_DATABASE_MIGRATIONS.
 */
package com.norravan.softphone.core_data.local.database

import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import kotlinx.coroutines.Dispatchers

fun RoomDatabase.Builder<AppDatabase>.buildAppDatabase(): AppDatabase =
    setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO)
        .addMigrations(*APP_DATABASE_MIGRATIONS.toTypedArray())
        .build()
