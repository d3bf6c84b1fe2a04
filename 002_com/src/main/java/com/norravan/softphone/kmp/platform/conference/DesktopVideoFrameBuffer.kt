/*
 * Receives WebRTC video frames, converts them into a reused ARGB byte array at most once per
 * FRAME_INTERVAL_NS, and hands the latest image to drawing code as a Compose ImageBitmap.
 * onVideoFrame stores pixels, size and rotation and increments revision. withLatestBitmap copies
 * those pixels into a single reused Skia bitmap only when revision has moved past the last upload.
 * onVideoFrame, withLatestBitmap and close share all state under one lock, so conversion, upload
 * and release never overlap. After close, frames are dropped and drawing does nothing.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap

import dev.onvoid.webrtc.media.FourCC
import dev.onvoid.webrtc.media.video.VideoBufferConverter
import dev.onvoid.webrtc.media.video.VideoFrame
import dev.onvoid.webrtc.media.video.VideoTrackSink

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

/**
 * nowNs and convert default to System.nanoTime and an I420 to ARGB conversion into the given
 * array; both run while the lock is held.
 */
internal class DesktopVideoFrameBuffer(
    private val nowNs: () -> Long = System::nanoTime,
    private val convert: (VideoFrame, ByteArray) -> Unit = { frame, pixels ->
        VideoBufferConverter.convertFromI420(frame.buffer, pixels, FourCC.ARGB)
    },
) : VideoTrackSink, AutoCloseable {
    private val lock = Any()
    private var closed = false
    private var pixels: ByteArray? = null
    private var width = 0
    private var height = 0
    private var rotation = 0
    private var lastConversionNs: Long? = null
    private var bitmap: Bitmap? = null
    private var image: ImageBitmap? = null
    // -1 never equals a revision, which starts at 0, so the first draw after a frame always
    // uploads.
    private var uploadedRevision = -1L
    private val _revision = MutableStateFlow(0L)
    val revision: StateFlow<Long> = _revision.asStateFlow()

    override fun onVideoFrame(frame: VideoFrame) {
        try {
            synchronized(lock) {
                if (closed) return
                val frameWidth = frame.buffer.width
                val frameHeight = frame.buffer.height
                if (frameWidth <= 0 || frameHeight <= 0) return
                val pixelCount = frameWidth.toLong() * frameHeight.toLong()
                // Dividing the cap by 4 keeps bytes within Int range for toInt(); 1920x1080 gives
                // 2,073,600 pixels and 8,294,400 bytes, well under the cap.
                if (pixelCount > MAX_PIXEL_BYTES / 4) return
                val bytes = pixelCount * 4
                val now = nowNs()
                // A frame arriving sooner than FRAME_INTERVAL_NS after the last conversion is
                // dropped unconverted; the first frame has no timestamp and always passes.
                if (lastConversionNs?.let { now - it < FRAME_INTERVAL_NS } == true) return
                // The array is reused while the frame size stays the same; a resolution change
                // allocates a new one.
                val target = pixels?.takeIf { it.size == bytes.toInt() } ?: ByteArray(bytes.toInt())
                convert(frame, target)
                pixels = target
                width = frameWidth
                height = frameHeight
                // Normalises rotation into 0..359, e.g. -90 gives ((-90 % 360) + 360) % 360 = 270.
                rotation = ((frame.rotation % 360) + 360) % 360
                lastConversionNs = now
                _revision.value += 1
            }
        } catch (_: Exception) {
            // A frame that fails to convert is dropped.
        } finally {
            // Every frame is released, including dropped, skipped and failed ones.
            frame.release()
        }
    }

    /**
     * One bitmap is reused for the life of the buffer and pixels are installed only when a newer frame
     * is available.
     */
    fun withLatestBitmap(draw: (ImageBitmap, Int) -> Unit) {
        synchronized(lock) {
            if (closed) return
            val latestPixels = pixels ?: return
            val currentBitmap = bitmap ?: Bitmap().also {
                bitmap = it
                image = it.asComposeImageBitmap()
            }
            // Unchanged revisions redraw the already installed pixels without copying them again.
            if (uploadedRevision != _revision.value) {
                val installed = currentBitmap.installPixels(
                    ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.OPAQUE),
                    latestPixels,
                    width * 4,
                )
                // On failure nothing is drawn and uploadedRevision stays behind, so the next call
                // retries the install.
                if (!installed) return
                uploadedRevision = _revision.value
            }
            // draw runs under the lock, so incoming frames wait until it returns; rotation is
            // passed in degrees.
            draw(requireNotNull(image), rotation)
        }
    }

    override fun close() {
        synchronized(lock) {
            // Repeated close calls do nothing.
            if (closed) return
            closed = true
            pixels = null
            image = null
            bitmap?.close()
            bitmap = null
        }
    }

    private companion object {
        /**
         * One thirtieth of a second.
         */
        const val FRAME_INTERVAL_NS = 33_333_333L
        /**
         * 128 MiB, which fits in an Int.
         */
        const val MAX_PIXEL_BYTES = 134_217_728L
    }
}
