/*
 * Holds the query-string fragments that pick a server endpoint, each written as
 * model=...&action=..., sometimes with extra fixed parameters. Protected constants are reachable
 * only from com.briteza.api and its subclasses, while the public ones can be read from any
 * package. A few values end with a parameter name and '=', so the caller appends the value
 * directly, and COMMENT names only a model. Every value is a compile-time constant, so code that
 * reads one gets it inlined when compiled and must be recompiled after a change here.
 */
package com.briteza.api;

public class ApiPaths {
	
	/**
	 * Points action under the coupon_point model; COUPON at the end of the class uses the same
	 * model with action coupon.
	 */
	protected static final String COUPON_POINT_POINT = "model=coupon_point&action=point";
	
	//order
	protected static final String MEMBER_ORDER_LIST = "model=member_order_mobile&action=order";
	protected static final String MEMBER_ORDER_GOODS = "model=member_order_mobile&action=order_goods";
	/**
	 * PLACE_ORDER and PLACE_ORDER_AGAIN differ only by the _again suffix on the action; the
	 * GENERATE_* constants below follow the same pattern.
	 */
	protected static final String PLACE_ORDER = "model=order&action=mobile_place_order";
	protected static final String PLACE_ORDER_AGAIN = "model=order&action=mobile_place_order_again";
	protected static final String LATEST_ORDER = "model=order&action=get_latest_order";
	/**
	 * ORDER_TRACK and ORDER_TRACK_URL use member_order_ajax, unlike the member_order_mobile list
	 * endpoints above.
	 */
	protected static final String ORDER_TRACK = "model=member_order_ajax&action=order_track";
	protected static final String ORDER_TRACK_URL = "model=member_order_ajax&action=track_url";
	/**
	 * GENERATE_ORDERS_AGAIN and GENERATE_ORDER_AGAIN differ by a single 's' in both name and
	 * action, so the two are easy to swap.
	 */
	protected static final String GENERATE_ORDERS_AGAIN = "model=order&action=mobile_generate_orders_again";
	protected static final String GENERATE_ORDER_AGAIN = "model=order&action=mobile_generate_order_again";
	protected static final String GENERATE_ORDERS = "model=order&action=mobile_generate_orders";
	
	//lookbook apis
	protected static final String LOOKBOOK_LISTS = "model=lookbook&action=lists";
	protected static final String LOOKBOOK_GALLERY = "model=lookbook&action=gallery";
	protected static final String LOOKBOOK_INFO = "model=lookbook&action=info";
	
	// share goods apis
	protected static final String SHARE_NUMS = "model=promotion_share&action=nums";
	protected static final String SHARE_GOODS = "model=promotion_share&action=share_goods";
	protected static final String SHARE_DISCOUNT = "model=promotion_share&action=mobile_share_discount";
	protected static final String SHARE_INFO = "model=promotion_share&action=share_info";
	
	//注册折扣
	protected static final String REGISTER_DISCOUNT = "model=common&action=get_register_discount";
	
	//wishlist
	protected static final String WISHLIST_LISTS="model=wishlist&action=lists";
	protected static final String WISHLIST_ADD="model=wishlist&action=add";
	protected static final String WISHLIST_REMOVE="model=wishlist&action=remove";
	
	//address
	protected static final String COUNTRIES = "model=account&action=countries_v2";
	/**
	 * STATES, ADDRESS_LIST and INSERT_ADDRESS share the account model; EDIT_ADDRESS and
	 * REMOVE_ADDRESS further down use it too.
	 */
	protected static final String STATES = "model=account&action=states";
	protected static final String ADDRESS_LIST = "model=account&action=address_list";
	protected static final String INSERT_ADDRESS = "model=account&action=insert_address";
	
	/**
	 * Password login; the other login_register_ajax actions, including FACEBOOK_LOGIN and LOGOUT,
	 * are grouped further down.
	 */
	protected static final String LOGIN = "model=login_register_ajax&action=mobile_login";
	
	protected static final String BANNER_INDEX = "model=banner&action=index";
	/**
	 * Ends with 'banner=', so the banner identifier is appended directly to this string.
	 */
	protected static final String BANNER_SHOW = "model=banner&action=show&banner=";
	
