/*
 * Checks that starting MainActivity under Robolectric attaches a composed ComposeHostView as the
 * root content view. It also checks that exactly the app's Koin definitions are loaded into the
 * global context. Koin is stopped after each test so that the next start can load the modules
 * again.
 */
package com.multiplatform.screens

import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.module.flatten
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppModules
import unnamed.ComposeHostView

@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startHostsTheComposedViewWithTheAppDefinitions() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeHostView
        assertTrue(view.isAttachedToWindow)
        assertNotNull(view.composer)
        // Gathered into a set, so a key declared by two modules counts once, matching the
        // registry, which holds one instance per key.
        val declared = flatten(AppModules.all).flatMap { it.mappings.keys }.toSet()
        // Every mapping the app's modules declare, plus the Context the start adds.
        assertEquals(declared.size + 1, GlobalContext.get().instanceRegistry.instances.size)
    }
}
