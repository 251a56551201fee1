/*
 * Holds integer view identifiers as public static final fields, each marked with androidx's @IdRes
 * so that Android lint can flag an int of another resource kind passed where a view id is
 * expected. Most fields take their value from a literal on the declaration, which makes them
 * compile-time constants that javac copies into every class that reads them. A smaller group are
 * blank finals that receive their values in the static initializer, so reading one of those is a
 * real field access that first causes this class to be initialized. The class keeps no instance
 * state and cannot be instantiated from outside or subclassed.
 */
package com.vivo.evmevik.facedetect;

import androidx.annotation.IdRes;

/**
 * Declared final and given only a private constructor, so the class serves purely as a namespace
 * for its static int fields; nothing can extend it to add or shadow ids.
 */
public final class R$id {

    /**
     * With a literal initializer this field is a constant variable, so javac embeds 2131296260
     * directly into any class that uses it; if the value changes here, already-compiled callers
     * keep the old number until they are recompiled. Being a constant also lets it appear as a
     * case label in a switch, which the blank-final ids further down cannot.
     */
    @IdRes
    public static final int BaseQuickAdapter_databinding_support = 2131296260;

    @IdRes
    public static final int BaseQuickAdapter_dragging_support = 2131296261;

    @IdRes
    public static final int BaseQuickAdapter_swiping_support = 2131296262;

    @IdRes
    public static final int BaseQuickAdapter_viewholder_support = 2131296263;

    /**
     * Declaration order does not follow value order: BLACK holds 2131296257, which is lower than
     * the 2131296260 to 2131296263 assigned to the four fields above it, so code must not assume
     * the fields ascend from top to bottom.
     */
    @IdRes
    public static final int BLACK = 2131296257;

    @IdRes
    public static final int BOTTOM_END = 2131296258;

    @IdRes
    public static final int BOTTOM_START = 2131296259;

    @IdRes
    public static final int CENTER_VERTIACAL_END = 2131296264;

    @IdRes
    public static final int CENTER_VERTIACAL_START = 2131296265;

    @IdRes
    public static final int CircularProgress = 2131296267;

    @IdRes
    public static final int FixedBehind = 2131296269;

    @IdRes
    public static final int FixedFront = 2131296270;

    @IdRes
    public static final int IconAndText = 2131296271;

    @IdRes
    public static final int MatchLayout = 2131296273;

    @IdRes
    public static final int NO_DEBUG = 2131296274;

    @IdRes
    public static final int OnlyText = 2131296275;

    @IdRes
    public static final int SHOW_ALL = 2131296277;

    @IdRes
    public static final int SHOW_PATH = 2131296278;

    @IdRes
    public static final int SHOW_PROGRESS = 2131296279;

    /**
     * Scale and the lower-case scale declared further down are two separate fields, because Java
     * identifiers are case-sensitive, and they hold different values (2131296281 and 2131297245).
     * Code that refers to one cannot be pointed at the other without changing the id it resolves
     * to.
     */
    @IdRes
    public static final int Scale = 2131296281;

    @IdRes
    public static final int TOP_END = 2131296282;

    @IdRes
    public static final int TOP_START = 2131296283;

    @IdRes
    public static final int Translate = 2131296284;

    @IdRes
    public static final int WHITE = 2131296285;

    @IdRes
    public static final int accelerate = 2131296286;

    @IdRes
    public static final int accessibility_action_clickable_span = 2131296287;

    @IdRes
    public static final int accessibility_app_content = 2131296288;

    @IdRes
    public static final int accessibility_custom_action_0 = 2131296289;

    @IdRes
    public static final int accessibility_custom_action_1 = 2131296290;

    @IdRes
    public static final int accessibility_custom_action_10 = 2131296291;

    @IdRes
    public static final int accessibility_custom_action_11 = 2131296292;

    @IdRes
    public static final int accessibility_custom_action_12 = 2131296293;

    @IdRes
    public static final int accessibility_custom_action_13 = 2131296294;

    @IdRes
    public static final int accessibility_custom_action_14 = 2131296295;

    @IdRes
    public static final int accessibility_custom_action_15 = 2131296296;

    @IdRes
    public static final int accessibility_custom_action_16 = 2131296297;

    @IdRes
    public static final int accessibility_custom_action_17 = 2131296298;

    @IdRes
    public static final int accessibility_custom_action_18 = 2131296299;

    @IdRes
    public static final int accessibility_custom_action_19 = 2131296300;

    @IdRes
    public static final int accessibility_custom_action_2 = 2131296301;

    @IdRes
    public static final int accessibility_custom_action_20 = 2131296302;

    @IdRes
    public static final int accessibility_custom_action_21 = 2131296303;

    @IdRes
    public static final int accessibility_custom_action_22 = 2131296304;

    @IdRes
    public static final int accessibility_custom_action_23 = 2131296305;

    @IdRes
    public static final int accessibility_custom_action_24 = 2131296306;

    @IdRes
    public static final int accessibility_custom_action_25 = 2131296307;

    @IdRes
    public static final int accessibility_custom_action_26 = 2131296308;

    @IdRes
    public static final int accessibility_custom_action_27 = 2131296309;

    @IdRes
    public static final int accessibility_custom_action_28 = 2131296310;

    @IdRes
    public static final int accessibility_custom_action_29 = 2131296311;

    @IdRes
    public static final int accessibility_custom_action_3 = 2131296312;

    @IdRes
    public static final int accessibility_custom_action_30 = 2131296313;

    @IdRes
    public static final int accessibility_custom_action_31 = 2131296314;

    @IdRes
    public static final int accessibility_custom_action_4 = 2131296315;

    @IdRes
    public static final int accessibility_custom_action_5 = 2131296316;

    @IdRes
    public static final int accessibility_custom_action_6 = 2131296317;

    @IdRes
    public static final int accessibility_custom_action_7 = 2131296318;

    @IdRes
    public static final int accessibility_custom_action_8 = 2131296319;

    @IdRes
    public static final int accessibility_custom_action_9 = 2131296320;

    @IdRes
    public static final int account_findpassword = 2131296321;

    @IdRes
    public static final int account_login = 2131296322;

    @IdRes
    public static final int account_login_layout = 2131296323;

    @IdRes
    public static final int account_login_pwd_lable = 2131296324;

    @IdRes
    public static final int account_nickname_text = 2131296325;

    @IdRes
    public static final int account_num_input = 2131296326;

    @IdRes
    public static final int account_password_input = 2131296327;

    @IdRes
    public static final int account_pwd_login = 2131296328;

    @IdRes
    public static final int account_register = 2131296329;

    @IdRes
    public static final int account_register_lable = 2131296330;

    @IdRes
    public static final int action0 = 2131296331;

    @IdRes
    public static final int action_bar = 2131296335;

    @IdRes
    public static final int action_bar_activity_content = 2131296336;

    @IdRes
    public static final int action_bar_container = 2131296337;

    @IdRes
    public static final int action_bar_root = 2131296338;

    @IdRes
    public static final int action_bar_spinner = 2131296339;

    @IdRes
    public static final int action_bar_subtitle = 2131296340;

    @IdRes
    public static final int action_bar_title = 2131296341;

    @IdRes
    public static final int action_container = 2131296342;

    @IdRes
    public static final int action_context_bar = 2131296343;

    @IdRes
    public static final int action_divider = 2131296344;

    @IdRes
    public static final int action_image = 2131296345;

    @IdRes
    public static final int action_menu_divider = 2131296346;

    @IdRes
    public static final int action_menu_presenter = 2131296347;

    @IdRes
    public static final int action_mode_bar = 2131296348;

    @IdRes
    public static final int action_mode_bar_stub = 2131296349;

    @IdRes
    public static final int action_mode_close_button = 2131296350;

    @IdRes
    public static final int action_text = 2131296351;

    @IdRes
    public static final int actions = 2131296352;

    @IdRes
    public static final int activity_chooser_view_content = 2131296353;

    @IdRes
    public static final int add = 2131296354;

    @IdRes
    public static final int agree_btn = 2131296355;

    @IdRes
    public static final int alertTitle = 2131296358;

    @IdRes
    public static final int aligned = 2131296359;

    @IdRes
    public static final int all = 2131296360;

    @IdRes
    public static final int anchor = 2131296364;

    @IdRes
    public static final int animateToEnd = 2131296365;

    @IdRes
    public static final int animateToStart = 2131296366;

    @IdRes
    public static final int appCenter = 2131296369;

    @IdRes
    public static final int appContent = 2131296370;

    @IdRes
    public static final int appCustomContent = 2131296371;

    @IdRes
    public static final int appCustomContentCenter = 2131296372;

    /**
     * appIcon (2131296373) and app_icon (2131296381) differ only in spelling style, yet they are
     * separate constants with separate values, so passing one where the other is expected selects
     * a different id.
     */
    @IdRes
    public static final int appIcon = 2131296373;

    @IdRes
    public static final int appIconCenter = 2131296374;

    @IdRes
    public static final int appImag = 2131296375;

    @IdRes
    public static final int appImagCenter = 2131296376;

    @IdRes
    public static final int appName = 2131296377;

    @IdRes
    public static final int appNameCenter = 2131296378;

    @IdRes
    public static final int appSlogan = 2131296379;

