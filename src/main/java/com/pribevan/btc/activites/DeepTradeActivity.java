/*
 * Drives a two-page screen showing an order book and recent trades for one chosen market platform.
 * onCreate reads the row limit, builds pager, lists, tabs and title, restores the last platform
 * from "deepPT", sets active and starts a RefreshThread; onResume installs a
 * DeepTradeRefreshHandler in AppState.handler. The four parse methods turn a platform's JSON reply
 * into at most depthLimit DepthEntry or TradeItem rows, each given the largest amount seen as
 * maxAmount. currentPlatform, depthLimit and active are the shared state; onDestroy clears active
 * and AppState.handler.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.btc.R;
import com.pribevan.btc.adapter.DepthListAdapter;
import com.pribevan.btc.adapter.MarketChoiceAdapter;
import com.pribevan.btc.adapter.TradeListAdapter;
import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.common.AppState;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.model.DepthEntry;
import com.pribevan.btc.model.TradeItem;
import com.pribevan.btc.util.Constants;
import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;
import com.pribevan.btc.util.HttpFetcher;
import com.pribevan.btc.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeepTradeActivity extends Activity {

	HttpFetcher helper;

	private CoinDao dataStore;

	private MarketChoiceAdapter platformAdapter;

	RefreshThread pollThread;

	/**
	 * 可以滑动的view
	 */
	ViewPager viewPager;

	/*
	 * 保存ViewPager的view
	 */
	ArrayList pageViews;

	/*
	 * 保存上方2个tabButton
	 */
	ArrayList<Button> tabButtons;

	private Button firstTabButton;
	private Button secondTabButton;

	TextView leftTitle;

	TextView rightTitle;

	TextView topTitle;

	private ImageView topImage;

	ProgressBar refreshProgress;

	private View deepPage;
	private View tradePage;

	PullToRefreshListView deepList;

	PullToRefreshListView tradeList;
	
	RelativeLayout deepAdLayout;

	RelativeLayout tradeAdLayout;
	
	private ImageView deepCloseAd;

	private ImageView tradeCloseAd;

	DepthListAdapter deepAdapter;
	TradeListAdapter tradeAdapter;
	List deepItems = null;
	List<TradeItem> tradeItems = null;

	/**
	 * Tab codes read by updateListVisibility; they are not pager indexes, which are 0 for depth
	 * and 1 for trades.
	 */
	private final int tabDeep = 0x01;
	private final int tabTrade = 0x02;

	private MainActivity parentActivity = null;
	List platforms = null;
	Coin currentPlatform = null;

	SharedPreferences prefs = null;

	/**
	 * Row cap for every parsed list, loaded from "deeptradeNumber"; for example 120 asks and 80
	 * bids with limit 100 give 80 rows, and 150 trades give 100.
	 */
	int depthLimit = 100;

	private boolean firstResume = true;

	/**
	 * Set true in onCreate before pollThread starts and false in onDestroy.
	 */
	boolean active = false;
	
	int loadingCount = 0;
	
	/**
	 * Receives messages 1 and 2, sent once from the first onResume.
	 */
	Handler handler = new DeepTradeHandler(this);

	private long lastUpdate = 0;


	
	@SuppressWarnings("unchecked")
	List parseDepthOrders(String response) {

		List resultPool = new ArrayList();
		double biggestNum = 0;
		DepthEntry dh;

		try {
			// The switch has a single case, so every call takes the branch below, chosen by
			// currentPlatform.name.
			switch (1) {
			case 1: {

				int readOrder = 0;
				// FXBTC nests "asks" and "bids" under "depth"; each row is an object with "rate"
				// as price and "vol" as amount.
				if ("FXBTC".equals(currentPlatform.name)
						|| "(ltc)FXBTC".equals(currentPlatform.name)) {
					try {
						JSONObject jb = new JSONObject(response);
						JSONObject jd = (JSONObject) jb.get("depth");

						JSONArray ask = new JSONArray(jd.getString("asks"));
						JSONArray bid = new JSONArray(jd.getString("bids"));

						// Each row pairs one ask with one bid, so the shorter side sets the count
						// before depthLimit caps it.
						int rowCount = ask.length() > bid.length() ? bid
								.length() : ask.length();

						if (rowCount > depthLimit)
							rowCount = depthLimit;
						JsonUtil j = null;
						JsonUtil k = null;
						for (int i = 0; i < rowCount; i++) {

							j = JsonUtil.getJsonUtil(ask.get(i).toString());// sell

							k = JsonUtil.getJsonUtil(bid.get(i).toString());// buy

							dh = new DepthEntry();
							dh.sellPrice = DeviceUtils.formatNumber(
									j.getString("rate"), "#.0000");
							dh.sellAmount = DeviceUtils.formatNumber(j
									.getString("vol"), "#.0000");
							dh.buyPrice = DeviceUtils.formatNumber(k
									.getString("rate"), "#.0000");
							dh.buyAmount = DeviceUtils.formatNumber(k
									.getString("vol"), "#.0000");
							if (biggestNum < dh.sellAmount)
								biggestNum = dh.sellAmount;
							if (biggestNum < dh.buyAmount)
								biggestNum = dh.buyAmount;

							resultPool.add(dh);
						}

						// Every row gets the largest sell or buy amount seen: amounts 2.5, 7.0 and
						// 3.1 give maxAmount 7.0 on all rows. If a row throws above, the exception
						// is dropped and the rows built so far are returned without this pass.
						for (int i = 0; i < resultPool.size(); i++) {

							((DepthEntry) resultPool.get(i)).maxAmount = biggestNum;
						}

					} catch (Exception e) {
					}

				} else {

					// readOrder picks the read order: 1 for Mt.Gox, 2 for Bitstamp and Btc-e, 0 for
					// every other platform.
					if ("Mt.Gox".equals(currentPlatform.name)) {

						readOrder = 1;

					} else if ("Bitstamp".equals(currentPlatform.name)
							|| "Btc-e".equals(currentPlatform.name) || "(ltc)btc-e".equals(currentPlatform.name)) {
						readOrder = 2;
					}
					// Other platforms put "asks" and "bids" at the top level; each row is an array
					// whose text is stripped of brackets and quotes and split on commas, [0] being
					// price and [1] amount.
					JsonUtil byteJso = JsonUtil
							.getJsonUtil(response);
					JSONArray ask = new JSONArray(byteJso.getString("asks"));
					JSONArray bid = new JSONArray(byteJso.getString("bids"));

					int rowCount = ask.length() > bid.length() ? bid.length()
							: ask.length();

					if (rowCount > depthLimit)
						rowCount = depthLimit;

					String[] sell;
					String[] buy;

					for (int i = 0; i < rowCount; i++) {

						// Case 1 reads asks from the front and bids from the back, case 2 both
						// from the front, the default asks from the back and bids from the front;
						// with 5 asks, row 0 of the default case uses ask index 4.
						switch (readOrder) {

						case 1:

							sell = ask.get(i).toString().replace("[", "")
									.replace("]", "").replace("\"", "")
									.split(",");// 上方卖 ok
							buy = bid.get(bid.length() - i - 1).toString()
									.replace("[", "").replace("\"", "")
									.replace("]", "").split(",");
							break;

						case 2:

							sell = ask.get(i).toString().replace("[", "")
									.replace("]", "").replace("\"", "")
									.split(",");// 上方卖 ok
							buy = bid.get(i).toString().replace("[", "")
									.replace("]", "").replace("\"", "")
									.split(",");
							break;

						default:

							sell = ask.get(ask.length() - i - 1).toString()
									.replace("[", "").replace("]", "")
									.replace("\"", "").split(",");// 上方卖,取反序
							buy = bid.get(i).toString().replace("[", "")
									.replace("]", "").replace("\"", "")
									.split(",");
							break;
						}

						dh = new DepthEntry();
						dh.sellPrice = DeviceUtils.formatNumber(sell[0], "#.0000");
						dh.sellAmount = DeviceUtils.formatNumber(sell[1], "#.0000");
						dh.buyPrice = DeviceUtils.formatNumber(buy[0], "#.0000");
						dh.buyAmount = DeviceUtils.formatNumber(buy[1], "#.0000");

						if (biggestNum < dh.sellAmount)
							biggestNum = dh.sellAmount;

						if (biggestNum < dh.buyAmount)
							biggestNum = dh.buyAmount;

						resultPool.add(dh);

					}
					for (int i = 0; i < resultPool.size(); i++) {
						((DepthEntry) resultPool.get(i)).maxAmount = biggestNum;
					}
				}

			}

				break;
			}

		} catch (Exception e) {
			// Failures outside the FXBTC branch, such as a missing "asks" key, are logged and
			// leave an empty or partial list.
			e.printStackTrace();
		}

		return resultPool;
	}

	/**
	 * 更新列表UI
	 * */
	void updateListVisibility(int tab) {
		// Both tabs share one refreshProgress, so showing either list also hides the spinner.
		switch (tab) {
		case tabDeep:

			if (deepList.getVisibility() == View.GONE)
				deepList.setVisibility(View.VISIBLE);
			if (refreshProgress.getVisibility() == View.VISIBLE)
				refreshProgress.setVisibility(View.GONE);
			break;

		case tabTrade:

			if (tradeList.getVisibility() == View.GONE)
				tradeList.setVisibility(View.VISIBLE);
			if (refreshProgress.getVisibility() == View.VISIBLE)
				refreshProgress.setVisibility(View.GONE);

			break;
		}
	}

	/**
	 * 解析成交记录
	 * */
	@SuppressWarnings("unchecked")
	final List parseTradeRecords(String response) {

		List resultPool = new ArrayList();

		double biggestNum = 0;

		try {

			// FXBTC trades are objects in a "datas" array with "type", "date", "rate" as price and
			// "vol" as amount, read front to back.
			if ("FXBTC".equals(currentPlatform.name)
					|| "(ltc)FXBTC".equals(currentPlatform.name)) {
				try {

					String data = JsonUtil.getJsonUtil(response)
							.getString("datas");

					JSONArray tradeJ = new JSONArray(data);

					int dataSize = tradeJ.length();

					if (dataSize > depthLimit)
						dataSize = depthLimit;

					JSONObject l;
					TradeItem th;
					for (int i = 0; i < dataSize; i++) {

						th = new TradeItem();
						l = tradeJ.getJSONObject(i);

						th.type = l.getString("type");

						th.date = l.getString("date");

						th.price = DeviceUtils.formatNumber(l.getDouble("rate") + "",
								"#.000000");
						th.amount = DeviceUtils.formatNumber(l.getDouble("vol") + "",
								"#.000000");

						if (biggestNum < th.amount)
							biggestNum = th.amount;

						resultPool.add(th);
					}
					for (int i = 0; i < resultPool.size(); i++) {
						((TradeItem) resultPool.get(i)).maxAmount = (biggestNum);
					}

				} catch (Exception e) {
				}

			} else {
				switch (1) {
				case 1:

					try {
						String data = null;
						// Bter and the platform whose typeId matches Constants.TYPE_BTC_BABY[0]
						// wrap the array in a "data" field; the others send the array as the whole
						// reply.
						if ("比特儿Bter".equals(currentPlatform.name)|| Constants.TYPE_BTC_BABY[0].equals(currentPlatform.typeId + ""))
							data = JsonUtil.getJsonUtil(response).getString(
									"data");
						else
							data = response;

						
						JSONArray tradeJ = new JSONArray(data);

						int dataSize = tradeJ.length();

						if (dataSize > depthLimit)
							dataSize = depthLimit;

						TradeItem th;
						for (int i = 0; i < dataSize; i++) {
							th = new TradeItem();

							JSONObject l;
							// These four platforms are read front to back, all others from the
							// back, so with 150 trades and limit 100 the rows are indices 149 down
							// to 50.
							if ("Bitstamp".equals(currentPlatform.name)
									|| "Btc-e".equals(currentPlatform.name)|| "(ltc)btc-e".equals(currentPlatform.name)
									|| "(ltc)中国BTC".equals(currentPlatform.name)) {
								l = tradeJ.getJSONObject(i);
							} else {
								l = tradeJ.getJSONObject(tradeJ.length() - i
										- 1);
							}

							// The side comes from "type", else "trade_type", else stays empty, so
							// a missing field does not drop the row.
							try {
								th.type = l.getString("type");
							} catch (Exception e) {
								try{
									th.type = l.getString("trade_type");
								}catch(Exception ee){
									th.type = "";
								}
							}

							th.date = l
									.getString("date");

							th.price = DeviceUtils.formatNumber(l
									.getDouble("price")
									+ "", "#.000000");
							th.amount = DeviceUtils.formatNumber(l
									.getDouble("amount")
									+ "", "#.000000");

							if (biggestNum < th.amount)
								biggestNum = th.amount;

							resultPool.add(th);
						}
						for (int i = 0; i < resultPool.size(); i++) {
							((TradeItem) resultPool.get(i)).maxAmount = (biggestNum);
						}

					} catch (Exception e) {
						// 显示空单
						e.printStackTrace();
					}

					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultPool;
	}

	// 主布局
	private void initMainView() {
		LayoutInflater li = getLayoutInflater();
		ViewGroup root = (ViewGroup) li.inflate(R.layout.activity_deeptrade,
				null);

		viewPager = (ViewPager) root.findViewById(R.id.viewPager);

		// Set before initTabButtons, whose findViewById calls search the activity's content view
		// rather than root.
		setContentView(root);

		helper = new HttpFetcher();
		dataStore = new CoinDao(this);

		// 添加ViewPager要显示的view
		pageViews = new ArrayList();

		deepPage = li.inflate(R.layout.item_deep, null);

		tradePage = li.inflate(R.layout.item_trade, null);

		// Adding order fixes pager index 0 as depth and 1 as trades, matching the tab button
		// indexes.
		pageViews.add(deepPage);
		pageViews.add(tradePage);

		// Adapters are built before initDeepList and initTradeList, which attach them to the list
		// views.
		deepItems = new ArrayList();
		deepAdapter = new DepthListAdapter(this, deepItems);

		tradeItems = new ArrayList();
		tradeAdapter = new TradeListAdapter(this, tradeItems);

		initDeepList();
		initTradeList();

		initTabButtons();

		leftTitle = (TextView) root.findViewById(R.id.tv_title_left);

		rightTitle = (TextView) root.findViewById(R.id.tv_title_right);

		topTitle = (TextView) root.findViewById(R.id.tv_top_title);

		topImage = (ImageView) root.findViewById(R.id.top_image);

		refreshProgress = (ProgressBar) root
				.findViewById(R.id.refresh_progress);

		TitleClickListener tcl = new TitleClickListener(this);
		topTitle.setOnClickListener(tcl);
		topImage.setOnClickListener(tcl);

		// Must follow page inflation, since both ad layouts are looked up inside deepPage and
		// tradePage.
		initDeepAd();
		initTradeAd();
	}

	/**
	 * Parses "sellOrder" and "buyOrder" arrays of objects with "price" and "amount", pairing them
	 * front to front, with prices in "#.00000" and amounts in "#.00". Any failure is dropped
	 * silently and the rows built so far are returned.
	 */
	final List parseSellBuyOrders(final String response) {

		List resultPool = new ArrayList();

		double biggestNum = 0;
		try {

			JSONObject reader = new JSONObject(response);
			JSONArray ask = new JSONArray(reader.getString("sellOrder"));
			JSONArray bid = new JSONArray(reader.getString("buyOrder"));

			int rowCount = ask.length() > bid.length() ? bid.length() : ask
					.length();

			if (rowCount > depthLimit)
				rowCount = depthLimit;

			JsonUtil j = null;
			JsonUtil k = null;
			DepthEntry dh;
			for (int i = 0; i < rowCount; i++) {

				j = JsonUtil.getJsonUtil(ask.get(i).toString());// sell

				k = JsonUtil.getJsonUtil(bid.get(i).toString());// buy

				dh = new DepthEntry();
				dh.sellPrice = DeviceUtils.formatNumber(j.getString("price"),
						"#.00000");
				dh.sellAmount = DeviceUtils.formatNumber(j.getString("amount"),
						"#.00");
				dh.buyPrice = DeviceUtils.formatNumber(k.getString("price"),
						"#.00000");
				dh.buyAmount = DeviceUtils.formatNumber(k.getString("amount"),
						"#.00");

				if (biggestNum < dh.sellAmount)
					biggestNum = dh.sellAmount;
				if (biggestNum < dh.buyAmount)
					biggestNum = dh.buyAmount;

				resultPool.add(dh);
			}
			for (int i = 0; i < resultPool.size(); i++) {

				((DepthEntry) resultPool.get(i)).maxAmount = (biggestNum);
			}

		} catch (Exception e) {
		}

		return resultPool;
	}

	private void initDeepAd() {

		deepAdLayout = (RelativeLayout) deepPage
				.findViewById(R.id.adRelativeLayout);
		deepAdLayout.setVisibility(View.VISIBLE);
		deepCloseAd = (ImageView) deepPage.findViewById(R.id.closeAd);
		deepCloseAd.setOnClickListener(new DeepAdHideListener(this));
	}

	/**
	 * Parses a "trade" array read front to back; type "1" becomes "buy" and any other value
	 * "sell", and "volume" is the amount.
	 */
	@SuppressWarnings("unchecked")
	final List parseTradeHistory(final String response) {

		List resultPool = new ArrayList();

		double biggestNum = 0;
		try {

			String data = JsonUtil.getJsonUtil(response).getString("trade");

			JSONArray tradeJ = new JSONArray(data);

			int dataSize = tradeJ.length();

			if (dataSize > depthLimit)
				dataSize = depthLimit;

			TradeItem th;

			for (int i = 0; i < dataSize; i++) {
				th = new TradeItem();

				JSONObject l = tradeJ.getJSONObject(i);

				th.type = "1".equals(l.getString("type")) ? "buy" : "sell";
				// The time text must match yyyy-MM-dd HH:mm:ss; the parsed getTime() is divided by
				// 1000 and stored as text, and a parse failure silently ends the list at the rows
				// built so far.
				th.date = ""
						+ (DateUtil.parseDate(l.getString("time"),
								"yyyy-MM-dd HH:mm:ss").getTime() / 1000);

				th.price = DeviceUtils.formatNumber(l.getDouble("price") + "",
						"#.000000");
				th.amount = DeviceUtils.formatNumber(l.getDouble("volume") + "",
						"#.0000");

				if (biggestNum < th.amount)
					biggestNum = th.amount;

				resultPool.add(th);
			}
			for (int i = 0; i < resultPool.size(); i++) {
				((TradeItem) resultPool.get(i)).maxAmount = (biggestNum);
			}

		} catch (Exception e) {
		}

		return resultPool;

	}

	private void initTradeAd() {

		tradeAdLayout = (RelativeLayout) tradePage
				.findViewById(R.id.adRelativeLayout);
		tradeAdLayout.setVisibility(View.VISIBLE);
		tradeCloseAd = (ImageView) tradePage.findViewById(R.id.closeAd);
		tradeCloseAd.setOnClickListener(new TradeAdHideListener(this));
	}

	/**
	 * The saved id defaults to 0; when findVisibleCoin returns null, currentPlatform is null and
	 * the title keeps its text.
	 */
	private void loadSavedPlatform() {

		// 获取地上一次选择的平台
		currentPlatform = dataStore.findVisibleCoin(prefs.getInt(
				"deepPT", 0));
		if (currentPlatform != null) {
			topTitle.setText(currentPlatform.name);
		}
	}

	// 上方tab按钮
	private void initTabButtons() {

		tabButtons = new ArrayList();

		firstTabButton = (Button) findViewById(R.id.btn1);
		secondTabButton = (Button) findViewById(R.id.btn2);

		tabButtons.add(firstTabButton);
		tabButtons.add(secondTabButton);

		// Each button passes its index to TabClickListener; index 0 starts pressed because the
		// pager opens on page 0.
		for (int i = 0; i < tabButtons.size(); i++) {

			tabButtons.get(i).setOnClickListener(new TabClickListener(this,
					i));
			if (i == 0) {
				tabButtons.get(i)
						.setBackgroundResource(R.drawable.setting_layout_bg_pressed);

			} else {
				tabButtons.get(i)
						.setBackgroundResource(R.drawable.setting_layout_bg);
			}
		}
	}

	private void initDeepList() {
		// Both pages use the id pull_refresh_list, so the lookup goes through deepPage here and
		// tradePage in initTradeList to reach each page's own list.
		deepList = (PullToRefreshListView) deepPage
				.findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		deepList.setOnRefreshListener(new DeepPullRefreshListener(this));
		// Add an end-of-list listener
		deepList
				.setOnLastItemVisibleListener(new DeepLastItemListener(this));
		ListView actualListView = deepList.getRefreshableView();
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				this);
		deepList.setOnPullEventListener(soundListener);
		actualListView.setAdapter(deepAdapter);

		registerForContextMenu(actualListView);
	}

	private void initTradeList() {
		tradeList = (PullToRefreshListView) tradePage
				.findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		tradeList
				.setOnRefreshListener(new TradePullRefreshListener(
						this));
		tradeList
				.setOnLastItemVisibleListener(new TradeLastItemListener(this));
		ListView actualListView = tradeList.getRefreshableView();

		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				this);
		tradeList.setOnPullEventListener(soundListener);
		actualListView.setAdapter(tradeAdapter);
		registerForContextMenu(actualListView);
	}

	public void choosePlatform() {

		platforms = dataStore.listVisibleCoins(new Coin());
		if (platforms.size()>0) {
			platformAdapter = new MarketChoiceAdapter(this, platforms);

			int savedId = prefs.getInt("deepPT", 0);
			int sel = 0;
			// With no break, the last coin matching the saved id is preselected; with no match row
			// 0 is.
			for (int i = 0; i < platforms.size(); i++) {
				if (savedId == ((Coin) platforms.get(i)).getId()) {
					sel = i;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setSingleChoiceItems(platformAdapter, sel,
					new DeepTradeDialogClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();

		} else {
			// With no visible platforms, a toast asks the user to choose in settings which
			// platforms to show.
			DeviceUtils.showToastText(this, "请在设置里选择要显示的平台");
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("config",
				MODE_PRIVATE);
		// Read before initMainView and any parsing, so every list uses the saved limit, 100 if
		// none is stored.
		depthLimit = prefs.getInt("deeptradeNumber", 100);

		initMainView();
		
		ActivityCollector.getInstance().addActivity(this);
		// The activity runs inside a MainActivity parent, which onKeyDown uses to handle back
		// presses.
		parentActivity = (MainActivity) getParent();
		viewPager.setAdapter(new DeepTradePagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new DeepTradePageListener(this));
		viewPager.setCurrentItem(0);

		loadSavedPlatform();

		// Set before pollThread starts, so it is already true when the thread begins.
		active = true;

		if (pollThread != null)
			pollThread = null;
		pollThread = new RefreshThread(this);
		pollThread.start();
	}

	@Override
	protected void onDestroy() {
		active = false;
		AppState.handler = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is handed to the parent MainActivity and consumed here, so this embedded screen
			// does not close itself.
			parentActivity.onKeyDown(keyCode, event);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("ListPageTwo");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("ListPageOne");
		MobclickAgent.onResume(this);

		// Replaced on every resume and nulled in onDestroy, so AppState.handler points at this
		// activity only while it exists.
		AppState.handler = new DeepTradeRefreshHandler(this);
		if (firstResume) {
			firstResume = false;
			// Messages 1 and 2 go to the local handler only on the first resume; later resumes
			// send nothing.
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
		}
		

	}
	
	

}
