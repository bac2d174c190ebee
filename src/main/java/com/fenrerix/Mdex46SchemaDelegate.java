/*
 * Defines the schema of a Room database with fifteen entity tables and applies it at each stage of
 * the database lifecycle. Room's open helper calls createAllTables to build every table, its
 * indexes and the master-table identity row, and dropAllTables removes the fifteen tables before
 * notifying destructive-migration callbacks. onCreate and onOpen pass events to the create and
 * open callbacks reached through the Mdex46Db_Impl instance; onOpen first attaches and prepares
 * the opened connection. onValidateSchema rebuilds the expected shape of each table, compares it
 * with what TableInfo reads from the live file, and reports the first table that differs. The SQL
 * strings and the expected TableInfo descriptions describe the same schema, so a change to one has
 * to be repeated in the other.
 */
package com.fenrerix;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenrerix.db.Mdex46Db_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open-helper delegate for {@link Mdex46Db_Impl}: creates, drops and validates the
 * database schema and forwards lifecycle events to the registered callbacks.
 */
public final class Mdex46SchemaDelegate extends RoomOpenHelper.Delegate {

    /**
     * Database instance that the static Mdex46Db_Impl accessors read the create, open and drop
     * callback lists from, and that receives the opened connection in onOpen. It is set once in
     * the constructor and used by dropAllTables, onCreate and onOpen.
     */
    public final Mdex46Db_Impl db;

    /**
     * Takes the database instance whose callbacks and connection this delegate serves. The
     * instance is stored as given and is only ever passed on to Mdex46Db_Impl's static accessors.
     */
    public Mdex46SchemaDelegate(@NonNull Mdex46Db_Impl db) {
        // Room's open helper compares this version, 44, with the version stored in the database
        // file to decide whether migrations must run. A schema change here is normally paired with
        // a higher number and a new identity hash in createAllTables.
        super(/* version */ 44);
        this.db = db;
    }

