/*
 * Turns the shared avatar store's state into a decoded image for one user, asking the store to
 * load that user and decoding again only when the held bytes change.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import org.koin.compose.koinInject

@Composable
fun rememberProfileAvatarImage(userId: String?, accountId: String?): ImageBitmap? {
	val avatarStore = koinInject<ProfileAvatarStore>()
	val snapshot by avatarStore.state.collectAsStateWithLifecycle()

	// Keyed on store, user and account, so a change in any of them requests a load again; a null
	// user skips loading.
	LaunchedEffect(avatarStore, userId, accountId) {
		if (userId != null) {
			avatarStore.ensureLoaded(userId, accountId)
		}
	}

	// Gives null unless the snapshot's owner is this userId, so another user's avatar is not
	// shown.
	val bytes = snapshot.bytesFor(userId)
	// Keyed on the byte array, so recomposition reuses the decoded bitmap.
	return remember(bytes) { bytes?.let(::decodeImageBitmap) }
}
