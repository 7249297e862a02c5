/*
 * Local SQLite store for sessions, talks, speakers, venues, exhibitors, booths, hostesses,
 * countries, materials and a user record, plus three lists built up by the user: timeline, orders
 * and library. Each reference table is replaced as a whole by its reload method, which drops and
 * recreates the table and inserts the given list inside one transaction. Reader methods turn rows
 * back into model objects. A chain of filter methods builds WHERE clauses from filter choices held
 * in AppPreferences, each stage adding one more criterion, and getFilteredSessions applies them
 * all. Every method works on one shared connection opened when the helper is built, and most of
 * them close it before returning.
 */
package com.obderex.era_edta_congress.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.obderex.era_edta_congress.Model.Booths;
import com.obderex.era_edta_congress.Model.Countries;
import com.obderex.era_edta_congress.Model.Exhibitors;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.Model.Hostesses;
import com.obderex.era_edta_congress.Model.Library;
import com.obderex.era_edta_congress.Model.Materials;
import com.obderex.era_edta_congress.Model.MyTimeline;
import com.obderex.era_edta_congress.Model.Order;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.Model.User;
import com.obderex.era_edta_congress.Model.Venues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends SQLiteOpenHelper but leaves onCreate and onUpgrade empty, so tables exist only once the
 * reload, createUser or create methods have built them. A table therefore has to be reloaded
 * before it is read, and createMyTimeline, createOrders or createLibrary has to run before entries
 * are added to those lists. Most methods close db. After such a call, further calls on the same
 * instance need db reopened, and only isTableExisting with openDb true does that. The reload
 * methods, the existence checks and the early filter stages leave db open, so they can be chained.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //version

    private static final int DATABASE_VERSION = 1;

    //database name

    private static final String DATABASE_NAME = "edta";

    // Database Tags
    private static final String DB_LOG = "Database";


    // table names
    private static final String TABLE_EXHIBITORS = "exhibitors";
    private static final String TABLE_SPEAKERS = "speakers";
    private static final String TABLE_SESSIONS = "sessions";
    private static final String TABLE_TALKS = "talks";
    private static final String TABLE_VENUES = "venues";
    private static final String TABLE_HOSTESSES = "hostesses";
    private static final String TABLE_COUNTRIES = "countries";
    private static final String TABLE_MATERIALS = "materials";
    private static final String TABLE_BOOTHS = "booths";
    /**
     * Replaced as a whole by createUser with the given list. getUserEmail reads only the first
     * row, so code that reads a single user relies on that list holding one entry.
     */
    private static final String TABLE_USER = "user";
    /**
     * Unlike the reloaded tables, timeline, orders and library are created only by
     * createMyTimeline, createOrders and createLibrary, using IF NOT EXISTS, so entries added
     * later survive repeated create calls. deleteMyTimeline and deleteOrders drop the whole table.
     */
    private static final String TABLE_MY_TIMELINE = "timeline";
    private static final String TABLE_ORDERS = "orders";
    /**
     * Library rows pair a talk_id with the value stored under LIB_ORDER_ID. dropAllTables does not
     * drop this table or the orders table.
     */
    private static final String TABLE_LIBRARY = "library";


    // Common Column Names
    private static final String USE_NAME = "name";
    /**
     * These names match the name and last_name columns of the speakers and hostesses tables too,
     * which is why filterSpeakers can build its LIKE clauses on the speakers table with these user
     * constants.
     */
    private static final String USE_LAST_NAME = "last_name";


    // USER Table
    private static final String USE_DELEGATE_ID = "delegate_id";
    private static final String USE_ID_GROUP = "id_group";
    private static final String USE_ID_TITLE = "id_title";
    private static final String USE_ID_DEGREE = "id_degree";
    private static final String USE_DEPT = "dept";
    private static final String USE_INSTITUTION = "institution";
    private static final String USE_ADDRESS1 = "address1";
    private static final String USE_ADDRESS2 = "address2";
    private static final String USE_ZIP = "zip";
    private static final String USE_CITY = "city";
    private static final String USE_STATE = "state";
    private static final String USE_ID_COUNTRY = "id_country";
    private static final String USE_EMAIL = "email";
    private static final String USE_CERTIFICATE = "certificate";
    private static final String USE_BADGE = "badge";
    private static final String USE_ID_PAYMENT = "id_payment";
    private static final String USE_ID_TRANSACTION = "id_transaction";
    private static final String USE_IS_REGISTERED = "is_registered";
    private static final String USE_DATE = "date";
    private static final String USE_RFID = "rfid";
    private static final String USE_VISIT_SHIRE = "visit_shire";
    private static final String USE_VISIT_DKE = "visit_dke";
    private static final String USE_VISIT_DSA = "visit_dsa";
    private static final String USE_IS_ERA_MEMBER = "is_era_member";
    private static final String USE_VISIT_SHS = "visit_shs";
    private static final String USE_VISIT_APP = "visit_app";
    private static final String USE_REG_EMATS = "reg_emats";

    // Exhibitor Table - column names
    private static final String EXH_EXHIBITOR_ID = "exhibitor_id";
    private static final String EXH_LOGO = "logo";
    private static final String EXH_NAME = "name";
    private static final String EXH_DESCRIPTION = "description";
    private static final String EXH_BOOTH = "booth";
    private static final String EXH_WEBSITE = "website";
    /**
     * Stored from getActive() as text into an INTEGER column. getAllExhibitors lists only rows
     * whose value reads as nonzero.
     */
    private static final String EXH_ACTIVE = "active";

    // Speakers Table - column names
    private static final String SPE_SPEAKER_ID = "speaker_id";
    private static final String SPE_NAME = "name";
    private static final String SPE_LAST_NAME = "last_name";

    // Sessions Table - column names
    private static final String SES_SESSION_ID = "session_id";
    private static final String SES_VENUE_ID = "venue_id";
    private static final String SES_START_TIME = "start_time";
    private static final String SES_END_TIME = "end_time";
    private static final String SES_NAME = "name";
    private static final String SES_KEYWORDS = "keywords";
    private static final String SES_CATEGORY = "category";
    /**
     * reloadSessions fills an empty or literal 'null' category text from this id when it is 1 to
     * 9. Id 9 is also the condition in itemSymposium, and getFilterCategories leaves ids 9 and 0
     * out of the categories it offers.
     */
    private static final String SES_CATEGORY_ID = "category_id";
    /**
     * Text column holding the session number. getFilterSessionNos offers its distinct non-empty
     * values, later stages match chosen numbers with link = ?, and itemLecture requires it to be
     * neither '' nor the text 'null'.
     */
    private static final String SES_LINK = "link";
    private static final String SES_TYPE = "type";

    // Talks Table - column names
    private static final String TLK_TALK_ID = "talk_id";
    private static final String TLK_SPONSOR_BANNER_URL = "sponsor_banner_url";
    private static final String TLK_ORDER_NO = "order_no";
    private static final String TLK_START_TIME = "start_time";
    private static final String TLK_END_TIME = "end_time";
    private static final String TLK_SPEAKER_ID = "speaker_id";
    private static final String TLK_SESSION_ID = "session_id";
    private static final String TLK_TITLE = "title";
    /**
     * getFilterMaterials selects the sessions that have at least one talk with this value equal to
     * 1.
     */
    private static final String TLK_AVAILABLE_AS_EMAT = "available_as_emat";
    private static final String TLK_AVAILABLE_NDT = "available_ndt";
    /**
     * A talk row whose type is 'chair' records a session chair rather than a presentation.
     * getThatChair selects on it, while getPresentationsCount, getTalksBySpeaker and the speaker
     * filters exclude it.
     */
    private static final String TLK_TYPE = "type";
    private static final String TLK_SHIRE_INTEREST = "shire_interest";
    /**
     * Looked up by getTalkBySlideCode through a bound parameter. getAllTalks reads neither this
     * column nor TLK_WEBCAST_CODE.
     */
    private static final String TLK_SLIDE_CODE = "slide_code";
    private static final String TLK_WEBCAST_CODE = "webcast_code";

    // Venues Table - column names
    private static final String VEN_VENUE_ID = "venue_id";
    private static final String VEN_NAME = "name";
    /**
     * Capacity, longitude, latitude and is_room are declared TEXT, but readers fetch them with
     * getInt and getFloat. The cursor converts stored text such as "12.5" to the number when it
     * reads it.
     */
    private static final String VEN_CAPACITY = "capacity";
    private static final String VEN_LONGITUDE = "longitude";
    private static final String VEN_LATITUDE = "latitude";
    private static final String VEN_IS_ROOM = "is_room";

    // Booths Table - column names
    private static final String BOO_BOOTH_ID = "booth_id";
    private static final String BOO_COORD_X = "coord_x";
    private static final String BOO_COORD_Y = "coord_y";
    /**
     * Declared TEXT, so in getAllBoothsByExhibitor SQLite applies text affinity to the integer
     * literal in exhibitor_id = 5, and the comparison matches the stored '5'.
     */
    private static final String BOO_EXHIBITOR_ID = "exhibitor_id";
    private static final String BOO_NAME = "name";

    // Hostesses Table - column names
    private static final String HOS_HOSTESS_ID = "hostess_id";
    private static final String HOS_NAME = "name";
    private static final String HOS_LAST_NAME = "last_name";
    private static final String HOS_CAN_USE_LSA = "can_use_lsa";
    private static final String HOS_CAN_USE_READER_APP = "can_use_reader_app";
    private static final String HOS_CAN_USE_SERVICE_APP = "can_use_service_app";

    // Countries Table - column names
    private static final String COU_COUNTRY_ID = "country_id";
    private static final String COU_NAME = "name";
    private static final String COU_AREA = "area";
    /**
     * The column behind this constant is named area_code. It holds what reloadCountries takes from
     * getCode(), and getThatCountryCode returns it.
     */
    private static final String COU_COUNTRY_CODE = "area_code";

    // Materials Table - column names
    private static final String MAT_MATERIAL_ID = "material_id";
    private static final String MAT_TALK_ID = "talk_id";
    private static final String MAT_NAME = "name";
    private static final String MAT_INTRODUCTION_DATE = "introduction_date";
    private static final String MAT_DISCONTINUATION_DATE = "discontinuation_date";
    private static final String MAT_COMMENT = "comment";
    private static final String MAT_FILE_URL = "file_url";
    private static final String MAT_FILE_THUMB_URL = "file_thumb_url";
    private static final String MAT_FILE_TYPE = "file_type";
    private static final String MAT_FILE_SIZE = "file_size";
    private static final String MAT_STATUS = "status";

    //My Timeline Table - column names
    private static final String MYT_MY_TIMELINE_ID_ = "my_timeline_id";
    private static final String MYT_TALK_ID = "talk_id";
    private static final String MYT_START_TIME = "start_time";

    // Orders Table - column names
    private static final String ORD_ORDER_ID = "order_id";
    private static final String ORD_TALK_ID = "talk_id";

    // Library Table - column names
    private static final String LIB_LIBRARY_ID = "library_id";
    /**
     * The library column is named pdf. addToLibrary stores its order_id argument there, and
     * getTheLibrary sorts on it in descending order.
     */
    private static final String LIB_ORDER_ID = "pdf";
    private static final String LIB_TALK_ID = "talk_id";

    //CREATE TABLEs

    private static final String CREATE_TABLE_EXHIBITORS = "CREATE TABLE " + TABLE_EXHIBITORS
            + "(" + EXH_EXHIBITOR_ID + " INTEGER PRIMARY KEY," + EXH_DESCRIPTION + " TEXT,"
            + EXH_LOGO + " TEXT," + EXH_NAME + " TEXT,"
            + EXH_BOOTH + " TEXT,"+ EXH_WEBSITE + " TEXT,"
            + EXH_ACTIVE + " INTEGER" + ")";

    private static final String CREATE_TABLE_SPEAKERS = "CREATE TABLE " + TABLE_SPEAKERS
            + "(" + SPE_SPEAKER_ID + " INTEGER PRIMARY KEY," + SPE_NAME + " TEXT,"
            + SPE_LAST_NAME + " TEXT" + ")";

    /**
     * This column order, which reloadSessions repeats in its own CREATE, is relied on:
     * getAllSessions reads columns by position 0 to 9.
     */
    private static final String CREATE_TABLE_SESSIONS = "CREATE TABLE " + TABLE_SESSIONS
            + "(" + SES_SESSION_ID + " INTEGER PRIMARY KEY," + SES_VENUE_ID + " INTEGER,"
            + SES_START_TIME + " DATETIME," + SES_END_TIME + " DATETIME,"
            + SES_NAME + " TEXT," + SES_KEYWORDS + " TEXT,"
            + SES_CATEGORY + " TEXT," + SES_CATEGORY_ID + " INTEGER,"
            + SES_LINK + " TEXT" + "," + SES_TYPE + " TEXT" + ")";

    /**
     * Fourteen columns, matched one to one by bind indexes 1 to 14 in reloadTalks. order_no is
     * declared TEXT, yet readers fetch it with getInt.
     */
    private static final String CREATE_TABLE_TALKS = "CREATE TABLE " + TABLE_TALKS
            + "(" + TLK_TALK_ID + " INTEGER PRIMARY KEY," + TLK_SPONSOR_BANNER_URL + " TEXT,"
            + TLK_ORDER_NO + " TEXT," + TLK_START_TIME + " DATETIME,"
            + TLK_END_TIME + " DATETIME," + TLK_SPEAKER_ID + " INTEGER,"
            + TLK_SESSION_ID + " INTEGER," + TLK_TITLE + " TEXT,"
            + TLK_AVAILABLE_AS_EMAT + " INTEGER," + TLK_AVAILABLE_NDT + " INTEGER,"
            + TLK_TYPE + " TEXT,"+ TLK_SHIRE_INTEREST + " INTEGER,"
            + TLK_SLIDE_CODE + " TEXT," + TLK_WEBCAST_CODE + " TEXT" + ")";


    private static final String CREATE_TABLE_VENUES = "CREATE TABLE " + TABLE_VENUES
            + "(" + VEN_VENUE_ID + " INTEGER PRIMARY KEY," + VEN_NAME + " TEXT,"
            + VEN_CAPACITY + " TEXT," + VEN_LONGITUDE + " TEXT,"
            + VEN_LATITUDE + " TEXT," + VEN_IS_ROOM + " TEXT" + ")";

    /**
     * getAllBooths and getAllBoothsByExhibitor read booth rows by position: 0 booth_id, 1 coord_x,
     * 2 coord_y, 3 exhibitor_id, 4 name. This column order therefore has to stay.
     */
    private static final String CREATE_TABLE_BOOTHS = "CREATE TABLE " + TABLE_BOOTHS
            + "(" + BOO_BOOTH_ID + " INTEGER PRIMARY KEY," + BOO_COORD_X + " TEXT,"
            + BOO_COORD_Y + " TEXT," + BOO_EXHIBITOR_ID + " TEXT,"
            + BOO_NAME + " TEXT" + ")";

    /**
     * The three permission flags are INT columns that getAllHostesses reads back by positions 3 to
     * 5.
     */
    private static final String CREATE_TABLE_HOSTESSES = "CREATE TABLE " + TABLE_HOSTESSES
            + "(" + HOS_HOSTESS_ID + " INTEGER PRIMARY KEY," + HOS_NAME + " TEXT,"
            + HOS_LAST_NAME + " TEXT," + HOS_CAN_USE_LSA + " INT,"
            + HOS_CAN_USE_READER_APP + " INT," + HOS_CAN_USE_SERVICE_APP + " INT" + ")";

    private static final String CREATE_TABLE_COUNTRIES = "CREATE TABLE " + TABLE_COUNTRIES
            + "(" + COU_COUNTRY_ID + " INTEGER PRIMARY KEY," + COU_NAME + " TEXT,"
            + COU_AREA + " TEXT," + COU_COUNTRY_CODE + " TEXT" + ")";

    private static final String CREATE_TABLE_MATERIALS = "CREATE TABLE " + TABLE_MATERIALS
            + "(" + MAT_MATERIAL_ID + " INTEGER PRIMARY KEY," + MAT_TALK_ID + " INTEGER,"
            + MAT_NAME + " TEXT," + MAT_INTRODUCTION_DATE + " DATETIME,"
            + MAT_DISCONTINUATION_DATE + " DATETIME," + MAT_COMMENT + " TEXT,"
            + MAT_FILE_URL + " TEXT," + MAT_FILE_THUMB_URL + " TEXT,"
            + MAT_FILE_TYPE + " TEXT," + MAT_FILE_SIZE + " INTEGER,"
            + MAT_STATUS + " INTEGER" + ")";

    /**
     * Twenty-nine columns, in the same order in which createUser binds values 1 to 29.
     */
    private static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER
            + "(" + USE_DELEGATE_ID + " INTEGER PRIMARY KEY," + USE_NAME + " TEXT,"
            + USE_LAST_NAME + " TEXT," + USE_ID_GROUP + " INTEGER,"
            + USE_ID_TITLE + " INTEGER," + USE_ID_DEGREE + " INTEGER,"
            + USE_DEPT + " TEXT," + USE_INSTITUTION + " TEXT,"
            + USE_ADDRESS1 + " TEXT," + USE_ADDRESS2 + " TEXT,"
            + USE_ZIP + " TEXT," + USE_CITY + " TEXT,"
            + USE_STATE + " TEXT," + USE_ID_COUNTRY + " INTEGER,"
            + USE_EMAIL + " TEXT," + USE_CERTIFICATE + " TEXT,"
            + USE_BADGE + " INTEGER," + USE_ID_PAYMENT + " INTEGER,"
            + USE_ID_TRANSACTION + " TEXT," + USE_IS_REGISTERED + " INTEGER,"
            + USE_DATE + " TEXT," + USE_RFID + " TEXT,"
            + USE_VISIT_SHIRE + " INTEGER," + USE_VISIT_DKE + " INTEGER,"
            + USE_VISIT_DSA + " INTEGER," + USE_IS_ERA_MEMBER + " INTEGER,"
            + USE_VISIT_SHS + " INTEGER," + USE_VISIT_APP + " INTEGER,"
            + USE_REG_EMATS + " INTEGER" + ")";

    /**
     * IF NOT EXISTS makes createMyTimeline harmless to repeat: an existing timeline table and its
     * rows are left untouched.
     */
    private static final String CREATE_TABLE_MY_TIMELINE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_MY_TIMELINE + "(" + MYT_MY_TIMELINE_ID_ + " INTEGER PRIMARY KEY,"
            + MYT_TALK_ID + " INTEGER,"
            + MYT_START_TIME + " DATETIME" + ")";

    /**
     * IF NOT EXISTS keeps the rows of an existing orders table when createOrders runs again.
     */
    private static final String CREATE_TABLE_ORDERS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_ORDERS + "(" + ORD_ORDER_ID + " INTEGER PRIMARY KEY,"
            + ORD_TALK_ID + " INTEGER" + ")";

    /**
     * IF NOT EXISTS keeps existing library rows when createLibrary runs again.
     */
    private static final String CREATE_TABLE_LIBRARY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_LIBRARY + "(" + LIB_LIBRARY_ID + " INTEGER PRIMARY KEY,"
            + LIB_ORDER_ID + " INTEGER,"
            + LIB_TALK_ID + " INTEGER" + ")";

    private int sess_id;

    // SQL conditions used by the schedule filters
    private String filterD1 = "strftime('%d-%m', start_time) = '31-05'";
    private String filterD2 = "strftime('%d-%m', start_time) = '01-06'";
    private String filterD3 = "strftime('%d-%m', start_time) = '02-06'";
    private String filterD4 = "strftime('%d-%m', start_time) = '03-06'";
    /**
     * SQL fragment for the Lecture choice: oral sessions with a non-empty session link. It is
     * placed unparenthesised between ORs, which still groups correctly because AND binds tighter
     * than OR.
     */
    private String itemLecture = " type = 'oral'  AND (link != '' AND link != 'null')";
    /**
     * SQL fragment for the Industry symposium choice. It uses id 9, the id reloadSessions names as
     * the industrial symposium category.
     */
    private String itemSymposium = " category_id = 9";
    /**
     * SQL fragment for the Poster choice. It is the same condition getPosterSessions and
     * filterPosterSessions use.
     */
    private String itemPoster = " type = 'poster'";

    /**
     * Opened by a field initializer, which Java runs after the super constructor call, so the
     * helper already has its name and version. Because onCreate is empty, a new database file has
     * no tables until a reload or create method runs. Every method shares this handle;
     * isTableExisting may replace it with a readable one.
     */
    public SQLiteDatabase db = this.getWritableDatabase();

    /**
     * Passes the database name and version 1 to SQLiteOpenHelper, with no cursor factory. The db
     * field initializer then opens the file.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Left empty: tables are made on demand by the reload and create methods, not when the
     * database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Does nothing, so a change of DATABASE_VERSION would not alter any existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Creates the timeline table when it is missing, then closes db. addToTimeline and the
     * timeline readers fail on a missing table until this has run.
     */
    public void createMyTimeline() {
        db.execSQL(CREATE_TABLE_MY_TIMELINE);
        db.close();
    }

    /**
     * Creates the orders table when it is missing, then closes db. Needed before addToOrders,
     * getAllOrders or areThereOrders, and again after deleteOrders.
     */
    public void createOrders() {
        db.execSQL(CREATE_TABLE_ORDERS);
        db.close();

    }

    /**
     * Creates the library table when it is missing, then closes db. Needed before addToLibrary and
     * the library readers.
     */
    public void createLibrary() {
        db.execSQL(CREATE_TABLE_LIBRARY);
        db.close();

    }

    /**
     * Replaces the exhibitors table with the given list. The table is dropped and recreated, then
     * each exhibitor is inserted through one compiled statement inside one transaction. If any
     * insert throws, for example when bindString receives a null description, the transaction
     * rolls back and the recreated table stays empty; the error is only logged. db stays open
     * afterwards.
     */
    public void reloadExhibitors(ArrayList<Exhibitors> exhibitors) {
        String[] exhibitor_keys = {EXH_EXHIBITOR_ID, EXH_DESCRIPTION, EXH_LOGO,
                EXH_NAME, EXH_BOOTH, EXH_WEBSITE, EXH_ACTIVE};

        // Built from the same column list as the CREATE below, so bind index n lands in column n.
        String INSERT_QUERY = createInsert(TABLE_EXHIBITORS, exhibitor_keys);

        // The drop and create run outside the transaction, so a rollback later does not undo them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXHIBITORS);
        db.execSQL("CREATE TABLE " + TABLE_EXHIBITORS + "(" + EXH_EXHIBITOR_ID + " INTEGER PRIMARY KEY,"
                + EXH_DESCRIPTION + " TEXT," + EXH_LOGO + " TEXT,"
                + EXH_NAME + " TEXT,"+ EXH_BOOTH + " TEXT,"
                + EXH_WEBSITE + " TEXT,"+ EXH_ACTIVE + " INTEGER" + ")");

        // Compiled only after the CREATE, because SQLite resolves the table when the statement is
        // compiled, and the old table was just dropped.
        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        // One transaction for all rows turns the bulk insert into a single commit instead of one
        // commit per row.
        db.beginTransaction();

        try {
            // to set all values and execute
            for (Exhibitors thisExhibitor : exhibitors) {
                // Clears the previous exhibitor's values before the next one is bound.
                stmt.clearBindings();
                // Numbers are bound as text. The INTEGER column affinity stores "12" as the
                // integer 12.
                stmt.bindString(1, String.valueOf(thisExhibitor.getExhibitor_id()));
                stmt.bindString(2, thisExhibitor.getDescription());
                stmt.bindString(3, thisExhibitor.getLogo());
                stmt.bindString(4, thisExhibitor.getName());
                stmt.bindString(5, thisExhibitor.getBooth());
                stmt.bindString(6, thisExhibitor.getWebsite());
                stmt.bindString(7, String.valueOf(thisExhibitor.getActive()));
                stmt.execute();
            }
            // Marks the transaction for commit. It is not reached when an insert throws, so
            // endTransaction then rolls back.
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Exhibitors Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Exhibitor Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran. It also
            // runs after the catch block.
            db.endTransaction();
        }

    }

    /**
     * Same drop, recreate and bulk-insert pattern as reloadExhibitors, for speaker id, name and
     * last name.
     */
    public void reloadSpeakers(ArrayList<Speakers> speakers) {
        String[] speaker_keys = {SPE_SPEAKER_ID, SPE_NAME,
                SPE_LAST_NAME};

        String INSERT_QUERY = createInsert(TABLE_SPEAKERS, speaker_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKERS);
        db.execSQL("CREATE TABLE " + TABLE_SPEAKERS + "(" + SPE_SPEAKER_ID + " INTEGER PRIMARY KEY,"
                + SPE_NAME + " TEXT," + SPE_LAST_NAME + " TEXT" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Speakers thisSpeaker : speakers) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisSpeaker.getSpeaker_id()));
                stmt.bindString(2, thisSpeaker.getName());
                stmt.bindString(3, thisSpeaker.getLast_name());
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Speakers Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Speakers Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the sessions table like reloadExhibitors. It also fills in a category name for
     * sessions whose category text is empty or the literal 'null'.
     */
    public void reloadSessions(ArrayList<Sessions> sessions) {
        String[] sessions_keys = {SES_SESSION_ID, SES_VENUE_ID,
                SES_START_TIME, SES_END_TIME, SES_NAME, SES_KEYWORDS, SES_CATEGORY,
                SES_CATEGORY_ID, SES_LINK, SES_TYPE};

        String INSERT_QUERY = createInsert(TABLE_SESSIONS, sessions_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSIONS);
        db.execSQL("CREATE TABLE " + TABLE_SESSIONS + "(" + SES_SESSION_ID + " INTEGER PRIMARY KEY,"
                + SES_VENUE_ID + " INTEGER," + SES_START_TIME + " DATETIME,"
                + SES_END_TIME + " DATETIME," + SES_NAME + " TEXT,"
                + SES_KEYWORDS + " TEXT," + SES_CATEGORY + " TEXT,"
                + SES_CATEGORY_ID + " INTEGER," + SES_LINK + " TEXT," + SES_TYPE + " TEXT" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Sessions thisSession : sessions) {
                stmt.clearBindings();
                // The category text as received. It is replaced below only when it is blank or
                // 'null' and the id is 1 to 9; otherwise it is kept, so a blank category with id 0
                // is stored blank.
                String theCategory = thisSession.getCategory();

                // fall back to a category name derived from the category id
                if (thisSession.getCategory().equals("") || thisSession.getCategory().equals("null")) {

                    // Example: category '' with category_id 2 is stored as 'Kidney
                    // Transplantation', and category 'null' with id 9 becomes 'Industrial
                    // Symposium'.
                    if (thisSession.getCategory_id() == 1) {
                        theCategory = "Hereditary disorders, development, pregnancy, paediatrics";
                    } else if (thisSession.getCategory_id() == 2) {
                        theCategory = "Kidney Transplantation";
                    } else if (thisSession.getCategory_id() == 3) {
                        theCategory = "Fluids, electrolytes, tubular transport, physiology and renal regeneration";
                    } else if (thisSession.getCategory_id() == 4) {
                        theCategory = "Glomerular diseases and clinical nephrology from basic science to therapy";
                    } else if (thisSession.getCategory_id() == 5) {
                        theCategory = "Acute Kidney Injury: Pathophysiology and critical care";
                    } else if (thisSession.getCategory_id() == 6) {
                        theCategory = "Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression";
                    } else if (thisSession.getCategory_id() == 7) {
                        theCategory = "Hypertension, vascular diseases";
                    } else if (thisSession.getCategory_id() == 8) {
                        theCategory = "End Stage Kidney  Disease and Dialysis";
                    } else if (thisSession.getCategory_id() == 9) {
                        theCategory = "Industrial Symposium";
                    }
                }

                // Bind indexes 1 to 10 follow sessions_keys. getAllSessions relies on the same
                // positions when it reads rows back.
                stmt.bindString(1, String.valueOf(thisSession.getSession_id()));
                stmt.bindString(2, String.valueOf(thisSession.getVenue_id()));
                stmt.bindString(3, thisSession.getStart_time());
                stmt.bindString(4, thisSession.getEnd_time());
                stmt.bindString(5, thisSession.getName());
                stmt.bindString(6, thisSession.getKeywords());
                // The possibly derived category name is bound here, while column 8 keeps the
                // original id.
                stmt.bindString(7, theCategory);
                stmt.bindString(8, String.valueOf(thisSession.getCategory_id()));
                stmt.bindString(9, thisSession.getLink());
                stmt.bindString(10, thisSession.getType());
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Sessions Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Sessions Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the talks table with the given list, binding fourteen values per talk in the order
     * of talks_keys. Numeric fields go in as text and are converted by column affinity.
     */
    public void reloadTalks(ArrayList<Talks> talks) {
        String[] talks_keys = {TLK_TALK_ID, TLK_SPONSOR_BANNER_URL,
                TLK_ORDER_NO, TLK_START_TIME, TLK_END_TIME, TLK_SPEAKER_ID,
                TLK_SESSION_ID, TLK_TITLE, TLK_AVAILABLE_AS_EMAT, TLK_AVAILABLE_NDT,
                TLK_TYPE, TLK_SHIRE_INTEREST, TLK_SLIDE_CODE, TLK_WEBCAST_CODE};

        String INSERT_QUERY = createInsert(TABLE_TALKS, talks_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TALKS);
        db.execSQL("CREATE TABLE " + TABLE_TALKS + "(" + TLK_TALK_ID + " INTEGER PRIMARY KEY,"
                + TLK_SPONSOR_BANNER_URL + " TEXT," + TLK_ORDER_NO + " TEXT,"
                + TLK_START_TIME + " DATETIME," + TLK_END_TIME + " DATETIME,"
                + TLK_SPEAKER_ID + " INTEGER," + TLK_SESSION_ID + " INTEGER,"
                + TLK_TITLE + " TEXT," + TLK_AVAILABLE_AS_EMAT + " INTEGER,"
                + TLK_AVAILABLE_NDT + " INTEGER," + TLK_TYPE + " TEXT,"
                + TLK_SHIRE_INTEREST + " INTEGER," + TLK_SLIDE_CODE + " TEXT,"
                + TLK_WEBCAST_CODE + " TEXT" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Talks thisTalk : talks) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisTalk.getTalk_id()));
                stmt.bindString(2, thisTalk.getSponsor_banner_url());
                // order_no goes into a TEXT column and stays text, such as '3'. Readers convert it
                // back with getInt.
                stmt.bindString(3, String.valueOf(thisTalk.getOrder_no()));
                stmt.bindString(4, thisTalk.getStart_time());
                stmt.bindString(5, thisTalk.getEnd_time());
                stmt.bindString(6, String.valueOf(thisTalk.getSpeaker_id()));
                stmt.bindString(7, String.valueOf(thisTalk.getSession_id()));
                stmt.bindString(8, thisTalk.getTitle());
                stmt.bindString(9, String.valueOf(thisTalk.getAvailable_as_emat()));
                stmt.bindString(10, String.valueOf(thisTalk.getAvailable_ndt()));
                stmt.bindString(11, thisTalk.getType());
                stmt.bindString(12, String.valueOf(thisTalk.getShire_interest()));
                stmt.bindString(13, thisTalk.getSlide_code());
                stmt.bindString(14, thisTalk.getWebcast_code());
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Talks Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Talks Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the venues table. Capacity, coordinates and is_room are turned into text with
     * String.valueOf and written into TEXT columns.
     */
    public void reloadVenues(ArrayList<Venues> venues) {
        String[] venue_keys = {VEN_VENUE_ID, VEN_NAME, VEN_CAPACITY,
                VEN_LONGITUDE, VEN_LATITUDE, VEN_IS_ROOM};

        String INSERT_QUERY = createInsert(TABLE_VENUES, venue_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VENUES);
        db.execSQL("CREATE TABLE " + TABLE_VENUES + "(" + VEN_VENUE_ID + " INTEGER PRIMARY KEY,"
                + VEN_NAME + " TEXT," + VEN_CAPACITY + " TEXT,"
                + VEN_LONGITUDE + " TEXT," + VEN_LATITUDE + " TEXT,"
                + VEN_IS_ROOM + " TEXT" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Venues thisVenue : venues) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisVenue.getVenue_id()));
                stmt.bindString(2, thisVenue.getName());
                // String.valueOf turns a float such as 4.5f into "4.5", which getFloat parses back
                // on read.
                stmt.bindString(3, String.valueOf(thisVenue.getCapacity()));
                stmt.bindString(4, String.valueOf(thisVenue.getLongitude()));
                stmt.bindString(5, String.valueOf(thisVenue.getLatitude()));
                stmt.bindString(6, String.valueOf(thisVenue.getIs_room()));
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Venues Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Venues Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the booths table. Coordinates are kept as text, and exhibitor_id is stored as text
     * as well.
     */
    public void reloadBooths(ArrayList<Booths> booths) {
        String[] booth_keys = {BOO_BOOTH_ID, BOO_COORD_X,
                BOO_COORD_Y, BOO_EXHIBITOR_ID, BOO_NAME};

        String INSERT_QUERY = createInsert(TABLE_BOOTHS, booth_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOTHS);
        db.execSQL("CREATE TABLE " + TABLE_BOOTHS + "(" + BOO_BOOTH_ID + " INTEGER PRIMARY KEY,"
                + BOO_COORD_X + " TEXT," + BOO_COORD_Y + " TEXT,"
                + BOO_EXHIBITOR_ID + " TEXT," + BOO_NAME + " TEXT" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Booths thisBooth : booths) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisBooth.getBooth_id()));
                stmt.bindString(2, thisBooth.getCoord_x());
                stmt.bindString(3, thisBooth.getCoord_y());
                // The exhibitor id is stored as text, which is why getAllBoothsByExhibitor's
                // integer literal is given text affinity before the comparison.
                stmt.bindString(4, String.valueOf(thisBooth.getExhibitor_id()));
                stmt.bindString(5, thisBooth.getName());
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Booths Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Booths Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the materials table. The two dates are bound as text into DATETIME columns, and
     * file size and status as text into INTEGER columns.
     */
    public void reloadMaterials(ArrayList<Materials> materials) {
        String[] material_keys = {MAT_MATERIAL_ID, MAT_TALK_ID,
                MAT_NAME, MAT_INTRODUCTION_DATE, MAT_DISCONTINUATION_DATE,
                MAT_COMMENT, MAT_FILE_URL, MAT_FILE_THUMB_URL,
                MAT_FILE_TYPE, MAT_FILE_SIZE, MAT_STATUS};

        String INSERT_QUERY = createInsert(TABLE_MATERIALS, material_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATERIALS);
        db.execSQL("CREATE TABLE " + TABLE_MATERIALS + "(" + MAT_MATERIAL_ID + " INTEGER PRIMARY KEY,"
                + MAT_TALK_ID + " INTEGER," + MAT_NAME + " TEXT,"
                + MAT_INTRODUCTION_DATE + " DATETIME," + MAT_DISCONTINUATION_DATE + " DATETIME,"
                + MAT_COMMENT + " TEXT," + MAT_FILE_URL + " TEXT,"
                + MAT_FILE_THUMB_URL + " TEXT," + MAT_FILE_TYPE + " TEXT,"
                + MAT_FILE_SIZE + " INTEGER," + MAT_STATUS + " INTEGER" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Materials thisMaterial : materials) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisMaterial.getMaterial_id()));
                stmt.bindString(2, String.valueOf(thisMaterial.getTalk_id()));
                stmt.bindString(3, thisMaterial.getName());
                stmt.bindString(4, thisMaterial.getIntroduction_date());
                stmt.bindString(5, thisMaterial.getDiscontinuation_date());
                stmt.bindString(6, thisMaterial.getComment());
                stmt.bindString(7, thisMaterial.getFile_url());
                stmt.bindString(8, thisMaterial.getFile_thumb_url());
                stmt.bindString(9, thisMaterial.getFile_type());
                stmt.bindString(10, String.valueOf(thisMaterial.getFile_size()));
                stmt.bindString(11, String.valueOf(thisMaterial.getStatus()));
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Materials Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Materials Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the user table with the given list, using the same drop, recreate and transaction
     * pattern as the reload methods. Any earlier user row is discarded, including edits made
     * through updateUser or changeUserEmail.
     */
    public void createUser(ArrayList<User> user_data) {
        String[] user_keys = {USE_DELEGATE_ID, USE_NAME, USE_LAST_NAME,
                USE_ID_GROUP, USE_ID_TITLE, USE_ID_DEGREE,
                USE_DEPT, USE_INSTITUTION, USE_ADDRESS1,
                USE_ADDRESS2, USE_ZIP, USE_CITY,
                USE_STATE, USE_ID_COUNTRY, USE_EMAIL, USE_CERTIFICATE,
                USE_BADGE, USE_ID_PAYMENT, USE_ID_TRANSACTION, USE_IS_REGISTERED,
                USE_DATE, USE_RFID, USE_VISIT_SHIRE, USE_VISIT_DKE, USE_VISIT_DSA,
                USE_IS_ERA_MEMBER, USE_VISIT_SHS, USE_VISIT_APP, USE_REG_EMATS};

        String INSERT_QUERY = createInsert(TABLE_USER, user_keys);

        // Dropping first means a repeated call neither fails on an existing table nor collides
        // with an existing delegate_id key.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("CREATE TABLE " + TABLE_USER + "(" + USE_DELEGATE_ID + " INTEGER PRIMARY KEY,"
                + USE_NAME + " TEXT," + USE_LAST_NAME + " TEXT,"
                + USE_ID_GROUP + " INTEGER," + USE_ID_TITLE + " INTEGER,"
                + USE_ID_DEGREE + " INTEGER," + USE_DEPT + " TEXT,"
                + USE_INSTITUTION + " TEXT," + USE_ADDRESS1 + " TEXT,"
                + USE_ADDRESS2 + " TEXT," + USE_ZIP + " TEXT,"
                + USE_CITY + " TEXT," + USE_STATE + " TEXT,"
                + USE_ID_COUNTRY + " INTEGER," + USE_EMAIL + " TEXT,"
                + USE_CERTIFICATE + " TEXT," + USE_BADGE + " INTEGER,"
                + USE_ID_PAYMENT + " INTEGER," + USE_ID_TRANSACTION + " TEXT,"
                + USE_IS_REGISTERED + " INTEGER," + USE_DATE + " TEXT,"
                + USE_RFID + " TEXT," + USE_VISIT_SHIRE + " INTEGER,"
                + USE_VISIT_DKE + " INTEGER," + USE_VISIT_DSA + " INTEGER,"
                + USE_IS_ERA_MEMBER + " INTEGER," + USE_VISIT_SHS + " INTEGER,"
                + USE_VISIT_APP + " INTEGER," + USE_REG_EMATS + " INTEGER" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (User thisUser : user_data) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisUser.getDelegate_id()));
                stmt.bindString(2, thisUser.getName());
                stmt.bindString(3, thisUser.getLast_name());
                stmt.bindString(4, String.valueOf(thisUser.getId_group()));
                stmt.bindString(5, String.valueOf(thisUser.getId_title()));
                stmt.bindString(6, String.valueOf(thisUser.getId_degree()));
                stmt.bindString(7, thisUser.getDept());
                stmt.bindString(8, thisUser.getInstitution());
                stmt.bindString(9, thisUser.getAddress1());
                stmt.bindString(10, thisUser.getAddress2());
                stmt.bindString(11, String.valueOf(thisUser.getZip()));
                stmt.bindString(12, thisUser.getCity());
                stmt.bindString(13, thisUser.getState());
                stmt.bindString(14, String.valueOf(thisUser.getId_country()));
                stmt.bindString(15, thisUser.getEmail());
                stmt.bindString(16, thisUser.getCertificate());
                stmt.bindString(17, String.valueOf(thisUser.getBadge()));
                stmt.bindString(18, String.valueOf(thisUser.getId_payment()));
                stmt.bindString(19, thisUser.getId_transaction());
                stmt.bindString(20, String.valueOf(thisUser.getIs_registered()));
                stmt.bindString(21, thisUser.getDate());
                stmt.bindString(22, thisUser.getRfid());
                stmt.bindString(23, String.valueOf(thisUser.getVisit_shire()));
                stmt.bindString(24, String.valueOf(thisUser.getVisit_dke()));
                stmt.bindString(25, String.valueOf(thisUser.getVisit_dsa()));
                stmt.bindString(26, String.valueOf(thisUser.getIs_era_member()));
                stmt.bindString(27, String.valueOf(thisUser.getVisit_shs()));
                stmt.bindString(28, String.valueOf(thisUser.getVisit_app()));
                stmt.bindString(29, String.valueOf(thisUser.getReg_emats()));
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: User Table created Successfully.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: User Table creation Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Writes the four editable profile fields of the row whose delegate_id matches, then closes
     * db. The result is true whenever update throws nothing, including when no row has that id,
     * because the count that update returns is not checked.
     */
    public boolean updateUser(String new_name, String new_last_name, String new_institution,
                              String new_city, int delegate_id) {

        boolean didUpdate;

        try {
            ContentValues newUserData = new ContentValues();

            newUserData.put(USE_NAME, new_name);
            newUserData.put(USE_LAST_NAME, new_last_name);
            newUserData.put(USE_INSTITUTION, new_institution);
            newUserData.put(USE_CITY, new_city);

            // delegate_id is an int, so concatenating it into the WHERE clause yields only digits
            // and possibly a minus sign.
            db.update(TABLE_USER, newUserData, USE_DELEGATE_ID + " = " + delegate_id, null);

            db.close();

            didUpdate = true;

        } catch (Exception e) {
            e.printStackTrace();
            didUpdate = false;
        }

        return didUpdate;
    }

    /**
     * Returns the email of the first user row and closes db. The table must hold at least one row:
     * on an empty table moveToNext returns false and getString throws
     * CursorIndexOutOfBoundsException.
     */
    public String getUserEmail(){
        Cursor cursor = db.rawQuery("SELECT email FROM " + TABLE_USER, null);

        cursor.moveToNext();

        String user_email = cursor.getString(0);

        db.close();

        return user_email;
    }

    /**
     * Like updateUser but for the email column only. Returns true unless update throws.
     */
    public boolean changeUserEmail(String new_email, int delegate_id) {

        boolean didUpdate;

        try {
            ContentValues newUserData = new ContentValues();

            newUserData.put(USE_EMAIL, new_email);

            db.update(TABLE_USER, newUserData, USE_DELEGATE_ID + " = " + delegate_id, null);

            db.close();

            didUpdate = true;

        } catch (Exception e) {
            e.printStackTrace();
            didUpdate = false;
        }

        return didUpdate;
    }

    /**
     * Reads every user row, looking columns up by name, so column order does not matter here. Logs
     * the list, closes db and returns an empty list for an empty table.
     */
    public ArrayList<User> getUserData() {

        ArrayList<User> user_data = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_USER;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                User theUser = new User();

                theUser.setDelegate_id(cursor.getInt(cursor.getColumnIndex(USE_DELEGATE_ID)));
                theUser.setName(cursor.getString(cursor.getColumnIndex(USE_NAME)));
                theUser.setLast_name(cursor.getString(cursor.getColumnIndex(USE_LAST_NAME)));
                theUser.setId_group(cursor.getInt(cursor.getColumnIndex(USE_ID_GROUP)));
                theUser.setId_title(cursor.getInt(cursor.getColumnIndex(USE_ID_TITLE)));
                theUser.setId_degree(cursor.getInt(cursor.getColumnIndex(USE_ID_DEGREE)));
                theUser.setDept(cursor.getString(cursor.getColumnIndex(USE_DEPT)));
                theUser.setInstitution(cursor.getString(cursor.getColumnIndex(USE_INSTITUTION)));
                theUser.setAddress1(cursor.getString(cursor.getColumnIndex(USE_ADDRESS1)));
                theUser.setAddress2(cursor.getString(cursor.getColumnIndex(USE_ADDRESS2)));
                theUser.setZip(cursor.getString(cursor.getColumnIndex(USE_ZIP)));
                theUser.setCity(cursor.getString(cursor.getColumnIndex(USE_CITY)));
                theUser.setState(cursor.getString(cursor.getColumnIndex(USE_STATE)));
                theUser.setId_country(cursor.getInt(cursor.getColumnIndex(USE_ID_COUNTRY)));
                theUser.setEmail(cursor.getString(cursor.getColumnIndex(USE_EMAIL)));
                theUser.setCertificate(cursor.getString(cursor.getColumnIndex(USE_CERTIFICATE)));
                theUser.setBadge(cursor.getInt(cursor.getColumnIndex(USE_BADGE)));
                theUser.setId_payment(cursor.getInt(cursor.getColumnIndex(USE_ID_PAYMENT)));
                theUser.setId_transaction(cursor.getString(cursor.getColumnIndex(USE_ID_TRANSACTION)));
                theUser.setIs_registered(cursor.getInt(cursor.getColumnIndex(USE_IS_REGISTERED)));
                theUser.setDate(cursor.getString(cursor.getColumnIndex(USE_DATE)));
                theUser.setRfid(cursor.getString(cursor.getColumnIndex(USE_RFID)));
                theUser.setVisit_shire(cursor.getInt(cursor.getColumnIndex(USE_VISIT_SHIRE)));
                theUser.setVisit_dke(cursor.getInt(cursor.getColumnIndex(USE_VISIT_DKE)));
                theUser.setVisit_dsa(cursor.getInt(cursor.getColumnIndex(USE_VISIT_DSA)));
                theUser.setIs_era_member(cursor.getInt(cursor.getColumnIndex(USE_IS_ERA_MEMBER)));
                theUser.setVisit_shs(cursor.getInt(cursor.getColumnIndex(USE_VISIT_SHS)));
                theUser.setVisit_app(cursor.getInt(cursor.getColumnIndex(USE_VISIT_APP)));
                theUser.setReg_emats(cursor.getInt(cursor.getColumnIndex(USE_REG_EMATS)));

                user_data.add(theUser);

            } while (cursor.moveToNext());
        }

        Log.d(DB_LOG, user_data.toString());

        db.close();

        return user_data;
    }

    /**
     * Replaces the hostesses table. The three permission values go into INT columns, and
     * getAllHostesses reads them back by position.
     */
    public void reloadHostesses(ArrayList<Hostesses> hostesses) {
        String[] hostess_keys = {HOS_HOSTESS_ID, HOS_NAME,
                HOS_LAST_NAME, HOS_CAN_USE_LSA, HOS_CAN_USE_READER_APP,
                HOS_CAN_USE_SERVICE_APP};

        String INSERT_QUERY = createInsert(TABLE_HOSTESSES, hostess_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOSTESSES);
        db.execSQL("CREATE TABLE " + TABLE_HOSTESSES + "(" + HOS_HOSTESS_ID + " INTEGER PRIMARY KEY,"
                + HOS_NAME + " TEXT," + HOS_LAST_NAME + " TEXT,"
                + HOS_CAN_USE_LSA + " INT," + HOS_CAN_USE_READER_APP + " INT,"
                + HOS_CAN_USE_SERVICE_APP + " INT"+ ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Hostesses thisHostess : hostesses) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisHostess.getHostess_id()));
                stmt.bindString(2, thisHostess.getName());
                stmt.bindString(3, thisHostess.getLast_name());
                stmt.bindString(4, String.valueOf(thisHostess.getCan_use_lsa()));
                stmt.bindString(5, String.valueOf(thisHostess.getCan_use_reader_app()));
                stmt.bindString(6, String.valueOf(thisHostess.getCan_use_service_app()));
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Hostesses Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Hostesses Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Replaces the countries table. The value from getCode() is stored in the area_code column.
     */
    public void reloadCountries(ArrayList<Countries> countries) {
        String[] country_keys = {COU_COUNTRY_ID, COU_NAME, COU_AREA,
                COU_COUNTRY_CODE};

        String INSERT_QUERY = createInsert(TABLE_COUNTRIES, country_keys);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRIES);
        db.execSQL("CREATE TABLE " + TABLE_COUNTRIES + "(" + COU_COUNTRY_ID + " INTEGER PRIMARY KEY,"
                + COU_NAME + " TEXT," + COU_AREA + " TEXT,"
                + COU_COUNTRY_CODE + " TEXT" + ")");

        SQLiteStatement stmt = db.compileStatement(INSERT_QUERY);

        db.beginTransaction();

        try {
            // to set all values and execute
            for (Countries thisCountry : countries) {
                stmt.clearBindings();
                stmt.bindString(1, String.valueOf(thisCountry.getCountry_id()));
                stmt.bindString(2, thisCountry.getName());
                stmt.bindString(3, thisCountry.getArea());
                stmt.bindString(4, thisCountry.getCode());
                stmt.execute();
            }
            db.setTransactionSuccessful();
            Log.d("EDTA", "DB: Insert Countries Successful.");
        } catch (Exception e) {
            Log.d("EDTA", "DB: Insert Countries Failed.");
            Log.d("EDTA", e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Lists exhibitors for display. The query groups rows by name, so exhibitors sharing a name
     * come back as one row. Rows whose active value is 0 are skipped in Java rather than in SQL.
     * Closes db.
     */
    public ArrayList<Exhibitors> getAllExhibitors() {
        // create a list
        ArrayList<Exhibitors> exhibitors = new ArrayList<Exhibitors>();

        // The arguments are: distinct true, no selection, group by name, and no having, order or
        // limit.
        Cursor cursor = db.query(true, TABLE_EXHIBITORS, new String[]{EXH_EXHIBITOR_ID, EXH_LOGO,
                        EXH_NAME, EXH_DESCRIPTION, EXH_BOOTH, EXH_WEBSITE, EXH_ACTIVE}, null,
                null, EXH_NAME, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // only active exhibitors are listed
                if (cursor.getInt(cursor.getColumnIndex(EXH_ACTIVE)) != 0) {
                    Exhibitors theExhibitor = new Exhibitors();

                    theExhibitor.setExhibitor_id(cursor.getInt(cursor.getColumnIndex(EXH_EXHIBITOR_ID)));
                    theExhibitor.setLogo(cursor.getString(cursor.getColumnIndex(EXH_LOGO)));
                    theExhibitor.setName(cursor.getString(cursor.getColumnIndex(EXH_NAME)));
                    theExhibitor.setDescription(cursor.getString(cursor.getColumnIndex(EXH_DESCRIPTION)));
                    theExhibitor.setBooth(cursor.getString(cursor.getColumnIndex(EXH_BOOTH)));
                    theExhibitor.setWebsite(cursor.getString(cursor.getColumnIndex(EXH_WEBSITE)));
                    theExhibitor.setActive(cursor.getInt(cursor.getColumnIndex(EXH_ACTIVE)));

                    exhibitors.add(theExhibitor);
                }
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning exhibitors list
        return exhibitors;
    }

    /**
     * Fetches the row with the given id without the active check that getAllExhibitors applies,
     * and leaves the active field of the returned object unset. Returns an empty list when no row
     * matches; closes db.
     */
    public ArrayList<Exhibitors> getThatExhibitor(int exhibitor_id) {
        // create a list
        ArrayList<Exhibitors> exhibitors = new ArrayList<Exhibitors>();
        String query = "SELECT * FROM " + TABLE_EXHIBITORS + " WHERE " + EXH_EXHIBITOR_ID + " = " + exhibitor_id;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Exhibitors theExhibitor = new Exhibitors();

                theExhibitor.setExhibitor_id(cursor.getInt(cursor.getColumnIndex(EXH_EXHIBITOR_ID)));
                theExhibitor.setLogo(cursor.getString(cursor.getColumnIndex(EXH_LOGO)));
                theExhibitor.setName(cursor.getString(cursor.getColumnIndex(EXH_NAME)));
                theExhibitor.setDescription(cursor.getString(cursor.getColumnIndex(EXH_DESCRIPTION)));
                theExhibitor.setBooth(cursor.getString(cursor.getColumnIndex(EXH_BOOTH)));
                theExhibitor.setWebsite(cursor.getString(cursor.getColumnIndex(EXH_WEBSITE)));

                exhibitors.add(theExhibitor);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning list
        return exhibitors;
    }

    /**
     * Lists one exhibitor's booths sorted by booth name, logs them and closes db.
     */
    public ArrayList<Booths> getAllBoothsByExhibitor(int exhibitor_id) {
        // create a list
        ArrayList<Booths> booths = new ArrayList<Booths>();
        // exhibitor_id is a TEXT column, so SQLite gives the integer literal text affinity, and 5
        // matches the stored '5'.
        String query = "SELECT * FROM " + TABLE_BOOTHS + " WHERE " + BOO_EXHIBITOR_ID + " = " + exhibitor_id + " ORDER BY " + BOO_NAME;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Booths theBooth = new Booths();

                // Reads by position, relying on the booths column order booth_id, coord_x,
                // coord_y, exhibitor_id, name. booth_id comes back as text and is parsed.
                theBooth.setBooth_id(Integer.parseInt(cursor.getString(0)));
                theBooth.setCoord_x(cursor.getString(1));
                theBooth.setCoord_y(cursor.getString(2));
                theBooth.setExhibitor_id(cursor.getInt(3));
                theBooth.setName(cursor.getString(4));

                booths.add(theBooth);
            }
            while (cursor.moveToNext());
        }
        Log.d(DB_LOG, booths.toString());

        // close the database
        db.close();
        // returning booths list
        return booths;
    }

    /**
     * Returns all speakers ordered by last name, or an empty list for an empty table. Closes db.
     */
    public ArrayList<Speakers> getAllSpeakers() {
        // create a list
        ArrayList<Speakers> speakers = new ArrayList<Speakers>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_SPEAKERS + " ORDER BY " + SPE_LAST_NAME;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Speakers theSpeaker = new Speakers();

                theSpeaker.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(SPE_SPEAKER_ID)));
                theSpeaker.setName(cursor.getString(cursor.getColumnIndex(SPE_NAME)));
                theSpeaker.setLast_name(cursor.getString(cursor.getColumnIndex(SPE_LAST_NAME)));

                speakers.add(theSpeaker);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning speakers list
        return speakers;
    }

    /**
     * Counts one speaker's talks that are not chair rows. getCount reports every row of the result
     * wherever the cursor stands. A talk whose type is NULL is not counted, because NULL !=
     * 'chair' is not true in SQL. Closes db.
     */
    public int getPresentationsCount(int speaker_id) {

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TALKS + " WHERE "
                + TLK_SPEAKER_ID + " = ? AND " + TLK_TYPE + " != 'chair'", new String[]{String.valueOf(speaker_id)});

        cursor.moveToNext();

        int presentations_no = cursor.getCount();

        db.close();

        return presentations_no;
    }

    /**
     * Returns the speaker with the given id as a one-element list, or an empty list. Closes db.
     */
    public ArrayList<Speakers> getThatSpeaker(int speaker_id) {
        // create a list
        ArrayList<Speakers> speakers = new ArrayList<Speakers>();
        String query = "SELECT * FROM " + TABLE_SPEAKERS + " WHERE " +
                SPE_SPEAKER_ID + " = " + speaker_id;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Speakers theSpeaker = new Speakers();

                theSpeaker.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(SPE_SPEAKER_ID)));
                theSpeaker.setName(cursor.getString(cursor.getColumnIndex(SPE_NAME)));
                theSpeaker.setLast_name(cursor.getString(cursor.getColumnIndex(SPE_LAST_NAME)));

                speakers.add(theSpeaker);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning speakers list
        return speakers;
    }

    /**
     * Searches speakers by parts of their names. The input is split on runs of whitespace, and
     * each word adds a name LIKE ? OR last_name LIKE ? pair; all pairs are joined with OR, so a
     * speaker matches when any word occurs in either column. An empty input keeps the unfiltered
     * query sorted by last name.
     */
    public ArrayList<Speakers> filterSpeakers(String searched_filter) {
        String[] searchFor = searched_filter.split("\\s+");

        int howMany = searchFor.length;

        // create a list
        ArrayList<Speakers> speakers = new ArrayList<Speakers>();

        String thisQueryFilter = "";
        List<String> queryArgs = new ArrayList<String>();
        String query = "SELECT * FROM " + TABLE_SPEAKERS + " ORDER BY " + SPE_LAST_NAME;

        // Example: 'ann smi' gives four clauses with arguments %ann%, %ann%, %smi%, %smi%.
        // SQLite's LIKE ignores ASCII case, so 'Smith' matches. A leading space yields an empty
        // first word, whose %% pattern matches every row.
        if (!searched_filter.equals("")) {
            try {
                // every search word has to match either the name or the last name
                for (int i = 0; i < howMany; i++) {
                    if (i == 0) {
                        thisQueryFilter = thisQueryFilter + USE_NAME + " LIKE ? OR " +
                                USE_LAST_NAME + " LIKE ?";
                    } else {
                        thisQueryFilter = thisQueryFilter + " OR " + USE_NAME + " LIKE ? OR " +
                                USE_LAST_NAME + " LIKE ?";
                    }
                    // Two identical arguments per word, one for each ? in the pair just appended.
                    // The argument order must follow the placeholders.
                    queryArgs.add("%" + searchFor[i] + "%");
                    queryArgs.add("%" + searchFor[i] + "%");
                }

                query = "SELECT * FROM " + TABLE_SPEAKERS + " WHERE " + thisQueryFilter + " ORDER BY " + SPE_LAST_NAME;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no search text queryArgs is empty, matching a query with no placeholders.
        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                Speakers theSpeaker = new Speakers();

                theSpeaker.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(SPE_SPEAKER_ID)));
                theSpeaker.setName(cursor.getString(cursor.getColumnIndex(SPE_NAME)));
                theSpeaker.setLast_name(cursor.getString(cursor.getColumnIndex(SPE_LAST_NAME)));

                speakers.add(theSpeaker);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning speakers list
        return speakers;
    }

    /**
     * Returns the speakers who have a chair talk row in the given session, then closes the cursor
     * and db. The LEFT JOIN behaves as an inner join because the WHERE tests b's columns, which
     * are NULL for speakers without a matching talk. A speaker with several chair rows in the
     * session appears once per row.
     */
    public ArrayList<Speakers> getThatChair(int session_id) {
        // create a list
        ArrayList<Speakers> speakers = new ArrayList<Speakers>();

        String chair_type = "chair";

        String query = "SELECT * FROM " + TABLE_SPEAKERS + " a LEFT JOIN " + TABLE_TALKS + " b ON a." +
                SPE_SPEAKER_ID + " = b." + TLK_SPEAKER_ID + " WHERE b." + TLK_SESSION_ID + " = " + session_id +
                " AND b." + TLK_TYPE + " = '" + chair_type + "' ";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Speakers theChair = new Speakers();

                theChair.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(SPE_SPEAKER_ID)));
                theChair.setName(cursor.getString(cursor.getColumnIndex(SPE_NAME)));
                theChair.setLast_name(cursor.getString(cursor.getColumnIndex(SPE_LAST_NAME)));

                speakers.add(theChair);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        db.close();
        // returning chairs list
        return speakers;
    }

    /**
     * Returns the venue with the given id as a list of at most one, since venue_id is the primary
     * key. Text columns are converted on read by getInt and getFloat. Closes db.
     */
    public ArrayList<Venues> getARoom(int venue_id) {
        // create a list
        ArrayList<Venues> venues = new ArrayList<Venues>();
        String query = "SELECT * FROM " + TABLE_VENUES +
                " WHERE " + VEN_VENUE_ID + " = " + venue_id;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Venues theVenue = new Venues();

                theVenue.setVenue_id(cursor.getInt(cursor.getColumnIndex(VEN_VENUE_ID)));
                theVenue.setName(cursor.getString(cursor.getColumnIndex(VEN_NAME)));
                theVenue.setCapacity(cursor.getInt(cursor.getColumnIndex(VEN_CAPACITY)));
                theVenue.setLongitude(cursor.getFloat(cursor.getColumnIndex(VEN_LONGITUDE)));
                theVenue.setLatitude(cursor.getFloat(cursor.getColumnIndex(VEN_LATITUDE)));
                theVenue.setIs_room(cursor.getInt(cursor.getColumnIndex(VEN_IS_ROOM)));

                venues.add(theVenue);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning venues
        return venues;
    }

    /**
     * Returns every session in table order, reading columns by positions 0 to 9 in the order
     * reloadSessions creates them; reordering columns there breaks this method. Closes db.
     */
    public ArrayList<Sessions> getAllSessions() {

        // create a list
        ArrayList<Sessions> sessions = new ArrayList<Sessions>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_SESSIONS;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                // session_id comes back as text and is parsed; an integer primary key holds an
                // integer, so the text parses.
                theSession.setSession_id(Integer.parseInt(cursor.getString(0)));
                theSession.setVenue_id(cursor.getInt(1));
                theSession.setStart_time(cursor.getString(2));
                theSession.setEnd_time(cursor.getString(3));
                theSession.setName(cursor.getString(4));
                theSession.setKeywords(cursor.getString(5));
                theSession.setCategory(cursor.getString(6));
                theSession.setCategory_id(cursor.getInt(7));
                theSession.setLink(cursor.getString(8));
                theSession.setType(cursor.getString(9));

                sessions.add(theSession);
            } while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning sessions list
        return sessions;
    }

    /**
     * Returns oral sessions sorted by the start_time value, reading columns by name. Closes db.
     */
    public ArrayList<Sessions> getScientificSessions() {
        // create a list
        ArrayList<Sessions> sessions = new ArrayList<Sessions>();
        String query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE " + SES_TYPE +
                " = 'oral' ORDER BY " + SES_START_TIME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                theSession.setSession_id(cursor.getInt(cursor.getColumnIndex(SES_SESSION_ID)));
                theSession.setVenue_id(cursor.getInt(cursor.getColumnIndex(SES_VENUE_ID)));
                theSession.setStart_time(cursor.getString(cursor.getColumnIndex(SES_START_TIME)));
                theSession.setEnd_time(cursor.getString(cursor.getColumnIndex(SES_END_TIME)));
                theSession.setName(cursor.getString(cursor.getColumnIndex(SES_NAME)));
                theSession.setKeywords(cursor.getString(cursor.getColumnIndex(SES_KEYWORDS)));
                theSession.setCategory(cursor.getString(cursor.getColumnIndex(SES_CATEGORY)));
                theSession.setCategory_id(cursor.getInt(cursor.getColumnIndex(SES_CATEGORY_ID)));
                theSession.setLink(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                theSession.setType(cursor.getString(cursor.getColumnIndex(SES_TYPE)));

                sessions.add(theSession);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning sessions list
        return sessions;
    }

    /**
     * Like getScientificSessions, but narrowed by search words matched against session name and
     * category. Matching works as in filterSpeakers: any word in either column is enough.
     */
    public ArrayList<Sessions> filterScientificSessions(String searched_filter) {
        String[] searchFor = searched_filter.split("\\s+");

        int howMany = searchFor.length;

        // create a list
        ArrayList<Sessions> sessions = new ArrayList<Sessions>();

        String thisQueryFilter = "";
        List<String> queryArgs = new ArrayList<String>();
        String query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE " + SES_TYPE +
                " = 'oral' ORDER BY " + SES_START_TIME;

        if (!searched_filter.equals("")) {
            for (int i = 0; i < howMany; i++) {
                if (i == 0) {
                    thisQueryFilter = thisQueryFilter + SES_NAME + " LIKE ? OR " +
                            SES_CATEGORY + " LIKE ?";
                } else {
                    thisQueryFilter = thisQueryFilter + " OR " + SES_NAME + " LIKE ? OR " +
                            SES_CATEGORY + " LIKE ?";
                }
                queryArgs.add("%" + searchFor[i] + "%");
                queryArgs.add("%" + searchFor[i] + "%");
            }
            // The parentheses keep type = 'oral' applied to every word clause; without them AND
            // would bind only to the first LIKE.
            query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE " + SES_TYPE +
                    " = 'oral' AND (" + thisQueryFilter + ") ORDER BY " + SES_START_TIME;
        }

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                theSession.setSession_id(cursor.getInt(cursor.getColumnIndex(SES_SESSION_ID)));
                theSession.setVenue_id(cursor.getInt(cursor.getColumnIndex(SES_VENUE_ID)));
                theSession.setStart_time(cursor.getString(cursor.getColumnIndex(SES_START_TIME)));
                theSession.setEnd_time(cursor.getString(cursor.getColumnIndex(SES_END_TIME)));
                theSession.setName(cursor.getString(cursor.getColumnIndex(SES_NAME)));
                theSession.setKeywords(cursor.getString(cursor.getColumnIndex(SES_KEYWORDS)));
                theSession.setCategory(cursor.getString(cursor.getColumnIndex(SES_CATEGORY)));
                theSession.setCategory_id(cursor.getInt(cursor.getColumnIndex(SES_CATEGORY_ID)));
                theSession.setLink(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                theSession.setType(cursor.getString(cursor.getColumnIndex(SES_TYPE)));

                sessions.add(theSession);
            } while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning sessions list
        return sessions;
    }

    /**
     * Poster counterpart of filterScientificSessions, with the same word splitting, argument
     * pairing and parenthesised OR group.
     */
    public ArrayList<Sessions> filterPosterSessions(String searched_filter) {
        String[] searchFor = searched_filter.split("\\s+");

        int howMany = searchFor.length;

        // create a list
        ArrayList<Sessions> sessions = new ArrayList<Sessions>();

        String thisQueryFilter = "";
        List<String> queryArgs = new ArrayList<String>();
        String query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE " + SES_TYPE +
                " = 'poster' ORDER BY " + SES_START_TIME;

        if (!searched_filter.equals("")) {
            for (int i = 0; i < howMany; i++) {
                if (i == 0) {
                    thisQueryFilter = thisQueryFilter + SES_NAME + " LIKE ? OR " +
                            SES_CATEGORY + " LIKE ?";
                } else {
                    thisQueryFilter = thisQueryFilter + " OR " + SES_NAME + " LIKE ? OR " +
                            SES_CATEGORY + " LIKE ?";
                }
                queryArgs.add("%" + searchFor[i] + "%");
                queryArgs.add("%" + searchFor[i] + "%");
            }
            query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE " + SES_TYPE +
                    " = 'poster' AND (" + thisQueryFilter + ") ORDER BY " + SES_START_TIME;
        }

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                theSession.setSession_id(cursor.getInt(cursor.getColumnIndex(SES_SESSION_ID)));
                theSession.setVenue_id(cursor.getInt(cursor.getColumnIndex(SES_VENUE_ID)));
                theSession.setStart_time(cursor.getString(cursor.getColumnIndex(SES_START_TIME)));
                theSession.setEnd_time(cursor.getString(cursor.getColumnIndex(SES_END_TIME)));
                theSession.setName(cursor.getString(cursor.getColumnIndex(SES_NAME)));
                theSession.setKeywords(cursor.getString(cursor.getColumnIndex(SES_KEYWORDS)));
                theSession.setCategory(cursor.getString(cursor.getColumnIndex(SES_CATEGORY)));
                theSession.setCategory_id(cursor.getInt(cursor.getColumnIndex(SES_CATEGORY_ID)));
                theSession.setLink(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                theSession.setType(cursor.getString(cursor.getColumnIndex(SES_TYPE)));

                sessions.add(theSession);
            } while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning sessions list
        return sessions;
    }

    /**
     * Fetches one session by id, reading columns by name, and returns an empty list for an unknown
     * id. The parameter hides the field of the same name, and only the parameter is used. Closes
     * db.
     */
    public ArrayList<Sessions> getThatSession(int sess_id) {

        // create a list
        ArrayList<Sessions> session = new ArrayList<Sessions>();
        String query = "SELECT * FROM " + TABLE_SESSIONS +
                " WHERE " + SES_SESSION_ID + " = " + sess_id;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                theSession.setSession_id(cursor.getInt(cursor.getColumnIndex(SES_SESSION_ID)));
                theSession.setVenue_id(cursor.getInt(cursor.getColumnIndex(SES_VENUE_ID)));
                theSession.setStart_time(cursor.getString(cursor.getColumnIndex(SES_START_TIME)));
                theSession.setEnd_time(cursor.getString(cursor.getColumnIndex(SES_END_TIME)));
                theSession.setName(cursor.getString(cursor.getColumnIndex(SES_NAME)));
                theSession.setKeywords(cursor.getString(cursor.getColumnIndex(SES_KEYWORDS)));
                theSession.setCategory(cursor.getString(cursor.getColumnIndex(SES_CATEGORY)));
                theSession.setCategory_id(cursor.getInt(cursor.getColumnIndex(SES_CATEGORY_ID)));
                theSession.setLink(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                theSession.setType(cursor.getString(cursor.getColumnIndex(SES_TYPE)));

                session.add(theSession);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // return the session
        return session;
    }

    /**
     * Reads the timeline entries ordered by start_time. Needs the table created by
     * createMyTimeline. Closes db.
     */
    public ArrayList<MyTimeline> getAllMyTimelineItems() {

        // create a list
        ArrayList<MyTimeline> my_timeline_items = new ArrayList<MyTimeline>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_MY_TIMELINE + " ORDER BY " + MYT_START_TIME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                MyTimeline theItem = new MyTimeline();

                theItem.setMy_timeline_id(cursor.getInt(cursor.getColumnIndex(MYT_MY_TIMELINE_ID_)));
                theItem.setTalk_id(cursor.getInt(cursor.getColumnIndex(MYT_TALK_ID)));
                theItem.setStart_time(cursor.getString(cursor.getColumnIndex(MYT_START_TIME)));

                my_timeline_items.add(theItem);
            } while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning timeline items
        return my_timeline_items;
    }

    /**
     * Adds a talk and its start time to the timeline, then closes db. insert returns the new row
     * id, or -1 when it fails, for example on a missing table, so the result is true only for a
     * stored row. No duplicate check happens here; isItOnTimeline is that check.
     */
    public boolean addToTimeline(int talk_id, String start_time) {
        ContentValues values = new ContentValues();
        values.put(MYT_TALK_ID, talk_id);
        values.put(MYT_START_TIME, start_time);
        // Inserting Row
        boolean insertSuccessfull = db.insert(TABLE_MY_TIMELINE, null, values) > 0;
        db.close(); // Closing database connection
        return insertSuccessfull;
    }

    /**
     * True when at least one timeline row has this talk id. Closes the cursor but leaves db open,
     * so addToTimeline or deleteFromMyTimeline can follow on the same instance.
     */
    public boolean isItOnTimeline(int talk_id) {

        String query = "SELECT * FROM " + TABLE_MY_TIMELINE + " WHERE " + MYT_TALK_ID + " = " + talk_id;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Deletes every timeline row for the talk, so repeated adds of the same talk all go. Logs the
     * statement and closes db.
     */
    public void deleteFromMyTimeline(int talk_id) {
        String deleteQuery = "DELETE FROM " + TABLE_MY_TIMELINE + " WHERE " + MYT_TALK_ID + " = " + talk_id;

        Log.d("Database", deleteQuery);

        db.execSQL(deleteQuery);

        db.close();
    }

    /**
     * Returns one order per talk: the query is distinct, grouped by talk_id and sorted by order_id
     * descending. For a talk ordered more than once, the order_id comes from a row SQLite picks
     * within the group, since that column is neither grouped nor aggregated. Closes db.
     */
    public ArrayList<Order> getAllOrders() {

        // create a list
        ArrayList<Order> orders = new ArrayList<Order>();
        // Select distinct (unique) talk_ids from orders

        Cursor cursor = db.query(true, TABLE_ORDERS, new String[]{ORD_ORDER_ID, ORD_TALK_ID},
                null, null, ORD_TALK_ID, null, ORD_ORDER_ID + " DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Order theItem = new Order();

                theItem.setOrder_id(cursor.getInt(cursor.getColumnIndex(ORD_ORDER_ID)));
                theItem.setTalk_id(cursor.getInt(cursor.getColumnIndex(ORD_TALK_ID)));

                orders.add(theItem);
            } while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning orders list
        return orders;
    }

    /**
     * True when the orders table has any row. Leaves db open. The table must exist, or rawQuery
     * throws.
     */
    public boolean areThereOrders(){

        String query = "SELECT * FROM " + TABLE_ORDERS;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
                cursor.moveToFirst();

                if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Inserts a talk into orders with an id assigned by SQLite. Returns true when insert gives a
     * row id above 0. Closes db.
     */
    public boolean addToOrders(int talk_id) {
        ContentValues values = new ContentValues();
        values.put(ORD_TALK_ID, talk_id);
        // Inserting Row
        boolean insertSuccessfull = db.insert(TABLE_ORDERS, null, values) > 0;
        db.close(); // Closing database connection
        return insertSuccessfull;
    }

    /**
     * Removes every order row for the talk and closes db.
     */
    public void deleteFromOrders(int talk_id) {
        String deleteQuery = "DELETE FROM " + TABLE_ORDERS + " WHERE " + ORD_TALK_ID + " = " + talk_id;

        db.execSQL(deleteQuery);

        db.close();
    }

    /**
     * True when the library table holds any row, not merely when the table exists. Leaves db open.
     */
    public boolean doesLibraryExist(){
        String query = "SELECT * FROM " + TABLE_LIBRARY;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * True when any library row has this talk id. Leaves db open.
     */
    public boolean isItInLibrary(int talk_id) {

        String query = "SELECT * FROM " + TABLE_LIBRARY + " WHERE " + LIB_TALK_ID + " = " + talk_id;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Stores the talk id and order id as one library row. Returns true for a stored row and false
     * when insert returns -1. Closes db.
     */
    public boolean addToLibrary(int talk_id, int order_id) {
        ContentValues values = new ContentValues();
        values.put(LIB_TALK_ID, talk_id);
        values.put(LIB_ORDER_ID, order_id);
        // Inserting Row
        boolean insertSuccessful = db.insert(TABLE_LIBRARY, null, values) > 0;
        db.close(); // Closing database connection
        return insertSuccessful;
    }

    /**
     * Returns all library rows, sorted descending on the LIB_ORDER_ID column. There is no
     * grouping, so a talk added several times appears several times. Closes db.
     */
    public ArrayList<Library> getTheLibrary() {

        // create a list
        ArrayList<Library> library_items = new ArrayList<Library>();

        // Select all records
        Cursor cursor = db.query(false, TABLE_LIBRARY, new String[]{LIB_LIBRARY_ID, LIB_ORDER_ID, LIB_TALK_ID},
                null, null, null, null, LIB_ORDER_ID + " DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Library theItem = new Library();

                theItem.setLibrary_id(cursor.getInt(cursor.getColumnIndex(LIB_LIBRARY_ID)));
                theItem.setOrder_id(cursor.getInt(cursor.getColumnIndex(LIB_ORDER_ID)));
                theItem.setTalk_id(cursor.getInt(cursor.getColumnIndex(LIB_TALK_ID)));

                library_items.add(theItem);
            } while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning library items
        return library_items;
    }

    /**
     * Returns poster sessions ordered by start_time, with the same row mapping as
     * getScientificSessions. Closes db.
     */
    public ArrayList<Sessions> getPosterSessions() {
        // create a list
        ArrayList<Sessions> sessions = new ArrayList<Sessions>();
        String query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE " + SES_TYPE +
                " = 'poster' ORDER BY " + SES_START_TIME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                theSession.setSession_id(cursor.getInt(cursor.getColumnIndex(SES_SESSION_ID)));
                theSession.setVenue_id(cursor.getInt(cursor.getColumnIndex(SES_VENUE_ID)));
                theSession.setStart_time(cursor.getString(cursor.getColumnIndex(SES_START_TIME)));
                theSession.setEnd_time(cursor.getString(cursor.getColumnIndex(SES_END_TIME)));
                theSession.setName(cursor.getString(cursor.getColumnIndex(SES_NAME)));
                theSession.setKeywords(cursor.getString(cursor.getColumnIndex(SES_KEYWORDS)));
                theSession.setCategory(cursor.getString(cursor.getColumnIndex(SES_CATEGORY)));
                theSession.setCategory_id(cursor.getInt(cursor.getColumnIndex(SES_CATEGORY_ID)));
                theSession.setLink(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                theSession.setType(cursor.getString(cursor.getColumnIndex(SES_TYPE)));

                sessions.add(theSession);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning sessions list
        return sessions;
    }

    /**
     * Returns every talk, reading columns by name. slide_code and webcast_code are left unset on
     * the returned objects. Closes db.
     */
    public ArrayList<Talks> getAllTalks() {

        // create a list
        ArrayList<Talks> talks = new ArrayList<Talks>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_TALKS;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Talks theTalk = new Talks();

                theTalk.setTalk_id(cursor.getInt(cursor.getColumnIndex(TLK_TALK_ID)));
                theTalk.setSponsor_banner_url(cursor.getString(cursor.getColumnIndex(TLK_SPONSOR_BANNER_URL)));
                // order_no is stored as text, and getInt converts '3' to 3.
                theTalk.setOrder_no(cursor.getInt(cursor.getColumnIndex(TLK_ORDER_NO)));
                theTalk.setStart_time(cursor.getString(cursor.getColumnIndex(TLK_START_TIME)));
                theTalk.setEnd_time(cursor.getString(cursor.getColumnIndex(TLK_END_TIME)));
                theTalk.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(TLK_SPEAKER_ID)));
                theTalk.setSession_id(cursor.getInt(cursor.getColumnIndex(TLK_SESSION_ID)));
                theTalk.setTitle(cursor.getString(cursor.getColumnIndex(TLK_TITLE)));
                theTalk.setAvailable_as_emat(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_AS_EMAT)));
                theTalk.setAvailable_ndt(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_NDT)));
                theTalk.setType(cursor.getString(cursor.getColumnIndex(TLK_TYPE)));
                theTalk.setShire_interest(cursor.getInt(cursor.getColumnIndex(TLK_SHIRE_INTEREST)));

                talks.add(theTalk);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning talks list
        return talks;
    }

    /**
     * Returns one session's talks of a given type, for example 'chair', sorted by start_time.
     * session_id is an int concatenated into the SQL, while the type text goes through a bound
     * parameter. Closes the cursor and db.
     */
    public ArrayList<Talks> getTalksBySession(int session_id, String type) {
        // create a list
        ArrayList<Talks> talks = new ArrayList<Talks>();
        String query = "SELECT * FROM " + TABLE_TALKS + " WHERE " + TLK_SESSION_ID + " = " + session_id + " AND " +
                TLK_TYPE + " = ? ORDER BY " + TLK_START_TIME;

        Cursor cursor = db.rawQuery(query, new String[]{type});

        if (cursor.moveToFirst()) {
            do {
                Talks theTalk = new Talks();

                theTalk.setTalk_id(cursor.getInt(cursor.getColumnIndex(TLK_TALK_ID)));
                theTalk.setSponsor_banner_url(cursor.getString(cursor.getColumnIndex(TLK_SPONSOR_BANNER_URL)));
                theTalk.setOrder_no(cursor.getInt(cursor.getColumnIndex(TLK_ORDER_NO)));
                theTalk.setStart_time(cursor.getString(cursor.getColumnIndex(TLK_START_TIME)));
                theTalk.setEnd_time(cursor.getString(cursor.getColumnIndex(TLK_END_TIME)));
                theTalk.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(TLK_SPEAKER_ID)));
                theTalk.setSession_id(cursor.getInt(cursor.getColumnIndex(TLK_SESSION_ID)));
                theTalk.setTitle(cursor.getString(cursor.getColumnIndex(TLK_TITLE)));
                theTalk.setAvailable_as_emat(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_AS_EMAT)));
                theTalk.setAvailable_ndt(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_NDT)));
                theTalk.setType(cursor.getString(cursor.getColumnIndex(TLK_TYPE)));
                theTalk.setShire_interest(cursor.getInt(cursor.getColumnIndex(TLK_SHIRE_INTEREST)));
                theTalk.setSlide_code(cursor.getString(cursor.getColumnIndex(TLK_SLIDE_CODE)));
                theTalk.setWebcast_code(cursor.getString(cursor.getColumnIndex(TLK_WEBCAST_CODE)));

                talks.add(theTalk);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // close the database
        db.close();
        // returning talks list
        return talks;
    }

    /**
     * Returns a speaker's talks other than chair rows, in start-time order, with all fourteen
     * fields filled. Closes the cursor and db.
     */
    public ArrayList<Talks> getTalksBySpeaker(int speaker_id) {
        // create a list
        ArrayList<Talks> talks = new ArrayList<Talks>();
        String query = "SELECT * FROM " + TABLE_TALKS + " WHERE " + TLK_SPEAKER_ID + " = " + speaker_id + " AND " +
                TLK_TYPE + " != 'chair' ORDER BY " + TLK_START_TIME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Talks theTalk = new Talks();

                theTalk.setTalk_id(cursor.getInt(cursor.getColumnIndex(TLK_TALK_ID)));
                theTalk.setSponsor_banner_url(cursor.getString(cursor.getColumnIndex(TLK_SPONSOR_BANNER_URL)));
                theTalk.setOrder_no(cursor.getInt(cursor.getColumnIndex(TLK_ORDER_NO)));
                theTalk.setStart_time(cursor.getString(cursor.getColumnIndex(TLK_START_TIME)));
                theTalk.setEnd_time(cursor.getString(cursor.getColumnIndex(TLK_END_TIME)));
                theTalk.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(TLK_SPEAKER_ID)));
                theTalk.setSession_id(cursor.getInt(cursor.getColumnIndex(TLK_SESSION_ID)));
                theTalk.setTitle(cursor.getString(cursor.getColumnIndex(TLK_TITLE)));
                theTalk.setAvailable_as_emat(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_AS_EMAT)));
                theTalk.setAvailable_ndt(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_NDT)));
                theTalk.setType(cursor.getString(cursor.getColumnIndex(TLK_TYPE)));
                theTalk.setShire_interest(cursor.getInt(cursor.getColumnIndex(TLK_SHIRE_INTEREST)));
                theTalk.setSlide_code(cursor.getString(cursor.getColumnIndex(TLK_SLIDE_CODE)));
                theTalk.setWebcast_code(cursor.getString(cursor.getColumnIndex(TLK_WEBCAST_CODE)));

                talks.add(theTalk);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // close the database
        db.close();
        // returning talks list
        return talks;
    }

    /**
     * Returns one talk by primary key as a list of at most one, or an empty list for an unknown
     * id. Closes the cursor and db.
     */
    public ArrayList<Talks> getThatTalk(int talk_id) {

        ArrayList<Talks> talks = new ArrayList<Talks>();

        String query = "SELECT * FROM " + TABLE_TALKS + " WHERE " +
                TLK_TALK_ID + " = " + talk_id;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Talks theTalk = new Talks();

                theTalk.setTalk_id(cursor.getInt(cursor.getColumnIndex(TLK_TALK_ID)));
                theTalk.setSponsor_banner_url(cursor.getString(cursor.getColumnIndex(TLK_SPONSOR_BANNER_URL)));
                theTalk.setOrder_no(cursor.getInt(cursor.getColumnIndex(TLK_ORDER_NO)));
                theTalk.setStart_time(cursor.getString(cursor.getColumnIndex(TLK_START_TIME)));
                theTalk.setEnd_time(cursor.getString(cursor.getColumnIndex(TLK_END_TIME)));
                theTalk.setSpeaker_id(cursor.getInt(cursor.getColumnIndex(TLK_SPEAKER_ID)));
                theTalk.setSession_id(cursor.getInt(cursor.getColumnIndex(TLK_SESSION_ID)));
                theTalk.setTitle(cursor.getString(cursor.getColumnIndex(TLK_TITLE)));
                theTalk.setAvailable_as_emat(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_AS_EMAT)));
                theTalk.setAvailable_ndt(cursor.getInt(cursor.getColumnIndex(TLK_AVAILABLE_NDT)));
                theTalk.setType(cursor.getString(cursor.getColumnIndex(TLK_TYPE)));
                theTalk.setShire_interest(cursor.getInt(cursor.getColumnIndex(TLK_SHIRE_INTEREST)));
                theTalk.setSlide_code(cursor.getString(cursor.getColumnIndex(TLK_SLIDE_CODE)));
                theTalk.setWebcast_code(cursor.getString(cursor.getColumnIndex(TLK_WEBCAST_CODE)));

                talks.add(theTalk);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // close the database
        db.close();
        // return the talk
        return talks;
    }

    /**
     * Finds talks whose slide_code equals the given text, filling only talk_id and title.
     * String.valueOf turns a null slideCode into the text 'null', which is then compared
     * literally. Closes the cursor and db.
     */
    public ArrayList<Talks> getTalkBySlideCode(String slideCode) {

        ArrayList<Talks> talks = new ArrayList<Talks>();

        String query = "SELECT " + TLK_TALK_ID + ", " + TLK_TITLE + " FROM " + TABLE_TALKS + " WHERE " +
                TLK_SLIDE_CODE + " = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(slideCode)});

        if (cursor.moveToFirst()) {
            do {
                Talks theTalk = new Talks();

                theTalk.setTalk_id(cursor.getInt(cursor.getColumnIndex(TLK_TALK_ID)));
                theTalk.setTitle(cursor.getString(cursor.getColumnIndex(TLK_TITLE)));

                talks.add(theTalk);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // close the database
        db.close();
        // return the matching talks
        return talks;
    }

    /**
     * Returns all venues, with the text columns converted to numbers on read. Closes db.
     */
    public ArrayList<Venues> getAllVenues() {
        // create a list
        ArrayList<Venues> venues = new ArrayList<Venues>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_VENUES;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Venues theVenue = new Venues();

                theVenue.setVenue_id(cursor.getInt(cursor.getColumnIndex(VEN_VENUE_ID)));
                theVenue.setName(cursor.getString(cursor.getColumnIndex(VEN_NAME)));
                theVenue.setCapacity(cursor.getInt(cursor.getColumnIndex(VEN_CAPACITY)));
                theVenue.setLongitude(cursor.getFloat(cursor.getColumnIndex(VEN_LONGITUDE)));
                theVenue.setLatitude(cursor.getFloat(cursor.getColumnIndex(VEN_LATITUDE)));
                theVenue.setIs_room(cursor.getInt(cursor.getColumnIndex(VEN_IS_ROOM)));

                venues.add(theVenue);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning venues list
        return venues;
    }

    /**
     * Returns all booths sorted by name, read by position as in getAllBoothsByExhibitor. Logs the
     * list and closes db.
     */
    public ArrayList<Booths> getAllBooths() {
        // create a list
        ArrayList<Booths> booths = new ArrayList<Booths>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_BOOTHS + " ORDER BY " + BOO_NAME;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Booths theBooth = new Booths();

                theBooth.setBooth_id(Integer.parseInt(cursor.getString(0)));
                theBooth.setCoord_x(cursor.getString(1));
                theBooth.setCoord_y(cursor.getString(2));
                theBooth.setExhibitor_id(cursor.getInt(3));
                theBooth.setName(cursor.getString(4));

                booths.add(theBooth);
            }
            while (cursor.moveToNext());
        }
        Log.d(DB_LOG, booths.toString());

        // close the database
        db.close();
        // returning booths list
        return booths;
    }

    /**
     * Returns all hostesses, read by positions 0 to 5 in the column order of the hostesses table.
     * Logs the list and closes db.
     */
    public ArrayList<Hostesses> getAllHostesses() {
        // create a list
        ArrayList<Hostesses> hostesses = new ArrayList<Hostesses>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_HOSTESSES;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Hostesses theHostess = new Hostesses();

                theHostess.setHostess_id(Integer.parseInt(cursor.getString(0)));
                theHostess.setName(cursor.getString(1));
                theHostess.setLast_name(cursor.getString(2));
                theHostess.setCan_use_lsa(cursor.getInt(3));
                theHostess.setCan_use_reader_app(cursor.getInt(4));
                theHostess.setCan_use_service_app(cursor.getInt(5));

                hostesses.add(theHostess);
            }
            while (cursor.moveToNext());
        }
        Log.d(DB_LOG, hostesses.toString());

        // close the database
        db.close();
        // returning hostesses list
        return hostesses;
    }

    /**
     * Returns all countries with id, name and area. The code column is not read here;
     * getThatCountryCode supplies it. Logs the list and closes db.
     */
    public ArrayList<Countries> getAllCountries() {
        // create a list
        ArrayList<Countries> countries = new ArrayList<Countries>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_COUNTRIES;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Countries theCountry = new Countries();

                theCountry.setCountry_id(cursor.getInt(cursor.getColumnIndex(COU_COUNTRY_ID)));
                theCountry.setName(cursor.getString(cursor.getColumnIndex(COU_NAME)));
                theCountry.setArea(cursor.getString(cursor.getColumnIndex(COU_AREA)));

                countries.add(theCountry);
            }
            while (cursor.moveToNext());
        }
        Log.d(DB_LOG, countries.toString());

        // close the database
        db.close();
        // return an array
        return countries;
    }

    /**
     * Looks up a country id by exact name and closes db. The name must exist: with no row,
     * moveToNext leaves the cursor past the end and getInt throws CursorIndexOutOfBoundsException.
     * When several rows share the name, the first row returned is used.
     */
    public int getThatCountryId(String country_name) {

        Cursor cursor = db.rawQuery("SELECT " + COU_COUNTRY_ID + " FROM countries WHERE " + COU_NAME + " = ?", new String[]{String.valueOf(country_name)});

        cursor.moveToNext();

        int country_id = cursor.getInt(cursor.getColumnIndex(COU_COUNTRY_ID));

        db.close();

        return country_id;
    }

    /**
     * Reverse of getThatCountryId, with the same requirement that the id exists.
     */
    public String getThatCountryName(int country_id) {

        Cursor cursor = db.rawQuery("SELECT " + COU_NAME + " FROM countries WHERE " + COU_COUNTRY_ID + " = ?", new String[]{String.valueOf(country_id)});

        cursor.moveToNext();

        String country_name = cursor.getString(cursor.getColumnIndex(COU_NAME));

        db.close();

        return country_name;
    }

    /**
     * Returns the area_code value for a country name. The name must exist, as in getThatCountryId.
     */
    public String getThatCountryCode(String country_name) {

        Cursor cursor = db.rawQuery("SELECT " + COU_COUNTRY_CODE + " FROM countries WHERE " + COU_NAME + " = ?", new String[]{String.valueOf(country_name)});

        cursor.moveToNext();

        String country_code = cursor.getString(cursor.getColumnIndex(COU_COUNTRY_CODE));

        db.close();

        return country_code;
    }

    /**
     * Returns only the country names, in table order. Closes db.
     */
    public List<String> getAllCountriesNames() {

        List<String> countries = new ArrayList<String>();

        String query = "SELECT " + COU_NAME + " FROM " + TABLE_COUNTRIES;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                countries.add(cursor.getString(cursor.getColumnIndex(COU_NAME)));
            }
            while (cursor.moveToNext());
        }

        db.close();

        return countries;
    }

    /**
     * Returns all materials with every column filled. Logs the list and closes db.
     */
    public ArrayList<Materials> getAllMaterials() {
        // create a list
        ArrayList<Materials> materials = new ArrayList<Materials>();
        // Select all records
        String query = "SELECT * FROM " + TABLE_MATERIALS;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Materials theMaterial = new Materials();

                theMaterial.setMaterial_id(cursor.getInt(cursor.getColumnIndex(MAT_MATERIAL_ID)));
                theMaterial.setTalk_id(cursor.getInt(cursor.getColumnIndex(MAT_TALK_ID)));
                theMaterial.setName(cursor.getString(cursor.getColumnIndex(MAT_NAME)));
                theMaterial.setIntroduction_date(cursor.getString(cursor.getColumnIndex(MAT_INTRODUCTION_DATE)));
                theMaterial.setDiscontinuation_date(cursor.getString(cursor.getColumnIndex(MAT_DISCONTINUATION_DATE)));
                theMaterial.setComment(cursor.getString(cursor.getColumnIndex(MAT_COMMENT)));
                theMaterial.setFile_url(cursor.getString(cursor.getColumnIndex(MAT_FILE_URL)));
                theMaterial.setFile_thumb_url(cursor.getString(cursor.getColumnIndex(MAT_FILE_THUMB_URL)));
                theMaterial.setFile_type(cursor.getString(cursor.getColumnIndex(MAT_FILE_TYPE)));
                theMaterial.setFile_size(cursor.getInt(cursor.getColumnIndex(MAT_FILE_SIZE)));
                theMaterial.setStatus(cursor.getInt(cursor.getColumnIndex(MAT_STATUS)));

                materials.add(theMaterial);
            }
            while (cursor.moveToNext());
        }
        Log.d(DB_LOG, materials.toString());

        // close the database
        db.close();
        // return an array
        return materials;
    }

    /**
     * Returns the materials attached to one talk; a talk can have several, so the list may hold
     * more than one. Closes db.
     */
    public ArrayList<Materials> getThatMaterial(int talk_id) {
        // create a list
        ArrayList<Materials> materials = new ArrayList<Materials>();

        String query = "SELECT * FROM " + TABLE_MATERIALS + " WHERE " + MAT_TALK_ID + " = " + talk_id;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Materials theMaterial = new Materials();

                theMaterial.setMaterial_id(cursor.getInt(cursor.getColumnIndex(MAT_MATERIAL_ID)));
                theMaterial.setTalk_id(cursor.getInt(cursor.getColumnIndex(MAT_TALK_ID)));
                theMaterial.setName(cursor.getString(cursor.getColumnIndex(MAT_NAME)));
                theMaterial.setIntroduction_date(cursor.getString(cursor.getColumnIndex(MAT_INTRODUCTION_DATE)));
                theMaterial.setDiscontinuation_date(cursor.getString(cursor.getColumnIndex(MAT_DISCONTINUATION_DATE)));
                theMaterial.setComment(cursor.getString(cursor.getColumnIndex(MAT_COMMENT)));
                theMaterial.setFile_url(cursor.getString(cursor.getColumnIndex(MAT_FILE_URL)));
                theMaterial.setFile_thumb_url(cursor.getString(cursor.getColumnIndex(MAT_FILE_THUMB_URL)));
                theMaterial.setFile_type(cursor.getString(cursor.getColumnIndex(MAT_FILE_TYPE)));
                theMaterial.setFile_size(cursor.getInt(cursor.getColumnIndex(MAT_FILE_SIZE)));
                theMaterial.setStatus(cursor.getInt(cursor.getColumnIndex(MAT_STATUS)));

                materials.add(theMaterial);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // return an array
        return materials;
    }

    /**
     * Tells whether any session matching a presentation type falls on a given day. day_date must
     * use the two-digit day-month form that strftime('%d-%m') produces. Leaves db open.
     */
    public boolean getDayByPType(String type, String day_date) {

        // map the presentation type to its SQL condition; unknown types are used as given
        if(type.equals("lecture")){
            type = itemLecture;
        }
        else if(type.equals("symposium")){
            type = itemSymposium;
        }
        else if(type.equals("poster")){
            type = itemPoster;
        }

        // Example: type 'poster' gives WHERE  type = 'poster' AND strftime('%d-%m', start_time) =
        // ?, with day_date bound. A lecture adds its link checks the same way.
        String query = "SELECT * FROM " + TABLE_SESSIONS + " WHERE "+ type +" AND strftime('%d-%m', " + SES_START_TIME + ") = ?";

        Cursor cursor = db.rawQuery(query, new String[]{day_date});

        // getCount reports the full result size wherever the cursor stands.
        cursor.moveToNext();

        return cursor.getCount() > 0;
    }

    /**
     * First stage of the filter chain. Lists the distinct session start times that remain after
     * the chosen presentation types and days, each as an unapplied FilterItem. Closes db.
     */
    public ArrayList<FilterItem> getFilterAllTimes() {
        // create a list
        ArrayList<FilterItem> filterTimes = new ArrayList<FilterItem>();
        String fType = "";

        String filterBy = "";

        // Comma-separated type labels. An empty string means no type filter, so this block adds no
        // WHERE.
        String theType = AppPreferences.getFilterPresentationType();

        if (!theType.equals("")) {
            filterBy = " WHERE (";

            // Splits on commas with any surrounding whitespace: 'Lecture , Poster' becomes
            // [Lecture, Poster].
            List<String> items = Arrays.asList(theType.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i);

                // Labels other than the three known ones are appended to the clause unchanged.
                if(type.equals("Lecture")){
                    type = itemLecture;
                }
                if(type.equals("Industry symposium")){
                    type = itemSymposium;
                }
                if(type.equals("Poster")){
                    type = itemPoster;
                }
                // Example: 'Lecture, Poster' gives  type = 'oral'  AND (link != '' AND link !=
                // 'null') OR  type = 'poster'. AND binds tighter, so this reads as lecture OR
                // poster, and the outer parentheses added below keep the group intact when more
                // conditions follow.
                if (i == 0) {
                    fType = fType + type;
                } else {
                    fType = fType + " OR " + type;
                }
            }

            filterBy = filterBy + fType + ")";
        }
        // filter by day
        if (AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2() || AppPreferences.isFilterDay3() || AppPreferences.isFilterDay4()) {

            // The day block opens the WHERE only when the type block added nothing; otherwise it
            // joins with AND.
            if (!theType.equals("")) {
                filterBy = filterBy + " AND (";
            } else {
                filterBy = " WHERE (";
            }

            if (AppPreferences.isFilterDay1()) {
                filterBy = filterBy + filterD1;
            }
            if (AppPreferences.isFilterDay2()) {
                // Each day adds OR only when an earlier day is set. Example: days 2 and 4 give
                // (filterD2 OR filterD4), and day 4 alone gives (filterD4).
                filterBy = filterBy + ((AppPreferences.isFilterDay1()) ? (" OR ") : "") + filterD2;
            }
            if (AppPreferences.isFilterDay3()) {
                filterBy = filterBy + (((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()) ? (" OR ") : "")) + filterD3;
            }
            if (AppPreferences.isFilterDay4()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()|| AppPreferences.isFilterDay3()) ? (" OR ") : "") + filterD4;
            }
            filterBy = filterBy + ")";
        }
        // Times are formatted as HH-MM in SQL and sorted as text. That order is time order,
        // because both parts always have two digits.
        String query = "SELECT DISTINCT strftime('%H-%M', " + SES_START_TIME + ") AS time_from FROM " + TABLE_SESSIONS
                + filterBy + " ORDER BY strftime('%H-%M', " + SES_START_TIME + ")";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                // Turns '09-30' into '09:30', the form the later stages compare against
                // strftime('%H:%M', start_time).
                String thisTime = cursor.getString(cursor.getColumnIndex("time_from")).replace('-', ':');

                theFilterItem.setFilterText(thisTime);
                theFilterItem.setFilterIsApplied(false);

                filterTimes.add(theFilterItem);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning filter array
        return filterTimes;
    }

    /**
     * Second filter stage. Returns the distinct category ids of sessions left by the type, day and
     * chosen time filters, leaving out ids 9 and 0. Chosen times are passed as bound parameters.
     * Closes db.
     */
    public ArrayList<FilterItem> getFilterCategories() {
        // create a list
        ArrayList<FilterItem> filterCategories = new ArrayList<FilterItem>();
        List<String> queryArgs = new ArrayList<String>();
        String fType = "";

        String filterBy = "";

        String theType = AppPreferences.getFilterPresentationType();
        String theTimes = AppPreferences.getFilterTimes();

        if (!theType.equals("")) {
            filterBy = " WHERE (";

            List<String> items = Arrays.asList(theType.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i);

                if(type.equals("Lecture")){
                    type = itemLecture;
                }
                if(type.equals("Industry symposium")){
                    type = itemSymposium;
                }
                if(type.equals("Poster")){
                    type = itemPoster;
                }
                if (i == 0) {
                    fType = fType + type;
                } else {
                    fType = fType + " OR " + type;
                }
            }

            filterBy = filterBy + fType + ")";
        }
        // filter by day
        if (AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2() || AppPreferences.isFilterDay3() || AppPreferences.isFilterDay4()) {
            // if ppt type is not empty
            if (!theType.equals("")) {
                filterBy = filterBy + " AND (";
            } else {
                filterBy = " WHERE (";
            }
            if (AppPreferences.isFilterDay1()) {
                filterBy = filterBy + filterD1;
            }
            if (AppPreferences.isFilterDay2()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1()) ? (" OR ") : "") + filterD2;
            }
            if (AppPreferences.isFilterDay3()) {
                filterBy = filterBy + (((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()) ? (" OR ") : "")) + filterD3;
            }
            if (AppPreferences.isFilterDay4()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()|| AppPreferences.isFilterDay3()) ? (" OR ") : "") + filterD4;
            }
            filterBy = filterBy + ")";
        }
        // Chosen times come as a comma-separated list of HH:MM values, the texts that
        // getFilterAllTimes produces.
        if (!AppPreferences.getFilterTimes().equals("")) {

            // WHERE is opened here only when neither types nor days added a clause. Each later
            // block repeats this check over all criteria before it.
            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theTimes.split("\\s*,\\s*"));
            for (int i = 0; i < items.size(); i++) {
                // One placeholder per time, matched by the argument added next. Example: '09:00,
                // 14:30' gives (strftime(...) = ? OR strftime(...) = ?) with arguments 09:00 and
                // 14:30.
                String itemTime = "strftime('%H:%M', " + SES_START_TIME + ") = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + itemTime;
                } else {
                    filterBy = filterBy + " OR " + itemTime;
                }
            }

            filterBy = filterBy + ")";
        }

        // Sorted by the INTEGER category_id, so 10 follows 9 rather than 1.
        String query = "SELECT DISTINCT " + SES_CATEGORY_ID + " FROM " + TABLE_SESSIONS
                + filterBy + " ORDER BY " + SES_CATEGORY_ID;

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                // categories 9 and 0 are not offered as filters
                if (!cursor.getString(cursor.getColumnIndex(SES_CATEGORY_ID)).equals("9") &&
                        !cursor.getString(cursor.getColumnIndex(SES_CATEGORY_ID)).equals("0")) {

                    theFilterItem.setFilterText(cursor.getString(cursor.getColumnIndex(SES_CATEGORY_ID)));
                    theFilterItem.setFilterIsApplied(false);
                    filterCategories.add(theFilterItem);

                }
            else{
                Log.d(DB_LOG, " 9 or 0: " + cursor.getString(cursor.getColumnIndex(SES_CATEGORY_ID)));

            }

            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning filter array
        return filterCategories;
    }

    /**
     * Third stage. Returns the distinct non-empty session numbers (link values) left after types,
     * days, times and chosen categories, ordered by start_time. Logs the query and closes db.
     */
    public ArrayList<FilterItem> getFilterSessionNos() {
        // create a list
        ArrayList<FilterItem> filterSesNos = new ArrayList<FilterItem>();
        List<String> queryArgs = new ArrayList<String>();
        String fType = "";

        String filterBy = "";

        String theType = AppPreferences.getFilterPresentationType();
        String theTimes = AppPreferences.getFilterTimes();

        if (!theType.equals("")) {
            filterBy = " WHERE (";

            List<String> items = Arrays.asList(theType.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i);

                if(type.equals("Lecture")){
                    type = itemLecture;
                }
                if(type.equals("Industry symposium")){
                    type = itemSymposium;
                }
                if(type.equals("Poster")){
                    type = itemPoster;
                }
                if (i == 0) {
                    fType = fType + type;
                } else {
                    fType = fType + " OR " + type;
                }
            }

            filterBy = filterBy + fType + ")";
        }
        // filter by day
        if (AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2() || AppPreferences.isFilterDay3() || AppPreferences.isFilterDay4()) {
            // if ppt type is not empty
            if (!theType.equals("")) {
                filterBy = filterBy + " AND (";
            } else {
                filterBy = " WHERE (";
            }
            if (AppPreferences.isFilterDay1()) {
                filterBy = filterBy + filterD1;
            }
            if (AppPreferences.isFilterDay2()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1()) ? (" OR ") : "") + filterD2;
            }
            if (AppPreferences.isFilterDay3()) {
                filterBy = filterBy + (((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()) ? (" OR ") : "")) + filterD3;
            }
            if (AppPreferences.isFilterDay4()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()|| AppPreferences.isFilterDay3()) ? (" OR ") : "") + filterD4;
            }
            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterTimes().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theTimes.split("\\s*,\\s*"));
            for (int i = 0; i < items.size(); i++) {
                String itemTime = "strftime('%H:%M', " + SES_START_TIME + ") = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + itemTime;
                } else {
                    filterBy = filterBy + " OR " + itemTime;
                }
            }

            filterBy = filterBy + ")";
        }

        // Chosen categories come space-separated, unlike the comma-separated lists of the other
        // criteria.
        if (!AppPreferences.getFilterCategory().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3()
                    && !AppPreferences.isFilterDay4() && AppPreferences.getFilterTimes().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            // Splits on single whitespace characters: '3 5' gives [3, 5].
            List<String> items = Arrays.asList(AppPreferences.getFilterCategory().split("\\s"));

            for (String item : items) {
                // The OR separator is left off for an item equal to the last one. Example: [3, 5]
                // yields category_id = ? OR category_id = ? with arguments 3 and 5, and the text
                // arguments match the INTEGER column through numeric affinity.
                if(item.equals( items.get(items.size() - 1)) ) {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ?" ;
                } else {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ? OR ";
                }
                queryArgs.add(item);
            }

            filterBy = filterBy + ")";
        }
        // DISTINCT applies to link alone, and SQLite accepts ordering by start_time even though it
        // is not selected.
        String query = "SELECT DISTINCT " + SES_LINK + " FROM " + TABLE_SESSIONS
                + filterBy + " ORDER BY " + SES_START_TIME;

        Log.d(DB_LOG, query);

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                // Links that are the text 'null' or empty are not offered, matching the link test
                // in itemLecture.
                if(!cursor.getString(cursor.getColumnIndex(SES_LINK)).equals("null") && !cursor.getString(cursor.getColumnIndex(SES_LINK)).equals("")) {
                    theFilterItem.setFilterText(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                    theFilterItem.setFilterIsApplied(false);
                    filterSesNos.add(theFilterItem);
                }
                else {
                    Log.d(DB_LOG, "null or equals squat");

                }

            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning filter array
        return filterSesNos;
    }

    /**
     * Fourth stage. Returns the distinct venue ids left after types, days, times, categories and
     * chosen session numbers. Logs the query and closes db.
     */
    public ArrayList<FilterItem> getFilterRooms() {
        // create a list
        ArrayList<FilterItem> filterRooms = new ArrayList<FilterItem>();
        List<String> queryArgs = new ArrayList<String>();
        String fType = "";

        String filterBy = "";

        String theType = AppPreferences.getFilterPresentationType();
        String theTime = AppPreferences.getFilterTimes();
        String theSession = AppPreferences.getFilterSessionNo();

        if (!theType.equals("")) {
            filterBy = " WHERE (";

            List<String> items = Arrays.asList(theType.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i);

                if(type.equals("Lecture")){
                    type = itemLecture;
                }
                if(type.equals("Industry symposium")){
                    type = itemSymposium;
                }
                if(type.equals("Poster")){
                    type = itemPoster;
                }
                if (i == 0) {
                    fType = fType + type;
                } else {
                    fType = fType + " OR " + type;
                }
            }

            filterBy = filterBy + fType + ")";
        }
        // filter by day
        if (AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2() || AppPreferences.isFilterDay3() || AppPreferences.isFilterDay4()) {
            // if ppt type is not empty
            if (!theType.equals("")) {
                filterBy = filterBy + " AND (";
            } else {
                filterBy = " WHERE (";
            }
            if (AppPreferences.isFilterDay1()) {
                filterBy = filterBy + filterD1;
            }
            if (AppPreferences.isFilterDay2()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1()) ? (" OR ") : "") + filterD2;
            }
            if (AppPreferences.isFilterDay3()) {
                filterBy = filterBy + (((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()) ? (" OR ") : "")) + filterD3;
            }
            if (AppPreferences.isFilterDay4()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()|| AppPreferences.isFilterDay3()) ? (" OR ") : "") + filterD4;
            }
            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterTimes().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theTime.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = "strftime('%H:%M', " + SES_START_TIME + ") = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterCategory().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3()
                    && !AppPreferences.isFilterDay4() && AppPreferences.getFilterTimes().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(AppPreferences.getFilterCategory().split("\\s"));

            for (String item : items) {
                if(item.equals( items.get(items.size() - 1)) ) {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ?" ;
                } else {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ? OR ";
                }
                queryArgs.add(item);
            }

            filterBy = filterBy + ")";
        }

        // This block opens WHERE only when types, days, times and categories all added nothing.
        // The session-number list is comma-separated.
        if (!AppPreferences.getFilterSessionNo().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theSession.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                // Session numbers are compared with the link column, the same values
                // getFilterSessionNos returns.
                String type = SES_LINK + " = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

            filterBy = filterBy + ")";
        }

        // Each venue id is returned as text in a FilterItem, ordered by the INTEGER venue_id.
        String query = "SELECT DISTINCT " + SES_VENUE_ID + " FROM " + TABLE_SESSIONS
                + filterBy + " ORDER BY " + SES_VENUE_ID;

        Log.d(DB_LOG, query);

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                theFilterItem.setFilterText(cursor.getString(cursor.getColumnIndex(SES_VENUE_ID)));
                theFilterItem.setFilterIsApplied(false);
                filterRooms.add(theFilterItem);
            }
            while (cursor.moveToNext());
        }

        // close the database
        db.close();
        // returning filter array
        return filterRooms;
    }

    /**
     * Fifth stage. Returns the distinct session ids left after every criterion up to the chosen
     * rooms. It closes only its cursor, because getFilterSpeakers calls this method and then runs
     * its own query on db.
     */
    public ArrayList<FilterItem> getFilterSessionIDs() {
        // create a list
        ArrayList<FilterItem> filterSesIDs = new ArrayList<FilterItem>();
        List<String> queryArgs = new ArrayList<String>();

        String fType = "";

        String filterBy = "";

        String theType = AppPreferences.getFilterPresentationType();
        String theTime = AppPreferences.getFilterTimes();
        String theSessions = AppPreferences.getFilterSessionNo();
        String theRoom = AppPreferences.getFilterRoom();

        if (!theType.equals("")) {
            filterBy = " WHERE (";

            List<String> items = Arrays.asList(theType.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i);

                if(type.equals("Lecture")){
                    type = itemLecture;
                }
                if(type.equals("Industry symposium")){
                    type = itemSymposium;
                }
                if(type.equals("Poster")){
                    type = itemPoster;
                }
                if (i == 0) {
                    fType = fType + type;
                } else {
                    fType = fType + " OR " + type;
                }
            }

            filterBy = filterBy + fType + ")";
        }
        // filter by day
        if (AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2() || AppPreferences.isFilterDay3() || AppPreferences.isFilterDay4()) {
            // if ppt type is not empty
            if (!theType.equals("")) {
                filterBy = filterBy + " AND (";
            } else {
                filterBy = " WHERE (";
            }
            if (AppPreferences.isFilterDay1()) {
                filterBy = filterBy + filterD1;
            }
            if (AppPreferences.isFilterDay2()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1()) ? (" OR ") : "") + filterD2;
            }
            if (AppPreferences.isFilterDay3()) {
                filterBy = filterBy + (((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()) ? (" OR ") : "")) + filterD3;
            }
            if (AppPreferences.isFilterDay4()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()|| AppPreferences.isFilterDay3()) ? (" OR ") : "") + filterD4;
            }
            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterTimes().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theTime.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = "strftime('%H:%M', " + SES_START_TIME + ") = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

        filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterCategory().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(AppPreferences.getFilterCategory().split("\\s"));

            for (String item : items) {
                if(item.equals( items.get(items.size() - 1)) ) {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ?" ;
                } else {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ? OR ";
                }
                queryArgs.add(item);
            }

            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterSessionNo().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theSessions.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                String type = SES_LINK + " = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

            filterBy = filterBy + ")";
        }

        // Rooms are venue ids matched with venue_id = ?. The check before the clause covers every
        // earlier criterion.
        if (!AppPreferences.getFilterRoom().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")
                    && AppPreferences.getFilterSessionNo().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }
            List<String> items = Arrays.asList(theRoom.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                String type = SES_VENUE_ID + " = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }
            filterBy = filterBy + ")";
        }

        // Run with the arguments collected in the same order in which their placeholders were
        // appended.
        String query = "SELECT DISTINCT " + SES_SESSION_ID + " FROM " + TABLE_SESSIONS
                + filterBy + " ORDER BY " + SES_SESSION_ID;


        Log.d(DB_LOG, query);

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                theFilterItem.setFilterText(cursor.getString(cursor.getColumnIndex(SES_SESSION_ID)));
                theFilterItem.setFilterIsApplied(false);
                filterSesIDs.add(theFilterItem);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // returning filter array; the database stays open for the caller

        return filterSesIDs;
    }

    /**
     * Lists the speakers of the sessions that pass all filters up to rooms. It takes
     * getFilterSessionIDs' result and queries talks for the distinct speaker_id values in those
     * sessions, leaving out chair rows. With no matching session it lists every speaker id in
     * talks, chairs included. Leaves db open.
     */
    public ArrayList<FilterItem> getFilterSpeakers() {
        // create a list
        ArrayList<FilterItem> filterSesIDs = new ArrayList<FilterItem>(getFilterSessionIDs());

        ArrayList<FilterItem> filterSpeakers = new ArrayList<FilterItem>();

        String filterBy = "";

        String query = "SELECT DISTINCT " + TLK_SPEAKER_ID + " FROM " + TABLE_TALKS+" ORDER BY "+TLK_SPEAKER_ID;

        if(filterSesIDs.size()>0) {
            for (int i = 0; i < filterSesIDs.size(); i++) {

                // Session ids come from the sessions table's integer key, so they are concatenated
                // rather than bound.
                String type = TLK_SESSION_ID + " = " + filterSesIDs.get(i).getFilterText();

                if (i == 0) {
                    filterBy = filterBy + " WHERE (" + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

            // Example: ids 4 and 7 give WHERE (session_id = 4 OR session_id = 7) AND type !=
            // 'chair'. The closing parenthesis is added here, after the loop.
            query = "SELECT DISTINCT " + TLK_SPEAKER_ID + " FROM " + TABLE_TALKS
                    + filterBy + ") AND "+TLK_TYPE+" != 'chair' ORDER BY " + TLK_SPEAKER_ID;

            Log.d(DB_LOG, query);
        }
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                theFilterItem.setFilterText(cursor.getString(cursor.getColumnIndex(TLK_SPEAKER_ID)));
                theFilterItem.setFilterIsApplied(false);
                filterSpeakers.add(theFilterItem);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // returning filter array
        return filterSpeakers;
    }

    /**
     * Collects the distinct ids of sessions that have a talk with available_as_emat = 1 and
     * returns them as FilterItems. It also stores them as one comma-separated string through
     * AppPreferences.setFilterEmatAll, which getFilteredSessions reads back. Leaves db open.
     */
    public ArrayList<FilterItem> getFilterMaterials() {
        // comma separated ids of the sessions that have e-materials
        String allMaterials = "";

        ArrayList<FilterItem> filterMaterials = new ArrayList<FilterItem>();

        String query = "SELECT DISTINCT " + TLK_SESSION_ID + " FROM " + TABLE_TALKS+" WHERE "+TLK_AVAILABLE_AS_EMAT+" = 1 ORDER BY "+TLK_SPEAKER_ID+" AND "+
               TLK_TYPE+" != 'chair'";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                FilterItem theFilterItem = new FilterItem();

                theFilterItem.setFilterText(cursor.getString(cursor.getColumnIndex(TLK_SESSION_ID)));
                theFilterItem.setFilterIsApplied(false);
                filterMaterials.add(theFilterItem);

                // For sessions 4 and 7 this builds '4, 7, '; the trailing separator is cut below.
                allMaterials = allMaterials + cursor.getString(cursor.getColumnIndex(TLK_SESSION_ID))+ ", ";
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // drop the trailing ", "
        String trimmedMaterials = allMaterials.length() >= 2 ? allMaterials.substring(0, allMaterials.length() - 2) : "";

        // Example: '4, 7, ' is stored as '4, 7'. With no rows the empty string is stored, and
        // getFilteredSessions then skips the e-material block because it needs a non-empty list.
        AppPreferences.setFilterEmatAll(trimmedMaterials);

        Log.d(DB_LOG, trimmedMaterials);

        // returning filter array
        return filterMaterials;
    }

    /**
     * Final stage. Returns full sessions matching every chosen criterion, each added as an AND
     * group in this fixed order: types, days, times, categories, session numbers, rooms, speakers,
     * e-materials. With nothing chosen there is no WHERE, and all sessions come back by
     * start_time. Closes db.
     */
    public ArrayList<Sessions> getFilteredSessions(){
        // create a list
        ArrayList<Sessions> sessions = new ArrayList<Sessions>();

        String filterBy = "";
        String fType = "";
        String fMat = "";
        List<String> queryArgs = new ArrayList<String>();

        String theType = AppPreferences.getFilterPresentationType();
        String theTimes = AppPreferences.getFilterTimes();
        String theSessions = AppPreferences.getFilterSessionNo();
        String theRooms = AppPreferences.getFilterRoom();
        String theSpeakers = AppPreferences.getFilterSpeaker();
        // Comma-separated session ids saved by getFilterMaterials, used only when the e-material
        // option is on.
        String theMaterials = AppPreferences.getFilterEmatAll();

        if (!theType.equals("")) {
            filterBy = " WHERE (";

            List<String> items = Arrays.asList(theType.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i);

                if(type.equals("Lecture")){
                    type = itemLecture;
                }
                if(type.equals("Industry symposium")){
                    type = itemSymposium;
                }
                if(type.equals("Poster")){
                    type = itemPoster;
                }
                if (i == 0) {
                    fType = fType + type;
                } else {
                    fType = fType + " OR " + type;
                }
            }

            filterBy = filterBy + fType + ")";
        }
        // filter by day
        if (AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2() || AppPreferences.isFilterDay3() || AppPreferences.isFilterDay4()) {
            // if ppt type is not empty
            if (!theType.equals("")) {
                filterBy = filterBy + " AND (";
            } else {
                filterBy = " WHERE (";
            }
            if (AppPreferences.isFilterDay1()) {
                filterBy = filterBy + filterD1;
            }
            if (AppPreferences.isFilterDay2()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1()) ? (" OR ") : "") + filterD2;
            }
            if (AppPreferences.isFilterDay3()) {
                filterBy = filterBy + (((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()) ? (" OR ") : "")) + filterD3;
            }
            if (AppPreferences.isFilterDay4()) {
                filterBy = filterBy + ((AppPreferences.isFilterDay1() || AppPreferences.isFilterDay2()|| AppPreferences.isFilterDay3()) ? (" OR ") : "") + filterD4;
            }
            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterTimes().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theTimes.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {
                String type = "strftime('%H:%M', " + SES_START_TIME + ") = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterCategory().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3()
                    && !AppPreferences.isFilterDay4() && AppPreferences.getFilterTimes().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(AppPreferences.getFilterCategory().split("\\s"));

            for (String item : items) {
                if(item.equals( items.get(items.size() - 1)) ) {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ?" ;
                } else {
                    filterBy = filterBy + SES_CATEGORY_ID + " = ? OR ";
                }
                queryArgs.add(item);
            }

            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterSessionNo().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }

            List<String> items = Arrays.asList(theSessions.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                String type = SES_LINK + " = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }

            filterBy = filterBy + ")";
        }

        if (!AppPreferences.getFilterRoom().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")
                    && AppPreferences.getFilterSessionNo().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }
            List<String> items = Arrays.asList(theRooms.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                String type = SES_VENUE_ID + " = ?";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }
            filterBy = filterBy + ")";
        }

        // Each chosen speaker adds a subquery selecting the sessions where that speaker has a
        // non-chair talk. The subqueries are joined with OR, so a session passes when any chosen
        // speaker presents in it.
        if (!AppPreferences.getFilterSpeaker().equals("")) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")
                    && AppPreferences.getFilterSessionNo().equals("") && AppPreferences.getFilterRoom().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }
            List<String> items = Arrays.asList(theSpeakers.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                String type = SES_SESSION_ID + " IN (SELECT "+TLK_SESSION_ID+" FROM "+TABLE_TALKS+" WHERE "+TLK_SPEAKER_ID+ " = ?" +
                        " AND "+TLK_TYPE+" != 'chair') ";
                queryArgs.add(items.get(i));

                if (i == 0) {
                    filterBy = filterBy + type;
                } else {
                    filterBy = filterBy + " OR " + type;
                }
            }
            filterBy = filterBy + ")";
        }

        // Skipped when the stored list is empty, so turning the option on with no e-material
        // sessions does not narrow the result.
        if (AppPreferences.isFilterEmatAvailable() && theMaterials.length() > 0) {

            if (theType.equals("") && !AppPreferences.isFilterDay1() && !AppPreferences.isFilterDay2() && !AppPreferences.isFilterDay3() && !AppPreferences.isFilterDay4()
                    && AppPreferences.getFilterTimes().equals("") && AppPreferences.getFilterCategory().equals("")
                    && AppPreferences.getFilterSessionNo().equals("") && AppPreferences.getFilterRoom().equals("")
                    && AppPreferences.getFilterSpeaker().equals("")) {
                filterBy = " WHERE (";
            } else {
                filterBy = filterBy + " AND (";
            }
            List<String> items = Arrays.asList(theMaterials.split("\\s*,\\s*"));

            for (int i = 0; i < items.size(); i++) {

                String type = items.get(i);

                if (i == 0) {
                    // Qualified with the table name. Only sessions is in the outer FROM, so it
                    // refers to the same column as session_id alone.
                    fMat = fMat + " "+ TABLE_SESSIONS + "." +SES_SESSION_ID + " = ?";
                } else {
                    fMat = fMat + " OR " + TABLE_SESSIONS + "." +SES_SESSION_ID + " = ?";
                }
                queryArgs.add(type);
            }


            filterBy = filterBy + fMat + ")";
        }

        // Example: Poster chosen, room 3, and e-material sessions '4, 7' give WHERE ( type =
        // 'poster') AND (venue_id = ?) AND ( sessions.session_id = ? OR sessions.session_id = ?)
        // with arguments 3, 4 and 7.
        String query = "SELECT * FROM " + TABLE_SESSIONS
                + filterBy + " ORDER BY " + SES_START_TIME;

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                Sessions theSession = new Sessions();

                theSession.setSession_id(cursor.getInt(cursor.getColumnIndex(SES_SESSION_ID)));
                theSession.setVenue_id(cursor.getInt(cursor.getColumnIndex(SES_VENUE_ID)));
                theSession.setStart_time(cursor.getString(cursor.getColumnIndex(SES_START_TIME)));
                theSession.setEnd_time(cursor.getString(cursor.getColumnIndex(SES_END_TIME)));
                theSession.setName(cursor.getString(cursor.getColumnIndex(SES_NAME)));
                theSession.setKeywords(cursor.getString(cursor.getColumnIndex(SES_KEYWORDS)));
                theSession.setCategory(cursor.getString(cursor.getColumnIndex(SES_CATEGORY)));
                theSession.setCategory_id(cursor.getInt(cursor.getColumnIndex(SES_CATEGORY_ID)));
                theSession.setLink(cursor.getString(cursor.getColumnIndex(SES_LINK)));
                theSession.setType(cursor.getString(cursor.getColumnIndex(SES_TYPE)));

                sessions.add(theSession);
            }
            while (cursor.moveToNext());
        }

        // close the database and return the sessions list
        db.close();
        return sessions;
    }

    /**
     * Closes the shared handle, then lets SQLiteOpenHelper release its own. Both steps are skipped
     * when db is null.
     */
    @Override
    public void close() {
        if (db != null) {
            db.close();
            super.close();
        }
    }

    /**
     * Builds a parameterised INSERT with one ? per column, in column order, which the reload
     * methods compile once and bind for each row. Throws IllegalArgumentException for a null table
     * name, null columns or an empty column list.
     */
    public static String createInsert(String tableName, String[] columnNames) {
        if (tableName == null || columnNames == null || columnNames.length == 0) {
            throw new IllegalArgumentException();
        }
        StringBuilder s = new StringBuilder();
        s.append("INSERT INTO ").append(tableName).append(" (");

        for (String column : columnNames) {
            s.append(column).append(" ,");
        }
        // Each column was followed by ' ,', so the last two characters are that trailing
        // separator.
        int length = s.length();

        // remove the trailing " ,"
        s.delete(length - 2, length);

        // Example: table speakers with speaker_id, name, last_name ends up as INSERT INTO speakers
        // (speaker_id ,name ,last_name) VALUES(  ? , ? , ?).
        s.append(") VALUES( ");

        for (int i = 0; i < columnNames.length; i++) {
            s.append(" ? ,");
        }
        length = s.length();

        // Removes the ' ,' left after the final placeholder.
        s.delete(length - 2, length);

        s.append(")");

        return s.toString();
    }

    /**
     * Drops the whole timeline table with its rows, logs the statement and closes db.
     * createMyTimeline has to run again before entries can be added.
     */
    public void deleteMyTimeline() {
        String deleteQuery = "DROP TABLE IF EXISTS " + TABLE_MY_TIMELINE;

        Log.d("Database", deleteQuery);

        db.execSQL(deleteQuery);

        db.close();
    }

    /**
     * Drops the whole orders table with its rows, logs the statement and closes db. createOrders
     * has to run again before addToOrders can succeed.
     */
    public void deleteOrders() {
        String deleteQuery = "DROP TABLE IF EXISTS " + TABLE_ORDERS;

        Log.d("Database", deleteQuery);

        db.execSQL(deleteQuery);

        db.close();
    }

    /**
     * Drops eleven tables: every reloaded table plus the user and timeline tables. Orders and
     * library are not in the list and keep their rows. Closes db.
     */
    public void dropAllTables(){
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXHIBITORS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TALKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VENUES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOSTESSES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATERIALS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOTHS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_TIMELINE);

        Log.d(DB_LOG, "All tables deleted.");

        db.close();

    }

    /**
     * Drops only the user table and closes db; createUser rebuilds it.
     */
    public void dropTableUser(){
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        Log.d(DB_LOG, "User table deleted...");

        db.close();

    }

    /**
     * Checks sqlite_master for a table whose name equals the given text exactly, including case.
     * With openDb true it first makes sure db is open and swaps a writable handle for one from
     * getReadableDatabase(). With openDb false it uses db as it is, so db must still be open.
     * Leaves db open.
     */
    public boolean isTableExisting(String TABLE_NAME, boolean openDb) {
        if(openDb) {
            // Reopens the handle when an earlier method closed db.
            if(db == null || !db.isOpen()) {
                db = getReadableDatabase();
            }

            // A handle that is not read-only is closed first, and a readable one is requested in
            // its place.
            if(!db.isReadOnly()) {
                db.close();
                db = getReadableDatabase();
            }
        }

        // DISTINCT collapses the extra rows an index or trigger adds under the same tbl_name, so
        // getCount is 0 or 1.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{TABLE_NAME});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