    /**
     * Builds the fifteen entity tables, their indexes and the Room master table as one fixed
     * sequence of DDL statements. Every statement uses IF NOT EXISTS, so a file that already holds
     * a table of the same name keeps that table as it is, even if its columns differ. Such a
     * mismatch is only caught later by onValidateSchema, which compares the live tables column by
     * column and index by index.
     */
    @Override
    public void createAllTables(@NonNull SupportSQLiteDatabase database) {
        // Each table keys its rows by an INTEGER PRIMARY KEY AUTOINCREMENT column named
        // access_make_measurement. SQLite assigns the next id when an insert leaves it null, and
        // AUTOINCREMENT keeps ids freed by deletes from being reused. In mdex the five REAL
        // columns from get_source to msg_format are nullable, while consent_language and
        // fallback_plan are REAL NOT NULL and also sit in the unique index below.
        database.execSQL("CREATE TABLE IF NOT EXISTS `mdex` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `advertising` INTEGER NOT NULL, `command_line` INTEGER NOT NULL, `consent_language` REAL NOT NULL, `fallback_plan` REAL NOT NULL, `fetched_data` TEXT NOT NULL, `get_source` REAL, `make_measurement` REAL, `max_vendor_id` REAL, `measure_ad_performance` REAL, `msg_format` REAL, `argument` INTEGER NOT NULL, `allow_text` TEXT NOT NULL)");
        // Secondary index on the primary-key column. Every one of the fifteen tables declares one
        // under the name index_<table>_access_make_measurement, and onValidateSchema expects
        // exactly that name.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_mdex_access_make_measurement` ON `mdex` (`access_make_measurement`)");
        // Plain index on command_line alone, which allows duplicate values, unlike the composite
        // unique index that follows.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_mdex_command_line` ON `mdex` (`command_line`)");
        // At most one row may hold a given triple of command_line, consent_language and
        // fallback_plan. The REAL values are compared exactly, so rows (7, 1.5, 2.0) and (7, 1.5,
        // 2.0000001) are distinct and both accepted, while a second (7, 1.5, 2.0) violates the
        // constraint. All three columns are NOT NULL, so no NULL can get a duplicate past the
        // index.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mdex_command_line_consent_language_fallback_plan` ON `mdex` (`command_line`, `consent_language`, `fallback_plan`)");
        // Besides the key, paired holds fourteen NOT NULL data columns: ten TEXT and four INTEGER
        // (default_locale, identifier_invalid, lang_support and activity). No column of this table
        // accepts NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `paired` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `miss_value` TEXT NOT NULL, `custom_exception` TEXT NOT NULL, `publisher_purposes_consent` TEXT NOT NULL, `net_security` TEXT NOT NULL, `byte_size` TEXT NOT NULL, `code_quality` TEXT NOT NULL, `start_or_only_vendor_id` TEXT NOT NULL, `default_locale` INTEGER NOT NULL, `fingerprint` TEXT NOT NULL, `identifier_invalid` INTEGER NOT NULL, `lang_support` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `start_is_invalid` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_paired_access_make_measurement` ON `paired` (`access_make_measurement`)");
        // Every table except mdex, decoding and timezone indexes allow_text in the same way, under
        // the name index_<table>_allow_text.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_paired_allow_text` ON `paired` (`allow_text`)");
        // Uniqueness covers six columns in this order: activity, start_or_only_vendor_id,
        // byte_size, code_quality, default_locale, start_is_invalid. All six are NOT NULL, so two
        // rows equal in all of them always collide. The column order must match the list checked
        // in onValidateSchema, which compares index columns by position.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_paired_activity_start_or_only_vendor_id_byte_size_code_quality_default_locale_start_is_invalid` ON `paired` (`activity`, `start_or_only_vendor_id`, `byte_size`, `code_quality`, `default_locale`, `start_is_invalid`)");
        // iab has no unique index apart from its primary key, so any number of rows may share the
        // same perm_granted, activity, publisher_cc and allow_text values.
        database.execSQL("CREATE TABLE IF NOT EXISTS `iab` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `perm_granted` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `publisher_cc` INTEGER NOT NULL, `allow_text` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_iab_access_make_measurement` ON `iab` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_iab_allow_text` ON `iab` (`allow_text`)");
        // In decoding, background_task, bytes_array, create_personalised_ads,
        // pub_purposes_transparency and special_purpose accept NULL. The remaining columns,
        // including the is_a_range, required_spec and debugging_tools columns of the unique index,
        // are NOT NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `decoding` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity` INTEGER NOT NULL, `background_task` TEXT, `bytes_array` TEXT, `create_personalised_ads` INTEGER, `debugging_tools` TEXT NOT NULL, `pub_purposes_transparency` INTEGER, `required_spec` INTEGER NOT NULL, `is_a_range` INTEGER NOT NULL, `network_security` INTEGER NOT NULL, `special_purpose` TEXT, `argument` INTEGER NOT NULL, `allow_text` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_decoding_access_make_measurement` ON `decoding` (`access_make_measurement`)");
        // Plain index on is_a_range that allows repeated values; decoding indexes this column
        // instead of allow_text.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_decoding_is_a_range` ON `decoding` (`is_a_range`)");
        // Six-column unique index in which background_task, bytes_array and
        // create_personalised_ads are nullable. SQLite treats each NULL as distinct in a unique
        // index, so two rows ('x', 1, 2, NULL, 'b', 3) can both be stored, while the same two rows
        // with a non-null background_task would conflict. Uniqueness is therefore enforced only
        // when all six values are present.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_decoding_debugging_tools_is_a_range_required_spec_background_task_bytes_array_create_personalised_ads` ON `decoding` (`debugging_tools`, `is_a_range`, `required_spec`, `background_task`, `bytes_array`, `create_personalised_ads`)");
        // grant, consents, ad, resolver, version, get, arguments and miss share the NOT NULL
        // columns app_start and allow_text (TEXT) and app_stop, activity, argument and binding
        // (INTEGER). grant adds emulator as TEXT and error_handling as INTEGER, both NOT NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `grant` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emulator` TEXT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL, `error_handling` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_grant_access_make_measurement` ON `grant` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_grant_allow_text` ON `grant` (`allow_text`)");
        // Each table in that shared group also gets an index on activity, so lookups by activity
        // alone can use an index instead of reading every row.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_grant_activity` ON `grant` (`activity`)");
        // One row per (app_stop, emulator, app_start). The index leads with app_stop rather than
        // following the declared column order, and all three columns are NOT NULL, so the
        // constraint applies to every row.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_grant_app_stop_emulator_app_start` ON `grant` (`app_stop`, `emulator`, `app_start`)");
        // consents adds two nullable TEXT columns, supported_platform and pub_purposes_consent, to
        // the shared group.
        database.execSQL("CREATE TABLE IF NOT EXISTS `consents` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `supported_platform` TEXT, `pub_purposes_consent` TEXT, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_consents_access_make_measurement` ON `consents` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_consents_allow_text` ON `consents` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_consents_activity` ON `consents` (`activity`)");
        // Unique over app_stop, app_start, pub_purposes_consent and supported_platform, in that
        // order. The last two may be NULL, and SQLite keeps NULLs distinct in a unique index, so
        // (5, 'a', NULL, 'p') can be stored twice. Only rows with all four values set are kept
        // unique.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_consents_app_stop_app_start_pub_purposes_consent_supported_platform` ON `consents` (`app_stop`, `app_start`, `pub_purposes_consent`, `supported_platform`)");
        // ad adds binary_data as TEXT NOT NULL and five nullable columns: dispatch_table,
        // parcel_data and private_mode as INTEGER, and tracking_system and uid_type as TEXT.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ad` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `binary_data` TEXT NOT NULL, `dispatch_table` INTEGER, `parcel_data` INTEGER, `private_mode` INTEGER, `tracking_system` TEXT, `uid_type` TEXT, `activity` INTEGER NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ad_access_make_measurement` ON `ad` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ad_allow_text` ON `ad` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ad_activity` ON `ad` (`activity`)");
        // Unique over six columns, four of them nullable (parcel_data, dispatch_table,
        // tracking_system, uid_type). A NULL in any of them exempts the row from the constraint,
        // as with the consents index. private_mode is not part of the key, so two rows that differ
        // only in private_mode conflict.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ad_app_stop_binary_data_parcel_data_dispatch_table_tracking_system_uid_type` ON `ad` (`app_stop`, `binary_data`, `parcel_data`, `dispatch_table`, `tracking_system`, `uid_type`)");
        // resolver adds only factory_method, an INTEGER NOT NULL, to the shared group.
        database.execSQL("CREATE TABLE IF NOT EXISTS `resolver` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `factory_method` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_resolver_access_make_measurement` ON `resolver` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_resolver_allow_text` ON `resolver` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_resolver_activity` ON `resolver` (`activity`)");
        // factory_method joins app_stop and app_start in the unique key. All three are NOT NULL,
        // so (3, 'a', 1) and (3, 'a', 2) can coexist, but a repeated (3, 'a', 1) is rejected.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_resolver_app_stop_app_start_factory_method` ON `resolver` (`app_stop`, `app_start`, `factory_method`)");
        // version adds cmp_version and feature_set as TEXT NOT NULL and stats_collection as
        // nullable TEXT.
        database.execSQL("CREATE TABLE IF NOT EXISTS `version` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `cmp_version` TEXT NOT NULL, `feature_set` TEXT NOT NULL, `activity` INTEGER NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL, `stats_collection` TEXT)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_version_access_make_measurement` ON `version` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_version_allow_text` ON `version` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_version_activity` ON `version` (`activity`)");
        // stats_collection is nullable and last in this unique key. Rows that agree on the first
        // four columns but have NULL there are all accepted, and only a non-null value there makes
        // the five-column key unique.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_version_app_stop_app_start_cmp_version_feature_set_stats_collection` ON `version` (`app_stop`, `app_start`, `cmp_version`, `feature_set`, `stats_collection`)");
        // get carries only the shared group columns and has no data column of its own.
        database.execSQL("CREATE TABLE IF NOT EXISTS `get` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_get_access_make_measurement` ON `get` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_get_allow_text` ON `get` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_get_activity` ON `get` (`activity`)");
        // At most one row per (app_stop, app_start) pair, both NOT NULL; miss uses the same
        // two-column key.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_get_app_stop_app_start` ON `get` (`app_stop`, `app_start`)");
        // min is outside the shared group. Its get_date, activity and code_coverage columns are
        // INTEGER NOT NULL, and start_or_only_vendor_id and skipping_step are nullable TEXT.
        database.execSQL("CREATE TABLE IF NOT EXISTS `min` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `get_date` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `code_coverage` INTEGER NOT NULL, `start_or_only_vendor_id` TEXT, `skipping_step` TEXT, `allow_text` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_min_access_make_measurement` ON `min` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_min_allow_text` ON `min` (`allow_text`)");
        // Unique index on activity alone, so the table holds at most one row per activity value;
        // value follows the same rule. Because activity is NOT NULL, a second insert with an
        // existing activity always hits the constraint.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_min_activity` ON `min` (`activity`)");
        // arguments adds select_basic_ads, an INTEGER NOT NULL, to the shared group.
        database.execSQL("CREATE TABLE IF NOT EXISTS `arguments` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `select_basic_ads` INTEGER NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_arguments_access_make_measurement` ON `arguments` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_arguments_allow_text` ON `arguments` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_arguments_activity` ON `arguments` (`activity`)");
        // Uniqueness over app_stop, select_basic_ads and app_start, in that order. All three are
        // NOT NULL, so every row takes part.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_arguments_app_stop_select_basic_ads_app_start` ON `arguments` (`app_stop`, `select_basic_ads`, `app_start`)");
        // timezone is a single wide table of 89 columns with no unique constraint besides its key.
        // Apart from the key, activity and allow_text, its column names carry prefixes (objects,
        // string, com, list, bound, asset, traverse, adapters, advert, post), and all of them are
        // stored side by side in one row. Four columns are REAL. comdeny_text,
        // boundis_initialized, boundload_balancing and the four post columns are the only nullable
        // ones.
        database.execSQL("CREATE TABLE IF NOT EXISTS `timezone` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `objectsargs` TEXT NOT NULL, `objectscoroutine_eng` TEXT NOT NULL, `stringout_bounds` INTEGER NOT NULL, `comout_bounds` INTEGER NOT NULL, `comconsent_record_created` INTEGER NOT NULL, `comdeny_text` TEXT, `comis_ready` INTEGER NOT NULL, `listout_bounds` INTEGER NOT NULL, `listallowed_vendors` INTEGER NOT NULL, `listexcept_handle` INTEGER NOT NULL, `listget_granted` INTEGER NOT NULL, `listidentifier_check` INTEGER NOT NULL, `listinit_requested` INTEGER NOT NULL, `listlegacy_system` INTEGER NOT NULL, `listpid` INTEGER NOT NULL, `listrequire_legitimate_interest` INTEGER NOT NULL, `listset_granted` TEXT NOT NULL, `listappId` TEXT NOT NULL, `boundout_bounds` INTEGER NOT NULL, `boundis_ready` INTEGER NOT NULL, `boundasset_key` INTEGER NOT NULL, `boundandroid` INTEGER NOT NULL, `boundassets` INTEGER NOT NULL, `boundblock_size` INTEGER NOT NULL, `boundconsent_manager_provider_id` REAL NOT NULL, `boundcreated` INTEGER NOT NULL, `boundcritical_section` INTEGER NOT NULL, `boundcustom_purposes_consent` INTEGER NOT NULL, `boundis_initialized` INTEGER, `boundload_balancing` INTEGER, `boundmetadata` INTEGER NOT NULL, `boundmsg` REAL NOT NULL, `boundnum_entries` INTEGER NOT NULL, `boundpublisher_purposes_transparency` REAL NOT NULL, `boundpurposes_transparency` INTEGER NOT NULL, `boundstart_invalid` INTEGER NOT NULL, `boundstop` INTEGER NOT NULL, `boundpub_restriction_entry` INTEGER NOT NULL, `boundrestriction_type` INTEGER NOT NULL, `boundtraverse_map` INTEGER NOT NULL, `boundurl` INTEGER NOT NULL, `assetout_bounds` INTEGER NOT NULL, `assetchained_methods` INTEGER NOT NULL, `assetclient_data` INTEGER NOT NULL, `assetconsent_manager_provider_version` INTEGER NOT NULL, `assetconsent_network` INTEGER NOT NULL, `asseterror_handler` INTEGER NOT NULL, `assetmissing` INTEGER NOT NULL, `assetmodel_fw` INTEGER NOT NULL, `assetparam_input` INTEGER NOT NULL, `assetpublisher_purposes_version` INTEGER NOT NULL, `assetspecial_feature_opt_ins` REAL NOT NULL, `assetspecial_features` INTEGER NOT NULL, `assetspecial_features_opt_ints` TEXT NOT NULL, `assetconsent` INTEGER NOT NULL, `traverseout_bounds` INTEGER NOT NULL, `traversebyte_arr` INTEGER NOT NULL, `traversecmp_id` INTEGER NOT NULL, `traverseinit` INTEGER NOT NULL, `traversenetworks` INTEGER NOT NULL, `traverseos` INTEGER NOT NULL, `traverseresume_op` INTEGER NOT NULL, `adaptersout_bounds` INTEGER NOT NULL, `adaptersis_range_encoding` INTEGER NOT NULL, `adaptersis_started` INTEGER NOT NULL, `advertout_bounds` INTEGER NOT NULL, `advertparent_process` INTEGER NOT NULL, `advertperm` INTEGER NOT NULL, `advertconsent_settings` INTEGER NOT NULL, `advertcustom_purposes_transparency` INTEGER NOT NULL, `advertdevelop_and_improve_products` INTEGER NOT NULL, `advertedge_case` INTEGER NOT NULL, `advertexecution_time` INTEGER NOT NULL, `advertmanuf` INTEGER NOT NULL, `advertmarket_research` INTEGER NOT NULL, `advertnot_allowed` INTEGER NOT NULL, `advertnumber_custom_purposes` INTEGER NOT NULL, `advertpair_value` INTEGER NOT NULL, `advertreq` INTEGER NOT NULL, `advertresume_operation` INTEGER NOT NULL, `advertsettings_config` INTEGER NOT NULL, `advertspecial_feature` INTEGER NOT NULL, `postout_bounds` INTEGER, `postarg_handle` TEXT, `postdefault_consent` TEXT, `postskip_step` TEXT)");
        // Only the key index exists on timezone, so a query filtering on any other column reads
        // the whole table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_timezone_access_make_measurement` ON `timezone` (`access_make_measurement`)");
        // miss adds is_purpose_one_treatment, as TEXT NOT NULL, to the shared group.
        database.execSQL("CREATE TABLE IF NOT EXISTS `miss` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_start` TEXT NOT NULL, `app_stop` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL, `argument` INTEGER NOT NULL, `binding` INTEGER NOT NULL, `is_purpose_one_treatment` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_miss_access_make_measurement` ON `miss` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_miss_allow_text` ON `miss` (`allow_text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_miss_activity` ON `miss` (`activity`)");
        // Same (app_stop, app_start) key as get; is_purpose_one_treatment is not part of it.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_miss_app_stop_app_start` ON `miss` (`app_stop`, `app_start`)");
        // value has failed_request, exit_status and activity as INTEGER NOT NULL and
        // select_personalised_content as TEXT NOT NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `value` (`access_make_measurement` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `failed_request` INTEGER NOT NULL, `select_personalised_content` TEXT NOT NULL, `exit_status` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `allow_text` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_value_access_make_measurement` ON `value` (`access_make_measurement`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_value_allow_text` ON `value` (`allow_text`)");
        // One row per activity value, as in min.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_value_activity` ON `value` (`activity`)");
        // Room's own bookkeeping table, holding an integer id and the identity hash of this
        // schema. It is created here so the row below can be written, and dropAllTables does not
        // drop it.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against the fixed id 42 keeps a single row: a repeated call overwrites
        // the hash instead of adding a second row. Room reads this stored hash on later opens to
        // check that the schema in the file is the one the code expects, so the literal has to
        // change whenever the tables or indexes above change.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5edc0ffc2d0277a0f7c0a1c792f2430b')");
    }

