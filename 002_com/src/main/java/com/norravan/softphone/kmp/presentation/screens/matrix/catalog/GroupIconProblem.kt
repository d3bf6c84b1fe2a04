package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Why a picked icon was refused. */
enum class GroupIconProblem {
    /** Not a usable image type. */
    TYPE,
    /** The image is too large. */
    SIZE,
    /** Couldn't read the picked file. */
    READ,
}
