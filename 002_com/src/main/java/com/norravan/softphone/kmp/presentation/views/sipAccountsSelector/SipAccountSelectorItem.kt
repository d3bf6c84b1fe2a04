/*
 * Renders one row of an account selector list: an optional registration-status dot and label, a
 * primary line built from the account name and formatted number, and a trailing check mark when
 * the item is selected. The row's clickability depends on `enabled`, `selectedClickEnabled` and
 * the selection, and its semantics report selected and disabled state to accessibility services.
 * Private helpers map `SipAccountRegistrationUiStatus` to colors for the dot and the label.
 * `labelResource` and `registrationStatusLabel` are public, so other screens can show the same
 * status wording.
 */
package com.norravan.softphone.kmp.presentation.views.sipAccountsSelector

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_check_mark
import torbeto.composeapp.generated.resources.sip_selector_item_title_separator
import torbeto.composeapp.generated.resources.sip_selector_placing_call_a11y
import torbeto.composeapp.generated.resources.sip_selector_selected_a11y
import torbeto.composeapp.generated.resources.sip_selector_status_error
import torbeto.composeapp.generated.resources.sip_selector_status_in_progress
import torbeto.composeapp.generated.resources.sip_selector_status_not_registered
import torbeto.composeapp.generated.resources.sip_selector_status_registered
import torbeto.composeapp.generated.resources.no_data

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Applied to `focusAccentColor` to tint the background of the selected row; unselected rows stay
 * transparent.
 */
private const val SELECTED_ITEM_BACKGROUND_ALPHA = 0.12f
/**
 * Fades the whole row, including its text and icon, when `enabled` is false.
 */
private const val DISABLED_ITEM_ALPHA = 0.38f

