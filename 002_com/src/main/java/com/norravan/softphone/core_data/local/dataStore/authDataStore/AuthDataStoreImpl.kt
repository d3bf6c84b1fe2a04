/*
 * Persists authentication state in a preferences DataStore: a cookie jar, login, password, auth
 * method with its two-factor channels, two push tokens and a sandbox push flag. Cookies, login,
 * password and push tokens are written encrypted, with an "ENC_V1:" marker put in front, and
 * readers strip the marker before decrypting. Every cookie write goes through mergeCookieUpdates,
 * which parses the incoming Set-Cookie strings, decodes the stored jar, merges and re-encrypts
 * inside one edit transaction. Getters return Flows that emit again on each preferences change,
 * while getCookiePairsFor, isSandboxPush and hasValidCredentials read one snapshot with first().
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.norravan.softphone.core.utils.Encryption
import com.norravan.softphone.core_data.cookie.CookieUpdate
import com.norravan.softphone.core_data.cookie.StoredCookie
import com.norravan.softphone.core_data.cookie.cookiePairsFor
import com.norravan.softphone.core_data.cookie.decodeCookieJar
import com.norravan.softphone.core_data.cookie.encodeCookieJar
import com.norravan.softphone.core_data.cookie.mergeCookies
import com.norravan.softphone.core_data.cookie.parseSetCookie
import com.norravan.softphone.core_data.utils.splitCookieHeader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlin.time.Clock

/**
 * Each setter runs its own edit transaction, so calling setLogin and then setPass makes two
 * separate writes that are not atomic together.
 */
