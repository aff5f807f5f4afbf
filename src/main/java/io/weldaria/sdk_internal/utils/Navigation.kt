package io.weldaria.sdk_internal.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph

/**
 * Navigates to the next destination only if the app is on it. If the user switched in the meantime,
 * the action won't be executed.
 */
fun NavController.navigateSafely(
    direction: NavDirections,
    fragment: Fragment? = null
) {
    // Stale calls do nothing: there must be a current destination, and it must define this action.
    val current = this.currentDestination ?: return
    val action = current.getAction(direction.actionId) ?: return
    // An action with no destination id resolves to 0, and nothing is navigated.
    val destinationId = action.destinationId.orZero()
    // The target is looked up in the current graph, or in the parent graph of a plain destination
    val parentGraph = if (current is NavGraph) current else current.parent
    // The target must exist in the graph (searched recursively) as well. A fragment that is no
    // longer added also drops the call.
    if (destinationId != 0 && parentGraph != null && parentGraph.findNode(destinationId) != null) {
        if (fragment == null || fragment.isAdded) {
            navigate(direction)
            return
        }
    }
}

 fun NavController.navigateUpSafely(fragment: Fragment) {
    if (fragment.isAdded) {


        // Destinations on the back stack, graphs not counted
        if (this.backStack.count { it.destination !is NavGraph } == 1) {


            val act = fragment.activity

            // NavController stores the destination ids of a handled deep link under this extra.
            // Its absence means the activity was not opened through one.
            val deepLinkIds =
                act?.intent?.extras?.getIntArray("android-support-nav:controller:deepLinkIds")


            if (deepLinkIds == null) {
                // There's no existing deep link, so synthesize a deep link
                val newDest = currentDestination!!
                var destination: NavGraph? = newDest.parent
                var startingDestId: Int = newDest.id

                // Walk up the parents until one does not start at the child just left. That parent
                // becomes the up target. If every ancestor starts there, nothing happens.
                while (destination != null) {
                    if (destination.startDestination != startingDestId) {
                        // The deep link starts at the previous destination so that the back stack
                        // contains the currentDestination. No arguments are given for that
                        // destination itself.
                        val bundle = Bundle()
                        // The launching intent and its matched arguments are forwarded only when
                        // the intent carries data.
                        if (act != null && act.intent != null && act.intent.data != null) {
                            bundle.putParcelable(
                                "android-support-nav:controller:deepLinkIntent",
                                act.intent
                            )
                            // Attach the deep link args, so both the arguments used by the deep link
                            // and the top-level argument Bundle get populated: handleDeepLink gave the
                            // current entry the intent's matched arguments with their defaults
                            val match = currentBackStackEntry?.arguments
                            if (match != null) {
                                bundle.putAll(match)
                            }
                        }
                        createDeepLink()
                            .setDestination(destination.id)
                            .setArguments(bundle)
                            .createTaskStackBuilder()
                            .startActivities()
                        // Finish the current Activity so that when we return to the app
                        // the user doesn't end up back in this screen
                        act?.finish()
                        return // we're done! Hooray for popping to the top.
                    }
                    startingDestId = destination.id
                    destination = destination.parent
                }
            } else if (saveState()?.getBoolean("android-support-nav:controller:deepLinkHandled") == true) {
                // This graph was launched via a deep link, whose data is attached to the intent
                val updatedIntent = act!!.intent
                val extras = updatedIntent.extras!!
                val currentDeepLink =
                    extras.getIntArray("android-support-nav:controller:deepLinkIds")!!
                        .toMutableList()
                val deepLinkArgs: List<Bundle?>? = extras.getParcelableArrayList(
                    "android-support-nav:controller:deepLinkArgs"
                )
                var globalActionId = currentDeepLink.first()
                val firstArguments = deepLinkArgs?.first()

                if (currentDeepLink.isNotEmpty()) {
                    // The first destination is treated as the 'up'
                    // destination for a deep linked navigation
                    val destinationId = globalActionId

                    // The first deep-linked id is taken as the up target.
                    val newDest = if (graph.id == destinationId) graph else graph.findNode(destinationId)

                    if (newDest is NavGraph) {
                        // We found the nested graph in the NavigationGraph: find its starting id
                        globalActionId = generateSequence<NavDestination>(newDest) { (it as? NavGraph)?.let { g -> g.findNode(g.startDestination) } }.last().id
                    }

                    // The task is rebuilt only when the up target is the current destination.
                    // Otherwise the call returns without navigating.
                    if (this.currentDestination != null && globalActionId == currentDestination!!.id) {
                        // Our 'up' navigation happens within the current screen, so we
                        // construct a deep link for it. We retain the intent which has already
                        // been updated with the  deep link info so that when go to the resulting
                        // activity, we end up on the right destination.
                        val bundle = bundleOf("android-support-nav:controller:deepLinkIntent" to updatedIntent)

                        val extrasBundle = extras.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (extrasBundle != null) {
                            bundle.putAll(extrasBundle)
                        }

                        val task = createDeepLink()
                            .setArguments(bundle)

                        // The last deep-linked destination rebuilds the whole deep link (its parents
                        // lead it); this navigation version keeps no arguments per destination.
                        task.setDestination(currentDeepLink.last())
                        // Navigate to the desired destination in the 'up' deep linked
                        // navigation and issue that navigation
                        task.createTaskStackBuilder()
                            .startActivities()
                        // And now finish this Activity so that when we go back we end
                        // up in the desired location in this other activity
                        act.finish()
                        return  // we're done! Hooray for popping to the top.
                    }
                }
            }

        } else {
            // Reached only when more than one destination is on the back stack, so a plain pop is used.
            this.popBackStack()
        }
    }
}

/**
 * Pops the back stack only while the fragment is still added.
 */
fun NavController.popBackStackSafely(fragment: Fragment) {
    // Popping is skipped once the fragment is detached.
    if (fragment.isAdded) {
            this.popBackStack()
    }
}
/**
 * Navigates to the next destination only if the app is on it. If the user switched in the meantime,
 * the action won't be executed.
 */
fun NavController.navigateSafely(
    @IdRes resId: Int,
    args: Bundle? = null
) {
    // Same checks as the NavDirections overload, but there is no fragment check.
    val current = this.currentDestination ?: return
    val action = current.getAction(resId) ?: return
    val destinationId = action.destinationId.orZero()
    // The target is looked up in the current graph, or in the parent graph of a plain destination
    val parentGraph = if (current is NavGraph) current else current.parent
    if (destinationId != 0 && parentGraph != null && parentGraph.findNode(destinationId) != null) {
        if (args != null) {
            this.navigate(
                resId,
                args,
            )
        } else {
            this.navigate(
                resId,
                null,
            )
        }
        return
    }
}

/**
 * Null counts as 0, which callers treat as "no destination".
 */
fun Int?.orZero(): Int = this ?: 0
