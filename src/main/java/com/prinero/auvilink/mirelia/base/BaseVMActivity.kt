/*
 * Adds a ViewModel of the class given as vmClass to BaseActivity and turns the ViewModel's toast
 * events into on-screen toasts. The ViewModel is created lazily through createVM and scoped to
 * this activity's ViewModelStore, so it survives recreation. initObservers collects events only
 * while the lifecycle is at least STARTED. StrToast shows a literal string and ResToast shows a
 * string resource, each long or short depending on isLong.
 */
package com.prinero.auvilink.mirelia.base

import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.common.showToast
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

abstract class BaseVMActivity<VB : ViewBinding, VM : BaseViewModel>(
    private val vmClass: KClass<VM>
) : BaseActivity<VB>() {

    /**
     * Open so a subclass can override it, for example with a createVM call that supplies its own
     * factory; first access creates the instance.
     */
    protected open val viewModel: VM by createVM(vmClass)

    override fun initObservers() {
        // Keeps any observers the base class registers before adding the event collection.
        super.initObservers()
        // flowWithLifecycle's default STARTED state stops collection when the screen is hidden and
        // restarts it on return.
        lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(lifecycle)
                .collect { event ->
                    when (event) {
                        is StrToast -> {
                            // isLong true maps to LENGTH_LONG; false maps to LENGTH_SHORT.
                            this@BaseVMActivity.showToast(event.str, if (event.isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                        }
                        is ResToast -> {
                            this@BaseVMActivity.showToast(event.resId, if (event.isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                        }
                    }
                }
        }
    }

    // VMProvider：兜底 extras，避免极端场景 null
    protected fun createVM(
        vmClass: KClass<VM>,
        extrasProducer: (() -> CreationExtras)? = null,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> = ViewModelLazy(
        viewModelClass = vmClass,
        storeProducer  = { viewModelStore },
        factoryProducer = { factoryProducer?.invoke() ?: defaultViewModelProviderFactory },
        extrasProducer = { extrasProducer?.invoke() ?: defaultViewModelCreationExtras }
    )
}
