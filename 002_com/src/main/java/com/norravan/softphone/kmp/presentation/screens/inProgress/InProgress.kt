/*
 * Shows a placeholder page with a build icon and a localized in-progress title inside
 * ExtrasFramedPage. A preview renders it on a black background.
 */
package com.norravan.softphone.kmp.presentation.screens.inProgress

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Build
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasFramedPage
import com.norravan.superapp.designsystem.components.EmptyState
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.in_progress_screen_title
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun InProgress(headerTitle: String?, navController: NavController) {
    // A null headerTitle is shown as an empty title, and back pops the back stack.
    ExtrasFramedPage(
        title = headerTitle.orEmpty(),
        onBack = { navController.popBackStack() },
    ) {
        // The third argument is passed positionally as null.
        EmptyState(
            icon = Icons.Rounded.Build,
            title = stringResource(Res.string.in_progress_screen_title),
            null,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun PreviewInProgress() {
    // rememberNavController supplies a local NavController, so the preview can render with a
    // sample title.
    InProgress(headerTitle = "Заголовок", navController = rememberNavController())
}
