package io.calvaza.app;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int appearing_in = 2130771980;
        public static int appearing_out = 2130771981;
        public static int no_op = 2130772014;
        public static int sliding_bottom_in = 2130772015;
        public static int sliding_bottom_out = 2130772016;
    }

    public static final class animator {
        private animator() {
        }

        public static int map_controls_in = 2130837527;
        public static int map_controls_out = 2130837528;
        public static int map_selector_in = 2130837529;
        public static int map_selector_out = 2130837530;
    }

    public static final class attr {
        private attr() {
        }

        public static int appCollapsedLineCount = 2130968634;
        public static int buttonsLayout = 2130968739;
        public static int color = 2130968830;
        public static int calvazaActivationFlag = 2130969868;
        public static int calvazaBackgroundColor = 2130969869;
        public static int calvazaCollapsedLineCount = 2130969870;
        public static int calvazaColor = 2130969871;
        public static int calvazaFollowLinks = 2130969872;
        public static int calvazaHint = 2130969873;
        public static int calvazaImage = 2130969874;
        public static int calvazaIndentationLevel = 2130969875;
        public static int calvazaItemSpacing = 2130969876;
        public static int calvazaMediaType = 2130969877;
        public static int calvazaText = 2130969878;
        public static int calvazaTextStyle = 2130969879;
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131099698;
        public static int colorAccentLight = 2131099699;
        public static int colorPrimary = 2131099700;
        public static int colorPrimaryDark = 2131099701;
        public static int darkTransparent = 2131099713;
        public static int transparent = 2131100451;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int accessibility_list_item_height = 2131165265;
        public static int audio_player_play_pause_size = 2131165267;
        public static int audio_player_restart_size = 2131165268;
        public static int audio_player_seekbar_height = 2131165269;
        public static int audio_player_volume_size = 2131165270;
        public static int calendar_item_date_height = 2131165271;
        public static int calendar_item_date_width = 2131165272;
        public static int calendar_item_large_text_size = 2131165273;
        public static int calendar_item_small_text_size = 2131165274;
        public static int default_list_item_height = 2131165287;
        public static int default_text_size = 2131165288;
        public static int default_text_size_larger = 2131165289;
        public static int default_text_size_small = 2131165290;
        public static int default_text_size_smaller = 2131165291;
        public static int explore_bar_height = 2131165377;
        public static int header_height = 2131165381;
        public static int home_calendar_height = 2131165389;
        public static int home_item_spacing = 2131165390;
        public static int large_text_size = 2131165394;
        public static int large_text_size_small = 2131165395;
        public static int map_pager_height = 2131165784;
        public static int menu_item_height = 2131165822;
        public static int poi_adapted_content_height = 2131166036;
        public static int poi_bar_accessibility_width = 2131166037;
        public static int poi_bar_height = 2131166038;
        public static int poi_item_spacing = 2131166039;
        public static int poi_map_item_spacing = 2131166040;
        public static int reader_bar_height = 2131166041;
        public static int relation_item_spacing = 2131166042;
        public static int search_keyboard_item_size = 2131166043;
        public static int tour_bar_height = 2131166052;
        public static int tour_item_spacing = 2131166053;
        public static int tour_sync_icon_size = 2131166054;
        public static int tour_title_text_size = 2131166055;
        public static int tour_type_width = 2131166056;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_button_transparent = 2131230845;
        public static int bg_continuum_node_count = 2131230846;
        public static int bg_dropdown_shadow = 2131230847;
        public static int bg_map_selector_default = 2131230848;
        public static int bg_map_selector_selected = 2131230849;
        public static int bg_rounded_dropdown_shadow = 2131230850;
        public static int bg_search_input = 2131230851;
        public static int bg_shadow_bottom = 2131230852;
        public static int bg_shadow_top = 2131230853;
        public static int bg_switch = 2131230854;
        public static int bg_switch_track = 2131230855;
        public static int bg_transparent_gradient = 2131230856;
        public static int bg_transparent_grey = 2131230857;
        public static int ic_clock = 2131230985;
        public static int ic_clock_separator = 2131230987;
        public static int ic_connect_32 = 2131230988;
        public static int ic_error = 2131230989;
        public static int ic_launcher = 2131230991;
        public static int ic_launcher_beta = 2131230992;
        public static int ic_number_32 = 2131231008;
        public static int ic_practical_32 = 2131231009;
        public static int ic_reader_16 = 2131231011;
        public static int ic_splash = 2131231013;
        public static int item_divider_horizontal = 2131231016;
    }

    public static final class id {
        private id() {
        }

        public static int add_collection_image = 2131361864;
        public static int add_collection_wrapper = 2131361865;
        public static int anchor_bottom = 2131361873;
        public static int artwork_author_dates = 2131361879;
        public static int artwork_author_title = 2131361880;
        public static int artwork_date = 2131361881;
        public static int artwork_details = 2131361882;
        public static int artwork_details_expand = 2131361883;
        public static int artwork_title = 2131361884;
        public static int artwork_type = 2131361885;
        public static int audio = 2131361888;
        public static int audio_player = 2131361889;
        public static int authors_wrapper = 2131361901;
        public static int bonus_icon = 2131361915;
        public static int bonus_image = 2131361916;
        public static int bonus_title = 2131361917;
        public static int bottom_bar_shadow = 2131361919;
        public static int browser_progress = 2131361924;
        public static int browser_webview = 2131361925;
        public static int calendar_date = 2131361933;
        public static int calendar_description = 2131361934;
        public static int calendar_empty_view = 2131361935;
        public static int calendar_error_view = 2131361936;
        public static int calendar_for_children = 2131361937;
        public static int calendar_hour = 2131361938;
        public static int calendar_hour_wrapper = 2131361939;
        public static int calendar_image = 2131361940;
        public static int calendar_pager = 2131361941;
        public static int calendar_precisions = 2131361942;
        public static int calendar_prices = 2131361943;
        public static int calendar_progress_indicator = 2131361944;
        public static int calendar_separator = 2131361945;
        public static int calendar_title = 2131361946;
        public static int calendar_types = 2131361947;
        public static int check_wrapper = 2131361960;
        public static int collection_image = 2131361971;
        public static int collection_list_background = 2131361972;
        public static int collection_list_grid = 2131361973;
        public static int collection_list_title = 2131361974;
        public static int collection_name_input = 2131361975;
        public static int collection_node_count = 2131361976;
        public static int collection_recyclerView = 2131361977;
        public static int collection_title = 2131361978;
        public static int content_frame = 2131361985;
        public static int default_notification_poi_root = 2131362003;
        public static int details_separator = 2131362013;
        public static int drawer_layout = 2131362035;
        public static int error_view = 2131362051;
        public static int explore_button = 2131362107;
        public static int explore_icon = 2131362108;
        public static int explore_result_progress_indicator = 2131362109;
        public static int explore_result_recyclerView = 2131362110;
        public static int explore_result_title = 2131362111;
        public static int explore_shadow = 2131362112;
        public static int filter_image = 2131362118;
        public static int filter_text = 2131362119;
        public static int footer_links = 2131362131;
        public static int game_progress = 2131362137;
        public static int game_webview = 2131362138;
        public static int glossary_emptyView = 2131362141;
        public static int glossary_recyclerView = 2131362142;
        public static int go_to_author = 2131362144;
        public static int gps_check_resume = 2131362147;
        public static int gps_check_title = 2131362148;
        public static int header = 2131362154;
        public static int header_background = 2131362156;
        public static int header_left_button = 2131362157;
        public static int header_logo = 2131362158;
        public static int header_pager_indicator = 2131362159;
        public static int header_right_button = 2131362160;
        public static int header_title = 2131362161;
        public static int home_background = 2131362168;
        public static int home_grid = 2131362169;
        public static int home_scrollView = 2131362170;
        public static int home_view = 2131362171;
        public static int icon_disabled = 2131362176;
        public static int icon_enabled = 2131362177;
        public static int item_author_textview = 2131362192;
        public static int item_date_textview = 2131362193;
        public static int item_dates_textview = 2131362194;
        public static int item_favorite_button = 2131362195;
        public static int item_imageview = 2131362196;
        public static int item_name_textview = 2131362197;
        public static int item_subtitle_textview = 2131362198;
        public static int item_textview = 2131362199;
        public static int item_title_textview = 2131362200;
        public static int keyboard = 2131362205;
        public static int keyboard_0 = 2131362206;
        public static int keyboard_1 = 2131362207;
        public static int keyboard_2 = 2131362208;
        public static int keyboard_3 = 2131362209;
        public static int keyboard_4 = 2131362210;
        public static int keyboard_5 = 2131362211;
        public static int keyboard_6 = 2131362212;
        public static int keyboard_7 = 2131362213;
        public static int keyboard_8 = 2131362214;
        public static int keyboard_9 = 2131362215;
        public static int keyboard_delete = 2131362216;
        public static int kiosk_root_view = 2131362217;
        public static int language_background = 2131362219;
        public static int layer_mask = 2131362220;
        public static int left_drawer = 2131362224;
        public static int listen_image = 2131362232;
        public static int listen_text = 2131362233;
        public static int map_bottom_bar = 2131362236;
        public static int map_controls_wrapper = 2131362237;
        public static int map_title = 2131362244;
        public static int map_track_me_wrapper = 2131362246;
        public static int media_background = 2131362277;
        public static int media_legend = 2131362279;
        public static int media_root = 2131362280;
        public static int menu_background = 2131362281;
        public static int menu_close_button = 2131362282;
        public static int menu_entries = 2131362283;
        public static int menu_entry_icon = 2131362284;
        public static int menu_entry_text = 2131362285;
        public static int menu_logo = 2131362286;
        public static int menu_settings_button = 2131362287;
        public static int menu_social = 2131362288;
        public static int navigation_audiodescription = 2131362323;
        public static int navigation_falc = 2131362330;
        public static int navigation_lsf = 2131362332;
        public static int nearby_icon = 2131362333;
        public static int notification_background = 2131362345;
        public static int notification_close = 2131362346;
        public static int notification_close_delay = 2131362347;
        public static int notification_date = 2131362348;
        public static int notification_emptyview = 2131362349;
        public static int notification_poi_details = 2131362352;
        public static int notification_poi_image = 2131362353;
        public static int notification_poi_locate = 2131362354;
        public static int notification_poi_subject = 2131362355;
        public static int notification_poi_title = 2131362356;
        public static int notification_recyclerview = 2131362357;
        public static int notification_separator = 2131362358;
        public static int pager = 2131362383;
        public static int paragraph = 2131362384;
        public static int permission_grant = 2131362396;
        public static int permission_settings = 2131362397;
        public static int play_pause_wrapper = 2131362399;
        public static int poi_adapted_audiodescription = 2131362400;
        public static int poi_adapted_content = 2131362401;
        public static int poi_adapted_content_title = 2131362402;
        public static int poi_adapted_falc = 2131362403;
        public static int poi_adapted_lsf = 2131362404;
        public static int poi_artwork_sets = 2131362405;
        public static int poi_bonus_pager = 2131362406;
        public static int poi_bonus_pager_indicator = 2131362407;
        public static int poi_bonus_title = 2131362408;
        public static int poi_bottom_bar = 2131362409;
        public static int poi_bottom_bar_shadow = 2131362410;
        public static int poi_content = 2131362411;
        public static int poi_description = 2131362412;
        public static int poi_description_bottom_spacer = 2131362413;
        public static int poi_description_expand = 2131362414;
        public static int poi_detail_close_image = 2131362415;
        public static int poi_detail_root_view = 2131362416;
        public static int poi_favorites = 2131362417;
        public static int poi_games_pager = 2131362418;
        public static int poi_games_pager_indicator = 2131362419;
        public static int poi_list_audiodescription_icon = 2131362420;
        public static int poi_list_empty = 2131362421;
        public static int poi_list_falc_icon = 2131362422;
        public static int poi_list_lsf_icon = 2131362423;
        public static int poi_list_progress = 2131362424;
        public static int poi_list_recyclerview = 2131362425;
        public static int poi_list_root_view = 2131362426;
        public static int poi_list_title = 2131362427;
        public static int poi_locate = 2131362428;
        public static int poi_map_nearby_wrapper = 2131362429;
        public static int poi_map_pager = 2131362430;
        public static int poi_map_pager_shadow = 2131362431;
        public static int poi_map_root_view = 2131362432;
        public static int poi_map_selector = 2131362433;
        public static int poi_map_view = 2131362434;
        public static int poi_pager_indicator = 2131362435;
        public static int poi_pager_next = 2131362436;
        public static int poi_pager_placeholder = 2131362437;
        public static int poi_pager_previous = 2131362438;
        public static int poi_pager_wrapper = 2131362439;
        public static int poi_related = 2131362440;
        public static int poi_related_title = 2131362441;
        public static int poi_scroll_view = 2131362442;
        public static int poi_selection_tab_host = 2131362443;
        public static int poi_title = 2131362444;
        public static int progress = 2131362450;
        public static int reader_decrease_font = 2131362455;
        public static int reader_increase_font = 2131362456;
        public static int reader_invert_contrast = 2131362457;
        public static int reader_root = 2131362458;
        public static int reader_text = 2131362459;
        public static int ref_search_title = 2131362461;
        public static int restart_wrapper = 2131362466;
        public static int root_view = 2131362472;
        public static int search_filter_pager_view = 2131362490;
        public static int search_filter_tab_view = 2131362491;
        public static int search_icon = 2131362493;
        public static int search_input = 2131362494;
        public static int separator_above_artwork_title = 2131362502;
        public static int separator_above_description = 2131362503;
        public static int separator_above_subject = 2131362504;
        public static int share_wrapper = 2131362505;
        public static int show_less = 2131362512;
        public static int show_more = 2131362513;
        public static int show_more_icon = 2131362514;
        public static int social_facebook = 2131362523;
        public static int social_instagram = 2131362524;
        public static int social_twitter = 2131362525;
        public static int social_www = 2131362526;
        public static int spinner_header = 2131362532;
        public static int spinner_header_icon = 2131362533;
        public static int splash_progress = 2131362534;
        public static int splash_root = 2131362535;
        public static int subject_icon = 2131362555;
        public static int subject_separator = 2131362556;
        public static int subtitle = 2131362559;
        public static int title = 2131362595;
        public static int top_poi_title = 2131362601;
        public static int tour_description = 2131362603;
        public static int tour_description_expand = 2131362604;
        public static int tour_detail_root_view = 2131362605;
        public static int tour_download_label = 2131362606;
        public static int tour_download_wrapper = 2131362607;
        public static int tour_downloading_progress = 2131362608;
        public static int tour_downloading_wrapper = 2131362609;
        public static int tour_image = 2131362610;
        public static int tour_list_background = 2131362611;
        public static int tour_list_grid = 2131362612;
        public static int tour_list_root_view = 2131362613;
        public static int tour_list_title = 2131362614;
        public static int tour_pager_next = 2131362615;
        public static int tour_pager_placeholder = 2131362616;
        public static int tour_pager_previous = 2131362617;
        public static int tour_pager_wrapper = 2131362618;
        public static int tour_preparing_wrapper = 2131362619;
        public static int tour_related = 2131362620;
        public static int tour_scroll_view = 2131362621;
        public static int tour_start_icon = 2131362622;
        public static int tour_start_label = 2131362623;
        public static int tour_start_wrapper = 2131362624;
        public static int tour_starting_wrapper = 2131362625;
        public static int tour_subject = 2131362626;
        public static int tour_subject_wrapper = 2131362627;
        public static int tour_sync_icon = 2131362628;
        public static int tour_sync_size = 2131362629;
        public static int tour_sync_subject = 2131362630;
        public static int tour_sync_title = 2131362631;
        public static int tour_synchronisation = 2131362632;
        public static int tour_targeted_audiences = 2131362633;
        public static int tour_title = 2131362634;
        public static int type_falc = 2131362647;
        public static int type_family = 2131362648;
        public static int type_hearing_impaired = 2131362649;
        public static int type_visually_impaired = 2131362650;
        public static int ui_switch = 2131362651;
        public static int unavoidable_ribbon = 2131362652;
        public static int updateAvailabilityView = 2131362657;
        public static int video = 2131362661;
        public static int video_player_play = 2131362664;
        public static int volume_wrapper = 2131362678;
    }

    public static final class integer {
        private integer() {
        }

        public static int initial_map_control_display_duration = 2131427340;
        public static int initial_media_control_display_duration = 2131427341;
        public static int toast_default_duration = 2131427401;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_add_to_favorites = 2131558428;
        public static int activity_audio_description_poi_detail = 2131558429;
        public static int activity_browser = 2131558430;
        public static int activity_calendar_item = 2131558431;
        public static int activity_choose_language = 2131558432;
        public static int activity_continuum_collection_list = 2131558433;
        public static int activity_continuum_poi_list = 2131558434;
        public static int activity_create_collection = 2131558435;
        public static int activity_explore = 2131558436;
        public static int activity_explore_result = 2131558437;
        public static int activity_fullscreen_poi_notification = 2131558438;
        public static int activity_game = 2131558439;
        public static int activity_glossary = 2131558440;
        public static int activity_gps_check_list = 2131558441;
        public static int activity_home = 2131558442;
        public static int activity_kiosk = 2131558443;
        public static int activity_media = 2131558444;
        public static int activity_notification = 2131558445;
        public static int activity_poi_detail = 2131558446;
        public static int activity_poi_list = 2131558447;
        public static int activity_poi_map = 2131558448;
        public static int activity_poi_selection = 2131558449;
        public static int activity_reader = 2131558450;
        public static int activity_requesting_permission = 2131558451;
        public static int activity_search_by_ref = 2131558452;
        public static int activity_splash = 2131558453;
        public static int activity_tour_detail = 2131558454;
        public static int activity_tour_list = 2131558455;
        public static int activity_unavailable = 2131558456;
        public static int activity_with_header = 2131558457;
        public static int activity_with_overlay_header = 2131558458;
        public static int inc_artwork_detail_author = 2131558493;
        public static int inc_tour_detail_synchronisation = 2131558494;
        public static int inc_view_header = 2131558495;
        public static int inc_view_menu = 2131558496;
        public static int inc_view_simple_collection = 2131558497;
        public static int toast_poi = 2131558573;
        public static int view_audio_player = 2131558574;
        public static int view_audio_player_accessibility = 2131558575;
        public static int view_bonus_item = 2131558576;
        public static int view_calendar_item = 2131558577;
        public static int view_calendar_pager = 2131558578;
        public static int view_configuration_check = 2131558579;
        public static int view_continuum_collection_item = 2131558580;
        public static int view_continuum_create_collection_item = 2131558581;
        public static int view_filter_list_item = 2131558583;
        public static int view_filter_tab = 2131558584;
        public static int view_glossary_item = 2131558585;
        public static int view_map = 2131558586;
        public static int view_map_pager_artwork = 2131558588;
        public static int view_map_pager_default = 2131558589;
        public static int view_map_selector = 2131558590;
        public static int view_map_selector_item = 2131558591;
        public static int view_notification_poi_item = 2131558592;
        public static int view_relation_contains_artwork = 2131558595;
        public static int view_relation_is_accessibility_child = 2131558596;
        public static int view_relation_is_author_of = 2131558597;
        public static int view_relation_is_authored_by = 2131558598;
        public static int view_relation_is_child = 2131558599;
        public static int view_relation_is_part_of = 2131558600;
        public static int view_search_result_separator_item = 2131558601;
        public static int view_search_result_service_item = 2131558602;
        public static int view_search_result_tour_item = 2131558603;
        public static int view_show_more_artwork_details = 2131558604;
        public static int view_show_more_poi = 2131558605;
        public static int view_show_more_tour = 2131558606;
        public static int view_spinner_dropdown_item = 2131558607;
        public static int view_spinner_item = 2131558608;
        public static int view_tour_item = 2131558609;
        public static int view_video_controls = 2131558611;
        public static int view_calvaza_menu_item = 2131558612;
    }

    public static final class raw {
        private raw() {
        }

        public static int notifications = 2131755009;
        public static int scenario = 2131755010;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820575;
        public static int app_name_alpha = 2131820576;
        public static int app_name_beta = 2131820577;
        public static int available_offline = 2131820579;
        public static int exit = 2131820630;
        public static int grant_access_description = 2131820698;
        public static int grant_access_title = 2131820699;
        public static int grant_permission = 2131820700;
        public static int grant_permission_settings = 2131820701;
        public static int notif_channel_description = 2131820815;
        public static int notif_channel_id = 2131820816;
        public static int notif_channel_name = 2131820817;
        public static int sync_complete = 2131820886;
        public static int sync_error = 2131820887;
        public static int sync_error_title = 2131820888;
        public static int synchronising = 2131820889;
        public static int synchronising_tour = 2131820890;
    }

    public static final class style {
        private style() {
        }

        public static int AddCollection = 2131886080;
        public static int AddCollection_EditText = 2131886081;
        public static int AppTheme = 2131886093;
        public static int AppTheme_Fullscreen = 2131886094;
        public static int AppTheme_Translucent = 2131886095;
        public static int AppTheme_Translucent_Layer = 2131886096;
        public static int BottomBar = 2131886373;
        public static int Button = 2131886374;
        public static int Button_BottomBar = 2131886375;
        public static int Button_Collapse = 2131886376;
        public static int Button_Collapse_Poi = 2131886377;
        public static int Button_Collapse_Tour = 2131886378;
        public static int Button_Expand = 2131886379;
        public static int Button_Expand_Poi = 2131886380;
        public static int Button_Expand_Tour = 2131886381;
        public static int Button_FooterLink = 2131886382;
        public static int Button_ListNavigation = 2131886383;
        public static int Button_LocateMe = 2131886384;
        public static int Button_LocatePoi = 2131886385;
        public static int Button_MapNavigation = 2131886386;
        public static int Button_NextMedia = 2131886387;
        public static int Button_NextPoi = 2131886388;
        public static int Button_PreviousMedia = 2131886389;
        public static int Button_PreviousPoi = 2131886390;
        public static int Button_Reader = 2131886391;
        public static int Button_Reader_DecreaseFontSize = 2131886392;
        public static int Button_Reader_IncreaseFontSize = 2131886393;
        public static int Button_Reader_InvertContrast = 2131886394;
        public static int Button_RefSearchAction = 2131886395;
        public static int Button_RefSearchKeyboard = 2131886396;
        public static int Button_ZoomIn = 2131886397;
        public static int Button_ZoomOut = 2131886398;
        public static int Explore = 2131886435;
        public static int Explore_FilterEntry = 2131886436;
        public static int Explore_SearchEditText = 2131886437;
        public static int Header = 2131886438;
        public static int Home = 2131886439;
        public static int Home_Item = 2131886440;
        public static int Home_Item_Banner = 2131886441;
        public static int ImagePlaceholder = 2131886442;
        public static int Legend = 2131886443;
        public static int ListNavigation = 2131886444;
        public static int MapNavigation = 2131886445;
        public static int Poi = 2131886481;
        public static int PoiItem = 2131886485;
        public static int PoiItem_AudioPlayer = 2131886486;
        public static int PoiItem_RelativesTitle = 2131886487;
        public static int PoiItem_Text = 2131886488;
        public static int PoiItem_Text_Description = 2131886489;
        public static int PoiItem_Text_Subject = 2131886490;
        public static int PoiItem_Text_Title = 2131886491;
        public static int PoiNotification = 2131886492;
        public static int Poi_List = 2131886482;
        public static int Poi_List_Item = 2131886483;
        public static int Poi_List_Item_Banner = 2131886484;
        public static int ReaderNavigation = 2131886493;
        public static int ScreenNotification = 2131886511;
        public static int ScreenNotification_Date = 2131886512;
        public static int ScreenNotification_PoiSubject = 2131886513;
        public static int ScreenNotification_PoiTitle = 2131886514;
        public static int Switch = 2131886577;
        public static int Text = 2131886578;
        public static int Text_Foreground = 2131886579;
        public static int Text_Header = 2131886580;
        public static int Text_Permission = 2131886581;
        public static int Text_Permission_Description = 2131886582;
        public static int Text_Permission_Title = 2131886583;
        public static int Text_Reader = 2131886584;
        public static int TourItem = 2131886931;
        public static int TourItem_AudioPlayer = 2131886932;
        public static int TourItem_Text = 2131886933;
        public static int TourItem_Text_Description = 2131886934;
        public static int TourItem_Text_Subject = 2131886935;
        public static int TourItem_Text_Title = 2131886936;
        public static int spinnerItemStyle = 2131887321;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] CollapsibleTextView = {R.attr.appCollapsedLineCount, R.attr.calvazaCollapsedLineCount};
        public static int CollapsibleTextView_appCollapsedLineCount = 0;
        public static int CollapsibleTextView_calvazaCollapsedLineCount = 1;
        public static int[] ProgressIndicatorView = {R.attr.color, R.attr.calvazaColor};
        public static int ProgressIndicatorView_color = 0;
        public static int ProgressIndicatorView_calvazaColor = 1;
        public static int[] ShowMoreButton = {R.attr.buttonsLayout};
        public static int ShowMoreButton_buttonsLayout = 0;
        public static int[] UiPlayerSeekBar = {R.attr.calvazaMediaType};
        public static int UiPlayerSeekBar_calvazaMediaType = 0;
        public static int[] UiPlayerView = {R.attr.calvazaBackgroundColor};
        public static int UiPlayerView_calvazaBackgroundColor = 0;
        public static int[] UiRelativeLayout = {R.attr.calvazaBackgroundColor};
        public static int UiRelativeLayout_calvazaBackgroundColor = 0;
        public static int[] UiTextView = {R.attr.calvazaBackgroundColor, R.attr.calvazaFollowLinks, R.attr.calvazaHint, R.attr.calvazaIndentationLevel, R.attr.calvazaText, R.attr.calvazaTextStyle};
        public static int UiTextView_calvazaBackgroundColor = 0;
        public static int UiTextView_calvazaFollowLinks = 1;
        public static int UiTextView_calvazaHint = 2;
        public static int UiTextView_calvazaIndentationLevel = 3;
        public static int UiTextView_calvazaText = 4;
        public static int UiTextView_calvazaTextStyle = 5;
        public static int[] UrlImageView = {R.attr.calvazaActivationFlag, R.attr.calvazaBackgroundColor, R.attr.calvazaImage};
        public static int UrlImageView_calvazaActivationFlag = 0;
        public static int UrlImageView_calvazaBackgroundColor = 1;
        public static int UrlImageView_calvazaImage = 2;
        public static int[] CalvazaGridView = {R.attr.calvazaItemSpacing};
        public static int CalvazaGridView_calvazaItemSpacing = 0;
    }

    public static final class xml {
        private xml() {
        }

        public static int data_extraction_rules = 2132017152;
    }
}
