package de.evrirel.rhmi.service;

/** Auto-generated resource identifiers. */
public final class R {

	public static final class anim {
		public static final int generic_fade_in_anim = 0x7f040000;
		public static final int generic_fade_out_anim = 0x7f040001;
		public static final int grow_from_middle = 0x7f040002;
		public static final int scale_in = 0x7f040003;
		public static final int scale_out = 0x7f040004;
		public static final int shrink_to_middle = 0x7f040005;
	}

	public static final class attr {
		public static final int coloredListPreferenceRadioButton = 0x7f010000;
		public static final int moduleColor = 0x7f010001;
		public static final int coloredTextViewStyle = 0x7f010002;
		public static final int lightColoredTextViewStyle = 0x7f010003;
		public static final int destroyButtonStyle = 0x7f010004;
		public static final int darkButtonStyle = 0x7f010005;
		public static final int darkImageButtonStyle = 0x7f010006;
		public static final int darkCircularButtonStyle = 0x7f010007;
		public static final int switchStyle = 0x7f010008;
		public static final int overscrollEdgeDrawable = 0x7f010009;
		public static final int overscrollGlowDrawable = 0x7f01000a;
		public static final int strokeThinDrawable = 0x7f01000b;
		public static final int frameDrawable = 0x7f01000c;
		public static final int reflected = 0x7f01000d;
		public static final int numberOfLevels = 0x7f01000e;
		public static final int pinCodeToggleButtonBackground = 0x7f01000f;
		public static final int searchViewBackground = 0x7f010010;
		public static final int searchViewCancelSelector = 0x7f010011;
		public static final int sectionHeaderStyle = 0x7f010012;
		public static final int cellSeparatorDrawable = 0x7f010013;
		public static final int listSelector = 0x7f010014;
		public static final int pinnedSectionHeaderLayoutResourceId = 0x7f010015;
		public static final int pinnedSectionHeaderTextViewResourceId = 0x7f010016;
		public static final int slidingButtonsMenuPlusBtnBackgorund = 0x7f010017;
		public static final int slidingButtonsMenuPlusBtnIcon = 0x7f010018;
	}

	public static final class color {
		public static final int audi_Black = 0x7f080000;
		public static final int audi_Blue = 0x7f080001;
		public static final int audi_BlueDark = 0x7f080002;
		public static final int audi_Green = 0x7f080003;
		public static final int audi_Orange = 0x7f080004;
		public static final int audi_Red = 0x7f080005;
		public static final int audi_Text_Blue = 0x7f080006;
		public static final int audi_Text_BlueDisabled = 0x7f080007;
		public static final int audi_Text_BlueLight = 0x7f080008;
		public static final int audi_Text_Green = 0x7f080009;
		public static final int audi_Text_GreenDisabled = 0x7f08000a;
		public static final int audi_Text_GreenLight = 0x7f08000b;
		public static final int audi_Text_Grey = 0x7f08000c;
		public static final int audi_Text_Orange = 0x7f08000d;
		public static final int audi_Text_OrangeDisabled = 0x7f08000e;
		public static final int audi_Text_OrangeLight = 0x7f08000f;
		public static final int audi_Text_Red = 0x7f080010;
		public static final int audi_Text_RedDisabled = 0x7f080011;
		public static final int audi_Text_RedLight = 0x7f080012;
		public static final int audi_Text_White = 0x7f080013;
		public static final int audi_Text_WhiteDisabled = 0x7f080014;
		public static final int audi_Transparent = 0x7f080015;
		public static final int audi_Transparent_BlackDark = 0x7f080016;
		public static final int audi_Transparent_BlackLight = 0x7f080017;
		public static final int audi_Transparent_BlackNightDark = 0x7f080018;
		public static final int audi_Transparent_Blue = 0x7f080019;
		public static final int audi_Transparent_Green = 0x7f08001a;
		public static final int audi_Transparent_Grey = 0x7f08001b;
		public static final int audi_Transparent_Orange = 0x7f08001c;
		public static final int audi_Transparent_Red = 0x7f08001d;
		public static final int audi_Transparent_White = 0x7f08001e;
		public static final int audi_White = 0x7f08001f;
		public static final int aal_basic_text_checked_color_selector = 0x7f080021;
		public static final int aal_basic_text_color_selector = 0x7f080022;
		public static final int aal_basic_text_light_color_selector = 0x7f080023;
		public static final int aal_blue_text_checked_color_selector = 0x7f080024;
		public static final int aal_blue_text_color_selector = 0x7f080025;
		public static final int aal_blue_text_light_color_selector = 0x7f080026;
		public static final int aal_green_text_checked_color_selector = 0x7f080027;
		public static final int aal_green_text_color_selector = 0x7f080028;
		public static final int aal_green_text_light_color_selector = 0x7f080029;
		public static final int aal_orange_text_checked_color_selector = 0x7f08002a;
		public static final int aal_orange_text_color_selector = 0x7f08002b;
		public static final int aal_orange_text_light_color_selector = 0x7f08002c;
		public static final int aal_red_text_checked_color_selector = 0x7f08002d;
		public static final int aal_red_text_color_selector = 0x7f08002e;
		public static final int aal_red_text_light_color_selector = 0x7f08002f;
	}

