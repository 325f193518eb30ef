/*
 * Keeps a local SQLite copy of a category list and a tree of items, filled from JSON arrays and
 * read back as cursors or JSON. saveCats and saveItems insert each JSON object as one row.
 * saveItems also recurses into a childs array, so nested items land in the same table, linked by
 * parent_id. searchItems and searchCats build filtered, sorted queries whose sort column and
 * direction come from the public ORDER/SORT and CAT_ORDER/CAT_SORT fields, so changing those
 * before a call changes the ordering. fetchItems and fetchCats turn those cursors back into JSON,
 * and fetchItems rebuilds the child tree by querying again for each parent. clearDb and onUpgrade
 * drop and recreate both tables.
 */
package apd.shayari.sadshayari;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both tables share one schema version; raising DATABASE_VERSION makes onUpgrade run, which
 * discards every stored row and recreates empty tables instead of migrating data.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "db";

    // Items table name
    public static final String TABLE_ITEM = "item";

    // Categories table name
    public static final String TABLE_CAT = "category";

    /**
     * Column name placed between backticks in the ORDER BY of searchItems, and so of fetchItems;
     * it must name an existing item column or the query fails.
     */
    public String ORDER             = "title";
    public String CAT_ORDER         = "name";

    /**
     * Appended verbatim after ORDER in the item query, so it is expected to hold ASC or DESC.
     */
    public String SORT             = "ASC";
    public String CAT_SORT         = "ASC";

    /**
     * Item column list shared by onCreate and clearDb so both build the same table; id is the
     * local autoincrement key exposed as _id, while item_id holds the id from the JSON data, which
     * child rows reference through parent_id.
     */
    public  static  final String CREATE_ITEM_FIELDS = "`id`\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "`item_id`\tINTEGER NOT NULL DEFAULT 0," +
            "`parent_id`\tINTEGER NOT NULL DEFAULT 0," +
            "`application_id`\tINTEGER NOT NULL DEFAULT 0," +
            "`title`\tTEXT NOT NULL DEFAULT ''," +
            "`category_id`\tINTEGER NOT NULL DEFAULT 0," +
            "`type`\tINTEGER NOT NULL DEFAULT 'image'," +
            "`src_type`\tINTEGER NOT NULL DEFAULT 'src'," +
            "`src`\tINTEGER NOT NULL DEFAULT ''," +
            "`download_count`\tINTEGER NOT NULL DEFAULT 0," +
            "`like_count`\tINTEGER NOT NULL DEFAULT 0," +
            "`access_count`\tINTEGER NOT NULL DEFAULT 0," +
            "`file_size`\tINTEGER NOT NULL DEFAULT 0," +
            "`count_child`\tINTEGER NOT NULL DEFAULT 0," +
            "'order'\tINTEGER NOT NULL DEFAULT 0";


    /**
     * Category column list, likewise shared by onCreate and clearDb so a cleared table matches a
     * freshly created one.
     */
    public  static  final String CREATE_CAT_FIELDS = "`id`\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "`category_id` INTEGER NOT NULL DEFAULT 0," +
            "`application_id`\tINTEGER NOT NULL DEFAULT 0," +
            "`parent_id`\tINTEGER NOT NULL DEFAULT 0," +
            "`type` TEXT NOT NULL DEFAULT 'static'," +
            "`name` TEXT NOT NULL DEFAULT ''," +
            "`image` TEXT NOT NULL DEFAULT ''," +
            "`count_child` INTEGER NOT NULL DEFAULT 0," +
            "'order'\tINTEGER NOT NULL DEFAULT 0";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_ITEM_TABLE = "CREATE TABLE IF NOT EXISTS `" + TABLE_ITEM + "` (" + CREATE_ITEM_FIELDS +");";
        db.execSQL(CREATE_ITEM_TABLE);

        String CREATE_CAT_TABLE = "CREATE TABLE IF NOT EXISTS `" + TABLE_CAT + "` (" + CREATE_CAT_FIELDS +");";
        db.execSQL(CREATE_CAT_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Counts items by loading every matching row and reading the cursor size. A negative catId
     * means no category filter, while 0 or more restricts the count to that category_id.
     */
    public int itemsCount(int catId) {

        String countQuery = "SELECT  * FROM " + TABLE_ITEM;
        if (catId >= 0) {
            countQuery += " WHERE category_id = '"+catId+"'";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int itemCount = cursor.getCount();
        cursor.close();

        return itemCount;
    }

    /**
     * Counts categories the same way, but here only 0 means all rows; any other appId, negative
     * included, filters on application_id.
     */
    public int catsCount(int appId) {

        String countQuery = "SELECT  * FROM " + TABLE_CAT;
        if (appId != 0) {
            countQuery += " WHERE application_id = '"+appId+"'";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int catCount = cursor.getCount();
        cursor.close();

        return catCount;
    }

    public SQLiteDatabase getWritableDb () {

        return getReadableDatabase();
    }

    public SQLiteDatabase getReadableDb () {
        return getReadableDatabase();
    }

    /**
     * Empties both tables by dropping them and recreating them from the same column lists that
     * onCreate uses.
     */
    public void clearDb () {

        getWritableDb().execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
        getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_ITEM + "` (" + CREATE_ITEM_FIELDS +");");

        getWritableDb().execSQL("DROP TABLE IF EXISTS " + TABLE_CAT);
        getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_CAT + "` (" + CREATE_CAT_FIELDS +");");
    }

    /**
     * Returns a cursor over items, already moved to its first row, with id aliased as _id, which
     * Android cursor adapters require. A negative category or parent_id disables that filter. Each
     * active filter is appended as an AND clause after the constant 1=1, so the clauses chain
     * without special-casing the first. Example: category 3 and parent_id -1 give WHERE 1=1 AND
     * category_id = '3'.
     */
    public Cursor searchItems(String search, int category , int parent_id) {

        SQLiteDatabase db = getReadableDatabase();

        String queryStatment = "";
        if (category >= 0) {
            queryStatment += " AND category_id = '"+category+"' ";
        }
        if (parent_id >= 0) {
            queryStatment += " AND parent_id = '"+parent_id+"' ";
        }

        String query = "SELECT id as _id, * from "+ TABLE_ITEM+" WHERE 1=1 "+queryStatment+" ORDER BY `" + ORDER + "` " + SORT + ";";
        String[] args = null;

        // In this branch the WHERE starts with a title LIKE on a bound argument wrapped in %, so
        // the term matches anywhere in the title, and the category and parent filters still follow
        // as AND clauses.
        if (search != "") {
            query = "SELECT id as _id, * from " + TABLE_ITEM + " WHERE title LIKE ? "+queryStatment+" ORDER BY `" + ORDER + "` " + SORT + ";";
            args = new String[]{"%" + search + "%"};
        }

        Cursor mCur = db.rawQuery(query, args);
        if (mCur != null) {
            mCur.moveToFirst();
        }
        return mCur;
    }

    /**
     * Category counterpart of searchItems. Only a positive appId adds the application filter, and
     * in the search branch the term matches anywhere in name through a bound LIKE argument. The
     * returned cursor sits on its first row.
     */
    public Cursor searchCats(String search , int appId) {

        SQLiteDatabase db = getReadableDatabase();

        String queryStatment = "";
        if (appId > 0) {
            queryStatment += " AND application_id = '"+appId+"' ";
        }

        String query = "SELECT id as _id, * from "+ TABLE_CAT+" WHERE 1=1 "+queryStatment+" ORDER BY `" + CAT_ORDER + "` " + CAT_SORT + ";";
        String[] args = null;

        if (search != "") {
            query = "SELECT id as _id, * from " + TABLE_CAT + " WHERE name LIKE ? "+queryStatment+" ORDER BY `" + CAT_ORDER + "` " + CAT_SORT + ";";
            args = new String[]{"%" + search + "%"};
        }

        Cursor mCur = db.rawQuery(query, args);
        if (mCur != null) {
            mCur.moveToFirst();
        }
        return mCur;
    }

    /**
     * Inserts one category row per JSON object, converting numeric fields from their string form
     * with Integer.valueOf. An object with a missing key is skipped with a printed stack trace and
     * the loop goes on. A non-numeric string throws NumberFormatException, which this catch does
     * not handle. Rows are always added, never matched against existing ones, so saving the same
     * array twice stores it twice. The database is closed after the loop.
     */
    public void saveCats(JSONArray data) {
        SQLiteDatabase database = getWritableDatabase();

        if(data.length() > 0) {
            for (int i=0 ; i < data.length() ; i++) {

                ContentValues row = new ContentValues();
                try {
                    JSONObject tmp = data.getJSONObject(i);
                    row.put("category_id", Integer.valueOf(tmp.getString("category_id") ));
                    row.put("application_id", Integer.valueOf(tmp.getString("application_id") ));
                    row.put("parent_id", Integer.valueOf(tmp.getString("parent_id") ));
                    row.put("name", tmp.getString("name") );
                    row.put("type", tmp.getString("type") );
                    row.put("image", tmp.getString("image") );
                    row.put("count_child", Integer.valueOf(tmp.getString("count_child") ));
                    // The key carries single quotes to address the order column, since order is an
                    // SQL keyword.
                    row.put("\'order\'", Integer.valueOf(tmp.getString("order") ));

                    database.insert(TABLE_CAT, null, row);
                    row.clear();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        database.close();
    }

    /**
     * Inserts item rows with the same per-object conversion and error handling as saveCats. A row
     * is inserted before its children are visited.
     */
    public void saveItems(JSONArray data) {
        SQLiteDatabase database = getWritableDatabase();

        if(data.length() > 0) {
            for (int i=0 ; i < data.length() ; i++) {

                ContentValues row = new ContentValues();
                try {
                    JSONObject tmp = data.getJSONObject(i);
                    row.put("item_id", Integer.valueOf(tmp.getString("item_id") ));
                    row.put("application_id", Integer.valueOf(tmp.getString("application_id") ));
                    row.put("category_id", Integer.valueOf(tmp.getString("category_id") ));
                    row.put("parent_id", Integer.valueOf(tmp.getString("parent_id") ));
                    row.put("title", tmp.getString("title") );
                    row.put("type", tmp.getString("type") );
                    row.put("src_type", tmp.getString("src_type") );
                    row.put("src", tmp.getString("src") );
                    row.put("access_count", Integer.valueOf(tmp.getString("access_count") ));
                    row.put("download_count", Integer.valueOf(tmp.getString("download_count") ));
                    row.put("like_count", Integer.valueOf(tmp.getString("like_count") ));
                    row.put("file_size", Integer.valueOf(tmp.getString("file_size") ));

                    if (tmp.has("count_child")) {
                        row.put("count_child", Integer.valueOf(tmp.getString("count_child") ));
                    }
                    row.put("\'order\'", Integer.valueOf(tmp.getString("order") ));

                    database.insert(TABLE_ITEM, null, row);
                    row.clear();

                    // Depth-first descent: a positive count_child sends this object's childs array
                    // back through saveItems, so every parent row is stored before its children.
                    // When count_child is absent, the row is already inserted and this read throws
                    // JSONException, so only the descent is skipped.
                    if (Integer.valueOf(tmp.getString("count_child")) > 0) {
                        saveItems(tmp.getJSONArray("childs"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Rebuilds the item tree as JSON. Each row from searchItems becomes an object holding its
     * columns. Any row with count_child above 0 gets a childs array from a recursive call whose
     * parent_id is that row's item_id, with the same search and category. Example: a row with
     * item_id 12 and count_child 2 triggers fetchItems(search, category, 12). Called with
     * parent_id -1, the query has no parent filter, so children appear both nested and at the top
     * level.
     */
    public JSONArray fetchItems (String search, int category , int parent_id) {
        Cursor cursor = searchItems(search, category, parent_id);
        JSONArray data = new JSONArray();

        // searchItems already moved to the first row; the result of this call doubles as the empty
        // check, so no matching rows give an empty array.
        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                JSONObject tmp = new JSONObject();
                try {
                    tmp.put("_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                    tmp.put("item_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("item_id"))));
                    tmp.put("application_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("application_id"))));
                    tmp.put("category_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("category_id"))));
                    tmp.put("parent_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    tmp.put("title",cursor.getString(cursor.getColumnIndex("title")));
                    tmp.put("type",cursor.getString(cursor.getColumnIndex("type")));
                    tmp.put("src_type",cursor.getString(cursor.getColumnIndex("src_type")));
                    tmp.put("src",cursor.getString(cursor.getColumnIndex("src")));
                    tmp.put("access_count",Integer.valueOf(cursor.getString(cursor.getColumnIndex("access_count"))));
                    tmp.put("download_count",Integer.valueOf(cursor.getString(cursor.getColumnIndex("download_count"))));
                    tmp.put("like_count",Integer.valueOf(cursor.getString(cursor.getColumnIndex("like_count"))));
                    tmp.put("count_child",Integer.valueOf(cursor.getString(cursor.getColumnIndex("count_child"))));
                    tmp.put("file_size",Integer.valueOf(cursor.getString(cursor.getColumnIndex("file_size"))));
                    tmp.put("order",Integer.valueOf(cursor.getString(cursor.getColumnIndex("order"))));

                    JSONArray child = new JSONArray();
                    if (tmp.getInt("count_child") > 0) {
                        child = fetchItems(search, category, Integer.valueOf(cursor.getString(cursor.getColumnIndex("item_id"))));
                    }
                    tmp.put("childs",child);

                    data.put(tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cursor.moveToNext();
            }
        }

        return data;
    }

    /**
     * Same conversion for categories, producing one flat array without nesting; count_child is
     * stored in the table but not copied into the JSON.
     */
    public JSONArray fetchCats (String search, int appId) {
        Cursor cursor = searchCats(search, appId);
        JSONArray data = new JSONArray();

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                JSONObject tmp = new JSONObject();
                try {
                    tmp.put("_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                    tmp.put("application_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("application_id"))));
                    tmp.put("category_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("category_id"))));
                    tmp.put("parent_id",Integer.valueOf(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    tmp.put("name",cursor.getString(cursor.getColumnIndex("name")));
                    tmp.put("type",cursor.getString(cursor.getColumnIndex("type")));
                    tmp.put("image",cursor.getString(cursor.getColumnIndex("image")));
                    tmp.put("order",Integer.valueOf(cursor.getString(cursor.getColumnIndex("order"))));

                    data.put(tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cursor.moveToNext();
            }
        }

        return data;
    }
}