    @IdRes
    public static final int appSloganCenter = 2131296380;

    @IdRes
    public static final int app_icon = 2131296381;

    @IdRes
    public static final int app_name = 2131296382;

    @IdRes
    public static final int ar_container = 2131296384;

    @IdRes
    public static final int arc = 2131296385;

    @IdRes
    public static final int arrow = 2131296386;

    @IdRes
    public static final int arrow_blue_type = 2131296388;

    @IdRes
    public static final int arrow_down_type = 2131296389;

    @IdRes
    public static final int arrow_right_type = 2131296390;

    @IdRes
    public static final int arrow_up_type = 2131296391;

    @IdRes
    public static final int asConfigured = 2131296392;

    @IdRes
    public static final int async = 2131296393;

    @IdRes
    public static final int auto = 2131296394;

    @IdRes
    public static final int autoComplete = 2131296395;

    @IdRes
    public static final int autoCompleteToEnd = 2131296396;

    @IdRes
    public static final int autoCompleteToStart = 2131296397;

    @IdRes
    public static final int automatic = 2131296398;

    /**
     * Blank final, so javac does not inline it: every use compiles to a read of this field, and
     * the first such read triggers this class's static initializer. The initializer stores
     * 2131296399 here, which falls between automatic's 2131296398 and badge's 2131296400.
     */
    @IdRes
    public static final int background_view;

    @IdRes
    public static final int badge = 2131296400;

    @IdRes
    public static final int barrier = 2131296401;

    @IdRes
    public static final int base_fun_button = 2131296402;

    @IdRes
    public static final int base_fun_container = 2131296403;

    @IdRes
    public static final int base_fun_desc = 2131296404;

    @IdRes
    public static final int base_fun_title = 2131296405;

    @IdRes
    public static final int baseline = 2131296406;

    @IdRes
    public static final int bind_cancel_btn = 2131296410;

    @IdRes
    public static final int bind_commit_verify_code_btn = 2131296411;

    @IdRes
    public static final int bind_down_arrow = 2131296412;

    @IdRes
    public static final int bind_get_verify_code_btn = 2131296413;

    @IdRes
    public static final int bind_phone_number_input = 2131296414;

    @IdRes
    public static final int bind_region_phone_code_text = 2131296415;

    @IdRes
    public static final int bind_verify_code_input = 2131296416;

    @IdRes
    public static final int blank_assist_text = 2131296417;

    @IdRes
    public static final int blank_bottom_operate = 2131296418;

    @IdRes
    public static final int blank_center = 2131296419;

    @IdRes
    public static final int blank_icon = 2131296420;

    @IdRes
    public static final int blank_icon_text_layout = 2131296421;

    @IdRes
    public static final int blank_operate = 2131296422;

    @IdRes
    public static final int blank_root_view = 2131296423;

    @IdRes
    public static final int blank_text = 2131296424;

    @IdRes
    public static final int blocking = 2131296425;

    @IdRes
    public static final int bottom = 2131296432;

    @IdRes
    public static final int bottomSpace = 2131296433;

    @IdRes
    public static final int bottom_space_navigationbar = 2131296434;

    @IdRes
    public static final int bounce = 2131296435;

    /**
     * Left without an initializer, so it is not a compile-time constant and cannot be a switch
     * case label; the static block gives it 2131296439, a value between bounce's 2131296435 and
     * btnSatisfied's 2131296454.
     */
    @IdRes
    public static final int btnAlbumEntry;

    /**
     * Set only in the static initializer, to 2131296441; callers read it through the field at run
     * time, so a change here reaches them without recompiling them, unlike the literal-initialized
     * constants.
     */
    @IdRes
    public static final int btnBack;

    /**
     * Receives 2131296448 from the static block; as a blank final it must be assigned exactly once
     * there, or the class does not compile.
     */
    @IdRes
    public static final int btnFaceAlbum;

    /**
     * Assigned 2131296449 in the static initializer, one above btnFaceAlbum's value; not usable
     * where Java requires a constant expression, such as a case label or an annotation argument.
     */
    @IdRes
    public static final int btnFacePhoto;

    /**
     * Literal-initialized constant holding 2131296454; it sits between the blank finals
     * btnFacePhoto (2131296449) and btnSave (2131296455) in value.
     */
    @IdRes
    public static final int btnSatisfied = 2131296454;

    /**
     * Blank final that the static block sets to 2131296455, directly after btnSatisfied's
     * 2131296454 and before btnSavell's 2131296457.
     */
    @IdRes
    public static final int btnSave;

    /**
     * btnSavell is a separate constant from btnSave above it, with its own value 2131296457
     * compiled into callers, whereas btnSave's 2131296455 is read from the field at run time.
     */
    @IdRes
    public static final int btnSavell = 2131296457;

    /**
     * Assigned 2131296460 during class initialization; each access from another class compiles to
     * a field read rather than an embedded literal.
     */
    @IdRes
    public static final int btnSwitch;

    /**
     * Gets 2131296461 in the static block, one above btnSwitch; as a blank final it is not a
     * constant expression, so it cannot label a switch case.
     */
    @IdRes
    public static final int btnSwitchCamera;

    /**
     * Static-block value 2131296464 lies just below btnUncertain's literal 2131296465 declared
     * next.
     */
    @IdRes
    public static final int btnTakePhoto;

    @IdRes
    public static final int btnUncertain = 2131296465;

    @IdRes
    public static final int btnUnsatisfied = 2131296466;

    @IdRes
    public static final int btn_account_dialog_negative = 2131296467;

    @IdRes
    public static final int btn_account_dialog_positive = 2131296468;

    @IdRes
    public static final int btn_login = 2131296475;

    @IdRes
    public static final int btn_register = 2131296484;

    @IdRes
    public static final int btn_replay_register = 2131296485;

    @IdRes
    public static final int btn_replay_verify = 2131296486;

    /**
     * Blank final assigned 2131296494 at class initialization, between btn_replay_verify's
     * 2131296486 and buttonArea's 2131296495.
     */
    @IdRes
    public static final int bulrView;

    @IdRes
    public static final int buttonArea = 2131296495;

    /**
     * Holds 2131296496 once the static initializer has run, one above buttonArea's 2131296495 and
     * one below buttonPanel's 2131296497.
     */
    @IdRes
    public static final int buttonLayout;

    @IdRes
    public static final int buttonPanel = 2131296497;

    /**
     * Set to 2131296498 in the static block, between buttonPanel (2131296497) and button_layout
     * (2131296499); it stays a distinct field from button_layout despite the similar name.
     */
    @IdRes
    public static final int buttonView;

    @IdRes
    public static final int button_layout = 2131296499;

    @IdRes
    public static final int buttonbarPanel = 2131296500;

    @IdRes
    public static final int byRomVersion = 2131296501;

    @IdRes
    public static final int camera_main_root = 2131296504;

    @IdRes
    public static final int camera_main_texture = 2131296505;

    @IdRes
    public static final int cancel_action = 2131296506;

    @IdRes
    public static final int cancel_button = 2131296507;

    @IdRes
    public static final int card_bottom = 2131296508;

    @IdRes
    public static final int card_divider = 2131296509;

    @IdRes
    public static final int card_exclusive = 2131296510;

    @IdRes
    public static final int card_middle = 2131296511;

    @IdRes
    public static final int card_top = 2131296512;

    @IdRes
    public static final int center = 2131296514;

    @IdRes
    public static final int centerCrop = 2131296516;

    @IdRes
    public static final int centerInside = 2131296517;

    @IdRes
    public static final int cet_login_account_input = 2131296520;

    @IdRes
    public static final int cet_login_verify_input = 2131296521;

    @IdRes
    public static final int cet_password = 2131296522;

    @IdRes
    public static final int chain = 2131296523;

    @IdRes
    public static final int checkbox = 2131296529;

    @IdRes
    public static final int checkboxArea = 2131296530;

    @IdRes
    public static final int checkbox_layout = 2131296531;

    @IdRes
    public static final int checked = 2131296532;

    @IdRes
    public static final int chip = 2131296533;

    @IdRes
    public static final int chip1 = 2131296534;

    @IdRes
    public static final int chip2 = 2131296535;

    @IdRes
    public static final int chip3 = 2131296536;

    @IdRes
    public static final int chip_group = 2131296537;

    @IdRes
    public static final int chronometer = 2131296539;

    @IdRes
    public static final int circle_center = 2131296540;

    @IdRes
    public static final int circular = 2131296541;

    @IdRes
    public static final int clear_text = 2131296543;

    @IdRes
    public static final int clockwise = 2131296546;

    @IdRes
    public static final int cm_tv_address_body = 2131296551;

    @IdRes
    public static final int cm_tv_address_layout = 2131296552;

    @IdRes
    public static final int cm_tv_address_title = 2131296553;

    @IdRes
    public static final int cm_tv_camera_body = 2131296554;

    @IdRes
    public static final int cm_tv_camera_layout = 2131296555;

    @IdRes
    public static final int cm_tv_camera_title = 2131296556;

    @IdRes
    public static final int cm_tv_phone_body = 2131296557;

    @IdRes
    public static final int cm_tv_phone_layout = 2131296558;

    @IdRes
    public static final int cm_tv_phone_title = 2131296559;

