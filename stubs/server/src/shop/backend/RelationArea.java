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
 * Handlers of the backend stand-in: partners, other info and other types, prospects and their
 * revisits, reservations, reminders and message sends. See BackendServer.
 * Tables: "customerPartner" (customerId, telephone, shareWay, state, createTime),
 * "customerPartnerDetail" (customerPartnerId, customerName, openFee, rewardFee, createTime: the
 * customers a partner brought in, made outside the app), "otherInfo" (name, no, price),
 * "otherType" (name, no), "newCustomer" (customerName, customerType, customerIntent, telephone,
 * plateNo, carModel, carFrameNo, nextRevisitTime, nextRevisitContent, remark, createTime,
 * lastReminderPersonTime, reachShopTime, reachShopContent), "newCustomerRevisit" (newCustomerId,
 * revisitType GO / COME, revisitState, customerIntent, content, nextRevisitTime,
 * nextRevisitContent, agentPerson, createTime), "reservation" (reservationType, carInfoId,
 * customerName, plateNo, carModel, telephone, reservationInfo, dayInfo, hourInfo, accepter,
 * remark, state, createTime), "messageSend" (what was sent: channel SMS / WEIXIN, billId, type,
 * customerName, telephone, content, sendTime).
 * Reference lists from the seed: "shareWay", "partnerState", "customerIntent", "revisitState"
 * {id, name}, "reservationHour" {id, hour, times (bookings an hour takes)}, "otherCompany" {id,
 * name, contacterName, telephone, address, remark}.
 * Reads customerInfo / carInfo (CustomerArea), "user" (CommonArea), "partInfo" (ItemArea) with
 * the stock of StockArea, and the bills that messages are sent for.
 */
class RelationArea {

    static void register(BackendServer server) {
        Store store = server.store;

        // Partners.
        server.on("androidCommon_ajaxGetCustomerPartners", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject partner : store.table("customerPartner")) {
                String name = CustomerArea.nameOf(store, "customerInfo", partner.optString("customerId"), "customerName");
                if (!name.contains(search) && !partner.optString("telephone").contains(search)) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("id", partner.getString("id"));
                row.put("customerName", name);
                row.put("state", CustomerArea.nameOf(store, "partnerState", partner.optString("state"), "name"));
                BigDecimal left = BigDecimal.ZERO;
                for (JSONObject detail : detailsOf(store, partner.getString("id"))) {
                    left = left.add(CustomerArea.decimal(detail.optString("rewardFee")));
                }
                row.put("leftPrice", left.toPlainString());
                row.put("createTime", partner.optString("createTime"));
                rows.add(row);
            }
            return CustomerArea.pageOf(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneCustomerPartnerAndOther", req -> {
            JSONObject partner = store.find("customerPartner", req.get("customerPartnerId"));
            JSONObject value = new JSONObject();
            value.put("customerPartnerId", partner == null ? "" : partner.getString("id"));
            value.put("customerId", partner == null ? "" : partner.optString("customerId"));
            value.put("customerName", partner == null ? "" : CustomerArea.nameOf(store, "customerInfo", partner.optString("customerId"), "customerName"));
            for (String key : new String[] {"telephone", "shareWay", "state"}) {
                value.put(key, partner == null ? "" : partner.optString(key));
            }
            value.put("shareWays", CustomerArea.idNames(store.table("shareWay"), "name"));
            value.put("states", CustomerArea.idNames(store.table("partnerState"), "name"));
            return value;
        });

        server.on("androidCommon_ajaxSaveCustomerPartner", req -> {
            JSONObject partner = store.find("customerPartner", req.get("customerPartnerId"));
            if (partner == null) {
                partner = new JSONObject();
                partner.put("createTime", CustomerArea.now("yyyy-MM-dd HH:mm"));
                store.insert("customerPartner", partner);
            }
            for (String key : new String[] {"customerId", "telephone", "shareWay", "state"}) {
                partner.put(key, req.get(key));
            }
            return partner.getString("id");
        });

