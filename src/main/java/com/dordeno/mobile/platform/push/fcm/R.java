package com.dordeno.mobile.platform.push.fcm;

public final class R {

    public static final class attr {
        public static final int buttonSize = 0x7f040085;
        public static final int circleCrop = 0x7f0400b9;
        public static final int colorScheme = 0x7f0400e0;
        public static final int font = 0x7f04018a;
        public static final int fontProviderAuthority = 0x7f04018c;
        public static final int fontProviderCerts = 0x7f04018d;
        public static final int fontProviderFetchStrategy = 0x7f04018e;
        public static final int fontProviderFetchTimeout = 0x7f04018f;
        public static final int fontProviderPackage = 0x7f040190;
        public static final int fontProviderQuery = 0x7f040191;
        public static final int fontStyle = 0x7f040193;
        public static final int fontWeight = 0x7f040195;
        public static final int imageAspectRatio = 0x7f0401b9;
        public static final int imageAspectRatioAdjust = 0x7f0401ba;
        public static final int scopeUris = 0x7f04030d;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {}
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0600d1;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0600d2;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600d3;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0600d4;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600d5;
        public static final int common_google_signin_btn_text_light = 0x7f0600d6;
        public static final int common_google_signin_btn_text_light_default = 0x7f0600d7;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0600d8;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0600d9;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0600da;
        public static final int common_google_signin_btn_tint = 0x7f0600db;
        public static final int notification_action_color_filter = 0x7f06017d;
        public static final int notification_icon_bg_color = 0x7f06017e;
        public static final int notification_material_background_media_default_color = 0x7f06017f;
        public static final int primary_text_default_material_dark = 0x7f0601a3;
        public static final int ripple_material_light = 0x7f0601a9;
        public static final int secondary_text_default_material_dark = 0x7f0601ab;
        public static final int secondary_text_default_material_light = 0x7f0601ac;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070058;
        public static final int compat_button_inset_vertical_material = 0x7f070059;
        public static final int compat_button_padding_horizontal_material = 0x7f07005a;
        public static final int compat_button_padding_vertical_material = 0x7f07005b;
        public static final int compat_control_corner_material = 0x7f07005c;
        public static final int notification_action_icon_size = 0x7f070166;
        public static final int notification_action_text_size = 0x7f070167;
        public static final int notification_big_circle_margin = 0x7f070168;
        public static final int notification_content_margin_start = 0x7f070169;
        public static final int notification_large_icon_height = 0x7f07016a;
        public static final int notification_large_icon_width = 0x7f07016b;
        public static final int notification_main_column_padding_top = 0x7f07016c;
        public static final int notification_media_narrow_margin = 0x7f07016d;
        public static final int notification_right_icon_size = 0x7f07016e;
        public static final int notification_right_side_padding_top = 0x7f07016f;
        public static final int notification_small_icon_background_padding = 0x7f070170;
        public static final int notification_small_icon_size_as_large = 0x7f070171;
        public static final int notification_subtext_size = 0x7f070172;
        public static final int notification_top_pad = 0x7f070173;
        public static final int notification_top_pad_large_text = 0x7f070174;

