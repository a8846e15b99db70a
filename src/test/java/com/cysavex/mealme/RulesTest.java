/*
 * Checks three Utility helpers: when today's order may be rated, how dish JSON becomes FoodInfo,
 * and how location JSON is read.
 */
package com.cysavex.mealme;

import static org.junit.Assert.assertEquals;

import com.cysavex.mealme.BAL.FoodInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void todaysOrderIsRatedFromThree() {
		String today = PastOrdersTest.daysFromToday(0);
		// The expected value reads the hour the same way, so the test holds either side of 15:00.
		// Same-day orders are valid only from then on.
		assertEquals(Utility.getDayHour() >= 15, Utility.checkDateValidity(today, today));
	}

	@Test
	public void dishesAreReadUpToAMalformedOneWithImagesOnTheImageHost() {
		String json = "{\"status\":\"Success\",\"data\":[{\"dish_id\":102,\"dish_name\":\"Chicken Curry Rice\","
				+ "\"dish_discription\":\"Curry\",\"dish_info\":null,\"price\":150,\"restaurant_id\":12,\"title\":\"Home\","
				+ "\"deshi_type\":1,\"address\":\"HAL\",\"contact_number\":\"98\",\"is_veg\":0,\"owner_name\":\"Ammi\","
				+ "\"dish_image\":\"/images/dish_102.png\",\"owner_image\":\"/images/owner_12.png\",\"dish_rating\":null,"
				+ "\"max_quantity\":3,\"max_day_quantity\":2},{\"dish_id\":103}]}";
		// The second entry has only dish_id, so reading stops there and only the curry comes back.
		ArrayList<FoodInfo> dishes = Utility.parseJsonFoodInfo(json, Host.app());
		assertEquals(1, dishes.size());
		FoodInfo curry = dishes.get(0);
		assertEquals("Chicken Curry Rice", curry.getItemName());
		// Relative image paths are joined to the image host's address.
		assertEquals("http://www.foodservice.example/images/dish_102.png", curry.getImageURL());
		assertEquals("http://www.foodservice.example/images/owner_12.png", curry.getImageVendorURL());
	}

	@Test
	public void locationsAreTheCitiesTheServerNames() {
		assertEquals(1, Utility.parseJsonLocationInfo("{\"objects\":[{\"city\":\"Bengaluru\"}]}").size());
	}
}
