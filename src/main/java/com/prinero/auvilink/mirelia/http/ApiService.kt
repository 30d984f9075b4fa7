/*
 * Declares the server calls as one Retrofit interface, which RetrofitManager turns into the
 * client. A caller builds a request object, which goes out as the body, and gets back the
 * BaseResponse envelope. The caller then unwraps it, as ShareApi does with data() or JxsHttpParser
 * does with parse, which throws ApiException for any error code other than 0 or 200. Most calls
 * use a path relative to the base URL, while the two with @Url take a whole address that replaces
 * it. checkPgyerVersion is the only GET, and it returns its model directly, without the envelope.
 */
package com.prinero.auvilink.mirelia.http

import com.mirelia.model.BaseResponse
import com.mirelia.model.PgyerVersion
import com.mirelia.model.ShareBean
import com.mirelia.model.SharedBean
import com.mirelia.model.UnShareBean
import com.mirelia.model.cloud.CloudVideoListBean
import com.prinero.auvilink.mirelia.http.model.AccountBindBean
import com.prinero.auvilink.mirelia.http.model.AppConfigBean
import com.prinero.auvilink.mirelia.http.model.CallSetListBean
import com.prinero.auvilink.mirelia.http.model.CloudReceiveBean
import com.prinero.auvilink.mirelia.http.model.EventDetailBean
import com.prinero.auvilink.mirelia.http.model.Flow4gTextBean
import com.prinero.auvilink.mirelia.http.model.PopupBean
import com.prinero.auvilink.mirelia.http.model.RecordModeBean
import com.prinero.auvilink.mirelia.http.model.SendCheckBean
import com.prinero.auvilink.mirelia.http.model.WifiConnResultBean
import com.prinero.auvilink.mirelia.http.request.AccountBindReq
import com.prinero.auvilink.mirelia.http.request.AppConfig
import com.prinero.auvilink.mirelia.http.request.CancelRenewalReq
import com.prinero.auvilink.mirelia.http.request.CloudReceiveRequest
import com.prinero.auvilink.mirelia.http.request.CloudVideoListListRequest
import com.prinero.auvilink.mirelia.http.request.CommonDeviceRequest
import com.prinero.auvilink.mirelia.http.request.EventDetailReq
import com.prinero.auvilink.mirelia.http.request.Flow4gTextReq
import com.prinero.auvilink.mirelia.http.request.GetCallSet
import com.prinero.auvilink.mirelia.http.request.P2PStatisticRequest
import com.prinero.auvilink.mirelia.http.request.PopupRequest
import com.prinero.auvilink.mirelia.http.request.RecordModeReq
import com.prinero.auvilink.mirelia.http.request.SendCheckReq
import com.prinero.auvilink.mirelia.http.request.SetCallSet
import com.prinero.auvilink.mirelia.http.request.SetTimezone
import com.prinero.auvilink.mirelia.http.request.ShareRequest
import com.prinero.auvilink.mirelia.http.request.SharedListRequest
import com.prinero.auvilink.mirelia.http.request.SwitchAdReq
import com.prinero.auvilink.mirelia.http.request.UnShareRequest
import com.prinero.auvilink.mirelia.http.request.UserActive
import com.prinero.auvilink.mirelia.http.request.WifiConnResultReq
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The calls of the Retrofit client, relative to the server URL (AppConfig2.NOW_URL). Each is a
 * POST of the request as plain JSON; the answer is the BaseResponse envelope (RetrofitFactory wraps
 * answers without "data").
 */
interface ApiService {
    /**
     * A suspend call must run inside a coroutine; a network failure or a non-2xx HTTP status is
     * thrown from the call itself, so it never reaches the envelope.
     */
    @POST("ipc/app/config")
    suspend fun getAppConfig(@Body request: AppConfig): BaseResponse<AppConfigBean>

    /**
     * With BaseResponse<Unit> there is no payload, so only the envelope's errcode and errinfo tell
     * whether the call worked.
     */
    @POST("ipc/ad/switch")
    suspend fun switchAd(@Body request: SwitchAdReq): BaseResponse<Unit>