        private dimen() {}
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f080087;
        public static final int common_google_signin_btn_icon_dark = 0x7f080088;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f080089;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f08008a;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08008b;
        public static final int common_google_signin_btn_icon_disabled = 0x7f08008c;
        public static final int common_google_signin_btn_icon_light = 0x7f08008d;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f08008e;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f08008f;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080090;
        public static final int common_google_signin_btn_text_dark = 0x7f080091;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f080092;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f080093;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080094;
        public static final int common_google_signin_btn_text_disabled = 0x7f080095;
        public static final int common_google_signin_btn_text_light = 0x7f080096;
        public static final int common_google_signin_btn_text_light_focused = 0x7f080097;
        public static final int common_google_signin_btn_text_light_normal = 0x7f080098;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f080099;
        public static final int googleg_disabled_color_18 = 0x7f080107;
        public static final int googleg_standard_color_18 = 0x7f080108;
        public static final int notification_action_background = 0x7f0801a9;
        public static final int notification_bg = 0x7f0801aa;
        public static final int notification_bg_low = 0x7f0801ab;
        public static final int notification_bg_low_normal = 0x7f0801ac;
        public static final int notification_bg_low_pressed = 0x7f0801ad;
        public static final int notification_bg_normal = 0x7f0801ae;
        public static final int notification_bg_normal_pressed = 0x7f0801af;
        public static final int notification_icon_background = 0x7f0801b0;
        public static final int notification_template_icon_bg = 0x7f0801b1;
        public static final int notification_template_icon_low_bg = 0x7f0801b2;
        public static final int notification_tile_bg = 0x7f0801b3;
        public static final int notify_panel_notification_icon_bg = 0x7f0801b4;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 0x7f0a003b;
        public static final int action_container = 0x7f0a0046;
        public static final int action_divider = 0x7f0a0048;
        public static final int action_image = 0x7f0a0049;
        public static final int action_text = 0x7f0a004f;
        public static final int actions = 0x7f0a0050;
        public static final int adjust_height = 0x7f0a0054;
        public static final int adjust_width = 0x7f0a0055;
        public static final int async = 0x7f0a0060;
        public static final int auto = 0x7f0a0061;
        public static final int blocking = 0x7f0a006b;
        public static final int cancel_action = 0x7f0a007d;
        public static final int chronometer = 0x7f0a008a;
        public static final int dark = 0x7f0a009f;
        public static final int end_padder = 0x7f0a00c6;
        public static final int forever = 0x7f0a0119;
        public static final int icon = 0x7f0a0153;
        public static final int icon_group = 0x7f0a0154;
        public static final int icon_only = 0x7f0a0155;
        public static final int info = 0x7f0a015f;
        public static final int italic = 0x7f0a0161;
        public static final int light = 0x7f0a01ab;
        public static final int line1 = 0x7f0a01ac;
        public static final int line3 = 0x7f0a01ad;
        public static final int media_actions = 0x7f0a01dd;
        public static final int none = 0x7f0a020b;
        public static final int normal = 0x7f0a020c;
        public static final int notification_background = 0x7f0a020e;
        public static final int notification_main_column = 0x7f0a020f;
        public static final int notification_main_column_container = 0x7f0a0210;
        public static final int right_icon = 0x7f0a0240;
        public static final int right_side = 0x7f0a0241;
        public static final int standard = 0x7f0a0291;
        public static final int status_bar_latest_event_content = 0x7f0a0298;
        public static final int text = 0x7f0a02b3;
        public static final int text2 = 0x7f0a02b4;
        public static final int time = 0x7f0a02c5;
        public static final int title = 0x7f0a02c6;
        public static final int wide = 0x7f0a033d;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0b0004;
        public static final int google_play_services_version = 0x7f0b000b;
        public static final int status_bar_notification_info_maxnum = 0x7f0b0019;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0d00a3;
        public static final int notification_action_tombstone = 0x7f0d00a4;
        public static final int notification_media_action = 0x7f0d00a5;
        public static final int notification_media_cancel_action = 0x7f0d00a6;
        public static final int notification_template_big_media = 0x7f0d00a7;
        public static final int notification_template_big_media_custom = 0x7f0d00a8;
        public static final int notification_template_big_media_narrow = 0x7f0d00a9;
        public static final int notification_template_big_media_narrow_custom = 0x7f0d00aa;
        public static final int notification_template_custom_big = 0x7f0d00ab;
        public static final int notification_template_icon_group = 0x7f0d00ac;
        public static final int notification_template_lines_media = 0x7f0d00ad;
        public static final int notification_template_media = 0x7f0d00ae;
        public static final int notification_template_media_custom = 0x7f0d00af;
        public static final int notification_template_part_chronometer = 0x7f0d00b0;
        public static final int notification_template_part_time = 0x7f0d00b1;

        private layout() {}
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f12003f;
        public static final int common_google_play_services_enable_text = 0x7f120040;
        public static final int common_google_play_services_enable_title = 0x7f120041;
        public static final int common_google_play_services_install_button = 0x7f120042;
        public static final int common_google_play_services_install_text = 0x7f120043;
        public static final int common_google_play_services_install_title = 0x7f120044;
        public static final int common_google_play_services_notification_channel_name = 0x7f120045;
        public static final int common_google_play_services_notification_ticker = 0x7f120046;
        public static final int common_google_play_services_unknown_issue = 0x7f120047;
        public static final int common_google_play_services_unsupported_text = 0x7f120048;
        public static final int common_google_play_services_update_button = 0x7f120049;
        public static final int common_google_play_services_update_text = 0x7f12004a;
        public static final int common_google_play_services_update_title = 0x7f12004b;
        public static final int common_google_play_services_updating_text = 0x7f12004c;
        public static final int common_google_play_services_wear_update_text = 0x7f12004d;
        public static final int common_open_on_phone = 0x7f12004e;
        public static final int common_signin_button_text = 0x7f12004f;
        public static final int common_signin_button_text_long = 0x7f120050;
        public static final int fcm_fallback_notification_channel_label = 0x7f12009f;
        public static final int status_bar_notification_info_overflow = 0x7f120139;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f130181;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f130182;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f130183;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f130184;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f130185;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f130186;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f130187;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f130188;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f130189;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f13018a;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f130268;
        public static final int Widget_Compat_NotificationActionText = 0x7f130269;

        private style() {}
    }

    public static final class styleable {
        /**
         * Property {@link android.R.attr#font android:font } of {@link FontFamilyFont}.
         * @attr android:font
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Property {@link android.R.attr#fontStyle android:fontStyle } of {@link FontFamilyFont}.
         * @attr android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * Property {@link android.R.attr#fontVariationSettings android:fontVariationSettings } of {@link FontFamilyFont}.
         * @attr android:fontVariationSettings
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * Property {@link android.R.attr#fontWeight android:fontWeight } of {@link FontFamilyFont}.
         * @attr android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * Property {@link android.R.attr#ttcIndex android:ttcIndex } of {@link FontFamilyFont}.
         * @attr android:ttcIndex
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] FontFamily = {
                0x7f04018c, 0x7f04018d, 0x7f04018e, 0x7f04018f,
                0x7f040190, 0x7f040191, 0x7f040192
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f04018a, 0x7f040193, 0x7f040194,
                0x7f040195, 0x7f04041f
        };
        public static final int[] LoadingImageView = {
                0x7f0400b9, 0x7f0401b9, 0x7f0401ba
        };
        public static final int[] SignInButton = {
                0x7f040085, 0x7f0400e0, 0x7f04030d
        };

        private styleable() {}
    }
}
