package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccPersonAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionReason
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_mode_bot
import org.jetbrains.compose.resources.painterResource

/** Missed-call red. */
private val MissedRed = Color(0xFFF04438)

/**
 * Measures the content [inset] dp wider on each side than the incoming bounded width, reports the
 * narrower width and shifts the content left by half the extra, so it overflows evenly on both sides.
 */
internal fun Modifier.widenBy(inset: Int): Modifier = layout { measurable, constraints ->
    val extra = (inset * 2).dp.roundToPx()
    // An unbounded width cannot be widened, so the constraints pass through unchanged.
    val wide = if (constraints.hasBoundedWidth) {
        constraints.copy(
            minWidth = constraints.minWidth + extra,
            maxWidth = constraints.maxWidth + extra,
        )
    } else {
        constraints
    }
    // With inset 8 at density 2, extra is 32 px: a 300 px max is measured at 332, reported as 300
    // and placed at -16.
    val placeable = measurable.measure(wide)
    // The floor keeps the reported width from going negative when the content measures narrower
    // than the extra.
    val width = (placeable.width - extra).coerceAtLeast(0)
    layout(width, placeable.height) {
        // Integer halving means an odd extra leaves one pixel more overflow on the right than on
        // the left.
        placeable.place(-extra / 2, 0)
    }
}

/**
 * The person shown inside the tooltip anchor: the invited treatment or a plain 20 dp photo,
 * faded to 45% opacity when [faded].
 */
@Composable
private fun personWithTooltipContent(
    person: AiccPersonAvatar,
    faded: Boolean,
    invited: Boolean,
) {
    // The alpha goes on the modifier, so either branch fades the same way.
    val modifier = Modifier.alpha(if (faded) 0.45f else 1f)
    if (invited) {
        InvitedPerson(person, modifier)
    } else {
        AiccPersonPhoto(person, 20.dp, modifier)
    }
}

/** Dashed ring drawn around an invited person's photo: 1.5 dp stroke, 3/2 dash pattern. */
private fun DrawScope.invitedPersonRing(ring: Color) {
    val stroke = 1.5.dp.toPx()
    // The stroke is centred on the circle's path, so taking it off the diameter keeps the whole
    // dashed ring inside the bounds.
    drawCircle(
        color = ring,
        radius = (size.minDimension - stroke) / 2,
        style = Stroke(
            width = stroke,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(3f, 2f)),
        ),
    )
}

/** The bot affordance — the mode-bot mark at 14 dp centred in a 20 dp box. */
@Composable
private fun botPersonContent(
    label: String,
) {
    Box(
        modifier = Modifier.size(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.aicc_mode_bot),
            contentDescription = label,
            modifier = Modifier.size(14.dp),
            tint = SuperAppTheme.colors.basicTextSecondary,
        )
    }
}

/** 3 dp accent stripe along the left edge. */
private fun DrawScope.leftStripeDraw(color: Color) {
    val stripe = 3.dp.toPx()
    // Drawn from the top-left origin at full height, so it always hugs the left edge.
    drawRect(color = color, size = Size(stripe, size.height))
}

/** Short session text, styled by the session reason. */
@Composable
private fun sessionLineContent(
    reason: AiccSessionReason,
    line: String,
) {
    // Missed sessions in red semi-bold, otherwise plain secondary; capped at 160 dp and ellipsized.
    Text(
        text = line,
        modifier = Modifier.widthIn(max = 160.dp),
        style = TextStyle(
            fontSize = 12.sp,
            fontWeight = if (reason is AiccSessionReason.Missed) FontWeight.SemiBold else FontWeight.Normal,
        ),
        color = if (reason is AiccSessionReason.Missed) MissedRed else SuperAppTheme.colors.basicTextSecondary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
