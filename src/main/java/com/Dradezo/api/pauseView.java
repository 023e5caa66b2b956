/*
 * Shows a full-screen, title-less dialog whose return and refresh buttons run click handlers
 * supplied by the caller, plus a text view whose text changeScore replaces. The constructor only
 * stores the context and listeners. onCreate inflates the layout for the current orientation and
 * wires both buttons, so the views exist only after the dialog has been created.
 */
package com.Dradezo.api;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class pauseView extends Dialog {

    /**
     * Context passed by the caller, read in onCreate to choose the layout by its orientation.
     */
    private Context holderContext;
    private GameAPI gapi;
    private View.OnClickListener onClick1;
    private View.OnClickListener onClick2;
    private LinearLayout communityBox;
    private ImageView bannerBg;
    private TextView communityEvent;
    private Button comReturnBtn;
    private Button comRefreshBtn;

    public pauseView(Context context, GameAPI gapi, int theme, View.OnClickListener onClick1, View.OnClickListener onClick2) {
        super(context, theme);
        holderContext = context;
        this.gapi = gapi;
        this.onClick1 = onClick1;//返回上一层
        this.onClick2 = onClick2;//刷新
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is picked once, when the dialog is created.
        if (holderContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(Res.layout.communityevents_zd_landscape);
        } else if (holderContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(Res.layout.communityevents_zd);
        }
        comReturnBtn = (Button) findViewById(Res.id.comReturnBtn_zd);
        comReturnBtn.setOnClickListener(onClick1);

        comRefreshBtn = (Button) findViewById(Res.id.comRefreshBtn_zd);
        comRefreshBtn.setOnClickListener(onClick2);
    }

    /**
     * The first show call triggers onCreate, which builds the views that changeScore relies on.
     */
    public void show() {
        super.show();
    }

    public void onStart() {
        super.onStart();
    }


    public void onStop() {
        super.onStop();
    }

    /**
     * Back presses are consumed here, so the return button's listener is the only way out that
     * this class provides.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key so the dialog cannot be dismissed with it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks the view up on every call and needs the layout from onCreate, so call it only after
     * the dialog has been shown.
     */
    public void changeScore(String event) {
        communityEvent = (TextView) findViewById(Res.id.communityEvent_zd);
        communityEvent.setText(event);
    }
}
