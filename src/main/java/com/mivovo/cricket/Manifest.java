package com.mivovo.cricket;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name used for GCM cloud-to-device message delivery.
         */
        public static final String C2D_MESSAGE="com.techlovejump.gcm.permission.C2D_MESSAGE";
    }
}
