/*
 * Names the desktop operating systems an update install can target.
 */
package com.norravan.softphone.update

enum class DesktopInstallOs { WINDOWS, MAC, LINUX }
