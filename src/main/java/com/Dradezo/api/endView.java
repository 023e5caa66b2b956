/*
 * End-of-game dialog: its start button runs the listener supplied by the caller, and its close
 * button either opens the other app through GameAPI and ends this process, or shows doRegistView
 * when checkZD says that app is not installed. changeTitle sets the message once the score has
 * been submitted.
 */
package com.Dradezo.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class endView extends Dialog {
	private ProgressDialog progressDialog;

	private ProgressDialog progressDialog_end = null;
	private static Handler myHandler;
	private Context holderContext;
	private Button startButton;
	private Button closeButton;
	public  TextView showtext;
	private GameAPI gapi;
	private int state;
	private View.OnClickListener onClick;

	public endView(Context context, GameAPI thisapi,int s, int theme, View.OnClickListener onClickListener){
		super(context,theme);
		holderContext = context;
		gapi = thisapi;
		state =s;
		onClick = onClickListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(holderContext.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_LANDSCAPE){
			this.setContentView(Res.layout.gameenddialog_zd_landscape);
		}else if(holderContext.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_PORTRAIT){
				this.setContentView(Res.layout.gameenddialog_zd);
		}

		startButton = (Button) findViewById(Res.id.dialog_start_button_zd);
		startButton.setOnClickListener(onClick);
		closeButton = (Button) findViewById(Res.id.dialog_close_button_zd);
		showtext = (TextView)findViewById(Res.id.end_showtext_zd);

		String s = gapi.getUserShareInfo();
		String status[] = s.split(",");

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (gapi.checkZD()) {
					// 如果扎堆被安装,直接打开;
					gapi.doIntent();
					// The process ends as soon as doIntent returns.
					android.os.Process.killProcess(android.os.Process.myPid());
				}else{
					// 如果扎堆未被安装,转到安装页面;
					doRegistView doregistView = new doRegistView(holderContext, gapi, Res.style.FullHeightDialog);
					doregistView.show();
				}
			}
		});
	}	
	@Override 
	  public boolean onKeyDown(int keyCode, KeyEvent event) { 	
	    // Swallowing back keeps the dialog open until one of its buttons is used.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    { 
	     	return true; 
	    } 
	     	return super.onKeyDown(keyCode, event); 
	  } 
	/**
	 * Needs onCreate to have run, since showtext is found there; loginView therefore calls show
	 * before changeTitle. With endTitle 1 the text announces a new high score, with any other
	 * value it invites the player to look at friends' activity and rankings.
	 */
	public void changeTitle(int endTitle) {
		if (endTitle == 1)
			showtext.setText("恭喜获得新的最高分,已自动更新成绩.");
		else
			showtext.setText("去扎堆看看好友们的游戏动态和排名.");
	}
}