	//product vote apis
	public static final String VOTE_VOTING_IMGS = "model=product_vote&action=voting_imgs";
	/**
	 * The product_vote constants, like the banner bootstrap, pre-sale end, order fresh and wallet
	 * ones, are public and so readable outside this package.
	 */
	public static final String VOTE_TOP_10 = "model=product_vote&action=top_10";
	public static final String VOTE_PICKED = "model=product_vote&action=picked";
	/**
	 * VOTE_LIKE_IMG, VOTE_IMG_DETAIL and VOTE_DELETE_IMG end with 'img_id=', so the image id is
	 * concatenated straight after them.
	 */
	public static final String VOTE_LIKE_IMG = "model=product_vote&action=likeimg&img_id=";
	public static final String VOTE_IMG_DETAIL = "model=product_vote&action=get_img_detail&img_id=";
	public static final String VOTE_MEMBER_VOTED_IMG = "model=product_vote&action=get_member_voted_img";
	public static final String VOTE_UPLOADED = "model=product_vote&action=uploaded";
	//文件上传接口
	public static final String VOTE_UPLOAD_IMG = "model=product_vote&action=upload_img";
	public static final String VOTE_INSERT_IMG_INFO = "model=product_vote&action=insert_img_info";
	public static final String VOTE_ADD_YOUR_PRODUCT = "model=product_vote&action=add_your_product";
	public static final String VOTE_DELETE_IMG = "model=product_vote&action=delete_img&img_id=";
	
	/**
	 * Same banner model as BANNER_INDEX and BANNER_SHOW, but public.
	 */
	public static final String BANNER_BOOTSTRAP = "model=banner&action=bootstrap";
	public static final String PRE_SALE_END = "model=pre_sale&action=end";
	public static final String ORDER_FRESH = "model=order&action=fresh";
	
	//wallet
	public static final String WALLET_WITHDRAW = "model=wallet&action=withdraw";
	public static final String WALLET_BALANCE = "model=wallet&action=balance";
	public static final String WALLET_HISTORY = "model=wallet&action=histroy_list";
	
	protected static final String EDIT_ADDRESS = "model=account&action=edit_address";
	protected static final String REMOVE_ADDRESS = "model=account&action=remove_address";
	
	/**
	 * MOBILE_TOKEN and MOBILE_CURRENCY share the common model with REGISTER_DISCOUNT.
	 */
	protected static final String MOBILE_TOKEN = "model=common&action=get_mobile_token";
	protected static final String MOBILE_CURRENCY = "model=common&action=get_mobile_currency";
	
	protected static final String CONTACT_US_SAVE = "model=contact_us&action=account_message_save";
	
	protected static final String SEND_MAIL = "model=send_mail&action=send";
	
	protected static final String RETURNS_SHOW = "model=returns&action=show";
	
	protected static final String APP_UPDATE = "model=app&action=update";
	
	//comment
	protected static final String COMMENT_UPDATE_FACEBOOK_POST_ID = "model=comment&action=update_facebook_post_id";
	/**
	 * COMMENT carries no action parameter, so callers must add one, while
	 * COMMENT_UPDATE_FACEBOOK_POST_ID above is a complete path.
	 */
	protected static final String COMMENT = "model=comment";
	
	//product comment
	protected static final String PRODUCT_COMMENT_REVIEW = "model=product&action=comment_review";
	/**
	 * Product review endpoints use the product model, as PRODUCT_INFO does, apart from the
	 * member_order_mobile review actions below.
	 */
	protected static final String PRODUCT_COMMENTS = "model=product&action=get_comments";
	protected static final String PRODUCT_COMMENT_PERCENT = "model=product&action=comment_size_percent";
	
	//member_order Review apis
	protected static final String MEMBER_ORDER_UPDATE_FACEBOOK_POST_ID = "model=member_order_mobile&action=update_facebook_post_id";
	/**
	 * Writing, picture upload and showing of reviews all go through member_order_mobile;
	 * MEMBER_ORDER_CANCEL uses the same model for cancel_order.
	 */
	protected static final String MEMBER_ORDER_CREATE_COMMENT = "model=member_order_mobile&action=create_comment";
	protected static final String MEMBER_ORDER_WRITE_COMMENT = "model=member_order_mobile&action=write_comment";
	protected static final String MEMBER_ORDER_UPLOAD_COMMENT_PICTURE = "model=member_order_mobile&action=upload_comment_picture";
	protected static final String MEMBER_ORDER_COMMENT_SHOW = "model=member_order_mobile&action=comment_show";
	protected static final String MEMBER_ORDER_CANCEL = "model=member_order_mobile&action=cancel_order";
	
