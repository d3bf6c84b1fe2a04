/*
 * Builds the personalization settings page from three parts: a card of rows that open pickers or a
 * dialog, a display-scale card shown only on desktop, and a card of switches. Values come from
 * PersonalizationVM's state and displayScale flows, collected with lifecycle awareness. User
 * choices go back as PersonalizationVMEvent values through obtainEvent, except the two ringtone
 * rows, which call selectRingtone directly. Which picker sheet is open, and whether the
 * default-calls guide is shown, are kept in local remembered state rather than in the view model.
 * Several rows appear only when a platform check or a state flag allows them.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.kmp.platform.AppMenuShortcut
import com.norravan.softphone.kmp.platform.DefaultCallsApp
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.more.SETTINGS_ROW_VERTICAL_PADDING
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppChoiceSurface
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.KitSheetRow
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow

import torbeto.composeapp.generated.resources.*

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Navigation entry point that wraps PersonalizationSection and maps back to
 * navController.navigateUp(). The view model defaults to an instance resolved through Koin, so
 * callers normally pass only the controller.
 */
@Composable
fun Personalization(
    navController: NavController,
    viewModel: PersonalizationVM = koinViewModel(),
) {
    PersonalizationSection(
        onBack = { navController.navigateUp() },
        viewModel = viewModel,
    )
}

/**
 * onBack is passed unchanged to SuperAppSettingsPage, together with modifier and bottomPadding, so
 * the section can be embedded with a host-supplied back action. bottomPadding defaults to zero.
 */
