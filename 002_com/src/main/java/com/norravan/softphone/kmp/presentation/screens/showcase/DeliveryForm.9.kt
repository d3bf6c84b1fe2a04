package com.norravan.softphone.kmp.presentation.screens.showcase
