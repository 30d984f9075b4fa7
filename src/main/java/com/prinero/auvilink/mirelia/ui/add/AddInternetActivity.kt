/*
 * Gathers two text inputs for adding a device and passes them to AddInternetViewModel on a
 * debounced click. The activity then follows two view model flows: uiState switches between a
 * status view and a loading view, and sharedEvents open a success or error screen and finish this
 * one. onPageIn in initData is paired with onPageOut in onDestroy, and onDestroy also removes the
 * camera entry for deviceId. The view model comes from a custom factory that passes both intent
 * extras to its constructor.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.codec.IntentExtra
import app.common.ToastUtil
import app.ui.binding.FormBinding2
import com.prinero.auvilink.activity.AddSuccessActivity
import com.prinero.auvilink.activity.newguide.AddGuideErrorActivity
import com.prinero.auvilink.bean.AddedSuccessBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.network.CameraManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.launch

class AddInternetActivity :
    BaseVMActivity<FormBinding2, AddInternetViewModel>(AddInternetViewModel::class) {

    companion object {
        /**
         * Length cap for secondInput. The watcher warns once the text reaches this length and
         * trims anything beyond it.
         */
        const val MAX_LENGTH = 8
    }

    @IntentExtra("deviceId")
    private val deviceId: String = ""

    @IntentExtra("deviceType")
    private val deviceType: String = ""

    private val lazyViewModel: AddInternetViewModel by viewModels { createViewModelFactory() }

    override val viewModel: AddInternetViewModel get() = lazyViewModel

    override fun createBinding() = FormBinding2.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        AddPageTracker.onPageIn(AddInternetActivity::class.simpleName.orEmpty())
        setTitleRes(R.string.page_input_wifi_password)
        binding.secondInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Uses >= rather than >, so the toast also appears when the eighth character is
                // typed, even though nothing is trimmed then.
                if (s.length >= MAX_LENGTH) {
                    ToastUtil.showShortResource(this@AddInternetActivity, R.string.gz922_beyond_length)
                }
                // Trims the excess from the end of the inserted text, keeping any text after the
                // cursor.
                if (s.length > MAX_LENGTH) {
                    // Example: with "abcdef" and a 4-character paste at start 6, s.length is 10
                    // and insertEnd is 10, so delete(8, 10) leaves 8 characters. With the same
                    // paste at start 2, delete(4, 6) keeps "cdef". The delete triggers this
                    // watcher again at length 8, so no second trim happens.
                    val insertEnd = start + count
                    (s as Editable).delete(maxOf(start, insertEnd - (s.length - MAX_LENGTH)), insertEnd)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.includedItem.waveView.setWaveColor(0x2d78d1)
    }

    override fun initObservers() {
        super.initObservers()
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and restarts when it
            // returns to STARTED.
            lazyViewModel.uiState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is AddUiState.Status -> showStatusMessage(state.message)
                        is AddUiState.Timeout -> showTimeoutView()
                    }
                }
        }
        // Runs in its own coroutine because the uiState collect above never returns, so events
        // must not wait behind it.
        lifecycleScope.launch {
            lazyViewModel.sharedEvents.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is AddResult.Success -> handleAddSuccess(event.addedSuccessBean, event.isAdded)
                        is AddResult.Failure -> handleAddFailure(event.code, event.info, event.deviceId)
                    }
                }
        }
    }

    override fun initCustom() {
        super.initCustom()
        binding.tvBind.setDebouncedClick { handleBindClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whatever the add result was.
        CameraManager.getInstance().removeCamera(deviceId)
        AddPageTracker.onPageOut(AddInternetActivity::class.simpleName.orEmpty())
    }

    private fun showStatusMessage(message: String) {
        binding.layout.visibility = View.VISIBLE
        // Replaces the typed text with the message. The length watcher also applies here, so a
        // message longer than MAX_LENGTH is cut to 8 characters.
        binding.secondInput.setText(message)
        binding.includedItem.loadingView.visibility = View.GONE
    }

    private fun showTimeoutView() {
        showToast(R.string.err_add_devcie_timeout)
        binding.layout.visibility = View.GONE
        binding.includedItem.loadingView.visibility = View.VISIBLE
    }

    private fun handleAddSuccess(addedSuccessBean: AddedSuccessBean?, isAdded: Boolean) {
        Intent(this, AddSuccessActivity::class.java).apply {
            putExtra("AddedSuccessBean", addedSuccessBean)
            putExtra("IsAdded", isAdded)
            putExtra("IsQrCode", true)
            putExtra("isNewQR", true)
        }.also(::startActivity)
        // Closes this screen so that Back from the success page skips the form.
        finish()
    }

    private fun handleAddFailure(code: Int, info: String?, deviceId: String?) {
        LogHelper.logDebug("AddInternetActivity", "handAddFail code:$code, info:$info, deviceId:$deviceId")
        Intent(this, AddGuideErrorActivity::class.java).apply {
            // deviceId comes from the failure event and may be null. It is not taken from this
            // activity's field.
            putExtra("deviceType", "6")
            putExtra("deviceId", deviceId)
        }.also(::startActivity)
        finish()
    }

    private fun handleBindClick(view: View) {
        // Both texts are sent exactly as typed, with no trimming or empty check in this method.
        val event = AddDeviceEvent.Device(
            binding.firstInput.text.toString(),
            binding.secondInput.text.toString()
        )
        lazyViewModel.handleIntent(event)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // modelClass is ignored, and an AddInternetViewModel is always returned.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The viewModels delegate is lazy, so this runs on first access of lazyViewModel and
            // reads deviceId and deviceType as they are then.
            val viewModel = AddInternetViewModel(deviceId, deviceType)
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
    }

}
