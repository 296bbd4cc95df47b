package com.dordevo.differences.iapppay.wxapi;

import com.zeus.user.wx.activity.ZeusWXEntryActivity;

/**
 * 微信登录回调Activity.
 */
public class WXEntryActivity extends ZeusWXEntryActivity {

}