        server.on("androidCommon_ajaxGetCustomerPartnerDetails", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject detail : detailsOf(store, req.get("customerPartnerId"))) {
                JSONObject row = new JSONObject();
                row.put("id", detail.getString("id"));
                for (String key : new String[] {"customerName", "openFee", "rewardFee", "createTime"}) {
                    row.put(key, detail.optString(key));
                }
                rows.add(row);
            }
            return CustomerArea.pageOf(rows, req);
        });

        // Other info (the extra fees of a work order), other companies and other types.
        server.on("androidQueryId_ajaxQueryOneOtherInfoAndOther", req -> new JSONObject());

        server.on("androidCommon_ajaxSaveOtherInfo", req -> {
            JSONObject info = new JSONObject();
            for (String key : new String[] {"name", "no", "price"}) {
                info.put(key, req.get(key));
            }
            return store.insert("otherInfo", info).getString("id");
        });

        server.on("androidCommon_ajaxGetSelectOtherInfos", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject info : store.table("otherInfo")) {
                if (info.optString("name").contains(search) || info.optString("no").contains(search)) {
                    JSONObject row = new JSONObject();
                    row.put("id", info.getString("id"));
                    row.put("repairAttributeId", info.optString("repairAttributeId"));
                    for (String key : new String[] {"no", "name", "price"}) {
                        row.put(key, info.optString(key));
                    }
                    rows.add(row);
                }
            }
            return CustomerArea.pageOf(rows, req);
        });

        server.on("androidCommonTwo_ajaxGetSelectOtherCompanys", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject company : store.table("otherCompany")) {
                if (company.optString("name").contains(search) || company.optString("contacterName").contains(search)
                        || company.optString("telephone").contains(search)) {
                    JSONObject row = new JSONObject();
                    row.put("id", company.getString("id"));
                    for (String key : new String[] {"name", "contacterName", "telephone", "address", "remark"}) {
                        row.put(key, company.optString(key));
                    }
                    rows.add(row);
                }
            }
            return CustomerArea.pageOf(rows, req);
        });

        server.on("androidBasic_ajaxGetOtherTypes", req -> {
            JSONArray array = new JSONArray();
            for (JSONObject type : store.table("otherType")) {
                JSONObject row = new JSONObject();
                row.put("id", type.getString("id"));
                row.put("name", type.optString("name"));
                row.put("no", type.optString("no"));
                array.add(row);
            }
            return array;
        });

        server.on("androidBasic_ajaxSaveOtherType", req -> {
            JSONObject type = new JSONObject();
            type.put("name", req.get("name"));
            type.put("no", req.get("no"));
            return store.insert("otherType", type).getString("id");
        });

        server.on("androidBasic_ajaxModifyOtherType", req -> {
            JSONObject type = store.find("otherType", req.get("id"));
            if (type == null) {
                throw new BackendServer.Refusal("类别不存在");
            }
            type.put("name", req.get("name"));
            type.put("no", req.get("no"));
            return type.getString("id");
        });

        server.on("androidBasic_ajaxDeleteOtherType", req -> {
            if (!store.delete("otherType", req.get("id"))) {
                throw new BackendServer.Refusal("类别不存在");
            }
            return "";
        });

        // Prospects and their revisits.
        server.on("androidCommon_ajaxGetNewCustomerInfoList", req -> {
            String from = req.get("timeFrom").trim();
            String to = req.get("timeTo").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject prospect : store.table("newCustomer")) {
                String next = prospect.optString("nextRevisitTime");
                if ((!from.isEmpty() && next.compareTo(from) < 0) || (!to.isEmpty() && (next.isEmpty() || next.compareTo(to) > 0))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("id", prospect.getString("id"));
                for (String key : new String[] {"plateNo", "carModel", "customerName", "nextRevisitTime"}) {
                    row.put(key, prospect.optString(key));
                }
                row.put("customerIntent", CustomerArea.nameOf(store, "customerIntent", prospect.optString("customerIntent"), "name"));
                rows.add(row);
            }
            JSONObject value = CustomerArea.pageOf(rows, req);
            value.put("startTime", from);
            value.put("endTime", to);
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneNewCustomerAndOther", req -> {
            JSONObject prospect = store.find("newCustomer", req.get("id"));
            JSONObject value = new JSONObject();
            if (prospect != null) {
                value.putAll(prospect);
            }
            value.put("types", CustomerArea.idNames(store.table("customerType"), "name"));
            value.put("intents", CustomerArea.idNames(store.table("customerIntent"), "name"));
            return value;
        });

        server.on("androidCommon_ajaxSaveNewCustomer", req -> {
            JSONObject prospect = store.find("newCustomer", req.get("id"));
            if (prospect == null) {
                prospect = new JSONObject();
                prospect.put("createTime", CustomerArea.now("yyyy-MM-dd HH:mm"));
                store.insert("newCustomer", prospect);
            }
            for (String key : new String[] {"customerName", "customerType", "customerIntent", "telephone", "plateNo",
                    "carModel", "carFrameNo", "nextRevisitTime", "nextRevisitContent", "remark"}) {
                prospect.put(key, req.get(key));
            }
            return prospect.getString("id");
        });

        server.on("androidCommon_ajaxGetNewCustomerInfo", req -> {
            JSONObject prospect = store.find("newCustomer", req.get("id"));
            if (prospect == null) {
                return CustomerArea.refusedInfo("客户不存在");
            }
            JSONObject value = new JSONObject();
            for (String key : new String[] {"customerName", "plateNo", "carModel", "carEnginNo", "insureTime", "buyTime",
                    "carCheckTime", "currentMiles", "nextMaintainTime", "nextMaintainMiles", "telephone", "address", "company",
                    "gender", "lastReminderPersonTime", "nextRevisitTime", "nextRevisitContent", "reachShopTime",
                    "reachShopContent", "netPerson", "remark"}) {
                value.put(key, prospect.optString(key));
            }
            value.put("frameNo", prospect.optString("carFrameNo"));
            value.put("customerType", CustomerArea.nameOf(store, "customerType", prospect.optString("customerType"), "name"));
            value.put("customerIntent", CustomerArea.nameOf(store, "customerIntent", prospect.optString("customerIntent"), "name"));
            return value;
        });

        server.on("androidCommon_ajaxGetNewCustomerRevisit", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject revisit : store.select("newCustomerRevisit", r -> r.optString("newCustomerId").equals(req.get("id")))) {
                JSONObject row = new JSONObject();
                row.put("id", revisit.getString("id"));
                row.put("type", revisit.optString("revisitType").equals("COME") ? "来访" : "回访");
                row.put("state", CustomerArea.nameOf(store, "revisitState", revisit.optString("revisitState"), "name"));
                for (String key : new String[] {"agentPerson", "createTime", "content"}) {
                    row.put(key, revisit.optString(key));
                }
                rows.add(row);
            }
            return CustomerArea.pageOf(rows, req);
        });

        // A new revisit comes with the prospect's id; an edited one only with its revisitId.
        server.on("androidQueryId_ajaxQueryOneNewCustomerInfoAndOthers", req -> {
            JSONObject revisit = store.find("newCustomerRevisit", req.get("revisitId"));
            JSONObject prospect = store.find("newCustomer", revisit == null ? req.get("id") : revisit.optString("newCustomerId"));
            if (prospect == null) {
                throw new BackendServer.Refusal("客户不存在");
            }
            JSONObject value = new JSONObject();
            for (String key : new String[] {"customerName", "plateNo", "telephone", "nextRevisitTime", "nextRevisitContent", "customerIntent"}) {
                value.put(key, prospect.optString(key));
            }
            value.put("revisitId", revisit == null ? "" : revisit.getString("id"));
            if (revisit != null) {
                for (String key : new String[] {"revisitState", "revisitType", "customerIntent", "content"}) {
                    value.put(key, revisit.optString(key));
                }
            }
            value.put("intents", CustomerArea.idNames(store.table("customerIntent"), "name"));
            value.put("states", CustomerArea.idNames(store.table("revisitState"), "name"));
            return value;
        });

        // Saving a revisit carries its intent and next revisit over to the prospect.
        server.on("androidCommon_ajaxSaveRevisitNewCustomer", req -> {
            JSONObject revisit = store.find("newCustomerRevisit", req.get("revisitId"));
            if (revisit == null) {
                if (store.find("newCustomer", req.get("newCustomerId")) == null) {
                    throw new BackendServer.Refusal("客户不存在");
                }
                revisit = new JSONObject();
                revisit.put("newCustomerId", req.get("newCustomerId"));
                revisit.put("agentPerson", req.user.optString("fullName"));
                revisit.put("createTime", CustomerArea.now("yyyy-MM-dd HH:mm"));
                store.insert("newCustomerRevisit", revisit);
            }
            for (String key : new String[] {"revisitType", "revisitState", "customerIntent", "content", "nextRevisitTime", "nextRevisitContent"}) {
                revisit.put(key, req.get(key));
            }
            JSONObject prospect = store.find("newCustomer", revisit.getString("newCustomerId"));
            for (String key : new String[] {"customerIntent", "nextRevisitTime", "nextRevisitContent"}) {
                prospect.put(key, req.get(key));
            }
            if (req.get("revisitType").equals("COME")) {
                prospect.put("reachShopTime", revisit.getString("createTime"));
                prospect.put("reachShopContent", req.get("content"));
            } else {
                prospect.put("lastReminderPersonTime", revisit.getString("createTime"));
            }
            return revisit.getString("id");
        });

        // Reservations.
        server.on("androidCommon_ajaxGetReservations", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject reservation : store.table("reservation")) {
                if (reservation.optString("plateNo").contains(search) || reservation.optString("customerName").contains(search)
                        || reservation.optString("telephone").contains(search)) {
                    JSONObject row = new JSONObject();
                    row.put("id", reservation.getString("id"));
                    for (String key : new String[] {"customerName", "telephone", "reservationInfo", "plateNo", "carModel", "state"}) {
                        row.put(key, reservation.optString(key));
                    }
                    row.put("startTime", startTime(reservation));
                    rows.add(row);
                }
            }
            return CustomerArea.pageOf(rows, req);
        });

        server.on("androidQueryId_ajaxQueryOneReservationAndOther", req -> {
            JSONObject value = reservationInfo(store, store.find("reservation", req.get("id")));
            value.put("acceptArray", CustomerArea.idNames(store.table("user"), "fullName"));
            return value;
        });

        server.on("androidQueryId_ajaxQueryOneReservationInfo", req -> {
            JSONObject reservation = store.find("reservation", req.get("id"));
            if (reservation == null) {
                throw new BackendServer.Refusal("预约不存在");
            }
            return reservationInfo(store, reservation);
        });

        server.on("androidCommon_ajaxGetSelectAccepters", req -> CustomerArea.idNames(store.table("user"), "fullName"));

        server.on("androidCommon_ajaxGetReservationDayHours", req -> {
            String day = req.get("curDate");
            String now = CustomerArea.now("yyyy-MM-dd HH:mm");
            JSONArray hours = new JSONArray();
            for (JSONObject hour : store.table("reservationHour")) {
                JSONObject row = new JSONObject();
                row.put("hour", hour.getString("hour"));
                row.put("leftTimes", String.valueOf(leftTimes(store, hour, day, "")));
                row.put("outTime", (day + " " + hour.getString("hour")).compareTo(now) < 0 ? "yes" : "no");
                hours.add(row);
            }
            return hours;
        });

        // The add screen posts the day and the hour; the detail screen a startTime "yyyy-MM-dd HH:mm".
        server.on("androidCommon_ajaxSaveReservation", req -> {
            JSONObject reservation = store.find("reservation", req.get("reservationId"));
            String day = req.get("dayInfo");
            String hour = req.get("hourInfo");
            if (day.isEmpty() && req.get("startTime").contains(" ")) {
                day = req.get("startTime").split(" ")[0];
                hour = req.get("startTime").split(" ")[1];
            }
            JSONObject slot = null;
            for (JSONObject row : store.table("reservationHour")) {
                if (row.getString("hour").equals(hour)) {
                    slot = row;
                }
            }
            String id = reservation == null ? "" : reservation.getString("id");
            if (slot != null && leftTimes(store, slot, day, id) <= 0) {
                throw new BackendServer.Refusal("该时间段已约满，请选择其他时间段");
            }
            if (reservation == null) {
                reservation = new JSONObject();
                reservation.put("reservationType", req.get("reservationType"));
                reservation.put("state", "预约中");
                reservation.put("createTime", CustomerArea.now("yyyy-MM-dd HH:mm"));
                store.insert("reservation", reservation);
            }
            for (String key : new String[] {"carInfoId", "customerName", "plateNo", "carModel", "telephone",
                    "reservationInfo", "accepter", "remark"}) {
                reservation.put(key, req.get(key));
            }
            reservation.put("dayInfo", day);
            reservation.put("hourInfo", hour);
            return reservation.getString("id");
        });

        // Reminders: cars whose insurance renews or whose maintenance falls due in the range asked
        // (the next 30 days when none is given), and parts whose stock is down to its warning level.
        server.on("androidCommon_ajaxGetCarInfos_remindInsure", req -> {
            String from = orDefault(req.get("timeFrom"), 0, "MM-dd");
            String to = orDefault(req.get("timeTo"), 30, "MM-dd");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : store.table("carInfo")) {
                String insure = car.optString("insureTime");
                if (insure.length() < 10) {
                    continue;
                }
                String monthDay = insure.substring(5, 10);
                boolean inRange = from.compareTo(to) <= 0
                        ? monthDay.compareTo(from) >= 0 && monthDay.compareTo(to) <= 0
                        : monthDay.compareTo(from) >= 0 || monthDay.compareTo(to) <= 0;
                if (inRange) {
                    JSONObject row = carRow(store, car);
                    row.put("nextInsureTime", nextAnniversary(monthDay));
                    row.put("insureRevisitTime", car.optString("insureRevisitTime"));
                    rows.add(row);
                }
            }
            JSONObject value = CustomerArea.pageOf(rows, req);
            value.put("startTime", from);
            value.put("endTime", to);
            return value;
        });

        server.on("androidCommon_ajaxGetCarInfos_remindMaintain", req -> {
            String from = orDefault(req.get("timeFrom"), 0, "yyyy-MM-dd");
            String to = orDefault(req.get("timeTo"), 30, "yyyy-MM-dd");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : store.table("carInfo")) {
                String next = car.optString("nextMaintainTime");
                if (next.length() >= 10 && next.substring(0, 10).compareTo(from) >= 0 && next.substring(0, 10).compareTo(to) <= 0) {
                    JSONObject row = carRow(store, car);
                    row.put("nextMaintainTime", next);
                    row.put("maintainRevisitTime", car.optString("maintainRevisitTime"));
                    rows.add(row);
                }
            }
            JSONObject value = CustomerArea.pageOf(rows, req);
            value.put("startTime", from);
            value.put("endTime", to);
            return value;
        });

        server.on("androidCommon_ajaxGetCarInfos_remindDepot", req -> {
            String search = req.get("searchStr").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject part : store.table("partInfo")) {
                BigDecimal min = CustomerArea.decimal(part.optString("minStore"));
                BigDecimal stock = BigDecimal.valueOf(StockArea.stockOf(store, part.getString("id")));
                if (min.signum() <= 0 || stock.compareTo(min) > 0
                        || !(part.optString("name").contains(search) || part.optString("no").contains(search))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("id", part.getString("id"));
                row.put("no", part.optString("no"));
                row.put("name", part.optString("name"));
                row.put("salePrice", part.optString("salePrice", "0").isEmpty() ? "0" : part.optString("salePrice"));
                row.put("standard", part.optString("standard"));
                row.put("suitArea", part.optString("suit"));
                row.put("sumNumber", stock.stripTrailingZeros().toPlainString());
                row.put("min_stock", part.optString("minStore"));
                rows.add(row);
            }
            return CustomerArea.pageOf(rows, req);
        });

        // Messages about a bill: the texts the screen shows, and the sends it records. SMS and
        // WeChat delivery are outside services: a send is recorded in "messageSend".
        server.on("androidCommonTwo_ajaxGetMessageSendInfo", req -> {
            JSONObject message = message(store, req.get("type"), req.get("id"));
            message.remove("customerName");
            return message;
        });

        server.on("androidCommonTwo_doSendShortMessage", req -> send(store, req, "SMS"));

        server.on("androidCommonTwo_doSendWeiXinMessage", req -> send(store, req, "WEIXIN"));
    }

    private static List<JSONObject> detailsOf(Store store, String partnerId) {
        return store.select("customerPartnerDetail", d -> d.optString("customerPartnerId").equals(partnerId));
    }

    private static String startTime(JSONObject reservation) {
        return (reservation.optString("dayInfo") + " " + reservation.optString("hourInfo")).trim();
    }

    /** The bookings an hour of a day can still take, not counting the reservation being edited. */
    private static int leftTimes(Store store, JSONObject hour, String day, String exceptId) {
        int taken = store.select("reservation", r -> r.optString("dayInfo").equals(day)
                && r.optString("hourInfo").equals(hour.getString("hour")) && !r.getString("id").equals(exceptId)).size();
        return hour.optInt("times", 1) - taken;
    }

    private static JSONObject reservationInfo(Store store, JSONObject reservation) {
        JSONObject value = new JSONObject();
        value.put("reservationId", reservation == null ? "" : reservation.getString("id"));
        if (reservation == null) {
            return value;
        }
        for (String key : new String[] {"reservationType", "carInfoId", "plateNo", "carModel", "customerName", "telephone",
                "dayInfo", "hourInfo", "reservationInfo", "remark", "state"}) {
            value.put(key, reservation.optString(key));
        }
        value.put("startTime", startTime(reservation));
        value.put("receiverId", reservation.optString("accepter"));
        value.put("receiverName", CustomerArea.nameOf(store, "user", reservation.optString("accepter"), "fullName"));
        return value;
    }

    private static JSONObject carRow(Store store, JSONObject car) {
        JSONObject row = new JSONObject();
        row.put("id", car.getString("id"));
        row.put("plateNo", car.optString("plateNo"));
        row.put("carModel", car.optString("carModel"));
        row.put("customerName", CustomerArea.nameOf(store, "customerInfo", car.optString("customerId"), "customerName"));
        return row;
    }

    private static String orDefault(String date, int daysFromToday, String pattern) {
        if (!date.trim().isEmpty()) {
            return date.trim();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /** The next date (today or later) falling on monthDay "MM-dd". */
    private static String nextAnniversary(String monthDay) {
        String today = CustomerArea.now("yyyy-MM-dd");
        int year = Integer.parseInt(today.substring(0, 4));
        return (monthDay.compareTo(today.substring(5)) >= 0 ? year : year + 1) + "-" + monthDay;
    }

    /** The bill a message type is about: its table and what the message says. */
    private static JSONObject message(Store store, String type, String billId) throws BackendServer.Refusal {
        String table = type.contains("WASH") ? "washCar" : type.contains("EXAM_CAR") ? "examCar"
                : type.equals("REPAIR_CHECK_MESSAGE") ? "carCheck" : "repairRegister";
        JSONObject bill = store.find(table, billId);
        if (bill == null) {
            throw new BackendServer.Refusal("单据不存在");
        }
        JSONObject car = store.find("carInfo", bill.has("carInfoId") ? bill.optString("carInfoId") : bill.optString("carId"));
        JSONObject customer = car == null ? null : store.find("customerInfo", car.optString("customerId"));
        String name = customer == null ? "" : customer.optString("customerName");
        String telephone = customer == null ? "" : customer.optString("telephone");
        String plateNo = car == null ? bill.optString("plateNo") : car.optString("plateNo");
        String text;
        if (type.contains("WORKOVER")) {
            text = "您的爱车" + plateNo + "已完工，请到店提车。";
        } else if (type.contains("CHARGE")) {
            text = "您的爱车" + plateNo + "本次消费" + bill.optString("totalFee") + "元，已结算，感谢惠顾。";
        } else if (type.contains("CHECK")) {
            text = "您的爱车" + plateNo + "已完成车辆检查，请留意检查结果。";
        } else {
            text = "您的爱车" + plateNo + "的单据已生成，合计" + bill.optString("totalFee") + "元。";
        }
        text = "尊敬的" + name + "：" + text;
        JSONObject value = new JSONObject();
        value.put("customerName", name);
        value.put("telephone", telephone);
        value.put("weiXinNo", customer == null ? "" : customer.optString("weiXinNo"));
        value.put("canSendShortMessage", telephone.matches("1\\d{10}"));
        value.put("canSendWeixinMessage", customer != null && !customer.optString("openId").isEmpty());
        value.put("shortMessageContent", text);
        value.put("weiXinContent", text.replace("：", "：<br/>"));
        value.put("ewmString", "");
        return value;
    }

    private static Object send(Store store, BackendServer.Request req, String channel) throws BackendServer.Refusal {
        JSONArray ids = CustomerArea.array(req.get("ids"));
        for (int i = 0; i < ids.size(); i++) {
            JSONObject message = message(store, req.get("type"), ids.getString(i));
            if (channel.equals("SMS") && !message.getBoolean("canSendShortMessage")) {
                throw new BackendServer.Refusal("客户手机号码不正确，不能给客户发送短信");
            }
            if (channel.equals("WEIXIN") && !message.getBoolean("canSendWeixinMessage")) {
                throw new BackendServer.Refusal("客户未关注你的公众号，不能给客户发送微信");
            }
            JSONObject sent = new JSONObject();
            sent.put("channel", channel);
            sent.put("billId", ids.getString(i));
            sent.put("type", req.get("type"));
            sent.put("customerName", message.getString("customerName"));
            sent.put("telephone", message.getString("telephone"));
            sent.put("content", channel.equals("SMS") ? message.getString("shortMessageContent") : message.getString("weiXinContent"));
            sent.put("sendTime", CustomerArea.now("yyyy-MM-dd HH:mm"));
            sent.put("sendBy", req.user.optString("fullName"));
            store.insert("messageSend", sent);
        }
        return "发送成功";
    }
}
