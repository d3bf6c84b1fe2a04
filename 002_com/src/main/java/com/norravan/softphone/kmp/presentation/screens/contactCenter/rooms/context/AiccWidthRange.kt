package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Диапазон ширины: от [min] до [max]. */
data class AiccWidthRange(val min: Int, val max: Int)
