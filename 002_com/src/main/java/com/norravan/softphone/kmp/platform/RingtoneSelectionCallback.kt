package com.norravan.softphone.kmp.platform

/**
 * Ringtone/RBT selection callback interface.
 * Platform-specific RingtoneManagers implements the file picker
 * and after the user makes a selection it hands control back
 * through this callback.
 */
interface RingtoneSelectionCallback {
    /**
     * path is the chosen file's absolute path; isRBT echoes the flag given to selectRingtone.
     */
    fun onRingtoneSelected(
        path: String,
        isRBT: Boolean,
    )

    fun onSelectionCancelled()
}
