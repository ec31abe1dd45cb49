package com.multiplatform.screens

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import unnamed.AppModules
import unnamed.ComposeHostView

/** The app's start: loads the DI modules once, then hosts the app's content in a ComposeHostView. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (GlobalContext.getOrNull() == null) {
            val app = applicationContext
            startKoin { modules(listOf(module { single<Context> { app } }) + AppModules.all) }
        }
        val view = ComposeHostView(this)
        // The app has no root composable of its screens, so the host composes empty content
        // until one is set.
        view.setContent { _, _ -> }
        setContentView(view)
    }
}
