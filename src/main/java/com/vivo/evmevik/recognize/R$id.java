/*
 * Defines one public static final int per name, each a constant ID of the form 0x7f09 followed by
 * a 16-bit entry number. That form matches the Android resource ID layout: the top byte is the
 * package, the next byte is the type and the low half is the entry. The class holds no state and
 * no methods. Its constructor is private, so the fields are its only use, and reading them needs
 * no set-up or call order. Each field is a compile-time constant, so the Java compiler copies its
 * value into every class that reads it.
 */
package com.vivo.evmevik.recognize;

/** @noinspection ALL*/
public final class R$id {
  /**
   * Every value here is 0x7f090000 (decimal 2131296256) plus an entry number, so BLACK is
   * 2131296256 + 1 = 2131296257. The top bit is clear, so all values are positive ints. None
   * equals 0, the null resource ID, or -1, which View.NO_ID uses.
   */
  public static final int BLACK = 0x7f090001;

  /**
   * The value 0x7f090002 is a constant expression on a static final field, so javac inlines it at
   * each use site. If the value changes here, any class compiled against the old one keeps the old
   * number until it is rebuilt too.
   */
  public static final int BOTTOM_END = 0x7f090002;

  /**
   * Because the field is final and constant, it can serve as a case label in a switch. Java
   * rejects a switch at compile time if two labels share a value, so each ID used there must
   * differ from the others in that switch.
   */
  public static final int BOTTOM_START = 0x7f090003;

  /**
   * Entry numbers skip from 0x0003 on BOTTOM_START to 0x0008 here. Neighbouring fields are not
   * always one apart, so no code may get one ID by adding an offset to another. Use the name as it
   * stands, with its exact letters.
   */
  public static final int CENTER_VERTIACAL_END = 0x7f090008;

  public static final int CENTER_VERTIACAL_START = 0x7f090009;

  /**
   * CircularProgress (0x000b) follows CENTER_VERTIACAL_START (0x0009). That fits character-code
   * order, where 'E' (0x45) sorts before 'i' (0x69) after the shared 'C'. Upper-case names here
   * are all numbered below the lower-case ones that start at accelerate.
   */
  public static final int CircularProgress = 0x7f09000b;

  public static final int FixedBehind = 0x7f09000d;

  public static final int FixedFront = 0x7f09000e;

  public static final int IconAndText = 0x7f09000f;

  /**
   * MatchLayout is 0x7f090011, decimal 2131296256 + 17 = 2131296273. When such an ID shows up in a
   * log as a decimal int, subtract the 2131296256 base to find the entry number and match it
   * against this table.
   */
  public static final int MatchLayout = 0x7f090011;

  public static final int NO_DEBUG = 0x7f090012;

  public static final int OnlyText = 0x7f090013;

  public static final int SHOW_ALL = 0x7f090015;

  public static final int SHOW_PATH = 0x7f090016;

  public static final int SHOW_PROGRESS = 0x7f090017;

  /**
   * Names are case-sensitive. Scale (0x7f090019) and scale further down (0x7f0903dd) are separate
   * fields whose values differ by 0x3c4, which is 964. Writing the wrong one still compiles but
   * yields another ID.
   */
  public static final int Scale = 0x7f090019;

  public static final int TOP_END = 0x7f09001a;

  public static final int TOP_START = 0x7f09001b;

  public static final int Translate = 0x7f09001c;

  /**
   * WHITE at 0x001d is the last upper-case name. BLACK and WHITE are 28 entries apart (0x1d -
   * 0x01), so nothing about one tells you the other.
   */
  public static final int WHITE = 0x7f09001d;

  /**
   * accelerate, at entry 0x001e (30), is the first lower-case name. From here on, names starting
   * with lower-case letters take ascending values as the table goes down, except where a later
   * comment says otherwise.
   */
  public static final int accelerate = 0x7f09001e;

  public static final int accessibility_action_clickable_span = 0x7f09001f;

  public static final int accessibility_app_content = 0x7f090020;

  /**
   * The 32 fields from _0 to _31 fill the run 0x0021 to 0x0040 with no gaps. They are numbered in
   * the text order of their names, not by their numeric suffix: _0 is 0x21, _1 is 0x22, and _10 is
   * 0x23.
   */
  public static final int accessibility_custom_action_0 = 0x7f090021;

  public static final int accessibility_custom_action_1 = 0x7f090022;

  /**
   * _10 gets 0x23 because, as text, "10" sorts right after "1" and before "2". So the suffix
   * number and the position in the run differ for every suffix from 2 to 31.
   */
  public static final int accessibility_custom_action_10 = 0x7f090023;

  public static final int accessibility_custom_action_11 = 0x7f090024;

  public static final int accessibility_custom_action_12 = 0x7f090025;

  public static final int accessibility_custom_action_13 = 0x7f090026;

  public static final int accessibility_custom_action_14 = 0x7f090027;

  public static final int accessibility_custom_action_15 = 0x7f090028;

  public static final int accessibility_custom_action_16 = 0x7f090029;

  public static final int accessibility_custom_action_17 = 0x7f09002a;

  public static final int accessibility_custom_action_18 = 0x7f09002b;

  public static final int accessibility_custom_action_19 = 0x7f09002c;

  /**
   * Worked case: adding 2 to the value of _0 (0x21) gives 0x23, which is _10, not _2. _2 sits at
   * 0x2d. A caller that wants the ID for index n needs a table indexed by n, not arithmetic on _0.
   */
  public static final int accessibility_custom_action_2 = 0x7f09002d;

  public static final int accessibility_custom_action_20 = 0x7f09002e;

  public static final int accessibility_custom_action_21 = 0x7f09002f;

  public static final int accessibility_custom_action_22 = 0x7f090030;

  public static final int accessibility_custom_action_23 = 0x7f090031;

  public static final int accessibility_custom_action_24 = 0x7f090032;

  public static final int accessibility_custom_action_25 = 0x7f090033;

  public static final int accessibility_custom_action_26 = 0x7f090034;

  public static final int accessibility_custom_action_27 = 0x7f090035;

  public static final int accessibility_custom_action_28 = 0x7f090036;

  public static final int accessibility_custom_action_29 = 0x7f090037;

  public static final int accessibility_custom_action_3 = 0x7f090038;

  /**
   * _30 (0x39) and _31 (0x3a) sit between _3 (0x38) and _4 (0x3b), again from text order. Only _0
   * and _1 have values equal to the value of _0 plus their index.
   */
  public static final int accessibility_custom_action_30 = 0x7f090039;

  public static final int accessibility_custom_action_31 = 0x7f09003a;

  public static final int accessibility_custom_action_4 = 0x7f09003b;

  public static final int accessibility_custom_action_5 = 0x7f09003c;

  public static final int accessibility_custom_action_6 = 0x7f09003d;

  public static final int accessibility_custom_action_7 = 0x7f09003e;

  public static final int accessibility_custom_action_8 = 0x7f09003f;

  /**
   * _9 closes the run at 0x0040, and the next field takes 0x0041, so the 32 custom-action IDs form
   * one unbroken block of entries.
   */
  public static final int accessibility_custom_action_9 = 0x7f090040;

  /**
   * The ten fields with the account_ prefix fill 0x0041 to 0x004a without gaps. Their order is by
   * the text after the prefix: login, then login_layout, then login_pwd_lable. Spellings such as
   * lable must be kept exactly, because field lookup is by exact name.
   */
  public static final int account_findpassword = 0x7f090041;

  public static final int account_login = 0x7f090042;

  public static final int account_login_layout = 0x7f090043;

  public static final int account_login_pwd_lable = 0x7f090044;

  public static final int account_nickname_text = 0x7f090045;

  public static final int account_num_input = 0x7f090046;

  public static final int account_password_input = 0x7f090047;

  public static final int account_pwd_login = 0x7f090048;

  public static final int account_register = 0x7f090049;

  public static final int account_register_lable = 0x7f09004a;

  /**
   * action0 (0x004b) comes before action_bar (0x004f) because the digit '0' (0x30) has a lower
   * character code than '_' (0x5F). The entry numbers between them are not declared here.
   */
  public static final int action0 = 0x7f09004b;

  public static final int action_bar = 0x7f09004f;

  public static final int action_bar_activity_content = 0x7f090050;

  public static final int action_bar_container = 0x7f090051;

  public static final int action_bar_root = 0x7f090052;

  public static final int action_bar_spinner = 0x7f090053;

  public static final int action_bar_subtitle = 0x7f090054;

  public static final int action_bar_title = 0x7f090055;

  public static final int action_container = 0x7f090056;

  public static final int action_context_bar = 0x7f090057;

  public static final int action_divider = 0x7f090058;

  public static final int action_image = 0x7f090059;

  public static final int action_menu_divider = 0x7f09005a;

  public static final int action_menu_presenter = 0x7f09005b;

  public static final int action_mode_bar = 0x7f09005c;

  public static final int action_mode_bar_stub = 0x7f09005d;

  public static final int action_mode_close_button = 0x7f09005e;

  public static final int action_text = 0x7f09005f;

  public static final int actions = 0x7f090060;

  public static final int activity_chooser_view_content = 0x7f090061;

  /**
   * add is 0x0062 and agree_btn is 0x0063. Short, generic names like add, all and auto each still
   * name exactly one int, distinct from any same-looking name that differs in case or punctuation.
   */
  public static final int add = 0x7f090062;

  public static final int agree_btn = 0x7f090063;

  public static final int alertTitle = 0x7f090066;

  public static final int aligned = 0x7f090067;

  public static final int all = 0x7f090068;

  public static final int anchor = 0x7f09006c;

