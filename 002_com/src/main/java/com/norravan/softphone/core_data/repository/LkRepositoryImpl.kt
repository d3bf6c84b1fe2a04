/*
 * Backs the personal-account screens with the remote account API and a local cache. It covers
 * authentication, the home dashboard, service numbers and products, usage details, roaming,
 * payments, packages, tariffs and the profile avatar. Almost every JSON call goes through
 * requestJson, which logs a masked endpoint label, turns a non-2xx status into an
 * IllegalStateException carrying that label, maps a blank body to an empty object and rejects
 * markup. The main snapshot is built in stages: loadMainSnapshot or refreshMainSnapshot stores a
 * base snapshot per account and billing month, and the spending, service-number and product
 * loaders later patch that stored copy under a mutex, but only when it exists. activeSession,
 * setupCache and directionStatsCache are in-memory state shared by the methods, while every DAO
 * call is wrapped so that a storage failure reads as a miss or is ignored.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AppStatus
import com.norravan.softphone.core.model.lk.BuildInfo
import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import com.norravan.softphone.core.model.lk.AuthMethod
import com.norravan.softphone.core.model.lk.LoginType
import com.norravan.softphone.core.model.lk.LoginTypeResult
import java.util.Locale
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.norravan.softphone.core.model.lk.LoginRequest
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.VerificationChannel
import com.norravan.softphone.core.model.lk.AccountOverview
import com.norravan.softphone.core.model.lk.UserProfile
import com.norravan.softphone.core.model.lk.currentLkBillingRange
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.norravan.softphone.core.model.lk.DetailedBalanceOverview
import com.norravan.softphone.core.model.lk.MainServiceNumbers
import kotlinx.datetime.LocalDate
import com.norravan.softphone.core.model.lk.LkServicePage
import com.norravan.softphone.core.model.lk.ServiceNumber
import com.norravan.softphone.core.model.lk.ServiceProductCategory
import com.norravan.softphone.core.model.lk.loadAllLkServicePages
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import com.norravan.softphone.core.model.lk.ServiceOptionChange
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import com.norravan.softphone.core.model.lk.ServiceNumberCategory
import com.norravan.softphone.core.model.lk.ServiceNumberCityCount
import com.norravan.softphone.core.model.lk.CallDetail
import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DetailsSnapshot
import com.norravan.softphone.core.model.lk.InternetDetail
import com.norravan.softphone.core.model.lk.SmsDetail
import com.norravan.softphone.core_data.local.database.entities.LkDetailRecordEntity
import com.norravan.softphone.core.model.lk.RoamingCountry
import kotlinx.serialization.builtins.ListSerializer
import com.norravan.softphone.core.model.lk.PaymentMethod
import com.norravan.softphone.core.model.lk.RoamingPrice
import com.norravan.softphone.core.model.lk.PackageKind
import com.norravan.softphone.core.model.lk.TariffCandidate
import com.norravan.softphone.core.model.lk.PriceListItem
import com.norravan.softphone.core.model.lk.NodeEnv
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import com.norravan.softphone.core.model.lk.ProfileAvatarUpload
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import kotlinx.serialization.json.JsonElement
import com.norravan.softphone.core.model.lk.AccountOption
import com.norravan.softphone.core.model.lk.ContractOption
import com.norravan.softphone.core.model.lk.ledgerRowBelongsToMonth
import com.norravan.softphone.core.model.lk.ServiceOption
import com.norravan.softphone.core.model.lk.FieldVisualType
import com.norravan.softphone.core.model.lk.PackageCandidate
import com.norravan.softphone.core.model.lk.PackageField
import com.norravan.softphone.core.model.lk.PackageLifecycle
import com.norravan.softphone.core.model.lk.UsagePackage
import kotlinx.serialization.json.buildJsonArray
import com.norravan.softphone.core_data.local.database.entities.LkSessionEntity
import com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity
import kotlin.time.Clock
import com.norravan.softphone.core.model.lk.Source
import io.ktor.http.URLBuilder
import kotlin.math.abs

/**
 * Holds one mutable environmentConfig that every URL builder reads at call time, so after
 * switchEnvironment all later requests go to the new environment without rebuilding the
 * repository. onAccountSwitched runs only after the server has confirmed an account change in
 * changeAccount, and before the session and snapshot are refreshed. Among the cached state, only
 * writes of the main snapshot cache are serialized, through mainSnapshotCacheWriteMutex.
 */
