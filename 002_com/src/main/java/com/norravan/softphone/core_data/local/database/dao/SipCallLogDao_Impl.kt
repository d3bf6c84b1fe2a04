/*
 * Implements call log access over the call_logs table. An insert adapter built once in init binds
 * each log's ten fields, turning Int fields into longs and null formatted numbers into SQL NULL.
 * insertSipCallLogs runs this adapter for a whole list in one write transaction. getAllSipCallLogs
 * returns a Flow that runs its query and runs it again whenever call_logs is marked as changed,
 * rebuilding the list row by row. deleteAllCallLags empties the table in a write transaction.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.SipCallLogEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
@StabilityInferred(parameters = 0)
public class SipCallLogDao_Impl(
  __db: RoomDatabase,
) : SipCallLogDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSipCallLogEntity: EntityInsertAdapter<SipCallLogEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSipCallLogEntity = object : EntityInsertAdapter<SipCallLogEntity>() {
      // The to and from columns are quoted because both are SQL keywords. OR IGNORE drops any log
      // whose key clashes with a stored row, while the rest of the batch still goes in.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `call_logs` (`id`,`direction`,`callType`,`to`,`formattedTo`,`from`,`formattedFrom`,`formattedStartDate`,`duration`,`sipAccountName`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SipCallLogEntity) {
        statement.bindText(1, entity.id)
        // Int fields widen to long for INTEGER binding and are narrowed back with toInt when read.
        statement.bindLong(2, entity.direction.toLong())
        statement.bindLong(3, entity.callType.toLong())
        statement.bindText(4, entity.to)
        // The nullable formatted numbers must be bound as NULL explicitly, since bindText takes a
        // non-null string.
        val _tmpFormattedTo: String? = entity.formattedTo
        if (_tmpFormattedTo == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFormattedTo)
        }
        statement.bindText(6, entity.from)
        val _tmpFormattedFrom: String? = entity.formattedFrom
        if (_tmpFormattedFrom == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFormattedFrom)
        }
        statement.bindText(8, entity.formattedStartDate)
        statement.bindLong(9, entity.duration.toLong())
        statement.bindText(10, entity.sipAccountName)
      }
    }
  }

  /**
   * The whole list is inserted inside one transaction on a writable connection; an empty list
   * writes nothing.
   */
  public override suspend fun insertSipCallLogs(logs: List<SipCallLogEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSipCallLogEntity.insert(_connection, logs)
  }

  public override fun getAllSipCallLogs(): Flow<List<SipCallLogEntity>> {
    val _sql: String = "SELECT * FROM call_logs"
    // false means the query is not wrapped in a transaction. The table name array decides which
    // changes make the Flow run the query again and emit a fresh list.
    return createFlow(__db, false, arrayOf("call_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved once before the loop and reused for every row; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfCallType: Int = getColumnIndexOrThrow(_stmt, "callType")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfFormattedTo: Int = getColumnIndexOrThrow(_stmt, "formattedTo")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfFormattedFrom: Int = getColumnIndexOrThrow(_stmt, "formattedFrom")
        val _columnIndexOfFormattedStartDate: Int = getColumnIndexOrThrow(_stmt, "formattedStartDate")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfSipAccountName: Int = getColumnIndexOrThrow(_stmt, "sipAccountName")
        val _result: MutableList<SipCallLogEntity> = mutableListOf()
        // There is no ORDER BY, so rows arrive in whatever order SQLite returns them; a table with
        // no rows gives an empty list.
        while (_stmt.step()) {
          val _item: SipCallLogEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDirection: Int
          _tmpDirection = _stmt.getLong(_columnIndexOfDirection).toInt()
          val _tmpCallType: Int
          _tmpCallType = _stmt.getLong(_columnIndexOfCallType).toInt()
          val _tmpTo: String
          _tmpTo = _stmt.getText(_columnIndexOfTo)
          val _tmpFormattedTo: String?
          if (_stmt.isNull(_columnIndexOfFormattedTo)) {
            _tmpFormattedTo = null
          } else {
            _tmpFormattedTo = _stmt.getText(_columnIndexOfFormattedTo)
          }
          val _tmpFrom: String
          _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          val _tmpFormattedFrom: String?
          if (_stmt.isNull(_columnIndexOfFormattedFrom)) {
            _tmpFormattedFrom = null
          } else {
            _tmpFormattedFrom = _stmt.getText(_columnIndexOfFormattedFrom)
          }
          val _tmpFormattedStartDate: String
          _tmpFormattedStartDate = _stmt.getText(_columnIndexOfFormattedStartDate)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpSipAccountName: String
          _tmpSipAccountName = _stmt.getText(_columnIndexOfSipAccountName)
          _item =
              SipCallLogEntity(_tmpId,_tmpDirection,_tmpCallType,_tmpTo,_tmpFormattedTo,_tmpFrom,_tmpFormattedFrom,_tmpFormattedStartDate,_tmpDuration,_tmpSipAccountName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllCallLags() {
    val _sql: String = "DELETE FROM call_logs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the DELETE; there are no result rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
