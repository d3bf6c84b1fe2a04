package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoRenderer
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoTransform
import com.norravan.softphone.kmp.presentation.screens.conference.platform.ImmersiveFullscreen
import com.norravan.softphone.kmp.presentation.screens.conference.platform.LockFlexibleOrientation
import com.norravan.softphone.kmp.presentation.screens.conference.platform.LockLandscape
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_rotate_landscape
import torbeto.composeapp.generated.resources.sa_cf_open_in_window
import torbeto.composeapp.generated.resources.sa_cf_exit_fullscreen
import torbeto.composeapp.generated.resources.sa_cf_participant_muted

import org.jetbrains.compose.resources.stringResource

import kotlin.math.roundToInt

// One conference video feed shown fullscreen, with pinch-zoom and pan, header
// actions, transient bottom controls, track chips and an optional PiP.
@Composable
internal fun ConferenceExpandedTrackView(
    track: ConferenceVideoTrackHandle,
    participants: List<ConferenceParticipant>,
    switchable: List<ConferenceVideoTrackHandle>,
    pipTrack: ConferenceVideoTrackHandle?,
    onSelect: (ConferenceVideoTrackHandle) -> Unit,
    onClose: () -> Unit,
    onOpenInWindow: (() -> Unit)?,
    controls: @Composable (Modifier) -> Unit,
    inSeparateWindow: Boolean = false,
) {
    // Rotation, zoom, pan and the three gesture detectors are all keyed on this value, so
    // switching to another feed resets them and restarts the gestures.
    val selectedKey = track.selectionKey()
    // Rotate the focused video to landscape on demand (fullscreen + mobile only;
    // a desktop window has no orientation to lock). Reset to portrait whenever the
    // focus changes so a fresh feed starts upright.
    var rotateToLandscape by remember(selectedKey) { mutableStateOf(false) }
    // Orientation lock and immersive mode apply only to the in-app fullscreen. A separate window
    // leaves both alone.
    if (!inSeparateWindow) {
        // Lock landscape on demand, otherwise allow any orientation, and hide the
        // status + navigation bars so the feed is edge-to-edge.
        if (rotateToLandscape) LockLandscape() else LockFlexibleOrientation()
        ImmersiveFullscreen()
    }
    // Transient bottom controls and chips; a tap shows them and they hide after
    // the 3.5s idle timeout.
    var controlsVisible by remember { mutableStateOf(true) }
    // Each nudge bumps this counter, which restarts the effect below and cancels its pending
    // delay, so the 3.5s hide timer runs again from the latest interaction rather than from the
    // first.
    var poke by remember { mutableIntStateOf(0) }
    // This is remembered, so the same lambda is shared by the tap handler, the wheel zoom, the
    // rotate button, the chips and the controls observer.
    val nudge: () -> Unit = remember { { poke++; controlsVisible = true } }
    LaunchedEffect(poke) {
        delay(CONTROLS_AUTO_HIDE_MS)
        controlsVisible = false
    }
    // Until the first measurement this is zero, so clampPan holds the offset at zero.
    var viewportSize by remember { mutableStateOf(IntSize.Zero) }
    var scale by remember(selectedKey) { mutableStateOf(1f) }
    var offset by remember(selectedKey) { mutableStateOf(Offset.Zero) }
    val ownerIdentity = track.participantIdentity
    // The owner is null when the track's identity is not in participants, and then the feed is not
    // mirrored.
    val owner = participants.firstOrNull { it.identity == ownerIdentity }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onSizeChanged { viewportSize = it }
            // With a mouse, moving it over the feed shows the controls as well.
            .then(if (isDesktop()) Modifier.pointerInput(selectedKey) { awaitPointerEventScope { pokeOnPointerEvent(nudge) } } else Modifier)
            .pointerInput(selectedKey) {
                detectTapGestures(
                    onTap = {
                        // A single tap toggles the transient controls.
                        if (controlsVisible) controlsVisible = false else nudge()
                    },
                    onDoubleTap = {
                        scale = if (scale != 1f) 1f else MAX_ZOOM
                        offset = Offset.Zero
                    },
                )
            }
            .pointerInput(selectedKey) {
                detectTransformGestures { _, pan, gestureZoom, _ ->
                    scale = (scale * gestureZoom).coerceIn(MIN_ZOOM, MAX_ZOOM)
                    // The pan is clamped against the scale just computed above, so a pinch that
                    // zooms out also pulls the frame back inside its new bound.
                    offset = clampPan(viewportSize, offset + pan, scale)
                }
            }
            .pointerInput(selectedKey) {
                // Desktop scroll-wheel zoom.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        if (event.type != PointerEventType.Scroll) continue
                        val delta = event.changes.firstOrNull()?.scrollDelta ?: continue
                        // One notch up from 1.0 gives 1.15 and two give about 1.32. Any other
                        // delta, including zero, zooms out by 1/1.15, about 0.87, so five notches
                        // down from 1.0 reach about 0.50.
                        val factor = if (delta.y < 0f) WHEEL_ZOOM_STEP else 1f / WHEEL_ZOOM_STEP
                        val newScale = (scale * factor).coerceIn(MIN_ZOOM, MAX_ZOOM)
                        // At a zoom limit the scale does not change, so neither the offset nor the
                        // controls timer is touched.
                        if (newScale != scale) {
                            scale = newScale
                            // Zooming out shrinks the pan bound, so the existing offset is
                            // re-clamped: an x offset of 400 at scale 2 on a 1000px view drops to
                            // 370 at scale 1.74.
                            offset = clampPan(viewportSize, offset, scale)
                            nudge()
                        }
                        // Only scroll events reach this point, so only the wheel is consumed and
                        // other pointer input passes through untouched.
                        event.changes.forEach { it.consume() }
                    }
                }
            },
    ) {
        // Mirror our own camera feed, but never our screen share.
        ConferenceVideoRenderer(
            trackHandle = track,
            mirror = owner?.isLocal == true && !track.isScreenShare,
            modifier = Modifier.fillMaxSize(),
            contain = false,
            transform = ConferenceVideoTransform(scale, offset.x, offset.y),
        )

        // Top bar: owner caption, then the header actions.
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .safeDrawingPadding()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The caption takes whatever width is left, so the header actions stay at the right
            // edge.
            Box(modifier = Modifier.weight(1f)) {
                ConferenceScreenShareCaption(
                    text = conferenceTrackOwnerLabel(track, participants),
                    icon = if (track.isScreenShare) ConferenceIcons.screenShare else ConferenceIcons.videocam,
                )
            }
            // Rotate-to-landscape (mobile only -- a desktop window has no
            // orientation). Highlighted while the feed is rotated; hidden inside
            // a separate window.
            if (!isDesktop() && !inSeparateWindow) {
                HeaderAction(
                    icon = Icons.Filled.ScreenRotation,
                    label = stringResource(Res.string.sa_cf_rotate_landscape),
                    onClick = { nudge(); rotateToLandscape = !rotateToLandscape },
                    active = rotateToLandscape,
                )
            }
            // Pop this fullscreen feed out into its own window, when offered.
            if (onOpenInWindow != null) {
                HeaderAction(
                    icon = ConferenceGlyphs.openInNew,
                    label = stringResource(Res.string.sa_cf_open_in_window),
                    onClick = onOpenInWindow,
                )
            }
            // Exit fullscreen.
            HeaderAction(
                icon = ConferenceIcons.closeFullscreen,
                label = stringResource(Res.string.sa_cf_exit_fullscreen),
                onClick = onClose,
            )
        }

        // Bottom controls + chips, hidden after 3.5s idle or on a tap.
        if (controlsVisible) {
            // This Box is composed only while the controls are visible, so its press observer
            // exists only then and starts again each time they reappear.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 22.dp)
                    // Any press on the controls restarts the auto-hide timer.
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                // The Initial pass sees presses before the buttons inside controls
                                // handle them, and nothing is consumed here, so those buttons
                                // still get their clicks while the timer is restarted.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                if (event.changes.any { it.pressed }) nudge()
                            }
                        }
                    },
            ) { controls(Modifier) }
            // With one feed or none there is nothing to switch to, so no chips are shown.
            if (switchable.size > 1) {
                TrackChips(
                    tracks = switchable,
                    selectedKey = selectedKey,
                    participants = participants,
                    onSelect = { t -> nudge(); onSelect(t) },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(bottom = 96.dp),
                )
            }
        }

        // Picture-in-picture of a second feed, anchored top-right under the
        // header; shown regardless of the controls auto-hide.
        if (pipTrack != null) {
            // When the PiP track's owner is not found, the muted badge is not shown.
            val pipOwner = participants.firstOrNull { it.identity == pipTrack.participantIdentity }
            ExpandedPip(
                track = pipTrack,
                muted = pipOwner != null && !pipOwner.isAudioEnabled,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .safeDrawingPadding()
                    .padding(top = PIP_TOP_DP.dp, end = 8.dp),
            )
        }
    }
}

