/*
 * Tests the error contract of the RestUntils client. Refused calls return null from the readers or
 * false from the Boolean calls instead of throwing. The three store and product searches, given an
 * end index the server refuses, throw PropertyException instead.
 */
package com.renvivex;

import com.renvivex.utils.PropertyException;
import com.renvivex.utils.RestUntils;

import org.junit.Test;

import static org.junit.Assert.*;

public class RestUntilsTest extends AppTestSupport {
	private final RestUntils rest = RestUntils.getRestUntils();

	/** A refused call (unknown token, wrong code) gives null from the readers and false from the Boolean calls. */
	@Test
	public void refusedCallsGiveNullOrFalse() throws Exception {
		// No session has this token, so every call that takes it is refused.
		String token = "unknown";
		assertNull(rest.getResultOfGetProductcart(token));
		assertNull(rest.getResultOfGetBuyesInfo(token));
		assertNull(rest.getResultOfGetBuyesInfo_personmsg(token));
		assertNull(rest.getResultOfGetMyFavorites(token, "PRODUCT"));
		assertNull(rest.getResultOfPostListOrder(token, "", "0", "10"));
		// One || chain, so any single true fails the test; registration with code "x" and the code
		// request for an empty mobile are refused as well.
		assertFalse(rest.getResultOfGetValidatenum("") || rest.getResultOfPostRegist(newMobile(), "secret1", "x")
				|| rest.getResultOfPostUpdatePwd(token, "secret2") || rest.getResultOfPostUpdateUserInfo(token, "a", "MALE", "")
				|| rest.getResultOfPostAddAddress(token, "1", "a", "b", "c", "13900000000", "true")
				|| rest.getResultOfPostAddFavorites(token, "STORE", "1") || rest.getResultOfPostAddProductcart(token, "10101", "1")
				|| rest.getResultOfPostRmProductCart(token, "1") || rest.getResultOfPostAddOrder(token, "{\"items\":[]}")
				|| rest.getResultOfPostCancleOrder(token, "1") || rest.getResultOfPostConfirmOrder(token, "1"));
	}

	/** A refused search (an end past int, which the server answers with an error status) throws PropertyException. */
	@Test
	public void refusedSearchesThrow() {
		// 99999999999 is above Integer.MAX_VALUE (2147483647), the case the server answers with an
		// error status.
		String end = "99999999999";
		assertThrows(PropertyException.class, () -> rest.getResultOfGetStores("", "0", "", "", "0", end));
		assertThrows(PropertyException.class, () -> rest.getResultOfGetStores2("", "0", "", "", "0", "0", "0", end));
		assertThrows(PropertyException.class, () -> rest.getResultOfGetProducts("", "", "0", "", "0", end));
	}
}
