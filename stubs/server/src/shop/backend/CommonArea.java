/*
 * Registers the handlers for login and logout, the user's own info and password change, monthly
 * rewards, home-page counters, the version check, and file upload and download, all working on the
 * Store tables held by the BackendServer. Login matches the trimmed user name and the MD5 form of
 * the password that passWordCode derives, unless a changed passWordCode is stored. Rewards split
 * each matching service item's work time and its time-times-price fee evenly among the item's
 * repair persons, rounded half-up to two places. The counters run three other registered list
 * handlers through server.call and read their totalRecord. Uploads are parsed from the raw
 * multipart body and kept as base64 in the "file" table, which the download handler decodes by
 * name.
 */
package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the backend stand-in: login and session, the update check, the file server, my info
 * and rewards, the home page's counters. See BackendServer.
 * Tables: "user" (the shop's staff accounts: id, userName, passWord as typed, passWordCode once
 * changed, fullName, telephone, gender, type, shopName, permission, shopFunc, personId: the user's
 * entry in RepairArea's "person" table, whom work orders name), "appVersion" (the newest release:
 * version, url: the seed's file name, made a fileServerDownLoadUrl address at the start, forceUpdate,
 * description), "file" (uploaded files: name, contentType, data in
 * base64). Reads "repairRegister" (RepairArea) and "carInfo" (CustomerArea) for the rewards, and
 * the three reminder lists (RelationArea) for the home page's counters.
 */
class CommonArea {