    @IdRes
    public static final int cm_tv_save_body = 2131296560;

    @IdRes
    public static final int cm_tv_save_title = 2131296561;

    @IdRes
    public static final int cm_tv_save_title_layout = 2131296562;

    @IdRes
    public static final int comm_retry_btn = 2131296565;

    @IdRes
    public static final int commit_pwd_btn = 2131296566;

    @IdRes
    public static final int commit_verify_btn = 2131296567;

    @IdRes
    public static final int compat_latest = 2131296568;

    @IdRes
    public static final int compat_rom11 = 2131296569;

    @IdRes
    public static final int component = 2131296570;

    @IdRes
    public static final int compress = 2131296571;

    @IdRes
    public static final int confirm_button = 2131296572;

    @IdRes
    public static final int confirm_password_input = 2131296573;

    @IdRes
    public static final int confirm_password_input_label = 2131296574;

    @IdRes
    public static final int container = 2131296576;

    @IdRes
    public static final int content = 2131296578;

    @IdRes
    public static final int contentPanel = 2131296580;

    @IdRes
    public static final int content_checkbox_layout = 2131296581;

    @IdRes
    public static final int content_description = 2131296582;

    @IdRes
    public static final int content_loading_layout_desc = 2131296583;

    @IdRes
    public static final int content_loading_layout_progressbar = 2131296584;

    @IdRes
    public static final int content_main_layout = 2131296585;

    @IdRes
    public static final int content_progress_info_layout = 2131296586;

    @IdRes
    public static final int content_progress_layout = 2131296587;

    @IdRes
    public static final int content_progress_layout_main_text = 2131296588;

    @IdRes
    public static final int content_progress_layout_num = 2131296589;

    @IdRes
    public static final int content_progress_layout_percent = 2131296590;

    @IdRes
    public static final int content_progress_layout_progressbar = 2131296591;

    @IdRes
    public static final int content_progress_layout_text = 2131296592;

    @IdRes
    public static final int content_root_layout = 2131296593;

    @IdRes
    public static final int content_tip = 2131296594;

    @IdRes
    public static final int contiguous = 2131296595;

    @IdRes
    public static final int coordinator = 2131296597;

    @IdRes
    public static final int corner_icon = 2131296602;

    @IdRes
    public static final int cos = 2131296603;

    @IdRes
    public static final int counterclockwise = 2131296604;

    @IdRes
    public static final int custom = 2131296607;

    @IdRes
    public static final int customPanel = 2131296608;

    @IdRes
    public static final int custom_delete_btn = 2131296609;

    @IdRes
    public static final int custom_switch_pwd_btn = 2131296610;

    @IdRes
    public static final int custom_type = 2131296611;

    @IdRes
    public static final int cut = 2131296612;

    @IdRes
    public static final int date_picker_actions = 2131296613;

    @IdRes
    public static final int decelerate = 2131296614;

    @IdRes
    public static final int decelerateAndComplete = 2131296615;

    @IdRes
    public static final int decor_content_parent = 2131296616;

    @IdRes
    public static final int defaultHeight = 2131296618;

    @IdRes
    public static final int default_activity_button = 2131296619;

    @IdRes
    public static final int deltaRelative = 2131296620;

    @IdRes
    public static final int demestic = 2131296621;

    @IdRes
    public static final int description_title = 2131296623;

    @IdRes
    public static final int design_bottom_sheet = 2131296624;

    @IdRes
    public static final int design_menu_item_action_area = 2131296625;

    @IdRes
    public static final int design_menu_item_action_area_stub = 2131296626;

    @IdRes
    public static final int design_menu_item_text = 2131296627;

    @IdRes
    public static final int design_navigation_view = 2131296628;

    @IdRes
    public static final int dialog_button = 2131296630;

    @IdRes
    public static final int dialog_title = 2131296631;

    @IdRes
    public static final int disjoint = 2131296638;

    /**
     * Not a compile-time constant; the initializer stores 2131296639, after disjoint's 2131296638
     * and before dot's 2131296641.
     */
    @IdRes
    public static final int divider;

    @IdRes
    public static final int dot = 2131296641;

    @IdRes
    public static final int download = 2131296642;

    @IdRes
    public static final int dragDown = 2131296646;

    @IdRes
    public static final int dragEnd = 2131296647;

    @IdRes
    public static final int dragLeft = 2131296648;

    @IdRes
    public static final int dragRight = 2131296649;

    @IdRes
    public static final int dragStart = 2131296650;

    @IdRes
    public static final int dragUp = 2131296651;

    @IdRes
    public static final int dropdown_editable = 2131296652;

    @IdRes
    public static final int dropdown_menu = 2131296653;

    @IdRes
    public static final int dropdown_noneditable = 2131296654;

    @IdRes
    public static final int easeIn = 2131296655;

    @IdRes
    public static final int easeInOut = 2131296656;

    @IdRes
    public static final int easeOut = 2131296657;

    /**
     * Receives 2131296659 during class initialization, so reading it from another class first
     * forces this class to be initialized.
     */
    @IdRes
    public static final int editAvatar;

    /**
     * Static-block value 2131296660, immediately followed by edit_Text's literal 2131296661.
     */
    @IdRes
    public static final int editBtn;

    @IdRes
    public static final int edit_Text = 2131296661;

    @IdRes
    public static final int edit_query = 2131296662;

    @IdRes
    public static final int edittext_dropdown_editable = 2131296663;

    @IdRes
    public static final int edittext_dropdown_noneditable = 2131296664;

    @IdRes
    public static final int elastic = 2131296665;

    @IdRes
    public static final int empty_barrier = 2131296666;

    @IdRes
    public static final int end = 2131296667;

    @IdRes
    public static final int endToStart = 2131296668;

    @IdRes
    public static final int end_padder = 2131296669;

    @IdRes
    public static final int error = 2131296674;

    @IdRes
    public static final int expand_activities_button = 2131296677;

    @IdRes
    public static final int expanded_menu = 2131296678;

    /**
     * Assigned 2131296679 in the static initializer; being a blank final, it must be assigned
     * there exactly once for the class to compile.
     */
    @IdRes
    public static final int faceAvatar;

    /**
     * Holds 2131296680 after class initialization, one below faceDesContent's literal 2131296681.
     */
    @IdRes
    public static final int faceAvatarLayout;

    /**
     * Literal constant 2131296681; unlike faceAvatarLayout just above it, its value is embedded
     * into callers at compile time.
     */
    @IdRes
    public static final int faceDesContent = 2131296681;

    @IdRes
    public static final int faceDesImage = 2131296682;

    @IdRes
    public static final int faceDesTitle = 2131296683;

    /**
     * Blank final set to 2131296684, directly after faceDesTitle's 2131296683; uses compile to a
     * field read.
     */
    @IdRes
    public static final int faceDrawView;

    /**
     * Assigned 2131296685 at class initialization; cannot appear as a switch case label because it
     * is not a constant variable.
     */
    @IdRes
    public static final int faceInputView;

    /**
     * Gets 2131296686 from the static block; callers see any change to that value without being
     * recompiled.
     */
    @IdRes
    public static final int faceList;

    /**
     * Static initializer stores 2131296687, one above faceList's value.
     */
    @IdRes
    public static final int faceListTitle;

    /**
     * Set to 2131296688 during class initialization; the first read from outside this class
     * triggers that initialization.
     */
    @IdRes
    public static final int faceName;

    /**
     * Blank final receiving 2131296689; javac rejects the class unless the static block assigns it
     * exactly once.
     */
    @IdRes
    public static final int faceNicknameEdit;

    /**
     * Holds 2131296690 once initialized; not usable in a constant expression such as a case label.
     */
    @IdRes
    public static final int faceNicknameTitle;

    /**
     * Assigned 2131296691 in the static initializer, read through the field by every caller.
     */
    @IdRes
    public static final int faceRoleEdit;

    /**
     * Value 2131296692 comes from the static block, one below face_container's literal 2131296693.
     */
    @IdRes
    public static final int faceRoleTitle;

    @IdRes
    public static final int face_container = 2131296693;

    @IdRes
    public static final int face_icon_layout = 2131296694;

    /**
     * Blank final set to 2131296696, between face_icon_layout's 2131296694 and facial's
     * 2131296697.
     */
    @IdRes
    public static final int face_root_view;

    @IdRes
    public static final int facial = 2131296697;

    @IdRes
    public static final int fade = 2131296698;

    @IdRes
    public static final int fill = 2131296700;

    @IdRes
    public static final int filled = 2131296703;

    @IdRes
    public static final int fitCenter = 2131296709;

    @IdRes
    public static final int fitEnd = 2131296710;

    @IdRes
    public static final int fitStart = 2131296711;

    @IdRes
    public static final int fitXY = 2131296713;

    @IdRes
    public static final int fixed = 2131296714;

    @IdRes
    public static final int flip = 2131296721;

    @IdRes
    public static final int floating = 2131296722;

    @IdRes
    public static final int forever = 2131296732;

    @IdRes
    public static final int fragment_container_view_tag = 2131296734;

    @IdRes
    public static final int fromDefault = 2131296735;

    @IdRes
    public static final int fromTorviRia = 2131296736;

