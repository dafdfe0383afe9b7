/*
 * Holds one service line on a repair order: trade, service catalog entry, labour price and hours,
 * coupon, discount, and the staff involved. The labour fee is workPrice times workTime, and
 * afterDiscount is that fee minus coupon, both computed through CommonUtils helpers. The full
 * constructor and reCul derive these amounts, while the setters only store values. The discount
 * field is carried along but enters neither sum.
 */
package com.ralralia.form;

import com.ralralia.util.CommonUtils;

import java.math.BigDecimal;

public class ServerItem {

    private String id;//唯一的Id
    /**
     * Neither constructor sets this; only setOldId fills it.
     */
    private String oldId;

    private String repairAttributeId;//工种
    private String cardServerPartId;//服务项目库项目编号
    private String name;//服务项目名称

    private BigDecimal workPrice;//工时价格
    private BigDecimal workTime;//工时

    private BigDecimal workFee;//工时费=工时价格*工时
    private BigDecimal coupon;//优惠
    private BigDecimal discount;//折扣
    private BigDecimal afterDiscount;//折扣后的工时费=工时费-优惠

    private String repairPersonId;//维修工
    private String repairPersonName;

    private String salePersonId;//开单员
    private String salePersonName;

    private String remark;

    public ServerItem() {
    }

    public BigDecimal getAfterDiscount() {
        return afterDiscount;
    }

    public String getCardServerPartId() {
        return cardServerPartId;
    }

    public BigDecimal getCoupon() {
        return coupon;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOldId() {
        return oldId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepairAttributeId() {
        return repairAttributeId;
    }

    public String getRepairPersonId() {
        return repairPersonId;
    }

    public String getRepairPersonName() {
        return repairPersonName;
    }

    public String getSalePersonId() {
        return salePersonId;
    }

    public String getSalePersonName() {
        return salePersonName;
    }

    public BigDecimal getWorkFee() {
        return workFee;
    }

    public BigDecimal getWorkPrice() {
        return workPrice;
    }

    public BigDecimal getWorkTime() {
        return workTime;
    }

    /**
     * Recomputes both derived amounts from the current workPrice, workTime and coupon, so call it
     * after changing any of them through the setters. Example: workPrice 50 and workTime 1.5 give
     * workFee 75, and with coupon 10 afterDiscount becomes 65. The order matters because the
     * subtraction reads the freshly computed workFee.
     */
    public void reCul() {
        this.workFee = CommonUtils.multiplyDecimals(workPrice, workTime);
        this.afterDiscount = CommonUtils.subtractDecimals(this.workFee, coupon);
    }

    public void setAfterDiscount(BigDecimal afterDiscount) {
        this.afterDiscount = afterDiscount;
    }

    public void setCardServerPartId(String cardServerPartId) {
        this.cardServerPartId = cardServerPartId;
    }

    /**
     * A new coupon leaves afterDiscount unchanged until reCul runs.
     */
    public void setCoupon(BigDecimal coupon) {
        this.coupon = coupon;
    }

    /**
     * Only stored; neither the constructor nor reCul applies it to afterDiscount.
     */
    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepairAttributeId(String repairAttributeId) {
        this.repairAttributeId = repairAttributeId;
    }

    public void setRepairPersonId(String repairPersonId) {
        this.repairPersonId = repairPersonId;
    }

    public void setRepairPersonName(String repairPersonName) {
        this.repairPersonName = repairPersonName;
    }

    public void setSalePersonId(String salePersonId) {
        this.salePersonId = salePersonId;
    }

    public void setSalePersonName(String salePersonName) {
        this.salePersonName = salePersonName;
    }

    /**
     * Writes the fee directly; a later reCul replaces it with workPrice times workTime.
     */
    public void setWorkFee(BigDecimal workFee) {
        this.workFee = workFee;
    }

    public void setWorkPrice(BigDecimal workPrice) {
        this.workPrice = workPrice;
    }

    public void setWorkTime(BigDecimal workTime) {
        this.workTime = workTime;
    }

    /**
     * Parameters are not in field order: repairAttributeId and cardServerPartId come before id, so
     * positional callers must follow this list rather than the field layout.
     */
    public ServerItem(String repairAttributeId,
                      String cardServerPartId,
                      String id,
                      String name,
                      BigDecimal workPrice,
                      BigDecimal workTime,
                      BigDecimal coupon,
                      BigDecimal discount,
                      String repairPersonId,
                      String repairPersonName,
                      String salePersonId,
                      String salePersonName,
                      String remark) {

        this.id = id;
        this.repairAttributeId = repairAttributeId;
        this.cardServerPartId = cardServerPartId;
        this.name = name;

        this.workPrice = workPrice;
        this.workTime = workTime;
        // Must be set before the afterDiscount line, which reads this.workFee instead of
        // recomputing it.
        this.workFee = CommonUtils.multiplyDecimals(workPrice, workTime);

        this.coupon = coupon;

        this.discount = discount;
        // Subtracts the coupon amount, not the discount rate: for workFee 75 and coupon 10 the
        // result is 65 whatever discount holds.
        this.afterDiscount = CommonUtils.subtractDecimals(this.workFee, coupon);

        this.repairPersonId = repairPersonId;
        this.repairPersonName = repairPersonName;

        this.salePersonId = salePersonId;
        this.salePersonName = salePersonName;

        this.remark = remark;
    }
}
