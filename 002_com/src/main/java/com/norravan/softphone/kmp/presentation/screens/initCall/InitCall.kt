package com.norravan.softphone.kmp.presentation.screens.initCall

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norravan.softphone.kmp.presentation.screens.activeCall.SuperAppCallSurface
import com.norravan.superapp.designsystem.components.Spinner

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Screen shown while a call is being initiated: the call surface with a
 * centered [Spinner].
 */
@Composable
fun InitCall() {
    InitCallView()
}

/**
 * Kept private so callers use InitCall; the preview calls it directly.
 */
@Composable
private fun InitCallView() {
    SuperAppCallSurface {
        // Modifier.align(Alignment) needs a box scope, which the surface's content lambda
        // provides.
        Spinner(
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewInitCallView() {
    InitCallView()
}
