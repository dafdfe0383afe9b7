/*
 * Maps 227 layout names to fixed int identifiers and holds no logic: other code reads the public
 * static final fields, and the class itself does nothing with them. The values run from 2131427328
 * to 2131427554 in steps of one, so no two fields share a number. Names follow character-code
 * order, with an underscore sorting before letters, and the values rise in that same order, so a
 * reader can find a name from its number by counting. Each field is a compile-time constant, so
 * Java copies its value into every class that reads it, and a changed number reaches those classes
 * only after they are recompiled.
 */
package com.ralralia;

/**
 * Final and with only static fields, so it cannot be subclassed and an instance carries no state;
 * the fields form a flat table from name to number.
 */
public final class R$layout {
    /**
     * Base of the sequence: the field k places below this one holds 2131427328 plus k, so
     * abc_action_bar_up_container, one place down, is 2131427329.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_bar_view_list_nav_layout = 2131427330;
    public static final int abc_action_menu_item_layout = 2131427331;
    public static final int abc_action_menu_layout = 2131427332;
    public static final int abc_action_mode_bar = 2131427333;
    public static final int abc_action_mode_close_item_material = 2131427334;
    public static final int abc_activity_chooser_view = 2131427335;
    public static final int abc_activity_chooser_view_list_item = 2131427336;
    public static final int abc_alert_dialog_button_bar_material = 2131427337;
    public static final int abc_alert_dialog_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_item_layout = 2131427345;
    public static final int abc_screen_content_include = 2131427346;
    public static final int abc_screen_simple = 2131427347;
    public static final int abc_screen_simple_overlay_action_mode = 2131427348;
    public static final int abc_screen_toolbar = 2131427349;
    public static final int abc_search_dropdown_item_icons_2line = 2131427350;
    public static final int abc_search_view = 2131427351;
    /**
     * Last of the 25 names with the abc_ prefix; 2131427352 is 2131427328 plus 24, and the
     * activity_ names continue from the next integer with no gap.
     */
    public static final int abc_select_dialog_material = 2131427352;
    /**
     * First of 124 activity_ names, covering 2131427353 through 2131427476; within that span
     * activity_main sits 53 places in, at 2131427406.
     */
    public static final int activity_basic_info = 2131427353;
    public static final int activity_camera_for_common = 2131427354;
    public static final int activity_camera_for_plate = 2131427355;
    public static final int activity_camera_for_plate_quick = 2131427356;
    public static final int activity_camera_for_vin = 2131427357;
    public static final int activity_camera_for_xsz = 2131427358;
    public static final int activity_car_check_list = 2131427359;
    public static final int activity_car_detail = 2131427360;
    public static final int activity_car_info_add = 2131427361;
    public static final int activity_car_info_attach = 2131427362;
    public static final int activity_car_info_list = 2131427363;
    public static final int activity_card_adjust = 2131427364;
    /**
     * Shares the activity_card_adjust stem yet holds its own value, 2131427365 against 2131427364
     * one place above; nothing in this class links the two, so one name never yields the other's
     * number.
     */
    public static final int activity_card_adjust_old = 2131427365;
    public static final int activity_card_adjust_select_record = 2131427366;
    public static final int activity_card_edit = 2131427367;
    public static final int activity_card_open = 2131427368;
    public static final int activity_card_recharge = 2131427369;
    public static final int activity_card_type_list = 2131427370;
    public static final int activity_check_depot_add = 2131427371;
    public static final int activity_check_depot_list = 2131427372;
    public static final int activity_check_depot_static = 2131427373;
    public static final int activity_choose_car_brand = 2131427374;
    public static final int activity_choose_car_style = 2131427375;
    public static final int activity_club_card_detail = 2131427376;
    public static final int activity_club_card_list = 2131427377;
    public static final int activity_come_go_account_list = 2131427378;
    public static final int activity_common_charge = 2131427379;
    public static final int activity_common_pay = 2131427380;
    public static final int activity_customer = 2131427381;
    public static final int activity_customer_add = 2131427382;
    public static final int activity_customer_and_car_add = 2131427383;
    public static final int activity_customer_and_car_modify = 2131427384;
    public static final int activity_customer_detail = 2131427385;
    public static final int activity_customer_info_search = 2131427386;
    public static final int activity_customer_login = 2131427387;
    public static final int activity_customer_partner_add = 2131427388;
    public static final int activity_customer_partner_detail = 2131427389;
    public static final int activity_customer_type_list = 2131427390;
    public static final int activity_depot_part_info_list = 2131427391;
    public static final int activity_dialog = 2131427392;
    public static final int activity_dialog_content = 2131427393;
    public static final int activity_dialog_loading = 2131427394;
    public static final int activity_dialog_select_date_time = 2131427395;
    public static final int activity_dialog_select_reservation_date_time = 2131427396;
    public static final int activity_exam_car_add = 2131427397;
    public static final int activity_exam_car_list = 2131427398;
    public static final int activity_exam_car_static = 2131427399;
    public static final int activity_gain_pay_account_list = 2131427400;
    public static final int activity_gain_pay_reason_list = 2131427401;
    public static final int activity_in_depot_buy_add = 2131427402;
    public static final int activity_in_depot_buy_list = 2131427403;
    public static final int activity_in_depot_buy_search = 2131427404;
    public static final int activity_in_depot_buy_static = 2131427405;
    /**
     * 2131427406 is the base 2131427328 plus 78, which is this name's zero-based position among
     * all 227 fields.
     */
    public static final int activity_main = 2131427406;
    public static final int activity_my_info = 2131427407;
    public static final int activity_my_info_change_password = 2131427408;
    public static final int activity_my_info_detail = 2131427409;
    public static final int activity_new_customer_add = 2131427410;
    public static final int activity_new_customer_detail = 2131427411;
    public static final int activity_new_customer_list = 2131427412;
    public static final int activity_other_gain_pay_add = 2131427413;
    public static final int activity_other_gain_pay_list = 2131427414;
    public static final int activity_other_gain_pay_static = 2131427415;
    public static final int activity_other_info_add = 2131427416;
    public static final int activity_other_type_list = 2131427417;
    public static final int activity_out_depot_sale_add = 2131427418;
    public static final int activity_out_depot_sale_list = 2131427419;
    public static final int activity_out_depot_sale_search = 2131427420;
    public static final int activity_out_depot_sale_static = 2131427421;
    public static final int activity_part_info_add = 2131427422;
    public static final int activity_part_info_detail = 2131427423;
    public static final int activity_part_info_list = 2131427424;
    public static final int activity_part_type_list = 2131427425;
    public static final int activity_pay_way_list = 2131427426;
    public static final int activity_red_package_static = 2131427427;
    public static final int activity_remind_depot = 2131427428;
    public static final int activity_remind_insure = 2131427429;
    public static final int activity_remind_maintain = 2131427430;
    public static final int activity_repair_car_check = 2131427431;
    public static final int activity_repair_car_check_image = 2131427432;
    public static final int activity_repair_car_check_static = 2131427433;
    public static final int activity_repair_image = 2131427434;
    public static final int activity_repair_register_add = 2131427435;
    public static final int activity_repair_register_charge = 2131427436;
    public static final int activity_repair_register_list = 2131427437;
    public static final int activity_repair_register_search = 2131427438;
    public static final int activity_repair_register_static = 2131427439;
    public static final int activity_repair_type_list = 2131427440;
    public static final int activity_report_depot = 2131427441;
    public static final int activity_report_manage = 2131427442;
    public static final int activity_reservation_add = 2131427443;
    public static final int activity_reservation_detail = 2131427444;
    public static final int activity_reservation_list = 2131427445;
    public static final int activity_revisit_new_customer_add = 2131427446;
    public static final int activity_reward_detail_list = 2131427447;
    public static final int activity_safe_check_item = 2131427448;
    public static final int activity_select_car_info = 2131427449;
    public static final int activity_select_card_server_part = 2131427450;
    public static final int activity_select_customer = 2131427451;
    public static final int activity_select_other_company = 2131427452;
    public static final int activity_select_other_info = 2131427453;
    public static final int activity_select_part_info = 2131427454;
    public static final int activity_select_part_info_two = 2131427455;
    public static final int activity_select_plate_number = 2131427456;
    public static final int activity_select_provider = 2131427457;
    public static final int activity_select_repair_register = 2131427458;
    /**
     * The three repairandsaleperson names hold 2131427459, 2131427460 and 2131427461; each of the
     * _item and _item_true suffixes makes a separate entry with its own number.
     */
    public static final int activity_select_repairandsaleperson_info = 2131427459;
    public static final int activity_select_repairandsaleperson_info_item = 2131427460;
    public static final int activity_select_repairandsaleperson_info_item_true = 2131427461;
    public static final int activity_select_server_item = 2131427462;
    public static final int activity_select_wei_xin_share = 2131427463;
    public static final int activity_server_item_add = 2131427464;
    public static final int activity_server_item_detail = 2131427465;
    public static final int activity_server_item_list = 2131427466;
    public static final int activity_server_type_list = 2131427467;
    public static final int activity_show_repair_history = 2131427468;
    public static final int activity_template_message_send = 2131427469;
    public static final int activity_tip_info = 2131427470;
    public static final int activity_wash_car_add = 2131427471;
    public static final int activity_wash_car_list = 2131427472;
    public static final int activity_wash_car_static = 2131427473;
    public static final int activity_web_viewl = 2131427474;
    public static final int activity_wei_coupon_static = 2131427475;
    /**
     * Closes the activity_ run at 2131427476; the names after it drop that prefix but keep
     * counting upward from 2131427477.
     */
    public static final int activity_wei_lotte_static = 2131427476;
    public static final int car_info_fragment = 2131427477;
    /**
     * check_depot_detail and its _no_price, _static and _static_no_price variants take four
     * consecutive values, 2131427478 to 2131427481, because the suffixed names sort straight after
     * the bare one.
     */
    public static final int check_depot_detail = 2131427478;
    public static final int check_depot_detail_no_price = 2131427479;
    public static final int check_depot_detail_static = 2131427480;
    public static final int check_depot_detail_static_no_price = 2131427481;
    public static final int club_card_info_fragment = 2131427482;
    public static final int club_card_money_change_fragment = 2131427483;
    public static final int club_card_server_change_fragment = 2131427484;
    public static final int common_foot_with_nav = 2131427485;
    /**
     * The five common_head_with_ names, from search through text_text, hold 2131427486 to
     * 2131427490 in the order shown.
     */
    public static final int common_head_with_search = 2131427486;
    public static final int common_head_with_search_more = 2131427487;
    public static final int common_head_with_search_no_more = 2131427488;
    public static final int common_head_with_text = 2131427489;
    public static final int common_head_with_text_text = 2131427490;
    public static final int common_select_date_time = 2131427491;
    public static final int common_select_reservation_date_time = 2131427492;
    public static final int customer_come_go_account_fragment = 2131427493;
    public static final int customer_info_fragment = 2131427494;
    public static final int customer_repair_register_fragment = 2131427495;
    /**
     * First of 12 design_ names, 2131427496 through 2131427507; their place between the customer_
     * and dialog_ names follows from sort order alone.
     */
    public static final int design_bottom_sheet_dialog = 2131427496;
    public static final int design_layout_snackbar = 2131427497;
    public static final int design_layout_snackbar_include = 2131427498;
    public static final int design_layout_tab_icon = 2131427499;
    public static final int design_layout_tab_text = 2131427500;
    public static final int design_menu_item_action_area = 2131427501;
    public static final int design_navigation_item = 2131427502;
    public static final int design_navigation_item_header = 2131427503;
    public static final int design_navigation_item_separator = 2131427504;
    public static final int design_navigation_item_subheader = 2131427505;
    public static final int design_navigation_menu = 2131427506;
    public static final int design_navigation_menu_item = 2131427507;
    /**
     * dialog_loading and dialog_loading_full differ only by suffix and hold 2131427508 and
     * 2131427509.
     */
    public static final int dialog_loading = 2131427508;
    public static final int dialog_loading_full = 2131427509;
    /**
     * The five fragment_ names, business, more, one, richeng and tablayout, take 2131427510 to
     * 2131427514.
     */
    public static final int fragment_business = 2131427510;
    public static final int fragment_more = 2131427511;
    public static final int fragment_one = 2131427512;
    public static final int fragment_richeng = 2131427513;
    public static final int fragment_tablayout = 2131427514;
    public static final int getui_notification = 2131427515;
    public static final int in_depot_buy_detail = 2131427516;
    public static final int in_depot_buy_detail_static = 2131427517;
    public static final int increment_popup_dialog = 2131427518;
    public static final int new_customer_info_fragment = 2131427519;
    public static final int new_customer_revisit_fragment = 2131427520;
    /**
     * notification_inc comes before the eight notification_media and notification_template names
     * because i sorts before m; together they hold 2131427521 to 2131427529.
     */
    public static final int notification_inc = 2131427521;
    public static final int notification_media_action = 2131427522;
    public static final int notification_media_cancel_action = 2131427523;
    public static final int notification_template_big_media = 2131427524;
    public static final int notification_template_big_media_narrow = 2131427525;
    public static final int notification_template_lines = 2131427526;
    public static final int notification_template_media = 2131427527;
    public static final int notification_template_part_chronometer = 2131427528;
    public static final int notification_template_part_time = 2131427529;
    public static final int part_info_fragment = 2131427530;
    public static final int part_info_repair_use_fragment = 2131427531;
    public static final int red_package_list_fragment = 2131427532;
    /**
     * Each repair_ name that has a _static twin sits one below it: repair_part_info is 2131427536
     * and repair_part_info_static is 2131427537.
     */
    public static final int repair_item = 2131427533;
    public static final int repair_other_info = 2131427534;
    public static final int repair_other_info_static = 2131427535;
    public static final int repair_part_info = 2131427536;
    public static final int repair_part_info_static = 2131427537;
    public static final int repair_server_item = 2131427538;
    public static final int repair_server_item_static = 2131427539;
    public static final int repair_time = 2131427540;
    public static final int scheduler_day = 2131427541;
    /**
     * The three select_dialog_ names hold 2131427542, 2131427543 and 2131427544, ordered item,
     * multichoice, singlechoice by their first differing letter.
     */
    public static final int select_dialog_item_material = 2131427542;
    public static final int select_dialog_multichoice_material = 2131427543;
    public static final int select_dialog_singlechoice_material = 2131427544;
    public static final int server_item_info_fragment = 2131427545;
    public static final int server_item_use_fragment = 2131427546;
    public static final int spinner_item = 2131427547;
    public static final int support_simple_spinner_dropdown_item = 2131427548;
    /**
     * Same pairing as the repair_ names: wash_part_info is 2131427549 and its _static twin
     * 2131427550, then wash_server_item 2131427551 and its twin 2131427552.
     */
    public static final int wash_part_info = 2131427549;
    public static final int wash_part_info_static = 2131427550;
    public static final int wash_server_item = 2131427551;
    public static final int wash_server_item_static = 2131427552;
    public static final int wei_coupon_list_fragment = 2131427553;
    /**
     * Highest value here, 2131427554, is the base plus 226, which confirms 227 names with no gaps;
     * it stays below 2147483647, the largest int, and the shown menu value 2131492864 lies 65310
     * above it, outside this range.
     */
    public static final int wei_lotte_list_fragment = 2131427554;

    /**
     * Sets nothing; since every field is static, code reads them through the class name and never
     * needs an instance.
     */
    public R$layout() {
    }
}
