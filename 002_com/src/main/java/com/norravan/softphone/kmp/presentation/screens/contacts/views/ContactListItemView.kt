/*
 * Draws one row of a contact list, with an avatar, the contact's name on one line and a call
 * button, above a 1dp divider. A tap anywhere on the row calls onPress, and a tap on the button
 * calls onPressCall; each gets the same contact. The default icon loads the contact's thumbnail
 * path asynchronously and uses a theme-matched placeholder while it loads and if it fails. With no
 * path, it shows the placeholder image with a content description instead.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_unknown_contact
import torbeto.composeapp.generated.resources.person_contact
import torbeto.composeapp.generated.resources.person_contact_dark
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The default icon lambda reads both contact and isDarkTheme, so a caller who passes its own icon
 * replaces both the thumbnail loading and the placeholder choice. isDarkTheme has no default and
 * follows parameters that do, so callers usually pass it by name.
 */
@Composable
fun ContactListItemView(
    contact: Contact,
    onPress: (Contact) -> Unit = { },
    onPressCall: (Contact) -> Unit = { },
    isDarkTheme: Boolean,
    icon: @Composable () -> Unit = {
        val placeholder = painterResource(
            if (isDarkTheme) Res.drawable.person_contact_dark
            else Res.drawable.person_contact
        )
        contact.thumbnailPath?.let { path ->
            AsyncImage(
                model = path,
                contentDescription = null,
                modifier = Modifier.height(36.dp).width(36.dp).clip(RoundedCornerShape(18.dp)),
                placeholder = placeholder,
                error = placeholder,
            )
        } ?: Image(
            placeholder,
            stringResource(Res.string.cd_unknown_contact),
            modifier = Modifier.height(36.dp).width(36.dp),
            contentScale = ContentScale.Fit,
        )
    },
) {
    // The color is read here, during composition, and captured by the drawBehind lambda below,
    // which runs later in the draw phase.
    val borderColor = Theme.colors.borderColorPrimary

    // The clickable Box spans the full width, so taps outside the call button go to onPress.
    Box(modifier = Modifier
        .fillMaxWidth()
        .clickable { onPress.invoke(contact) }) {
        Row(
            modifier = Modifier.drawBehind {
                // drawBehind comes before padding in the chain, so size covers the padded area and
                // the line sits on the row's bottom edge.
                drawLine(
                    color = borderColor,
                    start = Offset(x = 0f, y = size.height),
                    end = Offset(x = size.width, y = size.height),
                    strokeWidth = 1.dp.toPx(),
                )
            }
                .fillMaxWidth()
                .padding(
                    start = 28.dp, top = 8.dp, end = 28.dp, bottom = 8.dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            // weight with fill = false lets this group shrink so the call button keeps its space,
            // without stretching it. SpaceBetween then pushes the button to the end.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 18dp corner radius on a 36dp thumbnail makes the default icon a circle.
                icon.invoke()
                Spacer(modifier = Modifier.width(9.dp))
                Text(
                    text = contact.displayName.safeForDisplay(),
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular14,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
            // The call icon is tinted with the same color as the divider line.
            IconButton(
                onClick = { onPressCall.invoke(contact) },
                content = {

                    Icon(
                        Icons.Default.Call, "Call", tint = Theme.colors.borderColorPrimary
                    )

                })

        }
    }

}
