package com.norravan.superapp.designsystem

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** A kit glyph from a drawable, tinted like text ([tint] defaults to the content colour). */
@Composable
fun DsIcon(
    resource: DrawableResource,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    Icon(painter = painterResource(resource), contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/** A brand mark (e.g. a partner's logo): drawn in its own colours, never recoloured by the theme. */
@Composable
fun DsBrandMark(
    resource: DrawableResource,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    Image(painter = painterResource(resource), contentDescription = contentDescription, modifier = modifier)
}
