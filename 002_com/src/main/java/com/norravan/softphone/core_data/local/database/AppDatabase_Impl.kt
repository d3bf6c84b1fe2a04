/*
 * Gives AppDatabase a concrete Room implementation over eleven SQLite tables: call, message and
 * account records, cached lookups and agent settings. An open delegate holds the table SQL: it
 * creates and drops the tables, turns on foreign-key enforcement each time a connection opens, and
 * checks the live schema table by table against the column, key and index descriptions built in
 * code. Room calls these hooks when it opens or upgrades the file. The open delegate, the
 * invalidation tracker and the type-converter map name the same tables and DAOs, so they have to
 * change together. Each DAO accessor builds its implementation on first use and returns that same
 * object afterwards.
 */
package com.norravan.softphone.core_data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.norravan.softphone.core_data.local.database.dao.AccountDao
import com.norravan.softphone.core_data.local.database.dao.AccountDao_Impl
import com.norravan.softphone.core_data.local.database.dao.AiAgentSettingsDao
import com.norravan.softphone.core_data.local.database.dao.AiAgentSettingsDao_Impl
import com.norravan.softphone.core_data.local.database.dao.ContractDao
import com.norravan.softphone.core_data.local.database.dao.ContractDao_Impl
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao_Impl
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao_Impl
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao_Impl
import com.norravan.softphone.core_data.local.database.dao.ManualSipAccountDao
import com.norravan.softphone.core_data.local.database.dao.ManualSipAccountDao_Impl
import com.norravan.softphone.core_data.local.database.dao.PostCallTranscriptionCacheDao
import com.norravan.softphone.core_data.local.database.dao.PostCallTranscriptionCacheDao_Impl
import com.norravan.softphone.core_data.local.database.dao.SipAccountDao
import com.norravan.softphone.core_data.local.database.dao.SipAccountDao_Impl
import com.norravan.softphone.core_data.local.database.dao.SipCallLogDao
import com.norravan.softphone.core_data.local.database.dao.SipCallLogDao_Impl
import com.norravan.softphone.core_data.local.database.dao.SmsMessageDao
import com.norravan.softphone.core_data.local.database.dao.SmsMessageDao_Impl

import kotlin.reflect.KClass

