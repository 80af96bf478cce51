package cn.evrirel.rhmi.internetradio;

/**
 * Wrapper class for all resources (i.e. R-file from Android).
 */
public final class R {

	public static final class xml {
		public static final int aal_license_apache_android_annotations = 2131034112;
		public static final int aal_license_apache_google_gson = 2131034113;
		public static final int aal_license_apache_guava = 2131034114;
		public static final int aal_license_apache_hockeyapp = 2131034115;
		public static final int aal_license_apache_libphonenumber = 2131034116;
		public static final int aal_license_apache_metadata_extractor = 2131034117;
		public static final int aal_license_apache_simple = 2131034118;
		public static final int aal_license_apache_spring = 2131034119;
		public static final int aal_license_apache_squareup_okhttp = 2131034120;
		public static final int aal_license_apache_squareup_otto = 2131034121;
		public static final int aal_license_apache_squareup_picasso = 2131034122;
		public static final int aal_license_bsd_dnsjava = 2131034123;
		public static final int aal_license_bsd_js305 = 2131034124;
		public static final int aal_license_cddl_cling = 2131034125;
		public static final int customlocations = 2131034126;

	}

	public final static class raw {
		public static final int internetradio;

		public static final int internetradio_evo = 2131099652;
		public static final int iradio_drawers = 2131099653;

		static {
			internetradio = 2131099651;
		}
	}

	public static final class layout {
		public static final int aal_dialog_action = 2130903040;
		public static final int aal_dialog_progress = 2130903041;
		public static final int aal_dialog_progress_fragment = 2130903042;
		public static final int aal_dialog_simple_list = 2130903043;
		public static final int aal_drag_to_send_fragment = 2130903044;
		public static final int aal_flip_box_meta_button = 2130903045;
		public static final int aal_flip_box_widget = 2130903046;
		public static final int aal_list_pinned_section_header = 2130903047;
		public static final int aal_pic_flip_box_back = 2130903048;
		public static final int aal_pic_flip_box_front = 2130903049;
		public static final int aal_pin_code_view = 2130903050;
		public static final int aal_poi_flip_box_back = 2130903051;
		public static final int aal_poi_flip_box_front = 2130903052;
		public static final int aal_preference_coloredlist = 2130903053;
		public static final int aal_preference_coloredlist_item = 2130903054;
		public static final int aal_search_view = 2130903055;
		public static final int aal_sliding_buttons_menu = 2130903056;
		public static final int activity_actionbar_spinner;
		public static final int activity_internet_radio_favorite_list;
		public static final int activity_internet_radio_search;
		public static final int activity_internet_radio_station;
		public static final int activity_internet_radio_welecome;
		public static final int audi_map_fragment = 2130903063;
		public static final int autocomplete_list_item = 2130903064;
		public static final int autonavi_map_fragment = 2130903065;
		public static final int channel_list;
		public static final int ir_activity_main = 2130903072;
		public static final int map_marker_info_window = 2130903077;
		public static final int search_result_channel_list_item;
		public static final int search_result_channel_list_title;

		static {
			activity_actionbar_spinner = 2130903057;
			activity_internet_radio_favorite_list = 2130903059;
			activity_internet_radio_search = 2130903060;
			activity_internet_radio_station = 2130903061;
			activity_internet_radio_welecome = 2130903062;
			channel_list = 2130903066;
			search_result_channel_list_item = 2130903079;
			search_result_channel_list_title = 2130903080;
		}

	}

	/**
	 * Style ids.
	 */
	public static final class style {
		public static final int AppTheme = 2131427329;

		public static final int Audi_BasicTheme = 2131427330;
		public static final int Audi_BasicTheme_Button = 2131427331;
		public static final int Audi_BasicTheme_Checkbox = 2131427332;
		public static final int Audi_BasicTheme_ColoredTextView = 2131427333;
		public static final int Audi_BasicTheme_DestroyButton = 2131427334;
		public static final int Audi_BasicTheme_Dialog = 2131427335;
		public static final int Audi_BasicTheme_EditText = 2131427336;
		public static final int Audi_BasicTheme_ImageButton = 2131427337;
		public static final int Audi_BasicTheme_LightColoredTextView = 2131427338;
		public static final int Audi_BasicTheme_ListView_SectionHeader_TextView = 2131427339;
		public static final int Audi_BasicTheme_RadioButton = 2131427340;
		public static final int Audi_BasicTheme_Switch = 2131427341;
		public static final int Audi_BasicTheme_TextView = 2131427342;
		public static final int Audi_BlueTheme = 2131427343;
		public static final int Audi_BlueTheme_ActionButton_CloseMode = 2131427344;
		public static final int Audi_BlueTheme_Button = 2131427345;
		public static final int Audi_BlueTheme_ButtonDark = 2131427346;
		public static final int Audi_BlueTheme_ButtonDarkCircular = 2131427347;
		public static final int Audi_BlueTheme_Checkbox = 2131427348;
		public static final int Audi_BlueTheme_ColoredTextView = 2131427349;
		public static final int Audi_BlueTheme_EditText = 2131427350;
		public static final int Audi_BlueTheme_ImageButton = 2131427351;
		public static final int Audi_BlueTheme_ImageButtonDark = 2131427352;
		public static final int Audi_BlueTheme_LightColoredTextView = 2131427353;
		public static final int Audi_BlueTheme_ListView_SectionHeader_TextView = 2131427354;
		public static final int Audi_BlueTheme_RadioButton = 2131427355;
		public static final int Audi_BlueTheme_Switch = 2131427356;

		public static final int Audi_CarTheme = 2131427357;

		public static final int Audi_GreenTheme = 2131427358;

		public static final int Audi_GreenTheme_ActionButton_CloseMode = 2131427359;
		public static final int Audi_GreenTheme_Button = 2131427360;
		public static final int Audi_GreenTheme_ColoredTextView = 2131427361;
		public static final int Audi_GreenTheme_EditText = 2131427362;
		public static final int Audi_GreenTheme_ImageButton = 2131427363;
		public static final int Audi_GreenTheme_LightColoredTextView = 2131427364;
		public static final int Audi_GreenTheme_ListView_SectionHeader_TextView = 2131427365;
		public static final int Audi_GreenTheme_RadioButton = 2131427366;

		public static final int Audi_MediaTheme = 2131427367;
		public static final int Audi_NavigationMapActivityTheme = 2131427368;
		public static final int Audi_NavigationTheme = 2131427369;

		public static final int Audi_OrangeTheme = 2131427370;
		public static final int Audi_OrangeTheme_ActionButton_CloseMode = 2131427371;
		public static final int Audi_OrangeTheme_Button = 2131427372;
		public static final int Audi_OrangeTheme_ButtonDark = 2131427373;
		public static final int Audi_OrangeTheme_Checkbox = 2131427374;
		public static final int Audi_OrangeTheme_ColoredTextView = 2131427375;
		public static final int Audi_OrangeTheme_EditText = 2131427376;
		public static final int Audi_OrangeTheme_ImageButton = 2131427377;
		public static final int Audi_OrangeTheme_LightColoredTextView = 2131427378;
		public static final int Audi_OrangeTheme_ListView_SectionHeader_TextView = 2131427379;
		public static final int Audi_OrangeTheme_RadioButton = 2131427380;
		public static final int Audi_OrangeTheme_Switch = 2131427381;

		public static final int Audi_RedTheme = 2131427382;
		public static final int Audi_RedTheme_ActionButton_CloseMode = 2131427383;
		public static final int Audi_RedTheme_Button = 2131427384;
		public static final int Audi_RedTheme_ButtonDark = 2131427385;
		public static final int Audi_RedTheme_Checkbox = 2131427386;
		public static final int Audi_RedTheme_ColoredTextView = 2131427387;
		public static final int Audi_RedTheme_EditText = 2131427388;
		public static final int Audi_RedTheme_ImageButton = 2131427389;
		public static final int Audi_RedTheme_LightColoredTextView = 2131427390;
		public static final int Audi_RedTheme_ListView_SectionHeader_TextView = 2131427391;
		public static final int Audi_RedTheme_RadioButton = 2131427392;

