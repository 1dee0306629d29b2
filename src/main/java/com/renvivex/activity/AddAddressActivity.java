package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.utils.RestUntils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds an address: contact, mobile, province/city/district, details and the default flag. Result
 * 1 on success; AddressActivity refetches its list on any return.
 */
public class AddAddressActivity extends Activity {
	EditText person, phone, place;
	CheckBox nomalplace;
	Button addbtn;
	AreaSpinners area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress);
		person = (EditText) findViewById(R.id.addadsPerson);
		phone = (EditText) findViewById(R.id.addadsPhone);
		place = (EditText) findViewById(R.id.addadsPlace);
		nomalplace = (CheckBox) findViewById(R.id.addadsnomalplace);
		addbtn = (Button) findViewById(R.id.btn_addaddress);
		area = new AreaSpinners(this, (Spinner) findViewById(R.id.spinner1),
				(Spinner) findViewById(R.id.spinner2),
				(Spinner) findViewById(R.id.spinner3), null);
		addbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = getSharedPreferences("MSG", MODE_PRIVATE);
				try {
					Boolean isok = RestUntils.getRestUntils().getResultOfPostAddAddress(
							sharedPreferences.getString("token", ""),
							area.joined("id"), area.joined("name"),
							place.getText().toString(), person.getText().toString(),
							phone.getText().toString(),
							String.valueOf(nomalplace.isChecked()));
					if (isok) {
						setResult(1);
						finish();
					} else {
						Toast.makeText(AddAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Province, city and district spinners over res/raw/city
	 * ([{id, name, cities: [{id, name, districts: [{id, name}]}]}]). Changing one refills those
	 * below it. ChgAddressActivity uses it too, starting from the address's areaIds.
	 */
	static class AreaSpinners implements AdapterView.OnItemSelectedListener {
		Context context;
		Spinner sp1, sp2, sp3;
		JSONArray provinces;
		// The province and city whose lists sp2 and sp3 hold now.
		int p, c;

		/**
		 * areaIds "province,city,district" picks the start; null or an unknown id starts at the
		 * first entry.
		 */
		AreaSpinners(Context context, Spinner sp1, Spinner sp2, Spinner sp3, String areaIds) {
			this.context = context;
			this.sp1 = sp1;
			this.sp2 = sp2;
			this.sp3 = sp3;
			String[] ids = (areaIds == null ? "" : areaIds).split(",");
			try {
				InputStream is = context.getResources().openRawResource(R.raw.city);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = is.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				is.close();
				provinces = new JSONArray(out.toString("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			p = find(provinces, ids, 0);
			fill(sp1, provinces, p);
			c = find(cities(), ids, 1);
			fill(sp2, cities(), c);
			fill(sp3, districts(), find(districts(), ids, 2));
			sp1.setOnItemSelectedListener(this);
			sp2.setOnItemSelectedListener(this);
		}

		private JSONArray cities() {
			return provinces.optJSONObject(p).optJSONArray("cities");
		}

		private JSONArray districts() {
			return cities().optJSONObject(c).optJSONArray("districts");
		}

		private int find(JSONArray arr, String[] ids, int level) {
			for (int i = 0; level < ids.length && i < arr.length(); i++) {
				if (arr.optJSONObject(i).optString("id").equals(ids[level])) {
					return i;
				}
			}
			return 0;
		}

		private void fill(Spinner sp, JSONArray arr, int selection) {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < arr.length(); i++) {
				names.add(arr.optJSONObject(i).optString("name"));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(adapter);
			sp.setSelection(selection);
		}

		/**
		 * Refills the lists below a spinner whose selection moved. Safe to call any time: it does
		 * nothing while the lists match the selections.
		 */
		private void update() {
			if (sp1.getSelectedItemPosition() != p) {
				p = sp1.getSelectedItemPosition();
				c = 0;
				fill(sp2, cities(), 0);
				fill(sp3, districts(), 0);
			} else if (sp2.getSelectedItemPosition() != c) {
				c = sp2.getSelectedItemPosition();
				fill(sp3, districts(), 0);
			}
		}

		/**
		 * The selected province, city and district's "id" or "name" joined by ",", e.g.
		 * "44,4419,441901" or "广东省,东莞市,常平镇".
		 */
		String joined(String key) {
			update();
			JSONObject district = districts().optJSONObject(sp3.getSelectedItemPosition());
			return provinces.optJSONObject(p).optString(key) + ","
					+ cities().optJSONObject(c).optString(key) + ","
					+ district.optString(key);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			update();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
