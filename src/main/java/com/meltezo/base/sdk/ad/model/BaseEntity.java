package com.meltezo.base.sdk.ad.model;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {
}
