/*
 * Fixes the StringUtils results that the page counts, the formatted texts and the email check rely
 * on. Page counts round a partial page up and are 0 when there are no items or the page size is 0.
 * The formatters put in the value, or the fallback when the value is null, and return the value
 * when the format cannot take it or is empty. The email check needs a name, an @ and a domain
 * containing a dot, and turns down empty and null input.
 */
package com.briteza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briteza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The StringUtils rules that the paged lists, the price and review texts and
 * the sign-in forms rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void pageCountCountsPartPagesAndNoPageForNoItems() {
		// 40 items fill exactly 2 pages of 20, while 25 items need 2 because the 5 left over start
		// a page.
		assertEquals(2, StringUtils.calculatePageCount(40, 20));
		assertEquals(2, StringUtils.calculatePageCount(25, 20));
		assertEquals(1, StringUtils.calculatePageCount(1, 20));
		assertEquals(0, StringUtils.calculatePageCount(0, 20));
		// A page size of 0 gives 0 pages instead of dividing by zero.
		assertEquals(0, StringUtils.calculatePageCount(5, 0));
	}

	@Test
	public void formattersPutInTheValueOrItsFallback() {
		String fmt = "Subtotal: %s";
		assertEquals("Subtotal: $12", StringUtils.formatWithFallback(fmt, "$12", "0"));
		// A null value is replaced by the fallback "0".
		assertEquals("Subtotal: 0", StringUtils.formatWithFallback(fmt, null, "0"));
		assertEquals("Subtotal: ", StringUtils.formatWithFallback(fmt, "", ""));
		// a text that takes no value, or a broken one, still shows the value
		assertEquals("paid", StringUtils.formatWithFallback("%d", "paid", ""));

		// Two-argument form: a format with no placeholder comes back unchanged, while an empty
		// format gives the value itself.
		assertEquals("Shipped", StringUtils.formatWithFallback("Shipped", "paid"));
		assertEquals("paid", StringUtils.formatWithFallback("", "paid"));

		Context context = RuntimeEnvironment.getApplication();
		// The expected text comes from Android's own getString with the same argument, and the
		// null case below must match the fallback "0".
		assertEquals(context.getString(R.string.shopping_cart_points, "30"),
				StringUtils.getFormattedString(context, R.string.shopping_cart_points, "30", "0"));
		assertEquals(context.getString(R.string.shopping_cart_points, "0"),
				StringUtils.getFormattedString(context, R.string.shopping_cart_points, null, "0"));
	}

	@Test
	public void emailCheckNeedsNameAtAndDottedDomain() {
		// Dots and a plus sign in the name part are accepted.
		assertTrue(StringUtils.isValidEmail("jane.doe+shop@mail.example.com"));
		assertFalse(StringUtils.isValidEmail("jane.mail.example"));
		// A domain with no dot fails even though an @ is present.
		assertFalse(StringUtils.isValidEmail("jane@localhost"));
		assertFalse(StringUtils.isValidEmail("@mail.example"));
		assertFalse(StringUtils.isValidEmail(""));
		assertFalse(StringUtils.isValidEmail(null));
	}
}