	public static final class drawable {
		public static final int play = 0x7f02017c;
		public static final int stop = 0x7f0201be;
		public static final int upnp_ic_stat_notify = 0x7f0201bf;
		public static final int aal_transparent_drawable = 0x7f020109;
		public static final int aal_basic_dialog_bg = 0x7f02001b;
		public static final int aal_basic_dialog_bg_holo_dark = 0x7f02001c;
		public static final int aal_blue_dialog_bg = 0x7f020068;
		public static final int aal_orange_edittext_default = 0x7f0200c0;
		public static final int aal_orange_edittext_pressed = 0x7f0200c1;
		public static final int aal_orange_edittext_selector = 0x7f0200c2;
		public static final int aal_orange_frame_drawable = 0x7f0200c6;
		public static final int aal_orange_list_cell_separator = 0x7f0200c7;
		public static final int aal_orange_list_highlight = 0x7f0200c8;
		public static final int aal_orange_list_item_group_selector = 0x7f0200c9;
		public static final int aal_orange_list_section_header_bg = 0x7f0200ca;
		public static final int aal_orange_menu_sliding_buttons_icon_plus_bg = 0x7f0200cc;
		public static final int aal_orange_menu_sliding_buttons_icon_plus_bg_pressed = 0x7f0200cd;
		public static final int aal_orange_sliding_buttons_menu_plus_btn_selector = 0x7f0200d5;
		public static final int aal_orange_stroke_thin = 0x7f0200d6;
		public static final int aal_orange_overscroll_edge = 0x7f0200ce;
		public static final int aal_orange_overscroll_glow = 0x7f0200cf;
		public static final int aal_orange_switch_thumb = 0x7f0200d7;
		public static final int aal_orange_switch_thumb_activated = 0x7f0200d8;
		public static final int aal_orange_switch_thumb_disabled = 0x7f0200d9;
		public static final int aal_orange_switch_thumb_pressed = 0x7f0200da;
		public static final int aal_orange_switch_thumb_selector = 0x7f0200db;
		public static final int aal_orange_switch_track = 0x7f0200dc;
		public static final int aal_orange_switch_track_selector = 0x7f0200dd;
		public static final int aal_green_fastscroll_thumb_default = 0x7f02009d;
		public static final int aal_green_fastscroll_thumb_pressed = 0x7f02009e;
		public static final int aal_orange_fastscroll_thumb_default = 0x7f0200c3;
		public static final int aal_orange_fastscroll_thumb_pressed = 0x7f0200c4;
		public static final int aal_orange_fastscroll_thumb_selector = 0x7f0200c5;
		public static final int aal_red_fastscroll_thumb_default = 0x7f0200f1;
		public static final int aal_red_fastscroll_thumb_pressed = 0x7f0200f2;
		public static final int aal_blue_fastscroll_thumb_default = 0x7f02006c;
		public static final int aal_blue_fastscroll_thumb_pressed = 0x7f02006d;
		public static final int aal_blue_button_default = 0x7f02005c;
		public static final int aal_blue_button_pressed = 0x7f020062;
		public static final int aal_blue_button_disabled = 0x7f02005e;
		public static final int aal_blue_button_darker = 0x7f02005a;
		public static final int aal_blue_button_darker_pressed = 0x7f02005b;
		public static final int aal_blue_button_circular_darker = 0x7f020056;
		public static final int aal_blue_button_circular_darker_pressed = 0x7f020057;
		public static final int aal_blue_button_map_default = 0x7f02005f;
		public static final int aal_blue_button_map_pressed = 0x7f020060;
		public static final int aal_blue_button_map_selector = 0x7f020061;
		public static final int aal_orange_button_default = 0x7f0200b8;
		public static final int aal_orange_button_pressed = 0x7f0200bb;
		public static final int aal_orange_button_disabled = 0x7f0200ba;
		public static final int aal_red_button_default = 0x7f0200e6;
		public static final int aal_red_button_pressed = 0x7f0200e9;
		public static final int aal_red_button_disabled = 0x7f0200e8;
		public static final int aal_green_button_default = 0x7f020093;
		public static final int aal_green_button_pressed = 0x7f020096;
		public static final int aal_green_button_disabled = 0x7f020095;
		public static final int aal_basic_button_default = 0x7f02000d;
		public static final int aal_basic_button_default_pressed = 0x7f02000f;
		public static final int aal_basic_button_default_disabled = 0x7f02000e;
		public static final int aal_basic_button_destroy = 0x7f020011;
		public static final int aal_basic_button_destroy_pressed = 0x7f020013;
		public static final int aal_basic_button_destroy_disabled = 0x7f020012;
		public static final int aal_orange_button_default_selector = 0x7f0200b9;
		public static final int aal_red_button_default_selector = 0x7f0200e7;
		public static final int aal_green_button_default_selector = 0x7f020094;
		public static final int aal_blue_button_default_selector = 0x7f02005d;
		public static final int aal_blue_button_dark_selector = 0x7f020059;
		public static final int aal_blue_button_dark_circular_selector = 0x7f020058;
		public static final int aal_red_button_dark_selector = 0x7f0200e5;
		public static final int aal_basic_button_default_selector = 0x7f020010;
		public static final int aal_basic_button_destroy_selector = 0x7f020014;
		public static final int aal_basic_checkbox_checked = 0x7f020016;
		public static final int aal_basic_checkbox_unchecked = 0x7f02001a;
		public static final int aal_basic_checkbox_selector = 0x7f020019;
		public static final int aal_basic_list_cell_separator = 0x7f020031;
		public static final int aal_basic_list_divider = 0x7f020032;
		public static final int aal_basic_list_highlight = 0x7f020033;
		public static final int aal_basic_list_item_group_selector = 0x7f020034;
		public static final int aal_basic_list_section_header_bg = 0x7f020035;
		public static final int aal_basic_frame_drawable = 0x7f020030;
		public static final int aal_basic_stroke_thin = 0x7f02004b;
		public static final int aal_basic_overscroll_edge = 0x7f02003d;
		public static final int aal_basic_overscroll_glow = 0x7f02003e;
		public static final int aal_blue_list_cell_separator = 0x7f020073;
		public static final int aal_blue_list_highlight = 0x7f020074;
		public static final int aal_blue_list_item_group_selector = 0x7f020075;
		public static final int aal_blue_list_section_header_bg = 0x7f020076;
		public static final int aal_blue_frame_drawable = 0x7f020071;
		public static final int aal_blue_stroke_thin = 0x7f020088;
		public static final int aal_blue_overscroll_edge = 0x7f02007a;
		public static final int aal_blue_overscroll_glow = 0x7f02007b;
		public static final int aal_red_list_cell_separator = 0x7f0200f4;
		public static final int aal_red_list_highlight = 0x7f0200f5;
		public static final int aal_red_list_item_group_selector = 0x7f0200f6;
		public static final int aal_red_list_section_header_bg = 0x7f0200f7;
		public static final int aal_red_frame_drawable = 0x7f0200f3;
		public static final int aal_red_stroke_thin = 0x7f020103;
		public static final int aal_red_overscroll_edge = 0x7f0200fb;
		public static final int aal_red_overscroll_glow = 0x7f0200fc;
		public static final int aal_green_list_cell_separator = 0x7f0200a0;
		public static final int aal_green_list_highlight = 0x7f0200a1;
		public static final int aal_green_list_item_group_selector = 0x7f0200a2;
		public static final int aal_green_list_section_header_bg = 0x7f0200a3;
		public static final int aal_green_frame_drawable = 0x7f02009f;
		public static final int aal_green_stroke_thin = 0x7f0200af;
		public static final int aal_green_overscroll_edge = 0x7f0200a7;
		public static final int aal_green_overscroll_glow = 0x7f0200a8;
		public static final int aal_actionbar_audi_logo = 0x7f020001;
		public static final int aal_basic_actionbar_bg = 0x7f020002;
		public static final int aal_basic_actionbar_icon_add_car = 0x7f020003;
		public static final int aal_basic_actionbar_icon_delete = 0x7f020004;
		public static final int aal_basic_actionbar_icon_done = 0x7f020005;
		public static final int aal_basic_actionbar_icon_edit = 0x7f020006;
		public static final int aal_basic_actionbar_icon_help = 0x7f020007;
		public static final int aal_basic_actionbar_icon_search = 0x7f020008;
		public static final int aal_basic_actionbar_icon_sync = 0x7f020009;
		public static final int aal_basic_actionbar_icon_undone = 0x7f02000a;
		public static final int aal_basic_actionbar_tab_bg = 0x7f02000b;
		public static final int aal_basic_actionmenu_item_selector = 0x7f02000c;
		public static final int aal_orange_actionbar_bg = 0x7f0200b5;
		public static final int aal_orange_actionbar_tab_bg = 0x7f0200b6;
		public static final int aal_orange_actionmenu_item_selector = 0x7f0200b7;
		public static final int aal_red_actionbar_bg = 0x7f0200e2;
		public static final int aal_red_actionbar_tab_bg = 0x7f0200e3;
		public static final int aal_red_actionmenu_item_selector = 0x7f0200e4;
		public static final int aal_green_actionbar_bg = 0x7f020090;
		public static final int aal_green_actionbar_tab_bg = 0x7f020091;
		public static final int aal_green_actionmenu_item_selector = 0x7f020092;
		public static final int aal_blue_actionbar_bg = 0x7f020052;
		public static final int aal_blue_actionbar_map_bg = 0x7f020053;
		public static final int aal_blue_actionbar_tab_bg = 0x7f020054;
		public static final int aal_blue_actionmenu_item_selector = 0x7f020055;
		public static final int aal_basic_checkbox_select_checked = 0x7f020017;
		public static final int aal_basic_checkbox_select_unchecked = 0x7f020018;
		public static final int aal_basic_edit_text_icon_clear_default = 0x7f02001e;
		public static final int aal_basic_edit_text_icon_clear_pressed = 0x7f020020;
		public static final int aal_basic_edittext_default = 0x7f020021;
		public static final int aal_basic_edittext_pressed = 0x7f020022;
		public static final int aal_basic_edittext_selector = 0x7f020023;
		public static final int aal_basic_fastscroll_thumb_default = 0x7f020024;
		public static final int aal_basic_fastscroll_thumb_pressed = 0x7f020025;
		public static final int aal_basic_radio_button_checked = 0x7f020043;
		public static final int aal_basic_radio_button_unchecked = 0x7f020045;
		public static final int aal_basic_radio_button_selector = 0x7f020044;
		public static final int aal_basic_tab_bg_selected = 0x7f02004c;
		public static final int aal_basic_tab_bg_selected_pressed = 0x7f02004d;
		public static final int aal_basic_tab_bg_unselected = 0x7f02004e;
		public static final int aal_basic_tab_bg_unselected_pressed = 0x7f02004f;
		public static final int aal_basic_cab_bg_top = 0x7f020015;
		public static final int aal_basic_edit_text_icon_clear_invisible = 0x7f02001f;
		public static final int aal_basic_tab_selector = 0x7f020050;
		public static final int aal_basic_transparent_up_indicator = 0x7f020051;
		public static final int aal_blue_edittext_default = 0x7f020069;
		public static final int aal_blue_edittext_pressed = 0x7f02006a;
		public static final int aal_blue_edittext_selector = 0x7f02006b;
		public static final int aal_blue_checkbox_checked = 0x7f020066;
		public static final int aal_blue_checkbox_unchecked = 0x7f020067;
		public static final int aal_blue_radio_button_checked = 0x7f020082;
		public static final int aal_blue_radio_button_unchecked = 0x7f020084;
		public static final int aal_blue_radio_button_selector = 0x7f020083;
		public static final int aal_blue_tab_bg_selected = 0x7f020089;
		public static final int aal_blue_tab_bg_selected_pressed = 0x7f02008a;
		public static final int aal_blue_tab_bg_unselected = 0x7f02008b;
		public static final int aal_blue_tab_bg_unselected_pressed = 0x7f02008c;
		public static final int aal_blue_tab_selector = 0x7f02008d;
		public static final int aal_blue_cab_done_default = 0x7f020063;
		public static final int aal_blue_cab_done_pressed = 0x7f020064;
		public static final int aal_blue_cab_done_selector = 0x7f020065;
		public static final int aal_blue_icon_help_arrow = 0x7f020072;
		public static final int aal_green_checkbox_checked = 0x7f020098;
		public static final int aal_green_checkbox_unchecked = 0x7f020099;
		public static final int aal_green_edittext_default = 0x7f02009a;
		public static final int aal_green_edittext_pressed = 0x7f02009b;
		public static final int aal_green_edittext_selector = 0x7f02009c;
		public static final int aal_green_radio_button_checked = 0x7f0200a9;
		public static final int aal_green_radio_button_unchecked = 0x7f0200ab;
		public static final int aal_green_radio_button_selector = 0x7f0200aa;
		public static final int aal_green_tab_bg_selected = 0x7f0200b0;
		public static final int aal_green_tab_bg_selected_pressed = 0x7f0200b1;
		public static final int aal_green_tab_bg_unselected = 0x7f0200b2;
		public static final int aal_green_tab_bg_unselected_pressed = 0x7f0200b3;
		public static final int aal_green_cab_done_selector = 0x7f020097;
		public static final int aal_orange_checkbox_checked = 0x7f0200bd;
		public static final int aal_orange_checkbox_selector = 0x7f0200be;
		public static final int aal_orange_checkbox_unchecked = 0x7f0200bf;
		public static final int aal_orange_radio_button_checked = 0x7f0200d0;
		public static final int aal_orange_radio_button_unchecked = 0x7f0200d2;
		public static final int aal_orange_radio_button_selector = 0x7f0200d1;
		public static final int aal_orange_tab_bg_selected = 0x7f0200de;
		public static final int aal_orange_tab_bg_selected_pressed = 0x7f0200df;
		public static final int aal_orange_tab_bg_unselected = 0x7f0200e0;
		public static final int aal_orange_tab_bg_unselected_pressed = 0x7f0200e1;
		public static final int aal_orange_cab_done_selector = 0x7f0200bc;
		public static final int aal_red_checkbox_checked = 0x7f0200eb;
		public static final int aal_red_checkbox_selector = 0x7f0200ec;
		public static final int aal_red_checkbox_unchecked = 0x7f0200ed;
		public static final int aal_red_edittext_default = 0x7f0200ee;
		public static final int aal_red_edittext_pressed = 0x7f0200ef;
		public static final int aal_red_edittext_selector = 0x7f0200f0;
		public static final int aal_red_radio_button_checked = 0x7f0200fd;
		public static final int aal_red_radio_button_unchecked = 0x7f0200ff;
		public static final int aal_red_radio_button_selector = 0x7f0200fe;
		public static final int aal_red_tab_bg_selected = 0x7f020104;
		public static final int aal_red_tab_bg_selected_pressed = 0x7f020105;
		public static final int aal_red_tab_bg_unselected = 0x7f020106;
		public static final int aal_red_tab_bg_unselected_pressed = 0x7f020107;
		public static final int aal_red_cab_done_selector = 0x7f0200ea;
		public static final int aal_basic_search_view_bg = 0x7f020047;
		public static final int aal_basic_search_view_cancel_selector = 0x7f020048;
		public static final int aal_basic_search_view_icon_search = 0x7f020049;
		public static final int aal_basic_ratingbar_selector = 0x7f020046;
		public static final int aal_basic_flip_box_ratingbar_star_full = 0x7f02002e;
		public static final int aal_basic_flip_box_ratingbar_star_empty = 0x7f02002d;
		public static final int aal_basic_flip_box_ratingbar_star_half = 0x7f02002f;
		public static final int aal_basic_flip_box_icon_flip_back = 0x7f020026;
		public static final int aal_basic_flip_box_icon_flip_front = 0x7f020027;
		public static final int aal_basic_menu_icon_calendar = 0x7f020036;
		public static final int aal_basic_menu_icon_contact = 0x7f020037;
		public static final int aal_basic_menu_sliding_buttons_icon_plus_bg = 0x7f020039;
		public static final int aal_basic_menu_sliding_buttons_icon_plus_bg_pressed = 0x7f02003a;
		public static final int aal_basic_menu_sliding_buttons_icon_plus_default = 0x7f02003b;
		public static final int aal_basic_pin_toggle = 0x7f02003f;
		public static final int aal_basic_pin_toggle_bg = 0x7f020040;
		public static final int aal_basic_sliding_buttons_menu_plus_btn_selector = 0x7f02004a;
		public static final int aal_blue_search_view_bg = 0x7f020085;
		public static final int aal_blue_search_view_cancel_selector = 0x7f020086;
		public static final int aal_green_search_view_bg = 0x7f0200ac;
		public static final int aal_green_search_view_cancel_selector = 0x7f0200ad;
		public static final int aal_orange_search_view_bg = 0x7f0200d3;
		public static final int aal_orange_search_view_cancel_selector = 0x7f0200d4;
		public static final int aal_red_search_view_bg = 0x7f020100;
		public static final int aal_red_search_view_cancel_selector = 0x7f020101;
		public static final int aal_green_menu_button_icon_plus = 0x7f0200a4;
		public static final int aal_green_menu_sliding_buttons_icon_plus_bg = 0x7f0200a5;
		public static final int aal_green_menu_sliding_buttons_icon_plus_bg_pressed = 0x7f0200a6;
		public static final int aal_green_sliding_buttons_menu_plus_btn_selector = 0x7f0200ae;
		public static final int aal_orange_menu_button_icon_plus = 0x7f0200cb;
		public static final int aal_map_search_view_bg = 0x7f0200b4;
		public static final int aal_red_menu_button_icon_plus = 0x7f0200f8;
		public static final int aal_red_menu_sliding_buttons_icon_plus_bg = 0x7f0200f9;
		public static final int aal_red_menu_sliding_buttons_icon_plus_bg_pressed = 0x7f0200fa;
		public static final int aal_red_sliding_buttons_menu_plus_btn_selector = 0x7f020102;
		public static final int aal_blue_menu_button_icon_plus = 0x7f020077;
		public static final int aal_blue_menu_sliding_buttons_icon_plus_bg = 0x7f020078;
		public static final int aal_blue_menu_sliding_buttons_icon_plus_bg_pressed = 0x7f020079;
		public static final int aal_blue_sliding_buttons_menu_plus_btn_selector = 0x7f020087;
		public static final int aal_basic_notification_icon_audi_logo = 0x7f02003c;
		public static final int aal_basic_menu_icon_pin_google = 0x7f020038;
		public static final int aal_basic_flip_box_icon_mail = 0x7f020029;
		public static final int aal_basic_flip_box_icon_phone = 0x7f02002a;
		public static final int aal_basic_flip_box_icon_url = 0x7f02002b;
		public static final int aal_basic_flip_box_icon_work = 0x7f02002c;
		public static final int aal_basic_flip_box_icon_home = 0x7f020028;
		public static final int aal_basic_pinview_box_default = 0x7f020041;
		public static final int aal_basic_pinview_box_entry = 0x7f020042;
		public static final int aal_basic_dragtosend_overlay = 0x7f02001d;
		public static final int aal_dragtosend_overlay_background = 0x7f02008e;
		public static final int aal_blue_pic_flip_box_crop = 0x7f02007c;
		public static final int aal_blue_pic_flip_box_crop_pressed = 0x7f02007d;
		public static final int aal_blue_flip_box_bg_default = 0x7f02006e;
		public static final int aal_blue_flip_box_bg_sendable = 0x7f02006f;
		public static final int aal_blue_flip_box_pic_crop_selector = 0x7f020070;
		public static final int aal_blue_pinview_box_default = 0x7f020080;
		public static final int aal_blue_pinview_box_entry = 0x7f020081;
		public static final int aal_blue_pin_toggle = 0x7f02007e;
		public static final int aal_blue_pin_toggle_bg = 0x7f02007f;
		public static final int aal_relocate_helper_arrow = 0x7f020108;
		public static final int aal_dragtosend_overlay_default_image = 0x7f02008f;
		public static final int ic_permission = 0x7f02014c;
		public static final int gu_map_callout_bg = 0x7f02012d;
		public static final int gu_map_callout_disclosure = 0x7f02012e;
		public static final int gu_map_pin_bg = 0x7f02012f;
		public static final int gu_map_pin_cluster_bg = 0x7f020130;
		public static final int gu_map_pin_draggable = 0x7f020131;
		public static final int gu_map_pin_normal = 0x7f020132;
		public static final int gu_map_toggle_compass = 0x7f020133;
		public static final int gu_map_toggle_compass_pressed = 0x7f020134;
		public static final int gu_map_toggle_maptype_hybrid = 0x7f020135;
		public static final int gu_map_toggle_maptype_hybrid_pressed = 0x7f020136;
		public static final int gu_map_toggle_maptype_satellite = 0x7f020137;
		public static final int gu_map_toggle_maptype_satellite_pressed = 0x7f020138;
		public static final int gu_map_toggle_maptype_standard = 0x7f020139;
		public static final int gu_map_toggle_maptype_standard_pressed = 0x7f02013a;
		public static final int gu_map_toggle_myposition = 0x7f02013b;
		public static final int gu_map_toggle_myposition_pressed = 0x7f02013c;
		public static final int gu_map_toggle_north = 0x7f02013d;
		public static final int gu_map_toggle_north_pressed = 0x7f02013e;
		public static final int gu_map_toggle_poime_both = 0x7f02013f;
		public static final int gu_map_toggle_poime_both_pressed = 0x7f020140;
		public static final int gu_map_toggle_poime_disabled = 0x7f020141;
		public static final int gu_map_toggle_poime_gone = 0x7f020142;
		public static final int gu_map_toggle_poime_gone_pressed = 0x7f020143;
		public static final int gu_map_toggle_poime_poionly = 0x7f020144;
		public static final int gu_map_toggle_poime_poionly_pressed = 0x7f020145;
		public static final int gu_map_toggle_reload = 0x7f020146;
		public static final int gu_map_toggle_reload_disabled = 0x7f020147;
		public static final int gu_map_toggle_reload_pressed = 0x7f020148;
		public static final int gu_map_toolbar_bg = 0x7f020149;
		public static final int gu_map_toolbar_shadow = 0x7f02014a;
		public static final int sdk_navigation_map_layer_levels = 0x7f02017f;
		public static final int sdk_navigation_map_focus_levels = 0x7f02017d;
		public static final int sdk_navigation_map_follow_me_levels = 0x7f02017e;
		public static final int sdk_navigation_map_poi_me_levels = 0x7f020180;
		public static final int sdk_navigation_map_reload_selector = 0x7f020181;
		public static final int wear_notification_image_default = 0x7f0201c0;
	}

