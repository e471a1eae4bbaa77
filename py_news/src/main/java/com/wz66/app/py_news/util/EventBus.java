/*
 * Application-wide event bus over an RxJava PublishSubject: post pushes an object to every current
 * subscriber of get, and subscribers receive only events posted after they subscribe. Channel is
 * an event carrying a channel position.
 */
package com.wz66.app.py_news.util;

import android.support.annotation.MainThread;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public final class EventBus {

    private final Subject<Object, Object> eventBus = PublishSubject.create();

    @MainThread
    public void post(Object e) {
        eventBus.onNext(e);
    }

    @MainThread
    public Observable<Object> get() {
        return eventBus;
    }

    public static final class Channel {
        private final int position;

        public Channel(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
