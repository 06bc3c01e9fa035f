package com.ralbetec.babybus.android.share;

public final class R {
    public static final class color {
        public static final int umeng_socialize_color_group=0x7f0c0089;
        public static final int umeng_socialize_comments_bg=0x7f0c008a;
        public static final int umeng_socialize_divider=0x7f0c008b;
        public static final int umeng_socialize_edit_bg=0x7f0c008c;
        public static final int umeng_socialize_grid_divider_line=0x7f0c008d;
        public static final int umeng_socialize_list_item_bgcolor=0x7f0c008e;
        public static final int umeng_socialize_list_item_textcolor=0x7f0c008f;
        public static final int umeng_socialize_shareactivity=0x7f0c0090;
        public static final int umeng_socialize_shareactivitydefault=0x7f0c0091;
        public static final int umeng_socialize_text_friends_list=0x7f0c0092;
        public static final int umeng_socialize_text_share_content=0x7f0c0093;
        public static final int umeng_socialize_text_time=0x7f0c0094;
        public static final int umeng_socialize_text_title=0x7f0c0095;
        public static final int umeng_socialize_text_ucenter=0x7f0c0096;
        public static final int umeng_socialize_ucenter_bg=0x7f0c0097;
        public static final int umeng_socialize_web_bg=0x7f0c0098;
    }

    public static final class dimen {
        public static final int alphabet_size=0x7f080057;
        public static final int umeng_socialize_pad_window_height=0x7f0800b0;
        public static final int umeng_socialize_pad_window_width=0x7f0800b1;
    }

    public static final class drawable {
        public static final int retry_btn_default=0x7f020100;
        public static final int retry_btn_press=0x7f020101;
        public static final int retry_btn_selector=0x7f020102;
        public static final int umeng_socialize_back_icon=0x7f020127;
        public static final int umeng_socialize_btn_bg=0x7f020128;
        public static final int umeng_socialize_copy=0x7f020129;
        public static final int umeng_socialize_copyurl=0x7f02012a;
        public static final int umeng_socialize_delete=0x7f02012b;
        public static final int umeng_socialize_edit_bg=0x7f02012c;
        public static final int umeng_socialize_fav=0x7f02012d;
        public static final int umeng_socialize_menu_default=0x7f02012e;
        public static final int umeng_socialize_more=0x7f02012f;
        public static final int umeng_socialize_qq=0x7f020130;
        public static final int umeng_socialize_qzone=0x7f020131;
        public static final int umeng_socialize_share_music=0x7f020132;
        public static final int umeng_socialize_share_video=0x7f020133;
        public static final int umeng_socialize_share_web=0x7f020134;
        public static final int umeng_socialize_sina=0x7f020135;
        public static final int umeng_socialize_wechat=0x7f020136;
        public static final int umeng_socialize_wxcircle=0x7f020137;
        public static final int weibosdk_common_shadow_top=0x7f020183;
        public static final int weibosdk_empty_failed=0x7f020184;
    }

    public static final class id {
        public static final int progress_bar_parent=0x7f0d01a0;
        public static final int root=0x7f0d01a1;
        public static final int socialize_image_view=0x7f0d0197;
        public static final int socialize_text_view=0x7f0d0198;
        public static final int umeng_back=0x7f0d019b;
        public static final int umeng_del=0x7f0d01a9;
        public static final int umeng_image_edge=0x7f0d01a6;
        public static final int umeng_share_btn=0x7f0d019c;
        public static final int umeng_share_icon=0x7f0d01a7;
        public static final int umeng_socialize_follow=0x7f0d019d;
        public static final int umeng_socialize_follow_check=0x7f0d019e;
        public static final int umeng_socialize_share_bottom_area=0x7f0d01a5;
        public static final int umeng_socialize_share_edittext=0x7f0d01a3;
        public static final int umeng_socialize_share_titlebar=0x7f0d01a2;
        public static final int umeng_socialize_share_word_num=0x7f0d01a4;
        public static final int umeng_socialize_titlebar=0x7f0d0199;
        public static final int umeng_title=0x7f0d019a;
        public static final int umeng_web_title=0x7f0d01a8;
        public static final int webView=0x7f0d019f;
    }

    public static final class layout {
        public static final int socialize_share_menu_item=0x7f040079;
        public static final int umeng_socialize_oauth_dialog=0x7f04007b;
        public static final int umeng_socialize_share=0x7f04007c;
    }