		public static final int Audi_SettingsTheme = 2131427393;
		public static final int Audi_TelephoneTheme = 2131427394;
		public static final int Audi_TransparentTheme = 2131427395;
		public static final int Audi_TransparentTheme_Button = 2131427396;
		public static final int Audi_TransparentTheme_Checkbox = 2131427397;
		public static final int Audi_TransparentTheme_ColoredTextView = 2131427398;
		public static final int Audi_TransparentTheme_DestroyButton = 2131427399;
		public static final int Audi_TransparentTheme_Dialog = 2131427400;
		public static final int Audi_TransparentTheme_EditText = 2131427401;
		public static final int Audi_TransparentTheme_ImageButton = 2131427402;
		public static final int Audi_TransparentTheme_LightColoredTextView = 2131427403;
		public static final int Audi_TransparentTheme_ListView_SectionHeader_TextView = 2131427404;
		public static final int Audi_TransparentTheme_RadioButton = 2131427405;
		public static final int Audi_TransparentTheme_Switch = 2131427406;
		public static final int Audi_TransparentTheme_TextView = 2131427407;
		public static final int Audi_WhiteTheme = 2131427408;
		public static final int AudiBasic = 2131427409;
		public static final int AudiBlue = 2131427410;
		public static final int AudiGreen = 2131427411;
		public static final int AudiNavigationMapActivity = 2131427412;
		public static final int AudiOrange = 2131427413;
		public static final int AudiRed = 2131427414;
		public static final int AudiSettings = 2131427415;
		public static final int AudiTransparent = 2131427416;

		public static final int AudiWhite = 2131427417;

		public static final int Blue_Button_Map = 2131427418;
		public static final int Horizontal = 2131427419;
		public static final int InternetRadio_ActivityTheme = 2131427420;
		public static final int InternetRadio_title_back_icon_im = 2131427421;
		public static final int InternetRadio_title_back_module_im = 2131427422;
		public static final int InternetRadio_title_back_text_tv = 2131427423;
		public static final int InternetRadio_title_ll = 2131427424;
		public static final int InternetRadio_title_rl = 2131427425;
		public static final int Nav_Map_TransparentActionBar = 2131427476;
		public static final int Statusscreen_ActionBar = 2131427477;
		public static final int Audi_BasicTheme_ActionBarStyle = 2131427450;
		public static final int Audi_BasicTheme_ActionBarTabBar = 2131427451;
		public static final int Audi_BasicTheme_DropDownListViewStyle = 2131427452;
		public static final int Audi_BasicTheme_ListPopupWindowStyle = 2131427478;
		public static final int Audi_BasicTheme_ListViewStyle = 2131427453;

		public static final int Audi_BlueTheme_ActionBarStyle = 2131427455;
		public static final int Audi_BlueTheme_ActionBarTabBar = 2131427456;
		public static final int Audi_BlueTheme_DropDownListViewStyle = 2131427457;
		public static final int Audi_BlueTheme_ListViewStyle = 2131427458;

		public static final int Audi_DashboardActivityTheme = 2131427459;
		public static final int Audi_GreenTheme_ActionBarStyle = 2131427461;
		public static final int Audi_GreenTheme_ActionBarTabBar = 2131427462;
		public static final int Audi_GreenTheme_DropDownListViewStyle = 2131427479;
		public static final int Audi_GreenTheme_ListViewStyle = 2131427480;

		public static final int Audi_NavigationMapCABActivityTheme = 2131427465;
		public static final int Audi_OrangeTheme_ActionBarStyle = 2131427467;
		public static final int Audi_OrangeTheme_ActionBarTabBar = 2131427468;
		public static final int Audi_OrangeTheme_DropDownListViewStyle = 2131427469;
		public static final int Audi_OrangeTheme_ListViewStyle = 2131427470;

		public static final int Audi_RedTheme_ActionBarStyle = 2131427472;
		public static final int Audi_RedTheme_ActionBarTabBar = 2131427473;
		public static final int Audi_RedTheme_DropDownListViewStyle = 2131427481;
		public static final int Audi_RedTheme_ListViewStyle = 2131427482;

		public static final int Audi_BasicCABTheme = 2131427449;
		public static final int Audi_BlueCABTheme = 2131427454;
		public static final int Audi_GreenCABTheme = 2131427460;
		public static final int Audi_MediaCABTheme = 2131427463;
		public static final int Audi_NavigationCABTheme = 2131427464;
		public static final int Audi_OrangeCABTheme = 2131427466;
		public static final int Audi_RedCABTheme = 2131427471;
		public static final int Audi_SettingsCABTheme = 2131427474;
		public static final int Audi_WhiteCABTheme = 2131427475;

	}

	/**
	 * String ids.
	 */
	public static final class string {
		public static final int aaf_alert_no_internet_button_ok = 2131361793;
		public static final int aaf_alert_no_internet_label_message = 2131361794;
		public static final int aaf_alert_no_internet_label_title = 2131361795;
		public static final int aaf_audi_map_view_Toast_NoGpsLocation = 2131361796;
		public static final int aaf_audi_map_view_Toast_NoPoiPosition = 2131361797;
		public static final int aaf_audi_map_view_toast_current_location_not_available = 2131361798;
		public static final int aaf_audi_map_view_toast_location_services_disabled = 2131361799;
		public static final int aaf_dialog_button_NO = 2131361800;
		public static final int aaf_dialog_button_OKAY = 2131361801;
		public static final int aaf_dialog_button_YES = 2131361802;
		public static final int aaf_dialog_button_cancel = 2131361803;
		public static final int aaf_dialog_generic_error_text = 2131361804;
		public static final int aaf_dialog_generic_error_title = 2131361805;
		public static final int aaf_pi_nsdate_today = 2131361806;
		public static final int aaf_pi_nsdate_tomorrow = 2131361807;
		public static final int aaf_widget_flip_box_NoMetaInfo_textView_text = 2131361808;
		public static final int aaf_widget_flip_box_rating = 2131361809;
		public static final int aaf_widget_picbox_label_click_here_to_relocate = 2131361810;
		public static final int aal_common_notification_message = 2131361811;
		public static final int aal_common_notification_message_description = 2131361812;
		public static final int aal_common_notification_title = 2131361813;
		public static final int action_settings = 2131361814;
		public static final int amc_alert_install_latest_play_services_button_cancel = 2131361815;
		public static final int amc_alert_install_latest_play_services_button_install = 2131361816;
		public static final int amc_alert_install_latest_play_services_message = 2131361817;
		public static final int amc_alert_install_latest_play_services_title = 2131361818;
		public static final int amc_alert_server_error_button_ok = 2131361819;
		public static final int amc_alert_server_error_button_retry = 2131361820;
		public static final int amc_alert_server_error_label_message_without_error_code = 2131361821;
		public static final int amc_alert_server_error_label_title = 2131361822;
		public static final int amc_alert_server_errror_label_message = 2131361823;
		public static final int android_internet_radio_Message_an_error_occurs;
		public static final int android_internet_radio_Message_an_error_occurs_ok;
		public static final int android_internet_radio_Message_network_connect_time_out;
		public static final int android_internet_radio_Message_network_ok;
		public static final int android_internet_radio_back = 2131361831;
		public static final int android_internet_radio_channel_online;
		public static final int android_internet_radio_help_button = 2131361833;
		public static final int android_internet_radio_homepage_connect_introduction = 2131361834;
		public static final int android_internet_radio_homepage_qingting_introduction = 2131361835;
		public static final int android_internet_radio_network_no_network_connection_content;
		public static final int android_internet_radio_network_no_network_connection_title;
		public static final int android_internet_radio_no_network_connection_ok;
		public static final int android_internet_radio_qingting_app_logo = 2131361839;
		public static final int android_internet_radio_qingting_line = 2131361840;
		public static final int android_internet_radio_search_background = 2131361841;
		public static final int android_internet_radio_search_button = 2131361842;
		public static final int android_internet_radio_search_result_other = 2131361843;
		public static final int android_internet_radio_searchpage_loading;
		public static final int android_internet_radio_searchpage_no_result = 2131361845;
		public static final int android_internet_radio_searchpage_no_result_message1 = 2131361846;
		public static final int android_internet_radio_searchpage_no_result_message2 = 2131361847;
		public static final int android_internet_radio_searchpage_search = 2131361848;
		public static final int android_internet_radio_searchpage_title_search = 2131361849;
		public static final int android_internet_radio_station_please_select_add_favorite;
		public static final int android_internet_radio_station_please_select_delete_favorites;
		public static final int android_internet_radio_station_title = 2131361852;
		public static final int android_internet_radio_title_classification_1 = 2131362137;
		public static final int android_internet_radio_title_classification_2 = 2131362138;
		public static final int android_internet_radio_title_classification_3 = 2131362139;
		public static final int android_internet_radio_title_classification_4 = 2131362140;

