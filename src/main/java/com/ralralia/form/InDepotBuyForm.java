package com.ralralia.form;

import com.ralralia.util.CommonUtils;

import java.math.BigDecimal;

/**
 * total is derived from price and number, but the setters never recompute it. Call reCul after
 * changing either one.
 */
public class InDepotBuyForm {

	private String id;

	private String depotHouseId;

	private String depotHouseName;

	private String partInfoId;

	private String name;

	private BigDecimal price;
	
	private BigDecimal number;

	private BigDecimal total;

	
	public InDepotBuyForm() {
		super();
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
	 * @return the price
	 */
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * @return the total
	 */
	public BigDecimal getTotal() {
		return total;
	}

	/**
	 * Recomputes total from the current price and number, for example 12.5 and 4 give 50. Any
	 * value passed to setTotal is overwritten.
	 */
	public void reCul() {
		this.total = CommonUtils.multiplyDecimals(new Object[]{price, number});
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
	 * @param price the price to set
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	
	/**
	 * @param total the total to set
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	

	/**
	 * total is computed once from the arguments. It stays consistent only until price or number is
	 * set again.
	 */
	public InDepotBuyForm(String id, String depotHouseId,
			String depotHouseName, String partInfoId, String name,
			BigDecimal price, BigDecimal number) {
		super();
		this.id = id;
		this.depotHouseId = depotHouseId;
		this.depotHouseName = depotHouseName;
		this.partInfoId = partInfoId;
		this.name = name;
		this.price = price;
		this.number = number;
		this.total = CommonUtils.multiplyDecimals(new Object[]{price, number});
	}

	
	
}
