package com.facebook.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130837538;
        public static final int adSizes = 2130837539;
        public static final int adUnitId = 2130837540;
        public static final int buttonSize = 2130837572;
        public static final int circleCrop = 2130837585;
        public static final int colorScheme = 2130837600;
        public static final int fastScrollEnabled = 2130837647;
        public static final int fastScrollHorizontalThumbDrawable = 2130837648;
        public static final int fastScrollHorizontalTrackDrawable = 2130837649;
        public static final int fastScrollVerticalThumbDrawable = 2130837650;
        public static final int fastScrollVerticalTrackDrawable = 2130837651;
        public static final int font = 2130837652;
        public static final int fontProviderAuthority = 2130837654;
        public static final int fontProviderCerts = 2130837655;
        public static final int fontProviderFetchStrategy = 2130837656;
        public static final int fontProviderFetchTimeout = 2130837657;
        public static final int fontProviderPackage = 2130837658;
        public static final int fontProviderQuery = 2130837659;
        public static final int fontStyle = 2130837660;
        public static final int fontWeight = 2130837661;
        public static final int imageAspectRatio = 2130837672;
        public static final int imageAspectRatioAdjust = 2130837673;
        public static final int layoutManager = 2130837681;
        public static final int reverseLayout = 2130837729;
        public static final int scopeUris = 2130837730;
        public static final int spanCount = 2130837742;
        public static final int stackFromEnd = 2130837748;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968639;
        public static final int common_google_signin_btn_text_dark_default = 2130968640;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968641;
        public static final int common_google_signin_btn_text_dark_focused = 2130968642;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968643;
        public static final int common_google_signin_btn_text_light = 2130968644;
        public static final int common_google_signin_btn_text_light_default = 2130968645;
        public static final int common_google_signin_btn_text_light_disabled = 2130968646;
        public static final int common_google_signin_btn_text_light_focused = 2130968647;
        public static final int common_google_signin_btn_text_light_pressed = 2130968648;
        public static final int common_google_signin_btn_tint = 2130968649;
        public static final int notification_action_color_filter = 2130968671;
        public static final int notification_icon_bg_color = 2130968672;
        public static final int notification_material_background_media_default_color = 2130968673;
        public static final int primary_text_default_material_dark = 2130968678;
        public static final int ripple_material_light = 2130968683;
        public static final int secondary_text_default_material_dark = 2130968684;
        public static final int secondary_text_default_material_light = 2130968685;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034206;
        public static final int compat_button_inset_vertical_material = 2131034207;
        public static final int compat_button_padding_horizontal_material = 2131034208;
        public static final int compat_button_padding_vertical_material = 2131034209;
        public static final int compat_control_corner_material = 2131034210;
        public static final int fastscroll_default_thickness = 2131034213;
        public static final int fastscroll_margin = 2131034214;
        public static final int fastscroll_minimum_range = 2131034215;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034223;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034224;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034225;
        public static final int notification_action_icon_size = 2131034226;
        public static final int notification_action_text_size = 2131034227;
        public static final int notification_big_circle_margin = 2131034228;
        public static final int notification_content_margin_start = 2131034229;
        public static final int notification_large_icon_height = 2131034230;
        public static final int notification_large_icon_width = 2131034231;
        public static final int notification_main_column_padding_top = 2131034232;
        public static final int notification_media_narrow_margin = 2131034233;
        public static final int notification_right_icon_size = 2131034234;
        public static final int notification_right_side_padding_top = 2131034235;
        public static final int notification_small_icon_background_padding = 2131034236;
        public static final int notification_small_icon_size_as_large = 2131034237;
        public static final int notification_subtext_size = 2131034238;
        public static final int notification_top_pad = 2131034239;
        public static final int notification_top_pad_large_text = 2131034240;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099800;
        public static final int common_google_signin_btn_icon_dark = 2131099801;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099802;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099803;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099804;
        public static final int common_google_signin_btn_icon_disabled = 2131099805;
        public static final int common_google_signin_btn_icon_light = 2131099806;
        public static final int common_google_signin_btn_icon_light_focused = 2131099807;
        public static final int common_google_signin_btn_icon_light_normal = 2131099808;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099809;
        public static final int common_google_signin_btn_text_dark = 2131099810;
        public static final int common_google_signin_btn_text_dark_focused = 2131099811;
        public static final int common_google_signin_btn_text_dark_normal = 2131099812;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099813;
        public static final int common_google_signin_btn_text_disabled = 2131099814;
        public static final int common_google_signin_btn_text_light = 2131099815;
        public static final int common_google_signin_btn_text_light_focused = 2131099816;
        public static final int common_google_signin_btn_text_light_normal = 2131099817;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099818;
        public static final int googleg_disabled_color_18 = 2131099820;
        public static final int googleg_standard_color_18 = 2131099821;
        public static final int notification_action_background = 2131099842;
        public static final int notification_bg = 2131099843;
        public static final int notification_bg_low = 2131099844;
        public static final int notification_bg_low_normal = 2131099845;
        public static final int notification_bg_low_pressed = 2131099846;
        public static final int notification_bg_normal = 2131099847;
        public static final int notification_bg_normal_pressed = 2131099848;
        public static final int notification_icon_background = 2131099849;
        public static final int notification_template_icon_bg = 2131099850;
        public static final int notification_template_icon_low_bg = 2131099851;
        public static final int notification_tile_bg = 2131099852;
        public static final int notify_panel_notification_icon_bg = 2131099853;
    }

    public static final class id {
        public static final int action0 = 2131165192;
        public static final int action_container = 2131165200;
        public static final int action_divider = 2131165202;
        public static final int action_image = 2131165203;
        public static final int action_text = 2131165209;
        public static final int actions = 2131165210;
        public static final int adjust_height = 2131165214;
        public static final int adjust_width = 2131165215;
        public static final int async = 2131165219;
        public static final int auto = 2131165220;
        public static final int blocking = 2131165224;
        public static final int button = 2131165232;
        public static final int cancel_action = 2131165234;
        public static final int center = 2131165236;
        public static final int chronometer = 2131165240;
        public static final int dark = 2131165264;
        public static final int end_padder = 2131165275;
        public static final int forever = 2131165282;
        public static final int icon = 2131165287;
        public static final int icon_group = 2131165288;
        public static final int icon_only = 2131165289;
        public static final int info = 2131165294;
        public static final int italic = 2131165297;
        public static final int item_touch_helper_previous_elevation = 2131165302;
        public static final int light = 2131165309;
        public static final int line1 = 2131165310;
        public static final int line3 = 2131165311;
        public static final int media_actions = 2131165323;
        public static final int none = 2131165332;
        public static final int normal = 2131165333;
        public static final int notification_background = 2131165334;
        public static final int notification_main_column = 2131165335;
        public static final int notification_main_column_container = 2131165336;
        public static final int radio = 2131165350;
        public static final int right_icon = 2131165355;
        public static final int right_side = 2131165356;
        public static final int standard = 2131165386;
        public static final int status_bar_latest_event_content = 2131165388;
        public static final int text = 2131165393;
        public static final int text2 = 2131165394;
        public static final int time = 2131165398;
        public static final int title = 2131165400;
        public static final int wide = 2131165437;
        public static final int wrap_content = 2131165440;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int google_play_services_version = 2131230724;
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public static final class layout {
        public static final int notification_action = 2131296320;
        public static final int notification_action_tombstone = 2131296321;
        public static final int notification_media_action = 2131296322;
        public static final int notification_media_cancel_action = 2131296323;
        public static final int notification_template_big_media = 2131296324;
        public static final int notification_template_big_media_custom = 2131296325;
        public static final int notification_template_big_media_narrow = 2131296326;
        public static final int notification_template_big_media_narrow_custom = 2131296327;
        public static final int notification_template_custom_big = 2131296328;
        public static final int notification_template_icon_group = 2131296329;
        public static final int notification_template_lines_media = 2131296330;
        public static final int notification_template_media = 2131296331;
        public static final int notification_template_media_custom = 2131296332;
        public static final int notification_template_part_chronometer = 2131296333;
        public static final int notification_template_part_time = 2131296334;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131492943;
        public static final int common_google_play_services_enable_text = 2131492944;
        public static final int common_google_play_services_enable_title = 2131492945;
        public static final int common_google_play_services_install_button = 2131492946;
        public static final int common_google_play_services_install_text = 2131492947;
        public static final int common_google_play_services_install_title = 2131492948;
        public static final int common_google_play_services_notification_ticker = 2131492950;
        public static final int common_google_play_services_unknown_issue = 2131492951;
        public static final int common_google_play_services_unsupported_text = 2131492952;
        public static final int common_google_play_services_update_button = 2131492953;
        public static final int common_google_play_services_update_text = 2131492954;
        public static final int common_google_play_services_update_title = 2131492955;
        public static final int common_google_play_services_updating_text = 2131492956;
        public static final int common_google_play_services_wear_update_text = 2131492957;
        public static final int common_open_on_phone = 2131492958;
        public static final int common_signin_button_text = 2131492959;
        public static final int common_signin_button_text_long = 2131492960;
        public static final int fcm_fallback_notification_channel_label = 2131492976;
        public static final int s1 = 2131493020;
        public static final int s2 = 2131493021;
        public static final int s3 = 2131493022;
        public static final int s4 = 2131493023;
        public static final int s5 = 2131493024;
        public static final int s6 = 2131493025;
        public static final int status_bar_notification_info_overflow = 2131493035;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558656;
        public static final int TextAppearance_Compat_Notification_Info = 2131558657;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558658;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558659;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558660;
        public static final int TextAppearance_Compat_Notification_Media = 2131558661;
        public static final int TextAppearance_Compat_Notification_Time = 2131558662;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558663;
        public static final int TextAppearance_Compat_Notification_Title = 2131558664;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558665;
        public static final int Theme_IAPTheme = 2131558690;
        public static final int Widget_Compat_NotificationActionContainer = 2131558771;
        public static final int Widget_Compat_NotificationActionText = 2131558772;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130837538, 2130837539, 2130837540};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = new int[]{2130837654, 2130837655, 2130837656, 2130837657, 2130837658, 2130837659};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837652, 2130837660, 2130837661};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = new int[]{2130837585, 2130837672, 2130837673};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = new int[0];
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SignInButton = new int[]{2130837572, 2130837600, 2130837730};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
