/*
 * Defines the Room table call_logs, with one row per call keyed by a String id.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * sipAccountName is plain text with no foreign key, so deleting a SIP account leaves its log rows
 * in place.
 */
@Entity(tableName = "call_logs")
data class SipCallLogEntity(
    @PrimaryKey
    val id: String,

    val direction: Int,
    val callType: Int,

    val to: String,
    val formattedTo: String?,

    val from: String,
    val formattedFrom: String?,

    val formattedStartDate: String,
    val duration: Int,

    val sipAccountName: String
)
