package com.ralralia.form;

import com.ralralia.util.CommonUtils;

import java.math.BigDecimal;

/**
 * total is salePrice times number, and afterDiscount is total less coupon. Both are stored
 * fields, not computed on read, so every change to salePrice, number or coupon must be followed by
 * reCul.
 */
public class RepairPartInfo {

	private String id;

	private String repairAttributeId;

	private String urgentPartInfoId;

	private String cardServerPartId;

	private String depotHouseId;
	
	private String depotHouseName;

	private String partInfoId;

	private String name;

	private String unit;

	private BigDecimal salePrice;
	
	private BigDecimal number;

	private BigDecimal total;
	
	private BigDecimal coupon;//优惠
	
	private BigDecimal discount;//折扣

	private BigDecimal afterDiscount;//折后小计

	private String takePersonId;
	
	private String repairPersonId;
	
	private String repairPersonName;
	
	private String salePersonId;
	
	private String salePersonName;

	private String remark;
	
	public RepairPartInfo() {
		super();
	}

	public BigDecimal getAfterDiscount() {
		return afterDiscount;
	}
	
	/**
	 * @return the cardServerPartId
	 */
	public String getCardServerPartId() {
		return cardServerPartId;
	}
	/**
	 * @return the coupon
	 */
	public BigDecimal getCoupon() {
		return coupon;
	}
	/**
	 * @return the depotHouseId
	 */
	public String getDepotHouseId() {
		return depotHouseId;
	}
	
	/**
	 * @return the depotHouseName
	 */
	public String getDepotHouseName() {
		return depotHouseName;
	}

