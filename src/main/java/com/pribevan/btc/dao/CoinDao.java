/*
 * Reads and updates coin rows in the BTCLTC table through a DatabaseManager. Each read method runs
 * one SQL query, copies the columns it needs from every cursor row into Coin, CoinGroup or
 * CoinIdName objects, then closes the cursor and the helper before returning. Results are always
 * sorted by orderid, and the onview column decides which coins count as visible. listCoinGroups
 * combines the type rows from listCoinTypes with a second pass over all coins to build a two-level
 * type-to-coin tree. The two update methods bind new column values as parameters and catch every
 * exception, so callers only see a false result.
 */
package com.pribevan.btc.dao;

import android.content.Context;
import android.database.Cursor;

import com.pribevan.btc.cache.DatabaseManager;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.model.CoinGroup;
import com.pribevan.btc.model.CoinIdName;

import java.util.ArrayList;
import java.util.List;

public class CoinDao {
    /**
     * Every read method closes this helper after its cursor, and the next call queries the same
     * instance again, so one helper serves repeated open and close cycles for the whole life of
     * the DAO.
     */
    private DatabaseManager dbHelper;

    /**
     * Each CoinDao builds its own helper from the given context instead of sharing one across
     * instances.
     */
    public CoinDao(Context context) {
        this.dbHelper = new DatabaseManager(context);
    }

    // Returns the last row of the query as a coin, or null when there is none.
    private Coin querySingle(String sql) {
        Coin coin = null;
        Cursor cursor = dbHelper.query(sql);
        while (cursor.moveToNext()) {
            coin = new Coin();
            // Columns are looked up by name on every row, so these strings must match the BTCLTC
            // schema exactly, including the "getmothed" spelling used below.
            coin.setId(cursor.getInt(cursor.getColumnIndex("id")));
            coin.orderId = cursor.getInt(cursor.getColumnIndex("orderid"));
            coin.typeId = cursor.getInt(cursor.getColumnIndex("typeid"));
            coin.typeName = cursor.getString(cursor
                    .getColumnIndex("typename"));
            coin.jsonKey = cursor.getString(cursor
                    .getColumnIndex("jsonkey"));
            // The display name comes from the jypt column, and symbol is filled from the unit
            // column further down.
            coin.name = cursor.getString(cursor
                    .getColumnIndex("jypt"));
            coin.high = cursor.getDouble(cursor
                    .getColumnIndex("high"));
            coin.low = cursor.getDouble(cursor
                    .getColumnIndex("low"));
            coin.buy = cursor.getDouble(cursor
                    .getColumnIndex("buy"));
            coin.sell = cursor.getDouble(cursor
                    .getColumnIndex("sell"));
            coin.last = cursor.getDouble(cursor
                    .getColumnIndex("last"));
            coin.vol = cursor.getDouble(cursor
                    .getColumnIndex("vol"));
            coin.onView = cursor.getInt(cursor
                    .getColumnIndex("onview"));
            coin.symbol = cursor.getString(cursor
                    .getColumnIndex("unit"));
            coin.url = cursor.getString(cursor
                    .getColumnIndex("url"));
            coin.getMethod = cursor.getInt(cursor
                    .getColumnIndex("getmothed"));
            coin.wtUrl = cursor.getString(cursor
                    .getColumnIndex("wturl"));
            coin.zjcjUrl = cursor.getString(cursor
                    .getColumnIndex("zjcjurl"));
            coin.kUrl = cursor.getString(cursor
                    .getColumnIndex("kurl"));
            coin.homeUrl = cursor.getString(cursor
                    .getColumnIndex("homeurl"));
            coin.isCheck = cursor.getInt(cursor
                    .getColumnIndex("ischeck"));
            coin.isRing = cursor.getInt(cursor
                    .getColumnIndex("isring"));
            coin.isMove = cursor.getInt(cursor
                    .getColumnIndex("ismove"));
            // islow and ishigh are read as doubles into lowPrice and highPrice, unlike the integer
            // flags isCheck, isRing and isMove above them.
            coin.lowPrice = cursor.getDouble(cursor
                    .getColumnIndex("islow"));
            coin.highPrice = cursor.getDouble(cursor
                    .getColumnIndex("ishigh"));

        }

        // The cursor is closed before the helper so its rows are released before the connection
        // goes away.
        cursor.close();
        dbHelper.close();
        return coin;
    }

