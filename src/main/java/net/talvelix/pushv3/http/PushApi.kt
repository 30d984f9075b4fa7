/*
 * Declares Retrofit suspend endpoints, all POST. Each request object is sent as the body, and each
 * reply is parsed into Data<Any?>, so callers get the common reply wrapper and no typed payload.
 * Calls must be made from a coroutine.
 */
package net.talvelix.pushv3.http

import net.talvelix.pushv3.bean.Data
import net.talvelix.pushv3.bean.Login
import net.talvelix.pushv3.bean.LoginMfr
import net.talvelix.pushv3.bean.PushDevice
import net.talvelix.pushv3.bean.PushMigrateReq
import net.talvelix.pushv3.bean.PushReAddReq
import net.talvelix.pushv3.bean.PushShareReq
import net.talvelix.pushv3.bean.PushUnShareAllReq
import net.talvelix.pushv3.bean.PushUnShareReq
import net.talvelix.pushv3.bean.UpdNameReq
import net.talvelix.pushv3.bean.UpdateDevice
import retrofit2.http.Body
import retrofit2.http.POST

/** The push server's HTTP API under http://{pushIp}:25565/app/v1/, as PushHttpClient calls it. */
interface PushApi {
    @POST("user/login")
    suspend fun userLogin(@Body login: Login): Data<Any?>

    /**
     * The only endpoint with no body parameter.
     */
    @POST("user/logout")
    suspend fun logout(): Data<Any?>

    @POST("user/mfr")
    suspend fun updateManufacturerToken(@Body loginMfr: LoginMfr): Data<Any?>

    @POST("device/update")
    suspend fun updateDevices(@Body devices: UpdateDevice): Data<Any?>

    @POST("device/delete")
    suspend fun deleteDevice(@Body device: PushDevice): Data<Any?>

    @POST("device/name")
    suspend fun updateDeviceName(@Body req: UpdNameReq): Data<Any?>

    @POST("device/share")
    suspend fun shareDevice(@Body req: PushShareReq): Data<Any?>

    @POST("device/unshare")
    suspend fun unshareDevice(@Body req: PushUnShareReq): Data<Any?>

    /**
     * Posts to device/add with a PushReAddReq body.
     */
    @POST("device/add")
    suspend fun forceAddDevice(@Body req: PushReAddReq): Data<Any?>

    @POST("device/migrate")
    suspend fun migrateDevice(@Body req: PushMigrateReq): Data<Any?>

    /**
     * Posts to device/unshare/all with a PushUnShareAllReq body. This is separate from
     * device/unshare, which takes a PushUnShareReq.
     */
    @POST("device/unshare/all")
    suspend fun unshareAllDevices(@Body req: PushUnShareAllReq): Data<Any?>
}
