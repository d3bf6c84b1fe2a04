package com.norravan.softphone.kmp.presentation.screens.matrix

/** Save-in-progress flag and the action that starts saving. */
internal class MatrixFileSaver(val saving: Boolean, val save: () -> Unit)