    // Falls back to the first visible coin when the given id is not visible.
    public Coin findVisibleCoin(int id){
        // id is an int, so the concatenation always yields a plain number. Both the visibility
        // test and the id must match for this first query to return a row.
        String strSql="select * FROM BTCLTC where  onview=1 AND id="+id+" Order by orderid asc ";
        Coin coin = querySingle(strSql);
        // For example, if coin 5 exists but has onview=0, the first query finds nothing and the
        // fallback returns the visible coin with the lowest orderid. When no coin is visible at
        // all, both queries come back empty and the result is null.
        if(coin==null) {
            strSql="select * FROM BTCLTC where  onview=1  Order by orderid asc  limit 1 ";
            coin = querySingle(strSql);
        }
        return coin;
    }

    // Builds one group per coin type, each holding the coins of that type.
    public List listCoinGroups() {
        List groups = new ArrayList();
        ArrayList coins = new ArrayList();
        // The types are fetched first. listCoinTypes closes the helper before the query below
        // reopens it, so the two reads never share a cursor.
        List types = listCoinTypes();

        String strSql = "select * FROM BTCLTC  Order by orderid asc ";
        Cursor cursor = dbHelper.query(strSql);
        while (cursor.moveToNext()) {
            // Each coin row is first held as a flat CoinGroup with no children, keeping only id,
            // typeid, name and the onview value as checked.
            CoinGroup group = new CoinGroup();
            group.id = cursor.getInt(cursor.getColumnIndex("id"));
            group.typeId = cursor.getInt(cursor.getColumnIndex("typeid"));
            group.name = cursor.getString(cursor.getColumnIndex("jypt"));
            group.checked = cursor.getInt(cursor.getColumnIndex("onview"));
            coins.add(group);
        }
        cursor.close();
        dbHelper.close();

        // Each type scans the whole coin list, so the work grows with types times coins. Because
        // the coin list is already in orderid order, children keep that order within each group.
        // For example, types 1 and 2 with coins A(type 1), B(type 2) and C(type 1) give group 1
        // the children A and C, and group 2 the child B. Since both lists come from the same
        // table, each coin lands in exactly one group as long as the table does not change between
        // the two queries.
        for (int i = 0; i < types.size(); i++) {
            CoinGroup coinGroup = new CoinGroup();
            ArrayList coinGroups = new ArrayList();
            for (int j = 0; j < coins.size(); j++) {
                if (((CoinGroup) types.get(i)).typeId == ((CoinGroup) coins.get(j)).typeId) {
                    // A fresh child object is built instead of reusing the flat one, so the
                    // returned tree shares no objects with the temporary list.
                    CoinGroup childGroup = new CoinGroup();
                    {

                        childGroup.id = ((CoinGroup) coins.get(j)).id;
                        childGroup.typeId = ((CoinGroup) coins.get(j)).typeId;
                        childGroup.name = ((CoinGroup) coins.get(j)).name;
                        childGroup.checked = ((CoinGroup) coins.get(j)).checked;
                        coinGroups.add(childGroup);
                    }
                }
            }

            // The group takes the id, typeid and name of the type row. That name is the typename
            // column, not a coin name.
            coinGroup.id = ((CoinGroup) types.get(i)).id;
            coinGroup.typeId = ((CoinGroup) types.get(i)).typeId;
            coinGroup.name = ((CoinGroup) types.get(i)).name;
            coinGroup.children = coinGroups;
            groups.add(coinGroup);
        }
        return groups;
    }

