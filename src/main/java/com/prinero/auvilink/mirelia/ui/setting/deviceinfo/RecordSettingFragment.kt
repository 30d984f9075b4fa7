/*
 * Shows recording settings by collecting five view-model flows at once and writing their values
 * into the bound layout. Record mode names are added as suffixes to cached base texts, and each
 * emission first restores those texts. The usage pair and the device info both write the used and
 * remaining texts and t's progress, so the latest emission of either is what shows. The device
 * status flow changes no view and only passes each change back to the view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.device.SettingChange
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.databinding.FragmentDeviceSettingAovModeBinding
import com.prinero.auvilink.mirelia.http.model.RecordModeBean
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RecordSettingFragment : PagerFragment<FragmentDeviceSettingAovModeBinding, RecordSettingViewModel>() {
    override val isPage = false
    override val tabName: String
        get() = getString(R.string.record)
    override val viewModel: RecordSettingViewModel by viewModels()

    private var timeWindowJob: Job? = null

    /**
     * Texts of N, M, O and L as first read. Later emissions restore from this so that suffixes do
     * not pile up.
     */
    private var baseLabels: List<String>? = null

    /**
     * Each helper wraps its flow in flowWithLifecycle, so values apply only while the owner is at
     * least the given state. Collection restarts once the owner returns to that state.
     */
    override suspend fun CoroutineScope.bindViewModel(
        owner: LifecycleOwner,
        state: Lifecycle.State
    ) {

        // Each collect call runs in its own coroutine, so all flows in this block are collected
        // at the same time.
        viewModel.run {
            launch { collectRecordModes(modeInfo, owner, state) }
            launch { collectUsageProgress(sdProgressValue, owner, state) }
            launch { collectDeviceStatus(deviceStatus, owner, state) }
            launch { collectTimeWindow(modeState, owner, state) }

            launch { collectStorageUsage(deviceInfo, owner, state) }
        }


    }

    private suspend fun CoroutineScope.collectRecordModes(
        flow: Flow<RecordModeBean>,
        owner: LifecycleOwner, state: Lifecycle.State
    ) {
        flow.flowWithLifecycle(owner.lifecycle, state).collect {
            // The ?: branch runs only while baseLabels is null, on the first emission, before any
            // suffix has been added.
            val labels = baseLabels ?: listOf(
                binding.N.text.toString(), binding.M.text.toString(),
                binding.O.text.toString(), binding.L.text.toString()
            ).also { baseLabels = it }
            // Restoring first means each emission replaces the earlier suffixes instead of adding
            // to them.
            binding.N.setText(labels[0])
            binding.M.setText(labels[1])
            binding.O.setText(labels[2])
            binding.L.setText(labels[3])
            it.apply {
                list.forEach {
                    // Ids 1 to 4 map to N, M, O and L, and other ids are ignored. Example: an item
                    // with id 2 and displayName X turns M into its base text followed by (X).
                    when (it.videoModeID) {
                        1 -> {
                            binding.N.setText(binding.N.text.toString() + "(${it.displayName})")
                        }

                        2 -> {
                            binding.M.setText(binding.M.text.toString() + "(${it.displayName})")
                        }

                        3 -> {
                            binding.O.setText(binding.O.text.toString() + "(${it.displayName})")
                        }

                        4 -> {
                            binding.L.setText(binding.L.text.toString() + "(${it.displayName})")
                        }
                    }

                }
                // Modes 3 and 4 show the name of mode 1, every other mode shows the name of mode 3
                val last = viewModel.modeState.value.third
                // The mode is read from modeState's current value here, not collected. Example:
                // when the mode is 4, the name of id 1 is added to O, so O can carry two suffixes.
                // If no item has that id, nothing is added.
                list.firstOrNull { it.videoModeID == (if (last == 3 || last == 4) 1 else 3) }?.apply {
                    binding.O.setText(binding.O.text.toString() + "(${displayName})")
                }
            }


        }
    }

    private suspend fun CoroutineScope.collectUsageProgress(
        flow: Flow<Pair<Int, Int>>,
        owner: LifecycleOwner, state: Lifecycle.State
    ) {
        flow.flowWithLifecycle(owner.lifecycle, state).collect {
            // The pair is read as used, then remaining, and the used value also sets t's progress.
            binding.S.setText(getString(R.string.used) + "${it.first}%")
            binding.R.setText(getString(R.string.remaining) + "${it.second}%")
            binding.t.setProgress(it.first)
        }
    }

    private suspend fun CoroutineScope.collectDeviceStatus(
        flow: Flow<SettingChange>,
        owner: LifecycleOwner,
        state: Lifecycle.State
    ) {
        flow.flowWithLifecycle(owner.lifecycle, state).collect {
            // Each change goes straight back to the view model.
            viewModel.applySettingChange(it)
        }
    }

    private suspend fun CoroutineScope.collectTimeWindow(
        flow: Flow<Triple<Int, Int, Int>>,
        owner: LifecycleOwner, state: Lifecycle.State
    ) {
        flow.flowWithLifecycle(owner.lifecycle, state).collect {
            timeWindowJob?.cancel()


            // The triple comes from modeState, whose third element is the mode id that
            // collectRecordModes reads. Here it is passed first.
            binding.j.applyTimeWindow(it.third, it.first, it.second)


        }
    }

    private suspend fun CoroutineScope.collectStorageUsage(
        flow: Flow<DeviceInfoNewJ.DeviceInfoNewData>,
        owner: LifecycleOwner,
        state: Lifecycle.State
    ) {
        flow.flowWithLifecycle(owner.lifecycle, state).collect {
            it.apply {
                // Emissions with an empty deviceModel are skipped and leave the earlier texts in
                // place.
                if (deviceModel.isNotEmpty()) {
                    // The first value of the pair is shown as used and the second as remaining.
                    val result = SettingTextHelper.instance.getProgressPair(totalSpace, freeSpace)
                    binding.S.setText(getString(R.string.used) + "${result.first}%")
                    binding.R.setText(getString(R.string.remaining) + "${result.second}%")
                    binding.t.setProgress(result.first)

                }

            }
        }
    }

}
