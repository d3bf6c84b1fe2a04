/*
 * Draws one SMS as a chat bubble whose side, fill and dark-theme border all depend on whether the
 * message is incoming. A bubble whose sending state is SENDING pulses in size through an endless
 * animation. Under the message text it shows the sent time, or a fallback string when no time is
 * set. Only a long press calls onClick, and a preview at the end renders outgoing and incoming
 * samples.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsSendingStates
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.core.utils.DateUtils
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sms_invalid_sent_time
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SmsMessageItem(
    modifier: Modifier = Modifier,
    sms: Sms,
    isFirst: Boolean = false,
    isDarkTheme: Boolean = false,
    onClick: () -> Unit
) {
    // The transition and its float are always created, whatever the sending state, so the
    // composable calls run in the same order on every recomposition. The value is only applied
    // later in the scale modifier.
    val infiniteTransition = rememberInfiniteTransition("")
    // The scale rises from 1.0 to 1.05 over 600 ms, then Reverse brings it back over another 600
    // ms, so one full pulse takes 1200 ms.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            tween(600),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The caller's modifier is not used here but on the Surface below, so it shapes the bubble and
    // not this row. isFirst only raises the bottom padding from 4 dp to 8 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = Defaults.secondaryScreenHorizontalPadding,
                end = Defaults.secondaryScreenHorizontalPadding,
                top = 4.dp,
                bottom = if (isFirst) 8.dp else 4.dp
            ),
        horizontalArrangement =
            if (sms.direction == SmsDirections.INCOMING) Arrangement.Start
            else Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Any direction other than INCOMING gets the outgoing colour, which matches the End
        // arrangement above.
        val color =
            if (sms.direction == SmsDirections.INCOMING) Theme.colors.primaryBackgroundColor
            else Theme.colors.outgoingMessageBoxColor

        val shape = RoundedCornerShape(Defaults.primaryShape)
        // The border is only set in dark theme, picking the incoming or outgoing border colour at
        // 1 dp. In light theme it is null, so the shadow alone marks the bubble's edge.
        val border = if (isDarkTheme) {
            if (sms.direction == SmsDirections.INCOMING) BorderStroke(
                1.dp,
                Theme.colors.incomingMessageBorderColor
            ) else BorderStroke(
                1.dp,
                Theme.colors.outgoingMessageBorderColor
            )
        } else {
            null
        }

        // The bubble is capped at 60% of the row width. Scale comes before shadow, so the shadow
        // pulses with the bubble. pointerInput is keyed on onClick, so a new lambda restarts
        // gesture detection. Only onLongPress is handled, which means a plain tap does nothing.
        Surface(
            modifier = modifier
                .fillMaxWidth(0.6f)
                .scale(if (sms.sendingState == SmsSendingStates.SENDING) scale else 1f)
                .shadow(elevation = 2.dp, shape = shape)
                .defaultMinSize(minHeight = ButtonSizes.SECONDARY.height)
                .pointerInput(onClick) { detectTapGestures(onLongPress = { onClick() }) },
            shape = shape,
            color = color,
            border = border,
        ) {
            // The time sits below the message in the same column, so the bubble grows to fit its
            // content, starting from the minimum height set above.
            Column {
                Text(
                    modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 8.dp),
                    text = sms.message,
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular14
                )
                // Because this text fills the bubble width and is aligned to the End, the time
                // lands in the bubble's bottom-right corner. A null sentTime skips DateUtils and
                // shows the invalid-time string.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp, end = 6.dp, bottom = 6.dp),
                    text = sms.sentTime?.let { DateUtils.convertToTime(it) } ?: stringResource(
                        Res.string.sms_invalid_sent_time
                    ),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun PreviewSmsMessageItem() {
    val mock = Sms(
        id = 123123,
        srcNumber = "+123-4567890",
        dstNumber = "+098-7654321",
        direction = SmsDirections.OUTGOING,
        message = "asdf",
        sentTime = 1738581611,
        type = SmsTypes.A2P,
        contact = Contact(
            id = "123456",
            displayName = "John Doe",
            phones = linkedSetOf("1234567890"),
            thumbnailPath = null,
            defaultPhoneNumber = "1234567890",
            source = ContactSources.DEVICE
        ),
        "+123-4567890"
    )

    // This mock matches the first except for its INCOMING direction and longer text, so the
    // preview shows one bubble on each side.
    val mock2 = Sms(
        id = 123123,
        srcNumber = "+123-4567890",
        dstNumber = "+098-7654321",
        direction = SmsDirections.INCOMING,
        message = "asdajkshdkjahskjdhjk",
        sentTime = 1738581611,
        type = SmsTypes.A2P,
        contact = Contact(
            id = "123456",
            displayName = "John Doe",
            phones = linkedSetOf("1234567890"),
            thumbnailPath = null,
            defaultPhoneNumber = "1234567890",
            source = ContactSources.DEVICE
        ),
        "+123-4567890"
    )

    // Outgoing, incoming and outgoing items are stacked here. isDarkTheme stays false, so no
    // borders are drawn, and isFirst stays false, so every item keeps the 4 dp bottom padding.
    Column {
        SmsMessageItem(sms = mock, onClick = {})
        DefaultSpacer()
        SmsMessageItem(sms = mock2, onClick = {})
        DefaultSpacer()
        SmsMessageItem(sms = mock, onClick = {})
    }
}
