/*
 * Checks that deepLinkRequiredFeature maps an app-scheme link to the feature it needs and returns
 * null for foreign schemes and unknown link types, and that isOfferedBy lets a null requirement
 * through for any enabled set.
 */
package com.norravan.softphone.kmp.navigation

import com.norravan.softphone.core.config.AppFeature
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class AppFeatureRoutingTest {
    @Test
    fun `a deep link opens only when the feature it belongs to is enabled`() {
        // The feature follows from the link's host; the query parameters do not change it.
        assertEquals(AppFeature.ROOMS, deepLinkRequiredFeature("softphoneapp://matrix_room?roomId=a&roomName=b"))
        assertEquals(AppFeature.SHOP, deepLinkRequiredFeature("softphoneapp://showcase_esim"))
        // Foreign schemes and unknown types are never blocked.
        assertNull(deepLinkRequiredFeature("tel:+15551234"))
        assertNull(deepLinkRequiredFeature("softphoneapp://unknown"))

        val enabled = setOf(AppFeature.SOFTPHONE)
        // The contact-center link needs a feature outside {SOFTPHONE}, so it is refused.
        assertFalse(deepLinkRequiredFeature("softphoneapp://contact_center?room=x").isOfferedBy(enabled))
        assertTrue(deepLinkRequiredFeature("tel:+15551234").isOfferedBy(enabled))
    }
}
