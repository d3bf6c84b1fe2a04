package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.aiccFailureText
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_created
import torbeto.composeapp.generated.resources.aicc_tags_deleted
import torbeto.composeapp.generated.resources.aicc_tags_updated
import org.jetbrains.compose.resources.stringResource

// Shows the current toast and dismisses it after a fixed delay; a new serial restarts the timer.
@Composable
private fun TagsToastHost(
    toast: AiccTagsToast?,
    serial: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keying on the toast as well restarts the timer when a different toast arrives under the same
    // serial. A change to null cancels a pending dismissal.
    LaunchedEffect(serial, toast) {
        if (toast != null) {
            delay(5555L)
            onDismiss()
        }
    }
    // Returns only after the effect is registered, so the timer state follows the toast even when
    // nothing is drawn.
    val current = toast ?: return
    val colors = SuperAppTheme.colors
    val label = when (current) {
        is AiccTagsToast.Done -> stringResource(
            when (current.kind) {
                AiccTagsToastKind.CREATED -> Res.string.aicc_tags_created
                AiccTagsToastKind.UPDATED -> Res.string.aicc_tags_updated
                AiccTagsToastKind.DELETED -> Res.string.aicc_tags_deleted
            },
        )

        is AiccTagsToast.Failed -> aiccFailureText(current.failure)
    }
    // A polite live region makes screen readers announce each new label without interrupting
    // current speech.
    Surface(
        modifier = modifier.semantics { liveRegion = LiveRegionMode.Polite },
        shape = RoundedCornerShape(12.dp),
        color = if (current is AiccTagsToast.Failed) colors.accentErrorPrimary else colors.basicTextPrimary,
        shadowElevation = 6.dp,
    ) {
        Text(
            text = label,
            color = colors.basicBackground,
            modifier = Modifier.padding(12.dp),
        )
    }
}
