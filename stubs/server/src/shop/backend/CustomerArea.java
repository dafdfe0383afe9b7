/*
 * Registers the handlers for customer and car lists, details, forms and saves, car brands and
 * styles, repair history and come-go accounts, reading and changing the Store's tables directly.
 * The customer and car lists keep rows whose search fields contain the search text and whose
 * customerType matches when one is given, then pass them to pageOf for ten rows a page. Saves that
 * carry a plate refuse it when another car already holds it. comeGo gathers the customer's
 * charges, narrowed to one car's bills when a carId is given, and sets comeGoLeft to the
 * customer's needGain less preGain.
 */
package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of the backend stand-in: customers and cars. See BackendServer.
 * Tables: "customerInfo" (customerName, customerType (a customerType id), manager (a user id),
 * companyName, telephone, gender MALE / FEMALE, province, city, area (RegionData ids), address,
 * createTime), "carInfo" (customerId, plateNo, brandId, styleId, carModel, carFrameNo, carEnginNo,
 * insureTime, currentMiles, nextMaintainTime, nextMaintainMiles, carRemark, imageArray (file
 * names), maintainRevisitTime, maintainRevisitRemark, insureRevisitTime, insureRevisitRemark).
 * Reference lists from the seed: "carBrand" {id, name, ziMu}, "carStyle" {id, brandId, name}.
 * Reads "customerType" {id, name} (AccountArea), "user" (CommonArea: managers), "repairRegister"
 * (RepairArea), "clubCard" and "cardServerPart" (CardArea), and for the come-go accounts the
 * charges of RepairArea's generic charge (AccountArea.CHARGES) with the needGain / preGain it keeps
 * on the customer.
 */