  public static final int animateToEnd = 0x7f09006d;

  public static final int animateToStart = 0x7f09006e;

  /**
   * appCenter through appSloganCenter fill 0x0071 to 0x007c, twelve entries, and come before
   * app_icon (0x007d). Upper-case letters such as 'C' (0x43) and 'I' (0x49) sort before '_'
   * (0x5F), so camel-case names precede snake-case names with the same stem.
   */
  public static final int appCenter = 0x7f090071;

  public static final int appContent = 0x7f090072;

  public static final int appCustomContent = 0x7f090073;

  public static final int appCustomContentCenter = 0x7f090074;

  public static final int appIcon = 0x7f090075;

  public static final int appIconCenter = 0x7f090076;

  public static final int appImag = 0x7f090077;

  public static final int appImagCenter = 0x7f090078;

  public static final int appName = 0x7f090079;

  public static final int appNameCenter = 0x7f09007a;

  public static final int appSlogan = 0x7f09007b;

  public static final int appSloganCenter = 0x7f09007c;

  /**
   * app_icon (0x007d) and appIcon (0x0075) are different fields eight entries apart, as are
   * app_name (0x007e) and appName (0x0079). The spelling chosen at a use site decides which value
   * is passed.
   */
  public static final int app_icon = 0x7f09007d;

  public static final int app_name = 0x7f09007e;

  public static final int ar_container = 0x7f090080;

  public static final int arc = 0x7f090081;

  public static final int arrow = 0x7f090082;

  /**
   * arrow is 0x0082 and arrow_blue_type is 0x0084. The four arrow_*_type fields then run without
   * gaps up to 0x0087, so they are adjacent to one another but not to arrow.
   */
  public static final int arrow_blue_type = 0x7f090084;

  public static final int arrow_down_type = 0x7f090085;

  public static final int arrow_right_type = 0x7f090086;

  public static final int arrow_up_type = 0x7f090087;

  public static final int asConfigured = 0x7f090088;

  public static final int async = 0x7f090089;

  public static final int auto = 0x7f09008a;

  public static final int autoComplete = 0x7f09008b;

  public static final int autoCompleteToEnd = 0x7f09008c;

  public static final int autoCompleteToStart = 0x7f09008d;

  public static final int automatic = 0x7f09008e;

  /**
   * badge (0x0090) and barrier (0x0091) are one apart while later names jump. The gap between two
   * fields shows nothing about how many IDs exist in total.
   */
  public static final int badge = 0x7f090090;

  public static final int barrier = 0x7f090091;

  public static final int base_fun_button = 0x7f090092;

  public static final int base_fun_container = 0x7f090093;

  public static final int base_fun_desc = 0x7f090094;

  public static final int base_fun_title = 0x7f090095;

  public static final int baseline = 0x7f090096;

  /**
   * The seven bind_ fields take 0x009a to 0x00a0 in a row. bind_verify_code_input at 0x00a0 is
   * decimal 2131296256 + 160 = 2131296416.
   */
  public static final int bind_cancel_btn = 0x7f09009a;

  public static final int bind_commit_verify_code_btn = 0x7f09009b;

  public static final int bind_down_arrow = 0x7f09009c;

  public static final int bind_get_verify_code_btn = 0x7f09009d;

  public static final int bind_phone_number_input = 0x7f09009e;

  public static final int bind_region_phone_code_text = 0x7f09009f;

  public static final int bind_verify_code_input = 0x7f0900a0;

  /**
   * The eight blank_ fields run from 0x00a1 to 0x00a8. blank_root_view (0x00a7) and the earlier
   * rootView, root_layout and root_view are four unrelated values, despite the shared word.
   */
  public static final int blank_assist_text = 0x7f0900a1;

  public static final int blank_bottom_operate = 0x7f0900a2;

  public static final int blank_center = 0x7f0900a3;

  public static final int blank_icon = 0x7f0900a4;

  public static final int blank_icon_text_layout = 0x7f0900a5;

  public static final int blank_operate = 0x7f0900a6;

  public static final int blank_root_view = 0x7f0900a7;

  public static final int blank_text = 0x7f0900a8;

  public static final int blocking = 0x7f0900a9;

  public static final int bomb_view = 0x7f0900af;

  public static final int bottom = 0x7f0900b0;

  public static final int bottomSpace = 0x7f0900b1;

  public static final int bottom_space_navigationbar = 0x7f0900b2;

  public static final int bounce = 0x7f0900b3;

  /**
   * btnFlipWrapper is 0x00c2. The btn-prefixed camel-case names that follow are numbered by name
   * order, but one of them is declared out of that order, as noted below.
   */
  public static final int btnFlipWrapper = 0x7f0900c2;

  public static final int btnMicroPhone = 0x7f0900c4;

  public static final int btnSaveImage = 0x7f0900c8;

  public static final int btnShareImage = 0x7f0900cb;

  public static final int btnSwitchText = 0x7f0900ce;

  /**
   * btnSatisfied holds 0x00c6. By value it sits between btnMicroPhone (0x00c4) and btnSaveImage
   * (0x00c8), matching name order where "Sat" sorts before "Sav". It is declared after
   * btnSwitchText (0x00ce), so the position of a declaration is not a safe guide to its value.
   */
  public static final int btnSatisfied = 0x7f0900c6;

  public static final int btnUncertain = 0x7f0900d1;

  public static final int btnUnsatisfied = 0x7f0900d2;

  /**
   * btn_ names follow all btnX names because '_' (0x5F) sorts after upper-case letters.
   * btnUnsatisfied is 0x00d2 and btn_account_dialog_negative is 0x00d3.
   */
  public static final int btn_account_dialog_negative = 0x7f0900d3;

  public static final int btn_account_dialog_positive = 0x7f0900d4;

  public static final int btn_chat = 0x7f0900d6;

  public static final int btn_freeze = 0x7f0900da;

  public static final int btn_login = 0x7f0900db;

  public static final int btn_more = 0x7f0900dc;

  public static final int btn_ocr = 0x7f0900df;

  public static final int btn_preview = 0x7f0900e1;

  public static final int btn_recog = 0x7f0900e3;

  public static final int btn_register = 0x7f0900e4;

  public static final int btn_replay_register = 0x7f0900e5;

  public static final int btn_replay_verify = 0x7f0900e6;

  public static final int btn_rescan = 0x7f0900e7;

  /**
   * buttonArea (0x00ef) and buttonPanel (0x00f1) differ by two. button_layout (0x00f3) comes after
   * both because the underscore sorts after the capitals A and P.
   */
  public static final int buttonArea = 0x7f0900ef;

  public static final int buttonPanel = 0x7f0900f1;

  public static final int button_layout = 0x7f0900f3;

  public static final int buttonbarPanel = 0x7f0900f4;

  public static final int byRomVersion = 0x7f0900f5;

  /**
   * camera_main_root (0x00f8) and camera_main_texture (0x00f9) are adjacent. Code that needs both
   * IDs must still reference each field by name rather than add one to the other.
   */
  public static final int camera_main_root = 0x7f0900f8;

  public static final int camera_main_texture = 0x7f0900f9;

  public static final int cancel_action = 0x7f0900fa;

  public static final int cancel_button = 0x7f0900fb;

  /**
   * The five card_ fields take 0x00fc to 0x0100. card_top, at entry 0x0100 (256), is the first
   * entry whose low half needs more than one byte, giving decimal 2131296512.
   */
  public static final int card_bottom = 0x7f0900fc;

  public static final int card_divider = 0x7f0900fd;

  public static final int card_exclusive = 0x7f0900fe;

  public static final int card_middle = 0x7f0900ff;

  public static final int card_top = 0x7f090100;

  public static final int center = 0x7f090102;

  public static final int centerCrop = 0x7f090104;

  public static final int centerInside = 0x7f090105;

  /**
   * The three cet_ fields run from 0x0108 to 0x010a, and chain follows at 0x010b. Prefix groups
   * can sit back to back with nothing between them.
   */
  public static final int cet_login_account_input = 0x7f090108;

  public static final int cet_login_verify_input = 0x7f090109;

  public static final int cet_password = 0x7f09010a;

  public static final int chain = 0x7f09010b;

  public static final int chat_layout = 0x7f090110;

  public static final int checkbox = 0x7f090111;

  public static final int checkboxArea = 0x7f090112;

  public static final int checkbox_layout = 0x7f090113;

  public static final int checked = 0x7f090114;

  public static final int chip = 0x7f090115;

  /**
   * chip (0x0115), chip1, chip2 and chip3 (0x0118) are consecutive. chip_group is 0x0119, because
   * digits (0x31 to 0x33) sort before '_' (0x5F).
   */
  public static final int chip1 = 0x7f090116;

  public static final int chip2 = 0x7f090117;

  public static final int chip3 = 0x7f090118;

  public static final int chip_group = 0x7f090119;

  public static final int chronometer = 0x7f09011b;

  public static final int circle_center = 0x7f09011c;

  public static final int circular = 0x7f09011d;

  public static final int clear_text = 0x7f09011f;

  public static final int clockwise = 0x7f090122;

  public static final int cly_capture_operator = 0x7f090124;

  public static final int cly_freeze = 0x7f090125;

  public static final int cly_parent = 0x7f090126;

  /**
   * The twelve cm_tv_ fields fill 0x0127 to 0x0132, grouped by the word after the prefix: address,
   * then camera, then phone, then save. Within each group, body, layout and title appear in text
   * order.
   */
  public static final int cm_tv_address_body = 0x7f090127;

  public static final int cm_tv_address_layout = 0x7f090128;

