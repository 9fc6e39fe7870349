/*
 * Keeps the current request in subscription and every kept request in a CompositeDisposable.
 * subscribe() adds the current request, cancelLastRequest() removes it and so disposes it, and
 * onDestroy clears them all. The constructor registers the presenter with its view.
 */
package com.dx168.efsmobile.information.search.presenter;

import com.dx168.efsmobile.information.search.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A search presenter bound to its view: the request a subclass puts in subscription is kept by
 * subscribe(), cancelled by cancelLastRequest() or when the view goes.
 */
public abstract class SearchAbstractPresenter<V extends BaseView> implements BasePresenter {
    protected V view;
    protected Disposable subscription;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public SearchAbstractPresenter(V view) {
        this.view = view;
        view.setPresenter(this);
    }

    protected void subscribe() {
        if (subscription != null) {
            disposables.add(subscription);
        }
    }

    protected void cancelLastRequest() {
        if (subscription != null) {
            // CompositeDisposable.remove disposes the request only if subscribe() had added it.
            disposables.remove(subscription);
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes every kept request but leaves the container usable.
        disposables.clear();
    }
}
