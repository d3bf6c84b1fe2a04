/*
 * Holds one attachment in the upload tray, with Compose-observed status, progress, mxc URL and
 * thumbnail that module code updates during the upload. uploadedPart turns the item into a
 * BackofficeUploadedPart once an mxc URL exists.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap

import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile

import kotlinx.coroutines.Job

@Stable
internal class BackofficeTrayItem(val id: String, val file: BackofficeLocalFile) {
    /**
     * Case-sensitive prefix check, so image/png counts as an image.
     */
    val isImage: Boolean = file.mimeType.startsWith("image/")
    var status by mutableStateOf(BackofficeTrayStatus.UPLOADING)
        internal set
    var progress by mutableFloatStateOf(0f)
        internal set
    var mxcUrl by mutableStateOf<String?>(null)
        internal set
    var thumbnail by mutableStateOf<ImageBitmap?>(null)
        internal set
    /**
     * Plain fields, not snapshot state, so changing them does not trigger recomposition.
     */
    internal var width: Int? = null
    internal var height: Int? = null
    internal var job: Job? = null

    /**
     * Null until mxcUrl is set; size is the local file's byte count.
     */
    internal fun uploadedPart(): BackofficeUploadedPart? = mxcUrl?.let { url ->
        BackofficeUploadedPart(
            name = file.name,
            mimeType = file.mimeType,
            size = file.bytes.size,
            mxcUrl = url,
            width = width,
            height = height,
        )
    }

}
