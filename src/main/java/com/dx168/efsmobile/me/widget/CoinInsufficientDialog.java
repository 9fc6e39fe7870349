/*
 * Shows a borderless dialog telling the user they lack coins, with one button to go get more and
 * one to close. Its click handlers are wired by ButterKnife through the companion binding class,
 * which finds the views in the dialog's window.
 */
package com.dx168.efsmobile.me.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.efsmobile.R;
import com.obnoria.signin.SignInActivity;

public class CoinInsufficientDialog extends Dialog {

    private Context context;

    public CoinInsufficientDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform throws once content is set and
        // window features are locked.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_coin_insufficient);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_get_coin)
    void getCoin() {
        // Dismisses first, then opens SignInActivity from the context given at construction.
        dismiss();
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @OnClick(R.id.iv_close)
    void close() {
        dismiss();
    }
}
