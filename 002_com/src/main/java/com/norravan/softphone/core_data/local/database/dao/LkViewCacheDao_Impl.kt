/*
 * Stores and fetches cached text payloads in the lk_view_cache table, keyed by cacheKey and
 * stamped with an updatedAt number. upsert writes through a single prepared INSERT OR REPLACE
 * adapter built in init. getByKey and deleteByKey each prepare, bind, step and close their own
 * statement. All three run inside performSuspending: writes run in a transaction, and reads run
 * read-only without one.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "REDUNDANT_PROJECTION", "REMOVAL")
public class LkViewCacheDao_Impl(
  __db: RoomDatabase,
) : LkViewCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLkViewCacheEntity: EntityInsertAdapter<LkViewCacheEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE makes SQLite delete any row that conflicts with the new one on a unique or
    // primary key, then insert the new row, so upsert never fails on such a conflict.
    this.__insertAdapterOfLkViewCacheEntity = object : EntityInsertAdapter<LkViewCacheEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `lk_view_cache` (`cacheKey`,`payload`,`updatedAt`) VALUES (?,?,?)"

      // Bind positions 1 to 3 must follow the column order in createQuery, or values land in the
      // wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: LkViewCacheEntity) {
        statement.bindText(1, entity.cacheKey)
        statement.bindText(2, entity.payload)
        statement.bindLong(3, entity.updatedAt)
      }
    }
  }

  /**
   * The flags are isReadOnly = false and inTransaction = true, so the write runs in a transaction
   * on a writable connection.
   */
  public override suspend fun upsert(entity: LkViewCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLkViewCacheEntity.insert(_connection, entity)
  }

  public override suspend fun getByKey(key: String): LkViewCacheEntity? {
    val _sql: String = "SELECT * FROM lk_view_cache WHERE cacheKey = ? LIMIT 1"
    // Read-only and outside a transaction; LIMIT 1 means at most one row is ever read.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Columns are looked up by name because the query uses SELECT *; a missing column throws
        // here before any row is read.
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: LkViewCacheEntity?
        if (_stmt.step()) {
          val _tmpCacheKey: String
          _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = LkViewCacheEntity(cacheKey = _tmpCacheKey, payload = _tmpPayload, updatedAt =
              _tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        // Runs on success and on exception, so the prepared statement is always released.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByKey(key: String): Unit {
    val _sql: String = "DELETE FROM lk_view_cache WHERE cacheKey = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // A single step runs the delete; an unknown key simply affects no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to text or a long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
