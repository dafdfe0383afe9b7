/*
 * Holds one part line on a sale: stock and part identifiers, prices, quantity, discount, and the
 * staff who repaired and billed it. The full constructor derives total as curPrice times number,
 * then afterDiscount as that total times discount, both through CommonUtils.multiplyDecimals. The
 * no-argument constructor and the setters only store values and compute nothing.
 */
package com.ralralia.form;

import com.ralralia.util.CommonUtils;

import java.math.BigDecimal;

public class SalePartInfo {

    private String depotPartInfoId;//配件库存编码(每一个仓库配件的编码全局唯一)
    private String partInfoId;//配件编码(全局的配件编码)
    private String depotHouseId;//仓库编码
    private String name;//配件名称

    private BigDecimal salePrice;//原价
    private BigDecimal curPrice;//现价

    private BigDecimal number;//数量
    private BigDecimal total;//没折扣的合计=现价*数量

    private BigDecimal discount;//折扣
    private BigDecimal afterDiscount;//折扣后合计=没折扣的合计*折扣

    private String repairPersonId;//维修工
    private String repairPersonName;

    private String salePersonId;//开单员
    private String salePersonName;

    private String remark;

    public SalePartInfo() {
    }

    public BigDecimal getAfterDiscount() {
        return afterDiscount;
    }

    public BigDecimal getCurPrice() {
        return curPrice;
    }

    public String getDepotHouseId() {
        return depotHouseId;
    }

    public String getDepotPartInfoId() {
        return depotPartInfoId;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public String getPartInfoId() {
        return partInfoId;
    }

    public String getRemark() {
        return remark;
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

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Stores the value as given; nothing checks it against total and discount.
     */
    public void setAfterDiscount(BigDecimal afterDiscount) {
        this.afterDiscount = afterDiscount;
    }

    /**
     * Like setNumber, this leaves total and afterDiscount as they were.
     */
    public void setCurPrice(BigDecimal curPrice) {
        this.curPrice = curPrice;
    }

    public void setDepotHouseId(String depotHouseId) {
        this.depotHouseId = depotHouseId;
    }

    public void setDepotPartInfoId(String depotPartInfoId) {
        this.depotPartInfoId = depotPartInfoId;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changing the quantity here leaves total and afterDiscount unchanged, so callers that edit
     * number or curPrice after construction must set both totals themselves.
     */
    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public void setPartInfoId(String partInfoId) {
        this.partInfoId = partInfoId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * Overwrites the derived value; nothing checks that it still equals curPrice times number.
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * Arguments follow field order except that total and afterDiscount are absent, since they are
     * derived below. salePrice is only stored and takes no part in either sum.
     */
    public SalePartInfo(String depotPartInfoId,
                        String partInfoId,
                        String depotHouseId,
                        String name,
                        BigDecimal salePrice,
                        BigDecimal curPrice,
                        BigDecimal number,
                        BigDecimal discount,
                        String repairPersonId,
                        String repairPersonName,
                        String salePersonId,
                        String salePersonName,
                        String remark) {
        this.depotPartInfoId = depotPartInfoId;
        this.partInfoId = partInfoId;
        this.depotHouseId = depotHouseId;
        this.name = name;
        this.salePrice = salePrice;
        this.curPrice = curPrice;

        this.number = number;
        // Derived from the current price, not salePrice. For curPrice 20 and number 3, total is
        // 60.
        this.total = CommonUtils.multiplyDecimals(curPrice, number);

        this.discount = discount;
        // Reads this.total, so it must come after the line above. With total 60 and discount 0.8,
        // afterDiscount is 48; a discount of 1 keeps the full total.
        this.afterDiscount = CommonUtils.multiplyDecimals(this.total, discount);

        this.repairPersonId = repairPersonId;
        this.repairPersonName = repairPersonName;

        this.salePersonId = salePersonId;
        this.salePersonName = salePersonName;

        this.remark = remark;
    }
}
