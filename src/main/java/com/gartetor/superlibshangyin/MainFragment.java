/*
 * Runs the home screen: its entries open web pages, the subscription screen or the side menu, and
 * its scan button starts barcode capture under request code 991. Scan results come back through
 * onActivityResult into startISBNLoading, which sorts the scanned text into borrowing-machine
 * codes (request 993), links for a browser, or ISBNs that may first need a login (request 992).
 * The manual-ISBN overlay is shown and hidden only through setInputViewState. The login service is
 * bound in onActivityCreated and unbound in onDestroy, and its binder is stored once connected.
 */
package com.gartetor.superlibshangyin;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.gartetor.util.StringUtil;
import com.chaoxing.core.widget.CustomerDialog;
import com.chaoxing.util.ConstantModule;
import com.gartetor.BaseRoboApplication;
import com.gartetor.document.WebViewerParams;
import com.gartetor.myinterface.OnBackPressedInterface;
import com.gartetor.push.PushProxy;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginStateListener;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.ui.ActivityIntent;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.util.L;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.ToastManager;
import com.google.zxing.client.android.CaptureActivity2;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainFragment extends Fragment implements View.OnClickListener, OnBackPressedInterface{

	/**
	 * Set in onAttach, before onCreateView and onActivityCreated use it as the context.
	 */
	protected Activity mActivity;
	/**
	 * Replaced on each getInstance call, so it refers to the most recently created fragment.
	 */
	protected static MainFragment mainFragment;
	private ImageView ivPersonalCenter;
	private ImageView ivScan;
	private TextView tvDistanceEducation;
	private TextView tvDigitalLib;
	private TextView tvChaoXing;
	private TextView tvKuKc;

	/** 手动输入ISBN的layout */
	private View viewManualInputISBN;
	/** 手动输入ISBN的editText */
	private EditText etIsbn;
	/** 手动输入ISBN的取消按钮 */
	private Button btnCancel;
	/** 手动输入ISBN的查询按钮 */
	private Button btnSearch;
	private TextView tvBottom;
	private TextView tvTop;
	/**
	 * Both animations are loaded on first use in setInputViewState and then reused.
	 */
	private Animation visible = null;
	private Animation gone = null;
	private BaseRoboApplication app;
	protected LoginServiceConnection loginServiceConn;
	protected LoginService.LoginServiceBinder loginServiceBinder;
	/**
	 * Holds the ISBN loading screen while a login check may be in progress; onActivityResult
	 * launches it for request 992 and every path clears it.
	 */
	protected ActivityIntent tempIntent = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
	
	public static MainFragment getInstance(){
		mainFragment = new MainFragment();
		return mainFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_shangying_main, container, false);
		injectViews(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application object records the login service action after the bind request is made.
		app = (BaseRoboApplication) mActivity.getApplication();

		loginServiceConn = new LoginServiceConnection();
		bindLoginService(); 
		app.addService(LoginService.ACTION);
	}
	
	/**
	 * 绑定登陆service
	 */
	protected void bindLoginService() {
		mActivity.bindService(new Intent(mActivity, LoginService.class),
				loginServiceConn, Service.BIND_AUTO_CREATE);
	}
	
	/**
	 * Looks up every child view and makes this fragment the click listener for all of them, which
	 * is why onClick switches on the view id.
	 */
	private void injectViews(View view) {
		ivPersonalCenter = (ImageView) view.findViewById(R.id.ivPersonalCenter);
		ivScan = (ImageView) view.findViewById(R.id.ivScan);
		tvDistanceEducation = (TextView) view.findViewById(R.id.tvDistanceEducation);
		tvDigitalLib = (TextView) view.findViewById(R.id.tvDigitalLib);
		tvChaoXing = (TextView) view.findViewById(R.id.tvChaoXing);
		tvKuKc = (TextView) view.findViewById(R.id.tvKuKc);
		
		viewManualInputISBN =  view.findViewById(R.id.manualInputIsbn);
		// The overlay's controls are looked up inside the overlay view rather than the whole
		// layout.
		etIsbn = (EditText) viewManualInputISBN.findViewById(R.id.etISBN);
		btnCancel = (Button) viewManualInputISBN.findViewById(R.id.btnCancel);
		btnSearch = (Button) viewManualInputISBN.findViewById(R.id.btnSearch);
		tvTop = (TextView) viewManualInputISBN.findViewById(R.id.tvTop);
		tvBottom = (TextView) viewManualInputISBN.findViewById(R.id.tvBottom);
		
		ivPersonalCenter.setOnClickListener(this);
		ivScan.setOnClickListener(this);
		tvDistanceEducation.setOnClickListener(this);
		tvDigitalLib.setOnClickListener(this);
		tvChaoXing.setOnClickListener(this);
		tvKuKc.setOnClickListener(this);
		
		btnCancel.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		tvTop.setOnClickListener(this);
		tvBottom.setOnClickListener(this);
		etIsbn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Because && binds tighter than ||, the Enter key check only counts together with
				// a non-null ACTION_UP event; the three IME actions trigger a search on their own.
				if (actionId == EditorInfo.IME_ACTION_SEARCH 
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| (event != null && event.getAction() == KeyEvent.ACTION_UP)
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchInputIsbn();
				}
				// Always returns true, so every editor action is consumed even when no search
				// runs.
				return true;
			}
		});
	}
	
	/**
	 * An empty input only shows a toast and leaves the overlay open; otherwise the overlay closes
	 * and the text goes to the loading screen as the CaptureIsbn extra.
	 */
	private void searchInputIsbn() {
		String isbn = etIsbn.getText().toString();
		if(StringUtil.isEmpty(isbn)){
			ToastManager.showTextToast(mActivity, R.string.scan_please_input_isbn);
		}else{
			setInputViewState(false);
			Intent intent = new Intent(mActivity, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			startActivity(intent);
		}
	}
	/**
	 * 设置手动输入验证ISBN输入框状态
	 * @param show 是否显示
	 */
	public void setInputViewState(boolean show){
		if(show){
			if (visible == null) {
				visible = AnimationUtils.loadAnimation(mActivity,
						R.anim.alpha_in);
			} 
			// Showing sets VISIBLE first so the fade-in animation plays on a visible view.
			viewManualInputISBN.setVisibility(View.VISIBLE);
			viewManualInputISBN.startAnimation(visible);
		}else{
			if (gone == null) {
				gone = AnimationUtils.loadAnimation(mActivity,
						R.anim.alpha_out);
			} 
			viewManualInputISBN.setVisibility(View.GONE);
			viewManualInputISBN.startAnimation(gone);
			// Hiding also closes the soft keyboard when the input method is active.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(etIsbn.getWindowToken(), 0);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.ivPersonalCenter:
			// The cast requires the hosting activity to be a ShangYinMainActivity.
			ShangYinMainActivity mainActivity = (ShangYinMainActivity)getActivity();
			mainActivity.toggle();
			break;
		case R.id.ivScan:
			scan();
			break;
		case R.id.tvDistanceEducation:
			Intent intent1 = new Intent(getActivity(), WebAppViewerActivity.class);
			WebViewerParams webViewerParams = new WebViewerParams();
			webViewerParams.setUseClientTool(1);
			webViewerParams.setUrl("http://static.portal.example/schools/intro1.html");
			webViewerParams.setTitle("远程教育");
			webViewerParams.setScalability(true);
			webViewerParams.setShowWebHomeBtn(0);
			intent1.putExtra("webViewerParams", webViewerParams);
			getActivity().startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			break;
		case R.id.tvDigitalLib:
			Intent intent2 = new Intent(getActivity(), WebAppViewerActivity.class);
			WebViewerParams webViewerParams2 = new WebViewerParams();
			webViewerParams2.setUseClientTool(1);
			webViewerParams2.setUrl("http://static.portal.example/schools/intro2.html");
			webViewerParams2.setTitle("数字图书馆");
			webViewerParams2.setScalability(true);
			webViewerParams2.setShowWebHomeBtn(0);
			intent2.putExtra("webViewerParams", webViewerParams2);
			getActivity().startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			break;
		case R.id.tvChaoXing:
			Intent intent = new Intent(mActivity, SubscriptionActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			break;
		case R.id.tvKuKc:
			Intent intent3 = new Intent(getActivity(), WebAppViewerActivity.class);
			WebViewerParams webViewerParams3 = new WebViewerParams();
			// Unlike the two portal pages above, this page is opened with the client tool flag set
			// to 0 and an empty title.
			webViewerParams3.setUseClientTool(0);
			webViewerParams3.setUrl("http://www.kuke.com/#t=w/kuke/home/index");
			webViewerParams3.setTitle("");
			webViewerParams3.setScalability(true);
			webViewerParams3.setShowWebHomeBtn(0);
			intent3.putExtra("webViewerParams", webViewerParams3);
			getActivity().startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			break;
		case R.id.btnCancel:
			setInputViewState(false);
			break;
		case R.id.btnSearch:
			searchInputIsbn();
			break;
		// Tapping the areas above and below the input box closes the overlay, just like Cancel.
		case R.id.tvTop:
			setInputViewState(false);
			break;
		case R.id.tvBottom:
			setInputViewState(false);
			break;
		}
	}
	
	protected void scan() {
		Intent intent = new Intent(mActivity, CaptureActivity2.class);
		// Requested with code 991 through the hosting activity; the result is handled in
		// onActivityResult.
		intent.putExtra("use_defualt_isbn_activity", true);
		getActivity().startActivityForResult(intent, 991);
		getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 991 && data != null) {
			boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
			// The captured text is processed before the manual-input flag is checked, so both can
			// run for one result.
			startISBNLoading(data);
			if (inputIsbn) {
				setInputViewState(true);
				// The field is cleared and focused before the keyboard is requested, so input
				// starts in an empty box.
				etIsbn.setText("");
				etIsbn.requestFocus();
				openKeyboard(); //打开输入法
				StatWrapper.onScanBarcodeManual(mActivity);
			}
		} else if (requestCode == 992) {
			// Only a RESULT_OK from the login step launches the held screen; any other result
			// drops it.
			if(tempIntent!=null && resultCode==Activity.RESULT_OK) {
				startActivity(tempIntent);
				tempIntent = null;
			} else {
				tempIntent = null;
			}
		}else if(requestCode == 993 && resultCode == 1){
			showDialog();
		}
	}
	/**
	 * The negative button leads to the bookshelf and the positive button starts a new scan.
	 */
	public void showDialog() {
		CustomerDialog dialog = new CustomerDialog(getActivity());
		dialog.setMessage(R.string.already_add_to_bookshelf);
		dialog.setNegativeButton(R.string.goto_bookshelf,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int which) {
						gotoBookShelf();
					}
				});
		dialog.setPositiveButton(R.string.continue_to_scan,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int which) {
						scan();
					}
				});
		dialog.show();
	}
	
	protected void gotoBookShelf() {
		final Intent intent;
		// A configured bookshelf action takes priority over the built-in BookShelf class.
		if (ConstantModule.BookShelfAction != null) {
			intent = new Intent(ConstantModule.BookShelfAction);
		} else {
			intent = new Intent(getActivity().getApplicationContext(), BookShelf.class);
		}
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing bookshelf instance in the task instead of
		// stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	/**
	 * Without a CaptureIsbn extra nothing happens. The checks run in order, so the first match
	 * decides: a text containing "GEDE:" goes to the loading screen even if it is also a valid
	 * URL.
	 */
	protected void startISBNLoading(Intent data) {
		String isbn = data.getStringExtra("CaptureIsbn");
		if (null != isbn) {
			L.i("CaptureIsbn : " + isbn);
			StatWrapper.onScanBarcode(mActivity);
			Intent intent = new Intent(mActivity, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			if (isbn.contains("BORROWMACHINE:")||isbn.contains("GEDE:")) {// 确认借阅机的二维码格式
				getActivity().startActivityForResult(intent, 993);
			}else if (RegexUtils.checkUrl(isbn)) {
				// Links replace the loading intent with a generic VIEW intent, which lets the
				// system choose the app.
				intent = new Intent(Intent.ACTION_VIEW);  
		        Uri uri = Uri.parse(isbn);  
		        intent.setData(uri);  
				startActivity(intent);
			} else if (RegexUtils.getISBN(isbn) != null) {
				// The zero enter and exit animations mean the transition runs without animation.
				final ActivityIntent activityIt = new ActivityIntent(intent, 0, 0);
				tempIntent = activityIt;
				if(loginServiceBinder!=null) {
					// checkNeedLogin gets request code 992; when it returns false the loading
					// screen starts at once, otherwise tempIntent waits for that request's result.
					if(!loginServiceBinder.checkNeedLogin(getActivity(), 992)) {
						startActivity(activityIt);
					}
				}
			} else {
				ToastManager.showTextToast(getActivity(), R.string.scan_result_cannot_process);
			}
		}
	}
	
	/**
	 * Overload that applies the intent's own transition and clears tempIntent once the screen is
	 * launched.
	 */
	protected void startActivity(ActivityIntent activityIntent) {
		startActivity(activityIntent.getIntent());
		getActivity().overridePendingTransition(activityIntent.getEnterAnim(), activityIntent.getExitAnim());
		tempIntent = null;
	}
	
	/**
	 * 监听于登录状态
	 */
	private LoginStateListener loginStateListener = new LoginStateListener() {
		@Override
		public void loginStart(int loginType) {

		}
		@Override
		public void loginFinish(int loginType) {
			PushProxy.getInstance().addClient(mActivity);
		}
		@Override
		public void updateUI(int loginType) {

		}
		@Override
		public void loginError(int loginType, String errInfo) {

		}
		@Override
		public void onCompeleteInfoDialogDismiss(int loginType) {

		}
	};

	/**
	 * Stores the binder for the ISBN login check and registers the login listener on it.
	 */
	class LoginServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			loginServiceBinder = (LoginService.LoginServiceBinder) service;
			loginServiceBinder.addLogoinStateListener(loginStateListener);
			// In offline login mode the service is asked at once whether a login is needed, using
			// the overload without a request code.
			if (SaveLoginInfo.getMode(mActivity) == SaveLoginInfo.LOGIN_OFFLINE) {
				loginServiceBinder.checkNeedLogin(getActivity(), false); 
			}
		}

		public void onServiceDisconnected(ComponentName name) {

		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The listener is removed only if the service ever connected, but unbinding always
		// happens.
		if (loginServiceBinder != null) {
			loginServiceBinder.removeLoginStateListener(loginStateListener);
		}
		getActivity().unbindService(loginServiceConn);
	}
	
	/**
	 * Returning true tells the caller the back press was consumed by closing the overlay.
	 */
	@Override
	public boolean onBackPressed() {
		// 如果手动输入ISBN界面已经出现，点击返回键，隐藏
		if (viewManualInputISBN.getVisibility() == View.VISIBLE) {
			setInputViewState(false);
			return true;
		}
		return false;
	}
	
	public void openKeyboard() {
		// Shows the keyboard 300 ms later on the main thread, through the input view's own context,
		// which stays set after the fragment is detached.
		etIsbn.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etIsbn.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etIsbn, 0);
			}
		}, 300);
	}
	
	/**
	 * Stored by the setter; nothing else in this class reads it.
	 */
	private SlidingMenu slidingMenu;
	
	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}
}
