package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.lk.presentation.components.submitOnEnter
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.Spinner

/**
 * Frame of the extra pages (call recordings, call detail, transcription, in progress): the
 * gradient top bar with [title] and [onBack], then [content] filling the height left under it.
 */
@Composable
fun ExtrasFramedPage(
    title: String,
    onBack: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
    ) {
        GradientTopBar(title = title, onBack = onBack)
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            content = content,
        )
    }
}

/** Loading state of an extra page: a centred spinner, with [message] under it when given. */
@Composable
fun ExtrasLoading(message: String? = null) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spinner()
        if (message != null) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = message,
                color = SuperAppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** On desktop, Enter inside this element runs [onSubmit] while [enabled]; elsewhere the modifier is unchanged. */
fun Modifier.submitOnDesktopEnter(enabled: Boolean, onSubmit: () -> Unit): Modifier =
    if (isDesktop()) submitOnEnter(enabled, onSubmit) else this
