/*
 * Base for packet handlers: handle runs each filter in order, and a packet reaches the subclass's
 * onHandle only when no filter returns true; with no filters every packet is handled.
 */
package com.elvano.push.handler;

import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.handler.filter.Filter;

abstract class BaseHandler<T> {
    
    private Filter __filters[];
    
    void handle(T t) {
        boolean result = false;
        if (null != __filters && __filters.length > 0) {
            for (Filter filter : __filters) {
                if (filter.onFilter(t)) {
                    result = true;
                    break;
                }
            }
        }
        LogUtils.print("BaseHandler:"+result);
        if (false == result) {
            onHandle(t);
        }
    }
    
    public BaseHandler(Filter... fs) {
        __filters = fs;
    }
    
    abstract void onHandle(T t);
}
