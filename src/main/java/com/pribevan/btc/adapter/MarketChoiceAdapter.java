/*
 * Shows a list of Coin objects as name-only rows, with no check box or click handling of its own.
 * getView inflates a row with its holder on first use and takes the holder back from the view tag
 * afterwards. Each row shows the coin at its position, and selected keeps the last bound coin.
 * count is fixed at construction since there is no setItems.
 */
package com.pribevan.btc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.btc.activites.R;
import com.pribevan.btc.model.Coin;

import java.util.ArrayList;
import java.util.List;

public class MarketChoiceAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	public int count = 0;
	public List items = new ArrayList();
	public Coin selected = null;
	
	private Activity activity =  null;
	
	public MarketChoiceAdapter(Activity activity, List coins) {
		items = coins;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		count = coins.size();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than a coin, so the coin itself is at items.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketChoiceViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_choice_market, null);
			viewHolder = new MarketChoiceViewHolder(this);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.market_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MarketChoiceViewHolder) convertView.getTag();
		}
		if(position < count){
			selected = (Coin) items.get(position);
		}
		if(selected != null){
			viewHolder.nameText.setText(selected.name);
		}
		return convertView;
	}
	
	
	
}
