/*
 * Draws one row of a permissions list: a status icon and a single-line title sit above a
 * description, with a divider below unless the row is last. The granted flag alone picks the icon,
 * its tint and whether it gets a spoken label. The whole row is clickable without a ripple and
 * passes taps to an optional callback. A preview renders a granted example.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme

import torbeto.composeapp.generated.resources.ic_denied
import torbeto.composeapp.generated.resources.ic_success
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_verified

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun PermissionItem(
    permissionGranted: Boolean,
    title: String,
    description: String,
    isLastItem: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .noRippleClickable {
                // When onClick is null, a tap still reaches this lambda but the null-safe call
                // does nothing.
                onClick?.invoke()
            }
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                val painter = if (permissionGranted) {
                    painterResource(Res.drawable.ic_success)
                } else {
                    painterResource(Res.drawable.ic_denied)
                }
                val tintColor = if (permissionGranted) {
                    Theme.colors.successAccentColor
                } else {
                    Theme.colors.errorAccentColor
                }

                // Only the granted state gets a spoken label; the denied icon passes null, so
                // accessibility services treat it as decorative.
                Icon(
                    modifier = Modifier.size(20.dp),
                    painter = painter,
                    contentDescription = if (permissionGranted) stringResource(Res.string.cd_verified) else null,
                    tint = tintColor
                )
                Spacer(Modifier.width(6.dp))
                // Weight 1 gives the title the width left after the 20 dp icon and the 6 dp gap,
                // so a long title is cut to one line with an ellipsis instead of widening the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = title,
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular16,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = description,
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14
            )
        }
        // The 16 dp gap is added for every item, including the last, so the space below the text
        // stays the same whether or not a divider follows.
        Spacer(Modifier.height(16.dp))
        if (!isLastItem) {
            HorizontalDivider(color = Theme.colors.borderColorPrimary)
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewPermissionItem() {
    // isLastItem keeps its default of false, so the preview also shows the divider.
    PermissionItem(
        permissionGranted = true,
        title = "Заголовок",
        description = "title",
        onClick = {}
    )
}
