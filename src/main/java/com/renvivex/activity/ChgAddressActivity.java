/*
 * Fills the form from the AddressInfo passed in and starts the shared area spinners at its
 * areaIds. A button tap then posts either an update or a delete, using the stored token. Only a
 * true reply sets result 1 and closes the screen.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.classes.AddressInfo;
import com.renvivex.utils.RestUntils;

/**
 * Edits or deletes the address passed as the "addinfo" extra. Result 1 on success; AddressActivity
 * refetches its list on any return.
 */
public class ChgAddressActivity extends Activity implements OnClickListener {
	EditText person, phone, place;
	CheckBox nomalplace;
	Button chgbtn, delbtn;
	AddAddressActivity.AreaSpinners area;
	AddressInfo addinfo;
	/**
	 * Kept from onCreate, but the token itself is read again at each click, so the current token
	 * is always used.
	 */
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeaddress);
		person = (EditText) findViewById(R.id.chgadsPerson);
		phone = (EditText) findViewById(R.id.chgadsPhone);
		place = (EditText) findViewById(R.id.chgadsPlace);
		nomalplace = (CheckBox) findViewById(R.id.chgadsnomalplace);
		chgbtn = (Button) findViewById(R.id.btn_chgAdd);
		delbtn = (Button) findViewById(R.id.btn_delAdd);
		chgbtn.setOnClickListener(this);
		delbtn.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("MSG", MODE_PRIVATE);
		// The extra must be present, since every following line reads addinfo.
		addinfo = (AddressInfo) getIntent().getSerializableExtra("addinfo");
		person.setText(addinfo.getContact());
		phone.setText(addinfo.getMobile());
		place.setText(addinfo.getDetails());
		// Only the exact string "true" checks the box; "false", null or any other text leaves it
		// clear. The update later sends String.valueOf of the box, so always "true" or "false".
		nomalplace.setChecked("true".equals(addinfo.getIsDefault()));
		// Started from the stored ids, so an address whose area is left alone posts the same ids
		// back.
		area = new AddAddressActivity.AreaSpinners(this, (Spinner) findViewById(R.id.spinner11),
				(Spinner) findViewById(R.id.spinner22),
				(Spinner) findViewById(R.id.spinner33), addinfo.getAreaIds());
	}

	@Override
	public void onClick(View v) {
		String token = sharedPreferences.getString("token", "");
		try {
			// One listener serves both buttons, so they are told apart by identity.
			if (v == chgbtn) {
				// joined is called twice, once for ids and once for names. Each call first syncs
				// the lists with the spinners, so both strings describe the same province, city
				// and district.
				if (RestUntils.getRestUntils().getResultOfPostUpdateAddress(token,
						addinfo.getId(), area.joined("id"), area.joined("name"),
						place.getText().toString(), person.getText().toString(),
						phone.getText().toString(), String.valueOf(nomalplace.isChecked()))) {
					// Result 1 comes only from a true reply; a false reply keeps the form open
					// with a toast so the user can retry.
					setResult(1);
					finish();
				} else {
					Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			} else if (v == delbtn) {
				// Deletes by the address id alone; the edited form fields are not sent.
				if (RestUntils.getRestUntils().getResultOfPostDelAddress(token, addinfo.getId())) {
					setResult(1);
					finish();
				} else {
					Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// An exception from either call is only logged: no toast and no result are set, and
			// the screen stays open.
			e.printStackTrace();
		}
	}
}
