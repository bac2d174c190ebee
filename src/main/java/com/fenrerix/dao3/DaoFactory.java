/*
 * Hands out the app's DAOs, each built lazily on first request and cached in a field of the shared
 * database object, usually wrapped in a fresh store object per call. resolveDao maps a record's
 * runtime class onto one of these getters, and ConsentHashProvider uses it to find where a payload
 * is inserted. Every getter and resolveDao lock on the same database instance, so concurrent first
 * requests for any DAO serialize on one monitor. The database must be an Mdex46Db_Impl, since
 * every getter casts it to that class.
 */
package com.fenrerix.dao3;

import com.fenrerix.ad.dao.AdDaoImpl;
import com.fenrerix.common.ConsentRecord;
import com.fenrerix.common.PreferenceRecord;
import com.fenrerix.common.records.TcfRecord;
import com.fenrerix.common.records.decoding.AccessRecord;
import com.fenrerix.common.records.decoding.ads.AdRecord;
import com.fenrerix.consent.dao.ConsentRoomDao;
import com.fenrerix.core.EventStore;
import com.fenrerix.core.store.BaseStore;
import com.fenrerix.dao.ActivityDao;
import com.fenrerix.dao.ValueDao;
import com.fenrerix.f.a.w.PairedSourceImpl;
import com.fenrerix.dao2.GrantDao;
import com.fenrerix.dao2.VersionDaoImpl;
import com.fenrerix.dao3.database.DatabaseHandle;
import com.fenrerix.dao3.record.StorageRecord;
import com.fenrerix.dao4.MinDao;
import com.fenrerix.dao4.MinDao_Impl;
import com.fenrerix.dao4.StoreAdapter;
import com.fenrerix.dao4.TimezoneDao;
import com.fenrerix.db.Mdex46Db;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.SyncFailureException;
import com.fenrerix.engine.video.ServiceFailureException;
import com.fenrerix.engine.video.task.TaskRequest;
import com.fenrerix.engine.video.task.result.TaskResponse;
import com.fenrerix.g.w.missdao.MissDao;
import com.fenrerix.model.VendorRecord;
import com.fenrerix.model.session.SessionConfigFactory;
import com.fenrerix.model.config.base.BaseFailure;
import com.fenrerix.paired.dao.PairedDao;
import com.fenrerix.resolver.ResolverDaoImpl;
import com.fenrerix.session.dao.SessionDaoImpl;
import com.fenrerix.stubs.DirectStoreRecord;
import com.fenrerix.stubs.SettingsRecord;

import kotlin.NoWhenBranchMatchedException;

public final class DaoFactory {
    /**
     * Declared as DatabaseHandle, but the getters cast it to Mdex46Db_Impl and resolveDao also to
     * Mdex46Db.
     */
    public final DatabaseHandle database;

    public DaoFactory(Mdex46Db database) {
        // Keeps the given database; no DAO is created until a getter runs.
        this.database = database;
    }

    // Each DAO is created once on the database, double-checked under the database lock.
    public final KeyedSourceHolder getSettingsDao() {
        // The DAO lives in a field of the database object, so every factory on the same database
        // shares it; only the KeyedSourceHolder wrapper is new per call.
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        PairedDao pairedDao;
        // The fast path reads the field without locking; the second null check inside the lock
        // stops two threads that both saw null from building two DAOs.
        if (database.pairedDao != null) {
            pairedDao = database.pairedDao;
        } else {
            // Locks the database instance, the same monitor used by the other getters, so creation
            // of different DAOs also serializes.
            synchronized (database) {
                if (database.pairedDao == null) {
                    database.pairedDao = new PairedDao(database);
                }
                pairedDao = database.pairedDao;
            }
        }
        return new KeyedSourceHolder(pairedDao);
    }

