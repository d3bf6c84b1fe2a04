/*
 * Room access to cached detail records, keyed by phone, date range and the paid-only flag.
 * replaceDetails deletes one key's rows and then writes the new ones, and getDetails reads them
 * back.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity

@Dao
interface LkDetailCacheDao {

    /**
     * On a primary-key clash, REPLACE overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDetails(records: List<LkDetailRecordEntity>)

    /** Drops the stored rows of one period and writes [records] in their place. */
    @Transaction
    suspend fun replaceDetails(
        phone: String,
        rangeFrom: String,
        rangeTo: String,
        onlyPaid: Boolean,
        records: List<LkDetailRecordEntity>,
    ) {
        // The delete runs first so that rows missing from the new list do not survive, and the
        // transaction rolls back both steps if either fails.
        deleteDetails(phone, rangeFrom, rangeTo, onlyPaid)
        insertDetails(records)
    }

    @Query(
        """
        SELECT * FROM lk_detail_records
        WHERE phone = :phone
          AND rangeFrom = :rangeFrom
          AND rangeTo = :rangeTo
          AND onlyPaid = :onlyPaid
        ORDER BY segment ASC, position ASC
        """
    )
    /**
     * Returns rows by segment, then position, and an empty list for a key with no rows.
     */
    suspend fun getDetails(
        phone: String,
        rangeFrom: String,
        rangeTo: String,
        onlyPaid: Boolean,
    ): List<LkDetailRecordEntity>

    @Query(
        """
        DELETE FROM lk_detail_records
        WHERE phone = :phone
          AND rangeFrom = :rangeFrom
          AND rangeTo = :rangeTo
          AND onlyPaid = :onlyPaid
        """
    )
    suspend fun deleteDetails(
        phone: String,
        rangeFrom: String,
        rangeTo: String,
        onlyPaid: Boolean,
    )
}