@Composable
fun SipAccountSelectorItem(
    item: SipAccountSelectorItemUi,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selectedClickEnabled: Boolean = false,
    enabled: Boolean = true,
    showRegistrationStatus: Boolean = true
) {
    val statusLabel: String = stringResource(item.registrationStatus.labelResource())
    val statusColor: Color = item.registrationStatus.statusColor()
    val selectedBackground: Color = if (item.isSelected) {
        Theme.colors.focusAccentColor.copy(alpha = SELECTED_ITEM_BACKGROUND_ALPHA)
    } else {
        Color.Transparent
    }
    // A disabled row is never clickable. An enabled row is clickable unless it is already selected
    // and `selectedClickEnabled` is false. For example, `enabled=true`, `isSelected=true`,
    // `selectedClickEnabled=false` gives false.
    val isClickEnabled: Boolean = enabled && (selectedClickEnabled || !item.isSelected)
    // These strings are resolved here because `stringResource` is composable and cannot be called
    // inside the non-composable semantics lambda below.
    val disabledStateDescription: String =
        stringResource(Res.string.sip_selector_placing_call_a11y)
    val selectedDescription: String = stringResource(Res.string.sip_selector_selected_a11y)

    // Modifier order matters here. `clip` comes before `background` so the selection tint follows
    // the rounded shape. `padding` comes last, so the clickable area and its ripple include the
    // padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Defaults.secondaryShape))
            .background(selectedBackground)
            .alpha(if (enabled) 1f else DISABLED_ITEM_ALPHA)
            .semantics(
                mergeDescendants = false,
                properties = {
                    selected = item.isSelected
                    if (!enabled) {
                        // Marks the row as disabled for accessibility and replaces its state
                        // description with the placing-call text; an enabled row sets neither.
                        disabled()
                        stateDescription = disabledStateDescription
                    }
                }
            )
            .clickable(
                enabled = isClickEnabled,
                onClick = onClick
            )
            .padding(
                horizontal = Theme.spacers.x4,
                vertical = Theme.spacers.x3
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dot and its trailing spacer are both skipped when the status is hidden, so the text
        // starts right at the row padding.
        if (showRegistrationStatus) {
            Box(
                modifier = Modifier
                    .size(Theme.spacers.x2)
                    .background(
                        color = item.registrationStatus.dotColor(),
                        shape = CircleShape
                    )
            )

            DefaultSpacer(vertical = false, dp = Theme.spacers.x3)
        }

        // `weight(1f)` gives the text column all the width left over, which pins the check mark
        // slot to the end of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            SipAccountItemPrimaryLine(
                name = item.name,
                formattedNumber = item.formattedNumber
            )

            if (showRegistrationStatus) {
                DefaultSpacer(dp = Theme.spacers.x1)

                Text(
                    text = statusLabel,
                    color = statusColor,
                    style = Theme.typography.regular12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        DefaultSpacer(vertical = false, dp = Theme.spacers.x2)

        // The check mark and the empty box use the same size, so the text column keeps the same
        // width whether or not the row is selected.
        if (item.isSelected) {
            Icon(
                painter = painterResource(Res.drawable.ic_check_mark),
                contentDescription = selectedDescription,
                tint = Theme.colors.focusAccentColor,
                modifier = Modifier.size(Theme.spacers.x6)
            )
        } else {
            Box(
                modifier = Modifier.size(Theme.spacers.x6)
            )
        }
    }
}

/**
 * Chooses what to show from whichever values are non-blank; a whitespace-only name or number
 * counts as missing.
 */
@Composable
private fun SipAccountItemPrimaryLine(
    name: String,
    formattedNumber: String,
) {
    val hasName = name.isNotBlank()
    val hasFormattedNumber = formattedNumber.isNotBlank()

    // When both values are present, only the name has `weight(1f, fill = false)`, so a long name
    // shrinks and ellipsizes while the separator and number keep their full width.
    if (hasName && hasFormattedNumber) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SipAccountItemPrimaryText(
                text = name,
                modifier = Modifier.weight(1f, fill = false),
                overflow = TextOverflow.Ellipsis
            )

            SipAccountItemPrimaryText(
                text = stringResource(Res.string.sip_selector_item_title_separator),
                modifier = Modifier.padding(horizontal = Theme.spacers.x1)
            )

            SipAccountItemPrimaryText(text = formattedNumber)
        }
    } else if (hasName) {
        SipAccountItemPrimaryText(
            text = name,
            overflow = TextOverflow.Ellipsis
        )
    } else if (hasFormattedNumber) {
        SipAccountItemPrimaryText(text = formattedNumber)
    } else {
        // When both values are blank, the `no_data` string is shown in their place.
        SipAccountItemPrimaryText(
            text = stringResource(Res.string.no_data),
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Every primary text is a single unwrapped line. The default is `Clip`, so the number alone is cut
 * off, while callers pass `Ellipsis` for names and the fallback text.
 */
@Composable
private fun SipAccountItemPrimaryText(
    text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        color = Theme.colors.primaryTextColor,
        style = Theme.typography.medium16,
        maxLines = 1,
        softWrap = false,
        overflow = overflow
    )
}

/**
 * Color of the status label text. `REGISTERED` and `NOT_REGISTERED` share the secondary text color
 * here, and only `dotColor` tells them apart.
 */
@Composable
private fun SipAccountRegistrationUiStatus.statusColor(): Color {
    return when (this) {
        SipAccountRegistrationUiStatus.REGISTERED -> Theme.colors.secondaryTextColor
        SipAccountRegistrationUiStatus.IN_PROGRESS -> Theme.colors.warningAccentColor
        SipAccountRegistrationUiStatus.NOT_REGISTERED -> Theme.colors.secondaryTextColor
        SipAccountRegistrationUiStatus.ERROR -> Theme.colors.errorAccentColor
    }
}

/**
 * Color of the status dot. Unlike the label, `REGISTERED` uses the success accent.
 */
@Composable
private fun SipAccountRegistrationUiStatus.dotColor(): Color {
    return when (this) {
        SipAccountRegistrationUiStatus.REGISTERED -> Theme.colors.successAccentColor
        SipAccountRegistrationUiStatus.IN_PROGRESS -> Theme.colors.warningAccentColor
        SipAccountRegistrationUiStatus.NOT_REGISTERED -> Theme.colors.secondaryTextColor
        SipAccountRegistrationUiStatus.ERROR -> Theme.colors.errorAccentColor
    }
}

/**
 * Goes from a nullable `SipAccountRegistrationStates` through `toSelectorUiStatus` to the same
 * label text the selector row shows.
 */
@Composable
fun SipAccountRegistrationStates?.registrationStatusLabel(): String {
    return stringResource(toSelectorUiStatus().labelResource())
}

/**
 * Non-composable on purpose: it returns only the resource, and composable callers resolve it with
 * `stringResource`.
 */
fun SipAccountRegistrationUiStatus.labelResource(): StringResource {
    return when (this) {
        SipAccountRegistrationUiStatus.REGISTERED -> Res.string.sip_selector_status_registered
        SipAccountRegistrationUiStatus.IN_PROGRESS -> Res.string.sip_selector_status_in_progress
        SipAccountRegistrationUiStatus.NOT_REGISTERED -> Res.string.sip_selector_status_not_registered
        SipAccountRegistrationUiStatus.ERROR -> Res.string.sip_selector_status_error
    }
}
