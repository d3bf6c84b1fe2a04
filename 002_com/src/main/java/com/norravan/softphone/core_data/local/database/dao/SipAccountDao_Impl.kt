/*
 * Stores and reads SipAccountEntity rows in the sip_accounts table through the RoomDatabase
 * connection API. Every write method runs its statement inside performSuspending with a writable
 * transaction, while every read method returns a Flow from createFlow that re-runs its query
 * whenever one of the listed tables changes, so observers receive a fresh list after inserts,
 * updates or deletes. The two adapter fields hold the INSERT and UPDATE statements and their bind
 * order, and the three read methods share the same row-to-entity mapping. Booleans are stored as
 * 0/1 integers, and nullable strings are stored as SQL NULL. The CASE updates keep the current and
 * default flags to at most one row per accountId.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements SipAccountDao against the given RoomDatabase. Each method opens its own prepared
 * statement and closes it in a finally block, so no statement outlives a call.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:argument-list-wrapping")
class SipAccountDao_Impl(private val `__db`: RoomDatabase) : SipAccountDao {
  /**
   * INSERT OR IGNORE skips, without an error, any row that would break a table constraint such as
   * a duplicate key. Inserting an entity whose id already exists therefore leaves the stored row
   * unchanged; changed values must go through updateSipAccounts instead.
   */
  private val insertAdapterOfSipAccountEntity: EntityInsertAdapter<SipAccountEntity> = object : EntityInsertAdapter<SipAccountEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `sip_accounts` (`id`,`name`,`accountId`,`usageType`,`product`,`server`,`password`,`outboundDid`,`formattedOutboundDid`,`intNumber`,`isEnabled`,`isCurrent`,`isDefault`,`login`,`displayName`,`ringtoneUri`,`rbtUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds the 17 placeholders in the same order as the column list above, using 1-based
    // positions. If a column is added, both the column list and these positions have to change
    // together.
    protected override fun bind(statement: SQLiteStatement, entity: SipAccountEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.accountId.toLong())
      statement.bindText(4, entity.usageType)
      statement.bindText(5, entity.product)
      statement.bindText(6, entity.server)
      statement.bindText(7, entity.password)
      statement.bindText(8, entity.outboundDid)
      statement.bindText(9, entity.formattedOutboundDid)
      // Nullable fields are checked first, and null becomes SQL NULL at that position; non-null
      // text fields are bound directly.
      val _tmpIntNumber: String? = entity.intNumber
      if (_tmpIntNumber == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpIntNumber)
      }
      // Booleans become integers, so isEnabled = true is stored as 1 and false as 0. The read side
      // maps any non-zero value back to true.
      val _tmp: Int = if (entity.isEnabled) 1 else 0
      statement.bindLong(11, _tmp.toLong())
      val _tmp_1: Int = if (entity.isCurrent) 1 else 0
      statement.bindLong(12, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isDefault) 1 else 0
      statement.bindLong(13, _tmp_2.toLong())
      statement.bindText(14, entity.login)
      val _tmpDisplayName: String? = entity.displayName
      if (_tmpDisplayName == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpDisplayName)
      }
      val _tmpRingtoneUri: String? = entity.ringtoneUri
      if (_tmpRingtoneUri == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpRingtoneUri)
      }
      val _tmpRbtUri: String? = entity.rbtUri
      if (_tmpRbtUri == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmpRbtUri)
      }
    }
  }

  /**
   * UPDATE OR ABORT makes a constraint violation fail the statement and throw, instead of ignoring
   * the row as the insert adapter does. The row is found by its id, and the id column is also set,
   * to that same value.
   */
  private val updateAdapterOfSipAccountEntity: EntityDeleteOrUpdateAdapter<SipAccountEntity> = object : EntityDeleteOrUpdateAdapter<SipAccountEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `sip_accounts` SET `id` = ?,`name` = ?,`accountId` = ?,`usageType` = ?,`product` = ?,`server` = ?,`password` = ?,`outboundDid` = ?,`formattedOutboundDid` = ?,`intNumber` = ?,`isEnabled` = ?,`isCurrent` = ?,`isDefault` = ?,`login` = ?,`displayName` = ?,`ringtoneUri` = ?,`rbtUri` = ? WHERE `id` = ?"

    // Positions 1 to 17 bind exactly as in the insert adapter, and position 18 feeds the WHERE
    // clause.
    protected override fun bind(statement: SQLiteStatement, entity: SipAccountEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.accountId.toLong())
      statement.bindText(4, entity.usageType)
      statement.bindText(5, entity.product)
      statement.bindText(6, entity.server)
      statement.bindText(7, entity.password)
      statement.bindText(8, entity.outboundDid)
      statement.bindText(9, entity.formattedOutboundDid)
      val _tmpIntNumber: String? = entity.intNumber
      if (_tmpIntNumber == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpIntNumber)
      }
      val _tmp: Int = if (entity.isEnabled) 1 else 0
      statement.bindLong(11, _tmp.toLong())
      val _tmp_1: Int = if (entity.isCurrent) 1 else 0
      statement.bindLong(12, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isDefault) 1 else 0
      statement.bindLong(13, _tmp_2.toLong())
      statement.bindText(14, entity.login)
      val _tmpDisplayName: String? = entity.displayName
      if (_tmpDisplayName == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpDisplayName)
      }
      val _tmpRingtoneUri: String? = entity.ringtoneUri
      if (_tmpRingtoneUri == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpRingtoneUri)
      }
      val _tmpRbtUri: String? = entity.rbtUri
      if (_tmpRbtUri == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmpRbtUri)
      }
      // The WHERE id comes from the entity itself, so an entity whose id has no stored row changes
      // nothing and raises no error.
      statement.bindLong(18, entity.id.toLong())
    }
  }

  /**
   * Inserts the whole list inside one write transaction, so observers of sip_accounts see either
   * none or all of the accepted rows. Rows ignored by INSERT OR IGNORE do not make the call fail,
   * and an empty list writes nothing.
   */
  public override suspend fun insertSipAccounts(sipAccounts: List<SipAccountEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    insertAdapterOfSipAccountEntity.insert(_connection, sipAccounts)
  }

  /**
   * handleMultiple runs the UPDATE once for each entity, all in one transaction. If any entity
   * aborts on a constraint, the exception leaves the transaction, so the earlier updates from the
   * same call are not committed.
   */
  public override suspend fun updateSipAccounts(sipAccounts: List<SipAccountEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    updateAdapterOfSipAccountEntity.handleMultiple(_connection, sipAccounts)
  }

  /**
   * Emits the full sip_accounts table, and emits it again after each change to that table. The
   * query has no ORDER BY, so the list order is whatever SQLite returns. An empty table gives an
   * empty list.
   */
  public override fun getAllSipAccounts(): Flow<List<SipAccountEntity>> {
    val _sql: String = "SELECT * FROM sip_accounts"
    // The table array drives re-querying: only writes to sip_accounts make this Flow emit again.
    // The false argument runs the read without a transaction.
    return createFlow(__db, false, arrayOf("sip_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop. getColumnIndexOrThrow
        // throws if a name is missing from the result, for example after a column rename.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfUsageType: Int = getColumnIndexOrThrow(_stmt, "usageType")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfServer: Int = getColumnIndexOrThrow(_stmt, "server")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfOutboundDid: Int = getColumnIndexOrThrow(_stmt, "outboundDid")
        val _columnIndexOfFormattedOutboundDid: Int = getColumnIndexOrThrow(_stmt,
            "formattedOutboundDid")
        val _columnIndexOfIntNumber: Int = getColumnIndexOrThrow(_stmt, "intNumber")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfLogin: Int = getColumnIndexOrThrow(_stmt, "login")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfRbtUri: Int = getColumnIndexOrThrow(_stmt, "rbtUri")
        // A new list is built on every emission, so each collector gets a separate list.
        val _result: MutableList<SipAccountEntity> = mutableListOf()
        // step() advances one row and returns false after the last row, so a query with no rows
        // yields the empty list.
        while (_stmt.step()) {
          val _item: SipAccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          // Text columns mapped to non-null fields are read without a null check, so these columns
          // are expected to never hold NULL.
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpUsageType: String
          _tmpUsageType = _stmt.getText(_columnIndexOfUsageType)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          val _tmpServer: String
          _tmpServer = _stmt.getText(_columnIndexOfServer)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpOutboundDid: String
          _tmpOutboundDid = _stmt.getText(_columnIndexOfOutboundDid)
          val _tmpFormattedOutboundDid: String
          _tmpFormattedOutboundDid = _stmt.getText(_columnIndexOfFormattedOutboundDid)
          // Each nullable column is checked with isNull first, so a NULL becomes a Kotlin null
          // rather than being read as text.
          val _tmpIntNumber: String?
          if (_stmt.isNull(_columnIndexOfIntNumber)) {
            _tmpIntNumber = null
          } else {
            _tmpIntNumber = _stmt.getText(_columnIndexOfIntNumber)
          }
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          // Any non-zero value counts as true. For example, a stored 2 reads as isEnabled = true,
          // and only 0 reads as false.
          _tmpIsEnabled = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          val _tmpIsDefault: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_2 != 0
          val _tmpLogin: String
          _tmpLogin = _stmt.getText(_columnIndexOfLogin)
          val _tmpDisplayName: String?
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _tmpDisplayName = null
          } else {
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          }
          val _tmpRingtoneUri: String?
          if (_stmt.isNull(_columnIndexOfRingtoneUri)) {
            _tmpRingtoneUri = null
          } else {
            _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          }
          val _tmpRbtUri: String?
          if (_stmt.isNull(_columnIndexOfRbtUri)) {
            _tmpRbtUri = null
          } else {
            _tmpRbtUri = _stmt.getText(_columnIndexOfRbtUri)
          }
          // The arguments are passed by position, so their order must match the parameter order of
          // SipAccountEntity's constructor.
          _item = SipAccountEntity(_tmpId,_tmpName,_tmpAccountId,_tmpUsageType,_tmpProduct,_tmpServer,_tmpPassword,_tmpOutboundDid,_tmpFormattedOutboundDid,_tmpIntNumber,_tmpIsEnabled,_tmpIsCurrent,_tmpIsDefault,_tmpLogin,_tmpDisplayName,_tmpRingtoneUri,_tmpRbtUri)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a column lookup or the mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getAllSipAccounts, limited to rows whose accountId matches. An unknown
   * accountId gives an empty list. The Flow still re-emits after writes to any sip_accounts row,
   * including rows of other accounts.
   */
  public override fun getSipAccountsByAccountId(accountId: Int): Flow<List<SipAccountEntity>> {
    val _sql: String = "SELECT * FROM sip_accounts WHERE accountId = ?"
    return createFlow(__db, false, arrayOf("sip_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is at index 1, and it is bound before the column lookups and the
        // first step().
        _stmt.bindLong(_argIndex, accountId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfUsageType: Int = getColumnIndexOrThrow(_stmt, "usageType")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfServer: Int = getColumnIndexOrThrow(_stmt, "server")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfOutboundDid: Int = getColumnIndexOrThrow(_stmt, "outboundDid")
        val _columnIndexOfFormattedOutboundDid: Int = getColumnIndexOrThrow(_stmt,
            "formattedOutboundDid")
        val _columnIndexOfIntNumber: Int = getColumnIndexOrThrow(_stmt, "intNumber")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfLogin: Int = getColumnIndexOrThrow(_stmt, "login")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfRbtUri: Int = getColumnIndexOrThrow(_stmt, "rbtUri")
        val _result: MutableList<SipAccountEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SipAccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpUsageType: String
          _tmpUsageType = _stmt.getText(_columnIndexOfUsageType)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          val _tmpServer: String
          _tmpServer = _stmt.getText(_columnIndexOfServer)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpOutboundDid: String
          _tmpOutboundDid = _stmt.getText(_columnIndexOfOutboundDid)
          val _tmpFormattedOutboundDid: String
          _tmpFormattedOutboundDid = _stmt.getText(_columnIndexOfFormattedOutboundDid)
          val _tmpIntNumber: String?
          if (_stmt.isNull(_columnIndexOfIntNumber)) {
            _tmpIntNumber = null
          } else {
            _tmpIntNumber = _stmt.getText(_columnIndexOfIntNumber)
          }
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          val _tmpIsDefault: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_2 != 0
          val _tmpLogin: String
          _tmpLogin = _stmt.getText(_columnIndexOfLogin)
          val _tmpDisplayName: String?
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _tmpDisplayName = null
          } else {
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          }
          val _tmpRingtoneUri: String?
          if (_stmt.isNull(_columnIndexOfRingtoneUri)) {
            _tmpRingtoneUri = null
          } else {
            _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          }
          val _tmpRbtUri: String?
          if (_stmt.isNull(_columnIndexOfRbtUri)) {
            _tmpRbtUri = null
          } else {
            _tmpRbtUri = _stmt.getText(_columnIndexOfRbtUri)
          }
          _item = SipAccountEntity(_tmpId,_tmpName,_tmpAccountId,_tmpUsageType,_tmpProduct,_tmpServer,_tmpPassword,_tmpOutboundDid,_tmpFormattedOutboundDid,_tmpIntNumber,_tmpIsEnabled,_tmpIsCurrent,_tmpIsDefault,_tmpLogin,_tmpDisplayName,_tmpRingtoneUri,_tmpRbtUri)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the SIP rows that belong to every account whose isCurrent is 1. It gives an empty list
   * when no account is current, and rows from several accounts if more than one is marked current.
   */
  public override fun getSipAccountsForCurrentAccount(): Flow<List<SipAccountEntity>> {
    val _sql: String = """
        |
        |        SELECT sip.* FROM sip_accounts sip
        |        INNER JOIN accounts a ON sip.accountId = a.id
        |        WHERE a.isCurrent = 1
        |    
        """.trimMargin()
    // Both tables are observed, so switching the current account in accounts also re-emits, even
    // when sip_accounts is unchanged. The true flag runs the join inside a transaction.
    return createFlow(__db, true, arrayOf("sip_accounts", "accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query selects sip.* only, so names such as id and isCurrent resolve to the
        // sip_accounts columns and never to the columns of the joined accounts table.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfUsageType: Int = getColumnIndexOrThrow(_stmt, "usageType")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfServer: Int = getColumnIndexOrThrow(_stmt, "server")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfOutboundDid: Int = getColumnIndexOrThrow(_stmt, "outboundDid")
        val _columnIndexOfFormattedOutboundDid: Int = getColumnIndexOrThrow(_stmt,
            "formattedOutboundDid")
        val _columnIndexOfIntNumber: Int = getColumnIndexOrThrow(_stmt, "intNumber")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfLogin: Int = getColumnIndexOrThrow(_stmt, "login")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfRbtUri: Int = getColumnIndexOrThrow(_stmt, "rbtUri")
        val _result: MutableList<SipAccountEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SipAccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpUsageType: String
          _tmpUsageType = _stmt.getText(_columnIndexOfUsageType)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          val _tmpServer: String
          _tmpServer = _stmt.getText(_columnIndexOfServer)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpOutboundDid: String
          _tmpOutboundDid = _stmt.getText(_columnIndexOfOutboundDid)
          val _tmpFormattedOutboundDid: String
          _tmpFormattedOutboundDid = _stmt.getText(_columnIndexOfFormattedOutboundDid)
          val _tmpIntNumber: String?
          if (_stmt.isNull(_columnIndexOfIntNumber)) {
            _tmpIntNumber = null
          } else {
            _tmpIntNumber = _stmt.getText(_columnIndexOfIntNumber)
          }
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          val _tmpIsDefault: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_2 != 0
          val _tmpLogin: String
          _tmpLogin = _stmt.getText(_columnIndexOfLogin)
          val _tmpDisplayName: String?
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _tmpDisplayName = null
          } else {
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          }
          val _tmpRingtoneUri: String?
          if (_stmt.isNull(_columnIndexOfRingtoneUri)) {
            _tmpRingtoneUri = null
          } else {
            _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          }
          val _tmpRbtUri: String?
          if (_stmt.isNull(_columnIndexOfRbtUri)) {
            _tmpRbtUri = null
          } else {
            _tmpRbtUri = _stmt.getText(_columnIndexOfRbtUri)
          }
          _item = SipAccountEntity(_tmpId,_tmpName,_tmpAccountId,_tmpUsageType,_tmpProduct,_tmpServer,_tmpPassword,_tmpOutboundDid,_tmpFormattedOutboundDid,_tmpIntNumber,_tmpIsEnabled,_tmpIsCurrent,_tmpIsDefault,_tmpLogin,_tmpDisplayName,_tmpRingtoneUri,_tmpRbtUri)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single UPDATE sets isCurrent to 1 on the matching id and to 0 on every other row with the
   * same accountId. For example, if account 7 has rows 3, 4 and 5, then setCurrentSipAccount(4, 7)
   * leaves 3 at 0, 4 at 1 and 5 at 0. If the id is not in that account, all of its rows become 0.
   * Rows of other accounts are untouched.
   */
  public override suspend fun setCurrentSipAccount(id: Int, accountId: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE sip_accounts SET isCurrent = CASE WHEN id = ? THEN 1 ELSE 0 END WHERE accountId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Index 1 is the id tested inside CASE, and index 2 is the accountId in WHERE. Swapping them
      // would flag the wrong rows.
      _stmt.bindLong(_argIndex, id.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, accountId.toLong())
      // One step() runs the UPDATE to completion, because an UPDATE returns no rows to iterate.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets isCurrent to 0 for every SIP row owned by any account marked current in accounts. SIP
   * rows of other accounts keep their flags. Nothing changes when no account is current.
   */
  public override suspend fun clearCurrentSipAccountsForCurrentAccount(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE sip_accounts
        |        SET isCurrent = 0
        |        WHERE accountId IN (SELECT id FROM accounts WHERE isCurrent = 1)
        |        
        """.trimMargin()
    // The statement has no placeholders, so it is executed straight away.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Works like setCurrentSipAccount, but on isDefault. The target row in accountId becomes 1, and
   * every other row of that account becomes 0.
   */
  public override suspend fun setDefaultSipAccount(id: Int, accountId: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE sip_accounts SET isDefault = CASE WHEN id = ? THEN 1 ELSE 0 END WHERE accountId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, accountId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Builds the IN list with one placeholder per id. For ids [2, 9] the SQL becomes DELETE FROM
   * sip_accounts WHERE id IN (?,?), with 2 bound at index 1 and 9 at index 2. Ids that match no
   * row are ignored, and a duplicate id only repeats a placeholder.
   */
  public override suspend fun deleteSipAccountsByIds(ids: List<Int>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM sip_accounts WHERE id IN (")
    val _inputSize: Int = ids.size
    // The number of placeholders must equal ids.size, because the loop below binds exactly that
    // many arguments.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The argument index starts at 1 and increases once per element, so each id binds at its
      // list position plus one.
      for (_item: Int in ids) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row in sip_accounts inside a write transaction. Active read Flows then re-emit
   * empty lists.
   */
  public override suspend fun deleteAllSipAccounts(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM sip_accounts"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * getRequiredConverters returns an empty list because every column maps directly to Int, String
   * or Boolean without a type converter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