	public static final class dimen {
		// custom dimension
		public static final int aal_sliding_buttons_menu_gap = 0x7f090000;
		public static final int action_dialog_margin = 0x7f090006;

		public static final int action_dialog_content_scrollview_padding_top = 0x7f090004;

		public static final int action_dialog_content_scrollview_padding_bottom = 0x7f090001;

		public static final int action_dialog_content_scrollview_padding_right = 0x7f090003;

		public static final int action_dialog_content_scrollview_padding_left = 0x7f090002;

		public static final int action_dialog_content_textview_padding = 0x7f090005;

		public static final int action_dialog_title_template_padding_right = 0x7f090008;

		public static final int action_dialog_title_template_padding_left = 0x7f090007;

		public static final int action_dialog_title_textview_padding = 0x7f090009;

		public static final int drag2send_cards_margin_top_dp = 0x7f09000e;

		public static final int list_item_minheight = 0x7f09000f;

		public static final int list_item_paddingTop = 0x7f090013;

		public static final int list_item_paddingBottom = 0x7f090010;

		public static final int list_item_paddingLeft = 0x7f090011;

		public static final int list_item_paddingRight = 0x7f090012;

	}

	public static final class id {
		public static final int start_service_btn = 0x7f0d0058;
		public static final int stop_service_btn = 0x7f0d0059;
		public static final int aal_SlidingButtonsMenu_LAYOUT = 0x7f0d0053;
		public static final int aal_SlidingButtonsMenu_SHADOW_OVERLAY = 0x7f0d0054;
		public static final int aal_SlidingButtonsMenu_CONTAINER = 0x7f0d0055;
		public static final int aal_SlidingButtonsMenu_BTN_ADD_LAYOUT = 0x7f0d0056;
		public static final int aal_SlidingButtonsMenu_BTN_ADD_ICON = 0x7f0d0057;
		public static final int sdk_SimpleListDialog = 0x7f0d0010;
		public static final int sdk_SimpleListDialog_Title = 0x7f0d0011;
		public static final int sdk_SimpleListDialog_List = 0x7f0d0012;
		public static final int sdk_ProgressDialog = 0x7f0d000d;
		public static final int sdk_ProgressDialog_ProgressBar = 0x7f0d000e;
		public static final int sdk_ProgressDialog_Message = 0x7f0d000f;
		public static final int parentPanel = 0x7f0d0000;
		public static final int topPanel = 0x7f0d0001;
		public static final int titleDividerTop = 0x7f0d0002;
		public static final int title_template = 0x7f0d0003;
		public static final int sdk_ActionDialog_Title = 0x7f0d0004;
		public static final int titleDivider = 0x7f0d0005;
		public static final int contentPanel = 0x7f0d0006;
		public static final int scrollView = 0x7f0d0007;
		public static final int sdk_ActionDialog_Message = 0x7f0d0008;
		public static final int buttonPanel = 0x7f0d0009;
		public static final int sdk_ActionDialog_Cancel = 0x7f0d000a;
		public static final int sdk_ActionDialog_InvokeAction_1 = 0x7f0d000b;
		public static final int sdk_ActionDialog_InvokeAction_2 = 0x7f0d000c;
		public static final int sdk_PoiFlipBox_FRONT = 0x7f0d0043;
		public static final int sdk_PoiFlipBox_front_BTN_FLIP_BOX = 0x7f0d0045;
		public static final int sdk_PoiFlipBox_front_IC_ADDRESS_TYPE = 0x7f0d0044;
		public static final int sdk_PoiFlipBox_front_SCROLL_VIEW = 0x7f0d0046;
		public static final int sdk_PoiFlipBox_front_ITEM_TITLE = 0x7f0d0047;
		public static final int sdk_PoiFlipBox_front_EDITABLE_ITEM_TITLE = 0x7f0d0048;
		public static final int sdk_PoiFlipBox_front_ADDRESS_TITLE = 0x7f0d0049;
		public static final int sdk_PoiFlipBox_front_ADDRESS_LINE_1 = 0x7f0d004a;
		public static final int sdk_PoiFlipBox_front_ADDRESS_LINE_2 = 0x7f0d004b;
		public static final int sdk_PoiFlipBox_front_ADDRESS_LINE_3 = 0x7f0d004c;
		public static final int sdk_PoiFlipBox_BACK = 0x7f0d0037;
		public static final int sdk_PoiFlipBox_back_SCROLL_VIEW = 0x7f0d0038;
		public static final int sdk_PoiFlipBox_back_CONTENT = 0x7f0d0039;
		public static final int sdk_PoiFlipBox_back_POI_IMAGE_VIEW = 0x7f0d003a;
		public static final int sdk_PoiFlipBox_back_RATING_LAYOUT = 0x7f0d003b;
		public static final int sdk_PoiFlipBox_back_RATING_KEYTEXT = 0x7f0d003c;
		public static final int sdk_PoiFlipBox_back_RATINGBAR = 0x7f0d003d;
		public static final int sdk_PoiFlipBox_back_BUTTON_CONTAINER = 0x7f0d003e;
		public static final int sdk_PoiFlipBox_back_MetaInfo = 0x7f0d003f;
		public static final int sdk_PoiFlipBox_back_FOOTER = 0x7f0d0040;
		public static final int sdk_PoiFlipBox_back_Copyright = 0x7f0d0041;
		public static final int sdk_PoiFlipBox_back_BTN_FLIP_BOX = 0x7f0d0042;
		public static final int drag2sendFragment_layout = 0x7f0d0013;
		public static final int drag2sendFragment_overlay_background = 0x7f0d0014;
		public static final int drag2sendFragment_CAR_OVERLAY = 0x7f0d0015;
		public static final int drag2sendFragment_CARDS_OVERLAY = 0x7f0d0016;
		public static final int drag2sendFragment_CARDS_CENTER = 0x7f0d0017;
		public static final int drag2sendFragment_SEND_ANIMATION_CONTAINER = 0x7f0d0018;
		public static final int drag2sendFragment_FLIPBOX = 0x7f0d0019;
		public static final int sdk_PicFlipBox_BACK = 0x7f0d001d;
		public static final int sdk_PicFlipBox_back_META_DATA_CONTAINER = 0x7f0d001e;
		public static final int sdk_PicFlipBox_back_DATE_FIELD = 0x7f0d001f;
		public static final int sdk_PicFlipBox_back_IMAGE_NAME = 0x7f0d0020;
		public static final int sdk_PicFlipBox_back_ICON_FLIP_BOX = 0x7f0d0021;
		public static final int sdk_PicFlipBox_back_BTN_FLIP_BOX = 0x7f0d0022;
		public static final int sdk_PicFlipBox_FRONT = 0x7f0d0023;
		public static final int sdk_PicFlipBox_front_IC_ADDRESS_TYPE = 0x7f0d0024;
		public static final int sdk_PicFlipBox_front_IMAGE_VIEW = 0x7f0d0025;
		public static final int sdk_PicFlipBox_front_IMAGE_OVERLAY_BUTTON = 0x7f0d0026;
		public static final int sdk_PicFlipBox_front_ADDRESS_LINE_1 = 0x7f0d0027;
		public static final int sdk_PicFlipBox_front_ADDRESS_LINE_2 = 0x7f0d0028;
		public static final int sdk_PicFlipBox_front_ADDRESS_LINE_3 = 0x7f0d0029;
		public static final int sdk_PicFlipBox_front_HELP_LAYOUT = 0x7f0d002a;
		public static final int sdk_PicFlipBox_front_HELP_TEXT = 0x7f0d002b;
		public static final int sdk_PicFlipBox_front_IMG_ARROW = 0x7f0d002c;
		public static final int sdk_PicFlipBox_front_BTN_FLIP_BOX = 0x7f0d002d;

