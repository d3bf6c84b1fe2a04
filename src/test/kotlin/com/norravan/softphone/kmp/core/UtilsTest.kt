/*
 * Checks Utils.textMatch with a query that is a prefix of both words of a contact's name.
 */
package com.norravan.softphone.kmp.core

import kotlin.test.Test
import kotlin.test.assertTrue

class UtilsTest {
    @Test
    fun `a contact search word that begins two words of the name finds the contact`() {
        assertTrue(Utils.textMatch("jo", "John Jones"))
    }
}
