/*
 * Shows SIP accounts in a bottom sheet, reports the tapped account's id through onSelect, and
 * blocks repeated selections. SipAccountsSelector combines a flag passed in by the caller with its
 * own local flag. While either is set, every row is disabled and click handlers ignore taps. Two
 * effects clear the local flag: one when the caller's flag becomes false, the other one frame
 * after the local flag is set unless the caller's flag is by then true. The other functions supply
 * sample data and a themed host for the light, dark, in-flight and clickable previews.
 */
package com.norravan.softphone.kmp.presentation.views.sipAccountsSelector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sip_selector_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SipAccountsSelector(
    sipAccounts: ImmutableList<SipAccountSelectorItemUi>,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    bottomPadding: Dp = 0.dp,
    selectedClickEnabled: Boolean = false,
    selectionInFlight: Boolean = false,
    keepInFlightUntilDismissed: Boolean = false,
    showRegistrationStatus: Boolean = true,
) {
    // The local lock is set the moment a row is clicked, so a second tap is rejected before the
    // caller has a chance to raise selectionInFlight.
    var localSelectionInFlight by remember { mutableStateOf(false) }
    val isSelectionLocked = localSelectionInFlight || selectionInFlight
    // Lets the click lambda and the frame-delayed effect read the latest selectionInFlight instead
    // of the value captured when they were created.
    val currentSelectionInFlight by rememberUpdatedState(selectionInFlight)

    // Runs on first composition and each time the caller's flag changes. Whenever it is false, the
    // local lock is cleared, so a lock held under keepInFlightUntilDismissed ends when the caller
    // drops its flag.
    LaunchedEffect(selectionInFlight) {
        if (!selectionInFlight) {
            localSelectionInFlight = false
        }
    }

    // After one frame, release the local lock unless the caller still reports a selection in flight.
    LaunchedEffect(localSelectionInFlight) {
        // When the key changed to false there is no lock to release.
        if (!localSelectionInFlight) return@LaunchedEffect

        // Waits one frame so the caller can recompose with selectionInFlight = true. Example: a
        // tap sets the local lock; if the caller never raises its flag, the rows become enabled
        // again after this frame.
        withFrameNanos {}

        // Reads the updated state, not the key captured at launch, so a flag the caller raised
        // during the frame keeps the lock.
        if (!currentSelectionInFlight) {
            localSelectionInFlight = false
        }
    }

    // A null title falls back to the localized selector title resource.
    DefaultBottomSheetContent(
        title = title ?: stringResource(Res.string.sip_selector_title),
        modifier = modifier,
        bottomPadding = bottomPadding,
    ) {
        // The subtitle row is added only for a non-null subtitle, so an empty string still adds an
        // empty row.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Theme.spacers.x4,
                        top = Theme.spacers.x3,
                        end = Theme.spacers.x4,
                        bottom = Theme.spacers.x1
                    )
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                horizontal = Theme.spacers.x4,
                vertical = Theme.spacers.x2
            ),
            verticalArrangement = Arrangement.spacedBy(Theme.spacers.x2),
        ) {
            // Rows are keyed by account id, so ids must be unique; LazyColumn throws on duplicate
            // keys. Every row reports the same null content type.
            items(
                items = sipAccounts,
                key = { it.id },
                contentType = { null }
            ) { account ->
                SipAccountSelectorItem(
                    item = account,
                    onClick = {
                        if (!localSelectionInFlight && !currentSelectionInFlight) {
                            // The lock is set before onSelect runs, so a tap arriving during the
                            // callback is rejected.
                            localSelectionInFlight = true
                            onSelect(account.id)
                            // Unless keepInFlightUntilDismissed is set, the lock is released as
                            // soon as onSelect returns. From then on only the caller's
                            // selectionInFlight blocks further taps.
                            if (!keepInFlightUntilDismissed) {
                                localSelectionInFlight = false
                            }
                        }
                    },
                    selectedClickEnabled = selectedClickEnabled,
                    enabled = !isSelectionLocked,
                    showRegistrationStatus = showRegistrationStatus,
                )
            }
        }
    }
}

/**
 * Five sample accounts with four registration statuses, in both international and short number
 * formats. Only the first is selected.
 */
internal fun previewSipAccountsList(): ImmutableList<SipAccountSelectorItemUi> =
    persistentListOf(
        SipAccountSelectorItemUi(
            id = "1",
            name = "Офис",
            formattedNumber = "+7 (900) 000-00-01",
            registrationStatus = SipAccountRegistrationUiStatus.REGISTERED,
            isSelected = true,
        ),
        SipAccountSelectorItemUi(
            id = "2",
            name = "Мобильный",
            formattedNumber = "900 000-00-02",
            registrationStatus = SipAccountRegistrationUiStatus.REGISTERED,
            isSelected = false,
        ),
        SipAccountSelectorItemUi(
            id = "3",
            name = "Резерв",
            formattedNumber = "900 000-00-03",
            registrationStatus = SipAccountRegistrationUiStatus.NOT_REGISTERED,
            isSelected = false,
        ),
        SipAccountSelectorItemUi(
            id = "4",
            name = "Домашний",
            formattedNumber = "+7 (900) 000-00-04",
            registrationStatus = SipAccountRegistrationUiStatus.IN_PROGRESS,
            isSelected = false,
        ),
        SipAccountSelectorItemUi(
            id = "5",
            name = "Резерв 2",
            formattedNumber = "900 000-00-05",
            registrationStatus = SipAccountRegistrationUiStatus.ERROR,
            isSelected = false,
        ),
    )

@Composable
private fun SipAccountsSelectorPreviewHost(
    isDarkTheme: Boolean,
    content: @Composable () -> Unit,
) {
    // Wraps preview content in the chosen theme on the theme's primary background.
    ThemeProvider(isDarkTheme = isDarkTheme) {
        Box(
            modifier = Modifier
                .background(Theme.colors.primaryBackgroundColor)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A fixed 480dp height gives the lazy list bounded space to lay out in the preview.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(480.dp),
                color = Theme.colors.primaryBackgroundColor
            ) {
                content()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewSipAccountsSelectorLight() {
    SipAccountsSelectorPreviewHost(isDarkTheme = false) {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
            subtitle = "Тест",
            showRegistrationStatus = true
        )
    }
}

/**
 * Same content as the light preview, rendered with the dark theme on a black preview background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun PreviewSipAccountsSelectorDark() {
    SipAccountsSelectorPreviewHost(isDarkTheme = true) {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
            subtitle = "Тест",
            showRegistrationStatus = true
        )
    }
}

/**
 * Because selectionInFlight is true, every row renders disabled regardless of selection.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSipAccountsSelectorInFlight() {
    SipAccountsSelectorPreviewHost(isDarkTheme = false) {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
            subtitle = "Тест",
            selectedClickEnabled = true,
            selectionInFlight = true,
            showRegistrationStatus = true
        )
    }
}

/**
 * With no in-flight flag and selectedClickEnabled true, every row is enabled, including the one
 * already selected.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSipAccountsSelectorCallback() {
    SipAccountsSelectorPreviewHost(isDarkTheme = false) {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
            subtitle = "Тест",
            selectedClickEnabled = true,
            showRegistrationStatus = true
        )
    }
}
