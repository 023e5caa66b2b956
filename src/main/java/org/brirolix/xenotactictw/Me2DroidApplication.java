/*
 * Application subclass that adds nothing at startup and unbinds the service connection held in
 * conn on termination.
 */
package org.brirolix.xenotactictw;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class Me2DroidApplication extends Application {
	public static final String TAG = "Me2DroidApplication";

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
        unbindService(conn);		
	}

	/**
	 * Keeps no reference to the bound service; both callbacks only write an info log line.
	 */
	private ServiceConnection conn = new ServiceConnection(){
    	@Override
    	public void onServiceConnected(ComponentName name, IBinder service) {
    		Log.i(TAG, "Me2DroidApplication.conn.new ServiceConnection() {...}.onServiceConnected()");
    	}
    	@Override
    	public void onServiceDisconnected(ComponentName name) {
    		Log.i(TAG, "Me2DroidApplication.enclosing_method()");
    	}
    };

}
