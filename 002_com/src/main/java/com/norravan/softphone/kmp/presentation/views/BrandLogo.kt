/*
 * Shows the app's wordmark drawable as a Material Icon, passing the caller's modifier, tint and
 * content description straight through.
 */
package com.norravan.softphone.kmp.presentation.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_superapp_wordmark
import org.jetbrains.compose.resources.painterResource

@Composable
fun BrandLogo(
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    isNewYear: Boolean = false,
    contentDescription: String = "logo",
) {
    val logoRes = Res.drawable.ic_superapp_wordmark

    // With the default Color.Unspecified tint, Icon applies no tint, so the drawable keeps its own
    // colours.
    Icon(
        painter = painterResource(logoRes),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint,
    )
}
