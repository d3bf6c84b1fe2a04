/*
 * Implements LkSessionDao for the lk_session table. saveSession writes through an insert adapter
 * built once in init, getSession reads only the row whose id is 0, and clearSession deletes every
 * row. Reads run on a read-only connection, writes run on a writable one inside a transaction, and
 * each prepared statement is closed in finally.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.LkSessionEntity

import kotlin.reflect.KClass

@Suppress("ClassName")
public class LkSessionDao_Impl(
  __db: RoomDatabase,
) : LkSessionDao {
  private val __db: RoomDatabase

  /**
   * Set once in init. Its INSERT OR REPLACE makes a second save with the same key take the place
   * of the earlier row instead of failing.
   */
  private val __insertAdapterOfLkSessionEntity: EntityInsertAdapter<LkSessionEntity>
  init {
    this.__db = __db
    __insertAdapterOfLkSessionEntity = object : EntityInsertAdapter<LkSessionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `lk_session` (`id`,`userName`,`email`,`accountId`,`contractId`,`updatedAt`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LkSessionEntity) {
        // The Int fields are widened to Long because integers are bound as 64-bit values.
        // updatedAt is already a Long and is bound unchanged.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.userName)
        statement.bindText(3, entity.email)
        statement.bindLong(4, entity.accountId.toLong())
        statement.bindLong(5, entity.contractId.toLong())
        statement.bindLong(6, entity.updatedAt)
      }
    }
  }

  public override suspend fun saveSession(entity: LkSessionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLkSessionEntity.insert(_connection, entity)
  }

  public override suspend fun getSession(): LkSessionEntity? {
    // Only id 0 is read, so a session saved under any other id is stored but never returned by
    // this method. clearSession still deletes such a row.
    val _sql: String = "SELECT * FROM lk_session WHERE id = 0 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfContractId: Int = getColumnIndexOrThrow(_stmt, "contractId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // When no row has id 0, step returns false and the method returns null instead of
        // throwing.
        val _result: LkSessionEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpContractId: Int
          _tmpContractId = _stmt.getLong(_columnIndexOfContractId).toInt()
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              LkSessionEntity(_tmpId,_tmpUserName,_tmpEmail,_tmpAccountId,_tmpContractId,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearSession() {
    val _sql: String = "DELETE FROM lk_session"
    // Deletes every row in the table, not only id 0, so getSession returns null afterwards.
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
   * Returns an empty list because every column is text or integer, so no type converters are
   * needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
