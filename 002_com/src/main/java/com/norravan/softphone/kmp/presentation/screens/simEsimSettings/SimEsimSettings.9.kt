package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.superapp.designsystem.SuperAppTheme

/** Head row: number (primary text-small) + linked SIM label and expand chevron on the right. */
@Composable
private fun AccordionHead(
    number: SimCardDid,
    isExpanded: Boolean,
    onToggle: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // End padding shrinks from 16 dp to 4 dp when collapsed, which pulls the chevron closer to the
    // edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(
                start = 16.dp,
                end = if (isExpanded) 16.dp else 4.dp,
                top = 2.dp,
                bottom = 2.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 makes the number fill the leftover width, which pushes the label and chevron to
        // the right edge.
        Text(
            number.did,
            style = SuperAppTheme.typography.textSmall,
            color = colors.basicTextPrimary,
            modifier = Modifier.weight(1f),
        )
        Spacer(Modifier.width(8.dp))
        // The trailing 4 dp spacer is added only with the label, so a number without a linked SIM
        // has no extra gap before the chevron.
        number.linkedSimLabel?.let { label ->
            Text(label, style = SuperAppTheme.typography.textXSmall)
            Spacer(Modifier.width(4.dp))
        }
        // The chevron has a null description, so screen readers skip it.
        Icon(
            imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.basicTextPrimary,
        )
    }
}

/** One card slot in the bottom row; tapping it picks the card unless busy. */
@Composable
private fun CardBox(
    card: LinkedCard?,
    busy: Boolean,
    onPick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip is applied before clickable so the press ripple stays inside the 16 dp rounded corners.
    // The slot cannot be tapped while busy.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(enabled = !busy, onClick = onPick),
    )
}

// ---------------------------------------------------------------------------
// Unlink button + failure block
// ---------------------------------------------------------------------------
/** Unlink action; its label doubles as the accessibility description. */
@Composable
private fun UnlinkButton(
    busy: Boolean,
    onClick: () -> Unit,
) {
    val label = "Unlink"
    TextButton(
        onClick = onClick,
        enabled = !busy,
        modifier = Modifier.semantics { contentDescription = label },
    ) {
        Text(label)
    }
}

/** Error message with a retry action. */
@Composable
private fun FailureBlock(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Failed to load", color = SuperAppTheme.colors.basicTextPrimary)
        // Retry stays enabled at all times because this block has no busy state.
        TextButton(onClick = onRetry) {
            Text("Retry")
        }
    }
}

/**
 * Sheet container: a rounded card limited to 480 dp wide and 640 dp high,
 * on the primary background, with 16 dp vertical padding around the content.
 */
@Composable
private fun AdaptiveSheet(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        // Order matters: clip comes before background so the fill gets the rounded corners, and
        // padding comes after background so the 16 dp sits inside the coloured card rather than
        // outside it.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .heightIn(max = 640.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(SuperAppTheme.colors.basicBackgroundPrimary)
                .padding(vertical = 16.dp),
            content = content,
        )
    }
}
