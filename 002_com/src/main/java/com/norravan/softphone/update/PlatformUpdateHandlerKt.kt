/*
 * Maps a desktop check result onto the shared startup UpdateStates. A null result, and any status
 * other than AVAILABLE or ERROR, becomes NOT_AVAILABLE.
 */
@file:JvmName("PlatformUpdateHandlerKt")

package com.norravan.softphone.update

import com.norravan.softphone.core.service.update.UpdateStates

fun desktopStartupUpdateState(result: DesktopUpdateCheckResult?): UpdateStates =
    when (result?.status) {
        DesktopUpdateStatus.AVAILABLE -> UpdateStates.AVAILABLE
        DesktopUpdateStatus.ERROR -> UpdateStates.ERROR
        else -> UpdateStates.NOT_AVAILABLE
    }
