/*
 * Renders the contact-center setting that picks how sessions are displayed, with one selectable
 * card per entry in AiccSessionStyles.ALL. AiccSettingsScreen takes the store from Koin, starts
 * its load, and reads its view state to decide which card is selected. Each card (ViewChoice)
 * shows a title and hint from textsOf and a Sketch thumbnail of that layout. Picking a card calls
 * store.choose, and the screen then redraws from the state the store emits.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyleStore
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyles
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_settings_session_view
import torbeto.composeapp.generated.resources.aicc_settings_session_view_bubbles
import torbeto.composeapp.generated.resources.aicc_settings_session_view_bubbles_hint
import torbeto.composeapp.generated.resources.aicc_settings_session_view_feed
import torbeto.composeapp.generated.resources.aicc_settings_session_view_feed_hint
import torbeto.composeapp.generated.resources.aicc_settings_session_view_hint

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** Contact-center settings section: lets the user pick how sessions are shown. */
@Composable
fun AiccSettingsScreen(modifier: Modifier = Modifier) {
    // The store's view flow is the only input for which card is selected, and choose is the only
    // write this screen makes.
    val store: AiccSessionStyleStore = koinInject()
    // Keyed on the store, so load runs once when the screen enters composition and again only if
    // Koin supplies a different store instance. Recompositions do not rerun it.
    LaunchedEffect(store) { store.load() }
    // The first frame shows whatever value the store already holds, before load has finished. Each
    // later emission recomposes the cards.
    val view by store.view.collectAsState()
    val colors = SuperAppTheme.colors

    // The scroll modifier comes before padding, so the 24dp padding is part of the scrolled
    // content.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(Res.string.aicc_settings_session_view),
            color = colors.textPrimary,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
        )
        // The hint is capped at SECTION_MAX_DP, so on a wide window it wraps instead of running
        // across the whole row.
        Text(
            text = stringResource(Res.string.aicc_settings_session_view_hint),
            color = colors.textSecondary,
            style = TextStyle(fontSize = 13.sp),
            modifier = Modifier.widthIn(max = SECTION_MAX_DP.dp),
        )
        // Side by side so both shapes are visible at once; wraps on a narrow window.
        FlowRow(
            modifier = Modifier
                .padding(top = 4.dp)
                .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Cards follow the order of ALL. Selection is equality with the current view, so if
            // view matches no option, no card is selected.
            AiccSessionStyles.ALL.forEach { option ->
                val selected = option == view
                ViewChoice(
                    view = option,
                    selected = selected,
                    onSelect = { store.choose(option) },
                )
            }
        }
    }
}

/**
 * Draws one card. When selected it gets a 2dp brand-colored border, otherwise a 1dp default
 * border. A click on the card that is already selected is ignored, so the store is not written
 * again with the same value.
 */
@Composable
private fun ViewChoice(view: AiccSessionStyle, selected: Boolean, onSelect: () -> Unit) {
    val colors = SuperAppTheme.colors
    val brand = SuperAppTheme.elementBrand
    val shape = RoundedCornerShape(CHOICE_RADIUS_DP.dp)
    val texts = textsOf(view)
    // Clipping comes before selectable, so the ripple stays inside the rounded shape. Padding
    // comes after it, so the padded edge can still be clicked.
    Row(
        modifier = Modifier
            .width(CHOICE_WIDTH_DP.dp)
            .clip(shape)
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) brand else SuperAppTheme.kitBorderDefault,
                shape = shape,
            )
            // The whole card is the control: one selectable for the row, so the
            // radio is just a rendering of its state and stays out of the tree.
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = { if (!selected) onSelect() },
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A null onClick makes the radio visual only. Clicks are handled by the card's selectable
        // modifier.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(selectedColor = brand),
        )
        // Takes whatever width is left in the 280dp card after the radio and the 8dp gap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = stringResource(texts.title),
                color = colors.textPrimary,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
            Text(
                text = stringResource(texts.hint),
                color = colors.textSecondary,
                style = TextStyle(fontSize = 12.sp),
            )
            Sketch(view = view)
        }
    }
}

/**
 * A small thumbnail of the layout the choice stands for.
 */