class CustomerArea {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("androidCommon_ajaxGetCustomerInfos", req -> {
            String search = req.get("searchStr").trim();
            String type = req.get("customerType");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject customer : store.table("customerInfo")) {
                String plates = plates(store, customer.getString("id"));
                if ((!type.isEmpty() && !customer.optString("customerType").equals(type))
                        || !(customer.optString("customerName").contains(search)
                        || customer.optString("telephone").contains(search) || plates.contains(search))) {
                    continue;
                }
                JSONObject row = customerRow(store, customer);
                row.put("plateNo", plates);
                row.put("comeGoLeft", comeGo(store, customer.getString("id"), "").getString("comeGoLeft"));
                rows.add(row);
            }
            return pageOf(rows, req);
        });

        server.on("androidCommon_ajaxGetCustomerSearchInfos", req -> {
            JSONObject value = new JSONObject();
            value.put("customerTypeArray", idNames(store.table("customerType"), "name"));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneCustomerInfoAndOther", req -> {
            JSONObject customer = store.find("customerInfo", req.get("customerId"));
            JSONObject info = new JSONObject();
            info.put("customerId", "");
            info.put("manager", "");
            if (customer != null) {
                info.putAll(customer);
                info.put("customerId", customer.getString("id"));
            }
            JSONObject value = new JSONObject();
            value.put("customerInfo", info);
            value.put("customerTypes", idNames(store.table("customerType"), "name"));
            value.put("managers", idNames(store.table("user"), "fullName"));
            return value;
        });

        server.on("androidCommon_ajaxSaveCustomerInfo", req -> {
            JSONObject customer = saveCustomer(store, req, store.find("customerInfo", req.get("customerId")));
            return customer.getString("id");
        });

        server.on("androidCommon_ajaxGetCustomerInfo", req -> {
            JSONObject customer = store.find("customerInfo", req.get("id"));
            if (customer == null) {
                return refusedInfo("客户不存在");
            }
            JSONObject value = customerDetail(store, customer, "");
            value.put("plateNo", plates(store, customer.getString("id")));
            return value;
        });

        server.on("androidCommon_ajaxGetCustomerCarInfos", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : carsOf(store, req.get("id"))) {
                JSONObject row = new JSONObject();
                row.put("id", car.getString("id"));
                row.put("plateNo", car.optString("plateNo"));
                row.put("carModel", car.optString("carModel"));
                row.put("totalTimes", String.valueOf(repairsOf(store, car.getString("id")).size()));
                row.put("nextMaintainTime", car.optString("nextMaintainTime"));
                rows.add(row);
            }
            return pageOf(rows, req);
        });

        server.on("androidCommon_ajaxGetCustomerRepairRegister", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : carsOf(store, req.get("id"))) {
                for (JSONObject order : repairsOf(store, car.getString("id"))) {
                    rows.add(repairRow(store, order, car));
                }
            }
            return pageOf(rows, req);
        });

        server.on("androidCommon_ajaxGetCarRepairRegister", req -> {
            JSONObject car = store.find("carInfo", req.get("carId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : car == null ? new ArrayList<JSONObject>() : repairsOf(store, car.getString("id"))) {
                rows.add(repairRow(store, order, car));
            }
            return pageOf(rows, req);
        });

        // From the customer detail the "id" extra names the customer; from the car detail only
        // "carId" is there (the other one arrives as "null").
        server.on("androidCommon_ajaxGetCustomerComeGoAccount", req -> {
            JSONObject car = store.find("carInfo", req.get("carId"));
            String customerId = car != null ? car.optString("customerId") : req.get("id");
            JSONArray bills = comeGo(store, customerId, car != null ? car.getString("id") : "").getJSONArray("bills");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < bills.size(); i++) {
                rows.add(bills.getJSONObject(i));
            }
            return pageOf(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneCarAndCustomerInfoAndOther", req -> {
            JSONObject value = new JSONObject();
            value.put("carInfo", carForm(store, store.find("carInfo", req.get("carId"))));
            value.put("customerTypes", idNames(store.table("customerType"), "name"));
            value.put("managers", idNames(store.table("user"), "fullName"));
            return value;
        });

        server.on("androidCommon_ajaxSaveCustomerAndCarInfo", req -> {
            refuseTakenPlate(store, req.get("plateNo"), "");
            JSONObject customer = saveCustomer(store, req, null);
            JSONObject car = saveCar(store, req, null, customer.getString("id"));
            JSONObject value = carResult(store, car);
            value.put("customerId", customer.getString("id"));
            value.put("carId", car.getString("id"));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneCarInfo", req -> {
            JSONObject car = store.find("carInfo", req.get("carId"));
            if (car == null) {
                throw new BackendServer.Refusal("车辆不存在");
            }
            JSONObject value = new JSONObject();
            value.put("carId", car.getString("id"));
            for (String key : new String[] {"plateNo", "carModel", "carFrameNo", "insureTime", "nextMaintainTime", "nextMaintainMiles"}) {
                value.put(key, car.optString(key));
            }
            return value;
        });

        server.on("androidCommon_ajaxModifyCarInfo", req -> {
            JSONObject car = store.find("carInfo", req.get("carId"));
            if (car == null) {
                throw new BackendServer.Refusal("车辆不存在");
            }
            refuseTakenPlate(store, req.get("plateNo"), car.getString("id"));
            for (String key : new String[] {"plateNo", "carModel", "carFrameNo", "insureTime", "nextMaintainTime", "nextMaintainMiles"}) {
                car.put(key, req.get(key));
            }
            return "保存成功";
        });

        server.on("androidCommon_ajaxGetCarInfos", req -> carList(store, req, false));

        server.on("androidCommon_ajaxGetSelectCarInfos", req -> carList(store, req, true));

        server.on("androidCommon_ajaxGetCarInfo", req -> {
            JSONObject car = store.find("carInfo", req.get("id"));
            if (car == null) {
                return refusedInfo("车辆不存在");
            }
            JSONObject customer = store.find("customerInfo", car.optString("customerId"));
            JSONObject value = customerDetail(store, customer == null ? new JSONObject() : customer, car.getString("id"));
            for (String key : new String[] {"plateNo", "carModel", "carEnginNo", "insureTime", "currentMiles",
                    "nextMaintainTime", "nextMaintainMiles", "carRemark"}) {
                value.put(key, car.optString(key));
            }
            value.put("frameNo", car.optString("carFrameNo"));
            value.put("insureInfoName", "");
            value.put("buyTime", "");
            value.put("carCheckTime", "");
            value.put("principalMoney", value.getString("money"));
            value.put("imageArray", images(car));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneCarInfoAndOther", req -> {
            JSONObject car = store.find("carInfo", req.get("carId"));
            JSONObject value = new JSONObject();
            value.put("carInfo", carForm(store, car));
            value.put("customerTypes", idNames(store.table("customerType"), "name"));
            value.put("managers", idNames(store.table("user"), "fullName"));
            value.put("imageArray", car == null ? new JSONArray() : images(car));
            return value;
        });

        // The car form also edits its owner's telephone, address, type and manager.
        server.on("androidCommon_ajaxSaveCarInfo", req -> {
            JSONObject customer = store.find("customerInfo", req.get("customerId"));
            if (customer == null) {
                throw new BackendServer.Refusal("请选择客户");
            }
            JSONObject car = store.find("carInfo", req.get("carId"));
            refuseTakenPlate(store, req.get("plateNo"), car == null ? "" : car.getString("id"));
            for (String key : new String[] {"telephone", "address", "customerType", "manager"}) {
                customer.put(key, req.get(key));
            }
            car = saveCar(store, req, car, customer.getString("id"));
            JSONObject value = carResult(store, car);
            value.put("id", car.getString("id"));
            return value;
        });

        server.on("androidCommon_ajaxGetCarBrands", req -> {
            JSONArray groups = new JSONArray();
            List<String> letters = new ArrayList<>();
            for (JSONObject brand : store.table("carBrand")) {
                if (!letters.contains(brand.getString("ziMu"))) {
                    letters.add(brand.getString("ziMu"));
                }
            }
            letters.sort(null);
            for (String letter : letters) {
                JSONObject group = new JSONObject();
                group.put("ziMu", letter);
                group.put("array", idNames(store.select("carBrand", b -> b.getString("ziMu").equals(letter)), "name"));
                groups.add(group);
            }
            JSONObject value = new JSONObject();
            value.put("type", "carBrand");
            value.put("array", groups);
            return value;
        });

        server.on("androidCommon_ajaxGetCarStyles", req -> {
            JSONObject value = new JSONObject();
            value.put("array", idNames(store.select("carStyle", s -> s.getString("brandId").equals(req.get("brandId"))), "name"));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneCarInfoAttach", req -> {
            JSONObject car = store.find("carInfo", req.get("carInfoId"));
            if (car == null) {
                throw new BackendServer.Refusal("车辆不存在");
            }
            JSONObject customer = store.find("customerInfo", car.optString("customerId"));
            JSONObject value = new JSONObject();
            value.put("plateNo", car.optString("plateNo"));
            value.put("telephone", customer == null ? "" : customer.optString("telephone"));
            for (String key : ATTACH) {
                value.put(key, car.optString(key));
            }
            return value;
        });

        server.on("androidCommon_ajaxModifyCarInfoAttach", req -> {
            JSONObject car = store.find("carInfo", req.get("carInfoId"));
            if (car == null) {
                throw new BackendServer.Refusal("车辆不存在");
            }
            for (String key : ATTACH) {
                car.put(key, req.get(key));
            }
            return "保存成功";
        });

        server.on("androidCommon_ajaxQueryRepairHistory", req -> {
            List<JSONObject> orders = repairsOf(store, req.get("carId"));
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < orders.size(); i++) {
                JSONObject order = orders.get(i);
                JSONObject row = repairRow(store, order, store.find("carInfo", req.get("carId")));
                row.put("curIndex", String.valueOf(i + 1));
                row.put("mileNumber", order.optString("mileNumber"));
                JSONArray servers = new JSONArray();
                JSONArray items = array(order.opt("serverArray"));
                for (int j = 0; j < items.size(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    JSONObject line = new JSONObject();
                    line.put("serverItemName", item.optString("serverItemName"));
                    line.put("afterDiscount", afterDiscount(item, decimal(item.optString("workPrice"))
                            .multiply(decimal(item.optString("workTime")))));
                    servers.add(line);
                }
                JSONArray parts = new JSONArray();
                items = array(order.opt("partArray"));
                for (int j = 0; j < items.size(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    JSONObject line = new JSONObject();
                    line.put("partInfoName", item.optString("partInfoName"));
                    line.put("number", item.optString("number"));
                    line.put("afterDiscount", afterDiscount(item, decimal(item.optString("salePrice", item.optString("price")))
                            .multiply(decimal(item.optString("number")))));
                    parts.add(line);
                }
                row.put("serverArray", servers);
                row.put("partArray", parts);
                rows.add(row);
            }
            return pageOf(rows, req);
        });
    }

    static final String[] ATTACH = {"nextMaintainTime", "maintainRevisitTime", "maintainRevisitRemark",
            "insureTime", "insureRevisitTime", "insureRevisitRemark"};

    /** The refusal the detail tabs read: its message in the value's own "value". */
    static BackendServer.Raw refusedInfo(String message) {
        JSONObject value = new JSONObject();
        value.put("value", message);
        JSONObject answer = new JSONObject();
        answer.put("key", "0");
        answer.put("value", value);
        return new BackendServer.Raw(answer);
    }

    /** One page of rows as the list screens read it: curPage from the request, 10 rows a page. */
    static JSONObject pageOf(List<JSONObject> rows, BackendServer.Request req) {
        int curPage = Math.max(1, req.getInt("curPage", 1));
        JSONObject value = new JSONObject();
        value.put("array", Store.page(rows, curPage, PAGE_SIZE));
        value.put("totalRecord", String.valueOf(rows.size()));
        value.put("curPage", String.valueOf(curPage));
        value.put("totalPage", String.valueOf((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return value;
    }

    /** [{id, name}] of rows, the name taken from nameKey. */
    static JSONArray idNames(List<JSONObject> rows, String nameKey) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject();
            item.put("id", row.getString("id"));
            item.put("name", row.optString(nameKey));
            array.add(item);
        }
        return array;
    }

    /** The name of a row of table by id, "" when there is none. */
    static String nameOf(Store store, String table, String id, String nameKey) {
        JSONObject row = id == null || id.isEmpty() ? null : store.find(table, id);
        return row == null ? "" : row.optString(nameKey);
    }

    static List<JSONObject> carsOf(Store store, String customerId) {
        return store.select("carInfo", car -> car.optString("customerId").equals(customerId));
    }

    static String plates(Store store, String customerId) {
        List<String> plates = new ArrayList<>();
        for (JSONObject car : carsOf(store, customerId)) {
            plates.add(car.optString("plateNo"));
        }
        return String.join(",", plates);
    }

    /** The work orders of a car (RepairArea keeps its id as carId). */
    static List<JSONObject> repairsOf(Store store, String carId) {
        return store.select("repairRegister", order -> order.optString("carId").equals(carId));
    }

    /** The customer's member card (CardArea's clubCard), null when there is none. */
    static JSONObject cardOf(Store store, String customerId) {
        return customerId.isEmpty() ? null : CardArea.cardOfCustomer(store, customerId);
    }

    private static JSONObject customerRow(Store store, JSONObject customer) {
        JSONObject row = new JSONObject();
        row.put("id", customer.optString("id"));
        for (String key : new String[] {"customerName", "customerType", "manager", "gender", "telephone"}) {
            row.put(key, customer.optString(key));
        }
        JSONObject card = cardOf(store, customer.optString("id"));
        row.put("clubCardId", card == null ? "" : card.getString("id"));
        row.put("clubCardNo", card == null ? "" : card.optString("cardNo"));
        row.put("discount", customer.optString("discount"));
        row.put("discountPart", customer.optString("discountPart"));
        return row;
    }

    /** What the customer and car detail tabs show of the owner, his card and his accounts. */
    private static JSONObject customerDetail(Store store, JSONObject customer, String carId) {
        String customerId = customer.optString("id");
        JSONObject value = new JSONObject();
        value.put("customerName", customer.optString("customerName"));
        value.put("customerType", nameOf(store, "customerType", customer.optString("customerType"), "name"));
        value.put("telephone", customer.optString("telephone"));
        value.put("address", customer.optString("address"));
        value.put("company", customer.optString("companyName"));
        value.put("gender", customer.optString("gender").equals("MALE") ? "男" : customer.optString("gender").equals("FEMALE") ? "女" : "");
        value.put("ewm", "");
        JSONObject card = cardOf(store, customerId);
        value.put("clubCardId", card == null ? "" : card.getString("id"));
        value.put("clubCardNo", card == null ? "" : card.optString("cardNo"));
        value.put("clubCardType", card == null ? "" : nameOf(store, "cardType", card.optString("cardTypeId"), "name"));
        value.put("money", card == null ? "" : money(CardArea.balance(card)));
        BigDecimal times = BigDecimal.ZERO;
        for (JSONObject item : card == null ? new ArrayList<JSONObject>()
                : store.select("cardServerPart", i -> i.optString("cardId").equals(card.getString("id")))) {
            times = times.add(decimal(item.optString("number")));
        }
        value.put("times", times.stripTrailingZeros().toPlainString());
        JSONObject comeGo = comeGo(store, customerId, carId);
        for (String key : new String[] {"needGain", "needPay", "preGain", "prePay", "comeGoLeft"}) {
            value.put(key, comeGo.getString(key));
        }
        return value;
    }

    /**
     * The customer's come-go account: the charges of his bills (RepairArea's generic charge,
     * table AccountArea.CHARGES), only those of one car's bills when carId is given, with what
     * each still owes; and the sums RepairArea keeps on the customer (needGain: owed to the shop,
     * preGain: paid in advance). comeGoLeft is what he owes less what he has paid in advance.
     */
    static JSONObject comeGo(Store store, String customerId, String carId) {
        JSONArray bills = new JSONArray();
        for (JSONObject charge : store.table(AccountArea.CHARGES)) {
            String table = AccountArea.BILL_TABLES.get(charge.optString("billType"));
            JSONObject bill = table == null ? null : store.find(table, charge.optString("billId"));
            if (customerId.isEmpty() || !charge.optString("customerId").equals(customerId)
                    || (!carId.isEmpty() && (bill == null || !bill.optString("carId").equals(carId)))) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("id", charge.getString("id"));
            row.put("chargeBillType", AccountArea.BILL_NAMES.getOrDefault(charge.optString("billType"), charge.optString("billType")));
            row.put("createBillTime", charge.optString("createBillTime"));
            row.put("totalFee", charge.optString("needPay"));
            row.put("debtFee", charge.optString("debtFee"));
            bills.add(row);
        }
        JSONObject customer = customerId.isEmpty() ? null : store.find("customerInfo", customerId);
        JSONObject value = new JSONObject();
        value.put("bills", bills);
        for (String key : new String[] {"needGain", "needPay", "preGain", "prePay"}) {
            value.put(key, money(decimal(customer == null ? "" : customer.optString(key))));
        }
        value.put("comeGoLeft", money(decimal(value.getString("needGain")).subtract(decimal(value.getString("preGain")))));
        return value;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static JSONObject repairRow(Store store, JSONObject order, JSONObject car) {
        JSONObject row = new JSONObject();
        row.put("id", order.getString("id"));
        row.put("plateNo", car == null ? order.optString("plateNo") : car.optString("plateNo"));
        row.put("createBillTime", order.optString("createBillTime"));
        row.put("repairType", nameOf(store, "repairType", order.optString("repairTypeId"), "name"));
        // What the order comes to (RepairArea's needPay: its rows' total with the adjustment).
        row.put("totalFee", order.optString("needPay", order.optString("totalFee")));
        return row;
    }

    private static JSONObject carList(Store store, BackendServer.Request req, boolean select) {
        String search = req.get("searchStr").trim();
        String type = req.get("customerType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject car : store.table("carInfo")) {
            JSONObject customer = store.find("customerInfo", car.optString("customerId"));
            if (customer == null) {
                customer = new JSONObject();
            }
            if ((!type.isEmpty() && !customer.optString("customerType").equals(type))
                    || !(car.optString("plateNo").contains(search) || customer.optString("customerName").contains(search)
                    || customer.optString("telephone").contains(search))) {
                continue;
            }
            JSONObject row = customerRow(store, customer);
            row.put("id", car.getString("id"));
            row.put("plateNo", car.optString("plateNo"));
            row.put("carModel", car.optString("carModel"));
            row.put("currentMiles", car.optString("currentMiles"));
            row.put("fullInfo", String.valueOf(!car.optString("carModel").isEmpty() && !car.optString("carFrameNo").isEmpty()));
            if (!select) {
                row.put("comeGoLeft", comeGo(store, customer.optString("id"), "").getString("comeGoLeft"));
            }
            rows.add(row);
        }
        return pageOf(rows, req);
    }

    /** The carInfo object of the car forms: an empty carId (and manager) for a new car. */
    private static JSONObject carForm(Store store, JSONObject car) {
        JSONObject form = new JSONObject();
        form.put("carId", "");
        form.put("manager", "");
        if (car == null) {
            return form;
        }
        JSONObject customer = store.find("customerInfo", car.optString("customerId"));
        if (customer != null) {
            form.putAll(customer);
        }
        for (String key : new String[] {"customerId", "plateNo", "brandId", "styleId", "carModel", "carFrameNo", "carEnginNo",
                "insureTime", "currentMiles", "nextMaintainMiles", "nextMaintainTime", "carRemark"}) {
            form.put(key, car.optString(key));
        }
        form.put("carId", car.getString("id"));
        form.put("manager", customer == null ? "" : customer.optString("manager"));
        form.put("customerType", customer == null ? "" : customer.optString("customerType"));
        return form;
    }

    /** What the car forms hand back to their caller after a save. */
    private static JSONObject carResult(Store store, JSONObject car) {
        JSONObject customer = store.find("customerInfo", car.optString("customerId"));
        JSONObject row = customerRow(store, customer);
        JSONObject value = new JSONObject();
        for (String key : new String[] {"customerName", "telephone", "discount", "discountPart"}) {
            value.put(key, row.getString(key));
        }
        for (String key : new String[] {"plateNo", "carModel", "currentMiles"}) {
            value.put(key, car.optString(key));
        }
        return value;
    }

    private static JSONObject saveCustomer(Store store, BackendServer.Request req, JSONObject customer) {
        if (customer == null) {
            customer = new JSONObject();
            customer.put("createTime", now("yyyy-MM-dd HH:mm"));
            store.insert("customerInfo", customer);
        }
        for (String key : new String[] {"customerName", "customerType", "manager", "companyName", "telephone",
                "gender", "province", "city", "area"}) {
            customer.put(key, req.get(key));
        }
        if (req.params.containsKey("address")) {
            customer.put("address", req.get("address"));
        }
        return customer;
    }

    private static JSONObject saveCar(Store store, BackendServer.Request req, JSONObject car, String customerId) {
        if (car == null) {
            car = new JSONObject();
            store.insert("carInfo", car);
        }
        car.put("customerId", customerId);
        for (String key : new String[] {"plateNo", "brandId", "styleId", "carModel", "carFrameNo", "carEnginNo",
                "insureTime", "currentMiles", "nextMaintainMiles", "nextMaintainTime", "carRemark"}) {
            if (req.params.containsKey(key)) {
                car.put(key, req.get(key));
            }
        }
        car.put("imageArray", array(req.get("imageArray")));
        return car;
    }

    private static void refuseTakenPlate(Store store, String plateNo, String carId) throws BackendServer.Refusal {
        for (JSONObject car : store.table("carInfo")) {
            if (car.optString("plateNo").equals(plateNo.trim()) && !car.getString("id").equals(carId)) {
                throw new BackendServer.Refusal("车牌号码已存在");
            }
        }
    }

    private static JSONArray images(JSONObject car) {
        return array(car.opt("imageArray"));
    }

    /** A JSON array as stored (json-lib keeps a posted "[...]" as an array) or as posted text. */
    static JSONArray array(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return value == null || value.toString().trim().isEmpty() ? new JSONArray() : JSONArray.fromObject(value.toString());
    }

    static String now(String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
    }

    static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The row's afterDiscount as RepairArea keeps it, else amount times its discount factor. */
    private static String afterDiscount(JSONObject item, BigDecimal amount) {
        if (!item.optString("afterDiscount").isEmpty()) {
            return item.getString("afterDiscount");
        }
        BigDecimal discount = item.optString("discount").trim().isEmpty() ? BigDecimal.ONE : decimal(item.optString("discount"));
        return amount.multiply(discount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
