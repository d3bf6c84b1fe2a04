/*
 * Room table of AI agent settings keyed by agent_id. The call modes are a Set, which Room can
 * store only through a type converter.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_agents_settings")
data class AiAgentSettingsEntity(
    @PrimaryKey
    @ColumnInfo(name = "agent_id")
    val agentId: String,
    @ColumnInfo(name = "did_id")
    val didId: String,
    @ColumnInfo(name = "did")
    val did: String,
    @ColumnInfo(name = "ai_agent_call_modes")
    val aiAgentCallModes: Set<String>
)
