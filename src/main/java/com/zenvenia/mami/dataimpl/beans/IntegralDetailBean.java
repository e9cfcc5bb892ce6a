package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * 积分明细: one entry of the points detail request. No caller reads a field of it yet.
 */
public class IntegralDetailBean implements Serializable {
}
