/*
 * Holds app-wide constants: integer codes for cuisine, diet and meal filters, JSON key names for
 * dish and restaurant data, texts for toasts, alerts, progress labels and sharing, and the server
 * endpoint addresses. Every member is a public static final field, and the class has no methods or
 * state. The endpoint strings are all built from one host prefix, so changing that prefix moves
 * all of them.
 */
package com.cysavex.mealme;

public class AppConstant {

        /**
         * Integer codes are unique only within their own group; CONSTANT_DESHI, CONSTANT_VEG and
         * CONSTANT_LUNCH are all 1, so a value means something only when compared against its own
         * group.
         */
        public static final int CONSTANT_DESHI = 1;
        public static final int CONSTANT_VIDESI = 2;
        public static final int CONSTANT_BOTH = 2;

        public static final int CONSTANT_DESSERT = 3;

        /**
         * Diet codes: 1 for veg, 0 for non-veg.
         */
        public static final int CONSTANT_VEG = 1;
        public static final int CONSTANT_NON_VEG = 0;

        /**
         * Meal codes: 0 for dinner, 1 for lunch.
         */
        public static final int CONSTANT_DINNER = 0;
        public static final int CONSTANT_LUNCH = 1;

        /**
         * Key names looked up in server JSON; lookups by key are exact, so each must match the
         * server's field name character for character.
         */
        public static final String CONSTANT_DESHI_TYPE = "deshi_type";
    public static final String CONSTANT_TITLE = "title";
        public static final String CONSTANT_DISH_ID = "dish_id";
        public static final String CONSTANT_IS_VEG = "is_veg";
        public static final String CONSTANT_PRICE = "price";
        public static final String CONSTANT_DISH_NAME = "dish_name";
        public static final String CONSTANT_DISH_IMAGE = "dish_image";
        public static final String CONSTANT_IS_LUNCH = "is_lunch";
        public static final String CONSTANT_MAX_QUANTITY = "max_quantity";
        public static final String CONSTANT_CONTACT_NUMBER = "contact_number";
        public static final String CONSTANT_OWNER_IMAGE = "owner_image";
        public static final String CONSTANT_ADDRESS = "address";
        public static final String CONSTANT_OWNER_NAME = "owner_name";
        public static final String CONSTANT_DISH_DISCRIPTION = "dish_discription";
        public static final String CONSTANT_DISH_RATING = "dish_rating";
        public static final String CONSTANT_RESTAURANT_ID = "restaurant_id";

    public static final String CONSTANT_CITY = "city";

    public static final String CONSTANT_DISH_INFO = "dish_info";
        public static final String CONSTANT_VEG_TYPE = "veg_type";
        /**
         * Texts shown directly to the user in toasts and dialogs; changing one changes the message
         * on screen and nothing else.
         */
        public static final String TOAST_RATING_ERROR = "Sorry, Server is not responding";
        public static final String TOAST_FUTURE_RATING_ERROR = "Can't rate for future orders ";
        public static final String ALERT_THANKS_FOR_PLACING_ORDER = "Thanks for ordering with Mealme. Your meal will be delivered as per the time mentioned in our email to you.";
        /**
         * AddressActivity uses this as the failure reason when the order reply has neither "info"
         * nor "reason".
         */
        public static final String ALERT_PLEASE_ENTER_VALID_PINCODE = " Please enter valid pin code ";
        /**
         * First line of the quantity failure message; AddressActivity appends one line per dish
         * with its available amount.
         */
        public static final String ALERT_EXCEED_MAXIMUM_QUANTITY_ERROR = "Sorry, Exceeded maximum quantity for today";


        /*
        *
        * strings for sending review email
        * */
        public static final String ALERT_HEADING_POST_YOUR_REVIEW = "POST YOUR REVIEW";
        public static final String LABEL_SENDING_EMAIL = "Sending email....";
        public static final String TOAST_NO_EMAIL_CLIENT = "There is no email client installed." ;
        /**
         * Dialog titles used after an order attempt.
         */
        public static final String ALERT_HEADING_ORDER_NOT_PLACED = "Order Not Placed";
        public static final String ALERT_HEADING_RATING_LAYOUT = "Rate taste of the food";
        public static final String ALERT_HEADING_ORDER_PLACED = "Order Placed";

