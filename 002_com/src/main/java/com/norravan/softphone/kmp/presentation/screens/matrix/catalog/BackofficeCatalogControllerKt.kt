/*
 * Declares one file-private integer constant, NOTICE_BUFFER, with the value 8.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

private const val NOTICE_BUFFER = 8
