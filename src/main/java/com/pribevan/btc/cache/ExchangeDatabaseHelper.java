/*
 * Creates and seeds the single BTCLTC table through the SQLiteOpenHelper lifecycle, one row per
 * market for an exchange and coin. On first open, onCreate builds the table and then fills it in
 * three steps: first a fixed list of BTC, LTC and YUANBAO exchanges, then one row per entry of the
 * btc38 coin arrays, then one row per entry of the Bter coin arrays. Each row stores a category
 * taken from a Constants pair, a display flag, a currency sign, endpoint URLs and a getmothed
 * code. An upgrade drops the table and repeats the same creation.
 */
package com.pribevan.btc.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribevan.btc.util.Constants;

public class ExchangeDatabaseHelper extends SQLiteOpenHelper {

    public ExchangeDatabaseHelper(Context context) {
        // Opens the database file named here at schema version 30. Raising this number makes
        // SQLiteOpenHelper call onUpgrade on existing installs, which discards every stored row,
        // including prices and the per-row user flags, and reseeds from the code below.
        super(context, "pribevan.btc", null, 30);
    }

    /**
     * Seeds the fixed market rows, with orderid grouping them by category: 2 to 15 for BTC, 101 to
     * 107 for LTC, and 201 and 202 for YUANBAO. typeid and typename come from index 0 and 1 of the
     * matching Constants TYPE_ array, onview is 1 or 0 per row, and unit is either ￥ or $. Rows on
     * the same exchange share a getmothed code: for example, 5 on every btcTrade row and 6 on both
     * FXBTC rows.
     */
    private void insertExchanges(SQLiteDatabase db) {
        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(2," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1]
                + "','比特币中国',1,'￥','https://data.btcchina.com/data/ticker',1,"
                + "'https://data.btcchina.com/data/orderbook','https://data.btcchina.com/data/historydata',"
                + "'http://www.btcte.com/chart/btcchina','https://btcchina.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(3," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','OKCoin',1,'￥',"
                + "'https://www.okcoin.com/api/ticker.do',1,'https://www.okcoin.com/api/depth.do',"
                + "'https://www.okcoin.com/api/trades.do','http://www.btcte.com/chart/okcoin','https://www.okcoin.com')");

        // getmothed 3 appears only on this row, just as 4 appears only on the 796 futures row and
        // 2 only on the Mt.Gox row.
        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(4," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','Bitstamp',1,'$',"
                + "'https://www.bitstamp.net/api/ticker/',3,'https://www.bitstamp.net/api/order_book/',"
                + "'https://www.bitstamp.net/api/transactions/','http://www.btcte.com/chart/bitstamp','https://www.bitstamp.net')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(5," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','Btc-e',0,'$',"
                + "'https://btc-e.com/api/2/btc_usd/ticker',1,'https://btc-e.com/api/2/btc_usd/depth',"
                + "'https://btc-e.com/api/2/btc_usd/trades','http://www.btcte.com/chart/btc_e','https://btc-e.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(6," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','796期货',0,'$',"
                + "'http://api.796.com/apiV2/ticker.html?op=futures',4,'http://api.796.com/apiV2/depth/100.html?op=futures',"
                + "'http://api.796.com/apiV2/trade/100.html?op=futures','http://www.btcte.com/chart/796future','https://796.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(7," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','btcTrade',0,'￥',"
                + "'http://www.btctrade.com/api/ticker',5,'http://www.btctrade.com/api/depth',"
                + "'http://www.btctrade.com/btc_trades','http://www.btcte.com/chart/btctrade','http://www.btctrade.com/')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(8," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','中国比特币',0,'￥',"
                + "'http://api.chbtc.com/data/ticker',1,'http://api.chbtc.com/data/depth',"
                + "'http://api.chbtc.com/data/trades','http://www.btcte.com/chart/chbtc','https://www.chbtc.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(9," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','FXBTC',1,'￥',"
                + "'https://data.fxbtc.com/api?op=query_ticker&symbol=btc_cny',6,"
                + "'https://data.fxbtc.com/api?op=query_depth&symbol=btc_cny',"
                + "'https://data.fxbtc.com/api?op=query_last_trades&symbol=btc_cny&count=100',"
                + "'http://www.btcte.com/chart/fxbtc','https://www.fxbtc.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(10," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','BTC100',0,'￥',"
                + "'https://btc100.org/api/ticker.php',1,'https://www.btc100.org/api/depth.php',"
                + "'https://www.btc100.org/api/trades.php',"
                + "'http://www.btcte.com/chart/btc100','https://btc100.org')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(11," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','火币网',1,'￥',"
                + "'https://www.huobi.com/market/huobi.php?a=ticker',1,"
                + "'https://www.huobi.com/market/huobi.php?a=depth',"
                + "'https://www.huobi.com/market/huobi.php?a=trades',"
                + "'http://www.btcte.com/chart/huobi','http://www.huobi.com/')");

        // This is the only fixed row that fills jsonkey, taking the first Bter coin code as it
        // stands. That is the same array the Bter loop below turns into vol_ keys, and getmothed 7
        // matches that loop too.
        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jsonkey,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(12," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','" + Constants.BTER_COIN_CODES[0] + "','比特儿Bter',0,'￥',"
                + "'http://bter.com/api/1/ticker/btc_cny',7,"
                + "'http://bter.com/api/1/depth/btc_cny',"
                + "'http://bter.com/api/1/trade/btc_cny',"
                + "'http://www.btcte.com/chart/bter','http://bter.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(13," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','人盟比特币',0,'￥',"
                + "'https://www.rmbtb.com/api/thirdparty/ticker/',1,"
                + "'https://www.rmbtb.com/api/thirdparty/depth/',"
                + "'https://www.rmbtb.com/api/thirdparty/lasttrades/',"
                + "'http://info.btc123.com/rmbtb.php','https://www.rmbtb.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(14," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','GoxBTC',0,'￥',"
                + "'https://goxbtc.com/api/new/btc_cny/ticker.htm',1,"
                + "'https://goxbtc.com/api/new/btc_cny/depth.htm',"
                + "'https://goxbtc.com/api/new/btc_cny/trade.htm',"
                + "'https://goxbtc.com','https://goxbtc.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(15," + Constants.TYPE_BTC[0] + ",'" + Constants.TYPE_BTC[1] + "','Mt.Gox',0,'$',"
                + "'http://data.mtgox.com/api/2/BTCUSD/money/ticker',2,"
                + "'http://data.mtgox.com/code/data/getDepth.php?Currency=USD',"
                + "'http://data.mtgox.com/api/0/data/getTrades.php?Currency=USD',"
                + "'http://www.btcte.com/chart/mtgox','https://mtgox.com')");

        /*** LTC ***/

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(101," + Constants.TYPE_LTC[0] + ",'" + Constants.TYPE_LTC[1] + "','(ltc)比特币中国',1,'￥',"
                + "'https://data.btcchina.com/data/ticker?market=cnyltc',1,"
                + "'https://data.btcchina.com/data/orderbook?market=cnyltc',"
                + "'https://data.btcchina.com/data/historydata?market=cnyltc',"
                + "'http://www.btcte.com/chart/btcchina_ltc','https://btcchina.com')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(102," + Constants.TYPE_LTC[0] + ",'" + Constants.TYPE_LTC[1] + "','(ltc)btc-e',0,'$',"
                + "'https://btc-e.com/api/2/ltc_usd/ticker',1,'https://btc-e.com/api/2/ltc_usd/depth',"
                + "'https://btc-e.com/api/2/ltc_usd/trades','http://www.btcte.com/chart/btc_e_ltc','https://btc-e.com/exchange/ltc_usd')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(103," + Constants.TYPE_LTC[0]
                + ",'" + Constants.TYPE_LTC[1] + "','(ltc)OKCoin',1,'￥',"
                + "'https://www.okcoin.com/api/ticker.do?symbol=ltc_cny',1,'https://www.okcoin.com/api/depth.do?symbol=ltc_cny',"
                + "'https://www.okcoin.com/api/trades.do?symbol=ltc_cny',"
                + "'http://www.btcte.com/chart/okcoin_ltc','http://www.okcoin.com/market.do?symbol=1')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(104," + Constants.TYPE_LTC[0] + ",'" + Constants.TYPE_LTC[1] + "','(ltc)FXBTC',0,'￥',"
                + "'https://data.fxbtc.com/api?op=query_ticker&symbol=ltc_cny',6,"
                + "'https://data.fxbtc.com/api?op=query_depth&symbol=ltc_cny',"
                + "'https://data.fxbtc.com/api?op=query_last_trades&symbol=ltc_cny&count=100',"
                + "'http://www.btcte.com/chart/fxbtc_ltc','https://www.fxbtc.com/s/ltc_cny')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(105," + Constants.TYPE_LTC[0] + ",'" + Constants.TYPE_LTC[1] + "','(ltc)btcTrade',0,'￥',"
                + "'http://www.btctrade.com/api/ticker?coin=2',5,"
                + "'http://www.btctrade.com/api/depth?coin=2',"
                + "'http://www.btctrade.com/api/trades?coin=2',"
                + "'http://www.btcte.com/chart/btctrade_ltc','http://www.btctrade.com/ltc/')");

        // Only the ticker URL is filled here, while wturl and zjcjurl are inserted as empty
        // strings rather than NULL, as in row 202 below.
        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(106," + Constants.TYPE_LTC[0] + ",'" + Constants.TYPE_LTC[1] + "','(ltc)BTC100',0,'￥',"
                + "'https://btc100.org/api/ticker.php?ac=tic',1,'','','http://www.btcte.com/chart/btc100_ltc','https://www.btc100.org')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(107," + Constants.TYPE_LTC[0] + ",'" + Constants.TYPE_LTC[1] + "','(ltc)中国BTC',0,'￥',"
                + "'http://api.chbtc.com/data/ltc/ticker',1,'http://api.chbtc.com/data/ltc/depth',"
                + "'http://api.chbtc.com/data/ltc/trades','http://www.btcte.com/chart/chbtc_ltc','https://www.chbtc.com')");


        /*** YUANBAO ***/
        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(201," + Constants.TYPE_YUANBAO[0] + ",'" + Constants.TYPE_YUANBAO[1] + "','(元宝)btcTrade',0,'￥',"
                + "'http://www.btctrade.com/api/ticker?coin=4',5,"
                + "'http://www.btctrade.com/api/depth?coin=4',"
                + "'http://www.btctrade.com/api/trades?coin=4',"
                + "'http://www.btctrade.com/ybc/','http://www.btctrade.com/ybc/')");

        db.execSQL("insert into BTCLTC(orderid,typeid,typename,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                + "values(202," + Constants.TYPE_YUANBAO[0] + ",'" + Constants.TYPE_YUANBAO[1] + "','元宝汇',1,'￥',"
                + "'http://ybh.ybcoin.com/api/ticker',5,'','','http://www.yuanbaohui.com/','http://www.yuanbaohui.com')");
    }

    /**
     * Adds one row per COIN_SYMBOLS entry, paired by index with BTC38_MARKETS, so that array needs
     * at least as many entries. orderid is built by string concatenation, not arithmetic: "300" +
     * i + "1" gives 30001 for i = 0, 30051 for i = 5 and 300101 for i = 10, which still sorts
     * after the earlier rows as a number. Every row shares the same ticker URL and getmothed 31,
     * so besides orderid these rows differ only in jsonkey, jypt and the coin-specific URLs.
     */
    private void insertBtc38Rows(SQLiteDatabase db) {
        for (int i = 0; i < Constants.COIN_SYMBOLS.length; i++) {
            String coin = Constants.COIN_SYMBOLS[i];
            String title = Constants.BTC38_MARKETS[i];

            // jsonkey is the symbol followed by 2cny. wturl and zjcjurl receive the identical
            // getTradeList address, which ends in n= with no value after it.
            db.execSQL("insert into BTCLTC(orderid,typeid,typename,jsonkey,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                    + "values(300" + i + "1," + Constants.TYPE_BTC_ERA[0] + ",'" + Constants.TYPE_BTC_ERA[1] + "','" + coin + "2cny','" + title + "',0,'￥',"
                    + "'http://www.btc38.com/httpAPI.php',31,"
                    + "'http://www.btc38.com/trade/getTradeList.php?coinname=" + coin + "&n=',"
                    + "'http://www.btc38.com/trade/getTradeList.php?coinname=" + coin + "&n=',"
                    + "'http://www.btc38.com/trade.html?btc38_trade_coin_name=" + coin + "','http://www.btc38.com/')");
        }
    }

    /**
     * Follows the btc38 pattern for Bter, pairing BTER_COIN_CODES by index with BTER_MARKETS.
     * orderid is "400" + i + "1", so i = 0 gives 40001 and i = 3 gives 40031. jsonkey is vol_ plus
     * the code, and each URL embeds code_cny. getmothed 7 is the value the fixed Bter BTC row
     * uses.
     */
    private void insertBterRows(SQLiteDatabase db) {
        for (int i = 0; i < Constants.BTER_COIN_CODES.length; i++) {
            String coin = Constants.BTER_COIN_CODES[i];
            String title = Constants.BTER_MARKETS[i];

            db.execSQL("insert into BTCLTC(orderid,typeid,typename,jsonkey,jypt,onview,unit,url,getmothed,wturl,zjcjurl,kurl,homeurl)"
                    + "values(400" + i + "1," + Constants.TYPE_BTC_BABY[0] + ",'" + Constants.TYPE_BTC_BABY[1] + "','vol_" + coin + "','" + title + "',0,'￥',"
                    + "'http://bter.com/api/1/ticker/" + coin + "_cny',7,"
                    + "'http://bter.com/api/1/depth/" + coin + "_cny',"
                    + "'http://bter.com/api/1/trade/" + coin + "_cny',"
                    + "'http://bter.com/trade/" + coin + "_cny','http://bter.com')");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the autoincrement key, while orderid holds the value the seed inserts supply. The
        // price columns high, low, buy, sell, last and vol default to -1, so a freshly seeded row
        // reads -1 in each until it is updated. ischeck, isring, ismove, islow and ishigh hold
        // per-row settings with defaults of 0, 1, 1, 0 and 0.
        db.execSQL("CREATE  TABLE IF NOT EXISTS BTCLTC ( id INTEGER NOT NULl primary key autoincrement,orderid INTEGER DEFAULT (-1),typeid INTEGER DEFAULT (-1),"
                + "typename NVARCHAR(50) NULL,jsonkey NVARCHAR(50) NULL,jypt NVARCHAR(50) NULL,high DOUBLE DEFAULT (-1),low DOUBLE DEFAULT (-1),buy DOUBLE DEFAULT (-1),"
                + "sell DOUBLE DEFAULT (-1),last DOUBLE DEFAULT (-1),vol DOUBLE DEFAULT (-1),onview INTEGER DEFAULT (1),unit NVARCHAR(20) NULL,url NVARCHAR(200) NULL, getmothed INTEGER DEFAULT (0),wturl NVARCHAR(200) NULL,"
                + " zjcjurl NVARCHAR(200) NULL, kurl NVARCHAR(200) NULL, homeurl NVARCHAR(200) NULL,"
                + "ischeck INTEGER DEFAULT (0),isring INTEGER DEFAULT (1),ismove INTEGER DEFAULT (1),islow DOUBLE DEFAULT (0),ishigh DOUBLE DEFAULT (0))");

        // Seeding runs after CREATE and in this order, so autoincrement ids follow it: fixed rows
        // first, then btc38, then Bter. SQLiteOpenHelper runs onCreate inside a transaction, so an
        // exception in any insert rolls back the table and every seeded row.
        insertExchanges(db);
        insertBtc38Rows(db);
        insertBterRows(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, whatever oldVersion is, drops the table and rebuilds it from the seed
        // data, so cached prices and user settings stored in BTCLTC are lost.
        db.execSQL("DROP TABLE IF EXISTS BTCLTC");
        onCreate(db);
    }
}
