/*
 * ActiveAndroid row holding one followed topic id.
 */
package com.nortevio.data.information;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A hot topic the user follows.
 */
@Table(name = "tracked_hot")
public class TrackedHot extends Model {
    @Column(name = "topic_id")
    public int id;

    /**
     * ActiveAndroid creates rows through this constructor when it loads them from the table.
     */
    public TrackedHot() {
    }

    public TrackedHot(int id) {
        this.id = id;
    }
}