  public static final int cm_tv_address_title = 0x7f090129;

  public static final int cm_tv_camera_body = 0x7f09012a;

  public static final int cm_tv_camera_layout = 0x7f09012b;

  public static final int cm_tv_camera_title = 0x7f09012c;

  public static final int cm_tv_phone_body = 0x7f09012d;

  public static final int cm_tv_phone_layout = 0x7f09012e;

  public static final int cm_tv_phone_title = 0x7f09012f;

  public static final int cm_tv_save_body = 0x7f090130;

  public static final int cm_tv_save_title = 0x7f090131;

  public static final int cm_tv_save_title_layout = 0x7f090132;

  public static final int code_draw_view = 0x7f090133;

  public static final int comm_retry_btn = 0x7f090135;

  public static final int commit_pwd_btn = 0x7f090136;

  public static final int commit_verify_btn = 0x7f090137;

  /**
   * compat_latest is 0x0138 and compat_rom11 is 0x0139. The digits in compat_rom11 are only part
   * of the name and set no part of its value.
   */
  public static final int compat_latest = 0x7f090138;

  public static final int compat_rom11 = 0x7f090139;

  public static final int component = 0x7f09013a;

  public static final int compress = 0x7f09013b;

  public static final int confirm_button = 0x7f09013c;

  public static final int confirm_password_input = 0x7f09013d;

  public static final int confirm_password_input_label = 0x7f09013e;

  /**
   * container (0x0140) and content (0x0142) are distinct fields. Unrelated names with similar
   * spellings never share a value in this table.
   */
  public static final int container = 0x7f090140;

  public static final int content = 0x7f090142;

  public static final int contentPanel = 0x7f090144;

  public static final int content_checkbox_layout = 0x7f090145;

  public static final int content_description = 0x7f090146;

  public static final int content_loading_layout_desc = 0x7f090147;

  public static final int content_loading_layout_progressbar = 0x7f090148;

  /**
   * The content_ group runs from content_checkbox_layout at 0x0145 to content_tip at 0x0152.
   * Within the progress sub-group, content_progress_layout_main_text is 0x014c and
   * content_progress_layout_num is 0x014d.
   */
  public static final int content_main_layout = 0x7f090149;

  public static final int content_progress_info_layout = 0x7f09014a;

  public static final int content_progress_layout = 0x7f09014b;

  public static final int content_progress_layout_main_text = 0x7f09014c;

  public static final int content_progress_layout_num = 0x7f09014d;

  public static final int content_progress_layout_percent = 0x7f09014e;

  public static final int content_progress_layout_progressbar = 0x7f09014f;

  public static final int content_progress_layout_text = 0x7f090150;

  public static final int content_root_layout = 0x7f090151;

  public static final int content_tip = 0x7f090152;

  public static final int contiguous = 0x7f090153;

  public static final int coordinator = 0x7f090155;

  /**
   * copy_all is 0x0159 and corner_icon is 0x015a. In decimal these are 2131296601 and 2131296602,
   * useful when matching values printed by a debugger.
   */
  public static final int copy_all = 0x7f090159;

  public static final int corner_icon = 0x7f09015a;

  public static final int cos = 0x7f09015b;

  public static final int counterclockwise = 0x7f09015c;

  public static final int custom = 0x7f09015f;

  public static final int customPanel = 0x7f090160;

  public static final int custom_delete_btn = 0x7f090161;

  public static final int custom_switch_pwd_btn = 0x7f090162;

  public static final int custom_type = 0x7f090163;

  public static final int cut = 0x7f090164;

  /**
   * date_picker_actions is 0x0165. decelerate (0x0166) and decelerateAndComplete (0x0167) follow,
   * with the longer name after the shorter one because it extends the same text.
   */
  public static final int date_picker_actions = 0x7f090165;

  public static final int decelerate = 0x7f090166;

  public static final int decelerateAndComplete = 0x7f090167;

  public static final int decor_content_parent = 0x7f090168;

  public static final int defaultHeight = 0x7f09016a;

  public static final int default_activity_button = 0x7f09016b;

  public static final int deltaRelative = 0x7f09016c;

  public static final int demestic = 0x7f09016d;

  public static final int description_title = 0x7f09016f;

  /**
   * The five design_ fields fill 0x0170 to 0x0174. design_menu_item_action_area_stub (0x0172)
   * follows design_menu_item_action_area (0x0171), again because it extends the same name.
   */
  public static final int design_bottom_sheet = 0x7f090170;

  public static final int design_menu_item_action_area = 0x7f090171;

  public static final int design_menu_item_action_area_stub = 0x7f090172;

  public static final int design_menu_item_text = 0x7f090173;

  public static final int design_navigation_view = 0x7f090174;

  public static final int dialog_button = 0x7f090176;

  public static final int dialog_title = 0x7f090177;

  public static final int disjoint = 0x7f09017e;

  public static final int divider = 0x7f09017f;

  public static final int dot = 0x7f090181;

  public static final int download = 0x7f090182;

  /**
   * dragDown through dragUp are six consecutive entries, 0x0186 to 0x018b. Their order is the text
   * order of the direction words, not any spatial order.
   */
  public static final int dragDown = 0x7f090186;

  public static final int dragEnd = 0x7f090187;

  public static final int dragLeft = 0x7f090188;

  public static final int dragRight = 0x7f090189;

  public static final int dragStart = 0x7f09018a;

  public static final int dragUp = 0x7f09018b;

  public static final int dropdown_editable = 0x7f09018c;

  public static final int dropdown_menu = 0x7f09018d;

  public static final int dropdown_noneditable = 0x7f09018e;

  /**
   * easeIn (0x018f), easeInOut (0x0190) and easeOut (0x0191) are consecutive. A name that is a
   * prefix of another gets the lower value.
   */
  public static final int easeIn = 0x7f09018f;

  public static final int easeInOut = 0x7f090190;

  public static final int easeOut = 0x7f090191;

  /**
   * edit_Text (0x0195) comes before edit_query (0x0196) because 'T' (0x54) is below 'q' (0x71).
   * Only the exact spelling edit_Text is declared, so a lower-case spelling will not compile.
   */
  public static final int edit_Text = 0x7f090195;

  public static final int edit_query = 0x7f090196;

  public static final int edittext_dropdown_editable = 0x7f090197;

  public static final int edittext_dropdown_noneditable = 0x7f090198;

  public static final int elastic = 0x7f090199;

  public static final int empty_barrier = 0x7f09019a;

  public static final int end = 0x7f09019b;

  public static final int endToStart = 0x7f09019c;

  public static final int end_padder = 0x7f09019d;

  /**
   * error is 0x01a2, and expand_activities_button follows at 0x01a5. Code must not assume values
   * in a gap are free or belong to neighbouring names.
   */
  public static final int error = 0x7f0901a2;

  public static final int expand_activities_button = 0x7f0901a5;

  public static final int expanded_menu = 0x7f0901a6;

  public static final int face_container = 0x7f0901b5;

  public static final int face_icon_layout = 0x7f0901b6;

  public static final int facial = 0x7f0901b9;

  public static final int fade = 0x7f0901ba;

  public static final int fill = 0x7f0901bc;

  public static final int filled = 0x7f0901bf;

  /**
   * fitCenter, fitEnd and fitStart take 0x01c5 to 0x01c7, and fitXY is 0x01c9. A loop stepping by
   * one from fitCenter would reach 0x01c8, which is not declared here.
   */
  public static final int fitCenter = 0x7f0901c5;

  public static final int fitEnd = 0x7f0901c6;

  public static final int fitStart = 0x7f0901c7;

  public static final int fitXY = 0x7f0901c9;

  public static final int fixed = 0x7f0901ca;

  public static final int flip = 0x7f0901d1;

  public static final int floating = 0x7f0901d2;

  public static final int fly_container = 0x7f0901d5;

  public static final int fly_function_container = 0x7f0901d7;

  public static final int fold_function_bg = 0x7f0901da;

  public static final int footer_mask_view_folder = 0x7f0901db;

  public static final int forever = 0x7f0901dc;

  /**
   * fragment_container_view_tag is 0x01de. Whether an int is used as a layout ID or a tag key
   * depends on the caller. The value itself has the same form as every other field here.
   */
  public static final int fragment_container_view_tag = 0x7f0901de;

  public static final int fromDefault = 0x7f0901df;

  /**
   * fromDefault (0x01df) and fromTorviRia (0x01e0) are adjacent. The mixed case inside
   * fromTorviRia is part of the identifier and must be matched exactly.
   */
  public static final int fromTorviRia = 0x7f0901e0;

  public static final int full_fun_button = 0x7f0901e2;

  public static final int full_fun_container = 0x7f0901e3;

  public static final int full_fun_desc = 0x7f0901e4;

  public static final int full_fun_title = 0x7f0901e5;

  public static final int fullscreen_header = 0x7f0901e6;

  public static final int func_arrow = 0x7f0901e7;

  public static final int get_verify_code = 0x7f0901e9;

  public static final int ghost_view = 0x7f0901ea;

  public static final int ghost_view_holder = 0x7f0901eb;

  /**
   * glide_custom_view_target_tag (0x01ec) is an ordinary int like the rest. If any field here is
   * passed as a key to View.setTag(int, Object), the platform check that the top byte of the key
   * is at least 2 passes, because the top byte is 0x7f.
   */
  public static final int glide_custom_view_target_tag = 0x7f0901ec;

  public static final int gone = 0x7f0901ed;

  public static final int google_oauth_login = 0x7f0901ee;

  public static final int gridLinearLayout = 0x7f0901f1;

  public static final int group_divider = 0x7f0901f2;