		public static final int sdk_widget_FLIP_BOX = 0x7f0d001b;
		public static final int sdk_flip_box_MetaButton = 0x7f0d001a;

		public static final int sdk_navigation_SearchView_LAYOUT = 0x7f0d004f;
		public static final int sdk_navigation_SearchView_IC_LEFT = 0x7f0d0050;
		public static final int sdk_navigation_SearchView_SEARCH_FIELD = 0x7f0d0051;
		public static final int sdk_navigation_SearchView_BTN_CANCEL = 0x7f0d0052;

		public static final int pinBox = 0x7f0d002f;
		public static final int pinBox0 = 0x7f0d0030;
		public static final int pinBox1 = 0x7f0d0031;
		public static final int pinBox2 = 0x7f0d0032;
		public static final int pinBox3 = 0x7f0d0033;
		public static final int pinBoxFake = 0x7f0d0034;
		public static final int pinDescription = 0x7f0d0035;
		public static final int pinBoxOverlay = 0x7f0d0036;
		public static final int title = 0x7f0d002e;

		// ListView_SectionHeader
		public static final int aal_list_pinnedSectionHeader_TEXT_SECTIONHEADER = 0x7f0d001c;

		public static final int dialog_title = 0x7f0d004d;
		public static final int text1 = 0x7f0d004e;

