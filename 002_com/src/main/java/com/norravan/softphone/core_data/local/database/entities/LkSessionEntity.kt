/*
 * Room table row holding a user's name, email, account and contract ids, with a Long update time.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lk_session")
data class LkSessionEntity(
    @PrimaryKey val id: Int = 0,
    val userName: String,
    val email: String,
    val accountId: Int,
    val contractId: Int,
    val updatedAt: Long
)