  public static final int guideline = 0x7f090202;

  public static final int guideline1 = 0x7f090203;

  public static final int hardware = 0x7f090204;

  public static final int header_title = 0x7f090206;

  public static final int home = 0x7f09020d;

  public static final int honorRequest = 0x7f09020f;

  public static final int horizontal = 0x7f090210;

  /**
   * icon (0x0217) is followed by icon_group (0x0219) and icon_img (0x021a). The underscore
   * suffixes create separate fields rather than sub-fields of icon.
   */
  public static final int icon = 0x7f090217;

  public static final int icon_group = 0x7f090219;

  public static final int icon_img = 0x7f09021a;

  public static final int icon_layout = 0x7f09021b;

  public static final int icon_message = 0x7f09021c;

  /**
   * The five icon_size fields are consecutive, from 0x021d to 0x0221. The number in each name is
   * not its value: icon_size_24 is 0x7f09021d, which is decimal 2131296797.
   */
  public static final int icon_size_24 = 0x7f09021d;

  public static final int icon_size_30 = 0x7f09021e;

  public static final int icon_size_36 = 0x7f09021f;

  public static final int icon_size_48 = 0x7f090220;

  public static final int icon_size_64 = 0x7f090221;

  public static final int identify_tip_text = 0x7f090222;

  public static final int ignore = 0x7f090224;

  public static final int ignoreRequest = 0x7f090225;

  public static final int image = 0x7f090226;

  /**
   * The three immersion_ fields run from 0x022d to 0x022f. immersion_fits_layout_overlap comes
   * first because 'f' sorts before 'n' and 's'.
   */
  public static final int immersion_fits_layout_overlap = 0x7f09022d;

  public static final int immersion_navigation_bar_view = 0x7f09022e;

  public static final int immersion_status_bar_view = 0x7f09022f;

  public static final int indent = 0x7f090231;

  public static final int info = 0x7f090233;

  public static final int invisible = 0x7f090236;

  public static final int inward = 0x7f090237;

  public static final int italic = 0x7f090238;

  /**
   * The item_ fields span 0x0240 to 0x0249, with item_title at 0x0248 and
   * item_touch_helper_previous_elevation at 0x0249. The run skips 0x0247.
   */
  public static final int item_anchorview = 0x7f090240;

  public static final int item_content = 0x7f090241;

  public static final int item_content_with_dot = 0x7f090242;

  public static final int item_divider = 0x7f090243;

  public static final int item_normal_divider = 0x7f090244;

  public static final int item_root = 0x7f090245;

  public static final int item_root_container = 0x7f090246;

  public static final int item_title = 0x7f090248;

  public static final int item_touch_helper_previous_elevation = 0x7f090249;

  /**
   * iv_net_error (0x0252) and iv_oauth_img (0x0253) are adjacent. iv_show (0x0257) and iv_vimg
   * (0x0258) follow after a gap.
   */
  public static final int iv_net_error = 0x7f090252;

  public static final int iv_oauth_img = 0x7f090253;

  public static final int iv_show = 0x7f090257;

  public static final int iv_vimg = 0x7f090258;

  /**
   * jumpToEnd (0x0259) and jumpToStart (0x025a) are consecutive, ordered by the text "End" before
   * "Start".
   */
  public static final int jumpToEnd = 0x7f090259;

  public static final int jumpToStart = 0x7f09025a;

  public static final int keep_background = 0x7f09025b;

  public static final int labeled = 0x7f09025c;

  public static final int layout = 0x7f09025d;

  public static final int layout_error_page = 0x7f09025e;

  public static final int layout_more_login_type = 0x7f09025f;

  /**
   * left (0x026d) and leftToRight (0x026f) differ, and left_barrier is 0x0270. A capitalised
   * continuation such as "ToRight" sorts before an underscore continuation.
   */
  public static final int left = 0x7f09026d;

  public static final int leftToRight = 0x7f09026f;

  public static final int left_barrier = 0x7f090270;

  public static final int left_button = 0x7f090271;

  public static final int left_button_layout = 0x7f090272;

  public static final int left_icon = 0x7f090273;

  public static final int left_text = 0x7f090274;

  /**
   * line1 (0x0276) and line_1 (0x0278) are different fields two entries apart. line3 (0x0277)
   * falls between them because the digit '3' sorts before '_'.
   */
  public static final int line1 = 0x7f090276;

  public static final int line3 = 0x7f090277;

  public static final int line_1 = 0x7f090278;

  public static final int line_2 = 0x7f090279;

  public static final int line_3 = 0x7f09027a;

  public static final int linear = 0x7f09027b;

  /**
   * listMode is 0x027d. The list_ fields that follow run to list_sub_item at 0x0285, and
   * list_select_item_container_checkbox (0x0283) comes before _radiobtn (0x0284).
   */
  public static final int listMode = 0x7f09027d;

  public static final int list_icon = 0x7f09027e;

  public static final int list_item = 0x7f09027f;

  public static final int list_main_content = 0x7f090280;

  public static final int list_main_item = 0x7f090281;

  public static final int list_select_item_container = 0x7f090282;

  public static final int list_select_item_container_checkbox = 0x7f090283;

  public static final int list_select_item_container_radiobtn = 0x7f090284;

  public static final int list_sub_item = 0x7f090285;

  public static final int llClickOperation = 0x7f090288;

  public static final int ll_share = 0x7f09028f;

  public static final int loading = 0x7f090295;

  public static final int loadingProgressBar = 0x7f090296;

  public static final int loadingTextView = 0x7f090297;

  public static final int loadingViewStub = 0x7f090298;

  /**
   * The five login_ fields take 0x029b to 0x029f. login_by_account_pwd comes first, and login_txt,
   * at 0x029f (decimal 2131296927), comes last.
   */
  public static final int login_by_account_pwd = 0x7f09029b;

  public static final int login_layout = 0x7f09029c;

  public static final int login_msg_layout = 0x7f09029d;

  public static final int login_replay_verify_tips = 0x7f09029e;

  public static final int login_txt = 0x7f09029f;

  public static final int lottie_layer_name = 0x7f0902a1;

  /**
   * The six lp_ fields run from 0x02a3 to 0x02a8. lp_real_name (0x02a4) and lp_real_name_area
   * (0x02a5) are separate fields, one apart.
   */
  public static final int lp_avatar_photo = 0x7f0902a3;

  public static final int lp_real_name = 0x7f0902a4;

  public static final int lp_real_name_area = 0x7f0902a5;

  public static final int lp_registration_date = 0x7f0902a6;

  public static final int lp_registration_date_area = 0x7f0902a7;

  public static final int lp_usual_info_area = 0x7f0902a8;

  public static final int ly_btn = 0x7f0902a9;

  /**
   * mBtnRevokeLayout (0x02ab), mExpandViewStub (0x02ad), mMultiStatusView (0x02ae), mTitleView
   * (0x02b1) and mWebViewContainer (0x02b2) are ordinary public constants, whatever their prefix.
   */
  public static final int mBtnRevokeLayout = 0x7f0902ab;

  public static final int mExpandViewStub = 0x7f0902ad;

  public static final int mMultiStatusView = 0x7f0902ae;

  public static final int mTitleView = 0x7f0902b1;

  public static final int mWebViewContainer = 0x7f0902b2;

  /**
   * main_button is 0x02b3. margin_20 (0x02b4) and margin_24 (0x02b5) carry numbers in their names,
   * but those numbers are not their values.
   */
  public static final int main_button = 0x7f0902b3;

  public static final int margin_20 = 0x7f0902b4;

  public static final int margin_24 = 0x7f0902b5;

  public static final int margin_intent = 0x7f0902b6;

  public static final int mask_view_un_folder = 0x7f0902b8;

  public static final int masked = 0x7f0902b9;

  /**
   * The material_ fields fill 0x02bf to 0x02d1 without gaps. material_clock_period_am_button
   * (0x02c2) and _pm_button (0x02c3) are adjacent, and material_value_index ends the run.
   */
  public static final int material_clock_display = 0x7f0902bf;

  public static final int material_clock_face = 0x7f0902c0;

  public static final int material_clock_hand = 0x7f0902c1;

  public static final int material_clock_period_am_button = 0x7f0902c2;

  public static final int material_clock_period_pm_button = 0x7f0902c3;

  public static final int material_clock_period_toggle = 0x7f0902c4;

  public static final int material_hour_text_input = 0x7f0902c5;

  public static final int material_hour_tv = 0x7f0902c6;

  public static final int material_label = 0x7f0902c7;

  public static final int material_minute_text_input = 0x7f0902c8;

  public static final int material_minute_tv = 0x7f0902c9;

  public static final int material_textinput_timepicker = 0x7f0902ca;

  public static final int material_timepicker_cancel_button = 0x7f0902cb;

  public static final int material_timepicker_container = 0x7f0902cc;

  public static final int material_timepicker_edit_text = 0x7f0902cd;

  public static final int material_timepicker_mode_button = 0x7f0902ce;

  public static final int material_timepicker_ok_button = 0x7f0902cf;

  public static final int material_timepicker_view = 0x7f0902d0;

  public static final int material_value_index = 0x7f0902d1;

  /**
   * matrix (0x02d2) and max (0x02d3) are adjacent: after "ma", 't' sorts before 'x'.
   */
  public static final int matrix = 0x7f0902d2;

  public static final int max = 0x7f0902d3;

  public static final int media_actions = 0x7f0902d4;

  public static final int medium = 0x7f0902d5;

  public static final int message = 0x7f0902d6;

  public static final int message1 = 0x7f0902d7;

  public static final int message2 = 0x7f0902d8;

