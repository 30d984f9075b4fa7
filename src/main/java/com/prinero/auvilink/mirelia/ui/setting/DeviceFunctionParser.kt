/*
 * Turns a device's capability bytes into the groups of setting objects that the device settings
 * screen is built from. parseDeviceFunction is the entry point: it logs the bytes as bits, looks
 * up the camera by id, calls the private parse helpers and wraps their results into six group
 * objects in a fixed order. Each helper creates setting objects and sets their isEnabled through
 * applyBitSet or applyBitClear, which read the byte and bit position held in the object's own bit
 * pair. For some settings, a function bean already held by a camera controller is used instead,
 * and no bit is checked for it.
 */
package com.prinero.auvilink.mirelia.ui.setting

import app.common.CodecUtil
import app.device.AlarmArea
import app.device.AlarmLanguage
import app.device.AlarmSchedule
import app.device.AlarmScheduleNew
import app.device.AlarmSetting
import app.device.AlarmSettings
import app.device.AlarmVoice
import app.device.BaseDeviceInfo
import app.device.BatteryLevel
import app.device.BodySense
import app.device.CloudService
import app.device.CloudServices
import app.device.CloudSetting
import app.device.CloudVideoDuration
import app.device.DeInfoSetting
import app.device.DetectionMode
import app.device.DeviceFps
import app.device.DeviceInfo2
import app.device.DeviceSetting
import app.device.Firmware
import app.device.FirmwareUpdate
import app.device.FormatSd
import app.device.FrameSetting
import app.device.HumanDetect
import app.device.HumanShapeSense
import app.device.InfraredLight
import app.device.InfraredLightSetting
import app.device.IntelliAla
import app.device.IntelliAlarm
import app.device.IntelliAlarmSensitivity
import app.device.IntelliAlarmSetting
import app.device.IntelliConfig
import app.device.LightControl
import app.device.LightSwitch
import app.device.MoveSense
import app.device.NetInfo
import app.device.NetSetting
import app.device.Network2
import app.device.NightMode
import app.device.NightModeN
import app.device.PictureFlip
import app.device.PirGap
import app.device.RBLightAlarm
import app.device.RecordMode
import app.device.RecordModeLP
import app.device.RecordSetting
import app.device.Reboot
import app.device.Reset
import app.device.StateLight
import app.device.StateLightSetting
import app.device.TimeSetting
import app.device.TimeSync
import app.device.VideoResolution
import app.device.VoiceMic
import app.device.VoiceSense
import app.device.WhiteLight
import app.device.WhiteLightAlarm
import app.device.WhiteLightAlarmSetting
import app.device.WhiteLightPlan
import app.device.WhiteLightPlanSetting
import app.device.WifiSSID
import app.device.ZoneSync
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import com.prinero.util.LogHelper
import java.util.Arrays

