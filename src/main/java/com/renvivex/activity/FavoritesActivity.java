/*
 * Shows the signed-in user's saved favorites in one list that a radio group switches between
 * products and stores. All favorites are kept in one shared list of maps. Each map holds a parsed
 * item under "msg" and its favorite id under "favid". loadmsg refills that list from the server,
 * and the inner adapter reads the list directly, so each change of view runs loadmsg first and
 * then the adapter's SetItems to redraw. The adapter's mode value (0 for products, 1 for stores)
 * decides how rows are drawn, which screen a tap opens and which type a long-press removal sends.
 */
package com.renvivex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.classes.StoreProduces;
import com.renvivex.classes.StoresMsg;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FavoritesActivity extends Activity{
	ListView favoriteslist;
	RadioGroup group;
	RadioButton productbtn,storebtn;
	/**
	 * Holds the current mode as well as drawing rows; the click, long-click and radio listeners
	 * all read the mode back from it with getWhichResource.
	 */
	MyFavoListAdapter myadapter;
	/**
	 * Cleared and refilled by loadmsg. In product mode each entry maps "msg" to a StoreProduces,
	 * in store mode to a StoresMsg, and "favid" is always the server's favorite id string.
	 */
	List<HashMap> Maplist=null;
	/**
	 * Opened in init from the private "MSG" file; its "token" string, or "" when none is stored,
	 * goes with every favorites request.
	 */
	SharedPreferences sharedPreferences;
	LinearLayout havemsglay,havenomsglay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myfavorites);
		init();
	}
	//input data and set list adapter
	public void init(){
		// Each lookup reads the myfavorites layout, so init must run after setContentView, as
		// onCreate does.
		group=(RadioGroup)findViewById(R.id.radiogroup);
		productbtn=(RadioButton)findViewById(R.id.groupproduct);
		storebtn=(RadioButton)findViewById(R.id.groupstore);
		favoriteslist=(ListView)findViewById(R.id.favolist);
		Maplist=new ArrayList<HashMap>();
		sharedPreferences=getSharedPreferences("MSG", MODE_PRIVATE);
		havemsglay=(LinearLayout)findViewById(R.id.favhavemsg);
		havenomsglay=(LinearLayout)findViewById(R.id.favhavenomsg);
		// Products (0) are loaded before the adapter is built with the same starting mode 0, so
		// the first draw casts every "msg" to StoreProduces.
		loadmsg(0);
		myadapter=new MyFavoListAdapter(FavoritesActivity.this,0);
		favoriteslist.setAdapter(myadapter);
		//click way how to get favorites msg
		favoriteslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's mode tells which class sits under "msg" at this position. Product
				// rows send only their id as "productid"; store rows send "storeid" and
				// "storename".
				if(myadapter.getWhichResource()==0){
					Intent intent=new Intent();
					intent.putExtra("productid",((StoreProduces)Maplist.get(position).get("msg")).getId());
					intent.setClass(FavoritesActivity.this, ProductActivity.class);
					FavoritesActivity.this.startActivity(intent);
				}
				else{
					Intent intent=new Intent();
					intent.putExtra("storeid",((StoresMsg)Maplist.get(position).get("msg")).getId());
					intent.putExtra("storename", ((StoresMsg)Maplist.get(position).get("msg")).getName());
					intent.setClass(FavoritesActivity.this, StoreProductsActivity.class);
					FavoritesActivity.this.startActivity(intent);
				}
			}
		});
		//long click function-----delete this collection
		favoriteslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Log.i("test","position="+position);
				// The confirmation dialog cannot be dismissed by tapping outside it. Returning
				// true below consumes the long press, so the plain tap listener does not also open
				// a detail screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(FavoritesActivity.this);
                builder.setMessage("确定要删除吗？")
                       .setCancelable(false)
                       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   Boolean isok=false;
                        	   String type="";
                        	   // The removal type follows the current mode: 0 sends "PRODUCT" and
                        	   // any other value sends "STORE".
                        	   if(myadapter.getWhichResource()==0){
	                        	   type="PRODUCT";
	                           }
	                           else{
	                        	   type="STORE";
	                           }
                				try {
                					// Sends the token, the type and this row's "favid"; only a
                					// true result counts as removed.
                					isok = RestUntils.getRestUntils().getResultOfPostRemoveFavorite
                				    		(sharedPreferences.getString("token", ""),type,Maplist.get(position).get("favid").toString());
                					if(isok){
                						Toast.makeText(FavoritesActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                						// After a removal the list is fetched again and redrawn in
                						// the same mode. The removed item drops out, and the empty
                						// layout shows if it was the last one.
                						loadmsg(myadapter.getWhichResource());
                						myadapter.SetItems(myadapter.getWhichResource());
                					}
                					else{
                						Toast.makeText(FavoritesActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                					}
                				} catch (Exception e) {
                					e.printStackTrace();
                					// A thrown error shows the same failure toast as a false
                					// result.
                					Toast.makeText(FavoritesActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                				} 
                                // Closes the dialog whatever the outcome of the removal.
                                dialog.cancel();
                           }
                       })
                       .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                           }
                       });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
			}
		});
		// Each switch refetches from the server before the adapter changes mode. This way the
		// casts in getView always meet the class the new mode expects.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			      // checkedId is the id of the newly checked button. Any id other than the store button
			      // falls back to product mode.
			      if(checkedId==R.id.groupstore){
	                   loadmsg(1);
	                   myadapter.SetItems(1);
	                   
	               }
	               else{
	            	   loadmsg(0);
	            	   myadapter.SetItems(0);
	               }
			}
		});
	}
	//load msg from the server
	private void loadmsg(int whichResource){
		// Clearing first means a failed fetch leaves an empty list, not items of the other kind
		// that the new mode would cast wrongly.
		Maplist.clear();
		// Only 1 selects stores; any other value, 0 included, fetches products.
		if(whichResource==1){
			try {
				String result=RestUntils.getRestUntils().getResultOfGetMyFavorites(sharedPreferences.getString("token", ""),"STORE");
				JSONTokener jsonParser=new JSONTokener(result);
				// The reply must be a JSON object whose "favoriteArr" array holds entries, each
				// with a "store" object and a "favoriteId". A missing key, or a reply that is not
				// an object, throws (the cast gives a ClassCastException) and lands in the catch
				// below.
				JSONObject response=(JSONObject) jsonParser.nextValue();
				JSONArray jsonarray=response.getJSONArray("favoriteArr");
				for(int i=0;i<jsonarray.length();i++){
					JSONObject favorite=jsonarray.getJSONObject(i);
					JSONObject storeJson=favorite.getJSONObject("store");
					StoresMsg store;
					Gson gson = new Gson();
				    Type type = new TypeToken<StoresMsg>() {} .getType();
					// Gson fills a StoresMsg from the store object's JSON text by field name.
					store=gson.fromJson(storeJson.toString(), type) ;
					String favid=favorite.getString("favoriteId");
					Log.i("test", "favid"+favid+store.toString());
					HashMap map=new HashMap();
					map.put("msg",store);
					map.put("favid", favid);
					// Entries added before a failing entry stay in the list, because the catch
					// does not clear it.
					Maplist.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			try {
				String result=RestUntils.getRestUntils().getResultOfGetMyFavorites(sharedPreferences.getString("token", ""),"PRODUCT");
				Log.i("test", "result"+result);
				JSONTokener jsonParser=new JSONTokener(result);
				JSONObject response=(JSONObject) jsonParser.nextValue();
				// Same layout as the store reply, but each entry carries a "product" object that
				// Gson turns into a StoreProduces.
				JSONArray jsonarray=response.getJSONArray("favoriteArr");
				for(int i=0;i<jsonarray.length();i++){
					JSONObject favorite=jsonarray.getJSONObject(i);
					JSONObject productJson=favorite.getJSONObject("product");
					StoreProduces product;
					Gson gson = new Gson();
				    Type type = new TypeToken<StoreProduces>() {} .getType();
					product=gson.fromJson(productJson.toString(), type) ;
					String favid=favorite.getString("favoriteId");
					Log.i("test", "favid"+favid+product.toString());
					HashMap map=new HashMap();
					map.put("msg",product);
					map.put("favid", favid);
					Maplist.add(map);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
			}		
	    } 
		// An empty list, including after a failed fetch (which also toasts), shows the "no
		// favorites" layout in place of the list layout.
		if(Maplist.size()==0){
			havenomsglay.setVisibility(View.VISIBLE);
			havemsglay.setVisibility(View.GONE);
		}
		else{
			havenomsglay.setVisibility(View.GONE);
			havemsglay.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Reads the activity's Maplist on every call, so its row count follows whatever loadmsg last
	 * put there. whichResource only decides which class getView casts each "msg" to.
	 */
	public class MyFavoListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		int whichResource;
		public MyFavoListAdapter(Context context,int whichResource) {
			this.mInflater = LayoutInflater.from(context);
			this.whichResource=whichResource;
		}

		@Override
		public int getCount() {	
			return Maplist.size();
		}
		/**
		 * Sets the mode and asks the list to redraw; callers refill Maplist before calling this so
		 * mode and contents agree.
		 */
		public void SetItems(int whichResource) {
			this.whichResource=whichResource;
			notifyDataSetChanged();
		}
		public int getWhichResource() {
			return whichResource;
		}
		@Override
		public Object getItem(int position) {
			// Returns the parsed StoreProduces or StoresMsg, not the map that holds it.
			return Maplist.get(position).get("msg");
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			private ImageView mImage;
			private TextView mName, mDetail;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in its tag, so the three child lookups happen
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.storesadapter2, null);
				holder = new ViewHolder();
				holder.mImage = (ImageView)convertView.findViewById(R.id.storesadatper2image);
				holder.mName = (TextView)convertView.findViewById(R.id.storesadapter2text1);
				holder.mDetail = (TextView)convertView.findViewById(R.id.storesadapter2text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Store rows show the logo, the name and a grey address. Product rows show the
			// picture, the name and a red price, so an actual price of 12.5 reads "¥12.5元".
			if(whichResource==1){
				StoresMsg item=(StoresMsg)Maplist.get(position).get("msg");
				PublicUntils.loadBigImage(item.getLogo(), holder.mImage);
				holder.mName.setText(item.getName());
				holder.mDetail.setText(item.getAddress());
				holder.mDetail.setTextColor(Color.GRAY);
			}
			else{
				StoreProduces item=(StoreProduces) Maplist.get(position).get("msg");
				PublicUntils.loadBigImage(item.getPicture(), holder.mImage);
				holder.mName.setText(item.getProductName());
				holder.mDetail.setText("¥"+item.getActualPrice() + "元");
				holder.mDetail.setTextColor(Color.RED);
			}
			return convertView;
		}
		
	}
}
