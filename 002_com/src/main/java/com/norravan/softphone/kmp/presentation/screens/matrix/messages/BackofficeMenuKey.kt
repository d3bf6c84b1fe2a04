package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Клавиши навигации по popup'у меню с клавиатуры. */
enum class BackofficeMenuKey { UP, DOWN, LEFT, RIGHT, HOME, END }
