/*
 * Two small UI helpers: one opens the car detail screen with the id passed as the "carId" extra,
 * and the other shows a short toast with fixed text.
 */
package com.ralralia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralralia.activity.CarDetailActivity;

public class NavigationUtils {

    public static void openCarDetail(Activity context,String carId) {
        Intent intent = new Intent(context, CarDetailActivity.class);

        intent.putExtra("carId",carId);

        context.startActivity(intent);
    }

    public static void showLoadedToast(Context context){
        Toast toast =Toast.makeText(context,"加装完毕",Toast.LENGTH_SHORT);
        toast.show();
    }
}
