/*
 * Shows the contacts list screen. It also shows the detail of one contact: in a side pane on wide
 * windows, or on a full-screen route on compact ones. Contacts, search text and screen state come
 * from ContactViewModel flows. When a search value is set, the searched list replaces the full
 * list. In BOTH source mode, the list is then narrowed to the store of the selected tab.
 * ContactsBody groups what remains into alphabetical sections and draws a ContactRow for each
 * contact. On desktop, each row also gets a context menu built from the actions that the screen
 * assembles for that contact's first dialable number.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.kmp.navigation.contactGraph.OneContactRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SmsMessagesForOneNumberRoute
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.contacts.screens.OneContact
import com.norravan.softphone.kmp.presentation.screens.contacts.views.ContactPhotoAvatar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneContextMenuBox
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneRowShortcuts
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneMenuItem
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.smsDestinationOrNull
import com.norravan.softphone.kmp.presentation.screens.main.superapp.smsSourceNumberOrNull
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_contact_photo
import torbeto.composeapp.generated.resources.contacts_tab_personal
import torbeto.composeapp.generated.resources.contacts_tab_work
import torbeto.composeapp.generated.resources.sa_sp_action_copy_name
import torbeto.composeapp.generated.resources.sa_sp_action_sms
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_call
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_copy
import torbeto.composeapp.generated.resources.sa_sp_contacts_empty_subtitle
import torbeto.composeapp.generated.resources.sa_sp_contacts_empty_title
import torbeto.composeapp.generated.resources.sa_sp_contacts_nothing_found_subtitle
import torbeto.composeapp.generated.resources.sa_sp_contacts_nothing_found_title
import torbeto.composeapp.generated.resources.sa_sp_contacts_search_placeholder
import torbeto.composeapp.generated.resources.sa_sp_contacts_unnamed
import torbeto.composeapp.generated.resources.sa_sp_tab_contacts

import org.jetbrains.compose.resources.stringResource

// Section for names that don't start with a letter.
private const val OTHER_SECTION = "#"

@Composable
fun Contact(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    contactViewModel: ContactViewModel,
) {
    // These flows are read separately, because the search value later decides whether searchedList
    // or the full list is shown.
    val contactsList by contactViewModel.list.collectAsState()
    val state by contactViewModel.state.collectAsStateWithLifecycle()
    val searchedList by contactViewModel.searchedList.collectAsState()
    val searchValue by contactViewModel.currentSearchValue.collectAsState()
    // Personal (0) / Work (1); the tabs are shown only in BOTH mode.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // The current account; the selected contact is reset when it changes.
    val selectedAccount = state.currentAccount
    // Key of the contact open in the detail pane (wide) or about to be navigated to (narrow).
    var selectedContactKey by rememberSaveable(selectedAccount?.id) { mutableStateOf<String?>(null) }
    val windowLayout = LocalWindowLayout.current
    // Any layout other than Compact counts as wide enough for the inline detail pane.
    val showDetailPane = windowLayout != WindowLayout.Compact
    val clipboard = LocalClipboardManager.current
    // The same requester goes to the search TextField and to the section shortcuts on the outer
    // column, so those shortcuts can move focus into the search field.
    val searchFocus = remember { FocusRequester() }
    // SMS source line, taken from the SIP accounts of the current account.
    val accounts = state.sipAccounts
    // Only SIP accounts whose accountId matches the current account are considered. When
    // smsSourceNumberOrNull yields null, rowActions gives no SMS action to any row.
    val smsSourceNumber = remember(accounts, selectedAccount) {
        smsSourceNumberOrNull(accounts.filter { it.accountId == selectedAccount?.id })
    }

    // Keyed on Unit, so initialisation runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        contactViewModel.initializeContacts()
    }
    // Leaving BOTH resets the tab back to the personal store.
    LaunchedEffect(state.contactSourceMode) {
        // Without this reset, a Work selection (index 1) would survive into a mode where no tabs
        // are drawn.
        if (state.contactSourceMode != ContactSourceMode.BOTH) selectedTab = 0
    }
    // In compact range a pending selection opens the full-screen route instead.
    LaunchedEffect(showDetailPane, selectedContactKey) {
        val key = selectedContactKey
        // This also covers a window shrinking to compact while a contact is open in the pane.
        if (!showDetailPane && key != null) {
            // The key is cleared before navigating, so this effect doesn't navigate again when the
            // key change relaunches it.
            selectedContactKey = null
            navController.navigate(OneContactRoute(key))
        }
    }

    // A non-empty search uses searchedList even when it is empty, which leads ContactsBody to the
    // "nothing found" state.
    val baseList = if (searchValue.isNotEmpty()) searchedList else contactsList
    // BOTH shows only the selected store; other modes show the whole list.
    val listToShow = remember(baseList, state.contactSourceMode, selectedTab) {
        if (state.contactSourceMode == ContactSourceMode.BOTH) {
            // Tab index 0 maps to DEVICE and any other index to ADDRESS_BOOK. For example,
            // selecting Work keeps only contacts whose source is ADDRESS_BOOK.
            val source = if (selectedTab == 0) ContactSources.DEVICE else ContactSources.ADDRESS_BOOK
            baseList.filter { it.source == source }
        } else {
            baseList
        }
    }

    // On narrow windows, a failing navigate call is swallowed by runCatching, so the tap simply
    // does nothing.
    val openContact: (Contact) -> Unit = { contact ->
        if (showDetailPane) {
            // Inline detail pane (wide window).
            selectedContactKey = contact.lookupKey
        } else {
            // Full-screen detail screen (narrow windows).
            runCatching { navController.navigate(OneContactRoute(contact.lookupKey)) }
        }
    }
    // Builds the row's action set for one contact and its number; null without a number.
    val rowActions: (Contact, String?) -> ContactRowActions? = { contact, number ->
        number?.let { phone ->
            val digits = phone.filter { it.isDigit() }
            // Null when the number can't be used as an SMS destination.
            val smsDestination = if (smsSourceNumber != null) smsDestinationOrNull(phone) else null
            // SMS needs both a source line and a usable destination. Calls only use the digits,
            // for example "+7 (900) 12-34" becomes "79001234", while the copy action puts the raw
            // text on the clipboard.
            val onSms: (() -> Unit)? = if (smsSourceNumber != null && smsDestination != null) {
                {
                    // A blank display name is passed as null, so the conversation route gets no
                    // title.
                    runCatching {
                        navController.navigate(
                            SmsMessagesForOneNumberRoute(
                                smsSourceNumber,
                                smsDestination,
                                contact.displayName.takeIf { it.isNotBlank() },
                            ),
                        )
                    }
                }
            } else {
                // A null onSms makes ContactRow leave the SMS item out of its menu.
                null
            }
            // onCopyName is null when the name is blank, so the menu then has no "copy name" item.
            ContactRowActions(
                onCall = { contactViewModel.onMakeCall(digits) },
                onSms = onSms,
                onCopyNumber = { clipboard.setText(AnnotatedString(phone)) },
                onCopyName = contact.displayName.takeIf { it.isNotBlank() }?.let { name ->
                    { clipboard.setText(AnnotatedString(name)) }
                },
            )
        }
    }

    // The detail side only appears when the window is wide and a contact has been picked.
    // emptyDetail draws nothing otherwise.
    ListDetailScaffold(
        showDetail = showDetailPane && selectedContactKey != null,
        list = {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(SuperAppTheme.colors.background)
                    .softphoneSectionShortcuts(if (contactsList.isNotEmpty()) searchFocus else null),
            ) {
                GradientTopBar(
                    title = stringResource(Res.string.sa_sp_tab_contacts),
                )
                // weight(1f) lets this column take all the height left under the top bar.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                ) {
                    // Search appears only when there is anything to search.
                    if (!state.isLoading && contactsList.isNotEmpty()) {
                        // The field is controlled: typed text goes to the view model, and only
                        // comes back through currentSearchValue.
                        TextField(
                            value = searchValue,
                            onValueChange = { contactViewModel.onChangeSearchValue(it) },
                            modifier = Modifier.padding(vertical = 8.dp),
                            placeholder = stringResource(Res.string.sa_sp_contacts_search_placeholder),
                            singleLine = true,
                            focusRequester = searchFocus,
                        )
                    }
                    if (state.contactSourceMode == ContactSourceMode.BOTH) {
                        val tabs = listOf(
                            stringResource(Res.string.contacts_tab_personal),
                            stringResource(Res.string.contacts_tab_work),
                        )
                        // The index reported by onSelect is the same one the filter above reads: 0
                        // for Personal, 1 for Work.
                        LkSegmentedTabs(
                            labels = tabs,
                            selectedIndex = selectedTab,
                            onSelect = { selectedTab = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                        )
                    }
                    // hasAnyContact is taken from the unfiltered contactsList, so ContactsBody can
                    // tell an empty address book from a search or tab that matches nothing. On
                    // narrow windows no row is highlighted.
                    ContactsBody(
                        isLoading = state.isLoading,
                        hasAnyContact = contactsList.isNotEmpty(),
                        contacts = listToShow,
                        selectedKey = if (showDetailPane) selectedContactKey else null,
                        onContactClick = openContact,
                        rowActions = rowActions,
                    )
                }
            }
        },
        detail = {
            // Keyed on the contact so opening another one gets fresh remember() state.
            selectedContactKey?.let { selected ->
                key(selected) {
                    // onBack clears the key, which hides the detail pane and leaves only the list.
                    OneContact(
                        lookupKey = selected,
                        navController = navController,
                        contactViewModel = contactViewModel,
                        onBack = { selectedContactKey = null },
                    )
                }
            }
        },
        emptyDetail = {},
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .padding(bottomNavigationPadding),
    )
}

/**
 * The ColumnScope receiver is what allows weight(1f) on each branch. The branches are checked in
 * order: loading with no contacts at all shows the spinner, but loading with contacts already
 * present falls through to the list.
 */
