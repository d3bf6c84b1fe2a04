/*
 * Declares Room access to the ai_agents_settings table, read by agent_id, by did or in full
 * through Flows that re-emit after table changes.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norravan.softphone.core_data.local.database.entities.AiAgentSettingsEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface AiAgentSettingsDao {

    /**
     * REPLACE deletes any row that conflicts on a primary or unique key before inserting, so
     * repeating a key overwrites the stored settings.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: AiAgentSettingsEntity)

    @Query("SELECT * FROM ai_agents_settings WHERE agent_id = :agentId LIMIT 1")
    fun observeByAgentId(agentId: String): Flow<AiAgentSettingsEntity?>

    @Query("SELECT * FROM ai_agents_settings WHERE did = :did LIMIT 1")
    fun observeByDid(did: String): Flow<AiAgentSettingsEntity?>

    @Query("SELECT * FROM ai_agents_settings")
    fun observeAll(): Flow<List<AiAgentSettingsEntity>>

    @Query("DELETE FROM ai_agents_settings WHERE agent_id = :agentId")
    suspend fun deleteByAgentId(agentId: String)
}
