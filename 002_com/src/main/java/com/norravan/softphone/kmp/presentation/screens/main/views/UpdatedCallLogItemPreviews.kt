/*
 * Private composables for the updated call-log item. One is a round phone icon tinted with the
 * focus accent color and labelled with the make-call accessibility string. The other renders
 * UpdatedCallLogItem inside a Box with fixed sample data. The sample is a collapsed, light-theme,
 * outgoing, successful call with raw and formatted numbers, a duration of 60, no contact and the
 * copy action shown.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_log_make_call_a11y
import torbeto.composeapp.generated.resources.ic_round_phone
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun updatedCallLogMakeCallIcon() {
    Icon(
        painter = painterResource(Res.drawable.ic_round_phone),
        contentDescription = stringResource(Res.string.call_log_make_call_a11y),
        tint = Theme.colors.focusAccentColor
    )
}

@Composable
private fun updatedCallLogItemPreview() {
    // The background sits on the wrapping Box, so the item is drawn over the theme's primary
    // background color.
    Box(
        modifier = Modifier.background(Theme.colors.primaryBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        UpdatedCallLogItem(
            isExpanded = false,
            isDarkTheme = false,
            callLog = SipCallLog(
                id = "call_log_id",
                direction = SipCallDirs.OUTGOING,
                from = "1234567890",
                formattedFrom = "+123-4567890",
                to = "0987654321",
                formattedTo = "+098-7654321",
                contact = null,
                formattedStartDate = "2022-01-01 12:00:00",
                duration = 60,
                callType = SipCallLogTypes.SUCCESS,
                sipAccountName = ""
            ),
            sipAccountLine = "Office · +7 900 123-45-67",
            showCopyAction = true,
            onExpandedChange = {},
            makeSipCall = {},

        )
    }
}
