package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the backend stand-in: see BackendServer. Stock: purchases, sales, stock checks, the
 * stock per part and its report.
 *
 * WHERE THE STOCK LIVES: table "depotPartInfo", one record per part and depot house
 * {id, partInfoId, depotHouseId, number, price}: the stock quantity is its field "number" (a
 * number as text), "price" the average cost price. Change it ONLY through
 * StockArea.changeStock(store, partInfoId, depotHouseId, delta, kind, billId) (a work over takes
 * its parts out with a negative delta, its undo puts them back; kind is the table of the bill:
 * "repairRegister", "washCar", ...), which also logs the move in table "depotMove" {partInfoId,
 * depotHouseId, number (signed), price, kind, billId, time, shopId} for the stock report. Read it
 * with StockArea.stockOf(store, partInfoId) (all depot houses) or stockOf(store, partInfoId,
 * depotHouseId); StockArea.shortages(store, partArray) gives the "stock is short" lines of a
 * work-over check.
 *
 * Tables of this area (field names as the app posts them): inDepotBuy (purchase: providerId,
 * createBillTime, transportFee, moreFee, adjustFee, partArray [{depotHouseId, partInfoId, price,
 * number}], sumFee, needPay, operatorId, auditState WAITING / AUDIT, billState REGISTERED /
 * CHARGED), outDepotSale (sale: customerId, createBillTime, transportFee, adjustFee, partArray
 * [{depotHouseId, partInfoId, partInfoName, price, number, discount, ...}], totalFee, timesFee,
 * needPay, customerName, operatorId, billState REGISTERED / CHARGED), checkDepot (stock check:
 * billNo, agentId, createBillTime, partArray [{depotHouseId, partInfoId, partInfoName, newPrice,
 * newNumber, oldNumber}], auditState WAITING / AUDIT). Seeded reference lists: depotHouse {id,
 * name, shopId}, provider {id, providerName, telephone}, chainShop {id, name}.
 *
 * Charging is RepairArea's androidCommon_ajaxCommonCharge (it sets billState CHARGED); the charge
 * of an OUT_DEPOT_SALE also takes the sold parts out of stock (registered here in
 * RepairArea.ON_CHARGE). The undo-charge handlers here call RepairArea.undoCharge and set the state
 * back (a sale's parts go back into stock).
 */
class StockArea {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;
        RepairArea.ON_CHARGE.put("OUT_DEPOT_SALE", (st, record, user) -> saleStock(st, st.find("outDepotSale", record.optString("billId")), -1));

        server.on("androidCommon_ajaxGetProviderInfos", req -> page(
                store.select("provider", r -> has(req, r.optString("providerName"), r.optString("telephone"))), req));

        server.on("androidCommon_ajaxQueryDepotPartInfos", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stock : store.table("depotPartInfo")) {
                JSONObject part = store.find("partInfo", stock.optString("partInfoId"));
                if (part == null || !has(req, part.optString("name"), part.optString("no"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("depotPartInfoId", stock.getString("id"));
                row.put("partInfoId", part.getString("id"));
                row.put("depotHouseId", stock.optString("depotHouseId"));
                row.put("no", part.optString("no"));
                row.put("name", part.optString("name"));
                row.put("unit", part.optString("unit"));
                row.put("number", stock.optString("number"));
                row.put("price", stock.optString("price"));
                row.put("batchNo", depotHouseName(store, stock.optString("depotHouseId")));
                row.put("salePrice", part.optString("salePrice"));
                rows.add(row);
            }
            return page(rows, req);
        });

        // ---- purchases ----
        server.on("androidQueryId_ajaxQueryOneInDepotBuy", req -> {
            JSONObject value = new JSONObject();
            value.put("depotHouseArray", depotHouses(store));
            value.put("defaultDepotHouseId", defaultDepotHouse(store));
            JSONObject bill = store.find("inDepotBuy", req.get("inDepotBuyId"));
            if (bill == null) {
                value.put("inDepotBuyId", "");
                value.put("createBillTime", now());
                return value;
            }
            value.put("inDepotBuyId", bill.getString("id"));
            value.put("providerId", bill.optString("providerId"));
            value.put("providerName", providerName(store, bill));
            for (String field : new String[]{"createBillTime", "moreFee", "adjustFee", "transportFee"}) {
                value.put(field, bill.optString(field));
            }
            value.put("partArray", partRows(store, bill));
            return value;
        });

        server.on("androidCommon_ajaxSaveInDepotBuy", req -> {
            JSONObject bill = store.find("inDepotBuy", req.get("inDepotBuyId"));
            if (bill != null && audited(bill)) {
                throw new BackendServer.Refusal("该单已审核，不能修改");
            }
            if (bill == null) {
                bill = newBill(store, "inDepotBuy", req);
                bill.put("auditState", "WAITING");
            }
            for (String field : new String[]{"providerId", "createBillTime", "transportFee", "moreFee", "adjustFee", "partArray"}) {
                bill.put(field, req.get(field));
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (Object o : arr(bill, "partArray")) {
                JSONObject row = (JSONObject) o;
                sum = sum.add(dec(row.optString("price")).multiply(dec(row.optString("number"))));
            }
            bill.put("sumFee", money(sum));
            bill.put("needPay", money(sum.add(dec(bill.optString("moreFee"))).add(dec(bill.optString("adjustFee")))
                    .add(dec(bill.optString("transportFee")))));
            return bill.getString("id");
        });

        server.on("androidCommon_ajaxAuditInDepotBuy", req -> {
            JSONObject bill = bill(store, "inDepotBuy", req.get("inDepotBuyId"));
            if (audited(bill)) {
                throw new BackendServer.Refusal("该单已审核");
            }
            for (Object o : arr(bill, "partArray")) {
                JSONObject row = (JSONObject) o;
                BigDecimal number = dec(row.optString("number"));
                JSONObject stock = stockRow(store, row.optString("partInfoId"), row.optString("depotHouseId"), true);
                BigDecimal old = dec(stock.optString("number"));
                if (old.add(number).signum() > 0) {
                    BigDecimal cost = old.max(BigDecimal.ZERO).multiply(dec(stock.optString("price")))
                            .add(number.multiply(dec(row.optString("price"))));
                    stock.put("price", money(cost.divide(old.max(BigDecimal.ZERO).add(number), 2, RoundingMode.HALF_UP)));
                }
                changeStock(store, row.optString("partInfoId"), row.optString("depotHouseId"), number.doubleValue(), "inDepotBuy", bill.getString("id"));
                JSONObject part = store.find("partInfo", row.optString("partInfoId"));
                if (part != null) {
                    part.put("lastBuyPrice", row.optString("price"));
                }
            }
            bill.put("auditState", "AUDIT");
            return "";
        });

        server.on("androidCommon_ajaxInDepotBuyBackAudit", req -> {
            JSONObject bill = bill(store, "inDepotBuy", req.get("inDepotBuyId"));
            if (!audited(bill)) {
                throw new BackendServer.Refusal("该单还未审核");
            }
            if (charged(bill)) {
                throw new BackendServer.Refusal("该单已结算，请先反结算");
            }
            for (Object o : arr(bill, "partArray")) {
                JSONObject row = (JSONObject) o;
                changeStock(store, row.optString("partInfoId"), row.optString("depotHouseId"), -dec(row.optString("number")).doubleValue(), "inDepotBuy", bill.getString("id"));
            }
            bill.put("auditState", "WAITING");
            return "";
        });

        server.on("androidCommon_ajaxInDepotBuyBackCharge", req -> {
            backCharge(store, "IN_DEPOT_BUY", bill(store, "inDepotBuy", req.get("inDepotBuyId")));
            return "";
        });

        server.on("androidCommon_ajaxDeleteInDepotBuy", req -> {
            JSONObject bill = bill(store, "inDepotBuy", req.get("inDepotBuyId"));
            if (audited(bill)) {
                throw new BackendServer.Refusal("该单已审核，不能删除");
            }
            store.delete("inDepotBuy", bill.getString("id"));
            return "";
        });

        server.on("androidCommon_ajaxGetInDepotBuyLists", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bill : newestFirst(store.table("inDepotBuy"))) {
                String provider = providerName(store, bill);
                String state = req.get("billState");
                if (!has(req, provider, bill.optString("createBillTime"))
                        || state.equals("WAITING") && audited(bill) || state.equals("CHARGED") && !audited(bill)) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("id", bill.getString("id"));
                row.put("createBillTime", bill.optString("createBillTime"));
                row.put("providerName", provider);
                row.put("sumNumber", sumNumber(bill));
                row.put("totalFee", bill.optString("needPay"));
                row.put("operatorId", bill.optString("operatorId"));
                row.put("auditState", audited(bill) ? "已审核" : "待审核");
                row.put("chargeState", charged(bill) ? "已结算" : "待结算");
                rows.add(row);
            }
            return page(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneInDepotBuyStatic", req -> {
            JSONObject bill = store.find("inDepotBuy", req.get("inDepotBuyId"));
            JSONObject value = new JSONObject();
            if (bill == null) {
                value.put("inDepotBuyId", "");
                return value;
            }
            value.put("inDepotBuyId", bill.getString("id"));
            value.put("providerId", bill.optString("providerId"));
            value.put("providerName", providerName(store, bill));
            for (String field : new String[]{"createBillTime", "sumFee", "transportFee", "adjustFee", "needPay"}) {
                value.put(field, bill.optString(field));
            }
            value.put("otherFee", bill.optString("moreFee"));
            value.put("auditState", audited(bill) ? "已审核" : "待审核");
            value.put("chargeState", charged(bill) ? "已结算" : "待结算");
            value.put("debtFee", bill.optString("debtFee", bill.optString("needPay")));
            value.put("partArray", partRows(store, bill));
            return value;
        });

        // ---- sales ----
        server.on("androidQueryId_ajaxQueryOneOutDepotSale", req -> {
            JSONObject value = new JSONObject();
            value.put("depotHouseArray", depotHouses(store));
            value.put("defaultDepotHouseId", defaultDepotHouse(store));
            value.put("discount", "1");
            value.put("discountPart", "1");
            JSONObject sale = store.find("outDepotSale", req.get("outDepotSaleId"));
            if (sale == null) {
                value.put("outDepotSaleId", "");
                value.put("createBillTime", now());
                return value;
            }
            value.put("outDepotSaleId", sale.getString("id"));
            for (String field : new String[]{"customerId", "customerName", "createBillTime", "adjustFee", "transportFee"}) {
                value.put(field, sale.optString(field));
            }
            value.put("partArray", saleRows(store, sale));
            return value;
        });

        server.on("androidCommon_ajaxSaveOutDepotSale", req -> {
            JSONObject sale = store.find("outDepotSale", req.get("outDepotSaleId"));
            if (sale != null && charged(sale)) {
                throw new BackendServer.Refusal("该单已结算，不能修改");
            }
            if (sale == null) {
                sale = newBill(store, "outDepotSale", req);
            }
            for (String field : new String[]{"customerId", "createBillTime", "transportFee", "adjustFee", "partArray"}) {
                sale.put(field, req.get(field));
            }
            JSONObject customer = store.find("customerInfo", sale.optString("customerId"));
            sale.put("customerName", customer == null ? "" : customer.optString("customerName"));
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal times = BigDecimal.ZERO;
            for (Object o : arr(sale, "partArray")) {
                JSONObject row = (JSONObject) o;
                BigDecimal after = afterDiscount(row.optString("price"), row.optString("number"), row.optString("discount"));
                total = total.add(after);
                if (!row.optString("cardServerPartId").isEmpty()) {
                    times = times.add(after);
                }
            }
            sale.put("totalFee", money(total));
            sale.put("timesFee", money(times));
            sale.put("needPay", money(total.subtract(times).add(dec(sale.optString("transportFee"))).add(dec(sale.optString("adjustFee")))));
            return sale.getString("id");
        });

        server.on("androidCommon_ajaxOutDepotSaleWorkOver_checkDepot", req -> {
            JSONObject sale = store.find("outDepotSale", req.get("outDepotSaleId"));
            return sale == null ? "-1" : shortages(store, arr(sale, "partArray"));
        });

        server.on("androidCommon_ajaxDeleteOutDepotSale", req -> {
            JSONObject sale = bill(store, "outDepotSale", req.get("outDepotSaleId"));
            if (charged(sale)) {
                throw new BackendServer.Refusal("该单已结算，不能删除");
            }
            store.delete("outDepotSale", sale.getString("id"));
            return "";
        });

        server.on("androidCommon_ajaxOutDepotSaleBackCharge", req -> {
            JSONObject sale = bill(store, "outDepotSale", req.get("outDepotSaleId"));
            backCharge(store, "OUT_DEPOT_SALE", sale);
            saleStock(store, sale, 1);
            return "";
        });

        server.on("androidCommon_ajaxGetOutDepotSaleLists", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sale : newestFirst(store.table("outDepotSale"))) {
                String state = req.get("billState");
                if (!has(req, sale.optString("customerName"), sale.optString("createBillTime"))
                        || state.equals("WAITING") && charged(sale) || state.equals("CHARGED") && !charged(sale)) {
                    continue;
                }
                JSONObject row = new JSONObject();
                for (String field : new String[]{"id", "customerId", "createBillTime", "customerName", "totalFee", "operatorId"}) {
                    row.put(field, sale.optString(field));
                }
                row.put("sumNumber", sumNumber(sale));
                row.put("state", charged(sale) ? "已审核" : "待审核");
                rows.add(row);
            }
            return page(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneOutDepotSaleStatic", req -> {
            JSONObject sale = store.find("outDepotSale", req.get("outDepotSaleId"));
            JSONObject value = new JSONObject();
            if (sale == null) {
                value.put("outDepotSaleId", "");
                return value;
            }
            value.put("outDepotSaleId", sale.getString("id"));
            for (String field : new String[]{"customerId", "customerName", "createBillTime", "totalFee", "timesFee", "transportFee", "adjustFee", "needPay"}) {
                value.put(field, sale.optString(field));
            }
            value.put("billState", charged(sale) ? "已结算" : "待结算");
            value.put("debtFee", sale.optString("debtFee", sale.optString("needPay")));
            value.put("partArray", saleRows(store, sale));
            return value;
        });

        // ---- stock checks ----
        server.on("androidQueryId_ajaxQueryOneCheckDepot", req -> {
            JSONObject value = checkDepotValue(store, store.find("checkDepot", req.get("checkDepotId")));
            value.put("depotHouseArray", depotHouses(store));
            value.put("agentArray", agents(store));
            value.put("defaultDepotHouseId", defaultDepotHouse(store));
            if (value.getString("checkDepotId").isEmpty()) {
                value.put("agentId", req.user.optString("id"));
                value.put("createBillTime", now());
            }
            return value;
        });

        server.on("androidCommon_ajaxSaveCheckDepot", req -> {
            JSONObject check = store.find("checkDepot", req.get("checkDepotId"));
            if (check != null && audited(check)) {
                throw new BackendServer.Refusal("该单已审核，不能修改");
            }
            if (check == null) {
                check = newBill(store, "checkDepot", req);
                check.put("auditState", "WAITING");
                check.put("billNo", "PD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + check.getString("id"));
            }
            check.put("agentId", req.get("agentId"));
            check.put("createBillTime", req.get("createBillTime"));
            check.put("partArray", req.get("partsInfo"));
            return check.getString("id");
        });

        server.on("androidCommon_ajaxAuditCheckDepot", req -> {
            JSONObject check = bill(store, "checkDepot", req.get("checkDepotId"));
            if (audited(check)) {
                throw new BackendServer.Refusal("该单已审核");
            }
            JSONArray rows = arr(check, "partArray");
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                String partInfoId = row.optString("partInfoId");
                String depotHouseId = row.optString("depotHouseId");
                double old = stockOf(store, partInfoId, depotHouseId);
                row.put("oldNumber", qty(BigDecimal.valueOf(old)));
                if (!row.optString("newPrice").isEmpty()) {
                    stockRow(store, partInfoId, depotHouseId, true).put("price", row.optString("newPrice"));
                }
                changeStock(store, partInfoId, depotHouseId, dec(row.optString("newNumber")).doubleValue() - old, "checkDepot", check.getString("id"));
            }
            check.put("partArray", rows);
            check.put("auditState", "AUDIT");
            return "";
        });

        server.on("androidCommon_ajaxBackAuditCheckDepot", req -> {
            JSONObject check = bill(store, "checkDepot", req.get("checkDepotId"));
            if (!audited(check)) {
                throw new BackendServer.Refusal("该单还未审核");
            }
            for (Object o : arr(check, "partArray")) {
                JSONObject row = (JSONObject) o;
                changeStock(store, row.optString("partInfoId"), row.optString("depotHouseId"),
                        dec(row.optString("oldNumber")).subtract(dec(row.optString("newNumber"))).doubleValue(), "checkDepot", check.getString("id"));
            }
            check.put("auditState", "WAITING");
            return "";
        });

        server.on("androidCommon_ajaxDeleteCheckDepot", req -> {
            JSONObject check = bill(store, "checkDepot", req.get("checkDepotId"));
            if (audited(check)) {
                throw new BackendServer.Refusal("该单已审核，不能删除");
            }
            store.delete("checkDepot", check.getString("id"));
            return "";
        });

        server.on("androidCommon_ajaxGetCheckDepotLists", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject check : newestFirst(store.table("checkDepot"))) {
                String state = req.get("billState");
                if (!has(req, check.optString("billNo"), check.optString("createBillTime"))
                        || !state.isEmpty() && !state.equals(check.optString("auditState"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("id", check.getString("id"));
                row.put("billNo", check.optString("billNo"));
                row.put("createBillTime", check.optString("createBillTime"));
                row.put("agent", userName(store, check.optString("agentId")));
                row.put("auditState", audited(check) ? "已审核" : "待审核");
                rows.add(row);
            }
            return page(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneCheckDepotStatic", req -> {
            JSONObject check = store.find("checkDepot", req.get("checkDepotId"));
            JSONObject value = checkDepotValue(store, check);
            value.put("agentFullName", check == null ? "" : userName(store, check.optString("agentId")));
            return value;
        });

        // ---- stock by part ----
        server.on("androidCommon_ajaxGetDepotPartInfoAndOthers", req -> {
            JSONObject value = stockPage(store, req);
            JSONArray depots = new JSONArray();
            depots.add(new JSONObject().element("id", "").element("name", "所有库房"));
            depots.addAll(depotHouses(store));
            value.put("depotArray", depots);
            JSONArray types = new JSONArray();
            types.add(new JSONObject().element("id", "").element("name", "所有类型"));
            for (JSONObject type : store.table("partType")) {
                types.add(new JSONObject().element("id", type.getString("id")).element("name", type.optString("name")));
            }
            value.put("partTypeArray", types);
            return value;
        });

        server.on("androidCommon_ajaxGetDepotPartInfos", req -> stockPage(store, req));

        server.on("androidCommon_ajaxGetPartTypeDetails", req -> {
            JSONObject value = stockPage(store, req);
            JSONArray details = new JSONArray();
            details.add(new JSONObject().element("id", "").element("name", "所有类别"));
            for (JSONObject detail : store.select("partTypeDetail", d -> d.optString("typeId").equals(req.get("partTypeId")))) {
                details.add(new JSONObject().element("id", detail.getString("id")).element("name", detail.optString("name")));
            }
            value.put("partTypeDetailArray", details);
            return value;
        });

        // ---- stock report ----
        // The shop list (androidCommon_ajaxGetChainShops) is AccountArea's.
        server.on("androidCommon_ajaxGetRepotDepot", req -> report(store, req.get("shopId"), req.get("startTime"), req.get("endTime")));
    }

    // ---------------------------------------------------------------- stock

    /** Stock of a part in one depot house. */
    static double stockOf(Store store, String partInfoId, String depotHouseId) {
        JSONObject row = stockRow(store, partInfoId, depotHouseId, false);
        return row == null ? 0 : dec(row.optString("number")).doubleValue();
    }

    /** Stock of a part over all depot houses. */
    static double stockOf(Store store, String partInfoId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : store.select("depotPartInfo", r -> r.optString("partInfoId").equals(partInfoId))) {
            sum = sum.add(dec(row.optString("number")));
        }
        return sum.doubleValue();
    }

    /**
     * Adds delta (negative to take out) to the stock of a part in a depot house and logs the move
     * (kind: the table of the bill that moved it, billId its id).
     */
    static void changeStock(Store store, String partInfoId, String depotHouseId, double delta, String kind, String billId) {
        JSONObject row = stockRow(store, partInfoId, depotHouseId, true);
        BigDecimal change = BigDecimal.valueOf(delta);
        row.put("number", qty(dec(row.optString("number")).add(change)));
        JSONObject depot = store.find("depotHouse", depotHouseId);
        JSONObject move = new JSONObject();
        move.put("partInfoId", partInfoId);
        move.put("depotHouseId", depotHouseId);
        move.put("number", qty(change));
        move.put("price", row.optString("price"));
        move.put("kind", kind);
        move.put("billId", billId);
        move.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        move.put("shopId", depot == null ? "" : depot.optString("shopId"));
        store.insert("depotMove", move);
    }

    /** Takes the parts of a sale out of stock (sign -1, on charge) or puts them back (sign 1). */
    static void saleStock(Store store, JSONObject sale, int sign) {
        for (Object o : arr(sale, "partArray")) {
            JSONObject row = (JSONObject) o;
            changeStock(store, row.optString("partInfoId"), row.optString("depotHouseId"),
                    sign * dec(row.optString("number")).doubleValue(), "outDepotSale", sale.getString("id"));
        }
    }

    /** One line per part row whose depot house holds less than the row needs (empty: enough). */
    static JSONArray shortages(Store store, JSONArray partArray) {
        Map<String, BigDecimal> need = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Object o : partArray) {
            JSONObject row = (JSONObject) o;
            String key = row.optString("partInfoId") + "~" + row.optString("depotHouseId");
            need.merge(key, dec(row.optString("number")), BigDecimal::add);
            names.put(key, row.optString("partInfoName"));
        }
        JSONArray lines = new JSONArray();
        for (Map.Entry<String, BigDecimal> entry : need.entrySet()) {
            String[] ids = entry.getKey().split("~", 2);
            BigDecimal stock = BigDecimal.valueOf(stockOf(store, ids[0], ids[1]));
            if (stock.compareTo(entry.getValue()) < 0) {
                lines.add(names.get(entry.getKey()) + "（" + depotHouseName(store, ids[1]) + "）库存" + qty(stock)
                        + "，需要" + qty(entry.getValue()));
            }
        }
        return lines;
    }

    static JSONObject stockRow(Store store, String partInfoId, String depotHouseId, boolean create) {
        for (JSONObject row : store.table("depotPartInfo")) {
            if (row.optString("partInfoId").equals(partInfoId) && row.optString("depotHouseId").equals(depotHouseId)) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject row = new JSONObject();
        row.put("partInfoId", partInfoId);
        row.put("depotHouseId", depotHouseId);
        row.put("number", "0");
        row.put("price", "0.00");
        return store.insert("depotPartInfo", row);
    }

    /** A page of the stock rows filtered by search text, depot house, part type and sub-type. */
    private static JSONObject stockPage(Store store, BackendServer.Request req) {
        List<JSONObject> rows = new ArrayList<>();
        BigDecimal totalNumber = BigDecimal.ZERO;
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (JSONObject stock : store.table("depotPartInfo")) {
            JSONObject part = store.find("partInfo", stock.optString("partInfoId"));
            if (part == null || !has(req, part.optString("name"), part.optString("no"))
                    || !matches(req.get("depotHouseId"), stock.optString("depotHouseId"))
                    || !matches(req.get("partTypeId"), part.optString("partType"))
                    || !matches(req.get("partTypeDetailId"), part.optString("partTypeTwo"))) {
                continue;
            }
            BigDecimal number = dec(stock.optString("number"));
            totalNumber = totalNumber.add(number);
            totalPrice = totalPrice.add(number.multiply(dec(stock.optString("price"))));
            JSONObject row = new JSONObject();
            row.put("partInfoNo", part.optString("no"));
            row.put("partInfoName", part.optString("name"));
            row.put("depotHouseName", depotHouseName(store, stock.optString("depotHouseId")));
            row.put("number", stock.optString("number"));
            row.put("price", stock.optString("price"));
            row.put("standard", part.optString("standard"));
            row.put("suitArea", part.optString("suit"));
            row.put("salePrice", part.optString("salePrice"));
            rows.add(row);
        }
        JSONObject value = page(rows, req);
        value.put("totalNumber", qty(totalNumber));
        value.put("totalPrice", money(totalPrice));
        return value;
    }

    /** Begin, in, out and end of the stock of one shop over a time range, from the logged moves. */
    private static JSONObject report(Store store, String shopId, String start, String end) {
        String[] numberKeys = {"number_begin", "number_middle_in", "number_middle_out", "number_end"};
        Map<String, BigDecimal> total = new LinkedHashMap<>();
        Map<String, JSONObject> perPart = new LinkedHashMap<>();
        for (JSONObject move : store.table("depotMove")) {
            String time = move.optString("time");
            if (!shopId.isEmpty() && !shopId.equals(move.optString("shopId")) || time.compareTo(end) > 0) {
                continue;
            }
            BigDecimal number = dec(move.optString("number"));
            BigDecimal cost = number.multiply(dec(move.optString("price")));
            String kind = move.optString("kind");
            JSONObject part = perPart.computeIfAbsent(move.optString("partInfoId"), id -> {
                JSONObject info = store.find("partInfo", id);
                return new JSONObject().element("partInfoId", id).element("partInfoName", info == null ? "" : info.optString("name"))
                        .element("number_begin", "0").element("number_end", "0");
            });
            part.put("number_end", qty(dec(part.optString("number_end")).add(number)));
            if (time.compareTo(start) < 0) {
                part.put("number_begin", qty(dec(part.optString("number_begin")).add(number)));
                add(total, "number_begin", number);
                add(total, "price_begin", cost);
                continue;
            }
            String side = number.signum() >= 0 ? "in" : "out";
            add(total, "number_middle_" + side, number.abs());
            add(total, "price_middle_" + side, cost.abs());
            if (kind.equals("checkDepot")) {
                add(total, "number_checkDepot_" + side, number.abs());
                add(total, "total_checkDepot_" + side, cost.abs());
            } else if (kind.matches("inDepotBuy|outDepotSale|repairRegister|washCar")) {
                // A bill's own undo (undone purchase, sale part put back) nets against its kind.
                BigDecimal sign = BigDecimal.valueOf(kind.equals("inDepotBuy") ? 1 : -1);
                add(total, "number_" + kind, number.multiply(sign));
                add(total, "total_" + kind, cost.multiply(sign));
            }
        }
        JSONObject totals = new JSONObject();
        for (String measure : new String[]{"number", "price"}) {
            BigDecimal begin = get(total, measure + "_begin");
            BigDecimal dis = get(total, measure + "_middle_in").subtract(get(total, measure + "_middle_out"));
            total.put(measure + "_middle_dis", dis);
            total.put(measure + "_end", begin.add(dis));
        }
        for (String kind : new String[]{"inDepotBuy", "outDepotBuy", "outDepotSale", "inDepotSale", "repairRegister",
                "checkDepot_in", "checkDepot_out", "washCar", "partTake", "allotDepot_in", "allotDepot_out"}) {
            totals.put("number_" + kind, qty(get(total, "number_" + kind)));
            totals.put("total_" + kind, money(get(total, "total_" + kind)));
        }
        for (String key : new String[]{"begin", "middle_in", "middle_out", "middle_dis", "end"}) {
            totals.put("number_" + key, qty(get(total, "number_" + key)));
            totals.put("price_" + key, money(get(total, "price_" + key)));
        }
        JSONObject value = new JSONObject();
        value.put("total", totals);
        value.put("array", new ArrayList<>(perPart.values()));
        return value;
    }

    private static void add(Map<String, BigDecimal> total, String key, BigDecimal amount) {
        total.merge(key, amount, BigDecimal::add);
    }

    private static BigDecimal get(Map<String, BigDecimal> total, String key) {
        return total.getOrDefault(key, BigDecimal.ZERO);
    }

    // ---------------------------------------------------------------- bills

    private static JSONObject newBill(Store store, String table, BackendServer.Request req) {
        JSONObject bill = new JSONObject();
        bill.put("operatorId", req.user.optString("id"));
        bill.put("billState", "REGISTERED");
        return store.insert(table, bill);
    }

    /** The bill of table with id, or a refusal when it is gone. */
    static JSONObject bill(Store store, String table, String id) throws BackendServer.Refusal {
        JSONObject bill = store.find(table, id);
        if (bill == null) {
            throw new BackendServer.Refusal("该单不存在");
        }
        return bill;
    }

    static boolean audited(JSONObject bill) {
        return "AUDIT".equals(bill.optString("auditState"));
    }

    static boolean charged(JSONObject bill) {
        return "CHARGED".equals(bill.optString("billState"));
    }

    /** Undo charge: the money of the charge goes back and the bill is open for charging again. */
    static void backCharge(Store store, String billType, JSONObject bill) throws BackendServer.Refusal {
        if (!charged(bill)) {
            throw new BackendServer.Refusal("该单还未结算");
        }
        RepairArea.undoCharge(store, billType, bill.getString("id"));
        bill.put("billState", bill.has("workOverTime") ? "WORKOVER" : "REGISTERED");
        bill.remove("debtFee");
    }

    private static String sumNumber(JSONObject bill) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : arr(bill, "partArray")) {
            sum = sum.add(dec(((JSONObject) o).optString("number")));
        }
        return qty(sum);
    }

    private static JSONArray partRows(Store store, JSONObject bill) {
        JSONArray rows = new JSONArray();
        for (Object o : arr(bill, "partArray")) {
            JSONObject row = JSONObject.fromObject(o);
            JSONObject part = store.find("partInfo", row.optString("partInfoId"));
            row.put("partInfoName", part == null ? "" : part.optString("name"));
            row.put("depotHouseName", depotHouseName(store, row.optString("depotHouseId")));
            rows.add(row);
        }
        return rows;
    }

    private static JSONArray saleRows(Store store, JSONObject sale) {
        JSONArray rows = new JSONArray();
        for (Object o : arr(sale, "partArray")) {
            JSONObject row = JSONObject.fromObject(o);
            String total = row.optString("number").isEmpty() ? "0" : money(dec(row.optString("price")).multiply(dec(row.optString("number"))));
            row.put("salePrice", row.optString("price"));
            row.put("coupon", money(dec(total).subtract(afterDiscount(row.optString("price"), row.optString("number"), row.optString("discount")))));
            row.put("depotHouseName", depotHouseName(store, row.optString("depotHouseId")));
            for (String field : new String[]{"urgentPartInfoId", "cardServerPartId", "repairPersonId", "repairPersonName", "salePersonId", "salePersonName", "remark"}) {
                row.put(field, row.optString(field));
            }
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject checkDepotValue(Store store, JSONObject check) {
        JSONObject value = new JSONObject();
        value.put("partInPriceType", "AVERAGE");
        value.put("seePartInPrice", "true");
        value.put("checkDepotId", check == null ? "" : check.getString("id"));
        if (check == null) {
            value.put("partArray", new JSONArray());
            return value;
        }
        value.put("agentId", check.optString("agentId"));
        value.put("createBillTime", check.optString("createBillTime"));
        JSONArray rows = new JSONArray();
        int line = 0;
        for (Object o : arr(check, "partArray")) {
            JSONObject row = JSONObject.fromObject(o);
            JSONObject part = store.find("partInfo", row.optString("partInfoId"));
            row.put("id", check.getString("id") + "-" + (++line));
            row.put("partInfoNo", part == null ? "" : part.optString("no"));
            row.put("depotHouseName", depotHouseName(store, row.optString("depotHouseId")));
            if (row.optString("newPrice").isEmpty()) {
                row.put("newPrice", stockRow(store, row.optString("partInfoId"), row.optString("depotHouseId"), true).optString("price"));
            }
            rows.add(row);
        }
        value.put("partArray", rows);
        return value;
    }

    // ---------------------------------------------------------------- shared helpers

    /** {array, totalRecord, curPage, totalPage} of the page the screen asks for (curPage). */
    static JSONObject page(List<JSONObject> rows, BackendServer.Request req) {
        int totalPage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int curPage = Math.min(totalPage, Math.max(1, req.getInt("curPage", 1)));
        JSONObject value = new JSONObject();
        value.put("array", Store.page(rows, curPage, PAGE_SIZE));
        value.put("totalRecord", String.valueOf(rows.size()));
        value.put("curPage", String.valueOf(curPage));
        value.put("totalPage", String.valueOf(totalPage));
        return value;
    }

    /** True when the search text (searchStr) is empty or found in one of the texts. */
    static boolean has(BackendServer.Request req, String... texts) {
        String search = req.get("searchStr").trim();
        if (search.isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.contains(search)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** Newest saved first (ids grow with every insert). */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        return sorted;
    }

    /** A posted JSON array field (json-lib keeps it parsed; an old text form is parsed here). */
    static JSONArray arr(JSONObject record, String field) {
        Object value = record.opt(field);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        String text = value == null ? "" : value.toString().trim();
        return text.startsWith("[") ? JSONArray.fromObject(text) : new JSONArray();
    }

    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** price × number × discount (discount empty: 1). */
    static BigDecimal afterDiscount(String price, String number, String discount) {
        BigDecimal total = dec(price).multiply(dec(number));
        return discount.trim().isEmpty() ? total : total.multiply(dec(discount));
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String qty(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static JSONArray depotHouses(Store store) {
        JSONArray depots = new JSONArray();
        for (JSONObject depot : store.table("depotHouse")) {
            depots.add(new JSONObject().element("id", depot.getString("id")).element("name", depot.optString("name")));
        }
        return depots;
    }

    static String defaultDepotHouse(Store store) {
        List<JSONObject> depots = store.table("depotHouse");
        return depots.isEmpty() ? "" : depots.get(0).getString("id");
    }

    static String depotHouseName(Store store, String id) {
        JSONObject depot = store.find("depotHouse", id);
        return depot == null ? "" : depot.optString("name");
    }

    /** The persons who can act for the shop: the users, as {id, name}. */
    static JSONArray agents(Store store) {
        JSONArray agents = new JSONArray();
        for (JSONObject user : store.table("user")) {
            agents.add(new JSONObject().element("id", user.getString("id")).element("name", user.optString("fullName")));
        }
        return agents;
    }

    static String userName(Store store, String id) {
        JSONObject user = store.find("user", id);
        return user == null ? "" : user.optString("fullName");
    }

    private static String providerName(Store store, JSONObject bill) {
        JSONObject provider = store.find("provider", bill.optString("providerId"));
        return provider == null ? "" : provider.optString("providerName");
    }
}
