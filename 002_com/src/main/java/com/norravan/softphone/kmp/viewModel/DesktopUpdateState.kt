/*
 * UI state for a desktop update dialog: whether shown or mandatory, plus download progress,
 * completion and error.
 */
package com.norravan.softphone.kmp.viewModel

data class DesktopUpdateState(
    val showDialog: Boolean = false,
    val isMandatory: Boolean = false,
    val isDownloading: Boolean = false,
    val downloadProgress: Float = 0f,
    val isDownloaded: Boolean = false,
    val downloadError: Boolean = false
)
