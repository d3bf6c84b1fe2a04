package com.norravan.softphone.kmp.presentation.screens.matrix
