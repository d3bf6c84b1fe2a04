/*
 * Six value kinds per side; OUT columns use only the first four.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

enum class UsersStatsValue { TOTAL, ANSWERED, ON_TIME, MEDIAN, WAITING, OVERDUE }
