/*
 * Wraps an observer so that a change reaches it only while the owner's pending flag is set; the
 * atomic compare-and-set clears the flag, so one pending event is delivered once.
 */
package com.pribevan.mars.do_.cast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

class OnceObserver implements Observer {
    final Observer observer;
    final PendingEvent owner;

    OnceObserver(PendingEvent owner, Observer observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void onChanged(@Nullable Object t) {
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}