class AuthDataStoreImpl(
    private val dataStore: DataStore<Preferences>,
    internal val encryption: Encryption
) : AuthDataStore {
    /**
     * Emits the raw Set-Cookie strings of the decoded jar again on every preferences change. Any
     * exception thrown inside the mapping becomes an empty set instead of an error for the
     * collector.
     */
    override suspend fun getCookies(): Flow<Set<String>> {
        return dataStore.data.map { preferences ->
            try {
                val stored = preferences[COOKIE_KEY]

                if (stored.isNullOrEmpty()) {
                    log.d("AuthDataStore") { "No se encontraron cookies almacenadas" }
                    return@map emptySet<String>()
                }

                // A non-empty value without the marker makes clearCookies write an empty string.
                // That write changes the preferences, so the flow emits again and this time takes
                // the empty branch.
                if (!stored.startsWith("ENC_V1:")) {
                    // Si el valor viene sin el prefijo, limpiar el storage y retornar vacío.
                    clearCookies()
                    return@map emptySet<String>()
                }

                val cookies = decodeStoredCookies(stored, currentTimeMs())
                // Null here means the value could not be decrypted, or decrypt returned its input
                // unchanged.
                if (cookies == null) {
                    log.d("AuthDataStore") { "No se pudieron desencriptar las cookies correctamente" }
                    return@map emptySet<String>()
                }

                // Identical raw strings collapse into one entry of the set.
                cookies.map { it.raw }.toSet()

            } catch (e: Exception) {
                log.d("AuthDataStore") { "Error recuperando cookies: ${e::class.simpleName}" }
                emptySet()
            }
        }
    }

    /**
     * Unlike the cookie flow, an unprefixed token is not cleared: the whole stored string is
     * handed to decrypt as it is.
     */
    override suspend fun getFcmToken(): Flow<String?> {
        return dataStore.data.map { preferences ->
            try {
                val fcmTokenEncrypted = preferences[TOKEN_FCM_KEY]

                if (fcmTokenEncrypted.isNullOrEmpty()) {
                    log.d("AuthDataStore") { "No se encontró FCM token almacenado" }
                    return@map null
                }

                // Sin el prefijo, el valor se desencripta tal cual
                val toDecrypt = if (fcmTokenEncrypted.startsWith("ENC_V1:")) {
                    fcmTokenEncrypted.removePrefix("ENC_V1:")
                } else {
                    fcmTokenEncrypted
                }

                val decrypted = encryption.decrypt(toDecrypt)

                if (decrypted != null) {
                    log.d("AuthDataStore") { "FCM token recuperado exitosamente" }
                    decrypted
                } else {
                    log.d("AuthDataStore") { "No se pudo desencriptar el FCM token" }
                    null
                }
            } catch (e: Exception) {
                log.d("AuthDataStore") { "Error recuperando FCM token: ${e.message}" }
                null
            }
        }
    }

    companion object {
        internal val COOKIE_KEY = stringPreferencesKey("cookies")
        internal val LOGIN_KEY = stringPreferencesKey("login")
        internal val PASS_KEY = stringPreferencesKey("pass")
        internal val AUTH_METHOD_KEY = stringPreferencesKey("auth_method")
        /**
         * The two-factor channels are stored as a plain string set and are never encrypted.
         */
        internal val TFA_CODE_CHANNELS_KEY = stringSetPreferencesKey("tfa_code_channels")
        internal val TOKEN_FCM_KEY = stringPreferencesKey("tokenFcm")
        internal val TOKEN_APNS_KEY = stringPreferencesKey("tokenApns")
        /**
         * A missing flag reads as false in isSandboxPush.
         */
        internal val SANDBOX_PUSH_KEY = booleanPreferencesKey("sandbox_push")
        private const val TAG = "AuthDataStore"

        /**
         * This is the same literal that getCookies and getFcmToken spell out inline, so changing
         * it here alone would split readers from writers.
         */
        private const val ENCRYPTION_PREFIX = "ENC_V1:"
    }

    /**
     * Guarda cookies en formato Set-Cookie sin host ni ruta de origen.
     */
    override suspend fun saveCookies(cookies: Set<String>) {
        // A null host and path are passed, so the parsed cookies carry no origin. Strings that
        // parseSetCookie turns into null are dropped.
        mergeCookieUpdates { nowMs ->
            cookies.mapNotNull { parseSetCookie(it, null, null, nowMs) }
        }
    }

    override suspend fun storeResponseCookies(
        setCookieHeaders: List<String>,
        originHost: String,
        requestPath: String,
    ) {
        // One header may hold several cookies, so splitCookieHeader splits it first. Each part is
        // then parsed against the responding host and the request path.
        mergeCookieUpdates { nowMs ->
            setCookieHeaders.flatMap { splitCookieHeader(it) }
                .mapNotNull { parseSetCookie(it, originHost, requestPath, nowMs) }
        }
    }

    /**
     * Reads a single snapshot. An undecodable stored value becomes an empty jar, and
     * cookiePairsFor then filters the jar by host, path and the current time.
     */
    override suspend fun getCookiePairsFor(host: String, path: String): List<String> =
        try {
            val nowMs = currentTimeMs()
            val prefs = dataStore.data.first()
            val stored = decodeStoredCookies(prefs[COOKIE_KEY], nowMs).orEmpty()
            cookiePairsFor(stored, host, path, nowMs)
        } catch (e: Exception) {
            log.d(TAG) { "Error recuperando cookies para un host (${e::class.simpleName})" }
            emptyList()
        }

    /**
     * Fusiona atómicamente las actualizaciones de cookies con las almacenadas y persiste el
     * resultado cifrado. Registra y relanza cualquier error.
     */
    private suspend fun mergeCookieUpdates(buildUpdates: (Long) -> List<CookieUpdate>) {
        try {
            // The time is read and the updates are built inside the edit block. Because DataStore
            // runs edits one at a time, concurrent calls each merge over the result of the call
            // before them, and builder and merge share one timestamp.
            dataStore.edit { prefs ->
                val nowMs = currentTimeMs()
                val updates = buildUpdates(nowMs)
                // An empty update list returns without writing, so the stored value stays
                // untouched, even when it cannot be decoded.
                if (updates.isEmpty()) return@edit

                // An undecodable value (null) is treated as an empty jar. For example, a stored
                // value without the marker gives current = empty, so merged holds only the new
                // updates and replaces the old value.
                val current = decodeStoredCookies(prefs[COOKIE_KEY], nowMs).orEmpty()
                val merged = mergeCookies(current, updates, nowMs)
                writeCookies(prefs, merged)
                log.d(TAG) { "Cookies fusionadas: ${updates.size} cambios, ${merged.size} cookies" }
            }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando cookies: ${e::class.simpleName}" }
            // Errors are rethrown here, while deleteCookiesByName and clearInvalidCookies only log
            // them.
            throw e
        }
    }

    /**
     * Decodifica el valor almacenado en la clave de cookies. Devuelve una lista vacía si no hay
     * valor, y null si el valor no lleva el prefijo de cifrado o no pudo descifrarse.
     */
    private fun decodeStoredCookies(value: String?, nowMs: Long): List<StoredCookie>? {
        // The empty string written by clearCookies and removeAuthData therefore reads as an empty
        // jar, not as a decode failure.
        if (value.isNullOrEmpty()) return emptyList()
        if (!value.startsWith(ENCRYPTION_PREFIX)) return null
        val encryptedCookies = value.removePrefix(ENCRYPTION_PREFIX)
        val decryptedCookies = encryption.decrypt(encryptedCookies)
        // Both a null result and a result equal to the ciphertext count as failure and give null.
        if (decryptedCookies != null && decryptedCookies != encryptedCookies) {
            return decodeCookieJar(decryptedCookies, nowMs)
        }
        return null
    }

    private fun writeCookies(
        prefs: MutablePreferences,
        cookies: List<StoredCookie>,
    ) {
        // An empty jar removes the key instead of storing an encrypted empty jar.
        if (cookies.isEmpty()) {
            prefs.remove(COOKIE_KEY)
            return
        }
        // If encryption fails, nothing is written and the key keeps its previous value. The caller
        // is not told, because this branch only logs.
        encryption.encrypt(encodeCookieJar(cookies), true)?.let { encryptedCookies ->
            prefs[COOKIE_KEY] = "$ENCRYPTION_PREFIX$encryptedCookies"
        } ?: run {
            log.d(TAG) { "No se pudieron encriptar las cookies" }
        }
    }

    /**
     * Wall-clock milliseconds since the epoch, used as nowMs by all cookie parsing, merging and
     * decoding.
     */
    private fun currentTimeMs(): Long = Clock.System.now().toEpochMilliseconds()

    /**
     * Writes an empty string instead of removing the key. decodeStoredCookies and getCookies treat
     * both the same way.
     */
    override suspend fun clearCookies() {
        try {
            dataStore.edit { preferences ->
                preferences[COOKIE_KEY] = ""
            }
            log.d(TAG) { "Cookies eliminadas exitosamente" }
        } catch (e: Exception) {
            log.d(TAG) { "Error eliminando cookies: ${e.message}" }
            throw e
        }
    }

    /**
     * Missing keys map to an empty method string and an empty channel set, so the flow never emits
     * null.
     */
    override suspend fun getAuthInfo(): Flow<Pair<String, Set<String>>> {
        return dataStore.data.map { prefs ->
            val method = prefs[AUTH_METHOD_KEY] ?: ""
            val channels = prefs[TFA_CODE_CHANNELS_KEY] ?: emptySet()
            method to channels
        }
    }

    override suspend fun setAuthInfo(authMethod: String, tfaCodeChannels: Set<String>) {
        try {
            dataStore.edit { prefs ->
                prefs[AUTH_METHOD_KEY] = authMethod
                prefs[TFA_CODE_CHANNELS_KEY] = tfaCodeChannels
            }
            log.d(TAG) { "Auth info guardada exitosamente" }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando auth info: ${e.message}" }
            throw e
        }
    }

    /**
     * An unprefixed value is returned as stored. A prefixed value that fails to decrypt becomes an
     * empty string.
     */
    override suspend fun getPass(): Flow<String> =
        dataStore.data.map { prefs ->
            val stored = prefs[PASS_KEY].orEmpty()
            if (stored.startsWith(ENCRYPTION_PREFIX)) {
                encryption.decrypt(stored.removePrefix(ENCRYPTION_PREFIX)).orEmpty()
            } else {
                stored
            }
        }

    /**
     * When encryption fails, the thrown exception is caught by the outer catch, logged and
     * rethrown, so the caller always sees the failure. setFcmToken and setApnsToken only log in
     * that case.
     */
    override suspend fun setPass(pass: String) {
        try {
            encryption.encrypt(pass, false)?.let { encryptedPass ->
                dataStore.edit { preferences ->
                    preferences[PASS_KEY] = "$ENCRYPTION_PREFIX$encryptedPass"
                }
                log.d(TAG) { "Password guardado exitosamente" }
            } ?: run {
                log.d(TAG) { "No se pudo encriptar el password" }
                throw Exception("Encryption failed for password")
            }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando password: ${e.message}" }
            throw e
        }
    }

    override suspend fun getLogin(): Flow<String> =
        dataStore.data.map { prefs ->
            val stored = prefs[LOGIN_KEY].orEmpty()
            if (stored.startsWith(ENCRYPTION_PREFIX)) {
                encryption.decrypt(stored.removePrefix(ENCRYPTION_PREFIX)).orEmpty()
            } else {
                stored
            }
        }

    /**
     * Same flow as setPass: a failed encryption throws to the caller and the stored login is not
     * changed.
     */
    override suspend fun setLogin(login: String) {
        try {
            encryption.encrypt(login, false)?.let { encryptedLogin ->
                dataStore.edit { preferences ->
                    preferences[LOGIN_KEY] = "$ENCRYPTION_PREFIX$encryptedLogin"
                }
                log.d(TAG) { "Login guardado exitosamente" }
            } ?: run {
                log.d(TAG) { "No se pudo encriptar el login" }
                throw Exception("Encryption failed for login")
            }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando login: ${e.message}" }
            throw e
        }
    }

    override suspend fun setFcmToken(token: String) {
        try {
            // A failed encryption only logs. No exception is raised and the previous token stays
            // stored.
            encryption.encrypt(token, true)?.let { encryptedToken ->
                dataStore.edit { preferences ->
                    preferences[TOKEN_FCM_KEY] = "$ENCRYPTION_PREFIX$encryptedToken"
                }
                log.d(TAG) { "FCM token guardado exitosamente" }
            } ?: log.d(TAG) { "No se pudo encriptar el FCM token" }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando FCM token: ${e.message}" }
            throw e
        }
    }

    override suspend fun setApnsToken(token: String) {
        try {
            encryption.encrypt(token, true)?.let { encryptedToken ->
                dataStore.edit { preferences ->
                    preferences[TOKEN_APNS_KEY] = "$ENCRYPTION_PREFIX$encryptedToken"
                }
                log.d(TAG) { "APNS token guardado exitosamente" }
            } ?: log.d(TAG) { "No se pudo encriptar el APNS token" }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando APNS token: ${e.message}" }
            throw e
        }
    }

    override suspend fun setSandboxPush(value: Boolean) {
        try {
            dataStore.edit { prefs ->
                prefs[SANDBOX_PUSH_KEY] = value
            }
            log.d(TAG) { "Sandbox push guardado: $value" }
        } catch (e: Exception) {
            log.d(TAG) { "Error guardando sandbox push: ${e.message}" }
            throw e
        }
    }

    /**
     * Takes one snapshot. Both an absent key and a read error give false.
     */
    override suspend fun isSandboxPush(): Boolean =
        try {
            dataStore.data.map { prefs -> prefs[SANDBOX_PUSH_KEY] ?: false }.first()
        } catch (e: Exception) {
            log.d(TAG) { "Error leyendo sandbox push: ${e.message}" }
            false
        }

    override suspend fun getApnsToken(): Flow<String> =
        dataStore.data.map { prefs ->
            val stored = prefs[TOKEN_APNS_KEY].orEmpty()
            if (stored.startsWith(ENCRYPTION_PREFIX)) {
                encryption.decrypt(stored.removePrefix(ENCRYPTION_PREFIX)).orEmpty()
            } else {
                stored
            }
        }

    /**
     * True only when the decoded cookie set and the decrypted FCM token are both non-empty.
     * Reading cookies can write as a side effect, because getCookies clears an unprefixed value.
     */
    override suspend fun hasValidCredentials(): Boolean {
        return try {
            val cookies = getCookies().firstOrNull()
            val fcmToken = getFcmToken().firstOrNull()

            val hasCredentials = cookies?.isNotEmpty() == true &&
                    fcmToken?.isNotEmpty() == true

            log.d(TAG) { "Verificación de credenciales: $hasCredentials" }
            hasCredentials
        } catch (e: Exception) {
            log.d(TAG) { "Error verificando credenciales: ${e.message}" }
            false
        }
    }

    /**
     * Names must match exactly. An undecodable value skips the write entirely, and any error is
     * logged and swallowed.
     */
    override suspend fun deleteCookiesByName(names: Set<String>) {
        try {
            dataStore.edit { prefs ->
                val nowMs = currentTimeMs()
                val stored = decodeStoredCookies(prefs[COOKIE_KEY], nowMs) ?: return@edit
                writeCookies(prefs, stored.filterNot { it.name in names })
                log.d(TAG) { "${names.size} cookies eliminadas por nombre" }
            }
        } catch (e: Exception) {
            log.d(TAG) { "Error eliminando cookies: ${e::class.simpleName}" }
        }
    }

    /**
     * Re-encodes the jar as decodeCookieJar returned it at the current time, so entries it leaves
     * out are no longer stored. An empty result removes the key through writeCookies.
     */
    override suspend fun clearInvalidCookies() {
        try {
            dataStore.edit { prefs ->
                val nowMs = currentTimeMs()
                val validCookies = decodeStoredCookies(prefs[COOKIE_KEY], nowMs) ?: return@edit
                writeCookies(prefs, validCookies)
                log.d(TAG) { "Cookies inválidas limpiadas. Válidas: ${validCookies.size}" }
            }
        } catch (e: Exception) {
            log.d(TAG) { "Error limpiando cookies: ${e::class.simpleName}" }
        }
    }

    /**
     * Overwrites every key with an empty value and the flag with false instead of removing them.
     * The getters treat these values like absent ones.
     */
    override suspend fun removeAuthData() {
        try {
            dataStore.edit { preferences ->
                preferences[COOKIE_KEY] = ""
                preferences[LOGIN_KEY] = ""
                preferences[PASS_KEY] = ""
                preferences[AUTH_METHOD_KEY] = ""
                preferences[TFA_CODE_CHANNELS_KEY] = emptySet()
                preferences[TOKEN_FCM_KEY] = ""
                preferences[TOKEN_APNS_KEY] = ""
                preferences[SANDBOX_PUSH_KEY] = false
            }
            log.d(TAG) { "Todos los datos de autenticación eliminados exitosamente" }
        } catch (e: Exception) {
            log.d(TAG) { "Error eliminando datos de autenticación: ${e.message}" }
            throw e
        }
    }
}
