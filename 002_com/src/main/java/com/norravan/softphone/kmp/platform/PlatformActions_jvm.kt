/*
 * Desktop factory for platform actions: always returns a new DesktopPlatformActions.
 */
package com.norravan.softphone.kmp.platform

fun PlatformActions(): PActions = DesktopPlatformActions()
