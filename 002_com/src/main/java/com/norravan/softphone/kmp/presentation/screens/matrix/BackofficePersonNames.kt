package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.backofficeDirectoryName

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_unknown_sender

import org.jetbrains.compose.resources.stringResource

/**
 * Resolves a Matrix account to a directory-first display name, then a readable
 * room-state name. When [serviceFallback] is set, accounts in [serviceUserIds]
 * fall back to their best candidate or MXID localpart; their names carry
 * [serviceLabel].
 */
internal fun backofficePersonName(
    userId: String,
    candidates: List<String?>,
    directory: Map<String, BackofficePerson>,
    serviceUserIds: Set<String>,
    serviceLabel: String,
    serviceFallback: Boolean = true,
): String? {
    val bot = userId in serviceUserIds
    val base = backofficeDirectoryName(userId, directory)
        ?: readableMatrixDisplayName(userId, candidates)
        ?: if (bot && serviceFallback) serviceAccountBaseName(userId, candidates)
        else null
    // The label marks every service account, including names found in the directory or room state,
    // not only fallback names.
    return base?.let { if (bot) labelServiceAccount(it, serviceLabel) else it }
}

/** Appends the service-account label as "name (label)"; a blank label leaves the name as is. */
fun labelServiceAccount(name: String, label: String): String =
    if (label.isBlank()) name else "$name ($label)"

/** Last-resort name when Backoffice/room state have no usable
 * name: a non-technical MXID localpart, else null. */
internal fun backofficeFallbackName(userId: String): String? {
    val localpart = extractMxidLocalpart(userId)
    // A localpart equal to the whole userId is rejected, so a raw id never shows as a name.
    return localpart.takeIf {
        it.isNotBlank() && it != userId && !isBackofficeTechnicalLocalpart(it)
    }
}

/** Best non-MXID base name for a service account, from matrix candidates. */
private fun serviceAccountBaseName(userId: String, candidates: List<String?>): String =
    candidates
        .firstNotNullOfOrNull { it?.trim()?.takeIf { n -> n.isNotEmpty() && !(n.startsWith("@") && ':' in n) } }
        ?: extractMxidLocalpart(userId)

/**
 * Directory-first person name that stays reactive on the view model's
 * Backoffice directory state. When [MatrixVM.backofficeNameNow] has no match,
 * a fallback name shows first and the name resolved by the view model
 * replaces it once available.
 */
@Composable
internal fun rememberBackofficePersonName(
    viewModel: MatrixVM,
    userId: String,
    knownName: String?,
): String {
    val maskedText = stringResource(Res.string.matrix_unknown_sender)
    // Distinct so map ticks that leave both directory maps reference-equal
    // wake no subscriber.
    val directoryFlow = remember(viewModel) {
        viewModel.state
            .map { it.backofficePeopleByMxid to it.backofficeMatrixBots }
            .distinctUntilChanged()
    }
    // Seeded from the current state value, so the first frame resolves against loaded directories
    // rather than waiting for a collection tick.
    val directories by directoryFlow.collectAsState(
        initial = viewModel.state.value.let { it.backofficePeopleByMxid to it.backofficeMatrixBots },
    )
    val syncName = viewModel.backofficeNameNow(userId, listOf(knownName))
    // Keyed on directories, so a directory change resets the name to the current synchronous
    // result and drops an async result resolved against older maps.
    var displayName by remember(userId, knownName, directories) {
        mutableStateOf(syncName ?: backofficeFallbackName(userId) ?: maskedText)
    }
    // Keying on whether syncName is null restarts the effect when a synchronous match appears or
    // disappears. While a match exists, the effect does nothing and the remembered value stands.
    LaunchedEffect(userId, knownName, directories, syncName == null) {
        // A blank userId skips the lookup and keeps the fallback or masked text.
        if (syncName == null && userId.isNotBlank()) {
            displayName = viewModel.matrixUserDisplayName(
                userId,
                listOf(knownName),
                maskedText,
            )
        }
    }
    return displayName
}