object DeviceFunctionParser {
    /**
    遍历配置,设置
     */
    fun parseDeviceFunction(deviceFunction: ByteArray, deviceId: String): ArrayList<Any> {
        // Bytes 0 through 14 are indexed directly, so an array shorter than 15 bytes throws
        // ArrayIndexOutOfBoundsException before any parsing; these strings only feed the debug log
        // below.
        var bits0 = Arrays.toString(CodecUtil.toBits(deviceFunction[0]))
        var bits1 = Arrays.toString(CodecUtil.toBits(deviceFunction[1]))
        var bits2 = Arrays.toString(CodecUtil.toBits(deviceFunction[2]))
        var bits3 = Arrays.toString(CodecUtil.toBits(deviceFunction[3]))
        var bits4 = Arrays.toString(CodecUtil.toBits(deviceFunction[4]))
        var bits5 = Arrays.toString(CodecUtil.toBits(deviceFunction[5]))
        var bits6 = Arrays.toString(CodecUtil.toBits(deviceFunction[6]))
        var bits7 = Arrays.toString(CodecUtil.toBits(deviceFunction[7]))
        var bits8 = Arrays.toString(CodecUtil.toBits(deviceFunction[8]))
        var bits9 = Arrays.toString(CodecUtil.toBits(deviceFunction[9]))
        var bits10 = Arrays.toString(CodecUtil.toBits(deviceFunction[10]))
        var bits11 = Arrays.toString(CodecUtil.toBits(deviceFunction[11]))
        var bits12 = Arrays.toString(CodecUtil.toBits(deviceFunction[12]))
        var bits13 = Arrays.toString(CodecUtil.toBits(deviceFunction[13]))
        var bits14 = Arrays.toString(CodecUtil.toBits(deviceFunction[14]))
        // Logged under the tag SettingHelper with one line per byte, so the bit layout of all
        // fifteen bytes can be compared with the setting objects' bit pairs.
        LogHelper.logDebug("SettingHelper", " function[0] $bits0\n function[1] $bits1\n function[2] $bits2\n function[3] $bits3\n function[4] $bits4\n function[5] $bits5\n function[6] $bits6\n function[7] $bits7\n function[8] $bits8\n function[9] $bits9\n function[10] $bits10\n function[11] $bits11\n function[12] $bits12\n function[13] $bits13\n function[14] $bits14\n")
        // May be null when no camera is registered under deviceId; every camera?. lookup below
        // then falls back to a setting parsed from the bits.
        val camera = CameraManager.getInstance().getCamera(deviceId)
        val deviceFuns: ArrayList<Any> = ArrayList()
        val deviceInfo = parseDeviceInfoSettings(deviceFunction)
        val frame = parseFrameSettings(deviceFunction, camera)
        val timeSetting = parseTimeSettings(deviceFunction)
        val recordMode = parseRecordModeSettings(deviceFunction, camera)
        // DeviceInfo2 is the first of the six entries, followed by the cloud, alarm, lighting,
        // network and smart alarm groups, always in this order.
        deviceFuns.add(DeviceInfo2(deviceInfo, frame, timeSetting, recordMode))
        val cloud = parseCloudSettings(deviceFunction)
        deviceFuns.add(CloudServices(cloud))
        val basic = parseBasicSettings(deviceFunction)
        val intelliConfig = parseIntelliConfig(deviceFunction)
        // The same intelliConfig instance goes into AlarmSettings here and into IntelliAla below,
        // so both groups share one HumanShapeSense object.
        deviceFuns.add(AlarmSettings(basic, intelliConfig))
        val stateLight = parseStateLightSettings(deviceFunction)
        val infraredLight = parseInfraredLightSettings(deviceFunction)
        val whiteLightPlan = parseWhiteLightPlanSettings(deviceFunction)
        // When the camera's nightModeCtl holds a functionBean, that object is reused as it is and
        // its isEnabled is not recomputed from deviceFunction; only when the camera, controller or
        // bean is null is a new NightMode marked from the bits. nightModeN and lightSwitch follow
        // the same pattern.
        val night = camera?.nightModeCtl?.functionBean
            ?: NightMode().applyBitSet(deviceFunction)
        var nightModeN = camera?.nightModeN?.functionBean
            ?: NightModeN().applyBitSet(deviceFunction)

        var lightSwitch = camera?.lightSwitch?.functionBean
            ?: LightSwitch().applyBitSet(deviceFunction)

        // LightControl mixes the bit-parsed state, infrared and plan settings with the three
        // controller-preferred values above.
        deviceFuns.add(LightControl(stateLight, infraredLight, whiteLightPlan, night, nightModeN, lightSwitch))
        val network = parseNetworkSettings(deviceFunction)
        val firmware = parseFirmwareSettings(deviceFunction)
        deviceFuns.add(Network2(network, firmware))
        val intelli = parseIntelliAlarmSettings(deviceFunction, camera)
        deviceFuns.add(IntelliAla(intelli, intelliConfig))
        return deviceFuns
    }

