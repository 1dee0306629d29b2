/*
 * Implements a store search screen. Pressing the button calls getMsgItemsBykeyword, which fetches
 * matching stores synchronously and parses them with Gson into StoresList. A non-empty result is
 * handed to SelectListAdapter, which shows one store name per row. Tapping a row opens
 * StoreProductsActivity for the store the adapter holds at that position. A TextWatcher shows the
 * clear icon only while the field has text, and tapping the icon empties the field.
 */
package com.renvivex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.activity.StoreProductsActivity;
import com.renvivex.classes.StoresMsg;
import com.renvivex.utils.RestUntils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

	private ListView searchList;
	private ImageView ivDeleteText;
	private EditText etSearch;
	private Button btnSearch;
	String[]way1List;
	/**
	 * Replaced by each search. The adapter keeps its own reference, which changes only through
	 * SetItems.
	 */
	List<StoresMsg> StoresList ;
	SelectListAdapter myadapter;

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.searchpage,container, false);
		ivDeleteText=(ImageView)v.findViewById(R.id.ivDeleteText);
		etSearch=(EditText)v.findViewById(R.id.etSearch);
		btnSearch=(Button)v.findViewById(R.id.btnSearch);
		searchList=(ListView)v.findViewById(R.id.searchpagelist);
		StoresList = new ArrayList<StoresMsg>();
		way1List=new String []{this.getString(R.string.string_1),this.getString(R.string.string_2),
				this.getString(R.string.string_3),this.getString(R.string.string_4),this.getString(R.string.string_5),this.getString(R.string.string_6),
				this.getString(R.string.string_7),this.getString(R.string.string_8),this.getString(R.string.string_9)};
		// The adapter starts on the empty list, so the screen shows no rows before the first
		// search.
		myadapter=new SelectListAdapter(getActivity(), StoresList);
		searchList.setAdapter(myadapter);
		btnSearch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Runs the request on the UI thread. The result is read back from the StoresList
				// field rather than from the return value.
				getMsgItemsBykeyword(etSearch.getText().toString());
				InputMethodManager imm = (InputMethodManager)getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// On an empty result, SetItems is not called, so the rows from the previous search
				// stay on screen alongside the toast.
				if (StoresList.size()==0) {
					Toast.makeText(getActivity(), "没有相关商铺", Toast.LENGTH_SHORT).show();
				}
				else
				{
					myadapter.SetItems(StoresList);

				}
			}});
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 使用列表当前显示的数据
				StoresMsg store = (StoresMsg) myadapter.getItem(position);
				// Passes the row's id and name under the same keys that HomeFragment uses for ad
				// links.
				Intent intent1 = new Intent();  
				intent1.putExtra("storeid",store.getId());	
				intent1.putExtra("storename",store.getName());	
				intent1.setClass(getActivity(), StoreProductsActivity.class);
				getActivity().startActivity(intent1);
			}
		});
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires afterTextChanged, which hides this icon again.
				etSearch.setText("");
			}

		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks length after every edit, including programmatic ones, so the icon's
				// visibility always matches whether the field is empty.
				if(s.length() == 0){
					ivDeleteText.setVisibility(View.GONE);
				}else{
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		return v;
	}
	/**
	 * If the request or the parse throws, an empty StoresList is returned, not the previous one.
	 */
	public List<StoresMsg> getMsgItemsBykeyword(String keyword)
	{
		try {
			// Only the keyword varies between calls. The other arguments are fixed strings.
			String result=RestUntils.getRestUntils().getResultOfGetStores(keyword,"0", "", "", "0", "20");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<StoresMsg>>() {}.getType();
			StoresList =gson.fromJson(result, type); 	
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("test", String.valueOf(e.getMessage()));
			// Resets to a new empty list so the caller's size check sees zero and shows the
			// no-results toast.
			StoresList = new ArrayList<StoresMsg>();
		}
		return StoresList;
	}

	/**
	 * Maps a list of StoresMsg to rows showing each store's name. One row can be highlighted by
	 * position.
	 */
	public class SelectListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<StoresMsg> mItems;
		public SelectListAdapter(Context context,
				List<StoresMsg>mItems) {
			super();
			mInflater = LayoutInflater.from(context);
			this.mItems = mItems;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}
		/**
		 * Swaps in the new list reference and calls notifyDataSetChanged so the ListView redraws
		 * its rows from it.
		 */
		public void SetItems(List<StoresMsg> mItems)
		{
			this.mItems=mItems;
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * -1 matches no position, so every row is white until SetSelectitem sets a row index.
		 */
		int selectitem=-1;

		public void SetSelectitem(int i)
		{
			this.selectitem=i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the TextView lookup only for new rows. Recycled rows reuse the
			// holder from their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.storesdapter1, null);
				holder = new ViewHolder();

				holder.mContent = (TextView) convertView.findViewById(R.id.storesadapter1text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String  item  =	mItems.get(position).getName();
			holder.mContent.setText(item);
			// The background is set in both branches because a recycled row may still carry the
			// highlight from its previous position.
			if (position==selectitem)
			{

				convertView.setBackgroundColor(Color.rgb(194, 223, 251));
			}
			else
			{
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		class ViewHolder {
			private TextView mContent;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
