package com.zalronia.mhtmlviewer;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int anim_bottom = 0x7f01000c;
        public static final int anim_top = 0x7f01000d;
    }

    public static final class attr {
        private attr() {}

        public static final int background_color = 0x7f030055;
        public static final int btnDialogNormalColor = 0x7f03008e;
        public static final int btnDialogPressedColor = 0x7f03008f;
        public static final int btnNormalColor = 0x7f030090;
        public static final int btnPickFileColor = 0x7f030091;
        public static final int btnPressedColor = 0x7f030092;
        public static final int colorEditText = 0x7f030105;
        public static final int headerColor = 0x7f03023d;
        public static final int iconColor = 0x7f030253;
        public static final int iconMainBg = 0x7f030256;
        public static final int iconMainColor = 0x7f030257;
        public static final int iconPrimaryColor = 0x7f030259;
        public static final int mainCardBgColor = 0x7f030301;
        public static final int progressBarColor = 0x7f0303ba;
        public static final int rowCardColor = 0x7f0303d7;
        public static final int textColorBlack = 0x7f030490;
        public static final int textColorBtnMain = 0x7f030491;
        public static final int textColorMainHeading = 0x7f030492;
        public static final int textColorWhite = 0x7f030494;
        public static final int themeAccentColor = 0x7f0304aa;
        public static final int themePrimaryColor = 0x7f0304ab;
        public static final int themePrimaryDarkColor = 0x7f0304ac;
    }

    public static final class color {
        private color() {}

        public static final int background_color = 0x7f05001d;
        public static final int black = 0x7f050022;
        public static final int btnMainNormalColor = 0x7f05002d;
        public static final int btnPickFileNormalColor = 0x7f05002e;
        public static final int btnPressedColor = 0x7f05002f;
        public static final int btnPressedColor_darkTheme = 0x7f050030;
        public static final int colorAccent = 0x7f050039;
        public static final int colorAccent_darkTheme = 0x7f05003a;
        public static final int colorPrimary = 0x7f05003b;
        public static final int colorPrimaryDark = 0x7f05003c;
        public static final int colorPrimaryDark_darkTheme = 0x7f05003d;
        public static final int colorPrimary_darkTheme = 0x7f05003e;
        public static final int color_gray = 0x7f05003f;
        public static final int color_light_gray = 0x7f050040;
        public static final int color_main_btn_selected = 0x7f050041;
        public static final int color_main_btn_unselect = 0x7f050042;
        public static final int etTextColor = 0x7f05007a;
        public static final int header_color = 0x7f05007d;
        public static final int header_color_dark = 0x7f05007e;
        public static final int iconColor = 0x7f050081;
        public static final int iconMainBgColor = 0x7f050082;
        public static final int iconMainColor = 0x7f050083;
        public static final int mainCardBgColor = 0x7f05023a;
        public static final int textColor = 0x7f05032c;
        public static final int white = 0x7f05032f;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_btn_pick_file = 0x7f07007e;
        public static final int bg_button = 0x7f07007f;
        public static final int bg_dialog = 0x7f070080;
        public static final int bg_edittext = 0x7f070081;
        public static final int bg_edittext_dialog = 0x7f070082;
        public static final int bg_icon = 0x7f070083;
        public static final int bg_layout_main = 0x7f070084;
        public static final int bg_main_btn = 0x7f070085;
        public static final int bg_progressbar = 0x7f070086;
        public static final int bookmark_selector = 0x7f070087;
        public static final int ic_arrow_left = 0x7f0700ac;
        public static final int ic_arrow_right = 0x7f0700ad;
        public static final int ic_bookmark = 0x7f0700ae;
        public static final int ic_bookmark_link = 0x7f0700af;
        public static final int ic_close = 0x7f0700b9;
        public static final int ic_create_mht = 0x7f0700ba;
        public static final int ic_date = 0x7f0700bb;
        public static final int ic_download = 0x7f0700bd;
        public static final int ic_file_allowed = 0x7f0700bf;
        public static final int ic_google = 0x7f0700c1;
        public static final int ic_header = 0x7f0700c2;
        public static final int ic_help = 0x7f0700c3;
        public static final int ic_history = 0x7f0700c4;
        public static final int ic_home_ = 0x7f0700c5;
        public static final int ic_launcher_background = 0x7f0700c7;
        public static final int ic_launcher_foreground = 0x7f0700c8;
        public static final int ic_mhtml = 0x7f0700cd;
        public static final int ic_more = 0x7f0700ce;
        public static final int ic_paste = 0x7f0700d3;
        public static final int ic_printer = 0x7f0700d4;
        public static final int ic_refresh = 0x7f0700d6;
        public static final int ic_search = 0x7f0700d7;
        public static final int ic_search_history = 0x7f0700d9;
        public static final int ic_security = 0x7f0700da;
        public static final int ic_setting = 0x7f0700db;
        public static final int ic_share = 0x7f0700dc;
        public static final int ic_star = 0x7f0700dd;
        public static final int ic_star_border = 0x7f0700de;
        public static final int ic_time = 0x7f0700df;
        public static final int ic_view_mht = 0x7f0700e0;
    }

    public static final class font {
        private font() {}

        public static final int inter_bold = 0x7f080000;
        public static final int inter_bold_font = 0x7f080001;
        public static final int inter_regular = 0x7f080002;
        public static final int inter_regular_font = 0x7f080003;
    }

    public static final class id {
        private id() {}

        public static final int btnCancel = 0x7f090070;
        public static final int btnChange = 0x7f090071;
        public static final int btnGotIt = 0x7f090072;
        public static final int btnPickMhtFile = 0x7f090073;
        public static final int editTextRename = 0x7f0900be;
        public static final int editTextSearch = 0x7f0900bf;
        public static final int imgBookMark = 0x7f0900f8;
        public static final int imgCloseDialog = 0x7f0900f9;
        public static final int imgCloseToolbar = 0x7f0900fa;
        public static final int imgDownloadMHTML = 0x7f0900fb;
        public static final int imgFolderIcon = 0x7f0900fc;
        public static final int imgGoLeft = 0x7f0900fd;
        public static final int imgGoRight = 0x7f0900fe;
        public static final int imgHelp = 0x7f0900ff;
        public static final int imgHome = 0x7f090100;
        public static final int imgLogo = 0x7f090101;
        public static final int imgMoreOption = 0x7f090102;
        public static final int imgPrintWebPage = 0x7f090103;
        public static final int imgRefresh = 0x7f090104;
        public static final int imgSearch = 0x7f090105;
        public static final int imgSetting = 0x7f090106;
        public static final int imgShare = 0x7f090107;
        public static final int imgUnBookMark = 0x7f090108;
        public static final int layoutAdContainer = 0x7f090115;
        public static final int layoutBookmark = 0x7f090116;
        public static final int layoutBookmarkItems = 0x7f090117;
        public static final int layoutBottomViews = 0x7f090118;
        public static final int layoutCreateMHT = 0x7f090119;
        public static final int layoutFileDetail = 0x7f09011a;
        public static final int layoutHeader = 0x7f09011b;
        public static final int layoutMhtml = 0x7f09011c;
        public static final int layoutNoSearchHistory = 0x7f09011d;
        public static final int layoutSearchHistory = 0x7f09011e;
        public static final int layoutViewBookmark = 0x7f09011f;
        public static final int layoutViewMHT = 0x7f090120;
        public static final int lineSeparator = 0x7f090127;
        public static final int menu_delete = 0x7f090145;
        public static final int menu_openFile = 0x7f090146;
        public static final int menu_rename = 0x7f090147;
        public static final int menu_share = 0x7f090148;
        public static final int progressBar = 0x7f0901a4;
        public static final int radioDarkTheme = 0x7f0901a8;
        public static final int radioDefaultTheme = 0x7f0901a9;
        public static final int radioGroupTheme = 0x7f0901aa;
        public static final int recyclerViewBookmark = 0x7f0901ad;
        public static final int recyclerViewHistory = 0x7f0901ae;
        public static final int recyclerViewMhtmlFile = 0x7f0901af;
        public static final int toolbar = 0x7f090219;
        public static final int tvCharsNotSupport = 0x7f090228;
        public static final int tvClearHistory = 0x7f090229;
        public static final int tvDescription = 0x7f09022a;
        public static final int tvDialogTitle = 0x7f09022b;
        public static final int tvFileDetail = 0x7f09022c;
        public static final int tvFileName = 0x7f09022d;
        public static final int tvMHMLViewer = 0x7f09022e;
        public static final int tvNoFileMsg = 0x7f09022f;
        public static final int tvPageTitle = 0x7f090230;
        public static final int tvPageUrl = 0x7f090231;
        public static final int tvPasteUrl = 0x7f090232;
        public static final int tvSearchDate = 0x7f090233;
        public static final int tvSearchTime = 0x7f090234;
        public static final int tvTitle = 0x7f090235;
        public static final int tvTitleSub = 0x7f090236;
        public static final int tvToolbarTitle = 0x7f090237;
        public static final int webView = 0x7f090249;
        public static final int webViewMHTMLViewer = 0x7f09024a;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_book_mark_list = 0x7f0c001c;
        public static final int activity_create_mhtml_files = 0x7f0c001d;
        public static final int activity_main = 0x7f0c001e;
        public static final int activity_mhtmlfilebrowse = 0x7f0c001f;
        public static final int activity_search_history = 0x7f0c0020;
        public static final int activity_splash_screen = 0x7f0c0021;
        public static final int activity_view_mhtmlfiles = 0x7f0c0022;
        public static final int layout_bookmark_row = 0x7f0c0039;
        public static final int layout_file_not_allowed = 0x7f0c003a;
        public static final int layout_help_dialog = 0x7f0c003b;
        public static final int layout_mhtml_file_row = 0x7f0c003c;
        public static final int layout_progress_dialog = 0x7f0c003d;
        public static final int layout_rename_dialog = 0x7f0c003e;
        public static final int layout_search_history_row = 0x7f0c003f;
        public static final int layout_theme_dialog = 0x7f0c0040;
    }

    public static final class menu {
        private menu() {}

        public static final int popup_menu = 0x7f0e0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {}

        public static final int ad_open = 0x7f11001b;
        public static final int admob_app_id = 0x7f11001c;
        public static final int app_name = 0x7f11001e;
        public static final int banner_ad = 0x7f110020;
        public static final int interstitial_ad = 0x7f110055;
        public static final int str_are_not_supported = 0x7f1100e1;
        public static final int str_bookmark_list = 0x7f1100e2;
        public static final int str_cancel = 0x7f1100e3;
        public static final int str_change = 0x7f1100e4;
        public static final int str_change_app_theme = 0x7f1100e5;
        public static final int str_clear_history = 0x7f1100e6;
        public static final int str_create_mht_from_page = 0x7f1100e7;
        public static final int str_create_mht_mhtml = 0x7f1100e8;
        public static final int str_dark_theme = 0x7f1100e9;
        public static final int str_default_theme = 0x7f1100ea;
        public static final int str_delete = 0x7f1100eb;
        public static final int str_enter_file_name_here = 0x7f1100ec;
        public static final int str_file_rename = 0x7f1100ed;
        public static final int str_got_it = 0x7f1100ee;
        public static final int str_icon = 0x7f1100ef;
        public static final int str_mht_dialog_help = 0x7f1100f0;
        public static final int str_mht_file_not_open = 0x7f1100f1;
        public static final int str_mht_to_pdf = 0x7f1100f2;
        public static final int str_mhtml_files = 0x7f1100f3;
        public static final int str_mhtml_mht_file_viewer_creator = 0x7f1100f4;
        public static final int str_mhtml_view = 0x7f1100f5;
        public static final int str_no_bookmark_is_found = 0x7f1100f6;
        public static final int str_no_mhtml_file_exist = 0x7f1100f7;
        public static final int str_no_mhtml_files = 0x7f1100f8;
        public static final int str_no_search_history_exist = 0x7f1100f9;
        public static final int str_only_mht_file_is_allowed = 0x7f1100fa;
        public static final int str_open = 0x7f1100fb;
        public static final int str_paste_copied_url_here = 0x7f1100fc;
        public static final int str_pick_mht_file = 0x7f1100fd;
        public static final int str_please_wait = 0x7f1100fe;
        public static final int str_preparing_mht = 0x7f1100ff;
        public static final int str_rename = 0x7f110100;
        public static final int str_saving_web_page = 0x7f110101;
        public static final int str_search = 0x7f110102;
        public static final int str_search_history = 0x7f110103;
        public static final int str_security_mht_msg = 0x7f110104;
        public static final int str_share = 0x7f110105;
        public static final int str_splash_description = 0x7f110106;
        public static final int str_view_bookmark_links = 0x7f110107;
        public static final int str_view_mht_mhtml = 0x7f110108;
        public static final int str_view_search_history = 0x7f110109;
    }

    public static final class style {
        private style() {}

        public static final int CustomAlertDialog = 0x7f120122;
        public static final int DarkTheme = 0x7f120123;
        public static final int Theme_MhtmlViewer = 0x7f120283;
        public static final int imageView_main_style = 0x7f120477;
        public static final int layout_bottom_img_style = 0x7f120478;
        public static final int layout_main_style = 0x7f120479;
        public static final int textView_main_style = 0x7f12047a;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ButtonBarContainerTheme = {
            0x7f030055, 0x7f03008e, 0x7f03008f, 0x7f030090,
            0x7f030091, 0x7f030092, 0x7f030105, 0x7f03023d,
            0x7f030253, 0x7f030256, 0x7f030257, 0x7f030259,
            0x7f030301, 0x7f0303ba, 0x7f0303d7, 0x7f030490,
            0x7f030491, 0x7f030492, 0x7f030494, 0x7f0304aa,
            0x7f0304ab, 0x7f0304ac
        };
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#background_color}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:background_color
         */
        public static final int ButtonBarContainerTheme_background_color = 0;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#btnDialogNormalColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:btnDialogNormalColor
         */
        public static final int ButtonBarContainerTheme_btnDialogNormalColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#btnDialogPressedColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:btnDialogPressedColor
         */
        public static final int ButtonBarContainerTheme_btnDialogPressedColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#btnNormalColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:btnNormalColor
         */
        public static final int ButtonBarContainerTheme_btnNormalColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#btnPickFileColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:btnPickFileColor
         */
        public static final int ButtonBarContainerTheme_btnPickFileColor = 4;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#btnPressedColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:btnPressedColor
         */
        public static final int ButtonBarContainerTheme_btnPressedColor = 5;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#colorEditText}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:colorEditText
         */
        public static final int ButtonBarContainerTheme_colorEditText = 6;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#headerColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:headerColor
         */
        public static final int ButtonBarContainerTheme_headerColor = 7;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#iconColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:iconColor
         */
        public static final int ButtonBarContainerTheme_iconColor = 8;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#iconMainBg}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:iconMainBg
         */
        public static final int ButtonBarContainerTheme_iconMainBg = 9;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#iconMainColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:iconMainColor
         */
        public static final int ButtonBarContainerTheme_iconMainColor = 10;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#iconPrimaryColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:iconPrimaryColor
         */
        public static final int ButtonBarContainerTheme_iconPrimaryColor = 11;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#mainCardBgColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:mainCardBgColor
         */
        public static final int ButtonBarContainerTheme_mainCardBgColor = 12;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#progressBarColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:progressBarColor
         */
        public static final int ButtonBarContainerTheme_progressBarColor = 13;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#rowCardColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:rowCardColor
         */
        public static final int ButtonBarContainerTheme_rowCardColor = 14;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#textColorBlack}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:textColorBlack
         */
        public static final int ButtonBarContainerTheme_textColorBlack = 15;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#textColorBtnMain}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:textColorBtnMain
         */
        public static final int ButtonBarContainerTheme_textColorBtnMain = 16;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#textColorMainHeading}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:textColorMainHeading
         */
        public static final int ButtonBarContainerTheme_textColorMainHeading = 17;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#textColorWhite}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:textColorWhite
         */
        public static final int ButtonBarContainerTheme_textColorWhite = 18;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#themeAccentColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:themeAccentColor
         */
        public static final int ButtonBarContainerTheme_themeAccentColor = 19;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#themePrimaryColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:themePrimaryColor
         */
        public static final int ButtonBarContainerTheme_themePrimaryColor = 20;
        /**
         * <p>This symbol is the offset where the {@link com.zalronia.mhtmlviewer.R.attr#themePrimaryDarkColor}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         * @attr name com.zalronia.mhtmlviewer:themePrimaryDarkColor
         */
        public static final int ButtonBarContainerTheme_themePrimaryDarkColor = 21;
    }

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 0x7f140001;
        public static final int provider_paths = 0x7f140002;
    }
}
