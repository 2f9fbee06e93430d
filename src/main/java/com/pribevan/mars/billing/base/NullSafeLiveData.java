package com.pribevan.mars.billing.base;

import androidx.lifecycle.MutableLiveData;

/** A LiveData whose value may be null; its observers check for it. */
public class NullSafeLiveData<T> extends MutableLiveData<T> {
}