class LkRepositoryImpl(
    private val client: HttpClient,
    private val lkSessionDao: LkSessionDao,
    private val lkDetailCacheDao: LkDetailCacheDao,
    private val lkViewCacheDao: LkViewCacheDao,
    var environmentConfig: EnvironmentConfig = defaultEnvironmentConfig(),
    private val onAccountSwitched: () -> Unit = {}
) : LkRepository {
    // One Json instance serves both server responses and cache payloads. ignoreUnknownKeys lets
    // extra server or cache fields pass, and isLenient accepts loose syntax such as unquoted
    // strings. explicitNulls = false omits null properties when encoding and reads absent nullable
    // properties as null when decoding cache DTOs. prettyPrint = false keeps stored payloads
    // compact.
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        prettyPrint = false
    }

    // The signed-in session known to this instance. login, restoreSession, loadMainSnapshot,
    // refreshMainSnapshot and changeAccount set it, and switchEnvironment clears it. changeAccount
    // and refreshSnapshotAfterMutation read it and rebuild it from the auth endpoints when it is
    // null.
    private var activeSession: UserSession? = null

    // Last loaded package candidates per serviceId. getServiceSetupPackages writes an entry and
    // connectPackage reads it, loading the candidates first when the key is missing. Each load
    // replaces the entry, and switchEnvironment is the only call that drops entries.
    private val setupCache: MutableMap<Int, ServiceSetupPackages> = mutableMapOf()

    // Direction statistics keyed by "phone|from|to". Only successful loads are stored. The map is
    // cleared on an account change, because the key holds no account, and on an environment
    // switch.
    private val directionStatsCache: MutableMap<String, List<DirectionStat>> = mutableMapOf()

    // Suffix of the roaming-country, roaming-price and billing-method cache keys; changing it
    // makes entries stored under the old suffix unreachable. The main snapshot key carries its own
    // "_v2_" marker instead.
    private val viewCacheVersion = "v1"

    // Age limit of 30,000 ms within which loadMainSnapshot returns the stored snapshot without any
    // network call.
    private val mainSnapshotCacheTtlMs = 30_000L

    // Roaming prices stay fresh for 5 × 60,000 = 300,000 ms, that is five minutes.
    private val roamingPricesCacheTtlMs = 5 * 60_000L

    // Serializes every write of the main snapshot cache, so the read-modify-write in
    // updateCachedMainSnapshot cannot interleave with a full save. Mutex is not reentrant, which
    // is why code that already holds it calls saveMainSnapshotToCacheUnlocked.
    private val mainSnapshotCacheWriteMutex = Mutex()

    // Calls the client directly instead of requestJson, so the body of a failed response can still
    // be read and matched below. applyCommonHeaders gets no body here, so only the JSON Accept
    // header is added.
    override suspend fun fetchAppStatus(buildInfo: BuildInfo): AppStatus {
        val url = urlBuilder(environmentConfig.baseApiMobileUrl).apply {
            appendPathSegments("public", "api", "application", "getStatus")
            parameters.append("packageName", buildInfo.packageName)
            parameters.append("source", buildInfo.source.toApiValue())
            parameters.append("versionCode", buildInfo.versionCode.toString())
        }.buildString()

        println("LK API -> GET $url")
        val response = client.request(url) {
            method = HttpMethod.Get
            applyCommonHeaders(null)
        }
        val payload = response.bodyAsText()
        println("LK API <- ${response.status.value} GET $url")
        if (!response.status.isSuccess()) {
            // Lowercased so that the marker below matches in any letter case.
            val normalizedErrorBody = payload.lowercase()
            // A missing application record is treated as "update available"
            if (response.status.value == 404 && normalizedErrorBody.contains("application_not_found")) {
                return AppStatus.UPDATE_AVAILABLE
            }
            // Any other failure throws IllegalStateException with the status, the full URL and at
            // most the first 500 characters of the body.
            val snippet = payload.take(500)
            error("HTTP ${response.status.value} at $url: $snippet")
        }
        // A body that is not valid JSON becomes an empty object. Its status then reads as an empty
        // string, and the method reports OK instead of failing.
        val body = runCatching { json.parseToJsonElement(payload) }.getOrElse { JsonObject(emptyMap()) }
        val statusText = body.asObject().string("status").orEmpty().lowercase()
        // Matching is done on the lowercased word, so "Need_Update" gives NEED_UPDATE. A missing
        // or unknown word falls through to OK.
        return when (statusText) {
            "ok" -> AppStatus.OK
            "need_update" -> AppStatus.NEED_UPDATE
            "blocked" -> AppStatus.BLOCKED
            "update_available" -> AppStatus.UPDATE_AVAILABLE
            else -> AppStatus.OK
        }
    }

    // Reports whether the server still accepts the current authentication. Any failure yields
    // false, including a non-2xx status, a network error or invalid JSON raised by requestJson.
    override suspend fun checkAuth(): Boolean {
        return runCatching {
            val response = requestJson(
                joinUrl(environmentConfig.baseApiMobileUrl, "protected/api/checkAuth"),
                HttpMethod.Get
            ).asObject()
            // A blank body arrives from requestJson as an empty object and counts as
            // authenticated. Otherwise the "ok" flag decides, with true used when the flag is
            // absent.
            if (response.isEmpty()) true else response.bool("ok", true)
        }.getOrDefault(false)
    }

    override suspend fun restoreSession(): UserSession? {
        // When the check fails, nothing is loaded or persisted and null is returned.
        if (!checkAuth()) return null

        // The stored session's email, or an empty string when there is none or the DAO call fails.
        // It is used only where the server supplies no name or email.
        val loginFallback = runCatching { lkSessionDao.getSession()?.email }.getOrNull().orEmpty()
        // Only loading is guarded; a failure while persisting propagates to the caller.
        return runCatching { loadSessionFromAuth(loginFallback = loginFallback) }
            .onSuccess { session ->
                activeSession = session
                persistSession(session)
            }
            .getOrNull()
    }

    // Asks the server how this login must be completed. When "ok" is not true, it throws
    // IllegalStateException with the server's "error" text or a fixed message. Otherwise the
    // result object is mapped to a login type, an auth method and the 2FA state.
    override suspend fun checkLoginType(login: String): LoginTypeResult {
        val payload = buildJsonObject {
            put("login", login)
            put("isFromMobileApp", true)
        }
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization"),
            method = HttpMethod.Post,
            body = payload
        ).asObject()

        if (!response.bool("ok", false)) {
            error(response.string("error") ?: "Ошибка проверки типа входа")
        }

        val result = response["result"].asObject()

        // Locale.ROOT keeps the lowercase conversion independent of the device locale. Only
        // "phone" gives PHONE; any other value, including a missing one, gives EMAIL.
        val type = if (result.string("type").orEmpty().lowercase(Locale.ROOT) == "phone") {
            LoginType.PHONE
        } else {
            LoginType.EMAIL
        }
        // Only "otp" selects OTP; every other value, including a missing one, falls back to
        // PASSWORD.
        val authMethod = if (result.string("authMethod").orEmpty().lowercase(Locale.ROOT) == "otp") {
            AuthMethod.OTP
        } else {
            AuthMethod.PASSWORD
        }
        // True only when result.twoFa.active is true; a missing twoFa object gives false.
        val isTwoFaActive = result["twoFa"].asObject().bool("active", false)

        return LoginTypeResult(type, authMethod, isTwoFaActive)
    }

    // Returns true when the server answers "ok". Otherwise it throws with the server's "error"
    // text or a fixed message, so callers never receive false.
    override suspend fun resetPermanentPassword(): Boolean {
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization/set-perm-password"),
            method = HttpMethod.Get
        ).asObject()

        if (!response.bool("ok", false)) {
            error(response.string("error") ?: "Ошибка сброса пароля")
        }
        return true
    }

    // Same contract as resetPermanentPassword: a GET with no body, true on an "ok" answer and an
    // exception carrying the server error otherwise.
    override suspend fun resendCode(): Boolean {
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization/resend"),
            method = HttpMethod.Get
        ).asObject()

        if (!response.bool("ok", false)) {
            error(response.string("error") ?: "Ошибка повторной отправки кода")
        }
        return true
    }

    // Completes the authorization started by checkLoginType. A non-ok answer is returned as
    // LoginResponse.Error rather than thrown. A required second factor without a code yields
    // RequiresTwoFactor with the offered channels. Otherwise the session is loaded, stored in
    // activeSession and persisted.
    override suspend fun login(request: LoginRequest): com.norravan.softphone.core.model.lk.LoginResponse {
        val body = buildJsonObject {
            // A non-blank second-factor code takes precedence over the credential. For example, a
            // PASSWORD request that also has secondFactorCode "123456" sends only confirmCode
            // "123456". Without that code, PASSWORD sends the credential as "password" and any
            // other method sends it as "confirmCode".
            if (!request.secondFactorCode.isNullOrBlank()) {
                put("confirmCode", request.secondFactorCode)
            } else if (request.method == AuthMethod.PASSWORD) {
                put("password", request.credential)
            } else {
                put("confirmCode", request.credential)
            }
        }
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization/confirm"),
            method = HttpMethod.Post,
            body = body,
        ).asObject()
        // Unlike checkLoginType, a rejected login does not throw, so the caller can show the
        // server's message.
        val isOk = response.bool("ok", false)
        if (!isOk) {
            return com.norravan.softphone.core.model.lk.LoginResponse.Error(
                response.string("error") ?: "Ошибка авторизации",
            )
        }

        val result = response["result"].asObject()
        val requiresTwoFactor = result.bool("is2Fa", false)
        // Channel names are matched case-insensitively. Unknown names and non-string entries are
        // dropped, so the list can be empty even when 2FA is required.
        val channels = result["verificationCodeChannels"].asArray()
            .mapNotNull { element ->
                when (element.stringOrNull()?.lowercase()) {
                    "mobile_push" -> VerificationChannel.MOBILE_PUSH
                    "email" -> VerificationChannel.EMAIL
                    "phone" -> VerificationChannel.PHONE
                    else -> null
                }
            }

        // The caller repeats login with secondFactorCode set. Once a code has been sent, is2Fa no
        // longer stops the flow and the session is loaded.
        if (requiresTwoFactor && request.secondFactorCode.isNullOrBlank()) {
            return com.norravan.softphone.core.model.lk.LoginResponse.RequiresTwoFactor(channels = channels)
        }

        // Makes two more requests, auth info then user info. If either fails, login throws even
        // though the credential was accepted.
        val session = loadSessionFromAuth(loginFallback = request.login)
        activeSession = session
        persistSession(session)
        return com.norravan.softphone.core.model.lk.LoginResponse.Success(session = session)
    }

    // Returns the stored snapshot when it is at most 30 s old. Otherwise it loads from the
    // network, merges the extras cached for the same account, stores the result and returns it. On
    // a network failure it returns the stale cached snapshot if one decoded, and rethrows if none
    // did.
    override suspend fun loadMainSnapshot(session: UserSession): MainSnapshot {
        activeSession = session
        // The session is recorded and persisted before the cache is consulted, so even a cache hit
        // updates activeSession.
        persistSession(session)

        val cacheKey = cacheKeyMainSnapshot(session.accountId)
        val cachedEntry = loadViewCacheEntry(cacheKey)
        val cachedSnapshot = cachedEntry?.payload?.let { decodeMainSnapshotCache(it) }
        // Entry, decoded snapshot and age must all check out. An entry that fails to decode counts
        // as a miss even when it is fresh.
        if (cachedEntry != null && cachedSnapshot != null && isCacheFresh(cachedEntry.updatedAt, mainSnapshotCacheTtlMs)) {
            return cachedSnapshot
        }

        // On a network failure, fall back to the stale cached snapshot when there is one.
        return runCatching {
            val snapshot = preserveCachedDashboardExtras(
                network = loadMainSnapshotFromNetwork(session),
                cached = cachedSnapshot,
            )
            saveMainSnapshotToCache(session.accountId, snapshot)
            snapshot
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            // Cancellation is rethrown first, so a cancelled load is not turned into stale data.
            // Without a cached snapshot, the original error propagates.
            cachedSnapshot ?: throw error
        }
    }

    // Always goes to the network, with no freshness check and no fallback, so any failure of the
    // base load reaches the caller. Cached extras for the same account are still carried over
    // before the result is saved.
    override suspend fun refreshMainSnapshot(session: UserSession): MainSnapshot {
        activeSession = session
        persistSession(session)
        val cacheKey = cacheKeyMainSnapshot(session.accountId)
        val cachedSnapshot = loadViewCacheEntry(cacheKey)?.payload?.let { decodeMainSnapshotCache(it) }
        return preserveCachedDashboardExtras(
            network = loadMainSnapshotFromNetwork(session),
            cached = cachedSnapshot,
        ).also { snapshot ->
            saveMainSnapshotToCache(session.accountId, snapshot)
        }
    }

    // Keeps the dashboard extras already loaded for the same account.
    private fun preserveCachedDashboardExtras(
        network: MainSnapshot,
        cached: MainSnapshot?,
    ): MainSnapshot {
        if (cached == null) {
            return network
        }
        // A cached snapshot without an account gives nothing to match against, so the network
        // result is returned unchanged.
        val cachedAccount = cached.currentAccount ?: return network
        // Extras of another account are never mixed in. For example, cached account 7 against
        // network account 9 returns the network snapshot with its empty extras. On a merge,
        // serviceProductsLoading stays as the network snapshot set it.
        if (cachedAccount.accountId != network.currentAccount.accountId) {
            return network
        }
        // Reuses the cached extras but always resets both failure flags to false, so stale errors
        // from an earlier load are not carried over.
        return network.copy(
            detailedBalance = cached.detailedBalance,
            serviceNumbers = cached.serviceNumbers,
            serviceNumbersLoadFailed = false,
            serviceProducts = cached.serviceProducts,
            serviceProductsLoadFailed = false,
            serviceNumberCategories = cached.serviceNumberCategories,
        )
    }

    // Asks the server to switch the active account, and throws IllegalStateException before any
    // local change when "ok" is not true. It then notifies onAccountSwitched, moves the session to
    // the new account id and clears the direction statistics. It returns a freshly loaded
    // snapshot, bypassing the 30 s cache.
    override suspend fun changeAccount(accountId: Int): MainSnapshot {
        val payload = requestJson(
            joinUrl(environmentConfig.baseApiUrl, "protected/api/auth/account/$accountId"),
            HttpMethod.Get,
        ).asObject()
        if (!payload.bool("ok", false)) {
            throw IllegalStateException(payload.string("error") ?: "Не удалось переключить счет")
        }

        onAccountSwitched()

        // Without a session in memory, one is rebuilt from the auth endpoints with no login
        // fallback. Only accountId is replaced; name, email and contractId are kept from the
        // current session.
        val current = activeSession ?: loadSessionFromAuth(loginFallback = "")
        val updated = current.copy(accountId = accountId)
        activeSession = updated
        directionStatsCache.clear()
        return refreshMainSnapshot(updated)
    }

    // Runs three requests in parallel inside coroutineScope. Auth info is mandatory: its failure
    // is logged, rethrown and cancels the other two. The account list and user info come back as
    // parts whose value may be null. A null value or a logged parse error leaves empty contracts
    // or missing user data.
    private suspend fun loadMainSnapshotFromNetwork(session: UserSession): MainSnapshot = coroutineScope {
        val accountListDeferred = async { loadAccountListPart() }
        val authInfoDeferred = async { loadMandatoryHomePart("auth-info") { fetchAuthInfo() } }
        val userInfoDeferred = async { loadUserInfoPart() }
        val authInfo = parseAuthInfo(authInfoDeferred.await())
        val accountList = accountListDeferred.await()
        // A user-info parse failure is logged under "user-info" and leaves userInfo null, so the
        // profile fields below fall back to auth info or the session.
        val userInfo = userInfoDeferred.await().value?.let { payload ->
            runCatching { parseUserInfo(payload) }
                .onFailure { logOptionalHomeFailure("user-info", it) }
                .getOrNull()
        }
        // An absent or non-positive accountId in auth info (parsed as 0) falls back to the
        // session's account, so 0 with session account 42 gives 42. The same id marks the active
        // account in the contract list.
        val resolvedAccountId = authInfo.accountId.takeIf { it > 0 } ?: session.accountId
        val contracts = accountList.value?.let { payload ->
            runCatching { parseContracts(payload, resolvedAccountId) }
                .onFailure { logOptionalHomeFailure("account-list", it) }
                .getOrDefault(emptyList())
        }.orEmpty()
        // The name falls back from the auth short name to the user's full name to the session
        // name, and the email from user info to the session. Spending, numbers and products start
        // empty with serviceProductsLoading true. loadMainSpending, loadMainServiceNumbers and
        // loadMainServiceProducts fill them later and patch the cached copy.
        MainSnapshot(
            user = UserProfile(
                shortName = authInfo.shortName.ifBlank { userInfo?.fullName.orEmpty().ifBlank { session.userName } },
                email = userInfo?.email.orEmpty().ifBlank { session.email },
                isVerified = userInfo?.isVerified == true,
                isCoreOwner = authInfo.isCoreOwner,
                twoFaEnabled = authInfo.twoFaEnabled,
                canManageServices = authInfo.canManageServices,
            ),
            currentAccount = AccountOverview(
                accountId = resolvedAccountId,
                contractId = authInfo.contractId,
                currency = authInfo.currency.ifBlank { "RUB" },
                balance = authInfo.balance,
                credit = authInfo.credit,
            ),
            contracts = contracts,
            detailedBalance = null,
            serviceNumbers = emptyList(),
            billingPeriod = currentLkBillingRange(),
            serviceProducts = emptyList(),
            serviceProductsLoading = true,
            serviceNumberCategories = emptyList(),
        )
    }

    // Loads two ledgers in parallel, each with the default 10 s timeout, and parses them into this
    // billing month's breakdown. A missing part throws IllegalStateException with a fixed code
    // rather than the raw network error. The result is written into the cached snapshot only when
    // one exists for this account.
    override suspend fun loadMainSpending(accountId: Int): DetailedBalanceOverview {
        // billingRange.from is parsed with LocalDate.parse below, so it must be an ISO date. Its
        // month decides which ledger rows count toward the refill total.
        val billingRange = currentLkBillingRange()

        return coroutineScope {
            // Both statements are requested in parallel; each one is required.
            val historyDeferred = async { loadOptionalHomePart("spending-statement") { fetchSpendingStatement() } }
            val currentDeferred = async { loadOptionalHomePart("current-statement") { fetchCurrentStatement(accountId) } }

            val historyPart = historyDeferred.await()
            val currentPart = currentDeferred.await()
            val historyPayload = historyPart.value
                ?: error("LK_SPENDING_STATEMENT_UNAVAILABLE")
            val currentPayload = currentPart.value
                ?: error("LK_CURRENT_SPENDING_UNAVAILABLE")

            parseDetailedBalance(
                statementPayload = historyPayload,
                currentPayload = currentPayload,
                month = LocalDate.parse(billingRange.from),
            ).also { balance ->
                updateCachedMainSnapshot(accountId) { it.copy(detailedBalance = balance) }
            }
        }
    }

    // Reads the phone directory with a 15 s timeout and the telephony records, then joins them by
    // number. A directory failure, timeout or parse error only leaves numbers unformatted with 0
    // call lines. A telephony failure propagates, and then nothing is cached.
    override suspend fun loadMainServiceNumbers(accountId: Int): MainServiceNumbers {
        val phonesPayload = loadOptionalHomePart(
            name = "composite-dids",
            timeoutMs = 15_000L,
        ) {
            requestJson(
                joinUrl(environmentConfig.vpbxBaseApiUrl, "protected/phone/composite-dids?type=common"),
                HttpMethod.Get,
            )
        }.value
        // A phone list that fails to parse is logged and treated as empty.
        val phoneDirectory = phonesPayload
            ?.let { payload ->
                runCatching { parsePhones(payload) }
                    .onFailure { logOptionalHomeFailure("composite-dids-parse", it) }
                    .getOrNull()
            }
            .orEmpty()
        val telephony = loadTelephonyServiceRecords()
        val services = parseServiceNumbers(
            telephony.records,
            phoneDirectory,
        )
        // Both the numbers and the categories are patched into the cached snapshot, under the
        // mutex and only when the cached account matches.
        updateCachedMainSnapshot(accountId) { cached ->
            cached.copy(
                serviceNumbers = services,
                serviceNumberCategories = telephony.categories,
            )
        }
        return MainServiceNumbers(
            categories = telephony.categories,
            records = services,
        )
    }

    // Reads the product categories and keeps one representative item per category. The payload
    // must be an array or hold one under "result" or "data"; otherwise IllegalStateException
    // "LK_SERVICE_PRODUCTS_MALFORMED" is thrown. Categories without a positive serviceTypeId or
    // without items are skipped.
    override suspend fun loadMainServiceProducts(accountId: Int): List<ServiceProductCategory> {
        val url = joinUrl(environmentConfig.servicesBaseApiUrl, "servicesv2/list")
        val payload = requestJson(url, HttpMethod.Get)
        val root = payload.asObject()
        check(payload is JsonArray || root["result"] is JsonArray || root["data"] is JsonArray) {
            "LK_SERVICE_PRODUCTS_MALFORMED"
        }
        val products = payload.asDataArray().mapNotNull { element ->
            val category = element.asObject()
            val serviceTypeId = category.int("serviceTypeId", 0)
            if (serviceTypeId <= 0) {
                return@mapNotNull null
            }
            val items = category["items"].asArray()
            // First active item of the group, otherwise its first item.
            val item = items.firstOrNull { it.asObject().bool("isDeactivated", false).not() }
                ?: items.firstOrNull()
                ?: return@mapNotNull null
            val src = item.asObject()
            val tariff = src["tariff"].asObject()
            val resources = src["tariffEntity"].asObject()["resources"].asArray()
            // count uses itemsCount when present and items.size otherwise, so three items without
            // itemsCount give 3. A blank or missing name becomes null.
            ServiceProductCategory(
                serviceTypeId = serviceTypeId,
                name = src.string("name")?.trim()?.takeIf { it.isNotBlank() },
                count = category.int("itemsCount", items.size),
                tariffName = tariff.string("name").orEmpty(),
                price = tariff.doubleNullable("price"),
                currency = src.string("currency")?.trim().orEmpty(),
                periodKey = tariff.string("periodKey")?.takeIf { it.isNotBlank() },
                activateDate = tariff.string("activateDate")?.takeIf { it.isNotBlank() },
                iconUrl = urlBuilder(environmentConfig.baseApiUrl).apply {
                    appendPathSegments(
                        "protected",
                        "api",
                        "product",
                        "platform",
                        "image",
                        "stat",
                        serviceTypeId.toString()
                    )
                }.buildString(),
                badges = resources.mapNotNull { resourceElement ->
                    val resource = resourceElement.asObject()
                    // A resource becomes a badge only when it is showable, has type "number" and
                    // has a non-blank name. The name is the badge text.
                    resource.string("name")?.takeIf {
                        resource.bool("isShowable") &&
                            resource.string("type") == "number" &&
                            it.isNotBlank()
                    }
                }
            )
        }
        // The whole product list replaces serviceProducts in the cached snapshot when one exists
        // for this account.
        updateCachedMainSnapshot(accountId) { it.copy(serviceProducts = products) }
        return products
    }

    // Loads every record of one service type through loadAllLkServicePages. The pager is given
    // each record's string "id" as its key and a function that fetches the page at a given offset.
    // A non-positive type throws IllegalArgumentException before any request is made.
    override suspend fun loadServiceRecords(serviceTypeId: Int): List<ServiceNumber> {
        require(serviceTypeId > 0) { "LK_SERVICE_TYPE_INVALID" }

        val payload = loadAllLkServicePages(
            key = { element -> element.asObject().string("id") }
        ) { offset ->
            val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
                .appendPathSegments("servicesv2")
                .apply {
                    // encodedParameters takes values as already encoded, so the bracketed names go
                    // out literally. The two sortBy[]/orderBy[] pairs are matched by position:
                    // isDeactivated ascending, then id ascending. Each page holds up to 200
                    // records.
                    encodedParameters.append("serviceType", serviceTypeId.toString())
                    encodedParameters.append("limit", "200")
                    encodedParameters.append("offset", offset.toString())
                    encodedParameters.append("sortBy[]", "isDeactivated")
                    encodedParameters.append("sortBy[]", "id")
                    encodedParameters.append("orderBy[]", "asc")
                    encodedParameters.append("orderBy[]", "asc")
                }.buildString()

            val responseJson = requestJson(url, HttpMethod.Get)
            val responseObject = responseJson.asObject()
            check(
                responseJson is JsonArray ||
                    responseObject["data"] is JsonArray ||
                    responseObject["result"] is JsonArray
            ) {
                "LK_SERVICE_LIST_MALFORMED"
            }

            // totalCount is kept only when it parses to a non-negative Int, and limit only when it
            // parses at all; otherwise each is null. The shape check above throws
            // IllegalStateException "LK_SERVICE_LIST_MALFORMED" for any page that holds no array.
            LkServicePage(
                records = responseJson.asDataArray().toList(),
                totalCount = (responseObject["totalCount"] as? JsonPrimitive)?.content
                    ?.toIntOrNull()
                    ?.takeIf { it >= 0 },
                limit = (responseObject["limit"] as? JsonPrimitive)?.content
                    ?.toIntOrNull()
            )
        }

        // No phone directory is passed, so each record's display number equals its name and
        // callLines is 0. Records without a serviceTypeId take the requested type.
        return parseServiceNumbers(
            payload = JsonArray(payload),
            phones = emptyMap(),
            defaultServiceTypeId = serviceTypeId
        )
    }

    // Fetches the price of setting an option to an amount, without changing the option. All three
    // ids must be positive, or IllegalArgumentException is thrown.
    override suspend fun quoteServiceOption(change: ServiceOptionChange): Double {
        require(
            change.serviceTypeId > 0 &&
                change.serviceId > 0 &&
                change.optionId > 0,
        ) { "LK_SERVICE_OPTION_INVALID" }
        // A switch sends "1" for any positive amount and "0" otherwise, so amount 5 on a switch
        // quotes "1". Other options send the amount itself, for example "5".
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
        // The price is then looked up in the places listed below. If none holds a number,
        // IllegalStateException "LK_SERVICE_OPTION_PRICE_UNAVAILABLE" is thrown.
        val response = requestJson(url, HttpMethod.Get)
        val root = response.asObject()
        // The price may sit at the top level or inside a "result" or "data" wrapper.
        return root.doubleNullable("price")
            ?: root["result"].asObject().doubleNullable("price")
            ?: root["data"].asObject().doubleNullable("price")
            ?: error("LK_SERVICE_OPTION_PRICE_UNAVAILABLE")
    }

    // Applies the same option change with PATCH and checks the answer with ensureMutationOk.
    // Unlike changeOption, it returns nothing and does not refresh or patch the cached snapshot.
    override suspend fun changeServiceOption(change: ServiceOptionChange) {
        require(
            change.serviceTypeId > 0 &&
                change.serviceId > 0 &&
                change.optionId > 0,
        ) { "LK_SERVICE_OPTION_INVALID" }
        // Here a switch sends a JSON boolean (amount 5 becomes true) and other options send the
        // number. The quote request instead sends the strings "1", "0" or the amount.
        val payload = buildJsonObject {
            put("tariffId", change.serviceId)
            if (change.isSwitch) {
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

    // Reads, transforms and rewrites the cached main snapshot under the mutex. Nothing is written
    // when no entry exists, when it fails to decode, or when its account is missing or different.
    // So section loads that finish before any base snapshot was cached are not stored.
    private suspend fun updateCachedMainSnapshot(
        accountId: Int,
        update: (MainSnapshot) -> MainSnapshot,
    ) {
        mainSnapshotCacheWriteMutex.withLock {
            val key = cacheKeyMainSnapshot(accountId)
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
    // A failed mandatory part is logged like an optional one and then rethrown, so the snapshot
    // load fails with it.
    private suspend fun <T> loadMandatoryHomePart(name: String, request: suspend () -> T): T =
        try {
            request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logOptionalHomeFailure(name = name, error = e)
            throw e
        }

    // The ledger rows (payments, credit notes) of the account behind the session cookie.
    private suspend fun fetchSpendingStatement(): JsonElement = requestJson(
        url = joinUrl(environmentConfig.baseApiMobileUrl, "protected/api/getStatement"),
        method = HttpMethod.Get,
    )

    // Every telephony record (service type 2) of one NDC type, read page by page.
    private suspend fun loadRecordsByType(ndcTypeId: Int): List<JsonElement> =
        loadAllLkServicePages(key = { element -> element.asObject().string("id") }) { offset ->
            val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
                .appendPathSegments("servicesv2")
                .apply {
                    // Uses the fixed service type "2", one NDC type per query and 200 records per
                    // page. Unlike loadServiceRecords, no sort order is requested and the response
                    // shape is not checked.
                    encodedParameters.append("serviceType", "2")
                    encodedParameters.append("ndcTypeId", ndcTypeId.toString())
                    encodedParameters.append("limit", "200")
                    encodedParameters.append("offset", offset.toString())
                }.buildString()
            val responseJson = requestJson(url, HttpMethod.Get)
            val responseObject = responseJson.asObject()
            LkServicePage(
                records = responseJson.asDataArray().toList(),
                totalCount = (responseObject["totalCount"] as? JsonPrimitive)?.content?.toIntOrNull()?.takeIf { it >= 0 },
                limit = (responseObject["limit"] as? JsonPrimitive)?.content?.toIntOrNull(),
            )
        }

    // Runs a request with a timeout, 10 s by default, and never lets an ordinary failure escape. A
    // timeout or any Exception is logged and returned as OptionalHomePart(null, true). For
    // example, a request still running after 10 s yields (null, true), while a success yields
    // (value, false).
    internal suspend fun <T> loadOptionalHomePart(
        name: String,
        timeoutMs: Long = 10_000L,
        request: suspend () -> T,
    ): OptionalHomePart<T> = try {
        withTimeout(timeoutMs) {
            request()
        }.let { value ->
            OptionalHomePart(
                value,
                false,
            )
        }
    } catch (e: TimeoutCancellationException) {
        // TimeoutCancellationException is a CancellationException, so it must be caught before the
        // next clause. Otherwise a timeout would be rethrown as if the caller had been cancelled.
        logOptionalHomeFailure(
            name = name,
            error = e,
        )
        OptionalHomePart(
            null,
            true,
        )
    } catch (e: CancellationException) {
        // Any other cancellation is rethrown, so the caller's coroutine can still be cancelled.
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
    
        // Logs only the part name and the exception's class name, never its message.
        private fun logOptionalHomeFailure(
            name: String,
            error: Throwable,
        ) {
            val errorType = error::class.simpleName ?: "error"
            println("LK home optional data failed: $name ($errorType)")
        }

    // Reads the numbers summary, then loads the records of every distinct NDC type in parallel.
    private suspend fun loadTelephonyServiceRecords(): TelephonyRecordsPayload = coroutineScope {
        val summaryUrl = joinUrl(environmentConfig.servicesBaseApiUrl, "numbers/summary")
        val summaryRoot = requestJson(summaryUrl, method = HttpMethod.Get).asObject()
        // The summary may be wrapped in "result", else in "data", else be the root object itself.
        // An empty wrapper counts as absent.
        val summaryObject = summaryRoot["result"].asObject().ifEmpty { summaryRoot["data"].asObject().ifEmpty { summaryRoot } }
        // A false or missing hasNumbers ends the load here, with no categories and no record
        // requests.
        if (!summaryObject.bool("hasNumbers", false)) {
            return@coroutineScope TelephonyRecordsPayload(
                emptyList(),
                JsonArray(emptyList())
            )
        }

        // Each card gives one category, and cards without a positive ndcTypeId are dropped. Within
        // a card, cities without a name and non-string numbers are dropped.
        val categories = summaryObject["cards"].asArray().mapNotNull { cardElement ->
            val card = cardElement.asObject()
            val ndcTypeId = card.int("ndcTypeId", 0)
            if (ndcTypeId <= 0) return@mapNotNull null
            val service = card["service"].asObject()
            ServiceNumberCategory(
                ndcTypeId = ndcTypeId,
                count = card.int("count", 0),
                cities = card["cities"].asArray().mapNotNull { cityElement ->
                    val city = cityElement.asObject()
                    city.string("name")?.let { name -> ServiceNumberCityCount(name, city.int("count", 0)) }
                },
                numbers = card["numbers"].asArray().mapNotNull { it.stringOrNull() },
                tariffName = service.string("tariffName")?.takeIf(String::isNotBlank),
                tariffPrice = service.doubleNullable("price"),
                currency = service.string("currency")?.trim().orEmpty(),
                periodKey = service.string("periodKey")?.takeIf(String::isNotBlank),
                activateDate = service.string("activateDate")?.takeIf(String::isNotBlank)
            )
        }
        val loadedNdcTypeIds = categories.map { it.ndcTypeId }.distinct()
        // hasNumbers was true, yet no usable card remained; this is reported as a malformed
        // summary.
        check(loadedNdcTypeIds.isNotEmpty()) { "LK_NUMBERS_SUMMARY_MALFORMED" }

        // One paged load per distinct NDC type runs in parallel, and any failure cancels the
        // others and fails the whole call. Results are concatenated in card order and deduplicated
        // by numeric id, keeping the first. Records without an id collapse into one entry with id
        // -1, which parseServiceNumbers later drops.
        val records = loadedNdcTypeIds
            .map { ndcTypeId ->
                async { loadRecordsByType(ndcTypeId) }
            }
            .flatMap { it.await() }
            .distinctBy { it.asObject().int("id", -1) }
            .let(::JsonArray)
        TelephonyRecordsPayload(categories, records)
    }

    // Builds "host/path" from a URL, dropping the scheme and query and masking id-like segments.
    private fun endpointLabel(url: String): String {
        // For example, a URL ending in /protected/api/auth/account/1234567?x=1 loses "?x=1", and
        // the host is the text between "://" and the next slash. 1234567 has six or more digits
        // and becomes {id}, giving host/protected/api/auth/account/{id}.
        val withoutQuery = url.substringBefore('?')
        val host = withoutQuery.substringAfter("://", withoutQuery).substringBefore('/')
        val path = withoutQuery.substringAfter("$host/", missingDelimiterValue = "")
        // Each segment is tested in turn. Eight hex digits, a dash and 27 or more hex digits or
        // dashes give {uuid}. Six or more digits, or twelve or more letters, digits, underscores
        // or dashes, give {id}. Anything else stays as it is.
        val segments = path.split('/').joinToString("/") { segment ->
            when {
                segment.matches(Regex("[0-9a-fA-F]{8}-[0-9a-fA-F-]{27,}")) -> "{uuid}"
                segment.matches(Regex("[0-9]{6,}")) || segment.matches(Regex("[A-Za-z0-9_-]{12,}")) -> "{id}"
                else -> segment
            }
        }
        // The label ends up in requestJson's error messages, such as LK_HTTP_404_<label>, which
        // getRoamingCountries matches by prefix.
        return "$host/$segments"
    }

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
            // Details are written to the cache only after all three segments have loaded. They
            // replace the rows stored for the same phone, range and onlyPaid flag.
            persistDetails(phone, range, onlyPaid, snapshot)
            snapshot
        } catch (throwable: Throwable) {
            // The fallback reads only the entry for exactly the same phone, range and onlyPaid
            // flag. A cached snapshot with three empty lists does not count, and the original
            // error is rethrown.
            val cached = getCachedDetails(phone, range, onlyPaid)
            if (cached != null && cached.hasAnyData()) {
                return cached
            }
            throw throwable
        }
    }

    // Rebuilds a snapshot from stored rows. A DAO failure or no rows gives null. Rows are split by
    // segment name, and each list is ordered by its dateTime string.
    override suspend fun getCachedDetails(
        phone: String,
        range: DateRange,
        onlyPaid: Boolean,
    ): DetailsSnapshot? {
        val entities: List<LkDetailRecordEntity> = runCatching {
            lkDetailCacheDao.getDetails(phone, range.from, range.to, onlyPaid)
        }.getOrDefault(emptyList())
        if (entities.isEmpty()) return null

        return DetailsSnapshot(
            entities
                .filter { it.segment == "calls" }
                .sortedBy { it.dateTime }
                .map {
                    // Null text columns become empty strings. In the other segments, a null count
                    // becomes 0 and a null quantity becomes 0.0.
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

    // --- ROAMING ---

    // Loads the list from the network and caches it; on failure falls back to a non-empty cached list.
    // A "404" answer means no countries are available and yields an empty list.
    override suspend fun getRoamingCountries(): List<RoamingCountry> {
        val fetchedResult = runCatching {
            // The inner runCatching only inspects the failure message. requestJson reports HTTP
            // errors as LK_HTTP_<status>_<label>, so after lowercasing a 404 matches
            // "lk_http_404_". The return there leaves getRoamingCountries itself, so that empty
            // list is neither cached nor replaced by cached data.
            val response = runCatching {
                requestJson(
                    joinUrl(environmentConfig.baseApiMobileUrl, "protected/api/getCountriesNew"),
                    HttpMethod.Get,
                ).asObject()
            }.getOrElse { failure ->
                val message = (failure.message ?: "").lowercase(Locale.ROOT)
                if (message.contains("lk_http_404_")) return emptyList()
                throw failure
            }

            // This endpoint puts its error text under "message", not "error".
            if (!response.bool("ok", false)) {
                error(response.string("message") ?: "Не удалось получить список стран")
            }

            response["result"].asArray().mapNotNull { item ->
                val row = item.asObject()
                // Rows with a missing or negative id are skipped, and missing names become empty
                // strings.
                val id = row.int("id", -1)
                if (id < 0) return@mapNotNull null
                RoamingCountry(
                    id = id,
                    labelRu = row.string("name_rus") ?: "",
                    labelEn = row.string("name_eng") ?: "",
                )
            }
        }

        // Only a successful fetch is cached, and that includes an empty list.
        fetchedResult.onSuccess { saveRoamingCountriesToCache(it) }
        fetchedResult.getOrNull()?.let { return it }

        val cached = getCachedRoamingCountries()
        if (cached.isNotEmpty()) return cached
        // Reached only after a failed fetch with no cached countries, so exceptionOrNull is not
        // null here and the original error propagates.
        throw fetchedResult.exceptionOrNull()!!
    }

    // A missing entry, a DAO failure or an undecodable payload all yield an empty list.
    override suspend fun getCachedRoamingCountries(): List<RoamingCountry> {
        val payload = loadViewCachePayload(cacheKeyRoamingCountries()) ?: return emptyList()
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

    // Returns prices for a country pair from a cache entry no older than five minutes; otherwise
    // it fetches, caches and returns them. On failure, a stale cached list is used when it is
    // non-empty; otherwise the error propagates.
    override suspend fun getRoamingPrices(
        fromCountryId: Int,
        toCountryId: Int,
    ): List<RoamingPrice> {
        val cacheKey = cacheKeyRoamingPrices(fromCountryId, toCountryId)
        val cacheEntry = loadViewCacheEntry(cacheKey)
        val cachedPrices = cacheEntry?.payload?.let { decodeRoamingPricesCache(it) }
        if (
            cacheEntry != null &&
            cachedPrices != null &&
            isCacheFresh(cacheEntry.updatedAt, roamingPricesCacheTtlMs)
        ) {
            return cachedPrices
        }

        return runCatching {
            // The query is appended as text to the path passed to joinUrl, not through URLBuilder.
            val url = joinUrl(
                environmentConfig.baseApiMobileUrl,
                "protected/api/getPriceNew?from=$fromCountryId&to=$toCountryId",
            )
            val response = requestJson(url, HttpMethod.Get).asObject()
            if (!response.bool("ok", false)) {
                throw IllegalStateException(response.string("message") ?: "Не удалось получить цены роуминга")
            }

            // Each missing price group reads as an empty object, so its price1 defaults to 0.0 and
            // its price2 to null. Partial rows are kept; no row is dropped here.
            response["result"].asArray().mapNotNull { item ->
                val prices = item.asObject()
                val callsIn = prices["callsIn"].asObject()
                val callsOut = prices["callsOut"].asObject()
                val callsOutMobile = callsOut["mobile"].asObject()
                val callsOutFix = callsOut["fix"].asObject()
                val callsOutPremium = callsOut["premium"].asObject()
                val smsOut = prices["smsOut"].asObject()
                val data = prices["data"].asObject()

                RoamingPrice(
                    network = prices.string("network").orEmpty(),
                    incomingMobile = callsIn.double("price1", 0.0),
                    incomingMobileProfile2 = callsIn.doubleNullable("price2"),
                    outgoingMobile = callsOutMobile.double("price1", 0.0),
                    outgoingMobileProfile2 = callsOutMobile.doubleNullable("price2"),
                    outgoingFixed = callsOutFix.double("price1", 0.0),
                    outgoingFixedProfile2 = callsOutFix.doubleNullable("price2"),
                    outgoingPremium = callsOutPremium.double("price1", 0.0),
                    outgoingPremiumProfile2 = callsOutPremium.doubleNullable("price2"),
                    outgoingSms = smsOut.double("price1", 0.0),
                    outgoingSmsProfile2 = smsOut.doubleNullable("price2"),
                    internetMb = data.double("price1", 0.0),
                    internetMbProfile2 = data.doubleNullable("price2"),
                )
            }.also { freshPrices ->
                saveRoamingPricesToCache(
                    fromCountryId = fromCountryId,
                    toCountryId = toCountryId,
                    items = freshPrices,
                )
            }
        }.getOrElse { throwable ->
            if (!cachedPrices.isNullOrEmpty()) {
                cachedPrices
            } else {
                throw throwable
            }
        }
    }

    // Fetches payment methods with isConvertToRub=false, then caches and returns a successful
    // list. If the fetch fails, recoverCatching returns the cached list when it is non-empty.
    // Otherwise getOrThrow rethrows the original error.
    override suspend fun getBillingMethods(): List<PaymentMethod> =
        runCatching {
            val response = requestJson(
                joinUrl(environmentConfig.acquiringBaseApiUrl, "protected/payment-methods?isConvertToRub=false"),
                HttpMethod.Get,
            )

            // Methods with a missing or negative id are skipped. A missing name becomes a label
            // built from the id, and a missing icon becomes an empty string.
            response.asDataArray().mapNotNull { item ->
                val methodJson = item.asObject()
                val id = methodJson.int("id", -1)
                if (id < 0) {
                    null
                } else {
                    PaymentMethod(
                        id = id,
                        name = methodJson.string("name") ?: "Метод $id",
                        iconBase64 = methodJson.string("iconBase64").orEmpty(),
                    )
                }
            }
        }.onSuccess { methods ->
            saveBillingMethodsToCache(methods)
        }.recoverCatching { throwable ->
            val cachedMethods = getCachedBillingMethods()
            if (!cachedMethods.isNullOrEmpty()) {
                cachedMethods
            } else {
                throw throwable
            }
        }.getOrThrow()

    // Like getCachedRoamingCountries: a missing entry, a DAO failure or a bad payload gives an
    // empty list, never null.
    override suspend fun getCachedBillingMethods(): List<PaymentMethod> =
        loadViewCachePayload(cacheKeyBillingMethods())
            ?.let {
                runCatching {
                    json.decodeFromString(ListSerializer(PaymentMethodCacheDto.serializer()), it)
                        .map { item -> PaymentMethod(item.id, item.name, item.iconBase64) }
                }.getOrDefault(emptyList())
            }
            .orEmpty()

    // Starts a payment of the given amount with the chosen method and returns the URL to open. The
    // link is looked up as paymentUrl at the top level, then inside result, then as payment_url.
    // If none is present, IllegalStateException is thrown.
    override suspend fun createPaymentLink(amount: Int, paymentMethodId: Int): String {
        val payload = buildJsonObject {
            put("amount", amount)
            put("paymentMethodId", paymentMethodId)
            put("amountFormat", "base")
        }
        val response = requestJson(joinUrl(environmentConfig.acquiringBaseApiUrl, "protected/acquiring/init"), HttpMethod.Post, payload).asObject()
        return response.string("paymentUrl")
            ?: response["result"].asObject().string("paymentUrl")
            ?: response.string("payment_url")
            ?: error("Ссылка оплаты не получена")
    }

    // Fetches the package candidates of the three package service types 3, 17 and 31 in parallel
    // for one service. Any failed request fails the whole call, and then nothing is cached. The
    // result replaces the setupCache entry that connectPackage later reads.
    override suspend fun getServiceSetupPackages(serviceId: Int): ServiceSetupPackages = coroutineScope {
        val callsRequest = async {
            requestJson(packagesToSetupUrl(serviceId, 3), HttpMethod.Get, null)
        }
        val smsRequest = async {
            requestJson(packagesToSetupUrl(serviceId, 17), HttpMethod.Get, null)
        }
        val internetRequest = async {
            requestJson(packagesToSetupUrl(serviceId, 31), HttpMethod.Get, null)
        }
        ServiceSetupPackages(
            call = parsePackageCandidates(callsRequest.await(), PackageKind.CALL, serviceId),
            sms = parsePackageCandidates(smsRequest.await(), PackageKind.SMS, serviceId),
            internet = parsePackageCandidates(internetRequest.await(), PackageKind.INTERNET, serviceId),
        ).also { setupCache[serviceId] = it }
    }

    // Lists the tariffs the service can move to, reading only the first page of up to 25. The
    // service id is sent both as serviceId and as tariffId.
    override suspend fun getTariffsToSetup(serviceId: Int): List<TariffCandidate> {
        val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
            .appendPathSegments("tariffs", "2")
            .apply {
                parameters.append("serviceId", serviceId.toString())
                parameters.append("serviceType", "2")
                parameters.append("limitPerPage", "25")
                parameters.append("pageNumber", "1")
                parameters.append("tariffId", serviceId.toString())
            }
            .buildString()
        return requestJson(url, HttpMethod.Get).asDataArray().mapNotNull { raw ->
            val item = raw.asObject()
            // Items without a non-negative id are skipped. price keeps the server's string when
            // present, otherwise the numeric price formatted by money(). periodId falls back to
            // the tariff id.
            val id = item.int("id", -1).takeIf { it >= 0 } ?: return@mapNotNull null
            TariffCandidate(
                id = id,
                name = item.string("name") ?: "Тариф $id",
                periodId = item.int("periodId", id),
                periodKey = item.string("periodKey") ?: "month",
                currency = item.string("currency") ?: "RUB",
                price = item.string("price") ?: item.double("price", 0.0).money(),
                fields = parseFields(item["fields"].asArray()),
            )
        }
    }

    // The type filter is sent only when it is non-blank. Items without a numeric price are
    // skipped, and unnamed ones get a fixed package label.
    override suspend fun getPackagePriceList(priceListId: String, type: String?): List<PriceListItem> {
        val url = urlBuilder(environmentConfig.servicesBaseApiUrl).appendPathSegments(
            "tariffs",
            "pricelists",
            priceListId,
        ).apply {
            if (!type.isNullOrBlank()) {
                parameters.append("type", type)
            }
        }.buildString()
        val root = requestJson(url, HttpMethod.Get)
        return root.asDataArray().mapNotNull { item ->
            val obj = item.asObject()
            val price = obj.doubleNullable("price") ?: return@mapNotNull null
            val name = obj.string("name") ?: "Пакет"
            PriceListItem(name = name, price = price)
        }
    }

    // Looks the package up among the service's candidates, loading them only when the service is
    // not yet in setupCache. A package id missing from that list throws IllegalStateException
    // without a reload. After ensureMutationOk passes, a snapshot reloaded from the network is
    // returned.
    override suspend fun connectPackage(serviceId: Int, packageId: Int): MainSnapshot {
        val setup = setupCache[serviceId] ?: getServiceSetupPackages(serviceId)
        val pkg = (setup.call + setup.sms + setup.internet).find { it.id == packageId } ?: error("Пакет для подключения не найден")
        // Package service type codes expected by the services API
        val packageServiceType = when (pkg.kind) {
            PackageKind.CALL -> 3
            PackageKind.SMS -> 17
            PackageKind.INTERNET -> 31
        }
        // The period id comes from the candidate, which already falls back to the package id when
        // the server sent none.
        val body = buildJsonObject {
            put("packageId", pkg.id)
            put("serviceId", serviceId)
            put("tariffPeriodId", pkg.periodId)
            put("packageServiceType", packageServiceType)
        }
        val response = requestJson(joinUrl(environmentConfig.servicesBaseApiUrl, "services/2/package"), HttpMethod.Put, body)
        ensureMutationOk(response, "Ошибка подключения пакета")
        return refreshSnapshotAfterMutation()
    }

    // The request body carries only the package id. After the answer passes ensureMutationOk, the
    // snapshot is reloaded from the network.
    override suspend fun disconnectPackage(serviceId: Int, packageId: Int): MainSnapshot {
        val body = buildJsonObject {
            put("id", packageId)
        }
        val response = requestJson(joinUrl(environmentConfig.servicesBaseApiUrl, "services/2/cancel"), HttpMethod.Patch, body)
        ensureMutationOk(response, "Ошибка отключения пакета")
        return refreshSnapshotAfterMutation()
    }

    // Same shape as disconnectPackage, but against the restoring endpoint.
    override suspend fun restorePackage(serviceId: Int, packageId: Int): MainSnapshot {
        val body = buildJsonObject {
            put("id", packageId)
        }
        val response = requestJson(joinUrl(environmentConfig.servicesBaseApiUrl, "services/2/restoring"), HttpMethod.Patch, body)
        ensureMutationOk(response, "Ошибка восстановления пакета")
        return refreshSnapshotAfterMutation()
    }

    // Changes an option through the fixed service type 2 path, sending the service id as tariffId
    // and the raw value as amount. Afterwards it returns a snapshot reloaded from the network.
    override suspend fun changeOption(serviceId: Int, optionId: Int, value: Int): MainSnapshot {
        val payload = buildJsonObject {
            put("tariffId", serviceId)
            put("amount", value)
        }
        val response = requestJson(
            url = joinUrl(
                environmentConfig.servicesBaseApiUrl,
                "services/2/resources/$optionId"
            ),
            method = HttpMethod.Patch,
            body = payload
        )
        ensureMutationOk(
            response,
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f \u043e\u043f\u0446\u0438\u0438"
        )
        val snapshot = refreshSnapshotAfterMutation()
        return snapshot
    }

    // Requests a tariff change for the service, sending the period id as futureTariffPeriodId. The
    // answer is checked like the other mutations and followed by a network snapshot reload.
    override suspend fun changeTariff(serviceId: Int, tariffPeriodId: Int): MainSnapshot {
        val payload = buildJsonObject {
            put("futureTariffPeriodId", tariffPeriodId)
            put("tariffId", serviceId)
        }
        val response = requestJson(
            url = joinUrl(
                environmentConfig.servicesBaseApiUrl,
                "services/2/tariff"
            ),
            method = HttpMethod.Put,
            body = payload
        )
        ensureMutationOk(
            response,
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043c\u0435\u043d\u044b \u0442\u0430\u0440\u0438\u0444\u0430"
        )
        val snapshot = refreshSnapshotAfterMutation()
        return snapshot
    }

    override fun availableEnvironments(): List<EnvironmentConfig> = availableEnvironmentConfigs()

    // Switching the environment drops the session and all cached data of the previous one.
    override fun switchEnvironment(nodeEnv: NodeEnv): EnvironmentConfig {
        // View cache keys include nodeEnv.name, so entries stored for the previous environment are
        // no longer read. The DAOs themselves are not cleared.
        environmentConfig = environmentConfigFor(nodeEnv)
        activeSession = null
        setupCache.clear()
        directionStatsCache.clear()
        return environmentConfig
    }

    override fun environment(): EnvironmentConfig = environmentConfig

    override suspend fun getProfileAvatar(): ByteArray {
        val url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/avatar")
        val response: HttpResponse = try {
            client.request(url) {
                method = HttpMethod.Get
                headers.append(HttpHeaders.Accept, "image/*")
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val simpleName = error::class.simpleName ?: "network-error"
            println("LK API !! GET /protected/api/user/avatar ($simpleName)")
            throw error
        }

        if (!response.status.isSuccess()) {
            println("LK API <- ${response.status.value} GET /protected/api/user/avatar")
            throw IllegalStateException("LK_HTTP_${response.status.value}_PROFILE_AVATAR_GET")
        }

        // Only the media type before any ';' is compared, so "text/html; charset=utf-8" gives
        // "text/html". A missing header gives an empty string, which passes the check.
        val contentType = response.headers[HttpHeaders.ContentType]
            ?.substringBefore(';')
            ?.trim()
            .orEmpty()
        // An HTML or JSON reply means the server sent an error page instead of an image.
        if (contentType.contains("text/html", ignoreCase = true) ||
            contentType.contains("application/json", ignoreCase = true)
        ) {
            println(
                "LK API <- ${response.status.value} GET /protected/api/user/avatar content-type=$contentType"
            )
            throw IllegalStateException("LK_PROFILE_AVATAR_UNEXPECTED_CONTENT_TYPE")
        }

        val bytes: ByteArray = response.body()
        if (bytes.isEmpty()) {
            println(
                "LK API <- ${response.status.value} GET /protected/api/user/avatar empty-body"
            )
            throw IllegalStateException("LK_PROFILE_AVATAR_EMPTY_BODY")
        }

        println(
            "LK API <- ${response.status.value} GET /protected/api/user/avatar bytes=${bytes.size} content-type=$contentType"
        )
        return bytes
    }

    override suspend fun uploadProfileAvatar(bytes: ByteArray) {
        // The format is checked before the size, so an unsupported large file reports the format
        // error. Both checks throw IllegalArgumentException before any request is sent.
        val format = ProfileAvatarUpload.detectFormat(bytes)
            ?: throw IllegalArgumentException("PROFILE_AVATAR_UNSUPPORTED_FORMAT")
        require(ProfileAvatarUpload.isWithinSizeLimit(bytes)) { "PROFILE_AVATAR_TOO_LARGE" }
        val url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/avatar")
        // The multipart body has a single "file" part, built by uploadProfileAvatarPart.
        val response = client.request(url) {
            method = HttpMethod.Post
            header(HttpHeaders.Accept, "application/json, image/*")
            setBody(
                MultiPartFormDataContent(
                    formData {
                        uploadProfileAvatarPart(bytes = bytes, format = format, formBuilder = this)
                    }
                )
            )
        }
        // An HTML body means the server answered with a page instead of the API.
        val contentType = response.headers[HttpHeaders.ContentType].orEmpty()
        // The response body is never read; a 2xx status without an HTML content type counts as
        // success.
        if (!response.status.isSuccess() || contentType.contains("text/html", ignoreCase = true)) {
            error("LK_HTTP_${response.status.value}_PROFILE_AVATAR_UPLOAD")
        }
    }

    // Uses the same success rule as uploadProfileAvatar: a 2xx status and no HTML content type.
    override suspend fun deleteProfileAvatar() {
        val url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/avatar")
        val response = client.request(url) {
            method = HttpMethod.Delete
            header(HttpHeaders.Accept, "application/json, image/*")
        }
        val contentType = response.headers[HttpHeaders.ContentType].orEmpty()
        if (!response.status.isSuccess() || contentType.contains("text/html", ignoreCase = true)) {
            error("LK_HTTP_${response.status.value}_PROFILE_AVATAR_DELETE")
        }
    }

    // Adds the image as form field "file" with the detected MIME type and a filename of "avatar."
    // plus the format's extension, such as avatar.png for png.
    private fun uploadProfileAvatarPart(
        bytes: ByteArray,
        format: ProfileAvatarUpload.Format,
        formBuilder: FormBuilder
    ) {
        formBuilder.append(
            key = "file",
            value = bytes,
            headers = Headers.build {
                append(HttpHeaders.ContentType, format.mimeType)
                append(HttpHeaders.ContentDisposition, "filename=\"avatar.${format.extension}\"")
            }
        )
    }

    // Used after package, option and tariff mutations to reload the snapshot from the network.
    // When no session is in memory, it first rebuilds one from the auth endpoints without a login
    // fallback.
    private suspend fun refreshSnapshotAfterMutation(): MainSnapshot {
        val session = activeSession ?: loadSessionFromAuth("")
        activeSession = session
        return refreshMainSnapshot(session)
    }

    // Central JSON request. It logs the masked endpoint, rethrows cancellation, logs and rethrows
    // other transport errors, and then reads the body as text. A non-2xx status throws
    // LK_HTTP_<status>_<label>, and a blank body returns an empty JsonObject. A body starting with
    // '<' after leading whitespace throws LK_RESPONSE_NOT_JSON_<label>, and unparsable text throws
    // LK_RESPONSE_INVALID_JSON_<label>.
    internal suspend fun requestJson(
        url: String,
        method: HttpMethod,
        body: JsonElement? = null
    ): JsonElement {
        val endpoint = endpointLabel(url)
        println("LK API -> ${method.value} $endpoint")
        val response = try {
            client.request(url) {
                this.method = method
                applyCommonHeaders(body)
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            println("LK API !! ${method.value} $endpoint (${e::class.simpleName ?: "network-error"})")
            throw e
        }

        val raw = response.bodyAsText()
        println("LK API <- ${response.status.value} ${method.value} $endpoint")
        if (!response.status.isSuccess()) {
            throw IllegalStateException("LK_HTTP_${response.status.value}_$endpoint")
        }
        // Callers that read flags with defaults therefore treat an empty 2xx body as the default;
        // ensureMutationOk, for example, treats it as success.
        if (raw.isBlank()) {
            return JsonObject(emptyMap())
        }
        // Reject markup responses such as HTML pages
        if (raw.trimStart().startsWith("<")) {
            throw IllegalStateException("LK_RESPONSE_NOT_JSON_$endpoint")
        }
        return runCatching { json.parseToJsonElement(raw) }
            .getOrElse { throw IllegalStateException("LK_RESPONSE_INVALID_JSON_$endpoint") }
    }

    // Always asks for JSON. With a body, it also sets the JSON Content-Type and sends the
    // element's compact toString() text.
    private fun HttpRequestBuilder.applyCommonHeaders(body: JsonElement?) {
        headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        if (body != null) {
            headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            val encoded = body.toString()
            setBody(encoded)
        }
    }

    // Builds the session from two sequential requests, auth info then user info, and throws if
    // either fails. The name falls back from short name to full name to loginFallback to a fixed
    // name. The email falls back from the user's email to loginFallback. Both ids come from auth
    // info and are 0 when absent.
    private suspend fun loadSessionFromAuth(loginFallback: String): UserSession {
        val authInfoJson = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "protected/api/auth/info"),
            method = HttpMethod.Get
        )
        val authInfo = parseAuthInfo(authInfoJson)
        val userInfoJson = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/info"),
            method = HttpMethod.Get
        )
        val userInfo = parseUserInfo(userInfoJson)

        return UserSession(
            userName = authInfo.shortName.ifBlank { userInfo.fullName.ifBlank { loginFallback.ifBlank { "Example User" } } },
            email = userInfo.email.ifBlank { loginFallback },
            accountId = authInfo.accountId,
            contractId = authInfo.contractId
        )
    }

    // Throws only when "ok" is explicitly false and there is no "result", so
    // {"ok":false,"result":{...}} is still parsed. Fields come from "result" when it is non-empty,
    // otherwise from the root. twoFaEnabled is true when any of is2Fa, is2FA, twoFa or
    // twoFa.active is true.
    private fun parseAuthInfo(payload: JsonElement): ParsedAuthInfo {
        val root = payload.asObject()
        if (root.bool("ok", true).not() && root["result"] == null) {
            throw IllegalStateException(root.string("error") ?: "Ошибка auth info")
        }
        val source = root["result"].asObject().ifEmpty { root }
        val currentAccount = source["currentAccount"].asObject()
        val currentContract = source["currentContract"].asObject()
        val contragent = currentContract["contragent"].asObject()
        // Roles are the string entries of userRolesInContract.core; non-string entries are
        // dropped.
        val roles = source["userRolesInContract"]
            .asObject()["core"]
            .asArray()
            .mapNotNull { it.stringOrNull() }
        // Balance and credit keep the server's string when present. A numeric balance is formatted
        // with money() and a numeric credit with money0(). A missing currency gives RUB.
        return ParsedAuthInfo(
            accountId = currentAccount.int("accountId", 0),
            contractId = currentContract.int("contractId", 0),
            currency = currentAccount.string("currency") ?: "RUB",
            balance = currentAccount.string("balance") ?: currentAccount.double("balance", 0.0).money(),
            credit = currentAccount.string("credit") ?: currentAccount.double("credit", 0.0).money0(),
            shortName = contragent.string("shortName") ?: "",
            // Roles may come as names or as numeric codes
            isCoreOwner = roles.any { it.trim().equals("owner", ignoreCase = true) || it.trim() == "31" },
            canManageServices = roles.any {
                // Roles are compared after trimming and lowercasing. " Admin " or "20" grants
                // service management. "owner" or "31" grants it too and also sets isCoreOwner.
                when (it.trim().lowercase()) {
                    "admin", "owner", "20", "31" -> true
                    else -> false
                }
            },
            twoFaEnabled = source.bool("is2Fa", false)
                || source.bool("is2FA", false)
                || source.bool("twoFa", false)
                || source["twoFa"].asObject().bool("active", false),
        )
    }

    // Reads email, full_name and is_verified from "result" when it is non-empty, otherwise from
    // the root. Missing fields give empty strings and false.
    private fun parseUserInfo(payload: JsonElement): ParsedUserInfo {
        val source = payload.asObject().let { root ->
            root["result"].asObject().ifEmpty { root }
        }
        return ParsedUserInfo(
            email = source.string("email") ?: "",
            fullName = source.string("full_name") ?: "",
            isVerified = source.bool("is_verified", false),
        )
    }

    // Accepts either an array of items that each hold "contracts", or a single object holding
    // "contracts", which is wrapped into a one-element array. Anything else gives no contracts.
    // Contracts need a non-negative "id", and accounts need a non-negative "number".
    private fun parseContracts(payload: JsonElement, activeAccountId: Int): List<ContractOption> {
        val items = payload.asDataArray()
        // When no list is found, the payload itself is tried as one item.
        val contractSource = if (items.isEmpty()) {
            val single = payload.asObject()
            if (single["contracts"] != null) JsonArray(listOf(single)) else JsonArray(emptyList())
        } else {
            items
        }
        return contractSource.flatMap { item ->
            item.asObject()["contracts"].asArray().mapNotNull { rawContract ->
                val contract = rawContract.asObject()
                val contractId = contract.int("id", -1)
                if (contractId < 0) return@mapNotNull null
                ContractOption(
                    contractId = contractId,
                    accounts = contract["accounts"].asArray()
                        .mapNotNull { raw ->
                            val account = raw.asObject()
                            // The account number serves as the account id. An account gets
                            // isActive only when its number equals activeAccountId, for example
                            // number 42 with active id 42.
                            val accountNumber = account.int("number", -1)
                            if (accountNumber < 0) return@mapNotNull null
                            AccountOption(
                                accountId = accountNumber,
                                balance = account.string("balance") ?: account.double("balance", 0.0).money(),
                                credit = account.string("credit") ?: account.double("credit", 0.0).money0(),
                                currency = account.string("currency") ?: "RUB",
                                isActive = accountNumber == activeAccountId,
                            )
                        },
                )
            }
        }
    }

    // Combines the ledger with the current-period statement. refill is the sum of outcome_sum over
    // rows of type payment or creditnote dated in the given month. The other totals come from the
    // current statement, unwrapped from "result" when it is non-empty, with 0.0 for missing
    // values.
    private fun parseDetailedBalance(
        statementPayload: JsonElement,
        currentPayload: JsonElement,
        month: LocalDate,
    ): DetailedBalanceOverview {
        val current = currentPayload.asObject().let { root ->
            root["result"].asObject().ifEmpty { root }
        }
        // For example, a payment of 100.0 and a creditnote of 50.0 in the month give refill 150.0.
        // Rows of any other type, and payments dated in another month, are left out.
        val payments = statementPayload.asDataArray()
            .map { it.asObject() }
            .filter { row ->
                (row.string("type") ?: "") in setOf("payment", "creditnote") &&
                    ledgerRowBelongsToMonth(row.string("date") ?: "", month)
            }

        // Example: subscriptionFee with 300.0 guaranteed and 150.0 subscription fee gives 450.0.
        return DetailedBalanceOverview(
            refill = payments.sumOf { it.double("outcome_sum", 0.0) },
            bonus = current.double("bonusResult", 0.0),
            calls = current.double("callsResult", 0.0),
            sms = current.double("smsResult", 0.0),
            internet = current.double("internetResult", 0.0),
            subscriptionFee = current.double("guaranteedPaymentResult", 0.0) + current.double("subscriptionFeeResult", 0.0),
            other = current.double("otherResult", 0.0),
            currentDay = current.double("currentDayResult", 0.0),
        )
    }

    // Maps each number ("did") to its display form and its call lines. Rows without a did are
    // skipped. When a did repeats, toMap keeps the later row. The display form defaults to the did
    // itself.
    private fun parsePhones(payload: JsonElement): Map<String, ParsedPhone> {
        // Uses "data" when it is a non-empty array, otherwise whatever asDataArray finds.
        val source = payload.asObject()["data"].asArray().ifEmpty { payload.asDataArray() }
        return source.mapNotNull { item ->
            val phone = item.asObject()
            val did = phone.string("did") ?: return@mapNotNull null
            did to ParsedPhone(
                didFormatted = phone.string("didFormatted") ?: did,
                callLines = phone.int("callLines", 0),
            )
        }.toMap()
    }

    // Turns service records into ServiceNumber values. The list is read from "result", or from
    // asDataArray when that is empty, and records without a non-negative id are skipped. The
    // record's name is the phone number used to look up its directory entry.
    private fun parseServiceNumbers(
        payload: JsonElement,
        phones: Map<String, ParsedPhone>,
        defaultServiceTypeId: Int = 2,
    ): List<ServiceNumber> {
        val result = payload.asObject()["result"].asArray().ifEmpty { payload.asDataArray() }
        return result.mapNotNull { element ->
            val service = element.asObject()
            val id = service.int("id", -1).takeIf { it >= 0 } ?: return@mapNotNull null
            val did = service.string("name").orEmpty()
            val phone = phones[did]
            val tariff = service["tariff"].asObject()
            val packages = service["packages"].asArray()
            // Package groups are told apart by a fragment of their name.
            fun packagesBy(fragment: String, kind: PackageKind) = packages
                .filter { it.asObject().string("name").orEmpty().contains(fragment, ignoreCase = true) }
                .flatMap { it.asObject()["connected"].asArray() }
                .map { parseUsagePackage(it.asObject(), kind) }
            // Package groups are matched by case-insensitive name fragments, so a group whose name
            // holds two fragments feeds both lists. Dates and future names equal to "null" in any
            // case count as absent. tariffPrice accepts a comma decimal string, such as "12,5"
            // giving 12.5, before falling back to the numeric field. tariffId falls back to the
            // record id, and directionStats is always empty here.
            ServiceNumber(
                id = id,
                phone = did,
                didFormatted = phone?.didFormatted ?: did,
                callLines = phone?.callLines ?: 0,
                tariffId = tariff.int("currentTariffId", id),
                tariffName = tariff.string("name").orEmpty(),
                tariffFutureName = tariff.string("futureName")
                    ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) },
                tariffConnectedDate = tariff.string("activateDate")
                    ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }.orEmpty(),
                tariffFutureDate = tariff.string("futureDate")
                    ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) },
                tariffPrice = tariff.string("price")?.replace(',', '.')?.toDoubleOrNull()
                    ?: tariff.double("price", 0.0),
                tariffPeriodKey = tariff.string("periodKey") ?: "period_key_2",
                currency = service.string("currency") ?: "RUB",
                isTariffAddable = service.bool("isTariffAddable", false),
                options = service["options"].asArray().mapNotNull { parseOption(it.asObject()) },
                callPackages = packagesBy("звон", PackageKind.CALL),
                smsPackages = packagesBy("смс", PackageKind.SMS),
                internetPackages = packagesBy("интер", PackageKind.INTERNET),
                directionStats = emptyList(),
                ndcTypeId = service.int("ndcTypeId", 0),
                serviceTypeId = service.int("serviceTypeId", defaultServiceTypeId),
                displayName = service.string("displayName")?.takeIf { it.isNotBlank() },
                regionName = service.string("regionName")?.takeIf { it.isNotBlank() },
                isDeactivated = service.bool("isDeactivated", false),
            )
        }
    }

    // Options without a non-negative id give null and are skipped by the caller. A boolean value
    // maps to 1 or 0, so true gives 1; otherwise the value is read as an Int with 0 as the
    // default. Switches go up to 1 and other options up to 9999.
    private fun parseOption(option: JsonObject): ServiceOption? {
        val optionId = option.int("id", -1).takeIf { it >= 0 } ?: return null
        val valueElement = option["value"]
        val current = valueElement.boolOrNull()?.let { if (it) 1 else 0 }
            ?: valueElement.intOrNull(0)
        val isSwitch = option.bool("isSwitch", false)
        return ServiceOption(
            id = optionId,
            name = option.string("name") ?: "Опция $optionId",
            currentValue = current,
            minValue = if (isSwitch) 0 else 0,
            maxValue = if (isSwitch) 1 else 9999,
            isEditable = option.bool("isEditable", false),
            pricePerStep = option.double("price", 0.0),
            periodKey = option.string("period") ?: "period_key_2",
            isSwitch = isSwitch,
            isShowable = option.bool("isShowable", true),
        )
    }

    // Builds a package's usage view. isCanceled wins and gives SCHEDULED_DISABLE; otherwise a
    // non-blank activateFutureDate gives SCHEDULED_ENABLE, and anything else is ACTIVE. So a
    // cancelled package with a future activation date is SCHEDULED_DISABLE. Only cancelable
    // packages get an action: cancel when active, restore otherwise.
    private fun parseUsagePackage(item: JsonObject, kind: PackageKind): UsagePackage {
        val fields = parseFields(item["fields"].asArray())
        val consumed = item.int("consumed", 0)
        val amount = item.int("amount", 0)
        // Unit comes from a text field labelled with a unit, then any "unit" field, then a default per kind
        val unit = fields.firstOrNull { it.type == FieldVisualType.TEXT && it.label.contains("ед", ignoreCase = true) }
            ?.value
            ?: fields.firstOrNull { it.label.contains("unit", ignoreCase = true) }?.value
            ?: when (kind) {
                PackageKind.CALL -> "мин"
                PackageKind.SMS -> "sms"
                PackageKind.INTERNET -> "MB"
            }

        val periodKey = item.string("periodKey") ?: "month"
        val isCanceled = item.bool("isCanceled", false)
        val lifecycle = when {
            isCanceled -> PackageLifecycle.SCHEDULED_DISABLE
            !item.string("activateFutureDate").isNullOrBlank() -> PackageLifecycle.SCHEDULED_ENABLE
            else -> PackageLifecycle.ACTIVE
        }
        val isCancelable = item.bool("isCancelable", false)

        // Prices come from PRICE fields: digits, dots and commas are kept, and commas become dots.
        // "1 200,50" gives 1200.5. "1.200,50" becomes "1.200.50", fails to parse and is skipped.
        // The field label names the item.
        val priceList = fields
            .filter { it.type == FieldVisualType.PRICE }
            .mapNotNull { field ->
                val value = field.value.filter { it.isDigit() || it == '.' || it == ',' }
                    .replace(',', '.')
                    .toDoubleOrNull()
                if (value == null) null else PriceListItem(name = field.label, price = value)
            }

        // id defaults to 0 and name to a fixed package label. The three dates drop blank values
        // and the text "null".
        return UsagePackage(
            id = item.int("id", 0),
            name = item.string("name") ?: "Пакет",
            kind = kind,
            usedAmount = consumed,
            totalAmount = amount,
            unit = unit,
            period = periodKey,
            lifecycle = lifecycle,
            canCancel = isCancelable && lifecycle == PackageLifecycle.ACTIVE,
            canRestore = isCancelable && lifecycle != PackageLifecycle.ACTIVE,
            priceList = priceList,
            fields = fields,
            activatePastDate = item.string("activatePastDate")?.takeIf { it.isNotBlank() && !it.equals("null", true) },
            activateFutureDate = item.string("activateFutureDate")?.takeIf { it.isNotBlank() && !it.equals("null", true) },
            deactivateFutureDate = item.string("deactivateFutureDate")?.takeIf { it.isNotBlank() && !it.equals("null", true) },
        )
    }

    // Candidates with a missing or negative id are skipped. periodId falls back to the package id,
    // the period key to "month" and the currency to RUB. Every candidate carries the requested
    // serviceId and kind.
    private fun parsePackageCandidates(payload: JsonElement, kind: PackageKind, serviceId: Int): List<PackageCandidate> {
        return payload.asDataArray().mapNotNull { element ->
            val item = element.asObject()
            val id = item.int("id", -1)
            if (id < 0) return@mapNotNull null
            PackageCandidate(
                id = id,
                serviceId = serviceId,
                name = item.string("name") ?: "Пакет $id",
                kind = kind,
                periodId = item.int("periodId", id),
                periodKey = item.string("periodKey") ?: "month",
                currency = item.string("currency") ?: "RUB",
                fields = parseFields(item["fields"].asArray())
            )
        }
    }

    // Fields without a label are dropped, and value falls back to requiredPrice, then to an empty
    // string. Type price_per_period or price gives PRICE, linkButton gives LINK, and anything else
    // gives TEXT; the raw type is kept as sourceType. A numeric pricelistId such as 42 is kept as
    // "42".
    private fun parseFields(payload: JsonArray): List<PackageField> {
        return payload.mapNotNull { element ->
            val field = element.asObject()
            val label = field.string("label") ?: return@mapNotNull null
            val value = field.string("value") ?: field.string("requiredPrice") ?: ""
            val type = field.string("type").orEmpty()
            PackageField(
                label = label,
                value = value,
                type = when (type) {
                    "price_per_period", "price" -> FieldVisualType.PRICE
                    "linkButton" -> FieldVisualType.LINK
                    else -> FieldVisualType.TEXT
                },
                sourceType = type,
                // Non-string ids are taken from the raw JSON text without quotes
                priceListId = field.string("pricelistId") ?: field["pricelistId"]?.toString()?.trim('"'),
                unit = field.string("unit")
            )
        }
    }

    // Returns direction totals for one number and range, served from memory when the same phone
    // and range were loaded before. A failure is rethrown unchanged and is not cached. Entries
    // with a blank direction are skipped, and sumCost keeps the server string or formats a number
    // with money().
    override suspend fun getDirectionStats(phone: String, range: DateRange): List<DirectionStat> {
        val cacheKey = "$phone|${range.from}|${range.to}"
        directionStatsCache[cacheKey]?.let { return it }

        return runCatching {
            val response = requestJson(
                callsByDirectionUrl(range, phone),
                HttpMethod.Get
            )
            response.asDataArray().mapNotNull { element ->
                val item = element.asObject()
                val direction = item.string("value").orEmpty().trim()
                if (direction.isBlank()) {
                    null
                } else {
                    DirectionStat(
                        direction,
                        item.int("count", 0),
                        item.string("sumBilledTime").orEmpty(),
                        item.string("sumCost") ?: item.double("sumCost", 0.0).money()
                    )
                }
            }
        }.onSuccess { directionStatsCache[cacheKey] = it }
            .getOrElse { throw it }
    }

    // Groups one number's calls in the range by direction, reading only the first page of 10
    // groups. The filters go as a JSON array in a single query parameter, which URLBuilder
    // encodes. They limit connect_time to the whole days from 00:00:00Z on range.from to 23:59:59Z
    // on range.to, and num to the phone.
    private fun callsByDirectionUrl(range: DateRange, phone: String): String {
        val advancedFilters = buildJsonArray {
            add(
                buildJsonObject {
                    put("field", "connect_time")
                    put("operator", "inRange")
                    put(
                        "args",
                        buildJsonObject {
                            put("min", "${range.from}T00:00:00Z")
                            put("max", "${range.to}T23:59:59Z")
                        }
                    )
                }
            )
            add(
                buildJsonObject {
                    put("field", "num")
                    put("operator", "equals")
                    put(
                        "args",
                        buildJsonObject {
                            put("value", phone)
                        }
                    )
                }
            )
        }
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "1")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("groupBy", "nnp_pricelist_filter_b_description")
            parameters.append("limitPerPage", "10")
            parameters.append("pageNumber", "1")
            parameters.append("filters", "leg_type_rule")
            parameters.append("advancedFilters", advancedFilters.toString())
        }.buildString()
    }

    // Call rows for one number, first page of 50 only. onlyPaid adds a filter requiring cost not
    // equal to "0". Here the date bounds travel only as from and to, with no connect_time filter.
    private fun callsDetailsUrl(range: DateRange, phone: String, onlyPaid: Boolean): String {
        val advancedFilters = buildJsonArray {
            add(
                buildJsonObject {
                    put("field", "num")
                    put("operator", "equals")
                    put(
                        "args",
                        buildJsonObject {
                            put("value", phone)
                        }
                    )
                }
            )
            if (onlyPaid) {
                add(
                    buildJsonObject {
                        put("field", "cost")
                        put("operator", "numNotEqual")
                        put(
                            "args",
                            buildJsonObject {
                                put("value", "0")
                            }
                        )
                    }
                )
            }
        }
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "1")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("limitPerPage", "50")
            parameters.append("pageNumber", "1")
            parameters.append("filters", "leg_type_rule")
            parameters.append("advancedFilters", advancedFilters.toString())
        }.buildString()
    }

    // SMS rows use detailing type 3 and pass the number with the "usage_99_" prefix; only the
    // first page of 50 is requested.
    internal fun smsDetailsUrl(range: DateRange, phone: String): String {
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "3")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("number", "usage_99_$phone")
            parameters.append("limitPerPage", "50")
            parameters.append("pageNumber", "1")
        }.buildString()
    }

    // Same as smsDetailsUrl, but with detailing type 2 for internet sessions.
    internal fun internetDetailsUrl(range: DateRange, phone: String): String {
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "2")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("number", "usage_99_$phone")
            parameters.append("limitPerPage", "50")
            parameters.append("pageNumber", "1")
        }.buildString()
    }

    // URL of a service's package candidates for one package service type, as requested by
    // getServiceSetupPackages.
    private fun packagesToSetupUrl(serviceId: Int, serviceType: Int): String {
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("tariffs", serviceId.toString(), "packages")
            parameters.append("serviceType", serviceType.toString())
        }.buildString()
    }

    // A response without an "ok" flag or a "status" field counts as success.
    private fun ensureMutationOk(response: JsonElement, fallbackMessage: String) {
        val root = response.asObject()
        // An explicit "ok" wins over "status". {"status":"ok"} passes, while {"status":"error"}
        // and {"ok":false} throw with "error" or the fallback message. An empty body passes.
        val ok = root.boolOrNull("ok")
            ?: root.string("status")?.equals("OK", ignoreCase = true)
            ?: true
        if (!ok) {
            error(root.string("error") ?: fallbackMessage)
        }
    }

    // Fetches calls, SMS and internet rows in parallel; any failure cancels the rest and fails the
    // call. Rows without a timestamp are dropped: calls need connect_time, SMS need setup_time or
    // charge_time, and internet rows need charge_time. Missing numbers default to 0, and the SMS
    // count falls back to quantity.
    private suspend fun loadDetailsFromNetwork(
        phone: String,
        range: DateRange,
        onlyPaid: Boolean,
    ): DetailsSnapshot = coroutineScope {
        val callsDeferred = async { requestJson(callsDetailsUrl(range, phone, onlyPaid), HttpMethod.Get) }
        val smsDeferred = async { fetchSmsDetails(range, phone) }
        val internetDeferred = async { fetchInternetDetails(range, phone) }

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
        // Positions count from 0 in the order received and restart for each segment.
        val records = buildList {
            snapshot.calls.forEachIndexed { index, item ->
                add(
                    LkDetailRecordEntity(
                        phone = phone,
                        segment = "calls",
                        position = index,
                        rangeFrom = range.from,
                        rangeTo = range.to,
                        onlyPaid = onlyPaid,
                        dateTime = item.dateTime,
                        direction = item.direction,
                        fromValue = item.from,
                        toValue = item.to,
                        billedTime = item.billedTime,
                        cost = item.cost,
                    ),
                )
            }
            snapshot.sms.forEachIndexed { index, item ->
                add(
                    LkDetailRecordEntity(
                        phone = phone,
                        segment = "sms",
                        position = index,
                        rangeFrom = range.from,
                        rangeTo = range.to,
                        onlyPaid = onlyPaid,
                        dateTime = item.dateTime,
                        fromValue = item.from,
                        toValue = item.to,
                        cost = item.cost,
                        count = item.count,
                    ),
                )
            }
            snapshot.internet.forEachIndexed { index, item ->
                add(
                    LkDetailRecordEntity(
                        phone = phone,
                        segment = "internet",
                        position = index,
                        rangeFrom = range.from,
                        rangeTo = range.to,
                        onlyPaid = onlyPaid,
                        dateTime = item.dateTime,
                        cost = item.cost,
                        quantityMb = item.quantityMb,
                        sessionLabel = item.session,
                    ),
                )
            }
        }
        // Cache write failures are ignored.
        runCatching {
            lkDetailCacheDao.replaceDetails(
                phone = phone,
                rangeFrom = range.from,
                rangeTo = range.to,
                onlyPaid = onlyPaid,
                records = records,
            )
        }
    }

    // Stores the session with the current time. DAO failures are ignored, so saving the session
    // never fails a load or a login.
    private suspend fun persistSession(session: UserSession) {
        runCatching {
            lkSessionDao.saveSession(
                LkSessionEntity(
                    userName = session.userName,
                    email = session.email,
                    accountId = session.accountId,
                    contractId = session.contractId,
                    updatedAt = Clock.System.now().toEpochMilliseconds(),
                ),
            )
        }
    }

    // Stores the countries as a list of DTOs under the environment's roaming-country key.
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

    // Stores one entry per country pair; getRoamingPrices compares its timestamp against the
    // five-minute limit.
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
        saveViewCachePayload(
            key = cacheKeyRoamingPrices(fromCountryId, toCountryId),
            payload = payload,
        )
    }

    // Returns null rather than an empty list on bad data, so getRoamingPrices treats it as a cache
    // miss.
    private fun decodeRoamingPricesCache(payload: String): List<RoamingPrice>? {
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

    // Stores the payment methods that getCachedBillingMethods reads back.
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

    // Saves the full snapshot while holding the mutex.
    private suspend fun saveMainSnapshotToCache(
        accountId: Int,
        snapshot: MainSnapshot,
    ) {
        mainSnapshotCacheWriteMutex.withLock {
            saveMainSnapshotToCacheUnlocked(accountId, snapshot)
        }
    }

    // The caller must already hold mainSnapshotCacheWriteMutex. Calling the locked variant from
    // inside the lock would suspend forever, because Mutex is not reentrant.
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

    // Any decode or mapping failure gives null, which callers treat as no cache.
    private fun decodeMainSnapshotCache(payload: String): MainSnapshot? {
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
            lkViewCacheDao.upsert(
                LkViewCacheEntity(
                    cacheKey = key,
                    payload = payload,
                    updatedAt = Clock.System.now().toEpochMilliseconds(),
                ),
            )
        }
    }

    // Categories from the numbers summary, together with the raw, deduplicated record array that
    // parseServiceNumbers reads.
    private data class TelephonyRecordsPayload(
        val categories: List<ServiceNumberCategory>,
        val records: JsonArray,
    )

    private suspend fun loadViewCachePayload(key: String): String? =
        loadViewCacheEntry(key)?.payload

    // A DAO failure reads as a missing entry.
    private suspend fun loadViewCacheEntry(key: String): LkViewCacheEntity? =
        runCatching { lkViewCacheDao.getByKey(key) }.getOrNull()

    // Age is now minus updatedAt, and an entry is fresh when its age is at most maxAgeMs. Saved
    // 25,000 ms ago with a 30,000 ms limit it is fresh; saved 30,001 ms ago it is not. A timestamp
    // in the future gives a negative age and counts as fresh.
    private fun isCacheFresh(
        updatedAt: Long,
        maxAgeMs: Long,
    ): Boolean = Clock.System.now().toEpochMilliseconds() - updatedAt <= maxAgeMs

    // One key per environment, account and billing month; the first seven characters of the range
    // start are its YYYY-MM part. Account 42 gives lk_main_snapshot_<env>_42_v2_YYYY-MM. A new
    // billing month yields a new key, so the previous month's snapshot is no longer found.
    private fun cacheKeyMainSnapshot(accountId: Int): String =
        buildString {
            val range = currentLkBillingRange()
            val monthKey = range.from.take(7)
            append("lk_main_snapshot_")
            append(environmentConfig.nodeEnv.name)
            append("_")
            append(accountId)
            append("_v2_")
            append(monthKey)
        }

    // Shared by every account in one environment, because the key holds no account.
    private fun cacheKeyRoamingCountries(): String =
        "lk_roaming_countries_${environmentConfig.nodeEnv.name}_$viewCacheVersion"

    // For example, countries 5 and 9 give lk_roaming_prices_<env>_5_9_v1.
    private fun cacheKeyRoamingPrices(
        fromCountryId: Int,
        toCountryId: Int,
    ): String =
        "lk_roaming_prices_${environmentConfig.nodeEnv.name}_${fromCountryId}_$toCountryId" +
            "_$viewCacheVersion"

    private fun cacheKeyBillingMethods(): String =
        "lk_billing_methods_${environmentConfig.nodeEnv.name}_$viewCacheVersion"

    // Used by getDetails, so an all-empty cached snapshot never replaces a network error.
    private fun DetailsSnapshot.hasAnyData(): Boolean = calls.isNotEmpty() || sms.isNotEmpty() || internet.isNotEmpty()

    private fun MainSnapshot.withServiceNumbers(
        numbers: List<ServiceNumber>,
        telephony: TelephonyRecordsPayload,
    ): MainSnapshot =
        copy(
            serviceNumbers = numbers,
            serviceNumberCategories = telephony.categories,
        )

    private fun MainSnapshot.withServiceProducts(products: List<ServiceProductCategory>): MainSnapshot =
        copy(serviceProducts = products)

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

    // value is null whenever failed is true. A request that succeeds with null, possible when T is
    // nullable, gives value null with failed false.
    internal data class OptionalHomePart<T>(
        val value: T?,
        val failed: Boolean,
    )
}

