/*
 * Wraps a NotificationSettingsVM as a one-argument callable that forwards each
 * NotificationPauseOption it receives to that view model's pause method.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import com.norravan.softphone.core.model.notification.NotificationPauseOption

internal class PauseRef(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, NotificationSettingsVM::class.java, "pause", "pause(Lcom/norravan/softphone/core/model/notification/NotificationPauseOption;)V", 0), Function1<NotificationPauseOption, Unit> {

	/**
	 * The receiver is cast only here, so a wrong receiver type fails on call, not on construction.
	 */
	override fun invoke(p1: NotificationPauseOption) =
		(receiver as NotificationSettingsVM).pause(p1)
}
