package com.renvivex;

import com.renvivex.utils.PropertyException;
import com.renvivex.utils.RestUntils;

import org.junit.Test;

import static org.junit.Assert.*;

public class RestUntilsTest extends AppTestSupport {
	private final RestUntils r = RestUntils.getSoapuntils();

	/** A refused call (unknown token, wrong code) gives null from the readers and false from the Boolean calls. */
	@Test
	public void refusedCallsGiveNullOrFalse() throws Exception {
		String t = "unknown";
		assertNull(r.getResultOfGetProductcart(t));
		assertNull(r.getResultOfGetBuyesInfo(t));
		assertNull(r.getResultOfGetBuyesInfo_personmsg(t));
		assertNull(r.getResultOfGetMyFavorites(t, "PRODUCT"));
		assertNull(r.getResultOfPostListOrder(t, "", "0", "10"));
		assertFalse(r.getResultOfGetValidatenum("") || r.getResultOfPostRegist(newMobile(), "secret1", "x")
				|| r.getResultOfPostUpdatePwd(t, "secret2") || r.getResultOfPostUpdateUserInfo(t, "a", "MALE", "")
				|| r.getResultOfPostAddAddress(t, "1", "a", "b", "c", "13900000000", "true")
				|| r.getResultOfPostAddFavorites(t, "STORE", "1") || r.getResultOfPostAddProductcart(t, "10101", "1")
				|| r.getResultOfPostRmProductCart(t, "1") || r.getResultOfPostAddOrder(t, "{\"items\":[]}")
				|| r.getResultOfPostCancleOrder(t, "1") || r.getResultOfPostConfirmOrder(t, "1"));
	}

	/** A refused search (an end past int, which the server answers with an error status) throws PropertyException. */
	@Test
	public void refusedSearchesThrow() {
		String end = "99999999999";
		assertThrows(PropertyException.class, () -> r.getResultOfGetStores("", "0", "", "", "0", end));
		assertThrows(PropertyException.class, () -> r.getResultOfGetStores2("", "0", "", "", "0", "0", "0", end));
		assertThrows(PropertyException.class, () -> r.getResultOfGetProducts("", "", "0", "", "0", end));
	}
}
