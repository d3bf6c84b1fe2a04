/*
 * Draws the user's avatar in two places: a large editable profile photo, and the top bar that
 * pairs a small avatar with the account line, balance and top-up action. Both composables work
 * only from their parameters and report taps through callbacks; they keep no state. The bar passes
 * its avatar button through `profileTrigger`, so a caller can wrap it without rebuilding the bar.
 * Each optional part of the bar is drawn only when its value or handler is given.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.CurrencyIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/**
 * The profile photo (96dp circle): the [bitmap], else [placeholderInitials] on the soft brand
 * fill, with a spinner over it while [showLoading]. Clickable only with an [onClick], announced
 * with [editAction].
 */
@Composable
fun ProfileAvatar(
    bitmap: ImageBitmap?,
    contentDescription: String?,
    placeholderInitials: String?,
    showLoading: Boolean,
    editAction: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The modifier order matters. The circle clip comes before the background and the click, so
    // both the fill and the ripple are round. The click is added only when a handler is given, so
    // a read-only avatar is not a button to accessibility. The description is set on the box only
    // when one is given.
    Box(
        modifier = modifier
            .size(96.dp)
            .clip(CircleShape)
            .background(SuperAppTheme.brandSoft)
            .then(if (onClick != null) Modifier.clickable(onClickLabel = editAction, role = Role.Button, onClick = onClick) else Modifier)
            .semantics { contentDescription?.let { this.contentDescription = it } },
        contentAlignment = Alignment.Center,
    ) {
        // The photo takes priority over the initials. With neither one, only the soft brand fill
        // shows. The image has no description of its own because the box already carries it.
        when {
            bitmap != null -> Image(bitmap, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(96.dp))
            placeholderInitials != null -> Text(
                placeholderInitials,
                style = TypographyTokens.ds24Semibold.toTextStyle(),
                color = SuperAppTheme.elementBrand,
            )
        }
        // The spinner is drawn last, so it sits centred on top of the photo or the initials
        // instead of replacing them.
        if (showLoading) Spinner()
    }
}

/**
 * Journal top bar: the profile avatar (wrapped by [profileTrigger], e.g. in a tooltip) with the
 * account line, and on the right the balance with its currency glyph and the top-up button.
 * A null [balance] hides the balance; an unknown [currencyIcon] code shows a wallet glyph, still
 * described by [currencyIconDescription]. [dnd] marks the avatar with a red do-not-disturb dot.
 */
@Composable
fun BalanceAppBar(
    balance: String?,
    identity: String?,
    profileAvatar: String,
    profileAvatarImage: ImageBitmap?,
    currencyIcon: String,
    onProfileClick: () -> Unit,
    modifier: Modifier = Modifier,
    onTopUpClick: (() -> Unit)? = null,
    topUpVisible: Boolean = onTopUpClick != null,
    dnd: Boolean = false,
    currencyIconDescription: String = currencyIcon,
    paymentButtonTestTag: String = "",
    containerColor: Color = SuperAppTheme.colors.background,
    onBalanceClick: (() -> Unit)? = null,
    profileTrigger: @Composable (avatarButton: @Composable () -> Unit) -> Unit = { it() },
) {
    // The background is drawn before the status-bar padding, so the fill runs under the status
    // bar. The 64dp height then applies below that inset, so the bar is inset plus 64dp tall.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(containerColor)
            .statusBarsPadding()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The avatar button is handed to `profileTrigger` as a composable lambda. The default just
        // invokes it, while a caller can place it inside a wrapper such as a tooltip anchor.
        profileTrigger {
            // The 40dp box is the click target. `profileAvatar` labels the click action for
            // accessibility and also feeds the image description and the initials below.
            Box(
                Modifier
                    .size(40.dp)
                    .clickable(onClickLabel = profileAvatar, role = Role.Button, onClick = onProfileClick),
            ) {
                // The loaded image is cropped to a circle. Without it, an avatar with initials
                // from the same `profileAvatar` text is drawn at the same size.
                if (profileAvatarImage != null) {
                    Image(
                        profileAvatarImage,
                        contentDescription = profileAvatar,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(40.dp).clip(CircleShape),
                    )
                } else {
                    Avatar(initials = avatarInitials(profileAvatar), color = SuperAppTheme.elementBrand, size = 40.dp)
                }
                // The dot comes after the avatar in the box, so it draws on top of it at the
                // bottom-end corner.
                if (dnd) {
                    Box(Modifier.size(12.dp).align(Alignment.BottomEnd).background(SuperAppTheme.colors.danger, CircleShape))
                }
            }
        }
        // The weighted column takes all leftover width, which pushes the balance and the top-up
        // button to the end. This holds even when `identity` is null and the column is empty.
        Column(Modifier.weight(1f)) {
            if (identity != null) {
                Text(
                    identity,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = SuperAppTheme.elementSub,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The pill is clipped before the click, so the ripple is rounded. The balance is tappable
        // only when `onBalanceClick` is given.
        if (balance != null) {
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .then(if (onBalanceClick != null) Modifier.clickable(onClick = onBalanceClick) else Modifier)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(balance, style = TypographyTokens.ds16Semibold.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
                // `forCode` can yield null, since the elvis operator falls back to the wallet
                // glyph. In that case the glyph still uses `currencyIconDescription`, which
                // defaults to the code text itself.
                Icon(
                    CurrencyIcons.forCode(currencyIcon) ?: Icons.Outlined.AccountBalanceWallet,
                    contentDescription = currencyIconDescription,
                    tint = SuperAppTheme.colors.textPrimary,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
        // Both conditions must hold. `topUpVisible` defaults to whether a handler exists, but a
        // caller passing true without a handler still gets no button. The test tag is empty unless
        // `paymentButtonTestTag` is set.
        if (topUpVisible && onTopUpClick != null) {
            IconButton(
                onClick = onTopUpClick,
                modifier = Modifier.size(40.dp).background(SuperAppTheme.elementBrand, CircleShape).testTag(paymentButtonTestTag),
            ) {
                // The plus glyph has no description, so screen readers get no label for this
                // button from the icon.
                Icon(Icons.Rounded.Add, contentDescription = null, tint = SuperAppTheme.colors.buttonPrimaryContent)
            }
        }
    }
}
