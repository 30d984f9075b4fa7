/*
 * Provides a Fragment skeleton built on a ViewBinding that each subclass creates in createBinding,
 * plus hook methods it may override. On attach, marked fields are filled by IntentExtrasInjector.
 * onCreateView stores the subclass's binding, and onViewCreated then runs the hooks in a fixed
 * order. The binding exists only between onCreateView and onDestroyView, while the lazily cached
 * activity and SharedPrefHelper stay for the fragment's whole life. Helpers launch work on the
 * fragment's lifecycleScope and register receivers on the host activity.
 */
package com.prinero.auvilink.mirelia.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.codec.IntentExtrasInjector
import com.prinero.auvilink.spfs.SharedPrefHelper
import kotlinx.coroutines.launch

/**
 * 基于 ViewBinding 的通用 Fragment 基类：
 * - 统一 inflate/绑定流程
 * - 负责释放 binding 引用
 * - 默认提供 lifecycleScope 供子类用于一次性任务
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    /**
     * Holds the binding only while a view exists; it is null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: VB? = null

    /**
     * Resolved on first use through requireActivity, so reading it before attach throws; later
     * reads return the cached activity.
     */
    protected val activity: Activity by lazy {
        requireActivity()
    }

    protected val shareprefHelper: SharedPrefHelper by lazy {
        SharedPrefHelper.getInstance(activity)
    }

    /**
     * Non-null accessor; reading it while _binding is null throws a NullPointerException.
     */
    protected val binding: VB
        get() = _binding!!

    /**
     * 子类实现绑定创建逻辑。
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    private fun initViews() {}

    /**
     * 覆盖以完成数据初始化。
     */
    open fun initData(savedInstanceState: Bundle?) {}

    /**
     * 在 onViewCreated 中集中绑定事件监听。
     */
    open fun bindEvents() {}

    /**
     * 统一的 Fragment 生命周期收集入口。
     */
    open fun observeData() {}

    /**
     * 在 onViewCreated 的最后调用。
     */
    open fun afterViewCreated() {}

    /**
     * Injection runs before onCreateView, so injected fields are ready for createBinding and every
     * later hook.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 从 intent extras / arguments 注入用户标记的字段。
        IntentExtrasInjector.injectFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    /**
     * Hooks run in order: initData, then observeData, then bindEvents, so observers and listeners
     * see data that is already initialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData(savedInstanceState)
        observeData()
        bindEvents()
        afterViewCreated()
    }

    /**
     * Dropping the binding releases the destroyed view hierarchy; the fragment instance itself may
     * outlive its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /** 便捷协程作用域 */
    protected fun runWhenStarted(block: Runnable) {
        // Launches at once on the fragment's lifecycleScope, not when the fragment is started, and
        // the scope is cancelled when the fragment is destroyed; block is a plain Runnable, so it
        // cannot suspend.
        lifecycleScope.launch {
            block.run()
        }
    }

    /**
     * Registers on the host activity, so unregistering must also go through that activity.
     */
    protected fun registerReceiver2(receiver: BroadcastReceiver, filter: IntentFilter) {
        // From API 33 the receiver is marked RECEIVER_NOT_EXPORTED, so it receives no broadcasts
        // from other apps; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
    }

    companion object
}
