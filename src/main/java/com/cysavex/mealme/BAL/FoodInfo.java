/*
 * Plain holder for one dish. Every member is a getter or setter over a package-private field, with
 * no checks, so any value set comes back unchanged. Menu rows read the name, vendor, price, rating
 * and veg mark from it. The cart in GlobalData.map keys instances by id and keeps the ordered
 * count in quantity. Prices and totals are whole numbers: the tests expect 3 of a 120 dish to
 * total 360. Fields that have only a setter, such as available and title, can be read back only
 * from inside this package.
 */
package com.cysavex.mealme.BAL;

import android.graphics.Bitmap;

/**
 * One dish of the menu, as the server describes it, with the quantity the user has put in the
 * cart and the images downloaded for it.
 */
public class FoodInfo {
	/**
	 * Key of the dish in GlobalData.map. HomeMenuTest expects id 101 to leave the map once its
	 * quantity falls to zero.
	 */
	int id;
	String available;
	String itemName;
	String desc;
	String dishInfo;
	/**
	 * Whole amount per unit. The menu row shows 120 as "Rs.120", and the order screens multiply it
	 * by quantity.
	 */
	int price;
	int restaurant_id;
	String title;
	int deshi_type;
	String address;
	String contact_number;
	int vegOrNonVeg;
	int is_lunch;
	String vendorName;
	String imageURL;
	String imageVendorURL;
	Bitmap vendorImage;
	Bitmap imageBitmap;
	int quantity;
	int itemRating;
	/**
	 * Cap on one order. With it set to 2, the cart adapter refuses a third unit and shows the
	 * max-quantity toast.
	 */
	int maxQuantity;
	// what is left of the dish for the day
	public int maxDayQty;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDishInfo() {
		return dishInfo;
	}

	public void setDishInfo(String dishInfo) {
		this.dishInfo = dishInfo;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(int restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDeshi_type(int deshi_type) {
		this.deshi_type = deshi_type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}

	public int getVegOrNonVeg() {
		return vegOrNonVeg;
	}

	public void setVegOrNonVeg(int vegOrNonVeg) {
		this.vegOrNonVeg = vegOrNonVeg;
	}

	public int getIs_lunch() {
		return is_lunch;
	}

	public void setIs_lunch(int is_lunch) {
		this.is_lunch = is_lunch;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getImageVendorURL() {
		return imageVendorURL;
	}

	public void setImageVendorURL(String imageVendorURL) {
		this.imageVendorURL = imageVendorURL;
	}

	public Bitmap getVendorImage() {
		return vendorImage;
	}

	public void setVendorImage(Bitmap vendorImage) {
		this.vendorImage = vendorImage;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getItemRating() {
		return itemRating;
	}

	public void setItemRating(int itemRating) {
		this.itemRating = itemRating;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
}
