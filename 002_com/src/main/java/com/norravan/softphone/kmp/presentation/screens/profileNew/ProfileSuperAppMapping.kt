/*
 * Maps core model values onto profile-screen concepts: verification statuses to a three-valued
 * ProfileVerification, a full name to a short monogram, the available super-app destinations to a
 * fixed, ordered list of rows, and a module to whether it matches the chosen start mode. The
 * functions are pure and read only the constants declared here.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import com.norravan.softphone.core.model.access.ClientContragent
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.SuperAppAppDestination
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

/**
 * Returned by profileMonogram when the name has no non-blank words.
 */
const val MONOGRAM_UNKNOWN = "—"

private const val MONOGRAM_WORDS = 2

/**
 * Fixes both which modules can appear as profile rows and the order they appear in.
 */
private val PROFILE_APP_MODULES = listOf(
    SuperAppModule.HOME,
    SuperAppModule.SOFTPHONE,
    SuperAppModule.ROOMS,
    SuperAppModule.CONFERENCES,
    SuperAppModule.CONTACT_CENTER,
)

val DEFAULT_START_APP_OPTIONS: List<StartAppModes> = listOf(
    StartAppModes.LK_MOBILE,
    StartAppModes.SOFTPHONE,
)

fun VerificationStatuses?.toProfileVerification(): ProfileVerification =
    when (this) {
        VerificationStatuses.VERIFIED,
        VerificationStatuses.VERIFIED_COMMERCE,
        VerificationStatuses.PRECHECKED,
        -> ProfileVerification.PASSED

        VerificationStatuses.CREATED,
        VerificationStatuses.DRAFT,
        VerificationStatuses.DRAFT_AGAIN,
        VerificationStatuses.BLOCKED,
        -> ProfileVerification.NOT_PASSED

        // A null status is treated the same as UNKNOWN.
        VerificationStatuses.UNKNOWN, null -> ProfileVerification.UNKNOWN
    }

/**
 * isVerified is checked first, so a verified contragent is PASSED whatever its verification field
 * holds; otherwise only UNKNOWN stays UNKNOWN.
 */
internal fun ClientContragent.toProfileVerification(): ProfileVerification =
    when {
        this.isVerified -> ProfileVerification.PASSED
        this.verification == VerificationStatuses.UNKNOWN -> ProfileVerification.UNKNOWN
        else -> ProfileVerification.NOT_PASSED
    }

internal fun profileMonogram(fullName: String?): String {
    // Repeated spaces leave empty pieces after the split, which the blank filter drops; for
    // example, "anna  maria lee" gives "AM".
    val words = fullName
        .orEmpty()
        .split(' ')
        .filter(String::isNotBlank)
    if (words.isEmpty()) return MONOGRAM_UNKNOWN
    return words
        .take(MONOGRAM_WORDS)
        .map { it.first().uppercaseChar() }
        .joinToString(separator = "")
}

/**
 * Modules with no destination are skipped, duplicates resolve to the first match, and destinations
 * for unlisted modules are dropped.
 */
internal fun profileAppRows(
    destinations: List<SuperAppAppDestination>,
): List<SuperAppAppDestination> =
    PROFILE_APP_MODULES.mapNotNull { module ->
        destinations.firstOrNull { it.module == module }
    }

/**
 * Only HOME and SOFTPHONE can be a default start app, and a null mode never matches.
 */
internal fun SuperAppModule.isDefaultStartApp(mode: StartAppModes?): Boolean =
    when (this) {
        SuperAppModule.HOME -> mode == StartAppModes.LK_MOBILE
        SuperAppModule.SOFTPHONE -> mode == StartAppModes.SOFTPHONE
        else -> false
    }