		public static final int android_internet_station_radio_icon = 2131361853;
		public static final int android_internet_station_radio_icon_background = 2131361854;
		public static final int android_internet_station_radio_icon_star = 2131361855;
		public static final int android_internet_station_radio_icon_star_delete = 2131361856;
		public static final int android_lastmilenavigation_network_no_network_connection_content = 2131361893;
		public static final int android_lastmilenavigation_network_no_network_connection_ok = 2131361894;
		public static final int android_lastmilenavigation_network_no_network_connection_title = 2131361895;

		public static final int app_name = 2131362059;
		public static final int default_bold_font = 2131362065;
		public static final int default_bold_font_family = 2131362066;
		public static final int default_regular_font = 2131362067;
		public static final int default_regular_font_family = 2131362068;

		public static final int favourites = 2131362071;
		public static final int hello_world = 2131362073;
		public static final int internet_radio_Message_No_favourites_stored;
		public static final int internet_radio_Message_Set_favourites_in_your_Audi;
		public static final int internet_radio_Message_an_error_occurs = 2131362076;
		public static final int internet_radio_Message_deleteItemDialog_cancle;
		public static final int internet_radio_Message_deleteItemDialog_delete;
		public static final int internet_radio_Message_deleteItemDialog_message;

		public static final int internet_radio_Message_favorite_channels_management = 2131362080;
		public static final int internet_radio_Message_network_connect_time_out = 2131362081;
		public static final int internet_radio_Message_network_ok = 2131362082;
		public static final int internet_radio_app_name_qingting;
		public static final int internet_radio_app_name = 2131362083;
		public static final int internet_radio_no_network_connection_content = 2131362085;
		public static final int internet_radio_no_network_connection_ok = 2131362086;
		public static final int internet_radio_no_network_connection_title = 2131362087;
		public static final int internet_radio_welcome_Message_favorite_channels_management = 2131362088;
		public static final int personal_channel = 2131362092;
		public static final int public_channel = 2131362093;
		public static final int sdk_tag_widget_ClearableEditText_BTN_CANCEL = 2131362100;
		public static final int sdk_tag_widget_ClearableEditText_EDIT_TEXT = 2131362101;

		public static final int sql_create_address_cache_mapping_table = 2131362102;
		public static final int sql_create_geo_location_table = 2131362103;
		public static final int sql_create_item_address_mapping_table = 2131362104;
		public static final int sql_create_picture_item_table = 2131362105;
		public static final int sql_create_postal_address_table = 2131362106;
		public static final int sql_create_unresolvable_address_table = 2131362107;
		public static final int sql_delete_item_address_mapping_by_external_item_type = 2131362108;
		public static final int sql_delete_unresolvable_address = 2131362109;
		public static final int sql_drop_table_address_cache_mapping = 2131362110;
		public static final int sql_drop_table_geo_location = 2131362111;
		public static final int sql_drop_table_item_address_mapping = 2131362112;
		public static final int sql_drop_table_picture_item = 2131362113;
		public static final int sql_drop_table_postal_address = 2131362114;
		public static final int sql_drop_table_unresolvable_address = 2131362115;
		public static final int sql_enable_foreign_key_constraint = 2131362116;
		public static final int sql_insert_address_cache_mapping = 2131362117;
		public static final int sql_insert_geo_location = 2131362118;
		public static final int sql_insert_item_address_mapping = 2131362119;
		public static final int sql_insert_postal_address = 2131362120;
		public static final int sql_insert_unresolvable_address = 2131362121;
		public static final int sql_query_find_cached_postal_address_by_key = 2131362122;
		public static final int sql_query_find_external_items_for_geo_window = 2131362123;
		public static final int sql_query_find_external_items_for_geo_window_filtered_on_180_meridian = 2131362125;
		public static final int sql_query_find_external_items_for_geo_window_filtered = 2131362124;
		public static final int sql_query_find_external_items_for_geo_window_on_180_meridian = 2131362126;
		public static final int sql_query_find_geo_location_by_geo_hash = 2131362127;
		public static final int sql_query_find_id_of_unique_postal_address = 2131362128;
		public static final int sql_query_find_item_address_mapping = 2131362129;
		public static final int sql_query_find_postal_address_by_id = 2131362130;
		public static final int sql_query_find_unresolvable_address_by_cache_key = 2131362131;
		public static final int sql_query_get_last_inserted_row_id = 2131362132;
		public static final int sql_update_item_address_mapping = 2131362133;
		public static final int sql_update_unresolvable_address = 2131362134;

		static {
			android_internet_radio_Message_an_error_occurs = 2131361827;
			android_internet_radio_Message_an_error_occurs_ok = 2131361828;
			android_internet_radio_Message_network_connect_time_out = 2131361829;
			android_internet_radio_Message_network_ok = 2131361830;
			android_internet_radio_channel_online = 2131361832;
			android_internet_radio_network_no_network_connection_content = 2131361836;
			android_internet_radio_network_no_network_connection_title = 2131361837;
			android_internet_radio_no_network_connection_ok = 2131361838;
			android_internet_radio_searchpage_loading = 2131361844;
			android_internet_radio_station_please_select_add_favorite = 2131361850;
			android_internet_radio_station_please_select_delete_favorites = 2131361851;
			internet_radio_Message_No_favourites_stored = 2131362074;
			internet_radio_Message_Set_favourites_in_your_Audi = 2131362075;
			internet_radio_Message_deleteItemDialog_cancle = 2131362077;
			internet_radio_Message_deleteItemDialog_delete = 2131362078;
			internet_radio_Message_deleteItemDialog_message = 2131362079;
			internet_radio_app_name_qingting = 2131362084;
		}
	}

	public static final class menu {
		public static final int main = 2131492864;
	}

	public static final class array {
		public static final int android_internet_radio_title_classification;

		public static final int sql_projection_find_external_items_for_geo_window = 2131165186;
		public static final int sql_projection_find_unresolvable_address_by_cache_key = 2131165187;

		static {
			android_internet_radio_title_classification = 2131165184;
		}
	}

	/**
	 * Attribute ids.
	 */
	public static final class attr {
		public static final int cellSeparatorDrawable = 2130771987;
		public static final int coloredListPreferenceRadioButton = 2130771968;
		public static final int coloredTextViewStyle = 2130771970;
		public static final int darkButtonStyle = 2130771973;
		public static final int darkCircularButtonStyle = 2130771975;
		public static final int darkImageButtonStyle = 2130771974;
		public static final int destroyButtonStyle = 2130771972;
		public static final int frameDrawable = 2130771980;
		public static final int lightColoredTextViewStyle = 2130771971;
		public static final int listSelector = 2130771988;
		public static final int moduleColor = 2130771969;
		public static final int numberOfLevels = 2130771982;
		public static final int overscrollEdgeDrawable = 2130771977;
		public static final int overscrollGlowDrawable = 2130771978;
		public static final int pinCodeToggleButtonBackground = 2130771983;
		public static final int pinnedSectionHeaderLayoutResourceId = 2130771989;
		public static final int pinnedSectionHeaderTextViewResourceId = 2130771990;
		public static final int reflected = 2130771981;
		public static final int searchViewBackground = 2130771984;
		public static final int searchViewCancelSelector = 2130771985;
		public static final int sectionHeaderStyle = 2130771986;
		public static final int slidingButtonsMenuPlusBtnBackgorund = 2130771991;
		public static final int slidingButtonsMenuPlusBtnIcon = 2130771992;
		public static final int strokeThinDrawable = 2130771979;
		public static final int switchStyle = 2130771976;
	}

	/**
	 * Styleable ids.
	 */
	public static final class styleable {
		public static final int[] ColoredListPreference = { 2130771968 };