    /**
    智能报警
     */
    private fun parseIntelliAlarmSettings(
        deviceFunction: ByteArray,
        deviceCamera: CameraDevice?
    ): IntelliAlarmSetting {
        // These are new instances, separate from the ones built in parseBasicSettings, so changing
        // one group's objects leaves the other's as they were, even though both take isEnabled
        // from the same bits.
        val moveSense = MoveSense().applyBitSet(deviceFunction)
        val bodySense = BodySense().applyBitSet(deviceFunction)
        val schedule = AlarmSchedule().applyBitSet(deviceFunction)
        val pirGap = PirGap().applyBitSet(deviceFunction)
        val humanDetect = HumanDetect().applyBitSet(deviceFunction)
        val soundSense = VoiceSense().applyBitSet(deviceFunction)
        val light = parseWhiteLightAlarmSettings(deviceFunction)
        val scheNew = AlarmScheduleNew().applyBitSet(deviceFunction)
        // Each of the following seven values prefers the bean held by the matching camera
        // controller and falls back to a bit-parsed object only when that is null; for example,
        // with a null camera, intelliAlarm is IntelliAlarm().applyBitSet(deviceFunction).
        val intelliAlarm = deviceCamera?.intelliAlarmCtl?.functionBean
            ?: IntelliAlarm().applyBitSet(deviceFunction)
        val intelliAlarmSen = deviceCamera?.intelliAlarmSensCtl?.functionBean
            ?: IntelliAlarmSensitivity().applyBitSet(deviceFunction)
        val lightAlarm = deviceCamera?.lightAlarmCtl?.functionBean
            ?: WhiteLightAlarm().applyBitSet(deviceFunction)
        val alarmArea = deviceCamera?.alarmAreaCtl?.functionBean
            ?: AlarmArea().applyBitSet(deviceFunction)
        val alarmVoice = deviceCamera?.voiceAlarmCtl?.functionBean
            ?: AlarmVoice().applyBitSet(deviceFunction)
        val detectionMode = deviceCamera?.detectionMode?.functionBean
            ?: DetectionMode().applyBitSet(deviceFunction)
        val rbLightAlm = deviceCamera?.rbLightAlarm?.functionBean
            ?: RBLightAlarm().applyBitSet(deviceFunction)
        // IntelliAlarmSetting takes twelve values in this positional order; the
        // WhiteLightAlarmSetting from parseWhiteLightAlarmSettings is passed as light, next to the
        // controller-preferred lightAlarm.
        return IntelliAlarmSetting(
            moveSense,
            bodySense,
            pirGap,
            intelliAlarm,
            intelliAlarmSen,
            scheNew,
            lightAlarm,
            light,
            alarmArea,
            alarmVoice,
            detectionMode,
            rbLightAlm
        )
    }

    /**
    基本报警
     */
    private fun parseBasicSettings(deviceFunction: ByteArray): AlarmSetting {
        // Unlike the smart alarm group, every value here comes from the bits alone; no camera
        // controller can replace them.
        val moveSense = MoveSense().applyBitSet(deviceFunction)
        val bodySense = BodySense().applyBitSet(deviceFunction)
        val schedule = AlarmSchedule().applyBitSet(deviceFunction)
        val pirGap = PirGap().applyBitSet(deviceFunction)
        val humanDetect = HumanDetect().applyBitSet(deviceFunction)
        val soundSense = VoiceSense().applyBitSet(deviceFunction)
        val light = parseWhiteLightAlarmSettings(deviceFunction)
        return AlarmSetting(
            moveSense,
            bodySense,
            schedule,
            pirGap,
            humanDetect,
            soundSense,
            light
        )
    }

    /**
    白光灯报警
     */
    private fun parseWhiteLightAlarmSettings(deviceFunction: ByteArray): WhiteLightAlarmSetting {
        // WhiteLight is parsed here and again in parseWhiteLightPlanSettings, giving two separate
        // objects built from the same bit.
        val whiteLight = WhiteLight().applyBitSet(deviceFunction)
        // WhiteLightAlarm goes through applyBitSet, so it is enabled when its bit is 1, like
        // the WhiteLight beside it.
        val whiteLightAlarm = WhiteLightAlarm().applyBitSet(deviceFunction)
        return WhiteLightAlarmSetting(whiteLight, whiteLightAlarm)
    }

    /**
    白光灯计划
     */
    private fun parseWhiteLightPlanSettings(deviceFunction: ByteArray): WhiteLightPlanSetting {
        val whiteLight = WhiteLight().applyBitSet(deviceFunction)
        // WhiteLightPlan uses the inverted rule: it is enabled when its bit is 0.
        val whiteLightPlan = WhiteLightPlan().applyBitClear(deviceFunction)
        return WhiteLightPlanSetting(whiteLight, whiteLightPlan)
    }

    /**
    网络
     */
    private fun parseNetworkSettings(deviceFunction: ByteArray): NetSetting {
        // Both network entries depend only on the bits; no camera override applies.
        return NetSetting(
            NetInfo().applyBitSet(deviceFunction),
            WifiSSID().applyBitSet(deviceFunction)
        )
    }

    /**
    红外灯
     */
    private fun parseInfraredLightSettings(deviceFunction: ByteArray): InfraredLightSetting {
        return InfraredLightSetting(InfraredLight().applyBitSet(deviceFunction))
    }

    /**
    状态灯
     */
    private fun parseStateLightSettings(deviceFunction: ByteArray): StateLightSetting {
        return StateLightSetting(StateLight().applyBitSet(deviceFunction))
    }

