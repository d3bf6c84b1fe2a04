package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AccountOverview
import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.UserProfile
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.model.lk.currentLkBillingRange
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LkRepositoryImpl(
    private var environmentConfig: EnvironmentConfig,
    private val onAccountSwitched: () -> Unit,
) : LkRepository {

    private var activeSession: UserSession? = null
    private val directionStatsCache: MutableMap<String, List<DirectionStat>> = mutableMapOf()

    // Keeps the dashboard extras already loaded for the same account.
    private fun preserveCachedDashboardExtras(
        network: MainSnapshot,
        cached: MainSnapshot?,
    ): MainSnapshot {
        if (cached == null) {
            return network
        }
        // A cache without an account, or one for a different account, is dropped and the network
        // snapshot is returned unchanged.
        val cachedAccount = cached.currentAccount ?: return network
        if (cachedAccount.accountId != network.currentAccount.accountId) {
            return network
        }
        // Reuses the cached extras but always resets canVerifyOtp and both failure flags to false,
        // so stale errors from an earlier load are not carried over.
        return network.copy(
            detailedBalance = cached.detailedBalance,
            serviceNumbers = cached.serviceNumbers,
            canVerifyOtp = false,
            serviceNumbersFailed = false,
            serviceProducts = cached.serviceProducts,
            serviceProductsFailed = false,
            serviceNumberCategories = cached.serviceNumberCategories,
        )
    }

    override suspend fun changeAccount(accountId: Int): MainSnapshot {
        val payload = requestJson(
            joinUrl(environmentConfig.baseApiUrl, "protected/api/auth/account/$accountId"),
            HttpMethod.Get,
        ).asObject()
        // A missing "ok" field counts as failure.
        if (!payload.bool("ok", false)) {
            throw IllegalStateException(payload.string("error") ?: "Не удалось переключить счет")
        }

        // Runs only after the server confirms the switch, and before the session and cache are
        // changed.
        onAccountSwitched()

        val current = activeSession ?: loadSessionFromAuth(loginFallback = "")
        val updated = current.copy(accountId = accountId)
        activeSession = updated
        // Cached direction stats belong to the previous account, so they must not survive the
        // switch.
        directionStatsCache.clear()
        return refreshMainSnapshot(updated)
    }
    /**
     * The three requests run in parallel. If awaiting auth info throws, coroutineScope cancels the
     * two optional requests and the error propagates.
     */
    private suspend fun loadMainSnapshotFromNetwork(session: UserSession): MainSnapshot = coroutineScope {
        val accountListDeferred = async { loadOptionalHomePart("account list", ::fetchAccountListPart) }
        val authInfoDeferred = async { loadMandatoryHomePart("auth info", ::fetchAuthInfoPart) }
        val userInfoDeferred = async { loadOptionalHomePart("user info", ::fetchUserInfoPart) }
        val authInfo = parseAuthInfo(authInfoDeferred.await())
        val accountList = accountListDeferred.await()
        // A user-info parse failure is logged and treated as absent rather than failing the
        // snapshot.
        val userInfo = userInfoDeferred.await().value?.let { payload ->
            runCatching { parseUserInfo(payload) }
                .onFailure { logOptionalHomeFailure("user-info", it) }
                .getOrNull()
        }
        // An auth-info account id of 0 or less falls back to the session's id.
        val resolvedAccountId = authInfo.accountId.takeIf { it > 0 } ?: session.accountId
        val contracts = accountList.value?.let { payload ->
            runCatching { parseContracts(payload, resolvedAccountId) }
                .onFailure { logOptionalHomeFailure("account-list", it) }
                .getOrDefault(emptyList())
        }.orEmpty()
        // Dashboard extras start empty with products marked loading. preserveCachedDashboardExtras
        // can refill them for the same account.
        MainSnapshot(
            user = UserProfile(
                fullName = authInfo.shortName.ifBlank { userInfo?.fullName.orEmpty().ifBlank { session.userName } },
                email = userInfo?.email.orEmpty().ifBlank { session.email },
                isVerified = userInfo?.isVerified == true,
                isCoreOwner = authInfo.isCoreOwner,
                twoFaEnabled = authInfo.twoFaEnabled,
                canManageServices = authInfo.canManageServices,
            ),
            currentAccount = AccountOverview(
                accountId = resolvedAccountId,
                contractId = authInfo.contractId,
                currencyCode = authInfo.currency.ifBlank { "RUB" },
                balance = authInfo.balance,
                creditLimit = authInfo.credit,
            ),
            contracts = contracts,
            detailedBalance = null,
            serviceNumbers = emptyList(),
            billingRange = currentLkBillingRange(),
            canRequestMagicLink = true,
            canChangePassword = true,
            serviceProducts = emptyList(),
            isServiceProductsLoading = true,
            serviceNumberCategories = emptyList(),
        )
    }

}
