package shop.backend;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Handlers of the backend stand-in (see BackendServer): plate, VIN and driving licence recognition,
 * and repair photos.
 *
 * The recognition services behind androidPlate_queryPlate / queryVIN / queryXingShiZheng are outside
 * services; here they are plain stand-ins that read the text printed in the photo as a 2D code (QR and
 * the other codes ZXing reads) and take the plate, VIN or licence fields from that text. A photo they
 * can't read answers key "0" (not recognised).
 *
 * Table repairImage: the photos of a work order (repairRegisterId) or a wash order (washCarId): remark,
 * imageArrayBefore, imageArray, imageArrayAfter (file names that CommonArea's file upload answered).
 */
class PhotoArea {

    private static final Pattern PLATE = Pattern.compile("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]");
    private static final Pattern VIN = Pattern.compile("(?<![A-Z0-9])[A-HJ-NPR-Z0-9]{17}(?![A-Z0-9])");
    /** Labels printed on a driving licence -> the fields the car forms read. */
    private static final String[][] LICENCE = {{"号牌号码", "plateNo"}, {"所有人", "customerName"}, {"住址", "address"},
            {"品牌型号", "carModel"}, {"车辆识别代号", "carFrameNo"}, {"发动机号码", "carEnginNo"}, {"注册日期", "registerDate"}};

    static void register(BackendServer server) {
        Store store = server.store;

        server.onOpen("androidPlate_queryPlate", req -> {
            Matcher plate = PLATE.matcher(readText(req.get("img64")));
            if (!plate.find()) {
                throw new BackendServer.Refusal("未识别到车牌");
            }
            return new JSONObject().element("status", "0").element("result", new JSONObject().element("number", plate.group()));
        });

        server.onOpen("androidPlate_queryVIN", req -> {
            Matcher vin = VIN.matcher(readText(req.get("img64")));
            if (!vin.find()) {
                throw new BackendServer.Refusal("未识别到车架号");
            }
            return new JSONObject().element("vin", vin.group()).element("carModel", "");
        });

        server.onOpen("androidPlate_queryXingShiZheng", req -> {
            JSONObject licence = new JSONObject();
            for (String line : readText(req.get("img64")).split("\\R")) {
                for (String[] label : LICENCE) {
                    if (line.trim().startsWith(label[0])) {
                        licence.element(label[1], line.trim().substring(label[0].length()).replaceFirst("^[:：\\s]+", "").trim());
                    }
                }
            }
            if (licence.isEmpty()) {
                throw new BackendServer.Refusal("未识别到行驶证");
            }
            return licence;
        });

        server.on("androidQueryId_ajaxQueryOneRepairImageAndOther", req -> {
            String field = req.get("repairRegisterId").isEmpty() ? "washCarId" : "repairRegisterId";
            return repairImage(store, field, req.get(field));
        });

        server.on("androidCommon_ajaxSaveRepairImage", req -> {
            String field = req.get("repairRegisterId").isEmpty() ? "washCarId" : "repairRegisterId";
            if (req.get(field).isEmpty()) {
                throw new BackendServer.Refusal("该单还未保存，请先保存");
            }
            JSONObject images = store.select("repairImage", r -> r.optString(field).equals(req.get(field))).stream().findFirst()
                    .orElseGet(() -> store.insert("repairImage", new JSONObject().element(field, req.get(field))));
            images.element("remark", req.get("remark"));
            for (String list : new String[] {"imageArrayBefore", "imageArray", "imageArrayAfter"}) {
                images.element(list, JSONArray.fromObject(req.get(list).isEmpty() ? "[]" : req.get(list)));
            }
            return images.getString("id");
        });
    }

    /** The photos kept for a work order or wash order (field repairRegisterId or washCarId); empty lists if none. */
    static JSONObject repairImage(Store store, String field, String id) {
        for (JSONObject images : store.table("repairImage")) {
            if (!id.isEmpty() && images.optString(field).equals(id)) {
                return images;
            }
        }
        JSONArray none = new JSONArray();
        return new JSONObject().element("remark", "").element("imageArrayBefore", none).element("imageArray", none)
                .element("imageArrayAfter", none);
    }

    /** The text of the 2D code in a base64 photo, or "" if the photo holds none that can be read. */
    private static String readText(String img64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(img64)));
            int width = image.getWidth(), height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE,
                    DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
        } catch (Exception e) {
            return "";
        }
    }
}
