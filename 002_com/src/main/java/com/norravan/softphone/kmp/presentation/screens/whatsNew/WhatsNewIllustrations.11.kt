package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultCard
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.telephony_screen_internal_number
import torbeto.composeapp.generated.resources.telephony_screen_name
import torbeto.composeapp.generated.resources.telephony_screen_ringtone
import torbeto.composeapp.generated.resources.telephony_screen_system_ringtone
import org.jetbrains.compose.resources.stringResource

// Card shown inside the illustration frame of the internal-number preview:
// account name, a sample internal number and the ringtone.
@Composable
private fun BoxScope.WhatsNewInternalNumberCardContent(
    isDarkTheme: Boolean,
    accountName: String,
    noData: String,
) {
    // onClick is null and the shadow is off, so the card is not clickable and sits flat inside the
    // illustration frame.
    DefaultCard(
        Modifier.fillMaxWidth(),
        isDarkTheme,
        onClick = null,
        contentModifier = Modifier.padding(vertical = 12.dp, horizontal = 24.dp),
        withShadow = false,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                WhatsNewCardField(
                    label = stringResource(Res.string.telephony_screen_name),
                    value = accountName.ifEmpty { noData },
                    valueStyle = WhatsNewCardValueStyle.TITLE,
                )
                // Both gaps between the three fields use the same x2 spacer.
                DefaultSpacer(size = Theme.spacers.x2)
                WhatsNewCardField(
                    label = stringResource(Res.string.telephony_screen_internal_number),
                    value = "101",
                    valueStyle = WhatsNewCardValueStyle.BODY,
                )
                DefaultSpacer(size = Theme.spacers.x2)
                WhatsNewCardField(
                    label = stringResource(Res.string.telephony_screen_ringtone),
                    value = stringResource(Res.string.telephony_screen_system_ringtone),
                    valueStyle = WhatsNewCardValueStyle.CAPTION,
                )
            }
        }
    }
}