		public static final int[] Common = { 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
				2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };
		public static final int ColoredListPreference_coloredListPreferenceRadioButton = 0;
		public static final int Common_coloredTextViewStyle = 1;
		public static final int Common_darkButtonStyle = 4;
		public static final int Common_darkCircularButtonStyle = 6;
		public static final int Common_darkImageButtonStyle = 5;
		public static final int Common_destroyButtonStyle = 3;
		public static final int Common_frameDrawable = 11;
		public static final int Common_lightColoredTextViewStyle = 2;
		public static final int Common_moduleColor = 0;
		public static final int Common_overscrollEdgeDrawable = 8;
		public static final int Common_overscrollGlowDrawable = 9;
		public static final int Common_strokeThinDrawable = 10;
		public static final int Common_switchStyle = 7;
		public static final int ModuleOverviewImageView_reflected = 0;
		public static final int MultiLevelToggleButton_numberOfLevels = 0;
		public static final int PinCodeToggleButton_pinCodeToggleButtonBackground = 0;
		public static final int SearchView_searchViewBackground = 0;
		public static final int SearchView_searchViewCancelSelector = 1;
		public static final int SectionListView_cellSeparatorDrawable = 1;
		public static final int SectionListView_listSelector = 2;
		public static final int SectionListView_pinnedSectionHeaderLayoutResourceId = 3;
		public static final int SectionListView_pinnedSectionHeaderTextViewResourceId = 4;
		public static final int SectionListView_sectionHeaderStyle = 0;
		public static final int SlidingButtonsMenu_slidingButtonsMenuPlusBtnBackgorund = 0;
		public static final int SlidingButtonsMenu_slidingButtonsMenuPlusBtnIcon = 1;
		public static final int[] SearchView = { 2130771984, 2130771985 };
		public static final int[] ModuleOverviewImageView = { 2130771981 };
		public static final int[] MultiLevelToggleButton = { 2130771982 };
		public static final int[] PinCodeToggleButton = { 2130771983 };
		public static final int[] SectionListView = { 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
		public static final int[] SlidingButtonsMenu = { 2130771991, 2130771992 };
	}

	/**
	 * Color ids.
	 */
	public static final class color {
		public static final int audi_Blue = 2131230721;
		public static final int audi_BlueDark = 2131230722;
		public static final int audi_Black;
		public static final int audi_Green = 2131230723;
		public static final int audi_Orange = 2131230724;
		public static final int audi_Red = 2131230725;
		public static final int audi_Text_Blue = 2131230726;
		public static final int audi_Text_BlueDisabled = 2131230727;
		public static final int audi_Text_BlueLight = 2131230728;
		public static final int audi_Text_Green = 2131230729;
		public static final int audi_Text_GreenDisabled = 2131230730;
		public static final int audi_Text_GreenLight = 2131230731;
		public static final int audi_Text_Grey = 2131230732;
		public static final int audi_Text_Orange = 2131230733;
		public static final int audi_Text_OrangeDisabled = 2131230734;
		public static final int audi_Text_OrangeLight = 2131230735;
		public static final int audi_Text_Red = 2131230736;
		public static final int audi_Text_RedDisabled = 2131230737;
		public static final int audi_Text_RedLight = 2131230738;
		public static final int audi_Text_White = 2131230739;
		public static final int audi_Text_WhiteDisabled = 2131230740;
		public static final int audi_Transparent = 2131230741;
		public static final int audi_Transparent_BlackDark = 2131230742;
		public static final int audi_Transparent_BlackLight = 2131230743;
		public static final int audi_Transparent_BlackNightDark = 2131230744;
		public static final int audi_Transparent_Blue = 2131230745;
		public static final int audi_Transparent_Green = 2131230746;
		public static final int audi_Transparent_Grey = 2131230747;
		public static final int audi_Transparent_Orange = 2131230748;
		public static final int audi_Transparent_Red = 2131230749;
		public static final int audi_Transparent_White = 2131230750;
		public static final int audi_White = 2131230751;
		public static final int aal_basic_text_checked_color_selector = 2131230753;
		public static final int aal_basic_text_color_selector = 2131230754;
		public static final int aal_basic_text_light_color_selector = 2131230755;
		public static final int aal_blue_text_checked_color_selector = 2131230756;
		public static final int aal_blue_text_color_selector = 2131230757;
		public static final int aal_blue_text_light_color_selector = 2131230758;
		public static final int aal_green_text_checked_color_selector = 2131230759;
		public static final int aal_green_text_color_selector = 2131230760;
		public static final int aal_green_text_light_color_selector = 2131230761;
		public static final int aal_orange_text_checked_color_selector = 2131230762;
		public static final int aal_orange_text_color_selector = 2131230763;
		public static final int aal_orange_text_light_color_selector = 2131230764;
		public static final int aal_red_text_checked_color_selector = 2131230765;
		public static final int aal_red_text_color_selector = 2131230766;
		public static final int aal_red_text_light_color_selector = 2131230767;

		static {
			audi_Black = 2131230720;
		}
	}

	public static final class anim {
		public static final int generic_fade_in_anim = 2130968576;
		public static final int generic_fade_out_anim = 2130968577;
		public static final int grow_from_middle = 2130968578;
		public static final int scale_in = 2130968579;
		public static final int scale_out = 2130968580;
		public static final int shrink_to_middle = 2130968581;
	}

	public static final class dimen {
		public static final int aal_sliding_buttons_menu_gap = 2131296256;
		public static final int action_dialog_content_scrollview_padding_bottom = 2131296257;
		public static final int action_dialog_content_scrollview_padding_left = 2131296258;
		public static final int action_dialog_content_scrollview_padding_right = 2131296259;
		public static final int action_dialog_content_scrollview_padding_top = 2131296260;
		public static final int action_dialog_content_textview_padding = 2131296261;
		public static final int action_dialog_margin = 2131296262;
		public static final int action_dialog_title_textview_padding = 2131296265;
		public static final int action_dialog_title_template_padding_left = 2131296263;
		public static final int action_dialog_title_template_padding_right = 2131296264;
		public static final int activity_horizontal_margin = 2131296266;
		public static final int activity_vertical_margin = 2131296267;
		public static final int drag2send_cards_margin_top_dp = 2131296270;
		public static final int list_item_minheight = 2131296271;
		public static final int list_item_paddingBottom = 2131296272;
		public static final int list_item_paddingLeft = 2131296273;
		public static final int list_item_paddingRight = 2131296274;
		public static final int list_item_paddingTop = 2131296275;
		public static final int map_pin_cluster_textsize = 2131296276;
		public static final int map_pin_inset_bottom = 2131296277;
		public static final int map_pin_inset_tlr = 2131296278;
	}

	/**
	 * Drawable ids.
	 */
	public static final class drawable {

		public final static int ir_module_icon;
		public final static int ir_rhmi_icon;
		public final static int ir_songlist_star;
		public final static int ir_songlist_star_default;
		public final static int ir_station_star_default;
		public final static int ir_station_star_favorite;

