/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.brinelio.feedbackgenerator;

public final class Manifest {
    public static final class permission {
        /**
         * Permission Define
         */
        public static final String C2D_MESSAGE = "com.brinelio.feedbackgenerator.permission.C2D_MESSAGE";
    }
}
