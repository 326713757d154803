package com.appodeal.ads.adapters.amazon;

public final class R {
    private R() {}

    public static final class attr {
        public static final int adSize = 0x7f020022;
        public static final int adSizes = 0x7f020023;
        public static final int adUnitId = 0x7f020024;
        public static final int font = 0x7f02009a;
        public static final int fontProviderAuthority = 0x7f02009c;
        public static final int fontProviderCerts = 0x7f02009d;
        public static final int fontProviderFetchStrategy = 0x7f02009e;
        public static final int fontProviderFetchTimeout = 0x7f02009f;
        public static final int fontProviderPackage = 0x7f0200a0;
        public static final int fontProviderQuery = 0x7f0200a1;
        public static final int fontStyle = 0x7f0200a2;
        public static final int fontWeight = 0x7f0200a4;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f030000;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f040057;
        public static final int notification_icon_bg_color = 0x7f040058;
        public static final int notification_material_background_media_default_color = 0x7f040059;
        public static final int primary_text_default_material_dark = 0x7f04005e;
        public static final int ripple_material_light = 0x7f040063;
        public static final int secondary_text_default_material_dark = 0x7f040064;
        public static final int secondary_text_default_material_light = 0x7f040065;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f050059;
        public static final int compat_button_inset_vertical_material = 0x7f05005a;
        public static final int compat_button_padding_horizontal_material = 0x7f05005b;
        public static final int compat_button_padding_vertical_material = 0x7f05005c;
        public static final int compat_control_corner_material = 0x7f05005d;
        public static final int notification_action_icon_size = 0x7f050073;
        public static final int notification_action_text_size = 0x7f050074;
        public static final int notification_big_circle_margin = 0x7f050075;
        public static final int notification_content_margin_start = 0x7f050076;
        public static final int notification_large_icon_height = 0x7f050077;
        public static final int notification_large_icon_width = 0x7f050078;
        public static final int notification_main_column_padding_top = 0x7f050079;
        public static final int notification_media_narrow_margin = 0x7f05007a;
        public static final int notification_right_icon_size = 0x7f05007b;
        public static final int notification_right_side_padding_top = 0x7f05007c;
        public static final int notification_small_icon_background_padding = 0x7f05007d;
        public static final int notification_small_icon_size_as_large = 0x7f05007e;
        public static final int notification_subtext_size = 0x7f05007f;
        public static final int notification_top_pad = 0x7f050080;
        public static final int notification_top_pad_large_text = 0x7f050081;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f060086;
        public static final int notification_bg = 0x7f060087;
        public static final int notification_bg_low = 0x7f060088;
        public static final int notification_bg_low_normal = 0x7f060089;
        public static final int notification_bg_low_pressed = 0x7f06008a;
        public static final int notification_bg_normal = 0x7f06008b;
        public static final int notification_bg_normal_pressed = 0x7f06008c;
        public static final int notification_icon_background = 0x7f06008d;
        public static final int notification_template_icon_bg = 0x7f06008e;
        public static final int notification_template_icon_low_bg = 0x7f06008f;
        public static final int notification_tile_bg = 0x7f060090;
        public static final int notify_panel_notification_icon_bg = 0x7f060091;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 0x7f070027;
        public static final int action_container = 0x7f07002f;
        public static final int action_divider = 0x7f070031;
        public static final int action_image = 0x7f070032;
        public static final int action_text = 0x7f070038;
        public static final int actions = 0x7f070039;
        public static final int async = 0x7f070041;
        public static final int blocking = 0x7f07004a;
        public static final int cancel_action = 0x7f07005b;
        public static final int chronometer = 0x7f070064;
        public static final int end_padder = 0x7f070079;
        public static final int forever = 0x7f07007f;
        public static final int icon = 0x7f070085;
        public static final int icon_group = 0x7f070086;
        public static final int info = 0x7f07008e;
        public static final int italic = 0x7f070090;
        public static final int line1 = 0x7f070094;
        public static final int line3 = 0x7f070095;
        public static final int media_actions = 0x7f070099;
        public static final int normal = 0x7f0700af;
        public static final int notification_background = 0x7f0700b0;
        public static final int notification_main_column = 0x7f0700b1;
        public static final int notification_main_column_container = 0x7f0700b2;
        public static final int right_icon = 0x7f0700bf;
        public static final int right_side = 0x7f0700c0;
        public static final int status_bar_latest_event_content = 0x7f0700ec;
        public static final int text = 0x7f0700f8;
        public static final int text2 = 0x7f0700f9;
        public static final int time = 0x7f0700fc;
        public static final int title = 0x7f0700fd;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f080002;
        public static final int google_play_services_version = 0x7f080004;
        public static final int status_bar_notification_info_maxnum = 0x7f080005;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0a002b;
        public static final int notification_action_tombstone = 0x7f0a002c;
        public static final int notification_media_action = 0x7f0a002d;
        public static final int notification_media_cancel_action = 0x7f0a002e;
        public static final int notification_template_big_media = 0x7f0a002f;
        public static final int notification_template_big_media_custom = 0x7f0a0030;
        public static final int notification_template_big_media_narrow = 0x7f0a0031;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a0032;
        public static final int notification_template_custom_big = 0x7f0a0033;
        public static final int notification_template_icon_group = 0x7f0a0034;
        public static final int notification_template_lines_media = 0x7f0a0035;
        public static final int notification_template_media = 0x7f0a0036;
        public static final int notification_template_media_custom = 0x7f0a0037;
        public static final int notification_template_part_chronometer = 0x7f0a0038;
        public static final int notification_template_part_time = 0x7f0a0039;

        private layout() {}
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 0x7f0b002b;
        public static final int s1 = 0x7f0b005a;
        public static final int s2 = 0x7f0b005b;
        public static final int s3 = 0x7f0b005c;
        public static final int s4 = 0x7f0b005d;
        public static final int s5 = 0x7f0b005e;
        public static final int s6 = 0x7f0b005f;
        public static final int s7 = 0x7f0b0060;
        public static final int status_bar_notification_info_overflow = 0x7f0b0074;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0c0102;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c0103;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c0104;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c0105;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c0106;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0c0107;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c0108;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c0109;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c010a;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c010b;
        public static final int Theme_IAPTheme = 0x7f0c0124;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c0177;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c0178;

        private style() {}
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {
                0x7f020022, 0x7f020023, 0x7f020024
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = {
                0x7f02009c, 0x7f02009d, 0x7f02009e, 0x7f02009f,
                0x7f0200a0, 0x7f0200a1
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f02009a, 0x7f0200a2, 0x7f0200a3,
                0x7f0200a4, 0x7f020171
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {}
    }
}
