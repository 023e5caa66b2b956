/*
 * Looks up the app's layout, view ID and style resource numbers by name at run time and stores
 * them in static fields grouped like a generated R class, so dialog code can use
 * Res.layout.login_zd and similar without compile-time resource constants. Constructing Res once
 * with a Context fills the fields, and the dialogs read them in onCreate, so a Res must exist
 * before any of them is shown. Fields the constructor does not look up keep the default value 0.
 */
package com.Dradezo.api;

import android.content.Context;
import android.content.res.Resources;

public class Res {
	/**
	 * Every lookup uses Resources.getIdentifier with the context's package name, which returns 0
	 * when no resource of that name and type exists; the result is stored as is, so a misspelt
	 * name shows up as 0. The fields are static, so building another Res overwrites them all with
	 * values from the new context.
	 */
	public Res(Context ctx) {
		Resources r = ctx.getResources();
		String p = ctx.getPackageName();
		
    	// These sixteen IDs are the buttons and text views that the login, end, tip and
    	// registration dialogs fetch with findViewById.
    	Res.id.dialog_start_button_zd = r.getIdentifier("dialog_start_button_zd", "id", p);
    	Res.id.dialog_close_button_zd = r.getIdentifier("dialog_close_button_zd", "id", p);
		Res.id.end_showtext_zd = r.getIdentifier("end_showtext_zd", "id", p);
		Res.id.tip_start_button_zd = r.getIdentifier("tip_start_button_zd", "id",p);
		Res.id.tip_close_button_zd = r.getIdentifier("tip_close_button_zd", "id",p);
		Res.id.username_field_zd = r.getIdentifier("username_field_zd", "id",p);
		Res.id.password_field_zd = r.getIdentifier("password_field_zd", "id",p);
		Res.id.login_button_zd = r.getIdentifier("login_button_zd", "id",p);
		Res.id.login_canel_zd = r.getIdentifier("login_canel_zd", "id",p);
		Res.id.reg_button_zd = r.getIdentifier("reg_button_zd", "id",p);
		Res.id.endText_zd = r.getIdentifier("endText_zd", "id",p);
		Res.id.wrongText_zd = r.getIdentifier("wrongText_zd", "id",p);
		Res.id.belowTip_zd = r.getIdentifier("belowTip_zd", "id",p);
		Res.id.comRefreshBtn_zd = r.getIdentifier("comRefreshBtn_zd", "id",p);
		Res.id.comReturnBtn_zd = r.getIdentifier("comReturnBtn_zd", "id",p);
		Res.id.communityEvent_zd = r.getIdentifier("communityEvent_zd", "id",p);
		
		// Each screen has a portrait and a landscape layout; the dialogs pick one of the pair from
		// the current configuration orientation.
		Res.layout.communityevents_zd = r.getIdentifier("communityevents_zd", "layout",p);
		Res.layout.communityevents_zd_landscape = r.getIdentifier("communityevents_zd_landscape", "layout",p);
		Res.layout.doregist_zd = r.getIdentifier("doregist_zd", "layout",p);
		Res.layout.doregist_zd_landscape = r.getIdentifier("doregist_zd_landscape", "layout",p);
		Res.layout.gameenddialog_zd = r.getIdentifier("gameenddialog_zd", "layout",p);
		Res.layout.gameenddialog_zd_landscape = r.getIdentifier("gameenddialog_zd_landscape", "layout",p);
		Res.layout.login_zd = r.getIdentifier("login_zd", "layout",p);
		Res.layout.login_zd_landscape = r.getIdentifier("login_zd_landscape", "layout",p);
		Res.layout.tipwindow_zd = r.getIdentifier("tipwindow_zd", "layout",p);
		Res.layout.tipwindow_zd_landscape = r.getIdentifier("tipwindow_zd_landscape", "layout",p);
		
		// The only style resolved; loginView and endView use it as the theme when they open
		// doRegistView or noInternet.
		Res.style.FullHeightDialog = r.getIdentifier("FullHeightDialog", "style",p);
	}
	/**
	 * Layout numbers; the constructor fills all but gameenddialog123_zd, which stays 0.
	 */
	public static final class layout{
		public static int communityevents_zd;  
		public static int communityevents_zd_landscape;
		public static int doregist_zd;
		public static int doregist_zd_landscape;
		public static int gameenddialog_zd;   
		public static int gameenddialog_zd_landscape;
		public static int login_zd;    
		public static int login_zd_landscape;
		public static int tipwindow_zd;  
		public static int tipwindow_zd_landscape;
		public static int gameenddialog123_zd;
	}
	/**
	 * Style numbers; only FullHeightDialog is looked up, the other eight remain 0.
	 */
	public static final class style{
		public static int FullHeightDialog ;
		public static int	CustomButton;
		public static int	DialogWindowTitle;
		public static int	Theme_NoBackground;
		public static int	blueBtnStyle;
		public static int	dialog;
		public static int	popupStyle;
		public static int	txtAppearance;
		public static int	yellowBtnStyle;	
	}
	
	
	
