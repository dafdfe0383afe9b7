/*
 * Registers request handlers on a BackendServer for car wash orders and car inspections, keeping
 * both as JSON rows in the server's shared Store and rejecting bad requests by throwing
 * BackendServer.Refusal. Saving a wash order recomputes its fees: each service and part row is
 * priced after discount, rows that carry a cardServerPartId are also summed into timesFee, and
 * needPay is the total less timesFee plus adjustFee. A wash order can be edited or deleted only
 * while REGISTERED; work-over takes its parts out of stock through moveParts and sets WORKOVER,
 * and going back puts them in again and returns it to REGISTERED. An inspection can be saved or
 * deleted only while WAITING, and reads merge its saved rating values into the package's item tree
 * through examItems. Both list handlers go through the rows newest first, skip those the request's
 * filter does not match, and hand the rest to StockArea.page; the inspection list also counts the
 * good, ok and bad ratings of each bill.
 */
package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the backend stand-in: see BackendServer. Car wash orders and car inspections.
 *
 * Tables kept here (field names as the app posts them):
 * - washCar: a wash order: carId, plateNo (the plate mark the screen posts), workGroupId,
 *   createBillTime, adjustFee, serverArray [{id (the service item), cardServerPartId,
 *   serverItemName, workPrice, workTime, discount, persons, remark}], partArray [{partInfoId,
 *   partInfoName, depotHouseId, price, number, discount, cardServerPartId, persons, remark}], the
 *   sums serverFee, partFee, totalFee, timesFee (card rows), needPay, and operatorId, customerId,
 *   billState REGISTERED / WORKOVER (its parts are out of stock; workOverTime) / CHARGED (set by
 *   RepairArea's charge, billType WASH_CAR).
 * - examCar: a car inspection: billNo, carId, repairRegisterId, packageId, agentId,
 *   createBillTime, remark, bigArray [{id, smallArray [{id, pointArray [{id, value good / ok /
 *   bad}]}]}], showWaiGuan, biaoJiArray [{type, left, top}], auditState WAITING / AUDIT.
 * Seeded: workGroup {id, name}; examCarPackage {id, name, waiGuan, bigArray [{id, name, smallArray
 * [{id, name, pointArray [{id, name, good, ok, bad}]}]}]} (the labels of the three ratings).
 */
class WashArea {

    static void register(BackendServer server) {
        Store store = server.store;

        // ---- wash orders ----
        server.on("androidQueryId_ajaxQueryOneWashCarAndOtherInfo", req -> {
            JSONObject wash = store.find("washCar", req.get("washCarId"));
            JSONObject value = wash == null ? new JSONObject() : washValue(store, wash);
            value.put("depotHouseArray", StockArea.depotHouses(store));
            value.put("defaultDepotHouseId", StockArea.defaultDepotHouse(store));
            JSONArray groups = new JSONArray();
            for (JSONObject group : store.table("workGroup")) {
                groups.add(new JSONObject().element("id", group.getString("id")).element("name", group.optString("name")));
            }
            value.put("workGroupArray", groups);
            if (wash == null) {
                value.put("washCarId", "");
                value.put("workGroupId", groups.isEmpty() ? "" : groups.getJSONObject(0).getString("id"));
                value.put("createBillTime", StockArea.now());
            }
            return value;
        });

        server.on("androidCommon_ajaxSaveWashCar", req -> {
            JSONObject wash = store.find("washCar", req.get("washCarId"));
            if (wash != null && !wash.optString("billState").equals("REGISTERED")) {
                throw new BackendServer.Refusal("该单已完工或已结算，不能修改");
            }
            JSONObject car = store.find("carInfo", req.get("carId"));
            if (car == null) {
                throw new BackendServer.Refusal("请选择车辆");
            }
            if (wash == null) {
                wash = store.insert("washCar", new JSONObject().element("billState", "REGISTERED")
                        .element("operatorId", req.user.optString("id")));
            }
            for (String field : new String[]{"carId", "plateNo", "workGroupId", "createBillTime", "adjustFee", "serverArray", "partArray"}) {
                wash.put(field, req.get(field));
            }
            wash.put("customerId", car.optString("customerId"));
            BigDecimal serverFee = BigDecimal.ZERO, partFee = BigDecimal.ZERO, times = BigDecimal.ZERO;
            for (Object o : StockArea.arr(wash, "serverArray")) {
                JSONObject row = (JSONObject) o;
                BigDecimal after = StockArea.afterDiscount(row.optString("workPrice"), row.optString("workTime"), row.optString("discount"));
                serverFee = serverFee.add(after);
                times = row.optString("cardServerPartId").isEmpty() ? times : times.add(after);
            }
            for (Object o : StockArea.arr(wash, "partArray")) {
                JSONObject row = (JSONObject) o;
                BigDecimal after = StockArea.afterDiscount(row.optString("price"), row.optString("number"), row.optString("discount"));
                partFee = partFee.add(after);
                times = row.optString("cardServerPartId").isEmpty() ? times : times.add(after);
            }
            BigDecimal total = serverFee.add(partFee);
            wash.put("serverFee", StockArea.money(serverFee));
            wash.put("partFee", StockArea.money(partFee));
            wash.put("totalFee", StockArea.money(total));
            wash.put("timesFee", StockArea.money(times));
            wash.put("needPay", StockArea.money(total.subtract(times).add(StockArea.dec(wash.optString("adjustFee")))));
            return wash.getString("id");
        });

        server.on("androidCommon_ajaxWashCarWorkOver_checkDepot", req -> {
            JSONObject wash = store.find("washCar", req.get("washCarId"));
            return wash == null ? "-1" : StockArea.shortages(store, StockArea.arr(wash, "partArray"));
        });

        server.on("androidCommon_ajaxWashCarWorkOver", req -> {
            JSONObject wash = StockArea.bill(store, "washCar", req.get("washCarId"));
            if (!wash.optString("billState").equals("REGISTERED")) {
                throw new BackendServer.Refusal("该单已完工");
            }
            moveParts(store, wash, -1);
            wash.put("billState", "WORKOVER");
            wash.put("workOverTime", StockArea.now());
            return wash.getString("id");
        });

        server.on("androidCommon_ajaxWashCarBackWorkOver", req -> {
            JSONObject wash = StockArea.bill(store, "washCar", req.get("washCarId"));
            if (!wash.optString("billState").equals("WORKOVER")) {
                throw new BackendServer.Refusal(StockArea.charged(wash) ? "该单已结算，请先反结算" : "该单还未完工");
            }
            moveParts(store, wash, 1);
            wash.put("billState", "REGISTERED");
            wash.remove("workOverTime");
            return wash.getString("id");
        });

        server.on("androidCommon_ajaxWashCarBackCharge", req -> {
            StockArea.backCharge(store, "WASH_CAR", StockArea.bill(store, "washCar", req.get("washCarId")));
            return "";
        });

        server.on("androidCommon_ajaxDeleteWashCar", req -> {
            JSONObject wash = StockArea.bill(store, "washCar", req.get("washCarId"));
            if (!wash.optString("billState").equals("REGISTERED")) {
                throw new BackendServer.Refusal("该单已完工或已结算，不能删除");
            }
            store.delete("washCar", wash.getString("id"));
            return "";
        });

        server.on("androidCommon_ajaxGetWashCarLists", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject wash : StockArea.newestFirst(store.table("washCar"))) {
                JSONObject car = car(store, wash);
                String customerName = customerName(store, wash);
                String state = req.get("billState");
                if (!StockArea.has(req, wash.optString("plateNo"), car.optString("plateNo"), customerName)
                        || !state.isEmpty() && !state.equals(wash.optString("billState"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                for (String field : new String[]{"id", "createBillTime", "plateNo", "needPay", "operatorId"}) {
                    row.put(field, wash.optString(field));
                }
                row.put("carModel", car.optString("carModel"));
                row.put("customerName", customerName);
                row.put("state", RepairArea.stateName(wash.optString("billState")));
                rows.add(row);
            }
            return StockArea.page(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneWashCarStatic", req -> washStatic(store, req.get("washCarId")));
        // The local page asks with the wash order's id, or with none for the shop and its packages.
        server.on("androidWeb_ajaxGetMainInfo", req -> req.get("id").isEmpty()
                ? new JSONObject().element("shopName", req.user.optString("shopName")).element("packageArray", idNames(store.table("examCarPackage")))
                : washStatic(store, req.get("id")));
        server.on("androidWeb_ajaxQueryOnePackage", req -> {
            JSONObject pack = store.find("examCarPackage", req.get("id"));
            if (pack == null) {
                throw new BackendServer.Refusal("套餐不存在");
            }
            return pack;
        });

        // ---- car inspections ----
        server.on("androidQueryId_ajaxQueryOneExamCarAndOther", req -> {
            JSONObject exam = store.find("examCar", req.get("id"));
            JSONObject value = new JSONObject();
            value.put("packageArray", idNames(store.table("examCarPackage")));
            value.put("agentArray", StockArea.agents(store));
            if (exam == null) {
                JSONObject register = store.find("repairRegister", req.get("repairRegisterId"));
                JSONObject car = register == null ? new JSONObject() : car(store, register);
                value.put("showWaiGuan", false);
                value.put("biaoJiArray", new JSONArray());
                value.put("bigArray", new JSONArray());
                value.put("billId", "");
                value.put("billNo", "");
                value.put("carId", car.optString("id"));
                value.put("plateNo", car.optString("plateNo"));
                value.put("registerId", register == null ? "" : register.getString("id"));
                value.put("registerNo", register == null ? "无" : register.optString("billNo"));
                value.put("packageId", "");
                value.put("packageName", "");
                value.put("agentId", req.user.optString("id"));
                value.put("createBillTime", StockArea.now());
                value.put("remark", "");
                return value;
            }
            JSONObject pack = store.find("examCarPackage", exam.optString("packageId"));
            JSONObject register = store.find("repairRegister", exam.optString("repairRegisterId"));
            value.put("showWaiGuan", exam.optString("showWaiGuan").equals("true"));
            value.put("biaoJiArray", StockArea.arr(exam, "biaoJiArray"));
            value.put("bigArray", examItems(pack, exam));
            value.put("billId", exam.getString("id"));
            value.put("billNo", exam.optString("billNo"));
            value.put("carId", exam.optString("carId"));
            value.put("plateNo", car(store, exam).optString("plateNo"));
            value.put("registerId", exam.optString("repairRegisterId"));
            value.put("registerNo", register == null ? "无" : register.optString("billNo"));
            value.put("packageId", exam.optString("packageId"));
            value.put("packageName", pack == null ? "" : pack.optString("name"));
            for (String field : new String[]{"agentId", "createBillTime", "remark"}) {
                value.put(field, exam.optString(field));
            }
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneExamCarPackage", req -> {
            JSONObject pack = store.find("examCarPackage", req.get("id"));
            if (pack == null) {
                throw new BackendServer.Refusal("查车套餐不存在");
            }
            return new JSONObject().element("waiGuan", pack.optBoolean("waiGuan")).element("bigArray", examItems(pack, null));
        });

        server.on("androidCommonTwo_ajaxSaveExamCar", req -> {
            JSONObject exam = store.find("examCar", req.get("billId"));
            if (exam != null && exam.optString("auditState").equals("AUDIT")) {
                throw new BackendServer.Refusal("该单已审核，不能修改");
            }
            if (store.find("carInfo", req.get("carId")) == null) {
                throw new BackendServer.Refusal("请选择车辆");
            }
            if (exam == null) {
                exam = store.insert("examCar", new JSONObject().element("auditState", "WAITING")
                        .element("operatorId", req.user.optString("id")));
                exam.put("billNo", "CC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + exam.getString("id"));
            }
            for (String field : new String[]{"createBillTime", "carId", "repairRegisterId", "packageId", "agentId", "remark",
                    "bigArray", "showWaiGuan", "biaoJiArray"}) {
                exam.put(field, req.get(field));
            }
            return exam.getString("id");
        });

        server.on("androidCommonTwo_auditObjExamCar", req -> {
            JSONObject exam = StockArea.bill(store, "examCar", req.get("id"));
            if (exam.optString("auditState").equals("AUDIT")) {
                throw new BackendServer.Refusal("该单已审核");
            }
            exam.put("auditState", "AUDIT");
            return "";
        });

        server.on("androidCommonTwo_backAuditObjExamCar", req -> {
            JSONObject exam = StockArea.bill(store, "examCar", req.get("id"));
            if (!exam.optString("auditState").equals("AUDIT")) {
                throw new BackendServer.Refusal("该单还未审核");
            }
            exam.put("auditState", "WAITING");
            return "";
        });

        server.on("androidCommonTwo_ajaxDeleteExamCar", req -> {
            JSONObject exam = StockArea.bill(store, "examCar", req.get("id"));
            if (exam.optString("auditState").equals("AUDIT")) {
                throw new BackendServer.Refusal("该单已审核，不能删除");
            }
            store.delete("examCar", exam.getString("id"));
            return "";
        });

        server.on("androidCommonTwo_ajaxGetExamCarLists", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject exam : StockArea.newestFirst(store.table("examCar"))) {
                JSONObject car = car(store, exam);
                String customerName = customerName(store, exam);
                if (!StockArea.has(req, car.optString("plateNo"), customerName, exam.optString("billNo"))) {
                    continue;
                }
                Map<String, Integer> counts = new HashMap<>();
                for (Object big : StockArea.arr(exam, "bigArray")) {
                    for (Object small : ((JSONObject) big).getJSONArray("smallArray")) {
                        for (Object point : ((JSONObject) small).getJSONArray("pointArray")) {
                            counts.merge(((JSONObject) point).optString("value"), 1, Integer::sum);
                        }
                    }
                }
                JSONObject register = store.find("repairRegister", exam.optString("repairRegisterId"));
                JSONObject row = new JSONObject();
                row.put("id", exam.getString("id"));
                row.put("createBillTime", exam.optString("createBillTime"));
                row.put("plateNo", car.optString("plateNo"));
                row.put("customerName", customerName);
                row.put("agentName", StockArea.userName(store, exam.optString("agentId")));
                row.put("registerNo", register == null ? "无" : register.optString("billNo"));
                row.put("goodNumber", "好" + counts.getOrDefault("good", 0) + " 中" + counts.getOrDefault("ok", 0)
                        + " 差" + counts.getOrDefault("bad", 0));
                row.put("auditState", exam.optString("auditState"));
                row.put("auditStateText", exam.optString("auditState").equals("AUDIT") ? "已审核" : "未审核");
                rows.add(row);
            }
            return StockArea.page(rows, req);
        });
    }

    /** Takes the parts of a wash order out of stock (sign -1) or puts them back (sign 1). */
    private static void moveParts(Store store, JSONObject wash, int sign) {
        for (Object o : StockArea.arr(wash, "partArray")) {
            JSONObject row = (JSONObject) o;
            if (!row.optString("partInfoId").isEmpty()) {
                StockArea.changeStock(store, row.optString("partInfoId"), row.optString("depotHouseId"),
                        sign * StockArea.dec(row.optString("number")).doubleValue(), "washCar", wash.getString("id"));
            }
        }
    }

    /** What the wash order screens read back: head fields and the rows in the form they parse. */
    private static JSONObject washValue(Store store, JSONObject wash) {
        JSONObject car = car(store, wash);
        JSONObject customer = store.find("customerInfo", car.optString("customerId"));
        JSONObject value = new JSONObject();
        value.put("washCarId", wash.getString("id"));
        value.put("carInfoId", wash.optString("carId"));
        value.put("plateNo", car.optString("plateNo"));
        value.put("plateNoTwo", wash.optString("plateNo"));
        for (String field : new String[]{"workGroupId", "createBillTime", "adjustFee", "serverFee", "partFee", "totalFee", "timesFee", "needPay"}) {
            value.put(field, wash.optString(field));
        }
        for (String field : new String[]{"discount", "discountPart"}) {
            String discount = car.optString(field, customer == null ? "" : customer.optString(field));
            value.put(field, discount.isEmpty() ? "1" : discount);
        }
        JSONArray servers = new JSONArray();
        for (Object o : StockArea.arr(wash, "serverArray")) {
            JSONObject row = JSONObject.fromObject(o);
            row.put("serverItemId", row.optString("id"));
            row.put("coupon", coupon(row.optString("workPrice"), row.optString("workTime"), row.optString("discount")));
            servers.add(withPersons(row));
        }
        value.put("serverArray", servers);
        JSONArray parts = new JSONArray();
        for (Object o : StockArea.arr(wash, "partArray")) {
            JSONObject row = JSONObject.fromObject(o);
            row.put("salePrice", row.optString("price"));
            row.put("coupon", coupon(row.optString("price"), row.optString("number"), row.optString("discount")));
            row.put("urgentPartInfoId", row.optString("urgentPartInfoId"));
            row.put("depotHouseName", StockArea.depotHouseName(store, row.optString("depotHouseId")));
            parts.add(withPersons(row));
        }
        value.put("partArray", parts);
        return value;
    }

    /** The read-only view of a wash order (state as text, the debt, the photos). */
    private static JSONObject washStatic(Store store, String id) {
        JSONObject wash = store.find("washCar", id);
        if (wash == null) {
            return new JSONObject().element("washCarId", "");
        }
        JSONObject value = washValue(store, wash);
        value.put("billState", RepairArea.stateName(wash.optString("billState")));
        value.put("debtFee", wash.optString("debtFee", wash.optString("needPay")));
        JSONObject images = PhotoArea.repairImage(store, "washCarId", wash.getString("id"));
        for (String field : new String[]{"imageArrayBefore", "imageArray", "imageArrayAfter"}) {
            value.put(field, images.getJSONArray(field));
        }
        return value;
    }

    private static String coupon(String price, String number, String discount) {
        BigDecimal total = StockArea.dec(price).multiply(StockArea.dec(number));
        return StockArea.money(total.subtract(StockArea.afterDiscount(price, number, discount)));
    }

    private static JSONObject withPersons(JSONObject row) {
        for (String field : new String[]{"cardServerPartId", "repairPersonId", "repairPersonName", "salePersonId", "salePersonName", "remark"}) {
            row.put(field, row.optString(field));
        }
        return row;
    }

    /** The items of an inspection package, each rating point with the value the bill holds (if any). */
    private static JSONArray examItems(JSONObject pack, JSONObject exam) {
        Map<String, String> values = new HashMap<>();
        if (exam != null) {
            for (Object big : StockArea.arr(exam, "bigArray")) {
                for (Object small : ((JSONObject) big).getJSONArray("smallArray")) {
                    for (Object point : ((JSONObject) small).getJSONArray("pointArray")) {
                        values.put(((JSONObject) point).optString("id"), ((JSONObject) point).optString("value"));
                    }
                }
            }
        }
        String billId = exam == null ? "" : exam.getString("id");
        JSONArray bigs = new JSONArray();
        if (pack == null) {
            return bigs;
        }
        for (Object b : pack.getJSONArray("bigArray")) {
            JSONObject big = JSONObject.fromObject(b).element("billId", billId);
            JSONArray smalls = new JSONArray();
            for (Object s : big.getJSONArray("smallArray")) {
                JSONObject small = JSONObject.fromObject(s).element("billId", billId);
                JSONArray points = new JSONArray();
                for (Object p : small.getJSONArray("pointArray")) {
                    JSONObject point = JSONObject.fromObject(p).element("billId", billId);
                    point.put("value", values.getOrDefault(point.optString("id"), ""));
                    points.add(point);
                }
                small.put("pointArray", points);
                smalls.add(small);
            }
            big.put("smallArray", smalls);
            bigs.add(big);
        }
        return bigs;
    }

    private static JSONArray idNames(List<JSONObject> rows) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.add(new JSONObject().element("id", row.getString("id")).element("name", row.optString("name")));
        }
        return array;
    }

    private static JSONObject car(Store store, JSONObject bill) {
        JSONObject car = store.find("carInfo", bill.optString("carId"));
        return car == null ? new JSONObject() : car;
    }

    private static String customerName(Store store, JSONObject bill) {
        JSONObject customer = store.find("customerInfo", car(store, bill).optString("customerId"));
        return customer == null ? "" : customer.optString("customerName");
    }
}
