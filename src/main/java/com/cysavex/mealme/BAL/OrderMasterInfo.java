package com.cysavex.mealme.BAL;

/**
 * One row of the OrderMaster table: an order id, the saved address it went to and its date.
 */
public class OrderMasterInfo {
	String orderId;
	int addressId;
	/**
	 * Kept as text, in the same yyyy-MM-dd form as GlobalData.dateValue when the order was placed.
	 */
	String date;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
