/*
 * Holds the app's permission names as string constants, so code can refer to them without retyping
 * them. The constants alone neither grant nor enforce anything.
 */
package com.obvetor.mitra;

public final class Manifest {
    /**
     * Custom permission names, each prefixed with the application id com.obvetor.mitra.
     */
    public static final class permission {
        public static final String DELETE_MESSAGES= "com.obvetor.mitra.permission.DELETE_MESSAGES";
        public static final String READ_ATTACHMENT= "com.obvetor.mitra.permission.READ_ATTACHMENT";
        public static final String READ_MESSAGES= "com.obvetor.mitra.permission.READ_MESSAGES";
        public static final String REMOTE_CONTROL= "com.obvetor.mitra.permission.REMOTE_CONTROL";
    }
}
