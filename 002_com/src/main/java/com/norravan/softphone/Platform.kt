/*
 * Defines what a platform supplies: just a single name string.
 */
package com.norravan.softphone

interface Platform {
    val name: String
}