	/**
	 * @return the discount
	 */
	public BigDecimal getDiscount() {
		return discount;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the number
	 */
	public BigDecimal getNumber() {
		return number;
	}
	/**
	 * @return the partInfoId
	 */
	public String getPartInfoId() {
		return partInfoId;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @return the repairAttributeId
	 */
	public String getRepairAttributeId() {
		return repairAttributeId;
	}
	/**
	 * @return the repairPersonId
	 */
	public String getRepairPersonId() {
		return repairPersonId;
	}

	/**
	 * @return the repairPersonName
	 */
	public String getRepairPersonName() {
		return repairPersonName;
	}
	/**
	 * @return the salePersonId
	 */
	public String getSalePersonId() {
		return salePersonId;
	}
	/**
	 * @return the salePersonName
	 */
	public String getSalePersonName() {
		return salePersonName;
	}
	/**
	 * @return the salePrice
	 */
	public BigDecimal getSalePrice() {
		return salePrice;
	}

	/**
	 * @return the takePersonId
	 */
	public String getTakePersonId() {
		return takePersonId;
	}
	/**
	 * @return the total
	 */
	public BigDecimal getTotal() {
		return total;
	}
	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}
	/**
	 * @return the urgentPartInfoId
	 */
	public String getUrgentPartInfoId() {
		return urgentPartInfoId;
	}
	/**
	 * Order matters: afterDiscount reads this.total, so total is refreshed first. With salePrice
	 * 20, number 3 and coupon 6, total becomes 60 and afterDiscount 54. Values passed to
	 * setTotal or setAfterDiscount are replaced here, and discount is not used.
	 */
	public void reCul() {
		this.total = CommonUtils.multiplyDecimals(new Object[]{salePrice, number});
		this.afterDiscount = CommonUtils.subtractDecimals(new BigDecimal[]{this.total, this.coupon});
	}
	/**
	 * @param afterDiscount the afterDiscount to set
	 */
	public void setAfterDiscount(BigDecimal afterDiscount) {
		this.afterDiscount = afterDiscount;
	}
	
	/**
	 * @param cardServerPartId the cardServerPartId to set
	 */
	public void setCardServerPartId(String cardServerPartId) {
		this.cardServerPartId = cardServerPartId;
	}
	/**
	 * @param coupon the coupon to set
	 */
	public void setCoupon(BigDecimal coupon) {
		this.coupon = coupon;
	}
	/**
	 * @param depotHouseId the depotHouseId to set
	 */
	public void setDepotHouseId(String depotHouseId) {
		this.depotHouseId = depotHouseId;
	}
	/**
	 * @param depotHouseName the depotHouseName to set
	 */
	public void setDepotHouseName(String depotHouseName) {
		this.depotHouseName = depotHouseName;
	}
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param number the number to set
	 */
	public void setNumber(BigDecimal number) {
		this.number = number;
	}
	/**
	 * @param partInfoId the partInfoId to set
	 */
	public void setPartInfoId(String partInfoId) {
		this.partInfoId = partInfoId;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @param repairAttributeId the repairAttributeId to set
	 */
	public void setRepairAttributeId(String repairAttributeId) {
		this.repairAttributeId = repairAttributeId;
	}
	/**
	 * @param repairPersonId the repairPersonId to set
	 */
	public void setRepairPersonId(String repairPersonId) {
		this.repairPersonId = repairPersonId;
	}
	/**
	 * @param repairPersonName the repairPersonName to set
	 */
	public void setRepairPersonName(String repairPersonName) {
		this.repairPersonName = repairPersonName;
	}
	/**
	 * @param salePersonId the salePersonId to set
	 */
	public void setSalePersonId(String salePersonId) {
		this.salePersonId = salePersonId;
	}
	/**
	 * @param salePersonName the salePersonName to set
	 */
	public void setSalePersonName(String salePersonName) {
		this.salePersonName = salePersonName;
	}
	/**
	 * @param salePrice the salePrice to set
	 */
	public void setSalePrice(BigDecimal salePrice) {
		this.salePrice = salePrice;
	}
	/**
	 * @param takePersonId the takePersonId to set
	 */
	public void setTakePersonId(String takePersonId) {
		this.takePersonId = takePersonId;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * @param urgentPartInfoId the urgentPartInfoId to set
	 */
	public void setUrgentPartInfoId(String urgentPartInfoId) {
		this.urgentPartInfoId = urgentPartInfoId;
	}
	
	/**
	 * Positional constructor with nineteen arguments, many of them adjacent Strings and
	 * BigDecimals. A swap such as coupon and discount compiles silently and changes afterDiscount.
	 */
	public RepairPartInfo(String id, String repairAttributeId,
			String urgentPartInfoId, String cardServerPartId,
			String depotHouseId, String depotHouseName, String partInfoId,
			String name, String unit, BigDecimal salePrice, BigDecimal number, BigDecimal coupon,
			BigDecimal discount, String takePersonId, String repairPersonId,
			String repairPersonName, String salePersonId, String salePersonName,
			String remark) {
		super();
		this.id = id;
		this.repairAttributeId = repairAttributeId;
		this.urgentPartInfoId = urgentPartInfoId;
		this.cardServerPartId = cardServerPartId;
		this.depotHouseId = depotHouseId;
		this.depotHouseName = depotHouseName;
		this.partInfoId = partInfoId;
		this.name = name;
		this.unit = unit;
		this.salePrice = salePrice;
		this.number = number;
		// Needs salePrice and number from the lines above. The result is fixed until reCul runs.
		this.total = CommonUtils.multiplyDecimals(new Object[]{salePrice, number});
		this.coupon = coupon;
		this.discount = discount;
		// Reads this.coupon, so it must stay below the coupon assignment. Moved higher, it would
		// see the field's default null.
		this.afterDiscount = CommonUtils.subtractDecimals(new BigDecimal[]{this.total, this.coupon});
		this.takePersonId = takePersonId;
		this.repairPersonId = repairPersonId;
		this.repairPersonName = repairPersonName;
		this.salePersonId = salePersonId;
		this.salePersonName = salePersonName;
		this.remark = remark;
	}

	
	
}
