/*
 * Hosts a MIDlet game inside an Android activity. onCreate publishes the activity as a static
 * singleton, binds the shared AndroidSystem, makes the window full-screen and kept on, reports the
 * screen size, and starts the tower-defense MIDlet by class name through reflection. Lifecycle
 * callbacks forward visibility to the current MIDlet's display. Pausing posts PAUSE_SCREEN to
 * myHandler, which shows game-API login, pause and end dialogs built from the current map's score
 * and award strings. Static helpers give other code the activity, asset streams and system
 * services. The back key asks for confirmation before asking the system to destroy the app.
 */
package org.brirolix.xenotactictw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.Dradezo.api.GameAPI;
import com.Dradezo.api.endView;
import com.Dradezo.api.loginView;
import com.Dradezo.api.pauseView;

import framework.SimpleGame;
import framework.struct.td.TDMapMananer;
import framework.struct.td.TDSimpleGame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.brirolix.achieve.AndroidSystem;

public class Me2DroidActivity extends Activity {
    private Bundle savedInstanceState;
	private Configuration newConfig;
	
	/**
	 * Set in each onCreate, so getInstance returns the latest created activity, or null before the
	 * first one.
	 */
	private static Me2DroidActivity instance;
	
	public Me2DroidView view;
	
    /**
     * Created once per process and rebound to each new activity through setActivity.
     */
    private static AndroidSystem system;
    public loginView lv;
    public endView ev;
    public pauseView pv;
    public GameAPI gapi;
    
    /**
     * Values for the what field of messages posted to myHandler.
     */
    public static final int     SHOW_LOGIN = 0;
    public static final int   PAUSE_SCREEN = 1;
    public static final int       END_GAME = 2;
    
	public static Me2DroidActivity getInstance() {
		return instance;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("onCreate()");
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        
        // Set before initContentView so the view and MIDlet built there can reach this activity.
        instance = this;
        if (system == null) {
        	system = new AndroidSystem();
        }
        system.setActivity(this);

        WindowManager manager = getWindowManager(); 
        android.view.Display display = manager.getDefaultDisplay(); 
        // Window features must be requested before setContentView, which runs inside
        // initContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        int flagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int flagKeepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        win.setFlags(flagFullscreen, flagFullscreen);
        win.setFlags(flagKeepScreenOn, flagKeepScreenOn);
        system.setScreen(display.getWidth(), display.getHeight());
        
        initContentView();

        // The game API is created after the MIDlet starts, and the handler's dialogs rely on gapi.
        gapi = new GameAPI(this,546,"YOUR_GAME_KEY",false);
    }
    
    /**
     * 初始化UI界面
     * 
     */
    private void initContentView() {
    	System.out.println("================initContentView=====================");
    	view = new Me2DroidView(getContext());
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.addView(view);
        setContentView(layout);
        // currMIDlet is static, so a re-created activity keeps the running MIDlet and only builds
        // a new view.
        if (currMIDlet==null) {
            startApp("framework.struct.td.TDLet");
		}
    }
    
    public static MIDlet currMIDlet;
    public static String currMIDletName = null;
    HashMap<String, MIDlet> midlets = new HashMap<String, MIDlet>();
    