private const val DETAIL_SEGMENT_CALLS = "calls"
private const val DETAIL_SEGMENT_SMS = "sms"
private const val DETAIL_SEGMENT_INTERNET = "internet"

/**
 * Flattens a snapshot into cache DTOs. Enums are stored by name, and the billing period as
 * separate from and to strings. Loading and failure flags are not stored, so a decoded snapshot
 * carries whatever defaults MainSnapshot declares for them.
 */
private fun MainSnapshot.toCacheDto(): MainSnapshotCacheDto = MainSnapshotCacheDto(
    user = UserProfileCacheDto(
        shortName = user.shortName,
        email = user.email,
        isVerified = user.isVerified,
        isCoreOwner = user.isCoreOwner,
        twoFaEnabled = user.twoFaEnabled,
        canManageServices = user.canManageServices,
    ),
    currentAccount = AccountOverviewCacheDto(
        accountId = currentAccount.accountId,
        contractId = currentAccount.contractId,
        currency = currentAccount.currency,
        balance = currentAccount.balance,
        credit = currentAccount.credit,
    ),
    contracts = contracts.map { contract ->
        ContractOptionCacheDto(
            contractId = contract.contractId,
            accounts = contract.accounts.map { account ->
                AccountOptionCacheDto(
                    accountId = account.accountId,
                    balance = account.balance,
                    credit = account.credit,
                    currency = account.currency,
                    isActive = account.isActive,
                )
            },
        )
    },
    detailedBalance = detailedBalance?.let { balance ->
        DetailedBalanceCacheDto(
            refill = balance.refill,
            bonus = balance.bonus,
            calls = balance.calls,
            sms = balance.sms,
            internet = balance.internet,
            subscriptionFee = balance.subscriptionFee,
            other = balance.other,
            currentDay = balance.currentDay,
        )
    },
    serviceNumbers = serviceNumbers.map { number ->
        ServiceNumberCacheDto(
            id = number.id,
            phone = number.phone,
            didFormatted = number.didFormatted,
            callLines = number.callLines,
            tariffId = number.tariffId,
            tariffName = number.tariffName,
            tariffFutureName = number.tariffFutureName,
            tariffConnectedDate = number.tariffConnectedDate,
            tariffFutureDate = number.tariffFutureDate,
            tariffPrice = number.tariffPrice,
            tariffPeriodKey = number.tariffPeriodKey,
            currency = number.currency,
            isTariffAddable = number.isTariffAddable,
            options = number.options.map { option ->
                ServiceOptionCacheDto(
                    id = option.id,
                    name = option.name,
                    currentValue = option.currentValue,
                    minValue = option.minValue,
                    maxValue = option.maxValue,
                    isEditable = option.isEditable,
                    pricePerStep = option.pricePerStep,
                    periodKey = option.periodKey,
                    isSwitch = option.isSwitch,
                    isShowable = option.isShowable,
                )
            },
            callPackages = number.callPackages.map(UsagePackage::toCacheDto),
            smsPackages = number.smsPackages.map(UsagePackage::toCacheDto),
            internetPackages = number.internetPackages.map(UsagePackage::toCacheDto),
            directionStats = number.directionStats.map { stat ->
                DirectionStatCacheDto(
                    title = stat.title,
                    count = stat.count,
                    billedTime = stat.billedTime,
                    sumCost = stat.sumCost,
                )
            },
            ndcTypeId = number.ndcTypeId,
            serviceTypeId = number.serviceTypeId,
            displayName = number.displayName,
            regionName = number.regionName,
            isDeactivated = number.isDeactivated,
        )
    },
    serviceProducts = serviceProducts.map { category ->
        ServiceProductCategoryCacheDto(
            serviceTypeId = category.serviceTypeId,
            name = category.name,
            count = category.count,
            tariffName = category.tariffName,
            price = category.price,
            currency = category.currency,
            periodKey = category.periodKey,
            activateDate = category.activateDate,
            iconUrl = category.iconUrl,
            badges = category.badges,
        )
    },
    serviceNumberCategories = serviceNumberCategories.map { category ->
        ServiceNumberCategoryCacheDto(
            ndcTypeId = category.ndcTypeId,
            count = category.count,
            cities = category.cities.map { city ->
                ServiceNumberCityCountCacheDto(
                    name = city.name,
                    count = city.count,
                )
            },
            numbers = category.numbers,
            tariffName = category.tariffName,
            tariffPrice = category.tariffPrice,
            currency = category.currency,
            periodKey = category.periodKey,
            activateDate = category.activateDate,
        )
    },
    billingPeriodFrom = billingPeriod?.from,
    billingPeriodTo = billingPeriod?.to,
)

