/*
 * Builds the shop server's request URLs and hands them to RequestHelper, which sends them and
 * reports back through a ResponseCallback. Most methods start a new StringBuilder from
 * AppConfig.API_URL, append a model and an action, add caller values as query parameters, and pass
 * the result to one of three RequestHelper calls. getJson handles lookups and simple updates,
 * postJsonWithParams sends form fields as a map body, and uploadFile sends image files. Five
 * methods return the finished URL string instead of sending it. The class keeps no fields, so
 * these calls share no state here, and the caller's tag and callback travel with the request.
 */
package com.briteza.api;

import android.text.TextUtils;

import com.briteza.api.model.account_manager.FaceBookUser_Dao;
import com.briteza.api.model.account_manager.User_Dao;
import com.briteza.api.model.address_manager.Address_Dao;
import com.briteza.api.model.address_manager.Country_Dao;
import com.briteza.api.model.address_manager.States_Dao;
import com.briteza.api.model.cart_manager.Cart_Dao;
import com.briteza.api.model.cart_manager.Cart_Goods_Add_Dao;
import com.briteza.api.model.cart_manager.Cart_Num_Dao;
import com.briteza.api.model.cart_manager.CheckCartsaleOut_Dao;
import com.briteza.api.model.cart_manager.UseCoupon_Dao;
import com.briteza.api.model.cart_manager.UsePoints_Dao;
import com.briteza.api.model.goods_manager.goods_dynamic.Attribute_Dao;
import com.briteza.api.model.goods_manager.goods_dynamic_detail.Product_Detail_Dao;
import com.briteza.api.model.goods_manager.goods_presell.Pre_Sale_Dao;
import com.briteza.api.model.goods_manager.goods_presell_detail.Presale_Product_Detail_Dao;
import com.briteza.api.model.goods_manager.goods_promotion.Promotions_Dao;
import com.briteza.api.model.home_manager.BannerInfoType;
import com.briteza.api.model.home_manager.ProductFromBanner_Dao;
import com.briteza.api.model.menu_manager.Catalogue_Dao;
import com.briteza.api.model.order_manager.GetLastOrderID_Dao;
import com.briteza.api.model.order_manager.GetOrderComfirInfo_Dao;
import com.briteza.api.model.order_manager.OrderDetail_Dao;
import com.briteza.api.model.order_manager.Order_Dao;
import com.briteza.api.model.order_manager.PlaceOrder_Check_Dao;
import com.briteza.api.model.order_track_manager.OrderTrack_Dao;
import com.briteza.api.model.order_track_manager.OrderTrack_Url_Dao;
import com.briteza.api.model.other_manager.Register_Discount_Dao;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.api.model.setting_manager.Currency_Dao;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao;
import com.briteza.api.model.style_gallery_manager.Lookbook_Detail_Dao;
import com.briteza.api.model.tictket_manager.TicketDetial_Dao;
import com.briteza.api.model.tictket_manager.TicketImageUpload_Dao;
import com.briteza.api.model.tictket_manager.TicketList_Dao;
import com.briteza.api.model.tictket_manager.TicketTheme_Dao;
import com.briteza.api.model.upgrade.BootStrap_Dao;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.api.model.user_comments_manager.CommentCategory_Dao;
import com.briteza.api.model.user_comments_manager.CommentListCategoryDirectory_Dao;
import com.briteza.api.model.user_comments_manager.GoodsCommentSubmit_Dao;
import com.briteza.api.model.user_comments_manager.OrderCommentSize_Dao;
import com.briteza.api.model.user_comments_manager.OrderCommentSubmit_Dao;
import com.briteza.api.model.user_comments_manager.OrderComment_Dao;
import com.briteza.api.model.user_comments_manager.UploadOrderCommentPic_Dao;
import com.briteza.api.model.user_points_manager.Member_Points_Dao;
import com.briteza.api.model.user_vote_manager.User_UploadProDao;
import com.briteza.api.model.user_vote_manager.User_VoteImageListDao;
import com.briteza.api.model.vote_manager.Vote_ImageDetailDao;
import com.briteza.api.model.vote_manager.Vote_PickedDao;
import com.briteza.api.model.vote_manager.Vote_ResultDao;
import com.briteza.api.model.vote_manager.Vote_VotingDao;
import com.briteza.api.model.vote_manager.Vote_WinnerDao;
import com.briteza.api.model.wallet_manager.ShareDiscount_Dao;
import com.briteza.api.model.wallet_manager.Share_Nums_Dao;
import com.briteza.api.model.wallet_manager.Share_State_Dao;
import com.briteza.api.model.wallet_manager.Sharelist_Dao;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;
import com.briteza.config.AppConfig;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.RequestHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static methods and no instance fields, so every call builds its own URL and parameter
 * map from scratch and nothing carries over from one call to the next.
 */
public class ShopApi extends ApiPaths {

    /**
     * Percent-encodes one query value as UTF-8 through URLEncoder, which also turns spaces into
     * '+'. A null input returns null, and StringBuilder.append then writes the four letters null
     * into the URL. UTF-8 is a charset every Java platform must support, so the catch branch that
     * falls back to the raw value does not run in practice.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Asks for the category root list: the URL carries only model and action, and the reply is
     * parsed into Catalogue_Dao.
     */
    public static void getTopCategories(ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        // Parameters are appended directly after API_URL with no '?' or '&' of their own, so
        // API_URL has to end where the first query parameter can begin; every URL built in this
        // class relies on that.
        url.append(AppConfig.API_URL);
        url.append("model=category");
        url.append("&action=top_category");

        RequestHelper.getJson(tag, url.toString(), Catalogue_Dao.class, responseCallback);
    }

    /**
     * Sends the same model and action as getTopCategories plus cat_id, so the two requests differ
     * only by that parameter and parse into the same Catalogue_Dao type.
     */
    public static void getSubCategories(String categoryId, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=category");
        url.append("&action=top_category");
        // categoryId goes in without encoding, so it must already be URL-safe; a null id is
        // written as the text null rather than left empty.
        url.append("&cat_id=").append(categoryId);

        RequestHelper.getJson(tag, url.toString(), Catalogue_Dao.class, responseCallback);
    }

