/*
 * Sets the core_unlock_all flag to true in ZeusCache and logs it; nothing in this class clears it.
 */
package com.zeus.core.service.unlock;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

public class FeatureUnlocker {
    private static final String TAG = FeatureUnlocker.class.getName();

    /**
     * Records that every feature is unlocked.
     */
    public static void unlockAll() {
        ZeusCache.getInstance().saveBoolean("core_unlock_all", true);
        LogUtils.d(TAG, "unlock all features.");
    }
}