		public static final int sdk_map_marker_InfoWindow_ICON = 0x7f0d00c3;
		public static final int sdk_map_marker_InfoWindow_TITLE = 0x7f0d00c4;
		public static final int sdk_map_marker_InfoWindow_SUBTITLE = 0x7f0d00c5;

		public static final int icon = 0x7f0d00a2;

		public static final int autocomplete_text_view = 0x7f0d008a;

		// Map Fragment
		public static final int AudiMapFragment_MAP_VIEW = 0x7f0d0083;
		public static final int AudiMapFragment_SEARCH_VIEW = 0x7f0d0084;
		public static final int AudiMapFragment_BTN_LAYER_TOGGLE = 0x7f0d0085;
		public static final int AudiMapFragment_MAP_TARGET_TOGGLE_BTN_CONTAINER = 0x7f0d0086;
		public static final int AudiMapFragment_BTN_POI_AND_ME = 0x7f0d0087;
		public static final int AudiMapFragment_BTN_MY_POSITION = 0x7f0d0088;
		public static final int AudiMapFragment_BTN_RELOAD = 0x7f0d0089;
	}

	public static final class layout {
		public static final int aal_dialog_action = 0x7f030000;
		public static final int aal_dialog_progress = 0x7f030001;
		public static final int aal_dialog_progress_fragment = 0x7f030002;
		public static final int aal_dialog_simple_list = 0x7f030003;

