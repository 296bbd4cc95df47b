package com.dordevo.find.differences.free;

public final class R {

    public static final class style {

        public static final int ares_ad_restart_style = 0x7f090000;

        public static final int ares_exit_dialog_style = 0x7f090001;
    }

    public static final class string {

        public static final int app_name = 0x7f080000;

        public static final int ares_ad_cancel_restart = 0x7f080001;

        public static final int ares_ad_restart = 0x7f080002;

        public static final int ares_ad_restart_tips = 0x7f080003;

        public static final int ares_ad_restart_title = 0x7f080004;

        public static final int ares_exit_game = 0x7f080005;

        public static final int ares_exit_tips = 0x7f080006;

        public static final int ares_no = 0x7f080007;

        public static final int ares_yes = 0x7f080008;

        public static final int common_google_play_services_enable_button = 0x7f080009;

        public static final int common_google_play_services_enable_text = 0x7f08000a;

        public static final int common_google_play_services_enable_title = 0x7f08000b;

        public static final int common_google_play_services_install_button = 0x7f08000c;

        public static final int common_google_play_services_install_text = 0x7f08000d;

        public static final int common_google_play_services_install_title = 0x7f08000e;

        public static final int common_google_play_services_notification_ticker = 0x7f08000f;

        public static final int common_google_play_services_unknown_issue = 0x7f080010;

        public static final int common_google_play_services_unsupported_text = 0x7f080011;

        public static final int common_google_play_services_update_button = 0x7f080012;

        public static final int common_google_play_services_update_text = 0x7f080013;

        public static final int common_google_play_services_update_title = 0x7f080014;

        public static final int common_google_play_services_updating_text = 0x7f080015;

        public static final int common_google_play_services_wear_update_text = 0x7f080016;

        public static final int common_open_on_phone = 0x7f080017;

        public static final int common_signin_button_text = 0x7f080018;

        public static final int common_signin_button_text_long = 0x7f080019;
    }

    public static final class layout {

        public static final int ares_ad_restart = 0x7f070000;

        public static final int ares_dialog_default = 0x7f070001;

        public static final int ares_exit_default = 0x7f070002;
    }

    public static final class integer {

        public static final int google_play_services_version = 0x7f060000;
    }

    public static final class id {

        public static final int adjust_height = 0x7f050000;

        public static final int adjust_width = 0x7f050001;

        public static final int ares_ad_btn_cancel_restart = 0x7f050002;

        public static final int ares_ad_btn_restart = 0x7f050003;

        public static final int ares_btn_default_dialog_cancel = 0x7f050004;

        public static final int ares_btn_default_dialog_confirm = 0x7f050005;

        public static final int ares_btn_exit_no = 0x7f050006;

        public static final int ares_btn_exit_yes = 0x7f050007;

        public static final int ares_iv_default_dialog_close = 0x7f050008;

        public static final int ares_tv_default_dialog_message = 0x7f050009;

        public static final int ares_tv_default_dialog_title = 0x7f05000a;

        public static final int auto = 0x7f05000b;

        public static final int dark = 0x7f05000c;

        public static final int icon_only = 0x7f05000d;

        public static final int light = 0x7f05000e;

        public static final int none = 0x7f05000f;

        public static final int standard = 0x7f050010;

        public static final int wide = 0x7f050011;
    }

    public static final class drawable {

        public static final int ares_ad_selector_btn_cancel_restart = 0x7f040000;

        public static final int ares_ad_selector_btn_restart = 0x7f040001;

        public static final int ares_ad_shape_cancel_restart_default = 0x7f040002;

        public static final int ares_ad_shape_cancel_restart_press = 0x7f040003;

        public static final int ares_ad_shape_restart_bg = 0x7f040004;

        public static final int ares_ad_shape_restart_default = 0x7f040005;

        public static final int ares_ad_shape_restart_press = 0x7f040006;

        public static final int ares_ic_close = 0x7f040007;

        public static final int ares_selector_btn_gray = 0x7f040008;

        public static final int ares_selector_btn_green = 0x7f040009;

        public static final int ares_shape_exit_default_bg = 0x7f04000a;

        public static final int ares_shape_gray_default = 0x7f04000b;

        public static final int ares_shape_gray_press = 0x7f04000c;

        public static final int ares_shape_green_default = 0x7f04000d;

        public static final int ares_shape_green_press = 0x7f04000e;

        public static final int common_full_open_on_phone = 0x7f04000f;

        public static final int common_google_signin_btn_icon_dark = 0x7f040010;

        public static final int common_google_signin_btn_icon_dark_focused = 0x7f040011;

