/*
 * Uploads a list of image files one by one as multipart POST requests through the shared OkHttp
 * client and shows the written bytes on a button label. For each successful response, the url
 * value is stored in several tags of that button and passed to the success callback. Failures are
 * collected and reported once when the task ends. Afterwards every local file is deleted, and the
 * button becomes a delete control that asks for confirmation before removing its surrounding item
 * view.
 */
package com.ralralia.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralralia.R;
import com.ralralia.activity.DialogActivity;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.http.ProgressRequestBody;

import java.io.File;
import java.util.ArrayList;

import net.sf.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传图片的异步类
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, String> {

    //文件上传地址
    private static String UPLOAD_URL = "";
    //目标View
    private Button deleteView;
    //上传地址
    private String url;
    //失败回调接口
    private ObserverCallBack callBackFail;
    //成功回调接口
    private ObserverCallBack callBackOk;
    //要上传的文件
    private ArrayList<File> files;
    //进度条
    private ProgressDialog progressDialog;
    //图片类型
    private String fileType;

    private long totalSize;

    //上传失败的文件
    private ArrayList<File> failedFiles = new ArrayList<File>();

    //构造方法
    public UploadUtilsAsync(Button deleteView, String url, String fileType, ArrayList<File> files,
                            ObserverCallBack callBackFail, ObserverCallBack callBackOk) {
        this.deleteView = deleteView;
        this.url = url;
        this.files = files;
        this.fileType = fileType;
        this.callBackFail = callBackFail;
        this.callBackOk = callBackOk;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //异步方法调用
    @Override
    protected String doInBackground(String... params) {
        // Each file goes in its own request, one after another. An exception for one file is
        // printed and reported to the failure callback when the task ends, and the loop moves on
        // to the next.
        for (int i = 0; i < files.size(); i++) {
            try {
                File file = files.get(i);

                // Each request carries two form fields: imageType holds fileType, and data holds
                // the file under its file name.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("imageType", fileType);
                builder.addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));

                Request.Builder request_builder = new Request.Builder();
                request_builder.url(url);
                // 上传过程中把已写出的字节数作为进度发布到UI
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), new CustomMultipartEntity.ProgressListener() {
                    @Override
                    public void onProgress(long transferred) {
                        // Publishes the cumulative byte count cast to int; the value is not scaled
                        // to a percentage before onProgressUpdate shows it.
                        publishProgress((int) transferred);
                    }
                });
                request_builder.post(progressRequestBody);

                Request request = request_builder.build();

                // Blocks this worker thread until the response arrives. A network error, or a body
                // that is not a JSON object, throws and sends the file to failedFiles.
                JSONObject json = JSONObject.fromObject(AnsynHttpRequest.mHttpClient.newCall(request).execute().body().string());
                if (json == null) {
                    if (callBackFail != null && json != null) {
                        callBackFail.back(json.toString());
                    }
                } else {
                    // Runs on the worker thread. All five tags receive the same url value, so the
                    // button keeps the url of the last successful file.
                    deleteView.setTag(R.id.tag_first, json.get("url"));
                    // The callers read the file name back under their own keys.
                    deleteView.setTag(R.id.action_key_id, json.get("url"));
                    deleteView.setTag(R.id.safeCheckId, json.get("url"));
                    deleteView.setTag(R.id.mTagRealUrl, json.get("url"));
                    deleteView.setTag(R.id.url, json.get("url"));
                    // callBackOk runs on the worker thread, once for each file that got a
                    // response.
                    if (callBackOk != null && json != null) {
                        callBackOk.back(json.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                failedFiles.add(files.get(i));
            }
        }
        // Returned as success only when every upload got through.
        return failedFiles.isEmpty() ? "成功" : "失败";

    }

    //完成时调用
    @Override
    protected void onPostExecute(String result) {
        // The failure callback runs here, on the UI thread, once for the task.
        if (!failedFiles.isEmpty() && callBackFail != null) {
            callBackFail.back(result);
        }
        // Every file in the list is deleted, whether or not its upload went through.
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }
        deleteView.setText("删除");
        // Replaces any earlier click listener on the button.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.showDialog(deleteView.getContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除么", "取消", "确定", false, new DialogMethod() {
                    @Override
                    public void cancelMethod() {
                        DialogActivity.instances.finish();
                    }

                    @Override
                    public void okMethod() {
                        // After closing the dialog, removes the view two levels above the button
                        // from the view that holds it, so the whole item around the button
                        // disappears. This needs three ViewGroup ancestors.
                        DialogActivity.instances.finish();
                        ((ViewGroup) deleteView.getParent().getParent().getParent()).removeView((ViewGroup) deleteView.getParent().getParent());
                    }
                });
            }
        });
        super.onPostExecute(result);
    }

    //更新进度时调用
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Compares the text form, so only a published value of exactly 100 shows the finishing
        // label; any other value is shown with a percent sign.
        if (progress[0].toString().equals("100")) {
            deleteView.setText("即将上传完毕...");
        } else {
            deleteView.setText("正在上传 " + progress[0].toString() + "%");
        }
        super.onProgressUpdate(progress);
    }
}
