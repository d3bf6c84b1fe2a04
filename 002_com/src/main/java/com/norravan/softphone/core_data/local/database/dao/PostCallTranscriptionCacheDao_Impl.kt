/*
 * Stores and fetches cached post-call transcription rows in the post_call_transcription_cache
 * table. The constructor builds one insert adapter that binds the seven entity fields to an INSERT
 * OR REPLACE statement, and upsert runs it inside a write transaction. getByCacheKey runs a
 * read-only query, maps at most one row back into an entity by column name, and returns null when
 * nothing matches. Both methods suspend and share the single database handle passed in.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.PostCallTranscriptionCacheEntity

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
@StabilityInferred(parameters = 0)
public class PostCallTranscriptionCacheDao_Impl(
  __db: RoomDatabase,
) : PostCallTranscriptionCacheDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert; its bind order must match the column list in
   * createQuery, with parameter 1 being cacheKey and parameter 7 being updatedAt.
   */
  private val __insertAdapterOfPostCallTranscriptionCacheEntity:
      EntityInsertAdapter<PostCallTranscriptionCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPostCallTranscriptionCacheEntity = object :
        EntityInsertAdapter<PostCallTranscriptionCacheEntity>() {
      // OR REPLACE means a row that clashes with an existing one on a primary key or unique
      // constraint is deleted and the new row written, so calling upsert twice for the same key
      // leaves the later values in place.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `post_call_transcription_cache` (`cacheKey`,`groupId`,`trackType`,`language`,`fullText`,`segmentsJson`,`updatedAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PostCallTranscriptionCacheEntity) {
        statement.bindText(1, entity.cacheKey)
        statement.bindText(2, entity.groupId)
        statement.bindText(3, entity.trackType)
        statement.bindText(4, entity.language)
        statement.bindText(5, entity.fullText)
        statement.bindText(6, entity.segmentsJson)
        statement.bindLong(7, entity.updatedAt)
      }
    }
  }

  /**
   * The flags ask for a writable connection, not a read-only one, and for a transaction around the
   * insert.
   */
  public override suspend fun upsert(entity: PostCallTranscriptionCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPostCallTranscriptionCacheEntity.insert(_connection, entity)
  }

  public override suspend fun getByCacheKey(cacheKey: String): PostCallTranscriptionCacheEntity? {
    val _sql: String = "SELECT * FROM post_call_transcription_cache WHERE cacheKey = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cacheKey)
        // Columns are found by name, so the mapping does not depend on the column order SELECT *
        // returns; a missing column throws instead of reading the wrong field.
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfTrackType: Int = getColumnIndexOrThrow(_stmt, "trackType")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfFullText: Int = getColumnIndexOrThrow(_stmt, "fullText")
        val _columnIndexOfSegmentsJson: Int = getColumnIndexOrThrow(_stmt, "segmentsJson")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: PostCallTranscriptionCacheEntity?
        if (_stmt.step()) {
          val _tmpCacheKey: String
          _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpTrackType: String
          _tmpTrackType = _stmt.getText(_columnIndexOfTrackType)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpFullText: String
          _tmpFullText = _stmt.getText(_columnIndexOfFullText)
          val _tmpSegmentsJson: String
          _tmpSegmentsJson = _stmt.getText(_columnIndexOfSegmentsJson)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              PostCallTranscriptionCacheEntity(_tmpCacheKey,_tmpGroupId,_tmpTrackType,_tmpLanguage,_tmpFullText,_tmpSegmentsJson,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        // Runs on both success and exception, so the prepared statement is released even when
        // reading a column throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because all seven entity fields bind as plain text or long values, so no type
     * converter is involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
