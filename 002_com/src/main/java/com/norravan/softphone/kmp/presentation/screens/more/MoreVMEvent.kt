/*
 * The actions the "more" screen sends to MoreVM.obtainEvent; HandleQRCode carries the scanned
 * text, which may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.more

sealed class MoreVMEvent {
    data object Logout : MoreVMEvent()

    data object Quit : MoreVMEvent()

    data object ResetNotification : MoreVMEvent()

    data class HandleQRCode(val qrCodeString: String?) : MoreVMEvent()

    data object ResetQrAuthToken : MoreVMEvent()
}
