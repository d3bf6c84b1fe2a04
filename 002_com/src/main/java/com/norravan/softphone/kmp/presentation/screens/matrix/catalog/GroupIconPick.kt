package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Result of picking a group icon, ready to upload (or refused). */
sealed interface GroupIconPick {
    /**
     * Only Ready carries image data; a refused pick has nothing to upload.
     */
    data class Ready(val dataUrl: String) : GroupIconPick
    data class Refused(val problem: GroupIconProblem) : GroupIconPick
}
