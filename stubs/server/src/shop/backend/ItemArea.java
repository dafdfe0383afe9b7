/*
 * Registers request handlers on the server that read and write the store's part, service-item and
 * type tables. The list handlers filter rows by the posted search text against name and number,
 * order them newest first and page them. The save handlers refuse a number that another row
 * already holds, and otherwise insert a row or overwrite the posted fields. A newly added part
 * with a depot and a positive opening quantity also gets a stock row priced from the opening
 * price, followed by a stock change. The delete handlers refuse a type or sub-type that any part
 * or item still references. New numbers come from nextNo, which starts from the count of items
 * already under the type and counts up until it reaches a number that no item uses.
 */
package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of the backend stand-in: see BackendServer. Parts, service items and their types.
 *
 * Tables kept here (field names as the app posts them):
 * - partInfo: name, no, unit, area, lineBar, suit, salePrice, inPrice, minStore, partType (type id),
 *   partTypeTwo (sub-type id), and lastBuyPrice (set by a purchase audit). Its stock is StockArea's
 *   (table depotPartInfo); the opening stock posted with a new part goes there.
 * - partType {name, no} and partTypeDetail {typeId, name, no}: no is the search code (the pinyin
 *   initials the screen derives).
 * - serverItem: name, no, workPrice, workTime, priceIn, serverType (type id), workFee.
 * - serverType {name, no}.
 * New numbers (ajaxGetPartInfoNo, ajaxGetServerItemNo) are the type's code and a serial.
 */
class ItemArea {

