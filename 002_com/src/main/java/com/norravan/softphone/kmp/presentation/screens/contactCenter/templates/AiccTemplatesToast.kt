package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

/** Acknowledgements the screen shows after a successful mutation. */
enum class AiccTemplatesToast {
    /**
     * One value per successful mutation kind: a save or a deletion.
     */
    SAVED,
    DELETED,
}
