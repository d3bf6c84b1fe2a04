package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norravan.softphone.core_data.local.database.entities.SmsMessage

import kotlinx.coroutines.flow.Flow

@Dao
interface SmsMessageDao {

    /**
     * REPLACE overwrites a stored message that clashes on key with the incoming one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setSmsMessages(smsMessage: List<SmsMessage>)

    /**
     * Retrieves SMS messages sent from or to a phone number, ignoring '+' signs,
     * whose sent time lies within the given period; messages without a sent time are always included.
     * @param phoneNumber The phone number to search messages for
     * @param periodStart Start of period, inclusive
     * @param periodEnd End of period, inclusive
     */
    @Query("""
        SELECT * FROM sms_messages 
        WHERE (
            REPLACE(srcNumber, '+', '') = REPLACE(:phoneNumber, '+', '')
            OR REPLACE(dstNumber, '+', '') = REPLACE(:phoneNumber, '+', '')
        )
        AND (sentTime IS NULL OR (sentTime >= :periodStart AND sentTime <= :periodEnd))
        ORDER BY sentTime DESC
    """)
    /**
     * For example, '+123' and '123' match each other. In SQLite a DESC sort puts rows with a NULL
     * sentTime after all dated rows.
     */
    fun getSmsMessagesForPhoneNumber(phoneNumber: String, periodStart: Long, periodEnd: Long): Flow<List<SmsMessage>>

    @Query("SELECT COUNT(*) FROM sms_messages")
    suspend fun getCount(): Int

    /**
     * Returns at most 10 rows, with NULL sentTime rows last.
     */
    @Query("SELECT * FROM sms_messages ORDER BY sentTime DESC LIMIT 10")
    suspend fun getLastMessages(): List<SmsMessage>

    @Query("DELETE FROM sms_messages")
    suspend fun removeAll()

}
