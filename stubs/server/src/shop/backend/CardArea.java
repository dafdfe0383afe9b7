package shop.backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handlers of the backend stand-in: see BackendServer. Member cards and card types.
 *
 * THE CARD AND ITS BALANCE: table "clubCard", one record per card {id, cardNo, cardPassWord,
 * customerId, cardTypeId, salePersonId, remark, openTime, endTime, principalMoney, giveMoney,
 * score}; the spendable balance is principalMoney + giveMoney (strings of decimals; read it with
 * CardArea.balance(card), the card of a customer with CardArea.cardOfCustomer(store, customerId)).
 * Counted services and parts: table "cardServerPart" {id, cardId, recordId, serverPartType
 * SERVER_ITEM / PART_INFO, serverItemId, partInfoId, name, unit, itemPrice, itemNumber, number
 * (counts left), outTime}. Every open and recharge: "cardTradeRecordFee" {id, cardId, billType,
 * packageClubInfoId, packageName, principalFee, giveFee, giveScore, needPay, salePersonId,
 * createTime}. Every change: "clubCardMoneyChange" {cardId, billType, principalFee, chargeTime} and
 * "clubCardServerChange" {cardId, cardServerPartId, billType, name, number, chargeTime}.
 * Card types: "cardType" {id, name, openFee}. Packages (made outside the app, from the seed):
 * "packageClubInfo" {id, name, cardTimes, principalFee, giveFee, giveScore, price, serverPartArray
 * [{serverPartType, serverItemId, partInfoId, name, unit, itemPrice, itemNumber, number}]}.
 *
 * RepairArea's generic charge (androidCommon_ajaxCommonCharge) calls CardArea.charge(store, info)
 * with the posted info: it opens the card (billType CLUB_CARD_OPEN) or recharges it
 * (CLUB_CARD_RECHARGE) from info's "info" (the screens' moreInfo), and takes a bill's "cardPay"
 * from card "cardId". A bill that is charged uses the counted items its rows name by
 * cardServerPartId: CardArea.useItems(store, serverArray, partArray, billType) (a service row one
 * count, a part row its "number").
 */
