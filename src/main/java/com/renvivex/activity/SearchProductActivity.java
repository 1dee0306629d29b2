/*
 * Lists products that match a keyword within the given store id. onCreate reads the keyword and
 * storeid extras and sets the title. getProducts then makes one request, parses the JSON array
 * with Gson and binds the list through ShowProductsAdapter. Tapping a row opens ProductActivity
 * with that row's product id. The click listener reads ProductsList by position, so it and the
 * adapter must hold the same list.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.classes.StoreProduces;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchProductActivity extends Activity {
	List<StoreProduces> ProductsList;
	String keyword, storeid;
	ListView listview;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchproduct);
		title = (TextView) findViewById(R.id.searchproducttitle);
		listview = (ListView) findViewById(R.id.searchproductlist);
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		storeid = intent.getStringExtra("storeid");
		// An empty keyword gets the title for a search over everything; any other value is shown
		// in the brackets.
		if ("".equals(keyword)) {
			title.setText("搜索(全部)");
		} else
			title.setText("搜索(" + keyword + ")");
		Log.i("test", keyword);
		getProducts();
	}

	private void getProducts() {
		// Starts as an empty list so that, if the request or parsing throws, the adapter still
		// gets a list and the screen shows no rows.
		ProductsList = new ArrayList<StoreProduces>();

		try {
			// The fixed arguments "0", "", "0" and "20" are passed after keyword and storeid for
			// every search.
			String result = RestUntils.getRestUntils().getResultOfGetProducts(
					keyword, storeid, "0", "", "0", "20");		
			Gson gson = new Gson();
			// TypeToken keeps the generic element type so that Gson builds StoreProduces objects.
			Type type = new TypeToken<ArrayList<StoreProduces>>() {
			}.getType();
			ProductsList = gson
					.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShowProductsAdapter mAdapter = new ShowProductsAdapter(this,
				ProductsList);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("productid", ProductsList.get(position).getId());
				intent.setClass(SearchProductActivity.this, ProductActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adapter over a list of StoreProduces rows; SetItems swaps the list and calls
	 * notifyDataSetChanged so the list view redraws.
	 */
	public class ShowProductsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<StoreProduces> storeItemList;

		public ShowProductsAdapter(Context context,
				List<StoreProduces> storeItemList) {
			mInflater = LayoutInflater.from(context);
			this.storeItemList = storeItemList;
		}

		@Override
		public int getCount() {

			return storeItemList.size();
		}

		public void SetItems(List<StoreProduces> storeItemList) {
			this.storeItemList = storeItemList;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {

			return storeItemList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag; reused
			// rows skip the lookups and only rebind the data.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.searchproductadapter,
						null);
				holder = new ViewHolder();
				holder.mImage = (ImageView) convertView
						.findViewById(R.id.searchproductimage);
				holder.mName = (TextView) convertView
						.findViewById(R.id.searchproductname);
				holder.mPrice = (TextView) convertView
						.findViewById(R.id.searchproductprice);
				holder.mOrgPrice = (TextView) convertView
						.findViewById(R.id.searchproductorgprice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			StoreProduces item = storeItemList.get(position);

			PublicUntils.loadThumbImage(item.getPicture(), holder.mImage);
			holder.mName.setText(item.getProductName());
			holder.mPrice.setText("￥" + item.getActualPrice() + "元");
			holder.mOrgPrice.setText("￥" + item.getOriginalPrice() + "元");
			// Set on every bind because rows are reused; strike-through is added to the other flags.
			holder.mOrgPrice.getPaint().setFlags(holder.mOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}

		class ViewHolder {
			private ImageView mImage;
			private TextView mName;
			private TextView mPrice;
			private TextView mOrgPrice;
		}
	}

}
