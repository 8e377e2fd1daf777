package com.google.android.gms.base;

/**
 * Only int constants, grouped in nested classes. Being static final compile-time constants, they
 * are inlined into each class that reads them. Changing a value here has no effect on already
 * compiled callers until they are rebuilt. Each value must stay equal to the ID the resource table
 * assigns to the same name, or lookups resolve the wrong resource.
 */
public final class R {
  /**
   * Names here and in string are kept as they are in the resource table. Renaming one breaks the
   * match with that table.
   */
  public static final class drawable {
    public static final int common_full_open_on_phone = 2131230860;
    public static final int common_google_signin_btn_icon_dark = 2131230861;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230862;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230863;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230864;
    public static final int common_google_signin_btn_icon_disabled = 2131230865;
    public static final int common_google_signin_btn_icon_light = 2131230866;
    public static final int common_google_signin_btn_icon_light_focused = 2131230867;
    public static final int common_google_signin_btn_icon_light_normal = 2131230868;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230869;
    public static final int common_google_signin_btn_text_dark = 2131230870;
    public static final int common_google_signin_btn_text_dark_focused = 2131230871;
    public static final int common_google_signin_btn_text_dark_normal = 2131230872;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230873;
    public static final int common_google_signin_btn_text_disabled = 2131230874;
    public static final int common_google_signin_btn_text_light = 2131230875;
    public static final int common_google_signin_btn_text_light_focused = 2131230876;
    public static final int common_google_signin_btn_text_light_normal = 2131230877;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230878;
    public static final int googleg_disabled_color_18 = 2131230885;
    public static final int googleg_standard_color_18 = 2131230886;
  }

  public static final class string {
    public static final int common_google_play_services_enable_button = 2131689526;
    public static final int common_google_play_services_enable_text = 2131689527;
    public static final int common_google_play_services_enable_title = 2131689528;
    public static final int common_google_play_services_install_button = 2131689529;
    public static final int common_google_play_services_install_text = 2131689530;
    public static final int common_google_play_services_install_title = 2131689531;
    public static final int common_google_play_services_notification_channel_name = 2131689532;
    public static final int common_google_play_services_notification_ticker = 2131689533;
    public static final int common_google_play_services_unsupported_text = 2131689535;
    public static final int common_google_play_services_update_button = 2131689536;
    public static final int common_google_play_services_update_text = 2131689537;
    public static final int common_google_play_services_update_title = 2131689538;
    public static final int common_google_play_services_updating_text = 2131689539;
    public static final int common_google_play_services_wear_update_text = 2131689540;
    public static final int common_open_on_phone = 2131689541;
    public static final int common_signin_button_text = 2131689542;
    public static final int common_signin_button_text_long = 2131689543;
  }
}
