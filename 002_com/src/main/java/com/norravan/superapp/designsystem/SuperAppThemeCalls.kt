package com.norravan.superapp.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Callers that read the theme values in the getter-call form.

@Composable
fun SuperAppTheme.getElementBrand(): Color = elementBrand

@Composable
fun SuperAppTheme.getElementSub(): Color = elementSub

@Composable
fun SuperAppTheme.getCardSurface(): Color = cardSurface

@Composable
fun SuperAppTheme.isDark(): Boolean = isDark
