/*
 * Connects an Android game to a game platform server. It downloads the game's achievement and tool
 * catalogue into a local SQLite table. Per-user state (best score, ranks, earned achievement IDs,
 * tool counts, pending uploads) lives in a SharedPreferences file named after the game ID. All
 * server calls are HTTP GET requests whose bodies are parsed as JSON. The constructor sets up
 * preferences and the database and loads game info, and a user becomes known through doLogin or
 * checkUserAccount. After that, gameEndZD uploads results when online and otherwise queues them in
 * preferences for initUserGinfo to send on a later connected sync.
 */
package com.Dradezo.api;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android游戏对接到游戏平台的接口类
 * 包括对戏登入、用户管理、数据提交、成绩排行、道具、成就列表、道具管理、分享信息管理等模块
 * */
public class GameAPI {

	/**
	 * Kept for the object's whole lifetime and used for preferences, the database helper,
	 * connectivity and package lookups, dialogs and starting activities.
	 */
	private Context ctx = null;
	//inter 对接游戏ID
	private int gid = 0;  
	//boolean 是否调试
	private boolean isDebug;  
	//string 所调URL
	private String API_URL;  
	//string SessionKey 强制初始化游戏信息：初始化后“done”
	private String forceInitKey; 
	 //int 用户ID 
	private int uid;  
	//string 用户昵称
	private String uname; 
	//int游戏最高分 
	private int maxPointG; 
	 //int 用户最高分
	private int maxPoint;    
	//int 全部排行 
	private int allRank;
	 //int 好友排行
	private int friRank;   
	//inter 停顿次数，决定停顿显示内容
	private int pauseInt;  
	//对话框
	private ProgressDialog myDialog = null;  
	//是否取消下载
	private boolean isCannel = false;
	
	//下载至；下载文件路径
	private String dpath;  
	
	//游戏配置
	private SharedPreferences settings;  
	//游戏sql操作
	private DatabaseHelper dbHelper;   

	//数据库常量
	/** 测试URL*/
	private static final String TEST_URL = "http://172.24.22.211/GameCenter";
	/** 正式URL：系统属性 gameapi.url，缺省为平台地址*/
	private final String REAL_URL = System.getProperty("gameapi.url", "http://i.gamecenter.example");
	/** 数据库版本号*/
	private static final int DATABASE_VERSION = 1; 
	/** 数据库名*/
	private static final String DATABASE_NAME = "dbZDAPI.db"; 
	/** 信息数据表*/
	private static final String TABLE_NAME1 = "zdInfo";
 
	/** 资源类*/
	private Res res;
	
	/**
	 * 构造函数 初始化相关数据信息
	 * @param ctx 软件上下文
	 * @param gameId int 游戏在游戏管理平台注册的ID
	 * @param forceInitKey string SessionKey 强制初始化游戏信息：初始化后“done”
	 * @param isDebug boolean 是否调试
	 */  
	public GameAPI(Context ctx,int gameId,String forceInitKey,boolean isDebug) {
		
		// These fields must be set before initGameInfo runs at the end of the constructor, because
		// it reads forceInitKey, gid and API_URL.
		this.ctx = ctx;
		this.gid = gameId;
		this.forceInitKey = forceInitKey;
		this.isDebug = isDebug;
		
		// Debug mode sends every request to the test address; otherwise the address comes from the
		// gameapi.url system property or its default. installZD ignores this flag and always uses
		// the production address.
		if(isDebug){
			API_URL = TEST_URL;
		}else{
			API_URL = REAL_URL;
		}
		
		res = new Res(ctx);
		//游戏配置名
		String shareKey = "ZDGame" + gid;
		//游戏配置
		settings = ctx.getSharedPreferences(shareKey, Context.MODE_PRIVATE);
		//游戏sql操作
		dbHelper = new DatabaseHelper(ctx);
		
		//以下为全局数据
		maxPointG = 0;
		// User fields start empty and are filled only by doLogin or checkUserAccount; a uid of 0
		// means no user is known, and gameEndZD does nothing in that state.
		uid = 0;
		uname = "";
		maxPoint = 0;
		allRank = 0;
		friRank = 0;
		// Starting at 1 makes the achievement message the first kind gamePauseZD tries; that
		// method keeps the value within 1..6 across calls.
		pauseInt = 1;
		
		// When preferences lack the init marker and a network is up, this runs a blocking HTTP
		// request and database writes on the thread that constructs the object.
		initGameInfo();
	}
	
	/** 登入
	 * 登入
	 * @param uname string 用户名：
	 * @param pass string 密码
	 * @return int 登入状态
	 *         0 无网络、用户名或密码为空、或请求失败
	 *         1 登入成功
	 *         2 服务器返回状态2
	 */
	public int doLogin(String uname,String pass){
		// An empty name or password skips the request and returns 0; a null argument would throw
		// NullPointerException from length().
		int isok = 0;
		if(uname.length() > 0 && pass.length() > 0){
			boolean isNetwork = checkNetworkConnected();
			if(isNetwork){
				
				// Name and password travel as path segments, each passed through Uri.encode so
				// slashes or spaces in them cannot split the path.
				String http = API_URL+"/index.php?s=/Game/loginZD/name/"+Uri.encode(uname)+"/passwd/"+Uri.encode(pass);
				
				try {  
				    HttpGet request = new HttpGet(http);  
				    /*请求超时*/  
				    HttpParams httpParameters = new BasicHttpParams();  
				    /*设置请求超时 3秒*/  
				    int timeoutConnection = 3000;  
				    // The connect timeout is 3000 ms and the read timeout 5000 ms; a timeout
				    // throws into the catch below and leaves the result at 0.
				    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
				    /*读取数据超时 5秒*/  
				    int timeoutSocket = 5000;
				    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
				  
				    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
				    /*发出Json-Http请求*/  
				    HttpResponse httpResponse =  httpClient.execute(request);  
				    
				    // The whole body is read into one string and must be a JSON object; anything
				    // else throws JSONException and the method returns 0.
				    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
				    
				    JSONObject result = new JSONObject(retSrc);  
				    
				    // Code 1 means accepted. returnList must then hold id, name, sex and iconpath,
				    // or getInt/getString throws before anything is stored.
				    if(result.getInt("returnCode") == 1){
				    	JSONObject rList = (JSONObject)result.get("returnList");
				    	//用户资料
						int tmpUid = rList.getInt("id");
						String tmpUname = rList.getString("name");
						String tmpUsex = rList.getString("sex");
						String tmpUicon = rList.getString("iconpath");
						//本地保存用户数据
						restoreUinfo(tmpUid,tmpUname,tmpUsex,tmpUicon);
						// Order matters here. restoreUinfo sets uid and uname only when external
						// storage is mounted and the file write works. initUserGinfo then uses the
						// uid field and the uid-keyed preference entries.
						initUserGinfo(isNetwork);
						setDownGame(tmpUid,gid,isNetwork);
						isok = 1;
				    }else if(result.getInt("returnCode") == 2){
				    	// Code 2 is passed straight back; any other code leaves the result at 0.
				    	isok = 2;
				    }
				    
				} catch (Exception e) {  
				    e.printStackTrace();  
				} 
			}
		}
		return isok;
	}
	