	//ticket apis
	protected static final String TICKET_THEMES = "model=ticket&action=themes";
	/**
	 * Ticket endpoints all use the ticket model and differ only by action.
	 */
	protected static final String TICKET_INDEX = "model=ticket&action=index";
	protected static final String TICKET_SHOW = "model=ticket&action=show";
	protected static final String TICKET_ADD = "model=ticket&action=add_ticket";
	protected static final String TICKET_ADD_REPLY = "model=ticket&action=add_reply";
	protected static final String TICKET_UPLOAD_IMAGE = "model=ticket&action=upload_image";
	protected static final String TICKET_CLOSE = "model=ticket&action=close";
	
	//register update get_lost_password logout get_member_points
	protected static final String REGISTER = "model=login_register_ajax&action=mobile_register";
	/**
	 * Password, email, lost-password, Facebook login, logout and points actions share the
	 * login_register_ajax model with LOGIN.
	 */
	protected static final String UPDATE_PASSWORD = "model=login_register_ajax&action=mobile_update_passsword";
	protected static final String UPDATE_EMAIL = "model=login_register_ajax&action=mobile_update_email";
	protected static final String LOST_PASSWORD = "model=login_register_ajax&action=mobile_get_lost_password";
	protected static final String FACEBOOK_LOGIN = "model=login_register_ajax&action=mobile_facebook_login";
	protected static final String LOGOUT = "model=login_register_ajax&action=mobile_logout";
	protected static final String MEMBER_POINTS = "model=login_register_ajax&action=get_member_points";
	
	//category
	protected static final String TOP_CATEGORY = "model=category&action=top_category";
	
	//pre_sale
	protected static final String PRE_SALE_LISTS = "model=pre_sale&action=lists";
	/**
	 * PRE_SALE_INFO shares the pre_sale model with PRE_SALE_LISTS and the public PRE_SALE_END.
	 */
	protected static final String PRE_SALE_INFO = "model=pre_sale&action=info";
	
	//virtual_category
	protected static final String VIRTUAL_CATEGORY_LISTS = "model=virtual_category&action=lists";
	protected static final String VIRTUAL_CATEGORY_GOODS = "model=virtual_category&action=goods";
	
	//daily_new
	protected static final String DAILY_NEW_LISTS = "model=daily_new&action=lists";
	
	/**
	 * APP_PRODUCTS, APP_ATTRIBUTES and ATTRIBUTE_PRODUCTS share the category model with
	 * TOP_CATEGORY.
	 */
	protected static final String APP_PRODUCTS = "model=category&action=app_product";
	
	//app的筛选数据接口
	protected static final String APP_ATTRIBUTES = "model=category&action=app_attribute";
	//app的筛选产品接口
	protected static final String ATTRIBUTE_PRODUCTS = "model=category&action=attribute_product";
	
	protected static final String PRODUCT_INFO = "model=product&action=info";
	
	//search find 搜索接口
	protected static final String SEARCH_FIND = "model=search&action=find";
	
	//cart
	protected static final String CART_VIEW = "model=cart&action=view";
	/**
	 * Each cart write uses action=view and is told apart by the type parameter; only the add path
	 * also sends header=1.
	 */
	protected static final String CART_GOODS_ADD = "model=cart&action=view&header=1&type=cart_goods_add";
	protected static final String CART_GOODS_UPDATE = "model=cart&action=view&type=cart_goods_update";
	protected static final String CART_GOODS_DELETE = "model=cart&action=view&type=cart_goods_delete";
	/**
	 * The item count also goes through action=view, with type mobile_get_num_items.
	 */
	protected static final String CART_NUM_ITEMS = "model=cart&action=view&type=mobile_get_num_items";
	/**
	 * Uses the order model even though it is grouped with the cart constants.
	 */
	protected static final String CHECK_SALE = "model=order&action=check_sale";
	
	//coupon
	protected static final String COUPON = "model=coupon_point&action=coupon";
}
