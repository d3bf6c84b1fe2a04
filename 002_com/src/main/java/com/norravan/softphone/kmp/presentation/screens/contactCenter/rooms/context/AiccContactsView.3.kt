package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_loading
import org.jetbrains.compose.resources.stringResource

// Placeholder ("ghost") cards drawn while the AICC contact context is loading.
@Composable
private fun AiccContactGhosts(
    modifier: Modifier = Modifier,
) {
    // stringResource is composable and can't be called inside the non-composable semantics lambda,
    // so the label is resolved here first.
    val loadingDescription = stringResource(Res.string.aicc_context_loading)

    // The column holds the only description, so accessibility services get one loading label for
    // the group; the boxes carry none.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { contentDescription = loadingDescription },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Two 96dp cards with an 8dp gap take 200dp in all.
        repeat(2) {
            // Clip must precede background, or the fill paints square corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(SuperAppTheme.colors.chipContainer),
            )
        }
    }
}
