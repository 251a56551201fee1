/*
 * Maps fixed names to int values and does nothing else: every member is a public static final int
 * that other code reads by name, and the class has no methods and no instance state. Most fields
 * get their value in the declaration, which makes them compile-time constants copied into any
 * class that reads them. A second group is declared blank and assigned once in the static block,
 * so reads of those go through this class at run time and first cause it to be initialized. The
 * only order the code needs is Java's own: the static block runs once, before the first read of a
 * blank field.
 */
package com.vivo.evmevik.main;

/**
 * Being final, the class cannot be subclassed, and the private constructor at the end keeps it
 * from being instantiated, so all access is static, as R$id.BLACK; the dollar sign is an ordinary
 * identifier character in Java and the name is used exactly as written.
 */
public final class R$id {
    /**
     * A static final int with a constant initializer is a constant variable, so javac writes
     * 2131296257 straight into any class that reads BLACK rather than keeping a link to this
     * field; if this number changes, a class compiled earlier keeps the old value until it is
     * compiled again. Every field down to zero_corner_chip follows this rule.
     */
    public static final int BLACK = 2131296257;
    /**
     * Across the first block the values rise from line to line, from 2131296257 at BLACK to
     * 2131297622 at zero_corner_chip, and no two fields share a number; callers that compare these
     * ints with == can only tell two names apart while their values stay distinct.
     */
    public static final int BOTTOM_END = 2131296258;
    public static final int BOTTOM_START = 2131296259;
    public static final int CENTER_VERTIACAL_END = 2131296264;
    public static final int CENTER_VERTIACAL_START = 2131296265;
    /**
     * Several names here differ from later names only in case or in underscores, and each holds
     * its own number; picking the wrong spelling still compiles but yields a different value.
     */
    public static final int CircularProgress = 2131296267;
    public static final int FixedBehind = 2131296269;
    public static final int FixedFront = 2131296270;
    public static final int IconAndText = 2131296271;
    public static final int MatchLayout = 2131296273;
    public static final int NO_DEBUG = 2131296274;
    public static final int OnlyText = 2131296275;
    public static final int SHOW_ALL = 2131296277;
    public static final int SHOW_PATH = 2131296278;
    public static final int SHOW_PROGRESS = 2131296279;
    /**
     * Scale holds 2131296281 while the lowercase scale further down holds 2131297245; Java names
     * are case-sensitive, so these are two unrelated fields and swapping one for the other changes
     * the number a caller gets.
     */
    public static final int Scale = 2131296281;
    public static final int TOP_END = 2131296282;
    public static final int TOP_START = 2131296283;
    public static final int Translate = 2131296284;
    public static final int WHITE = 2131296285;
    /**
     * From accelerate at 2131296286 through the last accessibility_custom_action field at
     * 2131296320, each value is one more than the line before, so this stretch uses 35 consecutive
     * numbers with none skipped.
     */
    public static final int accelerate = 2131296286;
    public static final int accessibility_action_clickable_span = 2131296287;
    public static final int accessibility_app_content = 2131296288;
    /**
     * The accessibility_custom_action fields hold a run of 32 consecutive numbers, 2131296289 to
     * 2131296320, ordered by the suffix as text rather than as a number: _0 is 289, _1 is 290, _10
     * is 291, _19 is 300 and only then _2 at 301.
     */
    public static final int accessibility_custom_action_0 = 2131296289;
    public static final int accessibility_custom_action_1 = 2131296290;
    public static final int accessibility_custom_action_10 = 2131296291;
    public static final int accessibility_custom_action_11 = 2131296292;
    public static final int accessibility_custom_action_12 = 2131296293;
    public static final int accessibility_custom_action_13 = 2131296294;
    public static final int accessibility_custom_action_14 = 2131296295;
    public static final int accessibility_custom_action_15 = 2131296296;
    public static final int accessibility_custom_action_16 = 2131296297;
    public static final int accessibility_custom_action_17 = 2131296298;
    public static final int accessibility_custom_action_18 = 2131296299;
    public static final int accessibility_custom_action_19 = 2131296300;
    /**
     * Because of that text ordering, the value for index n is not the _0 value plus n: 2131296289
     * + 2 gives 2131296291, which is the _10 field; _2 is 2131296301. Code that needs a given
     * index has to name the field.
     */
    public static final int accessibility_custom_action_2 = 2131296301;
    public static final int accessibility_custom_action_20 = 2131296302;
    public static final int accessibility_custom_action_21 = 2131296303;
    public static final int accessibility_custom_action_22 = 2131296304;
    public static final int accessibility_custom_action_23 = 2131296305;
    public static final int accessibility_custom_action_24 = 2131296306;
    public static final int accessibility_custom_action_25 = 2131296307;
    public static final int accessibility_custom_action_26 = 2131296308;
    public static final int accessibility_custom_action_27 = 2131296309;
    public static final int accessibility_custom_action_28 = 2131296310;
    public static final int accessibility_custom_action_29 = 2131296311;
    public static final int accessibility_custom_action_3 = 2131296312;
    public static final int accessibility_custom_action_30 = 2131296313;
    public static final int accessibility_custom_action_31 = 2131296314;
    public static final int accessibility_custom_action_4 = 2131296315;
    public static final int accessibility_custom_action_5 = 2131296316;
    public static final int accessibility_custom_action_6 = 2131296317;
    public static final int accessibility_custom_action_7 = 2131296318;
    public static final int accessibility_custom_action_8 = 2131296319;
    public static final int accessibility_custom_action_9 = 2131296320;
    /**
     * The account_ fields occupy 2131296321 to 2131296330 with no gap, ten numbers in the same
     * order as the names, ending just before action0 at 2131296331.
     */
    public static final int account_findpassword = 2131296321;
    public static final int account_login = 2131296322;
    public static final int account_login_layout = 2131296323;
    public static final int account_login_pwd_lable = 2131296324;
    public static final int account_nickname_text = 2131296325;
    public static final int account_num_input = 2131296326;
    public static final int account_password_input = 2131296327;
    public static final int account_pwd_login = 2131296328;
    public static final int account_register = 2131296329;
    public static final int account_register_lable = 2131296330;
    public static final int action0 = 2131296331;
    /**
     * The action_bar through actions fields run without a gap from 2131296335 to 2131296352,
     * eighteen consecutive values.
     */
    public static final int action_bar = 2131296335;
    public static final int action_bar_activity_content = 2131296336;
    public static final int action_bar_container = 2131296337;
    public static final int action_bar_root = 2131296338;
    public static final int action_bar_spinner = 2131296339;
    public static final int action_bar_subtitle = 2131296340;
    public static final int action_bar_title = 2131296341;
    public static final int action_container = 2131296342;
    public static final int action_context_bar = 2131296343;
    public static final int action_divider = 2131296344;
    public static final int action_image = 2131296345;
    public static final int action_menu_divider = 2131296346;
    public static final int action_menu_presenter = 2131296347;
    public static final int action_mode_bar = 2131296348;
    public static final int action_mode_bar_stub = 2131296349;
    public static final int action_mode_close_button = 2131296350;
    public static final int action_text = 2131296351;
    public static final int actions = 2131296352;
    public static final int activity_chooser_view_content = 2131296353;
    /**
     * The blank field agreement_content_layout assigned in the static block takes 2131296356 and
     * agreement_scroll_view takes 2131296357; both fall between add_btn's neighbours agree_btn
     * (2131296355) and aligned (2131296359), so they do not collide with anything in this block.
     */
    public static final int add = 2131296354;
    public static final int agree_btn = 2131296355;
    public static final int aligned = 2131296359;
    public static final int all = 2131296360;
    public static final int animateToEnd = 2131296365;
    public static final int animateToStart = 2131296366;
    /**
     * Each appX field is followed by its appXCenter partner one number higher, for example appIcon
     * 2131296373 and appIconCenter 2131296374, appName 2131296377 and appNameCenter 2131296378; a
     * paired lookup can therefore see adjacent values, but nothing in the code requires it.
     */
    public static final int appCenter = 2131296369;
    public static final int appContent = 2131296370;
    public static final int appCustomContent = 2131296371;
    public static final int appCustomContentCenter = 2131296372;
    public static final int appIcon = 2131296373;
    public static final int appIconCenter = 2131296374;
    public static final int appImag = 2131296375;
    public static final int appImagCenter = 2131296376;
    public static final int appName = 2131296377;
    public static final int appNameCenter = 2131296378;
    public static final int appSlogan = 2131296379;
    public static final int appSloganCenter = 2131296380;
    /**
     * app_icon (2131296381) and appIcon (2131296373) are separate fields, as are app_name
     * (2131296382) and appName (2131296377); the underscore spelling and the camel-case spelling
     * give different numbers.
     */
    public static final int app_icon = 2131296381;
    public static final int app_name = 2131296382;
    public static final int ar_container = 2131296384;
    public static final int arc = 2131296385;
    public static final int arrow = 2131296386;
    public static final int arrowBlingAnimation = 2131296387;
    /**
     * The four arrow_ type fields run 2131296388 to 2131296391 in name order: blue, down, right,
     * up.
     */
    public static final int arrow_blue_type = 2131296388;
    public static final int arrow_down_type = 2131296389;
    public static final int arrow_right_type = 2131296390;
    public static final int arrow_up_type = 2131296391;
    public static final int asConfigured = 2131296392;
    public static final int async = 2131296393;
    public static final int auto = 2131296394;
    public static final int autoComplete = 2131296395;
    public static final int autoCompleteToEnd = 2131296396;
    public static final int autoCompleteToStart = 2131296397;
    public static final int automatic = 2131296398;
    public static final int badge = 2131296400;
    public static final int barrier = 2131296401;
    /**
     * The base_fun_ fields take 2131296402 to 2131296405 in the order button, container, desc,
     * title; the full_fun_ fields later repeat the same suffix order at 2131296738 to 2131296741.
     */
    public static final int base_fun_button = 2131296402;
    public static final int base_fun_container = 2131296403;
    public static final int base_fun_desc = 2131296404;
    public static final int base_fun_title = 2131296405;
    public static final int baseline = 2131296406;
    /**
     * The bind_ fields run without a gap from 2131296410 to 2131296416, seven values in name
     * order.
     */
    public static final int bind_cancel_btn = 2131296410;
    public static final int bind_commit_verify_code_btn = 2131296411;
    public static final int bind_down_arrow = 2131296412;
    public static final int bind_get_verify_code_btn = 2131296413;
    public static final int bind_phone_number_input = 2131296414;
    public static final int bind_region_phone_code_text = 2131296415;
    public static final int bind_verify_code_input = 2131296416;
    public static final int blank_assist_text = 2131296417;
    public static final int blank_bottom_operate = 2131296418;
    public static final int blank_center = 2131296419;
    public static final int blank_icon = 2131296420;
    public static final int blank_icon_text_layout = 2131296421;
    public static final int blank_operate = 2131296422;
    public static final int blank_root_view = 2131296423;
    public static final int blank_text = 2131296424;
    public static final int blocking = 2131296425;
    /**
     * blur_guide_view is 2131296426 and blur_guide_view_folder is 2131296427; the static block
     * then places blur_guide_view_folder_viewstub at 2131296428, blur_guide_view_viewstub at
     * 2131296429 and blur_view at 2131296430, filling the numbers right after these two before
     * bottom at 2131296432.
     */
    public static final int blur_guide_view = 2131296426;
    public static final int blur_guide_view_folder = 2131296427;
    public static final int bottom = 2131296432;
    public static final int bottomSpace = 2131296433;
    public static final int bottom_space_navigationbar = 2131296434;
    public static final int bounce = 2131296435;
    /**
     * btnSatisfied at 2131296454 sits one above btnOpenCamera, which the static block sets to
     * 2131296453.
     */
    public static final int btnSatisfied = 2131296454;
    public static final int btnUncertain = 2131296465;
    public static final int btnUnsatisfied = 2131296466;
    public static final int btn_account_dialog_negative = 2131296467;
    public static final int btn_account_dialog_positive = 2131296468;
    /**
     * btn_login is 2131296475 and btn_register 2131296484; the blank fields btn_next (2131296478)
     * and btn_over (2131296480) are assigned values between them in the static block.
     */
    public static final int btn_login = 2131296475;
    public static final int btn_register = 2131296484;
    public static final int btn_replay_register = 2131296485;
    public static final int btn_replay_verify = 2131296486;
    public static final int buttonArea = 2131296495;
    public static final int buttonPanel = 2131296497;
    public static final int button_layout = 2131296499;
    public static final int buttonbarPanel = 2131296500;
    public static final int byRomVersion = 2131296501;
    public static final int camera_main_root = 2131296504;
    public static final int camera_main_texture = 2131296505;
    public static final int cancel_action = 2131296506;
    public static final int cancel_button = 2131296507;
    /**
     * The card_ fields take 2131296508 to 2131296512 in name order, so card_bottom has a smaller
     * value than card_top even though the names suggest the reverse placement.
     */
    public static final int card_bottom = 2131296508;
    public static final int card_divider = 2131296509;
    public static final int card_exclusive = 2131296510;
    public static final int card_middle = 2131296511;
    public static final int card_top = 2131296512;
    public static final int center = 2131296514;
    public static final int centerContent = 2131296515;
    public static final int centerCrop = 2131296516;
    public static final int centerInside = 2131296517;
    public static final int cet_login_account_input = 2131296520;
    public static final int cet_login_verify_input = 2131296521;
    public static final int cet_password = 2131296522;
    public static final int chain = 2131296523;
    public static final int checkbox = 2131296529;
    public static final int checkboxArea = 2131296530;
    public static final int checkbox_layout = 2131296531;
    public static final int checked = 2131296532;
    /**
     * chip is 2131296533, then chip1, chip2 and chip3 follow at 534 to 536 and chip_group at 537;
     * the digit suffix maps to consecutive values, but only across these three.
     */
    public static final int chip = 2131296533;
    public static final int chip1 = 2131296534;
    public static final int chip2 = 2131296535;
    public static final int chip3 = 2131296536;
    public static final int chip_group = 2131296537;
    public static final int chronometer = 2131296539;
    public static final int circle_center = 2131296540;
    public static final int circular = 2131296541;
    public static final int clear_text = 2131296543;
    public static final int clockwise = 2131296546;
    /**
     * The cm_tv_ fields come in triples per topic, each in the order body, layout, title: address
     * at 2131296551 to 553, camera at 554 to 556, phone at 557 to 559; the save group differs,
     * with save_body, save_title and save_title_layout at 560 to 562.
     */
    public static final int cm_tv_address_body = 2131296551;
    public static final int cm_tv_address_layout = 2131296552;
    public static final int cm_tv_address_title = 2131296553;
    public static final int cm_tv_camera_body = 2131296554;
    public static final int cm_tv_camera_layout = 2131296555;
    public static final int cm_tv_camera_title = 2131296556;
    public static final int cm_tv_phone_body = 2131296557;
    public static final int cm_tv_phone_layout = 2131296558;
    public static final int cm_tv_phone_title = 2131296559;
    public static final int cm_tv_save_body = 2131296560;
    public static final int cm_tv_save_title = 2131296561;
    public static final int cm_tv_save_title_layout = 2131296562;
    public static final int comm_retry_btn = 2131296565;
    public static final int commit_pwd_btn = 2131296566;
    public static final int commit_verify_btn = 2131296567;
    public static final int compat_latest = 2131296568;
    public static final int compat_rom11 = 2131296569;
    public static final int component = 2131296570;
    public static final int compress = 2131296571;
    public static final int confirm_button = 2131296572;
    public static final int confirm_password_input = 2131296573;
    public static final int confirm_password_input_label = 2131296574;
    /**
     * container is 2131296576 and content 2131296578; the content_ fields after contentPanel
     * continue from 2131296581 to 2131296595 without a gap.
     */
    public static final int container = 2131296576;
    public static final int content = 2131296578;
    public static final int contentPanel = 2131296580;
    public static final int content_checkbox_layout = 2131296581;
    public static final int content_description = 2131296582;
    public static final int content_loading_layout_desc = 2131296583;
    public static final int content_loading_layout_progressbar = 2131296584;
    public static final int content_main_layout = 2131296585;
    public static final int content_progress_info_layout = 2131296586;
    public static final int content_progress_layout = 2131296587;
    public static final int content_progress_layout_main_text = 2131296588;
    public static final int content_progress_layout_num = 2131296589;
    public static final int content_progress_layout_percent = 2131296590;
    public static final int content_progress_layout_progressbar = 2131296591;
    public static final int content_progress_layout_text = 2131296592;
    public static final int content_root_layout = 2131296593;
    public static final int content_tip = 2131296594;
    public static final int contiguous = 2131296595;
    public static final int coordinator = 2131296597;
    /**
     * copy, copyAll and copyAll_title take 2131296598 to 2131296600, consecutive and in name
     * order.
     */
    public static final int copy = 2131296598;
    public static final int copyAll = 2131296599;
    public static final int copyAll_title = 2131296600;
    public static final int corner_icon = 2131296602;
    public static final int cos = 2131296603;
    public static final int counterclockwise = 2131296604;
    public static final int cover = 2131296605;
    public static final int custom = 2131296607;
    public static final int customPanel = 2131296608;
    public static final int custom_delete_btn = 2131296609;
    public static final int custom_switch_pwd_btn = 2131296610;
    public static final int custom_type = 2131296611;
    public static final int cut = 2131296612;
    public static final int date_picker_actions = 2131296613;
    public static final int decelerate = 2131296614;
    public static final int decelerateAndComplete = 2131296615;
    public static final int decor_content_parent = 2131296616;
    public static final int defaultHeight = 2131296618;
    public static final int default_activity_button = 2131296619;
    public static final int deltaRelative = 2131296620;
    public static final int demestic = 2131296621;
    public static final int description_title = 2131296623;
    /**
     * The five design_ fields run 2131296624 to 2131296628 without a gap.
     */
    public static final int design_bottom_sheet = 2131296624;
    public static final int design_menu_item_action_area = 2131296625;
    public static final int design_menu_item_action_area_stub = 2131296626;
    public static final int design_menu_item_text = 2131296627;
    public static final int design_navigation_view = 2131296628;
    public static final int dialog_button = 2131296630;
    public static final int dialog_title = 2131296631;
    public static final int disjoint = 2131296638;
    public static final int divider = 2131296639;
    public static final int dot = 2131296641;
    public static final int download = 2131296642;
    /**
     * The six drag fields take 2131296646 to 2131296651 in name order: Down, End, Left, Right,
     * Start, Up.
     */
    public static final int dragDown = 2131296646;
    public static final int dragEnd = 2131296647;
    public static final int dragLeft = 2131296648;
    public static final int dragRight = 2131296649;
    public static final int dragStart = 2131296650;
    public static final int dragUp = 2131296651;
    public static final int dropdown_editable = 2131296652;
    public static final int dropdown_menu = 2131296653;
    public static final int dropdown_noneditable = 2131296654;
    /**
     * easeIn, easeInOut and easeOut are 2131296655 to 2131296657, consecutive in name order.
     */
    public static final int easeIn = 2131296655;
    public static final int easeInOut = 2131296656;
    public static final int easeOut = 2131296657;
    public static final int edit_Text = 2131296661;
    public static final int edit_query = 2131296662;
    public static final int edittext_dropdown_editable = 2131296663;
    public static final int edittext_dropdown_noneditable = 2131296664;
    public static final int elastic = 2131296665;
    public static final int empty_barrier = 2131296666;
    public static final int end = 2131296667;
    public static final int endToStart = 2131296668;
    public static final int end_padder = 2131296669;
    public static final int error = 2131296674;
    public static final int expand_activities_button = 2131296677;
    public static final int expanded_menu = 2131296678;
    /**
     * face_container is 2131296693 and face_icon_layout 2131296694; the blank face_memory_img_view
     * is set to 2131296695 in the static block, one above them.
     */
    public static final int face_container = 2131296693;
    public static final int face_icon_layout = 2131296694;
    public static final int facial = 2131296697;
    public static final int fade = 2131296698;
    /**
     * Between fill at 2131296700 and flip at 2131296721, the static block assigns flFindGoodsTv,
     * flRecognizeExploreTv, flTabLayout, flTabLayoutFolder and flTakePhotoTv the five consecutive
     * values 2131296715 to 2131296719, all above fixed at 2131296714.
     */
    public static final int fill = 2131296700;
    public static final int filled = 2131296703;
    public static final int fitCenter = 2131296709;
    public static final int fitEnd = 2131296710;
    public static final int fitStart = 2131296711;
    public static final int fitXY = 2131296713;
    public static final int fixed = 2131296714;
    public static final int flip = 2131296721;
    public static final int floating = 2131296722;
    public static final int forever = 2131296732;
    /**
     * fragment_container_view_tag is 2131296734 and the blank fragmentContainer is 2131296733; the
     * names are close but the fields are distinct, one number apart.
     */
    public static final int fragment_container_view_tag = 2131296734;
    public static final int fromDefault = 2131296735;
    public static final int fromTorviRia = 2131296736;
    /**
     * full_fun_button, full_fun_container, full_fun_desc and full_fun_title run 2131296738 to
     * 2131296741, the same suffix order as the base_fun_ fields at 2131296402 to 2131296405.
     */
    public static final int full_fun_button = 2131296738;
    public static final int full_fun_container = 2131296739;
    public static final int full_fun_desc = 2131296740;
    public static final int full_fun_title = 2131296741;
    public static final int fullscreen_header = 2131296742;
    public static final int func_arrow = 2131296743;
    public static final int get_verify_code = 2131296745;
    public static final int ghost_view = 2131296746;
    public static final int ghost_view_holder = 2131296747;
    public static final int glide_custom_view_target_tag = 2131296748;
    public static final int gone = 2131296749;
    public static final int google_oauth_login = 2131296750;
    public static final int gridLinearLayout = 2131296753;
    public static final int group_divider = 2131296754;
    /**
     * The guide_ pairs each put context one below title, for example guide_camera_context
     * 2131296757 and guide_camera_title 2131296758; guide_reg breaks the pattern with context,
     * context3 to context6 and then title at 2131296763 to 2131296768.
     */
    public static final int guide_camera_context = 2131296757;
    public static final int guide_camera_title = 2131296758;
    public static final int guide_define_context = 2131296759;
    public static final int guide_define_title = 2131296760;
    public static final int guide_findgoods_context = 2131296761;
    public static final int guide_findgoods_title = 2131296762;
    public static final int guide_reg_context = 2131296763;
    public static final int guide_reg_context3 = 2131296764;
    public static final int guide_reg_context4 = 2131296765;
    public static final int guide_reg_context5 = 2131296766;
    public static final int guide_reg_context6 = 2131296767;
    public static final int guide_reg_title = 2131296768;
    public static final int guideline = 2131296770;
    public static final int hardware = 2131296772;
    public static final int header_title = 2131296774;
    public static final int home = 2131296781;
    public static final int honorRequest = 2131296783;
    public static final int horizontal = 2131296784;
    public static final int icCopy = 2131296786;
    public static final int icCopyText = 2131296787;
    public static final int icon = 2131296791;
    public static final int icon_group = 2131296793;
    public static final int icon_img = 2131296794;
    public static final int icon_layout = 2131296795;
    public static final int icon_message = 2131296796;
    /**
     * The icon_size_ fields run 2131296797 to 2131296801 for 24, 30, 36, 48 and 64; all suffixes
     * have two digits, so text order and numeric order agree here, unlike the
     * accessibility_custom_action run.
     */
    public static final int icon_size_24 = 2131296797;
    public static final int icon_size_30 = 2131296798;
    public static final int icon_size_36 = 2131296799;
    public static final int icon_size_48 = 2131296800;
    public static final int icon_size_64 = 2131296801;
    public static final int identify_tip_text = 2131296802;
    public static final int ignore = 2131296804;
    public static final int ignoreRequest = 2131296805;
    public static final int image = 2131296806;
    /**
     * The three immersion_ fields are consecutive, 2131296813 to 2131296815, right after image at
     * 2131296806 and the img_ blank fields at 2131296807 to 2131296811.
     */
    public static final int immersion_fits_layout_overlap = 2131296813;
    public static final int immersion_navigation_bar_view = 2131296814;
    public static final int immersion_status_bar_view = 2131296815;
    public static final int indent = 2131296817;
    public static final int info = 2131296819;
    public static final int invisible = 2131296822;
    public static final int inward = 2131296823;
    public static final int italic = 2131296824;
    public static final int item_anchorview = 2131296832;
    public static final int item_content = 2131296833;
    public static final int item_content_with_dot = 2131296834;
    public static final int item_divider = 2131296835;
    public static final int item_normal_divider = 2131296836;
    public static final int item_root = 2131296837;
    public static final int item_root_container = 2131296838;
    public static final int item_title = 2131296840;
    public static final int item_touch_helper_previous_elevation = 2131296841;
    /**
     * iv_operable_image is 2131296852 and iv_service_agreement_icon 2131296854; the blank iv_pager
     * takes 2131296853 between them in the static block.
     */
    public static final int iv_close = 2131296847;
    public static final int iv_net_error = 2131296850;
    public static final int iv_oauth_img = 2131296851;
    public static final int iv_operable_image = 2131296852;
    public static final int iv_service_agreement_icon = 2131296854;
    public static final int iv_vimg = 2131296856;
    public static final int jumpToEnd = 2131296857;
    public static final int jumpToStart = 2131296858;
    public static final int keep_background = 2131296859;
    public static final int labeled = 2131296860;
    public static final int layout = 2131296861;
    public static final int layout_error_page = 2131296862;
    public static final int layout_more_login_type = 2131296863;
    public static final int left = 2131296877;
    public static final int leftToRight = 2131296879;
    public static final int left_barrier = 2131296880;
    public static final int left_button = 2131296881;
    public static final int left_button_layout = 2131296882;
    public static final int left_icon = 2131296883;
    public static final int left_text = 2131296884;
    /**
     * line1 (2131296886) and line3 (2131296887) are different fields from line_1, line_2 and
     * line_3 (2131296888 to 2131296890); there is no line2 without an underscore in this class.
     */
    public static final int line1 = 2131296886;
    public static final int line3 = 2131296887;
    public static final int line_1 = 2131296888;
    public static final int line_2 = 2131296889;
    public static final int line_3 = 2131296890;
    public static final int linear = 2131296891;
    public static final int listMode = 2131296893;
    public static final int list_icon = 2131296894;
    public static final int list_item = 2131296895;
    public static final int list_main_content = 2131296896;
    public static final int list_main_item = 2131296897;
    public static final int list_select_item_container = 2131296898;
    public static final int list_select_item_container_checkbox = 2131296899;
    public static final int list_select_item_container_radiobtn = 2131296900;
    public static final int list_sub_item = 2131296901;
    public static final int ll_share = 2131296911;
    public static final int loading = 2131296917;
    public static final int loadingProgressBar = 2131296918;
    public static final int loadingTextView = 2131296919;
    public static final int loadingViewStub = 2131296920;
    public static final int login_by_account_pwd = 2131296923;
    public static final int login_layout = 2131296924;
    public static final int login_msg_layout = 2131296925;
    public static final int login_replay_verify_tips = 2131296926;
    public static final int login_txt = 2131296927;
    public static final int lottie_layer_name = 2131296929;
    public static final int lp_avatar_photo = 2131296931;
    public static final int lp_real_name = 2131296932;
    public static final int lp_real_name_area = 2131296933;
    public static final int lp_registration_date = 2131296934;
    public static final int lp_registration_date_area = 2131296935;
    public static final int lp_usual_info_area = 2131296936;
    public static final int ly_btn = 2131296937;
    /**
     * mMultiStatusView is 2131296942 and mTitleView 2131296945; the blank mNestedScrollLayout is
     * set to 2131296943 between them.
     */
    public static final int mBtnRevokeLayout = 2131296939;
    public static final int mExpandViewStub = 2131296941;
    public static final int mMultiStatusView = 2131296942;
    public static final int mTitleView = 2131296945;
    public static final int mWebViewContainer = 2131296946;
    public static final int main_button = 2131296947;
    public static final int margin_20 = 2131296948;
    public static final int margin_24 = 2131296949;
    public static final int margin_intent = 2131296950;
    public static final int maskView = 2131296951;
    public static final int masked = 2131296953;
    /**
     * The material_ clock and timepicker fields form one unbroken run of 18 values, 2131296959 to
     * 2131296976, in name order.
     */
    public static final int material_clock_display = 2131296959;
    public static final int material_clock_face = 2131296960;
    public static final int material_clock_hand = 2131296961;
    public static final int material_clock_period_am_button = 2131296962;
    public static final int material_clock_period_pm_button = 2131296963;
    public static final int material_clock_period_toggle = 2131296964;
    public static final int material_hour_text_input = 2131296965;
    public static final int material_hour_tv = 2131296966;
    public static final int material_label = 2131296967;
    public static final int material_minute_text_input = 2131296968;
    public static final int material_minute_tv = 2131296969;
    public static final int material_textinput_timepicker = 2131296970;
    public static final int material_timepicker_cancel_button = 2131296971;
    public static final int material_timepicker_container = 2131296972;
    public static final int material_timepicker_edit_text = 2131296973;
    public static final int material_timepicker_mode_button = 2131296974;
    public static final int material_timepicker_ok_button = 2131296975;
    public static final int material_timepicker_view = 2131296976;
    public static final int material_value_index = 2131296977;
    public static final int matrix = 2131296978;
    public static final int max = 2131296979;
    public static final int media_actions = 2131296980;
    public static final int medium = 2131296981;
    public static final int message = 2131296982;
    public static final int message1 = 2131296983;
    public static final int message2 = 2131296984;
    public static final int message_custom = 2131296985;
    public static final int message_item_image_tag = 2131296986;
    public static final int middle = 2131296987;
    public static final int middle_line = 2131296988;
    public static final int middle_title = 2131296989;
    public static final int mini = 2131296990;
    public static final int month_grid = 2131296991;
    public static final int month_navigation_bar = 2131296992;
    public static final int month_navigation_fragment_toggle = 2131296993;
    public static final int month_navigation_next = 2131296994;
    public static final int month_navigation_previous = 2131296995;
    public static final int month_title = 2131296996;
    public static final int motion_base = 2131296997;
    public static final int move_continue = 2131296998;
    /**
     * The mtrl_ fields continue straight on from 2131296999 to 2131297021, 23 consecutive values
     * with nothing else in between.
     */
    public static final int mtrl_anchor_parent = 2131296999;
    public static final int mtrl_calendar_day_selector_frame = 2131297000;
    public static final int mtrl_calendar_days_of_week = 2131297001;
    public static final int mtrl_calendar_frame = 2131297002;
    public static final int mtrl_calendar_main_pane = 2131297003;
    public static final int mtrl_calendar_months = 2131297004;
    public static final int mtrl_calendar_selection_frame = 2131297005;
    public static final int mtrl_calendar_text_input_frame = 2131297006;
    public static final int mtrl_calendar_year_selector_frame = 2131297007;
    public static final int mtrl_card_checked_layer_id = 2131297008;
    public static final int mtrl_child_content_container = 2131297009;
    public static final int mtrl_internal_children_alpha_tag = 2131297010;
    public static final int mtrl_motion_snapshot_view = 2131297011;
    public static final int mtrl_picker_fullscreen = 2131297012;
    public static final int mtrl_picker_header = 2131297013;
    public static final int mtrl_picker_header_selection_text = 2131297014;
    public static final int mtrl_picker_header_title_and_selection = 2131297015;
    public static final int mtrl_picker_header_toggle = 2131297016;
    public static final int mtrl_picker_text_input_date = 2131297017;
    public static final int mtrl_picker_text_input_range_end = 2131297018;
    public static final int mtrl_picker_text_input_range_start = 2131297019;
    public static final int mtrl_picker_title_text = 2131297020;
    public static final int mtrl_view_tag_bottom_padding = 2131297021;
    public static final int multipleChoice = 2131297022;
    public static final int multiply = 2131297023;
    public static final int name = 2131297024;
    public static final int nav = 2131297025;
    /**
     * The six navigation_bar_item_ fields are consecutive, 2131297026 to 2131297031.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131297026;
    public static final int navigation_bar_item_icon_container = 2131297027;
    public static final int navigation_bar_item_icon_view = 2131297028;
    public static final int navigation_bar_item_labels_group = 2131297029;
    public static final int navigation_bar_item_large_label_view = 2131297030;
    public static final int navigation_bar_item_small_label_view = 2131297031;
    public static final int navigation_header_container = 2131297032;
    public static final int negativeButton = 2131297033;
    public static final int negative_btn = 2131297034;
    public static final int netStatusBlankView = 2131297035;
    public static final int netStatusViewStub = 2131297036;
    public static final int new_password_input = 2131297040;
    public static final int new_password_input_label = 2131297041;
    public static final int none = 2131297049;
    public static final int none_type = 2131297050;
    public static final int normal = 2131297051;
    public static final int notification_background = 2131297054;
    public static final int notification_main_column = 2131297055;
    public static final int notification_main_column_container = 2131297056;
    public static final int oauth_content_layout = 2131297057;
    public static final int oauth_icon_layout = 2131297058;
    public static final int off = 2131297064;
    public static final int on = 2131297065;
    public static final int operationArea = 2131297067;
    /**
     * Values here stop following name order: the orginui_ fields take 2131297068 to 2131297078 and
     * the torviria_ fields that follow take 2131297079 to 2131297147, both before outline at
     * 2131297148 even though their names sort after it. The lines are ordered by value, not by
     * name; reordering them changes nothing, since each field's number is fixed in its own
     * declaration.
     */
    public static final int orginui_vcommonalyout_vtoolbar_container = 2131297068;
    public static final int orginui_vcommonlayout_toptargetview = 2131297069;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 2131297070;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 2131297071;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 2131297072;
    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 2131297073;
    public static final int orginui_vcommonlayout_toptargetview_recyclerview_item_decoration = 2131297074;
    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 2131297075;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131297076;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 2131297077;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 2131297078;
    /**
     * The torviria_ fields form one run of 69 consecutive values, 2131297079 through 2131297147,
     * with no field elsewhere in the class taking a number inside that range.
     */
    public static final int torviria_dialog_bottom_scroll_view = 2131297079;
    public static final int torviria_dialog_divider = 2131297080;
    public static final int torviria_dialog_lifecycle_listener = 2131297081;
    public static final int torviria_dialog_top_cover_view = 2131297082;
    public static final int torviria_dialog_top_divider = 2131297083;
    public static final int torviria_dialog_top_scroll_layout = 2131297084;
    public static final int torviria_dialog_top_scroll_view = 2131297085;
    public static final int torviria_srl_classics_arrow = 2131297086;
    public static final int torviria_srl_classics_button = 2131297087;
    public static final int torviria_srl_classics_circular = 2131297088;
    public static final int torviria_srl_classics_parent = 2131297089;
    public static final int torviria_srl_classics_progress = 2131297090;
    public static final int torviria_srl_classics_title = 2131297091;
    /**
     * The torviria_vbadgedrawable fields use a _rom14 or _rom14_0 ending as part of the name; code
     * must spell each one in full, since the ending is not a separate value.
     */
    public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 2131297092;
    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 2131297093;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 2131297094;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 2131297095;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 2131297096;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 2131297097;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 2131297098;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 2131297099;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 2131297100;
    public static final int torviria_vcommonlayout_topaddmoreview_container = 2131297101;
    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 2131297102;
    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 2131297103;
    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 2131297104;
    public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 2131297105;
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297106;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297107;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297108;
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131297109;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297110;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297111;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131297112;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297113;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297114;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297115;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297116;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297117;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297118;
    public static final int torviria_vdialog_multi_choice_view_tag = 2131297119;
    public static final int torviria_vdialog_multiline_view_tag = 2131297120;
    public static final int torviria_vdialog_single_choice_view_tag = 2131297121;
    public static final int torviria_vdialog_single_view_tag = 2131297122;
    public static final int torviria_vedittext_line_content = 2131297123;
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131297124;
    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131297125;
    public static final int torviria_vsearch2_back_img = 2131297126;
    public static final int torviria_vsearch2_end_func_icon = 2131297127;
    public static final int torviria_vsearch2_start_func_icon = 2131297128;
    public static final int torviria_vsmartrefresh_tag = 2131297129;
    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131297130;
    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131297131;
    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131297132;
    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131297133;
    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131297134;
    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131297135;
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131297136;
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131297137;
    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131297138;
    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131297139;
    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131297140;
    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131297141;
    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131297142;
    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131297143;
    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131297144;
    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131297145;
    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131297146;
    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131297147;
    /**
     * outline picks up at 2131297148, one past the last torviria_ field, and ordinary names resume
     * from here.
     */
    public static final int outline = 2131297148;
    public static final int outward = 2131297149;
    public static final int overseas = 2131297150;
    public static final int packed = 2131297152;
    public static final int padding_intent = 2131297153;
    public static final int parallax = 2131297154;
    public static final int parent = 2131297155;
    public static final int parentPanel = 2131297156;
    public static final int parentRelative = 2131297157;
    public static final int parent_matrix = 2131297158;
    public static final int password_toggle = 2131297159;
    public static final int path = 2131297160;
    public static final int pathRelative = 2131297161;
    public static final int percent = 2131297163;
    public static final int permut = 2131297164;
    public static final int phone_num_verify_input = 2131297165;
    public static final int pin = 2131297166;
    public static final int policy_check = 2131297167;
    public static final int policy_layout = 2131297168;
    public static final int policy_text = 2131297169;
    public static final int position = 2131297172;
    public static final int positiveButton = 2131297173;
    public static final int postLayout = 2131297174;
    /**
     * privacyContent is 2131297176; the blank privacyComplianceView is set to 2131297175, one
     * below it and one above postLayout at 2131297174.
     */
    public static final int privacyContent = 2131297176;
    public static final int privacyState = 2131297177;
    public static final int privacyStateContent = 2131297178;
    public static final int privacy_compliance_content = 2131297179;
    public static final int privacy_compliance_root = 2131297180;
    public static final int privacy_state = 2131297181;
    public static final int privacy_text = 2131297182;
    /**
     * progressBar (2131297184), progress_bar (2131297186), progressDownload (2131297185) and
     * progress_download (2131297188) are four separate fields; the camel-case and underscore forms
     * do not share numbers.
     */
    public static final int progress = 2131297183;
    public static final int progressBar = 2131297184;
    public static final int progressDownload = 2131297185;
    public static final int progress_bar = 2131297186;
    public static final int progress_circular = 2131297187;
    public static final int progress_download = 2131297188;
    public static final int progress_horizontal = 2131297189;
    public static final int pwd_input_layout = 2131297191;
    public static final int radio = 2131297192;
    public static final int real_name_icon = 2131297197;
    public static final int rectangles = 2131297201;
    public static final int recyclerView = 2131297202;
    public static final int reg_confirm_tips = 2131297204;
    public static final int region_phone_layout = 2131297205;
    public static final int region_phone_text = 2131297206;
    public static final int register_date_icon = 2131297207;
    public static final int restart = 2131297208;
    public static final int retain_dialog_title = 2131297209;
    public static final int reverse = 2131297210;
    public static final int reverseSawtooth = 2131297211;
    public static final int right = 2131297212;
    public static final int rightToLeft = 2131297213;
    public static final int right_barrier = 2131297214;
    public static final int right_button = 2131297215;
    public static final int right_button_layout = 2131297216;
    public static final int right_icon = 2131297217;
    public static final int right_linear_layout = 2131297218;
    public static final int right_selected_icon = 2131297219;
    public static final int right_side = 2131297220;
    public static final int rl_oauth_manager = 2131297221;
    /**
     * root_layout is 2131297232 and root_view 2131297233, while the blank rootView is set to
     * 2131297231; rootView and root_view are different fields with different values.
     */
    public static final int role_icon = 2131297229;
    public static final int root_layout = 2131297232;
    public static final int root_view = 2131297233;
    public static final int rounded = 2131297234;
    public static final int row_index_key = 2131297235;
    public static final int rp_bomb_function_divider = 2131297236;
    public static final int rp_bomb_function_linear_layout = 2131297237;
    public static final int rp_function_icon = 2131297238;
    public static final int rp_function_label = 2131297239;
    public static final int save_non_transition_alpha = 2131297242;
    public static final int save_overlay_view = 2131297243;
    public static final int sawtooth = 2131297244;
    /**
     * scale holds 2131297245, a different field and number from Scale at 2131296281 near the top.
     */
    public static final int scale = 2131297245;
    public static final int screen = 2131297246;
    public static final int scrollIndicatorDown = 2131297248;
    public static final int scrollIndicatorUp = 2131297249;
    /**
     * scrollView (2131297250) and scroll_view (2131297254) are separate fields, four numbers
     * apart.
     */
    public static final int scrollView = 2131297250;
    public static final int scroll_content = 2131297251;
    public static final int scroll_content_stub = 2131297252;
    public static final int scroll_ll = 2131297253;
    public static final int scroll_view = 2131297254;
    public static final int scrollable = 2131297255;
    public static final int scrollerContent = 2131297256;
    /**
     * search is 2131297257, and the search_ fields from search_badge to search_voice_btn run from
     * 2131297259 to 2131297270 with only 2131297261 not taken by a field in this class.
     */
    public static final int search = 2131297257;
    public static final int search_badge = 2131297259;
    public static final int search_bar = 2131297260;
    public static final int search_button = 2131297262;
    public static final int search_close_btn = 2131297263;
    public static final int search_edit_frame = 2131297264;
    public static final int search_go_btn = 2131297265;
    public static final int search_mag_icon = 2131297266;
    public static final int search_plate = 2131297267;
    public static final int search_src_text = 2131297268;
    public static final int search_title = 2131297269;
    public static final int search_voice_btn = 2131297270;
    public static final int secondary_button = 2131297271;
    public static final int segment = 2131297274;
    public static final int select_dialog_listview = 2131297275;
    public static final int selected = 2131297276;
    public static final int selection_type = 2131297277;
    public static final int setting_icon = 2131297278;
    public static final int share = 2131297283;
    public static final int share_title = 2131297284;
    public static final int shortcut = 2131297287;
    public static final int sin = 2131297291;
    public static final int singleChoice = 2131297292;
    /**
     * The size_ fields take 2131297293 to 2131297296 in text order l, m, s, xl, so the numeric
     * order of the values does not match small to large.
     */
    public static final int size_l = 2131297293;
    public static final int size_m = 2131297294;
    public static final int size_s = 2131297295;
    public static final int size_xl = 2131297296;
    public static final int slide = 2131297299;
    public static final int small_title = 2131297300;
    public static final int snackbar_action = 2131297301;
    public static final int snackbar_text = 2131297302;
    public static final int software = 2131297305;
    public static final int spacer = 2131297308;
    public static final int special_effects_controller_view_tag = 2131297309;
    public static final int spline = 2131297313;
    public static final int split_action_bar = 2131297314;
    public static final int spread = 2131297315;
    public static final int spread_inside = 2131297316;
    public static final int spring = 2131297317;
    public static final int square = 2131297318;
    public static final int src_atop = 2131297319;
    public static final int src_in = 2131297320;
    public static final int src_over = 2131297321;
    public static final int standard = 2131297322;
    /**
     * startHorizontal is 2131297324 and startToEnd 2131297326; the blank
     * startRecognizeGuideViewStub is set to 2131297325 between them.
     */
    public static final int start = 2131297323;
    public static final int startHorizontal = 2131297324;
    public static final int startToEnd = 2131297326;
    public static final int startVertical = 2131297327;
    public static final int start_over = 2131297328;
    public static final int staticLayout = 2131297330;
    public static final int staticPostLayout = 2131297331;
    public static final int status = 2131297332;
    public static final int status_bar_latest_event_content = 2131297333;
    public static final int stop = 2131297334;
    public static final int stretch = 2131297335;
    public static final int stroke = 2131297336;
    /**
     * stroke at 2131297336 and submenuarrow at 2131297340 leave room for the blank subModel,
     * subModelFold and subModelText, which the static block sets to 2131297337, 2131297338 and
     * 2131297339.
     */
    public static final int submenuarrow = 2131297340;
    public static final int submit_area = 2131297341;
    public static final int subtitle = 2131297343;
    public static final int subtitle_fade = 2131297344;
    public static final int summary = 2131297345;
    public static final int sv_content = 2131297348;
    public static final int switch_btn = 2131297350;
    public static final int switch_login_acc_btn = 2131297351;
    public static final int switch_type = 2131297352;
    public static final int tabMode = 2131297353;
    public static final int tab_text = 2131297354;
    /**
     * The tag_ fields form an unbroken run of 22 values, 2131297356 to 2131297377, directly after
     * the blank tabsLayout at 2131297355.
     */
    public static final int tag_accessibility_actions = 2131297356;
    public static final int tag_accessibility_clickable_spans = 2131297357;
    public static final int tag_accessibility_heading = 2131297358;
    public static final int tag_accessibility_pane_title = 2131297359;
    public static final int tag_child_view_clear_material = 2131297360;
    public static final int tag_child_view_material_blur_alpha = 2131297361;
    public static final int tag_child_view_show_divider = 2131297362;
    public static final int tag_last_set_fontlevel_curfontlimit = 2131297363;
    public static final int tag_last_set_fontlevel_curtextsize = 2131297364;
    public static final int tag_last_set_fontlevel_curtotextsize = 2131297365;
    public static final int tag_on_apply_window_listener = 2131297366;
    public static final int tag_on_receive_content_listener = 2131297367;
    public static final int tag_on_receive_content_mime_types = 2131297368;
    public static final int tag_origin_res_map_parser = 2131297369;
    public static final int tag_origin_res_map_view_attrs = 2131297370;
    public static final int tag_pager_item = 2131297371;
    public static final int tag_screen_reader_focusable = 2131297372;
    public static final int tag_state_description = 2131297373;
    public static final int tag_transition_group = 2131297374;
    public static final int tag_unhandled_key_event_manager = 2131297375;
    public static final int tag_unhandled_key_listeners = 2131297376;
    public static final int tag_window_insets_animation_callback = 2131297377;
    public static final int tagkey_scrollview_calculator = 2131297378;
    public static final int test_checkbox_android_button_tint = 2131297379;
    public static final int test_checkbox_app_button_tint = 2131297380;
    public static final int test_radiobutton_android_button_tint = 2131297381;
    public static final int test_radiobutton_app_button_tint = 2131297382;
    public static final int text = 2131297383;
    public static final int text2 = 2131297384;
    public static final int textSpacerNoButtons = 2131297386;
    public static final int textSpacerNoTitle = 2131297387;
    public static final int text_input_end_icon = 2131297390;
    public static final int text_input_error_icon = 2131297391;
    public static final int text_input_start_icon = 2131297392;
    public static final int text_type = 2131297393;
    public static final int textinput_counter = 2131297394;
    public static final int textinput_error = 2131297395;
    public static final int textinput_helper_text = 2131297396;
    public static final int textinput_placeholder = 2131297397;
    public static final int textinput_prefix_text = 2131297398;
    public static final int textinput_suffix_text = 2131297399;
    public static final int textview = 2131297400;
    public static final int time = 2131297401;
    public static final int tips_content = 2131297402;
    public static final int tips_img = 2131297403;
    public static final int tips_inner_layout = 2131297404;
    public static final int tips_layout = 2131297405;
    public static final int tips_root = 2131297406;
    public static final int tips_text = 2131297407;
    /**
     * title is 2131297408 and the blank titleBar is set to 2131297409, while title_bar is
     * 2131297413; titleBar and title_bar are separate fields with different numbers.
     */
    public static final int title = 2131297408;
    public static final int titleDividerNoCustom = 2131297410;
    public static final int titleLayout = 2131297411;
    public static final int title_bar = 2131297413;
    public static final int title_bottom_line = 2131297414;
    public static final int title_template = 2131297415;
    public static final int toInner = 2131297416;
    public static final int toOuter = 2131297417;
    public static final int toggle_mode = 2131297419;
    public static final int toolbar = 2131297422;
    public static final int toolbar_appbarlayout = 2131297423;
    public static final int toolbar_bg_iv = 2131297424;
    public static final int toolbar_collapsing_toolbarlayout = 2131297425;
    public static final int top = 2131297427;
    public static final int topPanel = 2131297428;
    public static final int touch_outside = 2131297429;
    public static final int transition_current_scene = 2131297432;
    public static final int transition_layout_save = 2131297433;
    public static final int transition_position = 2131297434;
    public static final int transition_scene_layoutid_cache = 2131297435;
    public static final int transition_transform = 2131297436;
    public static final int transport_message = 2131297437;
    public static final int triangle = 2131297438;
    public static final int tvAppIntroduction = 2131297440;
    public static final int tvDownloadProgressMessage = 2131297445;
    public static final int tvGuideContentRealtimeChatPart1 = 2131297447;
    public static final int tvGuideContentRealtimeChatPart2 = 2131297448;
    public static final int tvGuideTitleFaceRemember = 2131297449;
    public static final int tvGuideTitleFaceRememberPart1 = 2131297450;
    public static final int tvGuideTitleRealtimeChat = 2131297451;
    public static final int tvProgress = 2131297453;
    /**
     * tv_center is 2131297461 and tv_get_verification_code 2131297465; the blank tv_desc and
     * tv_function take 2131297463 and 2131297464 in the static block.
     */
    public static final int tv_account_dialog_message = 2131297457;
    public static final int tv_account_dialog_title = 2131297458;
    public static final int tv_account_name = 2131297459;
    public static final int tv_account_name_label = 2131297460;
    public static final int tv_center = 2131297461;
    public static final int tv_get_verification_code = 2131297465;
    public static final int tv_left = 2131297466;
    public static final int tv_loading_message = 2131297467;
    public static final int tv_login_verify_input_label = 2131297468;
    public static final int tv_more_auth_login_type = 2131297470;
    public static final int tv_net_error_hint = 2131297472;
    public static final int tv_oauth_bind_result = 2131297473;
    public static final int tv_oauth_nick_name = 2131297474;
    public static final int tv_oauth_title = 2131297475;
    public static final int tv_params = 2131297476;
    public static final int tv_password_label = 2131297477;
    public static final int tv_password_length_label = 2131297478;
    public static final int tv_progress = 2131297479;
    public static final int tv_region_phone_code = 2131297481;
    public static final int tv_right = 2131297483;
    public static final int tv_tips = 2131297486;
    public static final int tv_title = 2131297487;
    public static final int tv_user_agreement = 2131297488;
    public static final int tv_vtip = 2131297489;
    public static final int tv_vtitle = 2131297490;
    /**
     * type45, type49, type56, type60 and type84 are 2131297491 to 2131297495; the digits in the
     * names are part of the names only and do not appear in the values.
     */
    public static final int type45 = 2131297491;
    public static final int type49 = 2131297492;
    public static final int type56 = 2131297493;
    public static final int type60 = 2131297494;
    public static final int type84 = 2131297495;
    /**
     * The type fields from typeCustomTopLayout to typeVToolbar run 2131297496 to 2131297509
     * without a gap, and the type_ fields continue at 2131297510 to 2131297516.
     */
    public static final int typeCustomTopLayout = 2131297496;
    public static final int typeCustomView = 2131297497;
    public static final int typeDefaultNo = 2131297498;
    public static final int typeFloat = 2131297499;
    public static final int typeImmersive = 2131297500;
    public static final int typeMergeVToolbar_HoldingLayout = 2131297501;
    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 2131297502;
    public static final int typeMergeVToolbar_VAppbarlayout = 2131297503;
    public static final int typeVAppBarLayoutVSearchMenu = 2131297504;
    public static final int typeVAppBarLayoutVTabLayout = 2131297505;
    public static final int typeVAppbarLayout = 2131297506;
    public static final int typeVSearchView = 2131297507;
    public static final int typeVTabLayout = 2131297508;
    public static final int typeVToolbar = 2131297509;
    public static final int type_all_none = 2131297510;
    public static final int type_all_none_dialog = 2131297511;
    public static final int type_all_none_picture = 2131297512;
    public static final int type_all_part = 2131297513;
    public static final int type_all_part_picture = 2131297514;
    public static final int type_part_none = 2131297515;
    public static final int type_part_none_picture = 2131297516;
    public static final int unchecked = 2131297517;
    public static final int uniform = 2131297518;
    public static final int unlabeled = 2131297519;
    public static final int up = 2131297520;
    public static final int usage = 2131297521;
    public static final int usageIntroduction = 2131297522;
    public static final int vbutton_icon = 2131297524;
    public static final int vbutton_sub_title = 2131297525;
    public static final int vbutton_title = 2131297526;
    public static final int verify_code_input_label = 2131297527;
    public static final int verify_code_label = 2131297528;
    public static final int verify_identify_tip = 2131297529;
    public static final int vertical = 2131297530;
    public static final int view_offset_helper = 2131297535;
    public static final int view_tree_lifecycle_owner = 2131297537;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297538;
    public static final int view_tree_saved_state_registry_owner = 2131297539;
    public static final int view_tree_view_model_store_owner = 2131297540;
    /**
     * The vigour_ fields are 16 consecutive values, 2131297541 to 2131297556.
     */
    public static final int vigour_barrier = 2131297541;
    public static final int vigour_first_icon = 2131297542;
    public static final int vigour_search_btn = 2131297543;
    public static final int vigour_search_category_btn = 2131297544;
    public static final int vigour_search_clear_image = 2131297545;
    public static final int vigour_search_content = 2131297546;
    public static final int vigour_search_edit = 2131297547;
    public static final int vigour_search_first_image = 2131297548;
    public static final int vigour_search_indicator_image = 2131297549;
    public static final int vigour_search_right_btn = 2131297550;
    public static final int vigour_search_second_image = 2131297551;
    public static final int vigour_search_text_switcher = 2131297552;
    public static final int vigour_second_icon = 2131297553;
    public static final int vigour_tabLayout = 2131297554;
    public static final int vigour_tab_text = 2131297555;
    public static final int vigour_third_icon = 2131297556;
    public static final int visible = 2131297557;
    public static final int visible_removing_fragment_view_tag = 2131297558;
    /**
     * The vivo_ size fields run 2131297559 to 2131297567; vivo_75X2 sorts as text after vivo_75,
     * so it takes 2131297566 between vivo_75 (2131297565) and vivo_80 (2131297567).
     */
    public static final int vivo_45 = 2131297559;
    public static final int vivo_50 = 2131297560;
    public static final int vivo_55 = 2131297561;
    public static final int vivo_60 = 2131297562;
    public static final int vivo_65 = 2131297563;
    public static final int vivo_70 = 2131297564;
    public static final int vivo_75 = 2131297565;
    public static final int vivo_75X2 = 2131297566;
    public static final int vivo_80 = 2131297567;
    public static final int vivo_logo = 2131297568;
    /**
     * The vivo_upgrade_ fields form one run from 2131297569 to 2131297592, right after vivo_logo
     * at 2131297568.
     */
    public static final int vivo_upgrade_button_panel = 2131297569;
    public static final int vivo_upgrade_checkbox = 2131297570;
    public static final int vivo_upgrade_desc = 2131297571;
    public static final int vivo_upgrade_desc_layout = 2131297572;
    public static final int vivo_upgrade_desc_title = 2131297573;
    public static final int vivo_upgrade_download_progress = 2131297574;
    public static final int vivo_upgrade_download_progress_layout = 2131297575;
    public static final int vivo_upgrade_download_progress_text = 2131297576;
    public static final int vivo_upgrade_error_message = 2131297577;
    public static final int vivo_upgrade_install_message = 2131297578;
    public static final int vivo_upgrade_negative_btn = 2131297579;
    public static final int vivo_upgrade_negative_btn_layout = 2131297580;
    public static final int vivo_upgrade_positive_btn = 2131297581;
    public static final int vivo_upgrade_positive_btn_layout = 2131297582;
    public static final int vivo_upgrade_single_btn = 2131297583;
    public static final int vivo_upgrade_single_btn_layout = 2131297584;
    public static final int vivo_upgrade_subtitle_patch_size = 2131297585;
    public static final int vivo_upgrade_subtitle_scrollview = 2131297586;
    public static final int vivo_upgrade_subtitle_size = 2131297587;
    public static final int vivo_upgrade_subtitle_size_layout = 2131297588;
    public static final int vivo_upgrade_subtitle_slash = 2131297589;
    public static final int vivo_upgrade_subtitle_version = 2131297590;
    public static final int vivo_upgrade_subtitle_version_layout = 2131297591;
    public static final int vivo_upgrade_title = 2131297592;
    public static final int vivo_verify_webview = 2131297593;
    public static final int vlinearmenuview_dim_layer = 2131297594;
    public static final int vlinearmenuview_dim_layer_left = 2131297595;
    public static final int vlinearmenuview_nested_scroll_layout = 2131297596;
    public static final int vlinearmenuview_recyclerview = 2131297597;
    public static final int vlinearmenuview_recyclerview_container = 2131297598;
    /**
     * vlistpopupwindow_vs_item_merge_content is 2131297599; the blank vp_content is set to
     * 2131297600 just after it, and vtablayout_background_drawable resumes at 2131297607.
     */
    public static final int vlistpopupwindow_vs_item_merge_content = 2131297599;
    public static final int vtablayout_background_drawable = 2131297607;
    /**
     * webViewLayout (2131297608) and webview_layout (2131297610) differ only in case and
     * underscore, yet hold different numbers.
     */
    public static final int webViewLayout = 2131297608;
    public static final int web_progress = 2131297609;
    public static final int webview_layout = 2131297610;
    public static final int widget = 2131297612;
    public static final int window = 2131297613;
    public static final int withinBounds = 2131297615;
    public static final int worm = 2131297616;
    public static final int wrap = 2131297617;
    public static final int wrap_content = 2131297618;
    /**
     * 2131297622 is the largest value in the class and stays below Integer.MAX_VALUE (2147483647)
     * by 16186025, so every value is a positive int and signed comparisons order them the same as
     * their magnitudes.
     */
    public static final int zero_corner_chip = 2131297622;
    // Assigned in the static initializer so that other classes do not inline these values
    public static final int chat_img_view;
    /**
     * Unlike the fields in the first block, this one has no initializer and so is not a constant
     * expression; it cannot serve as a case label in a switch, and code that branches on it has to
     * compare with if and else.
     */
    public static final int icVolumeTips;
    public static final int vp_content;
    /**
     * Reading any field in this blank group causes R$id to be initialized first, which runs the
     * static block; reading only the constant-initialized fields above does not, since their
     * values are already fixed in the reading class.
     */
    public static final int mNestedScrollLayout;
    /**
     * rootView is a separate field from root_view in the first block; this one gets 2131297231,
     * root_view has 2131297233.
     */
    public static final int rootView;
    public static final int tv_function;
    public static final int tv_desc;
    public static final int ll_function_desc;
    public static final int face_memory_img_view;
    public static final int btnOpenCamera;
    /**
     * Java requires each blank static final here to be assigned exactly once in a static
     * initializer; the class does not compile if an assignment is removed or a second one is
     * added.
     */
    public static final int blur_guide_view_viewstub;
    public static final int header_mask_view;
    public static final int blur_view;
    public static final int startRecognizeGuideViewStub;
    public static final int flFindGoodsTv;
    public static final int flRecognizeExploreTv;
    public static final int flTakePhotoTv;
    public static final int fly_camera_root;
    public static final int guide_text;
    public static final int enter_app_layout;
    public static final int enter_app;
    public static final int btn_over;
    public static final int btn_next;
    /**
     * Declaration order in this list differs from assignment order in the static block, for
     * example agreement_content_layout is declared late but assigned first; since each field is
     * set once with a fixed number, neither order affects any value.
     */
    public static final int agreement_content_layout;
    public static final int agreement_scroll_view;
    public static final int flTabLayoutFolder;
    public static final int flTabLayout;
    public static final int leftBtnLayoutFolder;
    public static final int llStartRecognizeTitle;
    public static final int privacyComplianceView;
    public static final int indicator_pager;
    public static final int iv_pager;
    public static final int img_face_folder;
    public static final int subModel;
    public static final int subModelFold;
    public static final int subModelText;
    /**
     * titleBar gets 2131297409 in the static block, different from title_bar (2131297413) and
     * title (2131297408) in the first block.
     */
    public static final int titleBar;
    public static final int tabsLayout;
    public static final int img_setting_folder;
    public static final int blur_guide_view_folder_viewstub;
    public static final int img_face_detect_layout;
    public static final int img_document_detect_layout;
    public static final int anchor;
    /**
     * fragmentContainer is the last blank field declared; with chat_img_view it bounds a list of
     * 44 declarations, matched one to one by the 44 assignments below.
     */
    public static final int fragmentContainer;

