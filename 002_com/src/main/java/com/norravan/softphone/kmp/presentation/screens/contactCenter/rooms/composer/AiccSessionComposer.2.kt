package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.ui.input.key.Key
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeMimeTypeFor
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import java.util.concurrent.CancellationException

// Lets the user pick files and reads them; a failed pick gives an empty list,
// files that can't be read are skipped.
private suspend fun pickLocalFiles(picker: FilePickerHelper): List<BackofficeLocalFile> {
    val picked = try {
        picker.pickFiles(multiple = true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList()
    }

    return picked.mapNotNull { attachment ->
        val bytes = try {
            attachment.platformFile.readBytes()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // A failed read gives null, which mapNotNull leaves out.
        bytes?.let {
            BackofficeLocalFile(
                fileName = attachment.name,
                mimeType = backofficeMimeTypeFor(
                    fileName = attachment.name,
                    fallbackMimeType = attachment.mimeType,
                ),
                bytes = it,
            )
        }
    }
}

/**
 * Any other key gives null.
 */
private fun suggestKeyOf(key: Key): AiccComposerKey? = when {
    // Main and numpad Enter both count as ENTER.
    key == Key.Enter || key == Key.NumPadEnter -> AiccComposerKey.ENTER
    key == Key.DirectionDown -> AiccComposerKey.ARROW_DOWN
    key == Key.DirectionUp -> AiccComposerKey.ARROW_UP
    key == Key.Escape -> AiccComposerKey.ESCAPE
    key == Key.Tab -> AiccComposerKey.TAB
    else -> null
}
