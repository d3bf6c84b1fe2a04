/*
 * Shows snackbars tinted by status through Material 3's SnackbarHost. A caller calls
 * showDefaultSnackBar on a SnackbarHostState. It wraps the message and a status in
 * DefaultSnackBarVisuals and suspends until the snackbar goes away. DefaultSnackBarHost watches
 * the same state, reads the status back from the visuals and draws DefaultSnackBar. The status
 * picks an accent color, which is then blended toward black or white depending on isDarkTheme.
 */
package com.norravan.softphone.core_ui.views.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Returns the SnackbarResult from showSnackbar, so the caller can tell whether the action button
 * was pressed or the snackbar was dismissed or timed out. The defaults give Info colors, no
 * action, no close icon and a short duration.
 */
suspend fun SnackbarHostState.showDefaultSnackBar(
    message: String,
    status: DefaultSnackBarStatus = DefaultSnackBarStatus.Info,
    actionLabel: String? = null,
    withDismissAction: Boolean = false,
    duration: SnackbarDuration = SnackbarDuration.Short
) = showSnackbar(
    DefaultSnackBarVisuals(
        status = status,
        message = message,
        actionLabel = actionLabel,
        withDismissAction = withDismissAction,
        duration = duration,
    )
)

/**
 * Pass the same hostState that showDefaultSnackBar is called on, or nothing will appear here.
 */
@Composable
fun DefaultSnackBarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = false
) {
    // Visuals not built by showDefaultSnackBar, such as those from a plain showSnackbar(message)
    // call, fail the safe cast and fall back to Info colors, so every snackbar on this state still
    // draws.
    SnackbarHost(
        hostState = hostState,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        snackbar = { data ->
            val snackbarVisuals = data.visuals as? DefaultSnackBarVisuals
            val status = snackbarVisuals?.status ?: DefaultSnackBarStatus.Info

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                DefaultSnackBar(
                    data = data,
                    status = status,
                    isDarkTheme = isDarkTheme
                )
            }
        }
    )
}

@Composable
fun DefaultSnackBar(
    data: SnackbarData,
    status: DefaultSnackBarStatus,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = false
) {
    // This when is used as a value, so it must cover every status, and a new status will not
    // compile until it gets a branch here.
    val baseColor = when (status) {
        DefaultSnackBarStatus.Success -> Theme.colors.successAccentColor
        DefaultSnackBarStatus.Info -> Theme.colors.unFocusAccentColor
        DefaultSnackBarStatus.Warning -> Theme.colors.focusAccentColor
        DefaultSnackBarStatus.Error -> Theme.colors.errorAccentColor
    }

    // A fraction of 0.7 moves the color most of the way toward black or white, leaving a dark tint
    // in dark theme and a pale tint in light theme.
    val containerColor = if (isDarkTheme) {
        lerp(baseColor, Color.Black, 0.7f)
    } else {
        lerp(baseColor, Color.White, 0.7f)
    }

    // The text color depends only on the theme, not the status, so it contrasts with the blended
    // container.
    val contentColor = if (isDarkTheme) {
        Color.White
    } else {
        Color.Black
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the message only the width left after the buttons, so long text is
            // cut with an ellipsis after three lines and the buttons stay visible.
            Text(
                text = data.visuals.message,
                modifier = Modifier.weight(1f),
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = Theme.typography.regular14
            )

            // performAction resumes the suspended showSnackbar with ActionPerformed, and the
            // button is only shown when a label was given.
            data.visuals.actionLabel?.let { label ->
                TextButton(onClick = { data.performAction() }) {
                    Text(text = label, color = contentColor, style = Theme.typography.regular14)
                }
            }

            // dismiss resumes showSnackbar with Dismissed.
            if (data.visuals.withDismissAction) {
                IconButton(
                    onClick = { data.dismiss() },
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = contentColor
                    )
                }
            }
        }
    }
}
