package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralralia.activity.CameraForPlateQuickActivity;
import com.ralralia.activity.CarDetailActivity;
import com.ralralia.activity.CommonPayActivity;
import com.ralralia.activity.InDepotBuyAddActivity;
import com.ralralia.activity.SelectPartInfoActivity;
import com.ralralia.activity.SelectProviderActivity;
import com.ralralia.activity.WashCarAddActivity;
import com.ralralia.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The quick plate camera of the car wash (issue 8) and paying a purchase bill (issue 11). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoJobsTest.PictureCamera.class)
public class GapJobsTest extends ShopTestBase {

    @Test
    public void quickPlatePhotoFindsTheCarOfTheWashOrder() throws Exception {
        logIn();
        String carId = addCar("张三", "京A12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonUtils.fallbackHeight = 470;
        WashCarAddActivity wash = Robolectric.buildActivity(WashCarAddActivity.class).setup().get();
        wash.findViewById(R.id.repair_imgbtn_takePhoto).performClick();
        Intent request = shadowOf(wash).peekNextStartedActivityForResult().intent;
        CameraForPlateQuickActivity camera = Robolectric.buildActivity(CameraForPlateQuickActivity.class,
                nextStarted(CameraForPlateQuickActivity.class)).setup().get();
        SurfaceView surface = camera.findViewById(R.id.camera_preview);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 320, 470);
        }
        PhotoJobsTest.PictureCamera.picture = photo("京A12345");
        camera.findViewById(R.id.take_picture_btn).performClick();
        waitUntil(camera::isFinishing);
        shadowOf(wash).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        waitUntil(() -> carId.equals(((TextView) wash.findViewById(R.id.washCarPlateNo)).getTag(R.id.carId)));
        assertEquals("京A12345", text(wash, R.id.washCarPlateNo));
        assertEquals(carId, waitForStart(CarDetailActivity.class).getStringExtra("carId"));
    }

    @Test
    public void purchaseBillIsPaidInThePayScreen() {
        logIn();
        addPart("刹车片", "0");
        InDepotBuyAddActivity add = fromHome("采购进货", InDepotBuyAddActivity.class);
        add.findViewById(R.id.in_depot_buy_provider_name).performClick();
        pickFirst(add, SelectProviderActivity.class);
        add.findViewById(R.id.in_depot_part_select).performClick();
        pickFirst(add, SelectPartInfoActivity.class);
        ((EditText) add.findViewById(R.id.in_depot_buy_part_price)).setText("60");
        ((EditText) add.findViewById(R.id.in_depot_buy_part_number)).setText("4");
        ((TextView) add.findViewById(R.id.in_depot_buy_other_transport_fee)).setText("0");
        ((TextView) add.findViewById(R.id.in_depot_buy_other_more_fee)).setText("0");
        ((TextView) add.findViewById(R.id.in_depot_buy_operator_adjust_fee)).setText("0");
        saved(add.findViewById(R.id.in_depot_buy_operator_base_save));
        JSONObject bill = server.store.table("inDepotBuy").get(0);

        add.findViewById(R.id.in_depot_buy_operator_charge_add).performClick();
        CommonPayActivity pay = open(CommonPayActivity.class);
        waitUntil(() -> pay.findViewById(R.id.commonChargeCustomerFee).getTag() != null);
        assertEquals("240.00", text(pay, R.id.commonChargeWxPayFee));
        loaded(pay, R.id.payWaySpinner);
        pay.findViewById(R.id.commonChargeSave).performClick();
        tip("收费成功");
        waitUntil(() -> charged(bill));
    }

    /** An 800x600 camera picture with text printed as a QR code where the quick camera crops (as PhotoJobsTest's photo). */
    private static byte[] photo(String text) throws Exception {
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 2));
        int module = 4, side = code.getWidth() * module, left = 266 - side / 2, top = 599 - 300 - side / 2;
        Canvas canvas = new Canvas(picture);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        for (int row = 0; row < code.getHeight(); row++) {
            for (int col = 0; col < code.getWidth(); col++) {
                if (code.get(col, row)) {
                    canvas.drawRect(left + col * module, top + row * module, left + (col + 1) * module, top + (row + 1) * module, black);
                }
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
