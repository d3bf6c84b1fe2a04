/*
 * Binds a NotificationSettingsVM as a callable taking a NotificationCategory and a Boolean, both
 * passed unchanged to its toggle method; ToggleRef2 forwards the same way.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import com.norravan.softphone.core.model.notification.NotificationCategory

internal class ToggleRef1(
    receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, NotificationSettingsVM::class.java, "toggle", "toggle(Lcom/norravan/softphone/core/model/notification/NotificationCategory;Z)V", 0), Function2<NotificationCategory, Boolean, Unit> {

	override fun invoke(p1: NotificationCategory, p2: Boolean) =
		(receiver as NotificationSettingsVM).toggle(p1, p2)
}
