/*
 * Reads and writes the `sms_messages` table, mapping each row to and from `SmsMessage`. The init
 * block builds one insert adapter that binds a message's eight fields, and `setSmsMessages` reuses
 * it for every batch. Each query prepares its SQL on a connection supplied by `performSuspending`
 * or `createFlow`, reads columns by index into `SmsMessage` objects, and closes the statement in
 * `finally`, even when reading fails. Writes run as writable transactions and the one-shot reads
 * run read-only. `getSmsMessagesForPhoneNumber` returns a `Flow` that runs its query again when
 * the table changes.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.SmsMessage

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "ClassName")
class SmsMessageDao_Impl(
  __db: RoomDatabase,
) : SmsMessageDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every `setSmsMessages` call. It pairs the INSERT text with
   * the bind logic that fills its eight placeholders.
   */
  private val __insertAdapterOfSmsMessage: EntityInsertAdapter<SmsMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfSmsMessage = object : EntityInsertAdapter<SmsMessage>() {
      // With OR REPLACE, a row that conflicts on a unique key replaces the stored row rather than
      // failing the insert. The column order here must match bind indices 1 to 8 below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sms_messages` (`id`,`message`,`srcNumber`,`dstNumber`,`sentTime`,`type`,`direction`,`sendingState`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SmsMessage) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.message)
        statement.bindText(3, entity.srcNumber)
        statement.bindText(4, entity.dstNumber)
        // A null `sentTime` is stored as SQL NULL, not 0. The per-number query treats NULL as
        // inside every period, and SQLite sorts NULL last under DESC.
        val _tmpSentTime: Long? = entity.sentTime
        if (_tmpSentTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpSentTime)
        }
        statement.bindText(6, entity.type)
        statement.bindText(7, entity.direction)
        statement.bindText(8, entity.sendingState)
      }
    }
  }

  /**
   * The whole list is inserted inside one write transaction, so a failure part way leaves none of
   * the batch applied. An empty list writes nothing.
   */
  public override suspend fun setSmsMessages(smsMessage: List<SmsMessage>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSmsMessage.insert(_connection, smsMessage)
  }

  public override fun getSmsMessagesForPhoneNumber(
    phoneNumber: String,
    periodStart: Long,
    periodEnd: Long,
  ): Flow<List<SmsMessage>> {
    // The phone number fills the first two placeholders so it can match either the sender or the
    // recipient. '+' is removed on both sides, so "+15550100" matches a stored "15550100". The
    // period bounds are inclusive: with 100 to 200, a `sentTime` of 200 is kept and 201 is
    // dropped. Rows with NULL `sentTime` are always kept.
    val _sql: String = """
        |
        |        SELECT * FROM sms_messages 
        |        WHERE (
        |            REPLACE(srcNumber, '+', '') = REPLACE(?, '+', '')
        |            OR REPLACE(dstNumber, '+', '') = REPLACE(?, '+', '')
        |        )
        |        AND (sentTime IS NULL OR (sentTime >= ? AND sentTime <= ?))
        |        ORDER BY sentTime DESC
        |    
        """.trimMargin()
    // The table name is registered with `createFlow`, so every change to `sms_messages` re-runs
    // this block and emits a new list.
    return createFlow(__db, false, arrayOf("sms_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices 1 to 4 follow the order of the ? placeholders in the SQL text.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, phoneNumber)
        _argIndex = 3
        _stmt.bindLong(_argIndex, periodStart)
        _argIndex = 4
        _stmt.bindLong(_argIndex, periodEnd)
        // Column positions are looked up once, before the row loop, and a missing column throws
        // here rather than while rows are being read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfSrcNumber: Int = getColumnIndexOrThrow(_stmt, "srcNumber")
        val _columnIndexOfDstNumber: Int = getColumnIndexOrThrow(_stmt, "dstNumber")
        val _columnIndexOfSentTime: Int = getColumnIndexOrThrow(_stmt, "sentTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfSendingState: Int = getColumnIndexOrThrow(_stmt, "sendingState")
        val _result: MutableList<SmsMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: SmsMessage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpSrcNumber: String
          _tmpSrcNumber = _stmt.getText(_columnIndexOfSrcNumber)
          val _tmpDstNumber: String
          _tmpDstNumber = _stmt.getText(_columnIndexOfDstNumber)
          val _tmpSentTime: Long?
          if (_stmt.isNull(_columnIndexOfSentTime)) {
            _tmpSentTime = null
          } else {
            _tmpSentTime = _stmt.getLong(_columnIndexOfSentTime)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          val _tmpSendingState: String
          _tmpSendingState = _stmt.getText(_columnIndexOfSendingState)
          _item = SmsMessage(_tmpId,_tmpMessage,_tmpSrcNumber,_tmpDstNumber,_tmpSentTime,_tmpType,_tmpDirection,_tmpSendingState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM sms_messages"
    // A single read-only query with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields one row, and if no row is produced the result falls back to 0.
        if (_stmt.step()) {
          val _tmp: Int
          // SQLite returns the count as a long, and it is narrowed to Int here.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastMessages(): List<SmsMessage> {
    // Returns at most the ten latest messages by `sentTime`. Rows with NULL `sentTime` sort last,
    // so they appear only when fewer than ten rows have a time.
    val _sql: String = "SELECT * FROM sms_messages ORDER BY sentTime DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfSrcNumber: Int = getColumnIndexOrThrow(_stmt, "srcNumber")
        val _columnIndexOfDstNumber: Int = getColumnIndexOrThrow(_stmt, "dstNumber")
        val _columnIndexOfSentTime: Int = getColumnIndexOrThrow(_stmt, "sentTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfSendingState: Int = getColumnIndexOrThrow(_stmt, "sendingState")
        val _result: MutableList<SmsMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: SmsMessage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpSrcNumber: String
          _tmpSrcNumber = _stmt.getText(_columnIndexOfSrcNumber)
          val _tmpDstNumber: String
          _tmpDstNumber = _stmt.getText(_columnIndexOfDstNumber)
          val _tmpSentTime: Long?
          if (_stmt.isNull(_columnIndexOfSentTime)) {
            _tmpSentTime = null
          } else {
            _tmpSentTime = _stmt.getLong(_columnIndexOfSentTime)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          val _tmpSendingState: String
          _tmpSendingState = _stmt.getText(_columnIndexOfSendingState)
          _item = SmsMessage(_tmpId,_tmpMessage,_tmpSrcNumber,_tmpDstNumber,_tmpSentTime,_tmpType,_tmpDirection,_tmpSendingState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun removeAll() {
    val _sql: String = "DELETE FROM sms_messages"
    // Runs in a write transaction. A single `step` is enough because DELETE produces no result
    // rows.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity uses no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
