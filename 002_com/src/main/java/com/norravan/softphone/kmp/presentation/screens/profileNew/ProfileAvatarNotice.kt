/*
 * Lists avatar outcomes: a failed load, saved, removed and rejection reasons.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

enum class ProfileAvatarNotice {
	LOAD_FAILED,
	SAVED,
	REMOVED,
	UNSUPPORTED_FORMAT,
	TOO_LARGE,
	FAILED
}