    /**
     * Keyword search whose paging and sort order come from the caller; the result is a
     * ProductListDao, the same type the category, daily-new, wishlist and virtual-category lists
     * use.
     */
    public static void searchProducts(String keywords, AppConfig.SortType sortType, int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=search");
        url.append("&action=find");

        try {
            // keywords goes straight to URLEncoder without the null check that encode has.
            // Encoding here matters because search text often contains spaces or '&'.
            url.append("&searchKeyword=").append(URLEncoder.encode(keywords, "UTF-8"));
            // sortType must be non-null, since its label is read here; the same holds for every
            // method that takes a SortType.
            url.append("&searchType=").append(sortType.getLabel());
            url.append("&pagesize=").append(pageSize);
            url.append("&pageindex=").append(pageIndex);

            // The request is issued inside the try, so if encoding ever failed nothing would be
            // sent and responseCallback would never be called; the caller would see only the
            // printed stack trace.
            RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages through the pre-sale list, parsed into Pre_Sale_Dao; getPreSaleEnd uses the same model
     * with action end and parses into ProductListDao instead.
     */
    public static void getPreSaleList(int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=pre_sale");
        url.append("&action=lists");
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), Pre_Sale_Dao.class, responseCallback);
    }

    /**
     * Loads one pre-sale product by goods_id into Presale_Product_Detail_Dao; regular products go
     * through getProductInfo, which uses model product with the same goods_id key.
     */
    public static void getPreSaleDetail(String productId, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=pre_sale");
        url.append("&action=info");
        url.append("&goods_id=").append(productId);

        RequestHelper.getJson(tag, url.toString(), Presale_Product_Detail_Dao.class, responseCallback);
    }


    /**
     * Lists the virtual categories, parsed into Promotions_Dao; the id of an entry is what
     * getVirtualCategoryGoods expects as its category argument.
     */
    public static void getPromotions(ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=virtual_category");
        url.append("&action=lists");

        RequestHelper.getJson(tag, url.toString(), Promotions_Dao.class, responseCallback);
    }

    /**
     * Takes pageIndex before pageSize, the reverse of getDailyNewGoods and getCategoryProducts, so
     * swapping the two ints at a call site compiles silently. The URL writes them in the order
     * pageindex then pagesize, but the server reads them by name.
     */
    public static void getVirtualCategoryGoods(String category, int pageIndex, int pageSize, AppConfig.SortType sortType, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=virtual_category");
        url.append("&action=goods");
        // The category is sent under the key id, not cat_id as in the model=category calls.
        url.append("&id=").append(category);
        url.append("&searchType=").append(sortType.getLabel());
        url.append("&pageindex=").append(pageIndex);
        url.append("&pagesize=").append(pageSize);

        RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
    }

    /**
     * Daily new arrivals need no category, only sort order and paging, and come back as
     * ProductListDao.
     */
    public static void getDailyNewGoods(AppConfig.SortType sortType, int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=daily_new");
        url.append("&action=lists");

        url.append("&searchType=").append(sortType.getLabel());
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
    }

    /**
     * Products of one real category under action app_product; the sort label, page size and page
     * index are appended in that order.
     */
    public static void getCategoryProducts(String categoryId, AppConfig.SortType sortType, int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=category");
        url.append("&action=app_product");
        url.append("&cat_id=").append(categoryId);
        url.append("&searchType=").append(sortType.getLabel());
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
    }

    /**
     * Fetches the filterable attributes of a category into Attribute_Dao; getAttributeProducts
     * takes the same cat_id plus a map of chosen attributes.
     */
    public static void getAttributes(String categoryId, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=category");
        url.append("&action=app_attribute");
        url.append("&cat_id=").append(categoryId);

        RequestHelper.getJson(tag, url.toString(), Attribute_Dao.class, responseCallback);
    }

    /**
     * Lists category products narrowed by attribute choices. Each map entry becomes key_value, and
     * entries are joined with '-' into attr_str.
     */
    public static void getAttributeProducts(HashMap<String, String> maps, AppConfig.SortType sortType, String categoryId, int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=category");
        url.append("&action=attribute_product");
        url.append("&searchType=").append(sortType.getLabel());
        url.append("&cat_id=").append(categoryId);
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);
        // attr_str is always written, so with a null or empty map the URL ends in attr_str= with
        // an empty value rather than omitting the key.
        url.append("&attr_str=");