@Composable
private fun ColumnScope.ContactsBody(
    isLoading: Boolean,
    hasAnyContact: Boolean,
    contacts: List<Contact>,
    selectedKey: String?,
    onContactClick: (Contact) -> Unit,
    rowActions: (Contact, String?) -> ContactRowActions?,
) {
    // The same bottom clearance is applied in every branch, so none of them ends under the bottom
    // bar.
    val listBottomPadding = updatedDesignBottomClearance()
    when {
        isLoading && !hasAnyContact -> Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = listBottomPadding),
            contentAlignment = Alignment.Center,
        ) { Spinner() }

        !hasAnyContact -> EmptyState(
            icon = SoftphoneIcons.contacts,
            title = stringResource(Res.string.sa_sp_contacts_empty_title),
            subtitle = stringResource(Res.string.sa_sp_contacts_empty_subtitle),
            modifier = Modifier
                .weight(1f)
                .padding(bottom = listBottomPadding),
        )

        // Here contacts exist, but the search or tab filter removed all of them.
        contacts.isEmpty() -> EmptyState(
            icon = SoftphoneIcons.contacts,
            title = stringResource(Res.string.sa_sp_contacts_nothing_found_title),
            subtitle = stringResource(Res.string.sa_sp_contacts_nothing_found_subtitle),
            modifier = Modifier
                .weight(1f)
                .padding(bottom = listBottomPadding),
        )

        else -> {
            // Rows with a blank name show this text, while their section is "#", because a blank
            // name has no first character.
            val otherName = stringResource(Res.string.sa_sp_contacts_unnamed)
            // Alphabetical sections; names without a leading letter go to the last one.
            val sections = remember(contacts) {
                // distinctBy keeps the first contact for each lookupKey, which keeps the
                // LazyColumn keys unique. groupBy keeps the case-insensitive order inside each
                // section, so "alice" comes before "Bob". In the comparator false sorts before
                // true, so "#" is always last, and the other sections follow string order. For
                // example, "Bob", "émile" and "42 Taxi" give sections B, É, # (accented capitals
                // sort after Z).
                contacts
                    .distinctBy { it.lookupKey }
                    .sortedBy { it.displayName.lowercase() }
                    .groupBy { contact ->
                        contact.displayName.firstOrNull()
                            ?.takeIf { it.isLetter() }
                            ?.uppercaseChar()
                            ?.toString() ?: OTHER_SECTION
                    }
                    .toList()
                    .sortedWith(
                        compareBy(
                            { (letter, _) -> letter == OTHER_SECTION },
                            { (letter, _) -> letter },
                        ),
                    )
            }
            // The same list state drives both the LazyColumn and the scrollbar, so the scrollbar
            // follows the list.
            val listState = rememberLazyListState()
            val focusManager = LocalFocusManager.current
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .softphoneArrowNavigation(focusManager),
                    state = listState,
                    contentPadding = PaddingValues(bottom = listBottomPadding),
                ) {
                    // Header keys stay unique because groupBy gives each letter once. isFirst
                    // removes the top gap above the first header only.
                    sections.forEachIndexed { index, (letter, sectionContacts) ->
                        item(key = "header:$letter", contentType = "header") {
                            ContactSectionHeader(letter = letter, isFirst = index == 0)
                        }
                        items(
                            items = sectionContacts,
                            key = { "contact:${it.lookupKey}" },
                            contentType = { "contact" },
                        ) { contact ->
                            // First number with digits stands for the contact.
                            val number = remember(contact) {
                                // This is null when no phone string holds a digit. The row then
                                // shows no number line and gets no actions.
                                contact.phones.firstOrNull { it.any(Char::isDigit) }
                            }
                            // rowActions is rebuilt each time the item recomposes, so it picks up
                            // the current SMS source and clipboard.
                            ContactRow(
                                name = contact.displayName.takeIf { it.isNotBlank() } ?: otherName,
                                number = number,
                                thumbnailPath = contact.photoUri,
                                selected = selectedKey == contact.lookupKey,
                                onClick = { onContactClick(contact) },
                                actions = rowActions(contact, number),
                            )
                        }
                    }
                }
                SoftphoneLazyScrollbar(
                    state = listState,
                    modifier = Modifier.align(Alignment.CenterEnd),
                )
            }
        }
    }
}

