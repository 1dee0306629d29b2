/*
 * Robolectric test of ChgPwdActivity: a mismatched pair toasts, clears both fields and leaves the
 * old password working, while a matching pair replaces it so only the new password logs in. Each
 * assertion joins the toast, field texts and login statuses into one string, so a failure shows
 * all of them.
 */
package com.renvivex;

import android.content.Intent;
import android.widget.EditText;

import com.example.meimei.R;
import com.renvivex.activity.ChgPwdActivity;
import com.renvivex.utils.RestUntils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChgPwdTest extends AppTestSupport {
	private final RestUntils rest = RestUntils.getRestUntils();

	/** A mismatch toasts and clears both fields; matching entries change the password. */
	@Test
	public void changePassword() throws Exception {
		// The mobile is read back from the profile because login() registers a new number each
		// time.
		String mobile = rest.getResultOfGetBuyesInfo_personmsg(login()).getMobile();
		ChgPwdActivity a = start(ChgPwdActivity.class, new Intent().putExtra("whichcome", "UserFragment"));
		EditText pwd1 = (EditText) a.findViewById(R.id.changepwd1), pwd2 = (EditText) a.findViewById(R.id.changepwd2);
		pwd1.setText("newpass1");
		pwd2.setText("newpass2");
		click(a.findViewById(R.id.btn_changepwd));
		assertEquals("两次密码不一致，请重新输入|||ok", toast() + "|" + pwd1.getText() + "|" + pwd2.getText() + "|" + login(mobile, "secret1"));

		pwd1.setText("newpass1");
		pwd2.setText("newpass1");
		click(a.findViewById(R.id.btn_changepwd));
		assertEquals("密码更新成功|error|ok", toast() + "|" + login(mobile, "secret1") + "|" + login(mobile, "newpass1"));
	}

	/**
	 * Returns only the status field, which the assertions expect to be "ok" or "error".
	 */
	private String login(String mobile, String pwd) throws Exception {
		return new JSONObject(rest.getResultOfPostLogin(mobile, pwd)).getString("status");
	}
}
