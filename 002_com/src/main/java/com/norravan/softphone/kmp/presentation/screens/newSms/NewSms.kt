/*
 * Shows the screen for choosing an SMS recipient. It either lists contacts that match a search
 * query, offers to send to the typed text as a number, or shows a not-found message. Contacts come
 * from the view model's grouped map. Each query or contact change restarts a debounced effect.
 * That effect filters the map on a background dispatcher and sends the result back as an event.
 * The screen then renders that stored result, not the live query. On leaving, both contact maps in
 * the view model are cleared. Every exit path hands a phone number or thread key to the navigation
 * callback.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.sms.SmsRecipient
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.callRecordings.submitOnDesktopEnter
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.AvatarShape
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_sms_compose_not_found
import torbeto.composeapp.generated.resources.sa_sp_sms_compose_search_placeholder
import torbeto.composeapp.generated.resources.sa_sp_sms_compose_send_to
import torbeto.composeapp.generated.resources.sa_sp_sms_new_message

import org.jetbrains.compose.resources.stringResource

/**
 * Wait before filtering; a new keystroke within this window cancels the pending filter, so only
 * the last query in a burst is applied.
 */
private const val SEARCH_DEBOUNCE_MS = 300L

@Composable
fun NewSms(
    goBack: () -> Boolean,
    navigateToSmsMessagesForOneNumber: (phoneNumberOrThreadKey: String, contactName: String?) -> Unit,
    viewModel: SmsVM
) {
    // Recomposes whenever the view model emits a new state, including the filtered map this screen
    // itself sends back.
    val viewState by viewModel.state.collectAsState()
    // Saveable, so the typed query survives configuration changes and process recreation.
    var query by rememberSaveable { mutableStateOf("") }
    val colors = SuperAppTheme.colors
    val navBarPadding = WindowInsets.navigationBars.asPaddingValues()
    // The bottom navigation-bar inset is applied to the list's content padding and to the centered
    // fallbacks, so they stay above the system bar.
    val navigationBarBottom = navBarPadding.calculateBottomPadding()

    // Keyed on both the source contacts and the query, so either one changing cancels this run
    // mid-delay and starts over. For example, typing "a" then "b" within 300 ms filters only for
    // "ab".
    LaunchedEffect(viewState.groupedContacts, query) {
        // Debounce the filtering process
        delay(SEARCH_DEBOUNCE_MS)

        // Filtering runs on the default dispatcher so large contact lists do not block the UI
        // thread.
        val filteredAndGrouped = withContext(Dispatchers.Default) {
            filterNewSmsContacts(viewState, query)
        }

        // The result goes through the view model and comes back via state, so the list shown can
        // lag the query by at least the debounce delay.
        viewModel.obtainEvent(SmsVMEvent.SetGroupedAndFilteredContacts(filteredAndGrouped))
    }

    // Keyed on Unit, so this runs once on entry and its dispose block runs when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            // The filtered map is cleared first and then the full contact list and grouped map, so
            // the view model keeps no contact data after this screen closes.
            viewModel.obtainEvent(
                SmsVMEvent.SetGroupedAndFilteredContacts(emptyMap())
            )
            viewModel.obtainEvent(
                SmsVMEvent.SetContactsAndGroupedContacts(
                    emptyList(),
                    emptyMap()
                )
            )
        }
    }

    // Shows any pending toast from the state and sends ResetNotification so the same toast is not
    // shown again.
    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = { viewModel.obtainEvent(SmsVMEvent.ResetNotification) },
    )

    // Recomputed only when the query changes; a non-null recipient means the query can be used
    // directly, and its threadKey is the navigation target.
    val typedRecipient = remember(query) { SmsRecipient.from(query) }
    // This is the last debounced filter result, not a live filter of the current query.
    val groupedContactsList = viewState.groupedAndFilteredContacts
    val searchFocusRequester = remember { FocusRequester() }
    val newSmsListState = rememberLazyListState()
    val focusManager = LocalFocusManager.current

    // On desktop only, focuses the search field on first composition; runCatching absorbs the
    // exception requestFocus throws if the requester is not yet attached to a node.
    LaunchedEffect(Unit) {
        if (isDesktop()) {
            runCatching { searchFocusRequester.requestFocus() }
        }
    }

    // Enter acts only in the same case that shows the send-to button: no matching contacts and a
    // usable typed recipient. Otherwise it does nothing.
    val onSearchEnter: () -> Unit = {
        when {
            groupedContactsList.isEmpty() && typedRecipient != null && query.isNotBlank() ->
                navigateToSmsMessagesForOneNumber(typedRecipient.threadKey, null)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background),
    ) {
        GradientTopBar(
            title = stringResource(Res.string.sa_sp_sms_new_message),
            onBack = { goBack() },
        )
        // weight(1f) gives this body all the height left under the top bar, and each branch below
        // fills it with weight again.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            TextField(
                value = query,
                onValueChange = { query = it },
                placeholder = stringResource(Res.string.sa_sp_sms_compose_search_placeholder),
                modifier = Modifier.padding(vertical = 8.dp).submitOnDesktopEnter(
                    enabled = true,
                    onSubmit = onSearchEnter,
                ),
                singleLine = true,
                focusRequester = searchFocusRequester,
            )
            // There are three outcomes in priority order: matching contacts, then a send-to button
            // for a usable number, then not-found. A blank query keeps all contacts, so not-found
            // with a blank query means there are no contacts at all.
            if (groupedContactsList.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .softphoneArrowNavigation(focusManager),
                        state = newSmsListState,
                        contentPadding = PaddingValues(bottom = navigationBarBottom),
                    ) {
                        // Groups are emitted back to back in one list with no header row; the
                        // group initial appears only in the item key.
                        groupedContactsList.forEach { (initial, contacts) ->
                            itemsIndexed(
                                items = contacts,
                                key = { i, item -> "$initial:${item.lookupKey}:${item.phones.firstOrNull() ?: i}" },
                            ) { _, item ->
                                SmsContactPickRow(
                                    contact = item,
                                    onClick = { navigateToSmsMessagesForOneNumber(item.phones.firstOrNull().orEmpty(), item.displayName) },
                                )
                            }
                        }
                    }
                    // Drawn over the list at the right edge inside the same Box and driven by the
                    // same list state.
                    SoftphoneLazyScrollbar(
                        state = newSmsListState,
                        modifier = Modifier.align(Alignment.CenterEnd),
                    )
                }
            } else if (typedRecipient != null && query.isNotBlank()) {
                // Centered vertically in the remaining space, with bottom padding so the button
                // clears the navigation bar.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(bottom = navigationBarBottom),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The label shows the trimmed query, but navigation uses the recipient's
                    // threadKey, which may differ from that text.
                    PrimaryButton(
                        text = stringResource(Res.string.sa_sp_sms_compose_send_to, query.trim()),
                        onClick = {
                            navigateToSmsMessagesForOneNumber(typedRecipient.threadKey, null)
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            } else {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(bottom = navigationBarBottom),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(Res.string.sa_sp_sms_compose_not_found),
                        color = colors.textSecondary,
                        style = TypographyTokens.medium16.toTextStyle(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Composable
private fun SmsContactPickRow(
    contact: Contact,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // Only the first phone is shown, in international format; a contact with no phones yields an
    // empty string.
    val phone = contact.phones.firstOrNull()?.let(PhoneNumberUtils::formatToInternationalPhoneNumber).orEmpty()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .defaultMinSize(minHeight = 48.dp)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(
            initials = avatarInitials(contact.displayName),
            color = avatarColorFor(contact.displayName),

            shape = AvatarShape.CIRCLE,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
        ) {
            Text(
                text = contact.displayName,
                color = colors.textPrimary,
                style = TypographyTokens.medium16.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The phone line is hidden when there is no number or when the formatted number equals
            // the display name, for example a contact whose name is its own number.
            if (phone.isNotEmpty() && phone != contact.displayName) {
                Text(
                    text = phone,
                    color = colors.textSecondary,
                    style = TypographyTokens.regular14.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Keeps the grouped contacts whose name or a phone contains [query]; a blank query keeps them all.
 * Groups left empty are dropped.
 */
private fun filterNewSmsContacts(
    viewState: SmsViewModelState,
    query: String,
): Map<Char, List<Contact>> {
    val needle = query.trim()
    // A blank or whitespace-only query returns the grouped map unchanged, without filtering.
    if (needle.isEmpty()) return viewState.groupedContacts
    // Matching is a case-insensitive substring test on the name or on any raw, unformatted phone.
    // For example, {'A': [Anna, +1555], 'B': [Bob, +1666]} with query "55" yields {'A': [Anna]},
    // and 'B' is dropped because it ends up empty.
    return viewState.groupedContacts
        .mapValues { (_, contacts) ->
            contacts.filter { contact ->
                contact.displayName.contains(needle, ignoreCase = true) ||
                    contact.phones.any { it.contains(needle, ignoreCase = true) }
            }
        }
        .filterValues { it.isNotEmpty() }
}
