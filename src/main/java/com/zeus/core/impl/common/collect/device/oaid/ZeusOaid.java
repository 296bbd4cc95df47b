/*
 * Collects the device OAID through the MSA identifier SDK, with collection gated by several flags
 * that must be set in order. setOpenOaid(true) comes first, then init marks the library ready,
 * then initMdidSdk starts the SDK once the user has agreed to the privacy policy. The SDK listener
 * stores the identifier in shared static state only if isValidOAID accepts it. getOaid returns
 * null until that asynchronous callback delivers a usable value.
 */
package com.zeus.core.impl.common.collect.device.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * OAID采集.
 */
public class ZeusOaid {

    private static final String TAG = ZeusOaid.class.getName();
    /**
     * Set before InitSdk is called, so later calls return early even if that first attempt threw.
     */
    private static boolean sInit = false;
    /**
     * Stays null until a valid identifier arrives; a later invalid value does not overwrite an
     * earlier valid one.
     */
    private static String mOaid;
    private static boolean sJLibraryInit = false;
    private static boolean sIsOpen = false;

    /**
     * Does nothing unless setOpenOaid(true) was called first; otherwise it only sets the flag that
     * initMdidSdk requires.
     */
    public static void init(Context context) {
        if (!sIsOpen) {
            LogUtils.w(TAG, "[MAS SDK JLibrary.InitEntry failed] isOpen=false");
            return;
        }
        try {
            sJLibraryInit = true;
            LogUtils.i(TAG, "[MAS SDK JLibrary.InitEntry finish] ");
        } catch (Exception e) {
            LogUtils.w(TAG, "[MAS SDK JLibrary.InitEntry exception] " + e.getMessage());
        } catch (Throwable error) {
            LogUtils.w(TAG, "[MAS SDK JLibrary.InitEntry error] " + error.getMessage());
        }
    }

    public static void initMdidSdk(Context context) {
        // 是否开启SDK
        if (!sIsOpen) {
            LogUtils.w(TAG, "[MdidSdk init failed] isOpen=false");
            return;
        }
        if (!sJLibraryInit) {
            LogUtils.w(TAG, "[MdidSdk init failed] JLibrary init failed.");
            return;
        }

        // 是否同意隐私政策
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            LogUtils.w(TAG, "[MdidSdk init failed] PrivacyPolicy is false");
            return;
        }

        // 只能初始化一次。
        if (sInit) {
            return;
        }
        try {
            // Because the flag is set before the call, a failed attempt is never retried.
            sInit = true;
            int errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    LogUtils.d(TAG, "[MdidSdk OnSupport] isSupport=" + isSupport);
                    try {
                        if (idSupplier == null || idSupplier.getOAID() == null) {
                            LogUtils.w(TAG, "[MdidSdk OnSupport failed] idSupplier or oaid is null.");
                            return;
                        }
                        // Oaid是否有效
                        if (isValidOAID(idSupplier.getOAID())) {
                            mOaid = idSupplier.getOAID();
                        }
                        LogUtils.d(TAG, "[MdidSdk OnSupport success] oaid=" + mOaid);
                    } catch (Exception e) {
                        LogUtils.w(TAG, "[MdidSdk OnSupport exception] " + e.getMessage());
                    }
                }
            });
            LogUtils.d(TAG, "[MdidSdk init result] " + errCode);
            // Each recognised return code is only logged; none of them changes state or triggers a
            // retry.
            if (errCode == 1008612) {
                LogUtils.w(TAG, "[MdidSdk init failed] device don't support.");
            } else if (errCode == 1008613) {
                LogUtils.w(TAG, "[MdidSdk init failed] load supplierconfig.json file error.");
            } else if (errCode == 1008611) {
                LogUtils.w(TAG, "[MdidSdk init failed] manufacturer don't support.");
            } else if (errCode == 1008614) {
                LogUtils.w(TAG, "[MdidSdk init] result delay.");
            } else if (errCode == 1008615) {
                LogUtils.w(TAG, "[MdidSdk init failed] call error.");
            }
        } catch (NoClassDefFoundError e) {
            LogUtils.w(TAG, "[MdidSdk init failed] Couldn't find msa sdk:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.w(TAG, "[MdidSdk init exception] " + e.getMessage());
        } catch (Throwable e) {
            LogUtils.w(TAG, "[MdidSdk init error] " + e.getMessage());
        }
    }


    /**
     * Rejects empty values and the two literal placeholder forms. It then strips dashes,
     * underscores and spaces, and accepts the value only if some character differs from the first.
     * For example, "aaaa-aaaa" becomes "aaaaaaaa" and is rejected, while "ab" is accepted.
     */
    private static boolean isValidOAID(String oaid) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(oaid) && !oaid.equalsIgnoreCase("00000000000000000000000000000000") &&
                !oaid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            oaid = oaid.replace("-", "").replace("_", "").replace(" ", "").trim();
            char firstAlpha = oaid.charAt(0);
            for (int i = 1; i < oaid.length(); ++i) {
                if (firstAlpha != oaid.charAt(i)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * Must be called with true before init and initMdidSdk, which otherwise return early.
     */
    public static void setOpenOaid(boolean open) {
        sIsOpen = open;
    }

    public static boolean isOpenOaid() {
        return sIsOpen;
    }

    /**
     * Returns null until the asynchronous callback has stored a valid OAID.
     */
    public static String getOaid() {
        return mOaid;
    }
}