@Composable
private fun Sketch(view: AiccSessionStyle) {
    val line = SuperAppTheme.kitBorderDefault
    Column(
        modifier = Modifier
            .padding(top = 4.dp)
            .fillMaxWidth()
            .height(SKETCH_HEIGHT_DP.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        when (view) {
            // Draws one row per entry in SKETCH_LINES. Each row has a 12dp round avatar, a name
            // bar at 30% of the remaining width, and a body bar at that entry's fraction, so 0.45
            // draws a body bar a bit under half as wide as the text column.
            AiccSessionStyle.FEED -> SKETCH_LINES.forEach { width ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(SKETCH_AVATAR_DP.dp).clip(CircleShape).background(line))
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Box(
                            Modifier
                                .fillMaxWidth(SKETCH_NAME_FRACTION)
                                .height(SKETCH_BAR_DP.dp)
                                .clip(CircleShape)
                                .background(line),
                        )
                        Box(
                            Modifier
                                .fillMaxWidth(width)
                                .height(SKETCH_BAR_DP.dp)
                                .clip(CircleShape)
                                .background(line),
                        )
                    }
                }
            }

            // Client bubble on the left, staff and hint bubbles on the right.
            AiccSessionStyle.BUBBLES -> {
                // The colors come from the same AiccChatColors used by the chat screen, so the
                // thumbnail follows the real bubble colors.
                SketchBubble(fill = AiccChatColors.clientBubble, side = Alignment.Start)
                SketchBubble(fill = AiccChatColors.staffBubble, side = Alignment.End)
                SketchBubble(fill = AiccChatColors.hintFill, side = Alignment.End)
            }
        }
    }
}

/**
 * The outer box spans the full width and places the bubble. Any side other than Start is drawn at
 * the end.
 */
@Composable
private fun SketchBubble(fill: Color, side: Alignment.Horizontal) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = if (side == Alignment.Start) Alignment.CenterStart else Alignment.CenterEnd,
    ) {
        // The bubble fills 55% of the sketch width and uses the card's corner radius.
        Box(
            Modifier
                .fillMaxWidth(SKETCH_BUBBLE_FRACTION)
                .height(SKETCH_BUBBLE_HEIGHT_DP.dp)
                .clip(RoundedCornerShape(CHOICE_RADIUS_DP.dp))
                .background(fill),
        )
    }
}

/**
 * This is an expression when, so adding a new AiccSessionStyle will not compile until it has a
 * title and hint here.
 */
private fun textsOf(view: AiccSessionStyle): SessionViewTexts = when (view) {
    AiccSessionStyle.FEED -> SessionViewTexts(
        title = Res.string.aicc_settings_session_view_feed,
        hint = Res.string.aicc_settings_session_view_feed_hint,
    )

    AiccSessionStyle.BUBBLES -> SessionViewTexts(
        title = Res.string.aicc_settings_session_view_bubbles,
        hint = Res.string.aicc_settings_session_view_bubbles_hint,
    )
}

/** The option's copy, as resources, for [textsOf]. */
private data class SessionViewTexts(val title: org.jetbrains.compose.resources.StringResource, val hint: org.jetbrains.compose.resources.StringResource)

/**
 * Width limit for the section hint text.
 */
private const val SECTION_MAX_DP = 640

/**
 * The card has a fixed width. Two cards plus the 16dp gap need 576dp of row width; a narrower row
 * makes the second card wrap below the first.
 */
private const val CHOICE_WIDTH_DP = 280

/**
 * The same radius is used for the card outline and the sketch bubbles.
 */
private const val CHOICE_RADIUS_DP = 8

// Height of the sketch area, enough for three sketch rows.
private const val SKETCH_HEIGHT_DP = 72

/**
 * Diameter of the avatar dot in feed sketch rows.
 */
private const val SKETCH_AVATAR_DP = 12

/**
 * Thickness of each name bar and body bar in the feed sketch.
 */
private const val SKETCH_BAR_DP = 6

// Feed rows: a short name bar above a longer body bar, next to an avatar mark.
private const val SKETCH_NAME_FRACTION = 0.3f

/**
 * Bubble width as a fraction of the sketch width, leaving room to show left or right alignment.
 */
private const val SKETCH_BUBBLE_FRACTION = 0.55f

/**
 * The bubble height matches the 14dp feed row, so both sketches fill the same 58dp.
 */
private const val SKETCH_BUBBLE_HEIGHT_DP = 14

/**
 * Each value is the body-bar width fraction for one feed row, so the size of this list sets how
 * many rows are drawn.
 */
private val SKETCH_LINES = listOf(0.7f, 0.45f, 0.85f)