  public static final int message_custom = 0x7f0902d9;

  public static final int message_item_image_tag = 0x7f0902da;

  public static final int middle = 0x7f0902db;

  public static final int middle_line = 0x7f0902dc;

  public static final int middle_title = 0x7f0902dd;

  public static final int mini = 0x7f0902de;

  /**
   * The six month_ fields fill 0x02df to 0x02e4. month_navigation_next (0x02e2) comes before
   * month_navigation_previous (0x02e3) by text order.
   */
  public static final int month_grid = 0x7f0902df;

  public static final int month_navigation_bar = 0x7f0902e0;

  public static final int month_navigation_fragment_toggle = 0x7f0902e1;

  public static final int month_navigation_next = 0x7f0902e2;

  public static final int month_navigation_previous = 0x7f0902e3;

  public static final int month_title = 0x7f0902e4;

  public static final int motion_base = 0x7f0902e5;

  public static final int move_continue = 0x7f0902e6;

  /**
   * The 23 mtrl_ fields take 0x02e7 to 0x02fd in one unbroken run. mtrl_view_tag_bottom_padding,
   * at 0x02fd, is decimal 2131296256 + 765 = 2131297021.
   */
  public static final int mtrl_anchor_parent = 0x7f0902e7;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0902e8;

  public static final int mtrl_calendar_days_of_week = 0x7f0902e9;

  public static final int mtrl_calendar_frame = 0x7f0902ea;

  public static final int mtrl_calendar_main_pane = 0x7f0902eb;

  public static final int mtrl_calendar_months = 0x7f0902ec;

  public static final int mtrl_calendar_selection_frame = 0x7f0902ed;

  public static final int mtrl_calendar_text_input_frame = 0x7f0902ee;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0902ef;

  public static final int mtrl_card_checked_layer_id = 0x7f0902f0;

  public static final int mtrl_child_content_container = 0x7f0902f1;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0902f2;

  public static final int mtrl_motion_snapshot_view = 0x7f0902f3;

  public static final int mtrl_picker_fullscreen = 0x7f0902f4;

  public static final int mtrl_picker_header = 0x7f0902f5;

  public static final int mtrl_picker_header_selection_text = 0x7f0902f6;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0902f7;

  public static final int mtrl_picker_header_toggle = 0x7f0902f8;

  public static final int mtrl_picker_text_input_date = 0x7f0902f9;

  public static final int mtrl_picker_text_input_range_end = 0x7f0902fa;

  public static final int mtrl_picker_text_input_range_start = 0x7f0902fb;

  public static final int mtrl_picker_title_text = 0x7f0902fc;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0902fd;

  /**
   * multipleChoice (0x02fe) and multiply (0x02ff) are adjacent. After "multipl", 'e' sorts before
   * 'y'.
   */
  public static final int multipleChoice = 0x7f0902fe;

  public static final int multiply = 0x7f0902ff;

  public static final int name = 0x7f090300;

  public static final int nav = 0x7f090301;

  /**
   * The six navigation_bar_item_ fields fill 0x0302 to 0x0307, and navigation_header_container
   * follows at 0x0308.
   */
  public static final int navigation_bar_item_active_indicator_view = 0x7f090302;

  public static final int navigation_bar_item_icon_container = 0x7f090303;

  public static final int navigation_bar_item_icon_view = 0x7f090304;

  public static final int navigation_bar_item_labels_group = 0x7f090305;

  public static final int navigation_bar_item_large_label_view = 0x7f090306;

  public static final int navigation_bar_item_small_label_view = 0x7f090307;

  public static final int navigation_header_container = 0x7f090308;

  /**
   * negativeButton (0x0309) and negative_btn (0x030a) are two fields, so each name yields its own
   * value.
   */
  public static final int negativeButton = 0x7f090309;

  public static final int negative_btn = 0x7f09030a;

  public static final int netStatusBlankView = 0x7f09030b;

  public static final int netStatusViewStub = 0x7f09030c;

  public static final int new_password_input = 0x7f090310;

  public static final int new_password_input_label = 0x7f090311;

  /**
   * none (0x0319) and none_type (0x031a) are distinct. The extended name sorts right after the
   * shorter one.
   */
  public static final int none = 0x7f090319;

  public static final int none_type = 0x7f09031a;

  public static final int normal = 0x7f09031b;

  /**
   * The three notification_ fields fill 0x031e to 0x0320. notification_main_column_container
   * (0x0320) follows notification_main_column (0x031f).
   */
  public static final int notification_background = 0x7f09031e;

  public static final int notification_main_column = 0x7f09031f;

  public static final int notification_main_column_container = 0x7f090320;

  public static final int oauth_content_layout = 0x7f090321;

  public static final int oauth_icon_layout = 0x7f090322;

  /**
   * ocrIcon (0x0323) comes before ocr_cancel (0x0324) because 'I' (0x49) sorts below '_' (0x5F).
   * The four ocr_ fields then run to 0x0327.
   */
  public static final int ocrIcon = 0x7f090323;

  public static final int ocr_cancel = 0x7f090324;

  public static final int ocr_scrollview = 0x7f090325;

  public static final int ocr_text = 0x7f090326;

  public static final int ocr_tip = 0x7f090327;

  /**
   * off (0x0328) and on (0x0329) are adjacent, but the values carry no boolean meaning. Treat each
   * as an opaque ID and compare it only for equality.
   */
  public static final int off = 0x7f090328;

  public static final int on = 0x7f090329;

  public static final int operationArea = 0x7f09032b;

  /**
   * The orginui_ fields run from 0x032c to 0x0336. The torviria_ fields below then continue from
   * 0x0337 to 0x037b, and outline takes 0x037c. Value order here follows declaration order, not
   * alphabetical order, so name order cannot be used to predict a value.
   */
  public static final int orginui_vcommonalyout_vtoolbar_container = 0x7f09032c;

  public static final int orginui_vcommonlayout_toptargetview = 0x7f09032d;

  public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 0x7f09032e;

  public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 0x7f09032f;

  public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 0x7f090330;

  public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 0x7f090331;

  public static final int orginui_vcommonlayout_toptargetview_recyclerview_item_decoration = 0x7f090332;

  public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 0x7f090333;

  public static final int orginui_vcommonlayout_toptargetview_vtoobar = 0x7f090334;

  public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 0x7f090335;

  public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 0x7f090336;

  /**
   * torviria_dialog_bottom_scroll_view is 0x0337. Although "t" sorts after "ou" and "ov", this
   * block takes the entries between the orginui_ and outline fields.
   */
  public static final int torviria_dialog_bottom_scroll_view = 0x7f090337;

  public static final int torviria_dialog_divider = 0x7f090338;

  public static final int torviria_dialog_lifecycle_listener = 0x7f090339;

  public static final int torviria_dialog_top_cover_view = 0x7f09033a;

  public static final int torviria_dialog_top_divider = 0x7f09033b;

  public static final int torviria_dialog_top_scroll_layout = 0x7f09033c;

  public static final int torviria_dialog_top_scroll_view = 0x7f09033d;

  public static final int torviria_srl_classics_arrow = 0x7f09033e;

  public static final int torviria_srl_classics_button = 0x7f09033f;

  public static final int torviria_srl_classics_circular = 0x7f090340;

  public static final int torviria_srl_classics_parent = 0x7f090341;

  public static final int torviria_srl_classics_progress = 0x7f090342;

  public static final int torviria_srl_classics_title = 0x7f090343;

  /**
   * Long names such as the torviria_vbadgedrawable_ fields are still plain ints.
   * torviria_vbadgedrawable_anchor_parent_rom14_0 is 0x0344, decimal 2131296256 + 836 =
   * 2131297092.
   */
  public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 0x7f090344;

  public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 0x7f090345;

  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 0x7f090346;

  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 0x7f090347;

  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 0x7f090348;

  /**
   * This name has two underscores before "key", and it must be written that way at each use. A
   * single underscore is a different, undeclared identifier.
   */
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 0x7f090349;

  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 0x7f09034a;

  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 0x7f09034b;

  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 0x7f09034c;

  public static final int torviria_vcommonlayout_topaddmoreview_container = 0x7f09034d;

  public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 0x7f09034e;

  public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 0x7f09034f;

  public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 0x7f090350;

  public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 0x7f090351;

  /**
   * The torviria_vcore_ fields run from 0x0352 to 0x035e. The viewtouchlistener group is ordered
   * by the word after the prefix: alpha, animType, checkviewenable, customtouchlistener, down,
   * scale, up.
   */
  public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 0x7f090352;

  public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 0x7f090353;

  public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 0x7f090354;

  public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 0x7f090355;

  public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 0x7f090356;

  public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 0x7f090357;

  public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 0x7f090358;

  public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 0x7f090359;

  public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 0x7f09035a;

  public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 0x7f09035b;

  public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 0x7f09035c;

  public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 0x7f09035d;

  public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 0x7f09035e;

  public static final int torviria_vdialog_multi_choice_view_tag = 0x7f09035f;

  public static final int torviria_vdialog_multiline_view_tag = 0x7f090360;

  public static final int torviria_vdialog_single_choice_view_tag = 0x7f090361;

  public static final int torviria_vdialog_single_view_tag = 0x7f090362;

  public static final int torviria_vedittext_line_content = 0x7f090363;

  /**
   * torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 (0x0364) and _ringEndColor_rom15_0
   * (0x0365) are adjacent. The rom15 and rom16 suffixes are part of the names, like rom14.
   */
  public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 0x7f090364;

  public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 0x7f090365;

  public static final int torviria_vsearch2_back_img = 0x7f090366;