    @IdRes
    public static final int full_fun_button = 2131296738;

    @IdRes
    public static final int full_fun_container = 2131296739;

    @IdRes
    public static final int full_fun_desc = 2131296740;

    @IdRes
    public static final int full_fun_title = 2131296741;

    @IdRes
    public static final int fullscreen_header = 2131296742;

    @IdRes
    public static final int func_arrow = 2131296743;

    @IdRes
    public static final int get_verify_code = 2131296745;

    @IdRes
    public static final int ghost_view = 2131296746;

    @IdRes
    public static final int ghost_view_holder = 2131296747;

    @IdRes
    public static final int glide_custom_view_target_tag = 2131296748;

    @IdRes
    public static final int gone = 2131296749;

    @IdRes
    public static final int google_oauth_login = 2131296750;

    /**
     * Initialized to 2131296753 at class load, after google_oauth_login's 2131296750 and before
     * group_divider's 2131296754.
     */
    @IdRes
    public static final int gridLinearLayout;

    @IdRes
    public static final int group_divider = 2131296754;

    @IdRes
    public static final int guideline = 2131296770;

    @IdRes
    public static final int hardware = 2131296772;

    @IdRes
    public static final int header_title = 2131296774;

    @IdRes
    public static final int home = 2131296781;

    @IdRes
    public static final int honorRequest = 2131296783;

    @IdRes
    public static final int horizontal = 2131296784;

    /**
     * Gets 2131296788 from the static block; horizontal's 2131296784 is the nearest lower literal
     * value.
     */
    @IdRes
    public static final int icFaceClear;

    /**
     * Assigned 2131296789, one above icFaceClear; like it, read from the field at run time rather
     * than inlined.
     */
    @IdRes
    public static final int icRoleClear;

    @IdRes
    public static final int icon = 2131296791;

    @IdRes
    public static final int icon_group = 2131296793;

    @IdRes
    public static final int icon_img = 2131296794;

    @IdRes
    public static final int icon_layout = 2131296795;

    @IdRes
    public static final int icon_message = 2131296796;

    @IdRes
    public static final int icon_size_24 = 2131296797;

    @IdRes
    public static final int icon_size_30 = 2131296798;

    @IdRes
    public static final int icon_size_36 = 2131296799;

    @IdRes
    public static final int icon_size_48 = 2131296800;

    @IdRes
    public static final int icon_size_64 = 2131296801;

    @IdRes
    public static final int identify_tip_text = 2131296802;

    @IdRes
    public static final int ignore = 2131296804;

    @IdRes
    public static final int ignoreRequest = 2131296805;

    @IdRes
    public static final int image = 2131296806;

    @IdRes
    public static final int immersion_fits_layout_overlap = 2131296813;

    @IdRes
    public static final int immersion_navigation_bar_view = 2131296814;

    @IdRes
    public static final int immersion_status_bar_view = 2131296815;

    @IdRes
    public static final int indent = 2131296817;

    @IdRes
    public static final int info = 2131296819;

    @IdRes
    public static final int invisible = 2131296822;

    @IdRes
    public static final int inward = 2131296823;

    @IdRes
    public static final int italic = 2131296824;

    @IdRes
    public static final int item_anchorview = 2131296832;

    @IdRes
    public static final int item_content = 2131296833;

    @IdRes
    public static final int item_content_with_dot = 2131296834;

    @IdRes
    public static final int item_divider = 2131296835;

    @IdRes
    public static final int item_normal_divider = 2131296836;

    @IdRes
    public static final int item_root = 2131296837;

    @IdRes
    public static final int item_root_container = 2131296838;

    @IdRes
    public static final int item_title = 2131296840;

    @IdRes
    public static final int item_touch_helper_previous_elevation = 2131296841;

    @IdRes
    public static final int iv_net_error = 2131296850;

    @IdRes
    public static final int iv_oauth_img = 2131296851;

    @IdRes
    public static final int iv_vimg = 2131296856;

    @IdRes
    public static final int jumpToEnd = 2131296857;

    @IdRes
    public static final int jumpToStart = 2131296858;

    @IdRes
    public static final int keep_background = 2131296859;

    @IdRes
    public static final int labeled = 2131296860;

    @IdRes
    public static final int layout = 2131296861;

    @IdRes
    public static final int layout_error_page = 2131296862;

    @IdRes
    public static final int layout_more_login_type = 2131296863;

    @IdRes
    public static final int left = 2131296877;

    @IdRes
    public static final int leftToRight = 2131296879;

    @IdRes
    public static final int left_barrier = 2131296880;

    @IdRes
    public static final int left_button = 2131296881;

    @IdRes
    public static final int left_button_layout = 2131296882;

    @IdRes
    public static final int left_icon = 2131296883;

    @IdRes
    public static final int left_text = 2131296884;

    @IdRes
    public static final int line1 = 2131296886;

    @IdRes
    public static final int line3 = 2131296887;

    @IdRes
    public static final int line_1 = 2131296888;

    @IdRes
    public static final int line_2 = 2131296889;

    @IdRes
    public static final int line_3 = 2131296890;

    @IdRes
    public static final int linear = 2131296891;

    @IdRes
    public static final int listContent = 2131296892;

    @IdRes
    public static final int listMode = 2131296893;

    @IdRes
    public static final int list_icon = 2131296894;

    @IdRes
    public static final int list_item = 2131296895;

    @IdRes
    public static final int list_main_content = 2131296896;

    @IdRes
    public static final int list_main_item = 2131296897;

    @IdRes
    public static final int list_select_item_container = 2131296898;

    @IdRes
    public static final int list_select_item_container_checkbox = 2131296899;

    @IdRes
    public static final int list_select_item_container_radiobtn = 2131296900;

    @IdRes
    public static final int list_sub_item = 2131296901;

    @IdRes
    public static final int ll_share = 2131296911;

    @IdRes
    public static final int load_more_load_complete_view = 2131296913;

    @IdRes
    public static final int load_more_load_end_view = 2131296914;

    @IdRes
    public static final int load_more_load_fail_view = 2131296915;

    @IdRes
    public static final int load_more_loading_view = 2131296916;

    @IdRes
    public static final int loading = 2131296917;

    @IdRes
    public static final int loadingProgressBar = 2131296918;

    @IdRes
    public static final int loadingTextView = 2131296919;

    @IdRes
    public static final int loadingViewStub = 2131296920;

    @IdRes
    public static final int loading_progress = 2131296921;

    @IdRes
    public static final int loading_text = 2131296922;

    @IdRes
    public static final int login_by_account_pwd = 2131296923;

    @IdRes
    public static final int login_layout = 2131296924;

    @IdRes
    public static final int login_msg_layout = 2131296925;

    @IdRes
    public static final int login_replay_verify_tips = 2131296926;

    @IdRes
    public static final int login_txt = 2131296927;

    @IdRes
    public static final int lottie_layer_name = 2131296929;

    @IdRes
    public static final int lp_avatar_photo = 2131296931;

    @IdRes
    public static final int lp_real_name = 2131296932;

    @IdRes
    public static final int lp_real_name_area = 2131296933;

    @IdRes
    public static final int lp_registration_date = 2131296934;

    @IdRes
    public static final int lp_registration_date_area = 2131296935;

    @IdRes
    public static final int lp_usual_info_area = 2131296936;

    @IdRes
    public static final int ly_btn = 2131296937;

    @IdRes
    public static final int mBtnRevokeLayout = 2131296939;

    @IdRes
    public static final int mExpandViewStub = 2131296941;

    @IdRes
    public static final int mMultiStatusView = 2131296942;

    /**
     * Blank final that the initializer sets to 2131296943, between mMultiStatusView (2131296942)
     * and mTitleView (2131296945).
     */
    @IdRes
    public static final int mNestedScrollLayout;

    @IdRes
    public static final int mTitleView = 2131296945;

    @IdRes
    public static final int mWebViewContainer = 2131296946;

    @IdRes
    public static final int main_button = 2131296947;

    @IdRes
    public static final int margin_20 = 2131296948;

    @IdRes
    public static final int margin_24 = 2131296949;

    @IdRes
    public static final int margin_intent = 2131296950;

    @IdRes
    public static final int masked = 2131296953;

    @IdRes
    public static final int material_clock_display = 2131296959;

    @IdRes
    public static final int material_clock_face = 2131296960;

    @IdRes
    public static final int material_clock_hand = 2131296961;

    @IdRes
    public static final int material_clock_period_am_button = 2131296962;

    @IdRes
    public static final int material_clock_period_pm_button = 2131296963;

    @IdRes
    public static final int material_clock_period_toggle = 2131296964;

    @IdRes
    public static final int material_hour_text_input = 2131296965;

    @IdRes
    public static final int material_hour_tv = 2131296966;

    @IdRes
    public static final int material_label = 2131296967;

    @IdRes
    public static final int material_minute_text_input = 2131296968;

    @IdRes
    public static final int material_minute_tv = 2131296969;

    @IdRes
    public static final int material_textinput_timepicker = 2131296970;

    @IdRes
    public static final int material_timepicker_cancel_button = 2131296971;

    @IdRes
    public static final int material_timepicker_container = 2131296972;

    @IdRes
    public static final int material_timepicker_edit_text = 2131296973;

