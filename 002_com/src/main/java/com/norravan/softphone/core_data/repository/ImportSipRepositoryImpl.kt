/*
 * Drives a multi-step, cookie-based login against a remote provider, then imports the user's SIP
 * devices as domain accounts. authorize records which auth method the server expects, and
 * confirmFirstStep uses it to send either a password or a code. confirm2FA sends a second code
 * when the first step reports 2FA, and fetchSipAccounts chains three protected requests. Every
 * request after authorize attaches the cookies gathered so far, and every parsed response feeds
 * its Set-Cookie headers back into the same in-memory map, so the calls depend on running in that
 * order on one instance. clearSession empties that shared state to start over.
 */
package com.norravan.softphone.core_data.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core.repository.ImportSipRepository
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_data.network.platformHttpClient
import com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.DevicesResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Implementación del flujo de autenticación con sesiones basadas en cookies HTTP.
 *
 * Flujo:
 * 1. authorize() → POST /auth/authorization → obtiene authMethod
 * 2. confirmFirstStep() → POST /auth/authorization/confirm → captura cookies de sesión
 * 3. confirm2FA() → POST /auth/authorization/confirm → valida OTP, captura cookies
 * 4. fetchSipAccounts() → POST userInfo + GET authInfo + GET devices con cookies
 */
