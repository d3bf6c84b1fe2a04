/*
 * Builds the top row of a profile screen: a shared profile header with back and "more" actions,
 * plus a dropdown menu anchored near the "more" button. One remembered flag, menuShown, drives the
 * menu. The header's "more" click sets it to true. A dismiss request or picking the single "edit
 * name" item sets it back to false. The two private helpers give the menu and its items a fixed
 * shape, colors, sizes and text style.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.components.ProfileHeader
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_profile_back
import torbeto.composeapp.generated.resources.sa_profile_edit_name
import torbeto.composeapp.generated.resources.sa_profile_more

import org.jetbrains.compose.resources.stringResource

/**
 * Menu item height in dp. It becomes a Dp only where it is used, in ProfileMoreMenuItem.
 */
private const val ITEM_HEIGHT_DP = 40
private const val ITEM_PADDING_H_DP = 16

@Composable
fun ProfileTopRow(
    onBack: (() -> Unit)?,
    onEditName: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This flag is the only source of the menu's expanded state. It is remembered per composition,
    // so it resets to closed if the row leaves composition.
    var menuShown by remember { mutableStateOf(false) }

    // The header fills the width under TopStart, and the anchor box below overlays it by aligning
    // itself TopEnd.
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        ProfileHeader(
            backLabel = stringResource(Res.string.sa_profile_back),
            onBack = onBack,
            moreContentDescription = stringResource(Res.string.sa_profile_more),
            onMoreClick = { menuShown = true },
        )
        // Anchor for the dropdown, placed over the header's "more" button
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(end = 12.dp)
                .size(48.dp, 64.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // DropdownMenu positions itself relative to its parent. So the anchor's status-bar
            // padding, 12dp end padding and 48x64dp size decide where the menu opens.
            ProfileMoreMenu(
                expanded = menuShown,
                onDismissRequest = { menuShown = false },
            ) {
                // Clears menuShown before calling onEditName, so the menu closes whatever the
                // callback does.
                ProfileMoreMenuItem(
                    text = stringResource(Res.string.sa_profile_edit_name),
                    onClick = {
                        menuShown = false
                        onEditName()
                    },
                )
            }
        }
    }
}

@Composable
private fun ProfileMoreMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Material DropdownMenu with a 12dp rounded shape and the theme card surface. Items are laid
    // out in its ColumnScope.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        shape = RoundedCornerShape(12.dp),
        containerColor = SuperAppTheme.cardSurface,
        content = content,
    )
}

@Composable
private fun ProfileMoreMenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each item has a fixed 40dp height and 16dp horizontal padding. The height is added after any
    // caller-supplied modifier.
    DropdownMenuItem(
        text = {
            Text(
                text = text,
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        },
        onClick = onClick,
        modifier = modifier.height(ITEM_HEIGHT_DP.dp),
        contentPadding = PaddingValues(horizontal = ITEM_PADDING_H_DP.dp),
    )
}
