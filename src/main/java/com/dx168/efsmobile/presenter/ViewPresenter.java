/*
 * Four hooks that the owning view calls on its presenter as its life moves along.
 */
package com.dx168.efsmobile.presenter;

/**
 * A presenter that follows its view's life: created, resumed, paused, destroyed.
 */
public interface ViewPresenter {
    void onCreated();

    void onResume();

    void onPause();

    void onDestroy();
}
