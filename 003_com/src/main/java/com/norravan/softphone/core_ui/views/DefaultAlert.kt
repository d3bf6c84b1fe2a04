/*
 * Shows a modal alert as a themed card holding a one-line title, a scrollable description and a
 * right-aligned row of action buttons. The function keeps no visibility state. The dialog stays up
 * while the caller keeps composing it, and closes only when the caller stops, usually from inside
 * onConfirm or onDismiss. Back presses, outside taps and the dismiss button all go to the same
 * onDismiss callback. The preview at the end renders both buttons with sample strings.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultAlert(
    title: String,
    description: String,
    confirmBtnTitle: String,
    dismissBtnTitle: String? = null,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)? = null,
) {
    // Back presses and taps outside the card land here. When onDismiss is null nothing runs, so
    // the dialog stays on screen until the caller removes it.
    Dialog(onDismissRequest = {
        onDismiss?.invoke()
    }) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Defaults.primaryShape),
            colors = CardDefaults.cardColors(
                containerColor = Theme.colors.alertBackgroundColor
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 6.dp
            ),
        ) {
            // Asymmetric padding: the sides share one value, while top and bottom use their own
            // Defaults values.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = Defaults.primaryAlertHorizontalPadding,
                        top = Defaults.primaryAlertTopPadding,
                        end = Defaults.primaryAlertHorizontalPadding,
                        bottom = Defaults.primaryAlertBottomPadding
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column {
                    // The title is capped at one line and ends in an ellipsis, so a long title
                    // cannot push the description and buttons further down.
                    Text(
                        text = title,
                        modifier = Modifier.fillMaxWidth(),
                        color = Theme.colors.primaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.medium16
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // weight(1f, fill = false) gives the description only the height left after
                    // the title, spacers and buttons. A long text then scrolls inside its own area
                    // and the buttons stay visible. With fill = false, a short text keeps its
                    // natural height instead of stretching.
                    Text(
                        text = description,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false)
                            .verticalScroll(rememberScrollState()),
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.regular14
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The dismiss button needs both a title and a callback. If only onDismiss
                        // is given there is no button, but outside taps and back presses still
                        // call it.
                        if (dismissBtnTitle != null && onDismiss != null) {
                            TextButton(
                                onClick = onDismiss,
                                shape = RoundedCornerShape(Defaults.primaryShape),
                            ) {
                                Text(
                                    text = dismissBtnTitle,
                                    color = Theme.colors.buttonTextContentColor,
                                    style = Theme.typography.medium14
                                )
                            }
                        }
                        // This spacer is composed even when there is no dismiss button. With End
                        // arrangement it then just leaves an 8dp gap to the left of the confirm
                        // button.
                        Spacer(modifier = Modifier.width(8.dp))
                        // The confirm button is always shown. It only calls onConfirm, so the
                        // caller must also hide the dialog if it should close after confirming.
                        TextButton(
                            onClick = onConfirm,
                            shape = RoundedCornerShape(Defaults.primaryShape),
                        ) {
                            Text(
                                text = confirmBtnTitle,
                                color = Theme.colors.buttonTextContentColor,
                                style = Theme.typography.medium14,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultAlert() {
    // The preview passes both dismissBtnTitle and onDismiss, so both buttons appear.
    DefaultAlert(
        title = "Стандартный заголовок",
        description = "Стандартное описание",
        confirmBtnTitle = "Продолжить",
        dismissBtnTitle = "Нет",
        onConfirm = {},
        onDismiss = {}
    )
}
