package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** A folder to choose from, at its depth in the tree. */
data class FolderOption(val id: String, val name: String, val depth: Int)
