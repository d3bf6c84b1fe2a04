/*
 * Binds a NotificationSettingsVM as a callable that takes a NotificationControlSettings transform
 * and hands it to updateControl.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import com.norravan.softphone.core.model.notification.NotificationControlSettings

internal class UpdateControlRef1(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, NotificationSettingsVM::class.java, "updateControl", "updateControl(Lkotlin/jvm/functions/Function1;)V", 0), Function1<Function1<NotificationControlSettings, NotificationControlSettings>, Unit> {

	/**
	 * The transform is passed through without being applied here; when it runs and on which
	 * settings depends on updateControl.
	 */
	override fun invoke(p1: Function1<NotificationControlSettings, NotificationControlSettings>) =
		(receiver as NotificationSettingsVM).updateControl(p1)
}