    private void startApp(String midletName) {
		try {
			System.out.println("execute:" + midletName + ".startApp");
			currMIDletName = midletName;
			// The class needs a public no-argument constructor and must be a MIDlet. Failures are
			// only printed, leaving currMIDletName set even if currMIDlet was not replaced.
			Class<?> midletClass = Class.forName(midletName);
			currMIDlet = (MIDlet)midletClass.newInstance();
			currMIDlet.getMidletAccess().startApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public static InputStream getInputStream(String fname) {
		// Asset paths are relative, e.g. "/img/a.png" opens "img/a.png".
		if (fname.startsWith("/")) {
			fname = fname.substring(1);
		}
		InputStream in;
		try {
			in = getInstance().getAssets().open(fname);
		} catch (IOException e) {
			// A missing asset yields an empty stream, so callers see end of stream instead of an
			// exception.
			byte [] data = new byte[0];
			in = new ByteArrayInputStream(data);
			System.out.println("err open file: " + fname);
			e.printStackTrace();
		}
		return in;
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
		this.newConfig = newConfig;
		
		WindowManager manager = getWindowManager(); 
		android.view.Display display = manager.getDefaultDisplay(); 

        // Handles rotation and similar changes by re-reporting the display size in pixels.
        system.setScreen(display.getWidth(), display.getHeight());

	}
	
	@Override
	protected void onPause() {
		System.out.println("onPause()");
		super.onPause();
		if(currMIDlet!=null)currMIDlet.getMidletAccess().getDisplayAccess().hideNotify();
		
		Message msg = new Message();
		msg.what = PAUSE_SCREEN;
		// The pause dialog is built later, when the handler processes this message on the main
		// looper.
		getInstance().myHandler.sendMessage(msg);
		
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy()");
		super.onDestroy();
		
	}
    
	

	@Override
	protected void onResume() {
		System.out.println("onResume()");
		super.onResume();
		if(currMIDlet!=null)currMIDlet.getMidletAccess().getDisplayAccess().showNotify();
	}
	
	@Override
	protected void onRestart() {
		System.out.println("onRestart()");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		System.out.println("onStop()");
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Consumes the back key by returning true. The dialog asks the user to confirm leaving the
		// app named by R.string.app_name: confirm calls system.notifyDestroyed, and cancel just
		// closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    AlertDialog dlg = new AlertDialog.Builder(this).create();
		    dlg.setTitle("确认");
		    dlg.setMessage("确认退出\"" + getString(R.string.app_name) + "\"吗？");
		    
		    DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					system.notifyDestroyed();
				}
			};
			dlg.setButton("确定", listener1);
			
			DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
			dlg.setButton2("取消", listener2);
			dlg.show();
		    result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
    public Context getContext() {
    	// Returns the base context, not the activity; the view and layout are built with it.
    	return getBaseContext();
    }

    public AudioManager getAudioManager() {
        return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
	
    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Finishes the activity, then ends the process.
	 */
	public void exit() {
	    finish();
	    System.exit(0);
	    android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * dialogs are shown on the UI thread.
	 */
	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case SHOW_LOGIN:
				// The login dialog appears only when the game API reports no user account.
				boolean isuser = gapi.checkUserAccount();
				if(!isuser){
				lv = new loginView(Me2DroidActivity.getInstance(),gapi,SHOW_LOGIN,R.style.FullHeightDialog,new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					lv.dismiss();
				    }
				});
				lv.show();
				}
				break;
				
			case PAUSE_SCREEN:
				System.out.println("====================PAUSE_SCREEN========================");
				// Hides the MIDlet display, then asks the game API for a pause title from the
				// current score and awards. Any earlier pause dialog is dismissed, so only one
				// stays open.
				currMIDlet.getMidletAccess().getDisplayAccess().hideNotify();
				String[] achives = TDMapMananer.getAwardsStrs();

				
				
				String title = gapi.gamePauseZD(((TDMapMananer)SimpleGame.instance.mm).score,achives);
				
				if(pv != null)pv.dismiss();
				pv = new pauseView(Me2DroidActivity.this,gapi,R.style.FullHeightDialog,
						new View.OnClickListener() {
						    @Override
						    public void onClick(View v) {
							pv.dismiss();
							currMIDlet.getMidletAccess().getDisplayAccess().showNotify();
							// Both buttons resume the display and send a press and release at
							// (1,1) to the current display. The second also restarts the map,
							// ignoring any exception.
							Display.getCurrentDisplayAccess().pointerPressed(1, 1);
							Display.getCurrentDisplayAccess().pointerReleased(1, 1);
						    }
						},
						new View.OnClickListener() {
						    @Override
						    public void onClick(View v) {
							pv.dismiss();
							currMIDlet.getMidletAccess().getDisplayAccess().showNotify();
							Display.getCurrentDisplayAccess().pointerPressed(1, 1);
							Display.getCurrentDisplayAccess().pointerReleased(1, 1);
							try{
								 ((TDMapMananer)TDSimpleGame.instance.mm).restart();
							}catch(Exception e){
							}
						    }
						});
				pv.show();
				pv.changeScore(title);
				break;

			case END_GAME:
				achives = TDMapMananer.getAwardsStrs();
				ev = new endView(Me2DroidActivity.this,gapi,SHOW_LOGIN,R.style.FullHeightDialog,new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					ev.dismiss();
					try{
						 ((TDMapMananer)TDSimpleGame.instance.mm).restart();
					}catch(Exception e){
					}
				    }
				});
				// The login dialog is given the end dialog, score and awards. With an empty user
				// name, login is shown first; otherwise gameEndZD reports the end and the end
				// dialog shows the returned title.
				lv = new loginView(Me2DroidActivity.this,gapi,1,((TDMapMananer)SimpleGame.instance.mm).score,achives,1,R.style.FullHeightDialog,ev,new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					lv.dismiss();
				    }
				});
				String userName = gapi.getUserName();
				if(userName.equals("")){
				lv.show();
				}else{
					int endTitle = gapi.gameEndZD(((TDMapMananer)SimpleGame.instance.mm).score,achives);
				ev.show();
				ev.changeTitle(endTitle);
				}
				break;

			}
			// Unknown what values reach only this base handling.
			super.handleMessage(msg);
		}
	};
}