		public static final int aal_search_view = 0x7f03000f;

		public static final int aal_sliding_buttons_menu = 0x7f030010;

		public static final int activity_debug_list = 0x7f030012;

		public static final int aal_pin_code_view = 0x7f03000a;
		public static final int aal_list_pinned_section_header = 0x7f030007;

		public static final int aal_preference_coloredlist = 0x7f03000d;
		public static final int aal_preference_coloredlist_item = 0x7f03000e;

		public static final int aal_flip_box_widget = 0x7f030006;
		public static final int aal_poi_flip_box_back = 0x7f03000b;
		public static final int aal_poi_flip_box_front = 0x7f03000c;
		public static final int aal_pic_flip_box_front = 0x7f030009;
		public static final int aal_pic_flip_box_back = 0x7f030008;
		public static final int aal_flip_box_meta_button = 0x7f030005;

		public static final int aal_drag_to_send_fragment = 0x7f030004;

		public static final int list_item_application = 0x7f030021;

		public static final int map_marker_info_window = 0x7f030025;

		public static final int autocomplete_list_item = 0x7f030018;

		public static final int audi_map_fragment = 0x7f030017;

	}

	public static final class string {
		public static final int rhmi_notification_message_connected = 0x7f0a012e;
		public static final int rhmi_notification_message_not_connected = 0x7f0a012f;
		public static final int rhmi_permission_run_rhmi_applications_description = 0x7f0a0130;
		public static final int rhmi_permission_run_rhmi_applications_title = 0x7f0a0131;
		public static final int rhmi_permission_vehicle_data_description = 0x7f0a0132;
		public static final int rhmi_permission_vehicle_data_title = 0x7f0a0133;
		public static final int aal_common_notification_message = 0x7f0a0013;
		public static final int aal_common_notification_message_description = 0x7f0a0014;
		public static final int aal_common_notification_title = 0x7f0a0015;
		public static final int aaf_alert_no_internet_button_ok = 0x7f0a0001;
		public static final int aaf_alert_no_internet_label_message = 0x7f0a0002;
		public static final int aaf_alert_no_internet_label_title = 0x7f0a0003;
		public static final int aaf_dialog_button_NO = 0x7f0a0008;
		public static final int aaf_dialog_button_OKAY = 0x7f0a0009;
		public static final int aaf_dialog_button_YES = 0x7f0a000a;
		public static final int aaf_dialog_button_cancel = 0x7f0a000b;
		public static final int aaf_dialog_generic_error_text = 0x7f0a000c;
		public static final int aaf_dialog_generic_error_title = 0x7f0a000d;
		public static final int aaf_pi_nsdate_today = 0x7f0a000e;
		public static final int aaf_pi_nsdate_tomorrow = 0x7f0a000f;
		public static final int aaf_widget_flip_box_NoMetaInfo_textView_text = 0x7f0a0010;
		public static final int aaf_widget_flip_box_rating = 0x7f0a0011;
		public static final int aaf_widget_picbox_label_click_here_to_relocate = 0x7f0a0012;
		public static final int amc_alert_install_latest_play_services_button_cancel = 0x7f0a0017;
		public static final int amc_alert_install_latest_play_services_button_install = 0x7f0a0018;
		public static final int amc_alert_install_latest_play_services_message = 0x7f0a0019;
		public static final int amc_alert_install_latest_play_services_title = 0x7f0a001a;
		public static final int amc_alert_server_error_button_ok = 0x7f0a001b;
		public static final int amc_alert_server_error_button_retry = 0x7f0a001c;
		public static final int amc_alert_server_error_label_message_without_error_code = 0x7f0a001d;
		public static final int amc_alert_server_error_label_title = 0x7f0a001e;
		public static final int amc_alert_server_errror_label_message = 0x7f0a001f;
		public static final int default_bold_font_family = 0x7f0a0112;
		public static final int default_regular_font_family = 0x7f0a0114;
		public static final int default_bold_font = 0x7f0a0111;
		public static final int default_regular_font = 0x7f0a0113;
		public static final int sdk_tag_widget_ClearableEditText_EDIT_TEXT = 0x7f0a0135;
		public static final int sdk_tag_widget_ClearableEditText_BTN_CANCEL = 0x7f0a0134;
	}