    public static final class string {
        public static final int umeng_example_home_btn_plus=0x7f07004b;
        public static final int umeng_socialize_cancel_btn_str=0x7f07004c;
        public static final int umeng_socialize_content_hint=0x7f07004d;
        public static final int umeng_socialize_female=0x7f07004e;
        public static final int umeng_socialize_mail=0x7f07004f;
        public static final int umeng_socialize_male=0x7f070050;
        public static final int umeng_socialize_send_btn_str=0x7f070051;
        public static final int umeng_socialize_share=0x7f070052;
        public static final int umeng_socialize_sharetodouban=0x7f070053;
        public static final int umeng_socialize_sharetolinkin=0x7f070054;
        public static final int umeng_socialize_sharetorenren=0x7f070055;
        public static final int umeng_socialize_sharetosina=0x7f070056;
        public static final int umeng_socialize_sharetotencent=0x7f070057;
        public static final int umeng_socialize_sharetotwitter=0x7f070058;
        public static final int umeng_socialize_sina=0x7f070059;
        public static final int umeng_socialize_sms=0x7f07005a;
        public static final int umeng_socialize_text_add_custom_platform=0x7f07005b;
        public static final int umeng_socialize_text_alipay_key=0x7f07005c;
        public static final int umeng_socialize_text_dingding_key=0x7f07005d;
        public static final int umeng_socialize_text_douban_key=0x7f07005e;
        public static final int umeng_socialize_text_dropbox_key=0x7f07005f;
        public static final int umeng_socialize_text_evernote_key=0x7f070060;
        public static final int umeng_socialize_text_facebook_key=0x7f070061;
        public static final int umeng_socialize_text_facebookmessager_key=0x7f070062;
        public static final int umeng_socialize_text_flickr_key=0x7f070063;
        public static final int umeng_socialize_text_foursquare_key=0x7f070064;
        public static final int umeng_socialize_text_googleplus_key=0x7f070065;
        public static final int umeng_socialize_text_instagram_key=0x7f070066;
        public static final int umeng_socialize_text_kakao_key=0x7f070067;
        public static final int umeng_socialize_text_laiwangdynamic_key=0x7f070068;
        public static final int umeng_socialize_text_line_key=0x7f070069;
        public static final int umeng_socialize_text_linkedin_key=0x7f07006a;
        public static final int umeng_socialize_text_more_key=0x7f07006b;
        public static final int umeng_socialize_text_pinterest_key=0x7f07006c;
        public static final int umeng_socialize_text_pocket_key=0x7f07006d;
        public static final int umeng_socialize_text_qq_key=0x7f07006e;
        public static final int umeng_socialize_text_qq_zone_key=0x7f07006f;
        public static final int umeng_socialize_text_renren_key=0x7f070070;
        public static final int umeng_socialize_text_sina_key=0x7f070071;
        public static final int umeng_socialize_text_tencent_key=0x7f070072;
        public static final int umeng_socialize_text_tumblr_key=0x7f070073;
        public static final int umeng_socialize_text_twitter_key=0x7f070074;
        public static final int umeng_socialize_text_vkontakte_key=0x7f070075;
        public static final int umeng_socialize_text_waitting_share=0x7f070076;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f070077;
        public static final int umeng_socialize_text_weixin_fav_key=0x7f070078;
        public static final int umeng_socialize_text_weixin_key=0x7f070079;
        public static final int umeng_socialize_text_wenxin_fav=0x7f07007a;
        public static final int umeng_socialize_text_whatsapp_key=0x7f07007b;
        public static final int umeng_socialize_text_ydnote_key=0x7f07007c;
        public static final int umeng_socialize_text_yixin_key=0x7f07007d;
        public static final int umeng_socialize_text_yixincircle_key=0x7f07007e;
    }

    public static final class style {
        public static final int ACPLDialog=0x7f0900a6;
        public static final int Theme_UMDefault=0x7f090130;
        public static final int Theme_UMDialog=0x7f090131;
        public static final int umeng_socialize_action_bar_item_im=0x7f090198;
        public static final int umeng_socialize_action_bar_item_tv=0x7f090199;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f09019a;
        public static final int umeng_socialize_divider=0x7f09019b;
        public static final int umeng_socialize_edit_padding=0x7f09019c;
        public static final int umeng_socialize_list_item=0x7f09019d;
        public static final int umeng_socialize_popup_dialog=0x7f09019e;
    }
}