    /*** toast messages ******/
        public static final String TOAST_NO_DATA_FOUND = "no data found";
        /**
         * Shown both when an order cannot be sent and when a coupon lookup finds no network.
         */
        public static final String TOAST_NO_INTERNET = "Internet connection not available";
        public static final String TOAST_DEVICE_ID_ERROR = "Device Id not found";
        /**
         * Also used as the coupon lookup's problem text when the promo reply cannot be read.
         */
        public static final String TOAST_SERVER_PROBLEM = "Server Problem, please try again";
        /**
         * Validation toasts in the order AddressActivity checks the form: mobile (empty, then
         * wrong length), email (empty, then invalid), name, address, pincode.
         */
        public static final String TOAST_EMPTY_MOBILE_NUMBER = "Enter Your Moblie Number ";
        public static final String TOAST_INVALID_MOBILE_NUMBER = " Please Enter valid Mobile Number ";
        public static final String TOAST_EMPTY_EMAIL_ID = "Enter Your Email Adress.";
        public static final String TOAST_INVALID_EMAIL_ID = " Please Enter Valid Email Adress.";
        public static final String TOAST_INVALID_NAME = "Enter your Vaild Name .";
        public static final String TOAST_INVALID_ADDRESS = "Enter you current deliver Adderss.";
        public static final String TOAST_INVALID_PINCODE = "Please enter valid Pin Code .";
    public static final String TOAST_INVALID_BUILDING_OR_SOCIETY_NAME = "Please fill building/socieety name";
    public static final String TOAST_INVALID_FLOOR_OR_BUILDING_NUMBER = "Please fill building/floor no";
    public static final String TOAST_INVALID_LANDMARK = "Please fill landmark";
    public static final String TOAST_INVALID_TAG_THIS_ADDRESS = "Please fill tagging address";


        public static final String TOAST_PREVIOUS_DAY_ORDER_ERROR = "You cannot place order for previous date" ;
        public static final String TOAST_CANT_CONNECT_TO_GOOGLE_PLAY_SERVICES ="Can't connect to Google Play services" ;
        /**
         * Shown when the promo list was read but held no matching code.
         */
        public static final String TOAST_NOT_A_VALID_COUPON = "Not a valid coupon" ;
        public static final String TOAST_NO_REVIEW_SUBMITTED = "you didn't submit any review." ;
        public static final String TOAST_MAX_QUANTITY_REACHED = "Maximum quantity reached." ;
        public static final String TOAST_MIN_QUANTITY_REACHED = "No item to delete" ;
        public static final String TOAST_PHONE_CALL_ERROR = "Call faild, please try again later.";
        /**
         * Progress label shown while GetPromocode runs; LABEL_LOADING is shown while an order is
         * being placed.
         */
        public static final String LABEL_VERIFYING_COUPON_CODE = "Please wait, Verifying Coupon Code" ;
        public static final String LABEL_LOADING = "Loading...";

    public static final String ALERT_AREA_CODE_NOT_SUPPORTED = "We are coming soon to your area.";

    public static final String ALERT_GOT_SELECTED_ADDRESS = "Got Selected Address";
    public static final String ALERT_WANT_TO_USE_THIS_ADDRESS = "Do you want to use this address?";

    public static final String locationNotFoundAlert="No location found , do you want to choose default location?";
    public static final String CONSTANT_DEVICE_LOVATION=  "location";
        /**
         *New Entry Consatnt strings
         *
         */
        public static final String CONSTANT_MEAL_TIME  = "meal-time" ;
        public static final String CONSTANT_RESTAURANT_TYPE = "rest-type" ;
        public static final String CONSTANT_MENU_VEG_TYPE = "veg-type" ;
        public static final String CONSTANT_MENU_DATE_VALUE = "date-val";

        /* Flurry analytics key
         * */
        public static final String FLURRY_KEY="YOUR_FLURRY_API_KEY";

        public static final String apptitle="Mealme";

        /***********************************************************************************
         * listing string constant for sharing purpose
         ************************************************************************************/
        public static final String CONSTANT_SHARE_MESSAGE="Really cool food app. I have ordered in two taps and loved the food and service. Highly recommended\nGet Mealme App : \n https://play.google.com/store/apps/details?id=com.cysavex.mealme&hl=en";

        /**
         * Key name for a flag recording whether a coupon was applied.
         */
        public static final String couponCodeKey="isCouponApplied";

        public static final String CONSTANT_SHARE_Coupon_MESSAGE="Really cool food app. I have ordered in two taps and loved the food and service. Highly recommended\nGet Mealme App : \n https://play.google.com/store/apps/details?id=com.cysavex.mealme&hl=en";



    /*******
     * Url's constant
     *
     * **/
    public static final String HOST_URL ="http://www.orderhost.example";
    /**
     * Endpoints are concatenated from HOST_URL at compile time; as constant expressions they are
     * inlined into classes that use them, so those classes must be recompiled after a change.
     */
    public static final String  URL_PROMOCODE=HOST_URL+"/services/user/promocode";
    /**
     * MakeOrder posts the order JSON body to this address.
     */
    public static final String  URL_PLACE_ORDER=HOST_URL+"/services/user/orderplace";
    public static final String  MENU_URL=HOST_URL+"/services/user/dishes";
    public static final String  URL_LOCATION=HOST_URL+"/services/user/areas";
    public static final String  URL_RATING=HOST_URL+"/services/user/rating";
    /**
     * Joins all endpoints into one string, with "__" after MENU_URL and "_" between the others.
     */
    public static final String URL = MENU_URL+"__" + URL_PLACE_ORDER
            +"_" + URL_RATING + "_" + URL_PROMOCODE + "_" +URL_LOCATION;
}
