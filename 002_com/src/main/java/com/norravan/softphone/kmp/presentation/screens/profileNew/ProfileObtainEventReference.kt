/*
 * Function object that passes each ProfileVMEvent it receives straight to the given ProfileVM's
 * obtainEvent.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import com.norravan.softphone.kmp.presentation.screens.profile.ProfileVMEvent

private class ProfileObtainEventReference(
	private val receiver: ProfileVM
) : Function1<ProfileVMEvent, Unit> {
	override fun invoke(event: ProfileVMEvent) {
		receiver.obtainEvent(event)
	}
}
