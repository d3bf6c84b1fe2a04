/*
 * Checks that AppDeepLinkRouter keeps one pending link. A blank open leaves it unchanged, a newer
 * open replaces it, and consume clears it only when given the link that is pending at that moment.
 */
package com.norravan.softphone.kmp.viewModel

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class AppDeepLinkRouterTest {
    @Test
    fun `consuming a link clears it only while it is still the pending one`() {
        val router = AppDeepLinkRouter()
        router.open("softphoneapp://matrix_room?roomId=a")
        // Whitespace only is ignored, so the first link stays pending.
        router.open("   ")
        assertEquals("softphoneapp://matrix_room?roomId=a", router.pendingDeepLink.value)

        // A newer link arrived before the older one was handled: it survives that consume.
        router.open("softphoneapp://contact_center?room=b")
        router.consume("softphoneapp://matrix_room?roomId=a")
        assertEquals("softphoneapp://contact_center?room=b", router.pendingDeepLink.value)

        router.consume("softphoneapp://contact_center?room=b")
        assertNull(router.pendingDeepLink.value)
    }
}
