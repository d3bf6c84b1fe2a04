package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeUpload
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Mutable editor state for one knowledge document: label, markdown content,
 * the locally-staged [images], and the view-mode / expanded / notice state.
 * Observable fields are Compose snapshot state so the UI bound to them
 * re-renders.
 *
 * [dirty] compares against [initialLabel] / [initialContent].
 */
@Stable
internal class DocumentEditorModel(
    val initialLabel: String,
    val initialContent: String,
) {
    var label by mutableStateOf(initialLabel)
    var content by mutableStateOf(TextFieldValue(initialContent))
    val images = mutableStateListOf<KnowledgeImageDraft>()
    var mode by mutableStateOf(EditorViewMode.EDIT)
    var modeTouched by mutableStateOf(false)
    var expanded by mutableStateOf(false)
    var notice by mutableStateOf<ImageNotice?>(null)

    private var counter = 0

    /**
     * Any staged image makes the model dirty, even one whose reference has since been deleted from
     * the text.
     */
    val dirty: Boolean
        get() = label != initialLabel || content.text != initialContent || images.isNotEmpty()

    /** Images still referenced by the text (removed ones silently drop out). */
    val referenced: List<KnowledgeImageDraft>
        get() = images.filter {
            knowledgeReferencesImage(content.text, knowledgeDraftImageUrl(it.id))
        }

    val uploading: Boolean
        get() = referenced.any { it.upload is DraftUpload.Uploading }

    val uploadFailed: Boolean
        get() = referenced.any { it.upload is DraftUpload.Failed }

    // Byte size is only measured once the char count alone could exceed the limit.
    val tooLarge: Boolean
        get() = content.text.length > 262144 &&
            content.text.encodeToByteArray().size > 1048576

    fun canSave(saving: Boolean): Boolean =
        !saving &&
            label.isNotBlank() &&
            (content.text.isNotBlank() || referenced.isNotEmpty()) &&
            !uploading &&
            !uploadFailed &&
            !tooLarge

    /** Draft image URLs → staged bytes, for the preview's image map. */
    fun localImages(): Map<String, ByteArray> =
        images.associate { knowledgeDraftImageUrl(it.id) to it.bytes }

    fun format(format: KnowledgeFormat) {
        val result = applyKnowledgeFormat(
            format,
            content.text,
            content.selection.start,
            content.selection.end,
        )
        content = TextFieldValue(
            text = result.text,
            selection = TextRange(result.selectionStart, result.selectionEnd),
        )
    }

    /** Manual mode choice; marks the mode as touched. */
    fun selectMode(next: EditorViewMode) {
        mode = next
        modeTouched = true
    }

    fun addImages(files: List<BackofficeLocalFile>, scope: CoroutineScope, vm: RoomKnowledgeVM) {
        for (file in files) {
            val problem = knowledgeImageProblem(file.mimeType, file.bytes.size)
            if (problem != null) {
                notice = if (problem == KnowledgeImageProblem.TOO_LARGE) ImageNotice.SIZE else ImageNotice.TYPE
                continue
            }
            // At most 50 images are staged. Files beyond the limit are skipped with a COUNT
            // notice, and the loop keeps going.
            if (images.size >= 50) {
                notice = ImageNotice.COUNT
                continue
            }
            val draft = KnowledgeImageDraft(
                id = (++counter).toString(),
                name = file.name.ifBlank { "image" },
                mimeType = file.mimeType,
                bytes = file.bytes,
            )
            // The image is staged before its markdown is inserted, so the new reference always
            // resolves through referenced.
            images += draft
            // Image markdown at the caret — carries the reference immediately.
            val inserted = insertKnowledgeImage(
                content.text,
                content.selection.start,
                content.selection.end,
                knowledgeImageMarkdown(draft.name, knowledgeDraftImageUrl(draft.id)),
            )
            content = TextFieldValue(
                text = inserted.text,
                selection = TextRange(inserted.selectionStart, inserted.selectionEnd),
            )
            // A successful add clears any notice set by an earlier file in the same batch. Only a
            // problem after the last successful add stays visible.
            notice = null
            startUpload(draft, scope, vm)
        }
    }

    fun startUpload(draft: KnowledgeImageDraft, scope: CoroutineScope, vm: RoomKnowledgeVM) {
        // Resetting status and progress here lets the same draft go through startUpload again
        // after a failure.
        draft.upload = DraftUpload.Uploading
        draft.progress = 0f
        scope.launch {
            try {
                val uploaded = vm.uploadImage(
                    RoomKnowledgeUpload(draft.name, draft.mimeType, draft.bytes),
                ) { fraction -> draft.progress = fraction }
                draft.upload = DraftUpload.Done(uploaded)
            } catch (e: CancellationException) {
                // Rethrow cancellation so that cancelling the scope stops the coroutine and does
                // not mark the image Failed.
                throw e
            } catch (_: Exception) {
                // Failed — the text keeps the ref; Save stays disabled while
                // it is still referenced.
                draft.upload = DraftUpload.Failed
            }
        }
    }

    fun removeImage(draft: KnowledgeImageDraft) {
        images.remove(draft)
        val cleaned = removeKnowledgeImageRef(content.text, knowledgeDraftImageUrl(draft.id))
        // The content is replaced only when a reference was actually removed. The caret is
        // clamped, so it never points past the shortened text.
        if (cleaned != content.text) {
            content = TextFieldValue(
                text = cleaned,
                selection = TextRange(minOf(content.selection.start, cleaned.length)),
            )
        }
    }

    /** Swap local draft refs for the uploaded URLs; null until all referenced uploads are Done. */
    fun buildDraft(): RoomKnowledgeDraft? {
        // Read the list once so that referenced and uploaded share the same order and the indices
        // below line up.
        val referenced = referenced
        // Because map is inline, this return leaves buildDraft with null as soon as any referenced
        // image is not Done, so a partial draft is never built.
        val uploaded = referenced.map { (it.upload as? DraftUpload.Done)?.image ?: return null }
        val replacements = referenced.indices.associate { index ->
            knowledgeDraftImageUrl(referenced[index].id) to uploaded[index].url
        }
        return RoomKnowledgeDraft(
            label = label.trim(),
            content = replaceKnowledgeImageUrls(content.text, replacements),
            images = uploaded,
        )
    }
}
