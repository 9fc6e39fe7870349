/*
 * Builds argument bundles and starts an AtyEmpty activity, or a subclass of it, that is meant to
 * host a named fragment. obtainArg packs an optional title and alternating key/value pairs into a
 * Bundle. launchFrag gets a Context from the caller and puts that bundle and the fragment name
 * into the intent as "KEY_FRAG_ARG" and "KEY_FRAG_NAME". A positive request code starts the
 * activity for a result, so the result goes back to the calling fragment or AtyEmpty.
 */
package com.nortevio.base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nortevio.base.constant.ValConfig;

import java.io.Serializable;

public class NavHelper {
    /**
     * kvs must alternate key and value and have an even length, since kvs[i + 1] is read for every
     * key. Each key goes through toString, so a null key throws. Null values and values of any
     * other type are skipped. For example, obtainArg("Title", "a", 1, "b", true) stores VC_NAME
     * "Title", int "a" = 1 and boolean "b" = true.
     */
    public static Bundle obtainArg(String vcName, Object... kvs) {
        Bundle arg = new Bundle();
        if (!TextUtils.isEmpty(vcName)) {
            arg.putString(ValConfig.VC_NAME, vcName);
        }
        if (kvs != null) {
            int len = kvs.length;
            for (int i = 0; i < len; i += 2) {
                String key = kvs[i].toString();
                Object obj = kvs[i + 1];
                // The order of the checks matters. A String is also Serializable, so it is tested
                // first to store it as a string. Parcelable is tested before Serializable, so a
                // class that implements both is parcelled.
                if (obj instanceof CharSequence) {
                    arg.putString(key, obj.toString());
                }
                else if (obj instanceof Boolean) {
                    arg.putBoolean(key, (Boolean) obj);
                }
                else if (obj instanceof Integer) {
                    arg.putInt(key, (Integer) obj);
                }
                else if (obj instanceof Parcelable) {
                    arg.putParcelable(key, (Parcelable) obj);
                } else if (obj instanceof Serializable) {
                    arg.putSerializable(key, (Serializable) obj);
                }
            }
        }
        return arg;
    }

    /**
     * Request code 0 means a plain startActivity with no result expected.
     */
    public static void launchFrag(Object fragOrAty, String fragName, Bundle bundle) {
        launchFrag(fragOrAty, fragName, bundle, 0);
    }

    public static void launchFrag(Object fragOrAty, String fragName, Bundle bundle, int requestCode) {
        launchFrag(fragOrAty, AtyEmpty.class, fragName, bundle, requestCode);
    }

    /**
     * If the caller is a fragment whose getActivity() is null, or is neither a Context nor an
     * AbsFrag, ctx stays null and nothing is launched.
     */
    public static void launchFrag(Object fragOrAty, Class<? extends AtyEmpty> atyClass, String fragName, Bundle bundle, int requestCode) {
        Context ctx = null;
        if (fragOrAty instanceof Context) {
            ctx = (Context) fragOrAty;
        } else if (fragOrAty instanceof AbsFrag) {
            ctx = ((AbsFrag) fragOrAty).getActivity();
        }
        if (ctx != null) {
            Intent intent = new Intent(ctx, atyClass);
            intent.putExtra("KEY_FRAG_ARG", bundle);
            intent.putExtra("KEY_FRAG_NAME", fragName);

            // A fragment starts the activity itself, so onActivityResult is delivered to that
            // fragment rather than to its host activity.
            if (fragOrAty instanceof AbsFrag) {
                AbsFrag frag = (AbsFrag) fragOrAty;
                if (requestCode > 0) {
                    frag.startActivityForResult(intent, requestCode);
                } else {
                    frag.startActivity(intent);
                }
            } else {
                // A Context that is not an AtyEmpty is started with startActivity, so its
                // requestCode is ignored.
                if (fragOrAty instanceof AtyEmpty) {
                    AtyEmpty aty = (AtyEmpty) fragOrAty;
                    if (requestCode > 0) {
                        aty.startActivityForResult(intent, requestCode);
                    } else {
                        aty.startActivity(intent);
                    }
                } else if (fragOrAty instanceof Context) {
                    ((Context) fragOrAty).startActivity(intent);
                } else {
                    throw new RuntimeException("fragOrAty should extends AtyEmpty or AbsFrag or Context");
                }
            }
        }
    }

}