@Composable
fun PersonalizationSection(
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    viewModel: PersonalizationVM = koinViewModel(),
) {
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    val displayScale by viewModel.displayScale.collectAsStateWithLifecycle()
    // Null means no sheet is open; setting one of the BottomSheetTypes values makes the block
    // below compose the matching PersonalizationChoice on the next recomposition.
    var choice by remember { mutableStateOf<BottomSheetTypes?>(null) }
    var showCallsGuide by remember { mutableStateOf(false) }

    // onEvent clears choice before forwarding the event, so tapping an option closes the sheet and
    // applies the value in one step. Dismissing only clears choice and sends no event.
    choice?.let { type ->
        PersonalizationChoice(
            type = type,
            state = viewState,
            onEvent = { event ->
                choice = null
                viewModel.obtainEvent(event)
            },
            onDismiss = { choice = null },
        )
    }

    // The guide dialog hides itself before calling DefaultCallsApp.openSystemPicker(), so it is
    // already gone when the user returns from the system picker.
    if (showCallsGuide) {
        ConfirmDialog(
            title = stringResource(Res.string.personalization_screen_default_calls_app_title),
            message = stringResource(Res.string.personalization_screen_default_calls_app_instructions),
            confirmLabel = stringResource(Res.string.personalization_screen_default_calls_app_open_button),
            onConfirm = {
                showCallsGuide = false
                DefaultCallsApp.openSystemPicker()
            },
            onDismiss = { showCallsGuide = false },
        )
    }

    SuperAppSettingsPage(
        title = stringResource(Res.string.more_screen_item_personalization),
        onBack = onBack,
        modifier = modifier,
        bottomPadding = bottomPadding,
    ) {
        ProfileCard {
            // In this card each optional row brings its own divider after it. The last row,
            // contact source, is always present and has no divider, so no rule is left hanging at
            // the bottom.
            if (DefaultCallsApp.isSupported) {
                PersonalizationLinkRow(
                    title = stringResource(Res.string.personalization_screen_default_calls_app_title),
                    subtitle = null,
                    onClick = { showCallsGuide = true },
                )
                ProfileRule(ProfileRowDivider.Card)
            }
            // The subtitle is null while currentLanguage is null, and otherwise shows the
            // language's localName.
            PersonalizationLinkRow(
                title = stringResource(Res.string.personalization_screen_lang_title),
                subtitle = viewState.currentLanguage?.localName,
                onClick = { choice = BottomSheetTypes.LANGUAGE },
            )
            ProfileRule(ProfileRowDivider.Card)
            // The ringtone and ring-back rows share ringtoneLabel for their subtitles and differ
            // only in the flag passed to selectRingtone: false for the ringtone, true for rbt.
            PersonalizationLinkRow(
                title = stringResource(Res.string.personalization_screen_ringtone_title),
                subtitle = ringtoneLabel(viewState.ringtone),
                onClick = { viewModel.selectRingtone(false) },
            )
            ProfileRule(ProfileRowDivider.Card)
            PersonalizationLinkRow(
                title = stringResource(Res.string.personalization_screen_rbt_title),
                subtitle = ringtoneLabel(viewState.rbt),
                onClick = { viewModel.selectRingtone(true) },
            )
            ProfileRule(ProfileRowDivider.Card)
            // themeMode is nullable, so the subtitle is built only when a mode is set and stays
            // null otherwise.
            PersonalizationLinkRow(
                title = stringResource(Res.string.personalization_screen_theme_mode_title),
                subtitle = viewState.themeMode?.let { themeLabel(it) },
                onClick = { choice = BottomSheetTypes.THEME },
            )
            ProfileRule(ProfileRowDivider.Card)
            PersonalizationLinkRow(
                title = stringResource(Res.string.personalization_screen_contact_source_title),
                subtitle = contactSourceLabel(viewState.contactSourceMode),
                onClick = { choice = BottomSheetTypes.CONTACT_SOURCE },
            )
        }

        // Only desktop builds show the scale card. Zoom, text-size and reset actions each become a
        // separate event, and displayScale is collected separately from the main state.
        if (isDesktop()) {
            DisplayScaleCard(
                scale = displayScale,
                onZoomChange = { viewModel.obtainEvent(PersonalizationVMEvent.ChangeZoom(it)) },
                onTextSizeChange = { viewModel.obtainEvent(PersonalizationVMEvent.ChangeTextSize(it)) },
                onReset = { viewModel.obtainEvent(PersonalizationVMEvent.ResetDisplayScale) },
            )
        }

        // Rows before call waiting add a divider after themselves, and rows after it add one
        // before themselves. Because the call-waiting row is always shown, every pair of visible
        // rows is separated by exactly one rule whichever optional rows are present.
        ProfileCard {
            if (!AppFeatures.isIos()) {
                ProfileSwitchRow(
                    title = stringResource(Res.string.personalization_screen_launch_with_system_title),
                    supporting = stringResource(Res.string.personalization_screen_launch_with_system_desc),
                    checked = viewState.isLaunchWithSystem,
                    onCheckedChange = { viewModel.obtainEvent(PersonalizationVMEvent.ChangeLaunchWithSystem(it)) },
                )
                ProfileRule(ProfileRowDivider.Card)
            }

            if (AppMenuShortcut.isSupported) {
                AppMenuShortcutRow()
                ProfileRule(ProfileRowDivider.Card)
            }

            ProfileSwitchRow(
                title = stringResource(Res.string.personalization_screen_call_waiting_title),
                supporting = stringResource(Res.string.personalization_screen_call_waiting_desc),
                checked = viewState.isCallWaitingEnabled,
                onCheckedChange = { viewModel.obtainEvent(PersonalizationVMEvent.ChangeCallWaiting(it)) },
            )

            if (!AppFeatures.isIos()) {
                ProfileRule(ProfileRowDivider.Card)
                ProfileSwitchRow(
                    title = stringResource(Res.string.personalization_screen_updated_design_title),
                    supporting = stringResource(Res.string.personalization_screen_updated_design_desc),
                    checked = viewState.isUpdatedDesignEnabled,
                    onCheckedChange = { viewModel.obtainEvent(PersonalizationVMEvent.ChangeUpdatedDesign(it)) },
                )
            }

            // Gated on state rather than a platform constant, so this row appears or disappears
            // whenever isBiometricAvailable changes in the view model's state.
            if (viewState.isBiometricAvailable) {
                ProfileRule(ProfileRowDivider.Card)
                ProfileSwitchRow(
                    title = stringResource(Res.string.personalization_screen_login_with_biometric_title),
                    supporting = stringResource(Res.string.personalization_screen_login_with_biometric_desc),
                    checked = viewState.isLoginWithBiometric,
                    onCheckedChange = { viewModel.obtainEvent(PersonalizationVMEvent.ChangeLoginWithBiometric(it)) },
                )
            }
        }
    }
}

/**
 * The title, subtitle and click action all follow the collected isEnabled value. When the shortcut
 * is shown, a tap removes it; otherwise a tap restores it. The row then recomposes with the
 * opposite texts once the flow emits the new value.
 */
@Composable
private fun AppMenuShortcutRow() {
    val shown by AppMenuShortcut.isEnabled.collectAsStateWithLifecycle()
    ListCell(
        title = stringResource(
            if (shown) Res.string.app_menu_entry_remove_title else Res.string.app_menu_entry_add_title,
        ),
        subtitle = stringResource(
            if (shown) Res.string.app_menu_entry_remove_desc else Res.string.app_menu_entry_add_desc,
        ),
        onClick = { if (shown) AppMenuShortcut.remove() else AppMenuShortcut.restore() },
    )
}