	public static final class style {
		public static final int Audi_OrangeTheme = 0x7f0b002a;
		public static final int Audi_OrangeTheme_ActionButton_CloseMode = 0x7f0b002b;
		public static final int Audi_OrangeTheme_Button = 0x7f0b002c;
		public static final int Audi_OrangeTheme_Checkbox = 0x7f0b002e;
		public static final int Audi_OrangeTheme_EditText = 0x7f0b0030;
		public static final int Audi_OrangeTheme_LightColoredTextView = 0x7f0b0032;
		public static final int Audi_OrangeTheme_RadioButton = 0x7f0b0034;
		public static final int Audi_OrangeTheme_Switch = 0x7f0b0035;
		public static final int Audi_OrangeTheme_ButtonDark = 0x7f0b002d;
		public static final int Audi_OrangeTheme_ListView_SectionHeader_TextView = 0x7f0b0033;
		public static final int Audi_OrangeTheme_ColoredTextView = 0x7f0b002f;
		public static final int Audi_OrangeTheme_ImageButton = 0x7f0b0031;
		public static final int Audi_OrangeTheme_ActionBarTabBar = 0x7f0b008c;
		public static final int Audi_OrangeTheme_ActionBarStyle = 0x7f0b008b;
		public static final int Audi_GreenTheme = 0x7f0b001e;
		public static final int Audi_GreenTheme_ActionButton_CloseMode = 0x7f0b001f;
		public static final int Audi_GreenTheme_Button = 0x7f0b0020;
		public static final int Audi_GreenTheme_EditText = 0x7f0b0022;
		public static final int Audi_GreenTheme_LightColoredTextView = 0x7f0b0024;
		public static final int Audi_GreenTheme_RadioButton = 0x7f0b0026;
		public static final int Audi_GreenTheme_ListView_SectionHeader_TextView = 0x7f0b0025;
		public static final int Audi_GreenTheme_ColoredTextView = 0x7f0b0021;
		public static final int Audi_GreenTheme_ActionBarTabBar = 0x7f0b0086;
		public static final int Audi_GreenTheme_ActionBarStyle = 0x7f0b0085;
		public static final int Audi_BlueTheme = 0x7f0b000f;
		public static final int Audi_BlueTheme_ActionButton_CloseMode = 0x7f0b0010;
		public static final int Audi_BlueTheme_Button = 0x7f0b0011;
		public static final int Audi_BlueTheme_ButtonDark = 0x7f0b0012;
		public static final int Audi_BlueTheme_ButtonDarkCircular = 0x7f0b0013;
		public static final int Audi_BlueTheme_EditText = 0x7f0b0016;
		public static final int Audi_BlueTheme_LightColoredTextView = 0x7f0b0019;
		public static final int Audi_BlueTheme_RadioButton = 0x7f0b001b;
		public static final int Audi_BlueTheme_ListView_SectionHeader_TextView = 0x7f0b001a;
		public static final int Audi_BlueTheme_Checkbox = 0x7f0b0014;
		public static final int Audi_BlueTheme_ImageButton = 0x7f0b0017;
		public static final int Audi_BlueTheme_Switch = 0x7f0b001c;
		public static final int Audi_BlueTheme_ColoredTextView = 0x7f0b0015;
		public static final int Audi_BlueTheme_ImageButtonDark = 0x7f0b0018;
		public static final int Audi_BlueTheme_ActionBarTabBar = 0x7f0b0080;
		public static final int Audi_BlueTheme_ActionBarStyle = 0x7f0b007f;
		public static final int Audi_GreenTheme_ImageButton = 0x7f0b0023;
		public static final int Audi_BlueTheme_ListViewStyle = 0x7f0b0082;
		public static final int Audi_OrangeTheme_ListViewStyle = 0x7f0b008e;
		public static final int Audi_RedTheme_ListViewStyle = 0x7f0b009a;
		public static final int Audi_GreenTheme_ListViewStyle = 0x7f0b0098;
		public static final int Audi_BlueTheme_DropDownListViewStyle = 0x7f0b0081;
		public static final int Audi_OrangeTheme_DropDownListViewStyle = 0x7f0b008d;
		public static final int Audi_RedTheme_DropDownListViewStyle = 0x7f0b0099;
		public static final int Audi_GreenTheme_DropDownListViewStyle = 0x7f0b0097;
		public static final int Audi_RedTheme = 0x7f0b0036;
		public static final int Audi_RedTheme_ActionButton_CloseMode = 0x7f0b0037;
		public static final int Audi_RedTheme_Button = 0x7f0b0038;
		public static final int Audi_RedTheme_EditText = 0x7f0b003c;
		public static final int Audi_RedTheme_LightColoredTextView = 0x7f0b003e;
		public static final int Audi_RedTheme_RadioButton = 0x7f0b0040;
		public static final int Audi_RedTheme_ListView_SectionHeader_TextView = 0x7f0b003f;
		public static final int Audi_RedTheme_Checkbox = 0x7f0b003a;
		public static final int Audi_RedTheme_ImageButton = 0x7f0b003d;
		public static final int Audi_RedTheme_ButtonDark = 0x7f0b0039;
		public static final int Audi_RedTheme_ColoredTextView = 0x7f0b003b;
		public static final int Audi_RedTheme_ActionBarTabBar = 0x7f0b0091;
		public static final int Audi_RedTheme_ActionBarStyle = 0x7f0b0090;
		public static final int Audi_TransparentTheme = 0x7f0b0043;
		public static final int Audi_TransparentTheme_Button = 0x7f0b0044;
		public static final int Audi_TransparentTheme_Checkbox = 0x7f0b0045;
		public static final int Audi_TransparentTheme_EditText = 0x7f0b0049;
		public static final int Audi_TransparentTheme_LightColoredTextView = 0x7f0b004b;
		public static final int Audi_TransparentTheme_RadioButton = 0x7f0b004d;
		public static final int Audi_TransparentTheme_ListView_SectionHeader_TextView = 0x7f0b004c;
		public static final int Audi_TransparentTheme_Switch = 0x7f0b004e;
		public static final int Audi_TransparentTheme_ColoredTextView = 0x7f0b0046;
		public static final int Audi_TransparentTheme_TextView = 0x7f0b004f;
		public static final int Audi_TransparentTheme_ImageButton = 0x7f0b004a;
		public static final int Audi_TransparentTheme_DestroyButton = 0x7f0b0047;
		public static final int Audi_TransparentTheme_Dialog = 0x7f0b0048;
		public static final int Audi_BasicTheme = 0x7f0b0002;
		public static final int Audi_BasicTheme_Button = 0x7f0b0003;
		public static final int Audi_BasicTheme_Checkbox = 0x7f0b0004;
		public static final int Audi_BasicTheme_EditText = 0x7f0b0008;
		public static final int Audi_BasicTheme_LightColoredTextView = 0x7f0b000a;
		public static final int Audi_BasicTheme_RadioButton = 0x7f0b000c;
		public static final int Audi_BasicTheme_ListView_SectionHeader_TextView = 0x7f0b000b;
		public static final int Audi_BasicTheme_Switch = 0x7f0b000d;
		public static final int Audi_BasicTheme_ColoredTextView = 0x7f0b0005;
		public static final int Audi_BasicTheme_Dialog = 0x7f0b0007;
		public static final int Audi_BasicTheme_DestroyButton = 0x7f0b0006;
		public static final int Audi_BasicTheme_ImageButton = 0x7f0b0009;
		public static final int Audi_BasicTheme_TextView = 0x7f0b000e;
		public static final int Audi_BasicTheme_ActionBarTabBar = 0x7f0b007b;
		public static final int Audi_BasicTheme_ActionBarStyle = 0x7f0b007a;
		public static final int Audi_BasicTheme_ListViewStyle = 0x7f0b007d;
		public static final int Audi_BasicTheme_DropDownListViewStyle = 0x7f0b007c;
		public static final int Audi_BasicTheme_ListPopupWindowStyle = 0x7f0b0096;
		public static final int Blue_Button_Map = 0x7f0b005a;
		public static final int AudiWhite = 0x7f0b0059;
		public static final int Audi_WhiteCABTheme = 0x7f0b0093;
		public static final int Audi_WhiteTheme = 0x7f0b0050;
		public static final int AudiRed = 0x7f0b0056;
		public static final int Audi_RedCABTheme = 0x7f0b008f;
		public static final int AudiOrange = 0x7f0b0055;
		public static final int Audi_OrangeCABTheme = 0x7f0b008a;
		public static final int AudiNavigationMapActivity = 0x7f0b0054;
		public static final int Audi_NavigationMapCABActivityTheme = 0x7f0b0089;
		public static final int Audi_MediaCABTheme = 0x7f0b0087;
		public static final int Audi_MediaTheme = 0x7f0b0027;
		public static final int AudiGreen = 0x7f0b0053;
		public static final int Audi_GreenCABTheme = 0x7f0b0084;
		public static final int AudiBlue = 0x7f0b0052;
		public static final int Audi_BlueCABTheme = 0x7f0b007e;
		public static final int AudiSettings = 0x7f0b0057;
		public static final int Audi_SettingsCABTheme = 0x7f0b0092;
		public static final int Audi_SettingsTheme = 0x7f0b0041;
		public static final int Audi_NavigationMapActivityTheme = 0x7f0b0028;
		public static final int Audi_NavigationCABTheme = 0x7f0b0088;
		public static final int Audi_NavigationTheme = 0x7f0b0029;
		public static final int Audi_TelephoneTheme = 0x7f0b0042;
		public static final int AudiTransparent = 0x7f0b0058;
		public static final int Audi_CarTheme = 0x7f0b001d;
		public static final int Audi_BasicCABTheme = 0x7f0b0079;
		public static final int Audi_DashboardActivityTheme = 0x7f0b0083;
		public static final int AudiBasic = 0x7f0b0051;
		public static final int Statusscreen_ActionBar = 0x7f0b0095;
		public static final int Nav_Map_TransparentActionBar = 0x7f0b0094;
	}

