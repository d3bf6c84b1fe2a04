package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.CallDetail
import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DetailsSnapshot
import com.norravan.softphone.core.model.lk.InternetDetail
import com.norravan.softphone.core.model.lk.SmsDetail
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao
import com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LkRepositoryImpl(
    private val authRepository: AuthRepository,
    private val callRepository: CallRepository,
    private val billingClientProvider: BillingClientProvider,
    private val lkDetailCacheDao: LkDetailCacheDao,
) : LkRepository {
    /**
     * Loads calls, SMS and internet usage for one phone and date range. onlyPaid is passed only to
     * the calls request.
     */
    private suspend fun loadDetailsFromNetwork(
        phone: String,
        range: DateRange,
        onlyPaid: Boolean,
    ): DetailsSnapshot = coroutineScope {
        // The three requests run concurrently inside coroutineScope. If any one fails, the others
        // are cancelled and the exception propagates, so no partial snapshot is returned.
        val callsDeferred = async { billingClient().getCalls(range.from, range.to, phone, onlyPaid) }
        val smsDeferred = async { billingClient().getSms(range.from, range.to, phone) }
        val internetDeferred = async { billingClient().getInternet(range.from, range.to, phone) }

        val calls = callsDeferred.await().asDataArray().mapNotNull { item ->
            val o = item.asObject()
            CallDetail(
                dateTime = o.string("connect_time") ?: return@mapNotNull null,
                direction = o.string("direction_text") ?: o.string("direction").orEmpty(),
                from = o.string("fixedNumA").orEmpty(),
                to = o.string("fixedNumB").orEmpty(),
                billedTime = o.string("billed_time").orEmpty(),
                cost = o.double("cost", 0.0),
            )
        }

        val sms = smsDeferred.await().asDataArray().mapNotNull { item ->
            val o = item.asObject()
            SmsDetail(
                dateTime = o.string("setup_time") ?: o.string("charge_time") ?: return@mapNotNull null,
                from = o.string("src_number").orEmpty(),
                to = o.string("dst_number").orEmpty(),
                count = o.int("count", o.int("quantity", 0)),
                cost = o.double("cost", 0.0),
            )
        }

        val internet = internetDeferred.await().asDataArray().mapNotNull { item ->
            val o = item.asObject()
            InternetDetail(
                dateTime = o.string("charge_time") ?: return@mapNotNull null,
                session = o.string("number").orEmpty(),
                quantityMb = o.double("quantity", 0.0),
                cost = o.double("cost", 0.0),
            )
        }

        DetailsSnapshot(calls = calls, sms = sms, internet = internet)
    }

    private suspend fun persistDetails(
        phone: String,
        range: DateRange,
        onlyPaid: Boolean,
        snapshot: DetailsSnapshot,
    ) {
        // All three lists are flattened into one batch and told apart only by recordType.
        val records = buildList {
            // Position is the index within each record type, restarting at 0 for sms and internet,
            // so each list's order can be restored separately.
            snapshot.calls.forEachIndexed { index, item ->
                add(
                    LkDetailRecordEntity(
                        phone = phone,
                        recordType = "calls",
                        position = index,
                        requestFrom = range.from,
                        requestTo = range.to,
                        onlyPaid = onlyPaid,
                        dateTime = item.dateTime,
                        direction = item.direction,
                        fromNumber = item.from,
                        toNumber = item.to,
                        billedTime = item.billedTime,
                        cost = item.cost,
                    ),
                )
            }
            snapshot.sms.forEachIndexed { index, item ->
                add(
                    LkDetailRecordEntity(
                        phone = phone,
                        recordType = "sms",
                        position = index,
                        requestFrom = range.from,
                        requestTo = range.to,
                        onlyPaid = onlyPaid,
                        dateTime = item.dateTime,
                        fromNumber = item.from,
                        toNumber = item.to,
                        cost = item.cost,
                        count = item.count,
                    ),
                )
            }
            snapshot.internet.forEachIndexed { index, item ->
                add(
                    LkDetailRecordEntity(
                        phone = phone,
                        recordType = "internet",
                        position = index,
                        requestFrom = range.from,
                        requestTo = range.to,
                        onlyPaid = onlyPaid,
                        dateTime = item.dateTime,
                        cost = item.cost,
                        quantityMb = item.quantityMb,
                        session = item.session,
                    ),
                )
            }
        }
        // Cache write failures are ignored.
        runCatching {
            // Every record carries the same phone, range and onlyPaid that are passed here as the
            // batch key.
            lkDetailCacheDao.replaceDetails(
                phone = phone,
                requestFrom = range.from,
                requestTo = range.to,
                onlyPaid = onlyPaid,
                records = records,
            )
        }
    }
}
