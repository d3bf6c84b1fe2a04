package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.sipAccount.OutboundDidRouteRefs
import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.telephony.OutboundDidRouteInfo
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.TelephonyRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Refreshes the outbound DID policy of the current SIP account.
 *
 * The policy (`outboundRouteMode`) is fetched with a `fields=` query scoped to the
 * resolved DID, then staged via [SipRepository.applyOutboundDidPolicy].
 *
 * ### Eligibility gate
 *
 * Only SIP accounts with a non-negative numeric id and an explicit `product == Products.VPBX`
 * are eligible. Accounts or routes that do not qualify make no API call.
 *
 *  - The requested `fields=` value is [POLICY_FIELDS] on both the phone and FMC endpoints.
 *
 * ### Invariants
 *
 *  - **Serialized execution** – the whole refresh body runs under a per-instance [Mutex], so a
 *    dedup reset cannot interleave between route resolution and the apply.
 *  - **Dedup** – [lastRequestKey] is set from the resolved route *before*
 *    awaiting the network call, so the fields query is not repeated for the same route.
 *  - Routes absent from [SipRepository.getOutboundDidRouteRefs], or with an ambiguous or missing
 *    phone/FMC id, never issue a query.
 */
class RefreshOutboundDidPolicyUseCase(
    private val sipRepository: SipRepository,
    private val telephonyRepository: TelephonyRepository,
) {
    /** Serializes the whole resolve + dedup + fields-query + apply sequence. */
    private val mutex = Mutex()

    /** Tracks the last route for which a fields query was attempted. Guarded by [mutex]. */
    private var lastRequestKey: RequestKey? = null

    /**
     * Refreshes the outbound DID policy for [currentSipAccount].
     *
     * @param resetDedup `true` clears the dedup key under the same mutex so the next
     * call always re-fetches its policy.
     */
    suspend operator fun invoke(
        currentSipAccount: SipAccount?,
        resetDedup: Boolean = false,
    ) {
        mutex.withLock {
            // The reset happens inside the same lock as the refresh, so it cannot land between
            // another call's dedup check and its apply.
            if (resetDedup) lastRequestKey = null
            refreshLocked(currentSipAccount)
        }
    }

    private suspend fun refreshLocked(currentSipAccount: SipAccount?) {
        // ── Eligibility + route resolution ────────────────
        val request = resolveRequest(currentSipAccount) ?: return

        // Idempotent: same route as the last fields query attempt.
        if (request.key == lastRequestKey) return
        // The key is recorded before the fetch, so a failed, empty or multi-row result is not
        // retried for the same account, route id and vpbx. Only resetDedup or a change in any of
        // those three values allows another query.
        lastRequestKey = request.key

        // ── Fetch (fields query) ─────
        val policy = fetchRoutePolicy(request.route).policyFrom() ?: return

        // ── Apply ────────────────────────────────────────────────
        sipRepository.applyOutboundDidPolicy(request.sipAccountId, policy)
    }

    // =====================================================================
    //  Eligibility + route resolution
    // =====================================================================

    private fun resolveRequest(currentSipAccount: SipAccount?): PolicyRequest? {
        if (currentSipAccount == null || !currentSipAccount.isEligibleSipAccount()) return null
        // Missing route refs for this account end the refresh before any network call.
        val route = sipRepository.getOutboundDidRouteRefs(currentSipAccount.id)?.resolveRoute() ?: return null
        return PolicyRequest(
            sipAccountId = currentSipAccount.id,
            route = route,
            key = RequestKey(currentSipAccount.id, route.id, route.vpbxId),
        )
    }

    /**
     * Pre-fetch gate: the SIP account id must be a non-negative integer and the account
     * must carry an explicit Products.VPBX product.
     */
    private fun SipAccount.isEligibleSipAccount(): Boolean {
        // Ids that are not numeric or overflow Int fail here. "-1" parses but is rejected by the
        // `>= 0` check below.
        val sipAccountId = id.toIntOrNull() ?: return false
        return sipAccountId >= 0 && product == Products.VPBX
    }

    private suspend fun fetchRoutePolicy(route: ResolvedRoute): Result<List<OutboundDidRouteInfo>> {
        // The backslash keeps `$eq` literal instead of starting a Kotlin template. For route id
        // "42" the filter is "id||$eq||42".
        val filter = "id||\$eq||${route.id}"
        return if (route.isFmc) {
            telephonyRepository.getFmcNumbers(route.vpbxId, filter, POLICY_FIELDS)
        } else {
            telephonyRepository.getPhoneNumbers(route.vpbxId, filter, POLICY_FIELDS)
        }
    }

    /**
     * Decides which query to issue.
     *
     * Requires a non-blank [vpbxId] and exactly one non-blank id of `phoneId`/`fmcId`;
     * with both or neither present it returns null (no API call).
     */
    private fun OutboundDidRouteRefs.resolveRoute(): ResolvedRoute? {
        val vpbx = vpbxId?.takeIf { it.isNotBlank() } ?: return null
        val phone = phoneId?.takeIf { it.isNotBlank() }
        val fmc = fmcId?.takeIf { it.isNotBlank() }
        // When both phone and FMC ids are non-blank, the route is ambiguous. That case returns
        // null rather than picking one.
        return when {
            phone != null && fmc == null -> ResolvedRoute(phone, vpbx, isFmc = false)
            fmc != null && phone == null -> ResolvedRoute(fmc, vpbx, isFmc = true)
            else -> null
        }
    }

    private fun Result<List<OutboundDidRouteInfo>>.policyFrom(): OutboundDidPolicy? {
        val rows = getOrNull() ?: return null
        // A policy is applied only when exactly one row comes back. A failed Result, zero rows or
        // several rows all give null, so nothing is staged.
        return rows.singleOrNull()?.outboundDidPolicy
    }

    // =====================================================================
    //  Internal types
    // =====================================================================

    /** The resolved fetch target. [isFmc] drives phone vs FMC query. */
    private data class ResolvedRoute(val id: String, val vpbxId: String, val isFmc: Boolean)

    /** Identity used for per-route dedup. */
    private data class RequestKey(
        val sipAccountId: String,
        val routeId: String,
        val vpbxId: String,
    )

    private data class PolicyRequest(
        val sipAccountId: String,
        val route: ResolvedRoute,
        val key: RequestKey,
    )

    private companion object {
        /** Fields requested from the number endpoints. */
        val POLICY_FIELDS = listOf("outboundRouteMode")
    }
}
