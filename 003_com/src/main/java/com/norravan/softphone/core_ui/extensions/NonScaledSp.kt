package com.norravan.softphone.core_ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** This size in sp with the system font scale taken out, so the text keeps its size at any scale. */
val TextUnit.nonScaledSp: TextUnit
    @Composable
    get() = (value / LocalDensity.current.fontScale).sp

// The same under the call forms some callers use.

@Composable
@JvmName("nonScaledSpOf")
fun TextUnit.getNonScaledSp(): TextUnit = nonScaledSp

@Composable
@JvmName("nonScaledSpFor")
fun getNonScaledSp(size: TextUnit): TextUnit = size.nonScaledSp