	/**
	 * View IDs; AbsoluteLayout01, banner_bg_zd, communityBox_zd, split_line_zd, tip_row_zd and the
	 * three end_*SetupStatus_zd fields are not looked up and stay 0.
	 */
	public static final class id {
		public static int AbsoluteLayout01; 
		public static int banner_bg_zd;         
		public static int belowTip_zd;           
		public static int comRefreshBtn_zd;     
		public static int comReturnBtn_zd;      
		public static int communityBox_zd;  
		public static int  communityEvent_zd;  
		public static int  dialog_close_button_zd;   
		public static int  dialog_start_button_zd;  
		public static int  endText_zd;            
		public static int end_KaixinSetupStatus_zd;
		public static int end_RenrenSetupStatus_zd;
		public static int end_SinaSetupStatus_zd; 
		public static int end_showtext_zd;           
		public static int login_button_zd;           
		public static int login_canel_zd;          
		public static int password_field_zd;        
		public static int reg_button_zd;          
		public static int split_line_zd;        
		public static int tip_close_button_zd;       
		public static int tip_row_zd;                 
		public static int tip_start_button_zd;         
		public static int username_field_zd;         
		public static int wrongText_zd;
	}
	
	/**
	 * Drawable numbers; the constructor fills none of them, so as static ints they keep their
	 * starting value 0.
	 */
	public static final class drawable {
		public static int banner_bg_zd;
		public static int btn_custom_zd;
		public static int btn_over_bg_zd;
		public static int btn_selected_bg_zd;
		public static int buttonl;
		public static int buttons;
		public static int icon;
		public static int kaixin_logo_zd;
		public static int line;
		
		public static int login_bg_zd;
		public static int logo;
		public static int refresh_btn_bg_zd;
		public static int renren_logo_zd;
		public static int sina_logo_zd;
		public static int start_btn_bg_zd;
		public static int tip_bg_zd;
		public static int yellow_btn_custom_zd;
		public static int yellow_line_zd;
	}
	/**
	 * Color numbers, also left at 0 by the constructor.
	 */
	public static final class color {
		public static int black_zd;
		public static int glass_white_zd;
		public static int green_zd;
		public static int red_zd;
		public static int white_zd;
	}
	/**
	 * String numbers, not looked up by the constructor either; the dialogs here set their messages
	 * from literal text instead.
	 */
	public static final class string {
		public static int about;
		public static int about_tri;
		public static int again;
		public static int again_zd;
		public static int alogin;
		public static int alogin_zd;
		public static int app_name;
		public static int back_meteoroid_zd;
		public static int down_message_zd;

		public static int down_zd;
		public static int exit;
		public static int exit_cancel;
		public static int exit_meteoroid;
		public static int exit_ok;

		public static int exit_string;
		public static int exit_title;
		public static int exit_zd;
		public static int font;
		public static int font_zd;
		public static int friend;

		public static int friend_zd;
		public static int goon;
		public static int goon_zd;
		public static int gozhadui;
		public static int gozhadui_zd;
		public static int gskip;
		public static int gskip_zd;

		public static int high;

		public static int high_zd;
		public static int kaixin;
		public static int kaixin_zd;
		public static int launcher;
		public static int login;
		public static int login_zd;

		public static int midlet_not_found;
		public static int no_midlet_found;
		public static int oncea;
		public static int oncea_zd;
		public static int only;

		public static int only_zd;
		public static int pass;
		public static int pass_zd;
		public static int reg;
		public static int reg_zd;
		public static int renren;

		public static int renren_zd;
		public static int restart;
		public static int service_name;
		public static int share;
		public static int share_zd;
		public static int sina;
		public static int sina_zd;

		public static int skip;
		public static int skip_zd;
		public static int success;
		public static int success_zd;
		public static int update;
		public static int update_zd;

		public static int user;
		public static int user_zd;
	}
}