/**
 * Thin pass-through to ListCell that keeps every link row in this page on the same component.
 */
@Composable
private fun PersonalizationLinkRow(
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
) {
    ListCell(
        title = title,
        subtitle = subtitle,
        onClick = onClick,
    )
}

/**
 * Renders the sheet body for one picker type. An option is marked selected by equality with the
 * current state value, so a null state value leaves no option selected. first is true only for
 * index 0.
 */
@Composable
private fun PersonalizationChoice(
    type: BottomSheetTypes,
    state: PersonalizationVMState,
    onEvent: (PersonalizationVMEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    SuperAppChoiceSurface(onDismiss = onDismiss) {
        when (type) {
            BottomSheetTypes.LANGUAGE -> {
                KitSheetHeader(title = stringResource(Res.string.personalization_screen_lang_bottom_sheet_title))
                // Options come from availableLanguages rather than every Languages entry. If
                // currentLanguage holds a language outside that list, no row is marked selected.
                availableLanguages().forEachIndexed { index, language ->
                    KitSheetRow(
                        title = language.localName,
                        selected = state.currentLanguage == language,
                        onClick = { onEvent(PersonalizationVMEvent.ChangeLanguage(language)) },
                        first = index == 0,
                    )
                }
            }

            BottomSheetTypes.THEME -> {
                KitSheetHeader(title = stringResource(Res.string.personalization_screen_theme_mode_bottom_sheet_title))
                // Every ThemeModes entry is offered, in the enum's declaration order, so adding a
                // constant adds a row here without other changes.
                ThemeModes.entries.forEachIndexed { index, theme ->
                    KitSheetRow(
                        title = themeLabel(theme),
                        selected = state.themeMode == theme,
                        onClick = { onEvent(PersonalizationVMEvent.ChangeThemeMode(theme)) },
                        first = index == 0,
                    )
                }
            }

            BottomSheetTypes.CONTACT_SOURCE -> {
                KitSheetHeader(title = stringResource(Res.string.personalization_screen_contact_source_bottom_sheet_title))
                // Every ContactSourceMode entry is offered in declaration order. Since
                // contactSourceMode is compared without a null check here or in the link row, the
                // state field is expected to always hold a mode.
                ContactSourceMode.entries.forEachIndexed { index, mode ->
                    KitSheetRow(
                        title = contactSourceLabel(mode),
                        selected = state.contactSourceMode == mode,
                        onClick = { onEvent(PersonalizationVMEvent.ChangeContactSource(mode)) },
                        first = index == 0,
                    )
                }
            }
        }
    }
}

/**
 * The order of this list is the order of the rows in the language sheet.
 */
private fun availableLanguages(): List<Languages> =
    listOf(Languages.ENGLISH, Languages.RUSSIAN)

/**
 * The when is exhaustive over the enum without an else branch, so a new ThemeModes constant fails
 * to compile until it gets a label here.
 */
@Composable
private fun themeLabel(theme: ThemeModes): String = when (theme) {
    ThemeModes.BLACK -> stringResource(Res.string.personalization_screen_theme_mode_dark)
    ThemeModes.LIGHT -> stringResource(Res.string.personalization_screen_theme_mode_light)
    ThemeModes.AUTO -> stringResource(Res.string.personalization_screen_theme_mode_auto)
}

/**
 * Exhaustive over ContactSourceMode in the same way. This label serves both the link row subtitle
 * and each row in the contact-source sheet.
 */
@Composable
private fun contactSourceLabel(mode: ContactSourceMode): String = when (mode) {
    ContactSourceMode.DEVICE -> stringResource(Res.string.contact_source_device)
    ContactSourceMode.ADDRESS_BOOK -> stringResource(Res.string.contact_source_address_book)
    ContactSourceMode.BOTH -> stringResource(Res.string.contact_source_both)
}

// Shows the stored ringtone's name, or the system-default label when none is set.
@Composable
private fun ringtoneLabel(uriOrPath: String?): String = uriOrPath?.let { formatRingtoneLabel(it) }
    ?: stringResource(Res.string.telephony_screen_system_ringtone)

/**
 * Strips any query and fragment, then returns the last `/`- or `\`-separated segment.
 * Falls back to the full string when that segment is blank.
 */
private fun formatRingtoneLabel(uriOrPath: String): String =
    uriOrPath.substringBefore('?').substringBefore('#')
        .substringAfterLast('/')
        .substringAfterLast('\\')
        .ifBlank { uriOrPath }
