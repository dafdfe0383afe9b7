/*
 * Registers request handlers on BackendServer over tables in its Store. Four name lists share one
 * loop of get, save, modify and delete handlers, where a trimmed name must not match another
 * record's. Other income and spending entries are saved, listed in pages and deleted. Both account
 * lists build rows from the charge table through chargeRow. The management report sums one shop's
 * charges and entries within the time range, comparing times as strings. It totals by pay way and,
 * for each bill type, gives the count, the fee and the profit, where profit is the fee less part
 * cost at the last stock price.
 */
package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the backend stand-in: see BackendServer. Accounts, other income and spending, the
 * management report and the basic-info type lists.
 *
 * Tables kept here: "customerType", "repairType", "payWay", "gainPayReason" (each {id, name}) and
 * "otherGainPay" (entries as OtherGainPayAddActivity posts them: companyId, type GAIN / PAY,
 * subject (a gainPayReason id), time, fee, remark, operatorId).
 * Tables summed here (kept by other areas, read only): the charges of RepairArea's generic charge,
 * table CHARGES (one record per charge as posted: billId, billType REPAIR_REGISTER / WASH_CAR /
 * OUT_DEPOT_SALE / IN_DEPOT_BUY / CLUB_CARD_OPEN / CLUB_CARD_RECHARGE, needPay, cashPay, transPay,
 * posPay, wxPay, zfbPay, otherPay, storePay, cardPay, createBillTime, customerId or providerId,
 * operatorId), the bills they name ("repairRegister", "washCar", "outDepotSale", by billId: their
 * partArray for the profit), "customerInfo" (CustomerArea), "provider", "chainShop" and "user"
 * (seed: a charge's shop is its operator's), "depotPartInfo" (StockArea: cost price) and the other
 * companies of RelationArea (table COMPANIES).
 */
class AccountArea {

    static final String CHARGES = "charge";
    static final String COMPANIES = "otherCompany";

    static final String[][] PAYS = {{"cashPay", "现金"}, {"transPay", "转账"}, {"posPay", "刷卡"},
            {"wxPay", "微信"}, {"zfbPay", "支付宝"}, {"otherPay", "其它"}};

