/*
 * Checks a server for a newer app version, prompts the user, downloads the APK, verifies its
 * signature and opens the system installer. checkVersion posts the current version name; its
 * callback fills the static fields and, when the reply says the version is not the latest, posts a
 * message to updateHandler, which shows either the forced dialog or an optional one. Accepting
 * runs checkStoragePermissionAndDownload, then startDownload and ApkDownloadTask, which updates
 * downloadedBytes and totalSize for getDownloadProgressPercent and ends with installDownloadedApk.
 * All state is shared through static fields, and currentActivity must be set by checkVersion or
 * checkForceUpdate before any dialog, download or install.
 */
package com.ralralia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class AppUpdater {
	
	/**
	 * Activity used for dialogs, the version lookup, file access and starting the installer;
	 * replaced on each checkVersion or checkForceUpdate call.
	 */
	public static Activity currentActivity;
	
	public static boolean forceUpdate;
	
	public static String updateDescription;
	
	/**
	 * Starts true, so nothing prompts until a server reply says otherwise.
	 */
	public static boolean isLatestVersion=true;
	
	public static String downloadUrl;
	
	/**
	 * Count of bytes written, which also carries status codes: -1 after an exception in the
	 * download and -2 when neither location has enough room.
	 */
	public static long downloadedBytes;
	
	/**
	 * Taken from the response's content length, which HttpURLConnection reports as -1 when the
	 * server does not send it.
	 */
	public static long totalSize;
	
	public static String downloadDir;
	
	/**
	 * Nothing in this class resets it, so once the optional dialog has appeared, later
	 * checkVersion calls do nothing.
	 */
	public static boolean updateDialogShown;
	
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class; the
	 * check callback posts here so the dialog is shown from that thread.
	 */
	private static Handler updateHandler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.obj.equals("updateVersion")){
				if(forceUpdate){
					showForceUpdateDialog();
				}else{
					// Only the optional path sets the flag, so the forced dialog can appear again
					// on every check.
					updateDialogShown=true;

					DialogLauncher.showDialog(currentActivity, DialogTypeEnumType.CANCEL_AND_OK, "有新版本", updateDescription, "暂不更新", "立即更新", true,
							new DialogMethod() {
						
						@Override
						public void cancelMethod() {
							
							super.cancelMethod();
						 }
						@Override
						public void okMethod() {
							checkStoragePermissionAndDownload(currentActivity);
							super.okMethod();
						}
					});
				}
			}
		}
	};
	
	/**
	 * In the forced dialog the cancel button opens downloadUrl in a viewer for a manual download,
	 * and OK downloads inside the app.
	 */
	public static void showForceUpdateDialog() {
		DialogLauncher.showDialog(currentActivity, DialogTypeEnumType.CANCEL_AND_OK, "版本太低,需要更新", "你当前使用的版本太低了，必须更新后才能正常使用!", "手动更新", "在线更新", false,new DialogMethod() {
			
			@Override
			public void cancelMethod() {
				openUpdateUrl();
				super.cancelMethod();
			 }
			@Override
			public void okMethod() {
				checkStoragePermissionAndDownload(currentActivity);
				super.okMethod();
			}
		});
	}
	
	
	/**
	 * Sends the installed version name as "oldVer"; the reply must have "key" equal to "1" and a
	 * "value" object holding lastVersion, forceUpdate, description and url.
	 */
	public static void checkVersion(Activity context){
		if(!updateDialogShown){
		   currentActivity=context;

		   Map<String,String> params=new HashMap<String, String>();
		   params.put("oldVer",getCurrentVersionName());
		   
		   AnsynHttpRequest.requestByPostFullUrl(context, 
				   SystemConfiguration.getInstance().getCheckVersionUrl(), 
				   new ObserverCallBack(){
	
				   		@Override
				   		public void back(String result) {
				   			try{
				   				JSONObject resultObj=JSONObject.fromObject(result);
				   				
				   				if(resultObj.getString("key").equals("1")){
				   					JSONObject info=resultObj.getJSONObject("value");
				   					isLatestVersion=info.getBoolean("lastVersion");
				   					forceUpdate= info.getBoolean("forceUpdate");
				   					updateDescription=CheckUtils.nullToEmpty(info.getString("description"));
				   					
				   					downloadUrl=CheckUtils.nullToEmpty(info.getString("url"));
				   					
				   					if(!isLatestVersion){
				   						Message msg=new Message();
				   						msg.obj="updateVersion";
				   						updateHandler.sendMessage(msg);
				   					}
				   				}
				   			}catch(Exception e){
				   				// A parse error or missing field is only printed, so fields
				   				// already assigned earlier in the try keep their new values and
				   				// the rest keep the old ones.
				   				e.printStackTrace();
				   			}
				   		}
		   }, params);
		}

	}

	private static void checkStoragePermissionAndDownload(Activity currentActivity) {
		String storgeRead = Manifest.permission.READ_EXTERNAL_STORAGE;
		String storgeWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;

		// Request code 88 is passed along; when CheckUtils returns false, no download starts here.
		boolean isOk = CheckUtils.requestPermissionsIfNeeded(new String[]{storgeRead,storgeWrite},currentActivity,88);

		if(isOk) startDownload();
	}

	public static boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getCurrentVersionName(){
		String versionName="";
		try {
			// Any failure, including currentActivity still being null, yields the empty string.
			versionName = currentActivity.getPackageManager().
					getPackageInfo(currentActivity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static long getExternalFreeSpace(){
		if(isExternalStorageMounted()){
			File path=Environment.getExternalStorageDirectory();
			StatFs sf=new StatFs(path.getPath());
			long blockSize=sf.getBlockSize();
			long availableBlocks=sf.getAvailableBlocks();

			// Free space is block size times available blocks, for example 4096 × 250000 =
			// 1,024,000,000 bytes.
			long availableSize=blockSize*availableBlocks;
			return availableSize;			
		}else{
			// -1 when external storage is not mounted, which is never more than totalSize, so the
			// download then uses internal storage.
			return -1;
		}
	}
	
	public static long getDataFreeSpace(){
		File path=Environment.getDataDirectory();
		StatFs sf=new StatFs(path.getPath());
		long blockSize=sf.getBlockSize();
		long availableBlocks=sf.getAvailableBlocks();

		long availableSize=blockSize*availableBlocks;
		return availableSize;		
	}
	

	//-1 下载异常 -2 存储空间不足
	public static String getDownloadProgressPercent(){

		if(downloadedBytes==-1){
			return "-1";
		}if(downloadedBytes==-2){
			return "-2";
		}
	
		// An unknown size or an empty download reads as "0".
		if(totalSize==0||downloadedBytes==0) return "0";

		// Within 10 bytes of the total counts as complete; with totalSize -1, any 1024 bytes read
		// gives 1034 > -1 and so "100".
		if(downloadedBytes+10>totalSize) return "100";

		// Integer percent, truncated: 5,000,000 of 20,000,000 gives 25.
		Long percent=downloadedBytes*100/totalSize;

		return String.valueOf(percent);
	}
	
	/**
	 * Returns true only when no forced update is pending; otherwise shows the forced dialog and
	 * returns false.
	 */
	public static boolean checkForceUpdate(Activity context){
		currentActivity=context;

		if(forceUpdate){
			showForceUpdateDialog();

			return false;
		}
		
		return true;
	}
	
	public static void startDownload(){
		// No URL is passed; the task reads the static downloadUrl.
		new ApkDownloadTask().execute();	
	}
	

	
	/**
	 * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread, and doInBackground on
	 * a worker thread.
	 */
	static class ApkDownloadTask extends AsyncTask<URL, Integer, String>{
		
		@Override
		protected void onPreExecute() {
			DialogLauncher.showLoading(currentActivity, "正在下载...");
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// publishProgress carries no values; the title is rebuilt from the static counters.
			DialogLauncher.setLoadingTitle("已下载 "+getDownloadProgressPercent()+"%");
		}

		@Override
		protected String doInBackground(URL... params) {
			HttpURLConnection con=null;
			try{
				URL url=new URL(downloadUrl);
				con=(HttpURLConnection)url.openConnection();
				con.connect();
				
				totalSize=con.getContentLength();

				// Stops with -2 only when neither location has strictly more free bytes than the
				// file size.
				if(getExternalFreeSpace()<=totalSize && getDataFreeSpace()<=totalSize){
					downloadedBytes=-2; //存储空间不够
					return null;
				}

				// Resetting to 0 also clears a -1 or -2 left from an earlier attempt.
				downloadedBytes=0;

				// External storage is used when it has more room than the file; otherwise the
				// app's files directory is used.
				if(getExternalFreeSpace()>totalSize){
					downloadDir=Environment.getExternalStorageDirectory()+File.separator; 
					downloadDir+="download";
		
					File tempDir1=new File(downloadDir);
					
					if(!tempDir1.exists()) tempDir1.mkdir();
					
					File apk=new File(downloadDir,"RalraLia.apk");
					
					if(apk.exists()){
						apk.delete();
						apk=new File(downloadDir,"RalraLia.apk");
					}

					FileOutputStream fos=new FileOutputStream(apk);
					InputStream is=null;
					try{
					is=con.getInputStream();
					int readBytes=0;
					byte cache[]=new byte[1024];
					
					// When nothing is buffered yet, waits one second before the first read.
					if(is.available()==0) Thread.sleep(1000);

					// keeps reading until the end of the stream
					do{
						Thread.sleep(1);
						// The inner loop ends only when read returns -1, which also makes the
						// outer condition false, so the outer body runs once.
						while(true){
							readBytes=is.read(cache);
							if(readBytes==-1) break;

							downloadedBytes+=readBytes;
							fos.write(cache, 0, readBytes);
							publishProgress();
						}
					}while(readBytes!=-1&&downloadedBytes!=totalSize);
					}finally{
						// The input stream is still closed if closing the file stream throws.
						try{ fos.close(); }finally{ if(is!=null) is.close(); }
					}

					fos.close();
					is.close();
					
					// Signature check and install start inside doInBackground, before
					// onPostExecute runs.
					installDownloadedApk(apk.toString(), currentActivity);

					fos.close();
					is.close();
					return null;
					
				}else{
					File apk=new File(currentActivity.getFilesDir()+File.separator+"RalraLia.apk");
					if(apk.exists()) apk.delete();
					// Below API 24 the file is world-readable so the installer can open it through
					// a file Uri; from API 24 it stays private and is shared through FileProvider
					// in installApk.
					FileOutputStream fos=currentActivity.openFileOutput("RalraLia.apk", Build.VERSION.SDK_INT>=24?Context.MODE_PRIVATE:Context.MODE_WORLD_READABLE);
					InputStream is=null;
					try{
					is=con.getInputStream();
					int readBytes=0;
					byte cache[]=new byte[1024];
					do{
						Thread.sleep(1);
						while(true){
							readBytes=is.read(cache);
							if(readBytes==-1) break;
							downloadedBytes+=readBytes;
							fos.write(cache, 0, readBytes);
							publishProgress();
						}
					}while(readBytes!=-1&&downloadedBytes!=totalSize);
					}finally{
						try{ fos.close(); }finally{ if(is!=null) is.close(); }
					}

					fos.close();
					is.close();
					installDownloadedApk(currentActivity.getFilesDir()+File.separator+"RalraLia.apk", currentActivity);
					fos.close();
					is.close();
					return null;
				}
			}catch(Exception e){
				downloadedBytes=-1;
				e.printStackTrace();
			}finally{
				// The connection is released on every path, including early returns and
				// exceptions.
				if(con!=null) con.disconnect();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs the same way after success, -1 or -2, and the loading dialog is dismissed right
			// away.
			DialogLauncher.setLoadingTitle("下载完毕,正在安装...");
			DialogLauncher.dismissDialogs();
		}
		
	}
	
	/**
	 * From API 24 the APK is passed as a content Uri from the app's FileProvider with
	 * ACTION_INSTALL_PACKAGE and a read grant; older versions use a file Uri with ACTION_VIEW and
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private static void installApk(String path,Activity currentActivity){

		Intent intent=new Intent(Intent.ACTION_VIEW);
		Uri uri=null;

		try {
			if(Build.VERSION.SDK_INT >= 24){
				uri= FileProvider.getUriForFile(currentActivity, "com.ralralia.fileProvider", new File(path));

				intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}else{
		    	uri=Uri.fromFile(new File(path));

		    	intent.setAction(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.setDataAndType(uri,"application/vnd.android.package-archive");
			currentActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void openUpdateUrl(){
		Uri uri=Uri.parse(downloadUrl);
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		currentActivity.startActivity(intent);
		
	}
	
	/**
	 * A downloaded file that fails the signature check is deleted instead of installed.
	 */
	private static void installDownloadedApk(String path,Activity context){
		if(!hasSameSignatureAsInstalledApp(path,context)){
			new File(path).delete();
			return;
		}
		installApk(path,context);
	}

	/**
	 * True only when the archive parses, has signatures, has the same package name as this app and
	 * has a signature array equal in order to the installed one; any exception gives false.
	 */
	private static boolean hasSameSignatureAsInstalledApp(String path,Activity context){
		try {
			PackageManager pm=context.getPackageManager();
			PackageInfo archive=pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if(archive==null||archive.signatures==null||archive.signatures.length==0
					||!context.getPackageName().equals(archive.packageName)) return false;
			PackageInfo installed=pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
