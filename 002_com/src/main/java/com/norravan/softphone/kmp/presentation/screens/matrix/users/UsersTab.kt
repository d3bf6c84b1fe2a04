/*
 * Two tab choices; declaration order fixes their ordinals, ANSWERS 0 and ACTIVITY 1.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

enum class UsersTab { ANSWERS, ACTIVITY }
