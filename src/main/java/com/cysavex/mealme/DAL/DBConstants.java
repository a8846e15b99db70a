/*
 * Holds the database name, schema version, table and column names, and SQL text for the app's
 * local SQLite store. The create statements build four tables: users, items, orders, and per-order
 * item quantities with ratings. The three select strings are left open at the end, so callers must
 * append an order id or date and close the quote or parenthesis themselves.
 */
package com.cysavex.mealme.DAL;

public class DBConstants {
	/**
	 * Passed to SQLiteOpenHelper as the schema version; raising it makes the helper call onUpgrade
	 * on databases that already exist.
	 */
	public static final int DBVERSION = 1;

	/**
	 * Several column constants share the same text, such as C_ITEM_ID and C_ITEMID both being
	 * ItemId, so either name refers to the same column. Q_ITEM_INFO joins items to quantities on
	 * both item id and restaurant id, so a row appears only when both match.
	 */
	public static final String
	//Database
    DBNAME = "UserDB",

	//User Table
	T_USER_INFO   = "UserInfo",
	
	//Columns
	C_ID = "Id",
	C_NAME = "Name",
	C_NUMBER="Mobile",
	C_EMAIL="Email",
	C_PINCODE="Pincode",
	C_ADDRESS="Address",
	
	//ItemInfo
	T_ITEM_INFO   = "ItemInfo",
	C_ITEM_ID = "ItemId",
	C_REST_ID = "RestId",
	C_ITEM_NAME  = "ItemName",
	C_LD   = "LD",
	C_VEG_NONVEG = "VegNonVeg",
	C_PRICE   = "Price",
	C_URL   = "ImageURL",
	C_VENDOR_NAME   = "VendorName",
	
	//Order Quantity
	T_ORDER_QUANTITY   = "OrderQuantity",
	C_ITEMID   = "ItemId",
	C_RESTAURANT_ID = "RestId",
	C_ITEM_QUANTITY   = "ItenQuantity",
	C_RATING = "Rating",
	C_ORDER_ID = "OrderId",
	
	//OrderMaster
	T_ORDER_MASTER   = "OrderMaster",
	C_ADDRESS_ID = "AddressId",
	C_DATE   = " Date",

	
	
	//Queries
	Q_CREATE_USER_INFO = "CREATE TABLE "+T_USER_INFO+" ("+C_ID+" INTEGER PRIMARY KEY autoincrement, "
			+C_NAME+" TEXT, "+C_NUMBER+" TEXT, "+C_EMAIL+" TEXT, " +C_PINCODE+ " TEXT, "+C_ADDRESS+ " TEXT)",
	
	Q_CREATE_ITEM_INFO	= "CREATE TABLE "+T_ITEM_INFO+ " ("+C_ITEM_ID+" TEXT PRIMARY KEY" + ", "+C_REST_ID+" TEXT" + ", "+C_ITEM_NAME+" TEXT"+ 
						", "+C_LD+" TEXT"+ ", "+C_VEG_NONVEG+" TEXT"+
						", "+C_PRICE+" INTEGER"+ ", "+C_URL+" TEXT"+", "+C_VENDOR_NAME+ " TEXT )",
	
	Q_CREATE_ORDER_QUANTITY	= "CREATE TABLE "+T_ORDER_QUANTITY+ " ("+C_ORDER_ID+" TEXT " + ", "+C_ITEMID+" TEXT" + ", "+C_RESTAURANT_ID+" TEXT"+ 
			", "+C_ITEM_QUANTITY+" INTEGER"+ ", "+C_RATING+" INTEGER)",
	
	Q_CREATE_ORDER_MASTER	= "CREATE TABLE "+T_ORDER_MASTER+ " ("+C_ORDER_ID+" TEXT" + ", "+C_ADDRESS_ID+" INTEGER"
			+", "+C_DATE+" TEXT" +")",

	Q_ITEM_INFO = "SELECT "+C_ORDER_ID+", "+C_ITEM_QUANTITY+", "+C_ITEM_NAME+", "+C_LD+ ", "+
			C_PRICE+", "+C_URL+", "+C_RATING+ ", "+C_VENDOR_NAME+", "+T_ITEM_INFO+"."+C_ITEM_ID+" FROM "
			+T_ITEM_INFO+"," +T_ORDER_QUANTITY+" WHERE "+T_ITEM_INFO+"."+C_ITEM_ID+" = "+T_ORDER_QUANTITY+"."+C_ITEMID+
			" AND "+T_ITEM_INFO+"."+C_REST_ID+" = "+T_ORDER_QUANTITY+"."+C_RESTAURANT_ID+" AND "+T_ORDER_QUANTITY+"."+C_ORDER_ID+" = '" ,
			Q_LAST_ORDER_ID = "SELECT "+C_ORDER_ID+" FROM "+T_ORDER_MASTER+" WHERE "+ C_DATE+" = (SELECT MAX("+C_DATE+") FROM "+T_ORDER_MASTER+
			" WHERE "+ C_DATE ,
			Q_ORDER_QUANTITY = "SELECT "+C_ITEMID+" FROM "+T_ORDER_QUANTITY +" "+" WHERE "+C_ORDER_ID+"='";



	

}
