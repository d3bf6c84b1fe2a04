/*
 * Desktop factory that ignores the context and creates a new JvmPlatformInfo.
 */
package com.norravan.softphone.kmp.platform

fun createPlatformInfo(context: Any?): PlatformInfo = JvmPlatformInfo()
