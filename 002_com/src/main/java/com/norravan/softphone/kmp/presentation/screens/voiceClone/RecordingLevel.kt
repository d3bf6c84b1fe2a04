/*
 * Grades of recording length, from too short to optimal.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

/**
 * Because of the declared order, ordinal comparison gives TOO_SHORT < ENOUGH < OPTIMAL.
 */
enum class RecordingLevel { TOO_SHORT, ENOUGH, OPTIMAL }
