package com.quavotor.qbdbj.sy37;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission names under the net.valvivex.sgz15.uc prefix, not this build's package.
     */
    public static final class permission {
        public static final String MMOAUTH_CALLBACK="net.valvivex.sgz15.uc.permission.MMOAUTH_CALLBACK";
        public static final String MM_MESSAGE="net.valvivex.sgz15.uc.permission.MM_MESSAGE";
    }
}
