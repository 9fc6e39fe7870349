/*
 * Drives the app's SMS, user-center and custom-share Retrofit interfaces end to end against the
 * back end returned by AppHost. The single test requests a code and checks that a wrong code fails
 * while the server-issued code logs in. It then adds one stock and reads the watch list back.
 * Every call blocks on the first emission of its Observable, so the steps run strictly one after
 * another.
 */
package com.obnoria.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.AppHost;
import com.nortevio.data.CloudCustomBean;
import com.nortevio.data.CommonResult;
import com.nortevio.data.CustomResult;
import com.nortevio.data.qh.UserInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: log in with the SMS code the back end issued and keep a cloud watch list, through the app's
 * Retrofit interfaces from ApiFactory pointed at the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndCloudWatchListTest {
    private static final String PHONE = "13900000002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.backend();
    }

    @Test
    public void smsLoginThenWatchListKeepsTheAddedStock() {
        // The send must succeed, which here means result code 1, before smsCodeOf below has a code
        // for this phone.
        assertEquals(1, ApiFactory.getSmsServerApi().sendSmsCaptcha("1", "", PHONE, "", "").toBlocking().first().getCode());

        CommonResult<UserInfo> wrong = login("000000x");
        assertFalse(wrong.isSuccess());

        // smsCodeOf reads the code the server issued for the send above; without that send there
        // would be no valid code.
        CommonResult<UserInfo> login = login(server.smsCodeOf(PHONE));
        assertTrue(login.isSuccess());

        assertTrue(ApiFactory.getCustomShareApi().addCustom(PHONE, "600000", "浦发银行", "1", "sh", "131").toBlocking().first().success);
        CustomResult<List<CloudCustomBean>> list = ApiFactory.getCustomShareApi().queryCustom(PHONE, "131").toBlocking().first();
        // One entry shows that the list holds just the stock added above, with no duplicate of it.
        assertEquals(1, list.data.size());
        assertEquals("600000", list.data.get(0).getStockCode());
    }

    private CommonResult<UserInfo> login(String code) {
        // Only the code varies between calls. The 131 also appears as the last argument of the
        // custom-share calls.
        return ApiFactory.getUserCenterApi().register(PHONE, code, "", 131, "", "", "", "", "4.9.1", "").toBlocking().first();
    }
}
