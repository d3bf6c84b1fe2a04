/*
 * Hands Room the generated AppDatabase_Impl when it builds AppDatabase.
 */
package com.norravan.softphone.core_data.local.database

import androidx.room.RoomDatabaseConstructor

object AppDatabaseConstructor : RoomDatabaseConstructor<AppDatabase> {
    override fun initialize(): AppDatabase = AppDatabase_Impl()
}
