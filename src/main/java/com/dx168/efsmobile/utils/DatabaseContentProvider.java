/*
 * Supplies ActiveAndroid's content provider with the database setup: the model classes it maps to
 * tables and a serializer for java.util.Date fields.
 */
package com.dx168.efsmobile.utils;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.serializer.UtilDateSerializer;
import com.nortevio.chart.stock.db.model.StockKLineData;
import com.nortevio.chart.stock.db.model.StockKLineInfo;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.InstCodeComm;
import com.nortevio.data.customequote.InstCodeSQ;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.data.customequote.SearchHistoryBean;
import com.nortevio.data.customequote.StockAiInfo;
import com.nortevio.data.customequote.TeacherNewOptional;
import com.nortevio.data.customequote.TeacherOldOptional;
import com.nortevio.data.information.TrackedHot;

public class DatabaseContentProvider extends ContentProvider {
    @Override
    protected Configuration getConfiguration() {
        // Only the classes listed here are registered with ActiveAndroid, so a new model class
        // must be added to this list.
        return new Configuration.Builder(getContext())
                .addModelClasses(InstCodeSQ.class, QuoteTag.class, CustomeQuote.class,
                        InstCodeComm.class,SearchHistoryBean.class, StockKLineInfo.class, StockKLineData.class,
                        TeacherNewOptional.class, TeacherOldOptional.class, StockAiInfo.class, TrackedHot.class)
                .addTypeSerializers(UtilDateSerializer.class)
                .create();
    }
}
