/*
 * Builds each camera screen from the intent its caller started, fires the preview surface
 * callbacks with a 320x470 size so the screen is ready to shoot, then presses the shutter with
 * PictureCamera.picture already set. The screen's result is passed back to the caller by hand, and
 * the fields it fills are checked. photo renders the wanted text as a QR code drawn into the
 * sensor-oriented picture, turned so that it lands at the given point once the picture is turned
 * upright.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralralia.activity.CameraForCommonActivity;
import com.ralralia.activity.CameraForPlateActivity;
import com.ralralia.activity.CameraForVinActivity;
import com.ralralia.activity.CameraForXSZActivity;
import com.ralralia.activity.CarInfoAddActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.RepairImageActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Camera, recognition and repair photos. The phone's camera is Robolectric's camera shadow,
 * handed the picture each test takes; the pictures carry their text as a printed code, which the
 * stand-in's recognition services read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoJobsTest.PictureCamera.class)
public class PhotoJobsTest extends ShopTestBase {

    /** Robolectric's camera, whose shutter delivers the picture the test put in front of it. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static and shared by every camera instance, so each test sets it just before pressing
         * the shutter, and the last value stays behind between tests.
         */
        static byte[] picture;
        /**
         * Robolectric injects the real Camera this shadow stands beside, so the callback receives
         * the camera it expects.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, synchronously and inside the press; the shutter and raw
            // callbacks are ignored.
            jpeg.onPictureTaken(picture, camera);
        }
    }

    @Before
    public void cameraAllowed() {
        // Permissions are granted before every test, so no camera screen stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The home screen records the content height that the camera screens scale their frame by.
        CommonUtils.fallbackHeight = 470;
    }

    @Test
    public void plateReadFromPhotoGoesToTheWorkOrder() throws Exception {
        logIn();
        RepairRegisterAddActivity add = fromHome("维修开单", RepairRegisterAddActivity.class);
        press(add.findViewById(R.id.takePhoto));
        Intent request = shadowOf(add).peekNextStartedActivityForResult().intent;
        // Only the start intent is passed on, so the camera's result is returned with the same
        // request the work order made.
        CameraForPlateActivity camera = openCamera(CameraForPlateActivity.class, R.id.camera_surfaceview);

        // A null text gives a blank white picture with no code, so the reading fails and the retry
        // toast appears.
        PictureCamera.picture = photo(null, 300, 266, 4);
        press(camera.findViewById(R.id.photo_imgbtn));
        waitUntil(() -> "车牌号读取错误，请重试".equals(ShadowToast.getTextOfLatestToast()));

        // A retake replaces the whole plate, also the eighth box of a longer first reading.
        PictureCamera.picture = photo("京AD12345", 300, 266, 4);
        press(camera.findViewById(R.id.photo_imgbtn));
        // Each plate character sits in its own box layout, and the first child is the TextView
        // holding it. The eight-character reading ends in 5, in the eighth box.
        TextView eighth = (TextView) ((LinearLayout) camera.findViewById(R.id.activity_camera_plate_eight)).getChildAt(0);
        waitUntil(() -> eighth.getText().toString().equals("5"));
        // The seven-character plate also ends in 5, which now sits in the seventh box.
        PictureCamera.picture = photo("京A12345", 300, 266, 4);
        press(camera.findViewById(R.id.photo_imgbtn));
        TextView seventh = (TextView) ((LinearLayout) camera.findViewById(R.id.activity_camera_plate_seven)).getChildAt(0);
        waitUntil(() -> seventh.getText().toString().equals("5"));
        press(camera.findViewById(R.id.sureBtn));
        // The confirmed plate goes back to the work order with the request that started the
        // camera.
        shadowOf(add).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // No car has this plate yet: the work order offers to add the customer and car with it.
        PopupWindow[] offer = new PopupWindow[1];
        // A one-element array lets the polling lambda keep the popup window it finds.
        waitUntil(() -> (offer[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        clickText(offer[0].getContentView(), "新增客户和车辆");
        assertEquals("京A12345", nextStarted(CustomerAndCarAddActivity.class).getStringExtra("plateNo"));
    }

    @Test
    public void vinAndLicenceReadIntoTheCarForm() throws Exception {
        logIn();
        CarInfoAddActivity car = Robolectric.buildActivity(CarInfoAddActivity.class).setup().get();
        press(car.findViewById(R.id.take_photo));
        Intent request = shadowOf(car).peekNextStartedActivityForResult().intent;
        CameraForVinActivity vin = openCamera(CameraForVinActivity.class, R.id.activity_camera_preview_surfaceview);
        // This code is drawn with 3-pixel modules instead of 4.
        PictureCamera.picture = photo("LSVAM4187C2184847", 300, 266, 3);
        press(vin.findViewById(R.id.activity_camera_photo_button));
        waitUntil(() -> vin.isFinishing());
        shadowOf(car).receiveResult(request, shadowOf(vin).getResultCode(), shadowOf(vin).getResultIntent());
        assertEquals("LSVAM4187C2184847", ((EditText) car.findViewById(R.id.car_frame_no)).getText().toString());

        press(car.findViewById(R.id.car_info_add_scan_btn));
        request = shadowOf(car).peekNextStartedActivityForResult().intent;
        CameraForXSZActivity licence = openCamera(CameraForXSZActivity.class, R.id.activity_camera_sv);
        // The licence text spans several lines and is centred lower, at y 392; only the plate,
        // model and frame number are checked.
        PictureCamera.picture = photo("号牌号码：京B54321\n所有人：李四\n品牌型号：大众牌SVW7182\n车辆识别代号：LSVAM4187C2184848\n"
                + "发动机号码：123456\n注册日期：2020-05-01", 300, 392, 4);
        press(licence.findViewById(R.id.activity_camera_photoBtn));
        waitUntil(() -> licence.isFinishing());
        shadowOf(car).receiveResult(request, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());
        assertEquals("京B54321", ((EditText) car.findViewById(R.id.plate_no)).getText().toString());
        assertEquals("大众牌SVW7182", ((EditText) car.findViewById(R.id.car_model)).getText().toString());
        // The licence's frame number replaces the one read from the VIN photo.
        assertEquals("LSVAM4187C2184848", ((EditText) car.findViewById(R.id.car_frame_no)).getText().toString());
    }

    @Test
    public void repairPhotoIsTakenUploadedSavedAndShownAgain() throws Exception {
        logIn();
        // External storage is reported as mounted, so the photo can be written before it is
        // uploaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent order = new Intent().putExtra("repairRegisterId", "9001");
        RepairImageActivity images = Robolectric.buildActivity(RepairImageActivity.class, order).setup().get();
        clickText(popup(images.findViewById(R.id.repairCarCheckPhoto)), "拍照");
        Intent request = shadowOf(images).peekNextStartedActivityForResult().intent;
        CameraForCommonActivity camera = openCamera(CameraForCommonActivity.class, R.id.surfaceview);
        PictureCamera.picture = photo("施工前", 300, 266, 4);
        press(camera.findViewById(R.id.take_photo_btn));
        // The picture is taken first and then confirmed; the result exists only after the
        // confirmation.
        press(camera.findViewById(R.id.btn_sure));
        shadowOf(images).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        android.view.ViewGroup before = images.findViewById(R.id.repairCarCheckImageListBefore);
        // The wait ends only when there is one thumbnail, its delete button is tagged with the
        // uploaded name, and the static upload counters agree, so uploading has finished.
        waitUntil(() -> before.getChildCount() == 1 && before.findViewWithTag("deleteButton").getTag(R.id.action_key_id) != null
                && RepairImageActivity.haveUploadTotal == RepairImageActivity.needUploadTotal);
        // Backing out of the camera the next time adds no photo.
        clickText(popup(images.findViewById(R.id.repairCarCheckPhoto)), "拍照");
        Intent retake = shadowOf(images).peekNextStartedActivityForResult().intent;
        // A cancelled result carries no intent.
        shadowOf(images).receiveResult(retake, Activity.RESULT_CANCELED, null);
        waitUntil(() -> true);
        assertEquals(1, before.getChildCount());
        press(images.findViewById(R.id.repairCarCheckSave));
        waitUntil(() -> !server.store.table("repairImage").isEmpty());
        // The saved image list holds the name the upload returned, and the thumbnail's delete
        // button is tagged with the same name.
        String name = server.store.table("repairImage").get(0).getJSONArray("imageArrayBefore").getString(0);
        assertEquals(name, before.findViewWithTag("deleteButton").getTag(R.id.action_key_id));

        // A second screen built from the same intent loads the saved photo again from the store.
        RepairImageActivity again = Robolectric.buildActivity(RepairImageActivity.class, order).setup().get();
        android.view.ViewGroup shown = again.findViewById(R.id.repairCarCheckImageListBefore);
        waitUntil(() -> shown.getChildCount() == 1);
    }

    /** Opens the camera screen the app asked for and brings its preview surface up. */
    private static <T extends Activity> T openCamera(Class<T> screen, int surfaceId) {
        Intent intent = nextStarted(screen);
        // The message names the screen that was not started.
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        T camera = Robolectric.buildActivity(screen, intent).setup().get();
        SurfaceView surface = camera.findViewById(surfaceId);
        SurfaceHolder holder = surface.getHolder();
        // The callbacks are copied before the loop, so a callback that changes the holder's list
        // does not break the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 470);
        }
        return camera;
    }

    /**
     * An 800x600 camera picture (landscape, as the sensor gives it) with text printed on it as a QR
     * code of module pixels, centred at (x, y) of the picture turned upright.
     */
    static byte[] photo(String text, int x, int y, int module) throws Exception {
        // A white 800x600 picture, as the sensor gives it; turned upright it is 600 wide and 800
        // tall.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 2));
            // An upright point (x, y) lies at sensor column y and row 599 - x. For a code 25
            // modules wide with 4-pixel modules, side is 100, and (300, 266) gives left 216 and
            // top 249.
            int side = code.getWidth() * module, left = y - side / 2, top = 599 - x - side / 2;
            Canvas canvas = new Canvas(picture);
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            for (int row = 0; row < code.getHeight(); row++) {
                for (int col = 0; col < code.getWidth(); col++) {
                    // BitMatrix.get takes x before y, so col comes before row.
                    if (code.get(col, row)) {
                        canvas.drawRect(left + col * module, top + row * module, left + (col + 1) * module, top + (row + 1) * module, black);
                    }
                }
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encoded as a JPEG at quality 90, the form the shutter callback delivers.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
