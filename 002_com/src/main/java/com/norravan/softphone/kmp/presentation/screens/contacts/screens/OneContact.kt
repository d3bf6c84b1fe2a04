/*
 * Shows one contact's detail screen. The contact is found by lookupKey in the view model's contact
 * list, and the calling line and SMS source come from the view model's state. The screen has a top
 * bar, an avatar header, a hint when there is no line, and a scrollable list of the contact's
 * phone numbers plus an optional SIP address. OneContact builds the call, message and copy
 * callbacks for each entry and passes them to ContactPhoneRow, which draws the buttons. When
 * isDesktop() is true, the header and each row also get a right-click menu. Calls pass only the
 * digits to contactViewModel.onMakeCall, and SMS opens a chat route for one number.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.navigation.smsGraph.SmsMessagesForOneNumberRoute
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.contacts.ContactViewModel
import com.norravan.softphone.kmp.presentation.screens.contacts.views.ContactPhotoAvatar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneContextMenuBox
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneMenuItem
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.softphone.kmp.presentation.screens.main.superapp.smsDestinationOrNull
import com.norravan.softphone.kmp.presentation.screens.main.superapp.smsSourceNumberOrNull
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneRowShortcuts
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_contact_photo
import torbeto.composeapp.generated.resources.cd_sms_contact
import torbeto.composeapp.generated.resources.sa_sp_action_copy_name
import torbeto.composeapp.generated.resources.sa_sp_action_sms
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_call
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_copy
import torbeto.composeapp.generated.resources.sa_sp_contacts_detail_call
import torbeto.composeapp.generated.resources.sa_sp_contacts_detail_no_line
import torbeto.composeapp.generated.resources.sa_sp_contacts_unnamed
import torbeto.composeapp.generated.resources.sa_sp_dialpad_call_sip
import org.jetbrains.compose.resources.stringResource

/**
 * Builds the whole detail screen for the contact whose lookupKey matches. If onBack is given it
 * replaces the default navigateUp on back.
 */
