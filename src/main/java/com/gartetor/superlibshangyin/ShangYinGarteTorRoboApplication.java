/*
 * Configures the shared library modules for this app by assigning global static fields in a static
 * initializer. The initializer runs once, when the class is loaded, before the application
 * instance is created. The values cover product identity, storage folders, intent actions, content
 * provider URIs, the push and login entry activities, and the statistics proxy. Order matters
 * inside the block, because several fields are built from ones assigned earlier, so each source
 * field must be set before anything derived from it.
 */
package com.gartetor.superlibshangyin;

import android.net.Uri;
import android.os.Environment;

import com.chaoxing.core.util.AppGlobalConfig;
import com.chaoxing.share.Constants;
import com.chaoxing.util.ConstantModule;
import com.chaoxing.util.StatWrapper;
import com.chaoxing.video.util.VideoModuleConfig;
import com.gartetor.ApplicationConfig;
import com.gartetor.GarteTorRoboApplication;
import com.gartetor.push.PushConfig;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.util.ProductConfig;
import com.gartetor.weibo.WeiboApplicationConfig;

import java.io.File;

public class ShangYinGarteTorRoboApplication extends GarteTorRoboApplication {
	
	
	static {
		////////////////////////////////////////////基本配置////////////////////////////////////////////
		ProductConfig.version = "6.2.5";
		ProductConfig.productId = 93;
		ProductConfig.clientType = "androidphone";
		
		ApplicationConfig.isShowNewsNavigationActivity = false;
		ApplicationConfig.isVisibleHomeButton = false;//设置切换按钮显示或隐藏

		ConstantModule.isReisterShuCangShow = true;//显示书藏新注册用户按钮
		WeiboApplicationConfig.APP_DOWNLOAD_URL = "https://apps.download.example/apis/other/apk.jspx?apkid=com.gartetor.superlibshangyin";
		ConstantModule.subFolderRelativePath = "chaoxing/superlibwuhan";
		// Resolved against external storage when the class loads. USER_ROOT_DIR and the video
		// folder below are built from this path, so it has to be assigned first.
		ConstantModule.homeFolder = new File(Environment.getExternalStorageDirectory(), ConstantModule.subFolderRelativePath);
		ConstantModule.USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.6";
		ConstantModule.SS_VER = "android2.2_SSREADER/4.0.0.0001";
		
		ConstantModule.provider_package_name = "com.gartetor.superlibshangyin.dao";
		
		ApplicationConfig.isUpdateVersion = true;
		ApplicationConfig.loadNextPageAction = "com.gartetor.superlibshangyin.loadNextPageAction";
		ApplicationConfig.notifyDataAction = "com.gartetor.superlibshangyin.notifyDataAction";
		ScholarshipConfig.isAddResourceToFavorite = true;
		////////////////////////////////////////////Intent Filter
		
		ConstantModule.ReaderExAction = "com.gartetor.superlibshangyin.reader.ReaderEx";
		// Every action below that is built from packageName depends on this line coming first;
		// ReaderExAction above is written out in full instead.
		ConstantModule.packageName = "com.gartetor.superlibshangyin";
		ConstantModule.PathRequestActivityAction = ConstantModule.packageName + ".PathRequestActivity";
		ConstantModule.BookShelfAction = ConstantModule.packageName + ".BookShelf";
		ConstantModule.HttpServerAction = ConstantModule.packageName + ".HttpAsyncService";
		ConstantModule.BookDownloadManagerAction = ConstantModule.packageName + ".SsreaderBookDownloadManager";
		ConstantModule.BookUploadManagerAction = ConstantModule.packageName + ".SsreaderBookUploadManager";
		// The host action reuses the bookshelf action string rather than naming its own.
		ConstantModule.HostActivityAction = ConstantModule.BookShelfAction;
		ConstantModule.RSSDownloadServiceAction = ConstantModule.packageName + ".logic.RssDownloadService";
		
		////////////////////////////////////////////Content Provider
		
		ConstantModule.BooksProviderModel_ALL_BOOKS_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/books");
		ConstantModule.BooksProviderModel_BOOK_BY_ID_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/book/");
		ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/bookpath");
		ConstantModule.BooksProviderModel_BOOK_BY_MD5_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/book/md5/");
		
		// The shelf URIs come in a simple form and a full form, each with an all-books and a by-id
		// variant.
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S = Uri.parse("content://"+ConstantModule.provider_package_name+"/shelf/simple/books"); // 简易url连接
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S = Uri.parse("content://"+ConstantModule.provider_package_name+"/shelf/simple/book/");	
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI = Uri.parse("content://"+ConstantModule.provider_package_name+"/shelf/books"); // 全部url连接
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI = Uri.parse("content://"+ConstantModule.provider_package_name+"/shelf/book/");
		
		// Ends with a slash so a user folder name can be appended directly.
		ConstantModule.USER_ROOT_DIR = ConstantModule.homeFolder.getAbsolutePath() + "/Users/";
		ConstantModule.isAutoRetryDownload = false;
		
		ConstantModule.oneUserDb = true;
		
		
		Constants.APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
		
		////////////////////////////////////////////配置其他模块
		VideoModuleConfig.videoFolderPath = ConstantModule.homeFolder.getAbsolutePath() +"/video";
		
		////////////////////////////////////////////push///////////////////////////
		PushConfig.APP_MAIN_ACTIVITY = "com.gartetor.superlibshangyin.ShangYinMainActivity";
		

		///////////////////////////////////////////login///////////////////////////
		ApplicationConfig.LoginAction = "com.gartetor.superlibshangyin.ShangYinLoginActivity";
		
		// Routes the com.chaoxing StatWrapper calls to the com.gartetor.util implementation.
		StatWrapper.proxy = com.gartetor.util.StatWrapper.class;
		
		AppGlobalConfig.STARTACTIVITY = "com.gartetor.superlibshangyin.startactivity";
		AppGlobalConfig.STOPACTIVITY = "com.gartetor.superlibshangyin.stopactivity";
		
		//资源标题、参数的封装
		ScholarshipConfig.isUseAction4TitledWebviewer = true;
		// Used as the action for the titled web viewer, because isUseAction4TitledWebviewer is set
		// just above.
		ScholarshipConfig.titledWebviewerAction = ConstantModule.packageName +".WebAppViewer";
	}

}