    @IdRes
    public static final int material_timepicker_mode_button = 2131296974;

    @IdRes
    public static final int material_timepicker_ok_button = 2131296975;

    @IdRes
    public static final int material_timepicker_view = 2131296976;

    @IdRes
    public static final int material_value_index = 2131296977;

    @IdRes
    public static final int matrix = 2131296978;

    @IdRes
    public static final int max = 2131296979;

    @IdRes
    public static final int media_actions = 2131296980;

    @IdRes
    public static final int medium = 2131296981;

    @IdRes
    public static final int message = 2131296982;

    @IdRes
    public static final int message1 = 2131296983;

    @IdRes
    public static final int message2 = 2131296984;

    @IdRes
    public static final int message_custom = 2131296985;

    @IdRes
    public static final int message_item_image_tag = 2131296986;

    @IdRes
    public static final int middle = 2131296987;

    @IdRes
    public static final int middle_line = 2131296988;

    @IdRes
    public static final int middle_title = 2131296989;

    @IdRes
    public static final int mini = 2131296990;

    @IdRes
    public static final int month_grid = 2131296991;

    @IdRes
    public static final int month_navigation_bar = 2131296992;

    @IdRes
    public static final int month_navigation_fragment_toggle = 2131296993;

    @IdRes
    public static final int month_navigation_next = 2131296994;

    @IdRes
    public static final int month_navigation_previous = 2131296995;

    @IdRes
    public static final int month_title = 2131296996;

    @IdRes
    public static final int motion_base = 2131296997;

    @IdRes
    public static final int move_continue = 2131296998;

    @IdRes
    public static final int mtrl_anchor_parent = 2131296999;

    @IdRes
    public static final int mtrl_calendar_day_selector_frame = 2131297000;

    @IdRes
    public static final int mtrl_calendar_days_of_week = 2131297001;

    @IdRes
    public static final int mtrl_calendar_frame = 2131297002;

    @IdRes
    public static final int mtrl_calendar_main_pane = 2131297003;

    @IdRes
    public static final int mtrl_calendar_months = 2131297004;

    @IdRes
    public static final int mtrl_calendar_selection_frame = 2131297005;

    @IdRes
    public static final int mtrl_calendar_text_input_frame = 2131297006;

    @IdRes
    public static final int mtrl_calendar_year_selector_frame = 2131297007;

    @IdRes
    public static final int mtrl_card_checked_layer_id = 2131297008;

    @IdRes
    public static final int mtrl_child_content_container = 2131297009;

    @IdRes
    public static final int mtrl_internal_children_alpha_tag = 2131297010;

    @IdRes
    public static final int mtrl_motion_snapshot_view = 2131297011;

    @IdRes
    public static final int mtrl_picker_fullscreen = 2131297012;

    @IdRes
    public static final int mtrl_picker_header = 2131297013;

    @IdRes
    public static final int mtrl_picker_header_selection_text = 2131297014;

    @IdRes
    public static final int mtrl_picker_header_title_and_selection = 2131297015;

    @IdRes
    public static final int mtrl_picker_header_toggle = 2131297016;

    @IdRes
    public static final int mtrl_picker_text_input_date = 2131297017;

    @IdRes
    public static final int mtrl_picker_text_input_range_end = 2131297018;

    @IdRes
    public static final int mtrl_picker_text_input_range_start = 2131297019;

    @IdRes
    public static final int mtrl_picker_title_text = 2131297020;

    @IdRes
    public static final int mtrl_view_tag_bottom_padding = 2131297021;

    @IdRes
    public static final int multipleChoice = 2131297022;

    @IdRes
    public static final int multiply = 2131297023;

    @IdRes
    public static final int name = 2131297024;

    @IdRes
    public static final int nav = 2131297025;

    @IdRes
    public static final int navigation_bar_item_active_indicator_view = 2131297026;

    @IdRes
    public static final int navigation_bar_item_icon_container = 2131297027;

    @IdRes
    public static final int navigation_bar_item_icon_view = 2131297028;

    @IdRes
    public static final int navigation_bar_item_labels_group = 2131297029;

    @IdRes
    public static final int navigation_bar_item_large_label_view = 2131297030;

    @IdRes
    public static final int navigation_bar_item_small_label_view = 2131297031;

    @IdRes
    public static final int navigation_header_container = 2131297032;

    @IdRes
    public static final int negativeButton = 2131297033;

    @IdRes
    public static final int negative_btn = 2131297034;

    @IdRes
    public static final int netStatusBlankView = 2131297035;

    @IdRes
    public static final int netStatusViewStub = 2131297036;

    @IdRes
    public static final int new_password_input = 2131297040;

    @IdRes
    public static final int new_password_input_label = 2131297041;

    /**
     * Receives 2131297042 during class initialization, directly after new_password_input_label's
     * 2131297041.
     */
    @IdRes
    public static final int nickname;

    /**
     * Set to 2131297043 in the static block; not a compile-time constant, so it cannot serve as a
     * case label.
     */
    @IdRes
    public static final int nicknameSearchList;

    /**
     * Holds 2131297044 after initialization; every access compiles to a field read.
     */
    @IdRes
    public static final int nicknameSearchView;

    /**
     * Static initializer assigns 2131297045; the next value among the declared fields is none's
     * literal 2131297049.
     */
    @IdRes
    public static final int nicknameView;

    @IdRes
    public static final int none = 2131297049;

    @IdRes
    public static final int none_type = 2131297050;

    @IdRes
    public static final int normal = 2131297051;

    @IdRes
    public static final int notification_background = 2131297054;

    @IdRes
    public static final int notification_main_column = 2131297055;

    @IdRes
    public static final int notification_main_column_container = 2131297056;

    @IdRes
    public static final int oauth_content_layout = 2131297057;

    @IdRes
    public static final int oauth_icon_layout = 2131297058;

    @IdRes
    public static final int off = 2131297064;

    @IdRes
    public static final int on = 2131297065;

    @IdRes
    public static final int operationArea = 2131297067;

    @IdRes
    public static final int orginui_vcommonalyout_vtoolbar_container = 2131297068;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview = 2131297069;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 2131297070;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 2131297071;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 2131297072;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 2131297073;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_recyclerview_item_decoration = 2131297074;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 2131297075;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131297076;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 2131297077;

    @IdRes
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 2131297078;

    @IdRes
    public static final int torviria_dialog_bottom_scroll_view = 2131297079;

    @IdRes
    public static final int torviria_dialog_divider = 2131297080;

    @IdRes
    public static final int torviria_dialog_lifecycle_listener = 2131297081;

    @IdRes
    public static final int torviria_dialog_top_cover_view = 2131297082;

    @IdRes
    public static final int torviria_dialog_top_divider = 2131297083;

    @IdRes
    public static final int torviria_dialog_top_scroll_layout = 2131297084;

    @IdRes
    public static final int torviria_dialog_top_scroll_view = 2131297085;

    @IdRes
    public static final int torviria_srl_classics_arrow = 2131297086;

    @IdRes
    public static final int torviria_srl_classics_button = 2131297087;

    @IdRes
    public static final int torviria_srl_classics_circular = 2131297088;

    @IdRes
    public static final int torviria_srl_classics_parent = 2131297089;

    @IdRes
    public static final int torviria_srl_classics_progress = 2131297090;

    @IdRes
    public static final int torviria_srl_classics_title = 2131297091;

    @IdRes
    public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 2131297092;

    @IdRes
    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 2131297093;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 2131297094;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 2131297095;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 2131297096;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 2131297097;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 2131297098;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 2131297099;

    @IdRes
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 2131297100;

    @IdRes
    public static final int torviria_vcommonlayout_topaddmoreview_container = 2131297101;

    @IdRes
    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 2131297102;

    @IdRes
    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 2131297103;

    @IdRes
    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 2131297104;

    @IdRes
    public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 2131297105;

    @IdRes
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297106;

    @IdRes
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297107;

    @IdRes
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297108;

    @IdRes
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131297109;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297110;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297111;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131297112;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297113;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297114;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297115;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297116;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297117;

    @IdRes
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297118;

    @IdRes
    public static final int torviria_vdialog_multi_choice_view_tag = 2131297119;

    @IdRes
    public static final int torviria_vdialog_multiline_view_tag = 2131297120;

    @IdRes
    public static final int torviria_vdialog_single_choice_view_tag = 2131297121;

    @IdRes
    public static final int torviria_vdialog_single_view_tag = 2131297122;

    @IdRes
    public static final int torviria_vedittext_line_content = 2131297123;

    @IdRes
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131297124;

    @IdRes
    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131297125;

    @IdRes
    public static final int torviria_vsearch2_back_img = 2131297126;

    @IdRes
    public static final int torviria_vsearch2_end_func_icon = 2131297127;

    @IdRes
    public static final int torviria_vsearch2_start_func_icon = 2131297128;

    @IdRes
    public static final int torviria_vsmartrefresh_tag = 2131297129;

    @IdRes
    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131297130;

    @IdRes
    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131297131;

    @IdRes
    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131297132;

    @IdRes
    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131297133;

    @IdRes
    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131297134;

    @IdRes
    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131297135;

    @IdRes
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131297136;

    @IdRes
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131297137;

    @IdRes
    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131297138;