@Composable
fun OneContact(
    lookupKey: String,
    navController: NavController,
    contactViewModel: ContactViewModel,
    onBack: (() -> Unit)? = null,
) {
    // The contact list and the view state are collected separately, so the screen redraws when
    // either changes.
    val contacts by contactViewModel.list.collectAsState()
    val viewState by contactViewModel.state.collectAsStateWithLifecycle()

    // If no contact matches, the screen still draws: the title falls back to the unnamed label,
    // and the list shows no rows.
    val contact = contacts.firstOrNull { it.lookupKey == lookupKey }
    val colors = SuperAppTheme.colors
    val clipboard = LocalClipboardManager.current
    val focusManager = LocalFocusManager.current
    // Звонок идёт с включённой текущей линии текущего аккаунта.
    val currentSipAccount = remember(viewState.sipAccounts, viewState.currentAccount) {
        // The line must be enabled, marked current and belong to the current account. A null
        // result sets canCall to false, which disables every call button and shows the no-line
        // hint.
        viewState.sipAccounts.firstOrNull {
            it.isEnabled && it.isCurrent && it.accountId == viewState.currentAccount?.id
        }
    }
    val smsSource = remember(viewState.sipAccounts, viewState.currentAccount) {
        // Only lines of the current account are passed in. A null source makes messageAction
        // return null for every number, so no SMS action appears anywhere.
        smsSourceNumberOrNull(viewState.sipAccounts.filter { it.accountId == viewState.currentAccount?.id })
    }
    val canCall = currentSipAccount != null

    // Основной номер — первой строкой, остальные за ним.
    val phoneNumbers = remember(contact) {
        // For example, phones [A, B, C] with default B become [B, A, C]. If the default is not
        // among the phones, the original order is kept.
        val all = contact?.phones?.toList().orEmpty()
        val default = contact?.defaultPhoneNumber
        if (default != null && all.contains(default)) {
            listOf(default) + (all - default)
        } else {
            all
        }
    }
    val unnamedLabel = stringResource(Res.string.sa_sp_contacts_unnamed)
    // A blank display name counts as missing. The same displayName is used for the title, the
    // avatar, the copy-name action and the chat route.
    val displayName = contact?.displayName?.takeIf { it.isNotBlank() }
    // Example: with no name and first number "15550100000", the title is that number in
    // international format. With no name and no numbers, the unnamed label is used.
    val title = displayName
        ?: phoneNumbers.firstOrNull()?.let { PhoneNumberUtils.formatToInternationalPhoneNumber(it) }
        ?: unnamedLabel

    // Used as bottom content padding so the last row can scroll clear of the navigation bar.
    val navBarInset = WindowInsets.navigationBars
        .asPaddingValues()
        .calculateBottomPadding()

    // A supplied onBack always wins over navigateUp.
    val back: () -> Unit = {
        if (onBack != null) {
            onBack.invoke()
        } else {
            navController.navigateUp()
        }
    }

    val copyNameLabel = stringResource(Res.string.sa_sp_action_copy_name)

    // The same state drives both the LazyColumn and SoftphoneLazyScrollbar, so the scrollbar
    // follows the list.
    val listState = rememberLazyListState()
    // SMS — только с SMS-линии текущего аккаунта и на номер, пригодный для SMS; иначе действия нет.
    // Открывает чат с этим номером и именем контакта.
    val messageAction: (String) -> (() -> Unit)? = { phone ->
        val destination = smsDestinationOrNull(phone)
        val source = smsSource
        if (source != null && destination != null) {
            {
                // Any exception thrown by navigate is caught and discarded, so a failed navigation
                // leaves the user on this screen.
                runCatching {
                    navController.navigate(
                        SmsMessagesForOneNumberRoute(
                            scrNumber = source,
                            dstNumber = destination,
                            contactName = displayName,
                        )
                    )
                }
                // Makes the lambda end with Unit rather than the Result from runCatching, so it
                // fits the () -> Unit type.
                Unit
            }
        } else {
            null
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        // The title follows the fallback order worked out above, and the back arrow uses the same
        // back lambda.
        GradientTopBar(title = title, onBack = back)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
        ) {
            // Аватар контакта 64 dp.
            // Контекстное меню (ПКМ) — только на desktop: «Скопировать имя».
            val headerActions = buildList {
                // The copy-name item is added only when isDesktop() is true and a non-blank name
                // exists. Otherwise the list is empty and the menu is disabled.
                if (isDesktop() && displayName != null) {
                    add(
                        SoftphoneMenuItem(
                            label = copyNameLabel,
                            onClick = { clipboard.setText(AnnotatedString(displayName)) },
                        ),
                    )
                }
            }
            SoftphoneContextMenuBox(
                items = headerActions,
                enabled = headerActions.isNotEmpty(),
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With no name, an empty string is passed. thumbnailPath is null when the
                    // contact is missing.
                    ContactPhotoAvatar(
                        name = displayName.orEmpty(),
                        contentDescription = stringResource(Res.string.cd_contact_photo),
                        size = DETAIL_AVATAR_DP.dp,
                        thumbnailPath = contact?.thumbnailPath,
                    )
                }
            }

            // Без активной линии звонить нельзя — показываем подсказку.
            if (!canCall) {
                // This hint is shown whenever currentSipAccount is null.
                Text(
                    text = stringResource(Res.string.sa_sp_contacts_detail_no_line),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = colors.textSecondary,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }

            Box(modifier = Modifier.fillMaxSize()) {
                // Bottom padding here, rather than on the Box, lets rows scroll under the
                // navigation bar area yet still be reachable.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .softphoneArrowNavigation(focusManager),
                    state = listState,
                    contentPadding = PaddingValues(bottom = navBarInset),
                ) {
                    // Each number string is its own item key. Dialing strips everything but
                    // digits, so "+1 (555) 010-0000" dials "15550100000". messageAction(number)
                    // yields null when that number has no SMS destination, which hides its SMS
                    // button.
                    items(phoneNumbers, key = { it }) { number ->
                        ContactPhoneRow(
                            value = number,
                            tag = null,
                            callEnabled = canCall,
                            onCall = {
                                contactViewModel.onMakeCall(number.filter(Char::isDigit))
                            },
                            onMessage = messageAction(number),
                            onCopy = { clipboard.setText(AnnotatedString(number)) },
                        )
                    }
                    // The SIP row comes after all phone rows and only when sipAddress is present.
                    // Its key is prefixed with "sip:" so it stays apart from the phone keys.
                    contact?.sipAddress?.let { sip ->
                        item(key = "sip:$sip") {
                            val tagText = stringResource(Res.string.sa_sp_dialpad_call_sip)
                            // Calling here needs both a line and a valid SIP number, and it also
                            // dials only the digits. There is never an SMS action for this row.
                            ContactPhoneRow(
                                value = sip,
                                tag = tagText,
                                callEnabled = canCall &&
                                    PhoneNumberUtils.isValidSipPhoneNumber(sip),
                                onCall = { contactViewModel.onMakeCall(sip.filter(Char::isDigit)) },
                                onMessage = null,
                                onCopy = { clipboard.setText(AnnotatedString(sip)) },
                            )
                        }
                    }
                }
                // Aligned to the right edge of the Box, over the list.
                SoftphoneLazyScrollbar(
                    state = listState,
                    modifier = Modifier.align(Alignment.CenterEnd),
                )
            }
        }
    }
}