	public static final class xml {
		public static final int aal_license_apache_android_annotations = 0x7f050000;
		public static final int aal_license_apache_google_gson = 0x7f050001;
		public static final int aal_license_apache_guava = 0x7f050002;
		public static final int aal_license_apache_hockeyapp = 0x7f050003;
		public static final int aal_license_apache_libphonenumber = 0x7f050004;

		public static final int aal_license_apache_metadata_extractor = 0x7f050005;

		public static final int aal_license_apache_simple = 0x7f050006;

		public static final int aal_license_apache_spring = 0x7f050007;

		public static final int aal_license_apache_squareup_okhttp = 0x7f050008;

		public static final int aal_license_apache_squareup_otto = 0x7f050009;

		public static final int aal_license_apache_squareup_picasso = 0x7f05000a;

		public static final int aal_license_bsd_dnsjava = 0x7f05000b;

		public static final int aal_license_bsd_js305 = 0x7f05000c;

		public static final int aal_license_cddl_cling = 0x7f05000d;
	}

	public static final class styleable {
		public static final int[] ColoredListPreference = { R.attr.coloredListPreferenceRadioButton };
		public static final int ColoredListPreference_coloredListPreferenceRadioButton = 0x00000000;
		public static final int[] Common = { R.attr.moduleColor, R.attr.coloredTextViewStyle, R.attr.lightColoredTextViewStyle, R.attr.destroyButtonStyle, R.attr.darkButtonStyle, R.attr.darkImageButtonStyle, R.attr.darkCircularButtonStyle, R.attr.switchStyle, R.attr.overscrollEdgeDrawable, R.attr.overscrollGlowDrawable, R.attr.strokeThinDrawable, R.attr.frameDrawable };
		public static final int Common_moduleColor = 0x00000000;
		public static final int Common_coloredTextViewStyle = 0x00000001;
		public static final int Common_lightColoredTextViewStyle = 0x00000002;
		public static final int Common_destroyButtonStyle = 0x00000003;
		public static final int Common_darkButtonStyle = 0x00000004;
		public static final int Common_darkImageButtonStyle = 0x00000005;
		public static final int Common_darkCircularButtonStyle = 0x00000006;
		public static final int Common_switchStyle = 0x00000007;
		public static final int Common_overscrollEdgeDrawable = 0x00000008;
		public static final int Common_overscrollGlowDrawable = 0x00000009;
		public static final int Common_strokeThinDrawable = 0x0000000A;
		public static final int Common_frameDrawable = 0x0000000B;
		public static final int[] ModuleOverviewImageView = { R.attr.reflected };
		public static final int ModuleOverviewImageView_reflected = 0x00000000;
		public static final int[] MultiLevelToggleButton = { R.attr.numberOfLevels };
		public static final int MultiLevelToggleButton_numberOfLevels = 0x00000000;
		public static final int[] PinCodeToggleButton = { R.attr.pinCodeToggleButtonBackground };
		public static final int PinCodeToggleButton_pinCodeToggleButtonBackground = 0x00000000;
		public static final int[] SearchView = { R.attr.searchViewBackground, R.attr.searchViewCancelSelector };
		public static final int SearchView_searchViewBackground = 0x00000000;
		public static final int SearchView_searchViewCancelSelector = 0x00000001;
		public static final int[] SectionListView = { R.attr.sectionHeaderStyle, R.attr.cellSeparatorDrawable, R.attr.listSelector, R.attr.pinnedSectionHeaderLayoutResourceId, R.attr.pinnedSectionHeaderTextViewResourceId };
		public static final int SectionListView_sectionHeaderStyle = 0x00000000;
		public static final int SectionListView_cellSeparatorDrawable = 0x00000001;
		public static final int SectionListView_listSelector = 0x00000002;
		public static final int SectionListView_pinnedSectionHeaderLayoutResourceId = 0x00000003;
		public static final int SectionListView_pinnedSectionHeaderTextViewResourceId = 0x00000004;
		public static final int[] SlidingButtonsMenu = { R.attr.slidingButtonsMenuPlusBtnBackgorund, R.attr.slidingButtonsMenuPlusBtnIcon };
		public static final int SlidingButtonsMenu_slidingButtonsMenuPlusBtnBackgorund = 0x00000000;
		public static final int SlidingButtonsMenu_slidingButtonsMenuPlusBtnIcon = 0x00000001;
	}
}