    @IdRes
    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131297139;

    @IdRes
    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131297140;

    @IdRes
    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131297141;

    @IdRes
    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131297142;

    @IdRes
    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131297143;

    @IdRes
    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131297144;

    @IdRes
    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131297145;

    @IdRes
    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131297146;

    @IdRes
    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131297147;

    @IdRes
    public static final int outline = 2131297148;

    @IdRes
    public static final int outward = 2131297149;

    @IdRes
    public static final int overseas = 2131297150;

    @IdRes
    public static final int packed = 2131297152;

    @IdRes
    public static final int padding_intent = 2131297153;

    @IdRes
    public static final int parallax = 2131297154;

    @IdRes
    public static final int parent = 2131297155;

    @IdRes
    public static final int parentPanel = 2131297156;

    @IdRes
    public static final int parentRelative = 2131297157;

    @IdRes
    public static final int parent_matrix = 2131297158;

    @IdRes
    public static final int password_toggle = 2131297159;

    @IdRes
    public static final int path = 2131297160;

    @IdRes
    public static final int pathRelative = 2131297161;

    @IdRes
    public static final int percent = 2131297163;

    @IdRes
    public static final int permut = 2131297164;

    @IdRes
    public static final int phone_num_verify_input = 2131297165;

    @IdRes
    public static final int pin = 2131297166;

    @IdRes
    public static final int policy_check = 2131297167;

    @IdRes
    public static final int policy_layout = 2131297168;

    @IdRes
    public static final int policy_text = 2131297169;

    @IdRes
    public static final int position = 2131297172;

    @IdRes
    public static final int positiveButton = 2131297173;

    @IdRes
    public static final int postLayout = 2131297174;

    @IdRes
    public static final int privacyContent = 2131297176;

    @IdRes
    public static final int privacyState = 2131297177;

    @IdRes
    public static final int privacyStateContent = 2131297178;

    @IdRes
    public static final int privacy_compliance_content = 2131297179;

    @IdRes
    public static final int privacy_compliance_root = 2131297180;

    @IdRes
    public static final int privacy_state = 2131297181;

    @IdRes
    public static final int privacy_text = 2131297182;

    @IdRes
    public static final int progress = 2131297183;

    @IdRes
    public static final int progressBar = 2131297184;

    @IdRes
    public static final int progressDownload = 2131297185;

    @IdRes
    public static final int progress_bar = 2131297186;

    @IdRes
    public static final int progress_circular = 2131297187;

    @IdRes
    public static final int progress_download = 2131297188;

    @IdRes
    public static final int progress_horizontal = 2131297189;

    @IdRes
    public static final int pwd_input_layout = 2131297191;

    @IdRes
    public static final int radio = 2131297192;

    @IdRes
    public static final int real_name_icon = 2131297197;

    @IdRes
    public static final int rectangles = 2131297201;

    @IdRes
    public static final int recyclerView = 2131297202;

    @IdRes
    public static final int reg_confirm_tips = 2131297204;

    @IdRes
    public static final int region_phone_layout = 2131297205;

    @IdRes
    public static final int region_phone_text = 2131297206;

    @IdRes
    public static final int register_date_icon = 2131297207;

    @IdRes
    public static final int restart = 2131297208;

    @IdRes
    public static final int retain_dialog_title = 2131297209;

    @IdRes
    public static final int reverse = 2131297210;

    @IdRes
    public static final int reverseSawtooth = 2131297211;

    @IdRes
    public static final int right = 2131297212;

    @IdRes
    public static final int rightToLeft = 2131297213;

    @IdRes
    public static final int right_barrier = 2131297214;

    @IdRes
    public static final int right_button = 2131297215;

    @IdRes
    public static final int right_button_layout = 2131297216;

    @IdRes
    public static final int right_icon = 2131297217;

    @IdRes
    public static final int right_linear_layout = 2131297218;

    @IdRes
    public static final int right_selected_icon = 2131297219;

    @IdRes
    public static final int right_side = 2131297220;

    @IdRes
    public static final int rl_oauth_manager = 2131297221;

    /**
     * Assigned 2131297226 at class initialization, after rl_oauth_manager's 2131297221.
     */
    @IdRes
    public static final int roleDivider;

    /**
     * Blank final holding 2131297227 once the static block has run.
     */
    @IdRes
    public static final int roleGridRecyclerView;

    /**
     * Gets 2131297228, one below role_icon's literal 2131297229 declared after it.
     */
    @IdRes
    public static final int roleView;

    @IdRes
    public static final int role_icon = 2131297229;

    /**
     * Static-block value 2131297230, one below rootView's 2131297231; assigned exactly once there
     * as Java requires for a static blank final.
     */
    @IdRes
    public static final int rolesSelectView;

    /**
     * rootView, root_layout and root_view are three distinct constants (2131297231, 2131297232,
     * 2131297233); the one named in code decides which id is looked up.
     */
    @IdRes
    public static final int rootView = 2131297231;

    @IdRes
    public static final int root_layout = 2131297232;

    @IdRes
    public static final int root_view = 2131297233;

    @IdRes
    public static final int rounded = 2131297234;

    @IdRes
    public static final int row_index_key = 2131297235;

    @IdRes
    public static final int rp_bomb_function_divider = 2131297236;

    @IdRes
    public static final int rp_bomb_function_linear_layout = 2131297237;

    @IdRes
    public static final int rp_function_icon = 2131297238;

    @IdRes
    public static final int rp_function_label = 2131297239;

    @IdRes
    public static final int save_non_transition_alpha = 2131297242;

    @IdRes
    public static final int save_overlay_view = 2131297243;

    @IdRes
    public static final int sawtooth = 2131297244;

    @IdRes
    public static final int scale = 2131297245;

    @IdRes
    public static final int screen = 2131297246;

    @IdRes
    public static final int scrollIndicatorDown = 2131297248;

    @IdRes
    public static final int scrollIndicatorUp = 2131297249;

    /**
     * Set to 2131297250 in the initializer, between scrollIndicatorUp (2131297249) and
     * scroll_content (2131297251); separate from the literal constant scroll_view (2131297254).
     */
    @IdRes
    public static final int scrollView;

    @IdRes
    public static final int scroll_content = 2131297251;

    @IdRes
    public static final int scroll_content_stub = 2131297252;

    @IdRes
    public static final int scroll_ll = 2131297253;

    @IdRes
    public static final int scroll_view = 2131297254;

    @IdRes
    public static final int scrollable = 2131297255;

    @IdRes
    public static final int scrollerContent = 2131297256;

    @IdRes
    public static final int search_badge = 2131297259;

    @IdRes
    public static final int search_bar = 2131297260;

    @IdRes
    public static final int search_button = 2131297262;

    @IdRes
    public static final int search_close_btn = 2131297263;

    @IdRes
    public static final int search_edit_frame = 2131297264;

    @IdRes
    public static final int search_go_btn = 2131297265;

    @IdRes
    public static final int search_mag_icon = 2131297266;

    @IdRes
    public static final int search_plate = 2131297267;

    @IdRes
    public static final int search_src_text = 2131297268;

    @IdRes
    public static final int search_voice_btn = 2131297270;

    @IdRes
    public static final int secondary_button = 2131297271;

    @IdRes
    public static final int segment = 2131297274;

    @IdRes
    public static final int select_dialog_listview = 2131297275;

    @IdRes
    public static final int selected = 2131297276;

    @IdRes
    public static final int selection_type = 2131297277;

    @IdRes
    public static final int setting_icon = 2131297278;

    @IdRes
    public static final int shortcut = 2131297287;

    @IdRes
    public static final int sin = 2131297291;

    @IdRes
    public static final int singleChoice = 2131297292;

    @IdRes
    public static final int size_l = 2131297293;

    @IdRes
    public static final int size_m = 2131297294;

    @IdRes
    public static final int size_s = 2131297295;

    @IdRes
    public static final int size_xl = 2131297296;

    @IdRes
    public static final int slide = 2131297299;

    @IdRes
    public static final int small_title = 2131297300;

    @IdRes
    public static final int snackbar_action = 2131297301;

    @IdRes
    public static final int snackbar_text = 2131297302;

    @IdRes
    public static final int software = 2131297305;

    @IdRes
    public static final int spacer = 2131297308;

    @IdRes
    public static final int special_effects_controller_view_tag = 2131297309;

    @IdRes
    public static final int spline = 2131297313;

    @IdRes
    public static final int split_action_bar = 2131297314;

    @IdRes
    public static final int spread = 2131297315;

    @IdRes
    public static final int spread_inside = 2131297316;

    @IdRes
    public static final int spring = 2131297317;

    @IdRes
    public static final int square = 2131297318;

    @IdRes
    public static final int src_atop = 2131297319;

    @IdRes
    public static final int src_in = 2131297320;

    @IdRes
    public static final int src_over = 2131297321;

    @IdRes
    public static final int standard = 2131297322;

    @IdRes
    public static final int start = 2131297323;

    @IdRes
    public static final int startHorizontal = 2131297324;

    @IdRes
    public static final int startToEnd = 2131297326;

    @IdRes
    public static final int startVertical = 2131297327;

    @IdRes
    public static final int start_over = 2131297328;

    @IdRes
    public static final int staticLayout = 2131297330;

