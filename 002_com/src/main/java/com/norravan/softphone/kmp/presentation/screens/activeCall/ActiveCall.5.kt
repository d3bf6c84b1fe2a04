package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_rt_languages_title
import torbeto.composeapp.generated.resources.sa_sp_rt_my_language
import torbeto.composeapp.generated.resources.sa_sp_rt_peer_language
import org.jetbrains.compose.resources.stringResource

// Lays out the title, the local and remote language labels and their chip rows.
@Composable
private fun TranslationLanguageSelectorSection(
    localLanguage: String,
    remoteLanguage: String,
    onLocalLanguageSelected: (String) -> Unit,
    onRemoteLanguageSelected: (String) -> Unit
) {
    // Read once from the theme and shared by all three labels.
    val colors = SuperAppTheme.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            text = stringResource(Res.string.sa_sp_rt_languages_title),
            color = colors.textPrimary,
            style = TypographyTokens.medium16.toTextStyle()
        )

        Text(
            text = stringResource(Res.string.sa_sp_rt_my_language),
            color = colors.textPrimary,
            style = TypographyTokens.medium14.toTextStyle(),
            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
        )

        // The row shows localLanguage as selected and passes a tapped choice to
        // onLocalLanguageSelected. Nothing is stored here, so the caller must pass the new value
        // back in.
        LanguageChipRow(
            selected = localLanguage,
            showAuto = true,
            onSelect = onLocalLanguageSelected
        )

        // The 12dp top padding, against 8dp for the first label, separates the peer block from the
        // local chip row above it.
        Text(
            text = stringResource(Res.string.sa_sp_rt_peer_language),
            color = colors.textPrimary,
            style = TypographyTokens.medium14.toTextStyle(),
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
        )

        // Built like the local row but with showAuto false. The two rows differ only in that flag
        // and in the value and callback they carry.
        LanguageChipRow(
            selected = remoteLanguage,
            showAuto = false,
            onSelect = onRemoteLanguageSelected
        )
    }
}
