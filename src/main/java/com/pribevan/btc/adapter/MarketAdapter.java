/*
 * Binds a list of Coin objects to rows with a name and a check box that shows whether the coin's
 * onView flag is nonzero. getView inflates or recycles a row, fills it from the coin at that
 * position, and attaches fresh check and row click listeners. Those listeners read and write this
 * adapter's items, selected and activity fields. count is cached from the list size, so setItems
 * must be used when the list is replaced for getCount to follow.
 */
package com.pribevan.btc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribevan.btc.activites.R;
import com.pribevan.btc.model.Coin;

import java.util.ArrayList;
import java.util.List;

public class MarketAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	public int count = 0;
	public List items = new ArrayList();
	public Coin selected = null;
	
	Activity activity =  null;
	
	public MarketAdapter(Activity activity, List coins) {
		items = coins;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		count = coins.size();
		this.activity = activity;
	}
	
	public void setItems(List coins) {
		items = coins;
		count = items.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_market, null);
			viewHolder = new MarketViewHolder(this);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.market_text);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.market_check);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MarketViewHolder) convertView.getTag();
		}
		if(position < count){
			selected = (Coin) items.get(position);
		}
		if(selected != null){
			viewHolder.nameText.setText(selected.name);
			viewHolder.checkBox.setChecked( selected.onView != 0 );
			// The coin id is kept in the check box tag, and both click listeners parse it back to
			// set the id before saving.
			viewHolder.checkBox.setTag(selected.getId());
		}
		// Listeners are created on every bind because a recycled row must act on its new position,
		// not the one it was first built for.
		viewHolder.checkBox.setOnClickListener(new MarketCheckClickListener(this, viewHolder, position));
		convertView.setOnClickListener(new MarketRowClickListener(this, viewHolder, position));
		return convertView;
	}
	
}