		public static final int aal_actionbar_audi_logo = 2130837505;
		public static final int aal_basic_actionbar_bg = 2130837506;
		public static final int aal_basic_actionbar_icon_add_car = 2130837507;
		public static final int aal_basic_actionbar_icon_delete = 2130837508;
		public static final int aal_basic_actionbar_icon_done = 2130837509;
		public static final int aal_basic_actionbar_icon_edit = 2130837510;
		public static final int aal_basic_actionbar_icon_help = 2130837511;
		public static final int aal_basic_actionbar_icon_search = 2130837512;
		public static final int aal_basic_actionbar_icon_sync = 2130837513;
		public static final int aal_basic_actionbar_icon_undone = 2130837514;
		public static final int aal_basic_actionbar_tab_bg = 2130837515;
		public static final int aal_basic_actionmenu_item_selector = 2130837516;
		public static final int aal_basic_button_default = 2130837517;
		public static final int aal_basic_button_default_disabled = 2130837518;
		public static final int aal_basic_button_default_pressed = 2130837519;
		public static final int aal_basic_button_default_selector = 2130837520;
		public static final int aal_basic_button_destroy = 2130837521;
		public static final int aal_basic_button_destroy_disabled = 2130837522;
		public static final int aal_basic_button_destroy_pressed = 2130837523;
		public static final int aal_basic_button_destroy_selector = 2130837524;
		public static final int aal_basic_cab_bg_top = 2130837525;
		public static final int aal_basic_checkbox_checked = 2130837526;
		public static final int aal_basic_checkbox_select_checked = 2130837527;
		public static final int aal_basic_checkbox_select_unchecked = 2130837528;
		public static final int aal_basic_checkbox_selector = 2130837529;
		public static final int aal_basic_checkbox_unchecked = 2130837530;
		public static final int aal_basic_dialog_bg = 2130837531;
		public static final int aal_basic_dialog_bg_holo_dark = 2130837532;
		public static final int aal_basic_dragtosend_overlay = 2130837533;
		public static final int aal_basic_edit_text_icon_clear_default = 2130837534;
		public static final int aal_basic_edit_text_icon_clear_invisible = 2130837535;
		public static final int aal_basic_edit_text_icon_clear_pressed = 2130837536;
		public static final int aal_basic_edittext_default = 2130837537;
		public static final int aal_basic_edittext_pressed = 2130837538;
		public static final int aal_basic_edittext_selector = 2130837539;
		public static final int aal_basic_fastscroll_thumb_default = 2130837540;
		public static final int aal_basic_fastscroll_thumb_pressed = 2130837541;
		public static final int aal_basic_flip_box_icon_flip_back = 2130837542;
		public static final int aal_basic_flip_box_icon_flip_front = 2130837543;
		public static final int aal_basic_flip_box_icon_home = 2130837544;
		public static final int aal_basic_flip_box_icon_mail = 2130837545;
		public static final int aal_basic_flip_box_icon_phone = 2130837546;
		public static final int aal_basic_flip_box_icon_url = 2130837547;
		public static final int aal_basic_flip_box_icon_work = 2130837548;
		public static final int aal_basic_flip_box_ratingbar_star_empty = 2130837549;
		public static final int aal_basic_flip_box_ratingbar_star_full = 2130837550;
		public static final int aal_basic_flip_box_ratingbar_star_half = 2130837551;
		public static final int aal_basic_frame_drawable = 2130837552;
		public static final int aal_basic_list_cell_separator = 2130837553;
		public static final int aal_basic_list_divider = 2130837554;
		public static final int aal_basic_list_highlight = 2130837555;
		public static final int aal_basic_list_item_group_selector = 2130837556;
		public static final int aal_basic_list_section_header_bg = 2130837557;
		public static final int aal_basic_menu_icon_calendar = 2130837558;
		public static final int aal_basic_menu_icon_contact = 2130837559;
		public static final int aal_basic_menu_icon_pin_google = 2130837560;
		public static final int aal_basic_menu_sliding_buttons_icon_plus_bg = 2130837561;
		public static final int aal_basic_menu_sliding_buttons_icon_plus_bg_pressed = 2130837562;
		public static final int aal_basic_menu_sliding_buttons_icon_plus_default = 2130837563;
		public static final int aal_basic_notification_icon_audi_logo = 2130837564;
		public static final int aal_basic_overscroll_edge = 2130837565;
		public static final int aal_basic_overscroll_glow = 2130837566;
		public static final int aal_basic_pin_toggle = 2130837567;
		public static final int aal_basic_pin_toggle_bg = 2130837568;
		public static final int aal_basic_pinview_box_default = 2130837569;
		public static final int aal_basic_pinview_box_entry = 2130837570;
		public static final int aal_basic_radio_button_checked = 2130837571;
		public static final int aal_basic_radio_button_selector = 2130837572;
		public static final int aal_basic_radio_button_unchecked = 2130837573;
		public static final int aal_basic_ratingbar_selector = 2130837574;
		public static final int aal_basic_search_view_bg = 2130837575;
		public static final int aal_basic_search_view_cancel_selector = 2130837576;
		public static final int aal_basic_search_view_icon_search = 2130837577;
		public static final int aal_basic_sliding_buttons_menu_plus_btn_selector = 2130837578;
		public static final int aal_basic_stroke_thin = 2130837579;
		public static final int aal_basic_tab_bg_selected = 2130837580;
		public static final int aal_basic_tab_bg_selected_pressed = 2130837581;
		public static final int aal_basic_tab_bg_unselected = 2130837582;
		public static final int aal_basic_tab_bg_unselected_pressed = 2130837583;
		public static final int aal_basic_tab_selector = 2130837584;
		public static final int aal_basic_transparent_up_indicator = 2130837585;
		public static final int aal_blue_actionbar_bg = 2130837586;
		public static final int aal_blue_actionbar_map_bg = 2130837587;
		public static final int aal_blue_actionbar_tab_bg = 2130837588;
		public static final int aal_blue_actionmenu_item_selector = 2130837589;
		public static final int aal_blue_button_circular_darker = 2130837590;
		public static final int aal_blue_button_circular_darker_pressed = 2130837591;
		public static final int aal_blue_button_dark_circular_selector = 2130837592;
		public static final int aal_blue_button_dark_selector = 2130837593;
		public static final int aal_blue_button_darker = 2130837594;
		public static final int aal_blue_button_darker_pressed = 2130837595;
		public static final int aal_blue_button_default = 2130837596;
		public static final int aal_blue_button_default_selector = 2130837597;
		public static final int aal_blue_button_disabled = 2130837598;
		public static final int aal_blue_button_map_default = 2130837599;
		public static final int aal_blue_button_map_pressed = 2130837600;
		public static final int aal_blue_button_map_selector = 2130837601;
		public static final int aal_blue_button_pressed = 2130837602;
		public static final int aal_blue_cab_done_default = 2130837603;
		public static final int aal_blue_cab_done_pressed = 2130837604;
		public static final int aal_blue_cab_done_selector = 2130837605;
		public static final int aal_blue_checkbox_checked = 2130837606;
		public static final int aal_blue_checkbox_unchecked = 2130837607;
		public static final int aal_blue_dialog_bg = 2130837608;
		public static final int aal_blue_edittext_default = 2130837609;
		public static final int aal_blue_edittext_pressed = 2130837610;
		public static final int aal_blue_edittext_selector = 2130837611;
		public static final int aal_blue_fastscroll_thumb_default = 2130837612;
		public static final int aal_blue_fastscroll_thumb_pressed = 2130837613;
		public static final int aal_blue_flip_box_bg_default = 2130837614;
		public static final int aal_blue_flip_box_bg_sendable = 2130837615;
		public static final int aal_blue_flip_box_pic_crop_selector = 2130837616;
		public static final int aal_blue_frame_drawable = 2130837617;
		public static final int aal_blue_icon_help_arrow = 2130837618;
		public static final int aal_blue_list_cell_separator = 2130837619;
		public static final int aal_blue_list_highlight = 2130837620;
		public static final int aal_blue_list_item_group_selector = 2130837621;
		public static final int aal_blue_list_section_header_bg = 2130837622;
		public static final int aal_blue_menu_button_icon_plus = 2130837623;
		public static final int aal_blue_menu_sliding_buttons_icon_plus_bg = 2130837624;
		public static final int aal_blue_menu_sliding_buttons_icon_plus_bg_pressed = 2130837625;
		public static final int aal_blue_overscroll_edge = 2130837626;
		public static final int aal_blue_overscroll_glow = 2130837627;
		public static final int aal_blue_pic_flip_box_crop = 2130837628;
		public static final int aal_blue_pic_flip_box_crop_pressed = 2130837629;
		public static final int aal_blue_pin_toggle = 2130837630;
		public static final int aal_blue_pin_toggle_bg = 2130837631;
		public static final int aal_blue_pinview_box_default = 2130837632;
		public static final int aal_blue_pinview_box_entry = 2130837633;
		public static final int aal_blue_radio_button_checked = 2130837634;
		public static final int aal_blue_radio_button_selector = 2130837635;
		public static final int aal_blue_radio_button_unchecked = 2130837636;
		public static final int aal_blue_search_view_bg = 2130837637;
		public static final int aal_blue_search_view_cancel_selector = 2130837638;
		public static final int aal_blue_sliding_buttons_menu_plus_btn_selector = 2130837639;
		public static final int aal_blue_stroke_thin = 2130837640;
		public static final int aal_blue_tab_bg_selected = 2130837641;
		public static final int aal_blue_tab_bg_selected_pressed = 2130837642;
		public static final int aal_blue_tab_bg_unselected = 2130837643;
		public static final int aal_blue_tab_bg_unselected_pressed = 2130837644;
		public static final int aal_blue_tab_selector = 2130837645;
		public static final int aal_dragtosend_overlay_background = 2130837646;
		public static final int aal_dragtosend_overlay_default_image = 2130837647;
		public static final int aal_green_actionbar_bg = 2130837648;
		public static final int aal_green_actionbar_tab_bg = 2130837649;
		public static final int aal_green_actionmenu_item_selector = 2130837650;
		public static final int aal_green_button_default = 2130837651;
		public static final int aal_green_button_default_selector = 2130837652;
		public static final int aal_green_button_disabled = 2130837653;
		public static final int aal_green_button_pressed = 2130837654;
		public static final int aal_green_cab_done_selector = 2130837655;
		public static final int aal_green_checkbox_checked = 2130837656;
		public static final int aal_green_checkbox_unchecked = 2130837657;
		public static final int aal_green_edittext_default = 2130837658;
		public static final int aal_green_edittext_pressed = 2130837659;
		public static final int aal_green_edittext_selector = 2130837660;
		public static final int aal_green_fastscroll_thumb_default = 2130837661;
		public static final int aal_green_fastscroll_thumb_pressed = 2130837662;
		public static final int aal_green_frame_drawable = 2130837663;
		public static final int aal_green_list_cell_separator = 2130837664;
		public static final int aal_green_list_highlight = 2130837665;
		public static final int aal_green_list_item_group_selector = 2130837666;
		public static final int aal_green_list_section_header_bg = 2130837667;
		public static final int aal_green_menu_button_icon_plus = 2130837668;
		public static final int aal_green_menu_sliding_buttons_icon_plus_bg = 2130837669;
		public static final int aal_green_menu_sliding_buttons_icon_plus_bg_pressed = 2130837670;
		public static final int aal_green_overscroll_edge = 2130837671;
		public static final int aal_green_overscroll_glow = 2130837672;
		public static final int aal_green_radio_button_checked = 2130837673;
		public static final int aal_green_radio_button_selector = 2130837674;
		public static final int aal_green_radio_button_unchecked = 2130837675;
		public static final int aal_green_search_view_bg = 2130837676;
		public static final int aal_green_search_view_cancel_selector = 2130837677;
		public static final int aal_green_sliding_buttons_menu_plus_btn_selector = 2130837678;
		public static final int aal_green_stroke_thin = 2130837679;
		public static final int aal_green_tab_bg_selected = 2130837680;
		public static final int aal_green_tab_bg_selected_pressed = 2130837681;
		public static final int aal_green_tab_bg_unselected = 2130837682;
		public static final int aal_green_tab_bg_unselected_pressed = 2130837683;
		public static final int aal_map_search_view_bg = 2130837684;
		public static final int aal_orange_actionbar_bg = 2130837685;
		public static final int aal_orange_actionbar_tab_bg = 2130837686;
		public static final int aal_orange_actionmenu_item_selector = 2130837687;
		public static final int aal_orange_button_default = 2130837688;
		public static final int aal_orange_button_default_selector = 2130837689;
		public static final int aal_orange_button_disabled = 2130837690;
		public static final int aal_orange_button_pressed = 2130837691;
		public static final int aal_orange_cab_done_selector = 2130837692;
		public static final int aal_orange_checkbox_checked = 2130837693;
		public static final int aal_orange_checkbox_selector = 2130837694;
		public static final int aal_orange_checkbox_unchecked = 2130837695;
		public static final int aal_orange_edittext_default = 2130837696;
		public static final int aal_orange_edittext_pressed = 2130837697;
		public static final int aal_orange_edittext_selector = 2130837698;
		public static final int aal_orange_fastscroll_thumb_default = 2130837699;
		public static final int aal_orange_fastscroll_thumb_pressed = 2130837700;
		public static final int aal_orange_fastscroll_thumb_selector = 2130837701;
		public static final int aal_orange_frame_drawable = 2130837702;
		public static final int aal_orange_list_cell_separator = 2130837703;
		public static final int aal_orange_list_highlight = 2130837704;
		public static final int aal_orange_list_item_group_selector = 2130837705;
		public static final int aal_orange_list_section_header_bg = 2130837706;
		public static final int aal_orange_menu_button_icon_plus = 2130837707;
		public static final int aal_orange_menu_sliding_buttons_icon_plus_bg = 2130837708;
		public static final int aal_orange_menu_sliding_buttons_icon_plus_bg_pressed = 2130837709;
		public static final int aal_orange_overscroll_edge = 2130837710;
		public static final int aal_orange_overscroll_glow = 2130837711;
		public static final int aal_orange_radio_button_checked = 2130837712;
		public static final int aal_orange_radio_button_selector = 2130837713;
		public static final int aal_orange_radio_button_unchecked = 2130837714;
		public static final int aal_orange_search_view_bg = 2130837715;
		public static final int aal_orange_search_view_cancel_selector = 2130837716;
		public static final int aal_orange_sliding_buttons_menu_plus_btn_selector = 2130837717;
		public static final int aal_orange_stroke_thin = 2130837718;
		public static final int aal_orange_switch_thumb = 2130837719;
		public static final int aal_orange_switch_thumb_activated = 2130837720;
		public static final int aal_orange_switch_thumb_disabled = 2130837721;
		public static final int aal_orange_switch_thumb_pressed = 2130837722;
		public static final int aal_orange_switch_thumb_selector = 2130837723;
		public static final int aal_orange_switch_track = 2130837724;
		public static final int aal_orange_switch_track_selector = 2130837725;
		public static final int aal_orange_tab_bg_selected = 2130837726;
		public static final int aal_orange_tab_bg_selected_pressed = 2130837727;
		public static final int aal_orange_tab_bg_unselected = 2130837728;
		public static final int aal_orange_tab_bg_unselected_pressed = 2130837729;
		public static final int aal_red_actionbar_bg = 2130837730;
		public static final int aal_red_actionbar_tab_bg = 2130837731;
		public static final int aal_red_actionmenu_item_selector = 2130837732;
		public static final int aal_red_button_dark_selector = 2130837733;
		public static final int aal_red_button_default = 2130837734;
		public static final int aal_red_button_default_selector = 2130837735;
		public static final int aal_red_button_disabled = 2130837736;
		public static final int aal_red_button_pressed = 2130837737;
		public static final int aal_red_cab_done_selector = 2130837738;
		public static final int aal_red_checkbox_checked = 2130837739;
		public static final int aal_red_checkbox_selector = 2130837740;
		public static final int aal_red_checkbox_unchecked = 2130837741;
		public static final int aal_red_edittext_default = 2130837742;
		public static final int aal_red_edittext_pressed = 2130837743;
		public static final int aal_red_edittext_selector = 2130837744;
		public static final int aal_red_fastscroll_thumb_default = 2130837745;
		public static final int aal_red_fastscroll_thumb_pressed = 2130837746;
		public static final int aal_red_frame_drawable = 2130837747;
		public static final int aal_red_list_cell_separator = 2130837748;
		public static final int aal_red_list_highlight = 2130837749;
		public static final int aal_red_list_item_group_selector = 2130837750;
		public static final int aal_red_list_section_header_bg = 2130837751;
		public static final int aal_red_menu_button_icon_plus = 2130837752;
		public static final int aal_red_menu_sliding_buttons_icon_plus_bg = 2130837753;
		public static final int aal_red_menu_sliding_buttons_icon_plus_bg_pressed = 2130837754;
		public static final int aal_red_overscroll_edge = 2130837755;
		public static final int aal_red_overscroll_glow = 2130837756;
		public static final int aal_red_radio_button_checked = 2130837757;
		public static final int aal_red_radio_button_selector = 2130837758;
		public static final int aal_red_radio_button_unchecked = 2130837759;
		public static final int aal_red_search_view_bg = 2130837760;
		public static final int aal_red_search_view_cancel_selector = 2130837761;
		public static final int aal_red_sliding_buttons_menu_plus_btn_selector = 2130837762;
		public static final int aal_red_stroke_thin = 2130837763;
		public static final int aal_red_tab_bg_selected = 2130837764;
		public static final int aal_red_tab_bg_selected_pressed = 2130837765;
		public static final int aal_red_tab_bg_unselected = 2130837766;
		public static final int aal_red_tab_bg_unselected_pressed = 2130837767;
		public static final int aal_relocate_helper_arrow = 2130837768;
		public static final int aal_transparent_drawable = 2130837769;