@Composable
internal fun ContactSectionHeader(letter: String, isFirst: Boolean) {
    // Marking the letter as a heading lets accessibility services jump between sections. Every
    // header except the first gets 16.dp of space above it.
    Text(
        text = letter,
        style = TypographyTokens.regular14.toTextStyle(),
        color = SuperAppTheme.colors.textSecondary,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (isFirst) 0.dp else 16.dp, bottom = 8.dp)
            .semantics { heading() },
    )
}

@Composable
internal fun ContactRow(
    name: String,
    number: String?,
    thumbnailPath: String?,
    selected: Boolean,
    onClick: () -> Unit,
    actions: ContactRowActions?,
) {
    val colors = SuperAppTheme.colors
    // Formatting is redone only when the number changes. A null number gives no second line.
    val formatted = remember(number) {
        number?.let { PhoneNumberUtils.formatToInternationalPhoneNumber(it) }
    }
    // Menu labels are resolved here, since stringResource is composable.
    val callLabel = stringResource(Res.string.sa_sp_call_log_action_call)
    val smsLabel = stringResource(Res.string.sa_sp_action_sms)
    val copyLabel = stringResource(Res.string.sa_sp_call_log_action_copy)
    val copyNameLabel = stringResource(Res.string.sa_sp_action_copy_name)
    // Non-desktop platforms, or rows without actions, get an empty list. On desktop, listOfNotNull
    // drops the missing SMS and copy-name items, leaving two to four entries.
    val menuItems = if (isDesktop() && actions != null) {
        listOfNotNull(
            SoftphoneMenuItem(callLabel, actions.onCall, SoftphoneIcons.call),
            actions.onSms?.let { SoftphoneMenuItem(smsLabel, it, SoftphoneIcons.chat) },
            SoftphoneMenuItem(copyLabel, actions.onCopyNumber, SoftphoneIcons.contentCopy),
            actions.onCopyName?.let { SoftphoneMenuItem(copyNameLabel, it) },
        )
    } else {
        emptyList()
    }
    // With an empty item list, the menu box is disabled, so only the plain row remains.
    SoftphoneContextMenuBox(
        items = menuItems,
        enabled = menuItems.isNotEmpty(),
    ) {
        // background comes before clickable, and clickable before defaultMinSize and padding, so
        // the highlight and the touch area both cover the full padded row, at least 48.dp tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (selected) colors.chipContainer else colors.background)
                .softphoneRowShortcuts(onCopy = actions?.onCopyNumber)
                .clickable(onClick = onClick)
                .defaultMinSize(minHeight = 48.dp)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ContactPhotoAvatar(
                name = name,
                thumbnailPath = thumbnailPath,
                contentDescription = stringResource(Res.string.cd_contact_photo),
            )
            // weight(1f) gives the text column whatever width the avatar leaves, which is what
            // makes the ellipsis take effect.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
            ) {
                Text(
                    text = name,
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Formatted number under the name, when there is one.
                formatted?.let {
                    // The number line uses the secondary colour and smaller type than the name,
                    // and is cut to one line the same way.
                    Text(
                        text = it,
                        style = TypographyTokens.regular14.toTextStyle(),
                        color = colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