/**
 * Avatar size in dp for the header on this screen.
 */
private const val DETAIL_AVATAR_DP = 64

/** Строка телефона/SIP: значение + тег, кнопка звонка, SMS-кнопка (для телефонов), копирование. */
@Composable
internal fun ContactPhoneRow(
    value: String,
    tag: String?,
    callEnabled: Boolean,
    onCall: () -> Unit,
    onMessage: (() -> Unit)?,
    onCopy: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // The row's value is inserted into the call description, and that text is used for both the
    // tooltip and the icon's content description.
    val callDescription = stringResource(Res.string.sa_sp_contacts_detail_call, value)
    val smsDescription = stringResource(Res.string.cd_sms_contact)

    // Контекстное меню (ПКМ) — только на desktop: действия строки.
    val rowActions = buildList {
        // Menu items are built only when isDesktop() is true. The call item is added only when
        // callEnabled, the SMS item only when onMessage is non-null, and copy is always added, in
        // that order.
        if (isDesktop()) {
            val callItem = SoftphoneMenuItem(
                label = stringResource(Res.string.sa_sp_call_log_action_call),
                onClick = onCall,
                icon = SoftphoneIcons.call,
            )
            if (callEnabled) {
                add(callItem)
            }
            onMessage?.let {
                add(
                    SoftphoneMenuItem(
                        label = stringResource(Res.string.sa_sp_action_sms),
                        onClick = it,
                        icon = SoftphoneIcons.chat,
                    ),
                )
            }
            add(
                SoftphoneMenuItem(
                    label = stringResource(Res.string.sa_sp_call_log_action_copy),
                    onClick = onCopy,
                    icon = SoftphoneIcons.contentCopy,
                ),
            )
        }
    }

    // On non-desktop platforms rowActions is empty, so the menu is disabled and only the row
    // content is shown.
    SoftphoneContextMenuBox(
        items = rowActions,
        enabled = rowActions.isNotEmpty(),
    ) {
        // Keyboard shortcuts on the row reach only onCopy. The minimum height keeps the row at
        // least 48 dp tall even with a single line of text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .softphoneRowShortcuts(onCopy = onCopy)
                .defaultMinSize(minHeight = 48.dp)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the text take all the width left after the icon buttons, which
            // pushes the buttons to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = value,
                    color = colors.textPrimary,
                    style = TypographyTokens.medium16.toTextStyle(),
                )
                // On this screen only the SIP row passes a tag. Phone rows pass null and show a
                // single line.
                if (tag != null) {
                    Text(
                        text = tag,
                        color = colors.textSecondary,
                        style = TypographyTokens.regular12.toTextStyle(),
                    )
                }
            }

            // The SMS button appears only when a message callback exists, so SIP rows and phone
            // rows with no SMS route never show it.
            if (onMessage != null) {
                SoftphoneTooltip(label = 
smsDescription) {
                    IconButton(onClick = onMessage) {
                        Icon(
                            imageVector = SoftphoneIcons.chat,
                            contentDescription = smsDescription,
                            tint = colors.iconPrimary,
                        )
                    }
                }
            }

            SoftphoneTooltip(label = 
callDescription) {
                // The call button is always shown but is disabled when callEnabled is false.
                IconButton(
                    onClick = onCall,
                    enabled = callEnabled,
                ) {
                    Icon(
                        imageVector = SoftphoneIcons.call,
                        contentDescription = callDescription,
                        tint = if (callEnabled) {
                            // The enabled tint differs from the secondary text tint used when
                            // disabled, so the disabled state is visible.
                            colors.buttonPrimaryContainer
                        } else {
                            colors.textSecondary
                        },
                    )
                }
            }
        }
    }
}
