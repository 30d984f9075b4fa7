/*
 * Hosts a PlayerFragment for one recording. initData reads the intent extras and derives the
 * recording's timestamp, device type and file path, then places the fragment into the binding's
 * container.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.net.Uri
import app.ui.binding.FragmentHostBinding
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.helper.MediaHelper

class JJPlayerActivity : BaseActivity<FragmentHostBinding>() {

    override fun initData() {
        super.initData()
        val isInternet = intent.getBooleanExtra("isInternet", false)
        val isCloud = intent.getBooleanExtra("isCloud", false)
        val deviceId = intent.getStringExtra("deviceId") ?: ""
        // Uri.parse throws on a null string, so the FileUri extra must always be present.
        val uri = Uri.parse(intent.getStringExtra("FileUri"))
        var timestamp = 0L
        var deviceType = "0"
        var filePath = ""
        val fileName = intent.getStringExtra("FileName")
        // With no file name, the timestamp and device type come from their own extras and the path
        // is built from the timestamp, so 12345 gives "12345.mp4".
        if (fileName.isNullOrEmpty()) {
            timestamp = intent.getLongExtra("timestamp", 0L)
            deviceType = intent.getStringExtra("deviceType") ?: "0"
            filePath = "${timestamp}" + ".mp4"
        } else {
        // Cloud and local names go through different parsers, and each returns the timestamp,
        // device type and path as a Triple.
        if (isCloud) {
            val cloudTriple = MediaHelper.parseRecordName(fileName)
            timestamp = cloudTriple.first
            deviceType = cloudTriple.second
            filePath = cloudTriple.third
        } else {
            val localTriple = MediaHelper.parseRecordNameDetailed(fileName)
            timestamp = localTriple.first
            deviceType = localTriple.second
            filePath = localTriple.third
        }
        }
        // Defaults to 0 when the extra is absent. It is passed to the fragment together with the
        // derived values.
        val seekTime = intent.getLongExtra("seekTime", 0L)
        val fragment = PlayerFragment.newInstance(uri, filePath, timestamp, deviceId, deviceType, seekTime, isInternet)
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }

    override fun createBinding(): FragmentHostBinding {
        return FragmentHostBinding.inflate(layoutInflater)
    }


}
