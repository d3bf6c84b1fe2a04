/*
 * Shows the user's SIP lines as cards and lets them register, unregister or edit each line.
 * Account data and UI flags come from TelephonyVM's state. Live registration states come
 * separately from the injected use case as a map keyed by login, and each card joins the two.
 * Every user action goes back to the view model as a TelephonyVMEvent through obtainEvent. The
 * edit sheet appears whenever the state holds an editingSipAccount, drawn on top of the loading,
 * empty or list content.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLineRegistrationStatus
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipStatusDot
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.sipLineStatusColor
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toSipLineRegistration
import com.norravan.softphone.kmp.presentation.views.NoSipAccounts
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_more_phone_numbers
import torbeto.composeapp.generated.resources.sa_sp_sip_action_register
import torbeto.composeapp.generated.resources.sa_sp_sip_action_unregister
import torbeto.composeapp.generated.resources.sa_sp_sip_status_failed
import torbeto.composeapp.generated.resources.sa_sp_sip_status_registered
import torbeto.composeapp.generated.resources.sa_sp_sip_status_registering
import torbeto.composeapp.generated.resources.sa_sp_sip_status_unregistered
import torbeto.composeapp.generated.resources.telephony_screen_description
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Used for both the clip and the border shape, so the click ripple stays inside the same rounded
 * outline that is drawn.
 */
private const val CARD_RADIUS_DP = 16
/**
 * Alpha applied to textSecondary so the card border is a faint version of the secondary text
 * colour.
 */
private const val BORDER_ALPHA = 0.25f

@Composable
fun Telephony(
    navController: NavController,
    coreUserRole: ContractUserRoles?,
    viewModel: TelephonyVM = koinViewModel(),
    getRegistrationStates: GetSipAccountsRegistrationStateUseCase = koinInject(),
) {
    // The lifecycle-aware collector pauses collection while the screen is below the started state,
    // so events are not handled in the background.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    val openInSection = rememberOpenInShellSection(navController)
    // The use case is the key, so a different injected instance restarts collection. Until the
    // first emission the map is empty, so every enabled line's lookup misses.
    val registrations by produceState<Map<String, SipAccountRegistrationStates>>(
        initialValue = emptyMap(),
        getRegistrationStates,
    ) {
        // Each emission replaces the whole map rather than merging into it, so a login missing
        // from a later map loses its earlier state.
        getRegistrationStates().collect { value = it }
    }
    val colors = SuperAppTheme.colors
    // The content box is padded by the system navigation bar height so the last card and the
    // scrollbar are not drawn under it.
    val navigationBarInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val listState = rememberLazyListState()

    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = { viewModel.obtainEvent(TelephonyVMEvent.ResetNotification) },
    )

    // The sheet prefers the matching account from the current list, found by id. Updates made
    // while it is open, such as a chosen ringtone, then show at once. It falls back to the
    // snapshot taken on open if that id is no longer listed.
    viewState.editingSipAccount?.let { editingAccount ->
        val account =
            viewState.sipAccounts.firstOrNull { it.id == editingAccount.id } ?: editingAccount
        EditSipAccountSheet(
            editingAccount = account,
            onDismiss = { viewModel.obtainEvent(TelephonyVMEvent.CloseEditSheet) },
            onSave = { viewModel.obtainEvent(TelephonyVMEvent.UpdateSipAccountFields(it)) },
            onSelectIncomingRingtone = { sipAccount, title ->
                viewModel.obtainEvent(
                    TelephonyVMEvent.SelectIncomingRingtone(
                        sipAccount = sipAccount,
                        title = title,
                    )
                )
            },
            onSelectOutgoingRingtone = { sipAccount, title ->
                viewModel.obtainEvent(
                    TelephonyVMEvent.SelectOutgoingRingtone(
                        sipAccount = sipAccount,
                        title = title,
                    )
                )
            },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background),
    ) {
        GradientTopBar(
            title = stringResource(Res.string.sa_sp_more_phone_numbers),
            onBack = { navController.navigateUp() },
        )
        // weight(1f) gives this box all the height left below the top bar, so the spinner,
        // placeholder and list fill the rest of the screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .padding(bottom = navigationBarInset),
        ) {
            // Readiness is checked first, so an empty list that has not loaded yet shows the
            // spinner, not the no-accounts placeholder.
            when {
                !viewState.isStateReady -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) { Spinner() }
                }

                viewState.sipAccounts.isEmpty() -> {
                    val isDark = LocalIsDarkTheme.current
                    // The placeholder's action opens the phone-number showcase inside the SHOP
                    // shell section instead of pushing it onto this screen's back stack.
                    NoSipAccounts(isDark, coreUserRole) {
                        openInSection(
                            ShellSection.SHOP,
                            ShowcasePhoneNumbersRoute,
                        )
                    }
                }

                else -> {
                    // listState is shared with the scrollbar below, so both track the same scroll
                    // position.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(24.dp),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The header row has its own fixed key, and keys must be unique across the
                        // list, so it sits beside the id-keyed account rows.
                        item(key = "description") {
                            Text(
                                text = stringResource(Res.string.telephony_screen_description),
                                modifier = Modifier.padding(bottom = 8.dp),
                                color = colors.textSecondary,
                                style = TypographyTokens.regular14.toTextStyle(),
                            )
                        }
                        // Keying by account id keeps each card's composition tied to its account
                        // when the list is reordered or items are removed.
                        items(viewState.sipAccounts, key = { it.id }) { sipAccount ->
                            SipAccountItem(
                                account = sipAccount,
                                viewModel = viewModel,
                                registrationStates = registrations,
                            )
                        }
                    }
                    // Declared after the LazyColumn in the same Box, so it is drawn over the list
                    // at its right edge.
                    SoftphoneLazyScrollbar(
                        state = listState,
                        modifier = Modifier.align(Alignment.CenterEnd),
                    )
                }
            }
        }
    }
}