  public static final int torviria_vsearch2_end_func_icon = 0x7f090367;

  public static final int torviria_vsearch2_start_func_icon = 0x7f090368;

  public static final int torviria_vsmartrefresh_tag = 0x7f090369;

  /**
   * The torviria_vtoolbar_ fields fill 0x036a to 0x037b. The last,
   * torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0, is the highest entry in this
   * block.
   */
  public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 0x7f09036a;

  public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 0x7f09036b;

  public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 0x7f09036c;

  public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 0x7f09036d;

  public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 0x7f09036e;

  public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 0x7f09036f;

  public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 0x7f090370;

  public static final int torviria_vtoolbar_navigation_view_rom14_0 = 0x7f090371;

  public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 0x7f090372;

  public static final int torviria_vtoolbar_normal_title_rom14_0 = 0x7f090373;

  public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 0x7f090374;

  public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 0x7f090375;

  public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 0x7f090376;

  public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 0x7f090377;

  public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 0x7f090378;

  public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 0x7f090379;

  public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 0x7f09037a;

  public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 0x7f09037b;

  /**
   * outline is 0x037c, directly after the last torviria_ field, and outward (0x037d) and overseas
   * (0x037e) follow.
   */
  public static final int outline = 0x7f09037c;

  public static final int outward = 0x7f09037d;

  public static final int overseas = 0x7f09037e;

  public static final int packed = 0x7f090380;

  public static final int padding_intent = 0x7f090381;

  public static final int parallax = 0x7f090382;

  /**
   * parent (0x0383), parentPanel (0x0384), parentRelative (0x0385) and parent_matrix (0x0386) are
   * four separate IDs, ordered with camel-case names before the snake-case name.
   */
  public static final int parent = 0x7f090383;

  public static final int parentPanel = 0x7f090384;

  public static final int parentRelative = 0x7f090385;

  public static final int parent_matrix = 0x7f090386;

  public static final int password_toggle = 0x7f090387;

  public static final int path = 0x7f090388;

  public static final int pathRelative = 0x7f090389;

  public static final int percent = 0x7f09038b;

  public static final int permut = 0x7f09038c;

  /**
   * phone_num_verify_input is 0x038d. pin (0x038e) and the three policy_ fields (0x038f to 0x0391)
   * follow without a gap.
   */
  public static final int phone_num_verify_input = 0x7f09038d;

  public static final int pin = 0x7f09038e;

  public static final int policy_check = 0x7f09038f;

  public static final int policy_layout = 0x7f090390;

  public static final int policy_text = 0x7f090391;

  public static final int position = 0x7f090394;

  public static final int positiveButton = 0x7f090395;

  public static final int postLayout = 0x7f090396;

  /**
   * privacyContent (0x0398), privacyState (0x0399) and privacyStateContent (0x039a) come before
   * privacy_compliance_content (0x039b), privacy_state (0x039d) and privacy_text (0x039e).
   * privacyState and privacy_state are different values.
   */
  public static final int privacyContent = 0x7f090398;

  public static final int privacyState = 0x7f090399;

  public static final int privacyStateContent = 0x7f09039a;

  public static final int privacy_compliance_content = 0x7f09039b;

  public static final int privacy_compliance_root = 0x7f09039c;

  public static final int privacy_state = 0x7f09039d;

  public static final int privacy_text = 0x7f09039e;

  /**
   * progressBar (0x03a0) and progress_bar (0x03a2) are separate IDs, as are progressDownload
   * (0x03a1) and progress_download (0x03a4). Choosing the camel-case or snake-case spelling picks
   * a different value.
   */
  public static final int progress = 0x7f09039f;

  public static final int progressBar = 0x7f0903a0;

  public static final int progressDownload = 0x7f0903a1;

  public static final int progress_bar = 0x7f0903a2;

  public static final int progress_circular = 0x7f0903a3;

  public static final int progress_download = 0x7f0903a4;

  public static final int progress_horizontal = 0x7f0903a5;

  public static final int pwd_input_layout = 0x7f0903a7;

  /**
   * radio is 0x03a8, and real_name_icon follows at 0x03ad. The three entries in between are not
   * declared here.
   */
  public static final int radio = 0x7f0903a8;

  public static final int real_name_icon = 0x7f0903ad;

  public static final int recordAnimView = 0x7f0903b0;

  public static final int rectangles = 0x7f0903b1;

  public static final int recyclerView = 0x7f0903b2;

  public static final int reg_confirm_tips = 0x7f0903b4;

  public static final int region_phone_layout = 0x7f0903b5;

  public static final int region_phone_text = 0x7f0903b6;

  public static final int register_date_icon = 0x7f0903b7;

  public static final int restart = 0x7f0903b8;

  public static final int retain_dialog_title = 0x7f0903b9;

  public static final int reverse = 0x7f0903ba;

  public static final int reverseSawtooth = 0x7f0903bb;

  /**
   * right (0x03bc), rightToLeft (0x03bd) and right_barrier (0x03be) follow the same ordering as
   * left, leftToRight and left_barrier earlier, each trio in its own range of values.
   */
  public static final int right = 0x7f0903bc;

  public static final int rightToLeft = 0x7f0903bd;

  public static final int right_barrier = 0x7f0903be;

  public static final int right_button = 0x7f0903bf;

  public static final int right_button_layout = 0x7f0903c0;

  public static final int right_icon = 0x7f0903c1;

  public static final int right_linear_layout = 0x7f0903c2;

  public static final int right_selected_icon = 0x7f0903c3;

  public static final int right_side = 0x7f0903c4;

  public static final int rl_oauth_manager = 0x7f0903c5;

  public static final int role_icon = 0x7f0903cd;

  /**
   * rootView (0x03cf), root_layout (0x03d0) and root_view (0x03d1) are three distinct IDs.
   * rootView and root_view differ only by case and underscore, yet their values are two apart.
   */
  public static final int rootView = 0x7f0903cf;

  public static final int root_layout = 0x7f0903d0;

  public static final int root_view = 0x7f0903d1;

  public static final int rounded = 0x7f0903d2;

  public static final int row_index_key = 0x7f0903d3;

  /**
   * The four rp_ fields fill 0x03d4 to 0x03d7. rp_bomb_function_divider comes before
   * rp_bomb_function_linear_layout because 'd' sorts before 'l'.
   */
  public static final int rp_bomb_function_divider = 0x7f0903d4;

  public static final int rp_bomb_function_linear_layout = 0x7f0903d5;

  public static final int rp_function_icon = 0x7f0903d6;

  public static final int rp_function_label = 0x7f0903d7;

  public static final int save_non_transition_alpha = 0x7f0903da;

  public static final int save_overlay_view = 0x7f0903db;

  public static final int sawtooth = 0x7f0903dc;

  /**
   * scale is 0x03dd, while Scale near the top is 0x0019. Code that wants this value must use the
   * all-lower-case name.
   */
  public static final int scale = 0x7f0903dd;

  public static final int screen = 0x7f0903de;

  public static final int scrollIndicatorDown = 0x7f0903e0;

  public static final int scrollIndicatorUp = 0x7f0903e1;

  /**
   * scrollView (0x03e2) and scroll_view (0x03e6) are four entries apart. scroll_content,
   * scroll_content_stub and scroll_ll fall between them.
   */
  public static final int scrollView = 0x7f0903e2;

  public static final int scroll_content = 0x7f0903e3;

  public static final int scroll_content_stub = 0x7f0903e4;

  public static final int scroll_ll = 0x7f0903e5;

  public static final int scroll_view = 0x7f0903e6;

  public static final int scrollable = 0x7f0903e7;

  public static final int scrollerContent = 0x7f0903e8;

  /**
   * The search_ fields run from 0x03eb to 0x03f6. search_src_text (0x03f4) and search_voice_btn
   * (0x03f6) are two apart, with no declared field between them.
   */
  public static final int search_badge = 0x7f0903eb;

  public static final int search_bar = 0x7f0903ec;

  public static final int search_button = 0x7f0903ee;

  public static final int search_close_btn = 0x7f0903ef;

  public static final int search_edit_frame = 0x7f0903f0;

  public static final int search_go_btn = 0x7f0903f1;

  public static final int search_mag_icon = 0x7f0903f2;

  public static final int search_plate = 0x7f0903f3;

  public static final int search_src_text = 0x7f0903f4;

  public static final int search_voice_btn = 0x7f0903f6;

  public static final int secondary_button = 0x7f0903f7;

  public static final int segment = 0x7f0903fa;

  public static final int select_dialog_listview = 0x7f0903fb;

  public static final int selected = 0x7f0903fc;

  public static final int selection_type = 0x7f0903fd;

  public static final int setting_icon = 0x7f0903fe;

  public static final int shortcut = 0x7f090407;

  public static final int sin = 0x7f09040b;

  public static final int singleChoice = 0x7f09040c;

  /**
   * size_l is 0x040d, size_m 0x040e, size_s 0x040f and size_xl 0x0410. Values rise in the text
   * order of the suffix, so comparing these ints does not rank them in any other order.
   */
  public static final int size_l = 0x7f09040d;

  public static final int size_m = 0x7f09040e;

  public static final int size_s = 0x7f09040f;

  public static final int size_xl = 0x7f090410;

  public static final int slide = 0x7f090413;

  public static final int small_title = 0x7f090414;

  public static final int snackbar_action = 0x7f090415;

  public static final int snackbar_text = 0x7f090416;

  public static final int software = 0x7f090419;

  public static final int spacer = 0x7f09041c;

  public static final int special_effects_controller_view_tag = 0x7f09041d;

