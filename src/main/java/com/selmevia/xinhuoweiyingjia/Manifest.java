/*
 * Holds the permission name string used for custom push messages.
 */
package com.selmevia.xinhuoweiyingjia;

/**
 * 自定义推送专用权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE= "com.selmevia.xinhuoweiyingjia.permission.JPUSH_MESSAGE";
    }
}
