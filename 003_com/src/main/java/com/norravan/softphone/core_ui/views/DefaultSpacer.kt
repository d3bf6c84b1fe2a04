/*
 * Inserts blank space of a preset or explicit size. An explicit dp overrides the preset. Otherwise
 * the SpacerSizes entry supplies the height for vertical spacers or the width for horizontal ones.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Fixed gaps: the height a vertical spacer takes and the width a horizontal one takes. */
enum class SpacerSizes(val height: Dp, val width: Dp) {
    PRIMARY(height = 24.dp, width = 24.dp),
    SECONDARY(height = 16.dp, width = 16.dp),
    TERTIARY(height = 8.dp, width = 8.dp),
}

@Composable
fun DefaultSpacer(
    modifier: Modifier = Modifier,
    vertical: Boolean = true,
    size: SpacerSizes? = SpacerSizes.PRIMARY,
    dp: Dp? = null,
) {
    // When dp is null, size must not be null, or the !! throws. For example, vertical with
    // SECONDARY gives 16.dp.
    val spacerSize = dp ?: when (vertical) {
        true -> size!!.height
        false -> size!!.width
    }

    // A vertical spacer also fills the available width. A horizontal one sets only its width.
    if (vertical)
        Spacer(modifier = modifier.fillMaxWidth().height(spacerSize))
    else
        Spacer(modifier = modifier.width(spacerSize))
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultSpacer() {
    DefaultSpacer()
}
