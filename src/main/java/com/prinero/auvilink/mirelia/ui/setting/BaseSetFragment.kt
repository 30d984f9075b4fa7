/*
 * Base for settings fragments. It lazily gets a screen ViewModel of the given class, plus one
 * DeviceSettingVM that belongs to the activity and is shared by the settings fragments there.
 * onInitListeners feeds three device result flows into the screen ViewModel and collects its UI
 * messages and loading state, but only while the view is at least STARTED. The loading state
 * drives one shared dialog: showLoading records when the dialog appeared, and refreshThrottled
 * keeps it on screen for at least one second before dismissing it.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseFragment
import com.prinero.auvilink.mirelia.base.UiMessageError
import com.prinero.auvilink.mirelia.base.UiMessageInfo
import com.prinero.auvilink.mirelia.common.DialogHelper
import dialog.LoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * 设置相关Fragment基类
 * 封装通用VM初始化与状态收集
 */
abstract class BaseSetFragment<VB : ViewBinding, VM : BaseSetVM>(
    vmClass: KClass<VM>
) : BaseFragment<VB>() {
    /**
     * createVM only builds a Lazy and its owner is itself lazy, so calling it during construction
     * is fine; the ViewModel is resolved on the first read of baseVm.
     */
    private val baseVmLazy = createVM(vmClass)
    /**
     * Scoped to the activity, so each fragment in the same activity sees the same instance and the
     * same result flows.
     */
    private val deviceSettingVmLazy = viewModels<DeviceSettingVM>(ownerProducer = { requireActivity() })

    /**
     * The dialog is built on first use, when activity and resources are available, rather than at
     * construction.
     */
    private val loadingDialogLazy = lazy {
        LoadingDialog(activity).apply {
            text = getString(R.string.loading)
        }
    }

    protected var loadingJob: Job? = null
        private set
    private val loadingDialog: LoadingDialog
        get() = loadingDialogLazy.value
    protected val deviceSettingVm: DeviceSettingVM
        get() = deviceSettingVmLazy.value
    /**
     * This is zero until the first show, so an early refreshThrottled gets a negative delay and
     * dismisses at once.
     */
    private var loadingShownAt: Long = 0
    private var dismissJob: Job? = null

    protected open val baseVm: VM
        get() = baseVmLazy.value

    /** 创建 VM（支持指定 ViewModel 所有者） */
    protected fun <T : ViewModel> createVM(
        viewModelClass: KClass<T>,
        ownerProducer: () -> ViewModelStoreOwner = { this },
        extrasProducer: (() -> CreationExtras)? = null,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    ): Lazy<T> {
        // The owner is resolved once so the store, extras and factory all come from the same
        // owner.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // Extras fall back from the caller's, to the owner's defaults, to Empty; the factory falls
        // back from the caller's, to the owner's, to this fragment's default.
        return createViewModelLazy(
            viewModelClass,
            storeProducer = { owner.value.viewModelStore },
            extrasProducer = {
                extrasProducer?.invoke()
                    ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer = factoryProducer ?: {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }

    /** 隐藏 loading，至少显示 1 秒 */
    protected fun refreshThrottled() {
        // Shown 300 ms ago gives 700, so the dismissal waits 700 ms; shown 1500 ms ago gives -500,
        // so it dismisses now.
        val delayTime = 1000L - (System.currentTimeMillis() - loadingShownAt)
        if (delayTime <= 0) {
            loadingDialog.dismiss()
            loadingShownAt = System.currentTimeMillis()
        } else {
            // Cancelling keeps only the newest delayed dismissal pending; launchWhenResumed pauses
            // the wait while the fragment is not resumed.
            dismissJob?.cancel()
            dismissJob = lifecycleScope.launchWhenResumed {
                delay(delayTime)
                loadingDialog.dismiss()
                loadingShownAt = System.currentTimeMillis()
            }
        }
    }

    /** 通用事件监听 */
    override fun onInitListeners() {
        super.onInitListeners()
        // Collectors are tied to the view lifecycle, so they end with the view, and a recreated
        // view does not stack duplicate collectors.
        val owner = viewLifecycleOwner
        val activeState = Lifecycle.State.STARTED

        val resultEventsA = deviceSettingVm.resultEventsAFlow
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts from the flow when the view is started
            // again.
            resultEventsA.flowWithLifecycle(owner.lifecycle, activeState).collect {
                baseVm.processResult(it)
            }
        }

        val resultEventsB = deviceSettingVm.resultEventsBFlow
        owner.lifecycleScope.launch {
            resultEventsB.flowWithLifecycle(owner.lifecycle, activeState).collect {
                baseVm.onResultReceived(it)
            }
        }

        val resultEventsC = deviceSettingVm.resultEventsCFlow
        owner.lifecycleScope.launch {
            resultEventsC.flowWithLifecycle(owner.lifecycle, activeState).collect {
                baseVm.notifyResult(it)
            }
        }

        val events = baseVm.events
        owner.lifecycleScope.launch {
            events.flowWithLifecycle(owner.lifecycle, activeState).collect {
                when (it) {
                    is UiMessageError -> DialogHelper.showErrorMessage(this@BaseSetFragment, it.message)
                    is UiMessageInfo -> DialogHelper.showInfoMessage(this@BaseSetFragment, it.message)
                }
            }
        }

        val loadingState = baseVm.loadingState
        owner.lifecycleScope.launch {
            loadingState.flowWithLifecycle(owner.lifecycle, activeState).collect {
                // first tells whether loading is active and second is the text to show.
                if (it.first) {
                    showLoading(it.second)
                } else {
                    refreshThrottled()
                }
            }
        }
    }

    /**
     * loading 自动超时时间
     */
    protected fun showLoadingTimeout(
        str: String = getString(R.string.loading),
        timeout: Long = 5_000,
    ) {
        // If the dialog is already up, this returns without changing its text or starting a
        // timeout.
        if (loadingDialog.isShowing) return
        loadingJob?.cancel()
        dismissJob?.cancel()
        loadingJob = lifecycleScope.launch {
            loadingDialog.text = str.ifEmpty { getString(R.string.loading) }
            loadingShownAt = System.currentTimeMillis()
            loadingDialog.show()
            delay(timeout)
            loadingDialog.dismiss()
        }
    }

    protected fun showLoading(str: String) {
        loadingDialog.text = str.ifEmpty { getString(R.string.loading) }
        // Cancels any pending throttled dismissal so an earlier refresh cannot close the newly
        // shown dialog.
        dismissJob?.cancel()
        loadingShownAt = System.currentTimeMillis()
        loadingDialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is tied to the activity, not the view, so it is closed here; the same
        // instance is reused if a new view is created.
        loadingDialog.dismiss()
    }
}