  public static final int speckAnimView = 0x7f09041e;

  public static final int spline = 0x7f090421;

  public static final int split_action_bar = 0x7f090422;

  public static final int spread = 0x7f090423;

  public static final int spread_inside = 0x7f090424;

  public static final int spring = 0x7f090425;

  public static final int square = 0x7f090426;

  public static final int src_atop = 0x7f090427;

  public static final int src_in = 0x7f090428;

  public static final int src_over = 0x7f090429;

  public static final int standard = 0x7f09042a;

  /**
   * start (0x042b), startHorizontal (0x042c), startToEnd (0x042e) and startVertical (0x042f) come
   * before start_over (0x0430), with the camel-case continuations first.
   */
  public static final int start = 0x7f09042b;

  public static final int startHorizontal = 0x7f09042c;

  public static final int startToEnd = 0x7f09042e;

  public static final int startVertical = 0x7f09042f;

  public static final int start_over = 0x7f090430;

  public static final int staticLayout = 0x7f090432;

  public static final int staticPostLayout = 0x7f090433;

  public static final int status = 0x7f090434;

  public static final int status_bar_latest_event_content = 0x7f090435;

  public static final int stop = 0x7f090436;

  public static final int stretch = 0x7f090437;

  public static final int stroke = 0x7f090438;

  public static final int submenuarrow = 0x7f09043c;

  public static final int submit_area = 0x7f09043d;

  public static final int subroot_view = 0x7f09043e;

  public static final int subtitle = 0x7f09043f;

  public static final int subtitle_fade = 0x7f090440;

  public static final int summary = 0x7f090441;

  public static final int sv_content = 0x7f090444;

  /**
   * switch_btn (0x0446), switch_login_acc_btn (0x0447) and switch_type (0x0448) are consecutive,
   * ordered by the second word.
   */
  public static final int switch_btn = 0x7f090446;

  public static final int switch_login_acc_btn = 0x7f090447;

  public static final int switch_type = 0x7f090448;

  public static final int tabMode = 0x7f090449;

  public static final int tab_text = 0x7f09044a;

  /**
   * The 22 tag_ fields fill 0x044c to 0x0461 without gaps. Used as View.setTag keys, they pass the
   * platform check that the top byte is at least 2, since it is 0x7f here.
   * tagkey_scrollview_calculator follows at 0x0462.
   */
  public static final int tag_accessibility_actions = 0x7f09044c;

  public static final int tag_accessibility_clickable_spans = 0x7f09044d;

  public static final int tag_accessibility_heading = 0x7f09044e;

  public static final int tag_accessibility_pane_title = 0x7f09044f;

  public static final int tag_child_view_clear_material = 0x7f090450;

  public static final int tag_child_view_material_blur_alpha = 0x7f090451;

  public static final int tag_child_view_show_divider = 0x7f090452;

  public static final int tag_last_set_fontlevel_curfontlimit = 0x7f090453;

  public static final int tag_last_set_fontlevel_curtextsize = 0x7f090454;

  public static final int tag_last_set_fontlevel_curtotextsize = 0x7f090455;

  public static final int tag_on_apply_window_listener = 0x7f090456;

  public static final int tag_on_receive_content_listener = 0x7f090457;

  public static final int tag_on_receive_content_mime_types = 0x7f090458;

  public static final int tag_origin_res_map_parser = 0x7f090459;

  public static final int tag_origin_res_map_view_attrs = 0x7f09045a;

  public static final int tag_pager_item = 0x7f09045b;

  public static final int tag_screen_reader_focusable = 0x7f09045c;

  public static final int tag_state_description = 0x7f09045d;

  public static final int tag_transition_group = 0x7f09045e;

  public static final int tag_unhandled_key_event_manager = 0x7f09045f;

  public static final int tag_unhandled_key_listeners = 0x7f090460;

  public static final int tag_window_insets_animation_callback = 0x7f090461;

  public static final int tagkey_scrollview_calculator = 0x7f090462;

  /**
   * The four test_ fields run from 0x0463 to 0x0466. The checkbox names come before the
   * radiobutton names, and the android_ variant comes before the app_ variant within each pair.
   */
  public static final int test_checkbox_android_button_tint = 0x7f090463;

  public static final int test_checkbox_app_button_tint = 0x7f090464;

  public static final int test_radiobutton_android_button_tint = 0x7f090465;

  public static final int test_radiobutton_app_button_tint = 0x7f090466;

  /**
   * text (0x0467) and text2 (0x0468) are adjacent, and textSpacerNoButtons follows at 0x046a. The
   * digit '2' sorts before upper-case 'S'.
   */
  public static final int text = 0x7f090467;

  public static final int text2 = 0x7f090468;

  public static final int textSpacerNoButtons = 0x7f09046a;

  public static final int textSpacerNoTitle = 0x7f09046b;

  public static final int text_input_end_icon = 0x7f09046e;

  public static final int text_input_error_icon = 0x7f09046f;

  public static final int text_input_start_icon = 0x7f090470;

  public static final int text_type = 0x7f090471;

  public static final int textinput_counter = 0x7f090472;

  public static final int textinput_error = 0x7f090473;

  public static final int textinput_helper_text = 0x7f090474;

  public static final int textinput_placeholder = 0x7f090475;

  public static final int textinput_prefix_text = 0x7f090476;

  public static final int textinput_suffix_text = 0x7f090477;

  /**
   * time is 0x0479. The six tips_ fields then fill 0x047a to 0x047f, and title takes 0x0480.
   */
  public static final int time = 0x7f090479;

  public static final int tips_content = 0x7f09047a;

  public static final int tips_img = 0x7f09047b;

  public static final int tips_inner_layout = 0x7f09047c;

  public static final int tips_layout = 0x7f09047d;

  public static final int tips_root = 0x7f09047e;

  public static final int tips_text = 0x7f09047f;

  public static final int title = 0x7f090480;

  public static final int titleDividerNoCustom = 0x7f090482;

  public static final int titleLayout = 0x7f090483;

  public static final int title_bar = 0x7f090485;

  public static final int title_bottom_line = 0x7f090486;

  public static final int title_template = 0x7f090487;

  public static final int toInner = 0x7f090488;

  public static final int toOuter = 0x7f090489;

  public static final int toggle_mode = 0x7f09048b;

  /**
   * toolbar (0x048e), toolbar_appbarlayout (0x048f), toolbar_bg_iv (0x0490) and
   * toolbar_collapsing_toolbarlayout (0x0491) are consecutive, by the text after the underscore.
   */
  public static final int toolbar = 0x7f09048e;

  public static final int toolbar_appbarlayout = 0x7f09048f;

  public static final int toolbar_bg_iv = 0x7f090490;

  public static final int toolbar_collapsing_toolbarlayout = 0x7f090491;

  public static final int top = 0x7f090493;

  public static final int topPanel = 0x7f090494;

  public static final int touch_outside = 0x7f090495;

  /**
   * The transition_ fields run from 0x0498 to 0x049c. transition_scene_layoutid_cache (0x049b)
   * sorts before transition_transform (0x049c) because 's' sorts before 't'.
   */
  public static final int transition_current_scene = 0x7f090498;

  public static final int transition_layout_save = 0x7f090499;

  public static final int transition_position = 0x7f09049a;

  public static final int transition_scene_layoutid_cache = 0x7f09049b;

  public static final int transition_transform = 0x7f09049c;

  public static final int transport_message = 0x7f09049d;

  public static final int triangle = 0x7f09049e;

  /**
   * tvClickTips (0x04a2) and tvClickTipsAnimView (0x04a3) are adjacent. The camel-case tv names
   * all precede the tv_ fields, which start at 0x04b1.
   */
  public static final int tvClickTips = 0x7f0904a2;

  public static final int tvClickTipsAnimView = 0x7f0904a3;

  public static final int tvDownloadProgressMessage = 0x7f0904a5;

  public static final int tvErrorTips = 0x7f0904a6;

  public static final int tvProgress = 0x7f0904ad;

  public static final int tv_account_dialog_message = 0x7f0904b1;

  public static final int tv_account_dialog_title = 0x7f0904b2;

  public static final int tv_account_name = 0x7f0904b3;

  public static final int tv_account_name_label = 0x7f0904b4;

  public static final int tv_center = 0x7f0904b5;

  public static final int tv_get_verification_code = 0x7f0904b9;

  public static final int tv_left = 0x7f0904ba;

  public static final int tv_loading_message = 0x7f0904bb;

  public static final int tv_login_verify_input_label = 0x7f0904bc;

  public static final int tv_more_auth_login_type = 0x7f0904be;

  public static final int tv_net_error_hint = 0x7f0904c0;

  public static final int tv_oauth_bind_result = 0x7f0904c1;

  public static final int tv_oauth_nick_name = 0x7f0904c2;

  public static final int tv_oauth_title = 0x7f0904c3;

  public static final int tv_params = 0x7f0904c4;

  public static final int tv_password_label = 0x7f0904c5;

  public static final int tv_password_length_label = 0x7f0904c6;

  public static final int tv_progress = 0x7f0904c7;

  public static final int tv_region_phone_code = 0x7f0904c9;

  public static final int tv_right = 0x7f0904cb;

  public static final int tv_tag = 0x7f0904cc;

  public static final int tv_tips = 0x7f0904ce;

  public static final int tv_user_agreement = 0x7f0904d0;

  public static final int tv_vtip = 0x7f0904d1;

  public static final int tv_vtitle = 0x7f0904d2;

  /**
   * The numbers in type45 to type84 belong only to the names. type45 is 0x04d3 and type84 is
   * 0x04d7, five consecutive entries in the text order of their digits.
   */
  public static final int type45 = 0x7f0904d3;