    /**
     * Returns every visible coin with all of its columns in orderid order, or an empty list when
     * no row has onview=1.
     */
    public List listVisibleCoins(Coin filter) {
        List coins = new ArrayList();
        String strSql="select * FROM BTCLTC where  onview=1 "+ "Order by orderid asc";
        Cursor cursor = dbHelper.query(strSql);
        while (cursor.moveToNext()) {
            Coin coin = new Coin();
            coin.setId(cursor.getInt(cursor.getColumnIndex("id")));
            coin.orderId = cursor.getInt(cursor.getColumnIndex("orderid"));
            coin.typeId = cursor.getInt(cursor.getColumnIndex("typeid"));
            coin.typeName = cursor.getString(cursor
                    .getColumnIndex("typename"));
            coin.jsonKey = cursor.getString(cursor
                    .getColumnIndex("jsonkey"));
            coin.name = cursor.getString(cursor
                    .getColumnIndex("jypt"));
            coin.high = cursor.getDouble(cursor
                    .getColumnIndex("high"));
            coin.low = cursor.getDouble(cursor
                    .getColumnIndex("low"));
            coin.buy = cursor.getDouble(cursor
                    .getColumnIndex("buy"));
            coin.sell = cursor.getDouble(cursor
                    .getColumnIndex("sell"));
            coin.last = cursor.getDouble(cursor
                    .getColumnIndex("last"));
            coin.vol = cursor.getDouble(cursor
                    .getColumnIndex("vol"));
            coin.onView = cursor.getInt(cursor
                    .getColumnIndex("onview"));
            coin.symbol = cursor.getString(cursor
                    .getColumnIndex("unit"));
            coin.url = cursor.getString(cursor
                    .getColumnIndex("url"));
            coin.getMethod = cursor.getInt(cursor
                    .getColumnIndex("getmothed"));
            coin.wtUrl = cursor.getString(cursor
                    .getColumnIndex("wturl"));
            coin.zjcjUrl = cursor.getString(cursor
                    .getColumnIndex("zjcjurl"));
            coin.kUrl = cursor.getString(cursor
                    .getColumnIndex("kurl"));
            coin.homeUrl = cursor.getString(cursor
                    .getColumnIndex("homeurl"));
            coin.isCheck = cursor.getInt(cursor
                    .getColumnIndex("ischeck"));
            coin.isRing = cursor.getInt(cursor
                    .getColumnIndex("isring"));
            coin.isMove = cursor.getInt(cursor
                    .getColumnIndex("ismove"));
            coin.lowPrice = cursor.getDouble(cursor
                    .getColumnIndex("islow"));
            coin.highPrice = cursor.getDouble(cursor
                    .getColumnIndex("ishigh"));
            coins.add(coin);
        }

        cursor.close();
        dbHelper.close();
        return coins;

    }
    public List listCoinsByIds(String strIds) {

        List coins = new ArrayList();
        // An empty id string returns an empty list without touching the database. Without this
        // check, the query below would contain an empty in() list.
        if("".equals(strIds)){
            return coins;
        }else {
            // strIds goes into in(...) exactly as given, so it must be a comma-separated list of
            // numeric ids such as "3,7,12". Coins with ischeck=1 are added even when not listed,
            // but only visible ones. For example, ids "3,7" plus a visible, checked coin 9 give
            // coins 3, 7 and 9 in orderid order.
            String strSql="select * FROM BTCLTC where  onview=1 AND (id in("+ strIds +") OR ischeck=1) Order by orderid asc";

            Cursor cursor = dbHelper.query(strSql);
            while (cursor.moveToNext()) {
                Coin coin = new Coin();
                coin.setId(cursor.getInt(cursor.getColumnIndex("id")));
                coin.orderId = cursor.getInt(cursor.getColumnIndex("orderid"));
                coin.typeId = cursor.getInt(cursor.getColumnIndex("typeid"));
                coin.typeName = cursor.getString(cursor
                        .getColumnIndex("typename"));
                coin.jsonKey = cursor.getString(cursor
                        .getColumnIndex("jsonkey"));
                coin.name = cursor.getString(cursor
                        .getColumnIndex("jypt"));
                coin.high = cursor.getDouble(cursor
                        .getColumnIndex("high"));
                coin.low = cursor.getDouble(cursor
                        .getColumnIndex("low"));
                coin.buy = cursor.getDouble(cursor
                        .getColumnIndex("buy"));
                coin.sell = cursor.getDouble(cursor
                        .getColumnIndex("sell"));
                coin.last = cursor.getDouble(cursor
                        .getColumnIndex("last"));
                coin.vol = cursor.getDouble(cursor
                        .getColumnIndex("vol"));
                coin.onView = cursor.getInt(cursor
                        .getColumnIndex("onview"));
                coin.symbol = cursor.getString(cursor
                        .getColumnIndex("unit"));
                coin.url = cursor.getString(cursor
                        .getColumnIndex("url"));
                coin.getMethod = cursor.getInt(cursor
                        .getColumnIndex("getmothed"));
                coin.wtUrl = cursor.getString(cursor
                        .getColumnIndex("wturl"));
                coin.zjcjUrl = cursor.getString(cursor
                        .getColumnIndex("zjcjurl"));
                coin.kUrl = cursor.getString(cursor
                        .getColumnIndex("kurl"));
                coin.homeUrl = cursor.getString(cursor
                        .getColumnIndex("homeurl"));
                coin.isCheck = cursor.getInt(cursor
                        .getColumnIndex("ischeck"));
                coin.isRing = cursor.getInt(cursor
                        .getColumnIndex("isring"));
                coin.isMove = cursor.getInt(cursor
                        .getColumnIndex("ismove"));
                coin.lowPrice = cursor.getDouble(cursor
                        .getColumnIndex("islow"));
                coin.highPrice = cursor.getDouble(cursor
                        .getColumnIndex("ishigh"));

                coins.add(coin);
            }

            cursor.close();
            dbHelper.close();
            return coins;
        }




    }

