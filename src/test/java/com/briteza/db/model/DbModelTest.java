/*
 * Stores rows through the static add, query and delete helpers of four cached tables under
 * Robolectric and reads them back, checking that each asserted field survives the round trip.
 * Recently viewed goods and search history keep one row per product id or keyword, with the latest
 * write first. Second-level menu rows are queried and deleted by parent id. The shared DBManager
 * is closed around every test, so no test sees a connection another one left open.
 */
package com.briteza.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briteza.db.DBManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cached tables round trip through OrmSupport and DBManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DbModelTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs both before and after each test, so every test starts and ends with the shared
	 * DBManager closed, whatever an earlier test did.
	 */
	@Before
	@After
	public void closeSharedInstance() {
		DBManager.getInstance(context).closeDB();
	}

	@Test
	public void recentlyViewedKeepsEachProductOnceNewestFirst() {
		// Product 1 is added, then product 2, then product 1 again with the third argument changed
		// from $10 to $9. The assertions below show the argument order: id, name, old price, order
		// state, price, state, thumbnail URL and pre-sale flag.
		RecentlyViewGoods.add(context, RecentlyViewGoods.getRecentlyViewGoods("1", "Dress", "$10", null,
				"$20", "Sale", "http://img/1.png", "0"));
		RecentlyViewGoods.add(context, RecentlyViewGoods.getRecentlyViewGoods("2", "Coat", "$30", "12",
				"$40", "Pre-order", "http://img/2.png", "1"));
		RecentlyViewGoods.add(context, RecentlyViewGoods.getRecentlyViewGoods("1", "Dress", "$9", null,
				"$20", "Sale", "http://img/1.png", "0"));

		// The second add of product 1 replaces its row and moves it to the front, so two rows come
		// back: product 1 with $9, then the coat.
		List<RecentlyViewGoods> list = RecentlyViewGoods.query(context);
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).getGoods_id());
		assertEquals("$9", list.get(0).getGoods_old_price());
		RecentlyViewGoods coat = list.get(1);
		assertEquals("Coat", coat.getGoods_name());
		assertEquals("12", coat.getGoods_order_state());
		assertEquals("$40", coat.getGoods_price());
		assertEquals("Pre-order", coat.getGoods_state());
		assertEquals("http://img/2.png", coat.getGoods_thumbImgUrl());
		assertEquals("1", coat.getIs_preSale());

		// deleteAll empties the table, so a later query returns an empty list rather than null.
		RecentlyViewGoods.deleteAll(context);
		assertTrue(RecentlyViewGoods.query(context).isEmpty());
	}

	@Test
	public void menuItemsReplaceAndReadBack() {
		MenuListItem item = new MenuListItem();
		item.setMenu_type(5);
		item.setCat_id("10");
		item.setCat_name("Tops");
		item.setIs_leaf("1");
		item.setCat_type("tops");
		MenuListItem.add(context, item);

		List<MenuListItem> list = MenuListItem.query(context);
		assertEquals(1, list.size());
		assertEquals(5, list.get(0).getMenu_type());
		assertEquals("10", list.get(0).getCat_id());
		assertEquals("Tops", list.get(0).getCat_name());
		assertEquals("1", list.get(0).getIs_leaf());
		assertEquals("tops", list.get(0).getCat_type());

		MenuListItem.deleteAll(context);
		assertTrue(MenuListItem.query(context).isEmpty());
	}

	@Test
	public void secondMenuItemsAreKeptPerParent() {
		// One child per parent id, with cat ids 101 and 201, so the query and delete for parent 10
		// can be checked against an untouched row under 20.
		for (String parent : new String[] { "10", "20" }) {
			SecondMenuListItem item = new SecondMenuListItem();
			item.setParent_id(parent);
			item.setCat_id(parent + "1");
			item.setCat_name("Child of " + parent);
			item.setIs_first_level(1);
			SecondMenuListItem.add(context, item);
		}

		List<SecondMenuListItem> list = SecondMenuListItem.queryByCatId(context, "10");
		assertEquals(1, list.size());
		assertEquals("101", list.get(0).getCat_id());
		assertEquals("Child of 10", list.get(0).getCat_name());
		assertEquals(1, list.get(0).getIs_first_level());

		// Deleting by parent 10 must leave parent 20's row in place.
		SecondMenuListItem.deleteByCatId(context, "10");
		assertTrue(SecondMenuListItem.queryByCatId(context, "10").isEmpty());
		assertEquals(1, SecondMenuListItem.queryByCatId(context, "20").size());
	}

	@Test
	public void searchHistoryKeepsEachWordOnceNewestFirst() {
		// dress is stored twice. The repeat moves it ahead of coat instead of adding a third row.
		for (String word : new String[] { "dress", "coat", "dress" }) {
			SearchHistory history = new SearchHistory();
			history.setKeyWord(word);
			SearchHistory.add(context, history);
		}

		List<SearchHistory> list = SearchHistory.query(context);
		assertEquals(2, list.size());
		assertEquals("dress", list.get(0).getKeyWord());
		assertEquals("coat", list.get(1).getKeyWord());
	}
}
