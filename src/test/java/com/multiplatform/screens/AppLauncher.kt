/*
 * Starts MainActivity under Robolectric and prints the root content view's class, whether its
 * composition exists and how many instances Koin's global registry holds. It asserts nothing, so
 * only a throwing start or a failed cast fails it.
 */
package com.multiplatform.screens

import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ComposeHostView

/** The host's part of the start: README's start command runs it. */
@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Throws ClassCastException if the first child of the platform content frame isn't a
        // ComposeHostView.
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeHostView
        println("content view: ${view.javaClass.name}")
        println("composition created: ${view.composer != null}")
        println("Koin definitions: ${GlobalContext.get().instanceRegistry.instances.size}")
    }
}