    /**
     * group by typeid yields one row per type. Its id and orderid come from one row of that group,
     * and that row's orderid decides where the type sorts. Only id, typeid and typename are
     * copied, and typename becomes the group name.
     */
    public List listCoinTypes() {
        List coins = new ArrayList();
        String strSql = "select * FROM BTCLTC group by typeid Order by orderid asc ";
        Cursor cursor = dbHelper.query(strSql);
        while (cursor.moveToNext()) {
            CoinGroup coin = new CoinGroup();
            coin.id = cursor.getInt(cursor.getColumnIndex("id"));
            coin.typeId = cursor
                    .getInt(cursor.getColumnIndex("typeid"));
            coin.name = cursor.getString(cursor
                    .getColumnIndex("typename"));
            coins.add(coin);
        }
        cursor.close();
        dbHelper.close();
        return coins;
    }

    /**
     * Unlike listVisibleCoins, this reads every row whatever its onview value, with the same full
     * column mapping.
     */
    public List listAllCoins(Coin coin) {
        List coins = new ArrayList();
        String strSql = "select * FROM BTCLTC " + "Order by orderid asc ";
        Cursor cursor = dbHelper.query(strSql);
        while (cursor.moveToNext()) {
           Coin coinNew = new Coin();
            coinNew.setId(cursor.getInt(cursor.getColumnIndex("id")));
            coinNew.orderId = cursor.getInt(cursor.getColumnIndex("orderid"));
            coinNew.typeId = cursor.getInt(cursor.getColumnIndex("typeid"));
            coinNew.typeName = cursor.getString(cursor
                    .getColumnIndex("typename"));
            coinNew.jsonKey = cursor.getString(cursor
                    .getColumnIndex("jsonkey"));
            coinNew.name = cursor.getString(cursor
                    .getColumnIndex("jypt"));
            coinNew.high = cursor.getDouble(cursor
                    .getColumnIndex("high"));
            coinNew.low = cursor.getDouble(cursor
                    .getColumnIndex("low"));
            coinNew.buy = cursor.getDouble(cursor
                    .getColumnIndex("buy"));
            coinNew.sell = cursor.getDouble(cursor
                    .getColumnIndex("sell"));
            coinNew.last = cursor.getDouble(cursor
                    .getColumnIndex("last"));
            coinNew.vol = cursor.getDouble(cursor
                    .getColumnIndex("vol"));
            coinNew.onView = cursor.getInt(cursor
                    .getColumnIndex("onview"));
            coinNew.symbol = cursor.getString(cursor
                    .getColumnIndex("unit"));
            coinNew.url = cursor.getString(cursor
                    .getColumnIndex("url"));
            coinNew.getMethod = cursor.getInt(cursor
                    .getColumnIndex("getmothed"));
            coinNew.wtUrl = cursor.getString(cursor
                    .getColumnIndex("wturl"));
            coinNew.zjcjUrl = cursor.getString(cursor
                    .getColumnIndex("zjcjurl"));
            coinNew.kUrl = cursor.getString(cursor
                    .getColumnIndex("kurl"));
            coinNew.homeUrl = cursor.getString(cursor
                    .getColumnIndex("homeurl"));

            coinNew.isCheck = cursor.getInt(cursor
                    .getColumnIndex("ischeck"));
            coinNew.isRing = cursor.getInt(cursor
                    .getColumnIndex("isring"));
            coinNew.isMove = cursor.getInt(cursor
                    .getColumnIndex("ismove"));
            coinNew.lowPrice = cursor.getDouble(cursor
                    .getColumnIndex("islow"));
            coinNew.highPrice = cursor.getDouble(cursor
                    .getColumnIndex("ishigh"));
            coins.add(coinNew);
        }

        cursor.close();
        dbHelper.close();
        return coins;
    }

