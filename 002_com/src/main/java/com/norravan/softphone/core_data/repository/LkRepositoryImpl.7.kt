package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.ServiceOptionChange
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LkRepositoryImpl : LkRepository {

    private lateinit var environmentConfig: EnvironmentConfig
    private val mainSnapshotCacheWriteMutex = Mutex()

    override suspend fun quoteServiceOption(change: ServiceOptionChange): Double {
        // Throws IllegalArgumentException before any request when an id is zero or negative.
        require(
            change.serviceTypeId > 0 &&
                change.serviceId > 0 &&
                change.optionId > 0,
        ) { "LK_SERVICE_OPTION_INVALID" }
        // Switch options are quoted as "1" or "0": any positive amount means on, so 3 becomes "1"
        // and 0 or -1 becomes "0".
        val amount = if (change.isSwitch) {
            if (change.amount > 0) "1" else "0"
        } else {
            change.amount.toString()
        }
        val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
            .appendPathSegments(
                "services",
                change.serviceTypeId.toString(),
                "resources",
                change.optionId.toString(),
                "price",
            )
            .apply {
                parameters.append("amount", amount)
                parameters.append("tariffId", change.serviceId.toString())
            }
            .buildString()
        val response = requestJson(url, HttpMethod.Get)
        val root = response.asObject()
        // The price may sit at the top level or inside a "result" or "data" wrapper.
        return root.doubleNullable("price")
            ?: root["result"].asObject().doubleNullable("price")
            ?: root["data"].asObject().doubleNullable("price")
            ?: error("LK_SERVICE_OPTION_PRICE_UNAVAILABLE")
    }

    override suspend fun changeServiceOption(change: ServiceOptionChange) {
        require(
            change.serviceTypeId > 0 &&
                change.serviceId > 0 &&
                change.optionId > 0,
        ) { "LK_SERVICE_OPTION_INVALID" }
        val payload = buildJsonObject {
            put("tariffId", change.serviceId)
            if (change.isSwitch) {
                // Unlike the price query, the change request sends a switch state as a JSON
                // boolean.
                put("amount", change.amount > 0)
            } else {
                put("amount", change.amount)
            }
        }
        val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
            .appendPathSegments(
                "services",
                change.serviceTypeId.toString(),
                "resources",
                change.optionId.toString(),
            )
            .buildString()
        val response = requestJson(
            url = url,
            method = HttpMethod.Patch,
            body = payload,
        )
        ensureMutationOk(response, "Ошибка изменения опции")
    }

    private suspend fun updateCachedMainSnapshot(
        accountId: Int,
        update: (MainSnapshot) -> MainSnapshot,
    ) {
        // Serializes the read-modify-write so concurrent updates cannot overwrite each other; the
        // mutex is not reentrant, hence the Unlocked save below.
        mainSnapshotCacheWriteMutex.withLock {
            val key = cacheKeyMainSnapshot(accountId)
            // Nothing is written when there is no cached snapshot, it has no current account, or
            // it belongs to another account.
            val cached = loadViewCacheEntry(key)
                ?.payload
                ?.let(::decodeMainSnapshotCache)
                ?: return
            val cachedAccountId = cached.currentAccount?.accountId ?: return
            if (cachedAccountId != accountId) return
            saveMainSnapshotToCacheUnlocked(
                accountId = accountId,
                snapshot = update(cached),
            )
        }
    }

    /**
     * Loads an optional home section within a timeout; a failure is logged and reported as an error part.
     */
    private suspend fun <T> loadOptionalHomePart(
        name: String,
        timeoutMs: Long = 10_000L,
        request: suspend () -> T,
    ): OptionalHomePart<T> = try {
        // Only a timeout of this request counts as a failed part; cancellation of the caller still
        // propagates.
        withTimeout(timeoutMs) {
            request()
        }.let { value ->
            OptionalHomePart(
                value,
                false,
            )
        }
    } catch (e: TimeoutCancellationException) {
        logOptionalHomeFailure(
            name = name,
            error = e,
        )
        OptionalHomePart(
            null,
            true,
        )
    } catch (e: CancellationException) {
        // TimeoutCancellationException is a CancellationException, so it must be caught above this
        // clause; any other cancellation is rethrown so the generic Exception catch below cannot
        // swallow it.
        throw e
    } catch (e: Exception) {
        logOptionalHomeFailure(
            name = name,
            error = e,
        )
        OptionalHomePart(
            null,
            true,
        )
    }
    
        private fun logOptionalHomeFailure(
            name: String,
            error: Throwable,
        ) {
            // simpleName is null for anonymous classes, so a generic label is used.
            val errorType = error::class.simpleName ?: "error"
            println("LK home optional data failed: $name ($errorType)")
        }
    
    }
