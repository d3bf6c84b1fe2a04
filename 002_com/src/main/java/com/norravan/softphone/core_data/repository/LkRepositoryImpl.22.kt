package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.PaymentMethod
import com.norravan.softphone.core.model.lk.RoamingCountry
import com.norravan.softphone.core.model.lk.RoamingPrice
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao
import com.norravan.softphone.core_data.local.database.entities.LkSessionEntity
import com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity
import kotlin.time.Clock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Reads and writes the user session and the cached views as JSON payloads in the local database.
 * Cache and session write failures are not reported to callers.
 */
class LkRepositoryImpl(
    private val json: Json,
    private val lkSessionDao: LkSessionDao,
    private val lkViewCacheDao: LkViewCacheDao,
) : LkRepository {
    /**
     * Serializes main snapshot writes so that two concurrent saves finish one after the other.
     * Other cache writes do not take this lock.
     */
    private val mainSnapshotCacheWriteMutex = Mutex()

    private suspend fun persistSession(session: UserSession) {
        // A failed session save is dropped silently. The timestamp records when the row was
        // written, not when the session began.
        runCatching {
            lkSessionDao.saveSession(
                LkSessionEntity(
                    userName = session.userName,
                    email = session.email,
                    accountId = session.accountId,
                    contractId = session.contractId,
                    updatedAtEpochMs = Clock.System.now().toEpochMilliseconds(),
                ),
            )
        }
    }

    /**
     * Only the id and the two labels of each country are kept. Any other country fields are lost
     * on a round trip through the cache.
     */
    private suspend fun saveRoamingCountriesToCache(countries: List<RoamingCountry>) {
        val payload =
            json.encodeToString(
                kotlinx.serialization.builtins.ListSerializer(RoamingCountryCacheDto.serializer()),
                countries.map { country ->
                    RoamingCountryCacheDto(
                        country.id,
                        country.labelRu,
                        country.labelEn,
                    )
                },
            )
        saveViewCachePayload(
            key = cacheKeyRoamingCountries(),
            payload = payload,
        )
    }

    private suspend fun saveRoamingPricesToCache(
        fromCountryId: Int,
        toCountryId: Int,
        items: List<RoamingPrice>,
    ) {
        val payload =
            json.encodeToString(
                kotlinx.serialization.builtins.ListSerializer(RoamingPriceCacheDto.serializer()),
                items.map { price ->
                    RoamingPriceCacheDto(
                        network = price.network,
                        incomingMobile = price.incomingMobile,
                        incomingMobileProfile2 = price.incomingMobileProfile2,
                        outgoingMobile = price.outgoingMobile,
                        outgoingMobileProfile2 = price.outgoingMobileProfile2,
                        outgoingFixed = price.outgoingFixed,
                        outgoingFixedProfile2 = price.outgoingFixedProfile2,
                        outgoingPremium = price.outgoingPremium,
                        outgoingPremiumProfile2 = price.outgoingPremiumProfile2,
                        outgoingSms = price.outgoingSms,
                        outgoingSmsProfile2 = price.outgoingSmsProfile2,
                        internetMb = price.internetMb,
                        internetMbProfile2 = price.internetMbProfile2,
                    )
                },
            )
        // Keyed by both country ids, so each from/to pair has its own cache entry.
        saveViewCachePayload(
            key = cacheKeyRoamingPrices(fromCountryId, toCountryId),
            payload = payload,
        )
    }

    private fun decodeRoamingPricesCache(payload: String): List<RoamingPrice>? {
        // Any decode or mapping failure returns null, so a corrupt or incompatible payload reads
        // as a cache miss instead of throwing.
        return runCatching {
            val cached =
                json.decodeFromString(
                    kotlinx.serialization.builtins.ListSerializer(RoamingPriceCacheDto.serializer()),
                    payload,
                )
            cached.map { cachedItem ->
                RoamingPrice(
                    network = cachedItem.network,
                    incomingMobile = cachedItem.incomingMobile,
                    incomingMobileProfile2 = cachedItem.incomingMobileProfile2,
                    outgoingMobile = cachedItem.outgoingMobile,
                    outgoingMobileProfile2 = cachedItem.outgoingMobileProfile2,
                    outgoingFixed = cachedItem.outgoingFixed,
                    outgoingFixedProfile2 = cachedItem.outgoingFixedProfile2,
                    outgoingPremium = cachedItem.outgoingPremium,
                    outgoingPremiumProfile2 = cachedItem.outgoingPremiumProfile2,
                    outgoingSms = cachedItem.outgoingSms,
                    outgoingSmsProfile2 = cachedItem.outgoingSmsProfile2,
                    internetMb = cachedItem.internetMb,
                    internetMbProfile2 = cachedItem.internetMbProfile2,
                )
            }
        }.getOrNull()
    }

    /**
     * Icons are stored inline as their base64 strings, so the payload grows with the icon sizes.
     */
    private suspend fun saveBillingMethodsToCache(items: List<PaymentMethod>) {
        val payload =
            json.encodeToString(
                kotlinx.serialization.builtins.ListSerializer(PaymentMethodCacheDto.serializer()),
                items.map { method ->
                    PaymentMethodCacheDto(
                        method.id,
                        method.name,
                        method.iconBase64,
                    )
                },
            )
        saveViewCachePayload(
            key = cacheKeyBillingMethods(),
            payload = payload,
        )
    }

    private suspend fun saveMainSnapshotToCache(
        accountId: Int,
        snapshot: MainSnapshot,
    ) {
        // One entry per account id, so snapshots of different accounts do not overwrite each
        // other.
        mainSnapshotCacheWriteMutex.withLock {
            saveMainSnapshotToCacheUnlocked(accountId, snapshot)
        }
    }

    /**
     * The caller must already hold mainSnapshotCacheWriteMutex.
     */
    private suspend fun saveMainSnapshotToCacheUnlocked(
        accountId: Int,
        snapshot: MainSnapshot,
    ) {
        val dto = snapshot.toCacheDto()
        val payload = json.encodeToString(MainSnapshotCacheDto.serializer(), dto)
        saveViewCachePayload(
            key = cacheKeyMainSnapshot(accountId),
            payload = payload,
        )
    }

    private fun decodeMainSnapshotCache(payload: String): MainSnapshot? {
        // Returns null for unreadable payloads, the same way the roaming price decoder does.
        return runCatching {
            val cached = json.decodeFromString(MainSnapshotCacheDto.serializer(), payload)
            cached.toDomain()
        }.getOrNull()
    }

    // Failures while writing the view cache are ignored.
    private suspend fun saveViewCachePayload(
        key: String,
        payload: String,
    ) {
        runCatching {
            // An upsert replaces any earlier payload under the same key, and the timestamp is
            // refreshed on every save.
            lkViewCacheDao.upsert(
                LkViewCacheEntity(
                    cacheKey = key,
                    payload = payload,
                    updatedAtEpochMs = Clock.System.now().toEpochMilliseconds(),
                ),
            )
        }
    }

}
