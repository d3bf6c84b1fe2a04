package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.CallDetail
import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DetailsSnapshot
import com.norravan.softphone.core.model.lk.InternetDetail
import com.norravan.softphone.core.model.lk.SmsDetail
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao
import com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity

class LkRepositoryImpl(
    private val lkDetailCacheDao: LkDetailCacheDao,
) : LkRepository {

    /**
     * Loads details from the network and stores them; on failure falls back to a cached
     * snapshot that holds any data, otherwise rethrows the original error.
     */
    override suspend fun getDetails(
        phone: String,
        range: DateRange,
        onlyPaid: Boolean,
    ): DetailsSnapshot {
        return try {
            val snapshot = loadDetailsFromNetwork(phone, range, onlyPaid)
            // Runs only after the load returns, so a failed load leaves stored details untouched.
            persistDetails(phone, range, onlyPaid, snapshot)
            snapshot
        } catch (throwable: Throwable) {
            val cached = getCachedDetails(phone, range, onlyPaid)
            // A cached snapshot without any data does not hide the failure; the original error is
            // rethrown.
            if (cached != null && hasAnyData(cached)) {
                return cached
            }
            throw throwable
        }
    }

    override suspend fun getCachedDetails(
        phone: String,
        range: DateRange,
        onlyPaid: Boolean,
    ): DetailsSnapshot? {
        // A failing cache read counts as no rows, so this returns null instead of throwing, and
        // getDetails then rethrows the network error rather than a cache error.
        val entities: List<LkDetailRecordEntity> = runCatching {
            lkDetailCacheDao.getDetails(phone, range.from, range.to, onlyPaid)
        }.getOrDefault(emptyList())
        if (entities.isEmpty()) return null

        // Rows are grouped by segment text, and rows with any other segment are dropped. Each list
        // is sorted by dateTime ascending. Missing text becomes "", a missing count becomes 0 and
        // a missing quantity becomes 0.0.
        return DetailsSnapshot(
            entities
                .filter { it.segment == "calls" }
                .sortedBy { it.dateTime }
                .map {
                    CallDetail(
                        it.dateTime,
                        it.direction.orEmpty(),
                        it.fromValue.orEmpty(),
                        it.toValue.orEmpty(),
                        it.billedTime.orEmpty(),
                        it.cost,
                    )
                },
            entities
                .filter { it.segment == "sms" }
                .sortedBy { it.dateTime }
                .map {
                    SmsDetail(
                        it.dateTime,
                        it.fromValue.orEmpty(),
                        it.toValue.orEmpty(),
                        it.count ?: 0,
                        it.cost,
                    )
                },
            entities
                .filter { it.segment == "internet" }
                .sortedBy { it.dateTime }
                .map {
                    InternetDetail(
                        it.dateTime,
                        it.sessionLabel.orEmpty(),
                        it.quantityMb ?: 0.0,
                        it.cost,
                    )
                },
        )
    }

}
