/*
 * Desktop factory that ignores the context and returns DesktopPlatformConfiguration.
 */
package com.norravan.softphone.kmp.platform

fun createPlatformConfiguration(context: Any?): PlatformConfiguration = DesktopPlatformConfiguration()
