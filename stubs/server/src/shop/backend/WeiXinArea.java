package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of the backend stand-in: see BackendServer. WeChat coupons, lotteries and red packets,
 * made outside the app and held in the seed: tables "weiCoupon" {id, name, fee, validateTime,
 * number, shareNumber, remark, ewm, useRecords [{carId, useTime}]}, "weiLotte" {id, name,
 * startTime, endTime, remark, ewm, useRecords}, "redPackage" {id, name, fee, getValidateTime,
 * useValidateTime, remark, ewm, useRecords}. Each QR image comes in the seed as "ewmData" (a PNG
 * in base64) and is moved into CommonArea's "file" table under the name "ewm", so that
 * fileServerDownLoadUrl?name= serves it; the answers give "ewm" as that full URL.
 */
class WeiXinArea {

    static void register(BackendServer server) {
        Store store = server.store;
        java.util.Properties config = new java.util.Properties();
        try (java.io.InputStream in = WeiXinArea.class.getClassLoader().getResourceAsStream("systemConfiguration.properties")) {
            config.load(in);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        String downLoadUrl = config.getProperty("fileServerDownLoadUrl").trim() + "?name=";
        for (String table : new String[] {"weiCoupon", "weiLotte", "redPackage"}) {
            for (JSONObject record : store.table(table)) {
                if (record.has("ewmData")) {
                    JSONObject file = new JSONObject();
                    file.put("name", record.getString("ewm"));
                    file.put("contentType", "image/png");
                    file.put("data", record.remove("ewmData"));
                    store.insert("file", file);
                }
            }
        }

        server.on("androidCommon_ajaxGetWeiCouponList", req -> CardArea.page(list(store, "weiCoupon", req.get("carId")), req.getInt("curPage", 1)));
        server.on("androidCommon_ajaxGetWeiLotteList", req -> CardArea.page(list(store, "weiLotte", req.get("carId")), req.getInt("curPage", 1)));
        server.on("androidCommon_ajaxGetRedPackageList", req -> CardArea.page(list(store, "redPackage", req.get("carId")), req.getInt("curPage", 1)));

        server.on("androidQueryId_ajaxQueryOneWeiCouponStatic", req -> one(store, "weiCoupon", req.get("id"), downLoadUrl));
        server.on("androidQueryId_ajaxQueryOneWeiLotteStatic", req -> one(store, "weiLotte", req.get("id"), downLoadUrl));
        server.on("androidQueryId_ajaxQueryOneRedPackageStatic", req -> one(store, "redPackage", req.get("id"), downLoadUrl));
    }

    /** All records of table, or those that the car carId has used when carId is given. */
    private static List<JSONObject> list(Store store, String table, String carId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : store.table(table)) {
            JSONArray uses = record.optJSONArray("useRecords");
            boolean used = false;
            for (int i = 0; uses != null && i < uses.size(); i++) {
                used |= uses.getJSONObject(i).optString("carId").equals(carId);
            }
            if (carId.isEmpty() || used) {
                rows.add(withUseNumber(record));
            }
        }
        return rows;
    }

    /** useNumber: how many are left to use, the number given out less the use records. */
    private static JSONObject withUseNumber(JSONObject record) {
        JSONObject row = JSONObject.fromObject(record);
        JSONArray uses = record.optJSONArray("useRecords");
        row.put("useNumber", String.valueOf(record.optInt("number") - (uses == null ? 0 : uses.size())));
        return row;
    }

    private static JSONObject one(Store store, String table, String id, String downLoadUrl) throws BackendServer.Refusal {
        JSONObject record = store.find(table, id);
        if (record == null) {
            throw new BackendServer.Refusal("记录不存在");
        }
        JSONObject value = withUseNumber(record);
        value.put("ewm", record.optString("ewm").isEmpty() ? "" : downLoadUrl + record.getString("ewm"));
        return value;
    }
}
