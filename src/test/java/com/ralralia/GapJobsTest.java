/*
 * Covers two flows that reuse PhotoJobsTest's camera shadow and photo builder: the car-wash
 * screen's quick plate camera, whose photo yields a plate that is matched to an existing car, and
 * paying a purchase bill in the common pay screen. The camera activity is built from the intent
 * the wash screen started, its preview surface callbacks are fired by hand, and its result is
 * passed back to the wash screen by hand.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ralralia.activity.CameraForPlateQuickActivity;
import com.ralralia.activity.CarDetailActivity;
import com.ralralia.activity.CommonPayActivity;
import com.ralralia.activity.InDepotBuyAddActivity;
import com.ralralia.activity.WashCarAddActivity;
import com.ralralia.util.CommonUtils;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The quick plate camera of the car wash and paying a purchase bill. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoJobsTest.PictureCamera.class)
public class GapJobsTest extends ShopTestBase {

    @Test
    public void quickPlatePhotoFindsTheCarOfTheWashOrder() throws Exception {
        logIn();
        String carId = addCar("张三", "京A12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera is reached here without the home screen, so the height the camera scales its
        // frame by is set directly. It equals the 470 the surface is given below.
        CommonUtils.fallbackHeight = 470;
        WashCarAddActivity wash = Robolectric.buildActivity(WashCarAddActivity.class).setup().get();
        press(wash.findViewById(R.id.repair_imgbtn_takePhoto));
        Intent request = shadowOf(wash).peekNextStartedActivityForResult().intent;
        CameraForPlateQuickActivity camera = Robolectric.buildActivity(CameraForPlateQuickActivity.class,
                nextStarted(CameraForPlateQuickActivity.class)).setup().get();
        SurfaceView surface = camera.findViewById(R.id.camera_preview);
        // The callbacks are copied before the loop, so a callback that adds or removes callbacks
        // does not disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 320, 470);
        }
        // The plate is printed as a code centred at (300, 266) of the upright picture, with
        // 4-pixel modules.
        PhotoJobsTest.PictureCamera.picture = PhotoJobsTest.photo("京A12345", 300, 266, 4);
        press(camera.findViewById(R.id.take_picture_btn));
        waitUntil(camera::isFinishing);
        // The camera's result is handed to the wash screen with the request it was started for.
        shadowOf(wash).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The matched car's id is stored as the plate view's tag under R.id.carId, so the wait
        // compares it with the id addCar returned.
        waitUntil(() -> carId.equals(((TextView) wash.findViewById(R.id.washCarPlateNo)).getTag(R.id.carId)));
        assertEquals("京A12345", text(wash, R.id.washCarPlateNo));
        // Finding the car also starts CarDetailActivity for it.
        assertEquals(carId, waitForStart(CarDetailActivity.class).getStringExtra("carId"));
    }

    @Test
    public void purchaseBillIsPaidInThePayScreen() {
        logIn();
        addPart("刹车片", "0");
        InDepotBuyAddActivity add = fromHome("采购进货", InDepotBuyAddActivity.class);
        // savePurchase saves the bill, which then becomes the first inDepotBuy row.
        savePurchase(add);
        JSONObject bill = server.store.table("inDepotBuy").get(0);

        press(add.findViewById(R.id.in_depot_buy_operator_charge_add));
        CommonPayActivity pay = open(CommonPayActivity.class);
        // The customer fee view gets its tag once the amounts have loaded; the amounts are read
        // only after that.
        waitUntil(() -> pay.findViewById(R.id.commonChargeCustomerFee).getTag() != null);
        assertEquals("240.00", text(pay, R.id.commonChargeWxPayFee));
        loaded(pay, R.id.payWaySpinner);
        press(pay.findViewById(R.id.commonChargeSave));
        tip("收费成功");
        // The bill is charged only after the save and its success tip.
        waitUntil(() -> charged(bill));
    }
}
