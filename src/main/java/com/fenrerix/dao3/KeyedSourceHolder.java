/*
 * Store built on a PairedDao, which it passes to BaseStore and also keeps in the public dao field.
 */
package com.fenrerix.dao3;

import com.fenrerix.paired.dao.PairedDao;
import com.fenrerix.store.base.BaseStore;

public final class KeyedSourceHolder extends BaseStore {
    public final PairedDao dao;

    public KeyedSourceHolder(PairedDao pairedDao) {
        super(pairedDao);
        this.dao = pairedDao;
    }
}
