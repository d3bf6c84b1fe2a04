package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultSpacer(
    modifier: Modifier = Modifier,
    vertical: Boolean = true,
    size: SpacerSizes? = SpacerSizes.PRIMARY,
    dp: Dp? = null,
) {
    // An explicit dp takes priority over size; if both are null, the !! throws a
    // NullPointerException.
    val spacerSize = dp ?: when (vertical) {
        true -> size!!.height
        false -> size!!.width
    }

    // Vertical spacers also fill the available width; horizontal ones set only their width.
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
