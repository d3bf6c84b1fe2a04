/*
 * Holds a nullable group id paired with a title string.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

data class GroupMoveTarget(val groupId: String?, val title: String)
