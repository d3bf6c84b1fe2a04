/*
 * Binds a NotificationSettingsVM as a no-argument callable; each invocation calls
 * sendTestNotification on that view model once.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

internal class SendTestNotificationRef(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, NotificationSettingsVM::class.java, "sendTestNotification", "sendTestNotification()V", 0), Function0<Unit> {

	override fun invoke() =
		(receiver as NotificationSettingsVM).sendTestNotification()
}
