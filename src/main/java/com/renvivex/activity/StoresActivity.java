/*
 * Shows a filterable, pageable list of stores fetched through RestUntils, and opens a store's
 * product screen when a row is tapped. Three header strips (class, area, sort) share one drop-down
 * ListView. onClick marks which strip is open with the isSelect flags and loads that strip's
 * labels into selectAdapter. An item click then reads the flags to update curclz, curarea or
 * cursort, refetches through getMsgItemsByclz and hands the rows to ShowListAdapter.
 * Pull-to-refresh and load-more on the XListView rerun the same fetch after a delay on mHandler.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.classes.StoresMsg;
import com.renvivex.classes.storesmsgitem;
import com.renvivex.utils.RestUntils;
import com.renvivex.utils.XListView;
import com.renvivex.utils.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoresActivity extends Activity implements OnClickListener,IXListViewListener,OnItemClickListener{
	SelectListAdapter selectAdapter;
	ShowListAdapter showAdapter;
	ListView selectlist;
	XListView showlist;
	/**
	 * When the drop-down is open exactly one flag is true. When it is closed all three are false,
	 * as every branch of onClick and both item-click paths set them together.
	 */
	Boolean isSelect1=false,isSelect2=false,isSelect3=false;
	LinearLayout selectway1,selectway2,selectway3;
	TextView way1text,way2text,way3text,storetitle;
	ImageView way1image,way2image,way3image,way1image2,way2image2,way3image2;
	/**
	 * Labels for the three drop-downs. A position in way1List is sent as the class code, except
	 * position 7, which is sent as "8".
	 */
	String way1List[]; 
	String way2List[];
	String way3List[];
    String whichClz;
    /**
     * The current filter, sent with every fetch. curarea is empty when the first area row is
     * chosen, and cursort holds one of the four sort strings below.
     */
    String keyword,curclz,curarea,cursort;
    String Lat,Lon;
    RestUntils restUntils;
    List<StoresMsg> StoresList;
    List<storesmsgitem>  storeItemList;
    private Handler mHandler;
    /**
     * Holds an integer as a string. Load-more raises it by 10, and a refresh or a new filter sets
     * it back to "0".
     */
    private String curpage;
    /**
     * Each holds a one-key JSON object built in init, for example {"distance":"asc"}.
     */
    private String sortByDistance,sortByTime,sortBySaleCount,sortByRate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores);
		init(); 

		// init has already turned "8" into "7", so the index stays within way1List's eight
		// entries; a non-numeric "clz" makes parseInt throw here.
		way1text.setText(way1List[Integer.parseInt(whichClz)]);
		storetitle.setText(way1List[Integer.parseInt(whichClz)]);
		way2text.setText(way2List[0]);
		way3text.setText(way3List[0]);
		storeItemList=getMsgItemsByclz(keyword, curclz, curarea, cursort,"0");
		selectAdapter = new SelectListAdapter(this,way1List);
		selectlist.setAdapter(selectAdapter);
		showAdapter=new ShowListAdapter(this, storeItemList);
		showlist.setAdapter(showAdapter);
		// The drop-down stays hidden until one of the header strips is tapped.
		selectlist.setVisibility(View.GONE);
		selectlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("test",position+"");
				// position indexes whichever label array onClick last loaded into selectAdapter,
				// so the open flag decides which filter it changes.
				if(isSelect1==true){
					way1text.setText(selectAdapter.GetItems()[position]);
					storetitle.setText(selectAdapter.GetItems()[position]);
					// Row 7 maps to class "8", while every other row maps to its own index, for
					// example row 3 to "3".
					if(position==7){
						curclz=(position+1)+"";
					}else{
						curclz=position+"";
					}
				}
				if(isSelect2==true){
					way2text.setText(selectAdapter.GetItems()[position]);
					if(position==0){				
						curarea="";
					}else{
					// The area label itself is sent as the filter value, for example way2List[2]
					// for row 2.
					curarea=way2List[position];
					}
				}
				if(isSelect3==true){
					way3text.setText(selectAdapter.GetItems()[position]);
					// Rows 0, 1 and 2 pick distance, time and sale count; any other row picks
					// sortByRate.
					if(position==0){
						cursort=sortByDistance;
					}else if(position==1){
						cursort=sortByTime;
					}else if(position==2){
						cursort=sortBySaleCount;
					}else{
						cursort=sortByRate;
					}
				}
				Log.i("test","curxlz="+curclz+"curarea="+curarea+"cursort"+cursort);
				// A new filter always fetches from page "0" and replaces the list rather than
				// appending to it; load-more then starts again from page "0".
				curpage="0";
				storeItemList=getMsgItemsByclz(keyword, curclz, curarea, cursort,"0");
				// Clearing the record lets the logos of the new result fade in again.
				AnimateFirstDisplayListener.displayedImages.clear();
				showAdapter.SetItems(storeItemList);
				// The highlight marks the chosen row. onClick resets it to -1 the next time a
				// strip opens.
				selectAdapter.SetSelectitem(position);
				selectAdapter.notifyDataSetInvalidated();
				selectlist.setVisibility(View.GONE);
				// Closes the drop-down: the flags are cleared and all three arrows go back to
				// down1.
				isSelect1=false;isSelect2=false;isSelect3=false;
				way3image2.setImageResource(R.drawable.down1);
				way1image2.setImageResource(R.drawable.down1);
				way2image2.setImageResource(R.drawable.down1);	
			}
		});
		showlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Log.i("test", "position="+position+"size="+StoresList.size());
					Intent intent=new Intent();
					// The click position is one ahead of the index into StoresList, so position 1
					// opens the first store. StoresList must still hold the batch the adapter
					// shows.
					intent.putExtra("storeid", StoresList.get(position-1).getId());
					intent.putExtra("storename", StoresList.get(position-1).getName());
					intent.setClass(StoresActivity.this, StoreProductsActivity.class);
					startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Repeats the handling of the two anonymous listeners set in onCreate, choosing a branch by
	 * comparing the view argument with selectlist and showlist.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("test","itemclick");
		if(view==selectlist){
		if(isSelect1==true){
			way1text.setText(selectAdapter.GetItems()[position]);
			storetitle.setText(selectAdapter.GetItems()[position]);
			if(position==7){
				curclz=(position+1)+"";
			}else{
				curclz=position+"";
			}
		}
		if(isSelect2==true){
			way2text.setText(selectAdapter.GetItems()[position]);
			if(position==0){				
				curarea="";
			}else{
			curarea=way2List[position];
			}
		}
		if(isSelect3==true){
			way3text.setText(selectAdapter.GetItems()[position]);
			if(position==0){
				cursort=sortByDistance;
			}else if(position==1){
				cursort=sortByTime;
			}else if(position==2){
				cursort=sortBySaleCount;
			}else{
				cursort=sortByRate;
			}
		}
		Log.i("test","curxlz="+curclz+"curarea="+curarea+"cursort"+cursort);
		curpage="0";
		storeItemList=getMsgItemsByclz(keyword, curclz, curarea, cursort,"0");
		AnimateFirstDisplayListener.displayedImages.clear();
		showAdapter.SetItems(storeItemList);
		selectAdapter.SetSelectitem(position);
		selectAdapter.notifyDataSetInvalidated();
		selectlist.setVisibility(View.GONE);
		isSelect1=false;isSelect2=false;isSelect3=false;
		way3image2.setImageResource(R.drawable.down1);
		way1image2.setImageResource(R.drawable.down1);
		way2image2.setImageResource(R.drawable.down1);
		}else{
			if(view==showlist){
				Intent intent=new Intent();
				// Uses the same one-ahead index shift as the anonymous store-list listener.
				intent.putExtra("storeid", StoresList.get(position-1).getId());
				intent.putExtra("storename", StoresList.get(position-1).getName());
				intent.setClass(StoresActivity.this, StoreProductsActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
	    // The fade-in record is static, so it is cleared here before the activity goes away.
	    AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}
	/**
	 * Called before onCreate touches any view or array. The sort strings are built first so that
	 * cursort can default to sortByDistance.
	 */
	private void init(){
		// Uses a separate object per sort so that each string holds exactly one key. If put
		// throws, the remaining sort strings stay null.
		JSONObject jsonObject1=new JSONObject();
		JSONObject jsonObject2=new JSONObject();
		JSONObject jsonObject3=new JSONObject();
		JSONObject jsonObject4=new JSONObject();
		try {
			jsonObject1.put("distance", "asc");
			sortByDistance=jsonObject1.toString();
			jsonObject2.put("time", "desc");
			sortByTime=jsonObject2.toString();
			jsonObject3.put("saleCount", "desc");
			sortBySaleCount=jsonObject3.toString();
			jsonObject4.put("avgRate", "desc");
			sortByRate=jsonObject4.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The findViewById calls need setContentView to have run, which onCreate does before
		// calling init.
		selectway1=(LinearLayout)findViewById(R.id.selectway1);
		selectway2=(LinearLayout)findViewById(R.id.selectway2);
		selectway3=(LinearLayout)findViewById(R.id.selectway3);
		selectway1.setOnClickListener(this);
		selectway2.setOnClickListener(this);
		selectway3.setOnClickListener(this);
		storetitle=(TextView)findViewById(R.id.storetitle);
		way1text=(TextView)findViewById(R.id.way1text1);
		way2text=(TextView)findViewById(R.id.way2text2);
		way3text=(TextView)findViewById(R.id.way3text3);
		way1image=(ImageView)findViewById(R.id.way1image1);
		way2image=(ImageView)findViewById(R.id.way2image1);
		way3image=(ImageView)findViewById(R.id.way3image1);
		way1image2=(ImageView)findViewById(R.id.way1image2);
		way2image2=(ImageView)findViewById(R.id.way2image2);
		way3image2=(ImageView)findViewById(R.id.way3image2);
		way1image.setOnClickListener(this);
		way2image.setOnClickListener(this);
		way3image.setOnClickListener(this);
		selectlist=(ListView)findViewById(R.id.selectstoresList);
		showlist=(XListView)findViewById(R.id.storesList);
		// Enables the load-more footer; this activity receives both onRefresh and onLoadMore.
		showlist.setPullLoadEnable(true);
		showlist.setXListViewListener(this);
		Intent intent=getIntent();
		Lat=intent.getStringExtra("Lat");
		Lon=intent.getStringExtra("Lon");
		// The "clz" extra is required, since the equals call below throws when it is null.
		whichClz=intent.getStringExtra("clz");
		curclz=whichClz;
		// class 8 is shown at index 7 of way1List
		if(whichClz.equals("8")){
			whichClz=(Integer.parseInt(whichClz)-1)+"";
		}
		keyword=intent.getStringExtra("keyword");
		restUntils=RestUntils.getRestUntils();
		
		StoresList=new ArrayList<StoresMsg>();
		storeItemList=new ArrayList<storesmsgitem>();
		way1List=new String[]{"全部分类","服饰","独家产品","莞式服务","生活百货","外卖","电子数码","哇噻"};
		way2List=new String[]{"不限","百花时代广场","星汇中心","中元街","大和广场","东园路","天鹅湖广场","步行街","大钟楼","火车站","文化广场"};
		way3List=new String[]{"离我最近","最新发布","销量最好","评价最好"};
		// Created while onCreate runs on the main thread, so the runnables posted in onRefresh and
		// onLoadMore run there too.
		mHandler=new Handler();
		curpage="0";
		curarea="";
		// The default sort matches way3List[0], the label onCreate shows on the third strip.
		cursort=sortByDistance;
	}
	
	/**
	 * Side effect: StoresList is replaced with the parsed response, which keeps list clicks in
	 * step with the rows shown. Any exception, including a null response, yields an empty list
	 * instead.
	 */
	public List<storesmsgitem> getMsgItemsByclz(String keyword,String clz,String area,String sort,String curpage){
		List<storesmsgitem> newmsgitems=new ArrayList<storesmsgitem>();
		try {
			Log.i("test",Lat+"  "+Lon+"SORT="+sort);
			// The request passes "0" and then curpage plus 10, so "0" gives "10" and "10" gives
			// "20". The response replaces StoresList rather than being appended to it.
			String jsonString=restUntils.getResultOfGetStores2(keyword, clz,area,sort, Lat, Lon, "0", Integer.parseInt(curpage)+10+"");
			Gson gson=new Gson();
			Type type = new TypeToken<ArrayList<StoresMsg>>(){}.getType();  
			StoresList=gson.fromJson(jsonString, type);
			for(int i=0;i<StoresList.size();i++){
				// Copies seven fields of each StoresMsg into the row item the adapter binds.
				storesmsgitem msgitem=new storesmsgitem(StoresList.get(i).getLogo(),StoresList.get(i).getName(),StoresList.get(i).getAddress(),StoresList.get(i).getLongiTD(),StoresList.get(i).getLatiTD(),StoresList.get(i).getDistance(),StoresList.get(i).getSaleCount());
				Log.i("test", "distencd="+StoresList.get(i).getDistance());
				newmsgitems.add(msgitem);
						}
			return newmsgitems;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<storesmsgitem>();
		}
	}
	/**
	 * Keeps its own reference to the row list. SetItems swaps in a new list and redraws the rows.
	 */
	public class ShowListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		List<storesmsgitem> storeItemList;
		public ShowListAdapter(Context context,List<storesmsgitem> storeItemList) {
			mInflater = LayoutInflater.from(context);
			// Fills the activity's options field. The same drawable serves as stub, empty-URI and
			// failure image, and images are cached in memory as RGB_565 with a corner radius of
			// 20.
			options=new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading)			
			.showImageForEmptyUri(R.drawable.loading)	
			.showImageOnFail(R.drawable.loading)		
			.cacheInMemory()							
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(20))
			.build();
			this.storeItemList=storeItemList;
		}

		@Override
		public int getCount() {
			return storeItemList.size();
		}

		public void SetItems(List<storesmsgitem> storeItemList){
			this.storeItemList=storeItemList;
			notifyDataSetChanged();
	    }
		@Override
		public Object getItem(int position) {
			return storeItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag, so the five views are
			// looked up only once per inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.storesadapter2, null);
				holder = new ViewHolder();
				holder.mImage=(ImageView)convertView.findViewById(R.id.storesadatper2image);
				holder.mName = (TextView) convertView.findViewById(R.id.storesadapter2text1);
				holder.mAddress = (TextView) convertView.findViewById(R.id.storesadapter2text2);
				holder.mDistance=(TextView)convertView.findViewById(R.id.storesadapter2text3);
				holder.mSaleCount=(TextView)convertView.findViewById(R.id.storesadapter2text4);
				convertView.setTag(holder);
			} else {
				holder =(ViewHolder) convertView.getTag();
			}
			
			storesmsgitem item=storeItemList.get(position);
			// A new listener is made for each bind, but they all share the static displayedImages
			// record, so a logo fades in only once.
			ImageLoader.getInstance().displayImage(item.getLogo(), holder.mImage, options,
					new AnimateFirstDisplayListener());
			holder.mName.setText(item.getName());
			holder.mAddress.setText(item.getAddress());
			// Distance is read as whole metres. For example, 850 shows "850m" and 1500 shows
			// "1km", because integer division drops the remainder; a non-integer string makes
			// parseInt throw.
			if(Integer.parseInt(item.getDistance())<1000){
				holder.mDistance.setText(item.getDistance()+"m");
			}else{
				holder.mDistance.setText(Integer.parseInt(item.getDistance())/1000+"km");
			}
			// The sale count is placed inside fixed surrounding text.
			holder.mSaleCount.setText("已售"+item.getSaleCount()+"份");
			return convertView;
		}

		class ViewHolder {
			private ImageView mImage;
			private TextView mName;
			private TextView mAddress;
			private TextView mDistance;
			private TextView mSaleCount;
		}
	}
	public class SelectListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		String []mItems;
		/**
		 * -1 means no row is highlighted; onClick sets it back to -1 whenever a strip opens.
		 */
		int selectitem=-1;

		public SelectListAdapter(Context context, String[] mItems) {
			mInflater = LayoutInflater.from(context);
			this.mItems=mItems;
			
		}

		@Override
		public int getCount() {
			return mItems.length;
		}
		public void SetItems(String[] mItems){
			this.mItems=mItems;
			notifyDataSetChanged();
	    }
		public String[] GetItems(){
			return mItems;
		}

		@Override
		public Object getItem(int position) {
			return mItems[position];
		}
		

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void SetSelectitem(int item){
			selectitem=item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.storesdapter1, null);
				holder = new ViewHolder();
				holder.mContent = (TextView) convertView.findViewById(R.id.storesadapter1text);
				convertView.setTag(holder);
			} else {
				holder =(ViewHolder) convertView.getTag();
			}
			String text=mItems[position];
             holder.mContent.setText(text);			
             // Only the chosen row gets the light-blue background. Every other row is set back to
             // white, which matters because rows are recycled.
             if(position==selectitem){
            	convertView.setBackgroundColor(Color.rgb(194,223,251)); 
             }else{
            	 convertView.setBackgroundColor(Color.WHITE); 
             }
			return convertView;
		}
		class ViewHolder {
			private TextView mContent;
		}
		
	}
	@Override
	public void onClick(View v) {
		// Only the three strip ids have cases; any other view falls through the switch and nothing
		// happens.
		switch(v.getId()){
		case R.id.selectway1:
			// Opening one strip closes the other two. It loads this strip's labels, clears the
			// highlight and turns only this strip's arrow to down_2.
			if(isSelect1==false){
				isSelect1=true;
				isSelect2=false;
				isSelect3=false;
				selectlist.setVisibility(View.VISIBLE);
				way1image2.setImageResource(R.drawable.down_2);
				way2image2.setImageResource(R.drawable.down1);
				way3image2.setImageResource(R.drawable.down1);
				selectAdapter.SetSelectitem(-1);
				selectAdapter.SetItems(way1List);
			}else{
				// Tapping an open strip again closes the drop-down and resets every flag and
				// arrow.
				isSelect1=false;
				isSelect2=false;
				isSelect3=false;
				selectlist.setVisibility(View.GONE);	
				way1image2.setImageResource(R.drawable.down1);
				way2image2.setImageResource(R.drawable.down1);
				way3image2.setImageResource(R.drawable.down1);
			}
			break;
		case R.id.selectway2:
			if(isSelect2==false){
				isSelect2=true;
				isSelect1=false;
				isSelect3=false;
				selectlist.setVisibility(View.VISIBLE);
				way2image2.setImageResource(R.drawable.down_2);
				way1image2.setImageResource(R.drawable.down1);
				way3image2.setImageResource(R.drawable.down1);
				selectAdapter.SetSelectitem(-1);
				selectAdapter.SetItems(way2List);
			}else{
				isSelect1=false;
				isSelect2=false;
				isSelect3=false;
				selectlist.setVisibility(View.GONE);	
				way1image2.setImageResource(R.drawable.down1);
				way2image2.setImageResource(R.drawable.down1);
				way3image2.setImageResource(R.drawable.down1);
			}
			break;
		case R.id.selectway3:
			if(isSelect3==false){
				isSelect3=true;
				isSelect1=false;
				isSelect2=false;
				selectlist.setVisibility(View.VISIBLE);
				way3image2.setImageResource(R.drawable.down_2);
				way1image2.setImageResource(R.drawable.down1);
				way2image2.setImageResource(R.drawable.down1);
				selectAdapter.SetSelectitem(-1);
				selectAdapter.SetItems(way3List);
			}else{
				isSelect1=false;
				isSelect2=false;
				isSelect3=false;
				selectlist.setVisibility(View.GONE);	
				way1image2.setImageResource(R.drawable.down1);
				way2image2.setImageResource(R.drawable.down1);
				way3image2.setImageResource(R.drawable.down1);
			}
			break;
	 }
		
	}
	/**
	 * Ends both the refresh and the load-more animations, since this is called after either kind
	 * of fetch, and sets the refresh-time label.
	 */
	private void onLoad() {
		showlist.stopRefresh();
		showlist.stopLoadMore();
		showlist.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		// The fetch runs 2000 ms later through mHandler, which was created in init. It starts the
		// pages again from "0".
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				curpage="0";
				storeItemList=getMsgItemsByclz(keyword, curclz, curarea, cursort,"0");
				showAdapter.SetItems(storeItemList);
				onLoad();
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {
		Log.i("test", curclz+"   "+keyword+"   "+curpage);
		// The runnable runs 2000 ms later. curpage is advanced inside it, so two quick load-mores
		// each add 10.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, "0" becomes "10", and the fetch below then passes "20".
				curpage=(Integer.parseInt(curpage)+10)+"";
				Log.i("test", curclz+"   "+keyword+"   "+curpage);
				storeItemList=getMsgItemsByclz(keyword, curclz, curarea, cursort,curpage);
				showAdapter.SetItems(storeItemList);
				onLoad();
			}

		}, 2000);
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by every listener, so the record outlives single binds; the
		 * synchronized wrapper guards adds and lookups.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI not yet in the record fades in over 500 ms and is then recorded, so later
				// binds of the same logo show without the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	DisplayImageOptions options;
}
