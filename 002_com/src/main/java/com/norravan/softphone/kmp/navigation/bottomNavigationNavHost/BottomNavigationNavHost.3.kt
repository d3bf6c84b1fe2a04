package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import org.koin.compose.koinInject

@Composable
fun BottomNavigationNavHost(modifier: Modifier) {
    val context = LocalContext.current

    // 1. Get Koin Components
    val provider = koinInject<SuperAppDestinationProvider>()
    val remoteConfigManager = koinInject<RemoteConfigManager>()
    val clientContext = koinInject<ClientContextCache>()

    val thirdPartyDialerPicker = context.getOrCreate(
        "ThirdPartyDialerPicker",
        { ThirdPartyDialerPicker(context, true) },
        ThirdPartyDialerPicker::class.java
    )

    // Destinations are read once so they stay stable across recompositions.
    val superAppDestinations by remember { mutableStateOf(provider.destinations) }
    // Remembered, so a later change to provider.start does not move the start destination while
    // this stays composed.
    val startDestination = remember { provider.start }

    // 2. Initialize States
    val remoteConfig by remoteConfigManager.configData.collectAsState(RemoteConfigData(
        accountId = "",
    ))
    val clientState by clientContext.state.collectAsState()

    val destinationGraphBuilder = AndroidDestinationGraphBuilder(
        thirdPartyDialerPicker = thirdPartyDialerPicker,
        clientContextCache = clientContext
    )

    // 3. Dynamic Effects
    DisposableEffect(clientContext){
        // Keyed on clientContext, so start and shutdown stay paired: shutdown runs when this
        // leaves composition or before a new instance is started.
        clientContext.start()
        onDispose { clientContext.shutdown() }
    }

    // 5. Render UI
    if (superAppDestinations.size <= 1) {
        // An empty list also takes this branch, so no shell or tabs are built unless there are at
        // least two destinations.
        SingleDestinationNavHost(
            modifier = modifier,
            superAppDestinations = superAppDestinations,
            startDestination = startDestination,
            destinationGraphBuilder = destinationGraphBuilder
        )
    } else {
        val shellController = rememberShellController(startDestination)
        val superAppDestination by shellController.currentDestination.collectAsState()
        val backStackEntry by shellController.navController.currentBackStackEntryAsState()

        // Tabs shown in the shell depend on remote config and the client's access state.
        val shellDestinations by remember(superAppDestinations, remoteConfig, clientState) {
            // The remember keys rebuild the derived state whenever the destinations, config or
            // client state change, so the tab list is recomputed from current values.
            derivedStateOf { superAppDestinations.toShellDestinations(remoteConfig, clientState) }
        }
        val railExpandedPreference by shellController.railExpanded.collectAsState()
        val shellUnreadCount by shellController.unreadCount.collectAsState()

        // Shell Visibility Logic
        val isShellVisible = backStackEntry == null || // Home is a tab
                backStackEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true

        // The shell shows when the back stack is empty or its top entry has reached RESUMED; while
        // an entry is still starting or transitioning, the full-screen container host is rendered
        // instead.
        if (isShellVisible) {
            NewBottomNavUI(
                modifier = modifier,
                shellController = shellController,
                shellDestinations = shellDestinations,
                selectedDestination = superAppDestination,
                railExpanded = railExpandedPreference,
                unreadCount = shellUnreadCount,
                destinationGraphBuilder = destinationGraphBuilder
            )
        } else {
            // ContainerDestinationNavHost handles its own full-screen scaffold logic
            ContainerDestinationNavHost(
                modifier = modifier,
                superAppDestinations = superAppDestinations,
                startDestination = startDestination,
                destinationGraphBuilder = destinationGraphBuilder
            )
        }
    }
}
