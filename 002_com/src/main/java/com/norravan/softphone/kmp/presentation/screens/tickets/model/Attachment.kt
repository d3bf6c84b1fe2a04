/*
 * Pairs an attachment's display name and MIME type with its backing file.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

import androidx.compose.runtime.Immutable

@Immutable

data class Attachment(
    val name:String,
    val mimeType: String,
    val platformFile: PlatformFile
)
