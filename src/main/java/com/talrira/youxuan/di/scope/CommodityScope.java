package com.talrira.youxuan.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per detail screen (per CommodityInfoComponent).
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CommodityScope {
}
