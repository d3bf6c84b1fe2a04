/*
 * Renders one tab of the bottom navigation bar as a fixed-size box that passes taps to the
 * caller's onClick with no ripple. The box size and whether a label shows come from
 * LocalLayoutConfiguration. The CONTACT_CENTRE_CLIENT item hands its content to
 * BackOfficeCentralItem. Every other item stacks an icon over a label, both tinted by isSelected.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.nonScaledSp
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.screens.main.LocalLayoutConfiguration
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_nav_item
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun NavigationBarItem(
    item: BottomNavigationItems,
    isSelected: Boolean,
    isDarkTheme: Boolean,
    onClick: () -> Unit
) {
    val layoutConfig = LocalLayoutConfiguration.current
    // Landscape on non-desktop devices uses a smaller item without a label
    val isCompactLayout = !layoutConfig.isPortrait && !layoutConfig.isDesktop
    // Compact items are 40 dp tall and 48 dp wide, and otherwise the item is a square with
    // Defaults.bottomNavBarHeight on both sides.
    val itemHeight = if (isCompactLayout) 40.dp else Defaults.bottomNavBarHeight
    val itemWidth = if (isCompactLayout) 48.dp else Defaults.bottomNavBarHeight
    Box(
        modifier = Modifier
            .height(itemHeight)
            .width(itemWidth)
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // This branch ignores isSelected and forwards only isDarkTheme, so the selection state
        // never reaches this item.
        if (item == BottomNavigationItems.CONTACT_CENTRE_CLIENT) {
            BackOfficeCentralItem(isDarkTheme)
        } else {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is drawn only when both painters exist. If either is null, only the
                // label shows, or nothing at all in compact layout.
                if (item.selectedIcon != null && item.icon != null) {
                    // The content description formats the label into cd_nav_item, and a null label
                    // passes an empty string instead.
                    Icon(
                        painter = if (isSelected) painterResource(item.selectedIcon) else painterResource(
                            item.icon
                        ),
                        contentDescription = stringResource(Res.string.cd_nav_item, item.label?.let { stringResource(it) } ?: ""),
                        tint = if (isSelected) {
                            // The label reuses the same primary and secondary pair, so the icon
                            // and text always change colour together.
                            Theme.colors.bottomNavContentColorPrimary
                        } else {
                            Theme.colors.bottomNavContentColorSecondary
                        }
                    )
                }
                // The spacer and label are dropped in compact layout so the icon fits the 40 dp
                // height.
                if (isCompactLayout.not()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    // One line with an ellipsis keeps long labels inside the fixed item width.
                    Text(
                        text = item.label?.let { stringResource(it) } ?: "",
                        style = Theme.typography.regular12,
                        color = if (isSelected) Theme.colors.bottomNavContentColorPrimary else Theme.colors.bottomNavContentColorSecondary,
                        fontSize = 12.sp.nonScaledSp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF2A7BA7)
@Composable
fun PreviewNavigationBarItem() {
    // Shows an unselected RECENTS item in light theme.
    NavigationBarItem(
        item = BottomNavigationItems.RECENTS,
        isSelected = false,
        isDarkTheme = false,
        onClick = {}
    )
}
