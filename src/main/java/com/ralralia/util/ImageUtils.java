/*
 * Shrinks photos and resolves picked-content URIs to file paths. loadScaledBitmap and scaleBitmap
 * shrink an image so its longer side is about 1000 pixels at most. They then pass the result to
 * compressToSizeLimit, which re-encodes it as JPEG at falling quality until it fits about 200 KB
 * and decodes it back into a Bitmap. getPathFromUri, getPathFromIntent and getDataColumn turn a
 * content URI into the file path stored in the provider's _data column, or null.
 */
package com.ralralia.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils {

    public static Bitmap loadScaledBitmap(Activity currentActivity, Bitmap previewBitmap, File imageFile){
        Bitmap resultBitmap=null;
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        bmOptions.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no pixels are decoded yet.
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // outWidth is -1 when the file could not be decoded
        if(photoW <= 0){
            // No bitmap is built in this case and null is returned.
            Toast.makeText(currentActivity,"没有获取到照片，请重新拍照", Toast.LENGTH_SHORT).show();
        }
        else{
            int scaleFactor = 1;
            if (photoW > 1000 || photoH > 1000) {
                float photoWF = (float) photoW;
                float photoHF = (float) photoH;
                float targetWf = (float)1000;
                float targetHf = (float)1000;
                // inSampleSize is the larger rounded ratio to 1000. A 4000x3000 photo gives
                // max(round(4.0), round(3.0)) = 4 and decodes at about 1000x750. A 1400x700 photo
                // gives max(1, 1) = 1 and is decoded at full size.
                scaleFactor = Math.max(Math.round(photoWF / targetWf), Math.round(photoHF/ targetHf));
            }

            if(photoW>1000 || photoH>1000){
                if(photoW>photoH){
                    int scaledH = photoH * 1000 / photoW;
                } else {
                    int scaledW = photoW * 1000 / photoH;
                }
            }

            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
            // Width and height now hold the decoded, subsampled size, which the matrix step below
            // works on.
            photoW = bmOptions.outWidth;
            photoH = bmOptions.outHeight;
            String k;
            // When the decoded long side is still over 1000, k is 1000 divided by that side as
            // computed by CommonUtils.divideDecimals, e.g. 1000/1400 for the 1400x700 photo;
            // otherwise k is 1 and the size is kept. k passes through text to become the float
            // that Matrix.postScale takes.
            if(photoW>1000 || photoH>1000){
                if(photoW>photoH){
                    Integer total = 1000;
                    k =  CommonUtils.divideDecimals(total, photoW).toString();
                } else{
                    Integer total = 1000;
                    k =  CommonUtils.divideDecimals(total, photoH).toString();
                }
            } else {
                k = "1";
            }
            Matrix matrix = new Matrix();
            matrix.postScale(Float.valueOf(k), Float.valueOf(k));
            // createBitmap with the scale matrix yields the resized copy, with filtering on for
            // smoother downscaling.
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, photoW, photoH, matrix, true);
            resultBitmap = compressToSizeLimit(resultBitmap);
        }

        return resultBitmap;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(Context context, Intent intent) {

        Uri uri = intent.getData();
        // DocumentProvider
        String path = null;
        // Document URIs from the media and downloads providers are resolved by id; any other
        // document authority leaves path null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // MediaProvider
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, and the part after the colon
                // becomes the _ID filter; an id without a colon throws
                // ArrayIndexOutOfBoundsException here.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path=getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                    path=getDataColumn(context, contentUri, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Non-document content URIs are queried directly; other schemes, such as file, give
            // null.
            path=getDataColumn(context, uri, null);
        }
        return path;
    }


    
    public static Bitmap compressToSizeLimit(Bitmap image) {
        // 压缩比例100
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This first pass encodes at full quality only to measure the size.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Integer division lets anything under 205,824 bytes pass, e.g. 205,000 / 1024 = 200 ends
        // the loop.
        int options = 100;
        // ByteArrayOutputStream不是文件流，大小按字节计算
        while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Quality drops after each encode, so the loop encodes at 100 once more before trying
            // 90, 80 and so on.
            options -= 10;
        }

        // 把压缩后的数据存放到bais中(内存中)
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // The result is a new Bitmap decoded from the JPEG bytes, so it carries the compression
        // loss.
        Bitmap finalBitmap = BitmapFactory.decodeStream(bais, null, null);

        return finalBitmap;
    }

    public static Bitmap scaleBitmap(Activity currentActivity, Bitmap bitmap) {

        Bitmap resultBitmap;

        // Get the dimensions of the original bitmap
        int photoW = bitmap.getWidth();
        int photoH = bitmap.getHeight();

        String k;

        // Same rule as the second step of loadScaledBitmap: 2000x1500 gets k = 1000/2000 from
        // CommonUtils.divideDecimals and becomes about 1000x750, while 800x600 keeps k = 1.
        if(photoW>1000 || photoH>1000){
            if(photoW>photoH){
                k =  CommonUtils.divideDecimals(1000, photoW).toString();
            }
            else{
                k =  CommonUtils.divideDecimals(1000, photoH).toString();
            }
        }
        else{
            k = "1";
        }


        Matrix matrix = new Matrix();
        matrix.postScale(Float.valueOf(k), Float.valueOf(k));
        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, photoW, photoH, matrix, true);
        resultBitmap = compressToSizeLimit(resultBitmap);
        return resultBitmap;
    }



    public static Bitmap rotateBitmap(Bitmap bit, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap returns a new bitmap sized to the rotated bounds, so a 90 degree turn of
        // 400x300 gives 300x400; filtering is off.
        bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, false);
        return bit;
    }


    public static String getPathFromIntent(Context context, Intent intent) {
        Uri uri = intent.getData();
        // Queries the intent's URI as is, without the document-id handling of getPathFromUri.
        return getDataColumn(context, uri, null);
    }

    public static String getDataColumn(Context context, Uri uri, String selection) {
        Cursor cursor = null;
        String column = "_data";

        try {
            cursor = context.getContentResolver().query(uri, null, selection, null,
                    null);
            // Returns null when the query gives no cursor, no rows or no _data column; only the
            // first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(column);
                if (column_index >= 0)
                    return cursor.getString(column_index);
            }
        } finally {
            // The finally block closes the cursor on every path, including the early return.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
