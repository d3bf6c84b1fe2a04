/*
 * Function object that calls the view model's installDesktopUpdate each time it is invoked.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.viewModel.ActivityVM

private class InstallDesktopUpdateAction(private val activityVm: ActivityVM) : () -> Unit {
    override fun invoke() {
        activityVm.installDesktopUpdate()
    }
}
