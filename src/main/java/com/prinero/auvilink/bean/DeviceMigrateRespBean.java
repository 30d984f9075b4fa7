/*
 * Device migration response: a shared users list and a target user, both null until set.
 */
package com.prinero.auvilink.bean;

import java.util.List;

public class DeviceMigrateRespBean extends BaseResponse {
    public List<MigrateDevice> shared_user_list;
    public MigrateDevice to_user_info;
}
