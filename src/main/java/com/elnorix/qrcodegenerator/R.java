package com.elnorix.qrcodegenerator;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int qr_code_types=2130903040;

    public static int wifi_encryption_types=2130903041;
  }

  public static final class color {
    private color() {}

    public static int black=2131099681;

    public static int ic_launcher_background=2131099744;

    public static int light_gray=2131099745;

    public static int md_theme_dark_background=2131100345;

    public static int md_theme_dark_onPrimary=2131100346;

    public static int md_theme_dark_onPrimaryContainer=2131100347;

    public static int md_theme_dark_onSecondary=2131100348;

    public static int md_theme_dark_onSecondaryContainer=2131100349;

    public static int md_theme_dark_onSurface=2131100350;

    public static int md_theme_dark_primary=2131100351;

    public static int md_theme_dark_primaryContainer=2131100352;

    public static int md_theme_dark_secondary=2131100353;

    public static int md_theme_dark_secondaryContainer=2131100354;

    public static int md_theme_dark_surface=2131100355;

    public static int md_theme_light_background=2131100356;

    public static int md_theme_light_onPrimary=2131100357;

    public static int md_theme_light_onPrimaryContainer=2131100358;

    public static int md_theme_light_onSecondary=2131100359;

    public static int md_theme_light_onSecondaryContainer=2131100360;

    public static int md_theme_light_onSurface=2131100361;

    public static int md_theme_light_primary=2131100362;

    public static int md_theme_light_primaryContainer=2131100363;

    public static int md_theme_light_secondary=2131100364;

    public static int md_theme_light_secondaryContainer=2131100365;

    public static int md_theme_light_surface=2131100366;

    public static int purple_200=2131100432;

    public static int purple_500=2131100433;

    public static int purple_700=2131100434;

    public static int teal_200=2131100447;

    public static int teal_700=2131100448;

    public static int white=2131100451;
  }

  public static final class dimen {
    private dimen() {}

    public static int button_corner_radius=2131165266;

    public static int button_height=2131165267;

    public static int button_height_small=2131165268;

    public static int card_corner_radius=2131165269;

    public static int font_size_headline=2131165335;

    public static int font_size_huge=2131165336;

    public static int font_size_large=2131165337;

    public static int font_size_medium=2131165338;

    public static int font_size_normal=2131165339;

    public static int font_size_small=2131165340;

    public static int font_size_xlarge=2131165341;

    public static int icon_size_large=2131165349;

    public static int icon_size_normal=2131165350;

    public static int icon_size_small=2131165351;

    public static int spacing_huge=2131165993;

    public static int spacing_large=2131165994;

    public static int spacing_medium=2131165995;

    public static int spacing_normal=2131165996;

    public static int spacing_small=2131165997;

    public static int spacing_tiny=2131165998;

    public static int spacing_xlarge=2131165999;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_logo=2131230840;

    public static int button_background=2131230851;

    public static int button_panel_background=2131230852;

    public static int dot_active=2131230858;

    public static int dot_inactive=2131230859;

    public static int gradient_background=2131230860;

    public static int ic_delete=2131230870;

    public static int ic_dropdown_arrow=2131230871;

    public static int ic_launcher_background=2131230873;

    public static int ic_launcher_foreground=2131230874;

    public static int ic_logo=2131230875;

    public static int ic_logoblue=2131230876;

    public static int ic_logowhite=2131230877;

    public static int ic_onboarding_barcode=2131230885;

    public static int ic_onboarding_history=2131230886;

    public static int ic_onboarding_qr=2131230887;

    public static int qr_splash_background=2131230962;

    public static int spinner_background=2131230963;

    public static int spinner_dropdown_background=2131230964;

    public static int spinner_item_background=2131230965;

    public static int splash_background=2131230966;
  }

  public static final class id {
    private id() {}

    public static int action_delete_history=2131296317;

    public static int action_regenerate_history=2131296325;

    public static int action_share_history=2131296326;

    public static int app_bar_layout=2131296340;

    public static int app_bar_layout_history=2131296341;

    public static int btn_delete_history_item=2131296362;

    public static int btn_generate_barcode=2131296363;

    public static int btn_generate_qr=2131296364;

    public static int btn_save_qr=2131296365;

    public static int btn_share_qr=2131296366;

    public static int btn_view_history=2131296367;

    public static int buttonPanel=2131296368;

    public static int dot1=2131296427;

    public static int dot2=2131296428;

    public static int dot3=2131296429;

    public static int dotsIndicator=2131296430;

    public static int et_email_address=2131296454;

    public static int et_phone=2131296455;

    public static int et_text=2131296456;

    public static int et_url=2131296457;

    public static int et_wifi_password=2131296458;

    public static int et_wifi_ssid=2131296459;

    public static int iv_history_thumbnail=2131296510;

    public static int iv_qr_code_preview=2131296511;

    public static int layout_input_fields=2131296516;

    public static int layout_wifi_details=2131296517;

    public static int nextButton=2131296596;

    public static int onboarding_description=2131296608;

    public static int onboarding_image=2131296609;

    public static int onboarding_title=2131296610;

    public static int root=2131296654;

    public static int rv_history=2131296657;

    public static int spinner_qr_type=2131296698;

    public static int spinner_wifi_encryption=2131296699;

    public static int splash_app_name=2131296700;

    public static int splash_logo=2131296701;

    public static int splash_progress=2131296702;

    public static int splash_tagline=2131296703;

    public static int til_email_address=2131296755;

    public static int til_phone=2131296756;

    public static int til_text=2131296757;

    public static int til_url=2131296758;

    public static int til_wifi_password=2131296759;

    public static int til_wifi_ssid=2131296760;

    public static int toolbar=2131296766;

    public static int toolbar_history=2131296767;

    public static int toolbar_qr_preview=2131296768;

    public static int tv_empty_history=2131296783;

    public static int tv_history_data=2131296784;

    public static int tv_history_type=2131296785;

    public static int viewPager=2131296793;
  }

  public static final class layout {
    private layout() {}

    public static int activity_first_time=2131492892;

    public static int activity_history=2131492893;

    public static int activity_main=2131492894;

    public static int activity_qr_preview=2131492895;

    public static int activity_splash=2131492896;

    public static int item_onboarding=2131492915;

    public static int list_item_history=2131492916;

    public static int spinner_dropdown_item=2131492977;

    public static int spinner_item=2131492978;
  }

  public static final class menu {
    private menu() {}

    public static int menu_history_item=2131623936;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=2131689472;

    public static int ic_launcher_foreground=2131689473;

    public static int ic_launcher_round=2131689474;
  }

  public static final class string {
    private string() {}

    public static int action_delete=2131820571;

    public static int action_regenerate=2131820572;

    public static int action_share=2131820573;

    public static int app_name=2131820575;

    public static int barcode_preview_desc=2131820577;

    public static int code_save_failed=2131820595;

    public static int code_saved_success=2131820596;

    public static int code_shared_via=2131820597;

    public static int delete_history_item_desc=2131820598;

    public static int dialog_delete_message=2131820599;

    public static int dialog_delete_title=2131820600;

    public static int dialog_no=2131820601;

    public static int dialog_yes=2131820602;

    public static int error_empty_fields=2131820604;

    public static int error_empty_text_for_barcode=2131820605;

    public static int error_generating_code=2131820606;

    public static int error_invalid_input=2131820608;

    public static int generate_barcode=2131820612;

    public static int generate_qr_code=2131820613;

    public static int get_started=2131820614;

    public static int hint_email_address=2131820616;

    public static int hint_phone_number=2131820617;

    public static int hint_text=2131820618;

    public static int hint_url=2131820619;

    public static int hint_wifi_password=2131820620;

    public static int hint_wifi_ssid=2131820621;

    public static int history_item_thumbnail_desc=2131820622;

    public static int next=2131820725;

    public static int no_history_found=2131820726;

    public static int onboarding_desc_1=2131820727;

    public static int onboarding_desc_2=2131820728;

    public static int onboarding_desc_3=2131820729;

    public static int onboarding_title_1=2131820730;

    public static int onboarding_title_2=2131820731;

    public static int onboarding_title_3=2131820732;

    public static int page_indicator=2131820733;

    public static int permission_denied_read_storage=2131820739;

    public static int permission_denied_write_storage=2131820740;

    public static int qr_code_preview_desc=2131820741;

    public static int save_code=2131820742;

    public static int select_qr_code_type=2131820747;

    public static int share_code=2131820748;

    public static int splash_tagline=2131820751;

    public static int title_barcode_preview=2131820753;

    public static int title_history=2131820754;

    public static int title_qr_preview=2131820755;

    public static int view_history=2131820756;

    public static int wifi_encryption_type=2131820757;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_QRCodeGenerator=2131886200;

    public static int QRCodeGenerator_Button=2131886405;

    public static int QRCodeGenerator_Button_Onboarding=2131886406;

    public static int QRCodeGenerator_Button_Outlined=2131886407;

    public static int QRCodeGenerator_Spinner=2131886408;

    public static int QRCodeGenerator_TextInputLayout=2131886409;

    public static int Theme_QRCodeGenerator=2131886714;

    public static int Theme_QRCodeGenerator_AppBarOverlay=2131886715;

    public static int Theme_QRCodeGenerator_NoActionBar=2131886716;

    public static int Theme_QRCodeGenerator_PopupOverlay=2131886717;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=2132017152;

    public static int data_extraction_rules=2132017153;

    public static int file_paths=2132017154;
  }
}
