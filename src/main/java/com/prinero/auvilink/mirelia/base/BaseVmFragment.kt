/*
 * Adds a ViewModel of the class given to the constructor and shows the ViewModel's events as
 * toasts. The ViewModel is created lazily through createViewModelLazy the first time viewModel is
 * read, and by default it is scoped to this fragment's ViewModelStore. observeData is called from
 * the base onViewCreated and collects viewModel.events only while the view lifecycle is at least
 * STARTED, turning StrToast and ResToast into showToast calls.
 */
package com.prinero.auvilink.mirelia.base

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.common.showToast
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * ViewModel 驱动的 Fragment 扩展，基于 ViewBinding。
 */
abstract class BaseVmFragment<VB : ViewBinding, VM : BaseViewModel>(
    viewModelClass: KClass<VM>
) : BaseFragment<VB>() {

    /**
     * Only the Lazy is built during construction; the ViewModel itself is created on the first
     * viewModel read.
     */
    private val viewModelProvider =
        buildViewModel(
            viewModelClass
        )

    protected open val viewModel: VM
        get() = viewModelProvider.value

    /**
     * The owner is resolved once and supplies the store. Extras come from extrasProducer, then the
     * owner's defaults, then CreationExtras.Empty. The factory comes from factoryProducer, then
     * the owner's default, then this fragment's default. For example, ownerProducer = {
     * requireActivity() } scopes the ViewModel to the host activity.
     */
    protected fun <T : BaseViewModel> buildViewModel(
        viewModelClass: KClass<T>,
        ownerProducer: () -> ViewModelStoreOwner = { this },
        extrasProducer: (() -> CreationExtras)? = null,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<T> {
        // NONE skips synchronisation, so the owner must be resolved from one thread.
        val lazyOwner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        return createViewModelLazy(
            viewModelClass,
            { lazyOwner.value.viewModelStore },
            {
                extrasProducer?.invoke()
                    ?: (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer
                ?: {
                    (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                        ?: defaultViewModelProviderFactory
                }
        )
    }

    /**
     * 订阅 ViewModel Flow，统一接入生命周期。
     */
    override fun observeData() {
        super.observeData()
        // 收集 ViewModel 的事件流并通过 Toast 告知 UI。
        val viewModel = viewModel
        // The view lifecycle ends at onDestroyView, so collection stops with the view and restarts
        // with each new view.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // flowWithLifecycle cancels collection when the view drops below STARTED and starts it
            // again when the view returns to STARTED.
            viewModel.events
                .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is StrToast -> this@BaseVmFragment.showToast(event.str)
                        is ResToast -> this@BaseVmFragment.showToast(event.resId)
                    }
                }
        }
    }
}
