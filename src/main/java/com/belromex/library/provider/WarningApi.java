/*
 * Retrofit POST endpoints for price alerts. Each takes its own WarninigParam nested type as the
 * Gson body, so the request shape is fixed per call. The paths have no leading slash, so they are
 * appended to the base URL's path.
 */
package com.belromex.library.provider;

import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.warning.HistoryWarning;
import com.nortevio.data.warning.QueryWarningResult;
import com.nortevio.data.warning.WarninigParam;
import com.nortevio.data.warning.WarningSettings;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Price alerts: all stocks with alerts, one stock's alerts, setting and deleting them, and the
 * alerts that went off.
 */
public interface WarningApi {
    @POST("warning/queryAll")
    Observable<QuoteResult<QueryWarningResult>> queryAllWarnings(@Body WarninigParam.AllWarning param);

    @POST("warning/query")
    Observable<QuoteResult<WarningSettings>> queryWarning(@Body WarninigParam.QueryWarning param);

    /**
     * Raw QuoteResult: no payload type is declared, so only its common fields can be read;
     * deleteWarning returns the same.
     */
    @POST("warning/set")
    Observable<QuoteResult> setWarning(@Body WarninigParam.SetWarning param);

    @POST("warning/delete")
    Observable<QuoteResult> deleteWarning(@Body WarninigParam.DeleteWarning param);

    @POST("warning/queryHistory")
    Observable<QuoteResult<HistoryWarning>> queryHistoryWarning(@Body WarninigParam.QueryHistoryWarning param);
}
