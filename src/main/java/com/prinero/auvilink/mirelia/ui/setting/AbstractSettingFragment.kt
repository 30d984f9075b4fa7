/*
 * Base for settings fragments that pairs a fragment-scoped view model, whose class the subclass
 * passes in, with an activity-scoped SettingContent shared by every fragment of the same activity.
 * observeData forwards the three result flows of the shared model into the fragment's own model.
 * It also turns that model's events into toasts and its loadingState into a loading dialog. The
 * show and hide helpers share lastUpdateTime, dismissJob and loadingJob, so a shown dialog stays
 * up for at least one second.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.os.Bundle
import android.view.View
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
import com.prinero.auvilink.mirelia.base.ResToast
import com.prinero.auvilink.mirelia.base.StrToast
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.util.LogHelper
import app.dialog.LoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * VM must extend DeviceSetViewModel because observeData calls its handleResult, onResultReceived,
 * onResultAndDrain, events and loadingState; vmClass picks the concrete type, scoped to this
 * fragment through createViewModel's default owner.
 */
abstract class AbstractSettingFragment<VB : ViewBinding, VM : DeviceSetViewModel>(
    vmClass: KClass<VM>
) : BaseFragment<VB>() {

    companion object

    // 使用 Lazy 延迟初始化 ViewModel
    private val settingViewModelDelegate: Lazy<VM> = createViewModel(vmClass)

    // 以所在 Activity 作为 ViewModelStoreOwner 创建 pageViewModel，这样可以在多个 Fragment 中共享
    private val pageViewModelDelegate: SettingContent by viewModels(ownerProducer = { requireActivity() })
    /**
     * Set when the dialog is shown or dismissed; hideLoadingDelayed measures from here to keep
     * each show visible for at least one second.
     */
    private var lastUpdateTime: Long = 0 // 记录上次更新对话框的时间
    /**
     * Job holding the timed auto-dismiss of showLoadingTimeout; subclasses can read it through
     * getLoadingJob.
     */
    private var loadingJob: Job? = null
    /**
     * Pending delayed dismiss from hideLoadingDelayed; both show methods cancel it so an old
     * dismiss cannot close a dialog shown later.
     */
    private var dismissJob: Job? = null

    // 使用 Lazy 延迟初始化 loadingDialog
    private val loadingDialogDelegate: Lazy<LoadingDialog> = lazy {
        // Built on first access and reads `activity` at that moment, so the first use must happen
        // while the fragment is attached.
        LoadingDialog(activity).apply {
            message = getString(R.string.tips_wait_message)
        }
    }

    /**
     * 根据传入的类型构造 ViewModel
     */
    protected fun <VM : ViewModel> createViewModel(
        viewModelClass: KClass<VM>,
        ownerProducer: () -> ViewModelStoreOwner = { this },
        extrasProducer: (() -> CreationExtras)? = null,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> {
        // Resolved once and unsynchronized, then shared by all three producers, so store, extras
        // and factory come from the same owner.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // Extras fall back from the given producer to the owner's defaults to
        // CreationExtras.Empty; the factory falls back from the given producer to the owner's
        // default to this fragment's default factory.
        return createViewModelLazy(
            viewModelClass = viewModelClass,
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

    /**
     * 子类可重写此方法以获取 SettingViewModel
     */
    protected open val settingViewModel: VM
        get() = settingViewModelDelegate.value

    protected val pageViewModel: SettingContent
        get() = pageViewModelDelegate

    private fun getLoadingDialog(): LoadingDialog = loadingDialogDelegate.value

    protected fun getLoadingJob(): Job? = loadingJob

    /**
     * Worked case: shown at t=0 and hidden at t=300 gives remainingTime 700, so a dismiss runs at
     * t=1000; hidden at t=1500 dismisses at once. A newer call replaces any pending dismiss.
     */
    protected fun hideLoadingDelayed() {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastUpdate = currentTime - lastUpdateTime
        if (timeSinceLastUpdate < 1000) {
            val remainingTime = 1000 - timeSinceLastUpdate
            dismissJob?.cancel()
            dismissJob = lifecycleScope.launch {
                delay(remainingTime)
                getLoadingDialog().dismiss()
                lastUpdateTime = System.currentTimeMillis()
            }
        } else {
            getLoadingDialog().dismiss()
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * Empty text falls back to the default wait message; resetting lastUpdateTime starts the
     * one-second floor from this show.
     */
    protected fun showLoadingMessage(str: String) {
        getLoadingDialog().message = str.ifEmpty {
            getString(R.string.tips_wait_message)
        }
        dismissJob?.cancel()
        lastUpdateTime = System.currentTimeMillis()
        getLoadingDialog().show()
    }

    /**
     * 显示加载中
     * @param str 加载框的提示文字
     * @param timeout 延迟关闭超时时长
     */
    protected fun showLoadingTimeout(
        str: String = getString(R.string.tips_wait_message),
        timeout: Long = 5 * 1000
    ) {
        // While the dialog is already showing the call is ignored entirely, including its message
        // and timeout.
        if (!getLoadingDialog().isShowing()) {
            loadingJob?.cancel() // 取消之前的任务
            dismissJob?.cancel()
            loadingJob = lifecycleScope.launch {
                getLoadingDialog().message = str.ifEmpty {
                    getString(R.string.tips_wait_message)
                }
                lastUpdateTime = System.currentTimeMillis()
                getLoadingDialog().show()
                // With the default timeout of 5000 ms the dialog closes five seconds after showing
                // unless dismissed sooner; this dismiss does not touch lastUpdateTime.
                delay(timeout)
                getLoadingDialog().dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.logDebug("SimpleLifecycle", "onDestroy: : ${javaClass.simpleName}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the dialog with the view; the getter builds the dialog here if it was never used.
        getLoadingDialog().dismiss()
    }

    override fun onPause() {
        super.onPause()
        LogHelper.logDebug("SimpleLifecycle", "onPause: : ${javaClass.simpleName}")
    }

    override fun onResume() {
        super.onResume()
        LogHelper.logDebug("SimpleLifecycle", "onResume: : ${javaClass.simpleName}")
    }

    override fun onStart() {
        super.onStart()
        LogHelper.logDebug("SimpleLifecycle", "onStart: : ${javaClass.simpleName}")
    }

    override fun onStop() {
        super.onStop()
        LogHelper.logDebug("SimpleLifecycle", "onStop: : ${javaClass.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogHelper.logDebug("SimpleLifecycle", "onViewCreated: ${javaClass.simpleName}")
    }

    /**
     * 监听命令处理结果、提示事件和加载状态
     */
    override fun observeData() {
        super.observeData()
        // Each collector lives in the view's lifecycle scope and collects only while at least
        // STARTED, restarting on return and ending when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.resultStateFlow.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect {
                settingViewModel.handleResult(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            pageViewModel.testEventStateFlow.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect {
                settingViewModel.onResultReceived(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.commandResultStateFlow.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect {
                settingViewModel.onResultAndDrain(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            settingViewModel.events.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect {
                // Only StrToast and ResToast produce a toast; any other event is dropped.
                when (it) {
                    is StrToast -> {
                        showToast(it.str)
                    }

                    is ResToast -> {
                        showToast(it.resId)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            settingViewModel.loadingState.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect {
                // first is the show flag and second the message: true shows with that text, false
                // hides while keeping the one-second minimum.
                if (it.first) {
                    showLoadingMessage(it.second)
                } else {
                    hideLoadingDelayed()
                }
            }
        }
    }
}