    static {
        // The assignments run top to bottom when the class is initialized, ordered by name, and
        // their values rise with them from 2131296356 to 2131297600. Each value lands on a number
        // the first block does not use, for example 2131296356 and 2131296357 fall between
        // agree_btn (355) and aligned (359), so no blank field equals any constant-initialized
        // field.
        agreement_content_layout = 2131296356;
        agreement_scroll_view = 2131296357;
        // anchor takes 2131296364, between all (2131296360) and animateToEnd (2131296365) in the
        // first block.
        anchor = 2131296364;
        blur_guide_view_folder_viewstub = 2131296428;
        blur_guide_view_viewstub = 2131296429;
        blur_view = 2131296430;
        // btnOpenCamera at 2131296453 sits directly below btnSatisfied at 2131296454 and above
        // bounce at 2131296435.
        btnOpenCamera = 2131296453;
        btn_next = 2131296478;
        btn_over = 2131296480;
        // chat_img_view at 2131296526 falls between chain (2131296523) and checkbox (2131296529).
        chat_img_view = 2131296526;
        // enter_app and enter_app_layout take 2131296672 and 2131296673, between end_padder
        // (2131296669) and error (2131296674).
        enter_app = 2131296672;
        enter_app_layout = 2131296673;
        face_memory_img_view = 2131296695;
        // These five fl fields take the consecutive values 2131296715 to 2131296719, between fixed
        // (2131296714) and flip (2131296721).
        flFindGoodsTv = 2131296715;
        flRecognizeExploreTv = 2131296716;
        flTabLayout = 2131296717;
        flTabLayoutFolder = 2131296718;
        flTakePhotoTv = 2131296719;
        // fly_camera_root at 2131296724 comes between floating (2131296722) and forever
        // (2131296732).
        fly_camera_root = 2131296724;
        fragmentContainer = 2131296733;
        // guide_text at 2131296769 sits between guide_reg_title (2131296768) and guideline
        // (2131296770).
        guide_text = 2131296769;
        // header_mask_view takes 2131296773, between hardware (2131296772) and header_title
        // (2131296774).
        header_mask_view = 2131296773;
        // icVolumeTips at 2131296790 falls between icCopyText (2131296787) and icon (2131296791).
        icVolumeTips = 2131296790;
        // The img_ fields take 2131296807, 2131296808, 2131296809 and 2131296811, between image
        // (2131296806) and immersion_fits_layout_overlap (2131296813).
        img_document_detect_layout = 2131296807;
        img_face_detect_layout = 2131296808;
        img_face_folder = 2131296809;
        img_setting_folder = 2131296811;
        // indicator_pager at 2131296818 lies between indent (2131296817) and info (2131296819).
        indicator_pager = 2131296818;
        iv_pager = 2131296853;
        // leftBtnLayoutFolder at 2131296878 lies between left (2131296877) and leftToRight
        // (2131296879).
        leftBtnLayoutFolder = 2131296878;
        // llStartRecognizeTitle and ll_function_desc take 2131296909 and 2131296910, just below
        // ll_share at 2131296911.
        llStartRecognizeTitle = 2131296909;
        ll_function_desc = 2131296910;
        mNestedScrollLayout = 2131296943;
        // privacyComplianceView at 2131297175 lies between postLayout (2131297174) and
        // privacyContent (2131297176).
        privacyComplianceView = 2131297175;
        rootView = 2131297231;
        startRecognizeGuideViewStub = 2131297325;
        subModel = 2131297337;
        subModelFold = 2131297338;
        subModelText = 2131297339;
        // tabsLayout at 2131297355 sits directly below the first tag_ field at 2131297356 and
        // above tab_text at 2131297354.
        tabsLayout = 2131297355;
        titleBar = 2131297409;
        tv_desc = 2131297463;
        tv_function = 2131297464;
        // vp_content at 2131297600 is the largest value in the static block, one above
        // vlistpopupwindow_vs_item_merge_content (2131297599).
        vp_content = 2131297600;
    }

    /**
     * Private and empty, so only code inside R$id could create an instance and none does; the
     * class serves only as a holder for its static fields.
     */
    private R$id() {
    }
}
