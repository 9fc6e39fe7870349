// Stand-in for ActiveAndroid's Select (not served by any registry): new Select().from(Model class) starts a query.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
