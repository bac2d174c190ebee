/*
 * Reads and writes ConsentSession rows in the SQLite table timezone through Room's runtime.
 * Queries bind their arguments to pooled RoomSQLiteQuery objects and run through DBUtil.query.
 * Each result row is rebuilt column by column into a ConsentSession that holds up to ten embedded
 * objects, whose column names carry a prefix such as bound, asset or advert. Three query methods
 * share that mapping: nearest activity, lookup by access_make_measurement, and a plain LIMIT scan.
 * The wrapper methods further down call those queries, or the base store's lookup, between
 * beginTransaction and endTransaction. Writes use the adapters or compiled statements, each inside
 * its own transaction.
 */
package com.fenrerix.dao4;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao.BoundConfig;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.engine.ConsentRecord;
import com.fenrerix.engine.PostSettings;
import com.fenrerix.sensors.AssetConfig;
import com.fenrerix.sensors.config.flags.ConsentFlag;
import com.fenrerix.sensors.config.flags.advert.AdvertConfig;
import com.fenrerix.settings.SyncSettings;
import com.fenrerix.model.ConsentSession;
import com.fenrerix.model.Identifiable;
import com.fenrerix.model.embedded.ConfigFlags;
import com.fenrerix.model.embedded.ObjectsPair;
import com.fenrerix.adapters.AdapterConfig;
import com.fenrerix.core.data.store.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one database. The four helper fields and every query below go through the
 * same Mdex46Db_Impl, so a transaction begun through the database field also covers statements run
 * by the adapters. Each overridden method either does its work directly or wraps another method of
 * this class, or the base implementation, in a transaction.
 */
public final class TimezoneDao extends BaseMeasureStore {
    /**
     * Typed as RoomDatabase, although the constructor only accepts Mdex46Db_Impl. Every
     * beginTransaction, setTransactionSuccessful, endTransaction, compileStatement and query in
     * this class goes through this field. A wrapper such as findNearestTag can open a transaction
     * and then call a method that runs its own query inside it.
     */
    public final RoomDatabase database;
    /**
     * Used by insert and insertAll. Both return the row ids this adapter reports, and both call it
     * only inside a transaction opened by this class.
     */
    public final TimezoneInsertAdapter insertAdapter;
    /**
     * Reached only from insertOrReplace, and only through insertAndReturnId. Whatever conflict
     * handling this adapter's SQL declares decides whether a clashing row is added or replaced.
     */
    public final TimezoneUpdateAdapter updateAdapter;
    /**
     * Used by deleteEntity. Its handle call returns how many rows the delete changed, and that
     * count goes straight back to the caller.
     */
    public final TimezoneDeleteAdapter deleteAdapter;
    /**
     * A reusable compiled statement that deleteById acquires, binds with one long and releases in
     * its finally block. If it were not released, later acquire calls would compile a fresh
     * statement each time instead of reusing this one.
     */
    public final TimezoneDeleteBeforeActivityStatement deleteStatement;
    /**
     * Every helper is created against the database argument, the same object the database field
     * keeps. Statements they run therefore take part in transactions this class opens through that
     * field.
     */
    public TimezoneDao(Mdex46Db_Impl database) {
        this.database = database;
        this.insertAdapter = new TimezoneInsertAdapter(database);
        this.updateAdapter = new TimezoneUpdateAdapter(database);
        new TimezoneUnusedAdapter(database);
        this.deleteAdapter = new TimezoneDeleteAdapter(database);
        new TimezoneDeleteByAccessStatement(database);
        new TimezoneDeleteByAllowTextStatement(database);
        // deleteById is the one method that runs this statement, and it binds the caller's
        // activity value as its only parameter.
        this.deleteStatement = new TimezoneDeleteBeforeActivityStatement(database);
        new TimezoneDeleteByActivityInStatement(database);
        new TimezoneDeleteAllStatement(database);
    }

