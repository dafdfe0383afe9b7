package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the backend stand-in (see BackendServer): work orders, charging, car checks, schedule.
 *
 * Tables kept here:
 * - repairRegister: a work order with the fields RepairRegisterAddActivity posts (carId, repairTypeId,
 *   accepterId, workGroupId, createBillTime "yyyy-MM-dd HH:mm", mileNumber, deliverName, deliverTelephone,
 *   faultReport, repairAdvice, remark, printRemark, adjustFee), its rows serverArray (serverItemId,
 *   serverItemName, workPrice, workTime, discount, coupon, afterDiscount, cardServerPartId, persons),
 *   partArray (id, partInfoId, partInfoName, depotHouseId, salePrice, number, discount, coupon,
 *   afterDiscount, takePersonId, cardServerPartId, persons) and otherArray (otherInfoId, otherInfoName,
 *   price, number, ...), and billNo, customerId, operatorId, the sums serverFee, partFee, otherFee,
 *   totalFee, timesFee (rows taken from a member card), needPay, debtFee, and billState:
 *   REGISTERED (open), WORKOVER (work over: its parts are out of stock; workOverTime), CHARGED (undone
 *   back to WORKOVER or REGISTERED).
 * - carCheck: carId, createTime, remark, checkArray [{id, value, remark}], imageArray [file names].
 * - charge (AccountArea.CHARGES): one row per charge of any bill: billType, billId, customerId or providerId, payWay,
 *   storePay, cashPay, transPay, posPay, wxPay, zfbPay, otherPay, cardId, cardPay, needPay, debtFee,
 *   createBillTime, operatorId, info (the moreInfo the screen sent). Accounts and reports sum it.
 * Also the pickers of the work order: service items (ItemArea's serverItem) and parts (partInfo, with
 * StockArea's stock). Seeded (seed.json): person (repair and sale persons: fullName, groupName, type "repair" or "sale"),
 * repairAttribute and safeCheckItem (id, name).
 *
 * The charge serves every bill type the app posts. BILL_TABLES names the table of a bill type; such a
 * bill keeps needPay (amount due), billState and customerId (or carId; providerId for IN_DEPOT_BUY);
 * the charge sets its billState to CHARGED and its debtFee, and takes the card counts its rows use
 * (CardArea.useItems). CLUB_CARD_OPEN and CLUB_CARD_RECHARGE have no bill: their amount is the needPay
 * the screen sends and CardArea.charge opens or recharges the card. What else the charge of a bill
 * type does, the area that owns it puts into ON_CHARGE (a sale takes its parts out of stock). Money: cardPay off the card (CardArea.charge), storePay
 * off the customer's preGain (provider: prePay), the unpaid rest onto its needGain (provider: needPay).
 * undoCharge(store, billType, billId) takes all that back (undo charge of any bill kind).
 */
class RepairArea {

    static final String REGISTERED = "REGISTERED", WORKOVER = "WORKOVER", CHARGED = "CHARGED";

    /** Bill type (as the app posts billType) -> table of the bill. */
    static final Map<String, String> BILL_TABLES = Map.of("REPAIR_REGISTER", "repairRegister",
            "WASH_CAR", "washCar", "OUT_DEPOT_SALE", "outDepotSale", "IN_DEPOT_BUY", "inDepotBuy");

    /** What the charge of a bill type also does, added by the area that owns the bill type. */
    interface ChargeAction {
        void charged(Store store, JSONObject chargeRecord, JSONObject user) throws BackendServer.Refusal;
    }

    static final Map<String, ChargeAction> ON_CHARGE = new HashMap<>();

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("androidQueryId_ajaxQueryOneCarInfoByPlateNo", req -> {
            String plateNo = req.get("plateNo").trim();
            for (JSONObject car : store.table("carInfo")) {
                if (car.optString("plateNo").equalsIgnoreCase(plateNo)) {
                    return carWithDiscount(store, car);
                }
            }
            throw new BackendServer.Refusal(plateNo);
        });

        server.on("androidCommon_ajaxGetSelectRepairAndSalePerson", req -> {
            JSONArray repair = new JSONArray(), sale = new JSONArray();
            for (JSONObject person : store.table("person")) {
                JSONObject row = new JSONObject().element("id", person.getString("id"))
                        .element("fullName", person.optString("fullName")).element("groupName", person.optString("groupName"));
                (person.optString("type").equals("sale") ? sale : repair).add(row);
            }
            return new JSONObject().element("repairArray", repair).element("saleArray", sale);
        });

        server.on("androidCommon_ajaxGetSelectServerItems", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject item : store.table("serverItem")) {
                JSONObject row = new JSONObject().element("repairAttributeId", firstId(store, "repairAttribute"))
                        .element("id", item.getString("id")).element("no", item.optString("no")).element("name", item.optString("name"))
                        .element("workPrice", item.optString("workPrice", "0")).element("workTime", item.optString("workTime", "1"))
                        .element("workFee", money(dec(item.optString("workPrice")).multiply(dec(item.optString("workTime")))));
                if (matches(search, row, "no", "name")) {
                    rows.add(row);
                }
            }
            return paged(rows, req.getInt("curPage", 1));
        });

        server.on("androidCommon_ajaxGetSelectPartInfos", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject part : store.table("partInfo")) {
                JSONObject row = new JSONObject().element("repairAttributeId", firstId(store, "repairAttribute"))
                        .element("partInfoId", part.getString("id")).element("partInfoNo", part.optString("no"))
                        .element("partInfoName", part.optString("name")).element("unit", part.optString("unit"))
                        .element("purchasePrice", part.optString("inPrice", "0")).element("lastBuyPrice", part.optString("lastBuyPrice", "0"))
                        .element("salePrice", part.optString("salePrice", "0"))
                        .element("number", BigDecimal.valueOf(StockArea.stockOf(store, part.getString("id"))).stripTrailingZeros().toPlainString())
                        .element("standard", part.optString("standard")).element("suitArea", part.optString("suit"));
                if (matches(search, row, "partInfoNo", "partInfoName")) {
                    rows.add(row);
                }
            }
            return paged(rows, req.getInt("curPage", 1));
        });

        server.on("androidQueryId_ajaxQueryOneRepairRegisterAndOtherInfo", req -> {
            JSONObject value = new JSONObject()
                    .element("repairTypeArray", idNames(store.table("repairType"), "name"))
                    .element("receiverArray", idNames(store.table("user"), "fullName"))
                    .element("depotHouseArray", idNames(store.table("depotHouse"), "name"))
                    .element("workGroupArray", idNames(store.table("workGroup"), "name"))
                    .element("repairAttributeArray", idNames(store.table("repairAttribute"), "name"));
            JSONArray takePersons = new JSONArray();
            for (JSONObject person : store.table("person")) {
                takePersons.add(new JSONObject().element("id", person.getString("id")).element("fullName", person.optString("fullName")));
            }
            value.element("takePersonArray", takePersons);
            value.element("defaultDepotHouseId", firstId(store, "depotHouse"));
            value.element("defaultTakePersonId", "");
            JSONObject bill = store.find("repairRegister", req.get("repairRegisterId"));
            if (bill == null) {
                return value.element("createBillTime", now()).element("accepterId", req.user.getString("id"));
            }
            JSONObject car = carWithDiscount(store, car(store, bill));
            value.element("discount", car.getString("discount")).element("discountPart", car.getString("discountPart"));
            return value.element("repairRegisterId", bill.getString("id")).element("plateNo", car.optString("plateNo"))
                    .element("carInfoId", bill.optString("carId")).element("workGroupId", bill.optString("workGroupId"))
                    .element("repairTypeId", bill.optString("repairTypeId")).element("accepterId", bill.optString("accepterId"))
                    .element("createBillTime", bill.optString("createBillTime")).element("mileNumber", bill.optString("mileNumber"))
                    .element("deliverName", bill.optString("deliverName")).element("deliverTelephone", bill.optString("deliverTelephone"))
                    .element("faultReport", bill.optString("faultReport")).element("repairAdvice", bill.optString("repairAdvice"))
                    .element("remark", bill.optString("remark")).element("printRemark", bill.optString("printRemark"))
                    .element("timesFee", bill.optString("timesFee")).element("adjustFee", bill.optString("adjustFee"))
                    .element("serverArray", bill.getJSONArray("serverArray")).element("partArray", bill.getJSONArray("partArray"))
                    .element("otherArray", bill.getJSONArray("otherArray"));
        });

        server.on("androidCommon_ajaxSaveRepairRegister", req -> {
            JSONObject bill = store.find("repairRegister", req.get("repairRegisterId"));
            if (bill != null && !bill.optString("billState").equals(REGISTERED)) {
                throw new BackendServer.Refusal("该单已完工或已结算，不能修改");
            }
            JSONObject car = store.find("carInfo", req.get("carId"));
            if (car == null) {
                throw new BackendServer.Refusal("请选择车辆");
            }
            if (bill == null) {
                bill = store.insert("repairRegister", new JSONObject().element("billState", REGISTERED)
                        .element("operatorId", req.user.getString("id")));
                bill.element("billNo", "WX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + bill.getString("id"));
            }
            for (String field : new String[] {"carId", "repairTypeId", "accepterId", "workGroupId", "createBillTime", "mileNumber",
                    "deliverName", "deliverTelephone", "faultReport", "repairAdvice", "remark", "printRemark"}) {
                bill.element(field, req.get(field));
            }
            bill.element("customerId", car.optString("customerId"));
            JSONArray servers = new JSONArray(), parts = new JSONArray(), others = new JSONArray();
            BigDecimal times = BigDecimal.ZERO;
            for (Object o : JSONArray.fromObject(orEmpty(req.get("serverArray")))) {
                JSONObject row = (JSONObject) o;
                row.element("serverItemId", row.optString("id")).element("serverItemName", row.optString("serverItemName"));
                times = times.add(priced(row, "workPrice", "workTime"));
                servers.add(row);
            }
            for (Object o : JSONArray.fromObject(orEmpty(req.get("partArray")))) {
                JSONObject row = (JSONObject) o;
                row.element("salePrice", row.optString("price"));
                times = times.add(priced(row, "price", "number"));
                parts.add(row);
            }
            for (Object o : JSONArray.fromObject(orEmpty(req.get("otherArray")))) {
                JSONObject row = (JSONObject) o;
                row.element("otherInfoId", row.optString("id")).element("oldId", "").element("payType", "客付");
                times = times.add(priced(row, "price", "number"));
                others.add(row);
            }
            BigDecimal serverFee = sum(servers), partFee = sum(parts), otherFee = sum(others);
            BigDecimal total = serverFee.add(partFee).add(otherFee);
            BigDecimal adjust = dec(req.get("adjustFee"));
            bill.element("serverArray", servers).element("partArray", parts).element("otherArray", others)
                    .element("adjustFee", money(adjust)).element("serverFee", money(serverFee)).element("partFee", money(partFee))
                    .element("otherFee", money(otherFee)).element("totalFee", money(total)).element("timesFee", money(times))
                    .element("needPay", money(total.subtract(times).add(adjust)));
            return bill.getString("id");
        });

        server.on("androidCommon_ajaxRepairRegisterWorkOver_checkDepot", req -> {
            JSONObject bill = store.find("repairRegister", req.get("repairRegisterId"));
            if (bill == null) {
                return "-1";
            }
            return StockArea.shortages(store, bill.getJSONArray("partArray"));
        });

        server.on("androidCommon_ajaxRepairRegisterWorkOver", req -> {
            JSONObject bill = bill(store, req.get("repairRegisterId"));
            if (!bill.optString("billState").equals(REGISTERED)) {
                throw new BackendServer.Refusal("该单已完工");
            }
            moveParts(store, bill, -1);
            bill.element("billState", WORKOVER).element("workOverTime", now());
            return bill.getString("id");
        });

        server.on("androidCommon_ajaxRepairRegisterBackWorkOver", req -> {
            JSONObject bill = bill(store, req.get("repairRegisterId"));
            if (!bill.optString("billState").equals(WORKOVER)) {
                throw new BackendServer.Refusal(bill.optString("billState").equals(CHARGED) ? "该单已结算，请先反结算" : "该单还未完工");
            }
            moveParts(store, bill, 1);
            bill.element("billState", REGISTERED).remove("workOverTime");
            return bill.getString("id");
        });

        server.on("androidCommon_ajaxRepairRegisterBackCharge", req -> {
            JSONObject bill = bill(store, req.get("repairRegisterId"));
            if (!bill.optString("billState").equals(CHARGED)) {
                throw new BackendServer.Refusal("该单还未结算");
            }
            undoCharge(store, "REPAIR_REGISTER", bill.getString("id"));
            bill.element("billState", bill.has("workOverTime") ? WORKOVER : REGISTERED);
            return bill.getString("id");
        });

        server.on("androidCommon_ajaxDeleteRepairRegister", req -> {
            JSONObject bill = bill(store, req.get("repairRegisterId"));
            if (!bill.optString("billState").equals(REGISTERED)) {
                throw new BackendServer.Refusal("该单已完工或已结算，不能删除");
            }
            store.delete("repairRegister", bill.getString("id"));
            return bill.getString("id");
        });

        server.on("androidCommon_ajaxGetRepairRegisterLists", req -> repairList(store, req, false));
        server.on("androidCommonTwo_ajaxGetSelectRepairRegisterLists", req -> repairList(store, req, true));

        server.on("androidQueryId_ajaxQueryOneRepairRegisterStatic", req -> {
            JSONObject bill = bill(store, req.get("repairRegisterId"));
            JSONObject car = car(store, bill);
            JSONObject value = JSONObject.fromObject(bill);
            JSONObject type = store.find("repairType", bill.optString("repairTypeId"));
            JSONObject accepter = store.find("user", bill.optString("accepterId"));
            JSONObject group = store.find("workGroup", bill.optString("workGroupId"));
            value.element("repairRegisterId", bill.getString("id")).element("plateNo", car.optString("plateNo"))
                    .element("carInfoId", bill.optString("carId"))
                    .element("repairTypeId", type == null ? "" : type.optString("name"))
                    .element("accepterId", accepter == null ? "" : accepter.optString("fullName"))
                    .element("workGroupId", group == null ? "" : group.optString("name"))
                    .element("billState", stateName(bill.optString("billState")))
                    .element("debtFee", bill.optString("debtFee", "0.00"));
            JSONArray parts = new JSONArray();
            for (Object o : bill.getJSONArray("partArray")) {
                JSONObject row = JSONObject.fromObject(o);
                JSONObject attribute = store.find("repairAttribute", row.optString("repairAttributeId"));
                JSONObject depot = store.find("depotHouse", row.optString("depotHouseId"));
                JSONObject taker = store.find("person", row.optString("takePersonId"));
                parts.add(row.element("repairAttributeName", attribute == null ? "" : attribute.optString("name"))
                        .element("depotHouseName", depot == null ? "" : depot.optString("name"))
                        .element("takePersonName", taker == null ? "" : taker.optString("fullName")));
            }
            value.element("partArray", parts);
            JSONObject images = PhotoArea.repairImage(store, "repairRegisterId", bill.getString("id"));
            return value.element("imageArrayBefore", images.getJSONArray("imageArrayBefore"))
                    .element("imageArray", images.getJSONArray("imageArray"))
                    .element("imageArrayAfter", images.getJSONArray("imageArrayAfter"));
        });

        server.on("androidQueryId_ajaxQueryOneBillAndOtherInfoCharge", req -> {
            String billType = req.get("billType");
            JSONObject bill = chargedBill(store, billType, req.get("billId"));
            JSONObject form = new JSONObject();
            if (billType.equals("IN_DEPOT_BUY")) {
                JSONObject provider = store.find("provider", bill.optString("providerId"));
                form.element("customerName", provider == null ? "" : provider.optString("providerName"))
                        .element("prePay", money(provider == null ? BigDecimal.ZERO : dec(provider.optString("prePay"))))
                        .element("totalFee", money(dec(bill.optString("needPay"))));
            } else {
                String customerId = bill == null ? req.get("customerId") : customerIdOf(store, bill);
                JSONObject customer = store.find("customerInfo", customerId);
                JSONObject card = CardArea.cardOfCustomer(store, customerId);
                form.element("customerName", customer == null ? "" : customer.optString("customerName"))
                        .element("preGain", money(customer == null ? BigDecimal.ZERO : dec(customer.optString("preGain"))))
                        .element("cardId", card == null ? "" : card.getString("id"))
                        .element("cardLeft", money(card == null ? BigDecimal.ZERO : CardArea.balance(card)))
                        .element("totalFee", money(dec(bill == null ? req.get("actualFee") : bill.optString("needPay"))));
            }
            return new JSONObject().element("chargeForm", form).element("payWayArray", idNames(store.table("payWay"), "name"));
        });

        server.on("androidCommon_ajaxCommonCharge", req -> {
            JSONObject info = JSONObject.fromObject(req.get("info"));
            String billType = info.optString("billType");
            JSONObject bill = chargedBill(store, billType, info.optString("billId"));
            if (bill != null && StockArea.charged(bill)) {
                throw new BackendServer.Refusal("该单已结算");
            }
            JSONObject moreInfo = info.optJSONObject("info") == null ? new JSONObject() : info.getJSONObject("info");
            BigDecimal needPay = dec(bill == null ? info.optString("needPay") : bill.optString("needPay"));
            BigDecimal storePay = dec(info.optString("storePay")), cardPay = dec(info.optString("cardPay"));
            BigDecimal paid = storePay.add(cardPay);
            for (String way : new String[] {"cashPay", "transPay", "posPay", "wxPay", "zfbPay", "otherPay"}) {
                paid = paid.add(dec(info.optString(way)));
            }
            BigDecimal debt = needPay.subtract(paid);
            if (debt.signum() < 0) {
                throw new BackendServer.Refusal("付款金额超过应收金额");
            }
            boolean purchase = billType.equals("IN_DEPOT_BUY");
            JSONObject payer = purchase ? store.find("provider", bill.optString("providerId"))
                    : store.find("customerInfo", bill == null ? moreInfo.optString("customerId") : customerIdOf(store, bill));
            if (payer == null && (storePay.signum() > 0 || debt.signum() > 0)) {
                throw new BackendServer.Refusal(purchase ? "供应商不存在" : "客户不存在");
            }
            String preField = purchase ? "prePay" : "preGain", debtField = purchase ? "needPay" : "needGain";
            if (storePay.signum() > 0 && dec(payer.optString(preField)).compareTo(storePay) < 0) {
                throw new BackendServer.Refusal("预存款不足");
            }
            JSONObject record = JSONObject.fromObject(info).element("info", moreInfo).element("needPay", money(needPay))
                    .element("debtFee", money(debt)).element("operatorId", req.user.getString("id"))
                    .element(purchase ? "providerId" : "customerId", payer == null ? "" : payer.getString("id"));
            CardArea.charge(store, info);
            if (bill != null) {
                CardArea.useItems(store, bill.optJSONArray("serverArray"), bill.optJSONArray("partArray"), billType);
            }
            if (ON_CHARGE.containsKey(billType)) {
                ON_CHARGE.get(billType).charged(store, record, req.user);
            }
            if (payer != null) {
                payer.element(preField, money(dec(payer.optString(preField)).subtract(storePay)))
                        .element(debtField, money(dec(payer.optString(debtField)).add(debt)));
            }
            if (bill != null) {
                bill.element("billState", CHARGED).element("debtFee", money(debt)).element("chargeTime", info.optString("createBillTime"));
            }
            return store.insert(AccountArea.CHARGES, record).getString("id");
        });

        server.on("androidQueryId_ajaxQueryOneCarCheckAndOther", req -> {
            JSONObject check = store.find("carCheck", req.get("carCheckId"));
            JSONObject car = check == null ? null : store.find("carInfo", check.optString("carId"));
            Map<String, JSONObject> checked = new HashMap<>();
            if (check != null) {
                for (Object o : check.getJSONArray("checkArray")) {
                    checked.put(((JSONObject) o).optString("id"), (JSONObject) o);
                }
            }
            JSONArray items = new JSONArray();
            for (JSONObject item : store.table("safeCheckItem")) {
                JSONObject done = checked.get(item.getString("id"));
                items.add(new JSONObject().element("id", item.getString("id")).element("name", item.optString("name"))
                        .element("value", done == null ? "3" : done.optString("value")).element("remark", done == null ? "" : done.optString("remark")));
            }
            return new JSONObject().element("carId", check == null ? "" : check.optString("carId"))
                    .element("plateNo", car == null ? "" : car.optString("plateNo"))
                    .element("createTime", check == null ? now() : check.optString("createTime"))
                    .element("remark", check == null ? "" : check.optString("remark"))
                    .element("safeCheckItemArray", items)
                    .element("imageArray", check == null ? new JSONArray() : check.getJSONArray("imageArray"));
        });

        server.on("androidCommon_ajaxSaveCarCheck", req -> {
            if (store.find("carInfo", req.get("carId")) == null) {
                throw new BackendServer.Refusal("请选择要检查的车辆");
            }
            JSONObject check = store.find("carCheck", req.get("carCheckId"));
            if (check == null) {
                check = store.insert("carCheck", new JSONObject().element("operatorId", req.user.getString("id")));
            }
            check.element("carId", req.get("carId")).element("createTime", req.get("createTime")).element("remark", req.get("remark"))
                    .element("checkArray", JSONArray.fromObject(orEmpty(req.get("checkArray"))))
                    .element("imageArray", JSONArray.fromObject(orEmpty(req.get("imageArray"))));
            return check.getString("id");
        });

        server.on("androidCommon_ajaxGetCarChecks", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject check : newestFirst(store.table("carCheck"), "createTime")) {
                JSONObject car = store.find("carInfo", check.optString("carId"));
                JSONObject customer = car == null ? null : store.find("customerInfo", car.optString("customerId"));
                JSONObject row = new JSONObject().element("id", check.getString("id"))
                        .element("plateNo", car == null ? "" : car.optString("plateNo"))
                        .element("customerName", customer == null ? "" : customer.optString("customerName"))
                        .element("telephone", customer == null ? "" : customer.optString("telephone"))
                        .element("createTime", check.optString("createTime"));
                if (matches(search, row, "plateNo", "customerName", "telephone")) {
                    rows.add(row);
                }
            }
            return paged(rows, req.getInt("curPage", 1));
        });

        server.on("androidCommon_ajaxGetMonthRepairNumbers", req -> {
            String month = req.get("curMonth").length() >= 7 ? req.get("curMonth").substring(0, 7) : "";
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject bill : newestFirst(store.table("repairRegister"), "createBillTime")) {
                String day = day(bill.optString("createBillTime"));
                if (day.startsWith(month)) {
                    counts.merge(day, 1, Integer::sum);
                }
            }
            JSONArray days = new JSONArray();
            counts.forEach((day, count) -> days.add(new JSONObject().element("date", day).element("count", String.valueOf(count))));
            return days;
        });

        server.on("androidCommon_ajaxGetRepairRegisters", req -> {
            String date = req.get("date");
            JSONArray repairs = new JSONArray(), washes = new JSONArray(), sales = new JSONArray();
            for (JSONObject bill : store.table("repairRegister")) {
                if (day(bill.optString("createBillTime")).equals(date)) {
                    StringBuilder content = new StringBuilder();
                    for (Object o : bill.getJSONArray("serverArray")) {
                        content.append(content.length() == 0 ? "" : ",").append(((JSONObject) o).optString("serverItemName"));
                    }
                    repairs.add(new JSONObject().element("repairRegisterId", bill.getString("id"))
                            .element("time", time(bill.optString("createBillTime"))).element("plateNo", car(store, bill).optString("plateNo"))
                            .element("state", stateName(bill.optString("billState")))
                            .element("content", content.length() == 0 ? bill.optString("faultReport") : content.toString())
                            .element("fee", bill.optString("needPay")).element("operatorId", bill.optString("operatorId")));
                }
            }
            for (JSONObject wash : store.table("washCar")) {
                if (day(wash.optString("createBillTime")).equals(date)) {
                    washes.add(new JSONObject().element("washId", wash.getString("id")).element("time", time(wash.optString("createBillTime")))
                            .element("plateNo", car(store, wash).optString("plateNo")).element("state", stateName(wash.optString("billState")))
                            .element("fee", wash.optString("needPay")).element("content", wash.optString("remark"))
                            .element("operatorId", wash.optString("operatorId")));
                }
            }
            for (JSONObject sale : store.table("outDepotSale")) {
                if (day(sale.optString("createBillTime")).equals(date)) {
                    JSONObject customer = store.find("customerInfo", sale.optString("customerId"));
                    sales.add(new JSONObject().element("saleId", sale.getString("id")).element("time", time(sale.optString("createBillTime")))
                            .element("customerName", customer == null ? "" : customer.optString("customerName"))
                            .element("state", stateName(sale.optString("billState"))).element("fee", sale.optString("needPay"))
                            .element("operatorId", sale.optString("operatorId")));
                }
            }
            return new JSONObject().element("repairArray", repairs).element("washArray", washes).element("saleArray", sales);
        });
    }

    /** Takes back the charge of a bill: the card, prepaid and debt amounts return; the record goes. */
    static void undoCharge(Store store, String billType, String billId) {
        for (JSONObject record : store.select(AccountArea.CHARGES, r -> r.optString("billType").equals(billType) && r.optString("billId").equals(billId))) {
            JSONObject card = store.find("clubCard", record.optString("cardId"));
            if (card != null && dec(record.optString("cardPay")).signum() > 0) {
                card.element("principalMoney", money(dec(card.optString("principalMoney")).add(dec(record.optString("cardPay")))));
            }
            JSONObject bill = BILL_TABLES.containsKey(billType) ? store.find(BILL_TABLES.get(billType), billId) : null;
            for (String rows : new String[] {"serverArray", "partArray"}) {
                JSONArray array = bill == null ? null : bill.optJSONArray(rows);
                for (int i = 0; array != null && i < array.size(); i++) {
                    JSONObject item = store.find("cardServerPart", array.getJSONObject(i).optString("cardServerPartId"));
                    if (item != null) {
                        BigDecimal used = rows.equals("serverArray") ? BigDecimal.ONE : dec(array.getJSONObject(i).optString("number"));
                        item.element("number", dec(item.optString("number")).add(used).toPlainString());
                    }
                }
            }
            boolean purchase = billType.equals("IN_DEPOT_BUY");
            JSONObject payer = purchase ? store.find("provider", record.optString("providerId")) : store.find("customerInfo", record.optString("customerId"));
            if (payer != null) {
                String preField = purchase ? "prePay" : "preGain", debtField = purchase ? "needPay" : "needGain";
                payer.element(preField, money(dec(payer.optString(preField)).add(dec(record.optString("storePay")))))
                        .element(debtField, money(dec(payer.optString(debtField)).subtract(dec(record.optString("debtFee")))));
            }
            store.delete(AccountArea.CHARGES, record.getString("id"));
        }
    }

    private static JSONObject chargedBill(Store store, String billType, String billId) throws BackendServer.Refusal {
        if (!BILL_TABLES.containsKey(billType)) {
            return null;
        }
        JSONObject bill = store.find(BILL_TABLES.get(billType), billId);
        if (bill == null) {
            throw new BackendServer.Refusal("单据不存在，请先保存");
        }
        return bill;
    }

    private static JSONObject bill(Store store, String id) throws BackendServer.Refusal {
        JSONObject bill = store.find("repairRegister", id);
        if (bill == null) {
            throw new BackendServer.Refusal("该单不存在");
        }
        return bill;
    }

    private static JSONObject car(Store store, JSONObject bill) {
        JSONObject car = store.find("carInfo", bill.optString("carId"));
        return car == null ? new JSONObject() : car;
    }

    private static String customerIdOf(Store store, JSONObject bill) {
        return bill.optString("customerId").isEmpty() ? car(store, bill).optString("customerId") : bill.optString("customerId");
    }

    private static JSONObject carWithDiscount(Store store, JSONObject car) {
        JSONObject customer = store.find("customerInfo", car.optString("customerId"));
        JSONObject answer = JSONObject.fromObject(car);
        for (String field : new String[] {"discount", "discountPart"}) {
            String value = car.optString(field, customer == null ? "" : customer.optString(field));
            answer.element(field, value.isEmpty() ? "1" : value);
        }
        return answer;
    }

    /** Works out a row's coupon and afterDiscount from price x quantity and discount; 1 if it is a card row. */
    private static BigDecimal priced(JSONObject row, String priceField, String numberField) {
        BigDecimal fee = dec(row.optString(priceField)).multiply(dec(row.optString(numberField)));
        BigDecimal discount = row.optString("discount").isEmpty() ? BigDecimal.ONE : dec(row.optString("discount"));
        BigDecimal coupon = fee.subtract(fee.multiply(discount)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal after = fee.subtract(coupon);
        row.element("coupon", money(coupon)).element("afterDiscount", money(after)).element("discount", discount.toPlainString());
        for (String field : new String[] {"cardServerPartId", "repairPersonId", "repairPersonName", "salePersonId", "salePersonName",
                "remark", "repairAttributeId"}) {
            row.element(field, row.optString(field));
        }
        return row.optString("cardServerPartId").isEmpty() ? BigDecimal.ZERO : after;
    }

    private static BigDecimal sum(JSONArray rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : rows) {
            total = total.add(dec(((JSONObject) o).optString("afterDiscount")));
        }
        return total;
    }

    /** Quantity needed per part and depot house ("partInfoId~depotHouseId"). */
    private static Map<String, BigDecimal> partNeeds(JSONObject bill) {
        Map<String, BigDecimal> needs = new LinkedHashMap<>();
        for (Object o : bill.getJSONArray("partArray")) {
            JSONObject row = (JSONObject) o;
            if (!row.optString("partInfoId").isEmpty()) {
                needs.merge(row.optString("partInfoId") + "~" + row.optString("depotHouseId"), dec(row.optString("number")), BigDecimal::add);
            }
        }
        return needs;
    }

    private static void moveParts(Store store, JSONObject bill, int sign) {
        for (Map.Entry<String, BigDecimal> need : partNeeds(bill).entrySet()) {
            String[] key = need.getKey().split("~", 2);
            StockArea.changeStock(store, key[0], key[1], need.getValue().doubleValue() * sign, "repairRegister", bill.getString("id"));
        }
    }

    private static JSONObject repairList(Store store, BackendServer.Request req, boolean select) {
        String search = req.get("searchStr").trim(), state = req.get("billState");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : newestFirst(store.table("repairRegister"), "createBillTime")) {
            JSONObject car = car(store, bill);
            JSONObject customer = store.find("customerInfo", customerIdOf(store, bill));
            JSONObject type = store.find("repairType", bill.optString("repairTypeId"));
            JSONObject row = new JSONObject().element("id", bill.getString("id")).element("billId", bill.getString("id"))
                    .element("billNo", bill.optString("billNo")).element("carId", bill.optString("carId"))
                    .element("createBillTime", bill.optString("createBillTime")).element("plateNo", car.optString("plateNo"))
                    .element("customerName", customer == null ? "" : customer.optString("customerName"))
                    .element("telephone", customer == null ? "" : customer.optString("telephone"))
                    .element("carModel", car.optString("carModel")).element("repairType", type == null ? "" : type.optString("name"))
                    .element("operatorId", bill.optString("operatorId")).element("customerFeeEnd", bill.optString("needPay"))
                    .element("state", stateName(bill.optString("billState")));
            if ((state.isEmpty() || state.equals(bill.optString("billState")))
                    && matches(search, row, "plateNo", "customerName", "telephone", "billNo")) {
                rows.add(row);
            }
        }
        return paged(rows, req.getInt("curPage", 1));
    }

    private static JSONObject paged(List<JSONObject> rows, int curPage) {
        int totalPage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new JSONObject().element("array", Store.page(rows, curPage, PAGE_SIZE))
                .element("totalRecord", String.valueOf(rows.size())).element("curPage", String.valueOf(curPage))
                .element("totalPage", String.valueOf(totalPage));
    }

    private static boolean matches(String search, JSONObject row, String... fields) {
        if (search.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (row.optString(field).contains(search)) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String timeField) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JSONObject r) -> r.optString(timeField)).thenComparing(r -> Long.parseLong(r.getString("id"))).reversed());
        return sorted;
    }

    private static String firstId(Store store, String table) {
        return store.table(table).isEmpty() ? "" : store.table(table).get(0).getString("id");
    }

    private static JSONArray idNames(List<JSONObject> rows, String nameField) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.add(new JSONObject().element("id", row.getString("id")).element("name", row.optString(nameField)));
        }
        return array;
    }

    static String stateName(String state) {
        switch (state) {
            case REGISTERED: return "已登记";
            case WORKOVER: return "已完工";
            case CHARGED: return "已收费";
            default: return state;
        }
    }

    private static String day(String dateTime) {
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    private static String time(String dateTime) {
        return dateTime.length() >= 16 ? dateTime.substring(11, 16) : "00:00";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String orEmpty(String array) {
        return array.trim().isEmpty() ? "[]" : array;
    }

    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
