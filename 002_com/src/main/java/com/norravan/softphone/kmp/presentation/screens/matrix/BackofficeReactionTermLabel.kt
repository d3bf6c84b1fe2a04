package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_reaction_badge_no_term
import torbeto.composeapp.generated.resources.bo_reaction_term_hour
import torbeto.composeapp.generated.resources.bo_reaction_term_today
import torbeto.composeapp.generated.resources.bo_reaction_term_urgent

/** A reaction term's label; "none" (and an unknown term) reads as no deadline. */
@Composable
fun backofficeReactionTermLabel(term: String): String = stringResource(
    when (term) {
        "urgent" -> Res.string.bo_reaction_term_urgent
        "hour" -> Res.string.bo_reaction_term_hour
        "today" -> Res.string.bo_reaction_term_today
        else -> Res.string.bo_reaction_badge_no_term
    }
)