/**
 * Room database for the app: it supplies the open delegate, the invalidation tracker, the
 * converter and auto-migration lists, and one cached DAO per abstract accessor declared by
 * AppDatabase. The suppressions cover the unchecked casts and deprecated Room APIs that this kind
 * of implementation uses.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field uses Kotlin's default lazy, which is synchronized. The first accessor call
   * builds the implementation with this database, and later calls get that same instance. Two
   * threads that call an accessor for the first time at once still end up sharing one DAO.
   */
  private val _smsMessageDao: Lazy<SmsMessageDao> = lazy {
    SmsMessageDao_Impl(this)
  }

  private val _accountDao: Lazy<AccountDao> = lazy {
    AccountDao_Impl(this)
  }

  private val _contractDao: Lazy<ContractDao> = lazy {
    ContractDao_Impl(this)
  }

  private val _sipAccountDao: Lazy<SipAccountDao> = lazy {
    SipAccountDao_Impl(this)
  }

  private val _sipCallLogDao: Lazy<SipCallLogDao> = lazy {
    SipCallLogDao_Impl(this)
  }

  private val _manualSipAccountDao: Lazy<ManualSipAccountDao> = lazy {
    ManualSipAccountDao_Impl(this)
  }

  private val _postCallTranscriptionCacheDao: Lazy<PostCallTranscriptionCacheDao> = lazy {
    PostCallTranscriptionCacheDao_Impl(this)
  }

  private val _lkSessionDao: Lazy<LkSessionDao> = lazy {
    LkSessionDao_Impl(this)
  }

  private val _lkDetailCacheDao: Lazy<LkDetailCacheDao> = lazy {
    LkDetailCacheDao_Impl(this)
  }

  private val _lkViewCacheDao: Lazy<LkViewCacheDao> = lazy {
    LkViewCacheDao_Impl(this)
  }

  private val _aiAgentSettingsDao: Lazy<AiAgentSettingsDao> = lazy {
    AiAgentSettingsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version that Room compares with the version stored in the
    // file. The first hash string must equal the value that createAllTables writes into
    // room_master_table, because Room compares the two when it opens the file. If a table
    // definition changes here, the version, the hashes and the matching onValidateSchema block all
    // have to move with it, or opening the file fails.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(10,
        "e39825fbb55e18719afa8c5dca9ba201", "3304f2b670760b0670115b5c576a5eaa") {
      // Runs only when the file is first created. Each statement uses IF NOT EXISTS, so a table
      // that is already there is left as it is and the call does not fail. Parent tables come
      // before the tables that reference them: contracts, then accounts, then sip_accounts.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The sms_messages id is a plain INTEGER key with no AUTOINCREMENT, and sentTime is the
        // only column that may be NULL. The column list must match the _columnsSmsMessages entries
        // below word for word.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sms_messages` (`id` INTEGER NOT NULL, `message` TEXT NOT NULL, `srcNumber` TEXT NOT NULL, `dstNumber` TEXT NOT NULL, `sentTime` INTEGER, `type` TEXT NOT NULL, `direction` TEXT NOT NULL, `sendingState` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contracts` (`id` INTEGER NOT NULL, `userRoles` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER NOT NULL, `credit` TEXT, `balance` TEXT, `currency` TEXT, `isDefault` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL, `contractId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`contractId`) REFERENCES `contracts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // sip_accounts rows hang off accounts through accountId. Inserting a row whose accountId
        // has no matching accounts row is rejected once foreign keys are enforced.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sip_accounts` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `usageType` TEXT NOT NULL, `product` TEXT NOT NULL, `server` TEXT NOT NULL, `password` TEXT NOT NULL, `outboundDid` TEXT NOT NULL, `formattedOutboundDid` TEXT NOT NULL, `intNumber` TEXT, `isEnabled` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `login` TEXT NOT NULL, `displayName` TEXT, `ringtoneUri` TEXT, `rbtUri` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`accountId`) REFERENCES `accounts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // This non-unique index on the child column of the foreign key lets lookups by accountId,
        // and the cascade from accounts, avoid scanning the whole table. It is the only index in
        // the schema, and onValidateSchema expects it under this exact name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sip_accounts_accountId` ON `sip_accounts` (`accountId`)")
        // The call_logs key is a TEXT id. The backticks let the SQL keywords to and from serve as
        // column names. direction and callType are stored as INTEGER here, whereas sms_messages
        // stores its direction as TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `call_logs` (`id` TEXT NOT NULL, `direction` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `to` TEXT NOT NULL, `formattedTo` TEXT, `from` TEXT NOT NULL, `formattedFrom` TEXT, `formattedStartDate` TEXT NOT NULL, `duration` INTEGER NOT NULL, `sipAccountName` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The id here is declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns new ids and
        // never reuses one from a deleted row. None of the other integer-keyed tables declares
        // AUTOINCREMENT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `manual_sip_accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `server` TEXT NOT NULL, `outboundDid` TEXT NOT NULL, `lkNumber` TEXT NOT NULL, `ringtoneUri` TEXT, `rbtUri` TEXT, `isEnabled` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL)")
        // The cache rows are keyed by a single text cacheKey. Writing the same key again hits the
        // primary key and cannot create a second row. updatedAt is stored as an INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `post_call_transcription_cache` (`cacheKey` TEXT NOT NULL, `groupId` TEXT NOT NULL, `trackType` TEXT NOT NULL, `language` TEXT NOT NULL, `fullText` TEXT NOT NULL, `segmentsJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lk_session` (`id` INTEGER NOT NULL, `userName` TEXT NOT NULL, `email` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `contractId` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key spans six columns. Two rows that match in phone, segment, position and range but
        // differ in onlyPaid (say 0 and 1) are separate rows. A second row that repeats all six
        // values collides with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lk_detail_records` (`phone` TEXT NOT NULL, `segment` TEXT NOT NULL, `position` INTEGER NOT NULL, `rangeFrom` TEXT NOT NULL, `rangeTo` TEXT NOT NULL, `onlyPaid` INTEGER NOT NULL, `dateTime` TEXT NOT NULL, `direction` TEXT, `fromValue` TEXT, `toValue` TEXT, `billedTime` TEXT, `cost` REAL NOT NULL, `count` INTEGER, `quantityMb` REAL, `sessionLabel` TEXT, PRIMARY KEY(`phone`, `segment`, `position`, `rangeFrom`, `rangeTo`, `onlyPaid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lk_view_cache` (`cacheKey` TEXT NOT NULL, `payload` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))")
        // Unlike every other table, this one uses snake_case column names. The names here must
        // match the _columnsAiAgentsSettings keys exactly, or validation fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_agents_settings` (`agent_id` TEXT NOT NULL, `did_id` TEXT NOT NULL, `did` TEXT NOT NULL, `ai_agent_call_modes` TEXT NOT NULL, PRIMARY KEY(`agent_id`))")
        // room_master_table holds the identity hash that Room reads back on later opens to check
        // that the file belongs to this schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running this again overwrites
        // the stored hash instead of adding a row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e39825fbb55e18719afa8c5dca9ba201')")
      }

      // Drops the eleven entity tables but leaves room_master_table. It runs in the same
      // parent-first order as createAllTables, so a later createAllTables rebuilds everything from
      // empty tables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `sms_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `contracts`")
        connection.execSQL("DROP TABLE IF EXISTS `accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `sip_accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `call_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `manual_sip_accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `post_call_transcription_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `lk_session`")
        connection.execSQL("DROP TABLE IF EXISTS `lk_detail_records`")
        connection.execSQL("DROP TABLE IF EXISTS `lk_view_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `ai_agents_settings`")
      }

      // Nothing extra runs after the tables are created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Before migrations run, this removes the triggers Room uses to keep FTS tables in sync.
      // None of the tables declared here is an FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after a migration finishes.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo (columns, foreign keys,
      // indices), reads the real one from the open file with read, and compares the two. It
      // returns at the first mismatch, with a message naming the table, its entity class and both
      // descriptions, so tables further down are not checked on that open. It returns success only
      // after all eleven match.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsSmsMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are the name, the declared type, whether it is NOT NULL, its
        // position in the primary key (0 means it is not part of the key, 1 means the first key
        // column) and the default value, which is null everywhere here.
        _columnsSmsMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsMessages.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsMessages.put("srcNumber", TableInfo.Column("srcNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsMessages.put("dstNumber", TableInfo.Column("dstNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here because sentTime is the one nullable column in the sms_messages
        // SQL. Flipping either side alone makes validation fail.
        _columnsSmsMessages.put("sentTime", TableInfo.Column("sentTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsMessages.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsMessages.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsMessages.put("sendingState", TableInfo.Column("sendingState", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // sms_messages has no foreign keys or indices, so both expected sets stay empty.
        val _foreignKeysSmsMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSmsMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSmsMessages: TableInfo = TableInfo("sms_messages", _columnsSmsMessages,
            _foreignKeysSmsMessages, _indicesSmsMessages)
        val _existingSmsMessages: TableInfo = read(connection, "sms_messages")
        // Any difference between the expected and the read table info fails the whole open check.
        // That includes a column's type, whether it allows null, its key position, a foreign key
        // or an index.
        if (!_infoSmsMessages.equals(_existingSmsMessages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |sms_messages(com.norravan.softphone.core_data.local.database.entities.SmsMessage).
              | Expected:
              |""".trimMargin() + _infoSmsMessages + """
              |
 Found:
              |""".trimMargin() + _existingSmsMessages)
        }
        // contracts has just two columns: the integer key and a required TEXT userRoles.
        val _columnsContracts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContracts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContracts.put("userRoles", TableInfo.Column("userRoles", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContracts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContracts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContracts: TableInfo = TableInfo("contracts", _columnsContracts,
            _foreignKeysContracts, _indicesContracts)
        val _existingContracts: TableInfo = read(connection, "contracts")
        if (!_infoContracts.equals(_existingContracts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |contracts(com.norravan.softphone.core_data.local.database.entities.ContractEntity).
              | Expected:
              |""".trimMargin() + _infoContracts + """
              |
 Found:
              |""".trimMargin() + _existingContracts)
        }
        // credit, balance and currency are nullable TEXT, while the two flags and contractId are
        // required INTEGERs, matching the accounts SQL above.
        val _columnsAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAccounts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("credit", TableInfo.Column("credit", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("balance", TableInfo.Column("balance", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("isCurrent", TableInfo.Column("isCurrent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("contractId", TableInfo.Column("contractId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the child columns and the parent columns. Here they are "CASCADE" and "NO
        // ACTION", as in the accounts CREATE TABLE.
        _foreignKeysAccounts.add(TableInfo.ForeignKey("contracts", "CASCADE", "NO ACTION",
            listOf("contractId"), listOf("id")))
        val _indicesAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAccounts: TableInfo = TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts,
            _indicesAccounts)
        val _existingAccounts: TableInfo = read(connection, "accounts")
        if (!_infoAccounts.equals(_existingAccounts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |accounts(com.norravan.softphone.core_data.local.database.entities.AccountEntity).
              | Expected:
              |""".trimMargin() + _infoAccounts + """
              |
 Found:
              |""".trimMargin() + _existingAccounts)
        }
        // sip_accounts is the widest table. Seventeen columns must match its SQL, five of which
        // may be NULL: intNumber, displayName, ringtoneUri, rbtUri and so on.
        val _columnsSipAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSipAccounts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("accountId", TableInfo.Column("accountId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("usageType", TableInfo.Column("usageType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("product", TableInfo.Column("product", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("server", TableInfo.Column("server", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("outboundDid", TableInfo.Column("outboundDid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("formattedOutboundDid",
            TableInfo.Column("formattedOutboundDid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("intNumber", TableInfo.Column("intNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("isCurrent", TableInfo.Column("isCurrent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("login", TableInfo.Column("login", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("ringtoneUri", TableInfo.Column("ringtoneUri", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSipAccounts.put("rbtUri", TableInfo.Column("rbtUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSipAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // This mirrors the accountId foreign key in the sip_accounts SQL, with the same argument
        // order as the accounts key above.
        _foreignKeysSipAccounts.add(TableInfo.ForeignKey("accounts", "CASCADE", "NO ACTION",
            listOf("accountId"), listOf("id")))
        val _indicesSipAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are the name, unique=false, the column list and one sort order per
        // column, matching the CREATE INDEX statement. Renaming the index on only one side makes
        // this table fail validation.
        _indicesSipAccounts.add(TableInfo.Index("index_sip_accounts_accountId", false,
            listOf("accountId"), listOf("ASC")))
        val _infoSipAccounts: TableInfo = TableInfo("sip_accounts", _columnsSipAccounts,
            _foreignKeysSipAccounts, _indicesSipAccounts)
        val _existingSipAccounts: TableInfo = read(connection, "sip_accounts")
        if (!_infoSipAccounts.equals(_existingSipAccounts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |sip_accounts(com.norravan.softphone.core_data.local.database.entities.SipAccountEntity).
              | Expected:
              |""".trimMargin() + _infoSipAccounts + """
              |
 Found:
              |""".trimMargin() + _existingSipAccounts)
        }
        // The expected key is the TEXT id column at key position 1, and direction, callType and
        // duration are checked as required INTEGERs.
        val _columnsCallLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCallLogs.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("direction", TableInfo.Column("direction", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("callType", TableInfo.Column("callType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The keys here are the bare names to and from. The backticks belong only to the SQL text,
        // not to the column name that Room reads back.
        _columnsCallLogs.put("to", TableInfo.Column("to", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("formattedTo", TableInfo.Column("formattedTo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("from", TableInfo.Column("from", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("formattedFrom", TableInfo.Column("formattedFrom", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("formattedStartDate", TableInfo.Column("formattedStartDate", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLogs.put("sipAccountName", TableInfo.Column("sipAccountName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCallLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCallLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCallLogs: TableInfo = TableInfo("call_logs", _columnsCallLogs,
            _foreignKeysCallLogs, _indicesCallLogs)
        val _existingCallLogs: TableInfo = read(connection, "call_logs")
        if (!_infoCallLogs.equals(_existingCallLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |call_logs(com.norravan.softphone.core_data.local.database.entities.SipCallLogEntity).
              | Expected:
              |""".trimMargin() + _infoCallLogs + """
              |
 Found:
              |""".trimMargin() + _existingCallLogs)
        }
        // The key column is expected as INTEGER, required and at key position 1, matching the
        // autoincrement id in the SQL. ringtoneUri and rbtUri are the only nullable columns.
        val _columnsManualSipAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsManualSipAccounts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("server", TableInfo.Column("server", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("outboundDid", TableInfo.Column("outboundDid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("lkNumber", TableInfo.Column("lkNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("ringtoneUri", TableInfo.Column("ringtoneUri", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("rbtUri", TableInfo.Column("rbtUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsManualSipAccounts.put("isCurrent", TableInfo.Column("isCurrent", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysManualSipAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesManualSipAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoManualSipAccounts: TableInfo = TableInfo("manual_sip_accounts",
            _columnsManualSipAccounts, _foreignKeysManualSipAccounts, _indicesManualSipAccounts)
        val _existingManualSipAccounts: TableInfo = read(connection, "manual_sip_accounts")
        if (!_infoManualSipAccounts.equals(_existingManualSipAccounts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |manual_sip_accounts(com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity).
              | Expected:
              |""".trimMargin() + _infoManualSipAccounts + """
              |
 Found:
              |""".trimMargin() + _existingManualSipAccounts)
        }
        // Seven required columns are expected here, with cacheKey as the only key column.
        val _columnsPostCallTranscriptionCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPostCallTranscriptionCache.put("cacheKey", TableInfo.Column("cacheKey", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostCallTranscriptionCache.put("groupId", TableInfo.Column("groupId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostCallTranscriptionCache.put("trackType", TableInfo.Column("trackType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostCallTranscriptionCache.put("language", TableInfo.Column("language", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostCallTranscriptionCache.put("fullText", TableInfo.Column("fullText", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostCallTranscriptionCache.put("segmentsJson", TableInfo.Column("segmentsJson",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostCallTranscriptionCache.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPostCallTranscriptionCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPostCallTranscriptionCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPostCallTranscriptionCache: TableInfo = TableInfo("post_call_transcription_cache",
            _columnsPostCallTranscriptionCache, _foreignKeysPostCallTranscriptionCache,
            _indicesPostCallTranscriptionCache)
        // The read result stands for whatever is on disk. If an older file lacks this table, the
        // comparison below fails and validation stops at this table.
        val _existingPostCallTranscriptionCache: TableInfo =
            read(connection, "post_call_transcription_cache")
        if (!_infoPostCallTranscriptionCache.equals(_existingPostCallTranscriptionCache)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |post_call_transcription_cache(com.norravan.softphone.core_data.local.database.entities.PostCallTranscriptionCacheEntity).
              | Expected:
              |""".trimMargin() + _infoPostCallTranscriptionCache + """
              |
 Found:
              |""".trimMargin() + _existingPostCallTranscriptionCache)
        }
        // lk_session stores accountId and contractId as plain integers with no foreign keys,
        // unlike accounts and sip_accounts, so deleting a contract does not cascade into this
        // table.
        val _columnsLkSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLkSession.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkSession.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkSession.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkSession.put("accountId", TableInfo.Column("accountId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkSession.put("contractId", TableInfo.Column("contractId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkSession.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLkSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLkSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLkSession: TableInfo = TableInfo("lk_session", _columnsLkSession,
            _foreignKeysLkSession, _indicesLkSession)
        val _existingLkSession: TableInfo = read(connection, "lk_session")
        if (!_infoLkSession.equals(_existingLkSession)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |lk_session(com.norravan.softphone.core_data.local.database.entities.LkSessionEntity).
              | Expected:
              |""".trimMargin() + _infoLkSession + """
              |
 Found:
              |""".trimMargin() + _existingLkSession)
        }
        // Key positions 1 to 6 run phone, segment, position, rangeFrom, rangeTo, onlyPaid, which
        // is the same order as the PRIMARY KEY list in the SQL. Swapping two positions here or
        // there makes the tables compare unequal.
        val _columnsLkDetailRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLkDetailRecords.put("phone", TableInfo.Column("phone", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("segment", TableInfo.Column("segment", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("position", TableInfo.Column("position", "INTEGER", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("rangeFrom", TableInfo.Column("rangeFrom", "TEXT", true, 4, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("rangeTo", TableInfo.Column("rangeTo", "TEXT", true, 5, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("onlyPaid", TableInfo.Column("onlyPaid", "INTEGER", true, 6, null,
            TableInfo.CREATED_FROM_ENTITY))
        // From dateTime onward every column has key position 0. Only dateTime and cost are
        // required, and all the others may be NULL.
        _columnsLkDetailRecords.put("dateTime", TableInfo.Column("dateTime", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("direction", TableInfo.Column("direction", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("fromValue", TableInfo.Column("fromValue", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("toValue", TableInfo.Column("toValue", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("billedTime", TableInfo.Column("billedTime", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // cost is a required REAL, while quantityMb further down is a REAL that may be NULL. The
        // REAL type here has to match the SQL exactly, as every other type in these blocks does.
        _columnsLkDetailRecords.put("cost", TableInfo.Column("cost", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("count", TableInfo.Column("count", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("quantityMb", TableInfo.Column("quantityMb", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLkDetailRecords.put("sessionLabel", TableInfo.Column("sessionLabel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLkDetailRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLkDetailRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLkDetailRecords: TableInfo = TableInfo("lk_detail_records", _columnsLkDetailRecords,
            _foreignKeysLkDetailRecords, _indicesLkDetailRecords)
        val _existingLkDetailRecords: TableInfo = read(connection, "lk_detail_records")
        if (!_infoLkDetailRecords.equals(_existingLkDetailRecords)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |lk_detail_records(com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity).
              | Expected:
              |""".trimMargin() + _infoLkDetailRecords + """
              |
 Found:
              |""".trimMargin() + _existingLkDetailRecords)
        }
        // lk_view_cache is the smallest keyed cache: a text key, a required TEXT payload and an
        // INTEGER updatedAt.
        val _columnsLkViewCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLkViewCache.put("cacheKey", TableInfo.Column("cacheKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkViewCache.put("payload", TableInfo.Column("payload", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLkViewCache.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLkViewCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLkViewCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLkViewCache: TableInfo = TableInfo("lk_view_cache", _columnsLkViewCache,
            _foreignKeysLkViewCache, _indicesLkViewCache)
        val _existingLkViewCache: TableInfo = read(connection, "lk_view_cache")
        if (!_infoLkViewCache.equals(_existingLkViewCache)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |lk_view_cache(com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity).
              | Expected:
              |""".trimMargin() + _infoLkViewCache + """
              |
 Found:
              |""".trimMargin() + _existingLkViewCache)
        }
        // These map keys are the snake_case names from the SQL, such as agent_id and did_id, not
        // property-style names.
        val _columnsAiAgentsSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAiAgentsSettings.put("agent_id", TableInfo.Column("agent_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAiAgentsSettings.put("did_id", TableInfo.Column("did_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAiAgentsSettings.put("did", TableInfo.Column("did", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAiAgentsSettings.put("ai_agent_call_modes", TableInfo.Column("ai_agent_call_modes",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAiAgentsSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiAgentsSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAiAgentsSettings: TableInfo = TableInfo("ai_agents_settings",
            _columnsAiAgentsSettings, _foreignKeysAiAgentsSettings, _indicesAiAgentsSettings)
        val _existingAiAgentsSettings: TableInfo = read(connection, "ai_agents_settings")
        if (!_infoAiAgentsSettings.equals(_existingAiAgentsSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ai_agents_settings(com.norravan.softphone.core_data.local.database.entities.AiAgentSettingsEntity).
              | Expected:
              |""".trimMargin() + _infoAiAgentsSettings + """
              |
 Found:
              |""".trimMargin() + _existingAiAgentsSettings)
        }
        // This is reached only after all eleven tables matched their expected descriptions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The shadow-table and view maps are empty because the schema has no FTS tables and no views.
   * Only the tables named in this call produce change notifications, so a table added to
   * createAllTables but left out here would never refresh its observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "sms_messages", "contracts",
        "accounts", "sip_accounts", "call_logs", "manual_sip_accounts", "post_call_transcription_cache",
        "lk_session", "lk_detail_records", "lk_view_cache", "ai_agents_settings")
  }

  /**
   * Pairs each DAO interface with the converter classes its implementation reports needing. Room
   * reads this map to work out which converters each DAO depends on. All eleven DAOs are listed,
   * one entry each.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SmsMessageDao::class, SmsMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContractDao::class, ContractDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SipAccountDao::class, SipAccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SipCallLogDao::class, SipCallLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ManualSipAccountDao::class, ManualSipAccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PostCallTranscriptionCacheDao::class,
        PostCallTranscriptionCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LkSessionDao::class, LkSessionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LkDetailCacheDao::class, LkDetailCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LkViewCacheDao::class, LkViewCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AiAgentSettingsDao::class, AiAgentSettingsDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so no auto-migration spec classes are declared for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class registers no automatic migrations for any version change.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built SmsMessageDao. The first call constructs it and every later call
   * returns that same object. The other accessors below follow the same pattern, each with its own
   * field.
   */
  public override fun smsMessageDao(): SmsMessageDao = _smsMessageDao.value

  public override fun accountDao(): AccountDao = _accountDao.value

  public override fun contractDao(): ContractDao = _contractDao.value

  public override fun sipAccountDao(): SipAccountDao = _sipAccountDao.value

  public override fun sipCallLogDao(): SipCallLogDao = _sipCallLogDao.value

  public override fun manualSipAccountDao(): ManualSipAccountDao = _manualSipAccountDao.value

  /**
   * Returns the one shared transcription-cache DAO, built on the first call, just like the shorter
   * accessors around it.
   */
  public override
      fun postCallTranscriptionCacheDao(): PostCallTranscriptionCacheDao = _postCallTranscriptionCacheDao.value

  public override fun lkSessionDao(): LkSessionDao = _lkSessionDao.value

  public override fun lkDetailCacheDao(): LkDetailCacheDao = _lkDetailCacheDao.value

  public override fun lkViewCacheDao(): LkViewCacheDao = _lkViewCacheDao.value

  /**
   * Returns the cached AiAgentSettingsDao, the last of the eleven DAO accessors.
   */
  public override fun aiAgentSettingsDao(): AiAgentSettingsDao = _aiAgentSettingsDao.value
}
