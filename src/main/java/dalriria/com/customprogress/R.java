package dalriria.com.customprogress;

public final class R {
    public static final class anim {
        public static final int spinner_black = 2130771980;
    }
    public static final class attr {
        public static final int font = 2130837623;
        public static final int fontProviderAuthority = 2130837625;
        public static final int fontProviderCerts = 2130837626;
        public static final int fontProviderFetchStrategy = 2130837627;
        public static final int fontProviderFetchTimeout = 2130837628;
        public static final int fontProviderPackage = 2130837629;
        public static final int fontProviderQuery = 2130837630;
        public static final int fontStyle = 2130837631;
        public static final int fontWeight = 2130837632;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2130968660;
        public static final int notification_icon_bg_color = 2130968661;
        public static final int notification_material_background_media_default_color = 2130968662;
        public static final int primary_text_default_material_dark = 2130968667;
        public static final int ripple_material_light = 2130968672;
        public static final int secondary_text_default_material_dark = 2130968673;
        public static final int secondary_text_default_material_light = 2130968674;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034187;
        public static final int activity_vertical_margin = 2131034188;
        public static final int compat_button_inset_horizontal_material = 2131034219;
        public static final int compat_button_inset_vertical_material = 2131034220;
        public static final int compat_button_padding_horizontal_material = 2131034221;
        public static final int compat_button_padding_vertical_material = 2131034222;
        public static final int compat_control_corner_material = 2131034223;
        public static final int notification_action_icon_size = 2131034233;
        public static final int notification_action_text_size = 2131034234;
        public static final int notification_big_circle_margin = 2131034235;
        public static final int notification_content_margin_start = 2131034236;
        public static final int notification_large_icon_height = 2131034237;
        public static final int notification_large_icon_width = 2131034238;
        public static final int notification_main_column_padding_top = 2131034239;
        public static final int notification_media_narrow_margin = 2131034240;
        public static final int notification_right_icon_size = 2131034241;
        public static final int notification_right_side_padding_top = 2131034242;
        public static final int notification_small_icon_background_padding = 2131034243;
        public static final int notification_small_icon_size_as_large = 2131034244;
        public static final int notification_subtext_size = 2131034245;
        public static final int notification_top_pad = 2131034246;
        public static final int notification_top_pad_large_text = 2131034247;
    }
    public static final class drawable {
        public static final int custom_progress_bg = 2131099796;
        public static final int ic_launcher = 2131099829;
        public static final int notification_action_background = 2131099870;
        public static final int notification_bg = 2131099871;
        public static final int notification_bg_low = 2131099872;
        public static final int notification_bg_low_normal = 2131099873;
        public static final int notification_bg_low_pressed = 2131099874;
        public static final int notification_bg_normal = 2131099875;
        public static final int notification_bg_normal_pressed = 2131099876;
        public static final int notification_icon_background = 2131099877;
        public static final int notification_template_icon_bg = 2131099878;
        public static final int notification_template_icon_low_bg = 2131099879;
        public static final int notification_tile_bg = 2131099880;
        public static final int notify_panel_notification_icon_bg = 2131099881;
        public static final int spinner = 2131099905;
        public static final int spinner_0 = 2131099906;
        public static final int spinner_00 = 2131099907;
        public static final int spinner_01 = 2131099908;
        public static final int spinner_010 = 2131099909;
        public static final int spinner_011 = 2131099910;
        public static final int spinner_02 = 2131099911;
        public static final int spinner_03 = 2131099912;
        public static final int spinner_04 = 2131099913;
        public static final int spinner_05 = 2131099914;
        public static final int spinner_06 = 2131099915;
        public static final int spinner_07 = 2131099916;
        public static final int spinner_08 = 2131099917;
        public static final int spinner_09 = 2131099918;
        public static final int spinner_1 = 2131099919;
        public static final int spinner_10 = 2131099920;
        public static final int spinner_11 = 2131099921;
        public static final int spinner_2 = 2131099922;
        public static final int spinner_3 = 2131099923;
        public static final int spinner_4 = 2131099924;
        public static final int spinner_5 = 2131099925;
        public static final int spinner_6 = 2131099926;
        public static final int spinner_7 = 2131099927;
        public static final int spinner_8 = 2131099928;
        public static final int spinner_9 = 2131099929;
    }
    public static final class id {
        public static final int action0 = 2131165198;
        public static final int action_container = 2131165206;
        public static final int action_divider = 2131165208;
        public static final int action_image = 2131165209;
        public static final int action_settings = 2131165215;
        public static final int action_text = 2131165216;
        public static final int actions = 2131165217;
        public static final int async = 2131165226;
        public static final int blocking = 2131165238;
        public static final int cancel_action = 2131165248;
        public static final int chronometer = 2131165255;
        public static final int end_padder = 2131165312;
        public static final int forever = 2131165322;
        public static final int icon = 2131165329;
        public static final int icon_group = 2131165330;
        public static final int info = 2131165342;
        public static final int italic = 2131165349;
        public static final int line1 = 2131165366;
        public static final int line3 = 2131165367;
        public static final int media_actions = 2131165378;
        public static final int normal = 2131165392;
        public static final int notification_background = 2131165393;
        public static final int notification_main_column = 2131165394;
        public static final int notification_main_column_container = 2131165395;
        public static final int right_icon = 2131165435;
        public static final int right_side = 2131165436;
        public static final int status_bar_latest_event_content = 2131165481;
        public static final int tag_transition_group = 2131165489;
        public static final int text = 2131165491;
        public static final int text2 = 2131165492;
        public static final int time = 2131165495;
        public static final int message = 2131165381;
        public static final int spinnerImageView = 2131165473;
        public static final int status = 2131165480;
        public static final int title = 2131165497;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230724;
    }
    public static final class layout {
        public static final int custom_progress = 2131296312;
        public static final int notification_action = 2131296339;
        public static final int notification_action_tombstone = 2131296340;
        public static final int notification_media_action = 2131296341;
        public static final int notification_media_cancel_action = 2131296342;
        public static final int notification_template_big_media = 2131296343;
        public static final int notification_template_big_media_custom = 2131296344;
        public static final int notification_template_big_media_narrow = 2131296345;
        public static final int notification_template_big_media_narrow_custom = 2131296346;
        public static final int notification_template_custom_big = 2131296347;
        public static final int notification_template_icon_group = 2131296348;
        public static final int notification_template_lines_media = 2131296349;
        public static final int notification_template_media = 2131296350;
        public static final int notification_template_media_custom = 2131296351;
        public static final int notification_template_part_chronometer = 2131296352;
        public static final int notification_template_part_time = 2131296353;
        public static final int progressbar_with_text = 2131296372;
    }
    public static final class menu {
        public static final int main = 2131361792;
    }
    public static final class string {
        public static final int action_settings = 2131427376;
        public static final int app_name = 2131427388;
        public static final int status_bar_notification_info_overflow = 2131427566;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131492869;
        public static final int AppTheme = 2131492871;
        public static final int CustomProgress = 2131493028;
        public static final int TextAppearance_Compat_Notification = 2131493102;
        public static final int TextAppearance_Compat_Notification_Info = 2131493103;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131493104;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493105;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493106;
        public static final int TextAppearance_Compat_Notification_Media = 2131493107;
        public static final int TextAppearance_Compat_Notification_Time = 2131493108;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493109;
        public static final int TextAppearance_Compat_Notification_Title = 2131493110;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493111;
        public static final int Widget_Compat_NotificationActionContainer = 2131493217;
        public static final int Widget_Compat_NotificationActionText = 2131493218;
    }
    public static final class styleable {
        public static final int[] FontFamily = {2130837625, 2130837626, 2130837627, 2130837628, 2130837629, 2130837630};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837623, 2130837631, 2130837632};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