private const val HEADER_BUTTON_DP = 40

// A 40dp translucent circle action in the fullscreen header (close / rotate /
// open in window). Tints the brand color when [active].
@Composable
private fun HeaderAction(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    active: Boolean = false,
) {
    val bg = if (active) SuperAppTheme.elementBrand else Color.Black.copy(alpha = SCRIM_ALPHA)
    Box(
        modifier = Modifier
            .size(HEADER_BUTTON_DP.dp)
            .clip(CircleShape)
            .background(bg)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon,
            contentDescription = label,
            modifier = Modifier.size(16.dp),
            tint = if (active) SuperAppTheme.colors.buttonPrimaryContent else Color.White,
        )
    }
}

private const val SCRIM_ALPHA = 0.5f

// Switchable feeds as selectable pills; tapping swaps the expanded track.
@Composable
private fun TrackChips(
    tracks: List<ConferenceVideoTrackHandle>,
    selectedKey: ConferenceTrackSelection,
    participants: List<ConferenceParticipant>,
    onSelect: (ConferenceVideoTrackHandle) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (item in tracks) {
            // Keying by selection key keeps each chip's composition tied to its track when the
            // list reorders.
            key(item.selectionKey()) {
                val isSelected = item.selectionKey() == selectedKey
                val content = if (isSelected) SuperAppTheme.colors.buttonPrimaryContent else Color.White
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(
                            if (isSelected) SuperAppTheme.elementBrand
                            else Color.Black.copy(alpha = SCRIM_ALPHA),
                        )
                        .selectable(selected = isSelected, role = Role.Tab, onClick = { onSelect(item) })
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = if (item.isScreenShare) ConferenceIcons.screenShare else ConferenceIcons.videocam,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = content,
                    )
                    // A single line with an ellipsis keeps long owner names from making one chip
                    // taller than the others.
                    Text(
                        text = conferenceTrackOwnerLabel(item, participants),
                        style = TypographyTokens.ds14Medium.toTextStyle(),
                        color = content,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

// Size of the PiP video tile.
private const val PIP_WIDTH_DP = 140
private const val PIP_HEIGHT_DP = 92
// Top inset of the PiP and its muted-badge geometry.
private const val PIP_TOP_DP = 56
private const val PIP_MUTED_BADGE_DP = 20
private const val PIP_MUTED_ICON_DP = 12

// The draggable secondary tile in the fullscreen view. It rests top-right
// (below the header) and can be dragged freely.
@Composable
private fun ExpandedPip(
    track: ConferenceVideoTrackHandle,
    muted: Boolean,
    modifier: Modifier = Modifier,
) {
    // Keying the remembered offset and the drag detector on the track snaps the tile back to its
    // resting corner whenever the PiP feed changes.
    val trackKey = track.selectionKey()
    // Offset from the resting corner set by the caller's TopEnd padding; not
    // clamped, and reset when the track changes.
    var dragOffset by remember(trackKey) { mutableStateOf(Offset.Zero) }
    Box(
        modifier = modifier
            .offset { IntOffset(dragOffset.x.roundToInt(), dragOffset.y.roundToInt()) }
            .size(width = PIP_WIDTH_DP.dp, height = PIP_HEIGHT_DP.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black)
            .pointerInput(trackKey) {
                // Consuming each drag change keeps the parent's transform detector from also
                // panning the main feed under the tile.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    // Free-move from the current position (roams both axes).
                    dragOffset += dragAmount
                }
            },
    ) {
        // The PiP feed is never mirrored, even when it is the local camera.
        ConferenceVideoRenderer(track, mirror = false, modifier = Modifier.fillMaxSize(), contain = false, transform = ConferenceVideoTransform.None)
        if (muted) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(4.dp)
                    .size(PIP_MUTED_BADGE_DP.dp)
                    .background(Color.Black.copy(alpha = SCRIM_ALPHA), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    SoftphoneIcons.micOff,
                    contentDescription = stringResource(Res.string.sa_cf_participant_muted),
                    modifier = Modifier.size(PIP_MUTED_ICON_DP.dp),
                    tint = SuperAppTheme.colors.danger,
                )
            }
        }
    }
}