    /**
     * Returns the single row whose activity is closest to the argument, or null when the table has
     * no rows. Distance is ABS(activity - ?). With stored activities 100, 250 and 400 and an
     * argument of 300, the distances are 200, 50 and 100, so the row with 250 is returned. The
     * query does not order rows with equal distance. For an argument of 175 with rows 100 and 250,
     * both 75 away, SQLite decides which one comes back.
     */
    @Override
    public final ConsentSession findNearestActivity(long activity) {
        // The argument is bound as a parameter rather than spliced into the text, so the SQL
        // string stays constant. LIMIT 1 means moveToFirst below sees at most one row.
        final String _sql = "SELECT * FROM timezone ORDER BY ABS(activity - ?) ASC LIMIT 1";
        // acquire hands out a pooled query object sized for one argument. It must go back to the
        // pool, which the finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Argument positions are 1-based to match SQLite's numbering of ? markers. Position 1 is
        // the only parameter this query has.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, activity);
        // Room guard that rejects this blocking call when it comes from a coroutine context
        // inherited from a suspending transaction. It runs before the query, so nothing is read in
        // that case.
        this.database.assertNotSuspendingTransaction();
        // The cursor is opened before the try block. No cancellation signal is passed, so once
        // started the query runs until SQLite returns the result set.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        // Everything after the cursor is open sits inside this try. Even if a column lookup or one
        // of the constructors throws, the cursor is closed and the pooled statement returned.
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException for a name the result set
            // lacks, so a schema missing any of these columns fails here instead of producing
            // half-filled objects.
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            // Embedded objects are stored flat, with the object's prefix glued to the field name.
            // For example, objects plus args gives objectsargs, and list plus appId gives
            // listappId.
            final int _cursorIndexOfArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "objectsargs");
            final int _cursorIndexOfCoroutineEng = CursorUtil.getColumnIndexOrThrow(_cursor, "objectscoroutine_eng");
            // The string prefix belongs to the single-column ConsentFlag. Later groups also have
            // an out_bounds field, which is why these index variables carry suffixes up to _8
            // while the column names stay distinct through their prefixes.
            final int _cursorIndexOfOutBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "stringout_bounds");
            final int _cursorIndexOfOutBounds_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "comout_bounds");
            // The com columns feed ConsentRecord. The order of these four lookups is the order in
            // which their values are handed to its constructor.
            final int _cursorIndexOfConsentRecordCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "comconsent_record_created");
            final int _cursorIndexOfDenyText = CursorUtil.getColumnIndexOrThrow(_cursor, "comdeny_text");
            final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "comis_ready");
            // Eleven list-prefixed columns make up SyncSettings. Note that appId is stored with
            // its camel-case spelling, listappId, unlike the underscored names around it.
            final int _cursorIndexOfOutBounds_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "listout_bounds");
            final int _cursorIndexOfAllowedVendors = CursorUtil.getColumnIndexOrThrow(_cursor, "listallowed_vendors");
            final int _cursorIndexOfExceptHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "listexcept_handle");
            final int _cursorIndexOfGetGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "listget_granted");
            final int _cursorIndexOfIdentifierCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "listidentifier_check");
            final int _cursorIndexOfInitRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "listinit_requested");
            final int _cursorIndexOfLegacySystem = CursorUtil.getColumnIndexOrThrow(_cursor, "listlegacy_system");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "listpid");
            final int _cursorIndexOfRequireLegitimateInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "listrequire_legitimate_interest");
            final int _cursorIndexOfSetGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "listset_granted");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "listappId");
            // The 23 bound-prefixed columns feed BoundConfig, the largest embedded object. Its
            // constructor takes the values in exactly this sequence.
            final int _cursorIndexOfOutBounds_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "boundout_bounds");
            final int _cursorIndexOfIsReady_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "boundis_ready");
            final int _cursorIndexOfAssetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "boundasset_key");
            final int _cursorIndexOfAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "boundandroid");
            final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "boundassets");
            final int _cursorIndexOfBlockSize = CursorUtil.getColumnIndexOrThrow(_cursor, "boundblock_size");
            final int _cursorIndexOfConsentManagerProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "boundconsent_manager_provider_id");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcreated");
            final int _cursorIndexOfCriticalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcritical_section");
            final int _cursorIndexOfCustomPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcustom_purposes_consent");
            final int _cursorIndexOfIsInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "boundis_initialized");
            final int _cursorIndexOfLoadBalancing = CursorUtil.getColumnIndexOrThrow(_cursor, "boundload_balancing");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "boundmetadata");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "boundmsg");
            final int _cursorIndexOfNumEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "boundnum_entries");
            final int _cursorIndexOfPublisherPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpublisher_purposes_transparency");
            final int _cursorIndexOfPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpurposes_transparency");
            final int _cursorIndexOfStartInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "boundstart_invalid");
            final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "boundstop");
            final int _cursorIndexOfPubRestrictionEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpub_restriction_entry");
            final int _cursorIndexOfRestrictionType = CursorUtil.getColumnIndexOrThrow(_cursor, "boundrestriction_type");
            final int _cursorIndexOfTraverseMap = CursorUtil.getColumnIndexOrThrow(_cursor, "boundtraverse_map");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boundurl");
            // Fourteen asset-prefixed columns make up AssetConfig. Only special_features_opt_ints
            // among them is read as a string.
            final int _cursorIndexOfOutBounds_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetout_bounds");
            final int _cursorIndexOfChainedMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "assetchained_methods");
            final int _cursorIndexOfClientData = CursorUtil.getColumnIndexOrThrow(_cursor, "assetclient_data");
            final int _cursorIndexOfConsentManagerProviderVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent_manager_provider_version");
            final int _cursorIndexOfConsentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent_network");
            final int _cursorIndexOfErrorHandler = CursorUtil.getColumnIndexOrThrow(_cursor, "asseterror_handler");
            final int _cursorIndexOfMissing = CursorUtil.getColumnIndexOrThrow(_cursor, "assetmissing");
            final int _cursorIndexOfModelFw = CursorUtil.getColumnIndexOrThrow(_cursor, "assetmodel_fw");
            final int _cursorIndexOfParamInput = CursorUtil.getColumnIndexOrThrow(_cursor, "assetparam_input");
            final int _cursorIndexOfPublisherPurposesVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "assetpublisher_purposes_version");
            final int _cursorIndexOfSpecialFeatureOptIns = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_feature_opt_ins");
            final int _cursorIndexOfSpecialFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_features");
            final int _cursorIndexOfSpecialFeaturesOptInts = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_features_opt_ints");
            final int _cursorIndexOfConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent");
            // Seven traverse columns feed ConfigFlags, and the three adapters columns that follow
            // feed AdapterConfig.
            final int _cursorIndexOfOutBounds_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseout_bounds");
            final int _cursorIndexOfByteArr = CursorUtil.getColumnIndexOrThrow(_cursor, "traversebyte_arr");
            final int _cursorIndexOfCmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "traversecmp_id");
            final int _cursorIndexOfInit = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseinit");
            final int _cursorIndexOfNetworks = CursorUtil.getColumnIndexOrThrow(_cursor, "traversenetworks");
            final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseos");
            final int _cursorIndexOfResumeOp = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseresume_op");
            final int _cursorIndexOfOutBounds_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersout_bounds");
            final int _cursorIndexOfIsRangeEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersis_range_encoding");
            final int _cursorIndexOfIsStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersis_started");
            // The 17 advert-prefixed columns build AdvertConfig. After them come the four post
            // columns for PostSettings, which close the list of lookups.
            final int _cursorIndexOfOutBounds_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "advertout_bounds");
            final int _cursorIndexOfParentProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "advertparent_process");
            final int _cursorIndexOfPerm = CursorUtil.getColumnIndexOrThrow(_cursor, "advertperm");
            final int _cursorIndexOfConsentSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "advertconsent_settings");
            final int _cursorIndexOfCustomPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "advertcustom_purposes_transparency");
            final int _cursorIndexOfDevelopAndImproveProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "advertdevelop_and_improve_products");
            final int _cursorIndexOfEdgeCase = CursorUtil.getColumnIndexOrThrow(_cursor, "advertedge_case");
            final int _cursorIndexOfExecutionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "advertexecution_time");
            final int _cursorIndexOfManuf = CursorUtil.getColumnIndexOrThrow(_cursor, "advertmanuf");
            final int _cursorIndexOfMarketResearch = CursorUtil.getColumnIndexOrThrow(_cursor, "advertmarket_research");
            final int _cursorIndexOfNotAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "advertnot_allowed");
            final int _cursorIndexOfNumberCustomPurposes = CursorUtil.getColumnIndexOrThrow(_cursor, "advertnumber_custom_purposes");
            final int _cursorIndexOfPairValue = CursorUtil.getColumnIndexOrThrow(_cursor, "advertpair_value");
            final int _cursorIndexOfReq = CursorUtil.getColumnIndexOrThrow(_cursor, "advertreq");
            final int _cursorIndexOfResumeOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "advertresume_operation");
            final int _cursorIndexOfSettingsConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "advertsettings_config");
            final int _cursorIndexOfSpecialFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "advertspecial_feature");
            final int _cursorIndexOfOutBounds_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "postout_bounds");
            final int _cursorIndexOfArgHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "postarg_handle");
            final int _cursorIndexOfDefaultConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "postdefault_consent");
            final int _cursorIndexOfSkipStep = CursorUtil.getColumnIndexOrThrow(_cursor, "postskip_step");
            final ConsentSession _result;
            // moveToFirst returns false when the query produced no row, which here only happens
            // for an empty table. In that case the method returns null rather than an object
            // filled with defaults.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                // access_make_measurement and activity are read without a null check. A NULL in
                // either becomes the cursor's reading of NULL for a long, which is 0 on Android's
                // SQLite cursor, instead of an error.
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpAllowText;
                // allow_text may be NULL. The isNull check keeps it null in the result instead of
                // reading the column through getString.
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final ObjectsPair _tmpObjects;
                // The pair is built unless both of its columns are NULL. With objectsargs NULL and
                // objectscoroutine_eng set, the result is a pair whose first string is null. Only
                // when both columns are NULL does the whole field become null, so a stored pair of
                // two null strings reads back as a null pair, not an empty one.
                if (!(_cursor.isNull(_cursorIndexOfArgs) && _cursor.isNull(_cursorIndexOfCoroutineEng))) {
                    final String _tmpArgs;
                    if (_cursor.isNull(_cursorIndexOfArgs)) {
                        _tmpArgs = null;
                    } else {
                        _tmpArgs = _cursor.getString(_cursorIndexOfArgs);
                    }
                    final String _tmpCoroutineEng;
                    if (_cursor.isNull(_cursorIndexOfCoroutineEng)) {
                        _tmpCoroutineEng = null;
                    } else {
                        _tmpCoroutineEng = _cursor.getString(_cursorIndexOfCoroutineEng);
                    }
                    _tmpObjects = new ObjectsPair(_tmpArgs,_tmpCoroutineEng);
                }  else  {
                    _tmpObjects = null;
                }
                final ConsentFlag _tmpString;
                // ConsentFlag has a single column, so null here means exactly that
                // stringout_bounds is NULL. Any non-zero integer, 2 as well as 1, reads back as
                // true.
                if (!_cursor.isNull(_cursorIndexOfOutBounds)) {
                    final boolean _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOutBounds) != 0;
                    _tmpString = new ConsentFlag(_tmp_1);
                }  else  {
                    _tmpString = null;
                }
                final ConsentRecord _tmpCom;
                // ConsentRecord is built when any of its four columns holds a value. Inside, only
                // deny_text is checked for NULL. A row with just comdeny_text set therefore yields
                // a record whose boolean is false and whose two numbers are 0 on a SQLite cursor.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_1) && _cursor.isNull(_cursorIndexOfConsentRecordCreated) && _cursor.isNull(_cursorIndexOfDenyText) && _cursor.isNull(_cursorIndexOfIsReady))) {
                    final boolean _tmpOutBounds;
                    _tmpOutBounds = _cursor.getInt(_cursorIndexOfOutBounds_1) != 0;
                    final int _tmpConsentRecordCreated;
                    // consent_record_created is read with getInt while is_ready uses getLong. Each
                    // read width matches the parameter type at that position in the ConsentRecord
                    // constructor.
                    _tmpConsentRecordCreated = _cursor.getInt(_cursorIndexOfConsentRecordCreated);
                    final String _tmpDenyText;
                    if (_cursor.isNull(_cursorIndexOfDenyText)) {
                        _tmpDenyText = null;
                    } else {
                        _tmpDenyText = _cursor.getString(_cursorIndexOfDenyText);
                    }
                    final long _tmpIsReady;
                    _tmpIsReady = _cursor.getLong(_cursorIndexOfIsReady);
                    _tmpCom = new ConsentRecord(_tmpOutBounds,_tmpConsentRecordCreated,_tmpDenyText,_tmpIsReady);
                }  else  {
                    _tmpCom = null;
                }
                final SyncSettings _tmpList;
                // SyncSettings is null only when all eleven list columns are NULL. A single value,
                // say listpid = 42, is enough to build it. Its other numeric fields then come from
                // the cursor's NULL reading, while set_granted and appId stay null.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_2) && _cursor.isNull(_cursorIndexOfAllowedVendors) && _cursor.isNull(_cursorIndexOfExceptHandle) && _cursor.isNull(_cursorIndexOfGetGranted) && _cursor.isNull(_cursorIndexOfIdentifierCheck) && _cursor.isNull(_cursorIndexOfInitRequested) && _cursor.isNull(_cursorIndexOfLegacySystem) && _cursor.isNull(_cursorIndexOfPid) && _cursor.isNull(_cursorIndexOfRequireLegitimateInterest) && _cursor.isNull(_cursorIndexOfSetGranted) && _cursor.isNull(_cursorIndexOfAppId))) {
                    final boolean _tmpOutBounds_1;
                    _tmpOutBounds_1 = _cursor.getInt(_cursorIndexOfOutBounds_2) != 0;
                    final long _tmpAllowedVendors;
                    _tmpAllowedVendors = _cursor.getLong(_cursorIndexOfAllowedVendors);
                    final long _tmpExceptHandle;
                    _tmpExceptHandle = _cursor.getLong(_cursorIndexOfExceptHandle);
                    final long _tmpGetGranted;
                    _tmpGetGranted = _cursor.getLong(_cursorIndexOfGetGranted);
                    final int _tmpIdentifierCheck;
                    // identifier_check and require_legitimate_interest are read as int while their
                    // neighbours are long. The widths follow the SyncSettings constructor
                    // parameters at those positions.
                    _tmpIdentifierCheck = _cursor.getInt(_cursorIndexOfIdentifierCheck);
                    final long _tmpInitRequested;
                    _tmpInitRequested = _cursor.getLong(_cursorIndexOfInitRequested);
                    final long _tmpLegacySystem;
                    _tmpLegacySystem = _cursor.getLong(_cursorIndexOfLegacySystem);
                    final long _tmpPid;
                    _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                    final int _tmpRequireLegitimateInterest;
                    _tmpRequireLegitimateInterest = _cursor.getInt(_cursorIndexOfRequireLegitimateInterest);
                    final String _tmpSetGranted;
                    if (_cursor.isNull(_cursorIndexOfSetGranted)) {
                        _tmpSetGranted = null;
                    } else {
                        _tmpSetGranted = _cursor.getString(_cursorIndexOfSetGranted);
                    }
                    final String _tmpAppId;
                    if (_cursor.isNull(_cursorIndexOfAppId)) {
                        _tmpAppId = null;
                    } else {
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                    }
                    // Arguments are passed by position, and most of them are long. Reordering any
                    // read above without changing this call would silently swap values rather than
                    // fail to compile.
                    _tmpList = new SyncSettings(_tmpOutBounds_1,_tmpAllowedVendors,_tmpExceptHandle,_tmpGetGranted,_tmpIdentifierCheck,_tmpInitRequested,_tmpLegacySystem,_tmpPid,_tmpRequireLegitimateInterest,_tmpSetGranted,_tmpAppId);
                }  else  {
                    _tmpList = null;
                }
                final BoundConfig _tmpBound;
                // Same rule over all 23 bound columns: one non-NULL column among them is enough to
                // build BoundConfig, and only when every one is NULL does the field stay null.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_3) && _cursor.isNull(_cursorIndexOfIsReady_1) && _cursor.isNull(_cursorIndexOfAssetKey) && _cursor.isNull(_cursorIndexOfAndroid) && _cursor.isNull(_cursorIndexOfAssets) && _cursor.isNull(_cursorIndexOfBlockSize) && _cursor.isNull(_cursorIndexOfConsentManagerProviderId) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfCriticalSection) && _cursor.isNull(_cursorIndexOfCustomPurposesConsent) && _cursor.isNull(_cursorIndexOfIsInitialized) && _cursor.isNull(_cursorIndexOfLoadBalancing) && _cursor.isNull(_cursorIndexOfMetadata) && _cursor.isNull(_cursorIndexOfMsg) && _cursor.isNull(_cursorIndexOfNumEntries) && _cursor.isNull(_cursorIndexOfPublisherPurposesTransparency) && _cursor.isNull(_cursorIndexOfPurposesTransparency) && _cursor.isNull(_cursorIndexOfStartInvalid) && _cursor.isNull(_cursorIndexOfStop) && _cursor.isNull(_cursorIndexOfPubRestrictionEntry) && _cursor.isNull(_cursorIndexOfRestrictionType) && _cursor.isNull(_cursorIndexOfTraverseMap) && _cursor.isNull(_cursorIndexOfUrl))) {
                    final boolean _tmpOutBounds_2;
                    _tmpOutBounds_2 = _cursor.getInt(_cursorIndexOfOutBounds_3) != 0;
                    final long _tmpIsReady_1;
                    _tmpIsReady_1 = _cursor.getLong(_cursorIndexOfIsReady_1);
                    final boolean _tmpAssetKey;
                    // asset_key is stored as an integer and decoded with != 0, so 0 reads back as
                    // false and anything else as true.
                    _tmpAssetKey = _cursor.getInt(_cursorIndexOfAssetKey) != 0;
                    final long _tmpAndroid;
                    _tmpAndroid = _cursor.getLong(_cursorIndexOfAndroid);
                    final long _tmpAssets;
                    _tmpAssets = _cursor.getLong(_cursorIndexOfAssets);
                    final long _tmpBlockSize;
                    _tmpBlockSize = _cursor.getLong(_cursorIndexOfBlockSize);
                    final float _tmpConsentManagerProviderId;
                    // consent_manager_provider_id is read with getFloat. A REAL value stored with
                    // more precision than a float holds comes back rounded to float precision.
                    _tmpConsentManagerProviderId = _cursor.getFloat(_cursorIndexOfConsentManagerProviderId);
                    final int _tmpCreated;
                    _tmpCreated = _cursor.getInt(_cursorIndexOfCreated);
                    final long _tmpCriticalSection;
                    _tmpCriticalSection = _cursor.getLong(_cursorIndexOfCriticalSection);
                    final long _tmpCustomPurposesConsent;
                    _tmpCustomPurposesConsent = _cursor.getLong(_cursorIndexOfCustomPurposesConsent);
                    // is_initialized and load_balancing are the only BoundConfig fields read into
                    // boxed types, so they keep NULL as null. A NULL in boundcreated in the same
                    // row would instead come back as 0.
                    final Integer _tmpIsInitialized;
                    if (_cursor.isNull(_cursorIndexOfIsInitialized)) {
                        _tmpIsInitialized = null;
                    } else {
                        _tmpIsInitialized = _cursor.getInt(_cursorIndexOfIsInitialized);
                    }
                    final Long _tmpLoadBalancing;
                    if (_cursor.isNull(_cursorIndexOfLoadBalancing)) {
                        _tmpLoadBalancing = null;
                    } else {
                        _tmpLoadBalancing = _cursor.getLong(_cursorIndexOfLoadBalancing);
                    }
                    final long _tmpMetadata;
                    _tmpMetadata = _cursor.getLong(_cursorIndexOfMetadata);
                    final float _tmpMsg;
                    _tmpMsg = _cursor.getFloat(_cursorIndexOfMsg);
                    final long _tmpNumEntries;
                    _tmpNumEntries = _cursor.getLong(_cursorIndexOfNumEntries);
                    final float _tmpPublisherPurposesTransparency;
                    _tmpPublisherPurposesTransparency = _cursor.getFloat(_cursorIndexOfPublisherPurposesTransparency);
                    final long _tmpPurposesTransparency;
                    _tmpPurposesTransparency = _cursor.getLong(_cursorIndexOfPurposesTransparency);
                    final int _tmpStartInvalid;
                    _tmpStartInvalid = _cursor.getInt(_cursorIndexOfStartInvalid);
                    final boolean _tmpStop;
                    final int _tmp_2;
                    // stop goes through an intermediate int before the != 0 test. The result is
                    // the same as the one-line boolean reads above.
                    _tmp_2 = _cursor.getInt(_cursorIndexOfStop);
                    _tmpStop = _tmp_2 != 0;
                    final long _tmpPubRestrictionEntry;
                    _tmpPubRestrictionEntry = _cursor.getLong(_cursorIndexOfPubRestrictionEntry);
                    final long _tmpRestrictionType;
                    _tmpRestrictionType = _cursor.getLong(_cursorIndexOfRestrictionType);
                    final int _tmpTraverseMap;
                    _tmpTraverseMap = _cursor.getInt(_cursorIndexOfTraverseMap);
                    final long _tmpUrl;
                    _tmpUrl = _cursor.getLong(_cursorIndexOfUrl);
                    // BoundConfig receives all 23 values positionally, in the same order as the
                    // lookups and reads above. With this many long parameters, keeping that order
                    // in step is what prevents silent mix-ups.
                    _tmpBound = new BoundConfig(_tmpOutBounds_2,_tmpIsReady_1,_tmpAssetKey,_tmpAndroid,_tmpAssets,_tmpBlockSize,_tmpConsentManagerProviderId,_tmpCreated,_tmpCriticalSection,_tmpCustomPurposesConsent,_tmpIsInitialized,_tmpLoadBalancing,_tmpMetadata,_tmpMsg,_tmpNumEntries,_tmpPublisherPurposesTransparency,_tmpPurposesTransparency,_tmpStartInvalid,_tmpStop,_tmpPubRestrictionEntry,_tmpRestrictionType,_tmpTraverseMap,_tmpUrl);
                }  else  {
                    _tmpBound = null;
                }
                final AssetConfig _tmpAsset;
                // AssetConfig uses the same rule over its fourteen columns. Inside, only
                // special_features_opt_ints is null-checked, and the other thirteen are read as
                // primitives.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_4) && _cursor.isNull(_cursorIndexOfChainedMethods) && _cursor.isNull(_cursorIndexOfClientData) && _cursor.isNull(_cursorIndexOfConsentManagerProviderVersion) && _cursor.isNull(_cursorIndexOfConsentNetwork) && _cursor.isNull(_cursorIndexOfErrorHandler) && _cursor.isNull(_cursorIndexOfMissing) && _cursor.isNull(_cursorIndexOfModelFw) && _cursor.isNull(_cursorIndexOfParamInput) && _cursor.isNull(_cursorIndexOfPublisherPurposesVersion) && _cursor.isNull(_cursorIndexOfSpecialFeatureOptIns) && _cursor.isNull(_cursorIndexOfSpecialFeatures) && _cursor.isNull(_cursorIndexOfSpecialFeaturesOptInts) && _cursor.isNull(_cursorIndexOfConsent))) {
                    final boolean _tmpOutBounds_3;
                    _tmpOutBounds_3 = _cursor.getInt(_cursorIndexOfOutBounds_4) != 0;
                    final boolean _tmpChainedMethods;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfChainedMethods);
                    // chained_methods and consent_manager_provider_version are both integer-coded
                    // booleans, decoded with the same != 0 test as the out_bounds columns.
                    _tmpChainedMethods = _tmp_3 != 0;
                    final long _tmpClientData;
                    _tmpClientData = _cursor.getLong(_cursorIndexOfClientData);
                    final boolean _tmpConsentManagerProviderVersion;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfConsentManagerProviderVersion);
                    _tmpConsentManagerProviderVersion = _tmp_4 != 0;
                    final long _tmpConsentNetwork;
                    _tmpConsentNetwork = _cursor.getLong(_cursorIndexOfConsentNetwork);
                    final long _tmpErrorHandler;
                    _tmpErrorHandler = _cursor.getLong(_cursorIndexOfErrorHandler);
                    final long _tmpMissing;
                    _tmpMissing = _cursor.getLong(_cursorIndexOfMissing);
                    final int _tmpModelFw;
                    _tmpModelFw = _cursor.getInt(_cursorIndexOfModelFw);
                    final long _tmpParamInput;
                    _tmpParamInput = _cursor.getLong(_cursorIndexOfParamInput);
                    final int _tmpPublisherPurposesVersion;
                    _tmpPublisherPurposesVersion = _cursor.getInt(_cursorIndexOfPublisherPurposesVersion);
                    final float _tmpSpecialFeatureOptIns;
                    // special_feature_opt_ins is read with getFloat, matching the float parameter
                    // at this position of the AssetConfig constructor.
                    _tmpSpecialFeatureOptIns = _cursor.getFloat(_cursorIndexOfSpecialFeatureOptIns);
                    final long _tmpSpecialFeatures;
                    _tmpSpecialFeatures = _cursor.getLong(_cursorIndexOfSpecialFeatures);
                    final String _tmpSpecialFeaturesOptInts;
                    if (_cursor.isNull(_cursorIndexOfSpecialFeaturesOptInts)) {
                        _tmpSpecialFeaturesOptInts = null;
                    } else {
                        _tmpSpecialFeaturesOptInts = _cursor.getString(_cursorIndexOfSpecialFeaturesOptInts);
                    }
                    final long _tmpConsent;
                    _tmpConsent = _cursor.getLong(_cursorIndexOfConsent);
                    _tmpAsset = new AssetConfig(_tmpOutBounds_3,_tmpChainedMethods,_tmpClientData,_tmpConsentManagerProviderVersion,_tmpConsentNetwork,_tmpErrorHandler,_tmpMissing,_tmpModelFw,_tmpParamInput,_tmpPublisherPurposesVersion,_tmpSpecialFeatureOptIns,_tmpSpecialFeatures,_tmpSpecialFeaturesOptInts,_tmpConsent);
                }  else  {
                    _tmpAsset = null;
                }
                final ConfigFlags _tmpTraverse;
                // ConfigFlags is built when any of its seven traverse columns is set. Four of
                // those columns are integer-coded booleans: out_bounds, cmp_id, os and resume_op.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_5) && _cursor.isNull(_cursorIndexOfByteArr) && _cursor.isNull(_cursorIndexOfCmpId) && _cursor.isNull(_cursorIndexOfInit) && _cursor.isNull(_cursorIndexOfNetworks) && _cursor.isNull(_cursorIndexOfOs) && _cursor.isNull(_cursorIndexOfResumeOp))) {
                    final boolean _tmpOutBounds_4;
                    _tmpOutBounds_4 = _cursor.getInt(_cursorIndexOfOutBounds_5) != 0;
                    final long _tmpByteArr;
                    _tmpByteArr = _cursor.getLong(_cursorIndexOfByteArr);
                    final boolean _tmpCmpId;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfCmpId);
                    _tmpCmpId = _tmp_5 != 0;
                    final int _tmpInit;
                    _tmpInit = _cursor.getInt(_cursorIndexOfInit);
                    final long _tmpNetworks;
                    _tmpNetworks = _cursor.getLong(_cursorIndexOfNetworks);
                    final boolean _tmpOs;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfOs);
                    _tmpOs = _tmp_6 != 0;
                    final boolean _tmpResumeOp;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfResumeOp);
                    _tmpResumeOp = _tmp_7 != 0;
                    _tmpTraverse = new ConfigFlags(_tmpOutBounds_4,_tmpByteArr,_tmpCmpId,_tmpInit,_tmpNetworks,_tmpOs,_tmpResumeOp);
                }  else  {
                    _tmpTraverse = null;
                }
                final AdapterConfig _tmpAdapters;
                // AdapterConfig is the smallest multi-column group, with a boolean and two longs.
                // All three are read as primitives once any one of them is non-NULL.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_6) && _cursor.isNull(_cursorIndexOfIsRangeEncoding) && _cursor.isNull(_cursorIndexOfIsStarted))) {
                    final boolean _tmpOutBounds_5;
                    _tmpOutBounds_5 = _cursor.getInt(_cursorIndexOfOutBounds_6) != 0;
                    final long _tmpIsRangeEncoding;
                    _tmpIsRangeEncoding = _cursor.getLong(_cursorIndexOfIsRangeEncoding);
                    final long _tmpIsStarted;
                    _tmpIsStarted = _cursor.getLong(_cursorIndexOfIsStarted);
                    _tmpAdapters = new AdapterConfig(_tmpOutBounds_5,_tmpIsRangeEncoding,_tmpIsStarted);
                }  else  {
                    _tmpAdapters = null;
                }
                final AdvertConfig _tmpAdvert;
                // AdvertConfig follows the same any-column-set rule over 17 columns. Apart from
                // out_bounds and perm, which are booleans, every field is a long read without a
                // null check.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_7) && _cursor.isNull(_cursorIndexOfParentProcess) && _cursor.isNull(_cursorIndexOfPerm) && _cursor.isNull(_cursorIndexOfConsentSettings) && _cursor.isNull(_cursorIndexOfCustomPurposesTransparency) && _cursor.isNull(_cursorIndexOfDevelopAndImproveProducts) && _cursor.isNull(_cursorIndexOfEdgeCase) && _cursor.isNull(_cursorIndexOfExecutionTime) && _cursor.isNull(_cursorIndexOfManuf) && _cursor.isNull(_cursorIndexOfMarketResearch) && _cursor.isNull(_cursorIndexOfNotAllowed) && _cursor.isNull(_cursorIndexOfNumberCustomPurposes) && _cursor.isNull(_cursorIndexOfPairValue) && _cursor.isNull(_cursorIndexOfReq) && _cursor.isNull(_cursorIndexOfResumeOperation) && _cursor.isNull(_cursorIndexOfSettingsConfig) && _cursor.isNull(_cursorIndexOfSpecialFeature))) {
                    final boolean _tmpOutBounds_6;
                    _tmpOutBounds_6 = _cursor.getInt(_cursorIndexOfOutBounds_7) != 0;
                    final long _tmpParentProcess;
                    _tmpParentProcess = _cursor.getLong(_cursorIndexOfParentProcess);
                    final boolean _tmpPerm;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfPerm);
                    _tmpPerm = _tmp_8 != 0;
                    final long _tmpConsentSettings;
                    _tmpConsentSettings = _cursor.getLong(_cursorIndexOfConsentSettings);
                    final long _tmpCustomPurposesTransparency;
                    _tmpCustomPurposesTransparency = _cursor.getLong(_cursorIndexOfCustomPurposesTransparency);
                    final long _tmpDevelopAndImproveProducts;
                    _tmpDevelopAndImproveProducts = _cursor.getLong(_cursorIndexOfDevelopAndImproveProducts);
                    final long _tmpEdgeCase;
                    _tmpEdgeCase = _cursor.getLong(_cursorIndexOfEdgeCase);
                    final long _tmpExecutionTime;
                    _tmpExecutionTime = _cursor.getLong(_cursorIndexOfExecutionTime);
                    final long _tmpManuf;
                    _tmpManuf = _cursor.getLong(_cursorIndexOfManuf);
                    final long _tmpMarketResearch;
                    _tmpMarketResearch = _cursor.getLong(_cursorIndexOfMarketResearch);
                    final long _tmpNotAllowed;
                    _tmpNotAllowed = _cursor.getLong(_cursorIndexOfNotAllowed);
                    final long _tmpNumberCustomPurposes;
                    _tmpNumberCustomPurposes = _cursor.getLong(_cursorIndexOfNumberCustomPurposes);
                    final long _tmpPairValue;
                    _tmpPairValue = _cursor.getLong(_cursorIndexOfPairValue);
                    final long _tmpReq;
                    _tmpReq = _cursor.getLong(_cursorIndexOfReq);
                    final long _tmpResumeOperation;
                    _tmpResumeOperation = _cursor.getLong(_cursorIndexOfResumeOperation);
                    final long _tmpSettingsConfig;
                    _tmpSettingsConfig = _cursor.getLong(_cursorIndexOfSettingsConfig);
                    final long _tmpSpecialFeature;
                    _tmpSpecialFeature = _cursor.getLong(_cursorIndexOfSpecialFeature);
                    _tmpAdvert = new AdvertConfig(_tmpOutBounds_6,_tmpParentProcess,_tmpPerm,_tmpConsentSettings,_tmpCustomPurposesTransparency,_tmpDevelopAndImproveProducts,_tmpEdgeCase,_tmpExecutionTime,_tmpManuf,_tmpMarketResearch,_tmpNotAllowed,_tmpNumberCustomPurposes,_tmpPairValue,_tmpReq,_tmpResumeOperation,_tmpSettingsConfig,_tmpSpecialFeature);
                }  else  {
                    _tmpAdvert = null;
                }
                final PostSettings _tmpPost;
                // PostSettings is built when any of its four columns is set. Its three strings
                // each keep NULL as null, so a row with only postarg_handle set gives a false flag
                // and two null strings besides the handle.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_8) && _cursor.isNull(_cursorIndexOfArgHandle) && _cursor.isNull(_cursorIndexOfDefaultConsent) && _cursor.isNull(_cursorIndexOfSkipStep))) {
                    final boolean _tmpOutBounds_7;
                    _tmpOutBounds_7 = _cursor.getInt(_cursorIndexOfOutBounds_8) != 0;
                    final String _tmpArgHandle;
                    if (_cursor.isNull(_cursorIndexOfArgHandle)) {
                        _tmpArgHandle = null;
                    } else {
                        _tmpArgHandle = _cursor.getString(_cursorIndexOfArgHandle);
                    }
                    final String _tmpDefaultConsent;
                    if (_cursor.isNull(_cursorIndexOfDefaultConsent)) {
                        _tmpDefaultConsent = null;
                    } else {
                        _tmpDefaultConsent = _cursor.getString(_cursorIndexOfDefaultConsent);
                    }
                    final String _tmpSkipStep;
                    if (_cursor.isNull(_cursorIndexOfSkipStep)) {
                        _tmpSkipStep = null;
                    } else {
                        _tmpSkipStep = _cursor.getString(_cursorIndexOfSkipStep);
                    }
                    _tmpPost = new PostSettings(_tmpOutBounds_7,_tmpArgHandle,_tmpDefaultConsent,_tmpSkipStep);
                }  else  {
                    _tmpPost = null;
                }
                // The embedded objects are decided independently, so a ConsentSession can carry
                // any mix of null and non-null parts. Only the two leading longs are always
                // present.
                _result = new ConsentSession(_tmpAccessMakeMeasurement,_tmpActivity,_tmpAllowText,_tmpObjects,_tmpString,_tmpCom,_tmpList,_tmpBound,_tmpAsset,_tmpTraverse,_tmpAdapters,_tmpAdvert,_tmpPost);
            } else {
                _result = null;
            }
            // Returning inside try still runs the finally block, so the cursor is closed and the
            // statement released before the caller gets the object.
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, so no open
            // cursor is left reading from a statement that has been released.
            _cursor.close();
            // After release the query object belongs to the pool and may be handed to another
            // caller, so _statement must not be touched after this point.
            _statement.release();
        }
    }


    /**
     * Returns the row whose access_make_measurement equals the argument, or null when none does.
     * IN with a single placeholder matches exactly like =. If more than one row matched, only the
     * first the cursor yields would be mapped; the query has no ORDER BY to decide which.
     */
    @Override
    public final ConsentSession findByAccessMeasurement(long accessMakeMeasurement) {
        // Unlike findNearestActivity, there is no LIMIT here. Any extra matching rows stay in the
        // cursor unread and are discarded when it closes.
        final String _sql = "SELECT * FROM timezone WHERE access_make_measurement IN (?)";
        // Same pooled acquire and release discipline as the other queries: one argument slot,
        // returned in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accessMakeMeasurement);
        // Guard placed before the query so a call from a suspending-transaction context is refused
        // without opening a cursor.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The lookups repeat those in findNearestActivity because both queries select every
            // column of timezone. A column added to the table must be mapped in all three query
            // methods.
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "objectsargs");
            final int _cursorIndexOfCoroutineEng = CursorUtil.getColumnIndexOrThrow(_cursor, "objectscoroutine_eng");
            final int _cursorIndexOfOutBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "stringout_bounds");
            final int _cursorIndexOfOutBounds_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "comout_bounds");
            final int _cursorIndexOfConsentRecordCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "comconsent_record_created");
            final int _cursorIndexOfDenyText = CursorUtil.getColumnIndexOrThrow(_cursor, "comdeny_text");
            final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "comis_ready");
            final int _cursorIndexOfOutBounds_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "listout_bounds");
            final int _cursorIndexOfAllowedVendors = CursorUtil.getColumnIndexOrThrow(_cursor, "listallowed_vendors");
            final int _cursorIndexOfExceptHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "listexcept_handle");
            final int _cursorIndexOfGetGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "listget_granted");
            final int _cursorIndexOfIdentifierCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "listidentifier_check");
            final int _cursorIndexOfInitRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "listinit_requested");
            final int _cursorIndexOfLegacySystem = CursorUtil.getColumnIndexOrThrow(_cursor, "listlegacy_system");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "listpid");
            final int _cursorIndexOfRequireLegitimateInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "listrequire_legitimate_interest");
            final int _cursorIndexOfSetGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "listset_granted");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "listappId");
            final int _cursorIndexOfOutBounds_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "boundout_bounds");
            final int _cursorIndexOfIsReady_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "boundis_ready");
            final int _cursorIndexOfAssetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "boundasset_key");
            final int _cursorIndexOfAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "boundandroid");
            final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "boundassets");
            final int _cursorIndexOfBlockSize = CursorUtil.getColumnIndexOrThrow(_cursor, "boundblock_size");
            final int _cursorIndexOfConsentManagerProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "boundconsent_manager_provider_id");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcreated");
            final int _cursorIndexOfCriticalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcritical_section");
            final int _cursorIndexOfCustomPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcustom_purposes_consent");
            final int _cursorIndexOfIsInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "boundis_initialized");
            final int _cursorIndexOfLoadBalancing = CursorUtil.getColumnIndexOrThrow(_cursor, "boundload_balancing");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "boundmetadata");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "boundmsg");
            final int _cursorIndexOfNumEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "boundnum_entries");
            final int _cursorIndexOfPublisherPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpublisher_purposes_transparency");
            final int _cursorIndexOfPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpurposes_transparency");
            final int _cursorIndexOfStartInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "boundstart_invalid");
            final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "boundstop");
            final int _cursorIndexOfPubRestrictionEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpub_restriction_entry");
            final int _cursorIndexOfRestrictionType = CursorUtil.getColumnIndexOrThrow(_cursor, "boundrestriction_type");
            final int _cursorIndexOfTraverseMap = CursorUtil.getColumnIndexOrThrow(_cursor, "boundtraverse_map");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boundurl");
            final int _cursorIndexOfOutBounds_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetout_bounds");
            final int _cursorIndexOfChainedMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "assetchained_methods");
            final int _cursorIndexOfClientData = CursorUtil.getColumnIndexOrThrow(_cursor, "assetclient_data");
            final int _cursorIndexOfConsentManagerProviderVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent_manager_provider_version");
            final int _cursorIndexOfConsentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent_network");
            final int _cursorIndexOfErrorHandler = CursorUtil.getColumnIndexOrThrow(_cursor, "asseterror_handler");
            final int _cursorIndexOfMissing = CursorUtil.getColumnIndexOrThrow(_cursor, "assetmissing");
            final int _cursorIndexOfModelFw = CursorUtil.getColumnIndexOrThrow(_cursor, "assetmodel_fw");
            final int _cursorIndexOfParamInput = CursorUtil.getColumnIndexOrThrow(_cursor, "assetparam_input");
            final int _cursorIndexOfPublisherPurposesVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "assetpublisher_purposes_version");
            final int _cursorIndexOfSpecialFeatureOptIns = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_feature_opt_ins");
            final int _cursorIndexOfSpecialFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_features");
            final int _cursorIndexOfSpecialFeaturesOptInts = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_features_opt_ints");
            final int _cursorIndexOfConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent");
            final int _cursorIndexOfOutBounds_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseout_bounds");
            final int _cursorIndexOfByteArr = CursorUtil.getColumnIndexOrThrow(_cursor, "traversebyte_arr");
            final int _cursorIndexOfCmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "traversecmp_id");
            final int _cursorIndexOfInit = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseinit");
            final int _cursorIndexOfNetworks = CursorUtil.getColumnIndexOrThrow(_cursor, "traversenetworks");
            final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseos");
            final int _cursorIndexOfResumeOp = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseresume_op");
            final int _cursorIndexOfOutBounds_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersout_bounds");
            final int _cursorIndexOfIsRangeEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersis_range_encoding");
            final int _cursorIndexOfIsStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersis_started");
            final int _cursorIndexOfOutBounds_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "advertout_bounds");
            final int _cursorIndexOfParentProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "advertparent_process");
            final int _cursorIndexOfPerm = CursorUtil.getColumnIndexOrThrow(_cursor, "advertperm");
            final int _cursorIndexOfConsentSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "advertconsent_settings");
            final int _cursorIndexOfCustomPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "advertcustom_purposes_transparency");
            final int _cursorIndexOfDevelopAndImproveProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "advertdevelop_and_improve_products");
            final int _cursorIndexOfEdgeCase = CursorUtil.getColumnIndexOrThrow(_cursor, "advertedge_case");
            final int _cursorIndexOfExecutionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "advertexecution_time");
            final int _cursorIndexOfManuf = CursorUtil.getColumnIndexOrThrow(_cursor, "advertmanuf");
            final int _cursorIndexOfMarketResearch = CursorUtil.getColumnIndexOrThrow(_cursor, "advertmarket_research");
            final int _cursorIndexOfNotAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "advertnot_allowed");
            final int _cursorIndexOfNumberCustomPurposes = CursorUtil.getColumnIndexOrThrow(_cursor, "advertnumber_custom_purposes");
            final int _cursorIndexOfPairValue = CursorUtil.getColumnIndexOrThrow(_cursor, "advertpair_value");
            final int _cursorIndexOfReq = CursorUtil.getColumnIndexOrThrow(_cursor, "advertreq");
            final int _cursorIndexOfResumeOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "advertresume_operation");
            final int _cursorIndexOfSettingsConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "advertsettings_config");
            final int _cursorIndexOfSpecialFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "advertspecial_feature");
            final int _cursorIndexOfOutBounds_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "postout_bounds");
            final int _cursorIndexOfArgHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "postarg_handle");
            final int _cursorIndexOfDefaultConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "postdefault_consent");
            final int _cursorIndexOfSkipStep = CursorUtil.getColumnIndexOrThrow(_cursor, "postskip_step");
            final ConsentSession _result;
            // A miss, for example asking for 17 when no row has access_make_measurement 17, skips
            // this branch and returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final ObjectsPair _tmpObjects;
                // Here too the pair is null only when both its columns are NULL. A row with
                // objectsargs 'a' and objectscoroutine_eng NULL yields a pair with 'a' and null.
                if (!(_cursor.isNull(_cursorIndexOfArgs) && _cursor.isNull(_cursorIndexOfCoroutineEng))) {
                    final String _tmpArgs;
                    if (_cursor.isNull(_cursorIndexOfArgs)) {
                        _tmpArgs = null;
                    } else {
                        _tmpArgs = _cursor.getString(_cursorIndexOfArgs);
                    }
                    final String _tmpCoroutineEng;
                    if (_cursor.isNull(_cursorIndexOfCoroutineEng)) {
                        _tmpCoroutineEng = null;
                    } else {
                        _tmpCoroutineEng = _cursor.getString(_cursorIndexOfCoroutineEng);
                    }
                    _tmpObjects = new ObjectsPair(_tmpArgs,_tmpCoroutineEng);
                }  else  {
                    _tmpObjects = null;
                }
                final ConsentFlag _tmpString;
                if (!_cursor.isNull(_cursorIndexOfOutBounds)) {
                    final boolean _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOutBounds) != 0;
                    _tmpString = new ConsentFlag(_tmp_1);
                }  else  {
                    _tmpString = null;
                }
                final ConsentRecord _tmpCom;
                // If a row has comis_ready set and the other three com columns NULL, a
                // ConsentRecord is still built. Its boolean is false, its int is 0, its string is
                // null and its long holds the stored value.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_1) && _cursor.isNull(_cursorIndexOfConsentRecordCreated) && _cursor.isNull(_cursorIndexOfDenyText) && _cursor.isNull(_cursorIndexOfIsReady))) {
                    final boolean _tmpOutBounds;
                    _tmpOutBounds = _cursor.getInt(_cursorIndexOfOutBounds_1) != 0;
                    final int _tmpConsentRecordCreated;
                    _tmpConsentRecordCreated = _cursor.getInt(_cursorIndexOfConsentRecordCreated);
                    final String _tmpDenyText;
                    if (_cursor.isNull(_cursorIndexOfDenyText)) {
                        _tmpDenyText = null;
                    } else {
                        _tmpDenyText = _cursor.getString(_cursorIndexOfDenyText);
                    }
                    final long _tmpIsReady;
                    _tmpIsReady = _cursor.getLong(_cursorIndexOfIsReady);
                    _tmpCom = new ConsentRecord(_tmpOutBounds,_tmpConsentRecordCreated,_tmpDenyText,_tmpIsReady);
                }  else  {
                    _tmpCom = null;
                }
                final SyncSettings _tmpList;
                // Null checks inside SyncSettings are limited to its two strings. Every other
                // field is read as a primitive once this group test passes.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_2) && _cursor.isNull(_cursorIndexOfAllowedVendors) && _cursor.isNull(_cursorIndexOfExceptHandle) && _cursor.isNull(_cursorIndexOfGetGranted) && _cursor.isNull(_cursorIndexOfIdentifierCheck) && _cursor.isNull(_cursorIndexOfInitRequested) && _cursor.isNull(_cursorIndexOfLegacySystem) && _cursor.isNull(_cursorIndexOfPid) && _cursor.isNull(_cursorIndexOfRequireLegitimateInterest) && _cursor.isNull(_cursorIndexOfSetGranted) && _cursor.isNull(_cursorIndexOfAppId))) {
                    final boolean _tmpOutBounds_1;
                    _tmpOutBounds_1 = _cursor.getInt(_cursorIndexOfOutBounds_2) != 0;
                    final long _tmpAllowedVendors;
                    _tmpAllowedVendors = _cursor.getLong(_cursorIndexOfAllowedVendors);
                    final long _tmpExceptHandle;
                    _tmpExceptHandle = _cursor.getLong(_cursorIndexOfExceptHandle);
                    final long _tmpGetGranted;
                    _tmpGetGranted = _cursor.getLong(_cursorIndexOfGetGranted);
                    final int _tmpIdentifierCheck;
                    _tmpIdentifierCheck = _cursor.getInt(_cursorIndexOfIdentifierCheck);
                    final long _tmpInitRequested;
                    _tmpInitRequested = _cursor.getLong(_cursorIndexOfInitRequested);
                    final long _tmpLegacySystem;
                    _tmpLegacySystem = _cursor.getLong(_cursorIndexOfLegacySystem);
                    final long _tmpPid;
                    _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                    final int _tmpRequireLegitimateInterest;
                    _tmpRequireLegitimateInterest = _cursor.getInt(_cursorIndexOfRequireLegitimateInterest);
                    final String _tmpSetGranted;
                    if (_cursor.isNull(_cursorIndexOfSetGranted)) {
                        _tmpSetGranted = null;
                    } else {
                        _tmpSetGranted = _cursor.getString(_cursorIndexOfSetGranted);
                    }
                    final String _tmpAppId;
                    if (_cursor.isNull(_cursorIndexOfAppId)) {
                        _tmpAppId = null;
                    } else {
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                    }
                    _tmpList = new SyncSettings(_tmpOutBounds_1,_tmpAllowedVendors,_tmpExceptHandle,_tmpGetGranted,_tmpIdentifierCheck,_tmpInitRequested,_tmpLegacySystem,_tmpPid,_tmpRequireLegitimateInterest,_tmpSetGranted,_tmpAppId);
                }  else  {
                    _tmpList = null;
                }
                final BoundConfig _tmpBound;
                // Whether BoundConfig exists depends only on its 23 columns. Values in other
                // prefixed groups of the same row do not affect it.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_3) && _cursor.isNull(_cursorIndexOfIsReady_1) && _cursor.isNull(_cursorIndexOfAssetKey) && _cursor.isNull(_cursorIndexOfAndroid) && _cursor.isNull(_cursorIndexOfAssets) && _cursor.isNull(_cursorIndexOfBlockSize) && _cursor.isNull(_cursorIndexOfConsentManagerProviderId) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfCriticalSection) && _cursor.isNull(_cursorIndexOfCustomPurposesConsent) && _cursor.isNull(_cursorIndexOfIsInitialized) && _cursor.isNull(_cursorIndexOfLoadBalancing) && _cursor.isNull(_cursorIndexOfMetadata) && _cursor.isNull(_cursorIndexOfMsg) && _cursor.isNull(_cursorIndexOfNumEntries) && _cursor.isNull(_cursorIndexOfPublisherPurposesTransparency) && _cursor.isNull(_cursorIndexOfPurposesTransparency) && _cursor.isNull(_cursorIndexOfStartInvalid) && _cursor.isNull(_cursorIndexOfStop) && _cursor.isNull(_cursorIndexOfPubRestrictionEntry) && _cursor.isNull(_cursorIndexOfRestrictionType) && _cursor.isNull(_cursorIndexOfTraverseMap) && _cursor.isNull(_cursorIndexOfUrl))) {
                    final boolean _tmpOutBounds_2;
                    _tmpOutBounds_2 = _cursor.getInt(_cursorIndexOfOutBounds_3) != 0;
                    final long _tmpIsReady_1;
                    _tmpIsReady_1 = _cursor.getLong(_cursorIndexOfIsReady_1);
                    final boolean _tmpAssetKey;
                    _tmpAssetKey = _cursor.getInt(_cursorIndexOfAssetKey) != 0;
                    final long _tmpAndroid;
                    _tmpAndroid = _cursor.getLong(_cursorIndexOfAndroid);
                    final long _tmpAssets;
                    _tmpAssets = _cursor.getLong(_cursorIndexOfAssets);
                    final long _tmpBlockSize;
                    _tmpBlockSize = _cursor.getLong(_cursorIndexOfBlockSize);
                    final float _tmpConsentManagerProviderId;
                    _tmpConsentManagerProviderId = _cursor.getFloat(_cursorIndexOfConsentManagerProviderId);
                    final int _tmpCreated;
                    _tmpCreated = _cursor.getInt(_cursorIndexOfCreated);
                    final long _tmpCriticalSection;
                    _tmpCriticalSection = _cursor.getLong(_cursorIndexOfCriticalSection);
                    final long _tmpCustomPurposesConsent;
                    _tmpCustomPurposesConsent = _cursor.getLong(_cursorIndexOfCustomPurposesConsent);
                    final Integer _tmpIsInitialized;
                    if (_cursor.isNull(_cursorIndexOfIsInitialized)) {
                        _tmpIsInitialized = null;
                    } else {
                        _tmpIsInitialized = _cursor.getInt(_cursorIndexOfIsInitialized);
                    }
                    final Long _tmpLoadBalancing;
                    if (_cursor.isNull(_cursorIndexOfLoadBalancing)) {
                        _tmpLoadBalancing = null;
                    } else {
                        _tmpLoadBalancing = _cursor.getLong(_cursorIndexOfLoadBalancing);
                    }
                    final long _tmpMetadata;
                    _tmpMetadata = _cursor.getLong(_cursorIndexOfMetadata);
                    final float _tmpMsg;
                    _tmpMsg = _cursor.getFloat(_cursorIndexOfMsg);
                    final long _tmpNumEntries;
                    _tmpNumEntries = _cursor.getLong(_cursorIndexOfNumEntries);
                    final float _tmpPublisherPurposesTransparency;
                    _tmpPublisherPurposesTransparency = _cursor.getFloat(_cursorIndexOfPublisherPurposesTransparency);
                    final long _tmpPurposesTransparency;
                    _tmpPurposesTransparency = _cursor.getLong(_cursorIndexOfPurposesTransparency);
                    final int _tmpStartInvalid;
                    _tmpStartInvalid = _cursor.getInt(_cursorIndexOfStartInvalid);
                    final boolean _tmpStop;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfStop);
                    _tmpStop = _tmp_2 != 0;
                    final long _tmpPubRestrictionEntry;
                    _tmpPubRestrictionEntry = _cursor.getLong(_cursorIndexOfPubRestrictionEntry);
                    final long _tmpRestrictionType;
                    _tmpRestrictionType = _cursor.getLong(_cursorIndexOfRestrictionType);
                    final int _tmpTraverseMap;
                    _tmpTraverseMap = _cursor.getInt(_cursorIndexOfTraverseMap);
                    final long _tmpUrl;
                    _tmpUrl = _cursor.getLong(_cursorIndexOfUrl);
                    _tmpBound = new BoundConfig(_tmpOutBounds_2,_tmpIsReady_1,_tmpAssetKey,_tmpAndroid,_tmpAssets,_tmpBlockSize,_tmpConsentManagerProviderId,_tmpCreated,_tmpCriticalSection,_tmpCustomPurposesConsent,_tmpIsInitialized,_tmpLoadBalancing,_tmpMetadata,_tmpMsg,_tmpNumEntries,_tmpPublisherPurposesTransparency,_tmpPurposesTransparency,_tmpStartInvalid,_tmpStop,_tmpPubRestrictionEntry,_tmpRestrictionType,_tmpTraverseMap,_tmpUrl);
                }  else  {
                    _tmpBound = null;
                }
                final AssetConfig _tmpAsset;
                // The asset test reads all fourteen columns again even when the first is non-NULL,
                // because the negated AND short-circuits only on the first non-NULL column it
                // meets.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_4) && _cursor.isNull(_cursorIndexOfChainedMethods) && _cursor.isNull(_cursorIndexOfClientData) && _cursor.isNull(_cursorIndexOfConsentManagerProviderVersion) && _cursor.isNull(_cursorIndexOfConsentNetwork) && _cursor.isNull(_cursorIndexOfErrorHandler) && _cursor.isNull(_cursorIndexOfMissing) && _cursor.isNull(_cursorIndexOfModelFw) && _cursor.isNull(_cursorIndexOfParamInput) && _cursor.isNull(_cursorIndexOfPublisherPurposesVersion) && _cursor.isNull(_cursorIndexOfSpecialFeatureOptIns) && _cursor.isNull(_cursorIndexOfSpecialFeatures) && _cursor.isNull(_cursorIndexOfSpecialFeaturesOptInts) && _cursor.isNull(_cursorIndexOfConsent))) {
                    final boolean _tmpOutBounds_3;
                    _tmpOutBounds_3 = _cursor.getInt(_cursorIndexOfOutBounds_4) != 0;
                    final boolean _tmpChainedMethods;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfChainedMethods);
                    _tmpChainedMethods = _tmp_3 != 0;
                    final long _tmpClientData;
                    _tmpClientData = _cursor.getLong(_cursorIndexOfClientData);
                    final boolean _tmpConsentManagerProviderVersion;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfConsentManagerProviderVersion);
                    _tmpConsentManagerProviderVersion = _tmp_4 != 0;
                    final long _tmpConsentNetwork;
                    _tmpConsentNetwork = _cursor.getLong(_cursorIndexOfConsentNetwork);
                    final long _tmpErrorHandler;
                    _tmpErrorHandler = _cursor.getLong(_cursorIndexOfErrorHandler);
                    final long _tmpMissing;
                    _tmpMissing = _cursor.getLong(_cursorIndexOfMissing);
                    final int _tmpModelFw;
                    _tmpModelFw = _cursor.getInt(_cursorIndexOfModelFw);
                    final long _tmpParamInput;
                    _tmpParamInput = _cursor.getLong(_cursorIndexOfParamInput);
                    final int _tmpPublisherPurposesVersion;
                    _tmpPublisherPurposesVersion = _cursor.getInt(_cursorIndexOfPublisherPurposesVersion);
                    final float _tmpSpecialFeatureOptIns;
                    _tmpSpecialFeatureOptIns = _cursor.getFloat(_cursorIndexOfSpecialFeatureOptIns);
                    final long _tmpSpecialFeatures;
                    _tmpSpecialFeatures = _cursor.getLong(_cursorIndexOfSpecialFeatures);
                    final String _tmpSpecialFeaturesOptInts;
                    if (_cursor.isNull(_cursorIndexOfSpecialFeaturesOptInts)) {
                        _tmpSpecialFeaturesOptInts = null;
                    } else {
                        _tmpSpecialFeaturesOptInts = _cursor.getString(_cursorIndexOfSpecialFeaturesOptInts);
                    }
                    final long _tmpConsent;
                    _tmpConsent = _cursor.getLong(_cursorIndexOfConsent);
                    _tmpAsset = new AssetConfig(_tmpOutBounds_3,_tmpChainedMethods,_tmpClientData,_tmpConsentManagerProviderVersion,_tmpConsentNetwork,_tmpErrorHandler,_tmpMissing,_tmpModelFw,_tmpParamInput,_tmpPublisherPurposesVersion,_tmpSpecialFeatureOptIns,_tmpSpecialFeatures,_tmpSpecialFeaturesOptInts,_tmpConsent);
                }  else  {
                    _tmpAsset = null;
                }
                final ConfigFlags _tmpTraverse;
                // The traverse group, like the others, is judged solely on its own seven columns.
                // A row can have ConfigFlags present and AdapterConfig null, or the reverse.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_5) && _cursor.isNull(_cursorIndexOfByteArr) && _cursor.isNull(_cursorIndexOfCmpId) && _cursor.isNull(_cursorIndexOfInit) && _cursor.isNull(_cursorIndexOfNetworks) && _cursor.isNull(_cursorIndexOfOs) && _cursor.isNull(_cursorIndexOfResumeOp))) {
                    final boolean _tmpOutBounds_4;
                    _tmpOutBounds_4 = _cursor.getInt(_cursorIndexOfOutBounds_5) != 0;
                    final long _tmpByteArr;
                    _tmpByteArr = _cursor.getLong(_cursorIndexOfByteArr);
                    final boolean _tmpCmpId;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfCmpId);
                    _tmpCmpId = _tmp_5 != 0;
                    final int _tmpInit;
                    _tmpInit = _cursor.getInt(_cursorIndexOfInit);
                    final long _tmpNetworks;
                    _tmpNetworks = _cursor.getLong(_cursorIndexOfNetworks);
                    final boolean _tmpOs;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfOs);
                    _tmpOs = _tmp_6 != 0;
                    final boolean _tmpResumeOp;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfResumeOp);
                    _tmpResumeOp = _tmp_7 != 0;
                    _tmpTraverse = new ConfigFlags(_tmpOutBounds_4,_tmpByteArr,_tmpCmpId,_tmpInit,_tmpNetworks,_tmpOs,_tmpResumeOp);
                }  else  {
                    _tmpTraverse = null;
                }
                final AdapterConfig _tmpAdapters;
                // AdapterConfig needs only one of its three columns to be non-NULL. With only
                // adaptersis_started set, its boolean reads false and is_range_encoding reads 0.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_6) && _cursor.isNull(_cursorIndexOfIsRangeEncoding) && _cursor.isNull(_cursorIndexOfIsStarted))) {
                    final boolean _tmpOutBounds_5;
                    _tmpOutBounds_5 = _cursor.getInt(_cursorIndexOfOutBounds_6) != 0;
                    final long _tmpIsRangeEncoding;
                    _tmpIsRangeEncoding = _cursor.getLong(_cursorIndexOfIsRangeEncoding);
                    final long _tmpIsStarted;
                    _tmpIsStarted = _cursor.getLong(_cursorIndexOfIsStarted);
                    _tmpAdapters = new AdapterConfig(_tmpOutBounds_5,_tmpIsRangeEncoding,_tmpIsStarted);
                }  else  {
                    _tmpAdapters = null;
                }
                final AdvertConfig _tmpAdvert;
                // The advert test uses the same pattern as the other groups. A change to its
                // fields means editing this condition, the reads and the constructor call
                // together, in each of the three query methods.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_7) && _cursor.isNull(_cursorIndexOfParentProcess) && _cursor.isNull(_cursorIndexOfPerm) && _cursor.isNull(_cursorIndexOfConsentSettings) && _cursor.isNull(_cursorIndexOfCustomPurposesTransparency) && _cursor.isNull(_cursorIndexOfDevelopAndImproveProducts) && _cursor.isNull(_cursorIndexOfEdgeCase) && _cursor.isNull(_cursorIndexOfExecutionTime) && _cursor.isNull(_cursorIndexOfManuf) && _cursor.isNull(_cursorIndexOfMarketResearch) && _cursor.isNull(_cursorIndexOfNotAllowed) && _cursor.isNull(_cursorIndexOfNumberCustomPurposes) && _cursor.isNull(_cursorIndexOfPairValue) && _cursor.isNull(_cursorIndexOfReq) && _cursor.isNull(_cursorIndexOfResumeOperation) && _cursor.isNull(_cursorIndexOfSettingsConfig) && _cursor.isNull(_cursorIndexOfSpecialFeature))) {
                    final boolean _tmpOutBounds_6;
                    _tmpOutBounds_6 = _cursor.getInt(_cursorIndexOfOutBounds_7) != 0;
                    final long _tmpParentProcess;
                    _tmpParentProcess = _cursor.getLong(_cursorIndexOfParentProcess);
                    final boolean _tmpPerm;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfPerm);
                    _tmpPerm = _tmp_8 != 0;
                    final long _tmpConsentSettings;
                    _tmpConsentSettings = _cursor.getLong(_cursorIndexOfConsentSettings);
                    final long _tmpCustomPurposesTransparency;
                    _tmpCustomPurposesTransparency = _cursor.getLong(_cursorIndexOfCustomPurposesTransparency);
                    final long _tmpDevelopAndImproveProducts;
                    _tmpDevelopAndImproveProducts = _cursor.getLong(_cursorIndexOfDevelopAndImproveProducts);
                    final long _tmpEdgeCase;
                    _tmpEdgeCase = _cursor.getLong(_cursorIndexOfEdgeCase);
                    final long _tmpExecutionTime;
                    _tmpExecutionTime = _cursor.getLong(_cursorIndexOfExecutionTime);
                    final long _tmpManuf;
                    _tmpManuf = _cursor.getLong(_cursorIndexOfManuf);
                    final long _tmpMarketResearch;
                    _tmpMarketResearch = _cursor.getLong(_cursorIndexOfMarketResearch);
                    final long _tmpNotAllowed;
                    _tmpNotAllowed = _cursor.getLong(_cursorIndexOfNotAllowed);
                    final long _tmpNumberCustomPurposes;
                    _tmpNumberCustomPurposes = _cursor.getLong(_cursorIndexOfNumberCustomPurposes);
                    final long _tmpPairValue;
                    _tmpPairValue = _cursor.getLong(_cursorIndexOfPairValue);
                    final long _tmpReq;
                    _tmpReq = _cursor.getLong(_cursorIndexOfReq);
                    final long _tmpResumeOperation;
                    _tmpResumeOperation = _cursor.getLong(_cursorIndexOfResumeOperation);
                    final long _tmpSettingsConfig;
                    _tmpSettingsConfig = _cursor.getLong(_cursorIndexOfSettingsConfig);
                    final long _tmpSpecialFeature;
                    _tmpSpecialFeature = _cursor.getLong(_cursorIndexOfSpecialFeature);
                    _tmpAdvert = new AdvertConfig(_tmpOutBounds_6,_tmpParentProcess,_tmpPerm,_tmpConsentSettings,_tmpCustomPurposesTransparency,_tmpDevelopAndImproveProducts,_tmpEdgeCase,_tmpExecutionTime,_tmpManuf,_tmpMarketResearch,_tmpNotAllowed,_tmpNumberCustomPurposes,_tmpPairValue,_tmpReq,_tmpResumeOperation,_tmpSettingsConfig,_tmpSpecialFeature);
                }  else  {
                    _tmpAdvert = null;
                }
                final PostSettings _tmpPost;
                // PostSettings applies the group rule here as in the other two query methods. Its
                // flag is read directly with getInt and compared to zero.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_8) && _cursor.isNull(_cursorIndexOfArgHandle) && _cursor.isNull(_cursorIndexOfDefaultConsent) && _cursor.isNull(_cursorIndexOfSkipStep))) {
                    final boolean _tmpOutBounds_7;
                    _tmpOutBounds_7 = _cursor.getInt(_cursorIndexOfOutBounds_8) != 0;
                    final String _tmpArgHandle;
                    if (_cursor.isNull(_cursorIndexOfArgHandle)) {
                        _tmpArgHandle = null;
                    } else {
                        _tmpArgHandle = _cursor.getString(_cursorIndexOfArgHandle);
                    }
                    final String _tmpDefaultConsent;
                    if (_cursor.isNull(_cursorIndexOfDefaultConsent)) {
                        _tmpDefaultConsent = null;
                    } else {
                        _tmpDefaultConsent = _cursor.getString(_cursorIndexOfDefaultConsent);
                    }
                    final String _tmpSkipStep;
                    if (_cursor.isNull(_cursorIndexOfSkipStep)) {
                        _tmpSkipStep = null;
                    } else {
                        _tmpSkipStep = _cursor.getString(_cursorIndexOfSkipStep);
                    }
                    _tmpPost = new PostSettings(_tmpOutBounds_7,_tmpArgHandle,_tmpDefaultConsent,_tmpSkipStep);
                }  else  {
                    _tmpPost = null;
                }
                // The assembled session is returned as is. None of the embedded objects is
                // replaced by a default when its group was entirely NULL.
                _result = new ConsentSession(_tmpAccessMakeMeasurement,_tmpActivity,_tmpAllowText,_tmpObjects,_tmpString,_tmpCom,_tmpList,_tmpBound,_tmpAsset,_tmpTraverse,_tmpAdapters,_tmpAdvert,_tmpPost);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are cleaned up in this order whether the lookup
            // found a row, found none or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs deleteStatement with the argument bound as its only parameter and returns the number of
     * rows executeUpdateDelete reports as changed, which is 0 when nothing matched. The SQL itself
     * belongs to the statement object.
     */
    @Override
    public final int deleteById(long activity) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released in the
        // finally block. Between those points no other caller can reuse this compiled instance.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, activity);
        // The delete runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is never reached and endTransaction rolls the change back.
        this.database.beginTransaction();
        try {
            final int _result;
            _result = _stmt.executeUpdateDelete();
            // Marking success just before returning is what lets endTransaction commit; the count
            // is already computed at this point.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction runs before the statement is released, so the statement goes back
            // only after the transaction has been committed or rolled back.
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * Inserts every element of the raw list through insertAdapter in one transaction and returns
     * one row id per element. The elements must be of the type that adapter binds. If any insert
     * throws, the whole batch rolls back and nothing from the list remains.
     */
    @Override
    public final List insertAll(List dao) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List _result;
            // insertAndReturnIdsList runs the adapter's compiled insert once per element. An empty
            // list simply yields an empty id list, and the transaction still commits.
            _result = this.insertAdapter.insertAndReturnIdsList(dao);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row whose access_make_measurement is in the given list and returns how many
     * rows went. For [5, 7, 9] the SQL becomes DELETE FROM timezone WHERE access_make_measurement
     * IN (?,?,?), bound with 5, 7 and 9 at positions 1 to 3. Ids with no row are simply not
     * counted, so that call returns 2 if only 5 and 9 exist.
     */
    @Override
    public final int deleteByIds(List consentsession) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The statement text depends on the list size, so it is built per call instead of being
        // kept in a shared statement like deleteStatement.
        _stringBuilder.append("DELETE FROM timezone WHERE access_make_measurement IN (");
        final int _inputSize = consentsession.size();
        // appendPlaceholders writes one ? per element, comma-separated. For an empty list it
        // writes nothing, giving IN (), which SQLite accepts as matching no row, so the method
        // then returns 0. A list longer than SQLite's host-parameter limit makes compileStatement
        // fail.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the number of placeholders changes with the list
        // size.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // The raw list is cast to List<Long> element by element. A non-Long element throws
        // ClassCastException here, before any transaction begins, so nothing is deleted.
        for (Long _item : (List<Long>) consentsession) {
            // A null element is bound as SQL NULL. access_make_measurement IN (NULL) is never
            // true, so a null entry takes up a placeholder but deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            // _argIndex advances once per element, so binding positions stay aligned with the
            // placeholders in list order.
            _argIndex ++;
        }
        // The transaction starts only after all values are bound. A failure while binding leaves
        // the table untouched without needing a rollback.
        this.database.beginTransaction();
        try {
            final int _result;
            _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts a single session through insertAdapter and returns the row id it reports. dao must
     * be a ConsentSession; anything else throws ClassCastException before a transaction is opened.
     */
    @Override
    public final long insert(Entity dao) {
        final ConsentSession session = (ConsentSession) dao;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter runs its insert inside the transaction begun just above. If it throws,
            // endTransaction rolls back instead of committing.
            final long _result = this.insertAdapter.insertAndReturnId(session);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The name argument is not read; tag is used as the activity to search around. The lookup runs
     * inside a transaction, and a null result from an empty table still commits normally.
     */
    @Override
    public final Entity findNearestTag(String name,long tag) {
        this.database.beginTransaction();
        try {
            final ConsentSession _result;
            // findNearestActivity asserts the suspending-transaction rule itself, which is why
            // this wrapper only adds the begin and end pair.
            _result = findNearestActivity(tag);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    // Both arguments are ignored; only the first row is loaded.
    @Override
    public final List findFirstList(int value,String type) {
        // The list returned holds at most one session and is empty when the table has no rows.
        // findLimit has no ORDER BY, so which row comes back is up to SQLite.
        this.database.beginTransaction();
        try {
            final List _result;
            _result = findLimit(1);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs findLimit inside a transaction so the rows are read as one consistent snapshot. A limit
     * of 0 gives an empty list, and a negative limit is treated by SQLite as no limit, returning
     * every row.
     */
    @Override
    public final List findLimitTransactional(int limit) {
        this.database.beginTransaction();
        try {
            final List _result;
            _result = findLimit(limit);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Delegates to the BaseMeasureStore lookup inside a transaction and casts the result. If the
     * base returns an object that is not a ConsentSession, the cast throws and the transaction
     * ends without being marked successful.
     */
    @Override
    public final Entity findByKeyWithLimit(String dao,int type) {
        this.database.beginTransaction();
        try {
            final ConsentSession _result;
            _result = (ConsentSession) super.findByKeyWithLimit(dao, type);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns 0 without touching the database, so callers see that nothing was deleted whatever
     * tag they pass.
     */
    @Override
    public final int deleteByIdNoOp(long tag) {
        return 0;
    }



    /**
     * Returns 0 without reading the list. A null or empty argument behaves the same as a full one,
     * and no table row is affected.
     */
    @Override
    public final int deleteAllNoOp(ArrayList tag) {
        return 0;
    }

    /**
     * Stores one session through updateAdapter's insertAndReturnId and returns the row id it
     * reports. Whether an existing row with the same key is replaced depends on that adapter's
     * SQL, not on anything in this method. The cast requires a ConsentSession.
     */
    @Override
    public final long insertOrReplace(Entity dao) {
        final ConsentSession session = (ConsentSession) dao;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long _result = this.updateAdapter.insertAndReturnId(session);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the row matching the given session through deleteAdapter and returns the count from
     * handle, which is 0 when no row matched. The detour through Object allows the cast from
     * Identifiable; a non-ConsentSession argument throws ClassCastException before the transaction
     * starts.
     */
    @Override
    public final int deleteEntity(Identifiable tag) {
        final ConsentSession session = (ConsentSession) (Object) tag;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final int _result;
            // handle binds the session and executes the adapter's delete once. Its return value is
            // the number of rows changed, passed back unmodified.
            _result = this.deleteAdapter.handle(session);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows as sessions, in whatever order SQLite scans the table, since there
     * is no ORDER BY. Unlike the single-row queries, it never returns null; an empty table gives
     * an empty list.
     */
    @Override
    public final List findLimit(int limit) {
        final String _sql = "SELECT * FROM timezone LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int limit is widened to long for binding. SQLite reads a negative value as no upper
        // bound.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        // Blocking query run after the suspending-transaction guard, with the same pooled
        // statement and cursor cleanup as the single-row queries.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // These name lookups happen once per call, not once per row, so mapping many rows
            // costs only the per-row reads inside the loop.
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "objectsargs");
            final int _cursorIndexOfCoroutineEng = CursorUtil.getColumnIndexOrThrow(_cursor, "objectscoroutine_eng");
            final int _cursorIndexOfOutBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "stringout_bounds");
            final int _cursorIndexOfOutBounds_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "comout_bounds");
            final int _cursorIndexOfConsentRecordCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "comconsent_record_created");
            final int _cursorIndexOfDenyText = CursorUtil.getColumnIndexOrThrow(_cursor, "comdeny_text");
            final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "comis_ready");
            final int _cursorIndexOfOutBounds_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "listout_bounds");
            final int _cursorIndexOfAllowedVendors = CursorUtil.getColumnIndexOrThrow(_cursor, "listallowed_vendors");
            final int _cursorIndexOfExceptHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "listexcept_handle");
            final int _cursorIndexOfGetGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "listget_granted");
            final int _cursorIndexOfIdentifierCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "listidentifier_check");
            final int _cursorIndexOfInitRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "listinit_requested");
            final int _cursorIndexOfLegacySystem = CursorUtil.getColumnIndexOrThrow(_cursor, "listlegacy_system");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "listpid");
            final int _cursorIndexOfRequireLegitimateInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "listrequire_legitimate_interest");
            final int _cursorIndexOfSetGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "listset_granted");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "listappId");
            final int _cursorIndexOfOutBounds_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "boundout_bounds");
            final int _cursorIndexOfIsReady_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "boundis_ready");
            final int _cursorIndexOfAssetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "boundasset_key");
            final int _cursorIndexOfAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "boundandroid");
            final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "boundassets");
            final int _cursorIndexOfBlockSize = CursorUtil.getColumnIndexOrThrow(_cursor, "boundblock_size");
            final int _cursorIndexOfConsentManagerProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "boundconsent_manager_provider_id");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcreated");
            final int _cursorIndexOfCriticalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcritical_section");
            final int _cursorIndexOfCustomPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "boundcustom_purposes_consent");
            final int _cursorIndexOfIsInitialized = CursorUtil.getColumnIndexOrThrow(_cursor, "boundis_initialized");
            final int _cursorIndexOfLoadBalancing = CursorUtil.getColumnIndexOrThrow(_cursor, "boundload_balancing");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "boundmetadata");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "boundmsg");
            final int _cursorIndexOfNumEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "boundnum_entries");
            final int _cursorIndexOfPublisherPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpublisher_purposes_transparency");
            final int _cursorIndexOfPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpurposes_transparency");
            final int _cursorIndexOfStartInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "boundstart_invalid");
            final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "boundstop");
            final int _cursorIndexOfPubRestrictionEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "boundpub_restriction_entry");
            final int _cursorIndexOfRestrictionType = CursorUtil.getColumnIndexOrThrow(_cursor, "boundrestriction_type");
            final int _cursorIndexOfTraverseMap = CursorUtil.getColumnIndexOrThrow(_cursor, "boundtraverse_map");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boundurl");
            final int _cursorIndexOfOutBounds_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetout_bounds");
            final int _cursorIndexOfChainedMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "assetchained_methods");
            final int _cursorIndexOfClientData = CursorUtil.getColumnIndexOrThrow(_cursor, "assetclient_data");
            final int _cursorIndexOfConsentManagerProviderVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent_manager_provider_version");
            final int _cursorIndexOfConsentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent_network");
            final int _cursorIndexOfErrorHandler = CursorUtil.getColumnIndexOrThrow(_cursor, "asseterror_handler");
            final int _cursorIndexOfMissing = CursorUtil.getColumnIndexOrThrow(_cursor, "assetmissing");
            final int _cursorIndexOfModelFw = CursorUtil.getColumnIndexOrThrow(_cursor, "assetmodel_fw");
            final int _cursorIndexOfParamInput = CursorUtil.getColumnIndexOrThrow(_cursor, "assetparam_input");
            final int _cursorIndexOfPublisherPurposesVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "assetpublisher_purposes_version");
            final int _cursorIndexOfSpecialFeatureOptIns = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_feature_opt_ins");
            final int _cursorIndexOfSpecialFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_features");
            final int _cursorIndexOfSpecialFeaturesOptInts = CursorUtil.getColumnIndexOrThrow(_cursor, "assetspecial_features_opt_ints");
            final int _cursorIndexOfConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "assetconsent");
            final int _cursorIndexOfOutBounds_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseout_bounds");
            final int _cursorIndexOfByteArr = CursorUtil.getColumnIndexOrThrow(_cursor, "traversebyte_arr");
            final int _cursorIndexOfCmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "traversecmp_id");
            final int _cursorIndexOfInit = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseinit");
            final int _cursorIndexOfNetworks = CursorUtil.getColumnIndexOrThrow(_cursor, "traversenetworks");
            final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseos");
            final int _cursorIndexOfResumeOp = CursorUtil.getColumnIndexOrThrow(_cursor, "traverseresume_op");
            final int _cursorIndexOfOutBounds_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersout_bounds");
            final int _cursorIndexOfIsRangeEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersis_range_encoding");
            final int _cursorIndexOfIsStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptersis_started");
            final int _cursorIndexOfOutBounds_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "advertout_bounds");
            final int _cursorIndexOfParentProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "advertparent_process");
            final int _cursorIndexOfPerm = CursorUtil.getColumnIndexOrThrow(_cursor, "advertperm");
            final int _cursorIndexOfConsentSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "advertconsent_settings");
            final int _cursorIndexOfCustomPurposesTransparency = CursorUtil.getColumnIndexOrThrow(_cursor, "advertcustom_purposes_transparency");
            final int _cursorIndexOfDevelopAndImproveProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "advertdevelop_and_improve_products");
            final int _cursorIndexOfEdgeCase = CursorUtil.getColumnIndexOrThrow(_cursor, "advertedge_case");
            final int _cursorIndexOfExecutionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "advertexecution_time");
            final int _cursorIndexOfManuf = CursorUtil.getColumnIndexOrThrow(_cursor, "advertmanuf");
            final int _cursorIndexOfMarketResearch = CursorUtil.getColumnIndexOrThrow(_cursor, "advertmarket_research");
            final int _cursorIndexOfNotAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "advertnot_allowed");
            final int _cursorIndexOfNumberCustomPurposes = CursorUtil.getColumnIndexOrThrow(_cursor, "advertnumber_custom_purposes");
            final int _cursorIndexOfPairValue = CursorUtil.getColumnIndexOrThrow(_cursor, "advertpair_value");
            final int _cursorIndexOfReq = CursorUtil.getColumnIndexOrThrow(_cursor, "advertreq");
            final int _cursorIndexOfResumeOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "advertresume_operation");
            final int _cursorIndexOfSettingsConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "advertsettings_config");
            final int _cursorIndexOfSpecialFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "advertspecial_feature");
            final int _cursorIndexOfOutBounds_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "postout_bounds");
            final int _cursorIndexOfArgHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "postarg_handle");
            final int _cursorIndexOfDefaultConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "postdefault_consent");
            final int _cursorIndexOfSkipStep = CursorUtil.getColumnIndexOrThrow(_cursor, "postskip_step");
            // The list is sized from getCount, the number of rows the query returned, so it does
            // not grow while rows are added.
            final List<ConsentSession> _result = new ArrayList<ConsentSession>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            // When there are no rows the loop body never runs.
            while (_cursor.moveToNext()) {
                final ConsentSession _item;
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final ObjectsPair _tmpObjects;
                // Each row applies the same group rules independently. One row can produce a
                // ConsentSession with an ObjectsPair while the next, with both objects columns
                // NULL, gets null there.
                if (!(_cursor.isNull(_cursorIndexOfArgs) && _cursor.isNull(_cursorIndexOfCoroutineEng))) {
                    final String _tmpArgs;
                    if (_cursor.isNull(_cursorIndexOfArgs)) {
                        _tmpArgs = null;
                    } else {
                        _tmpArgs = _cursor.getString(_cursorIndexOfArgs);
                    }
                    final String _tmpCoroutineEng;
                    if (_cursor.isNull(_cursorIndexOfCoroutineEng)) {
                        _tmpCoroutineEng = null;
                    } else {
                        _tmpCoroutineEng = _cursor.getString(_cursorIndexOfCoroutineEng);
                    }
                    _tmpObjects = new ObjectsPair(_tmpArgs,_tmpCoroutineEng);
                }  else  {
                    _tmpObjects = null;
                }
                final ConsentFlag _tmpString;
                if (!_cursor.isNull(_cursorIndexOfOutBounds)) {
                    final boolean _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfOutBounds) != 0;
                    _tmpString = new ConsentFlag(_tmp_1);
                }  else  {
                    _tmpString = null;
                }
                final ConsentRecord _tmpCom;
                // The ConsentRecord test is evaluated afresh for every row, with no state carried
                // from one iteration to the next.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_1) && _cursor.isNull(_cursorIndexOfConsentRecordCreated) && _cursor.isNull(_cursorIndexOfDenyText) && _cursor.isNull(_cursorIndexOfIsReady))) {
                    final boolean _tmpOutBounds;
                    _tmpOutBounds = _cursor.getInt(_cursorIndexOfOutBounds_1) != 0;
                    final int _tmpConsentRecordCreated;
                    _tmpConsentRecordCreated = _cursor.getInt(_cursorIndexOfConsentRecordCreated);
                    final String _tmpDenyText;
                    if (_cursor.isNull(_cursorIndexOfDenyText)) {
                        _tmpDenyText = null;
                    } else {
                        _tmpDenyText = _cursor.getString(_cursorIndexOfDenyText);
                    }
                    final long _tmpIsReady;
                    _tmpIsReady = _cursor.getLong(_cursorIndexOfIsReady);
                    _tmpCom = new ConsentRecord(_tmpOutBounds,_tmpConsentRecordCreated,_tmpDenyText,_tmpIsReady);
                }  else  {
                    _tmpCom = null;
                }
                final SyncSettings _tmpList;
                // For each row, SyncSettings is built once any of its eleven columns is non-NULL.
                // Rows with all eleven NULL get a null field.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_2) && _cursor.isNull(_cursorIndexOfAllowedVendors) && _cursor.isNull(_cursorIndexOfExceptHandle) && _cursor.isNull(_cursorIndexOfGetGranted) && _cursor.isNull(_cursorIndexOfIdentifierCheck) && _cursor.isNull(_cursorIndexOfInitRequested) && _cursor.isNull(_cursorIndexOfLegacySystem) && _cursor.isNull(_cursorIndexOfPid) && _cursor.isNull(_cursorIndexOfRequireLegitimateInterest) && _cursor.isNull(_cursorIndexOfSetGranted) && _cursor.isNull(_cursorIndexOfAppId))) {
                    final boolean _tmpOutBounds_1;
                    _tmpOutBounds_1 = _cursor.getInt(_cursorIndexOfOutBounds_2) != 0;
                    final long _tmpAllowedVendors;
                    _tmpAllowedVendors = _cursor.getLong(_cursorIndexOfAllowedVendors);
                    final long _tmpExceptHandle;
                    _tmpExceptHandle = _cursor.getLong(_cursorIndexOfExceptHandle);
                    final long _tmpGetGranted;
                    _tmpGetGranted = _cursor.getLong(_cursorIndexOfGetGranted);
                    final int _tmpIdentifierCheck;
                    _tmpIdentifierCheck = _cursor.getInt(_cursorIndexOfIdentifierCheck);
                    final long _tmpInitRequested;
                    _tmpInitRequested = _cursor.getLong(_cursorIndexOfInitRequested);
                    final long _tmpLegacySystem;
                    _tmpLegacySystem = _cursor.getLong(_cursorIndexOfLegacySystem);
                    final long _tmpPid;
                    _tmpPid = _cursor.getLong(_cursorIndexOfPid);
                    final int _tmpRequireLegitimateInterest;
                    _tmpRequireLegitimateInterest = _cursor.getInt(_cursorIndexOfRequireLegitimateInterest);
                    final String _tmpSetGranted;
                    if (_cursor.isNull(_cursorIndexOfSetGranted)) {
                        _tmpSetGranted = null;
                    } else {
                        _tmpSetGranted = _cursor.getString(_cursorIndexOfSetGranted);
                    }
                    final String _tmpAppId;
                    if (_cursor.isNull(_cursorIndexOfAppId)) {
                        _tmpAppId = null;
                    } else {
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                    }
                    _tmpList = new SyncSettings(_tmpOutBounds_1,_tmpAllowedVendors,_tmpExceptHandle,_tmpGetGranted,_tmpIdentifierCheck,_tmpInitRequested,_tmpLegacySystem,_tmpPid,_tmpRequireLegitimateInterest,_tmpSetGranted,_tmpAppId);
                }  else  {
                    _tmpList = null;
                }
                final BoundConfig _tmpBound;
                // Per row, BoundConfig exists when any bound column is set. Its two boxed fields
                // are the only ones that keep NULL as null.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_3) && _cursor.isNull(_cursorIndexOfIsReady_1) && _cursor.isNull(_cursorIndexOfAssetKey) && _cursor.isNull(_cursorIndexOfAndroid) && _cursor.isNull(_cursorIndexOfAssets) && _cursor.isNull(_cursorIndexOfBlockSize) && _cursor.isNull(_cursorIndexOfConsentManagerProviderId) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfCriticalSection) && _cursor.isNull(_cursorIndexOfCustomPurposesConsent) && _cursor.isNull(_cursorIndexOfIsInitialized) && _cursor.isNull(_cursorIndexOfLoadBalancing) && _cursor.isNull(_cursorIndexOfMetadata) && _cursor.isNull(_cursorIndexOfMsg) && _cursor.isNull(_cursorIndexOfNumEntries) && _cursor.isNull(_cursorIndexOfPublisherPurposesTransparency) && _cursor.isNull(_cursorIndexOfPurposesTransparency) && _cursor.isNull(_cursorIndexOfStartInvalid) && _cursor.isNull(_cursorIndexOfStop) && _cursor.isNull(_cursorIndexOfPubRestrictionEntry) && _cursor.isNull(_cursorIndexOfRestrictionType) && _cursor.isNull(_cursorIndexOfTraverseMap) && _cursor.isNull(_cursorIndexOfUrl))) {
                    final boolean _tmpOutBounds_2;
                    _tmpOutBounds_2 = _cursor.getInt(_cursorIndexOfOutBounds_3) != 0;
                    final long _tmpIsReady_1;
                    _tmpIsReady_1 = _cursor.getLong(_cursorIndexOfIsReady_1);
                    final boolean _tmpAssetKey;
                    _tmpAssetKey = _cursor.getInt(_cursorIndexOfAssetKey) != 0;
                    final long _tmpAndroid;
                    _tmpAndroid = _cursor.getLong(_cursorIndexOfAndroid);
                    final long _tmpAssets;
                    _tmpAssets = _cursor.getLong(_cursorIndexOfAssets);
                    final long _tmpBlockSize;
                    _tmpBlockSize = _cursor.getLong(_cursorIndexOfBlockSize);
                    final float _tmpConsentManagerProviderId;
                    _tmpConsentManagerProviderId = _cursor.getFloat(_cursorIndexOfConsentManagerProviderId);
                    final int _tmpCreated;
                    _tmpCreated = _cursor.getInt(_cursorIndexOfCreated);
                    final long _tmpCriticalSection;
                    _tmpCriticalSection = _cursor.getLong(_cursorIndexOfCriticalSection);
                    final long _tmpCustomPurposesConsent;
                    _tmpCustomPurposesConsent = _cursor.getLong(_cursorIndexOfCustomPurposesConsent);
                    final Integer _tmpIsInitialized;
                    if (_cursor.isNull(_cursorIndexOfIsInitialized)) {
                        _tmpIsInitialized = null;
                    } else {
                        _tmpIsInitialized = _cursor.getInt(_cursorIndexOfIsInitialized);
                    }
                    final Long _tmpLoadBalancing;
                    if (_cursor.isNull(_cursorIndexOfLoadBalancing)) {
                        _tmpLoadBalancing = null;
                    } else {
                        _tmpLoadBalancing = _cursor.getLong(_cursorIndexOfLoadBalancing);
                    }
                    final long _tmpMetadata;
                    _tmpMetadata = _cursor.getLong(_cursorIndexOfMetadata);
                    final float _tmpMsg;
                    _tmpMsg = _cursor.getFloat(_cursorIndexOfMsg);
                    final long _tmpNumEntries;
                    _tmpNumEntries = _cursor.getLong(_cursorIndexOfNumEntries);
                    final float _tmpPublisherPurposesTransparency;
                    _tmpPublisherPurposesTransparency = _cursor.getFloat(_cursorIndexOfPublisherPurposesTransparency);
                    final long _tmpPurposesTransparency;
                    _tmpPurposesTransparency = _cursor.getLong(_cursorIndexOfPurposesTransparency);
                    final int _tmpStartInvalid;
                    _tmpStartInvalid = _cursor.getInt(_cursorIndexOfStartInvalid);
                    final boolean _tmpStop;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfStop);
                    _tmpStop = _tmp_2 != 0;
                    final long _tmpPubRestrictionEntry;
                    _tmpPubRestrictionEntry = _cursor.getLong(_cursorIndexOfPubRestrictionEntry);
                    final long _tmpRestrictionType;
                    _tmpRestrictionType = _cursor.getLong(_cursorIndexOfRestrictionType);
                    final int _tmpTraverseMap;
                    _tmpTraverseMap = _cursor.getInt(_cursorIndexOfTraverseMap);
                    final long _tmpUrl;
                    _tmpUrl = _cursor.getLong(_cursorIndexOfUrl);
                    _tmpBound = new BoundConfig(_tmpOutBounds_2,_tmpIsReady_1,_tmpAssetKey,_tmpAndroid,_tmpAssets,_tmpBlockSize,_tmpConsentManagerProviderId,_tmpCreated,_tmpCriticalSection,_tmpCustomPurposesConsent,_tmpIsInitialized,_tmpLoadBalancing,_tmpMetadata,_tmpMsg,_tmpNumEntries,_tmpPublisherPurposesTransparency,_tmpPurposesTransparency,_tmpStartInvalid,_tmpStop,_tmpPubRestrictionEntry,_tmpRestrictionType,_tmpTraverseMap,_tmpUrl);
                }  else  {
                    _tmpBound = null;
                }
                final AssetConfig _tmpAsset;
                // The asset group's presence is judged row by row. A REAL in
                // assetspecial_feature_opt_ins is narrowed to float for each row separately.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_4) && _cursor.isNull(_cursorIndexOfChainedMethods) && _cursor.isNull(_cursorIndexOfClientData) && _cursor.isNull(_cursorIndexOfConsentManagerProviderVersion) && _cursor.isNull(_cursorIndexOfConsentNetwork) && _cursor.isNull(_cursorIndexOfErrorHandler) && _cursor.isNull(_cursorIndexOfMissing) && _cursor.isNull(_cursorIndexOfModelFw) && _cursor.isNull(_cursorIndexOfParamInput) && _cursor.isNull(_cursorIndexOfPublisherPurposesVersion) && _cursor.isNull(_cursorIndexOfSpecialFeatureOptIns) && _cursor.isNull(_cursorIndexOfSpecialFeatures) && _cursor.isNull(_cursorIndexOfSpecialFeaturesOptInts) && _cursor.isNull(_cursorIndexOfConsent))) {
                    final boolean _tmpOutBounds_3;
                    _tmpOutBounds_3 = _cursor.getInt(_cursorIndexOfOutBounds_4) != 0;
                    final boolean _tmpChainedMethods;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfChainedMethods);
                    _tmpChainedMethods = _tmp_3 != 0;
                    final long _tmpClientData;
                    _tmpClientData = _cursor.getLong(_cursorIndexOfClientData);
                    final boolean _tmpConsentManagerProviderVersion;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfConsentManagerProviderVersion);
                    _tmpConsentManagerProviderVersion = _tmp_4 != 0;
                    final long _tmpConsentNetwork;
                    _tmpConsentNetwork = _cursor.getLong(_cursorIndexOfConsentNetwork);
                    final long _tmpErrorHandler;
                    _tmpErrorHandler = _cursor.getLong(_cursorIndexOfErrorHandler);
                    final long _tmpMissing;
                    _tmpMissing = _cursor.getLong(_cursorIndexOfMissing);
                    final int _tmpModelFw;
                    _tmpModelFw = _cursor.getInt(_cursorIndexOfModelFw);
                    final long _tmpParamInput;
                    _tmpParamInput = _cursor.getLong(_cursorIndexOfParamInput);
                    final int _tmpPublisherPurposesVersion;
                    _tmpPublisherPurposesVersion = _cursor.getInt(_cursorIndexOfPublisherPurposesVersion);
                    final float _tmpSpecialFeatureOptIns;
                    _tmpSpecialFeatureOptIns = _cursor.getFloat(_cursorIndexOfSpecialFeatureOptIns);
                    final long _tmpSpecialFeatures;
                    _tmpSpecialFeatures = _cursor.getLong(_cursorIndexOfSpecialFeatures);
                    final String _tmpSpecialFeaturesOptInts;
                    if (_cursor.isNull(_cursorIndexOfSpecialFeaturesOptInts)) {
                        _tmpSpecialFeaturesOptInts = null;
                    } else {
                        _tmpSpecialFeaturesOptInts = _cursor.getString(_cursorIndexOfSpecialFeaturesOptInts);
                    }
                    final long _tmpConsent;
                    _tmpConsent = _cursor.getLong(_cursorIndexOfConsent);
                    _tmpAsset = new AssetConfig(_tmpOutBounds_3,_tmpChainedMethods,_tmpClientData,_tmpConsentManagerProviderVersion,_tmpConsentNetwork,_tmpErrorHandler,_tmpMissing,_tmpModelFw,_tmpParamInput,_tmpPublisherPurposesVersion,_tmpSpecialFeatureOptIns,_tmpSpecialFeatures,_tmpSpecialFeaturesOptInts,_tmpConsent);
                }  else  {
                    _tmpAsset = null;
                }
                final ConfigFlags _tmpTraverse;
                // ConfigFlags is rebuilt for every row. Its four booleans are all decoded with !=
                // 0, so stored values such as 0 and 3 read as false and true.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_5) && _cursor.isNull(_cursorIndexOfByteArr) && _cursor.isNull(_cursorIndexOfCmpId) && _cursor.isNull(_cursorIndexOfInit) && _cursor.isNull(_cursorIndexOfNetworks) && _cursor.isNull(_cursorIndexOfOs) && _cursor.isNull(_cursorIndexOfResumeOp))) {
                    final boolean _tmpOutBounds_4;
                    _tmpOutBounds_4 = _cursor.getInt(_cursorIndexOfOutBounds_5) != 0;
                    final long _tmpByteArr;
                    _tmpByteArr = _cursor.getLong(_cursorIndexOfByteArr);
                    final boolean _tmpCmpId;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfCmpId);
                    _tmpCmpId = _tmp_5 != 0;
                    final int _tmpInit;
                    _tmpInit = _cursor.getInt(_cursorIndexOfInit);
                    final long _tmpNetworks;
                    _tmpNetworks = _cursor.getLong(_cursorIndexOfNetworks);
                    final boolean _tmpOs;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfOs);
                    _tmpOs = _tmp_6 != 0;
                    final boolean _tmpResumeOp;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfResumeOp);
                    _tmpResumeOp = _tmp_7 != 0;
                    _tmpTraverse = new ConfigFlags(_tmpOutBounds_4,_tmpByteArr,_tmpCmpId,_tmpInit,_tmpNetworks,_tmpOs,_tmpResumeOp);
                }  else  {
                    _tmpTraverse = null;
                }
                final AdapterConfig _tmpAdapters;
                // The adapters group follows the same per-row rule. Its three fields are filled
                // from primitive reads once any column is set.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_6) && _cursor.isNull(_cursorIndexOfIsRangeEncoding) && _cursor.isNull(_cursorIndexOfIsStarted))) {
                    final boolean _tmpOutBounds_5;
                    _tmpOutBounds_5 = _cursor.getInt(_cursorIndexOfOutBounds_6) != 0;
                    final long _tmpIsRangeEncoding;
                    _tmpIsRangeEncoding = _cursor.getLong(_cursorIndexOfIsRangeEncoding);
                    final long _tmpIsStarted;
                    _tmpIsStarted = _cursor.getLong(_cursorIndexOfIsStarted);
                    _tmpAdapters = new AdapterConfig(_tmpOutBounds_5,_tmpIsRangeEncoding,_tmpIsStarted);
                }  else  {
                    _tmpAdapters = null;
                }
                final AdvertConfig _tmpAdvert;
                // AdvertConfig is built per row when any advert column is set. Otherwise that
                // row's session carries null there.
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_7) && _cursor.isNull(_cursorIndexOfParentProcess) && _cursor.isNull(_cursorIndexOfPerm) && _cursor.isNull(_cursorIndexOfConsentSettings) && _cursor.isNull(_cursorIndexOfCustomPurposesTransparency) && _cursor.isNull(_cursorIndexOfDevelopAndImproveProducts) && _cursor.isNull(_cursorIndexOfEdgeCase) && _cursor.isNull(_cursorIndexOfExecutionTime) && _cursor.isNull(_cursorIndexOfManuf) && _cursor.isNull(_cursorIndexOfMarketResearch) && _cursor.isNull(_cursorIndexOfNotAllowed) && _cursor.isNull(_cursorIndexOfNumberCustomPurposes) && _cursor.isNull(_cursorIndexOfPairValue) && _cursor.isNull(_cursorIndexOfReq) && _cursor.isNull(_cursorIndexOfResumeOperation) && _cursor.isNull(_cursorIndexOfSettingsConfig) && _cursor.isNull(_cursorIndexOfSpecialFeature))) {
                    final boolean _tmpOutBounds_6;
                    _tmpOutBounds_6 = _cursor.getInt(_cursorIndexOfOutBounds_7) != 0;
                    final long _tmpParentProcess;
                    _tmpParentProcess = _cursor.getLong(_cursorIndexOfParentProcess);
                    final boolean _tmpPerm;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfPerm);
                    _tmpPerm = _tmp_8 != 0;
                    final long _tmpConsentSettings;
                    _tmpConsentSettings = _cursor.getLong(_cursorIndexOfConsentSettings);
                    final long _tmpCustomPurposesTransparency;
                    _tmpCustomPurposesTransparency = _cursor.getLong(_cursorIndexOfCustomPurposesTransparency);
                    final long _tmpDevelopAndImproveProducts;
                    _tmpDevelopAndImproveProducts = _cursor.getLong(_cursorIndexOfDevelopAndImproveProducts);
                    final long _tmpEdgeCase;
                    _tmpEdgeCase = _cursor.getLong(_cursorIndexOfEdgeCase);
                    final long _tmpExecutionTime;
                    _tmpExecutionTime = _cursor.getLong(_cursorIndexOfExecutionTime);
                    final long _tmpManuf;
                    _tmpManuf = _cursor.getLong(_cursorIndexOfManuf);
                    final long _tmpMarketResearch;
                    _tmpMarketResearch = _cursor.getLong(_cursorIndexOfMarketResearch);
                    final long _tmpNotAllowed;
                    _tmpNotAllowed = _cursor.getLong(_cursorIndexOfNotAllowed);
                    final long _tmpNumberCustomPurposes;
                    _tmpNumberCustomPurposes = _cursor.getLong(_cursorIndexOfNumberCustomPurposes);
                    final long _tmpPairValue;
                    _tmpPairValue = _cursor.getLong(_cursorIndexOfPairValue);
                    final long _tmpReq;
                    _tmpReq = _cursor.getLong(_cursorIndexOfReq);
                    final long _tmpResumeOperation;
                    _tmpResumeOperation = _cursor.getLong(_cursorIndexOfResumeOperation);
                    final long _tmpSettingsConfig;
                    _tmpSettingsConfig = _cursor.getLong(_cursorIndexOfSettingsConfig);
                    final long _tmpSpecialFeature;
                    _tmpSpecialFeature = _cursor.getLong(_cursorIndexOfSpecialFeature);
                    _tmpAdvert = new AdvertConfig(_tmpOutBounds_6,_tmpParentProcess,_tmpPerm,_tmpConsentSettings,_tmpCustomPurposesTransparency,_tmpDevelopAndImproveProducts,_tmpEdgeCase,_tmpExecutionTime,_tmpManuf,_tmpMarketResearch,_tmpNotAllowed,_tmpNumberCustomPurposes,_tmpPairValue,_tmpReq,_tmpResumeOperation,_tmpSettingsConfig,_tmpSpecialFeature);
                }  else  {
                    _tmpAdvert = null;
                }
                final PostSettings _tmpPost;
                if (!(_cursor.isNull(_cursorIndexOfOutBounds_8) && _cursor.isNull(_cursorIndexOfArgHandle) && _cursor.isNull(_cursorIndexOfDefaultConsent) && _cursor.isNull(_cursorIndexOfSkipStep))) {
                    final boolean _tmpOutBounds_7;
                    final int _tmp_9;
                    // The flag is read into an int first and then compared to zero, giving the
                    // same boolean as the direct comparison in the other two query methods.
                    _tmp_9 = _cursor.getInt(_cursorIndexOfOutBounds_8);
                    _tmpOutBounds_7 = _tmp_9 != 0;
                    final String _tmpArgHandle;
                    if (_cursor.isNull(_cursorIndexOfArgHandle)) {
                        _tmpArgHandle = null;
                    } else {
                        _tmpArgHandle = _cursor.getString(_cursorIndexOfArgHandle);
                    }
                    final String _tmpDefaultConsent;
                    if (_cursor.isNull(_cursorIndexOfDefaultConsent)) {
                        _tmpDefaultConsent = null;
                    } else {
                        _tmpDefaultConsent = _cursor.getString(_cursorIndexOfDefaultConsent);
                    }
                    final String _tmpSkipStep;
                    if (_cursor.isNull(_cursorIndexOfSkipStep)) {
                        _tmpSkipStep = null;
                    } else {
                        _tmpSkipStep = _cursor.getString(_cursorIndexOfSkipStep);
                    }
                    _tmpPost = new PostSettings(_tmpOutBounds_7,_tmpArgHandle,_tmpDefaultConsent,_tmpSkipStep);
                }  else  {
                    _tmpPost = null;
                }
                // Each row gets a new ConsentSession; no object is shared between list entries.
                _item = new ConsentSession(_tmpAccessMakeMeasurement,_tmpActivity,_tmpAllowText,_tmpObjects,_tmpString,_tmpCom,_tmpList,_tmpBound,_tmpAsset,_tmpTraverse,_tmpAdapters,_tmpAdvert,_tmpPost);
                // Entries are appended in cursor order, so the list keeps the order in which
                // SQLite produced the rows.
                _result.add(_item);
            }
            // The list is returned after every row has been mapped. The cursor is not needed
            // beyond this point, and the finally block closes it.
            return _result;
        } finally {
            // Cursor and statement cleanup happen here even if mapping a row threw partway
            // through. In that case the partly filled list is discarded.
            _cursor.close();
            _statement.release();
        }
    }
}
