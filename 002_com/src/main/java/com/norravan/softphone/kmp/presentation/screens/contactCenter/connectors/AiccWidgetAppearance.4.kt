package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetColorKey
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPosition
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_greeting
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_hello
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_input
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_menu
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview_title
import org.jetbrains.compose.resources.stringResource

// ─────────────────────────── Widget preview ───────────────────────────

@Composable
private fun AiccWidgetPreview(form: AiccWidgetForm) {
    val colors = form.colors
    // Readable ink colour for each palette entry.
    val contrast = AiccWidgetRules.contrastColors(colors).mapValues { colorOf(it.value) }
    val sizes = AiccWidgetRules.previewSizes(form.fontSize)
    // Any position other than BOTTOM_LEFT lines the preview up on the end side, so new position
    // values fall to the right unless handled here.
    val previewLeft = form.position == AiccWidgetPosition.BOTTOM_LEFT
    // A title that is empty or only whitespace shows the localized default title, so "  " never
    // renders as a blank header.
    val headerTitle = form.headerTitle.trim().ifEmpty {
        stringResource(Res.string.aicc_connectors_widget_preview_title)
    }
    val bubbleShape = RoundedCornerShape(12.dp)
    val headerTextColor = previewInk(contrast, AiccWidgetColorKey.HEADER_CLIENT_MESSAGE)
    val iconsInk = previewInk(contrast, AiccWidgetColorKey.ICONS_BUTTONS_SELECTED)
    // The input placeholder sits on the background colour, so it takes that entry's ink and is
    // dimmed to 60% alpha to read as a hint.
    val inputTextColor = previewInk(contrast, AiccWidgetColorKey.BACKGROUND)
    // Message text keeps the ds14 style but takes its size from previewSizes, so a change to
    // form.fontSize rescales every body and input line.
    val previewTextStyle = TypographyTokens.ds14Regular.toTextStyle().copy(fontSize = sizes.message.sp)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(bubbleShape)
            .background(SuperAppTheme.kitBackgroundSecondary)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = if (previewLeft) Alignment.Start else Alignment.End,
    ) {
        // The fixed 280dp width keeps the widget narrower than the card, so the outer alignment
        // can move it left or right.
        Column(
            modifier = Modifier
                .width(280.dp)
                .clip(bubbleShape)
                .border(1.dp, SuperAppTheme.rowDivider, bubbleShape),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorOf(colors.headerClientMessage))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) with one line and an ellipsis keeps the close icon in view however
                // long the title is.
                Text(
                    text = headerTitle,
                    modifier = Modifier.weight(1f),
                    color = headerTextColor,
                    style = TypographyTokens.ds16Semibold.toTextStyle().copy(fontSize = sizes.header.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = headerTextColor,
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorOf(colors.background))
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // The avatar and the send button share the iconsButtonsSelected fill, so both
                    // are tinted with iconsInk.
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(colorOf(colors.iconsButtonsSelected)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Person,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = iconsInk,
                        )
                    }
                    AiccPreviewBubble(
                        text = stringResource(Res.string.aicc_connectors_widget_preview_greeting),
                        color = colorOf(colors.operatorMessageChart),
                        ink = previewInk(contrast, AiccWidgetColorKey.OPERATOR_MESSAGE_CHART),
                        style = previewTextStyle,
                    )
                }
                // fillMaxWidth with CenterEnd pushes the client bubble to the right while the body
                // column stays Start-aligned.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                    // The client bubble reuses the header colour, which is why it can share
                    // headerTextColor as its ink.
                    AiccPreviewBubble(
                        text = stringResource(Res.string.aicc_connectors_widget_preview_hello),
                        color = colorOf(colors.headerClientMessage),
                        ink = headerTextColor,
                        style = previewTextStyle,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // Both chips use iconsButtonsSelected for text and border over the background
                    // colour, so they take no ink from the contrast map.
                    repeat(2) {
                        Text(
                            text = stringResource(Res.string.aicc_connectors_widget_preview_menu),
                            modifier = Modifier
                                .border(1.dp, colorOf(colors.iconsButtonsSelected), RoundedCornerShape(8.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = colorOf(colors.iconsButtonsSelected),
                            style = previewTextStyle,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorOf(colors.background))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(Res.string.aicc_connectors_widget_preview_input),
                    modifier = Modifier.weight(1f),
                    color = inputTextColor.copy(alpha = 0.6f),
                    style = previewTextStyle,
                )
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(colorOf(colors.iconsButtonsSelected)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.Send,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = iconsInk,
                    )
                }
            }
        }
        // The launcher sits under the widget and follows the same start or end alignment; its
        // content takes its ink from the contrast map.
        AiccPreviewLauncher(hex = colors.widgetButton) {
            PreviewLauncherContent(contrast = contrast)
        }
    }
}
