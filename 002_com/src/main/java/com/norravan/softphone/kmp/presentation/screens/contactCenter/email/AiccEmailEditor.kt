package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeMimeTypeFor
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import kotlin.coroutines.cancellation.CancellationException

// Sizing constants for the editor.
private const val EDITOR_MIN_DP = 72
private const val EDITOR_LINE_DP = 20.3f
private const val INLINE_EXTRA_LINES = 5
private const val INLINE_MAX_FRACTION = 0.35f
private const val MODAL_MAX_FRACTION = 0.45f
private const val TOOL_WIDTH_DP = 44
private const val TOOL_HEIGHT_DP = 32
private const val FRAME_RADIUS_DP = 8
private const val LINE_HEIGHT_EM = 1.45f
private const val LINK_DIALOG_DP = 560

/** Picks files and reads their bytes for the email Attach action. A failed pick
 *  yields an empty list; files whose bytes can't be read are skipped. */
internal suspend fun aiccPickEmailFiles(picker: FilePickerHelper): List<BackofficeLocalFile> {
    val picked = try {
        picker.pickFiles(allowMultiple = true)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch so a cancelled coroutine stops here
        // instead of being treated as a failed pick that returns an empty list.
        throw e
    } catch (e: Exception) {
        emptyList()
    }
    return picked.mapNotNull { attach ->
        val bytes = try {
            attach.platformFile.readBytes()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return@mapNotNull null
        // The MIME type comes from both the file name and the type the picker reported.
        BackofficeLocalFile(attach.name, backofficeMimeTypeFor(attach.name, attach.mimeType), bytes)
    }
}

@Composable
fun aiccRichStyles(): AiccRichStyles {
    // Colors are read from the theme during composition, so the styles follow theme changes.
    val colors = SuperAppTheme.colors
    return AiccRichStyles(
        toolIcon = SuperAppTheme.elementBrand,
        toolIconDim = colors.textSecondary,
        toolActiveBg = SuperAppTheme.brandSoft,
        toolActiveText = SuperAppTheme.elementBrand,
        frameBg = colors.textFieldContainer,
    )
}
