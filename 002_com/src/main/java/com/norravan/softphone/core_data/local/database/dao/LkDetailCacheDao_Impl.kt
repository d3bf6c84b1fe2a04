/*
 * Implements LkDetailCacheDao for the lk_detail_records table on a RoomDatabase. insertDetails
 * writes rows through an insert adapter that is built once in init. getDetails reads rows back and
 * deleteDetails removes them, and both select rows by the same four values: phone, rangeFrom,
 * rangeTo and onlyPaid. replaceDetails wraps the interface's own body in a transaction. Each query
 * prepares its statement, binds arguments by 1-based index, and closes the statement in finally,
 * even when binding or stepping throws.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity

import kotlin.reflect.KClass

@Suppress("ClassName")
public class LkDetailCacheDao_Impl(
  __db: RoomDatabase,
) : LkDetailCacheDao {
  private val __db: RoomDatabase

  /**
   * Set once in init and reused by every insertDetails call, which runs its INSERT OR REPLACE
   * statement once for each entity in the list.
   */
  private val __insertAdapterOfLkDetailRecordEntity:
      EntityInsertAdapter<LkDetailRecordEntity>
  init {
    this.__db = __db
    __insertAdapterOfLkDetailRecordEntity = object : EntityInsertAdapter<LkDetailRecordEntity>() {
      // OR REPLACE means that a row clashing with a stored row on the table's primary key or a
      // unique constraint takes the old row's place instead of failing. Writing the same record
      // twice therefore leaves one row. The fifteen placeholders follow the column list in order.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `lk_detail_records` (`phone`,`segment`,`position`,`rangeFrom`,`rangeTo`,`onlyPaid`,`dateTime`,`direction`,`fromValue`,`toValue`,`billedTime`,`cost`,`count`,`quantityMb`,`sessionLabel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // The placeholder numbers must match the column order in createQuery, because a shifted
      // index would store a value in the wrong column.
      protected override fun bind(statement: SQLiteStatement, entity: LkDetailRecordEntity) {
        statement.bindText(1, entity.phone)
        statement.bindText(2, entity.segment)
        statement.bindLong(3, entity.position.toLong())
        statement.bindText(4, entity.rangeFrom)
        statement.bindText(5, entity.rangeTo)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. getDetails and
        // deleteDetails bind onlyPaid the same way, so their filters match the stored rows.
        val _tmp: Int = if (entity.onlyPaid) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.dateTime)
        // Each nullable field binds SQL NULL instead of a value, and getDetails turns that NULL
        // back into Kotlin null.
        val _tmpDirection: String? = entity.direction
        if (_tmpDirection == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDirection)
        }
        val _tmpFromValue: String? = entity.fromValue
        if (_tmpFromValue == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFromValue)
        }
        val _tmpToValue: String? = entity.toValue
        if (_tmpToValue == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpToValue)
        }
        val _tmpBilledTime: String? = entity.billedTime
        if (_tmpBilledTime == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpBilledTime)
        }
        // cost cannot be null, so it is always bound as a REAL without a null check.
        statement.bindDouble(12, entity.cost)
        val _tmpCount: Int? = entity.count
        if (_tmpCount == null) {
          statement.bindNull(13)
        } else {
          // The Int count is widened to Long because integers are bound as 64-bit values.
          statement.bindLong(13, _tmpCount.toLong())
        }
        val _tmpQuantityMb: Double? = entity.quantityMb
        if (_tmpQuantityMb == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpQuantityMb)
        }
        val _tmpSessionLabel: String? = entity.sessionLabel
        if (_tmpSessionLabel == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpSessionLabel)
        }
      }
    }
  }

  /**
   * Runs on a writable connection, with the whole list inside one transaction. A failure part way
   * through therefore stores none of the records, and an empty list writes nothing.
   */
  public override suspend fun insertDetails(records: List<LkDetailRecordEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLkDetailRecordEntity.insert(_connection, records)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun replaceDetails(
    phone: String,
    rangeFrom: String,
    rangeTo: String,
    onlyPaid: Boolean,
    records: List<LkDetailRecordEntity>,
  ): Unit = performInTransactionSuspending(__db, {
    // The super@ label selects the interface's own body instead of this override, which would
    // otherwise call itself without end.
    super@LkDetailCacheDao_Impl.replaceDetails(phone, rangeFrom, rangeTo, onlyPaid, records)
  })

  public override suspend fun getDetails(
    phone: String,
    rangeFrom: String,
    rangeTo: String,
    onlyPaid: Boolean,
  ): List<LkDetailRecordEntity> {
    // trimMargin strips each line up to and including its leading '|'. The blank first and last
    // lines that remain do not change the SQL. Results sort by segment as text, then by position
    // as an integer. For example, (A,2), (B,0) and (A,1) come back as A/1, A/2, B/0.
    val _sql: String = """
        |
        |        SELECT * FROM lk_detail_records
        |        WHERE phone = ?
        |          AND rangeFrom = ?
        |          AND rangeTo = ?
        |          AND onlyPaid = ?
        |        ORDER BY segment ASC, position ASC
        |        
        """.trimMargin()
    // Runs on a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phone)
        _argIndex = 2
        _stmt.bindText(_argIndex, rangeFrom)
        _argIndex = 3
        _stmt.bindText(_argIndex, rangeTo)
        _argIndex = 4
        val _tmp: Int = if (onlyPaid) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // Column positions are looked up by name once, before any row is read. A column missing
        // from the result throws here instead of partway through the rows.
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfSegment: Int = getColumnIndexOrThrow(_stmt, "segment")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRangeFrom: Int = getColumnIndexOrThrow(_stmt, "rangeFrom")
        val _columnIndexOfRangeTo: Int = getColumnIndexOrThrow(_stmt, "rangeTo")
        val _columnIndexOfOnlyPaid: Int = getColumnIndexOrThrow(_stmt, "onlyPaid")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "dateTime")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfFromValue: Int = getColumnIndexOrThrow(_stmt, "fromValue")
        val _columnIndexOfToValue: Int = getColumnIndexOrThrow(_stmt, "toValue")
        val _columnIndexOfBilledTime: Int = getColumnIndexOrThrow(_stmt, "billedTime")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "cost")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _columnIndexOfQuantityMb: Int = getColumnIndexOrThrow(_stmt, "quantityMb")
        val _columnIndexOfSessionLabel: Int = getColumnIndexOrThrow(_stmt, "sessionLabel")
        val _result: MutableList<LkDetailRecordEntity> = mutableListOf()
        // Each step moves to the next matching row. When nothing matches, the loop never runs and
        // an empty list is returned.
        while (_stmt.step()) {
          val _item: LkDetailRecordEntity
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpSegment: String
          _tmpSegment = _stmt.getText(_columnIndexOfSegment)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpRangeFrom: String
          _tmpRangeFrom = _stmt.getText(_columnIndexOfRangeFrom)
          val _tmpRangeTo: String
          _tmpRangeTo = _stmt.getText(_columnIndexOfRangeTo)
          val _tmpOnlyPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOnlyPaid).toInt()
          // Any nonzero stored value reads as true, which matches the 1 and 0 written by the
          // insert adapter.
          _tmpOnlyPaid = _tmp_1 != 0
          val _tmpDateTime: String
          _tmpDateTime = _stmt.getText(_columnIndexOfDateTime)
          // isNull is checked before reading, so a stored NULL comes back as null. This mirrors
          // the bindNull branches in bind.
          val _tmpDirection: String?
          if (_stmt.isNull(_columnIndexOfDirection)) {
            _tmpDirection = null
          } else {
            _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          }
          val _tmpFromValue: String?
          if (_stmt.isNull(_columnIndexOfFromValue)) {
            _tmpFromValue = null
          } else {
            _tmpFromValue = _stmt.getText(_columnIndexOfFromValue)
          }
          val _tmpToValue: String?
          if (_stmt.isNull(_columnIndexOfToValue)) {
            _tmpToValue = null
          } else {
            _tmpToValue = _stmt.getText(_columnIndexOfToValue)
          }
          val _tmpBilledTime: String?
          if (_stmt.isNull(_columnIndexOfBilledTime)) {
            _tmpBilledTime = null
          } else {
            _tmpBilledTime = _stmt.getText(_columnIndexOfBilledTime)
          }
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          val _tmpCount: Int?
          if (_stmt.isNull(_columnIndexOfCount)) {
            _tmpCount = null
          } else {
            _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
          }
          val _tmpQuantityMb: Double?
          if (_stmt.isNull(_columnIndexOfQuantityMb)) {
            _tmpQuantityMb = null
          } else {
            _tmpQuantityMb = _stmt.getDouble(_columnIndexOfQuantityMb)
          }
          val _tmpSessionLabel: String?
          if (_stmt.isNull(_columnIndexOfSessionLabel)) {
            _tmpSessionLabel = null
          } else {
            _tmpSessionLabel = _stmt.getText(_columnIndexOfSessionLabel)
          }
          // The arguments are positional and must follow the order of the entity's constructor
          // parameters.
          _item =
              LkDetailRecordEntity(_tmpPhone,_tmpSegment,_tmpPosition,_tmpRangeFrom,_tmpRangeTo,_tmpOnlyPaid,_tmpDateTime,_tmpDirection,_tmpFromValue,_tmpToValue,_tmpBilledTime,_tmpCost,_tmpCount,_tmpQuantityMb,_tmpSessionLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteDetails(
    phone: String,
    rangeFrom: String,
    rangeTo: String,
    onlyPaid: Boolean,
  ) {
    // Uses the same four-value filter as getDetails. With the same arguments, it deletes exactly
    // the rows that getDetails would have returned.
    val _sql: String = """
        |
        |        DELETE FROM lk_detail_records
        |        WHERE phone = ?
        |          AND rangeFrom = ?
        |          AND rangeTo = ?
        |          AND onlyPaid = ?
        |        
        """.trimMargin()
    // Runs on a writable connection inside a transaction. A single step executes the DELETE, and
    // when no rows match it simply removes nothing.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phone)
        _argIndex = 2
        _stmt.bindText(_argIndex, rangeFrom)
        _argIndex = 3
        _stmt.bindText(_argIndex, rangeTo)
        _argIndex = 4
        val _tmp: Int = if (onlyPaid) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because every field maps directly to text, integer or real, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
