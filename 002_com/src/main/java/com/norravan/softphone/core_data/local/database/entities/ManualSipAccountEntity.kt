/*
 * Room table row for one manually added SIP account: login credentials, server, optional outbound
 * and ringtone settings, and enabled/current flags.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "manual_sip_accounts")
data class ManualSipAccountEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val label: String,
    val username: String,
    val password: String,
    val server: String,
    val outboundDid: String = "",
    val lkNumber: String = "",
    val ringtoneUri: String? = null,
    val rbtUri: String? = null,
    val isEnabled: Boolean = true,
    val isCurrent: Boolean = false
)
