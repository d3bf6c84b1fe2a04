/*
 * Common screen chrome: a header painted with a gradient under the status bar and the title bar
 * built on it, a profile header, icon buttons, a floating action button, round call controls and a
 * themed bottom sheet. Colours are read from SuperAppTheme each time these are composed. Apart
 * from the remembered gradient brush and the pulse animation, nothing here keeps state between
 * compositions.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.gradientTopBarBrush
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Header area painted with the top-bar gradient under the status bar. */
@Composable
fun GradientHeader(content: @Composable () -> Unit) {
    // The brush is remembered with the theme mode and background colour as keys, so it is rebuilt
    // only when one of them changes.
    val background = SuperAppTheme.colors.background
    val isDark = SuperAppTheme.isDark
    val brush = remember(isDark, background) { gradientTopBarBrush(isDark, background) }
    // The background is applied before statusBarsPadding, so the gradient also paints behind the
    // status bar while the content is inset below it.
    Box(Modifier.fillMaxWidth().background(brush).statusBarsPadding()) {
        content()
    }
}

/** Gradient top bar with a back arrow (when [onBack] is given) and a title. */
@Composable
fun GradientTopBar(title: String, onBack: (() -> Unit)? = null) {
    GradientHeader {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no onBack there is no back button, and the title's start padding makes up the
            // space.
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null, tint = SuperAppTheme.colors.textPrimary)
                }
            }
            // The start padding is 16dp without an arrow (20dp from the edge with the row's 4dp)
            // and 4dp next to the arrow.
            Text(
                title,
                style = TypographyTokens.ds18Medium.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = if (onBack == null) 16.dp else 4.dp),
            )
        }
    }
}

/** Profile page header: back (with its label as the description, only with an [onBack]) and a "more" menu button. */
@Composable
fun ProfileHeader(
    backLabel: String,
    onBack: (() -> Unit)?,
    moreContentDescription: String,
    onMoreClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().height(64.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The empty Box keeps two children in the row. With SpaceBetween and only one child, the
        // more button would move to the start.
        if (onBack != null) HeaderIconButton(Icons.AutoMirrored.Rounded.ArrowBack, backLabel, onBack) else Box(Modifier)
        HeaderIconButton(Icons.Rounded.MoreVert, moreContentDescription, onMoreClick)
    }
}

/** 48dp icon button of a header, in the text colour. */
@Composable
fun HeaderIconButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, and the 48dp size is applied after it.
    IconButton(onClick = onClick, modifier = modifier.size(48.dp)) {
        Icon(icon, contentDescription = contentDescription, tint = SuperAppTheme.colors.textPrimary)
    }
}

/** Round icon button on a soft fill. */
@Composable
fun IconCircleButton(icon: ImageVector, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The background follows size, so the soft fill is a 48dp circle behind the icon.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(48.dp).background(SuperAppTheme.colors.chipContainer, CircleShape),
    ) {
        Icon(icon, contentDescription = contentDescription, tint = SuperAppTheme.colors.textPrimary)
    }
}

/** Round floating action button in the brand colour. */
@Composable
fun Fab(
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // The icon takes contentColor from the button, so it needs no tint of its own.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        containerColor = SuperAppTheme.elementBrand,
        contentColor = SuperAppTheme.colors.buttonPrimaryContent,
    ) {
        Icon(icon, contentDescription = contentDescription)
    }
}

/** Colour role of a call button: answer (green), hang up / decline (red), or a neutral control. */
enum class CallActionButtonStyle {
    ACCEPT,
    DECLINE,
    NEUTRAL,
}

/**
 * Round call control with an optional label under it. A [toggled] neutral button swaps to the
 * brand fill and reads [toggledDescription] as its state; [pulsateIcon] makes the glyph pulse
 * (an incoming call's answer button). [containerColor] overrides the fill.
 */
@Composable
fun CallActionButton(
    icon: ImageVector,
    label: String?,
    style: CallActionButtonStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = label,
    size: Dp = 64.dp,
    toggled: Boolean = false,
    toggledDescription: String? = null,
    pulsateIcon: Boolean = false,
    containerColor: Color? = null,
) {
    val colors = SuperAppTheme.colors
    // A containerColor replaces only the fill. The icon tint below still follows style and
    // toggled.
    val fill = containerColor ?: when (style) {
        CallActionButtonStyle.ACCEPT -> colors.success
        CallActionButtonStyle.DECLINE -> colors.danger
        CallActionButtonStyle.NEUTRAL -> if (toggled) SuperAppTheme.elementBrand else colors.chipContainer
    }
    // The tint is white on ACCEPT, on DECLINE and on a toggled NEUTRAL button. Only an untoggled
    // neutral button uses the text colour.
    val tint = when {
        style != CallActionButtonStyle.NEUTRAL || toggled -> Color.White
        else -> colors.textPrimary
    }
    // The infinite transition is created only while pulsateIcon is true. The scale runs from 1 to
    // 1.15 over 600ms and back, a 1.2s cycle. Without pulsing it is a fixed 1.
    val pulse = if (pulsateIcon) {
        val transition = rememberInfiniteTransition()
        val scale by transition.animateFloat(1f, 1.15f, infiniteRepeatable(tween(600), RepeatMode.Reverse))
        scale
    } else {
        1f
    }
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Box(
            modifier = Modifier
                .size(size)
                .background(fill, CircleShape)
                .clickable(onClick = onClick)
                .semantics {
                    role = Role.Button
                    // The description is set only when one is given. By default it is the label.
                    contentDescription?.let { this.contentDescription = it }
                    // The state description is added only when the button is toggled and a text is
                    // supplied.
                    if (toggled && toggledDescription != null) stateDescription = toggledDescription
                },
            contentAlignment = Alignment.Center,
        ) {
            // The glyph is 40% of the button: 25.6dp at the default 64dp. scale enlarges only the
            // drawing, so the pulse never moves the layout.
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(size * 0.4f).scale(pulse))
        }
        if (label != null) {
            // The label is limited to one line in the secondary text colour.
            Text(label, style = TypographyTokens.ds12Regular.toTextStyle(), color = colors.textSecondary, maxLines = 1)
        }
    }
}

/** Modal bottom sheet in the card surface colour. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KitBottomSheet(
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // content is passed through unchanged, so it runs in the sheet's ColumnScope.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        containerColor = SuperAppTheme.cardSurface,
        content = content,
    )
}
