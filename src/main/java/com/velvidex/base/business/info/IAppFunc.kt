package com.velvidex.base.business.info

/**
 * 项目提供给基础库的功能，由项目的 Application 注入
 */
interface IAppFunc
