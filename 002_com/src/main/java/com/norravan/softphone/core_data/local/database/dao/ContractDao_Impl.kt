/*
 * Stores and reads contract rows in the contracts table and assembles them with their accounts
 * and, one level deeper, each account's SIP accounts. Writes go through prebuilt insert and update
 * adapters inside a read-write transaction. Reads either run once or return Flows that rerun
 * whenever a listed table changes. Relation reads take two passes over the same contract
 * statement: the first seeds an empty list per contract id, a private helper fills those lists
 * with IN queries, and the statement is rewound to build the result objects. The Set<Int> roles
 * column passes as text through one shared Converters instance in both directions.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.local.database.entities.AccountWithSipAccounts
import com.norravan.softphone.core_data.local.database.entities.ContractEntity
import com.norravan.softphone.core_data.local.database.entities.ContractWithAccounts
import com.norravan.softphone.core_data.local.database.entities.ContractWithAccountsAndSipAccounts
import com.norravan.softphone.core_data.local.database.entities.Converters
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements ContractDao against the RoomDatabase handed to the constructor, which is kept for the
 * object's lifetime; each call obtains its connection from it through performSuspending or
 * createFlow.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ContractDao_Impl(
  __db: RoomDatabase,
) : ContractDao {
  private val __db: RoomDatabase

  /**
   * One Converters instance is created here and used for every userRoles bind and read, so no
   * converter has to be passed in.
   */
  private val __converters: Converters = Converters()

  /**
   * Insert adapter using OR IGNORE: a contract whose id already exists is skipped, and the stored
   * row, including its userRoles, stays as it was.
   */
  private val __insertAdapterOfContractEntity: EntityInsertAdapter<ContractEntity>

  /**
   * Update adapter that matches rows by id, so it can change only the userRoles of a contract
   * already stored.
   */
  private val __updateAdapterOfContractEntity: EntityDeleteOrUpdateAdapter<ContractEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfContractEntity = object : EntityInsertAdapter<ContractEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `contracts` (`id`,`userRoles`) VALUES (?,?)"

      // Binds id to parameter 1 and the text form of userRoles to parameter 2, in the column order
      // of the query above.
      protected override fun bind(statement: SQLiteStatement, entity: ContractEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp: String = __converters.fromIntSet(entity.userRoles)
        statement.bindText(2, _tmp)
      }
    }
    this.__updateAdapterOfContractEntity = object : EntityDeleteOrUpdateAdapter<ContractEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `contracts` SET `id` = ?,`userRoles` = ? WHERE `id` = ?"

      // The id is bound twice: position 1 writes id back unchanged and position 3 selects the row
      // in WHERE. If no row has that id, nothing changes and no error is raised.
      protected override fun bind(statement: SQLiteStatement, entity: ContractEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp: String = __converters.fromIntSet(entity.userRoles)
        statement.bindText(2, _tmp)
        statement.bindLong(3, entity.id.toLong())
      }
    }
  }

  /**
   * Inserts the whole list in one write transaction, row by row. Duplicates keep the first stored
   * row, whether the duplicate is already in the table or repeated in the list: inserting (5,{1})
   * then (5,{2}) into an empty table stores (5,{1}). An empty list writes nothing.
   */
  public override suspend fun insertContracts(contracts: List<ContractEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContractEntity.insert(_connection, contracts)
  }

  /**
   * The row count that handle returns is not passed on, so callers get Unit whether or not a row
   * matched.
   */
  public override suspend fun updateContract(contract: ContractEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfContractEntity.handle(_connection, contract)
  }

  /**
   * Runs every update in one transaction, so an exception from any row leaves the block and the
   * transaction is not committed.
   */
  public override suspend fun updateContracts(contracts: List<ContractEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfContractEntity.handleMultiple(_connection, contracts)
  }

  /**
   * Emits the full contract list now and again after every change to contracts. With no ORDER BY,
   * list order is whatever order SQLite scans the rows in; an empty table emits an empty list.
   */
  public override fun getAllContracts(): Flow<List<ContractEntity>> {
    val _sql: String = "SELECT * FROM contracts"
    return createFlow(__db, false, arrayOf("contracts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions are looked up by name because SELECT * fixes no column order; a missing column
        // throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _result: MutableList<ContractEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ContractEntity
          val _tmpId: Int
          // Ids are read as Long and narrowed with toInt, which keeps only the low 32 bits: a
          // stored 4294967297 would come back as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _item = ContractEntity(_tmpId,_tmpUserRoles)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the contract with this id plus all its accounts, or null if no row matches. It reruns
   * when accounts or contracts change and reads inside one transaction, so parent and child rows
   * come from the same database state.
   */
  public override fun getContractWithAccounts(contractId: Int): Flow<ContractWithAccounts?> {
    val _sql: String = "SELECT * FROM contracts WHERE id = ?"
    return createFlow(__db, true, arrayOf("accounts", "contracts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, contractId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _collectionAccounts: LongSparseArray<MutableList<AccountEntity>> =
            LongSparseArray<MutableList<AccountEntity>>()
        // First pass: collect each contract id as a key with an empty list; containsKey stops a
        // repeated id from replacing a list already seeded.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          if (!_collectionAccounts.containsKey(_tmpKey)) {
            _collectionAccounts.put(_tmpKey, mutableListOf())
          }
        }
        // Rewinds the statement so the same rows can be stepped again; the bound contractId stays
        // in place across the reset.
        _stmt.reset()
        // Fills the seeded lists from accounts; this must finish before the second pass below
        // reads them.
        __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountEntity(_connection, _collectionAccounts)
        val _result: ContractWithAccounts?
        if (_stmt.step()) {
          val _tmpContract: ContractEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _tmpContract = ContractEntity(_tmpId,_tmpUserRoles)
          val _tmpAccountsCollection: List<AccountEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // Every id read here was seeded in the first pass, so the lookup finds a list, which is
          // empty when the contract has no accounts.
          _tmpAccountsCollection = checkNotNull(_collectionAccounts.get(_tmpKey_1))
          _result = ContractWithAccounts(_tmpContract,_tmpAccountsCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same two-pass assembly as getContractWithAccounts, over every contract, producing one element
   * per contract row; an empty table yields an empty list.
   */
  public override fun getAllContractsWithAccounts(): Flow<List<ContractWithAccounts>> {
    val _sql: String = "SELECT * FROM contracts"
    return createFlow(__db, true, arrayOf("accounts", "contracts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _collectionAccounts: LongSparseArray<MutableList<AccountEntity>> =
            LongSparseArray<MutableList<AccountEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          if (!_collectionAccounts.containsKey(_tmpKey)) {
            _collectionAccounts.put(_tmpKey, mutableListOf())
          }
        }
        _stmt.reset()
        __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountEntity(_connection, _collectionAccounts)
        val _result: MutableList<ContractWithAccounts> = mutableListOf()
        // The second pass steps the rows again and pairs each contract with the list filled for
        // its id.
        while (_stmt.step()) {
          val _item: ContractWithAccounts
          val _tmpContract: ContractEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _tmpContract = ContractEntity(_tmpId,_tmpUserRoles)
          val _tmpAccountsCollection: List<AccountEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpAccountsCollection = checkNotNull(_collectionAccounts.get(_tmpKey_1))
          _item = ContractWithAccounts(_tmpContract,_tmpAccountsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds the three-level tree of contracts, their accounts and each account's SIP accounts; a
   * change to sip_accounts, accounts or contracts reruns the whole read.
   */
  public override fun getAllContractsWithAccountsAndSipAccounts(): Flow<List<ContractWithAccountsAndSipAccounts>> {
    val _sql: String = "SELECT * FROM contracts"
    return createFlow(__db, true, arrayOf("sip_accounts", "accounts", "contracts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _collectionAccounts: LongSparseArray<MutableList<AccountWithSipAccounts>> =
            LongSparseArray<MutableList<AccountWithSipAccounts>>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          if (!_collectionAccounts.containsKey(_tmpKey)) {
            _collectionAccounts.put(_tmpKey, mutableListOf())
          }
        }
        _stmt.reset()
        // This helper fetches SIP accounts for the accounts it loads, so the nested lists are
        // complete before the second pass attaches them.
        __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountWithSipAccounts(_connection, _collectionAccounts)
        val _result: MutableList<ContractWithAccountsAndSipAccounts> = mutableListOf()
        while (_stmt.step()) {
          val _item: ContractWithAccountsAndSipAccounts
          val _tmpContract: ContractEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _tmpContract = ContractEntity(_tmpId,_tmpUserRoles)
          val _tmpAccountsWithSipAccountsCollection: List<AccountWithSipAccounts>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpAccountsWithSipAccountsCollection = checkNotNull(_collectionAccounts.get(_tmpKey_1))
          _item = ContractWithAccountsAndSipAccounts(_tmpContract,_tmpAccountsWithSipAccountsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Single-contract form of the three-level read; it emits null when contractId matches no row.
   */
  public override fun getContractWithAccountsAndSipAccounts(contractId: Int):
      Flow<ContractWithAccountsAndSipAccounts?> {
    val _sql: String = "SELECT * FROM contracts WHERE id = ?"
    return createFlow(__db, true, arrayOf("sip_accounts", "accounts", "contracts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, contractId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _collectionAccounts: LongSparseArray<MutableList<AccountWithSipAccounts>> =
            LongSparseArray<MutableList<AccountWithSipAccounts>>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          if (!_collectionAccounts.containsKey(_tmpKey)) {
            _collectionAccounts.put(_tmpKey, mutableListOf())
          }
        }
        _stmt.reset()
        __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountWithSipAccounts(_connection, _collectionAccounts)
        val _result: ContractWithAccountsAndSipAccounts?
        if (_stmt.step()) {
          val _tmpContract: ContractEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _tmpContract = ContractEntity(_tmpId,_tmpUserRoles)
          val _tmpAccountsWithSipAccountsCollection: List<AccountWithSipAccounts>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpAccountsWithSipAccountsCollection = checkNotNull(_collectionAccounts.get(_tmpKey_1))
          _result = ContractWithAccountsAndSipAccounts(_tmpContract,_tmpAccountsWithSipAccountsCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read-only lookup outside a transaction; LIMIT 1 stops at the first match, and null
   * means no contract has this id.
   */
  public override suspend fun getContractById(contractId: Int): ContractEntity? {
    val _sql: String = "SELECT * FROM contracts WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, contractId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _result: ContractEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _result = ContractEntity(_tmpId,_tmpUserRoles)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the contract that owns an account flagged isCurrent = 1, or null when no account is
   * current or when the current account's contractId matches no contract. With several current
   * accounts, LIMIT 1 without ORDER BY returns one of them in unspecified order.
   */
  public override fun getCurrentContract(): Flow<ContractEntity?> {
    // trimMargin strips the margin markers and leaves blank lines around the statement, which
    // SQLite treats as whitespace.
    val _sql: String = """
        |
        |        SELECT c.* FROM contracts c
        |        INNER JOIN accounts a ON c.id = a.contractId
        |        WHERE a.isCurrent = 1
        |        LIMIT 1
        |    
        """.trimMargin()
    // Watches both joined tables, so changing isCurrent on an account or editing contracts
    // re-emits the value.
    return createFlow(__db, true, arrayOf("contracts", "accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserRoles: Int = getColumnIndexOrThrow(_stmt, "userRoles")
        val _result: ContractEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserRoles: Set<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUserRoles)
          _tmpUserRoles = __converters.toIntSet(_tmp)
          _result = ContractEntity(_tmpId,_tmpUserRoles)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of contracts in a write transaction; this statement does nothing to accounts
   * rows.
   */
  public override suspend fun deleteAllContracts() {
    val _sql: String = "DELETE FROM contracts"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one placeholder per id, so the SQL text depends on the list size: three ids give DELETE
   * FROM contracts WHERE id IN (?,?,?).
   */
  public override suspend fun deleteContractsByIds(contractIds: List<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contracts WHERE id IN (")
    val _inputSize: Int = contractIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds ids in list order, starting at index 1 to match the placeholders; ids with no
        // stored row are simply not deleted.
        for (_item: Int in contractIds) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private
      /**
       * Fills each list in _map with the accounts whose contractId equals its key. Keys are
       * contract ids and the lists are filled in place, so callers read the results from the same
       * map they passed in.
       */
      fun __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<AccountEntity>>) {
    // No keys means nothing to fetch, for example when the contracts query returned no rows.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay below SQLite's bound-parameter limit
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Columns are named explicitly so their positions are fixed, which the hard-coded indices
    // below rely on.
    _stringBuilder.append("SELECT `id`,`credit`,`balance`,`currency`,`isDefault`,`isCurrent`,`contractId` FROM `accounts` WHERE `contractId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the map's order, which for LongSparseArray is ascending key order, one per
    // placeholder.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the key column is absent from the result, the method returns with every list left
      // empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "contractId")
      if (_itemKeyIndex == -1) {
        return
      }
      // These indices follow the SELECT list above, from id at 0 through contractId at 6;
      // reordering that list means changing them too.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfCredit: Int = 1
      val _columnIndexOfBalance: Int = 2
      val _columnIndexOfCurrency: Int = 3
      val _columnIndexOfIsDefault: Int = 4
      val _columnIndexOfIsCurrent: Int = 5
      val _columnIndexOfContractId: Int = 6
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<AccountEntity>? = _map.get(_tmpKey)
        // A row whose contractId is not a key is skipped rather than given a new list.
        if (_tmpRelation != null) {
          val _item_1: AccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCredit: String?
          if (_stmt.isNull(_columnIndexOfCredit)) {
            _tmpCredit = null
          } else {
            _tmpCredit = _stmt.getText(_columnIndexOfCredit)
          }
          val _tmpBalance: String?
          if (_stmt.isNull(_columnIndexOfBalance)) {
            _tmpBalance = null
          } else {
            _tmpBalance = _stmt.getText(_columnIndexOfBalance)
          }
          val _tmpCurrency: String?
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _tmpCurrency = null
          } else {
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          }
          val _tmpIsDefault: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          // Booleans are stored as integers; any nonzero value, not only 1, reads as true.
          _tmpIsDefault = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          val _tmpContractId: Int
          _tmpContractId = _stmt.getLong(_columnIndexOfContractId).toInt()
          _item_1 = AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private
      /**
       * Fills each list with the SIP accounts whose accountId equals its key; keys here are
       * account ids, not contract ids.
       */
      fun __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<SipAccountEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay below SQLite's bound-parameter limit
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Seventeen columns in a fixed order, matched by indices 0 to 16 below.
    _stringBuilder.append("SELECT `id`,`name`,`accountId`,`usageType`,`product`,`server`,`password`,`outboundDid`,`formattedOutboundDid`,`intNumber`,`isEnabled`,`isCurrent`,`isDefault`,`login`,`displayName`,`ringtoneUri`,`rbtUri` FROM `sip_accounts` WHERE `accountId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // Returns with every list left empty if accountId is missing from the result.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "accountId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfAccountId: Int = 2
      val _columnIndexOfUsageType: Int = 3
      val _columnIndexOfProduct: Int = 4
      val _columnIndexOfServer: Int = 5
      val _columnIndexOfPassword: Int = 6
      val _columnIndexOfOutboundDid: Int = 7
      val _columnIndexOfFormattedOutboundDid: Int = 8
      val _columnIndexOfIntNumber: Int = 9
      val _columnIndexOfIsEnabled: Int = 10
      val _columnIndexOfIsCurrent: Int = 11
      val _columnIndexOfIsDefault: Int = 12
      val _columnIndexOfLogin: Int = 13
      val _columnIndexOfDisplayName: Int = 14
      val _columnIndexOfRingtoneUri: Int = 15
      val _columnIndexOfRbtUri: Int = 16
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<SipAccountEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: SipAccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          // name, usageType, product, server, password, outboundDid, formattedOutboundDid and
          // login are read as non-null text; intNumber, displayName, ringtoneUri and rbtUri go
          // through isNull first.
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
          // The same nonzero-is-true rule applies to isEnabled, isCurrent and isDefault.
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
          _item_1 = SipAccountEntity(_tmpId,_tmpName,_tmpAccountId,_tmpUsageType,_tmpProduct,_tmpServer,_tmpPassword,_tmpOutboundDid,_tmpFormattedOutboundDid,_tmpIntNumber,_tmpIsEnabled,_tmpIsCurrent,_tmpIsDefault,_tmpLogin,_tmpDisplayName,_tmpRingtoneUri,_tmpRbtUri)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private
      /**
       * Builds an AccountWithSipAccounts for each account of each contract-id key. It runs the
       * same accounts query as the plain account helper, then nests a SIP-account fetch inside it
       * using the same two-pass pattern.
       */
      fun __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountWithSipAccounts(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<AccountWithSipAccounts>>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay below SQLite's bound-parameter limit
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipaccountsAscomTorbeToCoreDataLocalDatabaseEntitiesAccountWithSipAccounts(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`credit`,`balance`,`currency`,`isDefault`,`isCurrent`,`contractId` FROM `accounts` WHERE `contractId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "contractId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfCredit: Int = 1
      val _columnIndexOfBalance: Int = 2
      val _columnIndexOfCurrency: Int = 3
      val _columnIndexOfIsDefault: Int = 4
      val _columnIndexOfIsCurrent: Int = 5
      val _columnIndexOfContractId: Int = 6
      val _collectionSipAccounts: LongSparseArray<MutableList<SipAccountEntity>> =
          LongSparseArray<MutableList<SipAccountEntity>>()
      // The first pass keys by the account's own id (column 0), not by contractId, because SIP
      // accounts refer to accounts through accountId.
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_columnIndexOfId)
        if (!_collectionSipAccounts.containsKey(_tmpKey)) {
          _collectionSipAccounts.put(_tmpKey, mutableListOf())
        }
      }
      // Rewinds the accounts statement; the bound contract ids stay in place for the second pass.
      _stmt.reset()
      // Every account's SIP list is filled before any AccountWithSipAccounts is built.
      __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection, _collectionSipAccounts)
      while (_stmt.step()) {
        val _tmpKey_1: Long
        // The second pass groups by contractId instead, placing each account under its contract's
        // list in _map.
        _tmpKey_1 = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<AccountWithSipAccounts>? = _map.get(_tmpKey_1)
        if (_tmpRelation != null) {
          val _item_1: AccountWithSipAccounts
          val _tmpAccount: AccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCredit: String?
          if (_stmt.isNull(_columnIndexOfCredit)) {
            _tmpCredit = null
          } else {
            _tmpCredit = _stmt.getText(_columnIndexOfCredit)
          }
          val _tmpBalance: String?
          if (_stmt.isNull(_columnIndexOfBalance)) {
            _tmpBalance = null
          } else {
            _tmpBalance = _stmt.getText(_columnIndexOfBalance)
          }
          val _tmpCurrency: String?
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _tmpCurrency = null
          } else {
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          }
          val _tmpIsDefault: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          val _tmpContractId: Int
          _tmpContractId = _stmt.getLong(_columnIndexOfContractId).toInt()
          _tmpAccount = AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
          val _tmpSipAccountsCollection: List<SipAccountEntity>
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          // Keyed by an account id seeded in the first pass, so the lookup yields a list, which is
          // empty when the account has no SIP accounts.
          _tmpSipAccountsCollection = checkNotNull(_collectionSipAccounts.get(_tmpKey_2))
          _item_1 = AccountWithSipAccounts(_tmpAccount,_tmpSipAccountsCollection)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Reports no converters to be supplied from outside; the only one used here is created by this
     * class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