        // The entry order follows HashMap iteration, which is unspecified, so the same choices can
        // yield differently ordered strings between runs.
        if (maps != null && maps.size() > 0) {
            Iterator<Map.Entry<String, String>> it = maps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Keys and values are appended as given, without encoding, and a null key or value
                // throws NullPointerException from toString before any request is sent.
                url.append(entry.getKey().toString());
                url.append("_");
                url.append(entry.getValue().toString());
                // The separator goes only between entries. For example, two entries color→red and
                // size→M give color_red-size_M or size_M-color_red, never a trailing '-'.
                if (it.hasNext()) {
                    url.append("-");
                }
            }
        }

        RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
    }

    /**
     * Loads full product detail by goods_id into Product_Detail_Dao.
     */
    public static void getProductInfo(String productId, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product");
        url.append("&action=info");
        url.append("&goods_id=").append(productId);

        RequestHelper.getJson(tag, url.toString(), Product_Detail_Dao.class, responseCallback);
    }

    /**
     * Pages through lookbook entries; width is the display width in pixels passed as-is, and the
     * reply is a Lookbook_Dao.
     */
    public static void getLookbookList(int width, int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=lookbook");
        url.append("&action=lists");
        url.append("&width=").append(width);
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), Lookbook_Dao.class, responseCallback);
    }

    /**
     * Same model and reply type as getLookbookList, but narrowed to the gallery of one goods_sn,
     * with the same width and paging keys.
     */
    public static void getLookbookGallery(String goods_sn, int width, int pagesize, int pageindex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=lookbook");
        url.append("&action=gallery");
        url.append("&goods_sn=").append(goods_sn);
        url.append("&width=").append(width);
        url.append("&pagesize=").append(pagesize);
        url.append("&pageindex=").append(pageindex);

        RequestHelper.getJson(tag, url.toString(), Lookbook_Dao.class, responseCallback);
    }

    /**
     * Loads one lookbook image by img_id into Lookbook_Detail_Dao.
     */
    public static void getLookbookInfo(String img_id, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=lookbook");
        url.append("&action=info");
        url.append("&img_id=").append(img_id);

        RequestHelper.getJson(tag, url.toString(), Lookbook_Detail_Dao.class, responseCallback);
    }

    /**
     * Reads the counts from the promotion_share model into Share_Nums_Dao; no parameters beyond
     * model and action are sent.
     */
    public static void getShareNums(ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=promotion_share");
        url.append("&action=nums");

        RequestHelper.getJson(tag, url.toString(), Share_Nums_Dao.class, responseCallback);
    }

    /**
     * promotion_type is fixed at 1 for every call, so callers cannot choose a different promotion
     * type here; only paging varies.
     */
    public static void getShareGoods(int pagesize, int pageindex, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=promotion_share");
        url.append("&action=share_goods");
        url.append("&promotion_type=").append(1);
        url.append("&pagesize=").append(pagesize);
        url.append("&pageindex=").append(pageindex);

        RequestHelper.getJson(tag, url.toString(), Sharelist_Dao.class, responseCallback);
    }

    /**
     * share_num is fixed at 3 while goodsId and shareType come from the caller; neither caller
     * value is encoded.
     */
    public static void getShareDiscount(String goodsId, String shareType, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=promotion_share");
        url.append("&action=mobile_share_discount");
        url.append("&goods_id=").append(goodsId);
        url.append("&share_num=").append(3);
        url.append("&shareType=").append(shareType);

        RequestHelper.getJson(tag, url.toString(), ShareDiscount_Dao.class, responseCallback);
    }

    /**
     * Reads the share status of one product from action share_info into Share_State_Dao.
     */
    public static void getShareState(String goodsId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=promotion_share");
        url.append("&action=share_info");
        url.append("&goods_id=").append(goodsId);

        RequestHelper.getJson(tag, url.toString(), Share_State_Dao.class, responseCallback);
    }

    /**
     * Points lookup keyed by member_id, sent under model login_register_ajax like the account
     * calls below.
     */
    public static void getMemberPoints(String memberId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=get_member_points");
        url.append("&member_id=").append(memberId);

        RequestHelper.getJson(tag, url.toString(), Member_Points_Dao.class, responseCallback);
    }

    /**
     * Both email and password go through encode because either can hold characters that would
     * break the query. For example, the password a&b becomes a%26b; unencoded, the server would
     * read password=a and treat b as a separate parameter.
     */
    public static void login(String email, String password, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_login");
        url.append("&email=").append(encode(email));
        url.append("&password=").append(encode(password));

        RequestHelper.getJson(tag, url.toString(), User_Dao.class, responseCallback);
    }

    /**
     * Identical in shape to login apart from the action, and it parses into the same User_Dao.
     */
    public static void register(String email, String password, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_register");
        url.append("&email=").append(encode(email));
        url.append("&password=").append(encode(password));

        RequestHelper.getJson(tag, url.toString(), User_Dao.class, responseCallback);
    }

    /**
     * Only the two passwords are encoded; memberId is appended raw. The action text must match the
     * server's spelling exactly, triple s included, and null is passed where other calls pass a
     * response class.
     */
    public static void updatePassword(String memberId, String newPassword, String oldPassword, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_update_passsword");
        url.append("&member_id=").append(memberId);
        url.append("&password=").append(encode(newPassword));
        url.append("&old_password=").append(encode(oldPassword));

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Changes the account email; member_id is raw and the new email is encoded.
     */
    public static void updateEmail(String memberId, String email, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_update_email");
        url.append("&member_id=").append(memberId);
        url.append("&email=").append(encode(email));

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Sends only the encoded email to the lost-password action, with null in place of a response
     * class.
     */
    public static void getLostPassword(String email, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_get_lost_password");
        url.append("&email=").append(encode(email));

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * The email is encoded and facebookId is not, so the id must already be URL-safe; the reply is
     * parsed into FaceBookUser_Dao.
     */
    public static void facebookLogin(String email, String facebookId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_facebook_login");
        url.append("&email=").append(encode(email));
        url.append("&facebook_id=").append(facebookId);

        RequestHelper.getJson(tag, url.toString(), FaceBookUser_Dao.class, responseCallback);
    }

    /**
     * Logout sends both member_id and the encoded email, with null in place of a response class.
     */
    public static void logout(String memberId, String email, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=login_register_ajax");
        url.append("&action=mobile_logout");
        url.append("&member_id=").append(memberId);
        url.append("&email=").append(encode(email));

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }


    /**
     * paid is an int filter that can be switched off. Any negative value omits it; for example
     * paid=-1 gives no paid key, while paid=0 appends &paid=0 after pageindex and pagesize.
     */
    public static void getMemberOrders(int paid, String memberId, int pageIndex, int pageSize, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=order");
        url.append("&member_id=").append(memberId);
        url.append("&pageindex=").append(pageIndex);
        url.append("&pagesize=").append(pageSize);

        if (paid >= 0) {
            url.append("&paid=" + paid);
        }

        RequestHelper.getJson(tag, url.toString(), Order_Dao.class, responseCallback);
    }

    /**
     * Loads the goods of one order identified by member_id and billno into OrderDetail_Dao.
     */
    public static void getOrderGoods(String memberId, String billNo, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=order_goods");
        url.append("&member_id=").append(memberId);
        url.append("&billno=").append(billNo);

        RequestHelper.getJson(tag, url.toString(), OrderDetail_Dao.class, responseCallback);
    }

    /**
     * Asks action mobile_place_order with no address or wallet choice; placeOrderWithAddress sends
     * the same action with those two added, and getFreshOrder also parses into
     * PlaceOrder_Check_Dao.
     */
    public static void placeOrderCheck(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=mobile_place_order");

        RequestHelper.getJson(tag, url.toString(), PlaceOrder_Check_Dao.class, responseCallback);
    }

    /**
     * address_id and use_wallet are passed through as strings, so the caller decides the wallet
     * flag's text form.
     */
    public static void placeOrderWithAddress(String addressId, String useWallet, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=mobile_place_order");
        url.append("&address_id=").append(addressId);
        url.append("&use_wallet=").append(useWallet);

        RequestHelper.getJson(tag, url.toString(), PlaceOrder_Check_Dao.class, responseCallback);
    }

    /**
     * Re-opens checkout for an existing bill number; unlike the first-time place-order calls the
     * reply is a GetOrderComfirInfo_Dao.
     */
    public static void placeOrderAgain(String billNo, ResponseCallback callback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=mobile_place_order_again");
        url.append("&billno=").append(billNo);

        RequestHelper.getJson(tag, url.toString(), GetOrderComfirInfo_Dao.class, callback);
    }

    /**
     * Asks for the most recent order into GetLastOrderID_Dao, with no member id in the URL.
     */
    public static void getLatestOrderId(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=get_latest_order");

        RequestHelper.getJson(tag, url.toString(), GetLastOrderID_Dao.class, responseCallback);
    }

    /**
     * Only builds the order-generation URL and returns it; no request is sent, so whoever receives
     * the string is responsible for loading or posting it.
     */
    public static String generateOrdersUrl() {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=mobile_generate_orders");

        return url.toString();
    }

    /**
     * Builds the URL for action mobile_generate_orders_again with billno and returns it unsent.
     */
    public static String generateOrdersAgainUrl(String billNo) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=mobile_generate_orders_again");
        url.append("&billno=").append(billNo);

        return url.toString();
    }

    /**
     * Differs from generateOrdersAgainUrl only by the action, which lacks the 's' in orders, and
     * by the added payment_method; the two strings are easy to mix up and reach different server
     * actions.
     */
    public static String generateOrderAgainUrl(String billNo, String payment_method) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=mobile_generate_order_again");
        url.append("&billno=").append(billNo);
        url.append("&payment_method=").append(payment_method);

        return url.toString();
    }

    /**
     * Returns the tracking URL unsent. It carries version=2, which getOrderTrack does not send
     * even though both use the same model and action.
     */
    public static String orderTrackUrl(String order_shipping_no, String order_goods_id){
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_ajax");
        url.append("&action=order_track");
        url.append("&version=2");
        url.append("&shipping_no=").append(order_shipping_no);
        url.append("&order_goods_id=").append(order_goods_id);

        return url.toString();
    }

    /**
     * Fetches tracking data for one shipment and order line into OrderTrack_Dao.
     */
    public static void getOrderTrack(String order_shipping_no, String order_goods_id, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_ajax");
        url.append("&action=order_track");
        url.append("&shipping_no=").append(order_shipping_no);
        url.append("&order_goods_id=").append(order_goods_id);

        // The request is registered under the fixed tag Request_orderTrack, not the tag argument,
        // so anything keyed on the caller's tag does not match this request.
        RequestHelper.getJson("Request_orderTrack", url.toString(), OrderTrack_Dao.class, responseCallback);
    }

    /**
     * Asks for a tracking link for a shipping number into OrderTrack_Url_Dao.
     */
    public static void getOrderTrackUrl(String shippingNo, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_ajax");
        url.append("&action=track_url");
        url.append("&shipping_no=").append(shippingNo);

        RequestHelper.getJson(tag, url.toString(), OrderTrack_Url_Dao.class, responseCallback);
    }

    /**
     * Loads the country list from action countries_v2 into Country_Dao.
     */
    public static void getCountries(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=account");
        url.append("&action=countries_v2");

        RequestHelper.getJson(tag, url.toString(), Country_Dao.class, responseCallback);
    }

    /**
     * Loads the states of one country, keyed by country_id, into States_Dao.
     */
    public static void getStates(String countryId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=account");
        url.append("&action=states");
        url.append("&country_id=").append(countryId);

        RequestHelper.getJson(tag, url.toString(), States_Dao.class, responseCallback);
    }

    /**
     * Lists the member's saved addresses into Address_Dao; no member id is put in the URL.
     */
    public static void getAddressList(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=account");
        url.append("&action=address_list");

        RequestHelper.getJson(tag, url.toString(), Address_Dao.class, responseCallback);
    }

    /**
     * Sends the address as a POST map rather than query text, so the form fields need no manual
     * encoding. Note that address1 travels under the key address, not address1.
     */
    public static void addAddress(String fname, String lname, String sex, String country, String state, String city, String address1, String address2, String tel, String postcode, String taxNumber, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=account");
        url.append("&action=insert_address");

        Map<String, String> params = new HashMap<>();
        params.put("fname", fname);
        params.put("lname", lname);
        params.put("sex", sex);
        params.put("country", country);
        params.put("state", state);
        params.put("city", city);
        params.put("address", address1);
        params.put("address2", address2);
        params.put("tel", tel);
        params.put("postcode", postcode);
        // TextUtils.isEmpty is true for both null and "", so tax_number is sent only when there is
        // a real value; every other field is put into the map even when null.
        if (!TextUtils.isEmpty(taxNumber)) {
            params.put("tax_number", taxNumber);
        }

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * Sends the same body keys as addAddress and carries the address being edited in the URL as
     * address_id, so a field added to one of these two methods has to be added to the other.
     */
    public static void editAddress(String addressId, String fname, String lname, String sex, String country, String state, String city, String address1, String address2, String tel, String postcode, String taxNumber, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=account");
        url.append("&action=edit_address");
        url.append("&address_id=").append(addressId);

        Map<String, String> params = new HashMap<>();
        params.put("fname", fname);
        params.put("lname", lname);
        params.put("sex", sex);
        params.put("country", country);
        params.put("state", state);
        params.put("city", city);
        params.put("address", address1);
        params.put("address2", address2);
        params.put("tel", tel);
        params.put("postcode", postcode);
        if (!TextUtils.isEmpty(taxNumber)) {
            params.put("tax_number", taxNumber);
        }

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * Deletes one address by address_id with a plain GET and null in place of a response class.
     */
    public static void removeAddress(String addressId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=account");
        url.append("&action=remove_address");
        url.append("&address_id=").append(addressId);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Pages through the wishlist into ProductListDao.
     */
    public static void getWishlist(int pageSize, int pageIndex, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=wishlist");
        url.append("&action=lists");
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
    }

    /**
     * Adds one goods_id to the wishlist; removeFromWishlist is the same request with action
     * remove.
     */
    public static void addToWishlist(String goodsId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=wishlist");
        url.append("&action=add");
        url.append("&goods_id=").append(goodsId);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    public static void removeFromWishlist(String goodsId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=wishlist");
        url.append("&action=remove");
        url.append("&goods_id=").append(goodsId);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Every cart call here uses action view; this one adds type=mobile_get_num_items and parses
     * into Cart_Num_Dao instead of Cart_Dao.
     */
    public static void getCartNum(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=cart");
        url.append("&action=view");
        url.append("&type=mobile_get_num_items");

        RequestHelper.getJson(tag, url.toString(), Cart_Num_Dao.class, responseCallback);
    }

    /**
     * Omits type, which sets it apart from the other action=view cart calls, and parses into
     * Cart_Dao.
     */
    public static void getCart(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=cart");
        url.append("&action=view");

        RequestHelper.getJson(tag, url.toString(), Cart_Dao.class, responseCallback);
    }

    /**
     * params is handed to the POST unchanged, so the caller owns its keys and values; header=1 and
     * type=cart_goods_add travel in the URL.
     */
    public static void addCartGoods(Map<String, String> params, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=cart");
        url.append("&action=view");
        url.append("&header=1");
        url.append("&type=cart_goods_add");


        RequestHelper.postJsonWithParams(tag, url.toString(), Cart_Goods_Add_Dao.class, responseCallback, params);
    }

    /**
     * Sets a cart line's quantity via rec_id and goods_number and returns the refreshed cart as
     * Cart_Dao.
     */
    public static void updateCartGoods(String recId, String goodsNumber, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=cart");
        url.append("&action=view");
        url.append("&type=cart_goods_update");
        url.append("&rec_id=").append(recId);
        url.append("&goods_number=").append(goodsNumber);

        RequestHelper.getJson(tag, url.toString(), Cart_Dao.class, responseCallback);
    }

    /**
     * Removes one cart line by rec_id; the reply is the same Cart_Dao shape as getCart.
     */
    public static void deleteCartGoods(String recId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=cart");
        url.append("&action=view");
        url.append("&type=cart_goods_delete");
        url.append("&rec_id=").append(recId);

        RequestHelper.getJson(tag, url.toString(), Cart_Dao.class, responseCallback);
    }

    /**
     * Checks the cart for sold-out goods under model order, action check_sale, into
     * CheckCartsaleOut_Dao.
     */
    public static void checkCartSale(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=check_sale");

        RequestHelper.getJson(tag, url.toString(), CheckCartsaleOut_Dao.class, responseCallback);
    }

    /**
     * The coupon code goes under the key coupons, plural, and is not encoded. country_id and
     * use_wallet accompany it as the wallet and country context.
     */
    public static void useCoupon(String coupon, String countryId, String useWallet, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=coupon_point");
        url.append("&action=coupon");
        url.append("&coupons=").append(coupon);
        url.append("&country_id=").append(countryId);
        url.append("&use_wallet=").append(useWallet);

        RequestHelper.getJson(tag, url.toString(), UseCoupon_Dao.class, responseCallback);
    }

    /**
     * Same shape as useCoupon with the point count under point, parsed into UsePoints_Dao.
     */
    public static void usePoints(String points, String countryId, String useWallet, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=coupon_point");
        url.append("&action=point");
        url.append("&point=").append(points);
        url.append("&country_id=").append(countryId);
        url.append("&use_wallet=").append(useWallet);

        RequestHelper.getJson(tag, url.toString(), UsePoints_Dao.class, responseCallback);
    }

    /**
     * Loads currency settings into Currency_Dao.
     */
    public static void getCurrency(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=common");
        url.append("&action=get_mobile_currency");

        RequestHelper.getJson(tag, url.toString(), Currency_Dao.class, responseCallback);
    }

    /**
     * Shared POST target for both contact messages; the two public senders differ only in the map
     * they build, and this method adds nothing to it.
     */
    private static void postAccountMessage(Map<String, String> params, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=contact_us");
        url.append("&action=account_message_save");

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * pre_type and aft_type are fixed; email_type 1 marks this variant. There is no bill number,
     * unlike sendAfterSalesMessage.
     */
    public static void sendCompanyMessage(String companyName, String email, String message, ResponseCallback responseCallback, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("pre_type", "1");
        params.put("aft_type", "2");
        params.put("email_type", "1");
        params.put("company_name", companyName);
        params.put("email", email);
        params.put("message", message);

        postAccountMessage(params, responseCallback, tag);
    }

    /**
     * Same fixed pre_type and aft_type as sendCompanyMessage; email_type 2 and the extra
     * aft_billno key carry the order the message refers to.
     */
    public static void sendAfterSalesMessage(String billNo, String companyName, String email, String message, ResponseCallback responseCallback, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("pre_type", "1");
        params.put("aft_type", "2");
        params.put("email_type", "2");
        params.put("company_name", companyName);
        params.put("email", email);
        params.put("aft_billno", billNo);
        params.put("message", message);

        postAccountMessage(params, responseCallback, tag);
    }

    /**
     * Posts to the send_mail model with subject and recipient fixed in the body; only content
     * comes from the caller, and no response class is given.
     */
    public static void sendAppFeedback(String content, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=send_mail");
        url.append("&action=send");

        Map<String, String> params = new HashMap<>();
        params.put("subject", "app feedback");
        params.put("to", "appservice@mail.example");
        params.put("content", content);

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * Returns the returns page URL without sending it.
     */
    public static String getReturnsUrl() {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=returns");
        url.append("&action=show");

        return url.toString();
    }

    /**
     * Loads the sign-up discount into Register_Discount_Dao.
     */
    public static void getRegisterDiscount(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=common");
        url.append("&action=get_register_discount");

        RequestHelper.getJson(tag, url.toString(), Register_Discount_Dao.class, responseCallback);
    }

    /**
     * The device token is appended unencoded, so it must already be URL-safe; null is passed in
     * place of a response class.
     */
    public static void getMobileToken(String deviceToken, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=common");
        url.append("&action=get_mobile_token");
        url.append("&device_token=").append(deviceToken);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Passes straight to RequestHelper.clearCache with the runnable and tag unchanged; this class
     * adds no logic.
     */
    public static void clearRequestCache(Runnable afterCleared, String tag) {
        RequestHelper.clearCache(afterCleared, tag);
    }

    /**
     * Asks model app, action update for upgrade info, parsed into Upgrade_Dao.
     */
    public static void checkUpgrade(ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=app");
        url.append("&action=update");

        RequestHelper.getJson(tag, url.toString(), Upgrade_Dao.class, responseCallback);
    }

    /**
     * Stores a posted-to-Facebook id against a product comment under model comment;
     * updateOrderFacebookPostId sends the same keys under model member_order_mobile.
     */
    public static void updateFacebookPostId(String commentId, String facebookPostId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=comment");
        url.append("&action=update_facebook_post_id");
        url.append("&comment_id=").append(commentId);
        url.append("&facebook_post_id=").append(facebookPostId);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);

    }

    /**
     * Only content is encoded; username and id are appended raw, and facebookPost and commentRank
     * are ints written as decimal text.
     */
    public static void submitGoodsComment(String username, int facebookPost, int commentRank, String content, String id, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=comment");
        url.append("&username=").append(username);
        url.append("&facebook_post=").append(facebookPost);
        url.append("&comment_rank=").append(commentRank);
        url.append("&content=").append(encode(content));
        url.append("&id=").append(id);

        RequestHelper.getJson(tag, url.toString(), GoodsCommentSubmit_Dao.class, responseCallback);

    }

    /**
     * likeFlag is passed as a string under the key like, so the caller decides its exact text
     * form.
     */
    public static void likeComment(String commentId, String likeFlag, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product");
        url.append("&action=comment_review");
        url.append("&comment_id=").append(commentId);
        url.append("&like=").append(likeFlag);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * size is sent alongside the paging keys; the reply is a CommentCategory_Dao.
     */
    public static void getComments(String goods_id, int size, int pageindex, int pagesize, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product");
        url.append("&action=get_comments");
        url.append("&goods_id=").append(goods_id);
        url.append("&size=").append(size);
        url.append("&pageindex=").append(pageindex);
        url.append("&pagesize=").append(pagesize);

        RequestHelper.getJson(tag, url.toString(), CommentCategory_Dao.class, responseCallback);
    }

    /**
     * Loads the comment size breakdown for one product into CommentListCategoryDirectory_Dao.
     */
    public static void getCommentSizePercent(String goods_id, ResponseCallback responseCallback, String tag) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product");
        url.append("&action=comment_size_percent");
        url.append("&goods_id=").append(goods_id);

        RequestHelper.getJson(tag, url.toString(), CommentListCategoryDirectory_Dao.class, responseCallback);
    }

    /**
     * Mirror of updateFacebookPostId for order comments: same comment_id and facebook_post_id keys
     * under a different model.
     */
    public static void updateOrderFacebookPostId(String orderCommentId, String facebookPostId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();

        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=update_facebook_post_id");
        url.append("&comment_id=").append(orderCommentId);
        url.append("&facebook_post_id=").append(facebookPostId);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Opens the comment form for one order line and parses the reply into OrderCommentSize_Dao.
     */
    public static void createOrderComment(String ordergoods_id, String goods_id, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=create_comment");
        url.append("&order_goods_id=").append(ordergoods_id);
        url.append("&goods_id=").append(goods_id);

        RequestHelper.getJson(tag, url.toString(), OrderCommentSize_Dao.class, responseCallback);
    }

    /**
     * Posts the review as a map. rank is converted with String.valueOf, so rank 4 is sent as "4".
     */
    public static void writeOrderComment(String order_goods_id, String goods_id, String username, String content, int rank, String weight, String height, String bust, String waist, String hips, String overall_fit, String imageIndexes, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=write_comment");

        Map<String, String> params = new HashMap<>();
        params.put("order_goods_id", order_goods_id);
        params.put("goods_id", goods_id);
        params.put("username", username);
        params.put("content", content);
        params.put("comment_rank", String.valueOf(rank));
        // Each measurement and the image index list are optional and are left out of the body
        // entirely when null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(weight)) {
            params.put("member_weight", weight);
        }
        if (!TextUtils.isEmpty(height)) {
            params.put("member_height", height);
        }
        if (!TextUtils.isEmpty(bust)) {
            params.put("member_bust", bust);
        }
        if (!TextUtils.isEmpty(waist)) {
            params.put("member_waist", waist);
        }
        if (!TextUtils.isEmpty(hips)) {
            params.put("member_hips", hips);
        }
        if (!TextUtils.isEmpty(overall_fit)) {
            params.put("member_overall_fit", overall_fit);
        }
        if (!TextUtils.isEmpty(imageIndexes)) {
            params.put("img_index", imageIndexes);
        }

        RequestHelper.postJsonWithParams(tag, url.toString(), OrderCommentSubmit_Dao.class, responseCallback, params);
    }

    /**
     * Sends one image under the form key photos. new File only wraps the path, so a missing file
     * is not detected here.
     */
    public static void uploadCommentPicture(String fileName, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();

        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=upload_comment_picture");

        Map<String, File> files = new HashMap<>();
        files.put("photos", new File(fileName));

        String u = url.toString();

        // uploadFile takes the URL first and the tag last, unlike getJson and postJsonWithParams,
        // which take the tag first.
        RequestHelper.uploadFile(u, files, responseCallback, UploadOrderCommentPic_Dao.class, tag);
    }

    /**
     * Loads the comment already written for one order line into OrderComment_Dao.
     */
    public static void getCommentShow(String order_goods_id, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=comment_show");
        url.append("&order_goods_id=").append(order_goods_id);

        RequestHelper.getJson(tag, url.toString(), OrderComment_Dao.class, responseCallback);
    }

    /**
     * The free-text reason is encoded and the order id is not; null is passed in place of a
     * response class.
     */
    public static void cancelOrder(String cancelReason, String orderId, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=member_order_mobile");
        url.append("&action=cancel_order");
        url.append("&cancel_reason=").append(encode(cancelReason));
        url.append("&order_id=").append(orderId);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Does nothing when DOWNLOAD_URL is null or empty. Otherwise it requests that URL under a
     * fixed tag with no response class and no callback, so the result is ignored.
     */
    public static void downloadStatistical() {

        if (!TextUtils.isEmpty(AppConfig.DOWNLOAD_URL)) {
            RequestHelper.getJson("DownloadStatistical", AppConfig.DOWNLOAD_URL, null, null);
        }
    }

    /**
     * Every ticket method except uploadTicketImage and closeTicket takes the tag as its first
     * parameter, the reverse of most methods above.
     */
    public static void getTicketThemes(String tag, String orderNo, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=themes");

        // billno is added only for a non-null, non-empty order number, so themes can be fetched
        // with or without an order.
        if (orderNo != null && !orderNo.equals("")) {
            url.append("&billno=").append(orderNo);
        }

        RequestHelper.getJson(tag, url.toString(), TicketTheme_Dao.class, responseCallback);

    }

    /**
     * Pages through the member's tickets into TicketList_Dao.
     */
    public static void getTicketList(String tag, int pageIndex, int pageSize, ResponseCallback responseCallback) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=index");

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), TicketList_Dao.class, responseCallback);
    }

    /**
     * The ticket id goes under the key ticket, while the reply and close calls use ticket_id.
     */
    public static void getTicketDetail(String tag, String ticketId, int pageIndex, int pageSize, ResponseCallback responseCallback) {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=show");

        url.append("&ticket=").append(ticketId);
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), TicketDetial_Dao.class, responseCallback);
    }

    /**
     * Posts a new ticket. images and billno are optional and omitted when null or empty, while the
     * other five fields are always put, even if null.
     */
    public static void addTicket(String tag, String ticketThemeId, String username, String email, String languageFlag, String content, String ticketImageIds, String orderNo, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=add_ticket");

        Map<String, String> params = new HashMap<>();

        params.put("ticket_theme_id", ticketThemeId);
        params.put("user_name", username);
        params.put("email", email);
        params.put("language_flag", languageFlag);
        params.put("content", content);
        if (!TextUtils.isEmpty(ticketImageIds)) {
            params.put("images", ticketImageIds);
        }
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("billno", orderNo);
        }

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * Posts a reply to an existing ticket_id; images is optional in the same way as in addTicket.
     */
    public static void addTicketReply(String tag, String ticketId, String username, String content, String ticketImageIds, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=add_reply");

        Map<String, String> params = new HashMap<>();

        params.put("ticket_id", ticketId);
        params.put("user_name", username);
        params.put("content", content);
        if (!TextUtils.isEmpty(ticketImageIds)) {
            params.put("images", ticketImageIds);
        }

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * Same upload pattern as uploadCommentPicture, under the key photos, parsed into
     * TicketImageUpload_Dao.
     */
    public static void uploadTicketImage(String fileName, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();

        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=upload_image");

        Map<String, File> files = new HashMap<>();
        files.put("photos", new File(fileName));

        String u = url.toString();

        RequestHelper.uploadFile(u, files, responseCallback, TicketImageUpload_Dao.class, tag);
    }

    /**
     * ticket_rank and ticket_comment are optional and omitted when empty, so a ticket can be
     * closed without a rating.
     */
    public static void closeTicket(String ticketId, String username, String ticketRank, String ticketComment, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=ticket");
        url.append("&action=close");

        Map<String, String> params = new HashMap<>();

        params.put("ticket_id", ticketId);
        params.put("user_name", username);
        if (!TextUtils.isEmpty(ticketRank)) {
            params.put("ticket_rank", ticketRank);
        }
        if (!TextUtils.isEmpty(ticketComment)) {
            params.put("ticket_comment", ticketComment);
        }

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);
    }

    /**
     * Pages through home banners into BannerInfoType.
     */
    public static void getBanners(String tag, int pageIndex, int pageSize, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=banner");
        url.append("&action=index");

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), BannerInfoType.class, responseCallback);
    }

    /**
     * The banner id goes under the key banner, and the sort label and paging follow; the reply is
     * ProductFromBanner_Dao.
     */
    public static void getBannerProducts(String bannerId, String tag, AppConfig.SortType sortType, int pageIndex, int pageSize, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=banner");
        url.append("&action=show");

        url.append("&banner=").append(bannerId);

        url.append("&searchType=").append(sortType.getLabel());

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), ProductFromBanner_Dao.class, responseCallback);
    }

    /**
     * Every product_vote list below puts width last, after the paging keys.
     */
    public static void getVotingImages(int width, String tag, int pageIndex, int pageSize, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=voting_imgs");

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);
        url.append("&width=").append(width);

        RequestHelper.getJson(tag, url.toString(), Vote_VotingDao.class, responseCallback);
    }

    /**
     * Top-ten list with no paging; only width is sent.
     */
    public static void getTop10Winners(int width, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=top_10");

        url.append("&width=").append(width);

        RequestHelper.getJson(tag, url.toString(), Vote_WinnerDao.class, responseCallback);
    }

    /**
     * Pages through picked images at the given width into Vote_PickedDao.
     */
    public static void getPickedImages(int width, String tag, int pageIndex, int pageSize, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=picked");

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);
        url.append("&width=").append(width);

        RequestHelper.getJson(tag, url.toString(), Vote_PickedDao.class, responseCallback);
    }

    /**
     * Votes for one image by img_id and parses the outcome into Vote_ResultDao.
     */
    public static void likeVoteImage(String imgId, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=likeimg");

        url.append("&img_id=").append(imgId);

        RequestHelper.getJson(tag, url.toString(), Vote_ResultDao.class, responseCallback);
    }

    /**
     * Loads one vote image by img_id into Vote_ImageDetailDao.
     */
    public static void getVoteImageDetail(String img_id, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=get_img_detail");

        url.append("&img_id=").append(img_id);

        RequestHelper.getJson(tag, url.toString(), Vote_ImageDetailDao.class, responseCallback);
    }

    /**
     * Pages through the images the member voted for into User_VoteImageListDao.
     */
    public static void getMemberVotedImages(int width, String tag, int pageIndex, int pageSize, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=get_member_voted_img");

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);
        url.append("&width=").append(width);

        RequestHelper.getJson(tag, url.toString(), User_VoteImageListDao.class, responseCallback);
    }

    /**
     * Pages through the member's uploaded products into User_UploadProDao.
     */
    public static void getUploadedProducts(int width, String tag, int pageIndex, int pageSize, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=uploaded");

        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);
        url.append("&width=").append(width);

        RequestHelper.getJson(tag, url.toString(), User_UploadProDao.class, responseCallback);
    }

    /**
     * Uploads under the key photos and parses into UploadOrderCommentPic_Dao, the same reply type
     * as the order comment upload.
     */
    public static void uploadVoteImage(String filename, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=upload_img");

        Map<String, File> files = new HashMap<>();
        files.put("photos", new File(filename));

        RequestHelper.uploadFile(url.toString(), files, responseCallback, UploadOrderCommentPic_Dao.class, tag);
    }

    /**
     * All three keys are always put, even when null; img_index carries the indexes of already
     * uploaded images, the same key writeOrderComment uses.
     */
    public static void insertImageInfo(String imageIndexes, String imgTag, String description, ResponseCallback responseCallback, String tag) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=insert_img_info");

        Map<String, String> params = new HashMap<>();
        params.put("img_index", imageIndexes);
        params.put("tag", imgTag);
        params.put("description", description);

        RequestHelper.postJsonWithParams(tag, url.toString(), null, responseCallback, params);

    }

    /**
     * A bare GET with only model and action and null in place of a response class.
     */
    public static void addYourProduct(String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=add_your_product");

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Deletes one of the member's vote images by img_id.
     */
    public static void deleteVoteImage(String img_id, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=product_vote");
        url.append("&action=delete_img");

        url.append("&img_id=").append(img_id);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Loads start-up data from model banner, action bootstrap, into BootStrap_Dao.
     */
    public static void getBootstrap(String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=banner");
        url.append("&action=bootstrap");

        RequestHelper.getJson(tag, url.toString(), BootStrap_Dao.class, responseCallback);
    }

    /**
     * Same model as getPreSaleList but action end, and it parses into ProductListDao instead of
     * Pre_Sale_Dao.
     */
    public static void getPreSaleEnd(int pageSize, int pageIndex, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=pre_sale");
        url.append("&action=end");
        url.append("&pagesize=").append(pageSize);
        url.append("&pageindex=").append(pageIndex);

        RequestHelper.getJson(tag, url.toString(), ProductListDao.class, responseCallback);
    }

    // 获取最新的订单数据
    public static void getFreshOrder(String country_id, String useWallet, String tag, ResponseCallback responseCallback) {
        // Re-reads checkout totals for a country and wallet choice; the reply shares
        // PlaceOrder_Check_Dao with both place-order calls.
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=order");
        url.append("&action=fresh");
        url.append("&country_id=").append(country_id);
        url.append("&use_wallet=").append(useWallet);

        RequestHelper.getJson(tag, url.toString(), PlaceOrder_Check_Dao.class, responseCallback);
    }

    /**
     * amount is a string appended raw, so its number format is whatever the caller supplies; null
     * is passed in place of a response class.
     */
    public static void withdraw(String currencyCode, String amount, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=wallet");
        url.append("&action=withdraw");
        url.append("&currency_code=").append(currencyCode);
        url.append("&amount=").append(amount);

        RequestHelper.getJson(tag, url.toString(), null, responseCallback);
    }

    /**
     * Loads the wallet balance into WalletInfo_Dao.
     */
    public static void getWalletBalance(String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=wallet");
        url.append("&action=balance");

        RequestHelper.getJson(tag, url.toString(), WalletInfo_Dao.class, responseCallback);
    }

    /**
     * The action text must match the server's spelling exactly. The history reply is parsed into
     * the same WalletInfo_Dao as getWalletBalance.
     */
    public static void getWalletHistory(int pageSize, int pageIndex, String tag, ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.API_URL);
        url.append("model=wallet");
        url.append("&action=histroy_list");
        url.append("&pageindex=").append(pageIndex);
        url.append("&pagesize=").append(pageSize);

        RequestHelper.getJson(tag, url.toString(), WalletInfo_Dao.class, responseCallback);
    }
}
