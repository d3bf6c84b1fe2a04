package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccLetterAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccPersonAvatar
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_group_contragents
import torbeto.composeapp.generated.resources.aicc_unidentified_hot_badge
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun GroupBadge(count: Int) {
    // count is passed twice: once to pick the plural form, once as the format argument.
    Text(
        pluralStringResource(Res.plurals.aicc_rooms_group_contragents, count, count),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TextStyle(fontSize = 12.sp, lineHeight = 18.sp),
        maxLines = 1,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(SuperAppTheme.colors.chipContainer)
            .padding(horizontal = 6.dp),
    )
}

/**
 * Clip comes before clickable so the ripple follows the rounded corners; padding comes after it so
 * the padded area is also clickable.
 */
@Composable
private fun GroupSeparator(name: String, onClick: (() -> Unit)?) {
    // Brand-colored and clickable only when [onClick] is set; otherwise plain secondary text.
    Text(
        text = name,
        color = if (onClick != null) SuperAppTheme.elementBrand else SuperAppTheme.colors.basicTextSecondary,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp)
            .clip(RoundedCornerShape(8.dp))
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(horizontal = 6.dp),
    )
}

/**
 * The background is the danger color at 12% alpha, so the text stays legible on its own tint.
 */
@Composable
private fun HotBadge(count: Int) {
    // Uses a plain string with count as the format argument, not a plural, unlike GroupBadge.
    Text(
        stringResource(Res.string.aicc_unidentified_hot_badge, count),
        color = SuperAppTheme.colors.danger,
        style = TextStyle(fontSize = 12.sp, lineHeight = 18.sp),
        maxLines = 1,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(SuperAppTheme.colors.danger.copy(alpha = 0.12f))
            .padding(horizontal = 6.dp),
    )
}

// --- Person + tooltips ----------------------------------------------------------------

@Composable
private fun shownPerson(person: AiccPersonAvatar): AiccPersonAvatar {
    val shown = aiccServerName(person.name)
    // Same instance when the displayed name is unchanged; otherwise initials are rebuilt from the
    // shown name so the letter avatar matches the visible text.
    return if (shown == person.name) person
    else person.copy(name = shown, initials = AiccLetterAvatar.initials(shown))
}

/**
 * The visible text goes through aiccServerName like shownPerson, while the tooltip shows label
 * unchanged.
 */
@Composable
private fun PersonWithTooltip(
    person: AiccPersonAvatar,
    label: String,
    faded: Boolean = false,
    invited: Boolean = false,
) = BackofficeTooltip(label) {
    // [invited] outranks [faded]: an invited person keeps full opacity.
    Text(
        text = aiccServerName(person.name),
        color = if (invited) AiccTokens.InviteBadge else MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        modifier = Modifier.alpha(if (faded && !invited) AiccTokens.SupervisorAlpha else 1f),
    )
}
