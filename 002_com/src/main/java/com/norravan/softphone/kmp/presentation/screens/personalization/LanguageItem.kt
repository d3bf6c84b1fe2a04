/*
 * Renders one row of a language picker as a fixed-height tappable area showing the language's
 * local name, then a full-width divider below it. The caller owns the selection state: it passes
 * `selected` and receives taps through `onSelect`, and the row never changes state itself. A
 * selected row gets medium-weight text plus a trailing check mark. The preview shows a selected
 * sample.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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

import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.ic_check_mark

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun LanguageItem(
    language: Languages,
    selected: Boolean = false,
    onSelect: () -> Unit
) {
    Column {
        // The Box takes the clickable, so the whole row area at the primary button height is
        // tappable, not just the text. `contentAlignment` centres the Row vertically within that
        // height.
        Box(
            modifier = Modifier
                .height(ButtonSizes.PRIMARY.height)
                .clickable(onClick = onSelect),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // With weight 1f the text takes all width left over after the icon, which pushes
                // the check mark to the row's end.
                Text(
                    modifier = Modifier.weight(1f),
                    text = language.localName,
                    style = if (selected) Theme.typography.medium14 else Theme.typography.regular14,
                    color = Theme.colors.primaryTextColor,
                )
                // Unselected rows compose no icon, so their text spans the full row width.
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

        // The divider sits outside the clickable Box, so tapping it does not trigger `onSelect`.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.borderColorPrimary,
            thickness = 1.dp,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewLanguageItem() {
    // `selected` is true so both the check mark and the medium text style appear, and the empty
    // `onSelect` lambda means taps do nothing.
    LanguageItem(
        language = Languages.SLOVAK,
        selected = true,
        onSelect = { }
    )
}
