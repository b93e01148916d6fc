/*
 * Shows a menu screen whose back button closes it and whose six text entries each open a different
 * screen, most with a slide-in transition. onCreate binds to LoginService; once connected, the
 * binder receives loginStateListener, and a finished login adds this activity to PushProxy as a
 * client. Only the tvResource entry is gated on login: when the binder reports that login is
 * needed, the target intent waits in tempIntent and is started from onActivityResult on RESULT_OK.
 * onDestroy removes the listener and unbinds, undoing what onCreate and the connection set up.
 */
package com.gartetor.superlibshangyin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.core.DefaultActivity;
import com.chaoxing.util.ConstantModule;
import com.gartetor.BaseRoboApplication;
import com.gartetor.push.PushProxy;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginStateListener;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shangyin.contentcenter.ContentCenterResourceActivity;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.util.NetUtil;
import com.gartetor.util.ToastManager;

public class SubscriptionActivity extends DefaultActivity implements View.OnClickListener{
	private TextView tvBookShelf;
	private TextView tvResource;
	private TextView tvGongkaike;
	private TextView tvNewsPaper;
	private TextView tvVideo;
	private TextView tvRss;
	
	private ImageView ivBack;
	
	private BaseRoboApplication app;
	
    /**
     * Holds the tvResource target only while a login requested with code 992 is pending; it is
     * null at all other times, and a second tap during that wait overwrites it.
     */
    public Intent tempIntent;
    /**
     * Null until onServiceConnected runs, so a tap on tvResource before the service connects opens
     * the screen with no login check.
     */
    protected LoginService.LoginServiceBinder loginServiceBinder;
    protected LoginServiceConnection loginServiceConn;
	
    /**
     * Of its five callbacks, only loginFinish does anything; the listener is registered in
     * onServiceConnected and removed in onDestroy.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onCompeleteInfoDialogDismiss(int id) {
        }

        @Override
        public void loginStart(int id) {
        }

        @Override
        public void loginFinish(int id) {
            PushProxy.getInstance().addClient(SubscriptionActivity.this);
        }

        @Override
        public void updateUI(int id) {
        }

        @Override
        public void loginError(int id, String msg) {
        }
    };    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		
		// Must follow setContentView, because findViewById needs the inflated layout; earlier,
		// every view would be null and the setOnClickListener calls would throw.
		injectView();
		this.app = (BaseRoboApplication) getApplication();
		
        // Created before binding because the same instance goes to bindService here and to
        // unbindService in onDestroy.
        loginServiceConn = new LoginServiceConnection();
        bindLoginService();
        app.addService(LoginService.ACTION);
	}
	
	public void injectView() {
		this.ivBack = (ImageView) findViewById(R.id.ivBack);
		this.tvBookShelf = (TextView) findViewById(R.id.tvBookShelf);
		this.tvResource = (TextView) findViewById(R.id.tvResource);
		this.tvGongkaike = (TextView) findViewById(R.id.tvGongkaike);
		this.tvNewsPaper = (TextView) findViewById(R.id.tvNewsPaper);
		this.tvVideo = (TextView) findViewById(R.id.tvVideo);
		this.tvRss = (TextView) findViewById(R.id.tvRss);
		
		ivBack.setOnClickListener(this);
		this.tvBookShelf.setOnClickListener(this);
		this.tvResource.setOnClickListener(this);
		this.tvGongkaike.setOnClickListener(this);
		this.tvNewsPaper.setOnClickListener(this);
		this.tvVideo.setOnClickListener(this);
		this.tvRss.setOnClickListener(this);
	}
	protected void bindLoginService() {
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later, asynchronously,
        // in LoginServiceConnection.onServiceConnected.
        bindService(new Intent(this, LoginService.class), loginServiceConn, BIND_AUTO_CREATE);
    }
	@Override
	public void onClick(View v) {
		// Stays null for back, bookshelf and subscription, whose branches build their own intents
		// or none.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ivBack://返回按钮
				finish();
				break;
			case R.id.tvBookShelf://书架
				gotoBookShelf();
				break;
			case R.id.tvResource://电子资源
				intent = new Intent(this, ResourceChannelActivity.class);
				// 需要登录时先保存目标页面，登录成功后在onActivityResult中打开
				if (loginServiceBinder != null && loginServiceBinder.checkNeedLogin(this, 992)) {
                    // Breaking here skips startActivity; onActivityResult later decides whether
                    // this intent opens.
                    tempIntent = intent;
                    break;
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				break;
			case R.id.tvGongkaike://公开课
				intent = new Intent(this, OpenCourseActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				break;
			case R.id.tvNewsPaper://报纸
				intent = new Intent(this, MyNewspapersShangYin.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				break;
			case R.id.tvVideo://视频
				intent = new Intent(this, MyVideos.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				break;
			case R.id.tvRss://订阅
				startSubscriptionContentCenterActivity();
				break;
		default:
			break;
		}
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // tempIntent is cleared in both branches, so a cancelled login (any resultCode other than
        // RESULT_OK) drops the target and the user must tap again.
        if (requestCode == 992) {
            if (tempIntent != null && resultCode == RESULT_OK) {
                startActivity(tempIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
                tempIntent = null;
            } else {
                tempIntent = null;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binder is null if the service never connected; unbindService still runs because
        // onCreate always called bindService.
        if (loginServiceBinder != null){
            loginServiceBinder.removeLoginStateListener(loginStateListener);
        }
        unbindService(loginServiceConn);
    }    
	
    /**
     * 启动内容中心等窗口activity
     */
	public void startSubscriptionContentCenterActivity() {
		// Without a network this shows a toast and returns, so the user stays on this menu.
		boolean networkAvailable = NetUtil.checkNetwork(this);
		if (!networkAvailable) {
			ToastManager.showNoNetWorkMessage(this);
			return;
		}

		Intent intent = new Intent(this, ContentCenterResourceActivity.class);
		startActivity(intent);
		// Unlike the other entries, this screen slides in from the bottom while this one holds
		// still.
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}
	
    /**
     * 转入书架的方法
     */
	protected void gotoBookShelf() {
		Intent intent = null;
		// When the static BookShelfAction is set, an implicit intent opens whatever activity
		// handles that action; otherwise the BookShelf class is started directly.
		if (ConstantModule.BookShelfAction != null) {
			intent = new Intent(ConstantModule.BookShelfAction);
		} else {
			intent = new Intent(getApplicationContext(), BookShelf.class);
		}
		// If the shelf is already in the task, the activities above it are closed and it is reused
		// instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.scale_out_left);
	}
	
    @Override
	public void finish() {
		// Overriding finish gives both the ivBack branch and every other finish the reverse
		// transition; overridePendingTransition has to follow super.finish to apply to this exit.
		super.finish();
		overridePendingTransition(R.anim.scale_in_left,	R.anim.slide_out_right);
	}	
	
    class LoginServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes LoginService's onBind returns a LoginServiceBinder; any other binder type
            // throws ClassCastException here.
            loginServiceBinder = (LoginService.LoginServiceBinder) service;
            loginServiceBinder.addLogoinStateListener(loginStateListener);
            // The extra login check runs only when the saved login mode is LOGIN_OFFLINE.
            if (SaveLoginInfo.getMode(SubscriptionActivity.this) == SaveLoginInfo.LOGIN_OFFLINE) {
                loginServiceBinder.checkNeedLogin(SubscriptionActivity.this, false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }	

}