    /**
    智能配置
     */
    private fun parseIntelliConfig(deviceFunction: ByteArray): IntelliConfig {
        return IntelliConfig(HumanShapeSense().applyBitSet(deviceFunction))
    }

    /**
    时间设置
     */
    private fun parseTimeSettings(deviceFunction: ByteArray): TimeSetting {
        return TimeSetting(
            TimeSync().applyBitSet(deviceFunction),
            ZoneSync().applyBitSet(deviceFunction)
        )
    }

    /**
    云服务
     */
    private fun parseCloudSettings(deviceFunction: ByteArray): CloudSetting {
        return CloudSetting(
            CloudService().applyBitSet(deviceFunction),
            CloudVideoDuration().applyBitSet(deviceFunction)
        )
    }

    /**
    录像模式
     */
    private fun parseRecordModeSettings(
        deviceFunction: ByteArray,
        deviceCamera: CameraDevice?
    ): RecordSetting {
        // RecordMode and FormatSd always come from the bits, while RecordModeLP prefers the bean
        // of the camera's recordModeCtl.
        val recordMode = RecordMode().applyBitSet(deviceFunction)
        val formatSd = FormatSd().applyBitSet(deviceFunction)
        val recordModeLP = deviceCamera?.recordModeCtl?.functionBean
            ?: RecordModeLP().applyBitSet(deviceFunction)
        return RecordSetting(recordMode, formatSd, recordModeLP)
    }

    /**
    视频图形
     */
    private fun parseFrameSettings(
        deviceFunction: ByteArray,
        deviceCamera: CameraDevice?
    ): FrameSetting {
        val imgFlip = PictureFlip().applyBitSet(deviceFunction)
        val imgSolution = VideoResolution().applyBitSet(deviceFunction)
        // imgFps and audioEnable prefer the beans of the camera's deviceFps and deviceVolume
        // controllers; without them, they fall back to DeviceFps and VoiceMic objects marked from
        // the bits.
        val imgFps = deviceCamera?.deviceFps?.functionBean
            ?: DeviceFps().applyBitSet(deviceFunction)
        val languageAlarm = AlarmLanguage().applyBitSet(deviceFunction)
        val audioEnable = deviceCamera?.deviceVolume?.functionBean
            ?: VoiceMic().applyBitSet(deviceFunction)
        return FrameSetting(imgFlip, imgSolution, imgFps, languageAlarm, audioEnable)
    }

    /**
    固件升级
     */
    private fun parseFirmwareSettings(deviceFunction: ByteArray): Firmware {
        return Firmware(FirmwareUpdate().applyBitSet(deviceFunction))
    }

    /**
    设备信息
     */
    private fun parseDeviceInfoSettings(deviceFunction: ByteArray): DeInfoSetting {
        // All four device info entries depend only on the bits; an entry whose bit.first is -1 is
        // enabled whatever the bytes hold.
        return DeInfoSetting(
            BaseDeviceInfo().applyBitSet(deviceFunction),
            BatteryLevel().applyBitSet(deviceFunction),
            Reboot().applyBitSet(deviceFunction),
            Reset().applyBitSet(deviceFunction)
        )
    }

    // bit.first 为 -1 时不看功能位, 直接启用; 否则该位为 1 时启用
    private fun <T : DeviceSetting> T.applyBitSet(deviceFunction: ByteArray?): T {
        // bit.first selects the byte and bit.second the position in the array returned by
        // CodecUtil.toBits; for bit = (3, 5), deviceFunction[3] is converted and element 5 must
        // equal 1. With -1 the || short-circuits, so the array is never read and may even be null;
        // for any other index a null array throws NullPointerException from !!. The receiver is
        // changed and returned, so calls chain as in NightMode().applyBitSet(bytes).
        this.isEnabled =
            bit.first == -1 || CodecUtil.toBits(deviceFunction!!.get(bit.first))
                .get(bit.second) == 0x1.toByte()
        return this
    }

    // bit.first 为 -1 时不看功能位, 直接启用; 否则该位为 0 时启用
    private fun <T : DeviceSetting> T.applyBitClear(deviceFunction: ByteArray?): T {
        // Same lookup as applyBitSet with the test inverted: for bit = (3, 5), element 5 equal to
        // 0 enables the setting, and -1 still enables it without reading the array.
        this.isEnabled =
            bit.first == -1 || CodecUtil.toBits(deviceFunction!!.get(bit.first))
                .get(bit.second) == 0x0.toByte()
        return this
    }
}
