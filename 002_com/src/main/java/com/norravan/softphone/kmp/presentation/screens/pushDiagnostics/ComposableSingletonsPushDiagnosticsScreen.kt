/*
 * Keeps two composable lambdas for the push diagnostics screen in a singleton object, so each is
 * built once and shared by every caller: a refresh icon, and a copy-report button body made of an
 * icon, a gap and a localized label.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.push_diag_action_copy_report
import org.jetbrains.compose.resources.stringResource

@Suppress("ktlint:standard:function-naming", "ktlint:standard:function-expression-body")
internal object ComposableSingletonsPushDiagnosticsScreen {
    // Refresh icon used by PushDiagnosticsScreen
    internal val refreshIcon: @Composable () -> Unit =
        @Composable {
            // The null contentDescription makes accessibility services treat the icon as
            // decorative, and the tint is read from the theme on every composition.
            Icon(
                imageVector = Icons.Rounded.Refresh,
                contentDescription = null,
                tint = Theme.colors.primaryTextColor,
            )
        }

    // Content of the copy-report outline button
    internal val copyReportButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            // No tint is set, so the icon takes the content color of the button it sits in, while
            // the Text below supplies the accessible label.
            Icon(
                imageVector = Icons.Rounded.ContentCopy,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.size(8.dp))
            Text(text = stringResource(Res.string.push_diag_action_copy_report))
        }
}
