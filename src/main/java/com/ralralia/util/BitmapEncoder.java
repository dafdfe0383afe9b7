/*
 * Turns a Bitmap into a Base64 string of its JPEG bytes, so image data can travel as text.
 */
package com.ralralia.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapEncoder {

    public static String encodeToBase64(Bitmap photo) {

        if (photo != null) {
            String strEncode = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();// 创建字节流输出对象
                // Quality 30 of 100 gives a smaller encoded string and less detail.
                photo.compress(Bitmap.CompressFormat.JPEG, 30, baos);// 将bitmap对象压缩成JPEG格式的数据，并输出到字节流中
                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
                // here.
                byte[] data = baos.toByteArray();// 将字节流对象转换成字节数组
                // Base64.DEFAULT wraps the output with line breaks. A null photo or an IOException
                // yields null.
                strEncode = Base64.encodeToString(data, Base64.DEFAULT);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return strEncode;
        } else {
            return null;
        }
    }
}