    static void register(BackendServer server) {
        Store store = server.store;

        server.onOpen("androidCommon_login", req -> {
            for (JSONObject user : store.table("user")) {
                if (user.getString("userName").equals(req.get("userName").trim())
                        && passWordCode(user).equals(req.get("passWord"))) {
                    server.openSession(req, user);
                    return userInfo(user);
                }
            }
            throw new BackendServer.Refusal("用户名或密码错误");
        });

        server.on("androidCommon_quit", req -> {
            server.closeSession(req);
            return "";
        });

        server.on("androidCommon_ajaxGetMyInfo", req -> userInfo(req.user));

        server.on("androidCommon_ajaxGetMyInfoDetail", req -> {
            JSONObject detail = userInfo(req.user);
            detail.put("gender", req.user.optString("gender"));
            detail.put("type", req.user.optString("type"));
            detail.put("shopName", req.user.optString("shopName"));
            return detail;
        });

        server.on("androidCommon_ajaxChangePassWord", req -> {
            if (!passWordCode(req.user).equals(req.get("old"))) {
                throw new BackendServer.Refusal("原密码错误");
            }
            if (!req.get("newPd").equals(req.get("newPdAgain"))) {
                throw new BackendServer.Refusal("两次输入的新密码不一致");
            }
            req.user.put("passWordCode", req.get("newPd"));
            return "";
        });

        // Rewards: the logged-in user's share of the work time and work fee of each service item
        // that names him (his personId) among its repair persons, on the orders of the month asked for.
        server.on("androidCommon_ajaxGetRewardDetails", req -> {
            String personId = req.user.optString("personId");
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            BigDecimal totalFee = BigDecimal.ZERO;
            for (JSONObject order : store.table("repairRegister")) {
                if (!order.optString("createBillTime").startsWith(req.get("month"))) {
                    continue;
                }
                Object items = order.opt("serverArray");
                JSONArray serverArray = items instanceof JSONArray ? (JSONArray) items
                        : JSONArray.fromObject(items == null || items.toString().isEmpty() ? "[]" : items.toString());
                for (int i = 0; i < serverArray.size(); i++) {
                    JSONObject item = serverArray.getJSONObject(i);
                    List<String> persons = List.of(item.optString("repairPersonId").split(","));
                    if (personId.isEmpty() || !persons.contains(personId)) {
                        continue;
                    }
                    String plateNo = plateNo(store, order);
                    String name = item.optString("serverItemName");
                    if (!plateNo.contains(search) && !name.contains(search)) {
                        continue;
                    }
                    BigDecimal share = BigDecimal.valueOf(persons.size());
                    BigDecimal workTime = decimal(item.optString("workTime"));
                    BigDecimal fee = workTime.multiply(decimal(item.optString("workPrice")))
                            .divide(share, 2, RoundingMode.HALF_UP);
                    JSONObject row = new JSONObject();
                    row.put("id", order.getString("id") + "-" + i);
                    row.put("plateNo", plateNo);
                    row.put("createTime", order.optString("createBillTime"));
                    row.put("name", name);
                    row.put("fullName", req.user.optString("fullName"));
                    row.put("singleWorkTime", workTime.divide(share, 2, RoundingMode.HALF_UP).toPlainString());
                    row.put("singleWorkFee", fee.toPlainString());
                    rows.add(row);
                    totalFee = totalFee.add(fee);
                }
            }
            int pageSize = 10;
            int curPage = Math.max(1, req.getInt("curPage", 1));
            JSONObject value = new JSONObject();
            value.put("array", Store.page(rows, curPage, pageSize));
            value.put("totalRecord", String.valueOf(rows.size()));
            value.put("curPage", String.valueOf(curPage));
            value.put("totalPage", String.valueOf((rows.size() + pageSize - 1) / pageSize));
            value.put("singleWorkFee", totalFee.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return value;
        });

        // The home page's counters: how many rows the three reminder lists hold now.
        server.on("androidCommon_ajaxGetBroadInfo", req -> {
            JSONObject value = new JSONObject();
            value.put("depotAlarm", countOf(server, "androidCommon_ajaxGetCarInfos_remindDepot", req.user));
            value.put("remindMaintainCount", countOf(server, "androidCommon_ajaxGetCarInfos_remindMaintain", req.user));
            value.put("remindInsureCount", countOf(server, "androidCommon_ajaxGetCarInfos_remindInsure", req.user));
            return value;
        });

        // checkVersionUrl: the version the app sends (oldVer) against the newest release.
        server.onOpen("checkVersion", req -> {
            JSONObject release = store.table("appVersion").get(0);
            boolean latest = compareVersions(req.get("oldVer"), release.getString("version")) >= 0;
            JSONObject value = new JSONObject();
            value.put("lastVersion", latest);
            value.put("forceUpdate", !latest && release.optBoolean("forceUpdate"));
            value.put("description", release.optString("description"));
            value.put("url", release.getString("url"));
            return value;
        });

        // fileServerUpLoadUrl: a multipart form with the file under "data"; answers its stored name
        // as {"url": name}, which fileServerDownLoadUrl?name= gives back.
        server.onOpen("fileUpload", req -> {
            Map<String, Part> parts = multipart(req);
            Part data = parts.get("data");
            if (data == null) {
                throw new BackendServer.Refusal("没有上传文件");
            }
            JSONObject file = new JSONObject();
            file.put("name", store.newId() + "_" + data.fileName);
            file.put("contentType", java.net.URLConnection.guessContentTypeFromName(data.fileName));
            file.put("imageType", parts.containsKey("imageType") ? new String(parts.get("imageType").bytes, StandardCharsets.UTF_8) : "");
            file.put("data", Base64.getEncoder().encodeToString(data.bytes));
            store.insert("file", file);
            JSONObject answer = new JSONObject();
            answer.put("url", file.getString("name"));
            return new BackendServer.Raw(answer);
        });

        server.onOpen("fileDownload", req -> {
            for (JSONObject file : store.table("file")) {
                if (file.getString("name").equals(req.get("name"))) {
                    String type = file.optString("contentType");
                    return new BackendServer.Raw(Base64.getDecoder().decode(file.getString("data")),
                            type.isEmpty() || type.equals("null") ? "application/octet-stream" : type);
                }
            }
            throw new BackendServer.Refusal("文件不存在");
        });
    }

    /** What SessionPrefs.saveUserInfo keeps and PermissionChecker reads. */
    private static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[] {"id", "userName", "fullName", "telephone", "permission", "shopFunc", "shopId"}) {
            info.put(key, user.optString(key));
        }
        return info;
    }

    /** The password as the app posts it (CodecUtil.encode: MD5 of the UTF-8 bytes, lowercase hex). */
    static String passWordCode(JSONObject user) throws Exception {
        if (user.has("passWordCode")) {
            return user.getString("passWordCode");
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(user.getString("passWord").getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String plateNo(Store store, JSONObject order) {
        if (order.has("plateNo")) {
            return order.getString("plateNo");
        }
        JSONObject car = store.find("carInfo", order.optString("carId"));
        return car == null ? "" : car.optString("plateNo");
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String countOf(BackendServer server, String method, JSONObject user) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("curPage", "1");
        params.put("timeFrom", "");
        params.put("timeTo", "");
        params.put("searchStr", "");
        return ((JSONObject) server.call(method, params, user)).getString("totalRecord");
    }

    /** Compares dotted version names part by part as numbers ("1.10" is after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? (int) decimal(x[i]).longValue() : 0;
            int q = i < y.length ? (int) decimal(y[i]).longValue() : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static class Part {
        String fileName = "";
        byte[] bytes;
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, Part> multipart(BackendServer.Request req) {
        Map<String, Part> parts = new HashMap<>();
        String type = req.contentType == null ? "" : req.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersFrom);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    name = attribute(line, "name");
                    String fileName = attribute(line, "filename");
                    part.fileName = fileName == null ? "" : fileName;
                }
            }
            part.bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            if (name != null) {
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String[] pair = piece.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1].replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