		public static final int _back_internet_radio = 2130837504;

		public static final int db_button_internetradio_selector = 2130837778;

		public static final int ir_back_ = 2130837837;

		public static final int ir_favorite_banner = 2130837838;
		public static final int ir_info_icon = 2130837839;
		public static final int ir_logo_qingting = 2130837840;
		public static final int ir_module_icon_disabled = 2130837842;

		public static final int ir_module_icon_pressed = 2130837843;
		public static final int ir_module_icon_reflected = 2130837844;
		public static final int ir_module_icon_reflected_disabled = 2130837845;

		public static final int ir_module_icon_reflected_pressed = 2130837846;

		public static final int ir_search = 2130837848;
		public static final int ir_search_background = 2130837849;
		public static final int ir_small_icon = 2130837850;
		public static final int ir_station_default = 2130837853;
		public static final int ir_station_delete = 2130837854;
		public static final int ir_station_icon_background = 2130837855;
		public static final int ir_station_name = 2130837856;
		public static final int ir_station_title_name_background = 2130837859;

		static {
			ir_module_icon = 2130837841;
			ir_rhmi_icon = 2130837847;
			ir_songlist_star = 2130837851;
			ir_songlist_star_default = 2130837852;
			ir_station_star_default = 2130837857;
			ir_station_star_favorite = 2130837858;
		}

