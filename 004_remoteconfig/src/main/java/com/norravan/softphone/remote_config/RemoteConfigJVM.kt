/*
 * Builds a desktop snapshot of feature flags, two text settings and safety switches. Each load
 * starts from hard-coded defaults, then takes values from an HTTP endpoint or from JSON text, both
 * named by environment variables, and applies per-key environment overrides last. loadConfig does
 * this work on a background coroutine and replaces the whole published map in one step. getConfig
 * and getSafetySwitchValues read whatever snapshot is current, alongside a status flow that goes
 * from IDLE to LOADING and then to SUCCESSFUL or ERROR. close cancels the scope, so it should be
 * the last call made on an instance.
 */
package com.norravan.softphone.remote_config

import com.norravan.softphone.core.safety.SafetySwitchCodec
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.serialization.kotlinx.json.json

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Every variable lookup, including the SOFTPHONE_RC_ overrides, goes through environment. By
 * default it reads the process environment, and a null or blank result counts as unset.
 */
class RemoteConfigJVM(
    private val environment: (String) -> String? = { key -> System.getenv(key) },
) : RemoteConfig {
    // Stays IDLE until the first loadConfig call.
    private val _fetchingStatus = MutableStateFlow(FetchingStatuses.IDLE)
    // Holds an immutable copy that is swapped whole at the end of a load, so readers never see a
    // partly applied map.
    private val values = MutableStateFlow<Map<String, Any>>(defaultValues())
    // With SupervisorJob, a failing load does not cancel the scope, so later loads can still
    // launch.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var loadJob: Job? = null

    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Asynchronously loads common Firebase-like settings from:
     * 1) `SOFTPHONE_REMOTE_CONFIG_URL` — GET returns JSON with `parameters` (Firebase template) or flat key/value JSON
     * 2) Otherwise `SOFTPHONE_REMOTE_CONFIG_JSON` — same shapes as above
     * 3) Always applies optional `SOFTPHONE_RC_<KEY>` overrides for known config keys and safety switch keys
     */
    override fun loadConfig() {
        // Only the newest load should publish. The cancelled job stops at its next suspension
        // point or at ensureActive, before it can write values or the status.
        loadJob?.cancel()
        _fetchingStatus.value = FetchingStatuses.LOADING
        loadJob = scope.launch {
            // Starting from defaults on every load means a key that is dropped from the source
            // reverts to its default.
            val next = defaultValues()
            val url = environment("SOFTPHONE_REMOTE_CONFIG_URL")?.trim().orEmpty()
            val rawJson = environment("SOFTPHONE_REMOTE_CONFIG_JSON")?.trim().orEmpty()
            var loadedFromExternal = false

            // After 5000 ms, withTimeoutOrNull returns null, and null == true is false, so a
            // timeout counts as a failed URL load and the code falls through to the inline JSON.
            if (url.isNotEmpty()) {
                loadedFromExternal =
                    withTimeoutOrNull(5_000) { loadFromUrl(url, next) } == true
            }
            // Inline JSON is read only when the URL is unset or produced nothing, so the two
            // sources are never merged.
            if (!loadedFromExternal && rawJson.isNotEmpty()) {
                loadedFromExternal = loadFromRawJson(rawJson, next)
            }

            // Overrides run after both sources, so an environment value beats the same key from
            // the URL or JSON.
            applyBooleanEnvOverrides(next)

            ensureActive()
            values.value = next.toMap()
            // ERROR is reported only when a source was configured but yielded no key. The map is
            // still published in that case, holding defaults plus overrides. With no source
            // configured, the status is SUCCESSFUL.
            _fetchingStatus.value =
                if (url.isNotEmpty() || rawJson.isNotEmpty())
                    if (loadedFromExternal) FetchingStatuses.SUCCESSFUL else FetchingStatuses.ERROR
                else
                    FetchingStatuses.SUCCESSFUL
        }
    }

    fun close() {
        scope.cancel()
    }

    // Each missing or wrongly typed entry falls back to the same value as in defaultValues. The
    // arguments are positional, so their order must follow RemoteConfigData's constructor.
    override fun getConfig(): RemoteConfigData {
        val map = values.value

        return RemoteConfigData(
            _fetchingStatus.asStateFlow(),
            map["ESIA_ENABLE"] as? Boolean ?: false,
            map["IS_NEW_YEAR"] as? Boolean ?: false,
            map["IS_VOIP_PRICE_ENABLED"] as? Boolean ?: false,
            map["IS_VPN_OBSERVER_ENABLE"] as? Boolean ?: false,
            map["RU_STORE_IN_APP_UPDATE_AVAILABLE"] as? Boolean ?: false,
            map["GOOGLE_PLAY_IN_APP_UPDATE_AVAILABLE"] as? Boolean ?: false,
            map["APP_GALLERY_IN_APP_UPDATE_AVAILABLE"] as? Boolean ?: false,
            map["IS_ROAMING_CALC_2_ENABLED"] as? Boolean ?: true,
            map["IS_ESIM_ADDING_ENABLED"] as? Boolean ?: false,
            map["CHANGE_ROAMING_CONTENT_TYPE_ENABLED"] as? Boolean ?: false,
            map["IS_QR_AUTH_ENABLED"] as? Boolean ?: false,
            map["IS_QR_LOGIN_ENABLED"] as? Boolean ?: false,
            map["IS_SHOWCASE_AI_AGENT_ENABLED_FOR_LEGAL"] as? Boolean ?: false,
            map["IS_SHOWCASE_AI_AGENT_ENABLED_FOR_INDIVIDUAL"] as? Boolean ?: false,
            map["IS_LEGACY_A2P_SMS_SEND_ENABLED"] as? Boolean ?: true,
            map["KOMPAAS_BO_MATRIX_BASE_URL"] as? String ?: "",
            map["KOMPAAS_BO_MATRIX_SERVER_NAME"] as? String ?: "",
            map["IS_KOMPAAS_BO_CONFERENCES_ENABLED"] as? Boolean ?: false,
        )
    }

    private suspend fun loadFromUrl(url: String, target: MutableMap<String, Any>): Boolean {
        // A new client is built per call and closed in the finally block, so no connection
        // outlives the load.
        val client = HttpClient(OkHttp) {
            install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
        }
        return try {
            val response = client.get(url)
            // The body is read as a String and goes through the same parser as the inline JSON.
            loadFromRawJson(response.body(), target)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[Desktop][RemoteConfig] URL load failed: ${e.message}")
            false
        } finally {
            client.close()
        }
    }

    private fun loadFromRawJson(rawJson: String, target: MutableMap<String, Any>): Boolean {
        return try {
            // A root that is not a JSON object throws here, and the load returns false.
            val root = json.parseToJsonElement(rawJson).jsonObject

            // Both calls run before the || is evaluated, so a document can feed both shapes. Flat
            // values are applied second and win on the same key. The object under "parameters" is
            // not a primitive, so the flat pass skips it.
            val fromTemplate = applyFirebaseTemplate(root, target)
            val fromFlat = applyFlatObject(root, target)
            fromTemplate || fromFlat
        } catch (e: Exception) {
            println("[Desktop][RemoteConfig] JSON parse failed: ${e.message}")
            false
        }
    }

    /**
     * Firebase Remote Config REST template:
     * {
     *   "version": {},
     *   "parameters": {
     *     "MY_KEY": {
     *       "defaultValue": {"value": "false"}
     *     }
     *   }
     * }
     */
    private fun applyFirebaseTemplate(
        root: JsonObject,
        target: MutableMap<String, Any>,
    ): Boolean {
        // If "parameters" exists but is not an object, jsonObject throws, and the whole parse
        // fails in loadFromRawJson.
        val params = root["parameters"]?.jsonObject ?: return false
        var changed = false
        for ((rawKey, rawParam) in params) {
            // Only defaultValue.value is read. A parameter without it is skipped, and a parameter
            // that is not an object throws.
            val defaultValue = rawParam.jsonObject["defaultValue"]
                ?.jsonObject?.get("value")
                ?.jsonPrimitive
                ?.content
                ?: continue
            // applyKeyValue is called before || so it runs even after an earlier key has already
            // set changed.
            changed = applyKeyValue(rawKey, defaultValue, target) || changed
        }
        return changed
    }

    private fun applyFlatObject(
        root: JsonObject,
        target: MutableMap<String, Any>,
    ): Boolean {
        var changed = false
        for ((rawKey, rawValue) in root) {
            // Nested objects and arrays are skipped.
            val value = extractPrimitiveAsString(rawValue) ?: continue
            changed = applyKeyValue(rawKey, value, target) || changed
        }
        return changed
    }

    private fun applyBooleanEnvOverrides(target: MutableMap<String, Any>): Boolean {
        var changed = false
        // Keys are the names of the RemoteConfigFields enum plus SAFETY_REMOTE_KEYS. For example,
        // SOFTPHONE_RC_IS_NEW_YEAR=TRUE sets IS_NEW_YEAR to true.
        for (key in RemoteConfigFields.entries.map { it.name } + SAFETY_REMOTE_KEYS) {
            val raw = environment("SOFTPHONE_RC_$key")?.trim().orEmpty()
            if (raw.isEmpty()) continue
            changed = applyKeyValue(key, raw, target) || changed
        }
        return changed
    }

    private fun applyKeyValue(
        key: String,
        rawValue: String,
        target: MutableMap<String, Any>,
    ): Boolean {
        // Unknown keys are ignored and return false, so they never count toward a successful load.
        val knownKeys = RemoteConfigFields.entries.map { it.name }.toSet()
        if (key !in knownKeys) {
            // Safety switch keys are stored only when the flag parses
            if (key !in SAFETY_REMOTE_KEYS) return false
            // If parseFlag returns null, any earlier value for the key is left untouched.
            val flag = SafetySwitchCodec.parseFlag(rawValue) ?: return false
            target[key] = flag
            return true
        }

        // Any known key other than the two text settings is treated as a boolean, and only a
        // case-insensitive "true" yields true. For example, "1", "yes" and the JSON number 1 (read
        // as "1") all store false.
        target[key] = when (key) {
            "KOMPAAS_BO_MATRIX_BASE_URL",
            "KOMPAAS_BO_MATRIX_SERVER_NAME",
            -> rawValue.trim()

            else -> rawValue.equals("true", ignoreCase = true)
        }
        return true
    }

    // Only entries that hold a Boolean are returned, so a key is absent until some step stored
    // one.
    override fun getSafetySwitchValues(): Map<String, Boolean> {
        val data = values.value
        return data
            .filterKeys { it in SAFETY_REMOTE_KEYS }
            .mapNotNull { (key, value) -> (value as? Boolean)?.let { key to it } }
            .toMap()
    }

    // A JSON null is a primitive with content "null". It therefore sets a boolean key to false and
    // a text key to the literal text "null". A number such as 2.5 is not an Int, so its content
    // "2.5" is passed through as is.
    private fun extractPrimitiveAsString(value: kotlinx.serialization.json.JsonElement): String? {
        if (value !is JsonPrimitive) return null
        value.booleanOrNull?.let { return it.toString() }
        value.intOrNull?.let { return it.toString() }
        return value.content
    }

    // A fresh mutable map is built on each call, so concurrent loads never share one.
    private fun defaultValues(): MutableMap<String, Any> = mutableMapOf(
        "ESIA_ENABLE" to false,
        "IS_NEW_YEAR" to false,
        "IS_VOIP_PRICE_ENABLED" to false,
        "IS_VPN_OBSERVER_ENABLE" to false,
        "RU_STORE_IN_APP_UPDATE_AVAILABLE" to false,
        "GOOGLE_PLAY_IN_APP_UPDATE_AVAILABLE" to false,
        "APP_GALLERY_IN_APP_UPDATE_AVAILABLE" to false,
        "IS_ROAMING_CALC_2_ENABLED" to true,
        "IS_ESIM_ADDING_ENABLED" to false,
        "CHANGE_ROAMING_CONTENT_TYPE_ENABLED" to false,
        "IS_QR_AUTH_ENABLED" to false,
        "IS_QR_LOGIN_ENABLED" to false,
        "IS_SHOWCASE_AI_AGENT_ENABLED_FOR_LEGAL" to false,
        "IS_SHOWCASE_AI_AGENT_ENABLED_FOR_INDIVIDUAL" to false,
        "IS_LEGACY_A2P_SMS_SEND_ENABLED" to true,
        "KOMPAAS_BO_MATRIX_BASE_URL" to "",
        "KOMPAAS_BO_MATRIX_SERVER_NAME" to "",
        "IS_KOMPAAS_BO_CONFERENCES_ENABLED" to false,
    )
}
