package com.prinero.auvilink.mirelia.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.codec.IntentExtrasInjector
import app.dialog.LoadingDialog
import com.prinero.auvilink.R

/**
 * Base for activities whose UI comes from renderContent; subclasses may override onContentReady to
 * run work after setup. (BaseComponentActivity.java is this class as decompiled: a composable
 * function that Java can declare only in its compiled form, which Kotlin subclasses cannot override.)
 */
abstract class BaseComponentActivity : ComponentActivity() {

    /**
     * Building the dialog reads a string resource, so getConfig must not be called before the
     * activity has its context.
     */
    private val configLazy = lazy { LoadingDialog(this).apply { message = getString(R.string.loading) } }

    protected fun getConfig(): LoadingDialog = configLazy.value

    @Composable
    abstract fun renderContent()

    open fun onContentReady() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Extras are injected before the content is set and before onContentReady, so both can
        // read the injected fields.
        IntentExtrasInjector.injectActivity(this)
        setContent { renderContent() }
        onContentReady()
    }
}