	/** 启动平台客户端
	 * 启动平台客户端
	 */
	public void doIntent(){
		// Launches the platform client by explicit package and class name. When it is not
		// installed, the ActivityNotFoundException is caught and printed, so nothing visible
		// happens.
		try{
			Intent intent = new Intent();
			intent.setClassName("com.phonegap.Dradezo", "com.phonegap.Dradezo.Dradezo");
			ctx.startActivity(intent);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}
	
	/** 下载并启动平台客户端
	 * 下载并启动平台客户端
	 */
	public void doDownZD(){
		// installZD downloads on the calling thread and opens the installer on success before this
		// launch is tried. The launch fails and is caught if the client is still not installed at
		// that point.
		try{
	      	installZD();
			Intent intent = new Intent();
			intent.setClassName("com.phonegap.Dradezo", "com.phonegap.Dradezo.Dradezo");
			ctx.startActivity(intent);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}
	
	/** 游戏停顿返回
	 * 游戏停顿返回
	 * @param point int 停顿时的积分
	 * @param achis string [] 已取得成就数组
	 * @return string
	 *         依次轮换，返回第一条非空的提示：
	 *         新成就、超越的好友、活动标题、社区最高分、当前分数、更多游戏
	 */
	public String gamePauseZD(int point,String []achis){
		// Connectivity is sampled once per call, so cases 2 and 3 give nothing for the whole loop
		// when offline.
		boolean isNetwork = checkNetworkConnected();
		String str = "";
		// Tries the six message kinds starting at pauseInt and advances after each pass until one
		// yields text. Because pauseInt persists between calls, successive pauses rotate through
		// the kinds. Example: pauseInt 4, maxPoint 0, point 120 gives nothing at case 4, the
		// current-score message at case 5, and leaves pauseInt at 6.
		do{
			switch(pauseInt){
			   //成就
			   case 1 : 
				   // Reports only achievement names from achis that exist in the catalogue and are
				   // not yet recorded as earned.
				   if(achis != null && achis.length > 0){
					   String astr = getNewAchieveStr(achis);
					   if(!astr.equals("")){
						   str = "恭喜你获得了成就:"+astr;
					   }
				   }
			    	break;
			   //好友
			   case 2 : 
				   // Needs a positive score and a connection; only the first friend name the
				   // server lists appears in the message.
				   if( point > 0 && isNetwork){
					   //是否好友超越
					   String ostr = getOverFriendURL(point);
					   if(!ostr.equals("")){
						   str = "你的积分超过了好友:"+ostr;
					   }
				   }
			    	break;
			   //活动
			   case 3 : 
				   // The activity title is shown as received; an empty title or a failed request
				   // falls through to the next kind.
				   if(isNetwork){
					   str = getActivityURL();
				   }
			    	break;
			   //社区最高分
			   case 4 : 
				   // maxPoint is the cached best score of the user, not the score of this game.
				   if(maxPoint > 0){
					 //你的社区最高分
					   str = "你的社区最高分为"+maxPoint+"分";
				   }
			    	break;
			   //你的当前
			   case 5 : 
				   if( point > 0){
					   str = "您的当前分数为"+point+"分";
				   }
			    	break;
			    	
			   case 6 : 
				   // Fires exactly when case 1 cannot, that is when achis is null, empty or has no
				   // new achievement. One of the two therefore always yields, so the loop ends
				   // within six passes.
				   if( achis == null || achis.length == 0 || getNewAchieveStr(achis).equals("")){
					   str = "更多游戏尽在gamecenter.example";
				   }
			    	break;
			}
			// Advances even after a hit, so the next call starts with the kind after the one just
			// shown.
			pauseInt++;
			
			// Wraps 7 back to 1.
			if( pauseInt > 6 ){
				 pauseInt = pauseInt - 6;
			}
		}while(str.equals(""));
		
		return str;
	}
	
	/** 游戏完毕返回
	 * 游戏完毕返回
	 * @param point int 游戏完毕时的积分
	 * @param achi string [] 已取得成就数组
	 * @return int 提交积分的状态，1 成功，0 未提交或失败
	 */
	public int gameEndZD(int point,String[] achi){
		// Stays 0 when no user is known, when offline, or when the upload fails.
		int state = 0;
		
		if(uid > 0){
			boolean isNetwork = checkNetworkConnected();
			// Online, the score is uploaded whatever its value and the server's state becomes the
			// return value. Only achievement IDs not yet recorded for this user are uploaded.
			if( isNetwork ){
				//提交积分
				state = uploadPoint(point);
				//提交成就
				String achis = checkNewAchieve(achi);
				if(achis != null && !achis.equals(""))
				  uploadAchieve(achis);
			}else{
				//设置没有提交的信息分享（只留最高分）
				if(point > maxPoint){
					// Offline, only a score above the cached best is queued, and it replaces any
					// earlier queued score. maxPoint is raised locally so later offline games must
					// beat it. Example: maxPoint 80, point 95 makes notUploadPoint and maxPoint
					// both 95; a later offline 90 is then ignored.
					setGinfoShare("notUploadPoint",String.valueOf(point));
					//修改最大分
					maxPoint = point;
					setGinfoShare("maxPoint",String.valueOf(point));
				}
				//检查新成就
				String achis = checkNewAchieve(achi);
	 			 if(achis != null && !achis.equals("")){
	 				//设置没有提交的成就分享（接在之前未提交的后面）
	 				String tmpN = getGinfoShare("notUploadAchieve");
	 				// New IDs are appended to the pending list and also recorded as earned at
	 				// once, so checkNewAchieve and getNewAchieveStr stop reporting them before
	 				// they are uploaded.
	 				setGinfoShare("notUploadAchieve",tmpN.equals("") ? achis : tmpN + "," + achis);
		    		//修改用户成就信息数据配置
	 				String tmpA = getGinfoShare("uAchieve_" + uid + "_" + gid);
		    		if(tmpA.equals(""))tmpA = achis;
		    		else tmpA = tmpA + "," + achis;
		    		setGinfoShare("uAchieve_" + uid + "_" + gid,tmpA);
		    	}
			}
		}
		return state;
	}

	/** 
	 * 获取成就列表
	 * return 成就列表
	 */
	public ArrayList<HashMap<String, String>> getAchieveList(){
		// gid is 0 when it was passed as 0 or after the server rejected the catalogue request; the
		// list is then empty without reading the table.
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		if(gid > 0)alist = getGinfoList(1);
		return alist;
	}
	
	/** 
	 * 获取道具列表
	 *  return 道具列表
	 */
	public ArrayList<HashMap<String, String>> getToolList(){
		// Uses type 2. An entry's get flag is yes whenever the user's tool string holds its ID,
		// even with a count of 0.
		ArrayList<HashMap<String, String>> tlist = new ArrayList<HashMap<String, String>>();
		if(gid > 0)tlist = getGinfoList(2);
		return tlist;
	}
	
	/** 获取当前游戏某道具数量
	 * 获取当前游戏某道具数量
	 * @param tname string 道具名
	 * @return int 道具数量
	 */
	public int getToolNumber(String tname){
		int number = 0;
		
		// Single quotes are doubled so the name forms one SQL string literal. String.valueOf turns
		// a null name into the text null.
		String where = "inName='"+String.valueOf(tname).replace("'", "''")+"'";
		// Takes the catalogue ID of the first row with that name; an empty result means an unknown
		// tool and 0 is returned.
		String tid = getFieldFromDB(TABLE_NAME1,where,"inId");
		if(!tid.equals("")){
			HashMap<String, String> tmap = getUtoolHash();
			String numStr = tmap.get(tid);
			// The count comes from the user's tool string. A non-numeric count throws
			// NumberFormatException, and zero or negative counts report 0.
			if(numStr != null && !numStr.equals("") && Integer.parseInt(numStr)>0){
				number = Integer.parseInt(numStr);
			}
		}
		return number;
	}
	
	/** 使用道具
	 * 使用道具，本地数量减一
	 * @param tname string 道具名
	 * @return boolean 使用成功/失败
	 */
	public boolean useTool(String tname){
		boolean used = false;
		
		String where = "inName='"+String.valueOf(tname).replace("'", "''")+"'";
		String tid = getFieldFromDB(TABLE_NAME1,where,"inId");
		if(!tid.equals("")){
			// The tool string has the form id_count,id_count. Each entry is rebuilt, and an entry
			// with the matching ID and a positive count loses one. Example: tid 7 on 3_2,7_1 gives
			// 3_2,7_0 and returns true; a second call finds 0 and returns false.
			String key = "uTool_" + uid + "_" + gid;
			String tmpT = getGinfoShare(key);
			// An empty tool string means the user owns nothing, so false is returned and nothing
			// is written.
			if(!tmpT.equals("")){
				String tt;
				String tmpT2 = "";
				String[] tools = tmpT.split(",");
				for(int i = 0;i<tools.length;i++){
					tt = tools[i];
					String[] tts = tt.split("_");
					if(tid.equals(tts[0]) && Integer.parseInt(tts[1]) > 0){
						int ti = Integer.parseInt(tts[1]) - 1;
						tt = tts[0] +"_"+ti;
						used = true;
					}
					
					if(tmpT2.equals("")) tmpT2 = tt;
					else tmpT2 = tmpT2 + "," + tt;
				}
				// Only the local preference changes; nothing is sent to the server.
				setGinfoShare(key,tmpT2);
			}
		}
		return used;
	}
	
	/** 获取游戏全服最高分
		游戏全服最高分
	 * @return int 游戏全服最高分
	 */
	public int getGameMaxPoint(){
		// Comes from the catalogue fetch, from preferences at start-up, or from the last
		// successful score upload.
		return maxPointG;
	}
	
	/** 获取用户名
		获取用户名
	 * @return string 用户名
	 */
	public String getUserName(){
		return uname;
	}

	 /**获取用户最高分
		获取用户最高分
	 * @return int 用户最高分
	 */
	public int getUserMaxPoint(){
		// Set by a server sync, a successful upload, a higher offline score, or preferences read
		// back offline.
		return  maxPoint;
	}
	
	/**获取用户总排行
		获取用户总排行
	 * @return int 用户总排行
	 */
	public int getUserAllRank(){
		// Changes only from server replies or from values read back from preferences while
		// offline.
		return allRank;
	}
	
	/**获取用户好友排行
		获取用户好友排行
	 * @return int 用户好友排行
	 */
	public int getUserFriendRank(){
		return friRank;
	}
	
	/**获取用户分享信息
		获取用户分享信息
	 * @return string 用户分享信息
	 */
	public String getUserShareInfo(){
		// May block on a network request inside getShareInfo.
		boolean isNet = checkNetworkConnected();
		return getShareInfo(isNet);
	}
	
	/**检查网络
		检查网络
	 * @return boolean 是否联网
	 */
	public boolean checkNetworkConnected() {
		/*gets connectivity services*/
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		/*an object that contains state of network connectivity*/
		NetworkInfo network = cm.getActiveNetworkInfo();
		/*if no network is available networkInfo will be null */
		/*otherwise check if we are connected*/
		if (network != null) {
		    // isAvailable reports whether connectivity is possible on that network, which is not
		    // the same as an established connection.
		    return network.isAvailable();
		}
		
		return false;
	}
	
	 /**检查平台客户端是否已经安装
	 检查平台客户端是否已经安装
	 * @return boolean 是否已经安装
	 */
	 public boolean checkZD(){
	      final PackageManager packageManager = ctx.getPackageManager();
	      try{
		     // getPackageInfo throws NameNotFoundException for a missing package; that is caught
		     // and false is returned.
		     PackageInfo packageInfo = packageManager.getPackageInfo("com.phonegap.Dradezo",0);
		  	 if (packageInfo != null) {
		  		 return true;
             } 
	      }catch(Exception e){
	      }
	      
	      return false;
	 }
	 
	 /**检查新版本，如果有新版本 提示下载
	 检查新版本，如果有新版本 提示下载
	 * @param pname String 包名
	 */
	 public void  checkNewVersion(String pname){
		 
		 if( gid > 0 ){
			 // A package that cannot be found gives version code 0, so any server version above 0
			 // offers an update.
			 int ver = getVersionCode(pname);
			 
			 String http = API_URL+"/index.php?s=/Game/getNewVersion/gid/"+gid;
			 
			 try {  
			    HttpGet request = new HttpGet(http);  
			    /*请求超时*/  
			    HttpParams httpParameters = new BasicHttpParams();  
			    /*设置请求超时 3秒*/  
			    int timeoutConnection = 3000;  
			    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
			    /*读取数据超时 5秒*/  
			    int timeoutSocket = 5000;
			    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
			  
			    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
			    /*发出Json-Http请求*/  
			    HttpResponse httpResponse =  httpClient.execute(request);  
			    
			    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
			    
			    JSONObject result = new JSONObject(retSrc);  
			    
			    // A reply without version is ignored. With it, path and size must also be present,
			    // or the exception is caught and no dialog appears.
			    if(result.has("version")){
			    	int newVer = result.getInt("version");
			    	String path = result.getString("path");
			    	int size = result.getInt("size");
			    	// Compares integer version codes; an equal or newer installed version shows
			    	// nothing.
			    	if( ver < newVer ){
			    		isDownloadNew(path,size);
			    	}
			    }
			} catch (Exception e) {  
			    e.printStackTrace();  
			}
		 }
	}
	
	/**安装平台客户端
			安装平台客户端
	*/
	private void installZD(){

		// Always uses the production address, even in debug mode, and the download runs on the
		// calling thread.
		String url = REAL_URL+"/download/Dradezo.apk";
		
		downLoadFile(url);
	}
	
	/**下载文件 
			下载文件
	@param httpUrl string 下载路径
	*/
	private void downLoadFile(final String httpUrl) {
		final File file;
		File sdDir = null;
		/**
		判断SD卡是否存在
		*/
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); 
		// Without mounted external storage the URL is opened in a viewing activity instead, and
		// nothing is saved.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();//获取跟目录
		}else{
			/*
			无SD卡，跳转到下载地址
			*/
			goToUrl(httpUrl);
			return;
		}
		
		final String fileName = "Dradezo.apk";
		
		/**
		 创建下载目录
		*/
		File tmpFile = new File(sdDir.toString() + "/dradezo");
		// mkdir creates only this one level under the storage root.
		if(!tmpFile.exists()){
			tmpFile.mkdir();
		}
		
		// Each download overwrites the same fixed file name.
		file = new File(sdDir.toString()+"/dradezo/"+fileName);
		
		/*
		下载状态
		*/
		boolean succ=true;
		try {
			URL url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				/*
				 设置连接超时
				*/
				conn.setConnectTimeout(9000);
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				/*
				 把数据存入路径+文件名
				*/
				byte buf[] = new byte[256];
				conn.connect();
				double count = 0;
				// A status of 400 or more marks the download as failed.
				if (conn.getResponseCode() >= 400) {
					/*
					 下载失败
					*/
					succ=false;
				}else{
					// Copies in 256-byte chunks until read reports the end of the stream.
					while (count <= 100) {
						if (is != null){
							int numRead = is.read(buf);
							if (numRead <= 0){
								break;
							}
							fos.write(buf,0,numRead);
						}else{
							break;
						}
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
					succ=false;
					e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		// A status of 400 or more, or an IOException, clears succ and skips the installer.
		if(succ)
			openFile(file);//直接调用安装
	}
	
	/** 
	打开下载文件
	
	@param file File 文件
	*/
	private void openFile(File file){
		 try{
			Intent intent = new Intent();
			// NEW_TASK lets the activity start from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			//设置intent的file与MimeType
	    	intent.setDataAndType(Uri.fromFile(file),type);
	    	ctx.startActivity(intent);
		 }catch(ActivityNotFoundException e){
			e.printStackTrace();
		 }
	  }
	
	/** 
	跳转到某下载地址
	
	@param url string 地址
	*/
	private void goToUrl (String url) {
	    // Unlike openFile, this does not catch ActivityNotFoundException, so it reaches the
	    // caller.
	    Uri uri = Uri.parse(url);
	    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	    ctx.startActivity(intent);
	}

	/**
	 * 初始化游戏信息，包括成就、道具、游戏最高...
	 */
	private void initGameInfo(){
		
		//创建表
		createTable();
		
		//判断是否初始化过
		if(!getGinfoShare(forceInitKey).equals("")){
			// Any non-empty value under forceInitKey counts as initialised; the best game score is
			// then parsed from preferences and the table is left as it is. A key never used before
			// forces a fresh fetch, because only that exact key is marked done.
			maxPointG = Integer.parseInt(getGinfoShare("maxPointG"));
		}else{
			//需要初始化
			boolean isNet = checkNetworkConnected();
			// Offline and without the marker, nothing is fetched and the table is kept. The next
			// construction tries again.
			if(isNet){
				// Dropping and recreating removes old catalogue rows before the new insert,
				// because setGinfoDB only inserts.
				dropTable();
				createTable();
				getGinfoFromURL();
			}
		}
	}
	
	/**
	 * 创建数据表
	 */
	private void createTable(){ 
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The table's existence is checked through sqlite_master because
			// DatabaseHelper.onCreate creates nothing; the table is built here instead.
			String sql = "SELECT * FROM sqlite_master WHERE type ='table' and name ='zdInfo'";
			Cursor cur = db.rawQuery(sql, null);
			if(cur == null || cur.getCount() == 0){ 
				// inType holds 1 for achievements and 2 for tools. inValue holds the achievement
				// value or the tool price and sets the list order.
				sql = "CREATE TABLE " + TABLE_NAME1 + " (id int(11) primary key, inId int(11), inName varcher(80), inType char(1), inValue int(11), inContent text)";
				db.execSQL(sql); 
			}
			cur.close();
			db.close();
		} catch (SQLException e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 删除所有数据表
	 */
	private void dropTable(){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME1); 
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查本地数据库是否有游戏信息
	 * @return boolean 成就或者道具数据是否存在
	 */
	@SuppressWarnings("unused")
	private boolean checkGinfoFromDB(String tName){
		boolean had = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "SELECT * FROM "+tName;
			Cursor cur = db.rawQuery(sql, null);
			if(cur != null && cur.getCount() > 0) had = true;
			cur.close();
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return had;
	}
	
	/**
	 * 从URL获取游戏信息
	 */
	private void getGinfoFromURL(){
		
		if(gid > 0 ){
			 String http = API_URL+"/index.php?s=/Game/getGameInfo/gid/"+gid;
			 
			 try {  
			    HttpGet request = new HttpGet(http);  
			    /*请求超时*/  
			    HttpParams httpParameters = new BasicHttpParams();  
			    /*设置请求超时 3秒*/  
			    int timeoutConnection = 3000;  
			    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
			    /*读取数据超时 5秒*/  
			    int timeoutSocket = 5000;
			    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
			  
			    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
			    /*发出Json-Http请求*/  
			    HttpResponse httpResponse =  httpClient.execute(request);  
			    
			    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
			    
			    JSONObject result = new JSONObject(retSrc);  
			    
			    // State 1 means a valid catalogue. The best score is stored and both lists are
			    // inserted before the marker is written, so an exception before that point leaves
			    // the marker unset and the next start retries.
			    if(result.has("state") && result.getInt("state") == 1){
			    	//最高分数
			    	maxPointG = result.has("maxPoint") ? result.getInt("maxPoint") : 0;
			    	setGinfoShare("maxPointG", String.valueOf(maxPointG));
			    	//成就列表
			    	if(result.has("achiList")){
			    		JSONArray alist = result.getJSONArray("achiList");
			    		// 11 and 12 are insert modes for setGinfoDB. They map achievement fields
			    		// (id, name, value, note) and tool fields (id, name, price, info) onto the
			    		// table columns.
			    		dealWithArray(alist,11);
			    	}
			    	//道具列表
			    	if(result.has("toolList")){
			    		JSONArray tlist = result.getJSONArray("toolList");
			    		dealWithArray(tlist,12);
			    	}
			    	setGinfoShare(forceInitKey,"done");
			    }else{
			    	// Any other reply sets gid to 0. That empties the catalogue lists and skips
			    	// every request guarded by gid > 0.
			    	gid = 0;
			    }
			} catch (Exception e) {  
			    e.printStackTrace();  
			}
		}
	}
	
	/**
	 * 设置游戏信息分享
	 * @param key string 键
	 * @param value string 值
	 */
	private void setGinfoShare(String key,String value){
		// commit writes synchronously and blocks until the preference file is saved.
		settings.edit().putString(key,value).commit(); 
	}
	
	/**
	 * 获取游戏信息分享
	 * @param key string 键
	 * @return string 获取的值
	 */
	private String getGinfoShare(String key){
		// A missing key reads as the empty string, which the rest of the class treats as not set.
		return settings.getString(key,"");
	}
	
	/**
	 * 清除游戏信息某一项 
	 * @param key string 清除的信息键
	 */
	private void removeGinfoShare(String key){
		settings.edit().remove(key).commit(); 
	}
	
	/**
	 * 从数据库读取某类型的游戏信息
	 * @param type int 数据类型 1成就 2道具
	 * @return ArrayList<HashMap<String,String>> 数据列表
	 */
	private ArrayList<HashMap<String,String>> getGinfoFromDB(int type){
		ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			// The int type is put in a quoted literal to match the inType column. Rows come back
			// ordered by inValue, lowest first.
			String sql = "SELECT * FROM "+TABLE_NAME1+" WHERE inType='"+type+"' ORDER BY inValue ASC";
			Cursor cur = db.rawQuery(sql, null);
			if(cur != null && cur.getCount() > 0){
				int idIndex = cur.getColumnIndex("inId");
				int nameIndex = cur.getColumnIndex("inName");
				int valueIndex = cur.getColumnIndex("inValue");
				int contentIndex = cur.getColumnIndex("inContent");
				if(cur.moveToFirst()){
					do{
						HashMap<String,String> tmpM = new HashMap<String,String>();
						// The map keys id, name, value and content are the ones getGinfoList,
						// checkNewAchieve and getNewAchieveStr read.
						tmpM.put("id",cur.getString(idIndex));
						tmpM.put("name",cur.getString(nameIndex));
						tmpM.put("value",cur.getString(valueIndex));
						tmpM.put("content",cur.getString(contentIndex));
						result.add(tmpM);
					}while(cur.moveToNext());
				}
			}
			cur.close();
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 检查用户帐号，登录可获取信息
	 */
	public boolean  checkUserAccount(){
		boolean hasUa = false;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// Reads the user file that restoreUinfo writes on external storage; without mounted
		// storage the result is false.
		if (sdCardExist) 
		{
			try{
				File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
				
				File file = new File(sdDir.toString()+"/dradezo/"+"ZDUser");
				if(file.exists()){
					// 以byte流的方式打开文件 
		            InputStream in;
					in = new BufferedInputStream(new FileInputStream(file));
					BufferedReader br = new BufferedReader(new InputStreamReader(in,"utf-8"));
					while (true) {
			        	String tmp = br.readLine();
			        	if(tmp == null)break;
			        	// Each line splits on /&/ into ID, name, sex and icon, and only the first
			        	// two are used. A later valid line overrides an earlier one. Example:
			        	// 42/&/p1/&/m/&/x gives uid 42 and uname p1. A malformed line throws and
			        	// is caught, which skips the sync below.
			        	String[] strs = tmp.split("/&/");
			        	int tmpUid = Integer.parseInt(strs[0]);
			        	String tmpUname = strs[1];
			        	if(tmpUid > 0 && !tmpUname.equals("")){
			        		uid = tmpUid;
			        		uname = tmpUname;
			        		hasUa = true;
			        	}
			        } 
			        br.close(); 
					in.close();
					
					//读取本地文件信息
					if(hasUa){
						boolean isNet = checkNetworkConnected();
						initUserGinfo(isNet);
						//下载后统计
						setDownGame(uid,gid,isNet);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return hasUa;
	}
	
	/**
	 * 存储用户信息至用户登入配置，uid、uname
	 * @param uId int 用户ID
	 * @param uName String 用户昵称
	 */
	private void restoreUinfo(int uId,String uName,String uSex,String uIcon){
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) 
		{
			try{
				File sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
				File tmpFile = new File(sdDir.toString() + "/dradezo");
				
				if(!tmpFile.exists()){
					tmpFile.mkdir();
				}
				File file = new File(sdDir.toString()+"/dradezo/"+"ZDUser");
				
				//uid,uname,uSex,uIcon
				String str = uId+"/&/"+uName+"/&/"+uSex+"/&/"+uIcon;
				
		        // Opening with append false truncates the file, so it holds only the latest login.
		        FileOutputStream outStream = new FileOutputStream(file,false);
		        outStream.write(str.getBytes());
		        
		        outStream.close();
		        
		        // uid and uname change only after the file is written. With no mounted storage or
		        // a write error, login leaves them as they were.
		        uid = uId;
		        uname = uName;
		        
		        System.out.println("1111111111111");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**游戏成就道具列表
			游戏成就道具列表
	@param type int 数据类型
	@return ArrayList<HashMap<String,String>> 数据列表
	*/
	private ArrayList<HashMap<String,String>> getGinfoList(int type){
		ArrayList<HashMap<String,String>> alist = getGinfoFromDB(type);
		HashMap<String, String> uamap = new HashMap<String, String>();
		// Type 1 checks rows against earned achievement IDs; any other type checks them against
		// the tool string.
		if(type == 1) uamap = getUachieveHash();
		else uamap = getUtoolHash();
		for(int i = 0;i<alist.size();i++){
			HashMap<String,String> tmpM = alist.get(i);
			String tid = tmpM.get("id");
			
			// Only the presence of the ID matters. Example: earned 3,5 marks row 5 yes and row 4
			// no.
			if(uamap.get(tid) != null)tmpM.put("get","yes");
			else tmpM.put("get","no");
			
			alist.set(i,tmpM);
		}
		return alist;
	}
	
	/**某对应字段数据 
			某对应字段数据
	@param String tName 表名
	@param String where 查询条件
	@param String field 需要查询的字段
	@return String 查询取得字段
	*/
	private String getFieldFromDB(String tName,String where,String field){
		String result = "";
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			// The query is built by plain concatenation, so callers must quote and escape any
			// literal in where, as getToolNumber does. The result is the first matching row's
			// value, or the empty string when nothing matches.
			String sql = "SELECT "+field+" FROM "+tName+" WHERE "+where;
			Cursor cur = db.rawQuery(sql, null);
			if(cur != null && cur.getCount() > 0){
				int index = cur.getColumnIndex(field);
				if(cur.moveToFirst()){
					result = cur.getString(index);
				}
			}
			cur.close();
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**初始化用户游戏信息
			初始化用户游戏信息
	@param isNetwork boolean 是否联网
	*/
	private void initUserGinfo(boolean isNetwork){
		// An empty earned-achievements entry is taken to mean this user has not synced yet, and
		// request type 1 is used; otherwise type 2. Offline with no entry, the cached score and
		// ranks are left untouched.
		if(getGinfoShare("uAchieve_" + uid + "_" + gid).equals("")){
			//有网的情况 获取最新信息
			if( isNetwork ){
				getUserGinfoFromURL(uid,1);
			}
		}else{
			if( isNetwork ){
				getUserGinfoFromURL(uid,2);
			}else{
				// Offline, the cached score and ranks are parsed from preferences.
				maxPoint = Integer.parseInt(getGinfoShare("maxPoint"));
				allRank = Integer.parseInt(getGinfoShare("allRank"));
				friRank = Integer.parseInt(getGinfoShare("friRank"));
			}
		}
		
		// A pending offline score is uploaded only when online, and the entry is removed right
		// after the call whatever the server answered.
		String noUpP = getGinfoShare("notUploadPoint");
		if(!noUpP.equals("") && isNetwork){
			uploadPoint(Integer.parseInt(noUpP));
			removeGinfoShare("notUploadPoint");
		}
		
		// Pending achievement IDs follow the same rule: one upload when online, then the entry is
		// removed.
		String noUpA = getGinfoShare("notUploadAchieve");
		if(!noUpA.equals("") && isNetwork){
			uploadAchieve(noUpA);
			removeGinfoShare("notUploadAchieve");
		}
	}
	
	/**用户游戏成就道具信息
			用户游戏成就道具信息
	@param userId int 用户ID
	@param type int 请求类型
	*/
	private void getUserGinfoFromURL(int userId,int type){
		if(gid > 0 ){
			 // The t segment is 1 or 2 as chosen by initUserGinfo. Each part of the reply is
			 // optional and applied on its own.
			 String http = API_URL+"/index.php?s=/Game/getUserGinfo/uid/"+userId+"/gid/"+gid+"/t/"+type;
			 
			 try {  
			    HttpGet request = new HttpGet(http);  
			    /*请求超时*/  
			    HttpParams httpParameters = new BasicHttpParams();  
			    /*设置请求超时 3秒*/  
			    int timeoutConnection = 3000;  
			    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
			    /*读取数据超时 5秒*/  
			    int timeoutSocket = 5000;
			    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
			  
			    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
			    /*发出Json-Http请求*/  
			    HttpResponse httpResponse =  httpClient.execute(request);  
			    
			    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
			    
			    JSONObject result = new JSONObject(retSrc);  
			    //积分、排行信息
			    if(result.has("point")){
			    	// When point is present, allRank and friRank must be present too, or getInt
			    	// throws and the lists after it are skipped.
			    	maxPoint = result.getInt("point");
			    	allRank = result.getInt("allRank");
			    	friRank = result.getInt("friRank");
			    	
			    	setGinfoShare("maxPoint", String.valueOf(maxPoint));
			    	setGinfoShare("allRank", String.valueOf(allRank));
			    	setGinfoShare("friRank", String.valueOf(friRank));
			    }
			    //获取成就列表
			    if(result.has("achiList")){
			    	JSONArray alist = result.getJSONArray("achiList");
			    	String tmpA = "";
			    	// Joins the IDs with commas. Example: aids 3 and 5 give 3,5, the format
			    	// getUachieveHash splits.
			    	for(int i=0;i<alist.length();i++){
				    	JSONObject tmpJ = alist.getJSONObject(i);
				    	if(tmpA.length() == 0)tmpA = tmpJ.getString("aid");
				    	else tmpA = tmpA + "," + tmpJ.getString("aid");
			    	}
			    	// An empty array stores the empty string, which initUserGinfo later reads as
			    	// not yet synced.
			    	setGinfoShare("uAchieve_" + userId + "_" + gid, tmpA);
			    }
			    //获取道具列表
			    if(result.has("toolList")){
			    	JSONArray tlist = result.getJSONArray("toolList");
			    	String tmpT = "";
			    	// Builds id_count pairs. Example: tid 7 number 2 and tid 9 number 1 give
			    	// 7_2,9_1.
			    	for(int i=0;i<tlist.length();i++){
			    		JSONObject tmpJ = tlist.getJSONObject(i);
			    		if(tmpT.length() == 0)tmpT = tmpJ.getString("tid")+"_"+tmpJ.getString("number");
			    		else tmpT = tmpT + "," + tmpJ.getString("tid")+"_"+tmpJ.getString("number");
			    	}
			    	setGinfoShare("uTool_" + userId + "_" + gid, tmpT);
			    }
			    
			} catch (Exception e) {  
			    e.printStackTrace();  
			}
		}
	}
	
	/**处理数组，逐项写入信息数据表
			处理数组
	@param  JSONArray alist 
	@param type 
	*/
	private void dealWithArray(JSONArray alist,int type){
		try{
	    	for(int i=0;i<alist.length();i++){
	    		JSONObject tmpJ = alist.getJSONObject(i);
	    		@SuppressWarnings("unchecked")
				Iterator<String> keyIter = tmpJ.keys();
	   		    HashMap<String, String> tmpM = new HashMap<String, String>();
	   		    while( keyIter.hasNext() ){
	   		    	  String keyT = keyIter.next();
	   		    	  tmpM.put(keyT, tmpJ.getString(keyT));
	   		      }
	   		      
	   		   // Each element is inserted by its own setGinfoDB call. An exception stops the
	   		   // remaining elements, and the caught error is printed.
	   		   setGinfoDB(TABLE_NAME1, type, tmpM);
	    	}
		  }catch(Exception e){
			  e.printStackTrace();
		 }
	}
	
	/**添加一行到信息数据表
	添加一行到信息数据表
	@param tName String 表名
	@param type int 数据类型
	@param tMap HashMap<String, String> 需要添加的map数据
	*/
	private void setGinfoDB(String tName,int type,HashMap<String, String> tMap){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues args = new ContentValues();
			// Only modes 11 and 12 fill the values.
			if( type == 11 ){
				// id and value or price must be integer strings. A parse failure throws
				// NumberFormatException, which is not an SQLException and so reaches
				// dealWithArray's catch.
				args.put("inId", Integer.parseInt(tMap.get("id")));
				args.put("inName", tMap.get("name"));
				args.put("inType", 1);
				args.put("inValue", Integer.parseInt(tMap.get("value")));
				args.put("inContent", tMap.get("note"));
			}else if( type == 12 ){
				args.put("inId", Integer.parseInt(tMap.get("id")));
				args.put("inName", tMap.get("name"));
				args.put("inType", 2);
				args.put("inValue", Integer.parseInt(tMap.get("price")));
				args.put("inContent", tMap.get("info"));
			}
			
			  // insert signals failure with a return of -1 rather than an exception.
			  db.insert(tName, null, args);
			 
			  db.close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**更新数据库
	更新数据库
	@param tName String 表名
	@param where String 更新条件
	@param ContentValues 字段、值
	@return boolean 是否更新成功
	*/
   @SuppressWarnings("unused")
	private boolean updateFromDB(String tName,String where,ContentValues args){
	   return dbHelper.getWritableDatabase().update(tName, args, where, null) > 0;
   }
   
   /**删除数据
   删除数据
   @param tName String 表名
   @param where String 删除条件
   @return boolean 是否 删除成功
   */
   @SuppressWarnings("unused")
	private boolean deleteFromDB(String tName,String where){
	   return dbHelper.getWritableDatabase().delete(tName, where, null) > 0;
   }
   
   /**提交积分
   提交积分
   @param point int 积分
   @return int 服务器返回的状态，1代表成功，0代表失败
   */
   private int uploadPoint(int point){
	   
	   int re = 0;
	   // uid, gid, the encoded name and the score go in as path segments.
	   String http = API_URL+"/index.php?s=/Game/uploadPoint/uid/"+uid+"/gid/"+gid+"/uname/"+Uri.encode(uname)+"/point/"+point;
	   
	   try {  
		    HttpGet request = new HttpGet(http);  
		    /*请求超时*/  
		    HttpParams httpParameters = new BasicHttpParams();  
		    /*设置请求超时 3秒*/  
		    int timeoutConnection = 3000;  
		    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
		    /*读取数据超时 5秒*/  
		    int timeoutSocket = 5000;
		    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
		  
		    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
		    /*发出Json-Http请求*/  
		    HttpResponse httpResponse =  httpClient.execute(request);  
		    
		    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
		    
		    JSONObject result = new JSONObject(retSrc);  
		    
		    if( result.has("state") ){
		    	int state = result.getInt("state");
		    	// Whatever state the server sends is returned, not only 0 or 1.
		    	re = state;
		    	// On state 1, the server's ranks and best game score replace the cached ones, and
		    	// maxPoint takes the uploaded score itself; all four are saved to preferences.
		    	if(state == 1){
		    		maxPoint = point;
			    	allRank = result.getInt("allRank");
			    	friRank = result.getInt("friRank");
			    	maxPointG = result.getInt("maxPoint");
			    	setGinfoShare("maxPoint", String.valueOf(maxPoint));
			    	setGinfoShare("allRank", String.valueOf(allRank));
			    	setGinfoShare("friRank", String.valueOf(friRank));
			    	setGinfoShare("maxPointG", String.valueOf(maxPointG));
		    	}
		    }
		    
		 } catch (Exception e) {  
		    e.printStackTrace();  
		}
	   
	   
	   return re;
   }
   
   /**提交成就
   提交成就
   @param achis string 成就ID例子：1,2,3或1
   */
   private void uploadAchieve(String achis){
	   
	   String flag; 
	   // flag is 1 when a comma appears after the first character, meaning more than one ID.
	   // Example: 3,5 gives 1 and 3 gives 0. The IDs go into the path unencoded.
	   if(achis.indexOf(",")>0)flag = "1";
	   else flag ="0";
	   
	   String http = API_URL+"/index.php?s=/Game/uploadAchieve/uid/"+uid+"/gid/"+gid+"/uname/"+Uri.encode(uname)+"/achieve/"+achis+"/flag/"+flag;
	   
	   try {  
		    HttpGet request = new HttpGet(http);  
		    /*请求超时*/  
		    HttpParams httpParameters = new BasicHttpParams();  
		    /*设置请求超时 3秒*/  
		    int timeoutConnection = 3000;  
		    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
		    /*读取数据超时 5秒*/  
		    int timeoutSocket = 5000;
		    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
		  
		    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
		    /*发出Json-Http请求*/  
		    HttpResponse httpResponse =  httpClient.execute(request);  
		    
		    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
		    
		    JSONObject result = new JSONObject(retSrc);  
		    
		    if( result.has("state") ){
		    	int state = result.getInt("state");
		    	// The IDs are added to the earned list only on state 1.
		    	if(state == 1){
		    		String tmpA = getGinfoShare("uAchieve_" + uid + "_" + gid);
		    		if(tmpA.equals("")) tmpA = achis;
		    		else tmpA = tmpA + "," + achis;
		    		setGinfoShare("uAchieve_" + uid + "_" + gid,tmpA);
		    	}
		    }
		    
	   } catch (Exception e) {  
		    e.printStackTrace();  
	   }
   }
   
   /**由成就名字找出用户尚未获得的新成就ID
   由成就名字找出用户尚未获得的新成就ID
   @param achis string [] 成就名字数组
   @return String 新成就ID，逗号分隔
   */
   private String checkNewAchieve(String[] achis){
	   String str = "";
	   
	   // Builds a map from name to ID. With duplicate names, the row read later wins, which is the
	   // one with the higher inValue.
	   ArrayList<HashMap<String,String>> alist = getGinfoFromDB(1);
	   HashMap<String,String> uamap = getUachieveHash();
	   HashMap<String,String> achimap = new HashMap<String,String>();
	   String tid,tname;
	   
	   for(int i = 0;i<alist.size();i++){
		   HashMap<String,String> tmpM = alist.get(i);
		   tid = tmpM.get("id");
		   tname = tmpM.get("name");
		   achimap.put(tname, tid);
	   }
	   
	   // Keeps names that map to a catalogue ID not yet earned, and skips null, empty and unknown
	   // names. Example: catalogue Gold 4 and Silver 2, earned 2, input Gold, Silver, X gives 4. A
	   // repeated input name yields its ID twice.
	   for(int j = 0;achis != null && j<achis.length;j++){
		   tname = achis[j];
		   if(tname != null && tname.length() > 0){
			   tid = achimap.get(tname);
			   if(tid != null && uamap.get(tid) == null){
				   if(str != null && !str.equals(""))str = str + "," + tid;
				   else str = tid;
			   }
		   }
	   }
	  
	   return str;
   }
   
   /**由成就名字找出用户尚未获得的新成就名字
   由成就名字找出用户尚未获得的新成就名字
   @param achis string [] 成就名字数组
   @return String 新成就名字，逗号分隔
   */
   private String getNewAchieveStr(String[] achis){
	   String str = "";
	   
	   ArrayList<HashMap<String,String>> alist = getGinfoFromDB(1);
	   HashMap<String,String> uamap = getUachieveHash();
	   HashMap<String,String> achimap = new HashMap<String,String>();
	   String tid,tname;
	   
	   for(int i = 0;i<alist.size();i++){
		   HashMap<String,String> tmpM = alist.get(i);
		   tid = tmpM.get("id");
		   tname = tmpM.get("name");
		   achimap.put(tname, tid);
	   }
	   
	   // Matches like checkNewAchieve but returns names. achis must be non-null here, which
	   // gamePauseZD ensures before calling.
	   for(int j = 0;j<achis.length;j++){
		   tname = achis[j];
		   tid = achimap.get(tname);
		   if(tname != null && tid != null && uamap.get(tid) == null){
			   if(str.equals("")) str = tname;
			   else str = str + "," + tname;
		   }
	   }
	   return str;
   }
   
   /**获取积分被超越的好友
   获取积分被超越的好友
   @param point int 积分
   @return String 名字
   */
   private String getOverFriendURL(int point){
	   
	   String overs = "";
	   String http = API_URL+"/index.php?s=/Game/getNearFriends/uid/"+uid+"/gid/"+gid+"/point/"+point;
	   
	   try {  
		    HttpGet request = new HttpGet(http);  
		    /*请求超时*/  
		    HttpParams httpParameters = new BasicHttpParams();  
		    /*设置请求超时 3秒*/  
		    int timeoutConnection = 3000;  
		    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
		    /*读取数据超时 5秒*/  
		    int timeoutSocket = 5000;
		    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
		  
		    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
		    /*发出Json-Http请求*/  
		    HttpResponse httpResponse =  httpClient.execute(request);  
		    
		    String retSrc = EntityUtils.toString(httpResponse.getEntity());  
		    
		    JSONObject result = new JSONObject(retSrc);  
		    
		    // overrideList must be a JSON array; only its first entry is used, so at most one
		    // friend name is returned.
		    if(result.has("overrideList") && result.getString("overrideList").length()>0){
		    	JSONArray olist = result.getJSONArray("overrideList");
		    	if(olist.length()>0)overs = olist.getString(0);
		    }
		    
		 } catch (Exception e) {  
		    e.printStackTrace();  
		}
		   
		return overs;
	}
	   
	/**获取活动的标题
	获取活动的标题
	@return String 标题
    */
    private String getActivityURL(){
		   
		String acts = "";
		String http = API_URL+"/index.php?s=/Game/getActivityInfo";
		
		try {  
			HttpGet request = new HttpGet(http);  
			/*请求超时*/  
			HttpParams httpParameters = new BasicHttpParams();  
			/*设置请求超时 3秒*/  
			int timeoutConnection = 3000;  
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
			/*读取数据超时 5秒*/  
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
			  
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
			/*发出Json-Http请求*/  
			HttpResponse httpResponse =  httpClient.execute(request);  
			    
			String retSrc = EntityUtils.toString(httpResponse.getEntity());  
			    
			JSONObject result = new JSONObject(retSrc);  
			    
			// A reply without title leaves the empty string, and gamePauseZD then moves on.
			if(result.has("title")){
			    acts = result.getString("title");
			}
			
		 } catch (Exception e) {  
		    e.printStackTrace();  
		}
		   
		return acts;
	}
    
    /**检查道具状态
    检查道具状态
	@param String tid 道具ID
	@return int 个数
    */
    @SuppressWarnings("unused")
	private int checkToolStateURL( String tid ){
    	int get = 0;
    	String http = API_URL+"/index.php?s=/Game/getToolState/uid/"+uid+"/tid/"+tid;
		
		try {  
			HttpGet request = new HttpGet(http);  
			/*请求超时*/  
			HttpParams httpParameters = new BasicHttpParams();  
			/*设置请求超时 3秒*/  
			int timeoutConnection = 3000;  
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
			/*读取数据超时 5秒*/  
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
			  
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
			/*发出Json-Http请求*/  
			HttpResponse httpResponse =  httpClient.execute(request);  
			    
			String retSrc = EntityUtils.toString(httpResponse.getEntity());  
			    
			JSONObject result = new JSONObject(retSrc);  
			    
			if(result.has("number")){
			    int number = result.getInt("number");
			    if(number > 0){
			    	get = number;
				    String tmpT = getGinfoShare("uTool_" + uid + "_" + gid);
				    if(!tmpT.equals("")){		
				    	String[] tmps = tmpT.split(",");
				    	String tt,tmpt = "";
				    	for(int i = 0;i<tmps.length;i++){
				    		tt = tmps[i];
				    		String[] ts = tt.split("_");
				    		if(tid.equals(ts[0])){
				    			tt = tid+"_"+number;
				    		}
				    		if(tmpt.equals("")) tmpt = tt;
				    		else tmpt = tmpt + "," + tt;
				    	}
				    	tmpT = tmpt;
				    }else{
				    	tmpT = tid+"_"+number;
				    }
				    setGinfoShare("uTool_" + uid + "_" + gid, tmpT);
			    }
			}
			    
		 } catch (Exception e) {  
		   e.printStackTrace();  
		}
    
		return get;
	}
    
	/**获取分享信息
	获取分享信息
	@param boolean isNetwork 是否联网
	@return String 分享信息
	*/
    private String getShareInfo( boolean isNetwork ){
    	// The share text is cached per uid.
    	String share = getGinfoShare("UserShare"+uid);
    	
    	if(isNetwork){
    		// Online, the cache is refreshed only when it has fewer than three comma-separated
    		// parts. The empty string splits into one part, so a missing cache is always fetched.
    		String[] tmpS = share.split(",");
        	if(tmpS.length<3){
        		String http = API_URL+"/index.php?s=/Game/getShareStr/uid/"+uid;
        		
        		try {  
        			HttpGet request = new HttpGet(http);  
        			/*请求超时*/  
        			HttpParams httpParameters = new BasicHttpParams();  
        			/*设置请求超时 3秒*/  
        			int timeoutConnection = 3000;  
        			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
        			/*读取数据超时 5秒*/  
        			int timeoutSocket = 5000;
        			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
        			  
        			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
        			/*发出Json-Http请求*/  
        			HttpResponse httpResponse =  httpClient.execute(request);  
        			    
        			String retSrc = EntityUtils.toString(httpResponse.getEntity());  
        			    
        			JSONObject result = new JSONObject(retSrc);  
        			    
        			if(result.has("share")){
        			    // The fetched text replaces the cache even with fewer than three parts, in
        			    // which case it is fetched again next time.
        			    share = result.getString("share");
        			    setGinfoShare("UserShare"+uid,share);
        			}
                    
        		 } catch (Exception e) {  
        		    e.printStackTrace();  
        		}
        	}
    	}
    	return share;
	}
    
    /**用户下载游戏信息
	用户下载游戏信息
	@param uid int 用户ID
	@param gid int 游戏ID
	@param isNet boolean 是否联网
	*/
    private void setDownGame(int uid,int gid,boolean isNet){
    	// The key records per user and game that the download report was sent, so each pair is
    	// reported once per preference file.
    	String key = "DownGame_"+uid+"_"+gid;
    	
    	if(getGinfoShare(key).equals("")){
    		if(isNet){
    		
		    	String http = API_URL+"/index.php?s=/Game/setDownGame/uid/"+uid+"/gid/"+gid;
				
				try {  
					HttpGet request = new HttpGet(http);  
					/*请求超时*/  
					HttpParams httpParameters = new BasicHttpParams();  
					/*设置请求超时 3秒*/  
					int timeoutConnection = 3000;  
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
					/*读取数据超时 5秒*/  
					int timeoutSocket = 5000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
					  
					DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
					/*发出Json-Http请求*/  
					httpClient.execute(request);  
					    
					// The mark is set once execute returns, whatever status or body came back. A
					// thrown request leaves it unset, so a later call retries.
					setGinfoShare(key,"down");
				} catch (Exception e) {  
				    e.printStackTrace();  
				}
					
			}
		}
		
	}
    
    /**获取用户已获得成就列表
	    获取用户已获得成就列表
	@return HashMap<String, String> key成就ID，value"get"
	*/
	private HashMap<String, String> getUachieveHash(){
		HashMap<String, String> hm = new HashMap<String, String>();
		String uas = getGinfoShare("uAchieve_" + uid + "_" + gid);
		if(!uas.equals("")){
			// Example: 3,5 gives keys 3 and 5, both mapped to get; callers only test whether a key
			// is present.
			String as[] = uas.split(",");
			for(int i = 0;i<as.length;i++){
				hm.put(as[i], "get");
			}
			return hm;
		}else{
			return hm;
		}
	}
	
	/**获取用户已获得道具名单
	    获取用户已获得道具名单
	@return HashMap<String, String> key道具ID，value个数
	*/
	private HashMap<String, String> getUtoolHash(){
		HashMap<String, String> hm = new HashMap<String, String>();
		String uas = getGinfoShare("uTool_" + uid + "_" + gid);
		if(!uas.equals("")){
			String as[] = uas.split(",");
			for(int i = 0;i<as.length;i++){
				// Each entry must contain an underscore, or tt[1] throws
				// ArrayIndexOutOfBoundsException. Example: 7_2,9_0 gives 7 to 2 and 9 to 0, so a
				// zero count still counts as owned in getGinfoList.
				String[] tt = as[i].split("_");
				hm.put(tt[0], tt[1]);
			}
			return hm;
		}else{
			return hm;
		}
	}
	/**app的版本号
	app的版本号
	@return int app版本
	*/
	private int getVersionCode(String pname){
		int vcode = 0;
		try{
			// Any lookup failure leaves the version at 0.
			vcode = ctx.getPackageManager().getPackageInfo(pname, 0).versionCode;
	    }catch(Exception e){
	    	
	    } 
	    return vcode;
	}
	
	/**是否下载
	提示是否下载新版本
	*/
	private void isDownloadNew(String path,final int size){
		
		// The path is kept in a field because the download thread reads it later.
		dpath = path;
		
		new AlertDialog.Builder(ctx)
		.setTitle("有新版本更新")
		.setMessage("是否现在就下载新版游戏？")
		.setPositiveButton("立即下载", new DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface dialog, int whichButton){  
                 //点击确定的操作  
                ProcessThread mThread = new ProcessThread();
                
                // Each download gets a new progress dialog. ProcessThread listens to its cancel
                // button, its back-key cancel and its dismissal.
                myDialog = new ProgressDialog(ctx);  
                myDialog.setTitle("正在下载中,请稍等..");  
                myDialog.setMessage("下载进度:");  
                myDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
                myDialog.setButton("取消", mThread);  
                myDialog.setProgress(0); 
                // size/1024 is integer division before ceil, so the maximum is whole KB rounded
                // down. Example: size 5000 gives 4.
                myDialog.setMax((int)Math.ceil(size/1024)); 
                myDialog.setOnCancelListener(mThread);  
                myDialog.setOnDismissListener(mThread);  
                myDialog.show();  
                // The thread starts after show(), so the dialog already exists when downLoadFile2
                // updates it.
                mThread.start();
                
            }  
		})
		.setNegativeButton("稍后下载",new DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface dialog, int whichButton){  
                 //点击取消的操作  
                dialog.dismiss();  
            }  
		})
		.show();
	}
	
	/**
	下载文件
	
	@param httpUrl 下载URL
	
	@return 下载后的文件
	*/
	protected File downLoadFile2(final String httpUrl) {
		File file;
		File sdDir = null;
		/**
		判断SD卡是否存在
		*/
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); 
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();//获取跟目录
		}else{
			// Without mounted storage the URL opens in a viewing activity and null is returned.
			goToUrl(httpUrl);
			return null;
		}
		
		/*
		创建下载目录
		*/
		File tmpFile = new File(sdDir.toString() + "/dradezo");

		if(!tmpFile.exists()){
			tmpFile.mkdir();
		}
		
		/*
               下载路径+名字
		*/
		file = new File(sdDir.toString()+"/dradezo/"+"updata.apk");
		try {
			URL url = new URL(httpUrl);
			try {
				HttpURLConnection conn =
						(HttpURLConnection) url.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				/*
				 把数据存入路径+文件名
				*/
				byte buf[] = new byte[4096];
				conn.connect();
				// A status of 400 or more sets file to null, so run() skips the installer.
				if (conn.getResponseCode() >= 400) {
					/*
					 下载失败
					*/
					file = null;
				}else{
					// Stops at the end of the stream or once isCannel is set by the cancel button
					// or back key. A cancelled copy returns a partial file, which run() does not
					// open because it checks isCannel.
					while (is != null && !isCannel) {
						int numRead = is.read(buf);
						if (numRead <= 0) {
							break;
						}else{
							// After each write, progress is set to the file's length in whole KB,
							// the same unit as the dialog's maximum.
							fos.write(buf,0,numRead);
							//进度为已写入的KB数
							myDialog.setProgress((int)(file.length()/1024));
						}
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
				
				// The dialog is dismissed here and again in run(); dismissing a dialog that is
				// already gone has no effect.
				myDialog.dismiss();
			} catch (IOException e) {
				// An I/O error returns null, so no installer is opened.
				file = null;
			}
		} catch (MalformedURLException e1) {
		}
		
		return file;
		
	}
	
	/**
	下载新版本的线程，同时监听进度对话框的取消、关闭和按钮
	*/
	private class ProcessThread extends Thread implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnClickListener {  
    	
    	/**
    	 * Downloads on this thread, then opens the installer only when not cancelled and a file
    	 * came back.
    	 */
    	@Override 
    	public void run() {  
    		
    		// The reset comes first so a cancel from an earlier download does not stop this one.
    		isCannel = false;
    		File file = downLoadFile2(dpath);
    		if( !isCannel && file != null )openFile(file);
    		myDialog.dismiss(); 
    	}  
     
    	/**
    	 * The dialog's only button is cancel, so any click sets the flag the copy loop checks.
    	 */
    	public void onClick(DialogInterface dialog, int which) {  
    		isCannel = true;
    	}  
     
    	public void onDismiss(DialogInterface dialog) {  
    		//下载完成时程序自己关闭对话框，不算取消；取消由按钮和返回键告知
    	}  
     
    	public void onCancel(DialogInterface dialog) {  
    		// A back-key cancel stops the copy the same way as the button.
    		isCannel = true;
    	}  
    
	}
	
	/**
	 * 数据库操作类
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

	     /**
	      * Opens the fixed database file at version 1. onCreate and onUpgrade do nothing, so the
	      * table is created by createTable instead.
	      */
	     public DatabaseHelper(Context context) {
	          super(context, DATABASE_NAME, null, DATABASE_VERSION);
	     }
	     
	     @Override
		 public void onCreate(SQLiteDatabase db) {
	     }
	     
	     @Override
		 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	     }
	 }
}
