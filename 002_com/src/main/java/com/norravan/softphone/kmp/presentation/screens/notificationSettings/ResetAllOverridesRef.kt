/*
 * Binds a NotificationSettingsVM as a no-argument callable; each invocation runs resetAllOverrides
 * on that view model.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

internal class ResetAllOverridesRef(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, NotificationSettingsVM::class.java, "resetAllOverrides", "resetAllOverrides()V", 0), Function0<Unit> {

	override fun invoke() =
		(receiver as NotificationSettingsVM).resetAllOverrides()
}
