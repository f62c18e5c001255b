package com.velvidex.b.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    public static int black=2131099709;
    public static int color_000300=2131099734;
    public static int color_003C00=2131099735;
    public static int color_036E29=2131099736;
    public static int color_0A045B=2131099737;
    public static int color_0B8F0B=2131099738;
    public static int color_0C1F3B=2131099739;
    public static int color_1951A9=2131099740;
    public static int color_1DA2EA=2131099741;
    public static int color_1F1818=2131099742;
    public static int color_1F7849=2131099743;
    public static int color_212121=2131099744;
    public static int color_234171=2131099745;
    public static int color_27292B=2131099747;
    public static int color_2A1C13=2131099748;
    public static int color_2A68AC=2131099749;
    public static int color_2B75D9=2131099750;
    public static int color_2C5C05=2131099751;
    public static int color_2E6021=2131099752;
    public static int color_31406B=2131099753;
    public static int color_314489=2131099754;
    public static int color_3161B9=2131099755;
    public static int color_3175BF=2131099756;
    public static int color_3783BA=2131099757;
    public static int color_383838=2131099758;
    public static int color_3C3488=2131099760;
    public static int color_424242=2131099761;
    public static int color_438E19=2131099762;
    public static int color_483427=2131099763;
    public static int color_4C555C=2131099764;
    public static int color_4D3423=2131099765;
    public static int color_605E5E=2131099766;
    public static int color_616161=2131099767;
    public static int color_65A0BD=2131099768;
    public static int color_6B7994=2131099769;
    public static int color_6D7073=2131099770;
    public static int color_701907=2131099771;
    public static int color_70554A=2131099772;
    public static int color_71933B=2131099773;
    public static int color_724546=2131099774;
    public static int color_765136=2131099775;
    public static int color_77572F=2131099776;
    public static int color_79520A=2131099777;
    public static int color_7DAA1D=2131099778;
    public static int color_815A4E=2131099779;
    public static int color_82322F=2131099780;
    public static int color_84462E=2131099781;
    public static int color_8A615F=2131099782;
    public static int color_8E6255=2131099783;
    public static int color_8E664A=2131099784;
    public static int color_8E8E8E=2131099785;
    public static int color_8ECAE5=2131099786;
    public static int color_8F6457=2131099787;
    public static int color_901111=2131099788;
    public static int color_92153B=2131099789;
    public static int color_946742=2131099790;
    public static int color_949393=2131099791;
    public static int color_952415=2131099792;
    public static int color_996257=2131099793;
    public static int color_997A6A=2131099794;
    public static int color_9A4A61=2131099796;
    public static int color_9A9A9A=2131099797;
    public static int color_9B5E45=2131099798;
    public static int color_9B7C66=2131099799;
    public static int color_9D5E46=2131099800;
    public static int color_9F615A=2131099801;
    public static int color_A4978E=2131099802;
    public static int color_A5574C=2131099803;
    public static int color_A67D60=2131099804;
    public static int color_AAAAAA=2131099805;
    public static int color_B1400F=2131099806;
    public static int color_B2342D=2131099807;
    public static int color_B3322B=2131099808;
    public static int color_BD2E00=2131099809;
    public static int color_C16700=2131099810;
    public static int color_C26700=2131099811;
    public static int color_C4835D=2131099812;
    public static int color_C4B6AF=2131099813;
    public static int color_C52E0C=2131099814;
    public static int color_C55911=2131099815;
    public static int color_C99461=2131099816;
    public static int color_D67308=2131099817;
    public static int color_E1C59E=2131099818;
    public static int color_E2B071=2131099819;
    public static int color_ECF5FB=2131099820;
    public static int color_EE1212=2131099821;
    public static int color_EFDFBC=2131099822;
    public static int color_EFEDE9=2131099823;
    public static int color_F05641=2131099824;
    public static int color_F0CBB5=2131099825;
    public static int color_F0F0F0=2131099826;
    public static int color_F1E3C9=2131099827;
    public static int color_F3FDFF=2131099828;
    public static int color_F5F1C9=2131099829;
    public static int color_F6F6E4=2131099830;
    public static int color_F7452E=2131099831;
    public static int color_F7EBCA=2131099832;
    public static int color_F92F4E=2131099833;
    public static int color_F9D33C=2131099834;
    public static int color_FA723C=2131099835;
    public static int color_FCA06B=2131099836;
    public static int color_FD4A22=2131099837;
    public static int color_FDAB76=2131099838;
    public static int color_FDFB71=2131099839;
    public static int color_FF2B2B=2131099841;
    public static int color_FF4739=2131099842;
    public static int color_FF5800=2131099843;
    public static int color_FFB651=2131099844;
    public static int color_FFCC6E=2131099845;
    public static int color_FFE400=2131099846;
    public static int color_FFE5C1=2131099847;
    public static int color_FFEBA5=2131099848;
    public static int color_FFF000=2131099849;
    public static int color_FFF8F1=2131099850;
    public static int color_FFFA72=2131099851;
    public static int color_FFFCF2=2131099852;
    public static int color_FFFDE8=2131099853;
    public static int color_FFFEE7=2131099854;
    public static int color_FFFEEE=2131099855;
    public static int color_FFFFFF=2131099856;
    public static int transparent=2131100854;
    public static int white=2131100866;

    private color() {}
  }
  public static final class drawable {
    public static int ad_icon_tt_new=2131230841;
    public static int bg_about=2131231090;
    public static int bg_ad_ok=2131231091;
    public static int bg_back=2131231092;
    public static int bg_bottom=2131231093;
    public static int bg_fankui=2131231099;
    public static int bg_item=2131231100;
    public static int bg_real_account=2131231107;
    public static int bg_real_input=2131231108;
    public static int bg_second_icon=2131231109;
    public static int bg_toast=2131231110;
    public static int bg_top=2131231111;
    public static int clip_notification_img=2131231123;
    public static int ic_ad_music=2131231241;
    public static int ic_cash_back=2131231249;
    public static int ic_common_btn_false=2131231253;
    public static int ic_common_btn_once=2131231254;
    public static int ic_common_btn_true=2131231255;
    public static int ic_install_right=2131231259;
    public static int ic_invite_push_false=2131231260;
    public static int ic_launcher=2131231262;
    public static int ic_mine_zx=2131231271;
    public static int ic_qian=2131231278;
    public static int ic_right=2131231279;
    public static int ic_splash_bottom=2131231281;
    public static int ic_zhuxiao_line=2131231285;
    public static int ic_zx_bg=2131231286;
    public static int ic_zx_icon=2131231287;
    public static int ic_zx_seleted=2131231288;
    public static int progress_home_answer=2131231909;
    public static int sdk_toast_bg=2131231987;
    public static int selector_real_bt=2131231988;
    public static int selector_zx=2131231989;
    public static int shape_blue_bt=2131231991;
    public static int shape_button_install=2131231992;
    public static int shape_cash_bg=2131231993;
    public static int shape_green=2131231998;
    public static int shape_item_unregister_bg=2131231999;
    public static int shape_progress_bar=2131232000;
    public static int shape_white_info=2131232002;
    public static int toast_bg=2131232050;
    public static int toast_bg_g10=2131232051;
    public static int toast_bg_g7=2131232052;
    public static int toast_earn1=2131232053;
    public static int toast_earn2=2131232054;
    public static int toast_earn3=2131232055;

    private drawable() {}
  }
  public static final class id {
    public static int about_app_name=2131361806;
    public static int about_app_version=2131361807;
    public static int about_company=2131361808;
    public static int about_logo=2131361809;
    public static int about_tv_right=2131361810;
    public static int agreement=2131361882;
    public static int and_about=2131361890;
    public static int bottom=2131362193;
    public static int bt_relogin=2131362214;
    public static int cash_video=2131362229;
    public static int check_box=2131362242;
    public static int cl_info=2131362248;
    public static int editText_id_card=2131362393;
    public static int editText_name=2131362394;
    public static int group=2131362455;
    public static int img_back=2131362567;
    public static int immersion_toolbar=2131362573;
    public static int iv_back=2131362601;
    public static int iv_bottom=2131362602;
    public static int iv_head=2131362607;
    public static int iv_icon_qian=2131362608;
    public static int iv_line_2=2131362610;
    public static int iv_right=2131362615;
    public static int iv_y=2131362619;
    public static int layout_splash_bottom_logo=2131363289;
    public static int layout_splash_container=2131363290;
    public static int layout_splash_root=2131363291;
    public static int ll_shuoming=2131363323;
    public static int load_bg=2131363331;
    public static int lottie_view=2131363343;
    public static int privacy_about=2131363852;
    public static int radiusLinearLayout=2131364032;
    public static int recycler_cash=2131364037;
    public static int remove_item=2131364043;
    public static int ri_head=2131364050;
    public static int shape_progerss=2131364123;
    public static int space_1=2131364209;
    public static int space_top=2131364211;
    public static int sub_title=2131364250;
    public static int tips=2131364301;
    public static int title=2131364302;
    public static int toolbar_back=2131364311;
    public static int top=2131364312;
    public static int tv_1=2131364384;
    public static int tv_11=2131364385;
    public static int tv_2=2131364386;
    public static int tv_22=2131364387;
    public static int tv_agree_continue=2131364391;
    public static int tv_app_name=2131364394;
    public static int tv_app_version=2131364396;
    public static int tv_bt=2131364397;
    public static int tv_clear=2131364400;
    public static int tv_content=2131364403;
    public static int tv_fankui=2131364407;
    public static int tv_hint1=2131364409;
    public static int tv_jine=2131364410;
    public static int tv_left=2131364411;
    public static int tv_money=2131364413;
    public static int tv_name=2131364423;
    public static int tv_privacy_content=2131364429;
    public static int tv_progress=2131364431;
    public static int tv_real_name_auth=2131364432;
    public static int tv_real_name_auth_tips=2131364433;
    public static int tv_rich_text_content=2131364438;
    public static int tv_right=2131364439;
    public static int tv_status=2131364443;
    public static int tv_time=2131364445;
    public static int tv_title_toast=2131364447;
    public static int tv_tt=2131364449;
    public static int tv_tt_bei=2131364450;
    public static int tv_xq=2131364452;
    public static int view_line_1=2131364475;

    private id() {}
  }
  public static final class layout {
    public static int activity_about=2131558428;
    public static int activity_cash_result=2131558430;
    public static int activity_clip_install=2131558431;
    public static int activity_clip_video=2131558432;
    public static int clip_notification=2131558564;
    public static int custom_toast_view=2131558568;
    public static int layout_cash_holder=2131558829;
    public static int layout_load_bg=2131558832;
    public static int layout_load_bg_lock=2131558833;
    public static int layout_real_name_auth_dialog=2131558837;
    public static int layout_real_name_tip_dialog=2131558838;
    public static int layout_relogin=2131558839;
    public static int layout_splash=2131558840;
    public static int loading_alert=2131558842;
    public static int sdk_toast=2131559029;
    public static int toast_earn=2131559064;
    public static int toast_earn1=2131559065;
    public static int toast_earn2=2131559066;
    public static int toast_earn3=2131559067;
    public static int toast_earn3_g10=2131559068;
    public static int toast_earn3_g7=2131559069;
    public static int toast_earn4_g7=2131559070;
    public static int toast_earn_g7=2131559071;
    public static int toast_view=2131559072;
    public static int toast_view_g10=2131559073;
    public static int unregister_confirm_dialog=2131559081;

    private layout() {}
  }
  public static final class menu {
    public static int menu_item=2131689472;

    private menu() {}
  }
  public static final class string {
    public static int about_agreement=2131951643;
    public static int about_he=2131951645;
    public static int about_privacy=2131951646;
    public static int about_user_agreement=2131951649;
    public static int clip_game_type_tip=2131951847;
    public static int first_content1=2131951886;
    public static int real_tip=2131952311;

    private string() {}
  }
  public static final class style {
    public static int check_box_unregister=2132018358;

    private style() {}
  }
}