    static void register(BackendServer server) {
        Store store = server.store;

        // ---- parts ----
        server.on("androidCommon_ajaxGetPartInfos", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject part : StockArea.newestFirst(store.table("partInfo"))) {
                if (StockArea.has(req, part.optString("name"), part.optString("no"))) {
                    rows.add(new JSONObject().element("id", part.getString("id")).element("no", part.optString("no"))
                            .element("name", part.optString("name")).element("salePrice", part.optString("salePrice"))
                            .element("standard", part.optString("standard")).element("suitArea", part.optString("suit"))
                            .element("number", StockArea.qty(BigDecimal.valueOf(StockArea.stockOf(store, part.getString("id"))))));
                }
            }
            return StockArea.page(rows, req);
        });

        server.on("androidCommon_ajaxGetPartInfoNo", req -> nextNo(store, "partTypeDetail", req.get("typeDetail"), "partInfo", "partTypeTwo"));

        server.on("androidCommon_ajaxGetSelectPartTypeDetails", req -> idNames(store.select("partTypeDetail",
                detail -> detail.optString("typeId").equals(req.get("id")))));

        server.on("androidQueryId_ajaxQueryOnePartInfoAndOther", req -> {
            JSONObject part = store.find("partInfo", req.get("id"));
            JSONObject value = part == null ? new JSONObject().element("id", "") : JSONObject.fromObject(part);
            value.put("autoCreateNo", "1");
            value.put("partTypeArray", idNames(store.table("partType")));
            value.put("depotHouseArray", StockArea.depotHouses(store));
            value.put("defaultDepotHouse", StockArea.defaultDepotHouse(store));
            if (part != null) {
                value.put("typeId", part.optString("partType"));
                value.put("typeDetailId", part.optString("partTypeTwo"));
                value.put("pinYin", pinYin(part));
            }
            return value;
        });

        server.on("androidCommon_ajaxSavePartInfo", req -> {
            JSONObject part = store.find("partInfo", req.get("id"));
            for (JSONObject other : store.table("partInfo")) {
                if (other != part && other.optString("no").equals(req.get("no"))) {
                    throw new BackendServer.Refusal("配件编码 " + req.get("no") + " 已存在");
                }
            }
            boolean added = part == null;
            if (added) {
                part = store.insert("partInfo", new JSONObject());
            }
            for (String field : new String[]{"name", "no", "unit", "area", "lineBar", "suit", "salePrice", "inPrice", "minStore",
                    "partType", "partTypeTwo"}) {
                part.put(field, req.get(field));
            }
            BigDecimal begin = StockArea.dec(req.get("beginNumber"));
            if (added && !req.get("depotHouseId").isEmpty() && begin.signum() > 0) {
                StockArea.stockRow(store, part.getString("id"), req.get("depotHouseId"), true)
                        .put("price", StockArea.money(StockArea.dec(req.get("beginPrice"))));
                StockArea.changeStock(store, part.getString("id"), req.get("depotHouseId"), begin.doubleValue(), "partInfo", part.getString("id"));
            }
            return part.getString("id");
        });

        server.on("androidCommon_ajaxGetPartInfo", req -> {
            JSONObject part = store.find("partInfo", req.get("id"));
            if (part == null) {
                throw new BackendServer.Refusal("配件不存在");
            }
            JSONObject value = new JSONObject();
            value.put("partType", name(store, "partType", part.optString("partType")));
            value.put("partTypeDetail", name(store, "partTypeDetail", part.optString("partTypeTwo")));
            for (String field : new String[]{"name", "no", "unit", "lineBar", "inPrice", "salePrice", "standard", "brand", "remark"}) {
                value.put(field, part.optString(field));
            }
            value.put("suitArea", part.optString("suit"));
            value.put("produceArea", part.optString("area"));
            value.put("minStock", part.optString("minStore"));
            value.put("providerName", "");
            value.put("pingYin", pinYin(part));
            value.put("partPosition", "");
            JSONArray depots = new JSONArray();
            for (JSONObject stock : store.select("depotPartInfo", s -> s.optString("partInfoId").equals(part.getString("id")))) {
                depots.add(new JSONObject().element("depotHouseName", StockArea.depotHouseName(store, stock.optString("depotHouseId")))
                        .element("number", stock.optString("number")).element("averagePrice", stock.optString("price")));
            }
            value.put("array", depots);
            return value;
        });

        server.on("androidCommon_ajaxGetPartInfoRepairUses", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String[] kind : new String[][]{{"repairRegister", "维修"}, {"washCar", "洗车"}}) {
                for (JSONObject bill : StockArea.newestFirst(store.table(kind[0]))) {
                    for (Object o : StockArea.arr(bill, "partArray")) {
                        JSONObject row = (JSONObject) o;
                        if (row.optString("partInfoId").equals(req.get("id"))) {
                            String price = row.optString("price", row.optString("salePrice"));
                            rows.add(new JSONObject().element("repairType", kind[1]).element("createBillTime", bill.optString("createBillTime"))
                                    .element("plateNo", plateNo(store, bill)).element("price", price).element("number", row.optString("number"))
                                    .element("afterDiscount", StockArea.money(StockArea.afterDiscount(price, row.optString("number"), row.optString("discount")))));
                        }
                    }
                }
            }
            return StockArea.page(rows, req);
        });

        // ---- part types and their sub-types ----
        server.on("androidBasic_ajaxGetPartTypes", req -> types(store.table("partType")));
        server.on("androidBasic_ajaxGetPartTypeDetails", req -> types(store.select("partTypeDetail",
                detail -> detail.optString("typeId").equals(req.get("typeId")))));
        server.on("androidBasic_ajaxSavePartType", req -> saveType(store, "partType", null, req));
        server.on("androidBasic_ajaxModifyPartType", req -> saveType(store, "partType", req.get("id"), req));
        server.on("androidBasic_ajaxSavePartTypeDetail", req -> saveType(store, "partTypeDetail", null, req));
        server.on("androidBasic_ajaxModifyPartTypeDetail", req -> saveType(store, "partTypeDetail", req.get("id"), req));
        // The screen deletes types and sub-types alike through this method.
        server.on("androidBasic_ajaxDeletePartType", req -> {
            String id = req.get("id");
            if (store.find("partType", id) != null) {
                refuseIfUsed(store, "partInfo", "partType", id);
                refuseIfUsed(store, "partTypeDetail", "typeId", id);
                store.delete("partType", id);
            } else if (store.find("partTypeDetail", id) != null) {
                refuseIfUsed(store, "partInfo", "partTypeTwo", id);
                store.delete("partTypeDetail", id);
            } else {
                throw new BackendServer.Refusal("该类别不存在");
            }
            return "";
        });

        // ---- service items ----
        server.on("androidCommon_ajaxGetServerItems", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject item : StockArea.newestFirst(store.table("serverItem"))) {
                if (StockArea.has(req, item.optString("name"), item.optString("no"))) {
                    rows.add(new JSONObject().element("id", item.getString("id")).element("name", item.optString("name"))
                            .element("workPrice", item.optString("workPrice")).element("workTime", item.optString("workTime"))
                            .element("workFee", item.optString("workFee")));
                }
            }
            return StockArea.page(rows, req);
        });

        server.on("androidCommon_ajaxGetServerItemNo", req -> nextNo(store, "serverType", req.get("typeDetail"), "serverItem", "serverType"));

        server.on("androidQueryId_ajaxQueryOneServerItemAndOther", req -> {
            JSONObject item = store.find("serverItem", req.get("id"));
            JSONObject value = item == null ? new JSONObject().element("id", "") : JSONObject.fromObject(item);
            value.put("autoCreateNo", "1");
            value.put("serverTypeArray", idNames(store.table("serverType")));
            if (item != null) {
                value.put("typeId", item.optString("serverType"));
            }
            return value;
        });

        server.on("androidCommon_ajaxSaveServerItem", req -> {
            JSONObject item = store.find("serverItem", req.get("id"));
            for (JSONObject other : store.table("serverItem")) {
                if (other != item && other.optString("no").equals(req.get("no"))) {
                    throw new BackendServer.Refusal("项目编码 " + req.get("no") + " 已存在");
                }
            }
            if (item == null) {
                item = store.insert("serverItem", new JSONObject());
            }
            for (String field : new String[]{"name", "no", "workPrice", "workTime", "priceIn", "serverType"}) {
                item.put(field, req.get(field));
            }
            item.put("workFee", StockArea.money(StockArea.dec(req.get("workPrice")).multiply(StockArea.dec(req.get("workTime")))));
            return item.getString("id");
        });

        server.on("androidCommon_ajaxGetServerItemInfo", req -> {
            JSONObject item = store.find("serverItem", req.get("id"));
            if (item == null) {
                throw new BackendServer.Refusal("服务项目不存在");
            }
            JSONObject value = new JSONObject().element("typeName", name(store, "serverType", item.optString("serverType")));
            for (String field : new String[]{"name", "no", "workPrice", "workTime", "workFee", "priceIn"}) {
                value.put(field, item.optString(field));
            }
            return value;
        });

        server.on("androidCommon_ajaxGetServerItemUses", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String[] kind : new String[][]{{"repairRegister", "维修"}, {"washCar", "洗车"}}) {
                for (JSONObject bill : StockArea.newestFirst(store.table(kind[0]))) {
                    for (Object o : StockArea.arr(bill, "serverArray")) {
                        JSONObject row = (JSONObject) o;
                        if (row.optString("serverItemId", row.optString("id")).equals(req.get("id"))) {
                            rows.add(new JSONObject().element("repairType", kind[1]).element("createBillTime", bill.optString("createBillTime"))
                                    .element("plateNo", plateNo(store, bill)).element("workPrice", row.optString("workPrice"))
                                    .element("workTime", row.optString("workTime"))
                                    .element("workFee", StockArea.money(StockArea.afterDiscount(row.optString("workPrice"), row.optString("workTime"), row.optString("discount")))));
                        }
                    }
                }
            }
            return StockArea.page(rows, req);
        });

        // ---- service types ----
        server.on("androidBasic_ajaxGetServerTypes", req -> types(store.table("serverType")));
        server.on("androidBasic_ajaxSaveServerType", req -> saveType(store, "serverType", null, req));
        server.on("androidBasic_ajaxModifyServerType", req -> saveType(store, "serverType", req.get("id"), req));
        server.on("androidBasic_ajaxDeleteServerType", req -> {
            StockArea.bill(store, "serverType", req.get("id"));
            refuseIfUsed(store, "serverItem", "serverType", req.get("id"));
            store.delete("serverType", req.get("id"));
            return "";
        });
    }

    /** A part's 简码, made from its name as the add screen makes it: each Chinese character's pinyin initial, upper case. */
    private static String pinYin(JSONObject part) throws Exception {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        StringBuilder code = new StringBuilder();
        for (char c : part.optString("name").toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            code.append(pinyin == null ? c : pinyin[0].charAt(0));
        }
        return code.toString();
    }

    /** Adds (id null) or changes a type or sub-type from the posted name, no and typeId. */
    private static String saveType(Store store, String table, String id, BackendServer.Request req) throws BackendServer.Refusal {
        JSONObject type = id == null ? store.insert(table, new JSONObject()) : StockArea.bill(store, table, id);
        type.put("name", req.get("name"));
        type.put("no", req.get("no"));
        if (table.equals("partTypeDetail")) {
            type.put("typeId", req.get("typeId"));
        }
        return type.getString("id");
    }

    private static void refuseIfUsed(Store store, String table, String field, String id) throws BackendServer.Refusal {
        if (!store.select(table, row -> row.optString(field).equals(id)).isEmpty()) {
            throw new BackendServer.Refusal("该类别已被使用，不能删除");
        }
    }

    /** The type's code followed by the next free three-digit serial, e.g. JY001. */
    private static String nextNo(Store store, String typeTable, String typeId, String itemTable, String typeField) {
        JSONObject type = store.find(typeTable, typeId);
        String code = type == null ? "" : type.optString("no").toUpperCase();
        int serial = store.select(itemTable, item -> item.optString(typeField).equals(typeId)).size();
        while (true) {
            String no = code + String.format("%03d", ++serial);
            if (store.select(itemTable, item -> item.optString("no").equals(no)).isEmpty()) {
                return no;
            }
        }
    }

    private static JSONArray types(List<JSONObject> rows) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject type = new JSONObject().element("id", row.getString("id")).element("name", row.optString("name"))
                    .element("no", row.optString("no"));
            if (row.has("typeId")) {
                type.put("typeId", row.optString("typeId"));
            }
            array.add(type);
        }
        return array;
    }

    private static JSONArray idNames(List<JSONObject> rows) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.add(new JSONObject().element("id", row.getString("id")).element("name", row.optString("name")));
        }
        return array;
    }

    private static String name(Store store, String table, String id) {
        JSONObject row = store.find(table, id);
        return row == null ? "" : row.optString("name");
    }

    private static String plateNo(Store store, JSONObject bill) {
        JSONObject car = store.find("carInfo", bill.optString("carId"));
        return car == null ? bill.optString("plateNo") : car.optString("plateNo");
    }
}
