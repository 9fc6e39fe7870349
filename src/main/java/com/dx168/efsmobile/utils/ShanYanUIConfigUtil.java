/*
 * Builds the page configuration for the ShanYan SDK's one-key phone-number login. getConfig first
 * creates an extra "other login" text view. It then passes that view, with the navigation bar,
 * logo, number field, login button, privacy bar and checkbox settings, through a single
 * ShanYanUIConfig.Builder chain. The caller's ShanYanCustomInterface is handed to the builder
 * together with that view. The checkbox's starting state comes from the shared-preference flag
 * "privacy_login_checked", so whatever code writes that flag decides whether the box starts
 * checked.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.tools.AppUtil;
import com.nortevio.tools.SharedPreferenceUtil;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.webview.UrlUtil;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

public class ShanYanUIConfigUtil {
    // "其他方式登录" entry shown below the one-key login button
    private static View getOtherLoginView(Context context){
        // A new view is built on every call, so each returned config carries its own instance.
        TextView otherTV = new TextView(context);
        otherTV.setText("其他方式登录");
        otherTV.setTextColor(0xFF3378DD);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 15sp and follows the user's
        // font-scale setting.
        otherTV.setTextSize(2,15);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 300dp top margin is set against the login button's 240dp top offset in getConfig.
        // Changing either value changes the gap between the button and this entry.
        mLayoutParams1.setMargins(0, DeviceUtils.dip2px(context,300),0,0);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherTV.setLayoutParams(mLayoutParams1);
        return otherTV;
    }

    public static ShanYanUIConfig getConfig(Context context, ShanYanCustomInterface shanYanCustomInterface){
        View view = getOtherLoginView(context);
        // The builder's Y offsets are dp from the top of the page: logo 60, number field 170,
        // button 240, with the custom entry at 300. The three privacy links are PageDomain URLs
        // run through UrlUtil.appendServerId, and the app name from AppUtil is placed into the
        // closing privacy sentence.
        ShanYanUIConfig config = new ShanYanUIConfig.Builder()
                //授权页导航栏
                .setNavColor(Color.parseColor("#ffffff")) //色值请转化为int类型
                .setNavText("快捷登录")
                .setNavTextColor(Color.parseColor("#333333")) //色值请转化为int类型
                //授权页logo及手机号样式
                .setLogoImgPath(ContextCompat.getDrawable(context,R.drawable.onekeylogin_logo)) //自定义logo图片
                .setLogoWidth(85) //自定义Logo宽dp
                .setLogoHeight(85) //自定义Logo高dp
                .setLogoOffsetY(60) //自定义Logo距离授权页顶部y偏移dp
                .setLogoHidden(false) //为false时显示logo
                .setNumberColor(Color.parseColor("#000000")) //色值请转化为int类型
                .setNumFieldOffsetY(170) //号码栏距离授权页顶部y偏移dp
                //授权页登录按钮
                .setLogBtnText("一键登录") //设置登录按钮文字
                .setLogBtnTextSize(18) //设置按钮文字大小
                .setLogBtnTextColor(Color.parseColor("#ffffff")) //色值请转化为int类型
                .setLogBtnImgPath(ContextCompat.getDrawable(context,R.drawable.one_key_login_bg)) //设置登录按钮背景图片
                .setLogBtnOffsetY(240) //按钮距离授权页顶部y偏移dp
                .setLogBtnWidth(300)//设置登录按钮宽度 dp

                //授权页隐私栏
                .setAppPrivacyColor(Color.parseColor("#999999"),ContextCompat.getColor(context,R.color.privacy_hyper)) //第一个为基础文字色值请转化为int类型，第二个为协议文字色值，请转化为int值
                .setAppPrivacyOne("隐私政策",UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY)))
                .setAppPrivacyTwo("用户协议",UrlUtil.appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT)))
                .setAppPrivacyThree("免责声明",UrlUtil.appendServerId(PageDomain.get(PageDomainType.DISCLAIMER)))
                .setPrivacyOffsetX(16)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText("我已阅读并同意", "","","","并授权"+ AppUtil.getAppName(context)+"获取本机号码")
                //复选框样式
                .setCheckedImgPath(ContextCompat.getDrawable(context,R.drawable.ic_privacy_checked)) //设置复选框选中状态图片
                .setUncheckedImgPath(ContextCompat.getDrawable(context,R.drawable.ic_privacy_uncheck)) //设置复选框未选中状态图片
                .setPrivacyState(SharedPreferenceUtil.getBoolean(context,"privacy_login_checked", false)) //隐私栏复选框是否默认勾选，取上次保存的状态
                .setPrivacyTextSize(12) //设置隐私栏文字大小
                .addCustomView(view,true,false,shanYanCustomInterface)
                .build();
        return config;
    }
}
