/*
 * Binds a NotificationSettingsVM as a no-argument callable that runs its resume method on each
 * invocation.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

internal class ResumeRef(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, NotificationSettingsVM::class.java, "resume", "resume()V", 0), Function0<Unit> {

	override fun invoke() =
		(receiver as NotificationSettingsVM).resume()
}