		public static final int edittext_login_selected = 2130837802;
		public static final int edittext_none = 2130837803;
		public static final int edittext_red = 2130837804;
		public static final int gu_map_callout_bg = 2130837805;
		public static final int gu_map_callout_disclosure = 2130837806;
		public static final int gu_map_pin_bg = 2130837807;
		public static final int gu_map_pin_cluster_bg = 2130837808;
		public static final int gu_map_pin_draggable = 2130837809;
		public static final int gu_map_pin_normal = 2130837810;
		public static final int gu_map_toggle_compass = 2130837811;
		public static final int gu_map_toggle_compass_pressed = 2130837812;
		public static final int gu_map_toggle_maptype_hybrid = 2130837813;
		public static final int gu_map_toggle_maptype_hybrid_pressed = 2130837814;
		public static final int gu_map_toggle_maptype_satellite = 2130837815;
		public static final int gu_map_toggle_maptype_satellite_pressed = 2130837816;
		public static final int gu_map_toggle_maptype_standard = 2130837817;
		public static final int gu_map_toggle_maptype_standard_pressed = 2130837818;
		public static final int gu_map_toggle_myposition = 2130837819;
		public static final int gu_map_toggle_myposition_pressed = 2130837820;
		public static final int gu_map_toggle_north = 2130837821;
		public static final int gu_map_toggle_north_pressed = 2130837822;
		public static final int gu_map_toggle_poime_both = 2130837823;
		public static final int gu_map_toggle_poime_both_pressed = 2130837824;
		public static final int gu_map_toggle_poime_disabled = 2130837825;
		public static final int gu_map_toggle_poime_gone = 2130837826;
		public static final int gu_map_toggle_poime_gone_pressed = 2130837827;
		public static final int gu_map_toggle_poime_poionly = 2130837828;
		public static final int gu_map_toggle_poime_poionly_pressed = 2130837829;
		public static final int gu_map_toggle_reload = 2130837830;
		public static final int gu_map_toggle_reload_disabled = 2130837831;
		public static final int gu_map_toggle_reload_pressed = 2130837832;
		public static final int gu_map_toolbar_bg = 2130837833;
		public static final int gu_map_toolbar_shadow = 2130837834;
		public static final int ic_launcher = 2130837835;
		public static final int location_marker = 2130837879;
		public static final int map_my_position = 2130837880;
		public static final int my_position = 2130837881;
		public static final int my_position_normal = 2130837882;
		public static final int my_position_pressed = 2130837883;
		public static final int sdk_navigation_map_focus_levels = 2130837885;
		public static final int sdk_navigation_map_follow_me_levels = 2130837886;
		public static final int sdk_navigation_map_layer_levels = 2130837887;
		public static final int sdk_navigation_map_poi_me_levels = 2130837888;
		public static final int sdk_navigation_map_reload_selector = 2130837889;
		public static final int upnp_ic_stat_notify = 2130837951;
		public static final int wear_notification_image_default = 2130837952;

	}

