/*
 * Desktop versions of host hooks: no platform activity and a fixed status bar colour.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable

@Composable
fun rememberPlatformActivity(): Any? = null

@Composable
fun getStatusBarColor(): Int = 0xFF000000.toInt()