/**
 * kind, lifecycle and each field type are stored by enum name, and the decoder below reads them
 * back with fallbacks.
 */
private fun UsagePackage.toCacheDto(): UsagePackageCacheDto = UsagePackageCacheDto(
    id = id,
    name = name,
    kind = kind.name,
    usedAmount = usedAmount,
    totalAmount = totalAmount,
    unit = unit,
    period = period,
    lifecycle = lifecycle.name,
    canCancel = canCancel,
    canRestore = canRestore,
    priceList = priceList.map { item ->
        PriceListItemCacheDto(
            name = item.name,
            price = item.price,
        )
    },
    fields = fields.map { field ->
        PackageFieldCacheDto(
            label = field.label,
            value = field.value,
            type = field.type.name,
            sourceType = field.sourceType,
            priceListId = field.priceListId,
            unit = field.unit,
        )
    },
    activatePastDate = activatePastDate,
    activateFutureDate = activateFutureDate,
    deactivateFutureDate = deactivateFutureDate,
)

/**
 * Rebuilds a snapshot from the cache DTO. The billing period is set only when both bounds were
 * stored, otherwise it is null.
 */
private fun MainSnapshotCacheDto.toDomain(): MainSnapshot {
    val billingPeriod = billingPeriodFrom?.let { from ->
        billingPeriodTo?.let { to -> DateRange(from, to) }
    }
    return MainSnapshot(
        user = UserProfile(
            shortName = user.shortName,
            email = user.email,
            isVerified = user.isVerified,
            isCoreOwner = user.isCoreOwner,
            twoFaEnabled = user.twoFaEnabled,
            canManageServices = user.canManageServices,
        ),
        currentAccount = AccountOverview(
            accountId = currentAccount.accountId,
            contractId = currentAccount.contractId,
            currency = currentAccount.currency,
            balance = currentAccount.balance,
            credit = currentAccount.credit,
        ),
        contracts = contracts.map { contract ->
            ContractOption(
                contractId = contract.contractId,
                accounts = contract.accounts.map { account ->
                    AccountOption(
                        accountId = account.accountId,
                        balance = account.balance,
                        credit = account.credit,
                        currency = account.currency,
                        isActive = account.isActive,
                    )
                },
            )
        },
        detailedBalance = detailedBalance?.let { overview ->
            DetailedBalanceOverview(
                refill = overview.refill,
                bonus = overview.bonus,
                calls = overview.calls,
                sms = overview.sms,
                internet = overview.internet,
                subscriptionFee = overview.subscriptionFee,
                other = overview.other,
                currentDay = overview.currentDay,
            )
        },
        serviceNumbers = serviceNumbers.map { number ->
            ServiceNumber(
                id = number.id,
                phone = number.phone,
                didFormatted = number.didFormatted,
                callLines = number.callLines,
                tariffId = number.tariffId,
                tariffName = number.tariffName,
                tariffFutureName = number.tariffFutureName,
                tariffConnectedDate = number.tariffConnectedDate,
                tariffFutureDate = number.tariffFutureDate,
                tariffPrice = number.tariffPrice,
                tariffPeriodKey = number.tariffPeriodKey,
                currency = number.currency,
                isTariffAddable = number.isTariffAddable,
                options = number.options.map { option ->
                    ServiceOption(
                        id = option.id,
                        name = option.name,
                        currentValue = option.currentValue,
                        minValue = option.minValue,
                        maxValue = option.maxValue,
                        isEditable = option.isEditable,
                        pricePerStep = option.pricePerStep,
                        periodKey = option.periodKey,
                        isSwitch = option.isSwitch,
                        isShowable = option.isShowable,
                    )
                },
                callPackages = number.callPackages.map(UsagePackageCacheDto::toDomain),
                smsPackages = number.smsPackages.map(UsagePackageCacheDto::toDomain),
                internetPackages = number.internetPackages.map(UsagePackageCacheDto::toDomain),
                directionStats = number.directionStats.map { stat ->
                    DirectionStat(
                        title = stat.title,
                        count = stat.count,
                        billedTime = stat.billedTime,
                        sumCost = stat.sumCost,
                    )
                },
                ndcTypeId = number.ndcTypeId,
                serviceTypeId = number.serviceTypeId,
                displayName = number.displayName,
                regionName = number.regionName,
                isDeactivated = number.isDeactivated,
            )
        },
        serviceProducts = serviceProducts.map { category ->
            ServiceProductCategory(
                serviceTypeId = category.serviceTypeId,
                name = category.name,
                count = category.count,
                tariffName = category.tariffName,
                price = category.price,
                currency = category.currency,
                periodKey = category.periodKey,
                activateDate = category.activateDate,
                iconUrl = category.iconUrl,
                badges = category.badges,
            )
        },
        serviceNumberCategories = serviceNumberCategories.map { category ->
            ServiceNumberCategory(
                ndcTypeId = category.ndcTypeId,
                count = category.count,
                cities = category.cities.map { city ->
                    ServiceNumberCityCount(
                        name = city.name,
                        count = city.count,
                    )
                },
                numbers = category.numbers,
                tariffName = category.tariffName,
                tariffPrice = category.tariffPrice,
                currency = category.currency,
                periodKey = category.periodKey,
                activateDate = category.activateDate,
            )
        },
        billingPeriod = billingPeriod,
    )
}

/**
 * Enum names that match no current constant fall back to CALL, ACTIVE and TEXT, so one stale name
 * does not fail the whole decode.
 */
private fun UsagePackageCacheDto.toDomain(): UsagePackage = UsagePackage(
    id = id,
    name = name,
    kind = runCatching { PackageKind.valueOf(kind) }.getOrDefault(PackageKind.CALL),
    usedAmount = usedAmount,
    totalAmount = totalAmount,
    unit = unit,
    period = period,
    lifecycle = runCatching { PackageLifecycle.valueOf(lifecycle) }.getOrDefault(PackageLifecycle.ACTIVE),
    canCancel = canCancel,
    canRestore = canRestore,
    priceList = priceList.map { item ->
        PriceListItem(
            name = item.name,
            price = item.price,
        )
    },
    fields = fields.map { field ->
        PackageField(
            label = field.label,
            value = field.value,
            type = runCatching { FieldVisualType.valueOf(field.type) }.getOrDefault(FieldVisualType.TEXT),
            sourceType = field.sourceType,
            priceListId = field.priceListId,
            unit = field.unit,
        )
    },
    activatePastDate = activatePastDate,
    activateFutureDate = activateFutureDate,
    deactivateFutureDate = deactivateFutureDate,
)
