/*
 * Registers Room persistence in Koin: one AppDatabase is created from a builder taken from the
 * container, and each DAO is bound as its own singleton obtained from that database. Consumers ask
 * Koin for a DAO type, which resolves the database first, so every DAO shares the same database
 * instance.
 */
package com.norravan.softphone.core_data.di

import androidx.room.RoomDatabase
import com.norravan.softphone.core_data.local.database.AppDatabase
import com.norravan.softphone.core_data.local.database.buildAppDatabase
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
import org.koin.dsl.module

/**
 * Room database + DAO bindings.
 *
 * The `RoomDatabase.Builder<AppDatabase>` used to build the database
 * is resolved from Koin via `get()`.
 */
val databaseModule = module {
    // Koin's single creates the database lazily on first request and then reuses it for the
    // lifetime of the container.
    single<AppDatabase> {
        // If no builder definition is loaded in another module, Koin throws at this get() when the
        // database is first requested.
        get<RoomDatabase.Builder<AppDatabase>>().buildAppDatabase()
    }

    // All DAOs
    single<SmsMessageDao>                   { get<AppDatabase>().smsMessageDao() }
    // Each DAO is also a single, so its getter on the database runs at most once per container;
    // requesting any DAO first forces the database above to be built.
    single<ContractDao>                     { get<AppDatabase>().contractDao() }
    single<AccountDao>                      { get<AppDatabase>().accountDao() }
    single<SipAccountDao>                   { get<AppDatabase>().sipAccountDao() }
    single<SipCallLogDao>                   { get<AppDatabase>().sipCallLogDao() }
    single<ManualSipAccountDao>             { get<AppDatabase>().manualSipAccountDao() }
    single<PostCallTranscriptionCacheDao>   { get<AppDatabase>().postCallTranscriptionCacheDao() }
    single<LkSessionDao>                    { get<AppDatabase>().lkSessionDao() }
    single<LkDetailCacheDao>                { get<AppDatabase>().lkDetailCacheDao() }
    single<LkViewCacheDao>                  { get<AppDatabase>().lkViewCacheDao() }
    single<AiAgentSettingsDao>              { get<AppDatabase>().aiAgentSettingsDao() }
}