    /**
     * Removes all fifteen entity tables, then runs the destructive-migration callbacks on the same
     * connection. The validation step declares no foreign keys for any table, so no table depends
     * on another and the drop order needs no care. The Room master table is left in place; its
     * single row is replaced when createAllTables runs again.
     */
    @Override
    public void dropAllTables(@NonNull SupportSQLiteDatabase database) {
        // IF EXISTS turns each drop into a no-op for a table that is already gone, so a database
        // with only some of the tables can still be cleared without an error.
        database.execSQL("DROP TABLE IF EXISTS `mdex`");
        database.execSQL("DROP TABLE IF EXISTS `paired`");
        database.execSQL("DROP TABLE IF EXISTS `iab`");
        database.execSQL("DROP TABLE IF EXISTS `decoding`");
        database.execSQL("DROP TABLE IF EXISTS `grant`");
        database.execSQL("DROP TABLE IF EXISTS `consents`");
        database.execSQL("DROP TABLE IF EXISTS `ad`");
        database.execSQL("DROP TABLE IF EXISTS `resolver`");
        database.execSQL("DROP TABLE IF EXISTS `version`");
        database.execSQL("DROP TABLE IF EXISTS `get`");
        database.execSQL("DROP TABLE IF EXISTS `min`");
        database.execSQL("DROP TABLE IF EXISTS `arguments`");
        database.execSQL("DROP TABLE IF EXISTS `timezone`");
        database.execSQL("DROP TABLE IF EXISTS `miss`");
        database.execSQL("DROP TABLE IF EXISTS `value`");
        // Callbacks are optional: when the list accessor returns null, no callback runs. Otherwise
        // the loop takes its bound from the count accessor and reads elements by index from the
        // item accessor, from 0 to size - 1. With three registered callbacks they run at positions
        // 0, 1 and 2, each after all fifteen drops have finished.
        if (Mdex46Db_Impl.getDropCallbacks(this.db) != null) {
            int size = Mdex46Db_Impl.getDropCallbacksForCount(this.db).size();
            for (int i = 0; i < size; i++) {
                // Each callback receives the same SupportSQLiteDatabase the drops ran on, so any
                // SQL it issues runs against a database that no longer has the fifteen tables but
                // still has the master table.
                Mdex46Db_Impl.getDropCallbacksForItem(this.db).get(i).onDestructiveMigration(database);
            }
        }
    }

