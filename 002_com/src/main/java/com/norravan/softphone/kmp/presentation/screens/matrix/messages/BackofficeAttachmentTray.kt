package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile

import kotlin.uuid.Uuid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stages files before send: each added file is uploaded right away, with
 * per-item progress, status, retry, removal and reordering. At most 10
 * files are held, and files over the feature's upload limit are rejected
 * when added.
 *
 * State is snapshot-backed so Compose observers see add/progress/status
 * changes reactively.
 */
@Stable
class BackofficeAttachmentTray internal constructor(
    private val feature: BackofficeMessagesFeature,
    private val scope: CoroutineScope,
) {
    val items: SnapshotStateList<BackofficeTrayItem> = mutableStateListOf()

    /** True while a grouped send is in flight. */
    var sending by mutableStateOf(false)
        internal set

    /** The plan pinned for the current send pass. */
    internal var pendingPlan: BackofficeAttachmentGroupPlan? = null

    val isFull: Boolean get() = items.size >= 10

    val isUploading: Boolean get() = items.any { it.status == BackofficeTrayStatus.UPLOADING }

    val hasErrors: Boolean get() = items.any { it.status == BackofficeTrayStatus.FAILED }

    /** Byte-weighted 0..1 across every item. */
    val overallProgress: Float
        get() {
            if (items.isEmpty()) return 0f
            // The floor of 1 keeps the division defined when every file is empty. For example, 100
            // bytes at 0.5 plus 300 bytes at 1.0 gives (50 + 300) / 400 = 0.875.
            val total = items.sumOf { it.file.bytes.size.toLong() }.coerceAtLeast(1L)
            var done = 0.0
            for (it in items) done += it.progress * it.file.bytes.size
            return done.toFloat() / total
        }

    /**
     * Stage files: stop once the tray is full, reject oversize files, and
     * start each accepted file's upload immediately. Every rejection is
     * reported through [onRejected].
     */
    fun add(files: List<BackofficeLocalFile>, onRejected: (BackofficeTrayRejection) -> Unit) {
        val limit = feature.uploadLimitBytes()
        for (file in files) {
            // Checked before each file, so a batch stops once 10 items are held. One TooMany is
            // reported, and the remaining files get no report.
            if (isFull) {
                onRejected(BackofficeTrayRejection.TooMany)
                break
            }
            // A file exactly at the limit is accepted.
            if (file.bytes.size > limit) {
                onRejected(BackofficeTrayRejection.TooLarge(limit))
                continue
            }
            val item = BackofficeTrayItem(id = Uuid.random().toString(), file = file)
            items.add(item)
            upload(item)
        }
    }

    private fun upload(item: BackofficeTrayItem) {
        // Cancel any earlier job for this item first, so a retry never leaves two jobs writing its
        // progress and status.
        item.job?.cancel()
        item.status = BackofficeTrayStatus.UPLOADING
        item.progress = 0f
        item.job = scope.launch {
            // Decode the thumbnail once; best-effort — a decode failure
            // just leaves it null.
            if (item.isImage && item.thumbnail == null) {
                val bmp = withContext(Dispatchers.Default) {
                    runCatching { decodeImageBitmap(item.file.bytes) }.getOrNull()
                }
                item.thumbnail = bmp
                item.width = bmp?.width
                item.height = bmp?.height
            }
            feature
                .upload(item.file.bytes, item.file.mimeType) { p -> item.progress = p }
                .fold(
                    onSuccess = { url ->
                        item.mxcUrl = url
                        item.progress = 1f
                        item.status = BackofficeTrayStatus.READY
                    },
                    onFailure = { item.status = BackofficeTrayStatus.FAILED },
                )
        }
    }

    /** Restart one item's upload. */
    fun retry(id: String) {
        items.firstOrNull { it.id == id }?.let { upload(it) }
    }

    /** Retry every currently-failed item. */
    fun retryFailed() {
        // The filtered copy is taken before upload switches each item to UPLOADING.
        items.filter { it.status == BackofficeTrayStatus.FAILED }.forEach { upload(it) }
    }

    fun remove(id: String) {
        val item = items.firstOrNull { it.id == id } ?: return
        item.job?.cancel()
        items.remove(item)
    }

    fun move(from: Int, to: Int) {
        // Out-of-range indices and from == to are ignored. After removeAt, inserting at to leaves
        // the item at index to.
        if (from !in items.indices || to !in items.indices || from == to) return
        val item = items.removeAt(from)
        items.add(to, item)
    }

    fun clear() {
        items.forEach { it.job?.cancel() }
        items.clear()
        // The pinned plan is dropped along with the items.
        pendingPlan = null
    }
}
