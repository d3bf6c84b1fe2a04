package com.norravan.softphone.core.model.aicc.rooms

/**
 * Тон суммы: `PLUS` — положительная, `MINUS` — отрицательная, `NEUTRAL` — счёт,
 * нулевая или отсутствующая сумма.
 */
enum class AiccAmountTone { PLUS, MINUS, NEUTRAL }
