package com.ralralia.form;

import com.ralralia.util.CommonUtils;

import java.math.BigDecimal;

/**
 * total and afterDiscount are stored derived values. setPrice, setNumber and setCoupon leave them
 * stale until reCul runs.
 */
public class OtherInfo {

	private String payType;

	private String repairAttributeId;

	private String oldId;

	private String id;

	private String no;

	private String name;

	private BigDecimal price;
	
	private BigDecimal number;

	private BigDecimal total;
	
	private BigDecimal coupon;//优惠
	
	private BigDecimal discount;//折扣

	private BigDecimal afterDiscount;//折后小计
	
	private String repairPersonId;
	
	private String repairPersonName;
	
	private String salePersonId;
	
	private String salePersonName;

	private String remark;
	
	public OtherInfo() {
		super();
	}
	
	/**
	 * @return the afterDiscount
	 */
	public BigDecimal getAfterDiscount() {
		return afterDiscount;
	}
	
	/**
	 * @return the coupon
	 */
	public BigDecimal getCoupon() {
		return coupon;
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
	 * @return the no
	 */
	public String getNo() {
		return no;
	}
	/**
	 * @return the number
	 */
	public BigDecimal getNumber() {
		return number;
	}
	/**
	 * @return the oldId
	 */
	public String getOldId() {
		return oldId;
	}
	
	public String getPayType() {
		return payType;
	}

	/**
	 * @return the price
	 */
	public BigDecimal getPrice() {
		return price;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	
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
	 * @return the total
	 */
	public BigDecimal getTotal() {
		return total;
	}

	/**
	 * total must be refreshed first because afterDiscount reads this.total; swapping the lines
	 * would use the stale total. Example: price 20, number 3 and coupon 6 give total 60 and
	 * afterDiscount 54. discount takes no part in this.
	 */
	public void reCul() {
		this.total = CommonUtils.multiplyDecimals(new Object[]{price, number});
		this.afterDiscount = CommonUtils.subtractDecimals(new BigDecimal[]{this.total, this.coupon});
	}
	/**
	 * @param afterDiscount the afterDiscount to set
	 */
	public void setAfterDiscount(BigDecimal afterDiscount) {
		this.afterDiscount = afterDiscount;
	}
	
	/**
	 * @param coupon the coupon to set
	 */
	public void setCoupon(BigDecimal coupon) {
		this.coupon = coupon;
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
	 * @param no the no to set
	 */
	public void setNo(String no) {
		this.no = no;
	}
	/**
	 * @param number the number to set
	 */
	public void setNumber(BigDecimal number) {
		this.number = number;
	}
	
	public void setOldId(String oldId) {
		this.oldId = oldId;
	}
	
	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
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
	 * @param total the total to set
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	
	/**
	 * repairAttributeId comes before payType here, the reverse of the field declarations, so check
	 * the order at call sites.
	 */
	public OtherInfo(String repairAttributeId, String payType, String oldId,
			String id, String no, String name, BigDecimal price,
			BigDecimal number, BigDecimal coupon, BigDecimal discount,
			String repairPersonId,
			String repairPersonName, String salePersonId, String salePersonName,
			String remark) {
		super();
		this.payType = payType;
		this.repairAttributeId = repairAttributeId;
		this.oldId = oldId;
		this.id = id;
		this.no = no;
		this.name = name;
		this.price = price;
		this.number = number;
		// Assigned before afterDiscount, which is computed from this.total.
		this.total = CommonUtils.multiplyDecimals(new Object[]{price, number});
		this.coupon = coupon;
		this.discount = discount;
		// Uses the coupon argument rather than the field, so this line does not depend on the
		// assignment above it.
		this.afterDiscount = CommonUtils.subtractDecimals(new BigDecimal[]{this.total, coupon});
		this.repairPersonId = repairPersonId;
		this.repairPersonName = repairPersonName;
		this.salePersonId = salePersonId;
		this.salePersonName = salePersonName;
		this.remark = remark;
	}

	
}