// Zoom limits for the fullscreen feed (1.0 = fit). Pan stays within the zoomed
// frame's overflow so the feed can't be dragged off-screen.
private const val MIN_ZOOM = 0.5f
private const val MAX_ZOOM = 5f

// Desktop scroll-wheel zoom step per notch (wheel-up zooms in, wheel-down out).
private const val WHEEL_ZOOM_STEP = 1.15f

// Clamps a proposed pan so a zoomed frame can't slide past its edges. At scale 1.0
// the frame exactly fills the view, so the max pan along each axis is
// view*(scale-1)/2 (never negative); the offset stays inside +/- that bound.
private fun clampPan(container: IntSize, proposed: Offset, scale: Float): Offset {
    // With a 1000px wide view at scale 2, maxX is 500 and x stays within -500..500. At scale 1 or
    // below the bound is 0, so the frame cannot be panned.
    val maxX = (container.width * (scale - 1f) / 2f).coerceAtLeast(0f)
    val maxY = (container.height * (scale - 1f) / 2f).coerceAtLeast(0f)
    return Offset(proposed.x.coerceIn(-maxX, maxX), proposed.y.coerceIn(-maxY, maxY))
}
// 3.5s idle before the transient chips and controls are hidden.
private const val CONTROLS_AUTO_HIDE_MS = 3500L
