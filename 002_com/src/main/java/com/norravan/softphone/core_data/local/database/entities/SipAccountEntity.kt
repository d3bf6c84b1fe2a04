/*
 * Defines the Room table sip_accounts, where each row is one SIP account owned by a parent
 * AccountEntity row through accountId.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The CASCADE foreign key deletes every SIP account row whose accountId matches a deleted
 * AccountEntity id. The index on accountId lets that lookup avoid a full table scan.
 */
@Entity(
    tableName = "sip_accounts",
    indices = [Index("accountId")],
    foreignKeys = [
        ForeignKey(
            entity = AccountEntity::class,
            parentColumns = ["id"],
            childColumns = ["accountId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * login takes the value of name only when Kotlin code builds the object without passing login.
 */
data class SipAccountEntity(

    @PrimaryKey
    val id: Int,

    val name: String,

    val accountId: Int,

    val usageType: String,
    val product: String,

    val server: String,
    val password: String,

    val outboundDid: String,
    val formattedOutboundDid: String,
    val intNumber: String?,

    val isEnabled: Boolean,
    val isCurrent: Boolean,
    val isDefault: Boolean,

    val login: String = name,

    val displayName: String? = null,
    val ringtoneUri: String? = null,
    val rbtUri: String? = null
)