    @POST("ipc/popup/info")
    suspend fun getPopupInfo(@Body request: PopupRequest): BaseResponse<PopupBean>

    @POST("ipc/4g")
    suspend fun getFlow4gText(@Body request: Flow4gTextReq): BaseResponse<Flow4gTextBean>

    /**
     * This call answers with no payload, while queryCloudPLan below returns a CloudReceiveBean for
     * a CommonDeviceRequest.
     */
    @POST("ipc/cloud/receive")
    suspend fun receiveCloud(@Body request: CloudReceiveRequest): BaseResponse<Unit>

    @POST("ipc/cloud/plan")
    suspend fun queryCloudPLan(@Body request: CommonDeviceRequest): BaseResponse<CloudReceiveBean>

    /**
     * This answers with no payload, so a caller learns only whether the server accepted the
     * request.
     */
    @POST("ipc/device/timezone")
    suspend fun setTimezone(@Body request: SetTimezone): BaseResponse<Unit>

    /** [url] is the cloud storage host's query address. */
    @POST
    fun getCloudVideoListJ(@Url url: String, @Body request: CloudVideoListListRequest): Call<BaseResponse<CloudVideoListBean>>

    /** [url] is the device's event server: http://{pushIp}/ipc/event/query. */
    @POST
    suspend fun getEventDetail(@Url url: String, @Body request: EventDetailReq): BaseResponse<EventDetailBean>

    /**
     * The payload comes back as AccountBindBean inside the envelope, and it is null-checked only
     * by the caller's unwrapping.
     */
    @POST("ipc/user/bindInfo")
    suspend fun getAccountBind(@Body request: AccountBindReq): BaseResponse<AccountBindBean>

    @POST("ipc/send/check")
    suspend fun sendCheck(@Body request: SendCheckReq): BaseResponse<SendCheckBean>

    /**
     * Each call is a single request with a single answer, so any repeated asking for the result
     * must be done by the caller.
     */
    @POST("ipc/device/wifi/result")
    suspend fun getWifiConnResult(@Body request: WifiConnResultReq): BaseResponse<WifiConnResultBean>

    @POST("ipc/device/record/mode")
    suspend fun getRecordModeExtra(@Body request: RecordModeReq): BaseResponse<RecordModeBean>

    /**
     * This call reads the list with a GetCallSet body, while setCallSet below writes with a
     * SetCallSet body and gets no payload back.
     */
    @POST("ipc/device/call/list")
    suspend fun getCallSetList(@Body request: GetCallSet): BaseResponse<CallSetListBean>

    @POST("ipc/device/call/set")
    suspend fun setCallSet(@Body request: SetCallSet): BaseResponse<Unit>

    /** The legacy /ipc call with action shared_device_list. */
    @POST("ipc")
    suspend fun getSharedDevices(@Body request: SharedListRequest): BaseResponse<SharedBean>

    /** The legacy /ipc call with action share_device. */
    @POST("ipc")
    suspend fun shareDevice(@Body request: ShareRequest): BaseResponse<ShareBean>

    /** The legacy /ipc call with action unshare_device. */
    @POST("ipc")
    suspend fun unshareDevice(@Body request: UnShareRequest): BaseResponse<UnShareBean>

    /**
     * This answers with no payload, so the envelope's code is the whole outcome.
     */
    @POST("ipc/order/renewal/cancel")
    suspend fun cancelRenewal(@Body request: CancelRenewalReq): BaseResponse<Unit>

    /**
     * The upload answers with no payload, so a failure shows only as a non-zero code or as a
     * thrown exception.
     */
    @POST("ipc/p2p/statistic")
    suspend fun uploadP2PStatistic(@Body request: P2PStatisticRequest): BaseResponse<Unit>

    /**
     * Like the statistic upload above, this returns only the envelope status.
     */
    @POST("ipc/user/active")
    suspend fun uploadUserActive(@Body request: UserActive): BaseResponse<Unit>

    /** The beta channel's latest build (tester accounts). */
    @GET("apiv2/app/check")
    suspend fun checkPgyerVersion(): PgyerVersion
}
