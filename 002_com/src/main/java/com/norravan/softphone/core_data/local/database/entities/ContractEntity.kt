package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * userRoles is stored as one text column through [Converters].
 */
@Entity(tableName = "contracts")
data class ContractEntity(
    @PrimaryKey
    val id: Int,
    val userRoles: Set<Int>
)
