/*
 * Declares the Room database that holds the app's local data in eleven entity tables, with one
 * abstract accessor per DAO. Room generates the implementation, and AppDatabaseConstructor returns
 * it, so this class carries no logic of its own. Its schema version is APP_DATABASE_VERSION.
 * guardDatabaseFile compares that same value with the user_version stored in an existing file, so
 * building through guardedAppDatabase may move an incompatible file aside before Room opens it.
 */
package com.norravan.softphone.core_data.local.database

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.norravan.softphone.core_data.local.database.dao.AccountDao
import com.norravan.softphone.core_data.local.database.dao.AiAgentSettingsDao
import com.norravan.softphone.core_data.local.database.dao.ContractDao
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao
import com.norravan.softphone.core_data.local.database.dao.ManualSipAccountDao
import com.norravan.softphone.core_data.local.database.dao.PostCallTranscriptionCacheDao
import com.norravan.softphone.core_data.local.database.dao.SipAccountDao
import com.norravan.softphone.core_data.local.database.dao.SipCallLogDao
import com.norravan.softphone.core_data.local.database.dao.SmsMessageDao
import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.local.database.entities.AiAgentSettingsEntity
import com.norravan.softphone.core_data.local.database.entities.ContractEntity
import com.norravan.softphone.core_data.local.database.entities.Converters
import com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity
import com.norravan.softphone.core_data.local.database.entities.LkSessionEntity
import com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity
import com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity
import com.norravan.softphone.core_data.local.database.entities.PostCallTranscriptionCacheEntity
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import com.norravan.softphone.core_data.local.database.entities.SipCallLogEntity
import com.norravan.softphone.core_data.local.database.entities.SmsMessage

/**
 * Any change to this list or to an entity changes the schema and needs APP_DATABASE_VERSION
 * raised. APP_DATABASE_MIGRATIONS is empty, so a file stored at version 9 has no migration path to
 * version 10. guardDatabaseFile then moves it to <path>.bak-9, and Room starts a fresh file.
 */
@Database(
    entities = [
        SmsMessage::class,
        ContractEntity::class,
        AccountEntity::class,
        SipAccountEntity::class,
        SipCallLogEntity::class,
        ManualSipAccountEntity::class,
        PostCallTranscriptionCacheEntity::class,
        LkSessionEntity::class,
        LkDetailRecordEntity::class,
        LkViewCacheEntity::class,
        AiAgentSettingsEntity::class,
    ],
    version = APP_DATABASE_VERSION,
    exportSchema = true
)
/**
 * Registers Converters for the whole database, so any entity field or DAO parameter can use its
 * type mappings.
 */
@TypeConverters(Converters::class)
@ConstructedBy(AppDatabaseConstructor::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room supplies each DAO through the generated implementation, and callers get them from the
     * built database instance.
     */
    abstract fun smsMessageDao(): SmsMessageDao
    abstract fun accountDao(): AccountDao
    abstract fun contractDao(): ContractDao
    abstract fun sipAccountDao(): SipAccountDao
    abstract fun sipCallLogDao(): SipCallLogDao
    abstract fun manualSipAccountDao(): ManualSipAccountDao
    abstract fun postCallTranscriptionCacheDao(): PostCallTranscriptionCacheDao
    abstract fun lkSessionDao(): LkSessionDao
    abstract fun lkDetailCacheDao(): LkDetailCacheDao
    abstract fun lkViewCacheDao(): LkViewCacheDao
    abstract fun aiAgentSettingsDao(): AiAgentSettingsDao
}