	public static final class id {
		public static final int AudiMapFragment_BTN_LAYER_TOGGLE = 2131558533;
		public static final int AudiMapFragment_BTN_MY_POSITION = 2131558536;
		public static final int AudiMapFragment_BTN_POI_AND_ME = 2131558535;
		public static final int AudiMapFragment_BTN_RELOAD = 2131558537;
		public static final int AudiMapFragment_MAP_TARGET_TOGGLE_BTN_CONTAINER = 2131558534;
		public static final int AudiMapFragment_MAP_VIEW = 2131558531;
		public static final int AudiMapFragment_SEARCH_VIEW = 2131558532;
		public static final int _ir_bt_back_station = 2131558510;
		public static final int _ir_bt_back_welecome = 2131558525;
		public static final int _ir_bt_favorites_management;
		public static final int _ir_fl_search_searchresult = 2131558502;
		public static final int _ir_ib_back_station = 2131558511;
		public static final int _ir_ib_back_welecome = 2131558526;
		public static final int _ir_ib_favorite_list_search;
		public static final int _ir_ib_search_welecome;
		public static final int _ir_im_search_result_star;
		public static final int _ir_im_station_delete;
		public static final int _ir_irsb_scrollbars;
		public static final int _ir_iv_channel_image;
		public static final int _ir_iv_channel_is_favorite;
		public static final int _ir_iv_help_welecome;
		public static final int _ir_ll_search_noresult;
		public static final int _ir_ll_title_classification;
		public static final int _ir_lv_search_searchresult;
		public static final int _ir_rl_search_search_background;
		public static final int _ir_rl_station;
		public static final int _ir_rl_station_icon = 2131558518;
		public static final int _ir_rl_station_is_favorite;
		public static final int _ir_rl_station_name_title = 2131558513;
		public static final int _ir_rl_welecome;
		public static final int _ir_search_search_view;
		public static final int _ir_sp_actionbar_search;
		public static final int _ir_station_radio_name;
		public static final int _ir_tv__search_result_item_title;
		public static final int _ir_tv_station_catetory;
		public static final int _ir_tv_station_fm;
		public static final int _ir_tv_station_is_favorite;
		public static final int _ir_tv_station_region;
		public static final int _ir_tv_title_classification;
		public static final int _ir_tv_title_station = 2131558512;
		public static final int _ir_tv_title_welecome = 2131558527;
		public static final int _rl_title_internet_radio;
		public static final int _rl_title_internet_radio_search;
		public static final int _tv_channel_name;
		public static final int _tv_fm;
		public static final int _tv_searchresult_channel_name;
		public static final int _tv_searchresult_fm;
		public static final int aal_SlidingButtonsMenu_BTN_ADD_ICON = 2131558487;
		public static final int aal_SlidingButtonsMenu_BTN_ADD_LAYOUT = 2131558486;
		public static final int aal_SlidingButtonsMenu_CONTAINER = 2131558485;
		public static final int aal_SlidingButtonsMenu_LAYOUT = 2131558483;
		public static final int aal_SlidingButtonsMenu_SHADOW_OVERLAY = 2131558484;
		public static final int aal_list_pinnedSectionHeader_TEXT_SECTIONHEADER = 2131558428;
		public static final int action_settings = 2131558804;
		public static final int auto_navi_map_SearchView = 2131558540;
		public static final int auto_navi_map_fragment_map = 2131558539;
		public static final int auto_navi_map_my_position = 2131558541;
		public static final int autocomplete_text_view = 2131558538;
		public static final int buttonPanel = 2131558409;
		public static final int contentPanel = 2131558406;
		public static final int dialog_title = 2131558477;
		public static final int drag2sendFragment_CARDS_CENTER = 2131558423;
		public static final int drag2sendFragment_CARDS_OVERLAY = 2131558422;
		public static final int drag2sendFragment_CAR_OVERLAY = 2131558421;
		public static final int drag2sendFragment_FLIPBOX = 2131558425;
		public static final int drag2sendFragment_SEND_ANIMATION_CONTAINER = 2131558424;
		public static final int drag2sendFragment_layout = 2131558419;
		public static final int drag2sendFragment_overlay_background = 2131558420;
		public static final int ir_bt_back = 2131558492;
		public static final int ir_bt_back_search = 2131558498;
		public static final int ir_iv_back = 2131558491;
		public static final int ir_iv_back_search = 2131558497;
		public static final int ir_ls_radio_list;
		public static final int ir_tv_title = 2131558493;
		public static final int ir_tv_title_search = 2131558499;
		public static final int parentPanel = 2131558400;
		public static final int pinBox = 2131558447;
		public static final int pinBox0 = 2131558448;
		public static final int pinBox1 = 2131558449;
		public static final int pinBox2 = 2131558450;
		public static final int pinBox3 = 2131558451;
		public static final int pinBoxFake = 2131558452;
		public static final int pinBoxOverlay = 2131558454;
		public static final int pinDescription = 2131558453;
		public static final int scrollView = 2131558407;
		public static final int sdk_ActionDialog_Cancel = 2131558410;
		public static final int sdk_ActionDialog_InvokeAction_1 = 2131558411;
		public static final int sdk_ActionDialog_InvokeAction_2 = 2131558412;
		public static final int sdk_ActionDialog_Message = 2131558408;
		public static final int sdk_ActionDialog_Title = 2131558404;
		public static final int sdk_PicFlipBox_BACK = 2131558429;
		public static final int sdk_PicFlipBox_FRONT = 2131558435;
		public static final int sdk_PicFlipBox_back_BTN_FLIP_BOX = 2131558434;
		public static final int sdk_PicFlipBox_back_DATE_FIELD = 2131558431;
		public static final int sdk_PicFlipBox_back_ICON_FLIP_BOX = 2131558433;
		public static final int sdk_PicFlipBox_back_IMAGE_NAME = 2131558432;
		public static final int sdk_PicFlipBox_back_META_DATA_CONTAINER = 2131558430;
		public static final int sdk_PicFlipBox_front_ADDRESS_LINE_1 = 2131558439;
		public static final int sdk_PicFlipBox_front_ADDRESS_LINE_2 = 2131558440;
		public static final int sdk_PicFlipBox_front_ADDRESS_LINE_3 = 2131558441;
		public static final int sdk_PicFlipBox_front_BTN_FLIP_BOX = 2131558445;
		public static final int sdk_PicFlipBox_front_HELP_LAYOUT = 2131558442;
		public static final int sdk_PicFlipBox_front_HELP_TEXT = 2131558443;
		public static final int sdk_PicFlipBox_front_IC_ADDRESS_TYPE = 2131558436;
		public static final int sdk_PicFlipBox_front_IMAGE_OVERLAY_BUTTON = 2131558438;
		public static final int sdk_PicFlipBox_front_IMAGE_VIEW = 2131558437;
		public static final int sdk_PicFlipBox_front_IMG_ARROW = 2131558444;
		public static final int sdk_PoiFlipBox_BACK = 2131558455;
		public static final int sdk_PoiFlipBox_FRONT = 2131558467;
		public static final int sdk_PoiFlipBox_back_BTN_FLIP_BOX = 2131558466;
		public static final int sdk_PoiFlipBox_back_BUTTON_CONTAINER = 2131558462;
		public static final int sdk_PoiFlipBox_back_CONTENT = 2131558457;
		public static final int sdk_PoiFlipBox_back_Copyright = 2131558465;
		public static final int sdk_PoiFlipBox_back_FOOTER = 2131558464;
		public static final int sdk_PoiFlipBox_back_MetaInfo = 2131558463;
		public static final int sdk_PoiFlipBox_back_POI_IMAGE_VIEW = 2131558458;
		public static final int sdk_PoiFlipBox_back_RATINGBAR = 2131558461;
		public static final int sdk_PoiFlipBox_back_RATING_KEYTEXT = 2131558460;
		public static final int sdk_PoiFlipBox_back_RATING_LAYOUT = 2131558459;
		public static final int sdk_PoiFlipBox_back_SCROLL_VIEW = 2131558456;
		public static final int sdk_PoiFlipBox_front_ADDRESS_LINE_1 = 2131558474;
		public static final int sdk_PoiFlipBox_front_ADDRESS_LINE_2 = 2131558475;
		public static final int sdk_PoiFlipBox_front_ADDRESS_LINE_3 = 2131558476;
		public static final int sdk_PoiFlipBox_front_ADDRESS_TITLE = 2131558473;
		public static final int sdk_PoiFlipBox_front_BTN_FLIP_BOX = 2131558469;
		public static final int sdk_PoiFlipBox_front_EDITABLE_ITEM_TITLE = 2131558472;
		public static final int sdk_PoiFlipBox_front_IC_ADDRESS_TYPE = 2131558468;
		public static final int sdk_PoiFlipBox_front_ITEM_TITLE = 2131558471;
		public static final int sdk_PoiFlipBox_front_SCROLL_VIEW = 2131558470;
		public static final int sdk_ProgressDialog = 2131558413;
		public static final int sdk_ProgressDialog_Message = 2131558415;
		public static final int sdk_ProgressDialog_ProgressBar = 2131558414;
		public static final int sdk_SimpleListDialog = 2131558416;
		public static final int sdk_SimpleListDialog_List = 2131558418;
		public static final int sdk_SimpleListDialog_Title = 2131558417;
		public static final int sdk_flip_box_MetaButton = 2131558426;
		public static final int sdk_map_marker_InfoWindow_ICON = 2131558595;
		public static final int sdk_map_marker_InfoWindow_SUBTITLE = 2131558597;
		public static final int sdk_map_marker_InfoWindow_TITLE = 2131558596;
		public static final int sdk_navigation_SearchView_BTN_CANCEL = 2131558482;
		public static final int sdk_navigation_SearchView_IC_LEFT = 2131558480;
		public static final int sdk_navigation_SearchView_LAYOUT = 2131558479;
		public static final int sdk_navigation_SearchView_SEARCH_FIELD = 2131558481;
		public static final int sdk_widget_FLIP_BOX = 2131558427;
		public static final int text1 = 2131558478;
		public static final int title = 2131558446;
		public static final int titleDivider = 2131558405;
		public static final int titleDividerTop = 2131558402;
		public static final int title_template = 2131558403;
		public static final int topPanel = 2131558401;

		static {
			_ir_bt_favorites_management = 2131558530;
			_ir_ib_favorite_list_search = 2131558494;
			_ir_ib_search_welecome = 2131558528;
			_ir_im_search_result_star = 2131558599;
			_ir_im_station_delete = 2131558522;
			_ir_irsb_scrollbars = 2131558506;
			_ir_iv_channel_image = 2131558519;
			_ir_iv_channel_is_favorite = 2131558521;
			_ir_iv_help_welecome = 2131558529;
			_ir_ll_search_noresult = 2131558508;
			_ir_ll_title_classification = 2131558504;
			_ir_lv_search_searchresult = 2131558503;
			_ir_rl_search_search_background = 2131558507;
			_ir_rl_station = 2131558509;
			_ir_rl_station_is_favorite = 2131558520;
			_ir_rl_welecome = 2131558524;
			_ir_search_search_view = 2131558501;
			_ir_sp_actionbar_search = 2131558500;
			_ir_station_radio_name = 2131558514;
			_ir_tv__search_result_item_title = 2131558602;
			_ir_tv_station_catetory = 2131558516;
			_ir_tv_station_fm = 2131558515;
			_ir_tv_station_is_favorite = 2131558523;
			_ir_tv_station_region = 2131558517;
			_ir_tv_title_classification = 2131558505;
			_rl_title_internet_radio = 2131558490;
			_rl_title_internet_radio_search = 2131558496;
			_tv_channel_name = 2131558542;
			_tv_fm = 2131558543;
			_tv_searchresult_channel_name = 2131558600;
			_tv_searchresult_fm = 2131558601;
			ir_ls_radio_list = 2131558495;
		}

	}

}
