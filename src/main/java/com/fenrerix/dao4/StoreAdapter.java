/*
 * Hands a DecodingDaoImpl to BaseStore's constructor and also keeps a typed reference to it in
 * backingStore.
 */
package com.fenrerix.dao4;

import com.fenrerix.dao3.DecodingDaoImpl;
import com.fenrerix.storage.base.BaseStore;

public final class StoreAdapter extends BaseStore {
    public final DecodingDaoImpl backingStore;

    public StoreAdapter(DecodingDaoImpl backingStore) {
        super(backingStore);
        this.backingStore = backingStore;
    }
}
