/*
 * Function object that dismisses the view model's desktop update dialog when invoked.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.viewModel.ActivityVM

private class DismissDesktopUpdateDialogAction(private val activityVm: ActivityVM) : () -> Unit {
    override fun invoke() {
        activityVm.dismissDesktopUpdateDialog()
    }
}
