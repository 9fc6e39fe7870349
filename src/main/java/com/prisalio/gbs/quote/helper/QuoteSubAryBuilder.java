/*
 * Builds subscribe and unsubscribe requests for real-time quotes as JSON text. Two SubAryBean
 * holders, one per direction, collect symbol lists under the market keys hk, cn, us, fu and gl.
 * The chaining setters fill them, and getSubString or getUnSubString turns that state into a Gson
 * string. A setter replaces a list rather than adding to it, and a market left unset stays null.
 */
package com.prisalio.gbs.quote.helper;

import com.google.gson.Gson;

import java.util.List;

/**
 * 主要用来订阅或取消订阅实时行情
 */

public class QuoteSubAryBuilder {

    /**
     * Gson writes this field under its own name, so the JSON key is SubAry; renaming either holder
     * changes the output format.
     */
    private SubAryBean SubAry = new SubAryBean();
    private SubAryBean UnSubAry = new SubAryBean();

    public SubAryBean getUnSubAry() {
        return UnSubAry;
    }

    public SubAryBean getSubAry() {
        return SubAry;
    }

    public void setSubAry(SubAryBean subAry) {
        SubAry = subAry;
    }

    /**
     * Each setter stores the list reference as given and returns this, so calls can chain; calling
     * the same setter twice keeps only the last list.
     */
    public QuoteSubAryBuilder setHK(List<String> hk) {
        SubAry.setHk(hk);
        return this;
    }

    public QuoteSubAryBuilder setCN(List<String> cn) {
        SubAry.setCn(cn);
        return this;
    }

    public QuoteSubAryBuilder setUS(List<String> us) {
        SubAry.setUs(us);
        return this;
    }

    public QuoteSubAryBuilder setFU(List<String> fu) {
        SubAry.setFu(fu);
        return this;
    }

    public QuoteSubAryBuilder setGL(List<String> gl) {
        SubAry.setGl(gl);
        return this;
    }

    public QuoteSubAryBuilder setUnHK(List<String> hk) {
        UnSubAry.setHk(hk);
        return this;
    }

    public QuoteSubAryBuilder setUnCN(List<String> cn) {
        UnSubAry.setCn(cn);
        return this;
    }

    public QuoteSubAryBuilder setUnUS(List<String> us) {
        UnSubAry.setUs(us);
        return this;
    }

    public QuoteSubAryBuilder setUnFU(List<String> fu) {
        UnSubAry.setFu(fu);
        return this;
    }

    public QuoteSubAryBuilder setUnGL(List<String> gl) {
        UnSubAry.setGl(gl);
        return this;
    }

    /**
     * Serializes the whole builder, so the JSON holds both a SubAry and an UnSubAry object. Under
     * Gson's defaults null lists are left out, so only the markets that were set appear.
     */
    public String getSubString() {
        return new Gson().toJson(this);
    }

    public String getUnSubString() {
        OnlyUnsubAry onlyUnsubAry = new OnlyUnsubAry();
        onlyUnsubAry.UnSubAry = SubAry;
        return new Gson().toJson(onlyUnsubAry);
    }

    /**
     * Wrapper whose only field is named UnSubAry, so its JSON is a single UnSubAry object with no
     * SubAry beside it.
     */
    class OnlyUnsubAry {
        private SubAryBean UnSubAry;
    }


    /**
     * Holds the per-market symbol lists. Each field name becomes a JSON key, so renaming a field
     * changes the wire format.
     */
    public static class SubAryBean {
        private List<String> hk;
        private List<String> us;
        private List<String> cn;
        private List<String> fu;
        private List<String> gl;

        public List<String> getHk() {
            return hk;
        }

        public void setHk(List<String> hk) {
            this.hk = hk;
        }

        public List<String> getUs() {
            return us;
        }

        public void setUs(List<String> us) {
            this.us = us;
        }

        public List<String> getCn() {
            return cn;
        }

        public void setCn(List<String> cn) {
            this.cn = cn;
        }

        public List<String> getFu() {
            return fu;
        }

        public void setFu(List<String> fu) {
            this.fu = fu;
        }

        public List<String> getGl() {
            return gl;
        }

        public void setGl(List<String> gl) {
            this.gl = gl;
        }
    }
}