    /**
     * Passes first-time creation on to the registered create callbacks in list order. The schema
     * itself comes from createAllTables, which Room's open helper runs before this hook on a new
     * database.
     */
    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase database) {
        // With a null callback list the method does nothing. Otherwise the count and the elements
        // come from separate accessors, as in dropAllTables.
        if (Mdex46Db_Impl.getCreateCallbacks(this.db) != null) {
            int size = Mdex46Db_Impl.getCreateCallbacksForCount(this.db).size();
            for (int i = 0; i < size; i++) {
                Mdex46Db_Impl.getCreateCallbacksForItem(this.db).get(i).onCreate(database);
            }
        }
    }

    /**
     * Runs every time the database is opened. It hands the connection to the database instance,
     * lets that instance prepare it, and only then notifies the open callbacks, so callbacks run
     * only after both steps have returned.
     */
    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase database) {
        // Attaching comes before prepareOpenedDatabase, so the preparation step is called with the
        // instance after this connection has been passed to it.
        Mdex46Db_Impl.attachDatabase(this.db, database);
        Mdex46Db_Impl.prepareOpenedDatabase(this.db, database);
        // Open callbacks run in list index order, each with the same connection, and are skipped
        // when the list accessor returns null.
        if (Mdex46Db_Impl.getOpenCallbacks(this.db) != null) {
            int size = Mdex46Db_Impl.getOpenCallbacksForCount(this.db).size();
            for (int i = 0; i < size; i++) {
                Mdex46Db_Impl.getOpenCallbacksForItem(this.db).get(i).onOpen(database);
            }
        }
    }

    /**
     * Runs on an existing database before migration steps execute.
     */
    @Override
    public void onPreMigrate(@NonNull SupportSQLiteDatabase database) {
        // Removes the triggers whose names Room reserves for FTS content sync before any migration
        // SQL runs. Every table this delegate creates is an ordinary table rather than a virtual
        // FTS table.
        DBUtil.dropFtsSyncTriggers(database);
    }

    @Override
    public void onPostMigrate(@NonNull SupportSQLiteDatabase database) {
    }

    /**
     * Checks the live schema against the expected one table by table, in the same order
     * createAllTables creates them, and returns a failed result for the first table that differs.
     * Each block fills a column map and an index set, wraps them with an empty foreign-key set in
     * a TableInfo, reads the real table with TableInfo.read, and compares the two with equals. A
     * successful result with no message is returned only when all fifteen tables match.
     */
    @Override
    @NonNull
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase database) {
        // Column map keyed by column name. The 13 is only an initial capacity and equals the
        // number of columns put below, so adding a column does not require changing it for
        // correctness.
        final HashMap<String, TableInfo.Column> _columnsMdex = new HashMap<String, TableInfo.Column>(13);
        // The arguments are the name, the declared type, the NOT NULL flag, the position in the
        // primary key, the default value and the origin. The position is 1 for the single key
        // column and 0 for every other column. The NOT NULL flag and the type must agree with the
        // CREATE statement for the comparison to succeed.
        _columnsMdex.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("advertising", new TableInfo.Column("advertising", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("command_line", new TableInfo.Column("command_line", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("consent_language", new TableInfo.Column("consent_language", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("fallback_plan", new TableInfo.Column("fallback_plan", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("fetched_data", new TableInfo.Column("fetched_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false records that get_source is nullable, matching the CREATE statement; a NOT NULL on
        // this column in the live table would make the comparison fail.
        _columnsMdex.put("get_source", new TableInfo.Column("get_source", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("make_measurement", new TableInfo.Column("make_measurement", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("max_vendor_id", new TableInfo.Column("max_vendor_id", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("measure_ad_performance", new TableInfo.Column("measure_ad_performance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("msg_format", new TableInfo.Column("msg_format", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdex.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected. Because the set is empty, a live table carrying any
        // foreign key would not match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMdex = new HashSet<TableInfo.ForeignKey>(0);
        // Each index expectation carries the name, the unique flag, the column list and one sort
        // order per column. The live index must match all of these, including the column order of
        // a composite index.
        final HashSet<TableInfo.Index> _indicesMdex = new HashSet<TableInfo.Index>(3);
        _indicesMdex.add(new TableInfo.Index("index_mdex_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesMdex.add(new TableInfo.Index("index_mdex_command_line", false, Arrays.asList("command_line"), Arrays.asList("ASC")));
        // true corresponds to CREATE UNIQUE INDEX, and the three ASC entries pair one-to-one with
        // the three columns.
        _indicesMdex.add(new TableInfo.Index("index_mdex_command_line_consent_language_fallback_plan", true, Arrays.asList("command_line", "consent_language", "fallback_plan"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoMdex = new TableInfo("mdex", _columnsMdex, _foreignKeysMdex, _indicesMdex);
        // Reads the table's columns, foreign keys and indexes from the open database. A table that
        // does not exist yields no columns and so fails the comparison.
        final TableInfo _existingMdex = TableInfo.read(database, "mdex");
        // Returning here stops validation, so tables after the first failing one are never read.
        // For example, if iab lacks index_iab_allow_text, mdex and paired pass, iab fails, and
        // decoding through value are never checked.
        if (!_infoMdex.equals(_existingMdex)) {
            // The message gives the table name with a class name in parentheses, then the expected
            // and found descriptions, so the two shapes can be compared side by side.
            return new RoomOpenHelper.ValidationResult(false, "mdex(com.fenrerix.Mdex).\n"
                    + " Expected:\n" + _infoMdex + "\n"
                    + " Found:\n" + _existingMdex);
        }
        // paired expects fifteen columns, all NOT NULL, with the key at primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsPaired = new HashMap<String, TableInfo.Column>(15);
        _columnsPaired.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("miss_value", new TableInfo.Column("miss_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("custom_exception", new TableInfo.Column("custom_exception", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("publisher_purposes_consent", new TableInfo.Column("publisher_purposes_consent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("net_security", new TableInfo.Column("net_security", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("byte_size", new TableInfo.Column("byte_size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("code_quality", new TableInfo.Column("code_quality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("start_or_only_vendor_id", new TableInfo.Column("start_or_only_vendor_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("default_locale", new TableInfo.Column("default_locale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("fingerprint", new TableInfo.Column("fingerprint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("identifier_invalid", new TableInfo.Column("identifier_invalid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("lang_support", new TableInfo.Column("lang_support", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaired.put("start_is_invalid", new TableInfo.Column("start_is_invalid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaired = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaired = new HashSet<TableInfo.Index>(3);
        _indicesPaired.add(new TableInfo.Index("index_paired_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesPaired.add(new TableInfo.Index("index_paired_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        // The composite unique index is expected with its columns in the same order as the CREATE
        // statement. Swapping any two would fail validation even though the live index would still
        // enforce the same uniqueness.
        _indicesPaired.add(new TableInfo.Index("index_paired_activity_start_or_only_vendor_id_byte_size_code_quality_default_locale_start_is_invalid", true, Arrays.asList("activity", "start_or_only_vendor_id", "byte_size", "code_quality", "default_locale", "start_is_invalid"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoPaired = new TableInfo("paired", _columnsPaired, _foreignKeysPaired, _indicesPaired);
        final TableInfo _existingPaired = TableInfo.read(database, "paired");
        if (!_infoPaired.equals(_existingPaired)) {
            return new RoomOpenHelper.ValidationResult(false, "paired(com.fenrerix.Paired).\n"
                    + " Expected:\n" + _infoPaired + "\n"
                    + " Found:\n" + _existingPaired);
        }
        // iab expects five columns and two non-unique indexes. No unique index is listed, so a
        // unique index added to the live table would cause a mismatch.
        final HashMap<String, TableInfo.Column> _columnsIab = new HashMap<String, TableInfo.Column>(5);
        _columnsIab.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIab.put("perm_granted", new TableInfo.Column("perm_granted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIab.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIab.put("publisher_cc", new TableInfo.Column("publisher_cc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIab.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIab = new HashSet<TableInfo.Index>(2);
        _indicesIab.add(new TableInfo.Index("index_iab_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesIab.add(new TableInfo.Index("index_iab_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        final TableInfo _infoIab = new TableInfo("iab", _columnsIab, _foreignKeysIab, _indicesIab);
        final TableInfo _existingIab = TableInfo.read(database, "iab");
        if (!_infoIab.equals(_existingIab)) {
            return new RoomOpenHelper.ValidationResult(false, "iab(com.fenrerix.Iab).\n"
                    + " Expected:\n" + _infoIab + "\n"
                    + " Found:\n" + _existingIab);
        }
        // decoding expects the same five nullable columns as its CREATE statement, marked by the
        // false flags below.
        final HashMap<String, TableInfo.Column> _columnsDecoding = new HashMap<String, TableInfo.Column>(13);
        _columnsDecoding.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("background_task", new TableInfo.Column("background_task", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("bytes_array", new TableInfo.Column("bytes_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("create_personalised_ads", new TableInfo.Column("create_personalised_ads", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("debugging_tools", new TableInfo.Column("debugging_tools", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("pub_purposes_transparency", new TableInfo.Column("pub_purposes_transparency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("required_spec", new TableInfo.Column("required_spec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("is_a_range", new TableInfo.Column("is_a_range", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("network_security", new TableInfo.Column("network_security", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("special_purpose", new TableInfo.Column("special_purpose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoding.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDecoding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDecoding = new HashSet<TableInfo.Index>(3);
        _indicesDecoding.add(new TableInfo.Index("index_decoding_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesDecoding.add(new TableInfo.Index("index_decoding_is_a_range", false, Arrays.asList("is_a_range"), Arrays.asList("ASC")));
        // Nullable columns can appear in a unique index expectation, because the flag here
        // describes the index, not its columns.
        _indicesDecoding.add(new TableInfo.Index("index_decoding_debugging_tools_is_a_range_required_spec_background_task_bytes_array_create_personalised_ads", true, Arrays.asList("debugging_tools", "is_a_range", "required_spec", "background_task", "bytes_array", "create_personalised_ads"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoDecoding = new TableInfo("decoding", _columnsDecoding, _foreignKeysDecoding, _indicesDecoding);
        final TableInfo _existingDecoding = TableInfo.read(database, "decoding");
        if (!_infoDecoding.equals(_existingDecoding)) {
            return new RoomOpenHelper.ValidationResult(false, "decoding(com.fenrerix.Decoding).\n"
                    + " Expected:\n" + _infoDecoding + "\n"
                    + " Found:\n" + _existingDecoding);
        }
        // grant expects nine columns and four indexes: the key index, allow_text, activity and the
        // unique three-column key.
        final HashMap<String, TableInfo.Column> _columnsGrant = new HashMap<String, TableInfo.Column>(9);
        _columnsGrant.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("emulator", new TableInfo.Column("emulator", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrant.put("error_handling", new TableInfo.Column("error_handling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGrant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGrant = new HashSet<TableInfo.Index>(4);
        _indicesGrant.add(new TableInfo.Index("index_grant_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesGrant.add(new TableInfo.Index("index_grant_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesGrant.add(new TableInfo.Index("index_grant_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesGrant.add(new TableInfo.Index("index_grant_app_stop_emulator_app_start", true, Arrays.asList("app_stop", "emulator", "app_start"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoGrant = new TableInfo("grant", _columnsGrant, _foreignKeysGrant, _indicesGrant);
        final TableInfo _existingGrant = TableInfo.read(database, "grant");
        if (!_infoGrant.equals(_existingGrant)) {
            return new RoomOpenHelper.ValidationResult(false, "grant(com.fenrerix.Grant).\n"
                    + " Expected:\n" + _infoGrant + "\n"
                    + " Found:\n" + _existingGrant);
        }
        // consents expects pub_purposes_consent and supported_platform to be nullable; they are
        // also the last two columns of its unique index.
        final HashMap<String, TableInfo.Column> _columnsConsents = new HashMap<String, TableInfo.Column>(9);
        _columnsConsents.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("supported_platform", new TableInfo.Column("supported_platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("pub_purposes_consent", new TableInfo.Column("pub_purposes_consent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsents.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsents = new HashSet<TableInfo.Index>(4);
        _indicesConsents.add(new TableInfo.Index("index_consents_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesConsents.add(new TableInfo.Index("index_consents_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesConsents.add(new TableInfo.Index("index_consents_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesConsents.add(new TableInfo.Index("index_consents_app_stop_app_start_pub_purposes_consent_supported_platform", true, Arrays.asList("app_stop", "app_start", "pub_purposes_consent", "supported_platform"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoConsents = new TableInfo("consents", _columnsConsents, _foreignKeysConsents, _indicesConsents);
        final TableInfo _existingConsents = TableInfo.read(database, "consents");
        if (!_infoConsents.equals(_existingConsents)) {
            return new RoomOpenHelper.ValidationResult(false, "consents(com.fenrerix.Consents).\n"
                    + " Expected:\n" + _infoConsents + "\n"
                    + " Found:\n" + _existingConsents);
        }
        // ad expects five nullable columns, private_mode among them even though no index lists it.
        final HashMap<String, TableInfo.Column> _columnsAd = new HashMap<String, TableInfo.Column>(13);
        _columnsAd.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("binary_data", new TableInfo.Column("binary_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("dispatch_table", new TableInfo.Column("dispatch_table", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("parcel_data", new TableInfo.Column("parcel_data", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("private_mode", new TableInfo.Column("private_mode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("tracking_system", new TableInfo.Column("tracking_system", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("uid_type", new TableInfo.Column("uid_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAd = new HashSet<TableInfo.Index>(4);
        _indicesAd.add(new TableInfo.Index("index_ad_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesAd.add(new TableInfo.Index("index_ad_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesAd.add(new TableInfo.Index("index_ad_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        // The expected order is app_stop, binary_data, parcel_data, dispatch_table,
        // tracking_system, uid_type. It matches the CREATE INDEX statement, not the order in which
        // the columns are declared.
        _indicesAd.add(new TableInfo.Index("index_ad_app_stop_binary_data_parcel_data_dispatch_table_tracking_system_uid_type", true, Arrays.asList("app_stop", "binary_data", "parcel_data", "dispatch_table", "tracking_system", "uid_type"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoAd = new TableInfo("ad", _columnsAd, _foreignKeysAd, _indicesAd);
        final TableInfo _existingAd = TableInfo.read(database, "ad");
        if (!_infoAd.equals(_existingAd)) {
            return new RoomOpenHelper.ValidationResult(false, "ad(com.fenrerix.Ad).\n"
                    + " Expected:\n" + _infoAd + "\n"
                    + " Found:\n" + _existingAd);
        }
        // resolver expects the shared group plus factory_method, eight columns in all.
        final HashMap<String, TableInfo.Column> _columnsResolver = new HashMap<String, TableInfo.Column>(8);
        _columnsResolver.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("factory_method", new TableInfo.Column("factory_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResolver.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResolver = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResolver = new HashSet<TableInfo.Index>(4);
        _indicesResolver.add(new TableInfo.Index("index_resolver_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesResolver.add(new TableInfo.Index("index_resolver_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesResolver.add(new TableInfo.Index("index_resolver_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesResolver.add(new TableInfo.Index("index_resolver_app_stop_app_start_factory_method", true, Arrays.asList("app_stop", "app_start", "factory_method"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoResolver = new TableInfo("resolver", _columnsResolver, _foreignKeysResolver, _indicesResolver);
        final TableInfo _existingResolver = TableInfo.read(database, "resolver");
        if (!_infoResolver.equals(_existingResolver)) {
            return new RoomOpenHelper.ValidationResult(false, "resolver(com.fenrerix.Resolver).\n"
                    + " Expected:\n" + _infoResolver + "\n"
                    + " Found:\n" + _existingResolver);
        }
        // version expects ten columns, with stats_collection as the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsVersion = new HashMap<String, TableInfo.Column>(10);
        _columnsVersion.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("cmp_version", new TableInfo.Column("cmp_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("feature_set", new TableInfo.Column("feature_set", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersion.put("stats_collection", new TableInfo.Column("stats_collection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVersion = new HashSet<TableInfo.Index>(4);
        _indicesVersion.add(new TableInfo.Index("index_version_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesVersion.add(new TableInfo.Index("index_version_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesVersion.add(new TableInfo.Index("index_version_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesVersion.add(new TableInfo.Index("index_version_app_stop_app_start_cmp_version_feature_set_stats_collection", true, Arrays.asList("app_stop", "app_start", "cmp_version", "feature_set", "stats_collection"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoVersion = new TableInfo("version", _columnsVersion, _foreignKeysVersion, _indicesVersion);
        final TableInfo _existingVersion = TableInfo.read(database, "version");
        if (!_infoVersion.equals(_existingVersion)) {
            return new RoomOpenHelper.ValidationResult(false, "version(com.fenrerix.Version).\n"
                    + " Expected:\n" + _infoVersion + "\n"
                    + " Found:\n" + _existingVersion);
        }
        // get expects seven columns, all NOT NULL, and four indexes.
        final HashMap<String, TableInfo.Column> _columnsGet = new HashMap<String, TableInfo.Column>(7);
        _columnsGet.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGet.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGet.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGet.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGet.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGet.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGet.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGet = new HashSet<TableInfo.Index>(4);
        _indicesGet.add(new TableInfo.Index("index_get_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesGet.add(new TableInfo.Index("index_get_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesGet.add(new TableInfo.Index("index_get_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesGet.add(new TableInfo.Index("index_get_app_stop_app_start", true, Arrays.asList("app_stop", "app_start"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGet = new TableInfo("get", _columnsGet, _foreignKeysGet, _indicesGet);
        final TableInfo _existingGet = TableInfo.read(database, "get");
        if (!_infoGet.equals(_existingGet)) {
            return new RoomOpenHelper.ValidationResult(false, "get(com.fenrerix.Get).\n"
                    + " Expected:\n" + _infoGet + "\n"
                    + " Found:\n" + _existingGet);
        }
        // min expects seven columns, with start_or_only_vendor_id and skipping_step nullable.
        final HashMap<String, TableInfo.Column> _columnsMin = new HashMap<String, TableInfo.Column>(7);
        _columnsMin.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMin.put("get_date", new TableInfo.Column("get_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMin.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMin.put("code_coverage", new TableInfo.Column("code_coverage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMin.put("start_or_only_vendor_id", new TableInfo.Column("start_or_only_vendor_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMin.put("skipping_step", new TableInfo.Column("skipping_step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMin.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMin = new HashSet<TableInfo.Index>(3);
        _indicesMin.add(new TableInfo.Index("index_min_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesMin.add(new TableInfo.Index("index_min_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        // Unlike the activity indexes of the shared group, this one is expected to be unique, so a
        // live non-unique index with this name would fail validation.
        _indicesMin.add(new TableInfo.Index("index_min_activity", true, Arrays.asList("activity"), Arrays.asList("ASC")));
        final TableInfo _infoMin = new TableInfo("min", _columnsMin, _foreignKeysMin, _indicesMin);
        final TableInfo _existingMin = TableInfo.read(database, "min");
        if (!_infoMin.equals(_existingMin)) {
            return new RoomOpenHelper.ValidationResult(false, "min(com.fenrerix.Min).\n"
                    + " Expected:\n" + _infoMin + "\n"
                    + " Found:\n" + _existingMin);
        }
        // arguments expects eight columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsArguments = new HashMap<String, TableInfo.Column>(8);
        _columnsArguments.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("select_basic_ads", new TableInfo.Column("select_basic_ads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArguments.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArguments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArguments = new HashSet<TableInfo.Index>(4);
        _indicesArguments.add(new TableInfo.Index("index_arguments_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesArguments.add(new TableInfo.Index("index_arguments_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesArguments.add(new TableInfo.Index("index_arguments_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesArguments.add(new TableInfo.Index("index_arguments_app_stop_select_basic_ads_app_start", true, Arrays.asList("app_stop", "select_basic_ads", "app_start"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoArguments = new TableInfo("arguments", _columnsArguments, _foreignKeysArguments, _indicesArguments);
        final TableInfo _existingArguments = TableInfo.read(database, "arguments");
        if (!_infoArguments.equals(_existingArguments)) {
            return new RoomOpenHelper.ValidationResult(false, "arguments(com.fenrerix.Arguments).\n"
                    + " Expected:\n" + _infoArguments + "\n"
                    + " Found:\n" + _existingArguments);
        }
        // timezone expects 89 columns, matching its CREATE statement one for one. A column added
        // to that statement needs a matching put here, otherwise the two column maps differ and
        // validation fails.
        final HashMap<String, TableInfo.Column> _columnsTimezone = new HashMap<String, TableInfo.Column>(89);
        _columnsTimezone.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("objectsargs", new TableInfo.Column("objectsargs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("objectscoroutine_eng", new TableInfo.Column("objectscoroutine_eng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("stringout_bounds", new TableInfo.Column("stringout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("comout_bounds", new TableInfo.Column("comout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("comconsent_record_created", new TableInfo.Column("comconsent_record_created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("comdeny_text", new TableInfo.Column("comdeny_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("comis_ready", new TableInfo.Column("comis_ready", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listout_bounds", new TableInfo.Column("listout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listallowed_vendors", new TableInfo.Column("listallowed_vendors", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listexcept_handle", new TableInfo.Column("listexcept_handle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listget_granted", new TableInfo.Column("listget_granted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listidentifier_check", new TableInfo.Column("listidentifier_check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listinit_requested", new TableInfo.Column("listinit_requested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listlegacy_system", new TableInfo.Column("listlegacy_system", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listpid", new TableInfo.Column("listpid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listrequire_legitimate_interest", new TableInfo.Column("listrequire_legitimate_interest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listset_granted", new TableInfo.Column("listset_granted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("listappId", new TableInfo.Column("listappId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundout_bounds", new TableInfo.Column("boundout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundis_ready", new TableInfo.Column("boundis_ready", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundasset_key", new TableInfo.Column("boundasset_key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundandroid", new TableInfo.Column("boundandroid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundassets", new TableInfo.Column("boundassets", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundblock_size", new TableInfo.Column("boundblock_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One of the four REAL columns in timezone; its type here has to agree with the CREATE
        // statement, or the column comparison fails.
        _columnsTimezone.put("boundconsent_manager_provider_id", new TableInfo.Column("boundconsent_manager_provider_id", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundcreated", new TableInfo.Column("boundcreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundcritical_section", new TableInfo.Column("boundcritical_section", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundcustom_purposes_consent", new TableInfo.Column("boundcustom_purposes_consent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // boundis_initialized and boundload_balancing are the only nullable columns in the bound
        // group.
        _columnsTimezone.put("boundis_initialized", new TableInfo.Column("boundis_initialized", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundload_balancing", new TableInfo.Column("boundload_balancing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundmetadata", new TableInfo.Column("boundmetadata", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundmsg", new TableInfo.Column("boundmsg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundnum_entries", new TableInfo.Column("boundnum_entries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundpublisher_purposes_transparency", new TableInfo.Column("boundpublisher_purposes_transparency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundpurposes_transparency", new TableInfo.Column("boundpurposes_transparency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundstart_invalid", new TableInfo.Column("boundstart_invalid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundstop", new TableInfo.Column("boundstop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundpub_restriction_entry", new TableInfo.Column("boundpub_restriction_entry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundrestriction_type", new TableInfo.Column("boundrestriction_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundtraverse_map", new TableInfo.Column("boundtraverse_map", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("boundurl", new TableInfo.Column("boundurl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetout_bounds", new TableInfo.Column("assetout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetchained_methods", new TableInfo.Column("assetchained_methods", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetclient_data", new TableInfo.Column("assetclient_data", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetconsent_manager_provider_version", new TableInfo.Column("assetconsent_manager_provider_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetconsent_network", new TableInfo.Column("assetconsent_network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("asseterror_handler", new TableInfo.Column("asseterror_handler", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetmissing", new TableInfo.Column("assetmissing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetmodel_fw", new TableInfo.Column("assetmodel_fw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetparam_input", new TableInfo.Column("assetparam_input", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetpublisher_purposes_version", new TableInfo.Column("assetpublisher_purposes_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetspecial_feature_opt_ins", new TableInfo.Column("assetspecial_feature_opt_ins", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetspecial_features", new TableInfo.Column("assetspecial_features", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetspecial_features_opt_ints", new TableInfo.Column("assetspecial_features_opt_ints", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("assetconsent", new TableInfo.Column("assetconsent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traverseout_bounds", new TableInfo.Column("traverseout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traversebyte_arr", new TableInfo.Column("traversebyte_arr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traversecmp_id", new TableInfo.Column("traversecmp_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traverseinit", new TableInfo.Column("traverseinit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traversenetworks", new TableInfo.Column("traversenetworks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traverseos", new TableInfo.Column("traverseos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("traverseresume_op", new TableInfo.Column("traverseresume_op", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("adaptersout_bounds", new TableInfo.Column("adaptersout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("adaptersis_range_encoding", new TableInfo.Column("adaptersis_range_encoding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("adaptersis_started", new TableInfo.Column("adaptersis_started", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertout_bounds", new TableInfo.Column("advertout_bounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertparent_process", new TableInfo.Column("advertparent_process", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertperm", new TableInfo.Column("advertperm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertconsent_settings", new TableInfo.Column("advertconsent_settings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertcustom_purposes_transparency", new TableInfo.Column("advertcustom_purposes_transparency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertdevelop_and_improve_products", new TableInfo.Column("advertdevelop_and_improve_products", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertedge_case", new TableInfo.Column("advertedge_case", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertexecution_time", new TableInfo.Column("advertexecution_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertmanuf", new TableInfo.Column("advertmanuf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertmarket_research", new TableInfo.Column("advertmarket_research", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertnot_allowed", new TableInfo.Column("advertnot_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertnumber_custom_purposes", new TableInfo.Column("advertnumber_custom_purposes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertpair_value", new TableInfo.Column("advertpair_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertreq", new TableInfo.Column("advertreq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertresume_operation", new TableInfo.Column("advertresume_operation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertsettings_config", new TableInfo.Column("advertsettings_config", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("advertspecial_feature", new TableInfo.Column("advertspecial_feature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // All four post columns are nullable, and they are the last group in the table.
        _columnsTimezone.put("postout_bounds", new TableInfo.Column("postout_bounds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("postarg_handle", new TableInfo.Column("postarg_handle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("postdefault_consent", new TableInfo.Column("postdefault_consent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezone.put("postskip_step", new TableInfo.Column("postskip_step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimezone = new HashSet<TableInfo.ForeignKey>(0);
        // Only the key index is expected for timezone; any other index on the live table would
        // cause a mismatch.
        final HashSet<TableInfo.Index> _indicesTimezone = new HashSet<TableInfo.Index>(1);
        _indicesTimezone.add(new TableInfo.Index("index_timezone_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        final TableInfo _infoTimezone = new TableInfo("timezone", _columnsTimezone, _foreignKeysTimezone, _indicesTimezone);
        final TableInfo _existingTimezone = TableInfo.read(database, "timezone");
        if (!_infoTimezone.equals(_existingTimezone)) {
            return new RoomOpenHelper.ValidationResult(false, "timezone(com.fenrerix.Timezone).\n"
                    + " Expected:\n" + _infoTimezone + "\n"
                    + " Found:\n" + _existingTimezone);
        }
        // miss expects eight columns, all NOT NULL, with is_purpose_one_treatment as its extra
        // TEXT column.
        final HashMap<String, TableInfo.Column> _columnsMiss = new HashMap<String, TableInfo.Column>(8);
        _columnsMiss.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("app_start", new TableInfo.Column("app_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("app_stop", new TableInfo.Column("app_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("argument", new TableInfo.Column("argument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("binding", new TableInfo.Column("binding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMiss.put("is_purpose_one_treatment", new TableInfo.Column("is_purpose_one_treatment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMiss = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMiss = new HashSet<TableInfo.Index>(4);
        _indicesMiss.add(new TableInfo.Index("index_miss_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesMiss.add(new TableInfo.Index("index_miss_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        _indicesMiss.add(new TableInfo.Index("index_miss_activity", false, Arrays.asList("activity"), Arrays.asList("ASC")));
        _indicesMiss.add(new TableInfo.Index("index_miss_app_stop_app_start", true, Arrays.asList("app_stop", "app_start"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMiss = new TableInfo("miss", _columnsMiss, _foreignKeysMiss, _indicesMiss);
        final TableInfo _existingMiss = TableInfo.read(database, "miss");
        if (!_infoMiss.equals(_existingMiss)) {
            return new RoomOpenHelper.ValidationResult(false, "miss(com.fenrerix.Miss).\n"
                    + " Expected:\n" + _infoMiss + "\n"
                    + " Found:\n" + _existingMiss);
        }
        // value expects six columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsValue = new HashMap<String, TableInfo.Column>(6);
        _columnsValue.put("access_make_measurement", new TableInfo.Column("access_make_measurement", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValue.put("failed_request", new TableInfo.Column("failed_request", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValue.put("select_personalised_content", new TableInfo.Column("select_personalised_content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValue.put("exit_status", new TableInfo.Column("exit_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValue.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValue.put("allow_text", new TableInfo.Column("allow_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesValue = new HashSet<TableInfo.Index>(3);
        _indicesValue.add(new TableInfo.Index("index_value_access_make_measurement", false, Arrays.asList("access_make_measurement"), Arrays.asList("ASC")));
        _indicesValue.add(new TableInfo.Index("index_value_allow_text", false, Arrays.asList("allow_text"), Arrays.asList("ASC")));
        // Unique on activity alone, as for min.
        _indicesValue.add(new TableInfo.Index("index_value_activity", true, Arrays.asList("activity"), Arrays.asList("ASC")));
        final TableInfo _infoValue = new TableInfo("value", _columnsValue, _foreignKeysValue, _indicesValue);
        final TableInfo _existingValue = TableInfo.read(database, "value");
        if (!_infoValue.equals(_existingValue)) {
            return new RoomOpenHelper.ValidationResult(false, "value(com.fenrerix.Value).\n"
                    + " Expected:\n" + _infoValue + "\n"
                    + " Found:\n" + _existingValue);
        }
        // Reached only after all fifteen comparisons pass; the message is null only in this valid
        // result.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