class CardArea {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("androidCommon_ajaxGetClubCards", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject card : store.table("clubCard")) {
                JSONObject row = cardRow(store, card);
                if (search.isEmpty() || (row.getString("cardNo") + row.getString("customerName")
                        + row.getString("telephone") + row.getString("plateNo")).contains(search)) {
                    rows.add(row);
                }
            }
            return page(rows, req.getInt("curPage", 1));
        });

        server.on("androidCommon_ajaxGetClubCardInfo", req -> {
            JSONObject card = card(store, req.get("id"));
            JSONObject row = cardRow(store, card);
            JSONObject info = new JSONObject();
            info.put("customerName", row.get("customerName"));
            info.put("plateNo", row.get("plateNo"));
            info.put("telephone", row.get("telephone"));
            info.put("clubCardNo", card.getString("cardNo"));
            info.put("clubCardType", row.get("cardType"));
            info.put("principalMoney", row.get("principalMoney"));
            info.put("times", row.get("times"));
            info.put("cardServerPart", items(store, card.getString("id"), null));
            return info;
        });

        server.on("androidCommon_ajaxGetClubCardMoneyChanges", req ->
                page(store.select("clubCardMoneyChange", r -> r.getString("cardId").equals(req.get("id"))), req.getInt("curPage", 1)));

        server.on("androidCommon_ajaxGetClubCardServerChanges", req ->
                page(store.select("clubCardServerChange", r -> r.getString("cardId").equals(req.get("id"))), req.getInt("curPage", 1)));

        server.on("androidQueryId_ajaxQueryCardOpen", req -> {
            JSONObject value = new JSONObject();
            value.put("packagesArray", idNames(store.table("packageClubInfo"), "name"));
            value.put("cardTypes", idNames(store.table("cardType"), "name"));
            value.put("userArray", idNames(store.table("user"), "fullName"));
            value.put("defaultSalePersonId", req.user.getString("id"));
            Calendar outTime = Calendar.getInstance();
            outTime.add(Calendar.YEAR, 1);
            value.put("cardOutTime", format(outTime.getTime()));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOnePackageClubInfo", req -> {
            JSONObject pack = store.find("packageClubInfo", req.get("id"));
            if (pack == null) {
                throw new BackendServer.Refusal("套餐不存在");
            }
            return pack;
        });

        server.on("androidQueryId_ajaxQueryOneClubCardForEdit", req -> {
            JSONObject card = card(store, req.get("cardId"));
            JSONObject value = JSONObject.fromObject(card);
            value.put("customerName", customer(store, card).optString("customerName"));
            value.put("cardTypes", idNames(store.table("cardType"), "name"));
            return value;
        });

        server.on("androidCommon_ajaxSaveClubCardEdit", req -> {
            JSONObject card = card(store, req.get("cardId"));
            checkCardNo(store, req.get("cardNo"), card.getString("id"));
            JSONObject other = cardOfCustomer(store, req.get("customerId"));
            if (other != null && other != card) {
                throw new BackendServer.Refusal("该客户已有会员卡");
            }
            for (String name : new String[] {"customerId", "cardNo", "cardPassWord", "remark", "cardTypeId"}) {
                card.put(name, req.get(name));
            }
            return "";
        });

        server.on("androidCommon_ajaxQueryCardTradeRecordFees", req -> {
            JSONObject card = card(store, req.get("cardId"));
            JSONObject value = adjustHead(store, card);
            BigDecimal serverNumber = BigDecimal.ZERO;
            BigDecimal partNumber = BigDecimal.ZERO;
            for (JSONObject item : store.select("cardServerPart", r -> r.getString("cardId").equals(card.getString("id")))) {
                if (item.getString("serverPartType").equals("SERVER_ITEM")) {
                    serverNumber = serverNumber.add(dec(item.getString("number")));
                } else {
                    partNumber = partNumber.add(dec(item.getString("number")));
                }
            }
            value.put("serverNumber", serverNumber.toPlainString());
            value.put("partNumber", partNumber.toPlainString());
            value.put("recordArray", JSONArray.fromObject(store.select("cardTradeRecordFee", r -> r.getString("cardId").equals(card.getString("id")))));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneCardTradeRecordFeeForAdjust", req -> {
            JSONObject record = store.find("cardTradeRecordFee", req.get("id"));
            if (record == null) {
                throw new BackendServer.Refusal("充值记录不存在");
            }
            JSONObject value = JSONObject.fromObject(record);
            value.put("customerName", customer(store, card(store, record.getString("cardId"))).optString("customerName"));
            value.put("serverPartArray", items(store, record.getString("cardId"), record.getString("id")).toString());
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneClubCardForAdjust_old", req -> {
            JSONObject card = card(store, req.get("cardId"));
            JSONObject value = adjustHead(store, card);
            value.put("serverPartArray", items(store, card.getString("id"), null).toString());
            return value;
        });

        // From CardAdjustActivity {id (a recharge record), principalFee, giveFee, array} or from the
        // card-wide screens {cardId, array}; array (a JSON string) sets number and outTime of items.
        server.on("androidCommon_ajaxSaveClubCardAdjust", req -> {
            JSONObject info = JSONObject.fromObject(req.get("info"));
            String now = format(new Date());
            JSONObject card;
            if (info.has("id")) {
                JSONObject record = store.find("cardTradeRecordFee", info.getString("id"));
                if (record == null) {
                    throw new BackendServer.Refusal("充值记录不存在");
                }
                card = card(store, record.getString("cardId"));
                BigDecimal principal = dec(card.getString("principalMoney")).add(dec(info.getString("principalFee"))).subtract(dec(record.getString("principalFee")));
                BigDecimal give = dec(card.getString("giveMoney")).add(dec(info.getString("giveFee"))).subtract(dec(record.getString("giveFee")));
                if (principal.signum() < 0 || give.signum() < 0) {
                    throw new BackendServer.Refusal("调整后卡余额不能小于0");
                }
                BigDecimal change = principal.add(give).subtract(balance(card));
                card.put("principalMoney", money(principal));
                card.put("giveMoney", money(give));
                record.put("principalFee", money(dec(info.getString("principalFee"))));
                record.put("giveFee", money(dec(info.getString("giveFee"))));
                if (change.signum() != 0) {
                    moneyChange(store, card, "余额调整", change, now);
                }
            } else {
                card = card(store, info.getString("cardId"));
            }
            JSONArray array = JSONArray.fromObject(info.getString("array"));
            for (int i = 0; i < array.size(); i++) {
                JSONObject row = array.getJSONObject(i);
                JSONObject item = store.find("cardServerPart", row.getString("id"));
                if (item == null || !item.getString("cardId").equals(card.getString("id"))) {
                    throw new BackendServer.Refusal("计次项目不存在");
                }
                BigDecimal change = dec(row.getString("number")).subtract(dec(item.getString("number")));
                item.put("number", dec(row.getString("number")).toPlainString());
                item.put("outTime", row.getString("outTime"));
                if (change.signum() != 0) {
                    serverChange(store, item, "计次调整", change, now);
                }
            }
            return "";
        });

        server.on("androidBasic_ajaxGetCardTypes", req -> JSONArray.fromObject(store.table("cardType")));

        server.on("androidBasic_ajaxSaveCardType", req -> {
            JSONObject type = new JSONObject();
            type.put("name", uniqueName(store, req.get("name"), null));
            type.put("openFee", req.get("openFee"));
            store.insert("cardType", type);
            return "";
        });

        server.on("androidBasic_ajaxModifyCardType", req -> {
            JSONObject type = store.find("cardType", req.get("id"));
            if (type == null) {
                throw new BackendServer.Refusal("会员卡类别不存在");
            }
            type.put("name", uniqueName(store, req.get("name"), type));
            type.put("openFee", req.get("openFee"));
            return "";
        });

        server.on("androidBasic_ajaxDeleteCardType", req -> {
            if (!store.select("clubCard", r -> r.optString("cardTypeId").equals(req.get("id"))).isEmpty()) {
                throw new BackendServer.Refusal("该类别已有会员卡使用，不能删除");
            }
            store.delete("cardType", req.get("id"));
            return "";
        });

        // The counted items of a card, found by the card, the customer or the car (type CARD_ID,
        // CUSTOMER_ID, CAR_ID); only items with counts left and not run out of time.
        server.on("androidCommon_ajaxQueryCardServerParts", req -> {
            String id = req.get("customerOrCarOrCardId");
            JSONObject card;
            if (req.get("type").equals("CARD_ID")) {
                card = store.find("clubCard", id);
            } else if (req.get("type").equals("CUSTOMER_ID")) {
                card = cardOfCustomer(store, id);
            } else {
                JSONObject car = store.find("carInfo", id);
                card = car == null ? null : cardOfCustomer(store, car.optString("customerId"));
            }
            if (card == null) {
                throw new BackendServer.Refusal("没有会员卡");
            }
            String now = format(new Date());
            JSONArray array = new JSONArray();
            for (JSONObject item : store.select("cardServerPart", r -> r.getString("cardId").equals(card.getString("id")))) {
                if (dec(item.getString("number")).signum() > 0 && item.getString("outTime").compareTo(now) > 0) {
                    JSONObject row = JSONObject.fromObject(item);
                    row.put("cardServerPartId", item.getString("id"));
                    row.put("repairAttributeId", "");
                    array.add(row);
                }
            }
            JSONObject value = new JSONObject();
            value.put("cardNo", card.getString("cardNo"));
            value.put("array", array);
            return value;
        });
    }

    /** The card side of a charge: see the class comment. */
    static void charge(Store store, JSONObject info) throws BackendServer.Refusal {
        String billType = info.optString("billType");
        String now = info.optString("createBillTime", format(new Date()));
        if (billType.equals("CLUB_CARD_OPEN") || billType.equals("CLUB_CARD_RECHARGE")) {
            JSONObject more = JSONObject.fromObject(info.getString("info"));
            JSONObject card;
            if (billType.equals("CLUB_CARD_OPEN")) {
                checkCardNo(store, more.getString("cardNo"), null);
                if (cardOfCustomer(store, more.getString("customerId")) != null) {
                    throw new BackendServer.Refusal("该客户已有会员卡");
                }
                card = new JSONObject();
                card.put("cardNo", more.getString("cardNo"));
                card.put("cardPassWord", more.optString("passWord"));
                card.put("customerId", more.getString("customerId"));
                card.put("cardTypeId", more.getString("cardTypeId"));
                card.put("salePersonId", more.getString("salePersonId"));
                card.put("remark", "");
                card.put("openTime", more.optString("openTime", now));
                card.put("endTime", more.optString("endTime"));
                card.put("principalMoney", "0.00");
                card.put("giveMoney", "0.00");
                card.put("score", "0");
                store.insert("clubCard", card);
            } else {
                card = card(store, more.getString("cardId"));
                card.put("endTime", more.optString("endTime"));
            }
            JSONObject pack = store.find("packageClubInfo", more.getString("packageClubInfoId"));
            if (pack == null) {
                throw new BackendServer.Refusal("套餐不存在");
            }
            JSONObject record = new JSONObject();
            record.put("cardId", card.getString("id"));
            record.put("billType", billType);
            record.put("packageClubInfoId", pack.getString("id"));
            record.put("packageName", pack.getString("name"));
            record.put("principalFee", money(dec(more.getString("principalFee"))));
            record.put("giveFee", money(dec(more.getString("giveFee"))));
            record.put("giveScore", more.getString("giveScore"));
            record.put("needPay", more.getString("needPay"));
            record.put("salePersonId", more.getString("salePersonId"));
            record.put("createTime", now);
            store.insert("cardTradeRecordFee", record);
            card.put("principalMoney", money(dec(card.getString("principalMoney")).add(dec(record.getString("principalFee")))));
            card.put("giveMoney", money(dec(card.getString("giveMoney")).add(dec(record.getString("giveFee")))));
            card.put("score", dec(card.getString("score")).add(dec(record.getString("giveScore"))).toPlainString());
            String label = billType.equals("CLUB_CARD_OPEN") ? "开卡" : "充值";
            moneyChange(store, card, label, dec(record.getString("principalFee")).add(dec(record.getString("giveFee"))), now);
            JSONArray packItems = pack.optJSONArray("serverPartArray");
            for (int i = 0; packItems != null && i < packItems.size(); i++) {
                JSONObject item = JSONObject.fromObject(packItems.getJSONObject(i));
                item.remove("id");
                item.put("cardId", card.getString("id"));
                item.put("recordId", record.getString("id"));
                item.put("outTime", more.optString("endTime"));
                store.insert("cardServerPart", item);
                serverChange(store, item, label, dec(item.getString("number")), now);
            }
        }
        BigDecimal cardPay = dec(info.optString("cardPay"));
        if (cardPay.signum() > 0) {
            JSONObject card = card(store, info.optString("cardId"));
            if (balance(card).compareTo(cardPay) < 0) {
                throw new BackendServer.Refusal("会员卡余额不足，不能支付");
            }
            BigDecimal principal = dec(card.getString("principalMoney"));
            BigDecimal fromPrincipal = principal.min(cardPay);
            card.put("principalMoney", money(principal.subtract(fromPrincipal)));
            card.put("giveMoney", money(dec(card.getString("giveMoney")).subtract(cardPay.subtract(fromPrincipal))));
            moneyChange(store, card, "消费", cardPay.negate(), now);
        }
    }

    /** Takes the counts that a charged bill's rows use: see the class comment. */
    static void useItems(Store store, JSONArray serverArray, JSONArray partArray, String billType) throws BackendServer.Refusal {
        String now = format(new Date());
        for (JSONArray rows : new JSONArray[] {serverArray, partArray}) {
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("cardServerPartId").isEmpty()) {
                    continue;
                }
                JSONObject item = store.find("cardServerPart", row.getString("cardServerPartId"));
                BigDecimal use = rows == serverArray ? BigDecimal.ONE : dec(row.optString("number"));
                if (item == null || dec(item.getString("number")).compareTo(use) < 0) {
                    throw new BackendServer.Refusal("会员卡计次不足");
                }
                item.put("number", dec(item.getString("number")).subtract(use).toPlainString());
                serverChange(store, item, billType, use.negate(), now);
            }
        }
    }

    static JSONObject cardOfCustomer(Store store, String customerId) {
        for (JSONObject card : store.table("clubCard")) {
            if (card.getString("customerId").equals(customerId)) {
                return card;
            }
        }
        return null;
    }

    static BigDecimal balance(JSONObject card) {
        return dec(card.getString("principalMoney")).add(dec(card.getString("giveMoney")));
    }

    private static JSONObject card(Store store, String id) throws BackendServer.Refusal {
        JSONObject card = store.find("clubCard", id);
        if (card == null) {
            throw new BackendServer.Refusal("会员卡不存在");
        }
        return card;
    }

    private static void checkCardNo(Store store, String cardNo, String ownId) throws BackendServer.Refusal {
        for (JSONObject card : store.table("clubCard")) {
            if (card.getString("cardNo").equals(cardNo.trim()) && !card.getString("id").equals(ownId)) {
                throw new BackendServer.Refusal("卡号已存在");
            }
        }
    }

    private static String uniqueName(Store store, String name, JSONObject own) throws BackendServer.Refusal {
        for (JSONObject type : store.table("cardType")) {
            if (type != own && type.getString("name").equals(name.trim())) {
                throw new BackendServer.Refusal("名称已存在");
            }
        }
        return name.trim();
    }

    private static JSONObject customer(Store store, JSONObject card) {
        JSONObject customer = store.find("customerInfo", card.getString("customerId"));
        return customer == null ? new JSONObject() : customer;
    }

    /** A card as the lists show it. */
    private static JSONObject cardRow(Store store, JSONObject card) {
        JSONObject customer = customer(store, card);
        JSONObject type = store.find("cardType", card.getString("cardTypeId"));
        String plateNo = "";
        for (JSONObject car : store.select("carInfo", r -> r.optString("customerId").equals(card.getString("customerId")))) {
            plateNo = car.optString("plateNo");
            break;
        }
        BigDecimal times = BigDecimal.ZERO;
        for (JSONObject item : store.select("cardServerPart", r -> r.getString("cardId").equals(card.getString("id")))) {
            times = times.add(dec(item.getString("number")));
        }
        JSONObject row = new JSONObject();
        row.put("id", card.getString("id"));
        row.put("cardNo", card.getString("cardNo"));
        row.put("cardType", type == null ? "" : type.getString("name"));
        row.put("plateNo", plateNo);
        row.put("telephone", customer.optString("telephone"));
        row.put("customerName", customer.optString("customerName"));
        row.put("principalMoney", money(balance(card)));
        row.put("times", times.toPlainString());
        return row;
    }

    private static JSONObject adjustHead(Store store, JSONObject card) {
        JSONObject value = new JSONObject();
        value.put("customerName", customer(store, card).optString("customerName"));
        value.put("cardNo", card.getString("cardNo"));
        value.put("money", money(balance(card)));
        value.put("score", card.getString("score"));
        return value;
    }

    /** Counted items of a card (of one recharge record when recordId is given). */
    private static JSONArray items(Store store, String cardId, String recordId) {
        return JSONArray.fromObject(store.select("cardServerPart", r -> r.getString("cardId").equals(cardId)
                && (recordId == null || r.getString("recordId").equals(recordId))));
    }

    private static void moneyChange(Store store, JSONObject card, String billType, BigDecimal fee, String time) {
        JSONObject change = new JSONObject();
        change.put("cardId", card.getString("id"));
        change.put("billType", billType);
        change.put("principalFee", money(fee));
        change.put("chargeTime", time);
        store.insert("clubCardMoneyChange", change);
    }

    private static void serverChange(Store store, JSONObject item, String billType, BigDecimal number, String time) {
        JSONObject change = new JSONObject();
        change.put("cardId", item.getString("cardId"));
        change.put("cardServerPartId", item.getString("id"));
        change.put("billType", billType);
        change.put("name", item.getString("name"));
        change.put("number", number.toPlainString());
        change.put("chargeTime", time);
        store.insert("clubCardServerChange", change);
    }

    private static JSONArray idNames(List<JSONObject> records, String nameField) {
        JSONArray array = new JSONArray();
        for (JSONObject record : records) {
            JSONObject row = new JSONObject();
            row.put("id", record.getString("id"));
            row.put("name", record.getString(nameField));
            array.add(row);
        }
        return array;
    }

    /** One page of rows as the list screens parse it. */
    static JSONObject page(List<JSONObject> rows, int curPage) {
        JSONObject page = new JSONObject();
        page.put("array", Store.page(rows, curPage, PAGE_SIZE));
        page.put("totalRecord", String.valueOf(rows.size()));
        page.put("curPage", String.valueOf(curPage));
        page.put("totalPage", String.valueOf((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return page;
    }

    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
