/*
 * Draws one selectable row of a theme-mode list: a fixed-height tappable area holding the mode's
 * localized label and, when selected, a check-mark icon, with a full-width divider below it. The
 * caller owns the selection state: the row only reports taps through onSelect and shows whatever
 * selected flag it is given, so it changes only when recomposed with a new flag. A preview shows
 * the dark label in its selected state.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.ic_check_mark
import torbeto.composeapp.generated.resources.personalization_screen_theme_mode_auto
import torbeto.composeapp.generated.resources.personalization_screen_theme_mode_dark
import torbeto.composeapp.generated.resources.personalization_screen_theme_mode_light

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun ThemeItem(
    themeMode: ThemeModes,
    selected: Boolean = false,
    onSelect: () -> Unit,
) {
    Column {
        // A tap anywhere inside this box calls onSelect, and its height comes from the shared
        // primary button size.
        Box(
            modifier =
                Modifier
                    .height(ButtonSizes.PRIMARY.height)
                    .clickable { onSelect() },
            contentAlignment = Alignment.Center,
        ) {
            // The padding is applied inside the clickable box, so the padded margins still respond
            // to taps.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight makes the label take all width the icon leaves free, which pushes the
                // check mark to the end edge.
                Text(
                    text =
                        when (themeMode) {
                            // This when is used as a value with no else branch, so it must name
                            // every ThemeModes case, and a new mode needs its own label here;
                            // BLACK is shown with the dark-mode string.
                            ThemeModes.BLACK -> stringResource(Res.string.personalization_screen_theme_mode_dark)
                            ThemeModes.LIGHT -> stringResource(Res.string.personalization_screen_theme_mode_light)
                            ThemeModes.AUTO -> stringResource(Res.string.personalization_screen_theme_mode_auto)
                        },
                    modifier =
                        Modifier
                            .weight(1f),
                    color = Theme.colors.primaryTextColor,
                    style =
                        if (selected) {
                            // Selection is shown twice, by this medium weight and by the check
                            // mark below.
                            Theme.typography.medium14
                        } else {
                            Theme.typography.regular14
                        },
                )

                // When unselected the icon is left out entirely, but the box's fixed height keeps
                // the row from changing size.
                if (selected) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_check_mark),
                        contentDescription = stringResource(Res.string.cd_check_mark),
                        modifier = Modifier.size(24.dp),
                        tint = Theme.colors.secondaryIconColor,
                    )
                }
            }
        }
        // The divider sits outside the clickable box, so it is not part of the tap target.
        HorizontalDivider(
            modifier =
                Modifier
                    .fillMaxWidth(),
            thickness = 1.dp,
            color = Theme.colors.borderColorPrimary,
        )
    }
}

/**
 * The preview passes an empty onSelect, so tapping it does nothing.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewThemeItem() =
    ThemeItem(
        themeMode = ThemeModes.BLACK,
        selected = true,
        onSelect = {},
    )
