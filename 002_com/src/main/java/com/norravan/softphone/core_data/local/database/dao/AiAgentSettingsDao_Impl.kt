/*
 * Implements AiAgentSettingsDao with Room's SQLite statement API, binding and reading the four
 * ai_agents_settings columns by hand. Writes go through performSuspending inside a transaction.
 * Each read is wrapped in createFlow, so Room runs it again whenever ai_agents_settings is
 * invalidated. The call-mode set is stored as text: Converters.fromStringSet flattens it on insert
 * and toStringSet rebuilds it on read. Every prepared statement is closed in a finally block, even
 * when a column lookup or read throws.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norravan.softphone.core_data.local.database.entities.AiAgentSettingsEntity
import com.norravan.softphone.core_data.local.database.entities.Converters

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * Every query uses connections from the RoomDatabase passed in, and one insert adapter is built
 * per instance and reused for each upsert.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],)
@StabilityInferred(parameters = 0)
public class AiAgentSettingsDao_Impl(
  __db: RoomDatabase,
) : AiAgentSettingsDao {
  private val __db: RoomDatabase

  /**
   * Created per DAO instance rather than taken from the database, which matches
   * getRequiredConverters listing none.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfAiAgentSettingsEntity: EntityInsertAdapter<AiAgentSettingsEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAiAgentSettingsEntity = object : EntityInsertAdapter<AiAgentSettingsEntity>() {
      // The column order in this statement fixes the bind indexes below: 1 is agent_id, 2 is
      // did_id, 3 is did and 4 is ai_agent_call_modes.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ai_agents_settings` (`agent_id`,`did_id`,`did`,`ai_agent_call_modes`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AiAgentSettingsEntity) {
        statement.bindText(1, entity.agentId)
        statement.bindText(2, entity.didId)
        statement.bindText(3, entity.did)
        // The whole set goes into one text column, so reads work only if toStringSet accepts
        // exactly what fromStringSet produces.
        val _tmp: String = __converters.fromStringSet(entity.aiAgentCallModes)
        statement.bindText(4, _tmp)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, and the adapter prepares, binds
   * and steps the INSERT OR REPLACE once.
   */
  public override suspend fun upsert(entity: AiAgentSettingsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAiAgentSettingsEntity.insert(_connection, entity)
  }

  public override fun observeByAgentId(agentId: String): Flow<AiAgentSettingsEntity?> {
    val _sql: String = "SELECT * FROM ai_agents_settings WHERE agent_id = ? LIMIT 1"
    // false leaves the read outside a transaction. The table array is what Room watches, so any
    // write to ai_agents_settings re-runs this block, even a write for a different agent.
    return createFlow(__db, false, arrayOf("ai_agents_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, agentId)
        // Indexes are looked up by name, so the table's column order does not matter, but a
        // missing column throws before any row is read.
        val _columnIndexOfAgentId: Int = getColumnIndexOrThrow(_stmt, "agent_id")
        val _columnIndexOfDidId: Int = getColumnIndexOrThrow(_stmt, "did_id")
        val _columnIndexOfDid: Int = getColumnIndexOrThrow(_stmt, "did")
        val _columnIndexOfAiAgentCallModes: Int = getColumnIndexOrThrow(_stmt, "ai_agent_call_modes")
        val _result: AiAgentSettingsEntity?
        if (_stmt.step()) {
          val _tmpAgentId: String
          _tmpAgentId = _stmt.getText(_columnIndexOfAgentId)
          val _tmpDidId: String
          _tmpDidId = _stmt.getText(_columnIndexOfDidId)
          val _tmpDid: String
          _tmpDid = _stmt.getText(_columnIndexOfDid)
          val _tmpAiAgentCallModes: Set<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAiAgentCallModes)
          _tmpAiAgentCallModes = __converters.toStringSet(_tmp)
          _result = AiAgentSettingsEntity(_tmpAgentId,_tmpDidId,_tmpDid,_tmpAiAgentCallModes)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByDid(did: String): Flow<AiAgentSettingsEntity?> {
    val _sql: String = "SELECT * FROM ai_agents_settings WHERE did = ? LIMIT 1"
    // Several rows may share a did, and with LIMIT 1 and no ORDER BY the query does not define
    // which one is returned.
    return createFlow(__db, false, arrayOf("ai_agents_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, did)
        val _columnIndexOfAgentId: Int = getColumnIndexOrThrow(_stmt, "agent_id")
        val _columnIndexOfDidId: Int = getColumnIndexOrThrow(_stmt, "did_id")
        val _columnIndexOfDid: Int = getColumnIndexOrThrow(_stmt, "did")
        val _columnIndexOfAiAgentCallModes: Int = getColumnIndexOrThrow(_stmt, "ai_agent_call_modes")
        val _result: AiAgentSettingsEntity?
        if (_stmt.step()) {
          val _tmpAgentId: String
          _tmpAgentId = _stmt.getText(_columnIndexOfAgentId)
          val _tmpDidId: String
          _tmpDidId = _stmt.getText(_columnIndexOfDidId)
          val _tmpDid: String
          _tmpDid = _stmt.getText(_columnIndexOfDid)
          val _tmpAiAgentCallModes: Set<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAiAgentCallModes)
          _tmpAiAgentCallModes = __converters.toStringSet(_tmp)
          _result = AiAgentSettingsEntity(_tmpAgentId,_tmpDidId,_tmpDid,_tmpAiAgentCallModes)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): Flow<List<AiAgentSettingsEntity>> {
    val _sql: String = "SELECT * FROM ai_agents_settings"
    return createFlow(__db, false, arrayOf("ai_agents_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAgentId: Int = getColumnIndexOrThrow(_stmt, "agent_id")
        val _columnIndexOfDidId: Int = getColumnIndexOrThrow(_stmt, "did_id")
        val _columnIndexOfDid: Int = getColumnIndexOrThrow(_stmt, "did")
        val _columnIndexOfAiAgentCallModes: Int = getColumnIndexOrThrow(_stmt, "ai_agent_call_modes")
        // Stays empty for an empty table, so observers get an empty list, never null.
        val _result: MutableList<AiAgentSettingsEntity> = mutableListOf()
        // Each step moves to the next row and builds a new entity. No ORDER BY is given, so the
        // list order is not fixed by the query.
        while (_stmt.step()) {
          val _item: AiAgentSettingsEntity
          val _tmpAgentId: String
          _tmpAgentId = _stmt.getText(_columnIndexOfAgentId)
          val _tmpDidId: String
          _tmpDidId = _stmt.getText(_columnIndexOfDidId)
          val _tmpDid: String
          _tmpDid = _stmt.getText(_columnIndexOfDid)
          val _tmpAiAgentCallModes: Set<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAiAgentCallModes)
          _tmpAiAgentCallModes = __converters.toStringSet(_tmp)
          _item = AiAgentSettingsEntity(_tmpAgentId,_tmpDidId,_tmpDid,_tmpAiAgentCallModes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, and an agent_id that matches no row
   * completes without error.
   */
  public override suspend fun deleteByAgentId(agentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ai_agents_settings WHERE agent_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, agentId)
      // A single step executes the DELETE, and there is no result row to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists no converter classes for the database to provide, because this DAO constructs its own
   * Converters in __converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
