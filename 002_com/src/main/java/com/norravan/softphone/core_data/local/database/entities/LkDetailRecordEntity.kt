/*
 * Room table of priced detail records; apart from the key columns, only dateTime and cost are
 * required and the other fields may be null.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity

/**
 * A position only has to be unique within one combination of phone, segment, date range and
 * onlyPaid flag.
 */
@Entity(
    tableName = "lk_detail_records",
    primaryKeys = ["phone", "segment", "position", "rangeFrom", "rangeTo", "onlyPaid"]
)
data class LkDetailRecordEntity(
    val phone: String,
    val segment: String,
    val position: Int,
    val rangeFrom: String,
    val rangeTo: String,
    val onlyPaid: Boolean,
    val dateTime: String,
    val direction: String? = null,
    val fromValue: String? = null,
    val toValue: String? = null,
    val billedTime: String? = null,
    val cost: Double,
    val count: Int? = null,
    val quantityMb: Double? = null,
    val sessionLabel: String? = null
)