        public static final int common_google_signin_btn_icon_dark_normal = 0x7f040012;

        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f040013;

        public static final int common_google_signin_btn_icon_disabled = 0x7f040014;

        public static final int common_google_signin_btn_icon_light = 0x7f040015;

        public static final int common_google_signin_btn_icon_light_focused = 0x7f040016;

        public static final int common_google_signin_btn_icon_light_normal = 0x7f040017;

        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f040018;

        public static final int common_google_signin_btn_text_dark = 0x7f040019;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f04001a;

        public static final int common_google_signin_btn_text_dark_normal = 0x7f04001b;

        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f04001c;

        public static final int common_google_signin_btn_text_disabled = 0x7f04001d;

        public static final int common_google_signin_btn_text_light = 0x7f04001e;

        public static final int common_google_signin_btn_text_light_focused = 0x7f04001f;

        public static final int common_google_signin_btn_text_light_normal = 0x7f040020;

        public static final int common_google_signin_btn_text_light_normal_background = 0x7f040021;

        public static final int googleg_disabled_color_18 = 0x7f040022;

        public static final int googleg_standard_color_18 = 0x7f040023;

        public static final int ic_launcher = 0x7f040024;
    }

    public static final class dimen {

        public static final int ares_ad_cancel_restart_btn_with = 0x7f030000;

        public static final int ares_ad_restart_btn_height = 0x7f030001;

        public static final int ares_ad_restart_btn_with = 0x7f030002;

        public static final int ares_dimens_default_dialog_cancel_with = 0x7f030003;

        public static final int ares_dimens_default_dialog_confirm_with = 0x7f030004;

        public static final int ares_dimens_default_dialog_desc_size = 0x7f030005;

        public static final int ares_dimens_default_dialog_height = 0x7f030006;

        public static final int ares_dimens_default_dialog_text_size = 0x7f030007;

        public static final int ares_dimens_default_dialog_title_size = 0x7f030008;

        public static final int ares_exit_btn_height = 0x7f030009;

        public static final int ares_exit_btn_with = 0x7f03000a;
    }

    public static final class color {

        public static final int ares_ad_color_cancel_restart_default = 0x7f020000;

        public static final int ares_ad_color_cancel_restart_press = 0x7f020001;

        public static final int ares_ad_color_restart_btn_text = 0x7f020002;

        public static final int ares_ad_color_restart_default = 0x7f020003;

        public static final int ares_ad_color_restart_press = 0x7f020004;

        public static final int ares_ad_color_restart_title = 0x7f020005;

        public static final int ares_color_default_dialog_title = 0x7f020006;

        public static final int ares_color_exit_default_bg = 0x7f020007;

        public static final int ares_color_gray = 0x7f020008;

        public static final int ares_color_gray_default = 0x7f020009;

        public static final int ares_color_gray_press = 0x7f02000a;

        public static final int ares_color_green_default = 0x7f02000b;

        public static final int ares_color_green_press = 0x7f02000c;

        public static final int ares_color_secondary = 0x7f02000d;

        public static final int common_google_signin_btn_text_dark = 0x7f02000e;

        public static final int common_google_signin_btn_text_dark_default = 0x7f02000f;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020010;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f020011;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020012;

        public static final int common_google_signin_btn_text_light = 0x7f020013;

        public static final int common_google_signin_btn_text_light_default = 0x7f020014;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f020015;

        public static final int common_google_signin_btn_text_light_focused = 0x7f020016;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f020017;

        public static final int common_google_signin_btn_tint = 0x7f020018;
    }

    public static final class styleable {

        public static final int[] LoadingImageView = {0x7f010002, 0x7f010004, 0x7f010005};

        public static final int LoadingImageView_circleCrop = 0x00000000;

        public static final int LoadingImageView_imageAspectRatio = 0x00000001;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;

        public static final int[] SignInButton = {0x7f010001, 0x7f010003, 0x7f010006};

        public static final int SignInButton_buttonSize = 0x00000000;

        public static final int SignInButton_colorScheme = 0x00000001;

        public static final int SignInButton_scopeUris = 0x00000002;
    }

    public static final class attr {

        public static final int ares_attr_default = 0x7f010000;

        public static final int buttonSize = 0x7f010001;

        public static final int circleCrop = 0x7f010002;

        public static final int colorScheme = 0x7f010003;

        public static final int imageAspectRatio = 0x7f010004;

        public static final int imageAspectRatioAdjust = 0x7f010005;

        public static final int scopeUris = 0x7f010006;
    }
}
