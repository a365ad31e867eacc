package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_font = 5;
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage, R.attr.fontProviderQuery
        };
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
                R.attr.font, R.attr.fontStyle, 2130968916,
                R.attr.fontWeight, 2130969367
        };

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886435;
        public static final int TextAppearance_Compat_Notification_Info = 2131886436;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886438;
        public static final int TextAppearance_Compat_Notification_Time = 2131886441;
        public static final int TextAppearance_Compat_Notification_Title = 2131886443;
        public static final int Widget_Compat_NotificationActionContainer = 2131886658;
        public static final int Widget_Compat_NotificationActionText = 2131886659;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821019;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493042;
        public static final int notification_action_tombstone = 2131493043;
        public static final int notification_template_custom_big = 2131493051;
        public static final int notification_template_icon_group = 2131493052;
        public static final int notification_template_part_chronometer = 2131493056;
        public static final int notification_template_part_time = 2131493057;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361816;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296280;
        public static final int action_divider = 2131296285;
        public static final int action_image = 2131296301;
        public static final int action_text = 2131296339;
        public static final int actions = 2131296344;
        public static final int async = 2131296364;
        public static final int blocking = 2131296370;
        public static final int chronometer = 2131296398;
        public static final int dataBinding = 2131296435;
        public static final int forever = 2131296513;
        public static final int icon = 2131296531;
        public static final int icon_group = 2131296533;
        public static final int info = 2131296550;
        public static final int italic = 2131296561;
        public static final int line1 = 2131296604;
        public static final int line3 = 2131296605;
        public static final int normal = 2131296717;
        public static final int notification_background = 2131296718;
        public static final int notification_main_column = 2131296719;
        public static final int notification_main_column_container = 2131296720;
        public static final int right_icon = 2131296790;
        public static final int right_side = 2131296791;
        public static final int text = 2131296889;
        public static final int text2 = 2131296890;
        public static final int time = 2131296903;
        public static final int title = 2131296905;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231081;
        public static final int notification_bg = 2131231082;
        public static final int notification_bg_low = 2131231083;
        public static final int notification_bg_low_normal = 2131231084;
        public static final int notification_bg_low_pressed = 2131231085;
        public static final int notification_bg_normal = 2131231086;
        public static final int notification_bg_normal_pressed = 2131231087;
        public static final int notification_icon_background = 2131231088;
        public static final int notification_template_icon_bg = 2131231091;
        public static final int notification_template_icon_low_bg = 2131231092;
        public static final int notification_tile_bg = 2131231093;
        public static final int notify_panel_notification_icon_bg = 2131231094;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165310;
        public static final int compat_button_inset_vertical_material = 2131165311;
        public static final int compat_button_padding_horizontal_material = 2131165312;
        public static final int compat_button_padding_vertical_material = 2131165313;
        public static final int compat_control_corner_material = 2131165314;
        public static final int notification_action_icon_size = 2131165504;
        public static final int notification_action_text_size = 2131165505;
        public static final int notification_big_circle_margin = 2131165506;
        public static final int notification_content_margin_start = 2131165508;
        public static final int notification_large_icon_height = 2131165509;
        public static final int notification_large_icon_width = 2131165510;
        public static final int notification_main_column_padding_top = 2131165511;
        public static final int notification_media_narrow_margin = 2131165512;
        public static final int notification_right_icon_size = 2131165513;
        public static final int notification_right_side_padding_top = 2131165514;
        public static final int notification_small_icon_background_padding = 2131165515;
        public static final int notification_small_icon_size_as_large = 2131165516;
        public static final int notification_subtext_size = 2131165517;
        public static final int notification_top_pad = 2131165518;
        public static final int notification_top_pad_large_text = 2131165519;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100184;
        public static final int notification_icon_bg_color = 2131100185;
        public static final int ripple_material_light = 2131100203;
        public static final int secondary_text_default_material_light = 2131100206;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968907;
        public static final int fontProviderAuthority = 2130968909;
        public static final int fontProviderCerts = 2130968910;
        public static final int fontProviderFetchStrategy = 2130968911;
        public static final int fontProviderFetchTimeout = 2130968912;
        public static final int fontProviderPackage = 2130968913;
        public static final int fontProviderQuery = 2130968914;
        public static final int fontStyle = 2130968915;
        public static final int fontWeight = 2130968917;

        private attr() {
        }
    }
}