// One line's card: disabled lines always read as unregistered; the others by their login's state.
@Composable
private fun SipAccountItem(
    account: SipAccount,
    viewModel: TelephonyVM,
    registrationStates: Map<String, SipAccountRegistrationStates>,
) {
    // States are looked up by login, not by id. A login absent from the map passes null into
    // toSipLineRegistration.
    val registration = if (account.isEnabled) {
        registrationStates[account.login].toSipLineRegistration()
    } else {
        SipLineRegistrationStatus.UNREGISTERED
    }
    // Both callbacks capture this account. Toggling is left entirely to the view model, which
    // decides from the account it receives.
    SuperAppSipAccountCard(
        account = account,
        registration = registration,
        onToggle = { viewModel.obtainEvent(TelephonyVMEvent.ToggleSipAccount(sipAccount = account)) },
        onEdit = { viewModel.obtainEvent(TelephonyVMEvent.OpenEditSheet(sipAccount = account)) },
    )
}

@Composable
private fun SuperAppSipAccountCard(
    account: SipAccount,
    registration: SipLineRegistrationStatus,
    onToggle: () -> Unit,
    onEdit: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(CARD_RADIUS_DP.dp)
    // When displayNumber is blank the login is shown instead. For example, displayNumber "" and
    // login "1001" give the subtitle "1001".
    val subtitle = account.displayNumber.ifBlank { account.login }

    // Modifier order matters here. clip comes before clickable so the ripple follows the rounded
    // corners. padding comes after clickable so the whole card, including its inner padding, opens
    // the edit sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, colors.textSecondary.copy(alpha = BORDER_ALPHA), shape)
            .clickable(onClick = onEdit)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SipStatusDot(sipLineStatusColor(registration, colors))
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    text = account.uiDisplayName,
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = colors.textPrimary,
                )
                // Skips the second line when it would repeat the title. For example, if
                // uiDisplayName and the fallback login are both "1001", only one line shows.
                if (subtitle != account.uiDisplayName) {
                    Text(
                        text = subtitle,
                        style = TypographyTokens.regular14.toTextStyle(),
                        color = colors.textSecondary,
                    )
                }
            }
        }

        Text(
            text = registrationLabel(registration),
            style = TypographyTokens.regular14.toTextStyle(),
            color = colors.textSecondary,
        )

        // The button follows isEnabled, not the registration status, so an enabled line whose
        // registration FAILED still offers the unregister action.
        if (account.isEnabled) {
            SecondaryButton(
                text = stringResource(Res.string.sa_sp_sip_action_unregister),
                onClick = onToggle,
            )
        } else {
            PrimaryButton(
                text = stringResource(Res.string.sa_sp_sip_action_register),
                onClick = onToggle,
            )
        }
    }
}

/**
 * Because the when is an expression with no else branch, the compiler requires every status to be
 * covered, so a new status cannot compile without a label here.
 */
@Composable
private fun registrationLabel(state: SipLineRegistrationStatus): String = stringResource(
    when (state) {
        SipLineRegistrationStatus.REGISTERED -> Res.string.sa_sp_sip_status_registered
        SipLineRegistrationStatus.REGISTERING -> Res.string.sa_sp_sip_status_registering
        SipLineRegistrationStatus.FAILED -> Res.string.sa_sp_sip_status_failed
        SipLineRegistrationStatus.UNREGISTERED -> Res.string.sa_sp_sip_status_unregistered
    }
)
