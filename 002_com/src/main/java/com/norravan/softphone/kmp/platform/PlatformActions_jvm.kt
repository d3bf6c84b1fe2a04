package com.norravan.softphone.kmp.platform

/**
 * Desktop actual; every call returns a new DesktopPlatformActions.
 */
actual fun PlatformActions(): PActions = DesktopPlatformActions()
