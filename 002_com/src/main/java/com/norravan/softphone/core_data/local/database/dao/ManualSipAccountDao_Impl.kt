/*
 * Maps each ManualSipAccountDao call onto one SQL statement against the manual_sip_accounts table
 * through Room's RoomDatabase. Each write runs through performSuspending on a writable connection
 * inside its own transaction. getAll instead builds a Flow with createFlow, which runs its SELECT
 * again whenever Room reports a change to manual_sip_accounts. Choosing a current account takes
 * two calls, clearAllCurrent and then setCurrentById, and they run as separate transactions.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(
    "NAME_SHADOWING",
    "LocalVariableName",
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST",
    "ConvertToStringTemplate"
)
public class ManualSipAccountDao_Impl(
    __db: RoomDatabase,
) : ManualSipAccountDao {
  /**
   * Database that lends a connection to every method; getAll also registers its table name with it
   * so the Flow can be invalidated.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init, so every insert shares the same SQL text and binding logic.
   */
  private val __insertAdapterOfManualSipAccountEntity:
      EntityInsertAdapter<ManualSipAccountEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfManualSipAccountEntity = object :
        EntityInsertAdapter<ManualSipAccountEntity>() {
      // OR REPLACE makes an insert with an existing id overwrite that row instead of failing.
      // nullif(?, 0) turns id 0 into NULL, so SQLite assigns a new key: an entity with id 0
      // becomes a new row, while one with id 7 replaces row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `manual_sip_accounts` (`id`,`label`,`username`,`password`,`server`,`outboundDid`,`lkNumber`,`ringtoneUri`,`rbtUri`,`isEnabled`,`isCurrent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 11 follow the column list in createQuery. Reordering one without the
      // other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ManualSipAccountEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.label)
        statement.bindText(3, entity.username)
        statement.bindText(4, entity.password)
        statement.bindText(5, entity.server)
        statement.bindText(6, entity.outboundDid)
        statement.bindText(7, entity.lkNumber)
        // Nullable URIs are bound as SQL NULL rather than as text, which lets the isNull checks in
        // getAll read them back as null.
        val _tmpRingtoneUri: String? = entity.ringtoneUri
        if (_tmpRingtoneUri == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpRingtoneUri)
        }
        val _tmpRbtUri: String? = entity.rbtUri
        if (_tmpRbtUri == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpRbtUri)
        }
        // Booleans are stored as the integers 1 or 0. getAll reads any nonzero value as true.
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.isCurrent) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
      }
    }
  }

  /**
   * insertAndReturnId returns the row id of the written row, so a caller that passes id 0 learns
   * the id that SQLite assigned.
   */
  public override suspend fun insert(entity: ManualSipAccountEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfManualSipAccountEntity.insertAndReturnId(_connection, entity)
    _result
  }

  public override fun getAll(): Flow<List<ManualSipAccountEntity>> {
    val _sql: String = "SELECT * FROM manual_sip_accounts"
    // The block runs the whole query again on each emission and builds a new list every time.
    return createFlow(__db, false, arrayOf("manual_sip_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name on each run, so the column order of SELECT * does not
        // matter, but a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfServer: Int = getColumnIndexOrThrow(_stmt, "server")
        val _columnIndexOfOutboundDid: Int = getColumnIndexOrThrow(_stmt, "outboundDid")
        val _columnIndexOfLkNumber: Int = getColumnIndexOrThrow(_stmt, "lkNumber")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfRbtUri: Int = getColumnIndexOrThrow(_stmt, "rbtUri")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "isCurrent")
        val _result: MutableList<ManualSipAccountEntity> = mutableListOf()
        // Each step advances one row. An empty table yields an empty list, not null.
        while (_stmt.step()) {
          val _item: ManualSipAccountEntity
          val _tmpId: Int
          // id is read as a Long and narrowed to Int, which matches the Int id that bind writes.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLabel: String
          // Text columns other than the two URIs are read without an isNull check.
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpServer: String
          _tmpServer = _stmt.getText(_columnIndexOfServer)
          val _tmpOutboundDid: String
          _tmpOutboundDid = _stmt.getText(_columnIndexOfOutboundDid)
          val _tmpLkNumber: String
          _tmpLkNumber = _stmt.getText(_columnIndexOfLkNumber)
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
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpIsCurrent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
          _tmpIsCurrent = _tmp_1 != 0
          // Arguments are passed by position, so their order must match the order of the entity's
          // constructor parameters.
          _item = ManualSipAccountEntity(_tmpId,_tmpLabel,_tmpUsername,_tmpPassword,_tmpServer,_tmpOutboundDid,_tmpLkNumber,_tmpRingtoneUri,_tmpRbtUri,_tmpIsEnabled,_tmpIsCurrent)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup throws.
        _stmt.close()
      }
    }
  }

  /**
   * An id with no matching row changes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM manual_sip_accounts WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Only isEnabled changes. isCurrent, the URIs and the text fields keep their values.
   */
  public override suspend fun updateEnabled(id: Int, isEnabled: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE manual_sip_accounts SET isEnabled = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (isEnabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Rewrites the six text fields and leaves ringtoneUri, rbtUri, isEnabled and isCurrent
   * untouched. The '|' margins are stripped by trimMargin before the SQL is prepared.
   */
  public override suspend fun updateAccount(
    id: Int,
    label: String,
    username: String,
    password: String,
    server: String,
    outboundDid: String,
    lkNumber: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE manual_sip_accounts
        |        SET label = ?,
        |            username = ?,
        |            password = ?,
        |            server = ?,
        |            outboundDid = ?,
        |            lkNumber = ?
        |        WHERE id = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, label)
      _argIndex = 2
      _stmt.bindText(_argIndex, username)
      _argIndex = 3
      _stmt.bindText(_argIndex, password)
      _argIndex = 4
      _stmt.bindText(_argIndex, server)
      _argIndex = 5
      _stmt.bindText(_argIndex, outboundDid)
      _argIndex = 6
      _stmt.bindText(_argIndex, lkNumber)
      _argIndex = 7
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * A null argument clears that URI column, because null is bound as SQL NULL and the column is
   * not skipped.
   */
  public override suspend fun updateRingtones(
    id: Int,
    ringtoneUri: String?,
    rbtUri: String?,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE manual_sip_accounts SET ringtoneUri = ?, rbtUri = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (ringtoneUri == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, ringtoneUri)
      }
      _argIndex = 2
      if (rbtUri == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, rbtUri)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Resets isCurrent on every row. Because setCurrentById runs in a separate transaction, no row
   * is marked current between the two calls.
   */
  public override suspend fun clearAllCurrent(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE manual_sip_accounts SET isCurrent = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets only the given row and clears no others, so without a prior clearAllCurrent several rows
   * can be current. An unknown id changes nothing.
   */
  public override suspend fun setCurrentById(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE manual_sip_accounts SET isCurrent = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row in one statement, after which getAll collectors receive an empty list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM manual_sip_accounts"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every field is bound directly as text, an integer or NULL.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
