/*
 * Shared base for the request-parameter classes that extend it: default app version and OS fields,
 * paging constants, a reflection-based toString and a shallow clone.
 */
package com.zenvenia.mami.netimpl.api;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class BaseAPI implements Serializable, Cloneable {
    public static final String PARAMS_PAGE = "PARAMS_PAGE";
    // 每次上拉加载返回数据
    public static final int ONCE_REQUEST_COUNT = 10;
    // 每次上拉加载最小发送请求间隔
    public static int REQUEST_DISTANCE_COUNT = 2;
    public String actCurrentVersion = "3.1.0";
    // 当前设备的系统：可选参数，默认为android
    public String actOsType = "android";

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Class<? extends BaseAPI> objClass = this.getClass();// 获得业务实体（如EvaluationApi）类对象
        // Only fields declared by the runtime subclass are listed, so fields inherited from
        // BaseAPI are not printed, and Java does not fix the order of the fields.
        Field[] methods = objClass.getDeclaredFields();// 获得业务实体自身声明的属性列表
        for (int i = 0; i < methods.length; i++) {
            Field field = methods[i];
            field.setAccessible(true);  //允许访问非public属性
            String fieldName = field.getName();
            Object object;
            try {
                object = field.get(this);
                // A failed read skips that field, and the output looks like [serial=null  code=42
                // ].
                sb.append(fieldName + "=" + object + "  ");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        sb.append("]");
        return sb.toString();
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy, so lists and models are shared with the original.
        return super.clone();
    }
}