    @IdRes
    public static final int staticPostLayout = 2131297331;

    @IdRes
    public static final int status = 2131297332;

    @IdRes
    public static final int status_bar_latest_event_content = 2131297333;

    @IdRes
    public static final int stop = 2131297334;

    @IdRes
    public static final int stretch = 2131297335;

    @IdRes
    public static final int stroke = 2131297336;

    @IdRes
    public static final int submenuarrow = 2131297340;

    @IdRes
    public static final int submit_area = 2131297341;

    @IdRes
    public static final int subtitle = 2131297343;

    @IdRes
    public static final int subtitle_fade = 2131297344;

    @IdRes
    public static final int summary = 2131297345;

    /**
     * Blank final given 2131297347, between summary's 2131297345 and sv_content's 2131297348.
     */
    @IdRes
    public static final int surface;

    @IdRes
    public static final int sv_content = 2131297348;

    @IdRes
    public static final int switch_btn = 2131297350;

    @IdRes
    public static final int switch_login_acc_btn = 2131297351;

    @IdRes
    public static final int switch_type = 2131297352;

    @IdRes
    public static final int tabMode = 2131297353;

    @IdRes
    public static final int tab_text = 2131297354;

    @IdRes
    public static final int tag_accessibility_actions = 2131297356;

    @IdRes
    public static final int tag_accessibility_clickable_spans = 2131297357;

    @IdRes
    public static final int tag_accessibility_heading = 2131297358;

    @IdRes
    public static final int tag_accessibility_pane_title = 2131297359;

    @IdRes
    public static final int tag_child_view_clear_material = 2131297360;

    @IdRes
    public static final int tag_child_view_material_blur_alpha = 2131297361;

    @IdRes
    public static final int tag_child_view_show_divider = 2131297362;

    @IdRes
    public static final int tag_last_set_fontlevel_curfontlimit = 2131297363;

    @IdRes
    public static final int tag_last_set_fontlevel_curtextsize = 2131297364;

    @IdRes
    public static final int tag_last_set_fontlevel_curtotextsize = 2131297365;

    @IdRes
    public static final int tag_on_apply_window_listener = 2131297366;

    @IdRes
    public static final int tag_on_receive_content_listener = 2131297367;

    @IdRes
    public static final int tag_on_receive_content_mime_types = 2131297368;

    @IdRes
    public static final int tag_origin_res_map_parser = 2131297369;

    @IdRes
    public static final int tag_origin_res_map_view_attrs = 2131297370;

    @IdRes
    public static final int tag_pager_item = 2131297371;

    @IdRes
    public static final int tag_screen_reader_focusable = 2131297372;

    @IdRes
    public static final int tag_state_description = 2131297373;

    @IdRes
    public static final int tag_transition_group = 2131297374;

    @IdRes
    public static final int tag_unhandled_key_event_manager = 2131297375;

    @IdRes
    public static final int tag_unhandled_key_listeners = 2131297376;

    @IdRes
    public static final int tag_window_insets_animation_callback = 2131297377;

    @IdRes
    public static final int tagkey_scrollview_calculator = 2131297378;

    @IdRes
    public static final int test_checkbox_android_button_tint = 2131297379;

    @IdRes
    public static final int test_checkbox_app_button_tint = 2131297380;

    @IdRes
    public static final int test_radiobutton_android_button_tint = 2131297381;

    @IdRes
    public static final int test_radiobutton_app_button_tint = 2131297382;

    @IdRes
    public static final int text = 2131297383;

    @IdRes
    public static final int text2 = 2131297384;

    @IdRes
    public static final int textSpacerNoButtons = 2131297386;

    @IdRes
    public static final int textSpacerNoTitle = 2131297387;

    @IdRes
    public static final int text_input_end_icon = 2131297390;

    @IdRes
    public static final int text_input_error_icon = 2131297391;

    @IdRes
    public static final int text_input_start_icon = 2131297392;

    @IdRes
    public static final int text_type = 2131297393;

    @IdRes
    public static final int textinput_counter = 2131297394;

    @IdRes
    public static final int textinput_error = 2131297395;

    @IdRes
    public static final int textinput_helper_text = 2131297396;

    @IdRes
    public static final int textinput_placeholder = 2131297397;

    @IdRes
    public static final int textinput_prefix_text = 2131297398;

    @IdRes
    public static final int textinput_suffix_text = 2131297399;

    @IdRes
    public static final int time = 2131297401;

    @IdRes
    public static final int tips_content = 2131297402;

    @IdRes
    public static final int tips_img = 2131297403;

    @IdRes
    public static final int tips_inner_layout = 2131297404;

    @IdRes
    public static final int tips_layout = 2131297405;

    @IdRes
    public static final int tips_root = 2131297406;

    @IdRes
    public static final int tips_text = 2131297407;

    @IdRes
    public static final int title = 2131297408;

    /**
     * Assigned 2131297409 during class initialization, between title's 2131297408 and
     * titleDividerNoCustom's 2131297410; separate from the literal constant title_bar
     * (2131297413).
     */
    @IdRes
    public static final int titleBar;

    @IdRes
    public static final int titleDividerNoCustom = 2131297410;

    @IdRes
    public static final int titleLayout = 2131297411;

    @IdRes
    public static final int title_bar = 2131297413;

    @IdRes
    public static final int title_bottom_line = 2131297414;

    @IdRes
    public static final int title_template = 2131297415;

    @IdRes
    public static final int toInner = 2131297416;

    @IdRes
    public static final int toOuter = 2131297417;

    @IdRes
    public static final int toggle_mode = 2131297419;

    @IdRes
    public static final int toolbar = 2131297422;

    @IdRes
    public static final int toolbar_appbarlayout = 2131297423;

    @IdRes
    public static final int toolbar_bg_iv = 2131297424;

    @IdRes
    public static final int toolbar_collapsing_toolbarlayout = 2131297425;

    @IdRes
    public static final int top = 2131297427;

    @IdRes
    public static final int topPanel = 2131297428;

    @IdRes
    public static final int touch_outside = 2131297429;

    @IdRes
    public static final int transition_current_scene = 2131297432;

    @IdRes
    public static final int transition_layout_save = 2131297433;

    @IdRes
    public static final int transition_position = 2131297434;

    @IdRes
    public static final int transition_scene_layoutid_cache = 2131297435;

    @IdRes
    public static final int transition_transform = 2131297436;

    @IdRes
    public static final int transport_message = 2131297437;

    @IdRes
    public static final int triangle = 2131297438;

    @IdRes
    public static final int tvDownloadProgressMessage = 2131297445;

    @IdRes
    public static final int tvProgress = 2131297453;

    @IdRes
    public static final int tv_account_dialog_message = 2131297457;

    @IdRes
    public static final int tv_account_dialog_title = 2131297458;

    @IdRes
    public static final int tv_account_name = 2131297459;

    @IdRes
    public static final int tv_account_name_label = 2131297460;

    @IdRes
    public static final int tv_center = 2131297461;

    @IdRes
    public static final int tv_get_verification_code = 2131297465;

    @IdRes
    public static final int tv_left = 2131297466;

    @IdRes
    public static final int tv_loading_message = 2131297467;

    @IdRes
    public static final int tv_login_verify_input_label = 2131297468;

    @IdRes
    public static final int tv_more_auth_login_type = 2131297470;

    @IdRes
    public static final int tv_net_error_hint = 2131297472;

    @IdRes
    public static final int tv_oauth_bind_result = 2131297473;

    @IdRes
    public static final int tv_oauth_nick_name = 2131297474;

    @IdRes
    public static final int tv_oauth_title = 2131297475;

    @IdRes
    public static final int tv_params = 2131297476;

    @IdRes
    public static final int tv_password_label = 2131297477;

    @IdRes
    public static final int tv_password_length_label = 2131297478;

    @IdRes
    public static final int tv_progress = 2131297479;

    @IdRes
    public static final int tv_prompt = 2131297480;

    @IdRes
    public static final int tv_region_phone_code = 2131297481;

    @IdRes
    public static final int tv_right = 2131297483;

    @IdRes
    public static final int tv_tips = 2131297486;

    @IdRes
    public static final int tv_user_agreement = 2131297488;

    @IdRes
    public static final int tv_vtip = 2131297489;

    @IdRes
    public static final int tv_vtitle = 2131297490;

    @IdRes
    public static final int type45 = 2131297491;

    @IdRes
    public static final int type49 = 2131297492;

    @IdRes
    public static final int type56 = 2131297493;

    @IdRes
    public static final int type60 = 2131297494;

    @IdRes
    public static final int type84 = 2131297495;

    @IdRes
    public static final int typeCustomTopLayout = 2131297496;

    @IdRes
    public static final int typeCustomView = 2131297497;

    @IdRes
    public static final int typeDefaultNo = 2131297498;

    @IdRes
    public static final int typeFloat = 2131297499;

    @IdRes
    public static final int typeImmersive = 2131297500;

    @IdRes
    public static final int typeMergeVToolbar_HoldingLayout = 2131297501;

    @IdRes
    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 2131297502;

    @IdRes
    public static final int typeMergeVToolbar_VAppbarlayout = 2131297503;

    @IdRes
    public static final int typeVAppBarLayoutVSearchMenu = 2131297504;

