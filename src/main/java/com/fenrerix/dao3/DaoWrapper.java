/*
 * BaseStore over an MdexDao that also keeps the DAO in a typed field for direct access.
 */
package com.fenrerix.dao3;

import com.fenrerix.core.store.BaseStore;
import com.fenrerix.dao.MdexDao;

public final class DaoWrapper extends BaseStore {
    public final MdexDao dao;

    public DaoWrapper(MdexDao mdexDao) {
        super(mdexDao);
        this.dao = mdexDao;
    }
}
