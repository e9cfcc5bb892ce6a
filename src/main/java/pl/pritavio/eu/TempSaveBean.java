/*
 * Pairs a greenDAO generator Entity with one of its Property definitions.
 */
package pl.pritavio.eu;

import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;

/**
 * 用于数据保存，表示某一列名相对应的 属性中获得的值
 */
public class TempSaveBean {
    
    Entity entity;
    Property property;      //定义类型
    
}
