/*
 * Holds the custom JPUSH_MESSAGE permission name as a constant under Manifest.permission for use
 * in code.
 */
package com.example.amwtuk.aclprofessional;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.example.amwtuk.aclprofessional.permission.JPUSH_MESSAGE";
    }
}
