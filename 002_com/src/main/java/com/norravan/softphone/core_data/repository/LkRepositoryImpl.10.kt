package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.RoamingCountry
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import java.util.Locale
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class LkRepositoryImpl : LkRepository {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private lateinit var environmentConfig: EnvironmentConfig

    // --- ROAMING ---

    // Loads the list from the network and caches it; on failure falls back to a non-empty cached list.
    // A "404" answer means no countries are available and yields an empty list.
    override suspend fun getRoamingCountries(): List<RoamingCountry> {
        val fetchedResult = runCatching {
            val response = runCatching {
                asObject(
                    requestJson(
                        joinUrl(environmentConfig.baseApiMobileUrl, "protected/api/getCountriesNew"),
                        HttpMethod.Get,
                    ),
                )
            }.getOrElse { failure ->
                val message = (failure.message ?: "").lowercase(Locale.ROOT)
                // This return leaves getRoamingCountries itself, because runCatching and getOrElse
                // are inline. A 404 therefore skips both the cache write and the cached fallback.
                if (message.contains("http 404")) return emptyList()
                throw failure
            }

            // A missing "ok" field counts as failure.
            if (!bool(response, "ok", false)) {
                error(string(response, "message") ?: "Не удалось получить список стран")
            }

            asArray(response["result"]).mapNotNull { item ->
                val row = asObject(item)
                val id = int_(row, "id", -1)
                // Rows with a missing or negative id are dropped rather than failing the whole
                // list.
                if (id < 0) return@mapNotNull null
                RoamingCountry(
                    id = id,
                    labelRu = string(row, "name_rus") ?: "",
                    labelEn = string(row, "name_eng") ?: "",
                )
            }
        }

        fetchedResult.onSuccess { saveRoamingCountriesToCache(it) }
        fetchedResult.getOrNull()?.let { return it }

        val cached = getCachedRoamingCountries()
        if (cached.isNotEmpty()) return cached
        // The result is always a failure here, since a successful list is never null and was
        // returned above.
        throw fetchedResult.exceptionOrNull()!!
    }

    override suspend fun getCachedRoamingCountries(): List<RoamingCountry> {
        val payload = loadViewCachePayload(cacheKeyRoamingCountries()) ?: return emptyList()
        // An unreadable cache payload reads as an empty list, not an error.
        return runCatching {
            json.decodeFromString(ListSerializer(RoamingCountryCacheDto.serializer()), payload).map { item ->
                RoamingCountry(
                    id = item.id,
                    labelRu = item.labelRu,
                    labelEn = item.labelEn,
                )
            }
        }.getOrDefault(emptyList())
    }

}
