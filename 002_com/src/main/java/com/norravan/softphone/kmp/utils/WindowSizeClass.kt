/*
 * Three ordered size buckets used for window width and height.
 */
package com.norravan.softphone.kmp.utils

enum class WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED
}
