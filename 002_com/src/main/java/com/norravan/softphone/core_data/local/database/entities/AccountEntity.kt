/*
 * Room table of accounts, each linked to one contract through contractId.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a contract deletes its accounts.
 */
@Entity(
    tableName = "accounts",
    foreignKeys = [
        ForeignKey(
            entity = ContractEntity::class,
            parentColumns = ["id"],
            childColumns = ["contractId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * The foreign key makes contractId name an existing contract row; credit, balance and currency are
 * nullable text.
 */
data class AccountEntity(
    @PrimaryKey
    val id: Int,
    val credit: String?,
    val balance: String?,
    val currency: String?,
    val isDefault: Boolean,
    val isCurrent: Boolean,
    val contractId: Int
)