    /**
     * Returns the shared VersionDaoImpl wrapped in a new BaseStore.
     */
    public final BaseStore getVendorDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        VersionDaoImpl versionDao;
        if (database.versionDao != null) {
            versionDao = database.versionDao;
        } else {
            synchronized (database) {
                if (database.versionDao == null) {
                    database.versionDao = new VersionDaoImpl(database);
                }
                versionDao = database.versionDao;
            }
        }
        return new BaseStore(versionDao);
    }

    /**
     * Returns the shared AdDaoImpl wrapped in a new BaseStore.
     */
    public final BaseStore getPurposeDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        AdDaoImpl adDao;
        if (database.adDao != null) {
            adDao = database.adDao;
        } else {
            synchronized (database) {
                if (database.adDao == null) {
                    database.adDao = new AdDaoImpl(database);
                }
                adDao = database.adDao;
            }
        }
        return new BaseStore(adDao);
    }

    /**
     * Returns the shared ConsentRoomDao wrapped in a new BaseStore.
     */
    public final BaseStore getStorageDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        ConsentRoomDao consentRoomDao;
        if (database.consentRoomDao != null) {
            consentRoomDao = database.consentRoomDao;
        } else {
            synchronized (database) {
                if (database.consentRoomDao == null) {
                    database.consentRoomDao = new ConsentRoomDao(database);
                }
                consentRoomDao = database.consentRoomDao;
            }
        }
        return new BaseStore(consentRoomDao);
    }

    /**
     * Returns the shared MissDao wrapped in a new BaseStore.
     */
    public final BaseStore getTcfDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        MissDao missDao;
        if (database.missDao != null) {
            missDao = database.missDao;
        } else {
            synchronized (database) {
                if (database.missDao == null) {
                    database.missDao = new MissDao(database);
                }
                missDao = database.missDao;
            }
        }
        return new BaseStore(missDao);
    }

    /**
     * Returns the shared ActivityDao wrapped in a new BaseStore.
     */
    public final BaseStore getConsentDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        ActivityDao activityDao;
        if (database.activityDao != null) {
            activityDao = database.activityDao;
        } else {
            synchronized (database) {
                if (database.activityDao == null) {
                    database.activityDao = new ActivityDao(database);
                }
                activityDao = database.activityDao;
            }
        }
        return new BaseStore(activityDao);
    }

    public final DaoWrapper getDecodingDaoWrapper() {
        // Unlike the other getters there is no field check or lock here; each call asks the
        // database's mdexDao() and wraps the result in a new DaoWrapper.
        return new DaoWrapper(((Mdex46Db_Impl) database).mdexDao());
    }

    /**
     * Returns the shared MinDao_Impl wrapped in a new EventStore.
     */
    public final EventStore getEventDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        MinDao_Impl minDaoImpl;
        if (database.minDaoImpl != null) {
            minDaoImpl = database.minDaoImpl;
        } else {
            synchronized (database) {
                if (database.minDaoImpl == null) {
                    database.minDaoImpl = new MinDao_Impl(database);
                }
                minDaoImpl = database.minDaoImpl;
            }
        }
        return new EventStore(minDaoImpl);
    }

    /**
     * Returns the shared SessionDaoImpl wrapped in a new BaseStore.
     */
    public final BaseStore getAdDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        SessionDaoImpl sessionDao;
        if (database.sessionDao != null) {
            sessionDao = database.sessionDao;
        } else {
            synchronized (database) {
                if (database.sessionDao == null) {
                    database.sessionDao = new SessionDaoImpl(database);
                }
                sessionDao = database.sessionDao;
            }
        }
        return new BaseStore(sessionDao);
    }

    /**
     * Returns the cached ValueDao itself with no store wrapper, unlike most getters.
     */
    public final ValueDao getSessionDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        ValueDao valueDao;
        if (database.valueDao != null) {
            valueDao = database.valueDao;
        } else {
            synchronized (database) {
                if (database.valueDao == null) {
                    database.valueDao = new ValueDao(database);
                }
                valueDao = database.valueDao;
            }
        }
        return valueDao;
    }

    /**
     * Returns the shared DecodingDaoImpl wrapped in a new StoreAdapter.
     */
    public final StoreAdapter getAccessDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        DecodingDaoImpl decodingDao;
        if (database.decodingDao != null) {
            decodingDao = database.decodingDao;
        } else {
            synchronized (database) {
                if (database.decodingDao == null) {
                    database.decodingDao = new DecodingDaoImpl(database);
                }
                decodingDao = database.decodingDao;
            }
        }
        return new StoreAdapter(decodingDao);
    }

    /**
     * Returns the shared TimezoneDao wrapped in a new BaseStore.
     */
    public final BaseStore getPreferenceDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        TimezoneDao timezoneDao;
        if (database.timezoneDao != null) {
            timezoneDao = database.timezoneDao;
        } else {
            synchronized (database) {
                if (database.timezoneDao == null) {
                    database.timezoneDao = new TimezoneDao(database);
                }
                timezoneDao = database.timezoneDao;
            }
        }
        return new BaseStore(timezoneDao);
    }

    /**
     * Returns the shared GrantDao wrapped in a new BaseStore.
     */
    public final BaseStore getArgumentDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        GrantDao grantDao;
        if (database.grantDao != null) {
            grantDao = database.grantDao;
        } else {
            synchronized (database) {
                if (database.grantDao == null) {
                    database.grantDao = new GrantDao(database);
                }
                grantDao = database.grantDao;
            }
        }
        return new BaseStore(grantDao);
    }

    /**
     * Returns the shared ResolverDaoImpl wrapped in a new BaseStore.
     */
    public final BaseStore getPolicyDao() {
        Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
        ResolverDaoImpl resolverDao;
        if (database.resolverDao != null) {
            resolverDao = database.resolverDao;
        } else {
            synchronized (database) {
                if (database.resolverDao == null) {
                    database.resolverDao = new ResolverDaoImpl(database);
                }
                resolverDao = database.resolverDao;
            }
        }
        return new BaseStore(resolverDao);
    }

    /**
     * Picks the DAO for a record by its runtime class: the first matching instanceof test in the
     * chain wins, so a type that matches two branches gets the earlier one. For example, a
     * VendorRecord goes to getVendorDao and receives a BaseStore over VersionDaoImpl. Any unlisted
     * subtype throws NoWhenBranchMatchedException, and the DirectStoreRecord and DefaultEntity
     * branches return whatever the database field holds, which may be null.
     */
    public final MinDao resolveDao(BaseFailure failure) {
        MinDao eventDao;
        if (failure instanceof PairedSourceImpl) {
            // Same destination as the SettingsRecord branch below.
            eventDao = getSettingsDao();
        } else {
            if (failure instanceof ServiceFailureException) {
                eventDao = getEventDao();
            } else if (failure instanceof SyncFailureException) {
                eventDao = getSessionDao();
            } else if (failure instanceof DirectStoreRecord) {
                // Read straight from the Mdex46Db field with no lazy creation, so it may be null.
                eventDao = ((Mdex46Db) this.database).directStore;
                if (eventDao == null) {
                    eventDao = null;
                }
            } else if (failure instanceof DefaultEntity) {
                eventDao = ((Mdex46Db) this.database).recordStore;
                if (eventDao == null) {
                    eventDao = null;
                }
            } else if (failure instanceof SettingsRecord) {
                eventDao = getSettingsDao();
            } else if (failure instanceof SessionConfigFactory) {
                // SessionConfigFactory records get a fresh DaoWrapper over mdexDao().
                eventDao = getDecodingDaoWrapper();
            } else if (failure instanceof PreferenceRecord) {
                eventDao = getPreferenceDao();
            } else if (failure instanceof ConsentRecord) {
                eventDao = getConsentDao();
            } else if (failure instanceof AccessRecord) {
                eventDao = getAccessDao();
            } else if (failure instanceof TaskResponse) {
                // ArgumentsDaoImpl is created lazily inline here, with the same locked double
                // check the getters use.
                Mdex46Db_Impl database = (Mdex46Db_Impl) this.database;
                ArgumentsDaoImpl argumentsDao;
                if (database.argumentsDao != null) {
                    argumentsDao = database.argumentsDao;
                } else {
                    synchronized (database) {
                        if (database.argumentsDao == null) {
                            database.argumentsDao = new ArgumentsDaoImpl(database);
                        }
                        argumentsDao = database.argumentsDao;
                    }
                }
                // Wrapped in a new BaseStore, like most branches.
                eventDao = new BaseStore(argumentsDao);
            } else if (failure instanceof TaskRequest) {
                eventDao = getPurposeDao();
            } else if (failure instanceof ArgumentRecord) {
                eventDao = getArgumentDao();
            } else if (failure instanceof VendorRecord) {
                eventDao = getVendorDao();
            } else if (failure instanceof TcfRecord) {
                eventDao = getTcfDao();
            } else if (failure instanceof AdRecord) {
                eventDao = getAdDao();
            } else if (failure instanceof FallbackState) {
                eventDao = getPolicyDao();
            } else if (failure instanceof StorageRecord) {
                eventDao = getStorageDao();
            } else {
                // Reached for any BaseFailure subtype not listed above.
                throw new NoWhenBranchMatchedException();
            }
        }
        if (!(eventDao instanceof MinDao)) {
            eventDao = null;
        }
        return eventDao;
    }
}
