/*
 * Shows one store's screen. The store id and name come from the launching Intent. RestUntils
 * fetches the store's ads and products as JSON, and Gson parses them. Ads play in an
 * auto-scrolling MyImgScroll with one dot view per ad, and products fill an XListView two to a
 * row. Pull-to-refresh and load-more both raise curpage by 10, then refetch on the main-thread
 * Handler after a 2-second delay and hand the new list to the adapter. The search button opens
 * SearchProductActivity. The star button adds the store to favorites, or opens LoginActivity when
 * the stored login flag is false.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.classes.AdMsg;
import com.renvivex.classes.StoreProduces;
import com.renvivex.utils.MyImgScroll;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;
import com.renvivex.utils.XListView;
import com.renvivex.utils.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StoreProductsActivity extends Activity implements OnClickListener,IXListViewListener{
	/**
	 * When true, init uses store id "1" and appends the first ad four more times, so the pager
	 * gets five copies of it.
	 */
	static Boolean TEST=false;
	DisplayImageOptions options;
	ImageSize mImageSize;
	ShowProductsAdapter mAdapter;
	XListView ProductListView;
	/**
	 * Built by InitViewPager with one ImageView per ad, in the same order as adMsgList.
	 */
	private List<View> listViews;
	/**
	 * Kept as a numeric string passed as the last argument of the products request; it starts at
	 * "10" and grows by 10 on each refresh or load-more.
	 */
	private String curpage;
	private List<AdMsg> adMsgList;
	private Handler mHandler;
	LinearLayout ovalLayout,storehavemsg,storenomsg;
	private Button btnSearch;
	private EditText etSearch;
	private TextView storeName;
	private ImageButton starBtn;
	String storeId,storename;
	private ImageView ivDeleteText;
	MyImgScroll myPager;
	RestUntils restUntils;
	/**
	 * Replaced, not changed in place, by every getProducts call, so the adapter only sees new data
	 * through SetItems.
	 */
	private List<StoreProduces> ProductsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeproducts);
		myPager = (MyImgScroll) findViewById(R.id.storead);
		ovalLayout =(LinearLayout)findViewById(R.id.storevb);
		storehavemsg=(LinearLayout)findViewById(R.id.storehavemsg);
		storenomsg=(LinearLayout)findViewById(R.id.storehavenomsg);
		curpage="10";
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)          //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.loading)  //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loading)       //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory()                        //设置下载的图片是否缓存在内存中
		.bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
		.displayer(new RoundedBitmapDisplayer(5))  //设置成圆角图片
		.build();                               //构建完成
		// Order matters: init sets storeId, restUntils, adMsgList and ProductListView, which
		// InitViewPager, getProducts and setAdapter all read.
		init();
		InitViewPager();
		getProducts(curpage);
		mAdapter = new ShowProductsAdapter(this,ProductsList);  
		ProductListView.setAdapter(mAdapter); 
		// Picks which of the two layouts is visible from the first fetch only; refresh and
		// load-more do not revisit this choice.
		if(ProductsList.size()==0){
			storenomsg.setVisibility(LinearLayout.VISIBLE);
			storehavemsg.setVisibility(LinearLayout.GONE);
		}else{
			storenomsg.setVisibility(LinearLayout.GONE);
			storehavemsg.setVisibility(LinearLayout.VISIBLE);
		}
		// The pager is started only when there is at least one ad, using the views and dots
		// InitViewPager built.
		if(!(adMsgList.size()==0))
			myPager.start(this, listViews, 4000, ovalLayout,
				R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused,
				R.drawable.dot_normal);
	}
	private void getProducts(String curpage){
		// Starts from an empty list, so if the request or parsing throws before the assignment,
		// the list ends up empty rather than keeping the previous page.
		ProductsList=new ArrayList<StoreProduces>();
		try {
			String jsonString=restUntils.getResultOfGetProducts("", storeId, "0", "", "0", curpage);
			Gson gson = new Gson();	
			// The anonymous TypeToken subclass keeps the generic element type that Gson needs to
			// build StoreProduces objects instead of untyped maps.
			Type type =new TypeToken<ArrayList<StoreProduces>>() {
			}.getType();
			ProductsList = gson.fromJson(jsonString, type);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void init(){
		// Starts empty so that a failed or null ad response still leaves a usable list of size 0.
		adMsgList=new ArrayList<AdMsg>();
		
		
		Intent intent = getIntent();
		storeId=intent.getStringExtra("storeid");
		storename=intent.getStringExtra("storename");
		restUntils=RestUntils.getRestUntils();
		try{
		if(TEST)
		storeId="1";
			String jsonString=restUntils.getResultOfGetStoreAds(storeId);
			Gson gson = new Gson();	
			Type type =new TypeToken<ArrayList<AdMsg>>() {
			}.getType();
			// A refused request gives null, which keeps the empty list: no ads.
			if(jsonString!=null)
				adMsgList = gson.fromJson(jsonString, type);
			Log.i("test", "storeid="+storeId);
			if(TEST){
			adMsgList.add(adMsgList.get(0));
			adMsgList.add(adMsgList.get(0));
			adMsgList.add(adMsgList.get(0));
			adMsgList.add(adMsgList.get(0));
			}
			// With an empty ad list, get(0) throws. The catch below absorbs it, and since this is
			// the last statement in the try, no setup is skipped.
			Log.i("test", adMsgList.size()+"   "+adMsgList.get(0).getPicture());
		}catch(Exception e){
			e.printStackTrace();
		}
		ivDeleteText=(ImageView) findViewById(R.id.storeivDeleteText);
		etSearch=(EditText)findViewById(R.id.storeetSearch);
		btnSearch=(Button) findViewById(R.id.storebtnSearch);
		btnSearch.setOnClickListener(this);
		storeName=(TextView) findViewById(R.id.storename);
		storeName.setText(storename);
		starBtn=(ImageButton) findViewById(R.id.startbtn);
		starBtn.setOnClickListener(this);
		ProductListView=(XListView) findViewById(R.id.storeproductlist);
		ProductListView.setXListViewListener(this);
		ProductListView.setPullLoadEnable(true);
		// Created on the thread running onCreate, so the delayed refresh and load-more tasks run
		// on that same thread and can touch views.
		mHandler = new Handler();
		ivDeleteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {	
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only while the search box has text; it fires on changes, so
				// the starting state comes from the layout.
				if(s.length()==0)ivDeleteText.setVisibility(View.GONE);
				else ivDeleteText.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	protected void onRestart() {
		// Resumes ad rotation when the activity comes back after onStop paused it.
		myPager.startTimer();
		super.onRestart();
	}
	@Override
	protected void onStop() {
		myPager.stopTimer();
		super.onStop();
	}
	public void stop(View v){
		myPager.stopTimer();
	}
	private void InitViewPager() {
		listViews = new ArrayList<View>();
		ImageView imageView;
		// One image page per ad; the second loop below adds a matching dot per ad, so page and dot
		// counts stay equal.
		for(int i=0; i<adMsgList.size(); i++){
			imageView=new ImageView(this);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			PublicUntils.loadBigImage(adMsgList.get(i).getPicture(), imageView);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			listViews.add(imageView);
		}
// 小圆点
		LayoutInflater inflater;
		for(int i=0;i<adMsgList.size();i++){
			inflater  = LayoutInflater.from(this);
			View v=inflater.inflate(R.layout.ad_bottom_item, null);
			ovalLayout.addView(v); 
		}
	}
	@Override
	public void onClick(View v) {
		if(btnSearch==v){
			Intent intent=new Intent();
			// An empty keyword is passed as-is; SearchProductActivity also gets this store's id.
			intent.putExtra("keyword", etSearch.getText().toString());
			intent.putExtra("storeid", storeId);
			intent.setClass(StoreProductsActivity.this,SearchProductActivity.class);
			startActivity(intent);
		}
		if(starBtn==v){
			// Login state and token are read from the private "MSG" preferences; a missing flag
			// counts as logged out.
			SharedPreferences msg=getSharedPreferences("MSG", MODE_PRIVATE);
			Boolean islogin=msg.getBoolean("islogin", false); 
			if(!islogin){
				Intent intent=new Intent();
				intent.setClass(StoreProductsActivity.this,LoginActivity.class); 
				startActivity(intent);
			}else{
				try {
					// A true result shows the "added" toast. False shows the "already in
					// favorites" toast, and an exception the "failed" one.
					if(RestUntils.getRestUntils().getResultOfPostAddFavorites(msg.getString("token", ""), "STORE", storeId))
						Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();	
					else
						Toast.makeText(this, "该商店已添加至收藏", Toast.LENGTH_SHORT).show();	
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	public class ShowProductsAdapter extends BaseAdapter{

		private LayoutInflater mInflater;


		List<StoreProduces> productItemList;

		/**
		 * Holds the list reference it is given; SetItems swaps it for a new one.
		 */
		public ShowProductsAdapter(Context context,List<StoreProduces> itemlist){
			this.mInflater = LayoutInflater.from(context);
			productItemList=itemlist;

		}
		@Override
		public int getCount() {
			// two products per row
			return productItemList.size()/2+productItemList.size()%2; 
		}
		public void SetItems(List<StoreProduces> productItemList){
			this.productItemList = productItemList;
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return productItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.productsadapter1, null);	
				holder=new ViewHolder();
				holder.mImage1=(ImageView)convertView.findViewById(R.id.productsimage1);
				holder.mName1=(TextView)convertView.findViewById(R.id.productsname1);
				holder.mPrice1=(TextView)convertView.findViewById(R.id.productsprice1);
				holder.mOrgPrice1=(TextView)convertView.findViewById(R.id.productsorgprice1);	
				holder.lay1=(LinearLayout)convertView.findViewById(R.id.lay1);
				holder.mImage2=(ImageView)convertView.findViewById(R.id.productsimage2);
				holder.mName2=(TextView)convertView.findViewById(R.id.productsname2);
				holder.mPrice2=(TextView)convertView.findViewById(R.id.productsprice2);
				holder.mOrgPrice2=(TextView)convertView.findViewById(R.id.productsorgprice2);	
				holder.lay2=(LinearLayout)convertView.findViewById(R.id.lay2);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row p shows products 2p and 2p+1, so row 1 holds products 2 and 3.
			final StoreProduces item=productItemList.get(position*2);
			ImageLoader.getInstance().displayImage(item.getPicture(), holder.mImage1, options,new AnimateFirstDisplayListener());	
			holder.mName1.setText(item.getProductName());
			holder.mPrice1.setText("¥"+item.getActualPrice()+"元");
			holder.mOrgPrice1.setText("已售"+item.getSaleCount());
			holder.lay1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("productid", item.getId());
					Log.i("test", "id="+item.getId());
					intent.setClass(StoreProductsActivity.this,ProductActivity.class);
					startActivity(intent);
				}
			});

			// With an odd number of products the last row has only one product. For example, with
			// 5 products, row 2 has 5 == 2*2+1, so the second cell is hidden, since a recycled row
			// would still show and open the product it held before.
			holder.lay2.setVisibility(productItemList.size()!=position*2+1?View.VISIBLE:View.INVISIBLE);
			// Binds the second cell only when product 2p+1 exists; with 5 products and row 2 it
			// doesn't, and get(5) would throw.
			if(productItemList.size()!=position*2+1){
				final StoreProduces item1=productItemList.get(position*2+1);
				ImageLoader.getInstance().displayImage(item1.getPicture(), holder.mImage2, options,new AnimateFirstDisplayListener());
				holder.mName2.setText(item1.getProductName());
				holder.mPrice2.setText("¥"+item1.getActualPrice()+"元");
				holder.mOrgPrice2.setText("已售"+item1.getSaleCount());
				holder.lay2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("productid", item1.getId());
						Log.i("test", "id="+item1.getId());
						intent.setClass(StoreProductsActivity.this,ProductActivity.class);
						startActivity(intent);
					}
				});
			}

			return convertView;

		}
		class ViewHolder{
			private TextView mName1;
			private TextView mPrice1;
			private TextView mOrgPrice1;
			private TextView mName2;
			private TextView mPrice2;
			private TextView mOrgPrice2;
			private ImageView mImage1;
			private ImageView mImage2;
			private LinearLayout lay1;
			private LinearLayout lay2;
		}
	}
	/**
	 * Ends whichever indicator is active, refresh or load-more, and sets the refresh-time label to
	 * a fixed text.
	 */
	private void onLoad() {
		ProductListView.stopRefresh();
		ProductListView.stopLoadMore();
		ProductListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		Log.i("test", "refresh");
		// Here the page value rises at pull time, before the delay. With "10" the fetch uses "20";
		// the runnable reads curpage when it runs.
		curpage=Integer.parseInt(curpage)+10+"";
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getProducts(curpage);
				// SetItems swaps in the newly fetched list and notifies the list view, so rows are
				// rebuilt from the new data.
				mAdapter.SetItems(ProductsList);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		Log.i("test", "curpage"+curpage);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Here the increment happens inside the delayed task, just before the fetch, so
				// "20" becomes "30" when it runs.
				curpage=Integer.parseInt(curpage)+10+"";
				getProducts(curpage);
				mAdapter.SetItems(ProductsList);
				onLoad();
			}
		}, 2000);

	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every listener instance. Each URI fades in
		 * only on its first successful load in this process, and entries are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so no fade is run and the URI is not
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
