/*
 * User record holding identity, contact and trading account data. Its nested TradeTypeBean keeps
 * two TradeAccountBean blocks, qh and outGp, each with a user type and a list of TradeAccountInfo.
 * Two getters read the user types from those blocks and fall back to 0. toString serializes the
 * whole object to JSON with Gson.
 */
package com.nortevio.data.qh;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserInfo {
    private String token;
    private String headImage;
    private int userType;
    private String unionid;
    private String nickname;
    private int serverId;
    /**
     * These String fields start as "", so their getters return empty text rather than null unless
     * null is assigned. token, headImage, unionid, nickname and the wechat fields have no
     * initializer and start as null.
     */
    private String phone = "";
    private String roomToken = "";
    private String hxidPwd = "";
    private String hxid = "";
    private String cusId = "";
    private String brokerCode = "";
    /**
     * It is created eagerly, so the accUserType getters normally find a non-null tree to read.
     */
    private TradeTypeBean tradeTypeAccount = new UserInfo.TradeTypeBean();
    private String username = "";
    private String hzkdUserName = "";
    private String ctxsUserName = "";

    private String wechatNickname;
    private String  wechatHeadImg;
    private int isNewUser = 0;//联盟APP 是否新用户，用于过滤未填写过用户信息（提取自 tradeTypeAccount.qh.tradeAccountList） 1:新用户 or 0:老用户
    /**
     * The default -1 is neither 0 nor a stated flag value, so isHzgpNewUser reports false until
     * the field is explicitly set to 0.
     */
    private int isHzgpNewUser = -1;//淘金App 是否新用户，用于过滤未填写过用户信息


    /**
     * Returns true only when the field holds exactly 0. Both -1 and 1 give false.
     */
    public boolean isHzgpNewUser() {
        return isHzgpNewUser == 0;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, and it serializes every non-transient field, including
        // the nested trade account beans and their lists.
        return new Gson().toJson(this);
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing UserInfo, and
     * TradeAccountBean is likewise tied to its TradeTypeBean. Both qh and outGp start as empty
     * beans with accUserType 0.
     */
    public class TradeTypeBean {
        public TradeTypeBean.TradeAccountBean qh = new TradeAccountBean();
        public TradeTypeBean.TradeAccountBean outGp = new TradeAccountBean();
        public class TradeAccountBean {
            public int accUserType;
            /**
             * The list starts empty, so callers can iterate it without a null check unless it has
             * been replaced by null.
             */
            public List<TradeAccountInfo> tradeAccountList = new ArrayList<>();
        }
    }

    public String getBrokerCode() {
        return this.brokerCode;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhone() {
        return this.phone;
    }


    public String getRoomToken() {
        return this.roomToken;
    }


    public int getServerId() {
        return this.serverId;
    }

    public String getToken() {
        return this.token;
    }

    public UserInfo.TradeTypeBean getTradeTypeAccount() {
        return this.tradeTypeAccount;
    }

    public String getUnionid() {
        return this.unionid;
    }

    public String getUsername() {
        return this.username;
    }

    public int getUserType() {
        return this.userType;
    }

    public String getUserTypeString() {
        // Concatenation with "" gives the decimal text of the type, for example 2 becomes "2".
        return this.getUserType() + "";
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public void setHxidPwd(String hxidPwd) {
        this.hxidPwd = hxidPwd;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getHxid() {
        return this.hxid;
    }

    public String getHxidPwd() {
        return this.hxidPwd;
    }

    public String getCusId() {
        return cusId;
    }

    public String getHzkdUserName() {
        return hzkdUserName;
    }

    public String getCtxsUserName() {
        return ctxsUserName;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getWechatHeadImg() {
        return wechatHeadImg;
    }

    public int getFutureUserType() {
        int accUserType = 0;
        // If tradeTypeAccount or qh is null, the NullPointerException is caught and printed, and 0
        // is returned in place of a type.
        try {
            accUserType = this.tradeTypeAccount.qh.accUserType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accUserType;
    }

    public int getUSStockUserType() {
        int accUserType = 0;
        // This is the same fallback as getFutureUserType but for the outGp block: any exception on
        // the way leaves the result at 0.
        try {
            accUserType = this.tradeTypeAccount.outGp.accUserType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accUserType;
    }

    /**
     * Returns the raw int. Unlike isHzgpNewUser, no boolean conversion is applied.
     */
    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }
}
