// Stand-in for ActiveAndroid's Delete (not served by any registry): new Delete().from(Model class) starts a delete.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
