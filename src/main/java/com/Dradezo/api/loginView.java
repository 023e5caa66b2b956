/*
 * Login dialog: it passes the typed user name and password to GameAPI.doLogin and reacts to a 0, 1
 * or 2 result; opened at game end, it submits the score and then shows the endView it was given.
 * gFlag above 0 switches to the high-score texts and button labels. The register button opens the
 * other app or doRegistView, and editing the user name triggers a connectivity check that
 * noInternet re-arms through the shared static bNoInternet.
 */
package com.Dradezo.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class loginView extends Dialog {
	private ProgressDialog progressDialog;

	private static Handler myHandler;
	private Context holderContext;
	
	private Button loginButton,cancelButton, regButton;
	private TextView wrongText,endText;
	/**
	 * Shared with noInternet: true means the network was already checked, false means the next
	 * edit of the user name field checks again.
	 */
	static  boolean bNoInternet = false;
	private EditText usernameField;
	private EditText passwordField;
	private LinearLayout belowTip;
	private GameAPI gapi;
	private View.OnClickListener onClick;
	//gFlag>0 表示从游戏结束点击进入.
	//gFlag=0 表示点击图标进入.
	private int gFlag;
	/**
	 * Checks connectivity on the first text change after bNoInternet went false, then sets it so
	 * later keystrokes skip the check.
	 */
	private TextWatcher checkNetStatus = new TextWatcher() {  
        public void afterTextChanged(Editable s) {   
        	if(bNoInternet == false){
        		checkInternetConn();
                bNoInternet = true;
        	}
        }  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
        }  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
        }  
    };
    
	private int points;
	private String[] achis;
	private int end;
	private endView ev;
	
	public loginView(Context context, GameAPI thisapi,int f, int theme, View.OnClickListener onClickListener) {
		super(context, theme);
		holderContext = context;
		gapi = thisapi;
		gFlag = f;
		onClick = onClickListener;
	}
	  /**
	   * Game-end variant: points, achis and end feed the score submission after a successful
	   * login, and ev is shown afterwards. The shorter constructor leaves end at 0, so a login
	   * there only closes the dialog.
	   */
	  public loginView(Context context, GameAPI thisapi, int f, int gamePoint, String[] gameAchi, int gameEnd,  int theme,
			endView endview, View.OnClickListener onClickListener){
		super(context,theme);
		holderContext = context;
		gapi = thisapi;
		gFlag = f;
		points = gamePoint;
		achis = gameAchi;
		end = gameEnd;
		ev = endview;
		onClick = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(holderContext.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_LANDSCAPE){
           	this.setContentView(Res.layout.login_zd_landscape);
       	}else if(holderContext.getResources().getConfiguration().orientation == 
       		Configuration.ORIENTATION_PORTRAIT){
       		this.setContentView(Res.layout.login_zd);
       	}
        usernameField = (EditText)findViewById(Res.id.username_field_zd); 
		passwordField = (EditText)findViewById(Res.id.password_field_zd); 
		loginButton = (Button)findViewById(Res.id.login_button_zd);
		
		cancelButton = (Button)findViewById(Res.id.login_canel_zd);
		// 取消按钮使用调用方传入的回调
		cancelButton.setOnClickListener(onClick);
		
		regButton = (Button)findViewById(Res.id.reg_button_zd);
		wrongText = (TextView)findViewById(Res.id.wrongText_zd);
		endText = (TextView)findViewById(Res.id.endText_zd);
		
		if(gFlag >0){
			endText.setText("恭喜你获得最高分!");
			wrongText.setText("是否上传到扎堆网向好友们炫耀？");
			// gFlag 2 labels the login button as log-in-and-keep-playing; any other positive value
			// labels it as log-in-and-upload.
			String s1 = gFlag == 2? "登陆继续玩":"登陆上传";
			cancelButton.setText("再玩一次");
			loginButton.setText(s1);
		}else{
			endText.setText("还在一个人寂寞地玩游戏?快来扎堆!");
		}

		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View w) {
				String uname = usernameField.getText().toString();
				String pass = passwordField.getText().toString();
				// 0 means wrong credentials and 2 an unfinished registration; both keep the dialog
				// open with a message, and any value other than 0, 1 or 2 keeps it open with none.
				int flag = gapi.doLogin(uname, pass);
				if (flag==0) 
					wrongText.setText("登录信息错误");
				else if (flag==2) 
					wrongText.setText("尚未完成注册流程，请先返回扎堆社区完成注册流程");
				//扎堆用户
				else if(flag==1){
					// 从游戏界面进来,且扎堆用户处于登陆状态,保存这次成绩.
					if (end == 1 && !gapi.getUserName().equals("")){
						// The score is submitted before the end dialog is shown, which then says whether it was a new best.
						int endTitle = gapi.gameEndZD(points, achis);
						// show comes before changeTitle because showtext is set only in
						// endView.onCreate, which the first show runs.
						ev.show();
						ev.changeTitle(endTitle);
					}
					loginView.this.dismiss();
				}
			}
		});
 
	 	regButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 从登录界面进入注册界面
				if(checkNetworkConnected()){
					if (gapi.checkZD()) {
						// 如果扎堆已被安装,直接打开;
						gapi.doIntent();
						android.os.Process.killProcess(android.os.Process.myPid());
					} else {
						// 如果扎堆未被安装,转到安装页面;
						doRegistView doregistView = new doRegistView(holderContext, gapi, Res.style.FullHeightDialog);
						doregistView.show();
					}
				}else{
					noInternet nointernet= new noInternet(holderContext,Res.style.FullHeightDialog);
					nointernet.show();
				}
			}
		});

		// Message 0 opens doRegistView on the thread that created this handler; other codes are
		// ignored.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					doRegistView doregistView = new doRegistView(holderContext, gapi, Res.style.FullHeightDialog);
					doregistView.show();
					break;
				}
			}
		};
	}
	/**
	 * Returns true after showing noInternet when there is no network, and false when there is one.
	 */
	private Boolean checkInternetConn(){
		 if(this.checkNetworkConnected()){
			 return false;
		 }else{
			noInternet nointernet= new noInternet(holderContext,Res.style.FullHeightDialog);
			nointernet.show();
			 return true;
		 }  
	 }
	private boolean checkNetworkConnected() {
		
	    	ConnectivityManager c=(ConnectivityManager)holderContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo network=c.getActiveNetworkInfo();
	        if (network != null){
	        	return network.isAvailable();
	        }
	        return false;
	    }
	    public void ShowMsg(String msg)
	    {
	    	Toast.makeText(holderContext, msg, Toast.LENGTH_SHORT).show();
	    }
	    /**
	     * The watcher is attached after super.show because usernameField is found only in
	     * onCreate, which the first show runs.
	     */
	    public void show(){
	    	super.show();
	    	usernameField.addTextChangedListener(checkNetStatus);
	    }
		public void onStart(){	
			super.onStart();
		}
		public void onStop(){
			super.onStop();
		}
		@Override 
		  public boolean onKeyDown(int keyCode, KeyEvent event) { 	
		    if(keyCode == KeyEvent.KEYCODE_BACK)
		    { 
		     	return true; 
		    } 
		     	return super.onKeyDown(keyCode, event); 
		  }
}