    static void register(BackendServer server) {
        Store store = server.store;

        for (String type : new String[] {"CustomerType", "RepairType", "PayWay", "GainPayReason"}) {
            String table = Character.toLowerCase(type.charAt(0)) + type.substring(1);
            server.on("androidBasic_ajaxGet" + type + "s", req -> {
                String search = req.get("searchStr").trim();
                return JSONArray.fromObject(store.select(table, r -> r.getString("name").contains(search)));
            });
            server.on("androidBasic_ajaxSave" + type, req -> {
                JSONObject record = new JSONObject();
                record.put("name", uniqueName(store, table, req.get("name"), null));
                store.insert(table, record);
                return "";
            });
            server.on("androidBasic_ajaxModify" + type, req -> {
                JSONObject record = store.find(table, req.get("id"));
                if (record == null) {
                    throw new BackendServer.Refusal("记录不存在");
                }
                record.put("name", uniqueName(store, table, req.get("name"), record));
                return "";
            });
            server.on("androidBasic_ajaxDelete" + type, req -> {
                store.delete(table, req.get("id"));
                return "";
            });
        }

        server.on("androidQueryId_ajaxQueryOneOtherGainPayAndOtherInfo", req -> {
            JSONObject value = new JSONObject();
            JSONObject entry = store.find("otherGainPay", req.get("id"));
            if (entry != null) {
                value.put("id", entry.getString("id"));
                value.put("companyId", entry.getString("companyId"));
                value.put("companyName", nameOf(store, COMPANIES, entry.getString("companyId")));
                value.put("fee", entry.getString("fee"));
                value.put("remark", entry.getString("remark"));
                value.put("accountBillType", entry.getString("type"));
                value.put("subject", entry.getString("subject"));
            }
            value.put("gainPayTime", entry == null ? CardArea.format(new Date()) : entry.getString("time"));
            JSONArray types = new JSONArray();
            for (String[] type : new String[][] {{"GAIN", "收款单"}, {"PAY", "付款单"}}) {
                JSONObject row = new JSONObject();
                row.put("id", type[0]);
                row.put("name", type[1]);
                types.add(row);
            }
            value.put("typeArray", types);
            value.put("subjectArray", JSONArray.fromObject(store.table("gainPayReason")));
            return value;
        });

        server.on("androidCommonTwo_ajaxSaveOtherGainPay", req -> {
            if (CardArea.dec(req.get("fee")).signum() <= 0) {
                throw new BackendServer.Refusal("请填写正确的金额");
            }
            JSONObject entry = req.get("id").isEmpty() ? new JSONObject() : store.find("otherGainPay", req.get("id"));
            if (entry == null) {
                throw new BackendServer.Refusal("记录不存在");
            }
            for (String name : new String[] {"companyId", "type", "subject", "time", "fee", "remark"}) {
                entry.put(name, req.get(name));
            }
            if (!entry.has("id")) {
                entry.put("operatorId", req.user.getString("id"));
                store.insert("otherGainPay", entry);
            }
            return "";
        });

        server.on("androidCommonTwo_ajaxGetOtherGainPayLists", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject entry : store.table("otherGainPay")) {
                JSONObject row = otherGainPayRow(store, entry);
                if ((row.getString("subject") + row.getString("otherCompany") + row.getString("remark")).contains(search)) {
                    rows.add(row);
                }
            }
            return CardArea.page(rows, req.getInt("curPage", 1));
        });

        server.on("androidQueryId_ajaxQueryOneOtherGainPayStatic", req -> {
            JSONObject entry = store.find("otherGainPay", req.get("id"));
            if (entry == null) {
                throw new BackendServer.Refusal("记录不存在");
            }
            JSONObject row = otherGainPayRow(store, entry);
            row.put("companyName", row.get("otherCompany"));
            row.put("fee", entry.getString("fee"));
            return row;
        });

        server.on("androidCommonTwo_ajaxDeleteOtherGainPay", req -> {
            store.delete("otherGainPay", req.get("id"));
            return "";
        });

        // Receivables and payables: the charges that left part of the bill unpaid.
        server.on("androidCommon_ajaxGetComeGoAccounts", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject charge : store.table(CHARGES)) {
                JSONObject row = chargeRow(store, charge);
                if (CardArea.dec(row.getString("noPay")).signum() > 0 && matches(row, req.get("searchStr"))) {
                    rows.add(row);
                }
            }
            return CardArea.page(rows, req.getInt("curPage", 1));
        });

        // The income and spending account: every charge, then every other income or spending entry.
        server.on("androidCommon_ajaxGetGainPayAccounts", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject charge : store.table(CHARGES)) {
                rows.add(chargeRow(store, charge));
            }
            for (JSONObject entry : store.table("otherGainPay")) {
                JSONObject row = otherGainPayRow(store, entry);
                JSONObject account = blankAccount();
                account.put("id", entry.getString("id"));
                account.put("createBillTime", entry.getString("time"));
                account.put("chargeBillType", row.getString("accountBillType"));
                account.put("customerName", row.getString("otherCompany"));
                account.put("total", CardArea.money(CardArea.dec(entry.getString("fee"))));
                account.put("otherPay", account.getString("total"));
                rows.add(account);
            }
            rows.removeIf(row -> !matches(row, req.get("searchStr")));
            return CardArea.page(rows, req.getInt("curPage", 1));
        });

        // The seed's chain shops (ReportManageActivity and StockArea's ReportDepotActivity).
        server.on("androidCommon_ajaxGetChainShops", req -> JSONArray.fromObject(store.table("chainShop")));

        // The management report of one shop over [startTime, endTime]: money taken and paid out by
        // pay way, and count, fee and profit of the charged work orders, wash orders and sales.
        // Charges and entries count for the shop of the user who made them (operatorId).
        server.on("androidCommon_ajaxGetRepotManage", req -> {
            String start = req.get("startTime");
            String end = req.get("endTime");
            Map<String, BigDecimal> gain = new LinkedHashMap<>();
            Map<String, BigDecimal> pay = new LinkedHashMap<>();
            Map<String, BigDecimal[]> bills = new LinkedHashMap<>();
            for (String type : new String[] {"REPAIR_REGISTER", "WASH_CAR", "OUT_DEPOT_SALE"}) {
                bills.put(type, new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            }
            for (JSONObject charge : store.table(CHARGES)) {
                String time = charge.optString("createBillTime");
                if (!inShop(store, charge, req) || time.compareTo(start) < 0 || time.compareTo(end) > 0) {
                    continue;
                }
                String billType = charge.optString("billType");
                Map<String, BigDecimal> side = billType.equals("IN_DEPOT_BUY") ? pay : gain;
                for (String[] way : PAYS) {
                    side.merge(way[1], CardArea.dec(charge.optString(way[0])), BigDecimal::add);
                }
                BigDecimal[] sums = bills.get(billType);
                if (sums != null) {
                    BigDecimal fee = CardArea.dec(charge.optString("needPay"));
                    sums[0] = sums[0].add(BigDecimal.ONE);
                    sums[1] = sums[1].add(fee);
                    sums[2] = sums[2].add(fee).subtract(partCost(store, bill(store, charge)));
                }
            }
            for (JSONObject entry : store.table("otherGainPay")) {
                String time = entry.optString("time");
                if (inShop(store, entry, req) && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    (entry.getString("type").equals("GAIN") ? gain : pay).merge("营业外收支", CardArea.dec(entry.getString("fee")), BigDecimal::add);
                }
            }
            JSONObject value = new JSONObject();
            value.put("gainArray", byWay(gain));
            value.put("payArray", byWay(pay));
            value.put("gainTotal", CardArea.money(gain.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)));
            value.put("payTotal", CardArea.money(pay.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)));
            String[] names = {"repairRegister", "washCar", "outDepotSale"};
            int i = 0;
            for (BigDecimal[] sums : bills.values()) {
                value.put(names[i] + "_count", sums[0].toPlainString());
                value.put(names[i] + "_fee", CardArea.money(sums[1]));
                value.put(names[i++] + "_profit", CardArea.money(sums[2]));
            }
            return value;
        });
    }

    /** Whether record (a charge or an entry) belongs to the shop asked for: its operator's shop. */
    private static boolean inShop(Store store, JSONObject record, BackendServer.Request req) {
        JSONObject operator = store.find("user", record.optString("operatorId"));
        return req.get("shopId").equals((operator == null ? req.user : operator).optString("shopId"));
    }

    private static JSONArray byWay(Map<String, BigDecimal> sums) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, BigDecimal> sum : sums.entrySet()) {
            JSONObject row = new JSONObject();
            row.put("name", sum.getKey());
            row.put("cashPay", CardArea.money(sum.getValue()));
            array.add(row);
        }
        return array;
    }

    private static String uniqueName(Store store, String table, String name, JSONObject own) throws BackendServer.Refusal {
        for (JSONObject record : store.table(table)) {
            if (record != own && record.getString("name").equals(name.trim())) {
                throw new BackendServer.Refusal("名称已存在");
            }
        }
        return name.trim();
    }

    private static String nameOf(Store store, String table, String id) {
        JSONObject record = store.find(table, id);
        return record == null ? "" : record.optString("name");
    }

    private static JSONObject otherGainPayRow(Store store, JSONObject entry) {
        JSONObject row = new JSONObject();
        boolean gain = entry.getString("type").equals("GAIN");
        String fee = CardArea.money(CardArea.dec(entry.getString("fee")));
        row.put("id", entry.getString("id"));
        row.put("accountBillType", gain ? "收款单" : "付款单");
        row.put("subject", nameOf(store, "gainPayReason", entry.getString("subject")));
        row.put("otherCompany", nameOf(store, COMPANIES, entry.getString("companyId")));
        row.put("gainMoney", gain ? fee : "0.00");
        row.put("payMoney", gain ? "0.00" : fee);
        row.put("gainPayTime", entry.getString("time"));
        row.put("remark", entry.getString("remark"));
        return row;
    }

    private static boolean matches(JSONObject row, String search) {
        return (row.getString("customerName") + row.getString("chargeBillType")).contains(search.trim());
    }

    private static JSONObject blankAccount() {
        JSONObject row = new JSONObject();
        for (String name : new String[] {"discount", "cashPay", "transPay", "posPay", "wxPay", "zfbPay", "otherPay",
                "couponPay", "redPackagePay", "clubPay", "storePay"}) {
            row.put(name, "0.00");
        }
        row.put("telephone", "");
        return row;
    }

    /** The bill that a charge paid, or an empty record. */
    private static JSONObject bill(Store store, JSONObject charge) {
        String table = BILL_TABLES.get(charge.optString("billType"));
        JSONObject bill = table == null ? null : store.find(table, charge.optString("billId"));
        return bill == null ? new JSONObject() : bill;
    }

    static final Map<String, String> BILL_TABLES = Map.of("REPAIR_REGISTER", "repairRegister", "WASH_CAR", "washCar",
            "OUT_DEPOT_SALE", "outDepotSale", "IN_DEPOT_BUY", "inDepotBuy");
    static final Map<String, String> BILL_NAMES = Map.of("REPAIR_REGISTER", "维修单", "WASH_CAR", "洗车单",
            "OUT_DEPOT_SALE", "销售单", "IN_DEPOT_BUY", "采购单", "CLUB_CARD_OPEN", "会员开卡", "CLUB_CARD_RECHARGE", "会员续费");

    /** A charge as both account lists show it. */
    private static JSONObject chargeRow(Store store, JSONObject charge) {
        JSONObject row = blankAccount();
        BigDecimal havePay = BigDecimal.ZERO;
        for (String name : new String[] {"cashPay", "transPay", "posPay", "wxPay", "zfbPay", "otherPay", "storePay", "cardPay"}) {
            BigDecimal fee = CardArea.dec(charge.optString(name));
            row.put(name.equals("cardPay") ? "clubPay" : name, CardArea.money(fee));
            havePay = havePay.add(fee);
        }
        BigDecimal total = CardArea.dec(charge.optString("needPay"));
        row.put("id", charge.getString("id"));
        row.put("createBillTime", charge.optString("createBillTime"));
        row.put("chargeBillType", BILL_NAMES.getOrDefault(charge.optString("billType"), charge.optString("billType")));
        row.put("total", CardArea.money(total));
        row.put("havePay", CardArea.money(havePay));
        row.put("noPay", CardArea.money(total.subtract(havePay)));
        JSONObject payer = charge.has("providerId") ? store.find("provider", charge.getString("providerId"))
                : store.find("customerInfo", charge.optString("customerId"));
        row.put("customerName", payer == null ? "" : payer.optString(charge.has("providerId") ? "providerName" : "customerName"));
        row.put("telephone", payer == null ? "" : payer.optString("telephone"));
        return row;
    }

    /** What the parts of a bill cost: number times the last cost price in stock (StockArea). */
    private static BigDecimal partCost(Store store, JSONObject bill) {
        BigDecimal cost = BigDecimal.ZERO;
        Object parts = bill.opt("partArray");
        JSONArray array = parts instanceof JSONArray ? (JSONArray) parts
                : JSONArray.fromObject(parts == null || parts.toString().isEmpty() ? "[]" : parts.toString());
        for (int i = 0; i < array.size(); i++) {
            JSONObject part = array.getJSONObject(i);
            BigDecimal price = BigDecimal.ZERO;
            for (JSONObject stock : store.select("depotPartInfo", r -> r.optString("partInfoId").equals(part.optString("partInfoId")))) {
                price = CardArea.dec(stock.optString("price"));
            }
            cost = cost.add(price.multiply(CardArea.dec(part.optString("number"))));
        }
        return cost;
    }
}
