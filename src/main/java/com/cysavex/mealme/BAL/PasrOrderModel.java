/*
 * Pairs one order's header record with the list of food items in that order; the setters store the
 * given references as they are.
 */
package com.cysavex.mealme.BAL;

import java.util.ArrayList;

public class PasrOrderModel {
	OrderMasterInfo OrderInfo;
	ArrayList<FoodInfo> foodInfoList;

	public OrderMasterInfo getOrderInfo() {
		return OrderInfo;
	}

	public void setOrderInfo(OrderMasterInfo orderInfolist) {
		this.OrderInfo = orderInfolist;
	}

	public ArrayList<FoodInfo> getFoodInfoList() {
		return foodInfoList;
	}

	public void setFoodInfoList(ArrayList<FoodInfo> foodInfoList) {
		this.foodInfoList = foodInfoList;
	}

	

}
