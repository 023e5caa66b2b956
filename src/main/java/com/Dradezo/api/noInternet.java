/*
 * Offline notice built from the tip layout, opened by the login and registration dialogs when no
 * network is available. Its start button closes the notice and clears loginView.bNoInternet, so
 * the next edit of the user name field checks connectivity again; its exit button closes it and
 * ends the process.
 */
package com.Dradezo.api;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class noInternet extends Dialog {

	private Context holderContext;
	private Button startButton;
	private Button exitButton;

	public noInternet(Context context,int theme) {
		super(context,theme);
		holderContext = context;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  if(holderContext.getResources().getConfiguration().orientation ==
		  Configuration.ORIENTATION_LANDSCAPE){
		  this.setContentView(Res.layout.tipwindow_zd_landscape);
		  } else
		  if(holderContext.getResources().getConfiguration().orientation ==
		  Configuration.ORIENTATION_PORTRAIT){ this.setContentView(Res.layout.tipwindow_zd); }
		 
		startButton = (Button) this.findViewById(Res.id.tip_start_button_zd);
		exitButton = (Button) this.findViewById(Res.id.tip_close_button_zd);

		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				noInternet.this.dismiss();
				// Without this reset the login dialog would not check the network again after the
				// first warning.
				loginView.bNoInternet = false;
				
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				noInternet.this.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * Unlike the other dialogs here it does not override onKeyDown, so the back key closes it with
	 * default Dialog handling and leaves bNoInternet set.
	 */
	public void show(){
		super.show();
	}
	public void onStart(){	
		super.onStart();
	}
	public void onStop(){
		super.onStop();
	}
}
