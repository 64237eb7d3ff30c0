package com.belrevan.helpbsapp;

/* Automatically generated file. DO NOT MODIFY */
/**
 *R是一个包含常数的类
 *所有的常数的值都是从com.yzd.helpbsapp的资源映射过来的
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int TextColor=0x7f050002;
        public static final int bgColor=0x7f050003;
        public static final int default_background_color=0x7f050000;
        public static final int default_main_color=0x7f050001;
    }
    /**
     * 图片
     */
    public static final class drawable {
        public static final int back01=0x7f020000;
        public static final int back02=0x7f020001;
        public static final int bga=0x7f020002;
        public static final int bgb=0x7f020003;
        public static final int bgc=0x7f020004;
        public static final int bgd=0x7f020005;
        public static final int bge=0x7f020006;
        public static final int bgf=0x7f020007;
        public static final int bgg=0x7f020008;
        public static final int bgh=0x7f020009;
        public static final int bgi=0x7f02000a;
        public static final int bgj=0x7f02000b;
        public static final int bgk=0x7f02000c;
        public static final int bgl=0x7f02000d;
        public static final int bgm=0x7f02000e;
        public static final int black=0x7f02005d;
        public static final int bookshelf_header_bg=0x7f02000f;
        public static final int button_bg=0x7f020010;
        public static final int chm=0x7f020011;
        public static final int day=0x7f020012;
        public static final int doc=0x7f020013;
        public static final int epub=0x7f020014;
        public static final int excel=0x7f020015;
        public static final int file=0x7f020016;
        public static final int folder=0x7f020017;
        public static final int font_color=0x7f020018;
        public static final int format_app_holder=0x7f020019;
        public static final int format_media=0x7f02001a;
        public static final int format_music=0x7f02001b;
        public static final int format_picture=0x7f02001c;
        public static final int help=0x7f02001d;
        public static final int history_select=0x7f02001e;
        public static final int history_unselect=0x7f02001f;
        public static final int home_select=0x7f020020;
        public static final int home_unselect=0x7f020021;
        public static final int html=0x7f020022;
        public static final int icon=0x7f020023;
        public static final int list_item_bg_normal=0x7f020024;
        public static final int list_item_bg_selected=0x7f020025;
        public static final int listen_pause=0x7f020026;
        public static final int listen_start=0x7f020027;
        public static final int load1=0x7f020028;
        public static final int load2=0x7f020029;
        public static final int load3=0x7f02002a;
        public static final int load4=0x7f02002b;
        public static final int load5=0x7f02002c;
        public static final int load6=0x7f02002d;
        public static final int load7=0x7f02002e;
        public static final int maxscreen=0x7f02002f;
        public static final int menu_back=0x7f020030;
        public static final int menu_bookmark=0x7f020031;
        public static final int menu_bookmarklist=0x7f020032;
        public static final int menu_jump=0x7f020033;
        public static final int menu_newdir=0x7f020034;
        public static final int menu_pick=0x7f020035;
        public static final int menu_quit=0x7f020036;
        public static final int menu_screenchg=0x7f020037;
        public static final int night=0x7f020038;
        public static final int page_indicator_bg=0x7f020039;
        public static final int page_indicator_focused=0x7f02003a;
        public static final int page_indicator_unfocused=0x7f02003b;
        public static final int pdf=0x7f02003c;
        public static final int power0=0x7f02003d;
        public static final int power1=0x7f02003e;
        public static final int power2=0x7f02003f;
        public static final int power3=0x7f020040;
        public static final int power4=0x7f020041;
        public static final int power5=0x7f020042;
        public static final int product_title_bg=0x7f020043;
        public static final int search=0x7f020044;
        public static final int search_tab_normal=0x7f020045;
        public static final int setting=0x7f020046;
        public static final int tab_bg=0x7f020047;
        public static final int tab_category_normal=0x7f020048;
        public static final int tab_category_selected=0x7f020049;
        public static final int tab_divider=0x7f02004a;
        public static final int tab_rank_normal=0x7f02004b;
        public static final int tab_rank_selected=0x7f02004c;
        public static final int title_bar=0x7f02004d;
        public static final int txt=0x7f02004e;
        public static final int umd=0x7f02004f;
        public static final int update=0x7f020050;
        public static final int whatsnew_bg=0x7f020051;
        public static final int whatsnew_btn_nor=0x7f020052;
        public static final int whatsnew_btn_pressed=0x7f020053;
        public static final int whatsnew_left=0x7f020054;
        public static final int whatsnew_left_m=0x7f020055;
        public static final int whatsnew_right=0x7f020056;
        public static final int whatsnew_right_m=0x7f020057;
        public static final int word=0x7f020058;
        public static final int zip_icon=0x7f020059;
        public static final int zoom_in=0x7f02005a;
        public static final int zoom_out=0x7f02005b;
        public static final int zoomok=0x7f02005c;
    }
    /**
     * 组件
     */
    public static final class id {
        public static final int ListView1=0x7f080004;
        public static final int MyWebWiew=0x7f080026;
        public static final int RelativeLayout01=0x7f08000f;
        public static final int RelativeLayout_Item=0x7f080027;
        public static final int ScrollLayout=0x7f08002d;
        public static final int _id=0x7f080006;
        public static final int animLayout=0x7f080030;
        public static final int bmRelativeLayout=0x7f080005;
        public static final int bookid=0x7f080007;
        public static final int bookmark=0x7f080000;
        public static final int bottomTextView=0x7f080011;
        public static final int cancel=0x7f08001c;
        public static final int cdatetime=0x7f080023;
        public static final int content=0x7f080034;
        public static final int file_contents=0x7f080015;
        public static final int file_createdir=0x7f08001a;
        public static final int file_icon=0x7f080016;
        public static final int file_lastmodified=0x7f080014;
        public static final int file_name=0x7f080012;
        public static final int file_paste=0x7f080017;
        public static final int file_path=0x7f080018;
        public static final int file_search_path=0x7f08001f;
        public static final int file_search_text=0x7f080020;
        public static final int file_size=0x7f080013;
        public static final int filename=0x7f08000b;
        public static final int filepath=0x7f08000d;
        public static final int gridview=0x7f080021;
        public static final int hisinfo_RelativeLayout=0x7f080022;
        public static final int history=0x7f080025;
        public static final int icon=0x7f08001d;
        public static final int image_item=0x7f08002a;
        public static final int item_image=0x7f080028;
        public static final int item_text=0x7f080029;
        public static final int leftLayout=0x7f080031;
        public static final int linearLayout1=0x7f080045;
        public static final int listview=0x7f08000e;
        public static final int ll_bottom=0x7f080019;
        public static final int llayout=0x7f08002f;
        public static final int localfile_main=0x7f080033;
        public static final int mainRLayout=0x7f08002c;
        public static final int mainmenu_createdir=0x7f08004d;
        public static final int mainmenu_exit=0x7f08004e;
        public static final int mainmenu_home=0x7f08004b;
        public static final int mainmenu_refresh=0x7f08004c;
        public static final int mark=0x7f08000c;
        public static final int mcurrent=0x7f080024;
        public static final int nbwebview=0x7f080035;
        public static final int paste=0x7f08001b;
        public static final int pick=0x7f080036;
        public static final int pick_et=0x7f080037;
        public static final int precent=0x7f080009;
        public static final int progress=0x7f08003d;
        public static final int readtime=0x7f080008;
        public static final int rf_listvoice_num=0x7f08000a;
        public static final int rightLayout=0x7f080032;
        public static final int searchcancel=0x7f08003a;
        public static final int searchedit=0x7f080038;
        public static final int searchlist=0x7f08003c;
        public static final int searchok=0x7f080039;
        public static final int searchout=0x7f08003b;
        public static final int seekbarchg=0x7f08003e;
        public static final int setingscollview=0x7f08003f;
        public static final int setting_seekbar_font_size=0x7f080041;
        public static final int setting_seekbar_rowbetween=0x7f080044;
        public static final int setting_seekbar_scr_brightness=0x7f080049;
        public static final int setting_spinner_bg_color=0x7f080043;
        public static final int setting_spinner_font_color=0x7f080040;
        public static final int setting_spinner_fonts=0x7f080042;
        public static final int setting_textview_setting_prev=0x7f08004a;
        public static final int startBtn=0x7f08002e;
        public static final int text=0x7f08001e;
        public static final int text_item=0x7f08002b;
        public static final int toHistroy=0x7f080003;
        public static final int topTextView=0x7f080010;
        public static final int top_relativelayout=0x7f080001;
        public static final int txtfilename=0x7f080002;
        public static final int ulno=0x7f080048;
        public static final int ulradiogroup=0x7f080046;
        public static final int ulyes=0x7f080047;
    }
    public static final class layout {
        public static final int bookmark=0x7f030000;
        public static final int bookmark_listview=0x7f030001;
        public static final int epubchapter=0x7f030002;
        public static final int epubchapter_listview=0x7f030003;
        public static final int file_create=0x7f030004;
        public static final int file_info=0x7f030005;
        public static final int file_item=0x7f030006;
        public static final int file_paste=0x7f030007;
        public static final int file_rename=0x7f030008;
        public static final int file_row=0x7f030009;
        public static final int file_search_layout=0x7f03000a;
        public static final int gridview_menu=0x7f03000b;
        public static final int hisinfo_listview=0x7f03000c;
        public static final int history=0x7f03000d;
        public static final int htmldetail=0x7f03000e;
        public static final int item_menu=0x7f03000f;
        public static final int item_tab=0x7f030010;
        public static final int load=0x7f030011;
        public static final int localfile_main=0x7f030012;
        public static final int main=0x7f030013;
        public static final int netbook=0x7f030014;
        public static final int pick=0x7f030015;
        public static final int searchinput=0x7f030016;
        public static final int searchout=0x7f030017;
        public static final int searchout_listview=0x7f030018;
        public static final int seekbar=0x7f030019;
        public static final int setting=0x7f03001a;
    }
    //菜单定义
    public static final class menu {
        public static final int main_menu=0x7f070000;
    }
    public static final class anim {
        public static final int translate_left=0x7f040000;
        public static final int translate_right=0x7f040001;
        public static final int zoom_out_enter=0x7f040002;
        public static final int zoom_out_exit=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int back=0x7f06000b;
        public static final int backmain=0x7f06000c;
        public static final int bookdb=0x7f060003;
        public static final int bookmark_index=0x7f060004;
        public static final int cancel=0x7f060023;
        public static final int charset=0x7f06000d;
        public static final int confirm_exit=0x7f060024;
        public static final int day=0x7f060011;
        public static final int exit_title=0x7f060025;
        public static final int file_cannotopen=0x7f06002d;
        public static final int file_contents=0x7f060034;
        public static final int file_copy=0x7f060037;
        public static final int file_copy_fail=0x7f06003a;
        public static final int file_create=0x7f060039;
        public static final int file_create_fail=0x7f060030;
        public static final int file_delete=0x7f06002b;
        public static final int file_exists=0x7f06002e;
        public static final int file_info=0x7f06002c;
        public static final int file_lastmodified=0x7f060035;
        public static final int file_move=0x7f060038;
        public static final int file_move_fail=0x7f06003b;
        public static final int file_name=0x7f060032;
        public static final int file_namecannotempty=0x7f06002f;
        public static final int file_notexists=0x7f06003c;
        public static final int file_paste=0x7f060036;
        public static final int file_rename=0x7f06002a;
        public static final int file_rename_fail=0x7f060031;
        public static final int file_size=0x7f060033;
        public static final int fonts_select=0x7f060010;
        public static final int format_error_umd=0x7f06000f;
        public static final int history_index=0x7f060002;
        public static final int jump=0x7f060014;
        public static final int jump_progress=0x7f060016;
        public static final int jump_tracking=0x7f060015;
        public static final int local_index=0x7f060001;
        public static final int mainmenu_createdir=0x7f060028;
        public static final int mainmenu_exit=0x7f060029;
        public static final int mainmenu_home=0x7f060026;
        public static final int mainmenu_refresh=0x7f060027;
        public static final int night=0x7f060012;
        public static final int not_right_charset=0x7f06000e;
        public static final int ok=0x7f060022;
        public static final int pick_in=0x7f060009;
        public static final int please_input_keyword=0x7f060042;
        public static final int record_not_startinfo=0x7f060008;
        public static final int record_start=0x7f060006;
        public static final int record_stop=0x7f060007;
        public static final int save=0x7f06000a;
        public static final int saveset=0x7f060021;
        public static final int screenchg=0x7f060013;
        public static final int search=0x7f06003d;
        public static final int search_finished=0x7f060040;
        public static final int search_not_found=0x7f060041;
        public static final int searching_file=0x7f06003f;
        public static final int searchout=0x7f06003e;
        public static final int seting=0x7f060005;
        public static final int setting_txt_bg_color=0x7f060019;
        public static final int setting_txt_font_color=0x7f060018;
        public static final int setting_txt_font_size=0x7f06001a;
        public static final int setting_txt_rowbetween=0x7f06001f;
        public static final int setting_txt_scr_brightness=0x7f06001b;
        public static final int setting_txt_setting_prev=0x7f060020;
        public static final int setting_txt_title=0x7f060017;
        public static final int setting_txt_underline=0x7f06001c;
        public static final int setting_txt_underline_no=0x7f06001e;
        public static final int setting_txt_underline_yes=0x7f06001d;
    }
}
