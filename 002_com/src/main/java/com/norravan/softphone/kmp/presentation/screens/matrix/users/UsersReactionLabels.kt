/*
 * Bundles three caller-supplied strings; as a plain class, equality compares identity.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

class UsersReactionLabels(
    val noTerm: String,
    val until: String,
    val overdue: String,
)
