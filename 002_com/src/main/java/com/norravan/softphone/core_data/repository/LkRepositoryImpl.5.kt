package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.DetailedBalanceOverview
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainServiceNumbers
import com.norravan.softphone.core.model.lk.currentLkBillingRange
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.LocalDate

class LkRepositoryImpl : LkRepository {

    /**
     * Must be assigned before loadMainServiceNumbers runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var environmentConfig: EnvironmentConfig

    override suspend fun loadMainSpending(accountId: Int): DetailedBalanceOverview {
        val billingRange = currentLkBillingRange()

        return coroutineScope {
            // Both statements are requested in parallel; each one is required.
            val historyDeferred = async { loadSpendingStatement() }
            val currentDeferred = async { loadCurrentSpendingStatement(accountId) }

            // Both requests are awaited before either null check, so a missing history payload
            // still waits for the current request. An exception from either request cancels the
            // other inside coroutineScope.
            val historyPart = historyDeferred.await()
            val currentPart = currentDeferred.await()
            // A missing payload from either request fails the whole load, and the cached snapshot
            // keeps its previous balance.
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

    override suspend fun loadMainServiceNumbers(accountId: Int): MainServiceNumbers {
        // A null payload yields an empty phone directory rather than an error.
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
        // Unlike the phone list, a failure here is not caught, so the call fails and the cached
        // service numbers stay unchanged.
        val telephony = loadTelephonyServiceRecords()
        val services = parseServiceNumbers(
            telephony.records,
            phoneDirectory,
        )
        updateCachedMainSnapshot(accountId) { cached ->
            cached.copy(
                serviceNumbers = MainServiceNumbers(
                    categories = telephony.categories,
                    services = services,
                ),
            )
        }
        return MainServiceNumbers(
            categories = telephony.categories,
            services = services,
        )
    }

}
