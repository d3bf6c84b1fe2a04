/*
 * Content-type lambda that returns null for every item.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

private val activityTableDefaultContentType: (Any?) -> Any? = { null }
