/*
 * Forwards push calls to a channel-specific IPush plugin that is chosen at run time. A lazily
 * created singleton reads a class name from ZeusSDK plugin entry 5 in init. It builds that class
 * reflectively through its public no-argument constructor and keeps the result as channelPush.
 * Every other IPush call forwards to that plugin. Until init has loaded one, those calls do
 * nothing or return PushChannel.NONE, so init must come first; a failed load leaves them inert the
 * same way.
 */
package com.zeus.message.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.api.PushChannel;
import com.zeus.message.api.plugin.IPush;

import java.lang.reflect.InvocationTargetException;

/**
 * 渠道推送
 */
public class ChannelPushManager implements IPush {
    private static final String TAG = ChannelPushManager.class.getName();

    private static final Object LOCK = new Object();
    private static ChannelPushManager instance;

    private IPush channelPush;

    private ChannelPushManager() {
    }

    /**
     * Double-checked locking under LOCK builds at most one instance when threads race here. The
     * outer check skips taking the lock once the instance exists.
     */
    public static IPush getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ChannelPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the class is missing, has no public no-argument constructor, throws while
     * being constructed, or does not implement IPush. Each caught failure only prints its stack
     * trace, and no exception escapes to init.
     */
    private IPush loadPushPlugin(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Object plugin = cls.getConstructor().newInstance();
            if (plugin instanceof IPush) {
                return (IPush) plugin;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroy() {
        if (channelPush != null) {
            channelPush.destroy();
        }
    }

    @Override
    public void disablePush() {
        if (channelPush != null) {
            channelPush.disablePush();
        }
    }

    @Override
    public void enablePush() {
        if (channelPush != null) {
            channelPush.enablePush();
        }
    }

    @Override
    public PushChannel getPushChannel() {
        if (channelPush != null) {
            return channelPush.getPushChannel();
        }
        // Without a loaded plugin, the channel is reported as NONE rather than null.
        return PushChannel.NONE;
    }

    @Override
    public void init(Activity activity) {
        String className = ZeusSDK.getInstance().getPlugin(5);
        LogUtils.d(TAG, "Channel push init." + className);
        if (!TextUtils.isEmpty(className)) {
            // A non-empty class name always replaces channelPush, so a failed load drops any
            // plugin loaded by an earlier init; an empty name keeps the old one.
            channelPush = loadPushPlugin(className);
            if (channelPush != null) {
                channelPush.init(activity);
            }
        } else {
            LogUtils.w(TAG, "Channel push plugin is null.");
        }
    }

    @Override
    public void setPushListener(OnPushListener listener) {
        if (channelPush != null) {
            channelPush.setPushListener(listener);
        }
    }
}
