package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

/** Клавиши навигации панели визитов. */
enum class AiccVisitsKey { UP, DOWN, HOME, END, LEFT, RIGHT, ACTIVATE }
