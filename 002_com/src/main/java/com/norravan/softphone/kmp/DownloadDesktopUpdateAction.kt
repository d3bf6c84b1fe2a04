/*
 * Function object that calls the view model's downloadDesktopUpdate each time it is invoked.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.viewModel.ActivityVM

private class DownloadDesktopUpdateAction(private val activityVm: ActivityVM) : () -> Unit {
    override fun invoke() {
        activityVm.downloadDesktopUpdate()
    }
}
