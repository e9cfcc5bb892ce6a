/*
 * Base for the bean classes here: it holds an int code, a msg string and a success flag, and adds
 * a reflective toString and a shallow clone. Subclasses add their own data field.
 */
package com.zenvenia.mami.netimpl.beans;

import java.io.Serializable;
import java.lang.reflect.Field;

public class BaseBean implements Serializable, Cloneable {
    public int code;
    public String msg;
    public boolean success;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // getDeclaredFields lists only fields declared by the runtime class itself, in no
        // guaranteed order. A subclass therefore prints its own fields but not the inherited code,
        // msg and success; for example, an HttpRequestAddAddressBean whose data is "a" prints
        // [data=a  ].
        Field[] methods = this.getClass().getDeclaredFields();
        for (int i = 0; i < methods.length; i++) {
            Field field = methods[i];
            // Needed so that private fields can be read without an IllegalAccessException.
            field.setAccessible(true);
            String fieldName = field.getName();
            try {
                Object object = field.get(this);
                sb.append(fieldName + "=" + object + "  ");
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged and skipped, and the remaining fields
                // still print.
                e.printStackTrace();
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj;
        try {
            // Object.clone copies field values only, so lists and nested models are shared with
            // the copy; because the class implements Cloneable, this call does not throw.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            throw e;
        }
        return obj;
    }
}
