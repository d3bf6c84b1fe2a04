/*
 * Turns a SipAccount and a map of registration states keyed by login into an immutable row model
 * for the selector. toSelectorItemUi looks up the account's login in the map and passes the found
 * state, or null when there is none, through toSelectorUiStatus.
 */
package com.norravan.softphone.kmp.presentation.views.sipAccountsSelector

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount

/**
 * Marked immutable so Compose can treat equal rows as stable and skip redrawing them.
 */
@Immutable
data class SipAccountSelectorItemUi(
    val id: String,
    val name: String,
    /** Already formatted for display. */
    val formattedNumber: String,
    val registrationStatus: SipAccountRegistrationUiStatus,
    val isSelected: Boolean,
)

fun SipAccountRegistrationStates?.toSelectorUiStatus(): SipAccountRegistrationUiStatus {
    return when (this) {
        // A login missing from the map arrives here as null and shows as not registered, the same
        // as DEFAULT.
        null,
        SipAccountRegistrationStates.DEFAULT -> SipAccountRegistrationUiStatus.NOT_REGISTERED

        // Foreground and push registration both collapse into the single REGISTERED status.
        SipAccountRegistrationStates.REGISTERED_FOREGROUND,
        SipAccountRegistrationStates.REGISTERED_PUSH -> SipAccountRegistrationUiStatus.REGISTERED

        SipAccountRegistrationStates.IN_PROGRESS -> SipAccountRegistrationUiStatus.IN_PROGRESS

        SipAccountRegistrationStates.ERROR -> SipAccountRegistrationUiStatus.ERROR
    }
}

/**
 * isSelected defaults to isCurrent but can be overridden. With the default empty map, every row
 * comes out NOT_REGISTERED.
 */
fun SipAccount.toSelectorItemUi(
    registrationStates: Map<String, SipAccountRegistrationStates> = emptyMap(),
    isSelected: Boolean = isCurrent,
): SipAccountSelectorItemUi {
    // A null displayName becomes an empty string, so name is never null.
    return SipAccountSelectorItemUi(
        id = id,
        name = displayName ?: "",
        formattedNumber = displayNumber,
        registrationStatus = registrationStates[login].toSelectorUiStatus(),
        isSelected = isSelected,
    )
}
