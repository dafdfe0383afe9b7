package com.ralralia.form;

import java.math.BigDecimal;

/**
 * Holder for one part's new price and number in a depot. Unlike the other forms it derives no
 * total, so both values stay exactly as set.
 */
public class CheckDepotPartInfo{

    private String id;

    private String depotHouseId;

    private String depotHouseName;

    private String partInfoId;

    private String partInfoNo;

    private String partInfoName;

    private BigDecimal newPrice;

    private BigDecimal newNumber;


	public CheckDepotPartInfo() {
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
	 * @return the newNumber
	 */
	public BigDecimal getNewNumber() {
		return newNumber;
	}

	/**
	 * @return the newPrice
	 */
	public BigDecimal getNewPrice() {
		return newPrice;
	}

	/**
	 * @return the partInfoId
	 */
	public String getPartInfoId() {
		return partInfoId;
	}

	/**
	 * @return the partInfoName
	 */
	public String getPartInfoName() {
		return partInfoName;
	}

	/**
	 * @return the partInfoNo
	 */
	public String getPartInfoNo() {
		return partInfoNo;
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
	 * @param newNumber the newNumber to set
	 */
	public void setNewNumber(BigDecimal newNumber) {
		this.newNumber = newNumber;
	}

	/**
	 * @param newPrice the newPrice to set
	 */
	public void setNewPrice(BigDecimal newPrice) {
		this.newPrice = newPrice;
	}

	/**
	 * @param partInfoId the partInfoId to set
	 */
	public void setPartInfoId(String partInfoId) {
		this.partInfoId = partInfoId;
	}

	/**
	 * @param partInfoName the partInfoName to set
	 */
	public void setPartInfoName(String partInfoName) {
		this.partInfoName = partInfoName;
	}

	/**
	 * @param partInfoNo the partInfoNo to set
	 */
	public void setPartInfoNo(String partInfoNo) {
		this.partInfoNo = partInfoNo;
	}



	/**
	 * Arguments go straight into fields in this order. With six adjacent String parameters, a
	 * swapped id, number or name still compiles, so keep the order exact. Nulls are stored as
	 * given.
	 */
	public CheckDepotPartInfo(String id, String depotHouseId,
			String depotHouseName, String partInfoId, String partInfoNo,
			String partInfoName, BigDecimal newPrice, BigDecimal newNumber
			) {
		super();
		this.id = id;
		this.depotHouseId = depotHouseId;
		this.depotHouseName = depotHouseName;
		this.partInfoId = partInfoId;
		this.partInfoNo = partInfoNo;
		this.partInfoName = partInfoName;
		this.newPrice = newPrice;
		this.newNumber = newNumber;
	}
}
