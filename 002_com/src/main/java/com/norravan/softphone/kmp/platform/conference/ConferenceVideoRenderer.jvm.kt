/*
 * Draws a conference video track on a Compose canvas, or a dark gray box when the handle holds no
 * WebRTC VideoTrack. A DesktopVideoFrameBuffer, remembered per track, is attached as the track's
 * sink while the composable is shown, then detached and closed on dispose. Each new frame bumps
 * the buffer's revision, and reading it inside the canvas triggers a redraw. The latest bitmap is
 * fitted to its rotated size, then mirrored and rotated about the center.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

import dev.onvoid.webrtc.media.video.VideoTrack

import kotlin.math.roundToInt

@Composable
fun ConferenceVideoRenderer(
    trackHandle: ConferenceVideoTrackHandle?,
    mirror: Boolean,
    modifier: Modifier,
    contain: Boolean,
    transform: ConferenceVideoTransform,
) {
    // An identity transform adds no graphics layer. Otherwise scale and translation apply to both
    // the placeholder box and the canvas.
    val layerModifier = if (transform.isIdentity) {
        modifier
    } else {
        modifier.graphicsLayer {
            scaleX = transform.scale
            scaleY = transform.scale
            translationX = transform.offsetX
            translationY = transform.offsetY
        }
    }
    // A null handle, or a native track that isn't a VideoTrack, falls back to the placeholder box.
    val track = trackHandle?.nativeTrack as? VideoTrack
    if (track == null) {
        Box(modifier = layerModifier.background(Color.DarkGray))
        return
    }

    val frameBuffer = remember(track) { DesktopVideoFrameBuffer() }
    val frameRevision = frameBuffer.revision.collectAsState()

    DisposableEffect(track, frameBuffer) {
        track.addSink(frameBuffer)
        onDispose {
            // A failing removeSink is swallowed, so the finally block still closes the buffer.
            try {
                track.removeSink(frameBuffer)
            } catch (e: Exception) {
            } finally {
                frameBuffer.close()
            }
        }
    }

    Canvas(
        modifier = layerModifier.background(Color.DarkGray),
    ) {
        // Reading the revision makes the canvas redraw whenever a new frame arrives.
        frameRevision.value
        frameBuffer.withLatestBitmap { bitmap, rotation ->
            val rotatedWidth = if (rotation % 180 == 0) bitmap.width else bitmap.height
            val rotatedHeight = if (rotation % 180 == 0) bitmap.height else bitmap.width
            // The fit uses rotated dimensions. For example, a 640x480 bitmap at 90 degrees counts
            // as 480x640, so a 960x960 canvas gives scale min(2, 1.5) = 1.5.
            val scale = minOf(size.width / rotatedWidth, size.height / rotatedHeight)
            // The draw size stays in unrotated bitmap dimensions and is at least 1 pixel; in the
            // example it is 960x720, which the rotation turns to 720x960.
            val drawWidth = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
            val drawHeight = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
            withTransform({
                if (mirror) {
                    scale(scaleX = -1f, scaleY = 1f, pivot = center)
                }
                rotate(degrees = rotation.toFloat(), pivot = center)
            }) {
                // Centering in unrotated space keeps the image centered after rotating about the
                // center. In the example left is 0 and top is (960 - 720) / 2 = 120.
                val left = ((size.width - drawWidth) / 2).roundToInt()
                val top = ((size.height - drawHeight) / 2).roundToInt()
                drawImage(
                    image = bitmap,
                    dstOffset = IntOffset(left, top),
                    dstSize = IntSize(drawWidth, drawHeight),
                )
            }
        }
    }
}