@StabilityInferred(parameters = 0)
class ImportSipRepositoryImpl(
    private val json: Json
) : ImportSipRepository {

    /**
     * One client is built per repository instance, so this client and the cookie map below share a
     * lifetime. The injected Json handles both request serialization and response parsing.
     */
    private val client = platformHttpClient {
        install(ContentNegotiation) {
            json(json)
        }
        install(HttpTimeout) {
            // Request, connect and socket timeouts are each 30000 ms, that is 30 seconds. A
            // timeout surfaces as an exception, which each public method turns into network_error.
            requestTimeoutMillis = 30000L
            connectTimeoutMillis = 30000L
            socketTimeoutMillis = 30000L
        }
        install(Logging) {
            logger = Logger.DEFAULT
            // HEADERS level logs request and response headers. sanitizeHeader makes Ktor print a
            // placeholder instead of the value for any header the lambda matches, here Cookie,
            // Set-Cookie and Authorization, compared case-insensitively.
            level = LogLevel.HEADERS
            sanitizeHeader { header ->
                header.equals(HttpHeaders.Cookie, ignoreCase = true) ||
                    header.equals(HttpHeaders.SetCookie, ignoreCase = true) ||
                    header.equals(HttpHeaders.Authorization, ignoreCase = true)
            }
        }
    }

    // Almacén de cookies de sesión entre llamadas
    private val sessionCookies = mutableMapOf<String, String>()
    /**
     * Set only by a successful authorize and read by confirmFirstStep. While it is null or holds
     * any value other than PSW, the first confirmation is sent as a code rather than a password.
     */
    private var storedAuthMethod: AuthMethods? = null

    private fun addSessionCookies(builder: HttpRequestBuilder) {
        // With an empty map no Cookie header is added at all, which is the state before any
        // response has set a cookie or after clearSession.
        if (sessionCookies.isEmpty()) {
            println("🍪 [ImportSip] Sin cookies que agregar al request")
            return
        }
        // Map values already hold the full name=value pair, so joining yields one header. For
        // example, SID→"SID=abc" and lang→"lang=en" become "SID=abc; lang=en". The order follows
        // insertion because mutableMapOf returns a LinkedHashMap.
        val cookieHeader = sessionCookies.values.joinToString("; ")
        println("🍪 [ImportSip] Enviando cookies de sesión: ${sessionCookies.size}")
        builder.header(HttpHeaders.Cookie, cookieHeader)
    }

    private fun saveResponseCookies(response: HttpResponse) {
        val setCookieHeaders = response.headers.getAll(HttpHeaders.SetCookie)
        println("🍪 [ImportSip] Set-Cookie headers recibidos: ${setCookieHeaders?.size ?: 0}")
        if (setCookieHeaders.isNullOrEmpty()) return

        setCookieHeaders.forEach { rawCookie ->
            val parts = rawCookie.split(";").map { it.trim() }
            // A Set-Cookie whose first segment has no '=' is ignored entirely and changes nothing
            // in the map.
            val nameValue = parts.firstOrNull() ?: return@forEach

            if (nameValue.contains("=")) {
                // Only the first '=' splits name from value, so a value that itself contains '='
                // stays whole. For example, "t=a=b; Path=/" gives name "t", value "a=b" and attrs
                // "Path=/".
                val eqIdx = nameValue.indexOf('=')
                val name = nameValue.substring(0, eqIdx).trim()
                val value = nameValue.substring(eqIdx + 1).trim()
                val attrs = parts.drop(1).joinToString("; ")

                // A cookie counts as deleted when its value is empty, when it carries Max-Age=0,
                // or when its Expires attribute names the Unix epoch date. For example, "SID=;
                // Path=/" and "SID=x; Max-Age=0" both remove SID.
                val isDeletion = value.isEmpty()
                    || attrs.contains("Max-Age=0", ignoreCase = true)
                    || attrs.contains("Expires=Thu, 01 Jan 1970", ignoreCase = true)

                if (isDeletion) {
                    println("   🗑️ Eliminando cookie: $name")
                    sessionCookies.remove(name)
                } else {
                    println("   ✅ Guardando cookie: $name")
                    // Entries are keyed by name, so a later Set-Cookie for the same name replaces
                    // the earlier value. Attributes such as Path or Expires are dropped and never
                    // sent back.
                    sessionCookies[name] = "$name=$value"
                }
            }
        }
        println("🍪 [ImportSip] Total cookies en sesión: ${sessionCookies.size} → ${sessionCookies.keys}")
    }

    override suspend fun authorize(login: String): Result<AuthMethods> {
        println("🔐 [ImportSip] authorize() solicitado")
        return try {
            val response = client.post("https://base.provider.example/api/public/api/auth/authorization") {
                contentType(ContentType.Application.Json)
                setBody(AuthorizationBody(login = login))
            }
            val body = response.body<AuthorizationResponse>()
            // Cookies are saved only after the body parses. If parsing throws, the catch returns
            // network_error and this response's cookies are not kept.
            saveResponseCookies(response)

            println("🔐 [ImportSip] authorize() ok=${body.ok} authMethod=${body.result?.authMethod} error=${body.error}")
            if (body.ok && body.result != null) {
                // If AuthMethods.from cannot map the authMethod string, the call fails with
                // auth_error and leaves storedAuthMethod unchanged.
                val authMethod = AuthMethods.from(body.result.authMethod)
                    ?: return Result.failure(Exception("auth_error"))
                storedAuthMethod = authMethod
                println("🔐 [ImportSip] Método de auth: $authMethod")
                Result.success(authMethod)
            } else {
                // The server's error string becomes the exception message, so callers see either
                // that text or the generic auth_error key.
                Result.failure(Exception(body.error ?: "auth_error"))
            }
        } catch (e: Exception) {
            println("❌ [ImportSip] authorize() excepción: ${e::class.simpleName}: ${e.message}")
            // Any thrown exception, including transport, timeout and parsing errors, is reduced to
            // the single message network_error. The original type and message reach only the
            // console.
            Result.failure(Exception("network_error"))
        }
    }

    override suspend fun confirmFirstStep(value: String): Result<Pair<Boolean, List<String>>> {
        println("🔐 [ImportSip] confirmFirstStep() authMethod=$storedAuthMethod cookies=${sessionCookies.keys}")
        return try {
            val isPsw = storedAuthMethod == AuthMethods.PSW
            val requestBody = if (isPsw) {
                ConfirmAuthorizationBody(password = value)
            } else {
                ConfirmAuthorizationBody(confirmCode = value)
            }
            println("🔐 [ImportSip] Enviando body PSW=$isPsw")
            val response = client.post("https://base.provider.example/api/public/api/auth/authorization/confirm") {
                contentType(ContentType.Application.Json)
                addSessionCookies(this)
                setBody(requestBody)
            }
            val body = response.body<ConfirmAuthorizationResponse>()
            saveResponseCookies(response)

            println("🔐 [ImportSip] confirmFirstStep() ok=${body.ok} is2FA=${body.result?.is2Fa} error=${body.error}")
            // A successful reply with no result, or with a null is2Fa, is treated as not needing
            // 2FA and having no channels, so the caller gets (false, []).
            if (body.ok) {
                val is2Fa = body.result?.is2Fa ?: false
                val channels = body.result?.verificationCodeChannels ?: emptyList()
                println("🔐 [ImportSip] Auth confirmada. is2FA=$is2Fa")
                Result.success(Pair(is2Fa, channels))
            } else {
                Result.failure(Exception(body.error ?: "auth_error"))
            }
        } catch (e: Exception) {
            println("❌ [ImportSip] confirmFirstStep() excepción: ${e::class.simpleName}: ${e.message}")
            Result.failure(Exception("network_error"))
        }
    }

    /**
     * Meant to follow a confirmFirstStep that returned true for 2FA. It always sends the code as
     * confirmCode and relies on the cookies captured by the earlier steps.
     */
    override suspend fun confirm2FA(code: String): Result<Unit> {
        println("🔐 [ImportSip] confirm2FA() cookies=${sessionCookies.keys}")
        return try {
            val response = client.post("https://base.provider.example/api/public/api/auth/authorization/confirm") {
                contentType(ContentType.Application.Json)
                addSessionCookies(this)
                setBody(ConfirmAuthorizationBody(confirmCode = code))
            }
            val body = response.body<ConfirmAuthorizationResponse>()
            saveResponseCookies(response)

            println("🔐 [ImportSip] confirm2FA() ok=${body.ok} error=${body.error}")
            if (body.ok) {
                println("🔐 [ImportSip] 2FA confirmada correctamente")
                Result.success(Unit)
            } else {
                Result.failure(Exception(body.error ?: "auth_error"))
            }
        } catch (e: Exception) {
            println("❌ [ImportSip] confirm2FA() excepción: ${e::class.simpleName}: ${e.message}")
            Result.failure(Exception("network_error"))
        }
    }

    override suspend fun fetchSipAccounts(): Result<List<SipAccount>> {
        println("📱 [ImportSip] fetchSipAccounts() cookies=${sessionCookies.keys}")
        return try {
            // 1. Obtener info de usuario
            val userInfoResponse = client.post("https://base.provider.example/api/protected/api/user/getInfo") {
                contentType(ContentType.Application.Json)
                addSessionCookies(this)
            }
            val userInfo = userInfoResponse.body<GetUserInfoResponse>()
            saveResponseCookies(userInfoResponse)
            // userId from this request and accountId from the next are both needed before the
            // device query, so the three calls run one after another.
            val userId = userInfo.result.userId
            println("📱 [ImportSip] userId=$userId")

            // 2. Obtener authInfo → accountId
            val authInfoResponse = client.get("https://base.provider.example/api/protected/api/user/authInfo") {
                contentType(ContentType.Application.Json)
                addSessionCookies(this)
            }
            val authInfo = authInfoResponse.body<GetAuthInfoResponse>()
            saveResponseCookies(authInfoResponse)
            // The same accountId is stored as a string on every imported account.
            val accountId = authInfo.result.currentAccount.accountId.toString()
            println("📱 [ImportSip] accountId=$accountId")

            // 3. Obtener devices
            val devicesResponse = client.get("https://vpbx.provider.example/api/protected/equipment/devices") {
                contentType(ContentType.Application.Json)
                addSessionCookies(this)
                // Repeated parameter calls append rather than replace, so the URL carries two
                // filter entries and eight fields entries. With userId 42, the first filter reads
                // userId||$eq||42, limiting results to that user's enabled devices.
                parameter("filter", "userId||\$eq||$userId")
                parameter("filter", "enabled||\$eq||true")
                listOf(
                    "id", "name", "secret", "outboundDid",
                    "intNumberName", "server", "usageType", "product"
                ).forEach { parameter("fields", it) }
            }
            val devicesData = devicesResponse.body<DevicesResponse>()
            saveResponseCookies(devicesResponse)
            println("📱 [ImportSip] devices totales=${devicesData.data.size} con secret=${devicesData.data.count { !it.secret.isNullOrEmpty() }}")

            // 4. Mapear DTOs → Domain
            val accounts = devicesData.data
                .filter { !it.secret.isNullOrEmpty() }
                .map { deviceDto ->
                    val usageType = UsageTypes.entries.firstOrNull {
                        // An unrecognised or null usageType or product string falls back to
                        // UNKNOWN instead of failing the import, and matching ignores case.
                        it.key.equals(deviceDto.usageType, ignoreCase = true)
                    } ?: UsageTypes.UNKNOWN

                    val product = Products.entries.firstOrNull {
                        it.key.equals(deviceDto.product, ignoreCase = true)
                    } ?: Products.UNKNOWN

                    // When the device has no outbound DID, its name is used instead, both for the
                    // stored outboundDid and for the formatted label.
                    val outboundDid = deviceDto.outboundDid ?: deviceDto.name
                    val formattedOutboundDid = PhoneNumberUtils.formatToInternationalPhoneNumber(outboundDid)
                    // VPBX devices get the extension appended. With outboundDid null, name "101"
                    // and intNumberName "Reception", the label is the formatted "101" followed by
                    // " (Ext.Reception)". Other products show only the formatted number.
                    val label = if (product == Products.VPBX) {
                        "$formattedOutboundDid (Ext.${deviceDto.intNumberName ?: deviceDto.name})"
                    } else {
                        formattedOutboundDid
                    }

                    // formattedOutboundDid receives the label, so VPBX entries carry the Ext
                    // suffix there. intNumber prefers a non-empty intNumberName, then a non-empty
                    // name, else null. Devices without a secret were filtered out above, so the
                    // empty-string password fallback is not reached.
                    SipAccount(
                        id = deviceDto.id.toString(),
                        name = deviceDto.name,
                        accountId = accountId,
                        usageType = usageType,
                        product = product,
                        server = deviceDto.server,
                        password = deviceDto.secret ?: "",
                        outboundDid = outboundDid,
                        formattedOutboundDid = label,
                        intNumber = deviceDto.intNumberName?.takeIf { it.isNotEmpty() }
                            ?: deviceDto.name.takeIf { it.isNotEmpty() },
                        isEnabled = true,
                        isDefault = false,
                        isCurrent = false,
                    )
                }

            // An empty list is still a success, for example when every enabled device lacks a
            // secret.
            Result.success(accounts)
        } catch (e: Exception) {
            println("❌ [ImportSip] fetchSipAccounts() excepción: ${e::class.simpleName}: ${e.message}")
            Result.failure(Exception("network_error"))
        }
    }

    override fun clearSession() {
        println("🧹 [ImportSip] clearSession()")
        // Resets both pieces of shared state so the next login starts from authorize with no
        // cookies. The HTTP client itself is kept.
        sessionCookies.clear()
        storedAuthMethod = null
    }
}
