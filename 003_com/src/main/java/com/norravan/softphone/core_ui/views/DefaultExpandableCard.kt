/*
 * Renders a card with a header row and, when expandedContent is supplied, a collapsible section
 * below it that opens and closes on a tap of the header. Opening and closing drive three 200 ms
 * linear animations: the arrow rotation, the section's vertical expand or shrink, and a fade of
 * its content that starts only after the expand has finished. Both state flags are kept with
 * rememberSaveable, so they survive recomposition and activity recreation. Passing null for
 * expandedContent gives a plain card with no arrow and no click handling.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.jetbrains.compose.resources.painterResource
import com.norravan.softphone.core_ui.theme.Theme
import kotlinx.coroutines.delay
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.ic_arrow

@Composable
fun DefaultExpandableCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    expandedContent: @Composable (() -> Unit)? = null,
) {
    // User-controlled flag, flipped only by a header tap.
    var expandedState by rememberSaveable { mutableStateOf(false) }
    // Lags behind expandedState: it becomes true 200 ms after opening and false at once on
    // closing, and only the effect below writes it.
    var contentVisible by rememberSaveable { mutableStateOf(false) }
    val isExpandable = expandedContent != null
    // Collapsed is -90 and expanded is 90, so each tap swings the arrow 180 degrees over 200 ms.
    val rotation by animateFloatAsState(
        targetValue = if (expandedState) 90f else -90f,
        animationSpec = tween(durationMillis = 200, easing = LinearEasing),
        label = "animated arrow"
    )
    // Needs both flags. On closing, expandedState turns false first, so the target drops to 0 at
    // once and the fade-out runs alongside the shrink.
    val contentAlpha by animateFloatAsState(
        targetValue = if (contentVisible && expandedState) 1f else 0f,
        animationSpec = tween(durationMillis = 200, easing = LinearEasing),
        label = "content alpha"
    )

    // Reveal the expanded content only after the 200 ms expand animation
    LaunchedEffect(expandedState) {
        // The effect restarts on every change of expandedState. A second tap within the 200 ms
        // delay cancels the pending coroutine, so contentVisible never turns true for a card that
        // was already closed again.
        if (expandedState) {
            delay(200)
            contentVisible = true
        } else {
            // Resetting here makes the next opening fade in again instead of showing the content
            // at full opacity.
            contentVisible = false
        }
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.colors.cardBackgroundColor),
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (isExpandable) Modifier.clickable {
                            // The click is attached only when the card is expandable, so a card
                            // without expandedContent never changes state.
                            expandedState = !expandedState
                        } else Modifier
                    )
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the caller's content all of the leftover width, which keeps the
                // arrow at the far end.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    content()
                }
                if (isExpandable) {
                    Icon(
                        modifier = Modifier
                            .size(width = 20.dp, height = 20.dp)
                            .rotate(rotation),
                        painter = painterResource(Res.drawable.ic_arrow),
                        contentDescription = "arrow icon",
                        tint = Theme.colors.primaryIconColor
                    )
                }
            }

            if (isExpandable) {
                // Once the shrink finishes, expandedContent leaves composition, and it is composed
                // again on the next opening.
                AnimatedVisibility(
                    visible = expandedState,
                    enter = expandVertically(
                        animationSpec = tween(
                            durationMillis = 200,
                            easing = LinearEasing
                        )
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(
                            durationMillis = 200,
                            easing = LinearEasing
                        )
                    )
                ) {
                    // Alpha is applied inside the growing Column. From 0 to 200 ms the height
                    // expands at alpha 0, and from about 200 to 400 ms the alpha rises from 0 to
                    // 1.
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                            .alpha(contentAlpha)
                    ) {
                        expandedContent()
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewDefaultExpandableCardExpandable() {
    // Shows the expandable layout with the arrow and a tappable header.
    DefaultExpandableCard(
        content = {
            Text("Title of the card")
        },
        expandedContent = {
            Text("Subtitle of the card")
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewDefaultExpandableCardNonExpandable() {
    // A null expandedContent gives the static form, with no arrow and no click handling.
    DefaultExpandableCard(
        content = {
            Text("Title of the card (non-expandable)")
        },
        expandedContent = null
    )
}
