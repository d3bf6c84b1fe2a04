/*
 * Binds a NotificationSettingsVM as a two-argument callable that passes a NotificationModeOverride
 * and an optional MatrixRoomNotificationMode straight to setOverrideMode.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NotificationModeOverride

internal class SetOverrideModeRef(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, NotificationSettingsVM::class.java, "setOverrideMode", "setOverrideMode(Lcom/norravan/softphone/core/model/notification/NotificationModeOverride;Lcom/norravan/softphone/core/model/notification/MatrixRoomNotificationMode;)V", 0), Function2<NotificationModeOverride, MatrixRoomNotificationMode?, Unit> {

	/**
	 * A null mode is forwarded as is; the receiver cast happens on every call and fails if the
	 * bound object is not that view model.
	 */
	override fun invoke(p1: NotificationModeOverride, p2: MatrixRoomNotificationMode?) =
		(receiver as NotificationSettingsVM).setOverrideMode(p1, p2)
}
