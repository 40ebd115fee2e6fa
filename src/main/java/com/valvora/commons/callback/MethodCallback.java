package com.valvora.commons.callback;

/**
 * 方法回调
 */
public interface MethodCallback {

    /**
     * 执行
     * @param args 参数列表
     * @return R
     */
    public Object execute(Object... args);
}