    /**
     * Only id and jypt are selected, so each result is a light id and name pair for the visible
     * coins in orderid order.
     */
    public List listVisibleCoinPairs() {
        List coins = new ArrayList();
        String strSql="select id,jypt FROM BTCLTC where  onview=1 "+ "Order by orderid asc";
        Cursor cursor = dbHelper.query(strSql);
        while (cursor.moveToNext()) {
            CoinIdName coinNew = new CoinIdName(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))), cursor.getString(cursor.getColumnIndex("jypt")));
            coins.add(coinNew);
        }

        cursor.close();
        dbHelper.close();
        return coins;
    }

    /**
     * Writes only the onview column of the row whose id matches coin.getId(). The result is
     * whatever execute reports. Any exception is printed and turns into false. Unlike the read
     * methods, this method does not close the helper.
     */
    public boolean updateOnView(Coin coin) {
        boolean result=false;

        try {
            String sql = "UPDATE "+ "BTCLTC"+" SET onview=? WHERE  id="+coin.getId();

            // The single array entry fills the one placeholder in the SQL above.
            Object[] value={coin.onView};

            result = this.dbHelper.execute(sql,value);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
    public boolean updateFlags(Coin coin) {
        boolean result=false;
        try {
            // The five placeholders are filled from the value array in the order written, so the
            // array order must match the column order here: ischeck, isring, ismove, then islow
            // and ishigh.
            String sql = "UPDATE "+ "BTCLTC"+" SET ischeck=?,isring=?,ismove=?,islow=?,ishigh=? WHERE  id="+coin.getId();
            // lowPrice and highPrice are stored back into the islow and ishigh columns, the same
            // columns that the read methods load them from.
            Object[] value={coin.isCheck,coin.isRing,coin.isMove,coin.lowPrice,coin.highPrice};
            result = this.dbHelper.execute(sql,value);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

}
