package com.zeus.core.storage;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.cache.ZeusCache;

import java.util.UUID;

public class DeviceUuid {

    /**
     * A random UUID, made on the first call and kept in ZeusCache.
     */
    public static synchronized String getUuid(Context context) {
        String uuid = ZeusCache.getInstance().getString("core_device_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ZeusCache.getInstance().saveString("core_device_uuid", uuid);
        }
        return uuid;
    }
}
