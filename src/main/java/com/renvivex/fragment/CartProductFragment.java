/*
 * Shows the signed-in user's shopping cart as a list where items can be ticked, and keeps a
 * running total of count times price for the ticked items. Long-pressing an item removes it from
 * the cart, and the button sends the ticked items to the order screen. The cart list and the
 * adapter's position-to-selected map are shared by every listener and must stay the same length
 * and in the same order. Every handler that changes either one recomputes the total from scratch.
 * The cart is fetched with the token kept in the private "MSG" preferences, and is fetched again
 * when the order screen reports back.
 */
package com.renvivex.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.meimei.R;
import com.renvivex.activity.AddOrderActivity;
import com.renvivex.classes.CartProduct;
import com.renvivex.utils.PublicUntils;
import com.renvivex.utils.RestUntils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartProductFragment extends Fragment {
	/**
	 * Whole-number total of the ticked items from the last recomputation. It is reset to 0 before
	 * every sum.
	 */
	int money=0;
    ListView listview;
    TextView textview;
    MyAdapter myadapter;
    Button button;
    SharedPreferences sharedPreferences;
    List<CartProduct>  cartProductList;
    CheckBox checkbox;
    LinearLayout havemsglayout;
    LinearLayout nomsglayout;
    public static CartProductFragment newInstance() {
        return new CartProductFragment();
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Handles the result of the order screen, which the button launches through the activity with
     * request code 3. Only result code 1 triggers a reload. Because a fresh adapter starts with
     * every item unticked, the total computed here comes out as 0.
     */
    public void onChildActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		try{
		if(requestCode==3&&resultCode==1){
			//重置购物车需要购物车刷新
			cartProductList=RestUntils.getRestUntils().getResultOfGetProductcart( sharedPreferences.getString("token", ""));
			Log.i("test", "size="+cartProductList.size());
	        myadapter=new MyAdapter(cartProductList,getActivity());
	        listview.setAdapter(myadapter);
           myadapter.setList(cartProductList);
           money=0;
           for(int i=0;i<cartProductList.size();i++){
        	   if(myadapter.getIsSelected().get(i)){
        		   // Count and price are numeric strings multiplied as ints, so count "2" and
        		   // price "15" add 30. A non-numeric value throws, and the catch below handles
        		   // it.
        		   money=money+Integer.parseInt(cartProductList.get(i).getCount())*Integer.parseInt(cartProductList.get(i).getPrice());
        	   }
           }
            textview.setText( "¥"+money);
		}
		}catch(Exception e){
			// Any failure, whether a failed fetch or an unparsable number, leaves the screen
			// showing an empty cart with a total of "0".
			cartProductList.clear();
	        myadapter=new MyAdapter(cartProductList,getActivity());
	        listview.setAdapter(myadapter);
	        textview.setText( "0");
	        havemsglayout.setVisibility(View.GONE);
	        nomsglayout.setVisibility(View.VISIBLE);


		}
	}    
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.cardpage, container, false);
      checkbox=(CheckBox)view.findViewById(R.id.cardpagechekbox);
      button=(Button)view.findViewById(R.id.cardpagebtn);
      havemsglayout=(LinearLayout)view.findViewById(R.id.carhavemsg);
      nomsglayout=(LinearLayout)view.findViewById(R.id.carhavenomsg);
      button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { // 提交订单
				
				// Walks the list by index because the selection map is keyed by list position.
				List<CartProduct>   selectedProducts=new ArrayList<CartProduct>();
				for(int i=0;i<cartProductList.size();i++){
					if(myadapter.getIsSelected().get(i)){
						selectedProducts.add(cartProductList.get(i));
					}
				}
				// When nobody is logged in the list stays empty, so this toast is all the button
				// does.
				if(selectedProducts.size()==0){
					 Toast.makeText(getActivity(),"购物车空空如也", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					intent.setClass(getActivity(), AddOrderActivity.class);
					Bundle bundle = new Bundle();  
			        // The cast works because the list built above is an ArrayList, which is
			        // Serializable.
			        bundle.putSerializable("info",  (Serializable) selectedProducts);  
			         intent.putExtras(bundle);  
					// Started on the activity, so the result reaches the activity rather than this
					// fragment's own result callback.
					getActivity().startActivityForResult(intent,3);
				   
				}
			}
		});

	    listview = (ListView) view.findViewById(R.id.cardpagelist);
	    textview=(TextView)view.findViewById(R.id.cardpagetotal);
	    sharedPreferences = getActivity()
				.getSharedPreferences("MSG", Context.MODE_PRIVATE);
		cartProductList = new ArrayList<CartProduct>();
		
		
		
		// A missing "islogin" flag counts as logged out. In that case no cart is fetched and none
		// of the list or checkbox listeners below are attached.
		if(!sharedPreferences.getBoolean("islogin", false)){
			
			havemsglayout.setVisibility(View.GONE);
			nomsglayout.setVisibility(View.VISIBLE);
		}else{
		
		try{
		cartProductList=RestUntils.getRestUntils().getResultOfGetProductcart( sharedPreferences.getString("token", ""));
        myadapter=new MyAdapter(cartProductList,getActivity());
        listview.setAdapter(myadapter);
        checkbox.setChecked(false);
        // money is still 0 at this point, so the total starts as "¥0".
        textview.setText( "¥"+money);

		}catch(Exception e){
			e.printStackTrace();
			// A failed fetch is treated as an empty cart, which makes the check below show the
			// empty layout.
			cartProductList = new ArrayList<CartProduct>();
		}
		if(cartProductList.size()==0){
			havemsglayout.setVisibility(View.GONE);
			nomsglayout.setVisibility(View.VISIBLE);
		}else{
			havemsglayout.setVisibility(View.VISIBLE);
			nomsglayout.setVisibility(View.GONE);
		}

		

	    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("test", "checkchange");
				if(isChecked){
					for(int i=0;i<cartProductList.size();i++){
						myadapter.getIsSelected().put(i, true);
					}
				}else{
					// only clear everything when all items were selected
					int j=0;
					for(;j<cartProductList.size();j++){
						if(!myadapter.getIsSelected().get(j)){
							break;
						}
					}
					Log.i("test", "j="+j+"size="+cartProductList.size());
					// j reaches the size only when every item was ticked. The item-click handler
					// unticks this box whenever one item is unticked, and that fires this
					// listener, so this guard keeps the other items' ticks intact. Only a user
					// untick from a fully selected state clears them all.
					if(j==cartProductList.size()){
						for(int i=0;i<cartProductList.size();i++){
							myadapter.getIsSelected().put(i, false);
						}
					
					}
				}
				
				// Redraws the rows so their checkboxes match the map that was just changed.
				myadapter.notifyDataSetChanged();
				money=0;
				for(int i=0;i<cartProductList.size();i++){
		             if(myadapter.getIsSelected().get(i)){
		            	 money=money+Integer.parseInt(cartProductList.get(i).getCount())*Integer.parseInt((cartProductList.get(i).getPrice()));
		            	
		             }
				}
				textview.setText("¥"+money);
			}
		});
	    
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确定要移出购物车吗？")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								try {
									// Removes the item on the server first. The local list and map
									// change only if the server reports success.
									Boolean isok = RestUntils.getRestUntils().getResultOfPostRmProductCart(sharedPreferences.getString("token",""), cartProductList.get(position).getCartItemId());
									if(isok){
										Toast.makeText(getActivity(),"移除成功", Toast.LENGTH_SHORT).show();
										cartProductList.remove(position);
										// keep the selection flags aligned with the shifted items
										HashMap<Integer, Boolean> selected = myadapter.getIsSelected();
										// Shifts each flag down one key to follow the items. For
										// example, with {0:t,1:f,2:t}, removing position 1 gives
										// k=1 taking key 2's value, and key 2 is then dropped,
										// leaving {0:t,1:t}.
										for(int k=position;k<cartProductList.size();k++){
											selected.put(k, selected.get(k+1));
										}
										selected.remove(cartProductList.size());
										myadapter.notifyDataSetChanged();
										money=0;
										for(int i=0;i<cartProductList.size();i++){
											if(myadapter.getIsSelected().get(i)){
												money=money+Integer.parseInt(cartProductList.get(i).getCount())*Integer.parseInt((cartProductList.get(i).getPrice()));

											}
										}
										textview.setText("¥"+money);
									}else{
										Toast.makeText(getActivity(),"移除失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Closes the dialog whether the removal succeeded, failed or
								// threw.
								dialog.cancel();
							}
						})
						.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								dialog.cancel();
							}
						});
				final AlertDialog alert = builder.create();
				alert.show();
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}

		});

		// listview的item点击选中
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is the holder attached in getView, which gives direct access to
				// the row's checkbox.
				MyAdapter.ViewHolder vh = (MyAdapter.ViewHolder) view.getTag();
				vh.cb.toggle();
				myadapter.getIsSelected().put(position, vh.cb.isChecked());
				money=0;
				int j=0;
				for(int i=0;i<cartProductList.size();i++){
		             if(myadapter.getIsSelected().get(i)){
		            	 money=money+Integer.parseInt(cartProductList.get(i).getCount())*Integer.parseInt((cartProductList.get(i).getPrice()));
		            	 // j counts the ticked items so the select-all box can be synced
		            	 // afterwards.
		            	 j++;
		             }
				}
				textview.setText("¥"+money);
				// Ticks the select-all box only when every item is ticked. Changing it fires its
				// listener, which re-ticks everything (a no-op here) or leaves the ticks as they
				// are.
				if(j==cartProductList.size()){
					Log.i("test", "true");
					   checkbox.setChecked(true);
				}else{
					Log.i("test", "false");
					   checkbox.setChecked(false);
				}

			}
		});
		}
		return view;
	}
 
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
 
    
	/**
	 * Binds cart items to rows. It also owns the selection map that the fragment's handlers read
	 * and write by position.
	 */
	public class MyAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    private Context cxt;
    /**
     * Maps each list position to its ticked state. It must have a key for every position from 0 to
     * size-1, or the unboxing lookups fail.
     */
    private HashMap<Integer,Boolean>  isSelected;
    List<CartProduct> list;
	
	public MyAdapter(List<CartProduct> list,Context cxt) {
		this.cxt=cxt;
		this.list =list;
		inflater = LayoutInflater.from(cxt);
		isSelected = new HashMap<Integer, Boolean>();
	     initData();
	}
	/**
	 * Starts every position unticked, so a freshly built adapter always shows nothing selected.
	 */
	private void initData(){
			for(int i=0; i<list.size();i++) {
				getIsSelected().put(i, false);
			}
		}

	/**
	 * Replaces the list but leaves the selection map untouched, so the new list must match the
	 * map's positions.
	 */
	private void setList(List<CartProduct>  list){
		this.list=list;
		notifyDataSetChanged();
	}
	 @Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids are not stable across removals.
			return position;
		}
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already has its holder attached, so views are looked up only once per
			// inflated row.
			if (v == null) 
			{
				holder=new ViewHolder();
				v=inflater.inflate(R.layout.cardpageadatper, null);
				holder.tvname=((TextView) v.findViewById(R.id.cardadaptername));
				holder.tvprice=(TextView)v.findViewById(R.id.cardadaptermoney);
				holder.tvsku=(TextView)v.findViewById(R.id.cardadapterskus);
				holder.tvcount=(TextView)v.findViewById(R.id.cardadaptercount);
				holder.cb = (CheckBox) v.findViewById(R.id.item_cb);
				holder.image =(ImageView)v.findViewById(R.id.cardadapterimage);
				
				v.setTag(holder);	
			}
			else
			{
				holder=(ViewHolder) v.getTag();
			}
			
			holder.tvname.setText(list.get(position).getProductName());
			holder.tvprice.setText("￥"+list.get(position).getPrice());
             String s="";
				// Joins each attribute as key(value) with no separator. An empty map gives an
				// empty string.
				Set<Map.Entry<String, String>> entry=list.get(position).getAttrValues().entrySet();
		        		for(Map.Entry<String, String> e:entry){
		        			s+=e.getKey()+"("+e.getValue()+")";
		        		}
		        
						holder.tvsku.setText(s);
			holder.tvcount.setText( "x"+list.get(position).getCount());
			PublicUntils.loadThumbImage(list.get(position).getPicture(), holder.image);
			// Sets the checkbox from the map on every bind, so recycled rows never keep a previous
			// item's tick.
			holder.cb.setChecked(getIsSelected().get(position));
			
			return v;
		}
		
		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}
	  
	  
	    public class ViewHolder {
			TextView tvname;
			TextView tvprice;
			TextView tvsku;
			TextView tvcount;
           CheckBox cb;
			ImageView image;
		}
	}
}
