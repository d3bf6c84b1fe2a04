/*
 * The two sides, IN and OUT, that UsersStatsColumn entries are grouped under.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

enum class UsersStatsSide { IN, OUT }
