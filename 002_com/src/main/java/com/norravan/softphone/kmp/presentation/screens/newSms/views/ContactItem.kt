/*
 * Renders one tappable contact row: an avatar, the contact's name and first phone number, and a
 * divider underneath. The avatar is the contact's thumbnail loaded asynchronously with Coil when a
 * path exists; otherwise it is a bundled placeholder picked by the caller's theme flag. A preview
 * builds a sample contact for the IDE.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_contact_photo
import torbeto.composeapp.generated.resources.cd_unknown_contact
import torbeto.composeapp.generated.resources.ic_contact_avatar_dark
import torbeto.composeapp.generated.resources.ic_contact_avatar_light
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The caller's modifier applies only to the outer column; inner layouts start from a fresh
 * Modifier, so callers can't change the row padding.
 */
@Composable
fun ContactItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    contact: Contact,
    onClick: () -> Unit,
) {
    // Making the full-width outer column clickable means taps anywhere on the row, including the
    // divider, call onClick.
    Column(
        modifier = modifier.fillMaxWidth().clickable { onClick.invoke() }
    ) {
        Row(
            modifier =
                Modifier
                    .defaultMinSize(minHeight = 60.dp)
                    .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            when {
                // A non-null thumbnail path goes to AsyncImage, which loads it and clips it to the
                // same 36dp size as the placeholder, with 8dp rounded corners.
                contact.thumbnailPath != null -> {
                    AsyncImage(
                        model = contact.thumbnailPath,
                        contentDescription = stringResource(
                            Res.string.cd_contact_photo
                        ),
                        modifier = Modifier.size(36.dp).clip(RoundedCornerShape(8.dp)),
                    )
                }
                else -> Image(
                    painter = painterResource(
                        resource = if (isDarkTheme) {
                            Res.drawable.ic_contact_avatar_dark
                        } else {
                            Res.drawable.ic_contact_avatar_light
                        }
                    ),
                    contentDescription = stringResource(Res.string.cd_unknown_contact),
                    modifier = Modifier.size(36.dp),
                )
            }

            // With vertical set to false, this spacer separates the avatar from the text column
            // horizontally.
            DefaultSpacer(
                vertical = false
            )

            Column {
                // The name is limited to one line and ends in an ellipsis, so long names never
                // push the row taller.
                Text(
                    text = contact.displayName.safeForDisplay(),
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.medium14
                )
                DefaultSpacer(
                    Modifier.height(2.dp)
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The contact needs at least one phone, because first() throws on an empty
                    // collection. It shows the first element in iteration order; with the
                    // preview's linkedSetOf, that is the first inserted number.
                    Text(
                        text = contact.phones.first(),
                        color = Theme.colors.secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.regular12
                    )
                }
            }
        }
        // The divider sits outside the padded row, so it spans the full width without horizontal
        // padding.
        HorizontalDivider(
            color = Theme.colors.borderColorPrimary,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewContactItem() {
    // The sample contact has one phone, so first() in ContactItem returns "1234567890". It has no
    // thumbnail path, so the light placeholder is drawn.
    val contact = Contact(
        id = "123456",
        displayName = "John Doe",
        phones = linkedSetOf("1234567890"),
        defaultPhoneNumber = "1234567890",
        source = ContactSources.DEVICE

    )
    // With isDarkTheme false the preview shows the light avatar, and the empty lambda makes taps
    // do nothing.
    ContactItem(
        isDarkTheme = false,
        contact = contact,
        onClick = {}
    )
}
