/*
 * Tests navigateSafely, popBackStackSafely and the viewBinding delegate against a real
 * NavController. ScreenNavigator supports a two-destination graph without fragments, where home
 * has action 10 to detail and detail has none. FrameFragment gets its binding through viewBinding.
 * addedFragment attaches one to a live FragmentActivity, so the helpers see an added fragment that
 * has a view.
 */
package io.weldaria.sdk_internal.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Shows plain destinations: navigating to one just makes it current. */
@Navigator.Name("screen")
class ScreenNavigator : Navigator<NavDestination>() {
    /**
     * Plain destinations owned by this navigator.
     */
    override fun createDestination() = NavDestination(this)
    /**
     * Returning the destination tells NavController the move happened, so it becomes current.
     */
    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    /**
     * Always reports a successful pop.
     */
    override fun popBackStack() = true
}

/**
 * A minimal binding whose root is the given layout.
 */
class FrameBinding(private val root: FrameLayout) : ViewBinding {
    override fun getRoot() = root
}

class FrameFragment : Fragment() {
    /**
     * The factory receives the fragment's view, and onCreateView below always returns a
     * FrameLayout, so the cast holds.
     */
    val binding by viewBinding { FrameBinding(it as FrameLayout) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val home = 1
    private val detail = 2
    private val toDetail = object : NavDirections {
        // Action 10 is defined only on home.
        override fun getActionId() = 10
        override fun getArguments() = Bundle()
    }

    /**
     * Registers ScreenNavigator, and setting graph then moves the controller to the start
     * destination, home.
     */
    private fun controller() = NavController(RuntimeEnvironment.getApplication()).apply {
        val screens = ScreenNavigator()
        navigatorProvider.addNavigator(screens)
        graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            // Graph id 100 also appears in the back stack, so the first test filters it out.
            id = 100
            addDestination(screens.createDestination().apply { id = home; putAction(10, detail) })
            addDestination(screens.createDestination().apply { id = detail })
            startDestination = home
        }
    }

    /**
     * commitNow adds the fragment synchronously, so it is added and has a view when returned.
     */
    private fun addedFragment() = FrameFragment().also { fragment ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun `navigateSafely navigates only from a destination that has the action`() {
        val nav = controller()
        // A fragment that was never added blocks navigation, so home stays current.
        nav.navigateSafely(toDetail, FrameFragment())
        assertEquals(home, nav.currentDestination!!.id)
        nav.navigateSafely(toDetail)
        assertEquals(detail, nav.currentDestination!!.id)
        // Detail has no action 10, so nothing is pushed and the back stack holds only home and
        // detail.
        nav.navigateSafely(toDetail)
        assertEquals(listOf(home, detail), nav.backStack.map { it.destination.id }.filter { it != 100 })
    }

    @Test
    fun `popBackStackSafely pops only while the fragment is added`() {
        val nav = controller()
        nav.navigateSafely(toDetail)
        // The pop is skipped for a fragment that is not added.
        nav.popBackStackSafely(FrameFragment())
        assertEquals(detail, nav.currentDestination!!.id)
        nav.popBackStackSafely(addedFragment())
        assertEquals(home, nav.currentDestination!!.id)
    }

    @Test
    fun `viewBinding gives the binding of the fragment's current view`() {
        val fragment = addedFragment()
        val first = fragment.binding
        assertSame(fragment.view, first.root)
        // A second read returns the same binding while the view is unchanged.
        assertSame(first, fragment.binding)
        // Detach and attach recreate the view, and the binding must follow the new view as a new
        // object.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertSame(fragment.view, fragment.binding.root)
        assertNotSame(first, fragment.binding)
    }
}
