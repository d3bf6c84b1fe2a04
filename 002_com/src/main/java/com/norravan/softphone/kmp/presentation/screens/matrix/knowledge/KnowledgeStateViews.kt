/*
 * Shared, stateless pieces that the knowledge panes draw for their states: a centred spinner, a
 * message filling the pane, a message with an optional retry button, and an icon button wrapped in
 * a tooltip. They hold no state of their own. KnowledgeBrowse picks between them from its load
 * status: loading, absent, unavailable with retry, or a failed next page.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_comments_retry

/** Centred progress shown while the knowledge base or an entry loads. */
@Composable
internal fun KnowledgeLoader() {
    // fillMaxSize centres the spinner in whatever space the parent gives, so inside
    // KnowledgeBrowse's 48 dp footer box it centres within that strip rather than the whole pane.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(28.dp), color = SuperAppTheme.elementBrand, strokeWidth = 2.dp)
    }
}

/** A message that takes the whole pane, e.g. when the room has no knowledge base. */
@Composable
internal fun KnowledgeFullSizeMessage(text: String) {
    // The padding keeps centred text 24 dp away from the pane edges, so long messages wrap before
    // they reach them.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = SuperAppTheme.elementSub, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/** A state message (missing, unavailable) with an optional retry action. */
@Composable
internal fun KnowledgeStateMessage(message: String, onAction: (() -> Unit)? = null) {
    // The column centres both the message and the button beneath it, vertically and horizontally,
    // in the full pane.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = SuperAppTheme.elementSub, fontSize = 14.sp, textAlign = TextAlign.Center)
        // With a null onAction no button is composed and the view is a plain message. The button
        // always carries the shared retry label, whatever the action does.
        onAction?.let { action ->
            TextButton(onClick = action) {
                Text(stringResource(Res.string.matrix_comments_retry), color = SuperAppTheme.elementBrand)
            }
        }
    }
}

/** Icon action of the knowledge panes, with its label as tooltip and content description. */
@Composable
internal fun KnowledgeIconButton(
    icon: ImageVector,
    tooltip: String,
    onClick: () -> Unit,
    tint: Color = SuperAppTheme.elementBrand,
    enabled: Boolean = true,
) {
    BackofficeTooltip(tooltip) {
        // The tooltip string doubles as the content description, so the hover hint and the
        // accessibility label are always the same. With enabled false the icon stays drawn but
        // clicks are ignored.
        IconButton(onClick = onClick, enabled = enabled) { Icon(icon, contentDescription = tooltip, tint = tint) }
    }
}
