package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.DetailsSnapshot
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.ProductInfo
import com.norravan.softphone.core.model.lk.ProfileAvatarUpload
import com.norravan.softphone.core.model.lk.ServiceNumber
import com.norravan.softphone.core.model.lk.ServiceNumberCategory
import com.norravan.softphone.core.model.lk.currentLkBillingRange
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao
import com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity
import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import kotlin.time.Clock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class LkRepositoryImpl(
    private val lkViewCacheDao: LkViewCacheDao,
    private val environmentConfig: EnvironmentConfig,
    private val viewCacheVersion: String,
) : LkRepository {
    private data class TelephonyRecordsPayload(
        val categories: List<ServiceNumberCategory>,
        val records: JsonArray,
    )

    private suspend fun loadViewCachePayload(key: String): String? =
        loadViewCacheEntry(key)?.payload

    private suspend fun loadViewCacheEntry(key: String): LkViewCacheEntity? =
        runCatching { lkViewCacheDao.getByKey(key) }.getOrNull()

    private fun isCacheFresh(
        updatedAt: Long,
        maxAgeMs: Long,
    ): Boolean = Clock.System.now().toEpochMilliseconds() - updatedAt <= maxAgeMs

    /**
     * Unlike the other keys, this one uses a fixed "_v2_" tag rather than viewCacheVersion.
     */
    private fun cacheKeyMainSnapshot(accountId: Int): String =
        buildString {
            val range = currentLkBillingRange()
            // Only the first seven characters of the range start go into the key, so the snapshot
            // key changes whenever they do.
            val monthKey = range.from.take(7)
            append("lk_main_snapshot_")
            append(environmentConfig.nodeEnv.name)
            append("_")
            append(accountId)
            append("_v2_")
            append(monthKey)
        }

    private fun cacheKeyRoamingCountries(): String =
        "lk_roaming_countries_${environmentConfig.nodeEnv.name}_$viewCacheVersion"

    private fun cacheKeyRoamingPrices(
        fromCountryId: Int,
        toCountryId: Int,
    ): String =
        "lk_roaming_prices_${environmentConfig.nodeEnv.name}_${fromCountryId}_$toCountryId" +
            "_$viewCacheVersion"

    private fun cacheKeyBillingMethods(): String =
        "lk_billing_methods_${environmentConfig.nodeEnv.name}_$viewCacheVersion"

    private fun DetailsSnapshot.hasAnyData(): Boolean = calls.isNotEmpty() || sms.isNotEmpty() || internet.isNotEmpty()

    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
    }

    private fun MainSnapshot.withServiceNumbers(
        numbers: List<ServiceNumber>,
        telephony: TelephonyRecordsPayload,
    ): MainSnapshot =
        copy(
            serviceNumbers = numbers,
            phoneCategories = telephony.categories,
        )

    private fun MainSnapshot.withServiceProducts(products: List<ProductInfo>): MainSnapshot =
        copy(products = products)

    /**
     * A missing id falls back to -1, which fails the positivity check and throws.
     */
    private fun JsonElement.serviceIdOrThrow(): Int =
        asObject()
            .int("id", -1)
            .takeIf { it > 0 }
            ?: error("LK_SERVICE_ID_MISSING")

    // Purely numeric path segments are replaced by a placeholder.
    private fun endpointSegmentLabel(segment: String): CharSequence =
        if (segment.isNotEmpty() && segment.all(Char::isDigit)) "{id}" else segment

    private fun appendAvatarPart(
        formData: FormBuilder,
        bytes: ByteArray,
        format: ProfileAvatarUpload.Format,
    ) {
        formData.append(
            "file",
            bytes,
            Headers.build {
                append(
                    HttpHeaders.ContentType,
                    format.mimeType,
                )
                append(
                    HttpHeaders.ContentDisposition,
                    "filename=\"avatar.${format.extension}\"",
                )
            },
        )
    }

    /**
     * failed separates a load error from a legitimately null value.
     */
    internal data class OptionalHomePart<T>(
        val value: T?,
        val failed: Boolean,
    )
}
