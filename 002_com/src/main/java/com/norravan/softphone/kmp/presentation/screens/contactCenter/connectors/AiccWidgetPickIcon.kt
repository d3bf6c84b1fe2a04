package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper

/**
 * Picks an icon file and uploads it at [index] through [editor].
 * Does nothing if no file was picked (`pickIconFile` returns null).
 */
internal suspend fun pickIconAndUpload(
	picker: FilePickerHelper,
	editor: AiccWidgetEditor,
	index: Int,
) {
	val file = pickIconFile(picker) ?: return
	// The picked file's name, MIME type and bytes are passed unchanged to the upload at index.
	editor.uploadIcon(
		index = index,
		fileName = file.name,
		mimeType = file.mimeType,
		bytes = file.bytes,
	)
}

/** Opens the desktop file chooser for one image; null when nothing was picked. */
internal suspend fun pickIconFile(picker: FilePickerHelper): AiccPickedIcon? {
	val picked = picker.pickFiles(allowMultiple = false).firstOrNull() ?: return null
	return AiccPickedIcon(picked.name, picked.mimeType, picked.platformFile.readBytes())
}