  public static final int type49 = 0x7f0904d4;

  public static final int type56 = 0x7f0904d5;

  public static final int type60 = 0x7f0904d6;

  public static final int type84 = 0x7f0904d7;

  /**
   * The camel-case type fields run from typeCustomTopLayout (0x04d8) to typeVToolbar (0x04e5).
   * typeMergeVToolbar_HoldingLayout (0x04dd) comes before
   * typeMergeVToolbar_HoldingLayout_VAppbarLayout (0x04de).
   */
  public static final int typeCustomTopLayout = 0x7f0904d8;

  public static final int typeCustomView = 0x7f0904d9;

  public static final int typeDefaultNo = 0x7f0904da;

  public static final int typeFloat = 0x7f0904db;

  public static final int typeImmersive = 0x7f0904dc;

  public static final int typeMergeVToolbar_HoldingLayout = 0x7f0904dd;

  public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 0x7f0904de;

  public static final int typeMergeVToolbar_VAppbarlayout = 0x7f0904df;

  public static final int typeVAppBarLayoutVSearchMenu = 0x7f0904e0;

  public static final int typeVAppBarLayoutVTabLayout = 0x7f0904e1;

  public static final int typeVAppbarLayout = 0x7f0904e2;

  public static final int typeVSearchView = 0x7f0904e3;

  public static final int typeVTabLayout = 0x7f0904e4;

  public static final int typeVToolbar = 0x7f0904e5;

  /**
   * The seven type_ fields fill 0x04e6 to 0x04ec. type_all_none_dialog (0x04e7) and
   * type_all_none_picture (0x04e8) follow type_all_none in text order.
   */
  public static final int type_all_none = 0x7f0904e6;

  public static final int type_all_none_dialog = 0x7f0904e7;

  public static final int type_all_none_picture = 0x7f0904e8;

  public static final int type_all_part = 0x7f0904e9;

  public static final int type_all_part_picture = 0x7f0904ea;

  public static final int type_part_none = 0x7f0904eb;

  public static final int type_part_none_picture = 0x7f0904ec;

  public static final int unchecked = 0x7f0904ed;

  public static final int uniform = 0x7f0904ee;

  public static final int unlabeled = 0x7f0904ef;

  /**
   * up (0x04f0), usage (0x04f1) and usageIntroduction (0x04f2) are consecutive. usageIntroduction
   * is decimal 2131296256 + 1266 = 2131297522.
   */
  public static final int up = 0x7f0904f0;

  public static final int usage = 0x7f0904f1;

  public static final int usageIntroduction = 0x7f0904f2;

  /**
   * The three vbutton_ fields fill 0x04f4 to 0x04f6, and the three verify_ fields then run to
   * 0x04f9 without a gap.
   */
  public static final int vbutton_icon = 0x7f0904f4;

  public static final int vbutton_sub_title = 0x7f0904f5;

  public static final int vbutton_title = 0x7f0904f6;

  public static final int verify_code_input_label = 0x7f0904f7;

  public static final int verify_code_label = 0x7f0904f8;

  public static final int verify_identify_tip = 0x7f0904f9;

  public static final int vertical = 0x7f0904fa;

  public static final int view_offset_helper = 0x7f0904ff;

  /**
   * The four view_tree_ fields take 0x0501 to 0x0504. Each is its own int, so one cannot be
   * swapped for another without changing the value passed.
   */
  public static final int view_tree_lifecycle_owner = 0x7f090501;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f090502;

  public static final int view_tree_saved_state_registry_owner = 0x7f090503;

  public static final int view_tree_view_model_store_owner = 0x7f090504;

  /**
   * The vigour_ fields fill 0x0505 to 0x0514 without gaps. vigour_tabLayout (0x0512) comes before
   * vigour_tab_text (0x0513) because 'L' (0x4C) sorts below '_'.
   */
  public static final int vigour_barrier = 0x7f090505;

  public static final int vigour_first_icon = 0x7f090506;

  public static final int vigour_search_btn = 0x7f090507;

  public static final int vigour_search_category_btn = 0x7f090508;

  public static final int vigour_search_clear_image = 0x7f090509;

  public static final int vigour_search_content = 0x7f09050a;

  public static final int vigour_search_edit = 0x7f09050b;

  public static final int vigour_search_first_image = 0x7f09050c;

  public static final int vigour_search_indicator_image = 0x7f09050d;

  public static final int vigour_search_right_btn = 0x7f09050e;

  public static final int vigour_search_second_image = 0x7f09050f;

  public static final int vigour_search_text_switcher = 0x7f090510;

  public static final int vigour_second_icon = 0x7f090511;

  public static final int vigour_tabLayout = 0x7f090512;

  public static final int vigour_tab_text = 0x7f090513;

  public static final int vigour_third_icon = 0x7f090514;

  public static final int visible = 0x7f090515;

  public static final int visible_removing_fragment_view_tag = 0x7f090516;

  /**
   * vivo_45 to vivo_80 take 0x0517 to 0x051f. vivo_75X2 (0x051e) falls between vivo_75 and vivo_80
   * by text order, so the number in each name is not its value.
   */
  public static final int vivo_45 = 0x7f090517;

  public static final int vivo_50 = 0x7f090518;

  public static final int vivo_55 = 0x7f090519;

  public static final int vivo_60 = 0x7f09051a;

  public static final int vivo_65 = 0x7f09051b;

  public static final int vivo_70 = 0x7f09051c;

  public static final int vivo_75 = 0x7f09051d;

  public static final int vivo_75X2 = 0x7f09051e;

  public static final int vivo_80 = 0x7f09051f;

  public static final int vivo_logo = 0x7f090520;

  /**
   * The upgrade fields with this prefix fill 0x0521 to 0x0538 without gaps. Their order follows
   * the text after the prefix, from button_panel to title.
   */
  public static final int vivo_upgrade_button_panel = 0x7f090521;

  public static final int vivo_upgrade_checkbox = 0x7f090522;

  public static final int vivo_upgrade_desc = 0x7f090523;

  public static final int vivo_upgrade_desc_layout = 0x7f090524;

  public static final int vivo_upgrade_desc_title = 0x7f090525;

  public static final int vivo_upgrade_download_progress = 0x7f090526;

  public static final int vivo_upgrade_download_progress_layout = 0x7f090527;

  public static final int vivo_upgrade_download_progress_text = 0x7f090528;

  public static final int vivo_upgrade_error_message = 0x7f090529;

  public static final int vivo_upgrade_install_message = 0x7f09052a;

  public static final int vivo_upgrade_negative_btn = 0x7f09052b;

  public static final int vivo_upgrade_negative_btn_layout = 0x7f09052c;

  public static final int vivo_upgrade_positive_btn = 0x7f09052d;

  public static final int vivo_upgrade_positive_btn_layout = 0x7f09052e;

  public static final int vivo_upgrade_single_btn = 0x7f09052f;

  public static final int vivo_upgrade_single_btn_layout = 0x7f090530;

  public static final int vivo_upgrade_subtitle_patch_size = 0x7f090531;

  public static final int vivo_upgrade_subtitle_scrollview = 0x7f090532;

  public static final int vivo_upgrade_subtitle_size = 0x7f090533;

  public static final int vivo_upgrade_subtitle_size_layout = 0x7f090534;

  public static final int vivo_upgrade_subtitle_slash = 0x7f090535;

  public static final int vivo_upgrade_subtitle_version = 0x7f090536;

  public static final int vivo_upgrade_subtitle_version_layout = 0x7f090537;

  public static final int vivo_upgrade_title = 0x7f090538;

  public static final int vivo_verify_webview = 0x7f090539;

  /**
   * The five vlinearmenuview_ fields fill 0x053a to 0x053e, and
   * vlistpopupwindow_vs_item_merge_content follows at 0x053f.
   */
  public static final int vlinearmenuview_dim_layer = 0x7f09053a;

  public static final int vlinearmenuview_dim_layer_left = 0x7f09053b;

  public static final int vlinearmenuview_nested_scroll_layout = 0x7f09053c;

  public static final int vlinearmenuview_recyclerview = 0x7f09053d;

  public static final int vlinearmenuview_recyclerview_container = 0x7f09053e;

  public static final int vlistpopupwindow_vs_item_merge_content = 0x7f09053f;

  /**
   * vtablayout_background_drawable is 0x0547, seven entries above the previous field's 0x053f. The
   * entries between them are not declared here, so none of them may be assumed to have any
   * particular name.
   */
  public static final int vtablayout_background_drawable = 0x7f090547;

  public static final int webViewLayout = 0x7f090548;

  public static final int web_progress = 0x7f090549;

  public static final int webview_layout = 0x7f09054a;

  /**
   * widget (0x054c) and window (0x054d) are adjacent. withinBounds (0x054f), worm (0x0550), wrap
   * (0x0551) and wrap_content (0x0552) follow.
   */
  public static final int widget = 0x7f09054c;

  public static final int window = 0x7f09054d;

  public static final int withinBounds = 0x7f09054f;

  public static final int worm = 0x7f090550;

  public static final int wrap = 0x7f090551;

  public static final int wrap_content = 0x7f090552;

  /**
   * zero_corner_chip has the highest entry in the class, 0x0556 (1366), well under the 16-bit
   * limit of 0xffff. Its value is 2131296256 + 1366 = 2131297622.
   */
  public static final int zero_corner_chip = 0x7f090556;

  /**
   * With a private, empty constructor and a final class, no instance or subclass can exist. The
   * class is used only through its static fields.
   */
  private R$id() {
  }
}
