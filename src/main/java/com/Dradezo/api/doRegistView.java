/*
 * Dialog that offers to start GameAPI.doDownZD or to quit; loginView and endView open it when
 * checkZD reports the other app absent. Start checks connectivity, then runs the download on a
 * worker thread behind a progress dialog, or opens noInternet when offline; close ends the
 * process. The back key is swallowed.
 */
package com.Dradezo.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class doRegistView extends Dialog {
	private ProgressDialog progressDialog = null;
	private GameAPI gapi;
	
	private Context holderContext;
	private Button startButton;
	private Button exitButton;
	public doRegistView(Context context, GameAPI thisapi, int theme){
		super(context,theme);
		holderContext = context;
		gapi = thisapi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(holderContext.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_LANDSCAPE){
			this.setContentView(Res.layout.doregist_zd_landscape);
		}else if(holderContext.getResources().getConfiguration().orientation == 
			Configuration.ORIENTATION_PORTRAIT){
			this.setContentView(Res.layout.doregist_zd);
		}

		startButton = (Button) findViewById(Res.id.tip_start_button_zd);
		exitButton = (Button) findViewById(Res.id.tip_close_button_zd);

		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(checkNetworkConnected()){
					progressDialog = ProgressDialog.show(holderContext, "请稍等...", "正在下载...", true);
					// doDownZD runs off the UI thread so the dialog is not blocked, and the
					// progress dialog is dismissed from that thread once the call returns.
					new Thread() {
						public void run() {
							gapi.doDownZD();
							progressDialog.dismiss();
						}
					}.start();
				}else{
					noInternet nointernet= new noInternet(holderContext,Res.style.FullHeightDialog);
					nointernet.show();
				}
				// This dialog closes right after the click whether the download started or
				// noInternet opened, so retrying means opening it again.
				doRegistView.this.dismiss();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				doRegistView.this.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	
	/**
	 * Connected only when an active network exists and is available; getActiveNetworkInfo returns
	 * null with no active network, giving false.
	 */
	private boolean checkNetworkConnected() {
		ConnectivityManager c=(ConnectivityManager)holderContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network=c.getActiveNetworkInfo();
		if (network != null){
			return network.isAvailable();
		}
		return false;
	}
	
	public void show(){
		super.show();
	}
	public void onStart(){	
		super.onStart();
	}
	public void onStop(){
		super.onStop();
	}
	@Override 
	  public boolean onKeyDown(int keyCode, KeyEvent event) { 	
	    // Consuming back keeps the user from closing the dialog without choosing one of its two
	    // buttons.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    { 
	     	return true; 
	    } 
	     	return super.onKeyDown(keyCode, event); 
	  } 
}
