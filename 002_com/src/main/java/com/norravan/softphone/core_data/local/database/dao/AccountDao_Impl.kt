/*
 * Implements AccountDao on Room by turning account rows into AccountEntity objects and back.
 * Writes run through performSuspending on a writable connection in a transaction, using either the
 * two entity adapters or statements prepared inline. Reads return Flows from createFlow that run
 * their query again whenever a listed table changes. Each read prepares a statement, looks up
 * column indexes by name, steps through the rows, and closes the statement in a finally block. The
 * two relation reads first collect account ids, fill a list per id from sip_accounts through the
 * private fetch helper, then read the accounts again and pair each one with its list.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.collection.LongSparseArray
import androidx.compose.runtime.internal.StabilityInferred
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
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
@StabilityInferred(parameters = 0)
public class AccountDao_Impl(
  __db: RoomDatabase,
) : AccountDao {
  /**
   * The database passed to the constructor; every write and every Flow in this class runs against
   * it.
   */
  private val __db: RoomDatabase

  /**
   * Its statement uses INSERT OR IGNORE, so a row that breaks a uniqueness constraint is skipped
   * without an error and the row already stored keeps its values.
   */
  private val __insertAdapterOfAccountEntity: EntityInsertAdapter<AccountEntity>

  /**
   * Its statement uses UPDATE OR ABORT, so a constraint conflict fails the statement with an error
   * instead of skipping the row.
   */
  private val __updateAdapterOfAccountEntity: EntityDeleteOrUpdateAdapter<AccountEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAccountEntity = object : EntityInsertAdapter<AccountEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `accounts` (`id`,`credit`,`balance`,`currency`,`isDefault`,`isCurrent`,`contractId`) VALUES (?,?,?,?,?,?,?)"

      // Binds positions 1 to 7 in the order of the column list in createQuery. Nullable text is
      // bound as SQL NULL, and booleans are stored as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        // SQLite integers are 64-bit, so the Int id is widened to Long before binding.
        statement.bindLong(1, entity.id.toLong())
        val _tmpCredit: String? = entity.credit
        if (_tmpCredit == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCredit)
        }
        val _tmpBalance: String? = entity.balance
        if (_tmpBalance == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpBalance)
        }
        val _tmpCurrency: String? = entity.currency
        if (_tmpCurrency == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCurrency)
        }
        // isDefault = true is stored as 1 and false as 0; the read paths below turn any nonzero
        // value back into true.
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isCurrent) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        statement.bindLong(7, entity.contractId.toLong())
      }
    }
    this.__updateAdapterOfAccountEntity = object : EntityDeleteOrUpdateAdapter<AccountEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `accounts` SET `id` = ?,`credit` = ?,`balance` = ?,`currency` = ?,`isDefault` = ?,`isCurrent` = ?,`contractId` = ? WHERE `id` = ?"

      // Binds the same seven SET values as the insert adapter, plus position 8 for the WHERE
      // clause.
      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpCredit: String? = entity.credit
        if (_tmpCredit == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCredit)
        }
        val _tmpBalance: String? = entity.balance
        if (_tmpBalance == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpBalance)
        }
        val _tmpCurrency: String? = entity.currency
        if (_tmpCurrency == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCurrency)
        }
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isCurrent) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        statement.bindLong(7, entity.contractId.toLong())
        // The row is matched by the entity's own id, so SET `id` = ? writes back the value it
        // already has. An entity whose id matches no row changes nothing.
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * The third argument of performSuspending requests a transaction, so the whole list is inserted
   * as one unit and is rolled back together if an exception escapes.
   */
  public override suspend fun insertAccounts(accounts: List<AccountEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAccountEntity.insert(_connection, accounts)
  }

  /**
   * handleMultiple runs the UPDATE once for each entity in the list, inside the same transaction
   * as the call.
   */
  public override suspend fun updateAccounts(accounts: List<AccountEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAccountEntity.handleMultiple(_connection, accounts)
  }

  /**
   * Emits the full table and emits again whenever `accounts` is invalidated. An empty table gives
   * an empty list, not null.
   */
  public override fun getAllAccounts(): Flow<List<AccountEntity>> {
    val _sql: String = "SELECT * FROM accounts"
    return createFlow(__db, false, arrayOf("accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Because SELECT * follows the table's current schema, an index is looked up by name, and
        // a missing column throws instead of reading the wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfContractId: Int = getColumnIndexOrThrow(_stmt, "contractId")
        val _result: MutableList<AccountEntity> = mutableListOf()
        // step moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: AccountEntity
          val _tmpId: Int
          // getLong is narrowed with toInt, which keeps only the low 32 bits, so stored ids are
          // expected to fit in Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          // isNull is checked before getText so that SQL NULL becomes Kotlin null rather than
          // text.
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
          // Any nonzero value counts as true; for example 1 or 2 gives true and 0 gives false.
          _tmpIsDefault = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          val _tmpContractId: Int
          _tmpContractId = _stmt.getLong(_columnIndexOfContractId).toInt()
          _item =
              AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a read transaction (second argument true) because it issues two queries, accounts and
   * then sip_accounts, that must see the same data. It watches both tables, so a change to either
   * one re-emits. It emits null when no row has the given id.
   */
  public override fun getAccountWithSipAccounts(accountId: Int): Flow<AccountWithSipAccounts?> {
    val _sql: String = "SELECT * FROM accounts WHERE id = ?"
    return createFlow(__db, true, arrayOf("sip_accounts", "accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The SQL has a single placeholder, so accountId is bound at position 1.
        _stmt.bindLong(_argIndex, accountId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfContractId: Int = getColumnIndexOrThrow(_stmt, "contractId")
        // Maps each account id to the list its sip accounts will be added to. An entry is created
        // for every id read, so an account with no sip accounts still gets an empty list.
        val _collectionSipAccounts: LongSparseArray<MutableList<SipAccountEntity>> =
            LongSparseArray<MutableList<SipAccountEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          // The guard keeps one list per id if the same id appears in more than one row.
          if (!_collectionSipAccounts.containsKey(_tmpKey)) {
            _collectionSipAccounts.put(_tmpKey, mutableListOf())
          }
        }
        // reset rewinds the statement to before its first row while keeping its bound argument, so
        // the same rows can be read again once the relations are loaded. Without it the next step
        // would report no rows.
        _stmt.reset()
        // Runs the second query and appends the sip_accounts rows to the lists held in the map.
        __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection,
            _collectionSipAccounts)
        val _result: AccountWithSipAccounts?
        if (_stmt.step()) {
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
          _tmpAccount =
              AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
          val _tmpSipAccountsCollection: MutableList<SipAccountEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // checkNotNull holds because the first pass put a list under every id this statement
          // returns. The list can still be empty.
          _tmpSipAccountsCollection = checkNotNull(_collectionSipAccounts.get(_tmpKey_1))
          _result = AccountWithSipAccounts(_tmpAccount,_tmpSipAccountsCollection)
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
   * Follows the same two passes as getAccountWithSipAccounts, but over every account row. The
   * result has one element per row, and an empty table emits an empty list.
   */
  public override fun getAllAccountsWithSipAccounts(): Flow<List<AccountWithSipAccounts>> {
    val _sql: String = "SELECT * FROM accounts"
    return createFlow(__db, true, arrayOf("sip_accounts", "accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfContractId: Int = getColumnIndexOrThrow(_stmt, "contractId")
        val _collectionSipAccounts: LongSparseArray<MutableList<SipAccountEntity>> =
            LongSparseArray<MutableList<SipAccountEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSipAccounts.containsKey(_tmpKey)) {
            _collectionSipAccounts.put(_tmpKey, mutableListOf())
          }
        }
        // Rewinds the statement so that the loop below reads the account rows a second time, now
        // that their lists are filled.
        _stmt.reset()
        __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection,
            _collectionSipAccounts)
        val _result: MutableList<AccountWithSipAccounts> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountWithSipAccounts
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
          _tmpAccount =
              AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
          val _tmpSipAccountsCollection: MutableList<SipAccountEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // Two rows with the same id would get the same list object, because the map holds a
          // single list per key.
          _tmpSipAccountsCollection = checkNotNull(_collectionSipAccounts.get(_tmpKey_1))
          _item = AccountWithSipAccounts(_tmpAccount,_tmpSipAccountsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the first row with isCurrent = 1, or null when there is none. With no ORDER BY, which
   * row is picked among several matches depends on SQLite.
   */
  public override fun getCurrentAccount(): Flow<AccountEntity?> {
    val _sql: String = "SELECT * FROM accounts WHERE isCurrent = 1 LIMIT 1"
    return createFlow(__db, false, arrayOf("accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfContractId: Int = getColumnIndexOrThrow(_stmt, "contractId")
        val _result: AccountEntity?
        if (_stmt.step()) {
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
          _result =
              AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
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
   * Emits the first row with isDefault = 1, or null when there is none. setDefaultAccount leaves
   * at most one such row behind.
   */
  public override fun getDefaultAccount(): Flow<AccountEntity?> {
    val _sql: String = "SELECT * FROM accounts WHERE isDefault = 1 LIMIT 1"
    return createFlow(__db, false, arrayOf("accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _columnIndexOfContractId: Int = getColumnIndexOrThrow(_stmt, "contractId")
        val _result: AccountEntity?
        if (_stmt.step()) {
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
          _result =
              AccountEntity(_tmpId,_tmpCredit,_tmpBalance,_tmpCurrency,_tmpIsDefault,_tmpIsCurrent,_tmpContractId)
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
   * Removes every row in `accounts`. step runs the statement once, and each Flow that watches
   * `accounts` then queries again.
   */
  public override suspend fun deleteAllAccounts(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM accounts"
    // use closes the statement even if step throws.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Builds one placeholder per id. For example, [4, 7, 9] gives "DELETE FROM accounts WHERE id IN
   * (?,?,?)" with 4, 7 and 9 bound at positions 1, 2 and 3. Ids that match no row are ignored.
   */
  public override suspend fun deleteAccountsByIds(accountIds: List<Int>): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM accounts WHERE id IN (")
    val _inputSize: Int = accountIds.size
    // appendPlaceholders writes the given number of comma-separated ? marks, which the loop below
    // binds in list order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: Int in accountIds) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * A single UPDATE sets isDefault to 1 on the matching row and to 0 on every other row. For
   * example, ids 1, 2, 3 with accountId 2 end as 0, 1, 0, and an id that matches nothing leaves
   * every row at 0. Because it is one statement, no reader can see two defaults.
   */
  public override suspend fun setDefaultAccount(accountId: Int): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE accounts SET isDefault = CASE WHEN id = ? THEN 1 ELSE 0 END"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, accountId.toLong())
      _stmt.step()
    }
  }

  /**
   * Fills each list in _map with the sip_accounts rows whose accountId equals that list's key. It
   * adds to the lists the caller already holds, so callers must create the map entries before
   * calling it. It runs on the caller's connection, inside the read transaction of the Flow.
   */
  private
      fun __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection: SQLiteConnection,
      _map: LongSparseArray<MutableList<SipAccountEntity>>) {
    // An empty map means there are no ids to look up, so no query is prepared.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      // recursiveFetchLongSparseArray splits the keys into smaller maps and calls this method
      // again for each one. The early return stops the full map from also being queried here.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipsipAccountsAscomTorbeToCoreDataLocalDatabaseEntitiesSipAccountEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The columns are listed explicitly so that their positions line up with the fixed indexes 0
    // to 16 below.
    _stringBuilder.append("SELECT `id`,`name`,`accountId`,`usageType`,`product`,`server`,`password`,`outboundDid`,`formattedOutboundDid`,`intNumber`,`isEnabled`,`isCurrent`,`isDefault`,`login`,`displayName`,`ringtoneUri`,`rbtUri` FROM `sip_accounts` WHERE `accountId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // keyAt walks the map's keys in index order, and each key is bound to the next placeholder
    // starting at 1.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // getColumnIndex returns -1 when the column is absent. The early return still runs the
      // finally block, so the statement is closed and the lists stay as they were.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "accountId")
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions depend on the SELECT column order above, so reordering that list
      // means changing these values too.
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
        // A row whose accountId has no entry in the map is skipped.
        val _tmpRelation: MutableList<SipAccountEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: SipAccountEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          // Columns mapped to non-null String are read with getText without a null check; only
          // intNumber, displayName, ringtoneUri and rbtUri are checked.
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
          _item_1 =
              SipAccountEntity(_tmpId,_tmpName,_tmpAccountId,_tmpUsageType,_tmpProduct,_tmpServer,_tmpPassword,_tmpOutboundDid,_tmpFormattedOutboundDid,_tmpIntNumber,_tmpIsEnabled,_tmpIsCurrent,_tmpIsDefault,_tmpLogin,_tmpDisplayName,_tmpRingtoneUri,_tmpRbtUri)
          // Rows are appended in the order SQLite returns them, since the query has no ORDER BY.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column here binds directly as Long or text, so no type
     * converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
