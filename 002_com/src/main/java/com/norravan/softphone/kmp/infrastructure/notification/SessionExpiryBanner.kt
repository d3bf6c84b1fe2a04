/*
 * Draws an in-window session-expiry notice as an error-coloured card. The card holds a title and a
 * body string from resources, inside the design-system theme with a fixed brand and the caller's
 * dark flag. When not visible it emits nothing.
 */
package com.norravan.softphone.kmp.infrastructure.notification

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.session_expiry_body
import torbeto.composeapp.generated.resources.session_expiry_title
import org.jetbrains.compose.resources.stringResource

/**
 * This is only a maximum: on narrower windows the card shrinks to fit.
 */
private const val BANNER_MAX_WIDTH_DP = 420
private const val BANNER_ELEVATION_DP = 8

/**
 * Aviso no bloqueante de vencimiento de sesión, mostrado dentro de la ventana.
 * No se pinta nada si [visible] es false.
 */
@Composable
fun SessionExpiryBanner(visible: Boolean, dark: Boolean) {
    // Returns before any provider or theme is composed, so a hidden banner adds nothing to the
    // tree.
    if (!visible) return
    // The brand local is set outside SuperAppTheme, so it is already in scope when the theme and
    // the card compose.
    CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
        SuperAppTheme(dark) {
            // The 12dp padding comes after widthIn, so it counts inside the 420dp cap. The visible
            // card is at most 420 − 2×12 = 396dp wide.
            Card(
                modifier = Modifier.widthIn(max = BANNER_MAX_WIDTH_DP.dp).padding(12.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = BANNER_ELEVATION_DP.dp),
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer
                    )
            ) {
                // Inner 14dp padding keeps the text off the card edges.
                Column(modifier = Modifier.padding(14.dp)) {
                    Text(
                        text = stringResource(Res.string.session_expiry_title),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The 4dp top padding separates the body from the title.
                    Text(
                        text = stringResource(Res.string.session_expiry_body),
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }
        }
    }
}
