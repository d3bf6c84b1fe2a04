package com.norravan.softphone.core.model.access

import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses

/**
 * The permissions currently in force: the ready or degraded snapshot's set, or
 * [Permissions.UNRESTRICTED] under [ClientContextState.Unrestricted]. Null in
 * [ClientContextState.Idle] and [ClientContextState.Loading].
 */
fun ClientContextState.permissionsInForce(): Permissions? =
    when (this) {
        // No permissions here makes can() false, yet the denies checks also answer false, so gated
        // screens open while loading. Degraded still answers can() from its own set, but never
        // leads to a denial.
        ClientContextState.Idle, ClientContextState.Loading -> null
        is ClientContextState.Ready -> permissions
        is ClientContextState.Degraded -> permissions
        is ClientContextState.Unrestricted -> Permissions.UNRESTRICTED
    }

/**
 * Capability check against the permissions in force; `false` while no permissions are
 * in force.
 */
fun ClientContextState.can(capability: Capability): Boolean =
    permissionsInForce()?.can(capability) ?: false

/**
 * `true` only when a ready snapshot is known and its permissions do not include [app].
 */
fun ClientContextState.deniesMiniApp(app: MiniAppId): Boolean =
    (this as? ClientContextState.Ready)?.let { app !in it.permissions.miniApps } ?: false

/**
 * `true` only when a ready snapshot is known and its permissions do not grant [capability].
 */
fun ClientContextState.deniesCapability(capability: Capability): Boolean =
    (this as? ClientContextState.Ready)?.let { !it.permissions.can(capability) } ?: false

/** The loading phase of the access state as the screens see it. */
fun ClientContextState.accessPhase(): AccessPhase =
    when (this) {
        // Unrestricted counts as READY, regardless of the phase of its underlying state.
        ClientContextState.Idle, ClientContextState.Loading -> AccessPhase.LOADING
        is ClientContextState.Ready, is ClientContextState.Unrestricted -> AccessPhase.READY
        is ClientContextState.Degraded -> AccessPhase.DEGRADED
    }

/** Entry decision for a mini-app screen: LEAVE only when [app] is known to be denied. */
fun ClientContextState.miniAppEntry(app: MiniAppId): GatedEntry =
    if (deniesMiniApp(app)) GatedEntry.LEAVE else GatedEntry.OPEN

/** Entry decision for a capability-gated screen: LEAVE only when [capability] is known to be denied. */
fun ClientContextState.capabilityEntry(capability: Capability): GatedEntry =
    if (deniesCapability(capability)) GatedEntry.LEAVE else GatedEntry.OPEN

/**
 * Whether the AI agent product can be offered for connection: it is not connected yet
 * and the client may buy a number. Only a ready snapshot can offer it.
 */
fun ClientContextState.offersAiAgentConnection(): Boolean =
    when (this) {
        is ClientContextState.Ready ->
            context.availabilityOf(PlatformProductId.AI_AGENT) == ProductAvailability.NOT_CONNECTED &&
                permissions.can(Capability.BUY_NUMBER)
        else -> false
    }

/**
 * The way into the AI agents area; `null` when the client has neither access nor an offer.
 * States other than ready always lead to the list.
 */
fun ClientContextState.aiAgentsWay(): AiAgentsWay? {
    // Every state other than Ready, including Degraded and Unrestricted, yields LIST, so the area
    // stays open until a ready snapshot proves otherwise.
    val ready = this as? ClientContextState.Ready ?: return AiAgentsWay.LIST
    // Granted mini-app access wins over an offer; with neither, null makes aiAgentsEntry answer
    // LEAVE.
    return if (MiniAppId.AI_AGENT in ready.permissions.miniApps) AiAgentsWay.LIST
    else if (offersAiAgentConnection()) AiAgentsWay.OFFER else null
}

/** Entry decision for the AI agents area: LEAVE exactly where [aiAgentsWay] is `null`. */
fun ClientContextState.aiAgentsEntry(): GatedEntry =
    if (aiAgentsWay() == null) GatedEntry.LEAVE else GatedEntry.OPEN

/**
 * Whether the contragent is a legal entity. Under [ClientContextState.Unrestricted] the
 * underlying state decides; all other non-ready states yield `false`.
 */
fun ClientContextState.isLegalEntity(): Boolean = when (this) {
    is ClientContextState.Ready -> context.contragent.type == ContragentTypes.LEGAL
    is ClientContextState.Unrestricted -> underlying.isLegalEntity()
    else -> false
}

/**
 * Key for the do-not-disturb settings: the snapshot generation, only for a legal entity;
 * null otherwise.
 */
fun ClientContextState.doNotDisturbKey(): Long? =
    when (this) {
        is ClientContextState.Ready -> generation.takeIf { isLegalEntity() }
        is ClientContextState.Unrestricted -> underlying.doNotDisturbKey()
        else -> null
    }

/** The contragent of a ready snapshot, or null in any other state. */
fun ClientContextState.readyContragent(): ClientContragent? =
    (this as? ClientContextState.Ready)?.context?.contragent

/**
 * The verification notice to show for the contragent: none when verified, UPDATE_DATA for
 * a draft verification, VERIFICATION_REQUIRED otherwise.
 */
fun ClientContextState.verificationNotice(): VerificationNotice? =
    readyContragent()?.let { contragent ->
        when {
            // Checked before the status, so a verified contragent gets no notice whatever its
            // verification value.
            contragent.isVerified -> null
            // Both draft statuses map to UPDATE_DATA instead of VERIFICATION_REQUIRED.
            contragent.verification == VerificationStatuses.DRAFT ||
                contragent.verification == VerificationStatuses.DRAFT_AGAIN ->
                VerificationNotice.UPDATE_DATA
            else -> VerificationNotice.VERIFICATION_REQUIRED
        }
    }
