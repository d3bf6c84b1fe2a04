/*
 * Renders one row of an SMS conversation list: an avatar, a name or phone number, a one-line
 * message preview with its sent time, and a divider underneath. Everything is read from the given
 * Sms and its optional Contact. The caller supplies the theme flag and the click handler, so the
 * composable holds no state of its own. A preview function builds a sample contact and message to
 * render the row in the tooling.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.core.utils.DateUtils
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_contact_photo
import torbeto.composeapp.generated.resources.cd_unknown_contact
import torbeto.composeapp.generated.resources.ic_contact_avatar_dark
import torbeto.composeapp.generated.resources.ic_contact_avatar_light
import torbeto.composeapp.generated.resources.sms_invalid_sent_time
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every visible field comes from sms, and isDarkTheme affects only the placeholder avatar, so the
 * caller must pass the current theme for it to match.
 */
@Composable
fun SmsConversationItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    sms: Sms,
    onClick: () -> Unit
) {
    // The click handler sits on the outer column, so the divider below the row is also part of the
    // tap area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            )
    ) {
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 60.dp)
                .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A photo is loaded only when there is a contact and it has a thumbnail path; a
            // missing contact or a null path both fall through to the themed placeholder.
            if (sms.contact?.thumbnailPath != null) {
                AsyncImage(
                    model = sms.contact!!.thumbnailPath,
                    contentDescription = stringResource(Res.string.cd_contact_photo),
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(8.dp))
                )
            } else {
                Image(
                    modifier = Modifier.size(36.dp),
                    painter = painterResource(Res.drawable.ic_contact_avatar_dark.takeIf {
                        isDarkTheme
                    } ?: Res.drawable.ic_contact_avatar_light),
                    contentDescription = stringResource(Res.string.cd_unknown_contact)
                )
            }
            DefaultSpacer(Modifier, false)
            // Weight 1f gives this column all the width left after the 36dp avatar and the spacer,
            // which keeps the name and preview lines inside the row.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                // The contact's display name is shown whenever a contact is attached, even if the
                // number is also known; without a contact the formatted number is used, or an
                // empty string when that is null.
                if (sms.contact != null) {
                    Text(
                        text = sms.contact?.displayName.safeForDisplay(),
                        color = Theme.colors.primaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.medium14
                    )
                } else {
                    Text(
                        text = sms.formattedPhoneNumber ?: "",
                        color = Theme.colors.primaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.medium14
                    )
                }
                DefaultSpacer(modifier = Modifier.height(2.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f lets the message take the remaining space and end in an ellipsis
                    // on one line, while the time next to it keeps its natural width.
                    Text(
                        text = sms.message,
                        modifier = Modifier.weight(1f),
                        color = Theme.colors.secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.regular12
                    )
                    DefaultSpacer(Modifier, false)
                    // A null sentTime shows the localized invalid-time string instead of calling
                    // DateUtils.
                    Text(
                        text = sms.sentTime?.let {
                            DateUtils.convertToDateAndTime(it)
                        } ?: stringResource(Res.string.sms_invalid_sent_time),
                        color = Theme.colors.secondaryTextColor,
                        textAlign = TextAlign.Right,
                        style = Theme.typography.regular12
                    )
                }
            }
        }
        HorizontalDivider(
            color = Theme.colors.borderColorPrimary
        )
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xffffffff
)
@Composable
fun PreviewSmsConversationItem() {
    // thumbnailPath is null, so the preview shows the placeholder avatar rather than loading an
    // image.
    val contact = Contact(
        id = "123456",
        displayName = "John Doe",
        phones = linkedSetOf("1234567890"),
        thumbnailPath = null,
        defaultPhoneNumber = "1234567890",
        source = ContactSources.DEVICE
    )
    // contact is set here, so the row shows "John Doe" and not formattedPhoneNumber.
    val mock = Sms(
        id = 123123,
        srcNumber = "+123-4567890",
        dstNumber = "+098-7654321",
        direction = SmsDirections.OUTGOING,
        message = "asdajkshdkjahskjdhjk",
        sentTime = 1738581611L,
        type = SmsTypes.A2P,
        contact = contact,
        formattedPhoneNumber = "+123-4567890"
    )
    // isDarkTheme = false selects the light placeholder avatar, which matches the white preview
    // background.
    SmsConversationItem(
        isDarkTheme = false,
        sms = mock,
        onClick = {}
    )
}
