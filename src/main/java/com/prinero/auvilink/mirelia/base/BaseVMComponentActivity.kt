/*
 * Base activity that lazily gets a view model of the given class from its own ViewModelStore. Once
 * content is ready, it shows each toast event the view model emits. The view model is created on
 * first read of viewModel, with the supplied or default factory and creation extras.
 */
package com.prinero.auvilink.mirelia.base

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.prinero.auvilink.mirelia.common.showToast
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

abstract class BaseVMComponentActivity<VM: BaseViewModel>(
    private val vmClass: KClass<VM>) : BaseComponentActivity() {

    /**
     * Built during construction, but ViewModelLazy calls its store, factory and extras lambdas
     * only on first access, so the activity's store isn't touched here.
     */
    private val viewModelLazy = createVM(vmClass)

    protected fun createVM(
        vmClass: KClass<VM>,
        extrasProducer: (() -> CreationExtras)? = null,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ) = ViewModelLazy(
        vmClass,
        { storeOf(this) },
        factoryProducer ?: { factoryOf(this) },
        { creationExtrasOf(extrasProducer, this) }
    )

    private fun factoryOf(activity: BaseVMComponentActivity<*>): ViewModelProvider.Factory =
         activity.defaultViewModelProviderFactory

    private fun storeOf(activity: BaseVMComponentActivity<*>): ViewModelStore {
        return activity.viewModelStore
    }

    private fun creationExtrasOf(extrasProducer: (() -> CreationExtras)?,
                                 activity: BaseVMComponentActivity<*>) : CreationExtras {

        // A supplied producer wins; without one, the activity's default extras are used.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

    protected open val viewModel: VM
        get() = viewModelLazy.value

    override fun onContentReady() {
        super.onContentReady()
        val flow = viewModel.events
        lifecycleScope.launch {
            // Collection runs only while the lifecycle is at least STARTED, and each call to
            // onContentReady starts one more collector.
            flow.flowWithLifecycle(lifecycle).collect {
                when(it) {
                    is StrToast -> this@BaseVMComponentActivity.showToast(it.str)
                    is ResToast -> this@BaseVMComponentActivity.showToast(it.resId)
                }
            }
        }
    }
}