    @IdRes
    public static final int typeVAppBarLayoutVTabLayout = 2131297505;

    @IdRes
    public static final int typeVAppbarLayout = 2131297506;

    @IdRes
    public static final int typeVSearchView = 2131297507;

    @IdRes
    public static final int typeVTabLayout = 2131297508;

    @IdRes
    public static final int typeVToolbar = 2131297509;

    @IdRes
    public static final int type_all_none = 2131297510;

    @IdRes
    public static final int type_all_none_dialog = 2131297511;

    @IdRes
    public static final int type_all_none_picture = 2131297512;

    @IdRes
    public static final int type_all_part = 2131297513;

    @IdRes
    public static final int type_all_part_picture = 2131297514;

    @IdRes
    public static final int type_part_none = 2131297515;

    @IdRes
    public static final int type_part_none_picture = 2131297516;

    @IdRes
    public static final int unchecked = 2131297517;

    @IdRes
    public static final int uniform = 2131297518;

    @IdRes
    public static final int unlabeled = 2131297519;

    @IdRes
    public static final int up = 2131297520;

    @IdRes
    public static final int usage = 2131297521;

    @IdRes
    public static final int usageIntroduction = 2131297522;

    @IdRes
    public static final int vbutton_icon = 2131297524;

    @IdRes
    public static final int vbutton_sub_title = 2131297525;

    @IdRes
    public static final int vbutton_title = 2131297526;

    @IdRes
    public static final int verify_code_input_label = 2131297527;

    @IdRes
    public static final int verify_code_label = 2131297528;

    @IdRes
    public static final int verify_identify_tip = 2131297529;

    @IdRes
    public static final int vertical = 2131297530;

    @IdRes
    public static final int view_offset_helper = 2131297535;

    @IdRes
    public static final int view_tree_lifecycle_owner = 2131297537;

    @IdRes
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297538;

    @IdRes
    public static final int view_tree_saved_state_registry_owner = 2131297539;

    @IdRes
    public static final int view_tree_view_model_store_owner = 2131297540;

    @IdRes
    public static final int vigour_barrier = 2131297541;

    @IdRes
    public static final int vigour_first_icon = 2131297542;

    @IdRes
    public static final int vigour_search_btn = 2131297543;

    @IdRes
    public static final int vigour_search_category_btn = 2131297544;

    @IdRes
    public static final int vigour_search_clear_image = 2131297545;

    @IdRes
    public static final int vigour_search_content = 2131297546;

    @IdRes
    public static final int vigour_search_edit = 2131297547;

    @IdRes
    public static final int vigour_search_first_image = 2131297548;

    @IdRes
    public static final int vigour_search_indicator_image = 2131297549;

    @IdRes
    public static final int vigour_search_right_btn = 2131297550;

    @IdRes
    public static final int vigour_search_second_image = 2131297551;

    @IdRes
    public static final int vigour_search_text_switcher = 2131297552;

    @IdRes
    public static final int vigour_second_icon = 2131297553;

    @IdRes
    public static final int vigour_tabLayout = 2131297554;

    @IdRes
    public static final int vigour_tab_text = 2131297555;

    @IdRes
    public static final int vigour_third_icon = 2131297556;

    @IdRes
    public static final int visible = 2131297557;

    @IdRes
    public static final int visible_removing_fragment_view_tag = 2131297558;

    @IdRes
    public static final int vivo_45 = 2131297559;

    @IdRes
    public static final int vivo_50 = 2131297560;

    @IdRes
    public static final int vivo_55 = 2131297561;

    @IdRes
    public static final int vivo_60 = 2131297562;

    @IdRes
    public static final int vivo_65 = 2131297563;

    @IdRes
    public static final int vivo_70 = 2131297564;

    @IdRes
    public static final int vivo_75 = 2131297565;

    @IdRes
    public static final int vivo_75X2 = 2131297566;

    @IdRes
    public static final int vivo_80 = 2131297567;

    @IdRes
    public static final int vivo_logo = 2131297568;

    @IdRes
    public static final int vivo_upgrade_button_panel = 2131297569;

    @IdRes
    public static final int vivo_upgrade_checkbox = 2131297570;

    @IdRes
    public static final int vivo_upgrade_desc = 2131297571;

    @IdRes
    public static final int vivo_upgrade_desc_layout = 2131297572;

    @IdRes
    public static final int vivo_upgrade_desc_title = 2131297573;

    @IdRes
    public static final int vivo_upgrade_download_progress = 2131297574;

    @IdRes
    public static final int vivo_upgrade_download_progress_layout = 2131297575;

    @IdRes
    public static final int vivo_upgrade_download_progress_text = 2131297576;

    @IdRes
    public static final int vivo_upgrade_error_message = 2131297577;

    @IdRes
    public static final int vivo_upgrade_install_message = 2131297578;

    @IdRes
    public static final int vivo_upgrade_negative_btn = 2131297579;

    @IdRes
    public static final int vivo_upgrade_negative_btn_layout = 2131297580;

    @IdRes
    public static final int vivo_upgrade_positive_btn = 2131297581;

    @IdRes
    public static final int vivo_upgrade_positive_btn_layout = 2131297582;

    @IdRes
    public static final int vivo_upgrade_single_btn = 2131297583;

    @IdRes
    public static final int vivo_upgrade_single_btn_layout = 2131297584;

    @IdRes
    public static final int vivo_upgrade_subtitle_patch_size = 2131297585;

    @IdRes
    public static final int vivo_upgrade_subtitle_scrollview = 2131297586;

    @IdRes
    public static final int vivo_upgrade_subtitle_size = 2131297587;

    @IdRes
    public static final int vivo_upgrade_subtitle_size_layout = 2131297588;

    @IdRes
    public static final int vivo_upgrade_subtitle_slash = 2131297589;

    @IdRes
    public static final int vivo_upgrade_subtitle_version = 2131297590;

    @IdRes
    public static final int vivo_upgrade_subtitle_version_layout = 2131297591;

    @IdRes
    public static final int vivo_upgrade_title = 2131297592;

    @IdRes
    public static final int vivo_verify_webview = 2131297593;

    @IdRes
    public static final int vlinearmenuview_dim_layer = 2131297594;

    @IdRes
    public static final int vlinearmenuview_dim_layer_left = 2131297595;

    @IdRes
    public static final int vlinearmenuview_nested_scroll_layout = 2131297596;

    @IdRes
    public static final int vlinearmenuview_recyclerview = 2131297597;

    @IdRes
    public static final int vlinearmenuview_recyclerview_container = 2131297598;

    @IdRes
    public static final int vlistpopupwindow_vs_item_merge_content = 2131297599;

    @IdRes
    public static final int vtablayout_background_drawable = 2131297607;

    @IdRes
    public static final int webViewLayout = 2131297608;

    @IdRes
    public static final int web_progress = 2131297609;

    @IdRes
    public static final int webview_layout = 2131297610;

    @IdRes
    public static final int widget = 2131297612;

    @IdRes
    public static final int window = 2131297613;

    @IdRes
    public static final int withinBounds = 2131297615;

    @IdRes
    public static final int worm = 2131297616;

    @IdRes
    public static final int wrap = 2131297617;

    @IdRes
    public static final int wrap_content = 2131297618;

    @IdRes
    public static final int zero_corner_chip = 2131297622;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Runs once, when the JVM initializes the class, which happens before any of these fields
        // can be read from another class; each blank final above must be assigned exactly once in
        // this block, so removing a line or adding a second assignment to the same field is a
        // compile error.
        background_view = 2131296399;
        btnAlbumEntry = 2131296439;
        btnBack = 2131296441;
        btnFaceAlbum = 2131296448;
        btnFacePhoto = 2131296449;
        btnSave = 2131296455;
        btnSwitch = 2131296460;
        btnSwitchCamera = 2131296461;
        btnTakePhoto = 2131296464;
        bulrView = 2131296494;
        buttonLayout = 2131296496;
        buttonView = 2131296498;
        divider = 2131296639;
        editAvatar = 2131296659;
        editBtn = 2131296660;
        faceAvatar = 2131296679;
        faceAvatarLayout = 2131296680;
        faceDrawView = 2131296684;
        faceInputView = 2131296685;
        faceList = 2131296686;
        faceListTitle = 2131296687;
        faceName = 2131296688;
        faceNicknameEdit = 2131296689;
        faceNicknameTitle = 2131296690;
        faceRoleEdit = 2131296691;
        faceRoleTitle = 2131296692;
        face_root_view = 2131296696;
        gridLinearLayout = 2131296753;
        icFaceClear = 2131296788;
        icRoleClear = 2131296789;
        mNestedScrollLayout = 2131296943;
        nickname = 2131297042;
        nicknameSearchList = 2131297043;
        nicknameSearchView = 2131297044;
        nicknameView = 2131297045;
        roleDivider = 2131297226;
        roleGridRecyclerView = 2131297227;
        roleView = 2131297228;
        rolesSelectView = 2131297230;
        scrollView = 2131297250;
        surface = 2131297347;
        titleBar = 2131297409;
    }

    /**
     * Private and empty, so no instance of this final class can be created from outside; all
     * members are static and accessed through the class name.
     */
    private R$id() {
    }
}
