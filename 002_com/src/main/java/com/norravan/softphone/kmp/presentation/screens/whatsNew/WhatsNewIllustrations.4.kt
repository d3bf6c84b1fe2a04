package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.whats_new_preview_account_mobile
import torbeto.composeapp.generated.resources.whats_new_preview_account_office
import org.jetbrains.compose.resources.stringResource

@Suppress("LongMethod")
@Composable
fun WhatsNewSipSelectorSheetPreview(isDarkTheme: Boolean) {
    val officeAccountName = stringResource(Res.string.whats_new_preview_account_office)
    val mobileAccountName = stringResource(Res.string.whats_new_preview_account_mobile)
    // Keyed on both localized names, so the account list is rebuilt only when one of them changes.
    val accounts = remember(officeAccountName, mobileAccountName) {
        whatsNewSipSelectorPreviewAccounts(officeAccountName, mobileAccountName)
    }
    val backdropPeekHeight = Defaults.headerHeight + Theme.spacers.x10
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.spacers.x6)
            .clip(RoundedCornerShape(Theme.spacers.x4))
            // The preview is purely illustrative, so its semantics are cleared
            .clearAndSetSemantics { },
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize children don't size the Box, so this page and the scrim stretch to the
        // height the Column sets.
        WhatsNewSheetPreviewFakePage(isDarkTheme = isDarkTheme, modifier = Modifier.matchParentSize())
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Theme.colors.backDropColor)
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Leaves a strip of the fake page showing above the sheet, under the scrim.
            DefaultSpacer(height = backdropPeekHeight)
            // Only the top corners are rounded; the bottom stays flush and the outer clip rounds
            // the preview as a whole.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.primaryBackgroundColor,
                shape = RoundedCornerShape(
                    topStart = Theme.spacers.x7,
                    topEnd = Theme.spacers.x7,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                shadowElevation = 4.dp
            ) {
                whatsNewSipSelectorSurfaceContent(accounts)
            }
        }
        // Kept as the last child so it is drawn above, and gets pointer input before, everything
        // else in the Box.
        WhatsNewPreviewClickBlocker()
    }
}
