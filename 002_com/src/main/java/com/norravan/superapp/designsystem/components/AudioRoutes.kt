/*
 * Lets the user choose where call audio plays. AudioRouteUi ties each route to a key string, an
 * icon and a localized label. AudioRoutePicker draws one row for each route it is given and
 * reports a tap through onSelect without storing a choice. The check mark moves only when the
 * caller passes a new current.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.outlined.Bluetooth
import androidx.compose.material.icons.outlined.Headset
import androidx.compose.material.icons.outlined.PhoneInTalk
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.resources.Res
import com.norravan.superapp.designsystem.resources.audio_route_bluetooth
import com.norravan.superapp.designsystem.resources.audio_route_earpiece
import com.norravan.superapp.designsystem.resources.audio_route_speaker
import com.norravan.superapp.designsystem.resources.audio_route_wired_headset
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Where call audio plays; [key] names the route in the audio backend's terms. */
enum class AudioRouteUi(val key: String, internal val icon: ImageVector, internal val label: StringResource) {
    /**
     * The key strings are separate from the enum names, so a constant can be renamed without
     * changing its key.
     */
    EARPIECE("earpiece", Icons.Outlined.PhoneInTalk, Res.string.audio_route_earpiece),
    SPEAKER("speaker", Icons.AutoMirrored.Outlined.VolumeUp, Res.string.audio_route_speaker),
    BLUETOOTH("bluetooth", Icons.Outlined.Bluetooth, Res.string.audio_route_bluetooth),
    WIRED_HEADSET("wired_headset", Icons.Outlined.Headset, Res.string.audio_route_wired_headset),
}

/** List of audio routes; the [current] one carries a check. */
@Composable
fun AudioRoutePicker(
    options: List<AudioRouteUi>,
    current: AudioRouteUi?,
    onSelect: (AudioRouteUi) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rows follow the order of options, and only routes in that list appear. An empty list draws
    // an empty column.
    Column(modifier.fillMaxWidth()) {
        // Each row is 56dp high, and the tap target includes the 20dp side padding. Tapping the
        // route that is already current still calls onSelect.
        options.forEach { route ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable { onSelect(route) }
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The icon has no description because the label beside it names the route.
                Icon(route.icon, contentDescription = null, tint = SuperAppTheme.colors.textPrimary)
                // weight(1f) lets the label fill the row, which pins the check to the end.
                Text(
                    stringResource(route.label),
                    style = TypographyTokens.ds16Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                    modifier = Modifier.weight(1f),
                )
                // A null current, or one that is not in options, leaves every row unchecked.
                if (route == current) {
                    Icon(Icons.Rounded.Check, contentDescription = null, tint = SuperAppTheme.elementBrand)
                }
            }
        }
    }
}
